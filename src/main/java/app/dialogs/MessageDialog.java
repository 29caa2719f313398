/*
 * A general overlay dialog with a title, message, optional icon, custom content and one positive
 * button. The constructor shows it at once. initView binds the views and hides the icon and button
 * area, and the chained setters fill and reveal parts afterwards. The close icon dismisses the
 * dialog without any callback.
 */
package app.dialogs;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talnetia.alvolia_fan.R;

import callbacks.ConfirmCallback;

import app.debug.Logger;

import ui.fragment.BaseFragment;

public class MessageDialog extends OverlayDialog {
    ImageView closeButton, iconView;
    TextView titleText, messageText, positiveButton;
    LinearLayout buttonsLayout;
    FrameLayout contentContainer;

    public MessageDialog(BaseFragment sourceFragment) {
        super(R.layout.dialog_message_layout);
        this.attach(sourceFragment);
        show();
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        closeButton = convertView.findViewById(R.id.ivClose);
        iconView = convertView.findViewById(R.id.ivIcon);
        titleText = convertView.findViewById(R.id.tvTitle);
        messageText = convertView.findViewById(R.id.tvMess);
        positiveButton = convertView.findViewById(R.id.btn_positive);
        buttonsLayout = convertView.findViewById(R.id.llBodyBtns);
        contentContainer = convertView.findViewById(R.id.customPanel);
        // The button area and icon remain hidden until setPositiveButton or setIcon reveal them.
        positiveButton.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        // Logs the texts as they are in the freshly bound layout, before any setter has run.
        Logger.logDebug("DialogMessage", "initView tvMess=" + messageText.getText() + ", tvTitle=" + titleText.getText());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
            }
        });
    }

    @Override
    public void bindData() {
        super.bindData();
        String pageName = getParams().get("page");
    }

    /**
     * Unlike HintsBonusDialog, custom content goes into the customPanel container, and any earlier
     * content is removed first.
     */
    public MessageDialog setContent(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
        return this;
    }

    /**
     * Revealing the icon is part of setting it, so dialogs without an icon never show the
     * placeholder.
     */
    public MessageDialog setIcon(int res) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(res);
        return this;
    }

    /**
     * Each call replaces the previous click handler. A null callback shows a button that does
     * nothing.
     */
    public MessageDialog setPositiveButton(String title, ConfirmCallback callback) {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onConfirm(MessageDialog.this, positiveButton);
            }
        });
        positiveButton.setText(title);
        positiveButton.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void setTitle(final String title) {
        super.setTitle(title);
    }

    public MessageDialog setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    public MessageDialog setTitleText(String title) {
        titleText.setText(title);
        return this;
    }
}
