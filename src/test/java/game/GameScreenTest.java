/*
 * Drives the grid of skanword 201 by taps and the on-screen keyboard, both set up by GameScreens.
 * The results are read from the board model: letters, the selected question, and the highlighted,
 * marked, solved and locked flags. The tests also cover bitmap drawing, the zoom and pinch
 * handling, taps outside the grid, and leaving and reopening the skanword. Selection rules are
 * covered case by case: a first tap picks the word starting at the cell, a second tap switches to
 * the crossing word, and a tap inside the selected word keeps it.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import board.ScaleGestureHandler;
import talnetia.alvolia_fan.R;

/** The game screen: the grid, selecting, typing, deleting, leaving and coming back. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest extends GameScreens {

    @Test
    public void gridIsDrawnAndATapSelectsTheWordStartingThere() {
        tap(1, 3);
        Bitmap grid = board.draw(game.getGameField().getScale(), false);
        // The width is 4 cells times the cell size (int)(30 × scale), the same size tap uses; at
        // scale 1.5 cells are 45 px and the bitmap is 180 px wide.
        assertEquals(4 * (int) (30 * game.getGameField().getScale()), grid.getWidth());
        // (0,1) is a clue cell, and after drawing it holds an image.
        assertNotNull(board.getCell(0, 1).getImage());
        assertEquals(4, selectedId());
        assertTrue(board.getCell(1, 3).isHighlighted());
        assertTrue(board.getCell(3, 3).isMarked());
        assertEquals("Painting or sculpture", ((TextView) activity.findViewById(R.id.questionText)).getText().toString());
    }

    @Test
    public void aBoardBitmapThatCannotBeMadeIsSkippedAndTheNextFittingScaleDrawsIt() {
        // At scale 10000 the bitmap cannot be made and draw returns null; the normal scale still
        // draws.
        assertNull(board.draw(10000f, false));
        assertNotNull(board.draw(game.getGameField().getScale(), false));
    }

    @Test
    public void rightLettersSolveAndLockTheWordWrongOnesDoNot() {
        tap(3, 1);
        // NAT is wrong for NOT: the letters stay in the cells, but (3,1) is not marked solved.
        type("NAT");
        // letters(3, 1, 0, 1, 3) reads three cells down column 3, starting at row 1.
        assertEquals("NAT", letters(3, 1, 0, 1, 3));
        assertFalse(board.getCell(3, 1).isSolved());
        tap(1, 3);
        type("ART");
        assertTrue(board.getSelectedQuestion().getComplete());
        tap(1, 3);
        // ART is locked once solved, so typing O over its first cell changes nothing.
        type("O");
        assertEquals("ART", letters(1, 3, 1, 0, 3));
    }

    @Test
    public void deleteErasesTheLastLetter() {
        tap(1, 3);
        type("AR");
        click(R.id.keyboardDeleteButton);
        // Delete removes only the R, leaving A and two blank cells.
        assertEquals("A  ", letters(1, 3, 1, 0, 3));
    }

    @Test
    public void leavingAndReopeningKeepsTheLettersAndThePackRowShowsProgress() {
        tap(1, 3);
        type("ART");
        tap(3, 1);
        type("N");
        click(R.id.btn_top_back);
        assertEquals("PackViewScreen_Fragment", activity.getCurrentScreenName());
        // One solved word out of four gives the pack row a progress of 25; the single N of NOT
        // does not count.
        assertEquals(25, ((ProgressBar) row(201).findViewById(R.id.progressBar1)).getProgress());
        openSkanword();
        assertEquals("ART", letters(1, 3, 1, 0, 3));
        assertEquals("N", board.getCell(3, 1).getLetter());
        // After reopening, the solved state of ART is restored, not just its letters.
        assertTrue(board.getCell(2, 3).isSolved());
    }

    @Test
    public void aSecondTapTogglesTwoWordsAndATapInTheSelectedWordKeepsIt() {
        tap(1, 3);
        // (1,3) both starts ART (4) and ends SEA (2), so the second tap switches to SEA.
        tap(1, 3);
        assertEquals(2, selectedId());
        // (2,3) lies only in ART, so it selects 4; (3,3) is then in the selected word and keeps
        // ART even though NOT also passes through it.
        tap(2, 3);
        tap(3, 3);
        assertEquals(4, selectedId());
    }

    @Test
    public void withoutASelectionACellOfTwoWordsThatStartElsewherePicksTheVerticalOneInPortrait() {
        // (2,2) is a block, so tapping it selects nothing (-1); (3,3) ends both ART and NOT, and
        // in portrait the vertical NOT (3) is chosen.
        tap(2, 2);
        assertEquals(-1, selectedId());
        tap(3, 3);
        assertEquals(3, selectedId());
    }

    @Test
    public void theZoomButtonDoublesTheScaleAndPinchFindsItsListener() {
        float fit = game.getGameField().getScale();
        click(R.id.zoom);
        assertEquals(2 * fit, game.getGameField().getScale(), 0.001f);
        // Under Robolectric, create returns the API-based handler, so pinch gestures reach the
        // board view.
        assertTrue(ScaleGestureHandler.create(activity, game.getGameField()) instanceof ScaleGestureHandler.ApiScaleHandler);
    }

    @Test
    public void cellsOutsideTheGridAreNoCells() {
        // Cells outside the 4×4 grid are null, and a tap below the grid at (1,5) leaves the
        // selection at 4.
        assertNull(board.getCell(4, 0));
        assertNull(board.getCell(0, 4));
        tap(1, 3);
        tap(1, 5);
        assertEquals(4, selectedId());
    }
}
