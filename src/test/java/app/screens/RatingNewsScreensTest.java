/*
 * The test server is started and InfoSync's updated flag is cleared before MainActivity launches.
 * Each test opens a bottom tab and reads its ListView. The rating test signs the player in through
 * VK, finds their row below the visible part of the list, and checks that find-me scrolls it into
 * view. The news test collects titles and checks that the server's last news leads. It also checks
 * that a row reused for news without an action hides its button, and that an "issues" action
 * returns to home.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapters.ListItem;
import app.alvolia.UserManager;
import app.home.InfoSync;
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
        InfoSync.getInstance().setUpdated(false); // as in a new process: no info cached by an earlier test
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle(500);
    }

    private ListView open(int button, int list) {
        activity.findViewById(button).performClick();
        // The long settle lets the tab's list fill before the ListView is returned.
        StandIn.settle(1500);
        return activity.findViewById(list);
    }

    /** The list position of the player's rating row, or -1. */
    public static int myRow(ListView list) {
        // The numeric id is turned into text to compare with the rating's id string.
        String me = String.valueOf(UserManager.getInstance().getUserObject().getUserId());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ListItem item = (ListItem) list.getAdapter().getItem(i);
            if (item.viewType == 0 && item.rating != null && me.equals(item.rating.getUserId())) return i;
        }
        return -1;
    }

    @Test
    public void findMeScrollsASignedInPlayerToTheirRow() throws Exception {
        // the installed app is signed, as the VK SDK checks
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[]{new Signature("0a0b")};
        // The account is set first, then setNetwork with the activity signs the player in through
        // VK.
        VKSdk.setAccount("7001", "Ivan", "Petrov", "");
        SocialNetworkManager.getInstance().setNetwork(SocialNetwork.SOCIAL_NETWORK_VK, activity, true);
        StandIn.settle(1500);
        ListView list = open(R.id.nbvPayments, R.id.rating_list);
        int row = myRow(list);
        // The row starts below the last visible position, so reaching it needs a scroll.
        assertTrue(row > list.getLastVisiblePosition());

        activity.findViewById(R.id.btn_top_find_me).performClick();
        // One second of main-looper time lets the scroll run before the visible range is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(list.getFirstVisiblePosition() <= row && row <= list.getLastVisiblePosition());
    }

    @Test
    public void newsListsTheServersNewsAndAnIssuesActionOpensHome() {
        ListView list = open(R.id.nbvQR, R.id.news_list);
        List<String> titles = new ArrayList<>();
        int issues = -1, plain = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ListItem item = (ListItem) list.getAdapter().getItem(i);
            // Only view type 0 rows are news, so titles keep the news order and skip other rows.
            if (item.viewType != 0) continue;
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.titleLabel)).getText().toString());
            if ("issues".equals(item.getNews().getAction())) issues = i;
            // An empty action marks plain news; if there are several, the last one found is used.
            if ("".equals(item.getNews().getAction())) plain = i;
        }
        assertTrue(titles.containsAll(Arrays.asList("New packs every day", "Weekly rating", "Yesterday's packs", "Hints in the shop")));
        assertEquals("the server's last news comes first", "Hints in the shop", titles.get(0));
        // a row reused for news without an action shows no button
        View reused = list.getAdapter().getView(issues, null, list);
        // The issues row's view is passed as convertView for the plain row, so the adapter must
        // hide the button the reused view showed.
        assertEquals(View.GONE, list.getAdapter().getView(plain, reused, list).findViewById(R.id.actionButton).getVisibility());

        // A fresh view for the issues row shows the button, and clicking it must land on the home
        // screen.
        Button action = list.getAdapter().getView(issues, null, list).findViewById(R.id.actionButton);
        assertEquals(View.VISIBLE, action.getVisibility());
        action.performClick();
        StandIn.settle(300);
        assertEquals("NavSections_Home_Fragment", activity.getCurrentScreenName());
    }
}
