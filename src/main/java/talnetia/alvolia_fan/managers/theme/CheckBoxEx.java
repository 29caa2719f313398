/*
 * Custom checkbox built from two images in an inflated layout. Its state is not stored in a field
 * but read from which image is visible, and a click on the body flips it and notifies one optional
 * listener.
 */
package talnetia.alvolia_fan.managers.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import talnetia.alvolia_fan.R;

public class CheckBoxEx  extends LinearLayout implements Checkable {

    private ImageView checkedImage;
    private ImageView uncheckedImage;

    private OnCheckedChangeListener listener;

    public CheckBoxEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates into this view itself, so the ids are found among its children and the starting
     * state comes from the layout's visibilities.
     */
    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.custom_checkbox_layout, this, true);
        checkedImage = findViewById(R.id.image_view_checked);
        uncheckedImage = findViewById(R.id.image_view_unchecked);


        findViewById(R.id.bodyChecked).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });

    }

    /**
     * The listener fires on every call, even when the state does not change.
     */
    @Override
    public void setChecked(boolean checked) {
        checkedImage.setVisibility(checked ? VISIBLE : GONE);
        uncheckedImage.setVisibility(checked ? GONE : VISIBLE);

        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checkedImage.getVisibility() == VISIBLE;
    }

    /**
     * Only one listener is kept; passing null stops notifications.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }


    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckBoxEx checkBox, boolean isChecked);
    }
}
