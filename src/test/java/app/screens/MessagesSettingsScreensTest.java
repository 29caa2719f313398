/*
 * The test server and MainActivity are started before each test. The server is kept to inspect
 * received messages, and the controller to recreate the activity. Screens are reached with
 * navigateTo. A two-letter message is refused and stays in the input, while a longer one reaches
 * the server, adds one chat row and clears the input. Choosing rbTheme3 applies and saves DARK,
 * which survives recreation. Toggling only-Wi-Fi is saved on back, and the notifications box
 * writes the opposite value to "user_notifications" at once.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import app.alvolia.SettingsPrefs;
import server.StandInServer;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.managers.theme.CheckBoxEx;
import talnetia.alvolia_fan.managers.theme.ThemeManager;
import talnetia.alvolia_fan.modules.OptionsData;
import testing.StandIn;

/** The feedback chat and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class MessagesSettingsScreensTest {

    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // The server returned by StandIn.start keeps the messages it receives, read through
        // server.messages.
        server = StandIn.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        StandIn.settle(500);
    }

    private void open(String screen) {
        activity.navigateTo(screen);
        StandIn.settle(300);
    }

    @Test
    public void aSentMessageReachesTheServerAndShowsAndAShortOneIsRefused() {
        open("MessagesScreen_Fragment");
        EditText input = activity.findViewById(R.id.etMess);
        ListView chat = activity.findViewById(R.id.lvChatList);
        // Both counts are taken first, so later checks are relative to whatever the chat and
        // server already held.
        int sent = server.messages.size(), shown = chat.getAdapter().getCount();

        input.setText("ok");
        activity.findViewById(R.id.ivSendMess).performClick();
        StandIn.settle(1000);
        // "ok" is too short: nothing reaches the server and the text stays in the input.
        assertEquals(sent, server.messages.size());
        assertEquals("ok", input.getText().toString());

        input.setText("The clue in row 3 is wrong");
        activity.findViewById(R.id.ivSendMess).performClick();
        StandIn.settle(1500);
        // The newest message the server holds is the one just sent, with its text under the "mess"
        // key.
        Map<String, String> message = server.messages.get(server.messages.size() - 1);
        assertEquals("The clue in row 3 is wrong", message.get("mess"));
        assertEquals(shown + 1, chat.getAdapter().getCount());
        // Index shown is one past the earlier rows, so it is the new row.
        TextView last = chat.getAdapter().getView(shown, null, chat).findViewById(R.id.tvToMess);
        assertEquals("The clue in row 3 is wrong", last.getText().toString());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void theDarkThemeIsAppliedAndKeptAfterTheActivityIsRecreated() {
        open("UserSettingsFragment");
        activity.findViewById(R.id.rbTheme3).performClick();
        StandIn.settle(200);
        assertEquals(ThemeManager.ThemeMode.DARK, ThemeManager.getInstance().getThemeMode());
        // OptionsData reads the saved mode, so DARK is persisted and not only held in
        // ThemeManager.
        assertEquals(ThemeManager.ThemeMode.DARK, new OptionsData().isTheme());

        // recreate tears down and rebuilds the activity, and the mode must still be DARK
        // afterwards.
        controller.recreate();
        StandIn.settle(500);
        assertEquals(ThemeManager.ThemeMode.DARK, ThemeManager.getInstance().getThemeMode());
    }

    @Test
    public void aToggledOptionIsSavedOnBack() {
        open("UserSettingsFragment");
        CheckBoxEx onlyWifi = activity.findViewById(R.id.chOnlyWifi);
        // The toggle is relative to the current state, so the test holds whatever the default is.
        boolean was = onlyWifi.isChecked();
        onlyWifi.toggle();
        activity.findViewById(R.id.btn_top_back).performClick();
        StandIn.settle(200);
        // The default passed is the old value, so only a saved value makes this pass.
        assertEquals(!was, SettingsPrefs.getBoolean("od_onlyWifi", was));

        open("UserSettingsFragment");
        CheckBoxEx notifications = activity.findViewById(R.id.chDisabledNotificationsSounds);
        // Checking the disabled box sets user_notifications false and unchecking sets it true,
        // with no back press. Each default is the opposite of the expected value.
        notifications.setChecked(true);
        assertFalse(SettingsPrefs.getBoolean("user_notifications", true));
        notifications.setChecked(false);
        assertTrue(SettingsPrefs.getBoolean("user_notifications", false));
    }
}
