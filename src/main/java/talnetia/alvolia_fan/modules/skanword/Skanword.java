/*
 * Models one scanword puzzle and its player state, and keeps the grid letters, hint marks,
 * solved-question count and timing statistics in step. The grid is held as flat strings with one
 * character per cell, indexed x * height + y from the settings. Letters come in through setLetter,
 * which updates the answers and hints strings and can persist them through UserUpdatesManager.
 * calculateFinishedQuestions and checkKeyword then re-derive the solved state from those strings.
 * They rebuild each word from its cells, apply letter replacements, and compare an md5Answer hash
 * salted with the puzzle id against the stored hash. Instances are built from a Realm record, from
 * a serializable copy, or as a bare timestamped placeholder.
 */
package talnetia.alvolia_fan.modules.skanword;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.modules.ClassSerializable.SkanwordsDataManager;
import talnetia.alvolia_fan.modules.ClassSerializable.UserUpdatesManager;
import talnetia.alvolia_fan.modules.Position;
import talnetia.alvolia_fan.modules.realm.RealmString;
import talnetia.alvolia_fan.modules.realm.RealmStringList;
import talnetia.alvolia_fan.modules.skanword.realm.SkanwordRealm;
import talnetia.alvolia_fan.modules.skanword.ser.SkanwordSerializable;

import io.realm.RealmList;

import listeners.SkanwordFinishListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.alvolia.BitmapUtils;

import app.debug.Logger;
import app.keyboard.DateUtils;

public class Skanword implements Serializable
{
    public int id;
    public int idScwrd;

    /**
     * Player letters, one per cell, width * height characters; a space means an empty cell. With
     * height 4, cell (2,3) is character 2*4+3 = 11.
     */
    public String answers;
    /**
     * Same layout as answers; setLetter writes "." for a cell filled by a hint, which openedByHint
     * then detects.
     */
    public String hints;
    public boolean changed;
    public String cover;
    public boolean finished;
    /**
     * Recomputed from scratch by calculateFinishedQuestions; it counts middle words as well as
     * main questions.
     */
    public int finishedQuestionsCount;
    public String hash;
    public String imageDir;
    public Keyword keyword;
    public int level;
    /**
     * Per-cell expected-letter hashes indexed [x][y]; checkKeyword treats null or the text "false"
     * as a cell with no right letter.
     */
    public String[][] mask;
    public int questionsCount;
    /**
     * Gson reads this list from the JSON key "replace"; each entry swaps a typed letter for
     * another letter at one cell before a word is hashed.
     */
    @SerializedName("replace")
    public ArrayList<Replace> replaces;
    public int setId;
    public Settings settings;
    public boolean started;
    public long updateTime;
    /**
     * Gson maps this field from the JSON key "view_id".
     */
    @SerializedName("view_id")
    public int viewId;
    public ArrayList<Question> questions;
    public String lang;

    public boolean opened;
    public boolean isImageOpen;

    /**
     * Lazily built cache of non-text-clear questions, filled by getQuestionsOriginal only for ids
     * of 10000 and above.
     */
    public ArrayList<Question> questionsOriginal;

    /**
     * Incremented by one on each addSW_stat_time_ingame call; this class never resets it.
     */
    public int sw_stat_time_ingame;
    /**
     * Stamped with the current Unix time whenever setLetter flips the started flag, in either
     * direction.
     */
    public int sw_stat_time_start;
    /**
     * Stamped by setFinished only when the finished flag actually changes value.
     */
    public int sw_stat_time_end;
    /**
     * Accumulates the counts passed to addSW_stat_use_hint.
     */
    public int sw_stat_use_hint;


    public Skanword()
    {
    }

