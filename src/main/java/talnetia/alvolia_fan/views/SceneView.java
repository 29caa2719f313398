/*
 * Animated backdrop of 40 translucent grey horizontal stripes that slide sideways. buildStripes
 * makes 20 stripes that enter from off-screen left and then oscillate near the left edge, plus 20
 * that enter from the right and oscillate near the right side. Each onDraw clamps and reverses
 * every stripe at its stops, draws it, advances its offset by its speed, then invalidates, so
 * frames keep being drawn while the view is shown.
 */
package talnetia.alvolia_fan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Random;

public class SceneView extends View {

    Paint paint;

    /**
     * One moving bar. offset is its left edge, length its width, and minStop and maxStop are the
     * offsets at which it turns around.
     */
    public class Stripe {
        RectF bounds;
        float offset = 0;
        boolean movingBack = false; //false: forward, true: back
        int minStop = 0;
        int maxStop = 0;
        int color = 0;
        int alpha = 0;
        float speed = 0;
        /**
         * Acts as a one-time flag: the first time a faster stripe moves back, its speed is cut,
         * and boost is set to 0 so the cut happens only once.
         */
        float boost = 0.3f;

        int length = 0;
        boolean bouncing = false;
        boolean hidden = false;
        boolean paused;


        public Stripe (RectF bounds, float offset, int minStop, int maxStop, int color, int alpha, float speed, int length, boolean bouncing, boolean hidden) {
            this.bounds = bounds;
            // The incoming rect carries height in bottom and width in right, and these two lines
            // turn them into absolute edges in place. For example, top 90 with height 54 gives
            // bottom 144.
            this.bounds.bottom += bounds.top;
            this.bounds.right += bounds.left;
            this.offset = offset;
            this.minStop = minStop;
            this.maxStop = maxStop;
            this.color = color;
            this.alpha = alpha;
            this.speed = speed;
            this.length = length;
            this.bouncing = bouncing;
            this.hidden = hidden;
        }
        public void updateBounds() {
            // Only the horizontal edges move, and the vertical band set in the constructor stays
            // fixed.
            bounds.left = offset;
            bounds.right = bounds.left + length;
        }
    }
    ArrayList<Stripe> stripes;
    int screenWidth = 0;
    int screenHeight;
    float barWidth = 0;
    float speedLimit;

