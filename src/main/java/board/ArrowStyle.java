/*
 * Draws clue arrows into a grid cell from its top-left corner at a given scale. forIndex maps a
 * one-based index to a style and rebuilds the shared vertex colors from the ThemeManager arrow
 * color. draw works out the shaft or corner points for the style, strokes them, then adds a head
 * through drawArrowHead, which fills two triangles via drawTriangle. All constants share one
 * static colors array but each keeps its own Paint, which is created with the theme color when the
 * enum first loads. resetColors refreshes both after the theme changes.
 */
package board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import talnetia.alvolia_fan.managers.theme.ThemeManager;

/**
 * Clue arrow shapes drawn in alvolia cells. Each style draws a shaft or bent corner plus a
 * triangular head, scaled from a 30-unit cell.
 */
public enum ArrowStyle {
    RIGHT(0),
    BOTTOM(1),
    RIGHT_BOTTOM(2),
    LEFT_BOTTOM(3),
    TOP_RIGHT(4),
    BOTTOM_RIGHT(5),
    TOP_LEFT_BOTTOM(6),
    TOP_RIGHT_BOTTOM(7),
    LEFT_BOTTOM_RIGHT(8),
    TOP_LEFT_RIGHT(9),
    SMALL_TOP_RIGHT(10),
    SMALL_BOTTOM_RIGHT(11),
    SMALL_LEFT_BOTTOM(12),
    SMALL_RIGHT_BOTTOM(13);

    /**
     * Zero-based code, matched by forIndex against its one-based input minus one.
     */
    private int index;
    /**
     * drawCorner changes this paint's stroke width, style and cap, and those settings stay for
     * later draws by the same constant.
     */
    private Paint paint = null;
    private static int color = 0xFF000000;
    /**
     * One entry per triangle vertex, all the same color, so triangles fill flat; rebuilt by
     * forIndex and resetColors.
     */
    private static int[] colors = null;

    /**
     * Reads the ThemeManager singleton during enum initialization, so it must be usable before
     * ArrowStyle is first touched.
     */
    ArrowStyle(Integer index) {
        this.index = index;
        paint = new Paint();
        paint.setColor(ThemeManager.getInstance().arrowColor);
    }

    /**
     * Linear search for index == i - 1, so i = 3 gives RIGHT_BOTTOM; any i with no match, such as
     * 0 or 15, falls back to RIGHT.
     */
    public static ArrowStyle forIndex(Context context, int i) {
        ArrowStyle result = RIGHT;

        color = ThemeManager.getInstance().arrowColor;
        colors = new int[] { color, color, color, color, color, color};

        for (ArrowStyle style : ArrowStyle.values()) {
            if (style.index == i - 1) {
                result = style;
                break;
            }
        }
        return result;
    }

    /**
     * Fills two triangles that share the edge from arrowRef to the tip b; a downward head puts the
     * tip 0.35·len below and the wings 0.25·len to each side and 0.15·len back, and a rightward
     * head uses the same offsets turned. At scale 1, len 8 gives a 3 px tip (2.8 rounded), 2 px
     * wings and a 1 px back offset.
     */
    private void drawArrowHead(Canvas canvas,
                               Point arrowRef,
                               Boolean right_bottom,
                               float scale) {
        // Truncated, so any scale below 0.125 gives len 0 and a head with no size.
        int len = (int) (8 * scale); // usual length
        Point a, b;

        if (right_bottom) {
            b = new Point(arrowRef.x, arrowRef.y + Math.round(len * 0.35000002f));
            a = new Point(arrowRef.x + Math.round(len * 0.25f), arrowRef.y - Math.round(len * 0.14999998f));
            drawTriangle(canvas, arrowRef, b, a);
            a = new Point(arrowRef.x - Math.round(len * 0.25f), arrowRef.y - Math.round(len * 0.14999998f));
            drawTriangle(canvas, arrowRef, b, a);
        } else {
            b = new Point(arrowRef.x + Math.round(len * 0.35000002f), arrowRef.y);
            a = new Point(arrowRef.x - Math.round(len * 0.14999998f), arrowRef.y - Math.round(len * 0.25f));
            drawTriangle(canvas, arrowRef, b, a);
            a = new Point(arrowRef.x - Math.round(len * 0.14999998f), arrowRef.y + Math.round(len * 0.25f));
            drawTriangle(canvas, arrowRef, b, a);
        }
    }

