package game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.alvolia.UserManager;
import app.keyboard.DateUtils;
import talnetia.alvolia_fan.R;
import testing.StandIn;

/** Solving the last word: the finish screen, its figures and its way back to the pack. */
@RunWith(RobolectricTestRunner.class)
public class GameFinishTest extends GameScreens {

    @Test
    public void solvingTheLastWordShowsTimeAndHintsThenTheButtonLeadsBackToThePack() {
        UserManager.getInstance().getUserObject().setHints(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(1, 1);
        type("SUN");
        tap(1, 2);
        type("EA");
        tap(3, 2);
        type("OT");
        tap(2, 3);
        click(R.id.use_hint_button);
        StandIn.settle(300);
        assertEquals("GameFinishScreenFragment", activity.getCurrentScreenName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(DateUtils.formatTimeLeft(3), ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvUseHints)).getText().toString());

        activity.findViewById(R.id.newAlvoliaButton).performClick();
        StandIn.settle(300);
        assertEquals("PackViewScreen_Fragment", activity.getCurrentScreenName());
    }
}
