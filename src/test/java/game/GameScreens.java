package game;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;

import app.adapters.ListItem;
import app.home.AppState;
import app.home.sections.NavSectionsHomeFragment;
import app.keyboard2.GameSession;
import board.SkanwordBoard;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.modules.SkanwordsSetInfo;
import talnetia.alvolia_fan.views.game.a_2;
import testing.StandIn;

/**
 * Opens skanword 101 of the stand-in's set 1 from MainActivity through the home and pack screens.
 * Its grid: row 1 КОТ, row 3 ТИК, column 1 КИТ, column 3 ТОК (ids 1 to 4); (2,2) is an empty block.
 */
public abstract class GameScreens {
    protected MainActivity activity;
    protected GameFragment game;
    protected SkanwordBoard board;

    @Before
    public void openGame() {
        StandIn.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle(500);
        NavSectionsHomeFragment home = (NavSectionsHomeFragment) MainActivity.getCurrentFragment();
        home.downloadSet(set(), null);
        StandIn.settle(1500);
        home.openSetItem(set());
        StandIn.settle(300);
        openSkanword();
    }

    private SkanwordsSetInfo set() {
        return AppState.getInstance().getCurrentSetsList().getSetsList(1);
    }

    /** Clicks the row of skanword 101 on the pack screen. */
    protected void openSkanword() {
        ListView rows = packRows();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            ListItem item = (ListItem) rows.getAdapter().getItem(i);
            if (item.skanword != null && item.skanword.getId() == 101)
                rows.getAdapter().getView(i, null, rows).findViewById(R.id.item_alvolia).performClick();
        }
        StandIn.settle(300);
        game = (GameFragment) MainActivity.getCurrentFragment();
        board = GameSession.getInstance().getHelper();
    }

    protected ListView packRows() {
        return MainActivity.getCurrentFragment().getView().findViewById(R.id.lvList);
    }

    protected void tap(int x, int y) {
        a_2 view = game.getGameField();
        float size = (int) (30 * view.getScale()), px = (x + 0.5f) * size, py = (y + 0.5f) * size;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, px, py, 0));
    }

    /** Presses the keys of the on-screen keyboard. */
    protected void type(String letters) {
        for (char c : letters.toCharArray())
            for (int row : new int[]{R.id.page_key1, R.id.page_key2, R.id.page_key3})
                for (View key : children(activity.findViewById(row)))
                    if (((TextView) key).getText().toString().equals(String.valueOf(c))) key.performClick();
    }

    protected static View[] children(ViewGroup group) {
        View[] views = new View[group.getChildCount()];
        for (int i = 0; i < views.length; i++) views[i] = group.getChildAt(i);
        return views;
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        StandIn.settle(100);
    }

    protected String letters(int x, int y, int dx, int dy, int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(board.getCell(x + i * dx, y + i * dy).getLetter());
        return s.toString();
    }

    protected int selectedId() {
        return board.getSelectedQuestion() == null ? -1 : board.getSelectedQuestion().getId();
    }
}
