/*
 * Runs the app's main screen: one fragment container whose content is swapped by screen-name
 * strings, four section buttons, a slide-out left panel and a short-lived network-status banner.
 * openScreen maps a name to a new fragment, records it in currentScreen and screenHistory, and
 * then showFragment commits a replace that joins the fragment back stack under that name.
 * popScreen undoes one step by popping both the history and the back stack. A static instance, set
 * in onCreate, lets other code reach the activity, its current fragment and its key handler.
 * One-time UI setup waits for the first onResume behind the initialized flag, and dispatchKeyEvent
 * routes key presses to the shown fragment.
 */
package talnetia.alvolia_fan.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import auth.AuthManager;
import ui.ActivityHost;
import config.AppConfig;
import app.debug.Logger;
import app.dialogs.OverlayDialog;
import ui.fragment.BaseFragment;
import game.GameFinishFragment;
import game.GameFragment;
import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.db.DBMainData;
import talnetia.alvolia_fan.managers.theme.ThemeManager;
import talnetia.alvolia_fan.views.LeftPanelView;
import talnetia.alvolia_fan.views.NavButtonView;
import callbacks.ConnectionListener;
import listeners.PanelController;
import app.alvolia.ConnectivityReceiver;
import app.alvolia.ConsentManager;
import app.alvolia.SettingsPrefs;
import app.alvolia.UserManager;
import app.screens.MessagesFragment;
import model.SocialNetwork;
import pack.PackScreen;
import app.home.sections.NavSectionsHomeFragment;
import app.home.sections.NewsFragment;
import app.home.sections.RatingFragment;
import app.home.sections.ShopFragment;
import app.settings.UserSettingsFragment;
import app.billing.ShopManager;
import social.SocialNetworkManager;
import startup.StartupTask;

import java.util.Stack;

/**
 * Acts as the controller handed to the left panel and to each shown fragment, and as the click
 * listener of the four section buttons.
 */
