package callbacks;

import android.view.View;

import app.dialogs.Dialog2;

/** Called when the confirm button of a Dialog2 is pressed. */
public interface ConfirmCallback {
    void onConfirm(Dialog2 dialog, View view);
}
