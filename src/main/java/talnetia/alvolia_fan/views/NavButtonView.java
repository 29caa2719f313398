/*
 * Menu button that inflates its own layout into itself and takes its text, icon and initial
 * selected state from XML attributes. updateAppearance switches the text color and background
 * between the normal and selected resources. It runs at the end of init and again on every
 * setSelect call.
 */
package talnetia.alvolia_fan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talnetia.alvolia_fan.R;

public class NavButtonView extends LinearLayout {

    private Context context;
    private TextView textView;
    private ImageView imageView;
    private boolean selected;
    private Drawable icon;
    private String text;

    public NavButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void updateAppearance() {
        // Returns early when the inflated layout has no tvText view, so no colors or background
        // are applied.
        if (textView == null) {
            return;
        }
        if (selected) {
            textView.setTextColor(getResources().getColor(R.color.btn_button_menu_color_sel));
            setBackgroundResource(R.drawable.bg_button_menu_sel);
        }
        else {
            textView.setTextColor(getResources().getColor(R.color.btn_button_menu_color));
            setBackgroundResource(R.drawable.bg_button_menu);
        }
    }

    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        inflater.inflate(R.layout.x_nav_botton_view, this);
        textView = findViewById(R.id.tvText);
        imageView = findViewById(R.id.ivIcon);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavButtonView);
        // Indices 2, 1 and 0 are positions in the NavButtonView styleable. A missing selected
        // attribute defaults to false.
        text = a.getString(2);
        icon = a.getDrawable(1);
        selected = a.getBoolean(0, false);
        // Text and icon are applied only when the icon view exists. The text view is assumed
        // present whenever the icon view is.
        if (imageView!=null) {
            imageView.setImageDrawable(icon);
            textView.setText(text);
        }
        a.recycle();

        // setup runs before updateAppearance, so a subclass override can prepare views before the
        // first coloring.
        setup();
        updateAppearance();
    }

    public void setSelect(boolean select) {
        selected = select;
        updateAppearance();
    }

    public void setup() {
    }

    public ImageView getImageView() {
        return imageView;
    }

    public boolean getSelect() {
        return selected;
    }

    public String getText() {
        // Reads the live TextView rather than the text field, so it reflects any later change made
        // through getTextView().
        return textView.getText().toString();
    }

    public TextView getTextView() {
        return textView;
    }

}