public class MainActivity 
extends ActivityHost
implements PanelController, View.OnClickListener {

    /**
     * Set in onCreate and read by the static accessors below; until then they return null, except
     * getTopFragment, which dereferences it directly.
     */
    public static MainActivity instance = null;
    public DBMainData database;
    /**
     * Starts empty, so the first navigateTo from onResume is never skipped as a repeat of the
     * current screen.
     */
    private String currentScreen = "";
    /**
     * setCurrentScreen stores the name being replaced here; popScreen declares a local of the same
     * name that shadows this field.
     */
    private String previousScreen = "";
    /**
     * Reset in onCreate and set at the end of the first onResume, so the drawer, listeners, theme
     * and home screen are set up once per instance.
     */
    public boolean initialized = false;

    /**
     * Names of the screens shown so far, newest on top. openScreen pushes through
     * setCurrentScreen. popScreen pops the screen left and the one beneath it, and then
     * setCurrentScreen pushes the resulting name again, so after a pop the top entry is the
     * current screen.
     */
    private Stack<String> screenHistory = new Stack<String>();
    public LinearLayout bodyLayout;
    NavButtonView nbvShop, nbvRating, nbvHome, nbvNews;
    public FrameLayout llNetConnection;
    TextView tvNetConnectionTextStatus;
    ConnectionListener connectionListener;
    /**
     * When non-null, dispatchKeyEvent hands it every key event, but only while a fragment is
     * shown.
     */
    OverlayDialog keyHandler;
    private DrawerLayout drawerLayout;
    private LeftPanelView leftDrawer;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * True only between onResume and onPause; being static, it reflects whichever instance changed
     * it last.
     */
    public static boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initialized = false;
        instance = this;

        ConnectivityReceiver.initialize(this);
        // Defaults must be in place before the stored user id is read below.
        SettingsPrefs.initDefault();

        database = new DBMainData(this);
        AuthManager.getInstance().init(this);

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Falls back to 0 when no id has been stored; the row is read from the database created
        // above, so this must follow its creation.
        int userID = SettingsPrefs.getInt("user_id", 0);
        UserManager.getInstance().updateUser(getDatabase().getTUser().getItem(userID));

        AppConfig.init(this);

        bodyLayout = findViewById(R.id.llBodyNav);

        nbvHome = findViewById(R.id.nbvTransactions);
        nbvRating = findViewById(R.id.nbvPayments);
        nbvShop = findViewById(R.id.nbvExplore);
        nbvNews = findViewById(R.id.nbvQR);

        llNetConnection = findViewById(R.id.llNetConnection);
        tvNetConnectionTextStatus = findViewById(R.id.tvNetConnectionTextStatus);

        // Runs after the views are bound; any exception is printed and onCreate still completes,
        // so the activity opens even if startup work fails.
        try{
            StartupTask.from(this).run();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called from the first onResume, not onCreate; onPostCreate runs before onResume, so on first
     * creation drawerToggle is still null there, hence its null check.
     */
    private void initDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        leftDrawer = findViewById(R.id.left_drawer);
        leftDrawer.setController(this);

        // No toolbar is passed, so the toggle only follows the drawer's open and close events.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                null, R.string.string_drawer_open, R.string.string_drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

                Logger.logDebug("MainActivity", "onDrawerClosed");
                // Hiding the whole layout after each close is what lets toggleDrawer read GONE as
                // closed; closeDrawer alone leaves it visible until this runs.
                drawerLayout.setVisibility(View.GONE);
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Logger.logDebug("MainActivity", "onDrawerOpened");
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);

        // Tapping this view flips the drawer exactly as toggleDrawer does.
        findViewById(R.id.llBodyDrawerLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDrawer();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (null != drawerToggle) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        if (null != drawerToggle) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        ConnectivityReceiver.getInstance().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    protected void onResume() {
        // Attached on every resume, before the one-time setup, so the shop manager is given the
        // current instance each time.
        ShopManager.getInstance().attach(instance);

        active = true;
        super.onResume();

        if (!initialized) {
            initDrawer();
            setNavClickListeners();
            setBodyVisible(true);
            applyTheme();

            // currentScreen is still empty here, so navigateTo does not skip this and home becomes
            // the first history entry.
            navigateTo("NavSections_Home_Fragment");

            ConsentManager.getInstance().requestConsent(this);

            initialized = true;
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The fragment hears the focus change before the activity's own handling runs.
        if (instance != null) {
            if (getCurrentFragment() != null)
                getCurrentFragment().onWindowFocusChanged(hasFocus);
        }

        super.onWindowFocusChanged(hasFocus);

    }

    public static BaseFragment getCurrentFragment() {

        if (instance == null) return null;
        // The cast assumes the container holds only BaseFragment instances; another fragment type
        // there would throw ClassCastException.
        return (BaseFragment)instance.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }


    /**
     * Returns the fragment tagged with the name of the newest back-stack entry, or null when the
     * back stack is empty; showFragment's default branch names each entry with the screen name,
     * which is also the fragment's tag.
     */
    public static BaseFragment getTopFragment() {

        BaseFragment fr = null;

        int backStackCount = instance.getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > 0) {
            FragmentManager.BackStackEntry backStackInfo = instance.getSupportFragmentManager().getBackStackEntryAt(backStackCount - 1);

            fr = (BaseFragment) instance.getSupportFragmentManager().findFragmentById(backStackCount - 1);
            String tag = backStackInfo.getName();
            Fragment fragment = instance.getSupportFragmentManager().findFragmentByTag(tag);

            if (fragment instanceof BaseFragment) fr = (BaseFragment) fragment;

        }

        return fr;
    }

    public static OverlayDialog getKeyHandler() {

        if (instance == null) return null;
        return instance.keyHandler;
    }

    public static void setKeyHandler(OverlayDialog value) {

        if (instance == null) return;
        instance.keyHandler = value;
    }

    public static MainActivity getInstance() {

        return instance;
    }

    public DBMainData getDatabase() {
		return database;
	}

    public DrawerLayout getDrawerLayout() { return drawerLayout; }
    public LeftPanelView getLeftPanel() { return leftDrawer; }

    /**
     * Opening refreshes the panel's user info each time; closing only starts the slide, and
     * onDrawerClosed hides the layout once it settles.
     */
    public void toggleDrawer() {
        if (getDrawerLayout().getVisibility() == View.GONE) {
            getDrawerLayout().setVisibility(View.VISIBLE);
            getDrawerLayout().openDrawer(Gravity.START);
            getLeftPanel().updateUserInfo();

        } else
            getDrawerLayout().closeDrawer(Gravity.START);
    }

    public String getCurrentScreenName() {

        return this.currentScreen;
    }

    // переходим на указанный экран, если он не текущий
    public void navigateTo(String screenName) {
        openScreen(null, screenName, false);
    }

    /**
     * Clears all four buttons first, then selects the one matching currentScreen; any other name,
     * such as the game screen, leaves none selected.
     */
    public void updateNavSelection() {

        nbvHome.setSelect(false);
        nbvRating.setSelect(false);
        nbvShop.setSelect(false);
        nbvNews.setSelect(false);

        String currentScreenName = getCurrentScreenName();
        switch (currentScreenName){
            case "NavSections_Shop_Fragment": {
                nbvShop.setSelect(true);
            } break;
            case "NavSections_Home_Fragment": {
                nbvHome.setSelect(true);
            } break;
            case "NavSections_News_Fragment": {
                nbvNews.setSelect(true);
            } break;
            case "NavSections_Rating_Fragment": {
                nbvRating.setSelect(true);
            } break;
        }

    }

    /**
     * Passes the loaded user's theme mode to ThemeManager first, then applies the theme to this
     * activity.
     */
    public void applyTheme() {

        ThemeManager.getInstance().setThemeMode(AppMain.getAppContext(), UserManager.getInstance().getThemeMode());
        ThemeManager.getInstance().applyTheme(this);
    }

    public void setNavClickListeners() {
        nbvHome.setOnClickListener(this);
        nbvRating.setOnClickListener(this);
        nbvShop.setOnClickListener(this);
        nbvNews.setOnClickListener(this);
    }

    public void setConnectionListener(ConnectionListener listener) {

        connectionListener = listener;
    }

    /**
     * openScreen passes its per-screen fullScreen flag here, so the four section screens show
     * bodyLayout and every other screen hides it.
     */
    public void setBodyVisible(boolean value) {

        bodyLayout.setVisibility((value ? View.VISIBLE : View.GONE));
    }

    public void goBack() {
        popScreen(false);
    }

    /**
     * Needs at least one history entry, as Stack.pop on an empty stack throws EmptyStackException.
     * Example: history [Home, Game] empties to [], the back stack drops the game entry,
     * getTopFragment returns the home fragment, and setCurrentScreen pushes Home, leaving [Home].
     */
    public void popScreen(boolean notifySelected) {

        String previousScreen = screenHistory.pop();

        String newScreenName = null;
        if (screenHistory.size() > 0) newScreenName = screenHistory.pop();
        // The fragment being left learns where navigation goes before the back stack changes.
        if (getCurrentFragment() != null)
            if (newScreenName != null) getCurrentFragment().onNavigate(newScreenName);

        // The immediate pop runs the transaction now, so getTopFragment below already sees the
        // state after it.
        getSupportFragmentManager().popBackStackImmediate();
        // After the pop, the name and body visibility come from the fragment now on top, when
        // there is one. Otherwise the popped history name is kept, or "" (no screen) when the
        // history is empty, and the body is shown.
        BaseFragment newCurrentScreen = getTopFragment();
        if (newCurrentScreen != null) {
            newScreenName = newCurrentScreen.getScreenName();
            setBodyVisible(newCurrentScreen.isFullScreen());
        }
        else {
            if (newScreenName == null) newScreenName = "";
            setBodyVisible(true);
        }

        setCurrentScreen(newScreenName);
        // With notifySelected true, a fragment must remain on top after the pop, as
        // newCurrentScreen is used without a null check.
        if (notifySelected)
            newCurrentScreen.onSelected();

        // Runs last, once currentScreen holds the new name.
        updateNavSelection();
    }

    // the back key is handled in dispatchKeyEvent
    @Override
    public void onBackPressed() {
    }

    /**
     * Pushes on every call, even when the name equals the top entry, so the history grows by one
     * per opened screen.
     */
    public void setCurrentScreen(String value) {

        previousScreen = currentScreen;
        currentScreen = value;
        screenHistory.push(value);

    }

    /**
     * Indices 0 to 3 map to home, rating, shop and news; any other index does nothing.
     */
    public void openSectionByIndex(int sectionIndex) {

        switch (sectionIndex) {
            case 0:
                navigateTo("NavSections_Home_Fragment");
                break;
            case 1:
                navigateTo("NavSections_Rating_Fragment");
                break;
            case 2:
                navigateTo("NavSections_Shop_Fragment");
                break;
            case 3:
                navigateTo("NavSections_News_Fragment");
                break;
        }
    }

    /**
     * The fullScreen argument only decides whether a request for the screen already shown goes
     * ahead: true reopens it, false ignores it. The switch then sets it per screen, so callers
     * cannot change a screen's body visibility.
     */
    public void openScreen(Intent intent, String screenName, boolean fullScreen) {

        if (screenName == null) return;
        if (getCurrentScreenName().equals(screenName)) if (fullScreen == false) return;

        // The outgoing fragment hears the target name before the name is matched, so an unknown
        // name still reaches onNavigate but then opens nothing.
        if (getTopFragment() != null)
            getTopFragment().onNavigate(screenName);

        BaseFragment newFragment=null;

        switch(screenName){
            case "NavSections_Home_Fragment": {
                newFragment=new NavSectionsHomeFragment();
                fullScreen = true;
            }break;
            case "NavSections_Rating_Fragment": {
                newFragment=new RatingFragment();
                fullScreen = true;
            }break;
            case "NavSections_News_Fragment": {
                newFragment = new NewsFragment();
                fullScreen = true;
            }break;
            case "NavSections_Shop_Fragment": {
                newFragment=new ShopFragment();
                fullScreen = true;
            }break;
            case "GameScreen_Fragment": {
                newFragment=new GameFragment();
                fullScreen = false;
            }break;
            case "GameFinishScreenFragment": {
                newFragment=new GameFinishFragment();
                fullScreen = false;
            }break;
            case "PackViewScreen_Fragment": {
                newFragment=new PackScreen();
                fullScreen = false;
            }break;
            case "MessagesScreen_Fragment": {
                newFragment=new MessagesFragment();
                fullScreen = false;
            }break;
            case "UserSettingsFragment": {
                newFragment=new UserSettingsFragment();
                fullScreen = false;
            }break;
            // Starts a separate activity with request code 0; newFragment stays null, so history
            // and currentScreen stay unchanged.
            case "FirstAuthActivity": {
                startActivityForResult(new Intent(this, FirstAuthActivity.class), 0);
            }break;
        }

        if (newFragment != null) {
            // Must precede showFragment, which calls updateNavSelection for section screens, and
            // that reads currentScreen.
            setCurrentScreen(screenName);
            setBodyVisible(fullScreen);
            showFragment(intent, newFragment, screenName, fullScreen, false);
        }

    }

    /**
     * Gives the fragment its intent, flag, name and controller before committing. With
     * addToBackStack false, as openScreen passes, it still replaces the container and adds a
     * back-stack entry named after the tag, which getTopFragment relies on. With true, any
     * fragment under the same tag is removed first and the entry is unnamed.
     */
    public void showFragment(final Intent intent,
                             final BaseFragment fragment,
                             final String tag,
                             boolean fullScreen,
                             boolean addToBackStack) {

        fragment.setIntent(intent);
        fragment.setFullScreen(fullScreen);

        fragment.setScreenName(tag);
        fragment.setController(this);

        if (fullScreen == true)
            updateNavSelection();

        if (addToBackStack) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                Fragment fragmentCurrent = fragmentManager.findFragmentByTag(tag);

                if (fragmentCurrent != null) {
                    fragmentTransaction.remove(fragmentCurrent);
                }
                if (fragmentCurrent == null) {
                    fragmentTransaction.add(R.id.fragment_container, fragment, tag);
                } else {
                    fragmentTransaction.replace(R.id.fragment_container, fragment, tag);
                }

                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } catch (Exception ex) { ex.printStackTrace(); }

        } else {
            try {
                // Any exception here is printed and swallowed; by then openScreen has already
                // updated history and currentScreen, so they name a screen that was not shown.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment, tag)
                        .addToBackStack(tag).commit();
            } catch (Exception e) { e.printStackTrace(); }
        }

    }

    /**
     * The listener hears the new state before the banner animates. Timing: fade-in over 0 to 500
     * ms, fade-out starting 3000 ms after the call and ending near 3500 ms, then the banner is set
     * to GONE.
     */
    public void showConnectionStatus(boolean isConnected) {

        if (isConnected) {
            llNetConnection.setBackgroundResource(R.color.color_green);
            tvNetConnectionTextStatus.setText(getResources().getString(R.string.string_main_connection_online_title));

            if (connectionListener != null) connectionListener.onConnectionChanged(true);
        } else {
            llNetConnection.setBackgroundResource(R.color.color_red);
            tvNetConnectionTextStatus.setText(getResources().getString(R.string.string_main_connection_offline_title));

            if (connectionListener != null) connectionListener.onConnectionChanged(false);
        }

        llNetConnection.setVisibility(View.VISIBLE);
        llNetConnection.setAlpha(0f);
        llNetConnection.animate().alpha(1f).setDuration(500).start();

        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread, which the view calls here need anyway.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llNetConnection.animate().alpha(0f).setDuration(500).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        llNetConnection.setVisibility(View.GONE);
                    }
                }).start();
            }
        }, 3000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The current fragment gets the permission result after the activity's own handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getCurrentFragment() != null)
            getCurrentFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A key handler, when set, takes every key event. Back is passed to the fragment but still
     * reported as unhandled. Volume keys go to the fragment only on the game screen. Keys the
     * fragment does not take go on to the focused view; any event while no fragment is shown is
     * reported as unhandled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean res = false;
        if (getCurrentFragment() == null) {
            return false;
        }

        if (getKeyHandler() != null) {
            return getKeyHandler().onKeyEvent(event);
        }

        int keyCode = event.getKeyCode();
        int keyAction = event.getAction();

        if (keyAction == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (getCurrentFragment() != null)
                    getCurrentFragment().onBackKeyPressed();
                // The down event is returned without calling super, so the framework's default
                // key-down handling never sees it; what back does is left to the fragment.
                return false;
            }

            if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
                if (getCurrentFragment() != null) {
                    if (getCurrentFragment().getScreenName().equals("GameScreen_Fragment")) {
                        if (getCurrentFragment() != null) {
                            res = getCurrentFragment().onKeyEvent(event);
                        }
                    }
                }
            }

        }

        // Short-circuits: when the game fragment consumes a volume key, super is not called, so
        // the system volume is left alone; otherwise the event goes on to normal dispatch.
        return res || super.dispatchKeyEvent(event);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 to 3 select a social network whatever the request code; RESULT_OK (-1),
        // RESULT_CANCELED (0) and any other code go to both managers instead.
        if(resultCode == 1){
            SocialNetworkManager.getInstance().setNetwork(SocialNetwork.SOCIAL_NETWORK_FB, this, true);
        }else
        if(resultCode == 2){
            SocialNetworkManager.getInstance().setNetwork(SocialNetwork.SOCIAL_NETWORK_OK, this, true);
        }else
        if(resultCode == 3){
            SocialNetworkManager.getInstance().setNetwork(SocialNetwork.SOCIAL_NETWORK_VK, this, true);
        }else {
            ShopManager.getInstance().onActivityResult(requestCode, resultCode, data);
            SocialNetworkManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }

    }

    @Override
    public void onClick(View view) {

        // IDs pair with fields as bound in onCreate: nbvExplore is the shop button, nbvPayments
        // rating, nbvTransactions home and nbvQR news.
        switch (view.getId()) {

            case R.id.nbvExplore: {
                navigateTo("NavSections_Shop_Fragment");
            } break;

            case R.id.nbvPayments: {
                navigateTo("NavSections_Rating_Fragment");
            } break;

            case R.id.nbvTransactions: {
                navigateTo("NavSections_Home_Fragment");
            } break;

            case R.id.nbvQR: {
                navigateTo("NavSections_News_Fragment");
            } break;
        }

    }
}