    /**
     * Copies every persisted field from the Realm record, wrapping keyword and settings in new
     * objects and converting the question and replacement lists. questionsOriginal is not copied,
     * so it is rebuilt lazily on first use.
     */
    public Skanword(SkanwordRealm skanwordRealm)
    {
        answers = skanwordRealm.realmGet$answers();
        id = skanwordRealm.realmGet$id();
        changed = skanwordRealm.realmGet$changed();
        cover = skanwordRealm.realmGet$cover();
        finished = skanwordRealm.realmGet$finished();
        finishedQuestionsCount = skanwordRealm.realmGet$finishedQuestionsCount();
        hash = skanwordRealm.realmGet$hash();
        hints = skanwordRealm.realmGet$hints();
        imageDir = skanwordRealm.realmGet$imageDir();
        keyword = new Keyword(skanwordRealm.realmGet$keyword());
        level = skanwordRealm.realmGet$level();
        mask = skanwordRealm.getMask();
        opened = skanwordRealm.realmGet$opened();
        questions = Question.fromList(skanwordRealm.realmGet$questions());
        questionsCount = skanwordRealm.realmGet$questionsCount();
        replaces = Replace.fromList(skanwordRealm.realmGet$replaces());
        setId = skanwordRealm.realmGet$setId();
        settings = new Settings(skanwordRealm.realmGet$settings());
        started = skanwordRealm.realmGet$started();
        updateTime = skanwordRealm.realmGet$updateTime();
        viewId = skanwordRealm.realmGet$viewId();
        idScwrd = skanwordRealm.realmGet$idScwrd();
        lang = skanwordRealm.realmGet$lang();
        isImageOpen = skanwordRealm.realmGet$isImageOpen();
        sw_stat_time_ingame = skanwordRealm.realmGet$sw_stat_time_ingame();
        sw_stat_time_start = skanwordRealm.realmGet$sw_stat_time_start();
        sw_stat_time_end = skanwordRealm.realmGet$sw_stat_time_end();
        sw_stat_use_hint = skanwordRealm.realmGet$sw_stat_use_hint();
    }

    /**
     * Assigns each field from the serializable form; arrays, lists and nested objects are shared
     * by reference with the source, not copied.
     */
    public Skanword(SkanwordSerializable skanwordSerializable)
    {
        answers = skanwordSerializable.answers;
        id = skanwordSerializable.id;
        changed = skanwordSerializable.changed;
        cover = skanwordSerializable.cover;
        finished = skanwordSerializable.finished;
        finishedQuestionsCount = skanwordSerializable.finishedQuestionsCount;
        hash = skanwordSerializable.hash;
        hints = skanwordSerializable.hints;
        imageDir = skanwordSerializable.imageDir;
        keyword = skanwordSerializable.keyword;
        level = skanwordSerializable.level;
        mask = skanwordSerializable.mask;
        opened = skanwordSerializable.opened;
        questions = skanwordSerializable.questions;
        questionsCount = skanwordSerializable.questionsCount;
        replaces = skanwordSerializable.replaces;
        setId = skanwordSerializable.setId;
        settings = skanwordSerializable.settings;
        started = skanwordSerializable.started;
        updateTime = skanwordSerializable.updateTime;
        viewId = skanwordSerializable.viewId;
        idScwrd = skanwordSerializable.idScwrd;
        lang = skanwordSerializable.lang;
        isImageOpen = skanwordSerializable.isImageOpen;
        sw_stat_time_ingame = skanwordSerializable.sw_stat_time_ingame;
        sw_stat_time_start = skanwordSerializable.sw_stat_time_start;
        sw_stat_time_end = skanwordSerializable.sw_stat_time_end;
        sw_stat_use_hint = skanwordSerializable.sw_stat_use_hint;
    }

    /**
     * Builds a placeholder that carries only an update time, with zero ids, hash "0" and an empty
     * image directory. Settings stay null, so methods that size the grid from settings cannot run
     * until settings are assigned.
     */
    public Skanword(int timestamp)
    {
        updateTime = (long) timestamp;
        id = 0;
        level = 0;
        viewId = 0;
        settings = null;
        questions = null;
        replaces = null;
        mask = null;
        hash = "0";
        keyword = null;
        imageDir = "";
    }

