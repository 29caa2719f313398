/*
 * Plays two view effects. shakeView runs a short slide to the left, and when that ends it starts a
 * reversing slide that swings the view back and forth. flyViewToTarget moves a temporary view from
 * one view's screen position toward another's while shrinking it. It hides the target until
 * arrival, then removes the moving view from its container and shows the target.
 */
package app.keyboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import talnetia.alvolia_fan.R;

public class ViewAnimations {
    public static void shakeView(final View view) {

        // The first step slides from 0 to -20 pixels in 50 ms. The next step is started from
        // onAnimationEnd, so the two run one after the other.
        TranslateAnimation animate = new TranslateAnimation(0, -20, 0, 0);
        animate.setDuration(50);
        animate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TranslateAnimation animate = new TranslateAnimation(-20, 10, 0, 0);
                animate.setDuration(50);
                // Five repeats in reverse mode play six 50 ms runs between -20 and 10, about 300
                // ms of shaking.
                animate.setRepeatCount(5);
                animate.setRepeatMode(Animation.REVERSE);
                view.startAnimation(animate);
            }
        });
        view.startAnimation(animate);
    }

    public static void flyViewToTarget(final RelativeLayout container, final View flyingThing, View fromView, final View toView) {
        // The target stays hidden for the whole flight and is shown again only in the end
        // listener.
        toView.setVisibility(View.INVISIBLE);
        int[] twoInt = new int[2];

        fromView.getLocationOnScreen(twoInt);
        float x = (float) twoInt[0];
        // The start and end y values are raised by dimension resources, so the moving view sits
        // above each anchor's top. The int casts drop fractions of a pixel.
        float y = (float) twoInt[1] - (int) flyingThing.getContext().getResources().getDimension(R.dimen._20ssp);

        toView.getLocationOnScreen(twoInt);
        float x2 = (float) twoInt[0];
        float y2 = (float) twoInt[1] - (int) flyingThing.getContext().getResources().getDimension(R.dimen._18ssp);

        ObjectAnimator x_anim = ObjectAnimator.ofFloat(flyingThing, "x", x, x2);
        ObjectAnimator y_anim = ObjectAnimator.ofFloat(flyingThing, "y", y, y2);

        float startWidth = flyingThing.getContext().getResources().getDimension(R.dimen._30ssp);
        float startHeight = flyingThing.getContext().getResources().getDimension(R.dimen._20ssp);
        float endWidth = flyingThing.getContext().getResources().getDimension(R.dimen._15ssp);
        float endHeight = flyingThing.getContext().getResources().getDimension(R.dimen._8ssp);

        // Width and height shrink from the _30ssp and _20ssp sizes to _15ssp and _8ssp alongside
        // the move. Each update writes new layout params, which triggers a relayout.
        ValueAnimator vaWidth = ValueAnimator.ofInt((int) startWidth, (int) endWidth);
        vaWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                // Requires flyingThing to already have layout params, which it does once it has
                // been added to a parent such as container.
                ViewGroup.LayoutParams layoutParams = flyingThing.getLayoutParams();
                layoutParams.width = val;
                flyingThing.setLayoutParams(layoutParams);
            }
        });

        ValueAnimator vaHeight = ValueAnimator.ofInt((int) startHeight, (int) endHeight);
        vaHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = flyingThing.getLayoutParams();
                layoutParams.height = val;
                flyingThing.setLayoutParams(layoutParams);
            }
        });
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(x_anim, y_anim, vaWidth, vaHeight);
        // All four animators share one 500 ms duration and easing curve, so position and size
        // finish together.
        animSetXY.setDuration(500);
        animSetXY.setInterpolator(new AccelerateDecelerateInterpolator());
        animSetXY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The moving view is removed here when the flight ends, so each call needs a fresh
                // view.
                container.removeView(flyingThing);
                toView.setVisibility(View.VISIBLE);
            }
        });
        animSetXY.start();
    }
}
