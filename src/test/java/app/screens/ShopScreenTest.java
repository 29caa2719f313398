/*
 * Each test starts the app, opens the shop tab and keeps its list. After each test the activity is
 * paused, stopped and destroyed. The list has one leading row and five pack rows at positions 1 to
 * 5, priced from PlayStore.querySkuDetails for the five SKUs. An empty product list shows the
 * empty image until a pause and resume refill it. A purchase adds hints only when PlayStore
 * approves it. The video button adds 3 hints once a video is ready.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import app.alvolia.UserManager;
import app.billing.ShopManager;
import billing.PlayStore;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import testing.StandIn;

/** The shop tab: the store's packs and prices, buying through the store, hints for a video. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreenTest {

    /**
     * The order matches the pack rows; substring(5) drops "hint.", so "hint.700" gives "700", the
     * start of that pack's name.
     */
    private static final String[] SKUS = {"hint.100", "hint.250", "hint.700", "hint.2000", "hint.5000"};
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ListView list;

    @Before
    public void start() {
        StandIn.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        StandIn.settle(500);
        activity.findViewById(R.id.nbvExplore).performClick();
        StandIn.settle(300);
        list = activity.findViewById(R.id.lvShopList);
    }

    @After
    public void stop() {
        controller.pause().stop().destroy(); // ends the shop's ad-check timer with the screen
    }

    private int hints() {
        return UserManager.getInstance().getUserObject().getHints();
    }

    private Button buy(int pack) {
        // pack + 1 skips the leading row, so pack 0 is position 1 and SKU "hint.100".
        return list.getAdapter().getView(pack + 1, null, list).findViewById(R.id.buyButton);
    }

    @Test
    public void listsTheFivePacksWithTheStoresPrices() {
        Map<String, String> prices = PlayStore.querySkuDetails(Arrays.asList(SKUS));
        // Six rows: the leading row plus five packs.
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(prices.get(SKUS[i]), buy(i).getText().toString());
            TextView name = list.getAdapter().getView(i + 1, null, list).findViewById(R.id.itemNameLabel);
            assertTrue(name.getText().toString().startsWith(SKUS[i].substring(5)));
        }
    }

    @Test
    public void pricesThatComeLateReplaceTheEmptyImageWithThePacks() {
        // With products cleared, the reopened shop has nothing to list.
        ShopManager.getInstance().products.clear();   // the store has not answered yet
        // Switching to another tab and back builds the shop screen again from the empty product
        // list.
        activity.findViewById(R.id.nbvTransactions).performClick();
        activity.findViewById(R.id.nbvExplore).performClick();
        StandIn.settle(300);
        View shop = MainActivity.getCurrentFragment().getView();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ivEmptyList).getVisibility());

        // In this test the products return on resume. The empty image then hides and six rows show
        // on the same screen.
        controller.pause().resume();   // the store answers
        assertEquals(View.GONE, shop.findViewById(R.id.ivEmptyList).getVisibility());
        assertEquals(6, ((ListView) shop.findViewById(R.id.lvShopList)).getAdapter().getCount());
    }

    @Test
    public void anUnpaidPurchaseAddsNoHints() {
        int before = hints();
        // With no approveNextPurchase, the purchase is not paid and the hint count is unchanged.
        buy(1).performClick();
        StandIn.settle(200);
        assertEquals(before, hints());
    }

    @Test
    public void aPaidPurchaseAddsThePacksHints() {
        int before = hints();
        // Approving "hint.700" before clicking pack 2, whose SKU it is, makes the purchase paid,
        // and hints rise by 700.
        PlayStore.approveNextPurchase("hint.700");
        buy(2).performClick();
        StandIn.settle(200);
        assertEquals(before + 700, hints());
    }

    @Test
    public void theVideoButtonAddsThreeHintsWhenAVideoIsReady() {
        // Looked up on the activity rather than in a list row, this finds the first buyButton in
        // the hierarchy, the video button.
        Button video = activity.findViewById(R.id.buyButton);
        // Eight seconds of main-looper time let the rewarded video's delayed load run, and the
        // settle lets the button update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        StandIn.settle(1500);
        assertTrue(video.isEnabled());
        // Enabled and fully opaque mark the button as ready, and one click adds 3 hints.
        assertEquals(1f, video.getAlpha(), 0f);
        int before = hints();
        video.performClick();
        StandIn.settle(200);
        assertEquals(before + 3, hints());
    }
}