    private void drawTriangle(Canvas canvas, Point a, Point b, Point c) {
        // Three x,y pairs; the vertexCount of 6 counts floats, so this is exactly one triangle.
        float[] vertices = new float[]{ a.x, a.y, b.x, b.y, c.x, c.y };

        canvas.drawVertices(Canvas.VertexMode.TRIANGLES,
                6,
                vertices,
                0,
                null,
                0,
                colors,
                0,
                null,
                0,
                0,
                paint);
    }

    /**
     * Strokes p1→p2→p3 as one path with round caps; the width is scale truncated to tenths, so
     * scale 1.57 gives a width of 1.5.
     */
    private void drawCorner(Canvas canvas,
                            Point p1, Point p2, Point p3,
                            Paint paint, float scale) {

        paint.setStrokeWidth(((int) (scale * 10)) * 0.1f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        Path path = new Path();
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.moveTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        // Closing the second contour adds a segment from p3 back to its start p2, which lies along
        // the stroke already drawn.
        path.close();
        canvas.drawPath(path, paint);

    }


    /**
     * x, y is the cell's top-left corner; cw is the 30-unit cell width and len the 8-unit arrow
     * size, both truncated after scaling. At scale 2 that gives len 16, cw 60 and a 0.65·len leg
     * of 10 px (10.4 rounded).
     */
    protected void draw(Canvas canvas, int x, int y, float scale) {
        int len = (int) (8 * scale);
        int cw = (int) (30 * scale);
        int x1, y1, x2, y2, x3, y3;
        float lineLen = 0.65f;
        switch (this) {
            // Horizontal shaft from the left edge at mid-height, shifted by half the stroke width;
            // at scale 1, sw 0.8 gives y1 = y + 15 (15.4 rounded) and a shaft that ends at x + 5.
            case RIGHT: {
                float sw = 0.1f * len;
                y1 = y + Math.round((cw + sw) / 2f);
                x2 = x + Math.round(len * lineLen);
                paint.setStrokeWidth(sw);
                canvas.drawLine(x, y1, x2, y1, paint);
                drawArrowHead(canvas, new Point(x2, y1), false, scale);
                break;
            }
            // Same as RIGHT turned downward: the shaft starts at the top edge at mid-width.
            case BOTTOM: {
                float sw = 0.1f * len;
                x1 = x + Math.round((cw + sw) / 2f);
                y2 = y + Math.round(len * lineLen);
                paint.setStrokeWidth(sw);
                canvas.drawLine(x1, y, x1, y2, paint);
                drawArrowHead(canvas, new Point(x1, y2), true, scale);
                break;
            }
            // Starts at the left edge at mid-height, runs right and then down. The head points
            // down unless len is 0, where y2 equals y1.
            case RIGHT_BOTTOM: {
                float sw = 0.1f * len;
                x1 = x + Math.round(sw / 2f);
                y1 = y + Math.round((sw + cw) / 2f);
                x2 = x1 + Math.round(len * lineLen);
                y2 = y1 + Math.round(len * lineLen);
                drawCorner(canvas,
                        new Point(x1,y1),
                        new Point(x1 + Math.round(len * lineLen), y1),
                        new Point(x2, y2), paint, scale);
                drawArrowHead(canvas,
                        new Point(x2, y2),
                        y2 == y1 ? false : true,
                        scale);
                break;
            }
            // Mirror of RIGHT_BOTTOM: starts at the right edge, runs left and then down.
            case LEFT_BOTTOM: {
                x1 = x + cw;
                float sw = 0.1f * len;
                y1 = y + Math.round((sw + cw) / 2f);
                x2 = x1 - Math.round(len * lineLen);
                y2 = y1 + Math.round(len * lineLen);
                drawCorner(canvas,
                        new Point(x1,y1),
                        new Point(x1 - Math.round(len * lineLen), y1),
                        new Point(x2, y2), paint, scale);
                drawArrowHead(canvas,
                        new Point(x2, y2),
                        y2 == y1 ? false : true,
                        scale);
                break;
            }
            // Starts at the bottom edge at mid-width, runs up and then right; y3 and y2 are both
            // y1 minus the same leg, so the head always points right.
            case TOP_RIGHT: {
                float sw = 0.1f * len;
                x1 = x + Math.round((sw + cw) / 2f);
                y1 = y + cw;
                y2 = y1 - Math.round(len * lineLen);
                x3 = x1 + Math.round(len * lineLen);
                y3 = y1 - Math.round(len * lineLen);
                drawCorner(canvas,
                        new Point(x1,y1),
                        new Point(x1, y2),
                        new Point(x3, y3), paint, scale);
                drawArrowHead(canvas,
                        new Point(x3, y3),
                        y3 == y2 ? false : true,
                        scale);
                break;
            }
            // Starts at the top edge at mid-width, runs down and then right; y3 equals y2 by
            // construction, so the head points right.
            case BOTTOM_RIGHT: {
                float sw = 0.1f * len;
                x1 = x + Math.round((cw + sw) / 2f);
                y1 = y + Math.round(sw / 2f);
                y2 = y1 + Math.round(len * lineLen);
                x3 = x1 + Math.round(len * lineLen);
                y3 = y1 + Math.round(len * lineLen);
                drawCorner(canvas,
                        new Point(x1,y1),
                        new Point(x1, y2),
                        new Point(x3, y3), paint, scale);
                drawArrowHead(canvas,
                        new Point(x3, y3),
                        y3 == y2 ? false : true,
                        scale);
                break;
            }
            // Diagonal of len from the bottom-right corner toward the top-left, then a short drop
            // of 0.65·len / 1.5; at scale 1 that is an 8 px diagonal and a 3 px drop (3.47
            // rounded), with the head pointing down.
            case TOP_LEFT_BOTTOM: {
                x1 = x + cw;
                y1 = y + cw;
                x2 = x1 - len;
                y2 = y1 - len;
                x3 = x2;
                y3 = y2 + Math.round((len * lineLen) / 1.5f);

                drawCorner(canvas,
                        new Point(x1,y1),
                        new Point(x2, y2),
                        new Point(x3, y3), paint, scale);
                drawArrowHead(canvas,
                        new Point(x3, y3),
                        y3 == y2 ? false : true,
                        scale);
                break;
            }
            // Mirror of TOP_LEFT_BOTTOM: the diagonal runs up-right from the bottom-left corner,
            // inset by half the stroke width, before dropping.
            case TOP_RIGHT_BOTTOM: {
                float sw = 0.1f * len;
                x1 = x + Math.round((sw / 2f));
                y1 = y + cw;
                x2 = x1 + len;
                y2 = y1 - len;
                x3 = x2;
                y3 = y2 + Math.round((len * lineLen) / 1.5f);

                drawCorner(canvas,
                        new Point(x1,y1),
                        new Point(x2, y2),
                        new Point(x3, y3), paint, scale);
                drawArrowHead(canvas,
                        new Point(x3, y3),
                        y3 == y2 ? false : true,
                        scale);
                break;
            }
            // Diagonal from the top-right corner down-left, then a short run right; the head is
            // fixed to point right.
            case LEFT_BOTTOM_RIGHT: {
                float sw = 0.1f * len;
                x1 = x + cw;
                y1 = y + Math.round((sw / 2f));
                x2 = x1 - len;
                y2 = y1 + len;
                x3 = x2 + Math.round((len * lineLen) / 1.5f);
                y3 = y2;

                drawCorner(canvas,
                        new Point(x1,y1),
                        new Point(x2, y2),
                        new Point(x3, y3), paint, scale);
                drawArrowHead(canvas,
                        new Point(x3, y3),
                        false,
                        scale);
                break;
            }
            // Diagonal from the bottom-right corner up-left, then a short run right with a
            // right-pointing head.
            case TOP_LEFT_RIGHT: {
                x1 = x + cw;
                y1 = y + cw;
                x2 = x1 - len;
                y2 = y1 - len;
                x3 = x2 + Math.round((len * lineLen) / 1.5f);
                y3 = y2;

                drawCorner(canvas,
                        new Point(x1,y1),
                        new Point(x2, y2),
                        new Point(x3, y3), paint, scale);
                drawArrowHead(canvas,
                        new Point(x3, y3),
                        false,
                        scale);
                break;
            }
            // Short diagonal of 0.3·len (2 px at scale 1) from the bottom-left corner up-right,
            // then a 0.65·len run right.
            case SMALL_TOP_RIGHT: {
                y1 = y + cw;
                x2 = x + Math.round(len * 0.3f);
                y2 = y1 - Math.round(len * 0.3f);
                x3 = x2 + Math.round(len * lineLen);
                y3 = y2;
                drawCorner(canvas,
                        new Point(x, y1),
                        new Point(x2, y2),
                        new Point(x3, y3), paint, scale);
                drawArrowHead(canvas,
                        new Point(x3, y3),
                        false,
                        scale);
                break;
            }
            // Short diagonal from the top-left corner down-right, then a run right.
            case SMALL_BOTTOM_RIGHT: {
                x2 = x + Math.round(len * 0.3f);
                y2 = y + Math.round(len * 0.3f);
                x3 = x2 + Math.round(len * lineLen);
                y3 = y2;
                drawCorner(canvas,
                        new Point(x, y),
                        new Point(x2, y2),
                        new Point(x3, y3), paint, scale);
                drawArrowHead(canvas,
                        new Point(x3, y3),
                        false,
                        scale);
                break;
            }
            // Short diagonal from the top-right corner down-left, then a 0.65·len drop with the
            // head pointing down.
            case SMALL_LEFT_BOTTOM: {
                x1 = x + cw;
                x2 = x1 - Math.round(len * 0.3f);
                y2 = y + Math.round(len * 0.3f);
                y3 = y2 + Math.round(len * lineLen);
                drawCorner(canvas,
                        new Point(x1, y),
                        new Point(x2, y2),
                        new Point(x2, y3), paint, scale);
                drawArrowHead(canvas,
                        new Point(x2, y3),
                        y3 == y2 ? false : true,
                        scale);
                break;
            }
            // Short diagonal from the top-left corner down-right, then a drop with the head
            // pointing down.
            case SMALL_RIGHT_BOTTOM: {
                x2 = x + Math.round(len * 0.3f);
                y2 = y + Math.round(len * 0.3f);
                y3 = y2 + Math.round(len * lineLen);
                drawCorner(canvas,
                        new Point(x, y),
                        new Point(x2, y2),
                        new Point(x2, y3), paint, scale);
                drawArrowHead(canvas,
                        new Point(x2, y3),
                        y3 == y2 ? false : true,
                        scale);
                break;
            }
        }
    }

    /**
     * Call after the theme's arrowColor changes; otherwise each paint keeps the color it was given
     * when the enum loaded.
     */
    public static void resetColors() {

        for (ArrowStyle style : ArrowStyle.values()) {
            color = ThemeManager.getInstance().arrowColor;
            colors = new int[]{color, color, color, color, color, color};
            style.paint.setColor(color);
        }
    }
}
