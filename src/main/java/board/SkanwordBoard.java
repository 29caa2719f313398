/*
 * Holds the grid state of a scanword puzzle and turns taps and key presses into cursor moves,
 * letter writes and a cached bitmap. The constructor builds a column-by-row array of boxes from
 * the puzzle, registers question, arrow and answer cells, then restores saved letters.
 * selectPosition sets the selected question and cursor, inputLetter writes or erases at the cursor
 * and advances it, and draw paints the grid from the cursor and selected word. Cursor, selected
 * question, recursion counters and highlight coordinates are instance fields shared by these
 * paths, so a question must be selected before input has any effect. Correct letters are never
 * held in plain form: completion and hint letters are found by comparing md5Answer hashes.
 */
package board;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.text.TextUtils;

import app.keyboard2.GameSession;
import app.debug.Logger;
import talnetia.alvolia_fan.managers.theme.ThemeManager;
import talnetia.alvolia_fan.modules.ClassSerializable.SkanwordsDataManager;
import talnetia.alvolia_fan.modules.Position;
import talnetia.alvolia_fan.modules.skanword.KeywordCell;
import talnetia.alvolia_fan.modules.skanword.Question;
import talnetia.alvolia_fan.modules.skanword.QuestionData;
import talnetia.alvolia_fan.modules.skanword.Replace;
import talnetia.alvolia_fan.modules.skanword.Skanword;

import java.util.ArrayList;
import java.util.List;

import model.CellType;
import model.ChangeKind;
import model.TutorialStep;
import app.alvolia.TutorialManager;
import app.alvolia.UserManager;
import game.GameFragment;

public class SkanwordBoard {
    /**
     * Boxes indexed as [column][row], that is [x][y], sized from the puzzle's width and height;
     * the constructor fills every slot.
     */
    private final SkanwordBox[][] cells;
    private GameFragment context;
    private final Skanword skanword;
    /**
     * True in landscape; pickQuestion uses it to prefer a vertical word in landscape and a
     * horizontal one in portrait when a tapped cell lies on two words.
     */
    private boolean inverted;
    /**
     * The cursor cell, null until something is selected; selectPosition, nextLetter and
     * skipToFreeCell move it, and draw highlights it.
     */
    private Position currentPosition;
    /**
     * Set whenever a letter is written to or erased from the puzzle; cleared only through
     * setEdited.
     */
    private boolean edited = false;
    /**
     * Render kept between draw calls; replaced on every full redraw and released by recycleBitmap.
     */
    private Bitmap bitmap;
    private Position lastMovePosition;
    private Question selectedQuestion;
    private Question lastSelectedQuestion;
    public float zoom = 1f;
    /**
     * Depth counter for the backward recursion in skipToFreeCell, which stops skipping at 30;
     * inputLetter resets it to zero before each backspace.
     */
    public float skipCounter = 0;
    /**
     * Depth counter for the forward recursion in nextLetter, capped at 25 and reset by inputLetter
     * before each advance.
     */
    private int stepCount;
    /**
     * Scale of the previous draw; a different scale forces a full redraw.
     */
    private float lastScale;
    /**
     * True from a cursor move in selectPosition until the next inputLetter call; a backspace while
     * it is set clears the cell under the cursor instead of first stepping back.
     */
    private boolean pendingCellChange;
    /**
     * Kind of the most recent change: selection, input or a full rescale.
     */
    private ChangeKind state = ChangeKind.NONE;

    /**
     * Box last moved to through selectPosition; draw reads its first question when no question
     * text is cached.
     */
    private SkanwordBox selectedCell = null;
    /**
     * Box that hosted the last selection frame, handed back to drawSelection when that frame is
     * redrawn.
     */
    private SkanwordBox highlightCell = null;
    /**
     * Pixel coordinates of the last selection frame, -1 meaning none; a scale change resets both
     * because the old pixel positions no longer match the boxes.
     */
    private int highlightX = -1;
    private int highlightY = -1;
    private Position focusPosition;

    /**
     * Text and id of the selected question, kept across draw calls and left unchanged while
     * nothing is selected.
     */
    String selectedQuestionText = "";

    int selectedQuestionId = 0;

    public List<SkanwordBox> highlightedCells = new ArrayList<>();
    public List<SkanwordBox> selectedCells = new ArrayList<>();

    /**
     * Totals rebuilt by every draw: letter cells and those holding a non-blank letter.
     */
    public LetterCount letterCount = new LetterCount(0, 0);

