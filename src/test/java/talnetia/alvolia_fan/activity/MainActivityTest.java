/*
 * Robolectric tests of the app's main screen. Each test begins from reset singletons and a freshly
 * created MainActivity. They drive it by clicks, drawer menu items, key events and direct
 * navigateTo and goBack calls, and then read the screen name back from the activity and from the
 * static current fragment. Every action is followed by StandIn.settle, so queued main-looper work
 * and server answers land before anything is asserted.
 */
package talnetia.alvolia_fan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.views.NavButtonView;
import testing.StandIn;

/** The shell: start on the home screen, the bottom buttons, the drawer and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        StandIn.start();
        // StandIn.start runs first, so the activity is created against freshly nulled singletons
        // and with the base URL pointing at the local server. setup() then takes the activity
        // through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper for 300 ms of real time, so requests made during startup can be
        // answered before a test begins.
        StandIn.settle(300);
    }

    /**
     * Clicks one bottom button and checks that the activity's screen name and the static current
     * fragment both name the expected screen. It also checks that only the clicked button reports
     * itself selected.
     */
    private void open(int buttonId, String screen) {
        activity.findViewById(buttonId).performClick();
        StandIn.settle(200);
        assertEquals(screen, activity.getCurrentScreenName());
        assertEquals(screen, MainActivity.getCurrentFragment().getScreenName());
        // Covers all four bottom buttons, so a button that stays selected after another is clicked
        // fails the check.
        for (int id : new int[]{R.id.nbvTransactions, R.id.nbvPayments, R.id.nbvExplore, R.id.nbvQR})
            assertEquals(id == buttonId, ((NavButtonView) activity.findViewById(id)).getSelect());
    }

    @Test
    public void startsOnHomeAndEachBottomButtonOpensItsScreen() {
        assertEquals("NavSections_Home_Fragment", MainActivity.getCurrentFragment().getScreenName());
        // Each open starts from the screen the previous one left, and the last returns to home, so
        // the whole round trip is checked.
        open(R.id.nbvPayments, "NavSections_Rating_Fragment");
        open(R.id.nbvExplore, "NavSections_Shop_Fragment");
        open(R.id.nbvQR, "NavSections_News_Fragment");
        open(R.id.nbvTransactions, "NavSections_Home_Fragment");
    }

    @Test
    public void drawerMenuOpensSettingsAndBackReturns() {
        if (MainActivity.getKeyHandler() != null) MainActivity.getKeyHandler().dismiss(); // the server's welcome message
        activity.toggleDrawer();
        StandIn.settle(200);
        assertEquals(View.VISIBLE, activity.getDrawerLayout().getVisibility());
        ListView menu = activity.findViewById(R.id.options_list);
        // Position 6 of the drawer's adapter is expected to be the settings entry. getView builds
        // a row to pass as the clicked view, and the id given is also 6.
        menu.performItemClick(menu.getAdapter().getView(6, null, menu), 6, 6);
        StandIn.settle(200);
        assertEquals("UserSettingsFragment", activity.getCurrentScreenName());

        // Only ACTION_DOWN is sent. That alone must pop settings, return to home and reselect the
        // transactions button.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.settle(200);
        assertEquals("NavSections_Home_Fragment", activity.getCurrentScreenName());
        assertTrue(((NavButtonView) activity.findViewById(R.id.nbvTransactions)).getSelect());
    }

    @Test
    public void backFromSettingsAndThenFromHomeLeavesHomeOpenableAgain() {
        activity.navigateTo("UserSettingsFragment");
        StandIn.settle(200);
        activity.goBack();
        StandIn.settle(200);
        // The test only requires that this extra back press leaves the activity able to navigate
        // to home again.
        activity.goBack(); // nothing beneath home
        activity.navigateTo("NavSections_Home_Fragment");
        StandIn.settle(200);
        assertEquals("NavSections_Home_Fragment", MainActivity.getCurrentFragment().getScreenName());
    }

    @Test
    public void keysReachTheFocusedFieldOfAScreen() {
        if (MainActivity.getKeyHandler() != null) MainActivity.getKeyHandler().dismiss(); // the server's welcome message
        activity.navigateTo("MessagesScreen_Fragment");
        StandIn.settle(200);
        EditText input = activity.findViewById(R.id.etMess);
        input.requestFocus();
        // Both the down and the up event pass through the activity, yet exactly one "a" must reach
        // the focused field.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        assertEquals("a", input.getText().toString());
    }
}
