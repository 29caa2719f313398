/*
 * Image view that tints its image and sets its background from the theme held by ThemeManager. Two
 * flags, read from XML during construction, decide whether the tint, the background or both are
 * applied. applyTheme runs once at the end of attribute reading and again whenever the tint flag
 * changes.
 */
package talnetia.alvolia_fan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.managers.theme.ThemeManager;

public class ImageViewTheme extends AppCompatImageView {

    boolean backgroundEnabled = true;
    boolean filterEnabled = true;

    public ImageViewTheme(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageViewThemePreference);
        // Indices 1 and 0 are positions in the ImageViewThemePreference styleable, and both flags
        // default to true when the attribute is absent.
        backgroundEnabled = a.getBoolean(1, true);
        filterEnabled = a.getBoolean(0, true);
        a.recycle();
        applyTheme();
    }
    public void applyTheme() {
        // A colorRes of 0 means no theme color is set, so the view keeps whatever tint and
        // background it already has.
        if (ThemeManager.getInstance().colorRes==0)
            return;
        try {
            if (filterEnabled && ThemeManager.getInstance().getThemeMode() == ThemeManager.ThemeMode.SOFT) {
                setImageFilter(getResources().getColor(ThemeManager.getInstance().colorRes));
            }
            if (filterEnabled)
                setImageFilter(getResources().getColor(ThemeManager.getInstance().colorRes));
            if (backgroundEnabled)
                setBackgroundResource(ThemeManager.getInstance().backgroundRes);
        }
        catch (Exception e) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // An OutOfMemoryError while drawing is printed and that frame is left undrawn instead
            // of crashing the app.
            super.onDraw(canvas);
        }
        catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
    }

    /**
     * applyTheme only ever sets a filter, so passing false leaves an already applied tint in
     * place.
     */
    public void setBackgroundFilterTheme(boolean use) {
        this.filterEnabled=use;
        applyTheme();
    }

    public void setImageFilter(int value) {
        // SRC_IN keeps the image's alpha shape and paints every visible pixel in the given color.
        this.setColorFilter(value, PorterDuff.Mode.SRC_IN);
    }
}
