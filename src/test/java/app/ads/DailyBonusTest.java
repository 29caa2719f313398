/*
 * Before each test, MainActivity is started against the test server and the home list's
 * everyButton is awaited. The looper then idles past the rewarded video's delayed load, and the
 * daily bonus dialog is opened. The first scratch reveals the day's win, and taking it adds those
 * hints to the user. A second scratch shows another variant and uses up the ready video. Closing
 * and reopening keeps the revealed card and offers take. Any dialog still open is closed after
 * each test.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.alvolia.UserManager;
import app.dialogs.HintsBonusDialog;
import app.home.AppState;
import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import testing.StandIn;

/** The daily hints bonus from the home list: free first scratch, a video for each further one, taking the hints. */
@RunWith(RobolectricTestRunner.class)
public class DailyBonusTest {

    private MainActivity activity;

    @Before
    public void start() {
        StandIn.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home list offers the bonus once the start-up login and list are in
        for (int i = 0; i < 100 && (activity.findViewById(R.id.everyButton) == null || !activity.findViewById(R.id.everyButton).isShown()); i++)
            StandIn.settle(100);
        // the rewarded video's delayed load
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // The dialog is opened only after the eight-second idle, so the video loaded on start-up
        // is already in place when scratching begins.
        open();
    }

    @After
    public void close() {
        // dialog() needs scratch_1 to exist, so the close click runs only while HintsBonusDialog
        // reports a dialog showing.
        if (HintsBonusDialog.isDialogShowing()) dialog().findViewById(R.id.ivClose).performClick();
    }

    private void open() {
        activity.findViewById(R.id.everyButton).performClick();
        StandIn.settle(300);
    }

    /** The bonus dialog among the dialogs shown (the server's welcome message may be one). */
    private View dialog() {
        // Starts at scratch_1 and climbs parents until it reaches the direct child of
        // llDialogConteiner. This keeps lookups inside the bonus dialog even when another dialog
        // sits beside it.
        View container = activity.findViewById(R.id.llDialogConteiner), view = container.findViewById(R.id.scratch_1);
        while (view.getParent() != container) view = (View) view.getParent();
        return view;
    }

    private String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    @Test
    public void theFirstScratchShowsTheWinAndTakingAddsItsHints() {
        int before = UserManager.getInstance().getUserObject().getHints();
        dialog().findViewById(R.id.scratch_1).performClick();
        // textHints1 must hold a plain integer; parseInt fails the test on any other text.
        int win = Integer.parseInt(text(R.id.textHints1));
        // The revealed number equals getWin() of the day's bonus kept in AppState.
        assertEquals(AppState.getInstance().getDailyBonus().getWin(), win);
        dialog().findViewById(R.id.btn_positive).performClick();
        // The longer settle gives the take step time to finish before the hint count is read
        // again.
        StandIn.settle(1500);
        assertEquals(before + win, UserManager.getInstance().getUserObject().getHints());
    }

    @Test
    public void aSecondScratchPlaysTheVideoAndRevealsAnotherVariant() {
        dialog().findViewById(R.id.scratch_1).performClick();
        // scratch_3 after scratch_1 is a further scratch, the kind that needs a video.
        dialog().findViewById(R.id.scratch_3).performClick();
        // The third card shows the bonus's other variant at index 1.
        assertEquals(String.valueOf(AppState.getInstance().getDailyBonus().getOtherVariant(1)), text(R.id.textHints3));
        // With no rewarded video ready afterwards, the prepared one was used for this scratch.
        assertFalse(AppMain.getAdManager().isRewardReady(activity));
    }

    @Test
    public void reopeningKeepsTheScratchedCardAndOffersTake() {
        dialog().findViewById(R.id.scratch_2).performClick();
        String win = text(R.id.textHints2);
        // The card text is read before closing. After reopening through everyButton it must match,
        // and the positive button must read take.
        dialog().findViewById(R.id.ivClose).performClick();
        StandIn.settle(300);
        open();
        assertEquals(win, text(R.id.textHints2));
        assertEquals(activity.getString(R.string.string_HintsBonusEveryDayDialog_btn_title_take), text(R.id.btn_positive));
    }
}
