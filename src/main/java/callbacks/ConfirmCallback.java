package callbacks;

import android.view.View;

import app.dialogs.OverlayDialog;

/** Called when the confirm button of a OverlayDialog is pressed. */
public interface ConfirmCallback {
    /**
     * Takes the dialog, so the handler can read or dismiss it.
     */
    void onConfirm(OverlayDialog dialog, View view);
}
