/*
 * Each test starts on skanword 201 as GameScreens opens it and works through the UI: the hint
 * button, the letter-choice keyboard, the question list, the next/previous buttons and the keyword
 * strip. It then reads the outcome from the board model, the user object and the views. Any test
 * that presses the hint button first sets the user's hint count, because the button's effect
 * depends on that count. Question ids are 1 SUN, 2 SEA, 3 NOT and 4 ART, which is the order
 * next/previous and the list rely on.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.adapters.ListItem;
import app.alvolia.TutorialManager;
import app.alvolia.UserManager;
import model.TutorialStep;
import talnetia.alvolia_fan.R;

/** Hints, the letter-choice keyboard, the question list, next/previous and the keyword. */
@RunWith(RobolectricTestRunner.class)
public class GameHelpTest extends GameScreens {

    @Test
    public void aLetterHintOpensTheRightLetterLockedAndTakesOneHint() {
        UserManager.getInstance().getUserObject().setHints(2);
        // (1,3) is where ART starts, so the hint fills its first letter, A, and locks the cell so
        // that typing cannot change it.
        tap(1, 3);
        click(R.id.use_hint_button);
        assertEquals("A", board.getCell(1, 3).getLetter());
        assertTrue(board.getCell(1, 3).isLocked());
        // Besides filling the cell, the hint is also recorded as a '.' in the skanword's hints
        // string.
        assertEquals('.', board.getSkanword().getHints().charAt(4 + 3));
        // The count drops from 2 to 1 both in the user model and in the on-screen label.
        assertEquals(1, UserManager.getInstance().getUserObject().getHints());
        assertEquals("1", ((TextView) activity.findViewById(R.id.hintsCountLabel)).getText().toString());
    }

    @Test
    public void theTutorialFollowsAFreshStartFromTheOpenedSkanwordToAHint() {
        // GameScreens downloaded set 11 and opened it and skanword 201, as on a first start
        assertEquals(activity.getString(R.string.string_GameScreen_Fragment_tutorial_open_start), tutorialText());
        // Each action the tutorial expects moves it on by one step, and the text or state is
        // checked after every step.
        tap(1, 1);
        assertEquals(TutorialStep.TUTORIAL_WORD_SELECTED, TutorialManager.getInstance().getTutorialState());
        type("SUN");
        assertEquals(activity.getString(R.string.string_GameScreen_Fragment_tutorial_word_entered), tutorialText());
        tap(1, 2);
        assertEquals(activity.getString(R.string.string_GameScreen_Fragment_tutorial_hint_selected), tutorialText());
        // One hint is enough to let the tutorial's final step, a letter opened by a hint, take
        // place.
        UserManager.getInstance().getUserObject().setHints(1);
        click(R.id.use_hint_button);
        assertEquals(TutorialStep.TUTORIAL_LETTER_ENTERED_BY_HINT, TutorialManager.getInstance().getTutorialState());
    }

    private String tutorialText() {
        // Checking visibility first makes a hidden tutorial fail here instead of returning
        // leftover text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tutorialView).getVisibility());
        return ((TextView) activity.findViewById(R.id.tutorialText)).getText().toString();
    }

    @Test
    public void withoutHintsNoLetterOpens() {
        UserManager.getInstance().getUserObject().setHints(0);
        tap(1, 3);
        click(R.id.use_hint_button);
        // A single space is how an empty cell reads, so nothing was written; the toast with the
        // empty-hints message is the only response.
        assertEquals(" ", board.getCell(1, 3).getLetter());
        assertEquals(activity.getString(R.string.string_GameScreen_Fragment_use_hint_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLetterChoiceKeyboardSolvesTheSelectedWord() {
        // (3,1) starts NOT, so the letter choice offers six capital letters that must include N, O
        // and T.
        tap(3, 1);
        click(R.id.bodyKeySelectLatter);
        ViewGroup keys = activity.findViewById(R.id.keyboardCircleView);
        StringBuilder choice = new StringBuilder();
        for (View key : children(keys)) choice.append(((TextView) key).getText());
        // The offered letters are passed as the message, so a failed pattern shows what was
        // offered.
        assertTrue(choice.toString(), choice.toString().matches("[A-Z]{6}"));
        for (char c : "NOT".toCharArray())
            for (View key : children(keys))
                if (key.getVisibility() == View.VISIBLE && ((TextView) key).getText().toString().equals(String.valueOf(c))) {
                    // Only a visible key with the wanted letter is pressed, and the break stops
                    // after one key, so a letter offered twice is not typed twice.
                    key.performClick();
                    break;
                }
        assertTrue(board.getSelectedQuestion().getComplete());
    }

    @Test
    public void aQuestionListClickSelectsItsWordAndClosesTheList() {
        click(R.id.questions_list_button);
        ListView list = activity.findViewById(R.id.questions_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ListItem item = (ListItem) list.getAdapter().getItem(i);
            // Rows whose question is null, such as the keyword row at index 0, are skipped; the
            // clicked view comes from getView, so it carries the adapter's own click handling.
            if (item.question != null && item.question.getId() == 2)
                list.getAdapter().getView(i, null, list).findViewById(R.id.llBodyItem).performClick();
        }
        assertEquals(2, selectedId());
        // Picking a question also hides the list container.
        assertEquals(View.GONE, activity.findViewById(R.id.questise).getVisibility());
    }

    @Test
    public void nextAndPreviousGoTheRightWayAndSkipSolvedWords() {
        // NOT (id 3) is solved first so that next can show that a solved word is skipped.
        tap(3, 1);
        type("NOT");
        tap(0, 1);
        assertEquals(1, selectedId());
        click(R.id.questionNext);
        assertEquals(2, selectedId());
        // From 2, next skips the solved 3 and lands on 4; previous then goes from 4 back to 2 and
        // skips 3 again.
        click(R.id.questionNext);
        assertEquals(4, selectedId());
        click(R.id.questionPrevious);
        assertEquals(2, selectedId());
    }

    @Test
    public void theKeywordConfirmsWhenItsCellsAreSolved() {
        tap(1, 1);
        // SUN and ART between them give both keyword letters, so solving these two words alone
        // confirms the keyword.
        type("SUN");
        tap(1, 3);
        type("ART");
        assertTrue(board.getSkanword().getKeyword().isGuessed());
        assertEquals("UR", board.getKeywordText());
        click(R.id.questions_list_button);
        ListView list = activity.findViewById(R.id.questions_list);
        // The first row of the question list holds the keyword strip, and its second letter view
        // shows the R.
        ViewGroup strip = list.getAdapter().getView(0, null, list).findViewById(R.id.keywordLayout);
        assertEquals("R", ((TextView) strip.getChildAt(1).findViewById(R.id.letter_text)).getText().toString());
    }
}
