/*
 * Binds a list of scanword questions, grouped under section headers, into rows for a list screen.
 * The constructor numbers the sections and takes a snapshot of the current game's cell grid.
 * getView then builds or reuses a cached row for each position and draws one of three kinds: a
 * keyword top row, a section header or a question row. A question row shows text or an image and a
 * strip of letter cells built from the grid and the puzzle's answer string; its share area posts
 * the masked word through the Facebook share dialog after a login check. Tapping a question
 * selects it on the host's game field and closes the list.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import app.debug.Logger;
import app.dialogs.OverlayDialog;
import app.dialogs.MessageDialog;
import callbacks.ConfirmCallback;
import game.GameFragment;
import app.keyboard.DurationUtils;
import app.alvolia.BitmapUtils;
import app.alvolia.LanguageUtil;
import app.keyboard2.GameSession;
import board.SkanwordBox;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.managers.theme.ThemeManager;
import talnetia.alvolia_fan.modules.Position;
import talnetia.alvolia_fan.modules.skanword.KeywordCell;
import talnetia.alvolia_fan.modules.skanword.Question;
import talnetia.alvolia_fan.modules.skanword.QuestionValue;
import talnetia.alvolia_fan.modules.skanword.Skanword;
import talnetia.alvolia_fan.views.ImageViewTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuestionAdapter extends BaseListAdapter {

    /**
     * The fragment whose activity supplies resources and the inflater, and whose game field,
     * dialog host and main activity the click handlers reach through getHost.
     */
    private GameFragment host;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list itself, so assignSectionIndexes writes
     * section and listPosition into the caller's own ListItem objects.
     */
    ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Taken once in the constructor, and getView reads letter states from this snapshot, while
     * populateKeyword asks getCellGrid again on every call. It is null when no game is current,
     * and then every question cell stays null.
     */
    private SkanwordBox[][] cellGrid;

    /**
     * Order matters here: items must be set before countSections and assignSectionIndexes walk
     * them, and sectionTotal is read only after addSection has registered every header. The
     * rowViews assignment replaces the map made by the field initializer, which Java runs before
     * this body.
     */
    public QuestionAdapter(GameFragment host, ArrayList<ListItem> items, String folder, Skanword skanword) {
        this.host = host;
        this.inflater = LayoutInflater.from(host.getActivity());
        this.items = items ;

        this.skanword = skanword;
        rowViews = new HashMap<>();

        initSections(countSections());
        assignSectionIndexes();
        sectionTotal = getSectionCount();

        cellGrid = getCellGrid();
        this.folder = folder;

    }

    /**
     * Holds one inflated row per list position for the adapter's life, so each position keeps its
     * own view and getView never uses convertView; the map grows up to getCount entries.
     */
    private volatile Map<Integer, View> rowViews = new HashMap<Integer, View>();

    private int sectionCounter = 0;
    public int sectionCount = 0;
    public int sectionTotal = 0;

    /**
     * Only appears in a debug log line in getView.
     */
    private String folder;

    /**
     * Supplies the answer string, grid height, keyword and image data that the rows draw from.
     */
    Skanword skanword;

    /**
     * Picks the layout from the position and the question's section, reuses the cached view for
     * that position, then rebinds every visible part, since a cached row may have been drawn for
     * an earlier state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = items.get(position);

        View rowView = null;
        Question data = item.question;

        ViewHolder holder = null;

        // The keyword top row is used only at position 0, and only when that item's question
        // reports section -1; any other position 0 gets the data layout.
        if (data!= null && position == 0 && data.getSection() == -1) {
            // top

            Integer key = position;
            // A cached view is reused only when the map holds a non-null entry for this exact
            // position; its holder comes back from the view tag.
            if (rowViews.containsKey(key) && rowViews.get(key) != null) {
                rowView = rowViews.get(key);
                holder = (ViewHolder) rowView.getTag();
            } else {
                rowView = inflater.inflate(R.layout.item_question_top_row, parent, false);

                holder = new ViewHolder();

                holder.body = rowView.findViewById(R.id.llBodyItem);

                holder.sectionLayout = rowView.findViewById(R.id.llSectionText);
                holder.sectionText = rowView.findViewById(R.id.tvSectionText);
                holder.keywordArea = rowView.findViewById(R.id.keywordArea);
                holder.headLabel = rowView.findViewById(R.id.headLabel);
                holder.hintBonus = rowView.findViewById(R.id.imgHintBonus);


                holder.keywordLayout = rowView.findViewById(R.id.keywordLayout);
                rowView.setTag(holder);

                rowViews.put(key, rowView);
            }

        } else {
            // data
            Integer key = position;
            // Because the cache is keyed by position alone, a position keeps the layout it was
            // first inflated with.
            if (rowViews.containsKey(key) && rowViews.get(key) != null) {
                rowView = rowViews.get(key);
                holder = (ViewHolder) rowView.getTag();
            } else {
                rowView = inflater.inflate(R.layout.item_question_row, parent, false);

                holder = new ViewHolder();
                holder.body = rowView.findViewById(R.id.llBodyItem);


                holder.emptyText = rowView.findViewById(R.id.empty_text);
                holder.questionText = rowView.findViewById(R.id.question_text);
                holder.questionImage = rowView.findViewById(R.id.question_image);
                holder.letters = rowView.findViewById(R.id.letters);

                holder.questText = rowView.findViewById(R.id.item_questtext);

                holder.comliteImage = rowView.findViewById(R.id.comlite_item);
                holder.comliteFB = rowView.findViewById(R.id.comliteFB);
                holder.bodyQuestion = rowView.findViewById(R.id.bodyQuestionItem);

                holder.sectionLayout = rowView.findViewById(R.id.llSectionText);
                holder.sectionText = rowView.findViewById(R.id.tvSectionText);


                rowView.setTag(holder);

                rowViews.put(key, rowView);
            }
        }

        // Type 1 marks a section header: the body is hidden and the item's title is shown.
        if (item.type == 1) {
            holder.body.setVisibility(View.GONE);
            holder.sectionLayout.setVisibility(View.VISIBLE);
            holder.sectionText.setText(item.title);
        } else {
            holder.body.setVisibility(View.VISIBLE);
            holder.sectionLayout.setVisibility(View.GONE);


            // This repeats the test above, so the branch only runs on a holder built from the
            // top-row layout, whose keyword fields are set.
            if (data!= null && position == 0 && data.getSection() == -1) {
                holder.keywordArea.setBackgroundResource(ThemeManager.getInstance().keywordAreaBackground);
                holder.headLabel.setTextColor(host.getActivity().getResources().getColor(ThemeManager.getInstance().getHeadLabelColor()));
                // The dark filter is set in DARK mode and cleared otherwise, so a cached row
                // follows a theme change.
                if (ThemeManager.getInstance().getThemeMode() == ThemeManager.ThemeMode.DARK) {
                    holder.hintBonus.setBackgroundFilterTheme(true);
                } else {
                    holder.hintBonus.setBackgroundFilterTheme(false);
                }
                populateKeyword(holder.keywordLayout);

            } else {

                holder.bodyQuestion.setBackgroundResource(ThemeManager.getInstance().questionBackground);
                // A question with no data, or one marked empty, gets no text block, no completion
                // mark and a visible share area, and no click listener is set for it here.
                if (data.getQuestionData() == null || data.getEmpty()) {
                    holder.questText.setVisibility(View.GONE);
                    holder.comliteImage.setVisibility(View.GONE);
                    holder.comliteFB.setVisibility(View.VISIBLE);
                } else {
                    holder.questText.setVisibility(View.VISIBLE);

                    // The position goes into the body's tag so the listener can find its item at
                    // tap time; Integer.parseInt(String.valueOf(tag)) turns the boxed Integer back
                    // into an int.
                    holder.body.setTag(position);
                    holder.body.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Does nothing when the host or its game field is gone. Otherwise it
                            // selects the tapped question at its own grid x and y, then closes the
                            // question list.
                            if (getHost() != null && getHost().getGameField() != null) {
                                int position = Integer.parseInt(String.valueOf(v.getTag()));
                                ListItem item = items.get(position);
                                Question data = item.question;
                                getHost().getGameField().selectQuestion(data.getId(), new Position(data.getQuestionData().getX(), data.getQuestionData().getY()), true);
                                getHost().closeQuestions();
                            }
                        }
                    });


                    // A completed question shows its full original text in green with
                    // strike-through and the completion image, and hides the share area.
                    if (data.getComplete()) {
                        holder.questionText.setTextColor(host.getActivity().getResources().getColor(R.color.stacked_green));
                        holder.questionText.setText(data.getQuestionData().getQuestionValue().getOriginal());
                        holder.questionText.setPaintFlags(holder.questionText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.comliteImage.setVisibility(View.VISIBLE);
                        holder.comliteFB.setVisibility(View.GONE);
                    } else {
                        holder.questionText.setTextColor(host.getActivity().getResources().getColor(R.color.black_keyiphone));
                        // Any "- " is removed from the text. If reading the question fails, the
                        // exception is only logged and the text view keeps its previous text.
                        try {
                            holder.questionText.setText(data.getQuestionData().getQuestionValue().getOriginal().replace("- ", ""));

                        } catch (Exception e) {
                            Logger.logDebug("QuestionsActivity", "question getView() " + e);
                        }
                        // Copying the flags of emptyText, which never gets strike-through here,
                        // clears a strike-through that a cached row may still carry from an
                        // earlier bind.
                        holder.questionText.setPaintFlags(holder.emptyText.getPaintFlags());
                        holder.comliteImage.setVisibility(View.GONE);
                        holder.comliteFB.setVisibility(View.VISIBLE);
                    }

                    Bitmap image = null;

                    try {

                        // A non-image question shows its text and hides the image view. An image
                        // question does the reverse and also hides the share area.
                        if (!data.getQuestionData().getQuestionValue().isImageQuestion()) {
                            holder.questionText.setVisibility(View.VISIBLE);
                            holder.questionImage.setVisibility(View.GONE);
                        } else {
                            QuestionValue questionValue = data.getQuestionData().getQuestionValue();
                            // Image names containing "fot_" are loaded at 60 x 60 from the set's
                            // folder under the data directory, by language and set id. Other
                            // images come from the alvolia itself.
                            if (questionValue.getUrl().contains("fot_")) {
                                // The path is data directory, language, set id, imgs and the image
                                // name, with language and set id read from the session's current
                                // game rather than from the skanword field.
                                image = BitmapUtils.loadFileBitmap( AppMain.dataDir.getPath() + "/" + GameSession.getInstance().getCurrentGame().getSkanword().getLang() + "/"  + String.valueOf(GameSession.getInstance().getCurrentGame().getSkanword().getSetId()) + "/imgs/" + data.getQuestionData().getQuestionValue().getUrl(), 60, 60);
                            } else {
                                image = questionValue.getImageData(skanword);
                            }


                            Logger.logDebug("QuestionsActivity", folder + "/" + questionValue.getUrl());
                            holder.questionImage.setImageBitmap(image);
                            holder.questionImage.setVisibility(View.VISIBLE);
                            holder.questionText.setVisibility(View.GONE);
                            holder.comliteFB.setVisibility(View.GONE);
                        }


                        // An empty question keeps whatever letters were there. Any other question
                        // has them cleared first, so a rebound cached row does not pile up old
                        // letter views.
                        if (!data.getEmpty()) {
                            holder.letters.removeAllViewsInLayout();

                            boolean vert = data.getQuestionData().isVerticalOrientation();

                            String maskedWord = "";

                            // builds the letter cells and the masked answer that is shared
                            if (data.getAnswer() != null)
                                for (int i = 0; i < data.getAnswer().getLength(); i++) {
                                    // A vertical answer steps down in y and a horizontal one steps
                                    // along x from the answer's start. Example: start (2, 5) with
                                    // length 3 gives (2,5), (2,6), (2,7) when vertical and (2,5),
                                    // (3,5), (4,5) when horizontal.
                                    int cellX = data.getAnswer().getX() + (vert ? 0 : i);
                                    int cellY = data.getAnswer().getY() + (vert ? i : 0);

                                    SkanwordBox cell = null;
                                    if (cellGrid != null) {
                                        cell = cellGrid[cellX][cellY];
                                    }
                                    // The answers string stores the grid column by column, height
                                    // characters per column, so cell (x, y) sits at height * x +
                                    // y. Example: with height 10, cell (3, 4) reads the character
                                    // at index 34.
                                    String letter = skanword.getAnswers().substring(skanword.getSettings().getHeight() * cellX + cellY, skanword.getSettings().getHeight() * cellX + cellY + 1);

                                    // A cell counts as shown if it is locked or solved; with no
                                    // grid, no cell counts as shown.
                                    boolean prefilled = cell != null ? cell.isLocked() || cell.isSolved() : false;

                                    // The view is inflated with no parent, so it has no layout
                                    // params until addView gives it LinearLayout's defaults, which
                                    // is why the params are read only after addView.
                                    View letterView = inflater.inflate(R.layout.item_question_letter, null);
                                    holder.letters.addView(letterView);

                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) letterView.getLayoutParams();
                                    params.rightMargin = 10;
                                    letterView.setLayoutParams(params);

                                    // Each letter adds one character to maskedWord. An unshown
                                    // letter adds "_", a shown one adds itself in upper case, and
                                    // a space adds "_" through the check below. Example: answer
                                    // "CAT" with only its first cell solved gives "C__". Cells
                                    // with a selected id above 0 get the highlight background in
                                    // either case.
                                    if (!data.getComplete() && !prefilled) {
                                        if (!letter.equalsIgnoreCase(" ")) {
                                            maskedWord += "_";
                                        }
                                        letterView.setBackgroundResource(cell.getSelectedId() > 0 ? ThemeManager.getInstance().letterHighlightBackground : ThemeManager.getInstance().letterEmptyBackground);
                                    } else {
                                        if (!letter.equalsIgnoreCase(" ")) maskedWord += letter.toUpperCase();
                                        letterView.setBackgroundResource(cell.getSelectedId() > 0 ? ThemeManager.getInstance().letterHighlightBackground : ThemeManager.getInstance().letterFilledBackground);
                                    }

                                    if (letter.equalsIgnoreCase(" ")) {
                                        maskedWord += "_";
                                    }

                                    // The text view is filled for every non-space letter, whether
                                    // shown or not; a space leaves it as inflated.
                                    if (!letter.equalsIgnoreCase(" ")) {
                                        ((TextView) letterView.findViewById(R.id.letter_text)).setText(letter.toUpperCase());
                                        ((TextView) letterView.findViewById(R.id.letter_text)).setTextColor(AppMain.getInstance().getResources().getColor(ThemeManager.getInstance().letterTextColor));
                                    }

                                }


                            // The caption is the question text now in the view, plus the mask
                            // length and the word form DurationUtils.pluralForm picks for that
                            // count, in parentheses. Example: text "Capital" with mask "_A___"
                            // becomes "Capital (5", then the form for 5, then ")".
                            String caption = holder.questionText.getText().toString() + " (" +  String.valueOf(maskedWord.length()) + DurationUtils.pluralForm(maskedWord.length(), " буква", " буквы", " букв") + ")";


                            // The click listener below captures a final copy of the word, fixed
                            // when the row is bound.
                            final String shareWord = maskedWord;


                                // The listener is set anew on each bind, replacing the previous
                                // one, so it shares the word and caption of the latest bind.
                                holder.comliteFB.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Nothing happens unless the host, its dialog host and its
                                        // activity are all present.
                                        if (host != null && host.getDialogHost() != null && host.getActivity() != null) {
                                            AccessToken at = AccessToken.getCurrentAccessToken();
                                            // A Facebook token that is missing or expired counts
                                            // as logged out. The user is then offered a dialog
                                            // whose positive button closes it and navigates the
                                            // main activity to "FirstAuthActivity", and nothing is
                                            // shared.
                                            boolean isLoggedIn = at != null && !at.isExpired();
                                            if (!isLoggedIn) {
                                                new MessageDialog(host.getDialogHost())
                                                        .setTitleText(AppMain.getInstance().getResources().getString(R.string.string_GameQuestionsScreenFragment_social_dialog_title))
                                                        .setMessage(AppMain.getInstance().getResources().getString(R.string.string_GameQuestionsScreenFragment_social_dialog_mess))

                                                        .setPositiveButton(AppMain.getInstance().getResources().getString(R.string.string_GameQuestionsScreenFragment_social_dialog_title), new ConfirmCallback() {
                                                            @Override
                                                            public void onConfirm(OverlayDialog dialog, View v) {
                                                                // call auth
                                                                dialog.dismiss();
                                                                getHost().getMainActivity().navigateTo("FirstAuthActivity");
                                                            }
                                                        })
                                                        .show();
                                                return;
                                            } else {

                                                // The share dialog opens 500 ms after the tap, not
                                                // at once. Only the photo content is shown; linkContent
                                                // is built but never passed to the dialog.
                                                new Handler().postDelayed(new Runnable() {

                                                    @Override

                                                    public void run() {

                                                        // The photo is given by URL, not as a bitmap. Its
                                                        // query holds the app language and the
                                                        // percent-encoded mask and caption, so spaces and
                                                        // reserved characters in them survive.
                                                        SharePhoto photo = new SharePhoto.Builder()
                                                                .setCaption(caption)
                                                                .setImageUrl(Uri.parse("http://share.example/games/alvolia_fan/image_answerword.php?l=" + LanguageUtil.getAppLanguage() + "&wrd=" + Uri.encode(shareWord) + "&q=" + Uri.encode(caption)))
                                                                .build();

                                                        // The posted content links to the app's store page
                                                        // and carries a ref and a hashtag.
                                                        SharePhotoContent content = new SharePhotoContent.Builder()
                                                                .addPhoto(photo)
                                                                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=talnetia.alvolia_fan"))
                                                                .setRef("alvolia_fan")
                                                                .setShareHashtag(new ShareHashtag.Builder().setHashtag("#alvolia_fan_question").build())
                                                                .build();


                                                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                                                .setQuote(caption + " (" + shareWord.length() + DurationUtils.pluralForm(shareWord.length(), " буква", " буквы", " букв") + ")")
                                                                .setShareHashtag(new ShareHashtag.Builder().setHashtag("#alvolia_fan_question").build())
                                                                .setContentUrl(Uri.parse("http://share.example/games/alvolia_fan/image_answerword.php?wrd=" + Uri.encode(shareWord)))
                                                                .build();


                                                        // The dialog is created from the host activity when
                                                        // the delayed task runs; AUTOMATIC lets the Facebook
                                                        // SDK choose how the dialog is shown.
                                                        ShareDialog shareDialog = new ShareDialog(host.getActivity());
                                                        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);

                                                    }
                                                }, 500);
                                            }
                                        }

                                    }
                                });

                        }

                    } catch (Exception e) {
                        // Any failure while binding the image, the letters or the share handler is
                        // only logged, and the row is still returned as far as it was bound.
                        Logger.logDebug("QuestionsActivity", "question 2 getView() " + e);
                    }

                }

            }
        }

        return rowView;
    }

    public void populateKeyword(LinearLayout keywordLayout) {

        // With no keyword, or one with zero cells, the whole keyword strip is hidden.
        if (skanword.getKeyword() == null || skanword.getKeyword().getCells().size() < 1) {
            keywordLayout.setVisibility(View.GONE);
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(AppMain.getInstance());
        keywordLayout.removeAllViewsInLayout();

        // The grid is fetched again here, unlike in getView, so the keyword shows the game's cells
        // as they are at this bind.
        SkanwordBox[][] grid = getCellGrid();

        Logger.logDebug("QuestionsActivity", "getKeyword size=" + skanword.getKeyword().getCells().size());
        for (KeywordCell keywordCell : skanword.getKeyword().getCells()) {
            SkanwordBox cell = null;
            if (grid != null) {
                cell = grid[keywordCell.getX()][keywordCell.getY()];
            }
            // The loop stops at the first missing cell, and at once when there is no grid, so
            // later keyword cells are not drawn.
            if (cell == null) break;

            // Letters come from the grid cell itself, not from the answers string that getView
            // uses.
            String letter = cell.getLetter();
            boolean prefilled = cell.isLocked() || cell.isSolved();

            View convertView = inflater.inflate(R.layout.item_question_letter, null);
            keywordLayout.addView(convertView);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView.getLayoutParams();
            params.rightMargin = 10;
            params.bottomMargin = 2;
            convertView.setLayoutParams(params);
            // Every keyword cell starts with the empty background, and locked or solved cells then
            // get the highlight one.
            convertView.findViewById(R.id.letter_view).setBackgroundResource(ThemeManager.getInstance().letterEmptyBackground);


            if (prefilled)
                convertView.findViewById(R.id.letter_view).setBackgroundResource(ThemeManager.getInstance().letterHighlightBackground);

            // A space leaves the letter text as inflated.
            if (!letter.equalsIgnoreCase(" ")) {

                ((TextView) convertView.findViewById(R.id.letter_text)).setText(letter);
                ((TextView) convertView.findViewById(R.id.letter_text)).setTextColor(AppMain.getInstance().getResources().getColor(ThemeManager.getInstance().letterTextColor));
            }
        }
    }

    /**
     * Returns null when the session has no current game, and callers then treat every cell as
     * missing.
     */
    public SkanwordBox[][] getCellGrid() {
        if (GameSession.getInstance().getCurrentGame()!= null)  {
            return GameSession.getInstance().getCurrentGame().getCells();
        }
        return null;
    }

    /**
     * Counts type-1 items, giving 0 for an empty list.
     */
    public int countSections() {
        int secCount = 0;
        for (ListItem item : items) {
            if (item.type == 1) {
                secCount++;
            }
        }
        return secCount;
    }

    /**
     * Walks the list once. Each header opens the next section number, starting at 0, and is
     * registered with addSection; every item gets the current section and its index. Example:
     * header, question, question, header, question gives sections 0, 0, 0, 1, 1 and positions 0 to
     * 4, and any item before the first header gets section -1.
     */
    public void assignSectionIndexes() {
        int currentSection = -1;
        int i = 0;
        for (ListItem item : items) {
            if (item.type == 1) {
                currentSection++;
                item.section = currentSection;
                item.listPosition = i++;
                addSection(item, currentSection);
            } else {
                item.section = currentSection;
                item.listPosition = i++;

            }
        }
    }

    @Override
    public void removeItem(int listIdx) {
        super.removeItem(listIdx);
    }

    @Override
    public void setItem(ListItem item, int listIdx) {
        super.setItem(item, listIdx);
    }

    /**
     * Type 1 is the header type, the same value that countSections, assignSectionIndexes and
     * getView test.
     */
    @Override
    public boolean isSectionType(int itemViewType) {
        return (itemViewType == 1);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Position -1 yields -1 without touching the list; AdapterView treats -1 as
     * ITEM_VIEW_TYPE_IGNORE. Any other position reports its item's type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == -1) return -1;
        return ((ListItem) getItem(position)).type;
    }

    /**
     * ListView needs every type returned above, other than -1, to lie in 0 to 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * One holder serves both layouts. Each row fills only the fields its layout has and leaves the
     * rest null.
     */
    static class ViewHolder {

        LinearLayout body;
        LinearLayout keywordArea;
        TextView headLabel;
        ImageViewTheme hintBonus;

        LinearLayout keywordLayout;

        TextView emptyText;
        TextView questionText;
        ImageView questionImage;
        LinearLayout letters;

        LinearLayout questText;

        ImageView comliteImage;
        LinearLayout comliteFB;

        LinearLayout bodyQuestion;

        FrameLayout sectionLayout;
        TextView sectionText;
    }

    /**
     * Returns the base-class count of sections registered through addSection, which the
     * constructor stores in sectionTotal.
     */
    public int getSectionCount() {
        return super.getSectionCount();
    }

    /**
     * The click handlers use this instead of the field; it returns the fragment given at
     * construction.
     */
    public GameFragment getHost() {
        return host;
    }

}