    /**
     * Expects every answer cell to lie inside the grid, since answer cells are bound without
     * bounds checks while question, big-question and arrow cells are checked. Saved answers are
     * loaded last so their completion checks see every question already bound to its cells.
     */
    public SkanwordBoard(final GameFragment context, final Skanword skanword, int orientation, AssetManager am) {
        currentPosition = null;

        this.context = context;
        this.skanword = skanword;
        inverted = orientation == Configuration.ORIENTATION_LANDSCAPE;
        cells = new SkanwordBox[skanword.getSettings().getWidth()][skanword.getSettings().getHeight()];
        for (int x = 0; x < skanword.getSettings().getWidth(); x++) {
            for (int y = 0; y < skanword.getSettings().getHeight(); y++) {
                final SkanwordBox cell = new SkanwordBox(this.context.getHostContext(), x, y, skanword, am);
                setCell(x, y, cell);
            }
        }
        if (skanword.getKeyword() != null) {
            for (KeywordCell c : skanword.getKeyword().getCells()) {
                // Keyword cells get their position number in the keyword, which draw later paints
                // on the box.
                getCells()[c.getX()][c.getY()].setSelectedId(c.getNumber());
            }
        }
        for (Question q : skanword.getQuestions()) {
            QuestionData qdata = q.getQuestionData();
            // The question's own cell is registered as its origin (true); the rest of a big
            // question's block is registered with false.
            getCells()[qdata.getX()][qdata.getY()].setQuestion(q, true);
            // A big question covers getWidth() columns by getHeight() rows from its cell; the
            // origin is skipped and cells past the right or bottom edge are dropped. Example: a
            // 2-by-2 question at (4,6) also marks (4,7), (5,6) and (5,7).
            if (qdata.getQuestionValue().isBigQuestion()) {
                for (int y = 0; y < qdata.getQuestionValue().getWidth(); y++) {
                    for (int x = 0; x < qdata.getQuestionValue().getHeight(); x++) {
                        if (!(y == 0 && x == 0)) {
                            if (qdata.getX() + y < getCells().length
                                    && qdata.getY() + x < (getCells()[qdata.getX() + y]).length) {
                                getCells()[qdata.getX() + y][qdata.getY() + x].setQuestion(
                                        q,
                                        false);
                            }
                        }
                    }
                }
            }
            // The arrow overlay goes on the answer's first cell, styled by the question's arrow
            // type, only when that cell is on the board.
            if (q.getAnswer().getX() < getCells().length
                    && q.getAnswer().getY() < (getCells()[q.getAnswer().getX()]).length) {
                getCells()[q.getAnswer().getX()][q.getAnswer().getY()]
                        .addOverlay(ArrowStyle.forIndex(this.context.getHostContext(), q.getArrowData().getType()));
            }
            // A question with a linked first question also places that question's arrow and binds
            // its answer cells, so those cells list it among their questions.
            if (q.getFirst() != null) {
                if (q.getFirst().getAnswer().getX() < getCells().length
                        && q.getFirst().getAnswer().getY() < (getCells()[q.getFirst().getAnswer().getX()]).length) {
                    getCells()[q.getFirst().getAnswer().getX()][q.getFirst().getAnswer().getY()]
                            .addOverlay(ArrowStyle
                                    .forIndex(this.context.getHostContext(), q.getFirst().getArrowData().getType()));
                }
                // Answers run downward from their start for vertical questions and rightward for
                // horizontal ones; e.g. a horizontal answer at (2,5) of length 3 binds (2,5),
                // (3,5) and (4,5).
                for (int l = 0; l < q.getFirst().getAnswer().getLength(); l++) {
                    int cellX;
                    int cellY;
                    if (q.getFirst().getQuestionData().isVerticalOrientation()) {
                        cellX = q.getFirst().getAnswer().getX();
                        cellY = q.getFirst().getAnswer().getY() + l;
                    } else {
                        cellX = q.getFirst().getAnswer().getX() + l;
                        cellY = q.getFirst().getAnswer().getY();
                    }
                    getCells()[cellX][cellY].bindQuestion(q.getFirst());
                }
            } else {
                if (q.getQuestionData().getQuestionValue().isTextLongQuestion()) {
                }
            }
            for (int l = 0; l < q.getAnswer().getLength(); l++) {
                int cellX;
                int cellY;
                if (q.getQuestionData().isVerticalOrientation()) {
                    cellX = q.getAnswer().getX();
                    cellY = q.getAnswer().getY() + l;
                } else {
                    cellX = q.getAnswer().getX() + l;
                    cellY = q.getAnswer().getY();
                }
                getCells()[cellX][cellY].bindQuestion(q);
            }
        }
        currentPosition = null;
        lastMovePosition = null;

        loadAnswers();
        pendingCellChange = false;
    }

    /**
     * Picks the question a tap on position selects, or null when the cell has no questions or q1's
     * answer hash is "clear". q1 and question1 come from the cell's first question and question2
     * from its second, each replaced by its linked first question when questionId is non-negative,
     * differs from its id and a link exists.
     */
    private Question pickQuestion(int questionId, final Position position, boolean isDbClick) {
        Question selected = null;
        if (cells[position.across][position.down].getQuestions() != null
                && cells[position.across][position.down].getQuestions().size() != 0) {
            Question q1 = pickFirstQuestion(
                    questionId,
                    cells[position.across][position.down].getQuestions().get(0));
            SkanwordBox cell = cells[position.across][position.down];
            if (q1.getAnswer().getHash().equals("clear")) {
                return null;
            }
            Question question1 = pickFirstQuestion(
                    questionId,
                    cell.getQuestions().get(0));
            Question question2 = (cell.getQuestions().size() >= 2
                    ? pickFirstQuestion(questionId, cell.getQuestions().get(1))
                    : null);
            if (cell.getQuestions().size() == 1) {
                return question1;
            } else if (cell.getQuestions().size() == 2) {
                // Tapping the cursor cell again while a word is selected toggles between the
                // cell's two words.
                if (selectedQuestion != null && currentPosition.equals(position)) {
                    if (question1.equals(selectedQuestion)) {
                        return question2;
                    } else {
                        return question1;
                    }
                } else if (selectedQuestion != null && isOnSelectedWord(position.across, position.down)) {
                    lastMovePosition = position;
                    return selectedQuestion;
                } else if (question1.getAnswer().getX() == position.across && question1.getAnswer().getY() == position.down) {
                    return question1;
                } else if (question2.getAnswer().getX() == position.across && question2.getAnswer().getY() == position.down) {
                    return question2;
                } else {
                    // Otherwise orientation decides: the cell's second question, taken as stored
                    // rather than through pickFirstQuestion, in landscape when q1 is vertical and
                    // in portrait when q1 is horizontal; q1 in the other two cases.
                    if ((q1.getQuestionData().isVerticalOrientation() && inverted)
                            || (!q1.getQuestionData().isVerticalOrientation() && !inverted)) {
                        selected = cells[position.across][position.down].getQuestions().get(1);
                    } else {
                        selected = q1;
                    }
                }
            } else {
                // With three or more questions on the cell, q1 is chosen.
                selected = q1;
            }
            return selected;
        } else {
            return null;
        }
    }

