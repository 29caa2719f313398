/*
 * Draws the bitmap from SkanwordBoard at the current scale, shifted up and left by offsetX and
 * offsetY, and turns touches into pans, flings, pinch zooms and cell taps. scrollBoard keeps the
 * offsets within 0..maxOffset, and onDraw reads a running fling from the scroller each frame. The
 * scale stays between fitScale and three times fitScale. At fitScale, cells of 30 pixels times the
 * scale make the board exactly as wide as the view. Taps select nothing until setBoard has run.
 */
package talnetia.alvolia_fan.views.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import board.FlingScroller;
import board.ScaleGestureHandler;
import board.SkanwordBoard;
import talnetia.alvolia_fan.modules.Position;

/**
 * The game board view: shows SkanwordBoard.draw(scale) scrolled by the offset, maps a tap to its
 * cell, pans with fling and zooms by pinch (ScaleListener, loaded by ScaleGestureHandler) or the zoom
 * button, between fitting the width and three times that.
 */
public class BoardView extends View {
    private SkanwordBoard board;
    private Runnable onSelect;
    private float scale = 1f, fitScale = 1f;
    private int offsetX, offsetY;
    private final FlingScroller scroller;
    private final ScaleGestureHandler scaleHandler;
    private final GestureDetector gestures;

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new FlingScroller(context);
        scaleHandler = ScaleGestureHandler.create(context, this);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.abortAnimation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the finger's travel since the previous event, so the offset moves
                // with the drag and scrollBoard clamps it.
                scrollBoard(offsetX + (int) dx, offsetY + (int) dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The velocities are negated because the offset grows as the content moves against
                // the finger. The bounds keep the fling on the board.
                scroller.fling(offsetX, offsetY, (int) -vx, (int) -vy, 0, maxOffset(true), 0, maxOffset(false));
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int size = cellSize();
                // Maps view pixels to grid cells. At scale 1 (30-pixel cells), a tap at x=70 with
                // offsetX=20 gives 90/30, which is column 3.
                selectQuestion(-1, new Position(((int) e.getX() + offsetX) / size, ((int) e.getY() + offsetY) / size), true);
                return true;
            }
        });
        // every tap selects, however quickly it follows the last one
        gestures.setOnDoubleTapListener(null);
    }

    /** onSelect runs after each selection the view makes. */
    public void setBoard(SkanwordBoard board, Runnable onSelect) {
        this.board = board;
        this.onSelect = onSelect;
        // Before layout the width is 0, so the scale falls back to 1 and onSizeChanged fits it
        // later. Example: width 600 and a board 10 cells wide give 600/300 = 2, so cells are 60
        // pixels.
        fitScale = scale = getWidth() > 0 ? getWidth() / (30f * board.getWidth()) : 1f;
        invalidate();
    }

    /** Selects like SkanwordBoard.selectPosition; a position off the grid is ignored. */
    public boolean selectQuestion(int id, Position position, boolean isDbClick) {
        // A null cell is treated as off the grid, just like a negative position.
        if (board == null || position.across < 0 || position.down < 0 || board.getCell(position.across, position.down) == null)
            return false;
        boolean selected = board.selectPosition(id, position, isDbClick);
        invalidate();
        if (onSelect != null) onSelect.run();
        return selected;
    }

    /** The zoom button: from the fitted size to twice it and back. */
    public void zoom() {
        // Any scale above the fitted one, including a pinch zoom, returns to fitted; otherwise the
        // scale doubles.
        setScale(scale > fitScale ? fitScale : 2 * fitScale);
    }

    public void setScale(float newScale) {
        // Example: with fitScale 2, a request for 7 gives 6 and a request for 1 gives 2.
        scale = Math.max(fitScale, Math.min(3 * fitScale, newScale));
        // Zooming out shrinks maxOffset, so the current offsets are clamped again.
        scrollBoard(offsetX, offsetY);
    }

    public float getScale() {
        return scale;
    }

    private int cellSize() {
        return (int) (30f * scale);
    }

    private int maxOffset(boolean x) {
        // The board's pixel size minus the view's size, never below 0. Example: 10 cells of 60
        // pixels in a 600-pixel view leaves 0, so no scrolling.
        return board == null ? 0 : Math.max(0, x ? board.getWidth() * cellSize() - getWidth() : board.getHeight() * cellSize() - getHeight());
    }

    private void scrollBoard(int x, int y) {
        offsetX = Math.max(0, Math.min(maxOffset(true), x));
        offsetY = Math.max(0, Math.min(maxOffset(false), y));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change resets the zoom to fitted.
        if (board != null) fitScale = scale = w / (30f * board.getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (board == null) return;
        // While a fling runs, each frame takes the scroller's position and asks for another frame
        // until the scroller stops.
        if (scroller.computeScrollOffset()) {
            offsetX = scroller.getCurrX();
            offsetY = scroller.getCurrY();
            postInvalidateOnAnimation();
        }
        Bitmap grid = board.draw(scale, false);
        if (grid != null) canvas.drawBitmap(grid, -offsetX, -offsetY, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleHandler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    /** Pinch zoom, found by ScaleGestureHandler under the name "...views.game.BoardView$ScaleListener". */
    public static class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private final BoardView view;

        public ScaleListener(BoardView view) {
            this.view = view;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The pinch's factor is relative to the previous step, so it multiplies the current
            // scale, and setScale then clamps the result.
            view.setScale(view.scale * detector.getScaleFactor());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
