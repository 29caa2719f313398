/*
 * Runs one skanword game: onViewInflated builds a SkanwordBoard from the GameSession's skanword,
 * hands it back to the session and wires every key, hint, navigation and question-list control to
 * handlers that change the board and then call refresh. refresh redraws the clue, the hint count,
 * the tutorial banner and the letter-choice keys from the board's current state. A main-thread
 * handler adds one second of play time per tick between onResume and onPause, and onPause saves
 * the skanword's state. TutorialManager's step is moved forward as the player opens the skanword,
 * selects a word, types and uses hints. When onFinishedChanged sees the skanword finished, the
 * week score grows by its level and the finish screen takes this screen's place.
 */
package game;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.adapters.ListItem;
import app.adapters.QuestionAdapter;
import app.alvolia.SkanwordSetManager;
import app.alvolia.SoundManager;
import app.alvolia.TutorialManager;
import app.alvolia.UserManager;
import app.keyboard2.GameSession;
import board.KeyboardPanel;
import board.SkanwordBoard;
import board.SkanwordBox;
import listeners.SkanwordFinishListener;
import model.TutorialStep;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.modules.Position;
import talnetia.alvolia_fan.modules.UserObject;
import talnetia.alvolia_fan.modules.skanword.Question;
import talnetia.alvolia_fan.modules.skanword.Skanword;
import talnetia.alvolia_fan.views.game.BoardView;
import ui.fragment.BaseFragment;

/**
 * The game screen (GameScreen_Fragment): builds the board of the session's skanword and joins the
 * board view, the keyboards, the hints, the question list and next/previous to it. The time played
 * is counted each second while the screen is shown, and progress is saved when it is left.
 */
