/*
 * LinearLayout that reads a style index from the ViewEx attributes and, when a ThemeManager
 * exists, sets the matching background once at construction. It registers no listener, so later
 * theme changes leave it as it is.
 */
package talnetia.alvolia_fan.managers.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import talnetia.alvolia_fan.R;

public class LinearLayoutEx extends LinearLayout {


    public LinearLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewEx, 0, 0);
        styleIndex = typedArray.getInt(0, -1);
        typedArray.recycle();
        applyBackground();
    }

    /**
     * Index -1 means no attribute was given, and a resource id of 0 or less is skipped.
     */
    private void applyBackground(){
        if(ThemeManager.getInstance() != null) {

                int id = ThemeManager.getInstance().getStyleResource(styleIndex);
                if (styleIndex != -1 && id > 0) {

                    setBackgroundResource(id);

                }
        }
    }
    int styleIndex;

    private String getTransitionNameEX()
    {
        return "0";
    }
}
