package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.vk.sdk.VKSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.adapters.ListItem;
import app.alvolia.UserManager;
import model.SocialNetwork;
import social.SocialNetworkManager;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import testing.StandIn;

/** The rating and news tabs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RatingNewsScreensTest {

    private MainActivity activity;

    @Before
    public void start() {
        StandIn.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle(500);
    }

    private ListView open(int button, int list) {
        activity.findViewById(button).performClick();
        StandIn.settle(1500);
        return activity.findViewById(list);
    }

    /** The list position of the player's rating row, or -1. */
    private int myRow(ListView list) {
        String me = String.valueOf(UserManager.getInstance().getUserObject().getUserId());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ListItem item = (ListItem) list.getAdapter().getItem(i);
            if (item.viewType == 0 && item.rating != null && me.equals(item.rating.getUserId())) return i;
        }
        return -1;
    }

    @Test
    public void ratingShowsThePlayersPlaceAfterASolvedSkanwordRaisedTheWeekScore() {
        // a solved skanword leaves its points as the unsynced week score
        activity.getDatabase().beginTransaction(t -> UserManager.getInstance().getUserObject().setWeekUserCurScore(40));
        ListView list = open(R.id.nbvPayments, R.id.rating_list);

        int row = myRow(list);
        assertTrue(row > 2);
        View view = list.getAdapter().getView(row, null, list);
        assertEquals(View.VISIBLE, view.findViewById(R.id.rating_my_back_sel).getVisibility());
        assertEquals("40 очков", ((TextView) view.findViewById(R.id.pointsLabel)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.placeLabel)).getText().toString().endsWith(" место"));
        assertEquals(40, UserManager.getInstance().getUserObject().getWeekUserScore());
        assertEquals(0, UserManager.getInstance().getUserObject().getWeekUserCurScore());
    }

    @Test
    public void findMeScrollsASignedInPlayerToTheirRow() throws Exception {
        VKSdk.setAccount("7001", "Ivan", "Petrov", "");
        SocialNetworkManager.getInstance().setNetwork(SocialNetwork.SOCIAL_NETWORK_VK, activity, true);
        StandIn.settle(1500);
        ListView list = open(R.id.nbvPayments, R.id.rating_list);
        list.layout(0, 0, 480, 300);

        activity.findViewById(R.id.btn_top_find_me).performClick();
        StandIn.settle(500);
        int row = myRow(list);
        assertTrue(row > 0);
        assertTrue(list.getFirstVisiblePosition() <= row && row <= list.getLastVisiblePosition());
    }

    @Test
    public void newsListsTheServersNewsAndAnIssuesActionOpensHome() {
        activity.findViewById(R.id.nbvPayments).performClick();
        ListView list = open(R.id.nbvQR, R.id.news_list);
        int issues = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ListItem item = (ListItem) list.getAdapter().getItem(i);
            if (item.viewType == 0 && "issues".equals(item.getNews().getAction())) issues = i;
        }
        assertTrue(issues > 0);
        View empty = list.getAdapter().getView(1, null, list);
        assertEquals("New packs every day", ((TextView) empty.findViewById(R.id.titleLabel)).getText().toString());
        // a recycled row of an item without action shows no button
        View recycled = list.getAdapter().getView(issues, null, list);
        assertEquals(View.GONE, list.getAdapter().getView(1, recycled, list).findViewById(R.id.actionButton).getVisibility());

        Button action = list.getAdapter().getView(issues, null, list).findViewById(R.id.actionButton);
        assertEquals(View.VISIBLE, action.getVisibility());
        action.performClick();
        StandIn.settle(300);
        assertEquals("NavSections_Home_Fragment", activity.getCurrentScreenName());
    }
}