public class GameFragment extends BaseFragment implements SkanwordFinishListener {
    /** Told by the skanword when it becomes finished. */
    public SkanwordFinishListener finishedQuestionsTarget = this;
    /**
     * Set in onViewInflated together with board; every handler below reads both, so none may run
     * before the view is inflated.
     */
    private Skanword skanword;
    private SkanwordBoard board;
    private BoardView boardView;
    private TextView questionText, hintsCount, tutorialText;
    private View questionsLayout, tutorialView;
    private LinearLayout letterChoice;
    /**
     * Bound to the main looper, so tick runs on the UI thread alongside the views it shares state
     * with.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Adds to the skanword's in-game time statistic, which onPause saves with the rest of
            // its state.
            skanword.addSW_stat_time_ingame();
            // Reposts itself, giving one increment per second until onPause removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_game_screen;
    }

    @Override
    public void onViewInflated(View view) {
        skanword = GameSession.getInstance().getSkanword();
        // The board is built for the current screen orientation and gets the asset manager and
        // this fragment.
        board = new SkanwordBoard(this, skanword, getResources().getConfiguration().orientation, getMainActivity().getAssets());
        // Stored in the session so that other code reading GameSession works on this same board.
        GameSession.getInstance().setBoard(board);
        boardView = view.findViewById(R.id.game_board);
        // onSelect runs after each selection on the board view.
        boardView.setBoard(board, this::onSelect);
        questionText = view.findViewById(R.id.questionText);
        hintsCount = view.findViewById(R.id.hintsCountLabel);
        tutorialView = view.findViewById(R.id.tutorialView);
        tutorialText = view.findViewById(R.id.tutorialText);
        questionsLayout = view.findViewById(R.id.questise);
        letterChoice = view.findViewById(R.id.keyboardCircleView);
        // The three keyboard rows go to KeyboardPanel and are then switched to the skanword's
        // language.
        LinearLayout[] rows = {view.findViewById(R.id.page_key1), view.findViewById(R.id.page_key2), view.findViewById(R.id.page_key3)};
        KeyboardPanel.getInstance().setViews(getMainActivity(), rows);
        KeyboardPanel.getInstance().changeLanguage(skanword.getLang());
        // Each child of each row is cast to Button, and its label is read at click time, so a key
        // typed after a language change sends its current label.
        for (LinearLayout row : rows)
            for (int i = 0; i < row.getChildCount(); i++)
                row.getChildAt(i).setOnClickListener(v -> type(((Button) v).getText().toString()));
        // A null letter is how type stands for the delete key.
        view.findViewById(R.id.keyboardDeleteButton).setOnClickListener(v -> type(null));
        view.findViewById(R.id.btn_top_back).setOnClickListener(v -> onBackPressed());
        view.findViewById(R.id.zoom).setOnClickListener(v -> boardView.zoom());
        view.findViewById(R.id.questionNext).setOnClickListener(v -> selectNext(true));
        view.findViewById(R.id.questionPrevious).setOnClickListener(v -> selectNext(false));
        view.findViewById(R.id.use_hint_button).setOnClickListener(v -> useHint(false));
        // A long press opens the whole word; useHint returns true, so the long click is consumed.
        view.findViewById(R.id.use_hint_button).setOnLongClickListener(v -> useHint(true));
        view.findViewById(R.id.bodyKeySelectLatter).setOnClickListener(v -> {
            // Toggles the letter-choice panel; refresh then fills it or leaves it empty, since
            // keys are built only while it is visible.
            letterChoice.setVisibility(letterChoice.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            refresh();
        });
        view.findViewById(R.id.questions_list_button).setOnClickListener(v -> openQuestions());
        view.findViewById(R.id.closeButton).setOnClickListener(v -> closeQuestions());
        // Moves the tutorial on only from the issue-opened step; any other step is left as it is.
        if (TutorialManager.getInstance().getTutorialState() == TutorialStep.TUTORIAL_ISSUE_OPENED)
            TutorialManager.getInstance().setTutorialState(TutorialStep.TUTORIAL_SKANWORD_OPENED);
        // First draw of the clue, hints, tutorial banner and board.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first tick comes one second after the screen is resumed.
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ticking stops before the save, so no second is added after the state is written.
        handler.removeCallbacks(tick);
        SkanwordSetManager.getInstance().getDataManager().saveSkanwordState(skanword, true);
    }

    @Override
    public void onBackPressed() {
        getMainActivity().goBack();
    }

    /** A key's letter, or null for the delete key. */
    private void type(String letter) {
        // The letter-entered step is reached only by a real letter (not delete) while a word is
        // selected, and only from the skanword-opened or word-selected steps.
        TutorialStep step = TutorialManager.getInstance().getTutorialState();
        if (letter != null && board.getSelectedQuestion() != null
                && (step == TutorialStep.TUTORIAL_SKANWORD_OPENED || step == TutorialStep.TUTORIAL_WORD_SELECTED))
            TutorialManager.getInstance().setTutorialState(TutorialStep.TUTORIAL_LETTER_ENTERED);
        // The key sound plays only when inputLetter returns a positive value.
        if (board.inputLetter(letter, false) > 0) SoundManager.playSound(getHostContext(), 5);
        refresh();
    }

    /** One letter, or the rest of the word on a long press; each opened letter takes a hint. */
    private boolean useHint(boolean word) {
        int hints = UserManager.getInstance().getUserObject().getHints();
        // A word costs one hint per closed cell: a 6-cell word with 2 solved cells and 1 locked
        // cell needs 3.
        int needed = word ? closedCells() : 1;
        // && binds tighter than ||, so the guessed-cell test applies only to a single letter;
        // needed is 0 only for a word that has no closed cells or no selection, as closedCells
        // gives 0 without a question.
        if (board.getCurrentCell() == null || needed == 0 || !word && board.isCurrentCellGuessed())
            toast(R.string.string_GameScreen_Fragment_use_hint_select_cell);
        else if (hints < 1)
            toast(R.string.string_GameScreen_Fragment_use_hint_empty);
        else if (hints < needed)
            toast(R.string.string_GameScreen_Fragment_use_hint_min_hint);
        else {
            if (TutorialManager.getInstance().getTutorialState() == TutorialStep.TUTORIAL_CELL_FOR_HINT_SELECTED)
                TutorialManager.getInstance().setTutorialState(TutorialStep.TUTORIAL_LETTER_ENTERED_BY_HINT);
            // A word hint fills the whole answer; a letter hint opens the current cell only.
            if (word) board.fillAnswerWord(null);
            else board.inputSolvedLetter();
            // The hints are taken from the user and saved before the skanword records how many it
            // used.
            UserManager.getInstance().addHints(-needed, false);
            UserManager.getInstance().updateUserInDb(true);
            skanword.addSW_stat_use_hint(needed);
            SoundManager.playSound(getHostContext(), 2);
        }
        // Runs after a refused hint too, and true is returned in every case.
        refresh();
        return true;
    }

