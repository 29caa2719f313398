package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import testing.StandIn;

/** The game screen: the grid, selecting, typing, deleting, leaving and coming back. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest extends GameScreens {

    @Test
    public void gridIsDrawnAndATapSelectsTheWordStartingThere() {
        tap(1, 3);
        Bitmap grid = board.draw(game.getGameField().getScale(), false);
        assertEquals(4 * (int) (30 * game.getGameField().getScale()), grid.getWidth());
        assertEquals(4, selectedId());
        assertTrue(board.getCell(1, 3).isHighlighted());
        assertTrue(board.getCell(3, 3).isMarked());
        assertEquals("Часы стучат: тик-...", ((TextView) activity.findViewById(R.id.questionText)).getText().toString());
    }

    @Test
    public void rightLettersSolveAndLockTheWordWrongOnesDoNot() {
        tap(3, 1);
        type("ТАК");
        assertEquals("ТАК", letters(3, 1, 0, 1, 3));
        assertFalse(board.getCell(3, 1).isSolved());
        tap(1, 3);
        type("ТИК");
        assertTrue(board.getSelectedQuestion().getComplete());
        for (int x = 1; x <= 3; x++) assertTrue(board.getCell(x, 3).isSolved());
        tap(2, 3);
        type("О");
        assertEquals("ТИК", letters(1, 3, 1, 0, 3));
    }

    @Test
    public void deleteErasesTheLastLetter() {
        tap(1, 3);
        type("ТИ");
        click(R.id.keyboardDeleteButton);
        assertEquals("Т  ", letters(1, 3, 1, 0, 3));
    }

    @Test
    public void leavingAndReopeningKeepsTheLettersAndThePackRowShowsProgress() {
        tap(1, 3);
        type("ТИК");
        tap(3, 1);
        type("Т");
        click(R.id.btn_top_back);
        assertEquals("PackViewScreen_Fragment", activity.getCurrentScreenName());
        ListView rows = packRows();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            app.adapters.ListItem item = (app.adapters.ListItem) rows.getAdapter().getItem(i);
            if (item.skanword != null && item.skanword.getId() == 101)
                assertEquals(25, ((android.widget.ProgressBar) row.findViewById(R.id.progressBar1)).getProgress());
        }
        openSkanword();
        assertEquals("ТИК", letters(1, 3, 1, 0, 3));
        assertEquals("Т", board.getCell(3, 1).getLetter());
        assertTrue(board.getCell(2, 3).isSolved());
    }

    @Test
    public void aSecondTapTogglesTwoWordsAndATapInTheSelectedWordKeepsIt() {
        tap(1, 3);
        tap(1, 3);
        assertEquals(2, selectedId());
        tap(2, 3);
        tap(3, 3);
        assertEquals(4, selectedId());
    }

    @Test
    public void withoutASelectionACellOfTwoWordsThatStartElsewherePicksTheVerticalOneInPortrait() {
        tap(2, 2);
        assertEquals(-1, selectedId());
        tap(3, 3);
        assertEquals(3, selectedId());
    }

    @Test
    public void cellsOutsideTheGridAreNoCells() {
        assertNull(board.getCell(4, 0));
        assertNull(board.getCell(0, 4));
        tap(1, 3);
        tap(1, 5);
        assertEquals(4, selectedId());
    }
}