    /**
     * The puzzle counts as started when answers differs from an all-space string of width * height
     * characters. A 5x4 grid is compared against 20 spaces.
     */
    private void checkAnswerForStarted()
    {
        char[] chars = new char[this.getSettings().getWidth() * this.getSettings().getHeight()];
        Arrays.fill(chars, ' ');
        this.started = !new String(chars).equals(this.answers);
    }

    /**
     * Turns a nested RealmList into a jagged array with one row per outer element. Rows keep their
     * own lengths, and an empty outer list gives a zero-length array.
     */
    private String[][] convertRealmListToStringArray(RealmList<RealmStringList> list)
    {
        String[][] result = new String[list.size()][];
        for (int i = 0; i < result.length; i++)
        {
            RealmList<RealmString> realmList = list.get(i).getValue();
            String[] strings = new String[realmList.size()];
            for (int j = 0; j < strings.length; j++)
                strings[j] = realmList.get(j).getValue();
            result[i] = strings;
        }
        return result;
    }

    /**
     * Returns false without settings; otherwise it reads the single hints character at x * height
     * + y and reports whether it is the "." mark.
     */
    private boolean openedByHint(int x, int y)
    {
        if (getSettings() == null)
            return false;
        String s = getHints().substring(x * getSettings().getHeight() + y, x * getSettings().getHeight() + y + 1);
        return (s.toLowerCase().equals("."));
    }

