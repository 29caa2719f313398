/*
 * Builder-style dialog fragment whose chained setters only store text, listener, background and
 * custom view in fields; onCreateView later inflates the layout and applies them, so values set
 * before the view exists take effect when it is built. Setting the positive button also updates an
 * already inflated button right away. The close icon, and the positive button when it has no
 * listener, dismiss the dialog. Activity results go to the superclass first and then to an
 * optional ResultListener.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.debug.Logger;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.managers.theme.ThemeManager;

public class CustomDialog extends BaseDialog implements View.OnClickListener {
    public ImageView closeButton;

    Drawable defaultBackground = null;
    Drawable positiveBackground = null;
    /**
     * Color resource id, not a color value; 0 keeps the layout's own text color.
     */
    int positiveTextColor;

    public Button positiveButton;
    public String positiveText;

    View.OnClickListener positiveListener;
    private View rootView;
    private TextView titleView;
    private String title;
    private ImageView iconView;
    private View titleDivider;
    private TextView messageView;
    private String message;
    private Context context;
    private View customView = null;

    public CustomDialog() {
    }

    protected int layoutResId = R.layout.dialog_qustom_layout;

    /**
     * Stores the context and calls setCancelable(false); returns this so setters can be chained
     * after it.
     */
    public CustomDialog init(Context context, int themeResId) {
        this.context = context;

        setCancelable(false);

        return this;
    }

    /**
     * Read only in onCreateView, so it has no effect on a button that is already built.
     */
    public CustomDialog setPositiveBackground(Drawable drawable, int color) {
        this.positiveBackground = drawable;
        this.positiveTextColor = color;

        return this;
    }

    public CustomDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;

        // Once the view exists, text, visibility and click handler are applied directly; before
        // that, onCreateView reads them from the fields.
        if (this.positiveButton != null) {
            this.positiveButton.setText(positiveText);
            this.positiveButton.setVisibility(View.VISIBLE);

            // With no listener, a click simply dismisses the dialog.
            if (positiveListener == null) {
                this.positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {
                this.positiveButton.setOnClickListener(positiveListener);
            }
        }

        return this;
    }

    /**
     * When non-null, receives every activity result after the superclass has handled it.
     */
    ResultListener resultListener;

    public interface ResultListener {
        void onActivityResult(final int requestCode, final int resultCode,
                              final Intent data);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh view is inflated on each call, so every view field below is reassigned each
        // time.
        rootView = inflater.inflate(R.layout.dialog_qustom_layout, container, false);

        Logger.logDebug("QustomDialogFragment", "onCreateView");

        messageView = rootView.findViewById(R.id.tvMess);
        // Cleared first, so a null message leaves the view empty instead of showing any text from
        // the layout; the theme color is applied only when a message exists.
        messageView.setText("");
        if (message != null) {
            messageView.setText(message);
            messageView.setTextColor(getResources().getColor(ThemeManager.getInstance().messageTextColor));
        }

        titleView = rootView.findViewById(R.id.tvTitle);
        // A null title hides the title view.
        if (title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        iconView = rootView.findViewById(R.id.icon);
        titleDivider = rootView.findViewById(R.id.titleDivider);

        // Applies the stored button settings; with no positive text the button is hidden entirely.
        positiveButton = rootView.findViewById(R.id.btn_positive);
        if (positiveText != null) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);

            if (positiveBackground != null) {
                positiveButton.setBackgroundDrawable(positiveBackground);
            }

            // 0 counts as "no color set"; any other value is resolved as a color resource.
            if (positiveTextColor != 0) {
                positiveButton.setTextColor(getResources().getColor(positiveTextColor));
            }
            if (positiveListener == null) {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {
                positiveButton.setOnClickListener(positiveListener);
            }
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        // The close icon always dismisses, whatever the positive button does.
        closeButton = rootView.findViewById(R.id.ivClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The stored custom view is added to the customPanel frame on each view creation.
        if (customView != null) {
            FrameLayout customPanel = rootView.findViewById(R.id.customPanel);
            customPanel.addView(customView);
        }

        // The whole header panel is hidden when the title view shows empty text.
        if (titleView.getText().equals("")) {
            rootView.findViewById(R.id.topPanel).setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Takes effect only at the next onCreateView.
     */
    public CustomDialog setCustomView(View customView) {
        this.customView = customView;

        return this;
    }

    public CustomDialog setTitle(CharSequence title) {
        // A null title stays null, so onCreateView hides the title view.
        this.title = title == null ? null : String.valueOf(title);

        return this;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