    /**
     * Restores saved letters from the puzzle's answers string, one character per cell; a space
     * means an empty cell and is skipped. Letters are upper-cased, and a "." at the same index of
     * the hints string marks the letter as locked. Completion is updated without recalculating
     * overall progress.
     */
    private void loadAnswers() {
        if (skanword == null || skanword.getAnswers() == null || skanword.getAnswers().length() <= 0) {
            return;
        }
        for (int i = 0; i < skanword.getAnswers().length(); i++) {
            // The string is column-major, so index i is column i / height and row i mod height;
            // with height 10, index 23 is column 2, row 3. Characters beyond the grid are ignored.
            int column = (int) (Math.floor(i / getHeight()));
            int row = i - getHeight() * column;
            if (column < cells.length) {
                if (row < cells[column].length) {
                    String letter = skanword.getAnswers().substring(i, i + 1);
                    if (!letter.equals(" ")) {
                        boolean locked = skanword.getHints().substring(i, i + 1).equals(".");
                        cells[column][row].setLetter(letter.toUpperCase());
                        cells[column][row].setLocked(locked);
                        countCompleteQuestions(cells[column][row], 0);
                    }
                }
            }
        }
    }

    /**
     * Rechecks every question through currCell and returns how many are now complete; a non-letter
     * cell or one without questions yields 0. Passing 1 as the flag also recalculates finished
     * questions when any is complete; loadAnswers passes 0 to skip this.
     */
    private int countCompleteQuestions(SkanwordBox currCell, int isNeedRecalculateProgress) {
        int countComplete = 0;
        if (currCell != null && currCell.getType() == SkanwordBox.BoxType.LETTER) {
            if (currCell.getQuestions() == null || currCell.getQuestions().size() <= 0) {
                return countComplete;
            }
            for (Question question : currCell.getQuestions()) {
                StringBuilder answer = new StringBuilder();
                boolean isComplete = false;
                int from;
                if (question.getQuestionData().isVerticalOrientation()) {
                    from = question.getAnswer().getY();
                } else {
                    from = question.getAnswer().getX();
                }
                isComplete = true;
                // Collects the answer's letters in order and stops at the first blank, so a
                // partial answer is shorter than the answer length and cannot count as complete.
                for (int k = from; k < from + question.getAnswer().getLength(); k++) {
                    SkanwordBox cell;
                    if (question.getQuestionData().isVerticalOrientation()) {
                        cell = cells[question.getAnswer().getX()][k];
                    } else {
                        cell = cells[k][question.getAnswer().getY()];
                    }
                    if (cell.getLetter().equals(" ")) {
                        isComplete = false;
                        break;
                    }
                    String letter = cell.getLetter();
                    // A replace entry for this cell swaps a matching letter, compared ignoring
                    // case, for its target, so the hash covers the target letter instead of the
                    // typed one.
                    if (skanword.getReplaces() != null && skanword.getReplaces().size() > 0) {
                        for (Replace r : skanword.getReplaces()) {
                            if (cell.getCol() == r.getCellX()
                                    && cell.getRow() == r.getCellY()
                                    && letter.toLowerCase().equals(r.getLetterSource().toLowerCase())) {
                                letter = r.getLetterTarget();
                            }
                        }
                    }
                    answer.append(letter);
                }
                // Completion requires a full-length answer whose md5Answer with the puzzle id
                // equals the stored hash; the flag is recomputed on every call, not only set.
                String hash = SkanwordsDataManager.md5Answer(answer.toString(), skanword.getId());
                question.setComplete(
                        answer.length() == question.getAnswer().getLength()
                                && hash.equals(question.getAnswer().getHash())
                );
                // isComplete only means every cell is filled, not that the word is right, so the
                // tutorial advances on any fully filled word.
                if (isComplete) {
                    if (TutorialManager.getInstance().getTutorialState()
                            == TutorialStep.TUTORIAL_LETTER_ENTERED) {
                        TutorialManager.getInstance().setTutorialState(
                                TutorialStep.TUTORIAL_WORD_ENTERED);
                    } else if (TutorialManager.getInstance().getTutorialState()
                            == TutorialStep.TUTORIAL_LETTER_ENTERED_BY_HINT) {
                        TutorialManager.getInstance().setTutorialState(
                                TutorialStep.TUTORIAL_SKANWORD_COMPLETE);
                    }
                }
                if (question.getComplete()) {
                    ++countComplete;
                }
            }
        } else {
            return countComplete;
        }
        if (isNeedRecalculateProgress == 1 && countComplete > 0) {
            skanword.calculateFinishedQuestions(context.getHostContext(), context.finishedQuestionsTarget);
        }
        return countComplete;
    }