    /** The cells of the selected word not yet solved or opened. */
    private int closedCells() {
        Question q = board.getSelectedQuestion();
        int closed = 0;
        // The null check in the loop condition yields 0 when no word is selected.
        for (int i = 0; q != null && i < q.getAnswer().getLength(); i++) {
            boolean down = q.getQuestionData().isVerticalOrientation();
            // Answer cells run from (x, y) rightward for a horizontal word and downward for a
            // vertical one.
            SkanwordBox cell = board.getCell(q.getAnswer().getX() + (down ? 0 : i), q.getAnswer().getY() + (down ? i : 0));
            // Cells that are solved or locked need no hint and are not counted.
            if (!cell.isSolved() && !cell.isLocked()) closed++;
        }
        return closed;
    }

    private void selectNext(boolean next) {
        Question q = board.getSelectedQuestion();
        // Without a selected word there is nothing to move from.
        if (q == null) return;
        // The skanword picks the neighbour; null at either end leaves the selection unchanged.
        Question to = next ? skanword.getNextToQuestion(q) : skanword.getPreviousToQuestion(q);
        // Selection goes through the board view, at the position kept in the question's data.
        if (to != null) boardView.selectQuestion(to.getId(), new Position(to.getQuestionData().getX(), to.getQuestionData().getY()), true);
    }

    private void openQuestions() {
        ArrayList<ListItem> items = new ArrayList<>();
        // The list starts with a type-0 item for Question(-1), before the sections.
        items.add(new ListItem(new Question(-1), 0));
        // Two passes: the first section lists unsolved questions, the second solved ones, each
        // under a type-1 title row.
        for (boolean solved : new boolean[]{false, true}) {
            items.add(new ListItem(getString(solved ? R.string.string_GameQuestionsScreenFragment_saction2 : R.string.string_GameQuestionsScreenFragment_saction1), 1));
            // Each question and its getFirst() companion are checked one by one: a null companion
            // and any text-clear question are skipped, and each lands in the section that matches
            // its completion.
            for (Question q : skanword.getQuestions())
                for (Question each : new Question[]{q, q.getFirst()})
                    if (each != null && each.getComplete() == solved && !each.getQuestionData().getQuestionValue().isTextClearQuestion())
                        items.add(new ListItem(each, 0));
        }
        ((ListView) questionsLayout.findViewById(R.id.questions_list)).setAdapter(new QuestionAdapter(this, items, skanword.getImageDir(), skanword));
        // The list overlay covers the game until closeQuestions hides it.
        questionsLayout.setVisibility(View.VISIBLE);
    }

    /** The board view, as the question list selects on it. */
    public BoardView getGameField() {
        return boardView;
    }

    public void closeQuestions() {
        questionsLayout.setVisibility(View.GONE);
        // Refreshes, since a pick made in the list may have changed the selection on the board
        // view.
        refresh();
    }

    public BaseFragment getDialogHost() {
        return this;
    }

    /** After a selection on the board: the first word selected moves the tutorial on. */
    private void onSelect() {
        // Only a selection that leaves a word selected moves the tutorial from skanword-opened to
        // word-selected.
        if (board.getSelectedQuestion() != null && TutorialManager.getInstance().getTutorialState() == TutorialStep.TUTORIAL_SKANWORD_OPENED)
            TutorialManager.getInstance().setTutorialState(TutorialStep.TUTORIAL_WORD_SELECTED);
        refresh();
    }

