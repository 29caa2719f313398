/*
 * Manages an overlay drawn inside the main activity: a layout inflated into a shared
 * RelativeLayout container and switched between GONE and VISIBLE, not shown as a separate window.
 * attach or init must run first, because it stores the host fragment, the activity and the
 * container and registers the dialog as the activity's key handler. show, hide and destroy each
 * call createView first, so the view is inflated on first use. close tears the view down and
 * clears the key handler. Subclasses hook in through onViewCreated, initView, bindData (run from
 * onShown) and onBackPressed.
 */
package app.dialogs;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;

import java.util.HashMap;

import app.debug.Logger;
import ui.fragment.BaseFragment;

public class OverlayDialog {

    private MainActivity activity;
    private BaseFragment host;
    private int layoutResId;

    private RelativeLayout dialogView;
    private RelativeLayout container;
    private boolean visible;
    private boolean fullScreen = true;
    private Intent intent;
    private HashMap<String, String> extras;

    public OverlayDialog(int layoutResId) {
        this.layoutResId = layoutResId;
        Logger.logDebug("DialogBase", "DialogBase");
    }

    /**
     * Inflates only once: later calls return while dialogView is set. Nothing happens until attach
     * has stored a host, and the container must also be set, because addView is called on it.
     */
    public void createView() {
        if (dialogView != null)
            return;

        if (host == null)
            return;

        LayoutInflater inflater = (LayoutInflater) host.getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout's own root params, so addView gives the view
        // the container's defaults. The fullScreen block below then replaces them with
        // MATCH_PARENT in both directions.
        dialogView = (RelativeLayout) inflater.inflate(layoutResId, null);
        // consume clicks so they do not reach the views underneath
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        dialogView.setVisibility(View.GONE);
        container.addView(dialogView);
        onViewCreated(dialogView);

        if (fullScreen) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            dialogView.setLayoutParams(params);
        }
    }

    /**
     * Removes the view through destroy, then unregisters the key handler so key events stop
     * reaching this dialog.
     */
    public void close() {
        destroy();
        if (MainActivity.instance != null) {
            MainActivity.setKeyHandler(null);
        }
    }

    /**
     * Only a back-key press goes to onBackPressed and returns false. Every other event returns
     * true, including the back key's ACTION_UP.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return false;
        }
        return true;
    }

    public void onViewCreated(View rootView) {
        initView(rootView);
    }

    public void initView(View rootView) {
    }

    public void bindData() {
    }

    public void setTitle(String title) {
    }

    /** The close action; subclasses add their own cleanup. */
    public void onDismiss() {
        close();
    }

    public void dismiss() {
        onDismiss();
    }

    public boolean onKeyEvent(KeyEvent event) {
        return handleKeyEvent(event);
    }

    public void onBackPressed() {

    }

    public void onShown() {
        bindData();
    }

    public BaseFragment getHost() {
        return host;
    }

    public Context getContext() {
        return activity;
    }

    public HashMap<String, String> getExtras() {
        if (extras == null)
            extras = new HashMap<String, String>();
        return extras;
    }

    public Intent getIntent() {
        return intent;
    }

    public MainActivity getActivity() {
        return activity;
    }

    public MainActivity getHostActivity() {
        return activity;
    }

    public HashMap<String, String> getParams() {
        return getExtras();
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public boolean isShowing() {
        return visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void hide() {
        createView();

        if (!visible)
            return;
        visible = false;
        dialogView.setVisibility(View.GONE);
    }

    /**
     * A dialog never shown is inflated and then removed. Clearing dialogView lets a later show
     * inflate a fresh view. A dialog never attached has no container and nothing to remove.
     */
    public void destroy() {
        createView();
        hide();
        if (container != null) container.removeView(dialogView);
        dialogView = null;
    }

    /**
     * The param argument is not read. An already visible dialog returns early, so onShown and
     * bindData run once per change from hidden to visible.
     */
    public void show(String param) {
        createView();
        if (visible)
            return;

        visible = true;
        dialogView.setVisibility(View.VISIBLE);
        dialogView.bringToFront();
        this.onShown();
    }

    /**
     * Unlike show, this stores the intent and runs onShown before the visibility check, so
     * bindData runs on every call, even when the dialog is already visible.
     */
    public void showWithIntent(Intent intent) {
        createView();
        this.intent = intent;
        this.onShown();

        if (visible)
            return;

        visible = true;
        dialogView.setVisibility(View.VISIBLE);
        dialogView.bringToFront();
    }

    public void showDefault() {
        show("");
    }

    public void show() {
        showDefault();
    }

    public void attach(BaseFragment host) {
        init(host);
    }

    public void init(BaseFragment host) {
        activity = MainActivity.instance;
        RelativeLayout container = activity.findViewById(R.id.llDialogConteiner);
        attach(host, container);
    }

    /**
     * If an activity exists, this registers the dialog as key handler and stores the activity,
     * host and container. Otherwise close runs; with no host, createView inflates nothing and
     * nothing gets attached.
     */
    public void attach(BaseFragment host, RelativeLayout container) {
        if (MainActivity.instance != null) {
            MainActivity.setKeyHandler(this);

            this.activity = MainActivity.instance;
            this.host = host;
            this.container = container;
        } else {
            close();
        }
    }

}