    /**
     * Moves the cursor one cell back along the selected word for a backspace and returns that
     * cell. At or before the word's start it wraps to the last cell: a horizontal word at x 3 of
     * length 5 with the cursor at x 3 goes to x 7, while x 5 goes to x 4. With the skip-guessed
     * option on and the word incomplete, solved or locked cells are passed over recursively, at
     * most 30 times per reset of skipCounter.
     */
    private SkanwordBox skipToFreeCell(int x, int y) {
        if (selectedQuestion.getQuestionData().isVerticalOrientation()) {
            if (selectedQuestion.getAnswer().getY() >= y) {
                y = selectedQuestion.getAnswer().getY() + selectedQuestion.getAnswer().getLength();
            }
            y--;
        } else {
            if (selectedQuestion.getAnswer().getX() >= x) {
                x = selectedQuestion.getAnswer().getX() + selectedQuestion.getAnswer().getLength();
            }
            x--;
        }
        SkanwordBox cell = cells[x][y];

        if ((cell.isSolved() || cell.isLocked()) && UserManager.getInstance().getOptions()
                .isSkipGuessedLetters()) {
            if (!selectedQuestion.getComplete()) {
                if (skipCounter < 30) {
                    skipCounter++;
                    return skipToFreeCell(x, y);
                }
            }
        }
        currentPosition = new Position(x, y);
        return cell;
    }

    /**
     * Returns q's linked first question when questionId is non-negative, differs from q's id and a
     * link exists; otherwise q itself. selectAt passes -1, so its taps never substitute.
     */
    private Question pickFirstQuestion(int questionId, Question q) {
        if (questionId >= 0 && q != null && q.getId() != questionId) {
            if (q.getFirst() != null) {
                return q.getFirst();
            }
            return q;
        } else {
            return q;
        }
    }

    /**
     * Finds where the cursor lands when a question cell is tapped: the answer's start cell, unless
     * the skip-guessed option is on and some letter cell of the answer is still blank, in which
     * case the first blank one. A non-null question is required.
     */
    private Position firstCellPosition(Question question) {
        Position position = null;
        SkanwordBox cell = null;

        if (question != null) {
            int from;
            if (question.getQuestionData().isVerticalOrientation()) {
                from = question.getAnswer().getY();
            } else {
                from = question.getAnswer().getX();
            }
            Logger.logDebug("SkanwordBoard",
                    "START INDEX = " + from + " STOP INDEX = " + (from + question.getAnswer().getLength())
                            + "vertical " + question.getQuestionData().isVerticalOrientation());
            boolean isFreePositionExist = false;
            for (int i = from; i < from + question.getAnswer().getLength(); i++) {
                if (question.getQuestionData().isVerticalOrientation()) {
                    cell = cells[question.getAnswer().getX()][i];
                } else {
                    cell = cells[i][question.getAnswer().getY()];
                }

                if (cell.getType() == SkanwordBox.BoxType.LETTER) {
                    if (cell.getLetter().equals(" ")) {
                        isFreePositionExist = true;
                        break;
                    }
                }
            }
            if (!isFreePositionExist || !UserManager.getInstance().getOptions().isSkipGuessedLetters()) {
                cell = cells[question.getAnswer().getX()][question.getAnswer().getY()];
            }
            position = new Position(cell.getCol(), cell.getRow());
        }

        Logger.logDebug("SkanwordBoard", "X = " + position.across + " Y = " + position.down);
        return position;
    }

    /**
     * True when (x, y) lies on the selected question's answer; false with no selection or
     * coordinates past the grid edge. E.g. a vertical answer at (2,4) of length 3 covers (2,4) to
     * (2,6).
     */
    private boolean isOnSelectedWord(int x, int y) {
        boolean result = false;
        if (selectedQuestion != null && x < cells.length && y < cells[x].length) {
            if (!selectedQuestion.getQuestionData().isVerticalOrientation()) {
                result = y == selectedQuestion.getAnswer().getY()
                        && x >= selectedQuestion.getAnswer().getX()
                        && x < selectedQuestion.getAnswer().getX() + selectedQuestion.getAnswer()
                        .getLength();
            } else {
                return x == selectedQuestion.getAnswer().getX()
                        && y >= selectedQuestion.getAnswer().getY()
                        && y < selectedQuestion.getAnswer().getY() + selectedQuestion.getAnswer()
                        .getLength();
            }
        }
        return result;
    }

