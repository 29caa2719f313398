/*
 * Plays skanword 201 to the end from the state GameScreens opens, then follows the finish screen
 * back to the pack screen and on to the rating. Three typed words and one hint fill the grid: SUN,
 * then EA and OT complete SEA and NOT, and the hint opens the last empty cell (2,3). The elapsed
 * time, the hints used and the points earned are checked on the finish screen. The rating is then
 * checked both for showing the points and for clearing the user's unsynced week score.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.alvolia.UserManager;
import app.keyboard.DateUtils;
import app.screens.RatingNewsScreensTest;
import talnetia.alvolia_fan.R;
import testing.StandIn;

/** Solving the last word: the finish screen, its figures, the points it earns and its way back to the pack. */
@RunWith(RobolectricTestRunner.class)
public class GameFinishTest extends GameScreens {

    @Test
    public void solvingTheLastWordShowsTimeHintsAndPointsThenTheButtonLeadsBackToThePackAndRatingCountsThePoints() {
        // Three hints leave enough for the one hint used at the end, and the finish screen must
        // report exactly that one.
        UserManager.getInstance().getUserObject().setHints(3);
        // Three seconds pass before the first letter, and that is the time the finish screen is
        // expected to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(1, 1);
        type("SUN");
        tap(1, 2);
        type("EA");
        tap(3, 2);
        type("OT");
        tap(2, 3);
        // The hint fills the R of ART at (2,3), the only cell still empty, and this completes the
        // grid.
        click(R.id.use_hint_button);
        StandIn.settle(300);
        assertEquals("GameFinishScreenFragment", activity.getCurrentScreenName());
        // Two more seconds pass after the finish, but the shown time stays at three, so the clock
        // must stop when the skanword is solved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(DateUtils.formatTimeLeft(3), ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvUseHints)).getText().toString());
        // skanword 201 is of level 2
        TextView weekScore = activity.findViewById(R.id.body_conteiner_finish).findViewById(R.id.txt_myweekscore);
        // The "(+2)" suffix is the number of points the finish adds to the week score.
        assertTrue(weekScore.getText().toString().endsWith("(+2)"));

        activity.findViewById(R.id.newAlvoliaButton).performClick();
        StandIn.settle(300);
        assertEquals("PackViewScreen_Fragment", activity.getCurrentScreenName());

        // the rating syncs the points: the player's row shows them and none stay unsynced
        activity.findViewById(R.id.nbvPayments).performClick();
        StandIn.settle(1500);
        ListView list = activity.findViewById(R.id.rating_list);
        int position = RatingNewsScreensTest.myRow(list);
        // The player's row is expected after the first three positions of the list.
        assertTrue(position > 2);
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rating_my_back_sel).getVisibility());
        assertEquals("2 points", ((TextView) row.findViewById(R.id.pointsLabel)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.placeLabel)).getText().toString().endsWith(" place"));
        assertEquals(0, UserManager.getInstance().getUserObject().getWeekUserCurScore());
    }
}
