/*
 * Each test starts the app on the home screen through HomeFlow.start and drives it with HomeFlow's
 * row and list helpers. The first run logs in and lists sets 11 and 12, or sets 1 and 2 under the
 * ru locale, where they sit below separate timer and header rows. A download shows its bar at once
 * and ends with progress text and stored files. The started and finished tabs filter by saved
 * progress. The English local pack lists 80 sets, rebuilds on refresh and leaves a failed download
 * retryable.
 */
package app.home;

import static app.home.HomeFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.alvolia.SkanwordSetManager;
import auth.AuthManager;
import download.FileUtils;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.db.DBMainData;
import talnetia.alvolia_fan.db.TSkanword;
import talnetia.alvolia_fan.modules.skanword.Skanword;
import talnetia.alvolia_fan.views.TabExplorerView;
import testing.StandIn;

/** The home screen: sign-up and set list, downloads, the progress tabs and the local language packs. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = HomeFlow.start();
    }

    @Test
    public void firstRunRegistersThePlayerAndListsTheServersSets() {
        assertTrue(AuthManager.getInstance().isLoggedIn());
        // In the default locale the list holds sets 11 and 12 in that order, and neither is
        // downloaded yet, so set 11 offers its download button.
        assertEquals(Arrays.asList(11, 12), ids());
        assertEquals(View.VISIBLE, setRow(11).findViewById(R.id.downloadButton).getVisibility());
    }

    @Test
    @Config(qualifiers = "ru")
    public void setsOneAndTwoGetRowsOfTheirOwn() {
        assertEquals(Arrays.asList(1, 2), ids());
        // The adapter returns cached rows, so distinct objects mean set 1's row is not at position
        // 1; likewise set 2's row is not at position 2.
        assertNotSame(row(1), setRow(1));   // the timer row
        assertNotSame(row(2), setRow(2));   // the sets header
        assertEquals(View.VISIBLE, setRow(2).findViewById(R.id.downloadButton).getVisibility());
    }

    @Test
    public void aStartedDownloadShowsItsProgressBarAtOnce() {
        View row = setRow(11);
        row.findViewById(R.id.body_LoadPack).performClick();
        // No settle runs between the click and this check, so the bar must be shown synchronously
        // by the click itself.
        assertEquals(View.VISIBLE, row.findViewById(R.id.progressBar).getVisibility());
        assertTrue(row.findViewById(R.id.tvPackTitle).isShown());
    }

    @Test
    public void downloadedSetShowsItsProgressText() {
        // Before downloading, the row shows setLabelPrepare rather than progress text.
        assertTrue(setRow(11).findViewById(R.id.setLabelPrepare).isShown());
        download(11);
        View row = setRow(11);   // the same cached row, not reloaded
        assertTrue(row.findViewById(R.id.tvPackTitle).isShown());
        assertTrue(row.findViewById(R.id.setProgress).isShown());
        assertEquals(View.VISIBLE, row.findViewById(R.id.arrowIcon).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.progressBar).getVisibility());
        // Both skanwords of set 11 count as new right after download, giving "New 2 of 2".
        assertEquals("New 2 of 2", ((TextView) row.findViewById(R.id.setProgress)).getText().toString());
        // getMediaPath("11.zip") names a directory whose entries show the download was stored on
        // disk.
        assertTrue(new File(FileUtils.getMediaPath("11.zip")).list().length > 0);
    }

    @Test
    public void startedAndFinishedTabsListSkanwordsByProgress() {
        download(11);
        DBMainData db = activity.getDatabase();
        final TSkanword table = db.getTSkanword();
        final List<Skanword> skanwords = table.getSkanwordsForListType(11);
        // One transaction marks the first skanword started and the second finished, then writes
        // each skanword's progress.
        db.executeTransaction(new DBMainData.OnDBTransactionCompile() {
            @Override
            public void compile(Object ref) {
                skanwords.get(0).setStarted(true);
                skanwords.get(1).setFinished(true);
                for (Skanword sk : skanwords) table.updateSkanwordProgress(sk);
            }
        });
        open(11);   // the pack screen counts the progress of the set
        // Going back returns to the home screen, whose tab explorer is read next.
        view(R.id.btn_top_back).performClick();
        StandIn.settle(300);

        TabExplorerView tabs = (TabExplorerView) view(R.id.llBodyTabExplorer);
        // Tab child 1 is the started list and child 2 the finished one; each must show exactly the
        // skanword marked for it.
        tabs.getChildAt(1).performClick();
        StandIn.settle(800);
        assertEquals(Collections.singletonList(skanwords.get(0).getId()), ids());
        tabs.getChildAt(2).performClick();
        StandIn.settle(800);
        assertEquals(Collections.singletonList(skanwords.get(1).getId()), ids());
    }

    @Test
    public void localLanguageListsItsSetsAndOneOpens() {
        // Choosing EN in the local banner's language menu switches the home list to the English
        // local pack.
        view(R.id.llLocalBannerLangIcon).performClick();
        view(R.id.bodyLocalBannerMenuLangEN).performClick();
        StandIn.settle(2000);
        List<Integer> ids = ids();
        // Eighty sets, the first being 10801, and set 10801's first file already sits under
        // files/en/10801 before any download.
        assertEquals(80, ids.size());
        assertEquals(10801, (int) ids.get(0));
        assertTrue(new File(activity.getFilesDir(), "en/10801/1.json").exists());

        download(10801);
        open(10801);
        assertEquals("PackViewScreen_Fragment", activity.getCurrentScreenName());
        // After download and open, the pack screen lists the set's two skanwords.
        assertEquals(2, ids().size());
    }

    @Test
    public void pullingToRefreshRebuildsTheLocalSets() throws Exception {
        view(R.id.llLocalBannerLangIcon).performClick();
        view(R.id.bodyLocalBannerMenuLangEN).performClick();
        StandIn.settle(2000);
        Object shown = AppState.getInstance().getCurrentSetsList();

        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // on it runs the refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.srlSwipeAndLoad))).onRefresh();
        StandIn.settle(2000);
        // A different list object that still holds 80 sets shows the list was rebuilt rather than
        // kept.
        assertNotSame(shown, AppState.getInstance().getCurrentSetsList());
        assertEquals(80, ids().size());
    }

    @Test
    public void failedDownloadLeavesTheRowRetryable() {
        view(R.id.llLocalBannerLangIcon).performClick();
        view(R.id.bodyLocalBannerMenuLangEN).performClick();
        StandIn.settle(2000);

        download(10805);   // the language pack has no such set
        View row = setRow(10805);
        assertEquals(View.VISIBLE, row.findViewById(R.id.downloadButton).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.progressBar).getVisibility());
        // The set info comes from the adapter item, not the view, to confirm SkanwordSetManager
        // holds no loaded set for it.
        assertFalse(SkanwordSetManager.getInstance().isLoaded(((app.adapters.ListItem) adapter().getItem(position(10805))).setInfo));

        // A second click shows the bar again, so a failed attempt does not block a retry.
        row.findViewById(R.id.body_LoadPack).performClick();
        assertEquals(View.VISIBLE, setRow(10805).findViewById(R.id.progressBar).getVisibility());
    }
}