    /**
     * Advances the cursor one cell along the selected word after a letter is typed. At the word's
     * end it either stops, when the skip-open-letters-start option is on (marked by the 9999999
     * sentinel, leaving the cursor unchanged), or wraps to the start. With the skip-guessed option
     * on and the word incomplete, solved or locked cells are passed over recursively; stepCount
     * limits this to 25 steps per reset, and a StackOverflowError is logged rather than thrown.
     */
    private void nextLetter(int x, int y) {
        try {
            if (stepCount > 25) {
                Logger.logDebug("SkanwordBoard", "nextLetter countStepNextLatter=25");
                return;
            }
            if (selectedQuestion.getQuestionData().isVerticalOrientation()) {
                stepCount++;
                if (UserManager.getInstance().getOptions().isSkipOpenLettersStart()) {
                    if (selectedQuestion.getAnswer().getY() + selectedQuestion.getAnswer().getLength() <= ++y) {
                        y = 9999999;
                    }
                } else {
                    if (selectedQuestion.getAnswer().getY() + selectedQuestion.getAnswer().getLength() <= ++y) {
                        y = selectedQuestion.getAnswer().getY();
                    }
                }
            } else {
                stepCount++;
                if (UserManager.getInstance().getOptions().isSkipOpenLettersStart()) {
                    // Example: a horizontal word at x 3 of length 5 with the cursor at x 7 makes x
                    // 8, and 3 + 5 <= 8 means the end is reached.
                    if (selectedQuestion.getAnswer().getX() + selectedQuestion.getAnswer().getLength() <= ++x) {
                        x = 9999999;
                    }
                } else {
                    if (selectedQuestion.getAnswer().getX() + selectedQuestion.getAnswer().getLength() <= ++x) {
                        x = selectedQuestion.getAnswer().getX();
                    }
                }
            }
            if (x != 9999999 && y != 9999999) {
                SkanwordBox cell = cells[x][y];
                if ((cell.isSolved() || cell.isLocked()) && UserManager.getInstance()
                        .getOptions().isSkipGuessedLetters() && !selectedQuestion.getComplete()) {
                    nextLetter(x, y);
                } else {
                    currentPosition = new Position(x, y);
                }
            }
        } catch (StackOverflowError e) {
            Logger.logWarning("SkanwordBoard", "nextLetter StackOverflowError e=" + e);
        }
    }

