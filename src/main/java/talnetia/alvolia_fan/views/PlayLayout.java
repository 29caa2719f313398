/*
 * Relative layout that infers soft keyboard visibility on every measure pass and reports it to an
 * optional listener.
 */
package talnetia.alvolia_fan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class PlayLayout extends RelativeLayout {

    private KeyboardListener keyboardListener;
    private boolean keyboardVisible;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {
        // The layout shrinks below its current height when the soft keyboard is shown
        keyboardVisible = getHeight() > MeasureSpec.getSize(heightMeasureSpec);
        if (keyboardListener != null) {
            keyboardListener.onKeyboardChanged(keyboardVisible);
        }
        // The listener runs before the layout is measured, and any exception is only logged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            Log.d("PlayLayout", "onMeasure error = " + e);
        }
    }




    public PlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangeKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    public interface KeyboardListener {
        public void onKeyboardChanged(boolean isVisible);
    }

}
