/*
 * Text view that takes its text colour, background and background colour from ThemeManager, using
 * three indices read from the ViewEx attributes. A registered listener reapplies them on each
 * theme change. It can also count a number up or down to a new value over 1.5 seconds.
 */
package talnetia.alvolia_fan.managers.theme;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import talnetia.alvolia_fan.R;

import java.util.Random;

public class TextViewEx  extends AppCompatTextView {


    /**
     * Each animation frame sets the text of the given view, which need not be this one.
     */
    public void animateText(int initialValue, int finalValue, TextView textview) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                textview.setText(valueAnimator.getAnimatedValue().toString());
            }
        });
        valueAnimator.start();
    }

    int currentValue = -1;
    /**
     * Animates only from a previous value above 1. With currentValue 5 and value 20 the text
     * counts from 5 to 20. From -1, 0 or 1, or when disabled, it jumps straight to the value.
     */
    public void setAnimatedText(int value, boolean enabled) {
        if(enabled && currentValue > 1) {
            setTextAnim(value);
        }
        else {
            currentValue = value;
            setText(String.valueOf(value));
        }
    }

    /**
     * currentValue takes the target at once, so a call made during a running animation starts from
     * the target, not from the number on screen.
     */
    public void setTextAnim(int value) {
        animateText(currentValue, value, this);
        currentValue = value;
    }

    /**
     * Field initialisers run before this body, so the attribute values read here replace the -1
     * defaults.
     */
    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewEx, 0, 0);
        colorStyle =  typedArray.getInt(0, -1);
        backgroundStyle = typedArray.getInt(1, -1);
        backgroundColorStyle = typedArray.getInt(2, -1);
        typedArray.recycle();

        applyTheme();
    }

    /**
     * Does nothing unless both the manager and its themeInstance exist. The background indices
     * must be above 0, so index 0 is never applied, while text colour accepts any index except -1.
     */
    public void applyTheme()
    {
        if(ThemeManager.getInstance() != null) {

            if (ThemeManager.getInstance().themeInstance != null) {
                int id = ThemeManager.getInstance().getStyleResource(colorStyle);
                if (colorStyle != -1 && id > 0) {
                    setTextColor(getResources().getColor(id));
                }

                id = ThemeManager.getInstance().getBackgroundResource(backgroundStyle);
                if (backgroundStyle > 0 && id > 0) {

                    setBackgroundResource(id);
                }

                id = ThemeManager.getInstance().getBackgroundColor(backgroundColorStyle);
                if (backgroundColorStyle > 0 && id != 0) {
                    setBackgroundColor(id);
                }



                // random suffix keeps the listener key unique per view instance
                String randomNum = String.valueOf( new Random().nextInt(9999)+111 );
                // The suffix ranges from 111 to 10109, and the key also includes the text the view
                // holds at this point.
                ThemeManager.getInstance().registerListener(getContext().getClass().getName()+String.valueOf(getId())+getText().toString()+randomNum
                                                           , new ThemeManager.ThemeListener() {
                            @Override
                            public void onThemeChanged(ThemeManager.ThemeMode mode) {
                                // The listener repeats the index checks but applies the looked-up
                                // ids without testing them.
                                if(colorStyle != -1)
                                    setTextColor(getResources().getColor(ThemeManager.getInstance().getStyleResource( colorStyle)));
                                if(backgroundStyle > 0)
                                    setBackgroundResource(ThemeManager.getInstance().getBackgroundResource( backgroundStyle));
                                if(backgroundColorStyle > 0)
                                    setBackgroundColor(ThemeManager.getInstance().getBackgroundColor( backgroundColorStyle));

                            }

                        });

            }

        }
    }
    int colorStyle=-1;
    int backgroundStyle=-1;
    int backgroundColorStyle=-1;

}