    public SceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stripes = new ArrayList<Stripe>();
        initView(context);

    }

    public void buildStripes() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        speedLimit = 100;
        // For example, a width of 1080 gives a bar about 830.8 wide and a right stop of about
        // 249.2.
        barWidth = screenWidth / 1.3f;
        float rightStop = screenWidth - barWidth;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GREEN);

        paint.setPathEffect(new CornerPathEffect( 0 ) );
        int[] backColors = new int[] { Color.parseColor("#8C8C8B") };
        stripes = new ArrayList<>();
        float lastSpeed = 0;
        int offset = 0;
        int barHeight = 0;
        for (int i = 0; i < 20; i++) {

            // Speeds fall in 0.7 to about 15.7. A speed within 0.5 of the previous stripe's is
            // halved, so neighbouring stripes usually move at clearly different rates.
            float speed = new Random().nextFloat() * 15 + 0.7f;
            if ((lastSpeed != 0) && (lastSpeed + 0.5f > speed) && (lastSpeed - 0.5f < speed)) {
                speed = speed / 2;
            }
            int alpha = new Random().nextInt(155) + 10;
            // Each stripe starts where the previous one ended, so the bands stack down the screen.
            // Their heights add up to at least the screen height, plus up to 49 extra per stripe.
            offset += barHeight;
            barHeight = screenHeight / 20 + new Random().nextInt(50);
            RectF stripeRect = new RectF(0 , offset , barWidth, barHeight);
            // Left stripes start fully off-screen at -barWidth, slide right until they reach 0,
            // and then swing between -250 and 0.
            Stripe stripe = new Stripe(stripeRect, 0 - barWidth, -250, 0, backColors[new Random().nextInt(1)], alpha, speed, (int) barWidth, false, false);
            stripes.add(stripe);
            lastSpeed = speed;
        }
        int reverseOffset = 0;
        int reverseBarHeight = 0;
        lastSpeed = 0;
        for (int i = 0; i < 20; i++) {

            float speed = new Random().nextFloat() * 15 + 0.7f;
            if ((lastSpeed != 0) && (lastSpeed + 0.5f > speed) && (lastSpeed - 0.5f < speed)) {
                speed = speed / 2;
            }
            int alpha = new Random().nextInt(155) + 10;
            reverseOffset += reverseBarHeight;
            reverseBarHeight = screenHeight / 20 + new Random().nextInt(50);
            RectF stripeRect = new RectF(0 , reverseOffset , barWidth, reverseBarHeight);

            // Right stripes start just past the right edge, slide left until they reach the right
            // stop, and then bounce between the right stop and 250 beyond it.
            Stripe stripe = new Stripe(stripeRect, screenWidth, (int) rightStop, (int) (250 + rightStop), backColors[new Random().nextInt(1)], alpha, speed, (int) barWidth, true, false);
            stripes.add(stripe);
            lastSpeed = speed;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (Stripe stripe: stripes) {
            if (stripe.hidden) continue;

            // Bouncing stripes move toward smaller offsets first and turn at minStop. Non-bouncing
            // stripes move toward larger offsets first, and their turns trigger 5 pixels early. In
            // both cases the offset is clamped to the stop it reached.
            if (stripe.bouncing) {
                if (stripe.movingBack) {
                    if (stripe.offset >= stripe.maxStop) {
                        stripe.movingBack = false;
                        stripe.offset = stripe.maxStop;
                    }
                }
                else
                if (stripe.offset <= stripe.minStop) {
                    stripe.movingBack = true;
                    stripe.offset = stripe.minStop;
                }
            } else {
                if (stripe.movingBack) {
                    if (stripe.offset - 5 <= stripe.minStop) {
                        stripe.movingBack = false;
                        stripe.offset = stripe.minStop;
                    }
                }
                else
                if (stripe.offset + 5 >= stripe.maxStop) {
                    stripe.movingBack = true;
                    stripe.offset = stripe.maxStop;
                }
            }

            paint.setColor(stripe.color);
            paint.setAlpha(stripe.alpha);

            // The rectangle still holds the bounds from the previous frame's update, so the clamp
            // above shows up one frame later.
            canvas.drawRect(stripe.bounds, paint);
            if (!stripe.paused) {
                if (stripe.bouncing) {
                    if (stripe.movingBack) {
                        // Slow the stripe down once, the first time it moves back
                        if ((stripe.boost > 0) && (stripe.speed > 1)) {
                            // For example, a speed of 12 becomes 1.5. Stripes already at speed 1
                            // or less keep their speed.
                            stripe.speed = (stripe.speed / 10 + 0.3f);
                            if (stripe.speed < 0.3f)
                                stripe.speed = 0.3f;
                            stripe.boost = 0;
                        }
                        stripe.offset += stripe.speed;
                    }
                    else
                        stripe.offset -= stripe.speed;
                }
                else {

                    float left = stripe.offset;
                    if (stripe.movingBack) {
                        if ((stripe.boost > 0) && (stripe.speed > 1)) {
                            stripe.speed = (stripe.speed / 10 + 0.3f);
                            if (stripe.speed < 0.3f)
                                stripe.speed = 0.3f;
                            stripe.boost = 0;
                        }
                        stripe.offset = (left - stripe.speed);
                    }
                    else
                        stripe.offset = (left + stripe.speed );
                    // Logs when the float offset did not change, meaning the speed was too small
                    // to move it.
                    if (left == stripe.offset)
                        Log.d("onDraw", "left=" + stripe.offset + ", moveStop=" + stripe.minStop + ", moveReversStop=" + stripe.maxStop + ", speed=" + stripe.speed + ", leftRevers=" + stripe.movingBack);
                }
                stripe.updateBounds();
            }
        }
        // Schedules the next frame right away, which keeps the animation running continuously.
        invalidate();
    }

    public void initView(Context context) {
        buildStripes();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN claims touches that start on the view, so they do not
        // reach views beneath it. The view does nothing else with them.
        return event.getAction()==MotionEvent.ACTION_DOWN;
    }
}
