package app.dialogs;

import android.app.DialogFragment;

/** The base of the app's fragment dialogs (CustomDialog), shown through the activity's fragment manager. */
public abstract class BaseDialog extends DialogFragment {
}