    /**
     * Moves the cursor to position and, on a double click, reselects the question. Returns false
     * for a null position or when a double click finds no question, which also clears the cursor.
     * Once a cursor exists, taps past the grid edge are ignored and return true. A single tap
     * keeps the selected question as it is.
     */
    public boolean selectPosition(final int id, final Position position,
                                  final boolean isDbClick) {
        if (position == null) {
            return false;
        }

        if (currentPosition != null && (position.across >= cells.length || position.down >= cells[position.across].length)) {
            return true;
        }

        if (isDbClick) {
            selectedQuestion = pickQuestion(id, position, isDbClick);
            lastSelectedQuestion = selectedQuestion;
            if (selectedQuestion == null) {
                currentPosition = null;
                return false;
            }
        }

        // A new position sets pendingCellChange so the next backspace clears this cell instead of
        // stepping back.
        if (!position.equals(currentPosition)) {

            pendingCellChange = true;

            SkanwordBox cell = getCell(position.across, position.down);
            if (cell.overlays.size() > 0) {
                cell.overlays.size();
            }
            selectedCell = cell;
            lastMovePosition = position;
            currentPosition = position;

            if (cell.getType() == SkanwordBox.BoxType.LETTER) {
                currentPosition = position;
            } else {
                // A non-letter cell sends the cursor to where firstCellPosition places it for the
                // cell's first question, so that cell must hold at least one question.
                List<Question> qs = cell.getQuestions();
                Question q = qs.get(0);
                currentPosition = firstCellPosition(q);
            }
        }

        // The tutorial moves from word-entered to hint-cell-selected only when the cursor ends on
        // a cell that is neither solved nor locked.
        SkanwordBox currentCell = cells[currentPosition.across][currentPosition.down];
        if (!currentCell.isSolved() && !currentCell.isLocked()) {
            if (TutorialManager.getInstance().getTutorialState() == TutorialStep.TUTORIAL_WORD_ENTERED) {
                TutorialManager.getInstance().setTutorialState(
                        TutorialStep.TUTORIAL_CELL_FOR_HINT_SELECTED);
            }
        }
        state = ChangeKind.CHANGE_SELECT;

        return true;
    }


//draw
    public void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Renders the grid into a cached bitmap and returns it. A full redraw happens on a scale
     * change, on the first call or in selection mode; otherwise only boxes whose highlight or mark
     * state changed are repainted. Returns null when the bitmap can't be made.
     */
    public Bitmap draw(float scale, boolean selectionMode) {
        Logger.logDebug("SkanwordBoard", "drawSkanword start");

        // Each box is 30 px at scale 1; scale 1.5 gives 45 px boxes, so a 10-by-12 grid becomes a
        // 450-by-540 bitmap.
        int size = (int) (30f * scale);

        if (scale != lastScale) {
            highlightX = -1;
            highlightY = -1;
        }

        // Selection mode always repaints everything; otherwise only a scale change or a missing
        // bitmap forces it.
        boolean needDrawAll = scale != lastScale || bitmap == null || selectionMode;

        if (needDrawAll) {
            try {
                Logger.logDebug("SkanwordBoard", "drawSkanword render all getWidth" + getWidth() + ", boxSize " + size + ", getHeight" + getHeight());
                state = ChangeKind.CHANGE_SCALE;
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                // RGB_565 takes 2 bytes per pixel and has no alpha; the new bitmap is filled with
                // the theme background so blank areas need no drawing.
                bitmap = Bitmap.createBitmap(getWidth() * size, getHeight() * size, Bitmap.Config.RGB_565);
                bitmap.eraseColor(ThemeManager.getInstance().backgroundColor);
                Logger.logDebug("SkanwordBoard", "drawSkanword render all end");
            } catch (Exception | OutOfMemoryError e) {
                Logger.logWarning("SkanwordBoard", "drawSkanword OutOfMemoryError " + e);
                return null;
            }
        }
        lastScale = scale;

        Canvas canvas = new Canvas(bitmap);

        boolean isDontNeedClean = false;
        // With the cursor at focusPosition, marked cells whose state is unchanged are skipped as
        // well.
        if (focusPosition != null) {
            isDontNeedClean = currentPosition.equals(focusPosition);
        }
        Logger.logDebug("SkanwordBoard", "drawSkanword draw boxes start");

        SkanwordBox nextCell = selectedCell;

        String curQuestionName = "";

        // Text and id are refreshed only while a question is selected; otherwise the values from
        // an earlier call remain.
        if (getSelectedQuestion() != null) {
            selectedQuestionText = getSelectedQuestion().getQuestionData().getQuestionValue().getOriginal();
            selectedQuestionId = getSelectedQuestion().getId();
        }

        // Without any question text, the type of selectedCell's first question is read, and an
        // "image" type triggers the frame repaint below.
        if (selectedQuestionText == null) {
            Question qstn = nextCell.getQuestions().get(0);
            curQuestionName = qstn.getQuestionData().getQuestionValue().getQuestionType();
        }

        // Counts are rebuilt on every draw, partial or full, because every non-clear cell is
        // visited even when not repainted.
        letterCount = new LetterCount(0, 0);
        boolean selectionDrawn = false;
        int x = 0;
        int y = 0;
        for (int i = 0; i < getWidth(); i++) {
            for (int j = 0; j < getHeight(); j++) {
                SkanwordBox cell = cells[i][j];
                if (cell != null) {
                    if (cell.getType() != SkanwordBox.BoxType.CLEAR_BLOCK) {
                        if (cell.contentType == CellType.LATTER) {
                            letterCount.total++;
                            if (!cell.getLetter().isEmpty() && !cell.getLetter().contains(" ")) {
                                letterCount.filled++;
                            }
                        }

                        boolean isHighlight = (currentPosition != null && i == currentPosition.across && j == currentPosition.down);

                        boolean isMarked = isOnSelectedWord(i, j);

                        // unchanged cells keep their previous rendering
                        boolean isSkipRedraw = false;
                        // Only in incremental mode: an unmarked cell with matching highlight and
                        // mark flags is left alone, and a marked one too when the cursor is at
                        // focusPosition.
                        if (!needDrawAll) {
                            if (cell.isHighlighted() == isHighlight && cell.isMarked() == isMarked) {
                                if (!cell.isMarked()) {
                                    isSkipRedraw = true;
                                } else if (isDontNeedClean) {
                                    isSkipRedraw = true;
                                }
                            }
                        }
                        if (!isSkipRedraw) {
                            y = j * size;
                            x = i * size;
                            // Each repainted box receives the selected question's text and id,
                            // then stores its new highlight and mark flags for the next
                            // comparison.
                            cell.setOriginal(selectedQuestionText);
                            cell.setQuestionId(selectedQuestionId);
                            cell.setHighlighted(isHighlight);
                            cell.setMarked(isMarked);

                            // Double-cell boxes with a first question and long-question boxes are
                            // painted only when visiting their starting cell, so the block's box
                            // is drawn once.
                            if ((cell.getType() == SkanwordBox.BoxType.DOUBLE_CELL_QUESTION && cell.hasFirstQuestion())
                                    || cell.getType() == SkanwordBox.BoxType.LONG_QUESTION) {
                                if (cell.startsAt(i, j)) {
                                    cell.drawBox(canvas, x, y, scale, needDrawAll);
                                }
                            } else {
                                cell.drawBox(canvas, x, y, scale, needDrawAll);
                            }
                            // Keyword cells carry the positive number set in the constructor.
                            if (cell.getSelectedId() > 0) {
                                cell.drawNumber(canvas, x, y, scale, cell.getSelectedId());
                            }
                            cell.drawLetter(canvas, x, y, scale);
                            cell.drawOverlays(canvas, x, y, scale);
                        }
                        // For an image question the previous frame is redrawn at the saved
                        // coordinates on the first visited cell only, because curQuestionName is
                        // then cleared.
                        if (curQuestionName.contains("image")) {
                            if (highlightX != -1 && highlightY != -1) {
                                cell.drawSelection(canvas, highlightX, highlightY, scale, false, highlightCell);
                            }
                            curQuestionName = "";
                        }
                        // Outside selection mode, the first cell whose first question has the
                        // selected id and non-empty text hosts the frame: the old frame at
                        // highlightX/highlightY is drawn with false, then coordinates from
                        // lastSelectedQuestion's question cell are saved and the frame drawn with
                        // true. selectionDrawn limits this to one cell per call.
                        if (!selectionMode) {
                            if (selectedQuestionText != null && !selectionDrawn) {
                                if (!TextUtils.isEmpty(selectedQuestionText)) {
                                    String cellQuestionText = cell.getQuestions().size() > 0 ? cell.getQuestions().get(0).getQuestionData().getQuestionValue().getOriginal() : "";
                                    int questionId = cell.getQuestions().size() > 0 ? cell.getQuestions().get(0).getId() : 0;
                                    if (cellQuestionText != null && TextUtils.isEmpty(cellQuestionText) == false && questionId == selectedQuestionId) {
                                        cell.setOriginal(selectedQuestionText);
                                        cell.setQuestionId(selectedQuestionId);
                                        if (highlightX != -1 && highlightY != -1) {
                                            cell.drawSelection(canvas, highlightX, highlightY, scale, false, highlightCell);
                                        }
                                        if (lastSelectedQuestion != null) {
                                            x = lastSelectedQuestion.getQuestionData().getX() * size;
                                            y = lastSelectedQuestion.getQuestionData().getY() * size;
                                            highlightX = x;
                                            highlightY = y;
                                        }
                                        highlightCell = cell;

                                        if (highlightX == -1 || highlightY == -1 || (lastSelectedQuestion != null)) {
                                            cell.drawSelection(canvas, x, y, scale, true, null);
                                        }
                                        Logger.logDebug("SkanwordBoard", "drawSkanword selectedQuestionText = " + selectedQuestionText);
                                        selectionDrawn = true;
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
        Logger.logDebug("SkanwordBoard", "drawSkanword end");
        return bitmap;
    }

    /**
     * Returns null for an empty grid or coordinates at or past the right or bottom edge; callers
     * pass non-negative coordinates.
     */
    public SkanwordBox getCell(int x, int y) {
        if (cells == null || cells.length == 0) {
            return null;
        } else if (x >= cells.length) {
            return null;
        } else if (y >= cells[x].length) {
            return null;
        } else {
            return cells[x][y];
        }
    }

    /**
     * Null when there is no cursor.
     */
    public SkanwordBox getCurrentCell() {
        if (getPosition() == null) {
            return null;
        }
        return getCell(currentPosition.across, currentPosition.down);
    }

    /**
     * Concatenates the current letters of the keyword cells in keyword order, blanks included as
     * stored.
     */
    public String getKeywordText() {
        String txt = "";
        for (KeywordCell c : skanword.getKeyword().getCells()) {
            txt += cells[c.getX()][c.getY()].getLetter();
        }
        return txt;
    }

    /**
     * Returns the selected word's correct answer, cached on the answer once found. Each cell's
     * mask hash is compared with md5Answer of every letter in the keyboard layout for the puzzle's
     * language; cells with a null or "false" mask add nothing, so the result can be shorter than
     * the word. An empty cached text is recomputed.
     */
    public String solveAnswerText() {
        if (getSelectedQuestion() == null) {
            return "";
        }

        if (getSelectedQuestion() != null
                && getSelectedQuestion().getAnswer().getAnswerText() != null
                && getSelectedQuestion().getAnswer().getAnswerText().length() > 0) {
            return getSelectedQuestion().getAnswer().getAnswerText();
        }

        String answer = "";
        if (currentPosition != null) {
            Question question = getSelectedQuestion();
            boolean isV = question.getQuestionData().isVerticalOrientation();
            Position qPos = new Position(question.getAnswer().getX(), question.getAnswer().getY());

            for (int i = (isV ? qPos.down : qPos.across); i < (isV ? qPos.down : qPos.across) + question.getAnswer().getLength(); i++) {
                String hash = "false";
                int mask_x = isV ? qPos.across : i;
                int mask_y = isV ? i : qPos.down;
                hash = skanword.getMask()[mask_x][mask_y];

                if (hash != null && !hash.equals("false")) {
                    for (int j = 0; j < GameSession.getInstance().getLayout(skanword.getLang()).length(); j++) {
                        String letter = GameSession.getInstance().getLayout(skanword.getLang()).substring(j, j + 1);
                        if (SkanwordsDataManager.md5Answer(String.valueOf(letter), skanword.getId()).equals(hash)) {
                            answer += letter;
                            break;
                        }
                    }
                }
            }
        }
        // Stores both the plain text and a keyboard form for the language; getKeyboardAnswer reads
        // the latter.
        getSelectedQuestion().getAnswer().setAnswerText(answer);
        getSelectedQuestion().getAnswer().setAnswerKeyboardText(answer, skanword.getLang());

        return answer;
    }

    public String getKeyboardAnswer() {
        if (getSelectedQuestion() == null) {
            return "";
        }
        solveAnswerText();
        return getSelectedQuestion().getAnswer().getAnswerKeyboardText();
    }

    /**
     * Writes input at the cursor, treating null as a backspace, and returns how many questions
     * through the cell became complete. Does nothing without a selected question and a cursor, and
     * never overwrites a locked or solved cell.
     */
    public int inputLetter(final String input, boolean locked) {
        int countComplete = 0;

        if (selectedQuestion != null && currentPosition != null) {
            SkanwordBox current = getCurrentCell();
            if (current == null) {
                pendingCellChange = false;
                return countComplete;
            }
            state = ChangeKind.CHANGE_INPUT;
            String letter = input;

            if (letter == null || current.isLocked() || current.isSolved()) {
                if (letter == null) {
                    // A backspace normally steps back with skipToFreeCell and then clears; right
                    // after a cursor move, or when lastSelectedQuestion.isLastSelect reports the
                    // cursor and the cell is not blank, it clears the current cell instead.
                    boolean isLastSelect = lastSelectedQuestion.isLastSelect(currentPosition) && !current.getLetter().equals(" ");
                    if (!pendingCellChange && !isLastSelect) { //ignore user's backspace right after rebound on non empty cell
                        skipCounter = 0;
                        current = skipToFreeCell(currentPosition.across, currentPosition.down);
                    }
                    if (current.isLocked() || current.isSolved()) {
                    } else {
                        current.setLetter(" ");
                        current.setLocked(locked);
                        // The puzzle stores the space too, addressed by cursor and grid size.
                        skanword.setLetter(currentPosition, new Point(getWidth(), getHeight()), " ", locked);
                        edited = true;
                    }
                }
            } else {
                // Replace entries for this cell swap the typed letter, compared ignoring case, for
                // its upper-cased target before storage.
                for (Replace r : skanword.getReplaces()) {
                    if (current.getCol() == r.getCellX() && current.getRow() == r.getCellY()
                            && letter.toLowerCase().equals(r.getLetterSource().toLowerCase())) {
                        letter = r.getLetterTarget().toUpperCase();
                    }
                }

                skanword.setLetter(currentPosition, new Point(getWidth(), getHeight()), letter, locked);
                edited = true;
                current.setLetter(letter);
                current.setLocked(locked);
                countComplete = countCompleteQuestions(current, 1);
            }
            // After any typed letter, even on a locked or solved cell, the cursor advances unless
            // the letter completed a question and the selected question is complete; stepCount is
            // reset so the skip recursion starts afresh.
            if (letter != null) {
                if (countComplete < 1 || selectedQuestion.getComplete() == false) {
                    stepCount = 0;
                    moveToNextLetter();
                }
            }
            pendingCellChange = false;
        }
        return countComplete;
    }

    public boolean isCurrentCellGuessed() {
        if (getCurrentCell() != null && selectedQuestion != null) {
            return (getCurrentCell().isLocked() || getCurrentCell().isSolved());
        }
        return false;
    }

    /**
     * Returns whether the keyword is guessed, asking the puzzle to check it first when not yet
     * guessed, and marks each persisting keyword cell solved. A missing grid, puzzle or keyword,
     * or any exception, gives false.
     */
    public boolean checkKeyword() {
        try {
            if (cells == null) {
                return false;
            } else if (skanword == null) {
                return false;
            } else if (skanword.getKeyword() == null) {
                return false;
            }

            if (!skanword.getKeyword().isGuessed()) {
                skanword.checkKeyword();
            }
            for (KeywordCell kc : skanword.getKeyword().getCells()) {
                if (kc == null) {
                    continue;
                }
                SkanwordBox cell = cells[kc.getX()][kc.getY()];
                if (cell == null) {
                    continue;
                } else if (!kc.isPersist()) {
                    continue;
                }
                cell.markSolved();
            }
            return skanword.getKeyword().isGuessed();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Decodes the cursor cell's letter by hashing each layout letter, then enters it upper-cased
     * and locked; returns inputLetter's completion count, or 0 when the mask is missing, "false"
     * or matches no letter.
     */
    public int inputSolvedLetter() {
        if (currentPosition != null) {
            String hash = "false";
            int mask_x = currentPosition.across;
            int mask_y = currentPosition.down;
            hash = skanword.getMask()[mask_x][mask_y];

            if (hash != null && !hash.equals("false")) {
                for (int j = 0; j < GameSession.getInstance().getLayout(skanword.getLang()).length(); j++) {
                    String letter = GameSession.getInstance().getLayout(skanword.getLang()).substring(j, j + 1);
                    if (SkanwordsDataManager.md5Answer(String.valueOf(letter), skanword.getId()).equals(hash)) {
                        return inputLetter(letter.toUpperCase(), true);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Reveals the selected word cell by cell: each cell is selected without a double click,
     * keeping the selected question, and receives its solved letter; the per-cell selection
     * overrides the cursor move made by inputLetter, and the cursor finally returns to the word's
     * start.
     */
    public void fillAnswerWord(String answer) {
        if (currentPosition != null) {
            Question question = getSelectedQuestion();
            boolean isV = question.getQuestionData().isVerticalOrientation();
            Position qPos = new Position(question.getAnswer().getX(), question.getAnswer().getY());

            for (int i = (isV ? qPos.down : qPos.across); i < (isV ? qPos.down : qPos.across) + question.getAnswer().getLength(); i++) {
                if (isV) {
                    selectAt(new Position(qPos.across, i), false);
                } else {
                    selectAt(new Position(i, qPos.down), false);
                }
                inputSolvedLetter();
            }
            selectAt(qPos, false);
        }
    }

//getters and setters
    private void moveToNextLetter() {
        nextLetter(currentPosition.across, currentPosition.down);
    }

    public void setCell(final int x, final int y, final SkanwordBox result) {
        cells[x][y] = result;
    }

    /**
     * Passes -1 so pickQuestion uses the cell's questions without first-question substitution.
     */
    public boolean selectAt(Position selectPosition, boolean isDbClick) {
        return selectPosition(-1, selectPosition, isDbClick);
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public SkanwordBox[][] getCells() {
        return cells;
    }

    public synchronized Skanword getSkanword() {
        return skanword;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public int getHeight() {
        return skanword.getSettings().getHeight();
    }

    public Position getPosition() {
        return currentPosition;
    }

    public Question getSelectedQuestion() {
        return selectedQuestion;
    }

    public int getWidth() {
        return skanword.getSettings().getWidth();
    }

    public boolean isEdited() {
        return edited;
    }

}