    /** Confirms the keyword, shows the selected clue, the hints left, the tutorial text and the letter-choice keys. */
    private void refresh() {
        // The keyword is checked first, so the board's state is current before anything is drawn.
        board.checkKeyword();
        Question q = board.getSelectedQuestion();
        // With no word selected the clue line is emptied.
        questionText.setText(q == null ? "" : q.getQuestionData().getQuestionValue().getOriginal());
        hintsCount.setText(String.valueOf(UserManager.getInstance().getUserObject().getHints()));
        // Stays 0 for any tutorial step the switch does not name, and 0 hides the banner.
        int text = 0;
        switch (TutorialManager.getInstance().getTutorialState()) {
            case TUTORIAL_SKANWORD_OPENED: case TUTORIAL_WORD_SELECTED: text = R.string.string_GameScreen_Fragment_tutorial_open_start; break;
            case TUTORIAL_LETTER_ENTERED: text = R.string.string_GameScreen_Fragment_tutorial_letter_entered; break;
            case TUTORIAL_WORD_ENTERED: text = R.string.string_GameScreen_Fragment_tutorial_word_entered; break;
            case TUTORIAL_CELL_FOR_HINT_SELECTED: case TUTORIAL_LETTER_ENTERED_BY_HINT: text = R.string.string_GameScreen_Fragment_tutorial_hint_selected; break;
            case TUTORIAL_SKANWORD_COMPLETE: text = R.string.string_GameScreen_Fragment_tutorial_skanword_complete; break;
        }
        tutorialView.setVisibility(text == 0 ? View.GONE : View.VISIBLE);
        if (text != 0) tutorialText.setText(text);
        letterChoice.removeAllViews();
        // The answer letters are built only while the panel is visible; a 10-letter answer gets
        // the toast and closes the panel.
        String letters = letterChoice.getVisibility() == View.VISIBLE ? board.getKeyboardAnswer() : "";
        if (letters.length() > 9) {
            toast(R.string.string_GameScreen_Fragment_long_answer_for_circle_keyboard);
            letterChoice.setVisibility(View.GONE);
            letters = "";
        }
        // One upper-case key per letter; a click hides that key (INVISIBLE keeps its space, so the
        // others do not shift), enters the letter and redraws the board without a full refresh.
        for (char c : letters.toUpperCase().toCharArray()) {
            TextView key = (TextView) LayoutInflater.from(getMainActivity()).inflate(R.layout.item_question_keyboard_letter, letterChoice, false);
            key.setText(String.valueOf(c));
            key.setOnClickListener(v -> {
                v.setVisibility(View.INVISIBLE);
                board.inputLetter(((TextView) v).getText().toString(), false);
                boardView.invalidate();
            });
            letterChoice.addView(key);
        }
        // Redraws the board after every refresh, whether or not keys were built.
        boardView.invalidate();
    }

    private void toast(int text) {
        Toast.makeText(getMainActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /** The skanword is solved: its level is added to the week score, then the finish screen shows in place of the game. */
    @Override
    public void onFinishedChanged() {
        // The listener is told of any change in finished questions, so it returns until the whole
        // skanword is finished.
        if (!skanword.isFinished()) return;
        // The week score grows by the skanword's level inside one database transaction, and the
        // user is saved in it.
        getMainActivity().getDatabase().executeTransaction(realm -> {
            UserObject user = UserManager.getInstance().getUserObject();
            user.setWeekUserCurScore(user.getWeekUserCurScore() + skanword.getLevel());
            UserManager.getInstance().updateUserInDb(false);
        });
        // Plays the finish sound before the screen change.
        SoundManager.playSound(getHostContext(), 4);
        // Posted, so the screen change runs after the current callback has returned; the game
        // screen is left first, then the finish screen is opened by its name.
        handler.post(() -> {
            getMainActivity().goBack();
            getMainActivity().navigateTo("GameFinishScreenFragment");
        });
    }
}
