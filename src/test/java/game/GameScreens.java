package game;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;

import app.adapters.ListItem;
import app.keyboard2.GameSession;
import board.SkanwordBoard;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.views.game.BoardView;
import testing.StandIn;

/**
 * Opens skanword 201 of the stand-in's set 11 from MainActivity through the home and pack screens.
 * Its grid: row 1 SUN, row 3 ART, column 1 SEA, column 3 NOT (question ids 1 to 4); (2,2) is a block.
 */
public abstract class GameScreens {
    protected MainActivity activity;
    /**
     * game and board are set again by openSkanword, so they always refer to the skanword screen
     * opened last.
     */
    protected GameFragment game;
    protected SkanwordBoard board;

    @Before
    public void openGame() {
        StandIn.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle(1500);
        // Set 11 is downloaded first and only then opened; its pack screen must be showing before
        // openSkanword looks for row 201.
        row(11).findViewById(R.id.body_LoadPack).performClick();
        StandIn.settle(1500);
        row(11).findViewById(R.id.llBodyItem).performClick();
        StandIn.settle(500);
        openSkanword();
    }

    /** The row of a set (home screen) or a skanword (pack screen). */
    protected View row(int id) {
        ListView rows = listRows();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            ListItem item = (ListItem) rows.getAdapter().getItem(i);
            // A row matches if either its set or its skanword has the id (&& binds before ||);
            // getView with no recycled view builds a fresh row wired to the adapter, so clicks on
            // it act as on screen.
            if (item.setInfo != null && item.setInfo.getId() == id || item.skanword != null && item.skanword.getId() == id)
                return rows.getAdapter().getView(i, null, rows);
        }
        // A missing id fails the test and names that id.
        throw new AssertionError("no row " + id);
    }

    /** Clicks the row of skanword 201 on the pack screen. */
    protected void openSkanword() {
        row(201).findViewById(R.id.item_alvolia).performClick();
        StandIn.settle(500);
        // The cast fails if the click did not lead to the game screen.
        game = (GameFragment) MainActivity.getCurrentFragment();
        board = GameSession.getInstance().getBoard();
        // A first frame lays out and draws the board, which the taps and cell images rely on.
        frame();
    }

    protected ListView listRows() {
        return MainActivity.getCurrentFragment().getView().findViewById(R.id.lvList);
    }

    protected void tap(int x, int y) {
        BoardView view = game.getGameField();
        // Cell size is (int)(30 × scale), and the tap hits the cell centre; at scale 2, cell (1,3)
        // is tapped at (90, 210).
        float size = (int) (30 * view.getScale()), px = (x + 0.5f) * size, py = (y + 0.5f) * size;
        long t = SystemClock.uptimeMillis();
        // Down and up are sent at the same point 20 ms apart, so the board sees a tap rather than
        // a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, px, py, 0));
        frame();
    }

    /** Presses the keys of the on-screen keyboard. */
    protected void type(String letters) {
        // Each letter is searched on all three key rows, and a frame after each press lets the
        // board update before the next letter.
        for (char c : letters.toCharArray())
            for (int row : new int[]{R.id.page_key1, R.id.page_key2, R.id.page_key3})
                for (View key : children(activity.findViewById(row)))
                    if (((TextView) key).getText().toString().equals(String.valueOf(c))) {
                        key.performClick();
                        frame();
                    }
    }

    /** Lets the main looper run and the board view draw a frame, as the screen would. */
    protected void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        View view = game.getGameField();
        // Drawing into a bitmap of the view's size runs the board's draw code; createBitmap throws
        // on a zero width or height, so the view must already be laid out.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565)));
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

    /**
     * Reads n letters from (x,y), stepping by (dx,dy); letters(1, 3, 1, 0, 3) reads row 3 from
     * column 1, giving ART when it is solved.
     */
    protected String letters(int x, int y, int dx, int dy, int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(board.getCell(x + i * dx, y + i * dy).getLetter());
        return s.toString();
    }

    protected int selectedId() {
        // -1 stands for no selection.
        return board.getSelectedQuestion() == null ? -1 : board.getSelectedQuestion().getId();
    }
}