    /**
     * Scans every question whose answer starts in column x or row y and rebuilds that word from
     * the answers string. Blank cells are skipped, so a partly filled word yields a shorter string
     * that will not match the stored hash. Only a word that actually passes through (x, y) is
     * hashed, and that word is flagged via setHasKeywordCell. The first matching hash returns
     * true. For example, a horizontal answer at (1,2) of length 3 covers cells (1,2), (2,2) and
     * (3,2).
     */
    private boolean wordGuessedForCell(int x, int y)
    {
        for (Question q : this.getQuestions())
        {
            if (q.getAnswer().getX() == x || q.getAnswer().getY() == y)
            {
                boolean anyKeywordForWord = false;

                boolean isVertical = q.getQuestionData().isVerticalOrientation();

                StringBuilder sb = new StringBuilder();
                for (int a = 0; a < q.getAnswer().getLength(); a++)
                {
                    // Horizontal words advance x and vertical words advance y, one cell per
                    // letter.
                    int xa = q.getAnswer().getX() + (isVertical ? 0 : a);
                    int ya = q.getAnswer().getY() + (isVertical ? a : 0);

                    if (xa == x && ya == y)
                    {
                        q.setHasKeywordCell(true);
                        anyKeywordForWord = true;
                    }

                    String c = this.getAnswers().substring(xa * this.getSettings().getHeight() + ya, xa * this.getSettings().getHeight() + ya + 1).toLowerCase();

                    if (!c.equals(" "))
                    {
                        // проверяем замены
                        if (this.getReplaces() != null && this.getReplaces().size() > 0)
                        {
                            for (Replace r : this.getReplaces())
                            {
                                // Each replacement is checked against the current value of c, so a
                                // later entry can match a letter produced by an earlier one.
                                if (xa == r.getCellX() && ya == r.getCellY() && c.toLowerCase().equals(r.getLetterSource().toLowerCase()))
                                {
                                    c = r.getLetterTarget();
                                }
                            }
                        }

                        sb.append(c);
                    }
                }

                if (anyKeywordForWord == true)
                {
                    String wordASendingHash = SkanwordsDataManager.md5Answer(sb.toString(), this.getId());
                    if (q.getAnswer().getHash().equals(wordASendingHash))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void addSW_stat_time_ingame()
    {
        this.sw_stat_time_ingame += 1;
    }

    public void addSW_stat_use_hint(int count)
    {
        this.sw_stat_use_hint += count; // добавляем количество использованных подсказок
    }

    /**
     * An unsolved question is re-checked by building the typed word cell by cell and stopping at
     * the first blank. The word is hashed with md5Answer and the puzzle id, and on a match the
     * question is marked complete. Either way, a complete question adds one to
     * finishedQuestionsCount. Callers must zero the count first, as calculateFinishedQuestions
     * does, or questions are counted twice.
     */
    public void calculateFinishedQuestion(Question q)
    {
        if (q.getComplete() == false)
        {
            boolean isGuessed = true;

            boolean isVertical = q.getQuestionData().isVerticalOrientation();

            StringBuilder userAnswer = new StringBuilder();

            for (int a = 0; a < q.getAnswer().getLength(); a++)
            {
                int xa = q.getAnswer().getX() + (isVertical ? 0 : a);
                int ya = q.getAnswer().getY() + (isVertical ? a : 0);
                // The cell index follows the same x * height + y layout as getLetter; coordinates
                // outside the grid make substring throw.
                String cAnswer = this.getAnswers().substring(xa * this.getSettings().getHeight() + ya, xa * this.getSettings().getHeight() + ya + 1).toLowerCase();
                if (!cAnswer.equals(" "))
                {
                    // проверяем замены
                    if (this.getReplaces() != null && this.getReplaces().size() > 0)
                    {
                        for (Replace r : this.getReplaces())
                        {
                            if (xa == r.getCellX() && ya == r.getCellY() && cAnswer.toLowerCase().equals(r.getLetterSource().toLowerCase()))
                            {
                                cAnswer = r.getLetterTarget();
                            }
                        }
                    }

                    userAnswer.append(cAnswer);
                }
                else
                {
                    isGuessed = false;
                    break;
                }
            }

            if (isGuessed == true)
            {
                String wordASendingHash = SkanwordsDataManager.md5Answer(userAnswer.toString(), this.getId());
                if (q.getAnswer().getHash().equals(wordASendingHash))
                {
                    // Обновить в вопросе поле
                    q.setComplete(true);
                    finishedQuestionsCount++;
                }
            }
        }
        else
        {
            finishedQuestionsCount++;
        }
    }

    /**
     * Получить все вопросы и посмотреть, какие угаданы
     */
    public void calculateFinishedQuestions(Context context, SkanwordFinishListener adapter)
    {
        // The count is rebuilt from zero because calculateFinishedQuestion only ever increments
        // it.
        finishedQuestionsCount = 0;
        for (Question q : getQuestions())
        {
            // нужно проверить как будто бы слово уже отправлено, но без проверки на результат
            calculateFinishedQuestion(q);
            if (q.getFirst() != null)
            {
                Question middleQuestion = q.getFirst();
                calculateFinishedQuestion(middleQuestion); // считаем и средние слова
            }
        }
        // Finished is only ever switched on here and never back off. It becomes true when the
        // count equals getQuestionsOriginalCount, which for ids of 10000 and above also includes
        // middle words.
        boolean wasFinished = isFinished();
        if (isFinished() == false)
        {
            setFinished(finishedQuestionsCount == getQuestionsOriginalCount());
        }
        if (context != null && adapter != null)
        {
            // The listener fires only on a real change of the flag, and only when both context and
            // listener are supplied.
            if (wasFinished != isFinished())
            {
                adapter.onFinishedChanged();
            }
        }
    }

    /**
     * Проверяем "Волшебные" буквы в кроссворде
     */
    public void checkKeyword()
    {
        if (getQuestions() != null && getKeyword() != null)
        {
            boolean isAllRight = true; // Все ячейки правильные, т.е. заполнено и введено все верно

            for (KeywordCell cell : getKeyword().getCells())
            {
                if (cell.isPersist() == false)
                {
                    // The typed letter counts as right only if its salted hash equals the mask
                    // entry. It is shown as confirmed only if the cell was also opened by a hint
                    // or lies in a correctly guessed word.
                    String sl = this.getLetter(cell.getX(), cell.getY()).toLowerCase();

                    // обе проверки выполняются всегда (без сокращённого вычисления)
                    boolean v = openedByHint(cell.getX(), cell.getY()) == true | wordGuessedForCell(cell.getX(), cell.getY()) == true;

                    String ml = getMask()[cell.getX()][cell.getY()];
                    boolean isRightLetter = ml != null && !ml.equals("false") && SkanwordsDataManager.md5Answer(sl.toString(), getId()).equals(ml);
                    cell.setCharacter(sl, isRightLetter == true && v == true);
                    if (isRightLetter == false)
                    {
                        isAllRight = false;
                    }
                }
            }

            // Once every non-persistent cell is right, all cells, persistent ones included, are
            // set to their typed letters as confirmed, and the puzzle is marked changed.
            if (isAllRight == true)
            {
                this.setChanged(true); // Признаем что таки да, всё реально поменялось
                for (KeywordCell cell : getKeyword().getCells())
                {
                    cell.setCharacter(this.getLetter(cell.getX(), cell.getY()), true);
                }
            }
        }
    }

    /**
     * Blanks both the answers and hints strings to width * height spaces. Question completion
     * flags and the finished count are left as they are; reset clears the flags separately.
     */
    public void clear()
    {
        char[] chars = new char[this.getSettings().getWidth() * this.getSettings().getHeight()];
        Arrays.fill(chars, ' ');

        answers = String.valueOf(chars);
        hints = String.valueOf(chars);
    }

    /**
     * Sets every keyword cell back to a blank, unconfirmed character; this does nothing when the
     * puzzle has no keyword.
     */
    public void clearKeyword()
    {
        if (getKeyword() != null)
        {
            for (KeywordCell cell : getKeyword().getCells())
            {
                cell.setCharacter(" ", false);
            }
        }
    }

    /**
     * Lazily creates an all-space grid when answers is null or empty, so it needs settings to be
     * set. setLetter calls it before slicing the string.
     */
    public String getAnswers()
    {
        if (answers == null || answers.equals(""))
        {
            char[] chars = new char[this.getSettings().getWidth() * this.getSettings().getHeight()];
            Arrays.fill(chars, ' ');
            answers = String.valueOf(chars);
        }
        return answers;
    }

    /**
     * Without an explicit cover, this falls back to the URL of the first image question with a
     * leading "/" added. It returns null if no question has an image or the question list is null.
     */
    public String getCover()
    {
        String cover = this.cover;
        if (cover == null && getQuestions() != null)
        {
            // обложка - картинка первого вопроса с изображением
            for (Question q : getQuestions())
            {
                if (q.getQuestionData().getQuestionValue().isImageQuestion())
                {
                    cover = "/" + q.getQuestionData().getQuestionValue().getUrl();
                    break;
                }
            }
        }
        return cover;
    }

    public int getFinishedQuestionsCount()
    {
        return finishedQuestionsCount;
    }

    public String getHash()
    {
        return hash;
    }

    /**
     * Lazily creates an all-space hints grid, sized like the answers grid, when hints is null or
     * empty.
     */
    public String getHints()
    {
        if (hints == null || hints.equals(""))
        {
            char[] chars = new char[this.getSettings().getWidth() * this.getSettings().getHeight()];
            Arrays.fill(chars, ' ');
            hints = new String(chars);
        }
        return hints;
    }

    public int getId()
    {
        return id;
    }

    public int getIdScwrd()
    {
        return idScwrd;
    }

    public String getImageDir()
    {
        return imageDir;
    }

    /**
     * A cover is produced only when more than ten questions are solved, or when the caller passes
     * ignoreCells. Covers containing "fot_" are loaded at 60 by 60 from the media directory under
     * the language, set id and an imgs folder. Other covers are decoded directly from imageDir,
     * which gives null if the file cannot be decoded.
     */
    public Bitmap getImageCoverData(boolean ignoreCells)
    {
        if (getFinishedQuestionsCount() > 10 || ignoreCells)
        {
            String c = getCover();
            if (c != null)
            {
                Bitmap b = null;
                // если это от фотошопа, то другой путь
                if (getCover().contains("fot_"))
                {
                    b = BitmapUtils.loadFileBitmap(AppMain.mediaDir.getPath() + "/" + getLang() + "/" + String.valueOf(this.getSetId()) + "/imgs" + getCover(), 60, 60);
                }
                else
                {
                    b = BitmapFactory.decodeFile(this.getImageDir() + getCover());
                }
                return b;
            }
        }
        return null;
    }

    public boolean getImageOpen()
    {
        return isImageOpen;
    }

    public Keyword getKeyword()
    {
        return keyword;
    }

    public String getLang()
    {
        return lang;
    }

    /**
     * Returns a blank when settings are missing; otherwise it returns the lowercase character at x
     * * height + y.
     */
    public String getLetter(int x, int y)
    {
        if (getSettings() == null)
            return " ";
        return getAnswers().substring(x * getSettings().getHeight() + y, x * getSettings().getHeight() + y + 1).toLowerCase();
    }

    public int getLevel()
    {
        return level;
    }

    public String[][] getMask()
    {
        return mask;
    }

    /**
     * Searches backward from the selected question for the nearest unsolved question that is not a
     * text-only clear question, checking middle words too, then wraps around from the end. An
     * unknown selection starts the search at index 0.
     */
    public Question getPreviousToQuestion(Question selectedQuestion)
    {
        if (this.getQuestionsCount() < 1)
            return null;

        // When the selected question is not in the list, the search begins from index 0. Backward,
        // that means the first loop does nothing and the wrap-around loop stops before index 0, so
        // index 0 is never offered.
        int pos = questions.indexOf(selectedQuestion);
        if (pos == -1)
            pos = 0;
        // At each index the main question is offered first; if it is text-clear or complete, its
        // middle word is tried next.
        for (int i = pos - 1; i >= 0; i--)
        {
            Question q = questions.get(i);
            if (q.getId() == selectedQuestion.getId())
                continue;
            if (!q.getQuestionData().getQuestionValue().isTextClearQuestion() && !q.getComplete())
            {
                return questions.get(i);
            }
            if (q.getFirst() != null)
            {
                Question middleQuestion = q.getFirst();
                // Skipping the middle word by continue also skips the rest of this index, which is
                // harmless because the middle word is the last check there.
                if (middleQuestion.getId() == selectedQuestion.getId())
                    continue;
                if (!middleQuestion.getQuestionData().getQuestionValue().isTextClearQuestion() && !middleQuestion.getComplete())
                {
                    return middleQuestion;
                }
            }
        }
        // The wrap-around pass runs from the last index down to just above pos, so the selected
        // index itself is never revisited.
        for (int i = questions.size() - 1; i > pos; i--)
        {
            Question q = questions.get(i);
            if (q.getId() == selectedQuestion.getId())
                continue;
            if (!q.getQuestionData().getQuestionValue().isTextClearQuestion() && !q.getComplete())
            {
                return questions.get(i);
            }
            if (q.getFirst() != null)
            {
                Question middleQuestion = q.getFirst();
                if (middleQuestion.getId() == selectedQuestion.getId())
                    continue;
                if (!middleQuestion.getQuestionData().getQuestionValue().isTextClearQuestion() && !middleQuestion.getComplete())
                {
                    return middleQuestion;
                }
            }
        }

        return null;
    }

    /**
     * Mirrors getPreviousToQuestion forward. It checks indices after the selection, then wraps
     * from index 0 up to just before it, trying each main question and then its middle word. It
     * returns null for an empty puzzle or when nothing unsolved remains.
     */
    public Question getNextToQuestion(Question selectedQuestion)
    {
        if (this.getQuestionsCount() < 1)
            return null;

        int pos = questions.indexOf(selectedQuestion);
        if (pos == -1)
            pos = 0;
        for (int i = pos + 1; i < questions.size(); i++)
        {
            Question q = questions.get(i);
            if (q.getId() == selectedQuestion.getId())
                continue;
            if (!q.getQuestionData().getQuestionValue().isTextClearQuestion() && !q.getComplete())
            {
                return questions.get(i);
            }
            if (q.getFirst() != null)
            {
                Question middleQuestion = q.getFirst();
                if (middleQuestion.getId() == selectedQuestion.getId())
                    continue;
                if (!middleQuestion.getQuestionData().getQuestionValue().isTextClearQuestion() && !middleQuestion.getComplete())
                {
                    return middleQuestion;
                }
            }
        }
        for (int i = 0; i < pos; i++)
        {
            Question q = questions.get(i);
            if (q.getId() == selectedQuestion.getId())
                continue;
            if (!q.getQuestionData().getQuestionValue().isTextClearQuestion() && !q.getComplete())
            {
                return questions.get(i);
            }
            if (q.getFirst() != null)
            {
                Question middleQuestion = q.getFirst();
                if (middleQuestion.getId() == selectedQuestion.getId())
                    continue;
                if (!middleQuestion.getQuestionData().getQuestionValue().isTextClearQuestion() && !middleQuestion.getComplete())
                {
                    return middleQuestion;
                }
            }
        }

        return null;
    }

    /**
     * A zero or negative stored count is replaced once by getQuestionsOriginalCount, provided an
     * original question list can be obtained; after that the stored value is used.
     */
    public int getQuestionsCount()
    {
        if (questionsCount == 0 || questionsCount < 1)
        {
            if (getQuestionsOriginal() != null)
            {
                this.setQuestionsCount(this.getQuestionsOriginalCount());
            }
        }
        return questionsCount;
    }

    public List<Question> getQuestions()
    {
        return questions;
    }

    /**
     * Ids below 10000 return the live question list itself. Higher ids build and cache a list
     * without text-clear questions, and the cache is rebuilt only if it is null or empty.
     */
    public List<Question> getQuestionsOriginal()
    {
        if (getId() < 10000)
        {
            return getQuestions();
        }
        else
        {
            if (questionsOriginal == null || questionsOriginal.size() == 0)
            {
                if (this.questions != null)
                {
                    questionsOriginal = new ArrayList<>();
                    for (Question questionMain : getQuestions())
                    {
                        if (!questionMain.getQuestionData().getQuestionValue().isTextClearQuestion())
                        {
                            questionsOriginal.add(questionMain);
                        }
                    }
                }
            }
        }
        return questionsOriginal;
    }

    /**
     * For ids of 10000 and above, each non-text-clear question counts once and each middle word
     * adds one more. For example, a normal question, a text-clear question with a middle word and
     * another normal question give 2 + 1 = 3.
     */
    public int getQuestionsOriginalCount()
    {
        if (getId() < 10000)
        {
            return getQuestions() != null ? getQuestions().size() : 0;
        }
        else
        {
            int count = 0;
            for (Question questionMain : this.getQuestions())
            {
                if (!questionMain.getQuestionData().getQuestionValue().isTextClearQuestion())
                {
                    count++;  // вопрос оригинальный
                }
                if (questionMain.getFirst() != null)
                {
                    count++; // вопрос средний
                }
            }
            return count;
        }
    }

    public List<Replace> getReplaces()
    {
        return replaces;
    }

    public int getSW_stat_time_ingame()
    {
        return sw_stat_time_ingame;
    }

    public int getSW_stat_use_hint()
    {
        return sw_stat_use_hint;
    }

    public int getSetId()
    {
        return setId;
    }

    public Settings getSettings()
    {
        return settings;
    }

    public long getUpdateTime()
    {
        return updateTime;
    }

    public int getViewId()
    {
        return viewId;
    }

    /**
     * True when imageDir lists at least one entry; File.list returns null for a missing path or a
     * non-directory, which yields false.
     */
    public boolean hasFiles()
    {
        String dirPath = this.getImageDir();

        Log.v("", "file name " + dirPath);
        File f = new File(dirPath);
        String[] fs = f.list();
        if (fs != null && fs.length >= 1)
            return true;

        return false;
    }

    public boolean isChanged()
    {
        return changed;
    }

    public boolean isFinished()
    {
        return finished;
    }

    public boolean isOpened()
    {
        return opened;
    }

    public boolean isStarted()
    {
        return started;
    }

    /**
     * Clears only the completion flags; finishedQuestionsCount stays until
     * calculateFinishedQuestions runs again.
     */
    public void reset()
    {
        for (Question q : this.questions)
        {
            q.setComplete(false);
        }
    }

    public void setAnswers(String answers)
    {
        this.answers = answers;
    }

    public void setChanged(boolean changed)
    {
        this.changed = changed;
    }

    public void setCover(String cover)
    {
        this.cover = cover;
    }

    /**
     * The end time is stamped only on an actual change, so repeated calls with the same value keep
     * the first stamp.
     */
    public void setFinished(boolean finished)
    {
        if (this.finished != finished)
            sw_stat_time_end = DateUtils.currentUnixTime();
        this.finished = finished;
    }

    public void setFinishedQuestionsCount(int finishedQuestionsCount)
    {
        this.finishedQuestionsCount = finishedQuestionsCount;
    }

    public void setHints(String hints)
    {
        this.hints = hints;
    }

    public void setImageDir(String imageDir)
    {
        this.imageDir = imageDir;
    }

    public void setImageOpen(boolean isImageOpen)
    {
        this.isImageOpen = isImageOpen;
    }

    /**
     * This overload always persists the change through the five-argument version.
     */
    public void setLetter(Position currentPosition, Point currentCell, String letter, boolean isHint)
    {
        Logger.logDebug("SkanwordsTime", "setLetter  1");
        setLetter(currentPosition, currentCell, letter, isHint, true);
        Logger.logDebug("SkanwordsTime", "setLetter  2");
    }

    public void setLetter(Position currentPosition, Point currentCell, String letter, boolean isHint, boolean save)
    {
        // Both getters run first to make sure the grid strings exist before substring is used on
        // them.
        this.getAnswers();
        this.getHints();
        // The target index is down + y * across from the given position and cell. For example,
        // down 3, y 2 and across 4 give 3 + 8 = 11, and the index must lie inside the grid.
        int ti = currentPosition.down + currentCell.y * currentPosition.across;
        letter = letter.equals(" ") ? letter : letter.toLowerCase();
        this.answers = this.answers.substring(0, ti) + letter + this.answers.substring(ti + 1);
        if (isHint)
            this.hints = this.hints.substring(0, ti) + "." + hints.substring(ti + 1);

        boolean wasStarted = started;
        // Erasing a letter while no questions are solved re-checks whether the whole grid is
        // blank; any other entry marks the puzzle started.
        if (letter.equals(" ") && this.finishedQuestionsCount == 0)
            this.checkAnswerForStarted();
        else
            this.started = true;

        if (wasStarted != this.started)
            sw_stat_time_start = DateUtils.currentUnixTime();

        // With save on, the updated grid is handed to UserUpdatesManager; the changed flag is set
        // either way.
        if (save)
            UserUpdatesManager.getInstance().updateAlvoliaMasks(this);
        this.setChanged(true);
    }

    public void setOpened(boolean opened)
    {
        this.opened = opened;
    }

    public void setQuestionsCount(int questionsCount)
    {
        this.questionsCount = questionsCount;
    }

    public void setSW_stat_time_ingame(int sw_stat_time_ingame)
    {
        this.sw_stat_time_ingame = sw_stat_time_ingame;
    }

    public void setSW_stat_use_hint(int sw_stat_use_hint)
    {
        this.sw_stat_use_hint = sw_stat_use_hint;
    }

    public void setSetId(int setId)
    {
        this.setId = setId;
    }

    public void setStarted(boolean started)
    {
        this.started = started;
    }

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    /**
     * Shows the puzzle id after a fixed sign character, for display in lists.
     */
    @Override
    public String toString()
    {
        return "\u2116" + String.valueOf(this.getId());
    }
}
