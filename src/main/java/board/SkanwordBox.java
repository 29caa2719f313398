/*
 * Represents one cell of a scanword grid and draws it on an Android Canvas at a given scale; the
 * cell holds either a letter or a clue. A box starts as a LETTER, and setQuestion can switch it to
 * one of the clue kinds from the question's type code before binding that question to the box.
 * drawBox dispatches on the kind: letter cells pick a fill from the highlighted, marked, solved
 * and locked flags, text clues get a frame and are laid out line by line, and image clues are
 * loaded, scaled and given rounded corners. The nested BoxType enum owns the Paint objects and
 * shape routines, and every box of one kind shares those paints.
 */
package board;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.managers.theme.ThemeManager;
import talnetia.alvolia_fan.modules.skanword.Question;
import talnetia.alvolia_fan.modules.skanword.Skanword;

import app.debug.Logger;
import app.alvolia.BitmapUtils;
import app.alvolia.UserManager;
import model.CellType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SkanwordBox implements Serializable
{
    /**
     * Base cell side in unscaled units. Every pixel size below is SOLID_BOX_SIZE * scale cut to
     * int, so scale 2.5 gives a 75 px cell.
     */
    private static final int SOLID_BOX_SIZE = 30;
    private final int col;
    private final int row;
    /**
     * Kind of cell. It starts as LETTER, only setQuestion changes it, and drawBox and
     * drawLetterBox branch on it.
     */
    private BoxType type;
    private boolean marked;
    private boolean highlighted;
    /**
     * Latched true by checkComplete or markSolved, and no method here sets it back to false. While
     * it is true, setLetter ignores input and the letter is drawn in the bold face.
     */
    private boolean solved;
    private boolean ready;
    private boolean locked;
    /**
     * Compared with the id of the bound question in drawBox. When they match and both originals
     * are non-null, the clue gets the highlighted box instead of the plain frame.
     */
    private int questionId;
    private int selectedId;
    private String original;
    /**
     * Supplies the image directory, language and set id for bitmap paths, and the full question
     * list that findQuestion searches.
     */
    private Skanword puzzle;
    private AssetManager assets;
    private String letter;
    private final String imageDir;
    private Bitmap image;
    public float cellWidth;
    public float cellHeight;
    public float marginLeft;
    public float marginTop;
    public String hint;
    public String note;
    public CellType contentType;
    public Boolean flagged;
    public int fillColor;
    public int borderColor;
    public int rowIndex;
    public int colIndex;
    public float density;
    private int[][] gridMask;

    List<Object> pending;
    /**
     * Questions bound to this cell, in the order they were appended. Clue drawing reads index 0,
     * and the text paths draw only when exactly one question is present.
     */
    private final List<Question> questions;

    public Paint textPaint;
    public Paint linePaint;
    /**
     * Set by the first addOverlay so that drawOverlays can skip the loop for cells without arrows.
     */
    private boolean hasOverlays;

    public List<ArrowStyle> overlays;

    /**
     * Builds an empty letter cell. The puzzle must be non-null because its image directory is read
     * here, and the paints are set up from the current theme.
     */
    public SkanwordBox(Context context, int col, int row, Skanword puzzle, AssetManager assets)
    {
        this.assets = null;
        this.ready = false;
        this.original = "";
        this.questionId = 0;
        this.selectedId = 0;

        this.cellWidth = 0;
        this.cellHeight = 0;
        this.marginLeft = 0;
        this.marginTop = 0;
        this.hint = "";
        this.note = "";
        this.contentType = CellType.EMPTY;
        this.flagged = false;
        this.fillColor = 0;
        this.borderColor = 0;
        this.rowIndex = 0;
        this.colIndex = 0;
        this.density = 0;
        this.gridMask = null;

        this.col = col;
        this.row = row;
        this.puzzle = puzzle;
        this.imageDir = puzzle.getImageDir();
        if (this.assets == null)
            this.assets = assets;
        this.type = BoxType.LETTER;
        // LETTER's paints are shared by all letter boxes, so this refreshes them from the current
        // theme colours.
        type.applyColors();
        this.questions = new ArrayList<Question>(2);
        this.textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ThemeManager.getInstance().textColor);
        textPaint.setAntiAlias(true);
        // getTypeface reads BoxType.LETTER's typefaces array, which exists only if MainActivity
        // had an instance when the enum was first loaded.
        textPaint.setTypeface(this.type.getTypeface());

        this.linePaint = new Paint();
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(ThemeManager.getInstance().textColor);
        // This width is only a starting value, because drawQuestionText sets the stroke to the
        // margin before drawing the divider.
        linePaint.setStrokeWidth(8);

        this.hasOverlays = false;
        this.overlays = new ArrayList<ArrowStyle>(8);

        this.highlighted = false;
        this.marked = false;

        // A single space marks an empty cell, and drawLetterText treats it that way.
        this.letter = " ";
    }

    /**
     * Returns the cached solved flag, or scans the bound questions and latches solved on the first
     * one that reports complete. With no complete question the flag stays unchanged. Because
     * drawLetterBox calls this before every paint, a letter becomes frozen against setLetter once
     * any crossing word is complete.
     */
    private boolean checkComplete()
    {
        boolean result = this.solved;

        if ((questions != null) && (!result))
        {
            for (Question q: questions)
            {
                if (q.getComplete())
                {
                    result = true;
                    this.solved = true;
                    break;
                }
            }
        }

        return result;
    }

    public void setLetter(String letter)
    {
        // Typing into a solved or locked cell is dropped without notice.
        if (!this.solved && !this.locked)
            this.letter = letter;
    }

    /**
     * Arrows are kept in insertion order and drawn in that order, so later overlays paint over
     * earlier ones.
     */
    public void addOverlay(ArrowStyle a)
    {
        hasOverlays = true;
        overlays.add(a);
    }

    /**
     * The flag picks MAIN_QUESTION when true and SLAVE_QUESTION when false. The question's type
     * code can then override that: 1 gives double, 2 double-cell, 3 image from assets, 4 long
     * (main only) and -1 a clear block, while 0 and unlisted codes keep the first choice. The
     * question is then appended, so calling this twice leaves two questions, and the text paths in
     * drawBox need exactly one.
     */
    public void setQuestion(Question question, boolean type)
    {
        this.type = (type) ? BoxType.MAIN_QUESTION : BoxType.SLAVE_QUESTION;
        switch (question.getQuestionData().getQuestionValue().getTypeQuestion())
        {
            case 0:
                if (question.getQuestionData().getQuestionValue().getWidth() <= 1)
                {
                    question.getQuestionData().getQuestionValue().getHeight();
                }
                break;
            case 1:
                this.type = BoxType.DOUBLE_QUESTION;
                break;
            case 2:
                this.type = BoxType.DOUBLE_CELL_QUESTION;
                question.getFirst();
                break;
            case 3:
                this.type = BoxType.IMAGE_OTHER_QUESTION;
                break;
            case 4:this.type = (type) ? BoxType.LONG_QUESTION : BoxType.SLAVE_QUESTION;
                break;
            case -1:
                this.type = BoxType.CLEAR_BLOCK;
                break;

        }

        // Refreshes the shared paints of the newly chosen kind, because enum paints keep whatever
        // colours they had when the enum was created.
        this.type.applyColors();
        bindQuestion(question);
    }


    /**
     * Appends without any check for duplicates. The list size read just before has no effect on
     * the result.
     */
    public void bindQuestion(Question question)
    {
        getQuestions().size();

        appendQuestion(question);
    }

    /**
     * Splits the formatted clue on '_' into lines and centres each line horizontally across cols
     * cells. Line spacing is 1.2 times the paint size the caller set, and lines are centred
     * vertically within one cell of height baseSize. For example, at scale 3 the spacing is 18 and
     * baseSize is 90, so three lines give realHeight 54 and baseY = 45 - 27 + top + 18 = top + 36,
     * and the lines land at top+36, +54 and +72.
     */
    public void drawQuestionText(Canvas canvas, int left, int top, int baseSize, float letterYOffset, float scale, int rows, int cols, Question q)
    {
        int textSize = (int)(letterYOffset * 1.2);
        Question question = (q == null) ? getQuestions().get(0) : q;
        int baseSide = (question.getFirst()!=null)?baseSize/2:baseSize;
        String[] splitted = question.getQuestionData().getQuestionValue().getFormatted().split("_");
        float margin = Math.round(getMargin(scale));

        int realHeight = splitted.length * textSize;

        int baseY = (baseSize / 2) - (realHeight / 2) + top + textSize;
        int y = baseY;

        // With an even line count the block moves up half a line. For two lines at scale 3, baseY
        // is top+45, so y becomes top+36 and the lines sit at top+36 and top+54.
        if (splitted.length % 2 == 0) y -= (textSize / 2);

        // A double-text clue that has no first question is the upper half of the cell, so its
        // lines are pulled up. An even count moves up half the block height and back down by the
        // margin; an odd count moves up a full block plus half a line.
        if(!(question.getFirst()!=null)&&question.getQuestionData().getQuestionValue().isTextDoubleQuestion())
            if (splitted.length % 2 == 0) y = (int)(y - (realHeight / 2) + margin);
            else y -= realHeight + (textSize / 2);


        // This question is the second of a pair. The first question's text goes in the upper
        // quarter, a divider crosses the block at mid-height, and this question's lines restart
        // below it. At scale 3, baseSide is 45, halfSide is 22, the margin is 2 and firstTop is
        // top + 22 - 2 + 9 = top + 29.
        if(question.getFirst()!=null){
            String[] splittedP = question.getFirst().getQuestionData().getQuestionValue().getFormatted().split("_");
            int halfSide = baseSide / 2;
            int firstTop = (int)(top + halfSide - margin + (textSize / 2));


            // Text for the first question that runs over several lines starts half a line higher,
            // so the block stays around the same centre.
            int lineY = (splittedP.length > 1) ? firstTop - (textSize/2) : firstTop;
            for (String xtext : splittedP)
            {
                canvas.drawText(xtext, Math.round(baseSize*cols / 2) + left, lineY, this.textPaint);
                lineY += textSize;
            }

            linePaint.setStrokeWidth(margin);
            // The divider sits at half the block height plus three quarters of the margin. At
            // scale 3 with one row this is top + 45 + 1.5.
            float yl = top+(baseSize*rows/2)+margin*0.75f;
            canvas.drawLine(left, yl, left + (baseSize*cols), yl , linePaint);
            // The second question's text restarts from baseY, pushed down by a quarter cell and
            // pulled up by half the divider stroke.
            y = (int)(baseY+baseSide/2-this.linePaint.getStrokeWidth()/2);
        }
        for (String text : splitted)
        {
            canvas.drawText(text, Math.round(baseSize*cols / 2) + left, y, this.textPaint);
            y += textSize;
        }


    }

    /**
     * Overlays are drawn with the same left, top and scale as the cell, so the caller calls this
     * after drawBox to keep arrows on top.
     */
    public void drawOverlays(Canvas canvas, int left, int top, float scale)
    {
        if (hasOverlays)
            for (ArrowStyle a: overlays)
                a.draw(canvas, left, top, scale);
    }

    /**
     * Draws the background and, for clues, the content of this cell. A null canvas returns at
     * once. contentType records what was drawn last. Clue branches read questions.get(0), so a
     * clue box with no bound question throws out of this method.
     */
    public void drawBox(Canvas canvas, int left, int top, float scale, boolean removeBitmap)
    {
        if (canvas == null)
            return;

        int baseSize = (int)(SOLID_BOX_SIZE * scale);
        switch (type)
        {
            case LETTER:
                this.isReady();
                // Letter cells paint only their background here; the glyph is drawn separately
                // through drawLetter.
                drawLetterBox(canvas, left, top, scale);
                this.contentType = CellType.LATTER;
                return;
            case MAIN_QUESTION:
                Question iQuestion = getQuestions().get(0);
                // Text clues are framed and written; other main clues are treated as images.
                if (iQuestion.getQuestionData().getQuestionValue().isTextQuestion())
                {
                    int zCols = 1;
                    int zRows = 1;
                    // The block size comes from the question when it spans more than one cell.
                    // Otherwise the clue is drawn as 1x1.
                    if(iQuestion.getQuestionData().getQuestionValue().getWidth()>1 || iQuestion.getQuestionData().getQuestionValue().getHeight()>1){
                        zCols = iQuestion.getQuestionData().getQuestionValue().getWidth();
                        zRows = iQuestion.getQuestionData().getQuestionValue().getHeight();
                    }

                    String o = iQuestion.getQuestionData().getQuestionValue().getOriginal();
                    int iQId = iQuestion.getId();

                    // The highlighted box is used only for the question this cell is focused on,
                    // because questionId defaults to 0 until setQuestionId is called.
                    if ((o!=null) && (getOriginal() != null) && (getQuestionId() == iQId))
                    {
                        type.drawQuestionBox(canvas, left, top, scale, true, zRows, zCols, null);
                    }
                    else
                        type.drawFramed(canvas, left, top, scale, zRows, zCols);

                    // Paint size for clue text: 5 * scale, so 15 px at scale 3. drawQuestionText
                    // uses 1.2 times this as line spacing.
                    float letterYOffset = (float)(5.0 * scale);

                    try
                    {
                        if (pending == null) pending = new ArrayList<Object>();
                        this.textPaint.setTextSize(letterYOffset);
                        if (getQuestions().size() == 1)
                        {
                            drawQuestionText(canvas, left, top, baseSize, letterYOffset, scale, zRows, zCols, null);
                            this.contentType = CellType.QUESTION;
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                        // A layout failure leaves the frame drawn without text, and contentType
                        // stays as it was.
                        return;
                    }
                    // Reached only when the box has more than one bound question, so a main text
                    // clue with two questions throws here.
                    throw new RuntimeException("Wrong Question data in Box");
                }
                else
                {
                    try
                    {
                        String path = imageDir + "/" + getQuestions().get(0).getQuestionData().getQuestionValue().getUrl();
                        // URLs containing "fot_" are read from the app storage directory under
                        // language, set id and imgs; other URLs are read from the puzzle's image
                        // directory. Both calls pass 90 by 90 as the size. The bitmap is cached in
                        // image and loaded again only when it is absent or removeBitmap is set.
                        if (path.contains("fot_"))
                        {
                            String newDirPath = AppMain.storageDir.getPath() + "/" + puzzle.getLang() + "/" + String.valueOf(puzzle.getSetId()) + "/imgs/" + getQuestions().get(0).getQuestionData().getQuestionValue().getUrl();

                            int bw = 90;
                            int bh = 90;

                            if ((image == null) || (removeBitmap))
                                image = BitmapUtils.loadFileBitmap(newDirPath, bw, bh);
                        }
                        else if ((image == null) || (removeBitmap))
                            image = BitmapUtils.loadFileBitmap(path, 90, 90);
                        float margin = getMargin(scale);

                        // The target size is the clue's width or height in cells times baseSize,
                        // less the margin. At scale 2 a two-cell-wide image gets round(2 * 60 -
                        // 1.5) = 119 px. It is drawn at the margin offset, which leaves the frame
                        // gap on the top and left.
                        int bwLocal = Math.round(getQuestions().get(0).getQuestionData().getQuestionValue().getWidth() * baseSize - margin);
                        int bhLocal = Math.round(getQuestions().get(0).getQuestionData().getQuestionValue().getHeight() * baseSize - margin);

                        this.contentType = CellType.IMAGE;
                        // Each draw makes a scaled copy and then a rounded copy of the cached
                        // bitmap, with corners of cornerRadius * scale.
                        if (getImage() != null)
                            canvas.drawBitmap(roundBitmap(Bitmap.createScaledBitmap(getImage(),
                                            bwLocal, bhLocal, false), ThemeManager.getInstance().cornerRadius * scale),
                                    Math.round(left + margin),
                                    Math.round(top + margin), null);
                    }
                    catch (Exception e)
                    {
                        // Load or draw failures are logged, and the cell is left without an image.
                        Logger.logWarning("SkanwordBox", "e=" + e);
                    }
                }

                return;
            case IMAGE_OTHER_QUESTION:
            {
                Logger.logDebug("SkanwordBox", "IMAGE_OTHER_QUESTION");
                try
                {
                    // This kind reads its picture from the app assets under data/fot instead of
                    // from storage.
                    String path = "data/fot/" + getQuestions().get(0).getQuestionData().getQuestionValue().getUrl();
                    if ((image == null) || (removeBitmap))
                        image = BitmapUtils.loadAssetBitmap(path, 90, 90);
                    float margin = getMargin(scale);

                    int bwLocal = Math.round(getQuestions().get(0).getQuestionData().getQuestionValue().getWidth() * baseSize - margin);
                    int bhLocal = Math.round(getQuestions().get(0).getQuestionData().getQuestionValue().getHeight() * baseSize - margin);

                    this.contentType = CellType.IMAGE;
                    if (getImage() != null)
                    {
                        canvas.drawBitmap(roundBitmap(Bitmap.createScaledBitmap(getImage(),
                                        bwLocal, bhLocal, false), ThemeManager.getInstance().cornerRadius * scale),
                                Math.round(left + margin),
                                Math.round(top + margin), null);
                        return;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Logger.logWarning("SkanwordBox", "e=" + e);
                }
                return;
            }
            // Slave cells and unlisted kinds draw nothing themselves.
            case SLAVE_QUESTION:
            default:
                return;
            // A double clue is drawn as its double-cell sibling: both texts, split by a line.
            case DOUBLE_QUESTION:
            case DOUBLE_CELL_QUESTION:
                Logger.logDebug("SkanwordBox", "DOUBLE_CELL_QUESTION");
                // Same frame-and-text steps as the main text clue, except that this path skips the
                // isTextQuestion test and simply returns when more than one question is bound.
                Question iQuestion2 = getQuestions().get(0);
                int zCols = 1;
                int zRows = 1;
                if(iQuestion2.getQuestionData().getQuestionValue().getWidth()>1 || iQuestion2.getQuestionData().getQuestionValue().getHeight()>1){
                    zCols = iQuestion2.getQuestionData().getQuestionValue().getWidth();
                    zRows = iQuestion2.getQuestionData().getQuestionValue().getHeight();
                }
                String o = iQuestion2.getQuestionData().getQuestionValue().getOriginal();
                int iQId = iQuestion2.getId();

                if ((o!=null) && (getOriginal() != null) && (getQuestionId() == iQId))
                {
                    type.drawQuestionBox(canvas, left, top, scale, true, zRows, zCols, null);
                }
                else
                {
                    type.drawFramed(canvas, left, top, scale, zRows, zCols);
                }

                float letterYOffset1 = (float)(5.0 * scale);

                try
                {
                    if (pending == null) pending = new ArrayList<Object>();
                    this.textPaint.setTextSize(letterYOffset1);
                    if (getQuestions().size() == 1)
                    {
                        drawQuestionText(canvas, left, top, baseSize, letterYOffset1, scale, zRows, zCols, null);
                        this.contentType = CellType.QUESTION;
                    }
                    else
                        return;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Logger.logWarning("SkanwordBox", "e=" + e);
                    return;
                }
                return;
            // A clear block draws nothing and only records that the cell is empty.
            case CLEAR_BLOCK:
                this.contentType = CellType.EMPTY;
                Logger.logDebug("SkanwordBox", "CLEAR_BLOCK");
                return;
            case LONG_QUESTION:
                Logger.logDebug("SkanwordBox", "LONG_QUESTION");
                Question iQuestion3 = getQuestions().get(0);
                // zCols and zRows were declared in the DOUBLE case and share the switch block's
                // scope, so they are assigned again here, not redeclared.
                zCols = 1;
                zRows = 1;
                if(iQuestion3.getQuestionData().getQuestionValue().getWidth()>1 || iQuestion3.getQuestionData().getQuestionValue().getHeight()>1){
                    zCols = iQuestion3.getQuestionData().getQuestionValue().getWidth();
                    zRows = iQuestion3.getQuestionData().getQuestionValue().getHeight();
                }

                String o3 = iQuestion3.getQuestionData().getQuestionValue().getOriginal();
                int iQId3 = iQuestion3.getId();

                if ((o3!=null) && (getOriginal() != null) && (getQuestionId() == iQId3))
                {
                    type.drawQuestionBox(canvas, left, top, scale, true, zRows, zCols, null);
                }
                else
                {
                    type.drawFramed(canvas, left, top, scale, zRows, zCols);
                }

                float letterYOffset3 = (float)(5.0 * scale);

                try
                {
                    if (pending == null) pending = new ArrayList<Object>();
                    this.textPaint.setTextSize(letterYOffset3);
                    if (getQuestions().size() == 1)
                    {
                        drawQuestionText(canvas, left, top, baseSize, letterYOffset3, scale, zRows, zCols, null);
                        this.contentType = CellType.QUESTION;
                    }
                    else
                        return;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Logger.logWarning("SkanwordBox", "e=" + e);
                    return;
                }
                return;
        }
    }



    /**
     * Draws the highlighted clue box and its text for this cell's question or, when typeFrom is
     * given, for typeFrom's first question. start is passed on as the highlight flag, so start
     * false draws the plain frame. Non-text clues are drawn here only when start is false and
     * typeFrom is set.
     */
    public void drawSelection(Canvas canvas, int left, int top, float scale, boolean start, SkanwordBox typeFrom)
    {
        if (canvas == null)
            return;

        int baseSize = (int)(SOLID_BOX_SIZE * scale);
        Question question0 = getQuestions().get(0);
        if(question0.getQuestionData().getQuestionValue().isTextQuestion() ||
                question0.getQuestionData().getQuestionValue().isTextDoubleQuestion() ||
                question0.getQuestionData().getQuestionValue().isTextLongQuestion()
                || ((!start) && (typeFrom!=null))){

            float letterYOffset = (float)(5.0 * scale);

            this.textPaint.setTextSize(letterYOffset);
            if (getQuestions().size() >= 1)
            {
                Question lquestion = (typeFrom == null) ? getQuestions().get(0) : typeFrom.getQuestions().get(0);
                Question tquestion = lquestion;

                // For a double-text clue taken from another cell that has no first question, the
                // paired second question at the same x, y and type is looked up, so that its lower
                // half is highlighted. If the lookup throws, the original question stays; if it
                // returns null, nothing is drawn.
                if((typeFrom!=null)&&(lquestion.getFirst()==null)&&(lquestion.getQuestionData().getQuestionValue().isTextDoubleQuestion())){
                    try{
                        tquestion = findQuestion(lquestion.getQuestionData().getX(), lquestion.getQuestionData().getY(), (lquestion.getQuestionData().getQuestionValue()).getTypeQuestion(),
                                true);
                    }catch(Exception e){
                        Logger.logDebug("SkanwordBox", "drawBackgroundSel getQuestionFromXY e=" + e);
                    }
                }

                if((tquestion!=null)&&(tquestion.getQuestionData()!=null)&&((tquestion.getQuestionData()!=null)&&(tquestion.getQuestionData().getQuestionValue().isTextQuestion() ||
                        tquestion.getQuestionData().getQuestionValue().isTextDoubleQuestion() ||
                        tquestion.getQuestionData().getQuestionValue().isTextLongQuestion()))){

                    // Uses the question's own height and width, even when they are 1, unlike
                    // drawBox, which defaults to 1 by 1 only for single-cell clues.
                    int trows = tquestion.getQuestionData().getQuestionValue().getHeight();
                    int tcols = tquestion.getQuestionData().getQuestionValue().getWidth();

                    type.drawQuestionBox(canvas, left, top, scale, start, trows, tcols, tquestion);

                    drawQuestionText(canvas, left, top, baseSize, letterYOffset, scale, trows, tcols, tquestion);
                }
            }
        }
    }

    /**
     * Refreshes solved first so the fill matches the latest word state. Highlighted takes priority
     * over marked, and marked over the default. Each state has an editable look (solid, error,
     * default) and a solved-or-locked look (selected, marked, plain). The chosen theme colours are
     * stored in fillColor and borderColor for code that reads the cell's look.
     */
    public void drawLetterBox(Canvas canvas, int left, int top, float scale)
    {
        checkComplete();

        switch (type)
        {
            case LETTER:
                if (highlighted)
                    if ((!this.solved) && (!this.locked))
                    {
                        type.drawSolid(canvas, left, top, scale);

                        this.fillColor = ThemeManager.getInstance().solidFill;
                        this.borderColor = ThemeManager.getInstance().solidBorder;
                    }
                    else {
                        type.drawSelected(canvas, left, top, scale);

                        this.fillColor = ThemeManager.getInstance().selectedStart;
                        this.borderColor = ThemeManager.getInstance().selectedEnd;
                    }

                else if (marked)
                    if ((!this.solved) && (!this.locked)){
                        type.drawError(canvas, left, top, scale);
                        this.fillColor = ThemeManager.getInstance().errorStart;
                        this.borderColor = ThemeManager.getInstance().errorStart;
                    }
                    else {
                        type.drawMarked(canvas, left, top, scale);
                        this.fillColor = ThemeManager.getInstance().markedStart;
                        this.borderColor = ThemeManager.getInstance().markedStart;
                    }

                else if ((!this.solved) && (!this.locked)){
                            type.drawDefault(canvas, left, top, scale);
                            this.fillColor = ThemeManager.getInstance().defaultColor;
                            this.borderColor = ThemeManager.getInstance().defaultColor;
                        }


                        else{
                            type.drawPlain(canvas, left, top, scale);
                            this.fillColor = ThemeManager.getInstance().plainStart;
                            this.borderColor = ThemeManager.getInstance().plainStart;
                        }
                return;

            // Only LETTER has a fill; every other kind returns without drawing.
            default:
            case MAIN_QUESTION:
            case DOUBLE_QUESTION:
            case DOUBLE_CELL_QUESTION:
            case CLEAR_BLOCK:
                return;
        }
    }

    /**
     * Solved or locked letters use the bold face, and editable ones the regular face.
     */
    public void drawLetter(Canvas canvas, int left, int top, float scale)
    {
        type.drawLetterText(canvas, left, top, this.letter, this.solved || locked, scale);
    }

    @Override
    public String toString()
    {
        return "BOX[" + col +", " + row + "] type =" + type + "  letter =" + letter;
    }

    /**
     * Returns the first puzzle question at (x, y). With secondQuestion set, only questions that
     * have a first question count. A typeQuestion of -1 matches any type. Returns null when nothing
     * matches.
     */
    public Question findQuestion(int x, int y, int typeQuestion, boolean secondQuestion)
    {
        Question result = null;
        for (Question r: puzzle.getQuestions())
            if ((r.getQuestionData().getX() == x) && (r.getQuestionData().getY() == y))
            {
                // The first test is true exactly when secondQuestion is false or the candidate has
                // a first question.
                if (!secondQuestion || (secondQuestion && (r.getFirst() != null)))
                    if ((r.getQuestionData().getQuestionValue().getTypeQuestion() == typeQuestion) || (typeQuestion == -1))
                    {
                        result = r;
                        break;
                    }
            }

        return result;
    }

    /**
     * Returns a copy of the bitmap clipped to a rounded rectangle.
     *
     * @param bitmap source bitmap
     * @param cornerRadius corner radius in pixels
     * @return a new ARGB_8888 bitmap with rounded corners
     */
    public Bitmap roundBitmap(Bitmap bitmap, float cornerRadius) {

        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(outBitmap);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears to transparent and paints an opaque rounded mask. SRC_IN then keeps source pixels
        // only where the mask has alpha, so only the mask's shape, not its grey colour, reaches
        // the output.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return outBitmap;
    }

    public boolean isHighlighted()
    {
        return highlighted;
    }

    public Bitmap getImage()
    {
        return image;
    }

    public String getOriginal()
    {
        return original;
    }

    public int getCol()
    {
        return col;
    }

    public int getRow()
    {
        return row;
    }

    /**
     * Solved cannot be cleared afterwards; checkComplete also sets it when a bound question
     * completes.
     */
    public void markSolved()
    {
        this.solved = true;
    }

    public void setHighlighted(boolean highlighted)
    {
        this.highlighted = highlighted;
    }

    public void setMarked(boolean marked)
    {
        this.marked = marked;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public void setQuestionId(int questionId)
    {
        this.questionId = questionId;
    }

    public void setSelectedId(int selectedId)
    {
        this.selectedId = selectedId;
    }

    public void setOriginal(String original)
    {
        this.original = original;
    }

    public void appendQuestion(Question q)
    {
        questions.add(q);
    }

    public void drawNumber(Canvas canvas, int left, int top, float scale, int number)
    {
        type.drawNumberBadge(canvas, left, top, scale, number);
    }

    public boolean isMarked()
    {
        return marked;
    }

    /**
     * Equals BoxType.minStroke, max(1, 0.75 * scale): 1 at scale 1 and 3 at scale 4. It serves as
     * the frame inset, image offset and divider width.
     */
    public float getMargin(float scale)
    {
        return BoxType.minStroke(scale);
    }

    public BoxType getType()
    {
        return type;
    }

    public boolean isSolved()
    {
        return solved;
    }

    public boolean isReady()
    {
        return ready;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public int getQuestionId()
    {
        return questionId;
    }

    public int getSelectedId()
    {
        return selectedId;
    }

    public String getLetter() { return letter; }

    /**
     * False for a box with no questions; otherwise true when the first bound question is the
     * second half of a pair.
     */
    public boolean hasFirstQuestion()
    {
        return (questions.size() > 0) && (questions.get(0).getFirst() != null);
    }

    /**
     * Reads questions.get(0), so it throws when no question is bound.
     */
    public boolean startsAt(int x, int y)
    {
        return (questions.get(0).getQuestionData().getX() == x) && (questions.get(0).getQuestionData().getY() == y);
    }

    public List<Question> getQuestions()
    {
        return questions;
    }

    /**
     * Each constant is created once and holds its own paints, so every box of one kind draws
     * through the same Paint objects. The shape methods change those paints' shaders and colours
     * on each call. Only code 0, LETTER, gets a letter paint and typefaces.
     */
    public enum BoxType
    {
        LETTER(0),
        MAIN_QUESTION(1),
        SLAVE_QUESTION(2),
        IMAGE_OTHER_QUESTION(3),
        DOUBLE_QUESTION(4),
        DOUBLE_CELL_QUESTION(5),
        CLEAR_BLOCK(6),
        LONG_QUESTION(7);

        private final int code;
        private Typeface typefaces[];

        private final Paint plainPaint;
        private final Paint numberPaint;
        private final Paint solidPaint;
        private final Paint otherPaint;
        private final Paint selectedPaint;
        private final Paint markedPaint;
        private final Paint errorPaint;
        private final Paint letterPaint;
        private final Rect bounds;

        /**
         * Theme colours are captured when the enum is first loaded; applyColors refreshes them.
         * LETTER's typeface array is filled only if MainActivity has an instance at that moment;
         * otherwise it stays null, and getTypeface and drawLetterText index into it.
         */
        BoxType(Integer code)
        {
            this.code = code;
            this.numberPaint = new Paint();
            this.numberPaint.setColor(ThemeManager.getInstance().numberBaseColor);

            this.plainPaint = new Paint();
            this.plainPaint.setDither(true);

            this.solidPaint = new Paint();
            this.solidPaint.setColor(ThemeManager.getInstance().markedColor);

            this.otherPaint = new Paint();
            this.otherPaint.setDither(true);

            this.selectedPaint = new Paint();
            this.selectedPaint.setDither(true);

            this.markedPaint = new Paint();
            this.markedPaint.setDither(true);

            this.bounds = new Rect();

            this.errorPaint = new Paint();
            this.errorPaint.setDither(true);

            if (code == 0)
            {
                this.letterPaint = new Paint();
                this.letterPaint.setTextAlign(Paint.Align.CENTER);
                this.letterPaint.setColor(ThemeManager.getInstance().textColor);
                this.letterPaint.setAntiAlias(true);
                if (MainActivity.getInstance() != null)
                {
                    this.typefaces = new Typeface[2];
                    this.typefaces[0] = Typeface.createFromAsset(MainActivity.getInstance().getAssets(), "fonts/SEGOEUIB.TTF");
                    this.typefaces[1] = Typeface.createFromAsset(MainActivity.getInstance().getAssets(), "fonts/SEGOEUI.TTF");
                }
            }
            else
            {
                this.letterPaint = null;
                this.typefaces = null;
            }
        }

        /**
         * Puts a diagonal gradient from the block's top-left corner to its bottom-right corner on
         * the given paint and returns that same paint. Codes 0 to 4 pick the default, selected,
         * marked, plain and error colour pairs; any other code leaves the paint's shader
         * unchanged. Because shared enum paints are passed in, each call replaces the shader left
         * by the last call.
         */
        private Paint createGradient(Paint p, int type, int x, int y, float scale, int rows, int cols)
        {
            switch (type)
            {
                case 0://default
                    int d = (int)(SOLID_BOX_SIZE * scale);
                    p.setShader(new LinearGradient(x, y, x + d*cols, y + d*rows, ThemeManager.getInstance().gradient0Start, ThemeManager.getInstance().gradient0End, Shader.TileMode.CLAMP));
                    break;
                case 1://selected
                    d = (int)(SOLID_BOX_SIZE * scale);
                    p.setShader(new LinearGradient(x, y, x + d*cols, y + d*rows, ThemeManager.getInstance().selectedStart, ThemeManager.getInstance().selectedEnd, Shader.TileMode.CLAMP));
                    break;
                case 2://marked
                    d = (int)(SOLID_BOX_SIZE * scale);
                    p.setShader(new LinearGradient(x, y, x + d*cols, y + d*rows, ThemeManager.getInstance().markedStart, ThemeManager.getInstance().markedEnd, Shader.TileMode.CLAMP));
                    break;
                case 3://plain
                    d = (int)(SOLID_BOX_SIZE * scale);
                    p.setShader(new LinearGradient(x, y, x + d*cols, y + d*rows, ThemeManager.getInstance().plainStart, ThemeManager.getInstance().plainEnd, Shader.TileMode.CLAMP));
                    break;
                case 4:
                    d = (int)(SOLID_BOX_SIZE * scale);
                    p.setShader(new LinearGradient(x, y, x + d*cols, y + d*rows, ThemeManager.getInstance().errorStart, ThemeManager.getInstance().errorEnd, Shader.TileMode.CLAMP));
                    break;
            }

            return p;
        }

        /**
         * Fills a rounded rectangle over rows by cols cells, inset only on the top and left, so
         * neighbouring cells show a gap of one stroke. At scale 2 the cell is 60 px, the inset is
         * round(1.5) = 2, and the bounds run from left+2 to left+60.
         */
        private void drawFrame(Paint p, Canvas canvas, int left, int top, float scale, int rows, int cols)
        {
            int size = (int)(SOLID_BOX_SIZE * scale);
            int inset = Math.round(minStroke(scale));

            this.bounds.set(left + inset, top + inset, left + cols*size, top + rows*size);

            canvas.drawRoundRect(new RectF(this.bounds), ThemeManager.getInstance().cornerRadius * scale, ThemeManager.getInstance().cornerRadius * scale, p);

            if(UserManager.getInstance().getOptions().isTheme() == ThemeManager.ThemeMode.SOFT){
                Paint borderPaint = new Paint();
                Rect borderBounds = new Rect();
                // In the soft theme a thin inner border is drawn half a stroke inside the fill.
                // Integer division inset / 4 makes the stroke 0 when inset is below 4.
                borderBounds.set((int)(left + 1.5f * inset), (int)(top + 1.5f * inset), left + cols*size-(int)(0.5f * inset), top + rows*size-(int)(0.5f * inset));
                borderPaint.setAntiAlias(true);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth((float)Math.sqrt(inset / 4 * scale));
                borderPaint.setColor(ThemeManager.getInstance().softBorder);
                canvas.drawRoundRect(new RectF(borderBounds), ThemeManager.getInstance().cornerRadius * scale, ThemeManager.getInstance().cornerRadius * scale, borderPaint);
            }
        }


        private Paint createGradientPaint(Paint p, int type, int left, int top, float scale)
        {
            return createGradient(p, type, left, top, scale, 1, 1);
        }

        /**
         * Never below 1 px, so at scale 1 or less the inset stays visible.
         */
        private static float minStroke(float scale)
        {
            return Math.max(1.0f, scale * 0.75f);
        }

        private void drawWithPaint(Paint p, Canvas canvas, int left, int top, float scale)
        {
            drawFrame(p, canvas, left, top, scale, 1, 1);
        }

        /**
         * Paints a triangle in the top-right corner with legs of 40% of the cell, then writes the
         * number bold at 85% across and 20% down. At scale 2 the legs are 24 px and the text sits
         * at x + 51, y + 12.
         */
        public void drawNumberBadge(Canvas canvas, int x, int y, float scale, int n)
        {
            int d = (int)(SOLID_BOX_SIZE * scale);
            float margin = Math.round(2f * scale);

            Paint badgePaint = new Paint();
            badgePaint.setColor(ThemeManager.getInstance().badgeColor);

            // corner triangle in the top right of the cell
            Path badge = new Path();
            badge.moveTo(x + d, (float)(y + margin / 2.5));
            badge.lineTo(x + d, (y + d*0.4f - margin / 2));
            badge.lineTo(x + d - d*0.4f, (float)(y + margin / 2.5));
            badge.close();
            canvas.drawPath(badge, badgePaint);
            numberPaint.setColor(ThemeManager.getInstance().numberTextColor);
            numberPaint.setTextSize(5f * scale);
            numberPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

            canvas.drawText(String.valueOf(n), x + d * 0.85f,(y + d*0.2f),this.numberPaint);

            // numberPaint is also the fill for drawDefault, so its base colour is put back after
            // the text colour was used.
            numberPaint.setColor(ThemeManager.getInstance().numberBaseColor);
        }

        /**
         * Default letter cells are filled with numberPaint's plain colour, not a gradient.
         */
        protected void drawDefault(Canvas canvas, int left, int top, float scale)
        {
            drawWithPaint(this.numberPaint, canvas, left, top, scale);
        }

        /**
         * Only LETTER draws this fill; the other kinds ignore the call. The same test guards the
         * selected, marked, solid and error fills below.
         */
        public void drawPlain(Canvas canvas, int left, int top, float scale)
        {
            if (this.code == 0)
              drawWithPaint(createGradientPaint(this.otherPaint, 3, left, top, scale), canvas, left, top, scale);
        }

        protected void drawSelected(Canvas canvas, int left, int top, float scale)
        {
            if (this.code == 0)
                drawWithPaint(createGradientPaint(this.selectedPaint, 1, left, top, scale), canvas, left, top, scale);
        }

        protected void drawMarked(Canvas canvas, int left, int top, float scale)
        {
            if (this.code == 0)
                drawWithPaint(createGradientPaint(this.markedPaint, 2, left, top, scale), canvas, left, top, scale);
        }

        protected void drawSolid(Canvas canvas, int left, int top, float scale)
        {
            if (this.code == 0)
                drawWithPaint(this.solidPaint, canvas, left, top, scale);
        }

        protected void drawError(Canvas canvas, int left, int top, float scale)
        {
            if (this.code == 0)
                drawWithPaint(createGradientPaint(this.errorPaint, 4, left, top, scale), canvas, left, top, scale);
        }

        /**
         * Re-reads the theme into this kind's shared paints. The null checks cover kinds whose
         * letterPaint was set to null.
         */
        public void applyColors()
        {
            if (this.numberPaint != null) this.numberPaint.setColor(ThemeManager.getInstance().numberBaseColor);
            if (this.solidPaint != null) this.solidPaint.setColor(ThemeManager.getInstance().markedColor);
            if (this.letterPaint != null) this.letterPaint.setColor(ThemeManager.getInstance().textColor);
        }

        /**
         * Draws nothing for non-letter kinds or for the empty single-space value. Text size is 15
         * * scale, and the baseline is the middle of the cell plus half the text size: at scale 2,
         * size 60 and text 30 put the glyph centre at left+30 and the baseline at top+45.
         */
        protected void drawLetterText(Canvas canvas, int left, int top, String letter, boolean solved, float scale)
        {
            int size = (int)(SOLID_BOX_SIZE * scale);
            if ((code == 0) && (letter != " "))
            {
                char[] chars = letter.toCharArray();

                this.letterPaint.setTextSize(15 * scale);
                this.letterPaint.setTypeface(typefaces[(!solved) ? 1 : 0]);

                canvas.drawText(chars, 0, chars.length,
                        Math.round(size / 2) + left,
                        Math.round((size + this.letterPaint.getTextSize()) / 2f) + top,
                        this.letterPaint);
            }
        }

        /**
         * When highlighted, strokes a frame (except in the soft theme) and fills a gradient over
         * the bounds. A double-text clue is split: a tall block halves the width, a wide block
         * halves the height, and a single cell halves the height. The second question of a pair
         * moves down by h. At scale 2 a single cell gives h 30 and bounds from (left+2, top+32) to
         * (left+60, top+60).
         */
        public void drawQuestionBox(Canvas canvas, int left, int top, float scale, boolean highlighted, int rows, int cols, Question q)
        {
            if (highlighted)
            {
                int size = (int)(SOLID_BOX_SIZE * scale);
                int inset = Math.round(minStroke(scale));

                int w = size;
                int h = size;

                if(q!=null&&(q.getQuestionData().getQuestionValue().isTextDoubleQuestion())){
                    if((rows>1)&&(cols==1)){
                        w = size/2;
                    }
                    else if((rows==1)&&(cols>1)){
                        h = size/2;
                        w = size;
                    }
                    else{
                        w = size;h = size/2;
                    }

                    if(q.getFirst()!=null)
                        top+=h;
                }

                this.bounds.set(left + inset, top + inset, left + w*cols, top + h*rows);

                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setStyle(Paint.Style.STROKE);

                p.setColor(ThemeManager.getInstance().frameColor);
                // The frame corner radius comes from a dimension resource, unlike the fill frames,
                // which scale cornerRadius.
                if(UserManager.getInstance().getOptions().isTheme() != ThemeManager.ThemeMode.SOFT)
                    canvas.drawRoundRect(new RectF(this.bounds), AppMain.getAppContext().getResources().getDimension(R.dimen._5ssp), AppMain.getAppContext().getResources().getDimension(R.dimen._5ssp), p);

                p.setStyle(Paint.Style.FILL);
                // The fill goes over the stroked frame on the same bounds, so only the outer half
                // of the stroke stays visible.
                p.setShader(new LinearGradient(left, top, left + w*cols, top + h*rows, ThemeManager.getInstance().cellStart, ThemeManager.getInstance().cellEnd, Shader.TileMode.CLAMP));
                canvas.drawRect(this.bounds, p);
            }
            else
                drawFramed(canvas, left, top, scale, rows, cols);
        }

        /**
         * Unhighlighted clue blocks use the default gradient on the shared plainPaint across all
         * rows and columns.
         */
        public void drawFramed(Canvas canvas, int left, int top, float scale, int rows, int cols)
        {
            drawFrame(createGradient(plainPaint, 0, left, top, scale, rows, cols), canvas, left, top, scale, rows, cols);
        }

        /**
         * Returns the regular face at index 1; index 0 is the bold face used for solved letters.
         */
        protected Typeface getTypeface()
        {
            return typefaces[1];
        }
    }
}
