/*
 * RelativeLayout that sets its background from the ViewEx style index when a ThemeManager exists.
 * It then registers a listener so the background is reapplied on each theme change.
 */
package talnetia.alvolia_fan.managers.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import talnetia.alvolia_fan.R;

public class RelativeLayoutEx  extends RelativeLayout {

    int styleIndex;
    public RelativeLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewEx, 0, 0);
        styleIndex = typedArray.getInt(0, -1);
        typedArray.recycle();

        applyBackground();
    }

    private void applyBackground(){
        if(ThemeManager.getInstance() != null) {

            int id = ThemeManager.getInstance().getStyleResource(styleIndex);
            if (styleIndex != -1 && id > 0) {

                setBackgroundResource(id);

            }
            // The key joins the context class, view id, transition name and background text. With
            // no background, getBackground() is null, the call throws, and the catch leaves the
            // view without a listener.
            try {
                ThemeManager.getInstance().registerListener(String.valueOf(getContext().getClass().getName() + getId()+this.getTransitionName()+this.getBackground().toString()),
                        new ThemeManager.ThemeListener() {

                            @Override
                            public void onThemeChanged(ThemeManager.ThemeMode mode) {

                                // Unlike the first pass, the looked-up resource id is applied
                                // without checking that it is positive.
                                if (styleIndex != -1)
                                setBackgroundResource(ThemeManager.getInstance().getStyleResource(styleIndex));


                            }
                        });
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
