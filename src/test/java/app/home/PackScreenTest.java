/*
 * Each test starts the app and downloads set 11, then opens it through HomeFlow. The pack lists
 * skanwords 202 and 201 under a title ending "Pack 1". Once the set's skanwords are finished, a
 * bonus row pays 5 hints a single time. A skanword row opens the game screen with that skanword
 * held by GameSession. The last row, once confirmed, deletes the set's database rows and media
 * files.
 */
package app.home;

import static app.home.HomeFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.alvolia.UserManager;
import app.keyboard2.GameSession;
import download.FileUtils;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.db.DBMainData;
import talnetia.alvolia_fan.db.TSkanword;
import talnetia.alvolia_fan.modules.skanword.Skanword;
import testing.StandIn;

/** The pack screen of a downloaded set: its skanwords, the finish bonuses, opening one, deleting the set. */
@RunWith(RobolectricTestRunner.class)
public class PackScreenTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = HomeFlow.start();
        // Every test needs set 11 stored in the database and on disk before it is opened.
        download(11);
    }

    @Test
    public void openingTheSetListsItsSkanwords() {
        open(11);
        assertEquals("PackViewScreen_Fragment", activity.getCurrentScreenName());
        // The order is 202 then 201, not ascending id order.
        assertEquals(Arrays.asList(202, 201), ids());
        assertTrue(((TextView) view(R.id.text_top_menu)).getText().toString().endsWith("Pack 1"));
    }

    @Test
    public void bonusRowGivesItsHintsOnce() {
        DBMainData db = activity.getDatabase();
        final TSkanword table = db.getTSkanword();
        final List<Skanword> skanwords = table.getSkanwordsForListType(11);
        db.executeTransaction(new DBMainData.OnDBTransactionCompile() {
            @Override
            public void compile(Object ref) {
                for (Skanword sk : skanwords) {
                    sk.setFinished(true);
                    table.updateSkanwordProgress(sk);
                }
                // The id is changed after progress was written, so the original row stays finished
                // while insertRow adds a finished copy under the new id.
                skanwords.get(0).id = 299;   // a third finished skanword of the set
                table.insertRow(skanwords.get(0));
            }
        });
        open(11);
        int hints = UserManager.getInstance().getUserObject().getHints();
        View bonus = row(4);
        assertEquals(View.VISIBLE, bonus.findViewById(R.id.receiveBonusHint).getVisibility());

        bonus.findViewById(R.id.receiveBonusHint).performClick();
        StandIn.settle(200);
        // The claim adds exactly 5 hints. Afterwards the button is gone and the finished box
        // shows, so the bonus cannot be claimed a second time.
        assertEquals(hints + 5, UserManager.getInstance().getUserObject().getHints());
        assertEquals(View.GONE, row(4).findViewById(R.id.receiveBonusHint).getVisibility());
        assertEquals(View.VISIBLE, row(4).findViewById(R.id.imFinishBoxScanwords).getVisibility());
    }

    @Test
    public void openingASkanwordReachesTheGameWithIt() {
        open(11);
        // The row is found by skanword id, since rows are not in id order.
        row(position(201)).findViewById(R.id.item_alvolia).performClick();
        StandIn.settle(500);
        assertEquals("GameScreen_Fragment", activity.getCurrentScreenName());
        assertEquals(201, GameSession.getInstance().getSkanword().getId());
    }

    @Test
    public void deleteRowRemovesTheSetAndItsFiles() {
        open(11);
        // The last row of the pack list is the delete row; clicking it opens a confirmation
        // dialog.
        row(adapter().getCount() - 1).performClick();
        StandIn.settle(200);
        ViewGroup dialogs = activity.findViewById(R.id.llDialogConteiner);
        // The newest child of the dialog container is that confirmation, and its positive button
        // confirms the delete.
        dialogs.getChildAt(dialogs.getChildCount() - 1).findViewById(R.id.btn_positive).performClick();
        StandIn.settle(200);
        // The set info, the skanword rows and the set's media directory must all be empty after
        // the delete.
        assertNull(activity.getDatabase().getTSkanwordsSetInfo().getItem(11));
        assertTrue(activity.getDatabase().getTSkanword().getSkanwordsForListType(11).isEmpty());
        assertEquals(0, new File(FileUtils.getMediaPath("11.zip")).list().length);
    }
}
