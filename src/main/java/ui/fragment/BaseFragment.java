/*
 * Base for fragment screens. The root view is inflated once from a layout id that subclasses
 * supply, is passed through a fixed sequence of hooks, and is kept across view recreations until
 * detach. The status bar is tinted from the theme manager when the view is created and again on
 * each theme change while the fragment is attached. Most other methods are empty hooks or plain
 * holders of screen settings. A few route one hook to another: the back key goes to onBackPressed,
 * key events go to handleKeyEvent, and navigation goes to onHide.
 */
package ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.debug.Logger;

import talnetia.alvolia_fan.activity.MainActivity;

import talnetia.alvolia_fan.managers.theme.ThemeManager;

import presenter.Presenter;
import listeners.PanelController;

public abstract class BaseFragment extends Fragment {
	private Intent intent;
	private String title;
	private boolean ready;
	private boolean attached;
	private Presenter presenter; // метод setPresenter
	private View rootView; // метод onCreateView
	private boolean fullScreen;
	private String screenName;
	private PanelController controller;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		attached = true; // метод isAttached
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is cached, so a later call reuses it and only fires onViewRecreated. The hooks
		// and the theme listener therefore run once per inflation.
		if (rootView == null) {
		    rootView = inflater.inflate(getLayoutResId(), container, false);
		    onViewInflated(rootView);
			applyStatusBarColor(rootView);
			// The title held at inflation time is passed along with the listener. The callback
			// checks isAttached because it may fire while the fragment is detached.
			ThemeManager.getInstance().addThemeListener(getTitle(), new ThemeManager.ThemeListener() {
				@Override
				public void onThemeChanged(ThemeManager.ThemeMode mode) {
					if (isAttached()) applyStatusBarColor(rootView);
				}
			});
		} else onViewRecreated();
		return rootView;
	}

	/**
	 * The order is fixed for subclasses: bindViews, then findViews, initViews and finally
	 * onViewCreated, all with the freshly inflated root.
	 */
	public void onViewInflated(View view) {
		bindViews(view);
		findViews(view);
		initViews(view);
		onViewCreated(view);
	}

	// the view hooks of the screens, one per variant
	public void bindViews(View view) {}
	public void findViews(View view) {}
	public void initViews(View view) {}
	public void onViewCreated(View view) {}
	// listener hooks: each screen calls its own
	public void initListeners() {}
	public void setupViews() {}
	public void bindListeners() {}

	@Override
	public void onDetach() {
	    // Clearing rootView makes the next onCreateView inflate a new view instead of reusing the
	    // old one.
	    attached = false;
	    rootView = null;
		super.onDetach();
	}

	public void applyStatusBarColor(View view) {
		// This does nothing when there is no host activity or the activity is finishing. The view
		// argument is not read; the colour comes from the theme manager.
		if (getActivity() == null || getActivity().isFinishing()) return;
		getActivity().getWindow().setStatusBarColor(ThemeManager.getInstance().getStatusBarColor());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {} // общий переопределяемый метод для работы с разрешениями
	public void onRefresh() {} // общий переопределяемый метод
	public void onFocusChanged(boolean hasFocus) {} // общий переопределяемый метод
	/**
	 * By default every key event is reported as handled, and onKeyEvent returns this result.
	 */
	public boolean handleKeyEvent(KeyEvent event) { return true; }
	public void onDataReady() {}
	public void onViewRecreated() {}
	public void onTitleChanged(String newTitle) {}
	public void onBackPressed() {}
	public void onBackKeyPressed() { onBackPressed(); }
	public boolean onKeyEvent(KeyEvent event) { return handleKeyEvent(event); }
	public void onWindowFocusChanged(boolean hasFocus) { onFocusChanged(hasFocus); }
	/**
	 * Navigating is treated as hiding this screen, and the given screen name is passed through
	 * unchanged.
	 */
	public void onNavigate(String screenName) { onHide(screenName); }
	public void onSelected() {}
	public void onShow() {}
	public void onHide(String screenName) {}
	public void updateLanguageUi() {}
	public void updateTopMenu() {}

	public void setFullScreen(boolean fullScreen) { this.fullScreen = fullScreen; }
	public boolean isFullScreen() { return fullScreen; }
	public void setScreenName(String screenName) { this.screenName = screenName; }
	public String getScreenName() { return screenName; }
	public void setController(PanelController controller) { this.controller = controller; }
	/**
	 * Both host getters return the static MainActivity instance rather than this fragment's own
	 * getActivity() result.
	 */
	public MainActivity getHostActivity() { return getMainActivity(); }
	public Context getHostContext() { return getMainActivity(); }

	public boolean isAttached() {
		return attached;
	}

	@SuppressWarnings("unused")
	public boolean isReady() {
		return ready;
	}

	@SuppressWarnings("unused")
	public View getRootView() {
		return rootView;
	}

	@SuppressWarnings("unused")
	public MainActivity getMainActivity() {
		return MainActivity.instance;
	}

	/**
	 * Subclasses supply the layout through getLayoutId; the default of 0 is passed to inflate as
	 * it is.
	 */
	protected int getLayoutResId() { return getLayoutId(); }
	protected int getLayoutId() { return 0; }

	public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

	public void setTitle(String title) {
        this.title = title;
    }

	@SuppressWarnings("unused")
    public String getTitle() {
        return title;
    }

	@SuppressWarnings("unused")
    public void setReady(boolean ready) {
        this.ready = ready;
    }
	public void setIntent(Intent intent) {
        this.intent = intent;
    }

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Turns off the activity transition animation on every start; this needs
		// MainActivity.instance to be non-null.
		getMainActivity().overridePendingTransition(0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs the two codes; super is not called and the data is ignored.
		Logger.logDebug("BaseFragment", "requestCode=" + requestCode + ", resultCode=" + resultCode);
	}
}
