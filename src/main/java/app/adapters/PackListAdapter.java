/*
 * Turns one pack's list of ListItem rows into row views: getView inflates a fresh row for each
 * position and, by the item's type, builds a section header, a delete-pack row or an alvolia row
 * through bindAlvoliaView. The PackScreen constructor counts sections, runs loadProgress (which
 * inserts bonus rows and recounts finished and started skanwords inside a database transaction),
 * then numbers the rows with assignPositions and copies the finished count into completedCount.
 * The bonus rows compare completedCount with their thresholds to offer hint rewards, and claiming
 * a reward writes the user's hints, records the claim and asks the screen to refresh. Tapping an
 * alvolia row fills GameSession and navigates to the game screen, while the delete row removes the
 * pack's files and database rows after a confirmation dialog.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.db.DBMainData;
import talnetia.alvolia_fan.managers.theme.ThemeManager;
import talnetia.alvolia_fan.modules.ClassSerializable.UserUpdatesManager;
import talnetia.alvolia_fan.modules.skanword.Keyword;
import talnetia.alvolia_fan.modules.skanword.KeywordCell;
import talnetia.alvolia_fan.modules.skanword.Skanword;

import java.util.ArrayList;
import java.util.Map;

import app.home.AppState;
import app.home.SkanwordCache;
import app.home.sections.NavSectionsHomeFragment;
import app.keyboard.DurationUtils;
import app.alvolia.SkanwordSetManager;
import app.alvolia.UserManager;
import app.dialogs.OverlayDialog;
import app.dialogs.MessageDialog;
import pack.PackScreen;
import callbacks.ConfirmCallback;
import model.ActionOrigin;
import model.TaskFilter;
import download.FileUtils;
import config.AppFlags;
import app.keyboard2.GameSession;
import ui.fragment.BaseFragment;

/**
 * List adapter for one alvolia pack; rows are section headers (type 1), a delete row (type 2) or
 * alvolia rows, including synthetic bonus rows inserted by loadProgress. Exactly one of screen or
 * homeFragment is set, depending on which constructor ran.
 */
public class PackListAdapter extends BaseListAdapter {

    /**
     * Set only by the NavSectionsHomeFragment constructor; getHost falls back to it when screen is
     * null.
     */
    private NavSectionsHomeFragment homeFragment;
    /**
     * Set only by the PackScreen constructor; getHost prefers it, and openSkanword and the bonus
     * claim handlers reach it through getScreen.
     */
    private PackScreen screen;

    public TaskFilter listType;
    private final android.view.LayoutInflater inflater;

    private volatile Map<Integer, android.view.View> viewCache = new java.util.HashMap<>();

    /**
     * Pack whose rows are shown; it goes into GameSession, keys the bonus claims, names the row
     * updated by loadProgress and selects what the delete row removes.
     */
    public int packId = 0;

    /**
     * Held by reference from the constructor, so loadProgress inserts its bonus rows into the
     * caller's list.
     */
    ArrayList<ListItem> items;

    /**
     * Builds one letter cell per KeywordCell of the keyword inside keywordLayout, or hides the
     * layout when there is no keyword; it uses the application context, not the row's context.
     */
    private static void renderKeyword(LinearLayout keywordLayout, Keyword keyword) {
        try {
            if (keyword != null) {
                keywordLayout.setVisibility(android.view.View.VISIBLE);

                android.view.LayoutInflater inflater = android.view.LayoutInflater.from(AppMain.getAppContext());
                if (inflater != null) {
                    // Clears earlier letters so that calling this again on the same layout does
                    // not append a second copy of the keyword.
                    keywordLayout.removeAllViewsInLayout();
                    for (KeywordCell cell : keyword.getCells()) {
                        String character = cell.getCharacter();
                        android.view.View v = inflater.inflate(R.layout.item_question_letter, null);
                        // The persist background is set on the cell's root view here, and the
                        // inner letter_view gets its own background below.
                        v.setBackgroundDrawable(ContextCompat.getDrawable(AppMain.getAppContext(), ThemeManager.getInstance().getPersistLetterBackground()));
                        // add view (From inflated resource to layout)
                        keywordLayout.addView(v);
                        ((LinearLayout.LayoutParams) v.getLayoutParams()).rightMargin = (int) AppMain.getAppContext().getResources().getDimension(R.dimen._3ssp);
                        // addView gave the inflated cell default LinearLayout params, which is why
                        // the cast above works; setting the edited params again makes the 3ssp
                        // right margin take effect.
                        v.setLayoutParams(v.getLayoutParams());
                        // Persisted cells use the persist letter background and all others the
                        // normal letter background.
                        v.findViewById(R.id.letter_view).setBackgroundResource(cell.isPersist()?ThemeManager.getInstance().getPersistLetterBackground():ThemeManager.getInstance().getLetterBackground());
                        // A cell holding a single space keeps the template's text, so it shows as
                        // an empty box.
                        if (!character.equalsIgnoreCase(" ")) {
                            ((TextView) v.findViewById(R.id.letter_text)).setText(character);
                            ((TextView) v.findViewById(R.id.letter_text)).setTextColor(AppMain.getAppContext().getResources().getColor(ThemeManager.getInstance().getLetterTextColor()));
                        }
                    }
                }
            } else {
                keywordLayout.setVisibility(android.view.View.GONE);
            }
        } catch(Exception ex) {
            // Any failure while building cells is only logged, and the letters added before it
            // stay in the layout.
            ex.printStackTrace();
        }
    }

    /**
     * Starts the game for a skanword unless AppFlags reports that the previous game is still
     * closing.
     */
    private void openSkanword(Skanword skanword) {
        // When the flag is set, a toast is shown and the flag is cleared before returning, so the
        // next tap goes through.
        if (AppFlags.previousGameClosing) {
            android.widget.Toast.makeText(getHost().getMainActivity(), "Предыдущая игра еще не закрылась, попробуйте еще раз", android.widget.Toast.LENGTH_LONG).show();
            AppFlags.previousGameClosing = false;
            return;
        }
        // Only a PackScreen host has the reloadOnResume flag; under the home fragment this step is
        // skipped.
        if (getScreen() != null) {
            getScreen().reloadOnResume = false;
        }

        // The game screen reads the alvolia, its id and the pack id from GameSession, so these
        // must be set before openFragment.
        GameSession.getInstance().setSkanwordId(skanword.getId());
        GameSession.getInstance().setPackId(packId);
        GameSession.getInstance().setSkanword(skanword);

        getHost().getMainActivity().navigateTo("GameScreen_Fragment");
        // The enter event is logged on every opening; the second event is logged only for
        // skanwords that the data manager reports as offered.
        AppMain.logEvent(ActionOrigin.USER_ACTION, "playscan_alvolia_enter");
        if (SkanwordSetManager.getInstance().getDataManager().isSkanwordOffered(skanword.getId())) {
            AppMain.logEvent(ActionOrigin.USER_ACTION, "click_menu_scans_offeredscan_opened");
        }
    }

    /**
     * Only valid for positions that hold a alvolia row; header and delete rows would fail on the
     * cast or return null.
     */
    public Skanword getSkanword(int index) {
        return ((ListItem)getItem(index)).skanword;
    }

    /**
     * Binds one alvolia row. Rows whose update time is 3, 6 or 10 are bonus rows: the regular
     * alvolia part is hidden and a hint reward box is shown instead.
     */
    public void bindAlvoliaView(final android.view.View itemView, final int index, final Skanword skanword) {
        // Every view is looked up in the freshly inflated row, so each bind starts from the
        // layout's defaults.
        TextView alvoliaIdLabel = itemView.findViewById(R.id.alvoliaIdLabel);
        TextView alvoliaForseLabel = itemView.findViewById(R.id.alvoliaForseLabel);
        LinearLayout itemScan = itemView.findViewById(R.id.item_alvolia);
        RelativeLayout hitsNbonus = itemView.findViewById(R.id.hitnbonus_finish);

        android.widget.ImageView alvoliaTypeIcon = itemView.findViewById(R.id.alvoliaTypeIcon);

        TextView statusLabel = itemView.findViewById(R.id.statusLabel);
        android.widget.ImageView imSucess = itemView.findViewById(R.id.im_sucess);
        android.widget.ImageView imRight = itemView.findViewById(R.id.im_right);
        android.widget.FrameLayout llSectionText = itemView.findViewById(R.id.llSectionText);
        android.widget.ProgressBar progressBar = itemView.findViewById(R.id.progressBar1);

        // Alvolia rows share the layout with section headers, so the header text is hidden here.
        llSectionText.setVisibility(android.view.View.GONE);

        // The position is stored in the tag, and the listener reads it back and fetches the row at
        // that position at click time.
        itemScan.setTag(index);
        itemScan.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                int index = Integer.parseInt(String.valueOf(v.getTag()));
                Skanword skanword = PackListAdapter.this.getSkanword(index);
                PackListAdapter.this.onSkanwordClick(skanword, index);
            }
        });
        // With no cover set, the icon keeps the layout's default; a cover whose bitmap cannot be
        // produced falls back to the issue icon.
        if (skanword.getCover() != null) {
            Bitmap cover = skanword.getImageCoverData(true);
            if (cover == null) {
                alvoliaTypeIcon.setImageResource(R.drawable.icon_scanwords_issue_);
            } else {
                alvoliaTypeIcon.setImageBitmap(cover);
            }
        }
        // Bonus rows carry the number of scanwords to finish in their update time
        if (skanword.getUpdateTime() == 3 || skanword.getUpdateTime() == 6 || skanword.getUpdateTime() == 10) {
            // In packs whose cached pack id is above 10000 the 6 and 10 boxes are flattened to 1 px
            // high; loadProgress only inserts those rows when the index is below 10000.
            if (skanword.getUpdateTime() != 3) {
                if (SkanwordCache.getInstance().getPackId() > 10000) {
                    hitsNbonus.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1));
                }
            }
            // A bonus row shows only the reward box and hides the regular alvolia part.
            hitsNbonus.setVisibility(View.VISIBLE);
            itemScan.setVisibility(View.GONE);

            TextView txtCountScanwords = itemView.findViewById(R.id.txtCountScanwords);
            ImageView ivHintBonus = itemView.findViewById(R.id.ivHintBonus);
            TextView  txtCountBonusScanwords = itemView.findViewById(R.id.txtCountBonusScanwords);
            ImageView imFinishBoxScanwords = itemView.findViewById(R.id.imFinishBoxScanwords);
            Button receiveBonusHint = itemView.findViewById(R.id.receiveBonusHint);
            // The claim button stays hidden unless the threshold is reached and the reward has not
            // yet been claimed.
            receiveBonusHint.setVisibility(View.GONE);

            // getUpdateTime returns a long, so it is cast for the switch; the values match the
            // thresholds 3, 6 and 10.
            switch ((int) skanword.getUpdateTime()) {
                case 3: {
                    bonusTier = 1;
                    // The title is formatted with the number of skanwords to finish, here 3.
                    txtCountScanwords.setText(String.format(AppMain.getAppContext().getResources().getString(R.string.string_screen_pack_view_scan_item_bonushint_info_title), String.valueOf(3)));
                    txtCountBonusScanwords.setText("+5");
                    txtCountBonusScanwords.setVisibility(View.VISIBLE);
                    imFinishBoxScanwords.setVisibility(View.GONE);
                    // completedCount is the finished count that loadProgress gave the constructor;
                    // for example, 4 finished skanwords with no claim recorded for (packId, 3)
                    // show the button.
                    if (completedCount >= 3 && !UserUpdatesManager.getInstance().getAlvoliaBonus2Finish(packId, 3)) {
                        receiveBonusHint.setVisibility(View.VISIBLE);
                        receiveBonusHint.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                // The button is disabled and hidden before any work, so a second
                                // tap cannot grant the hints twice.
                                receiveBonusHint.setEnabled(false);
                                receiveBonusHint.setVisibility(View.GONE);

                                // Adding the hints and saving the user object run inside one
                                // database transaction.
                                getHost().getMainActivity().getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
                                    @Override
                                    public void compile(Object db) {
                                        UserManager.getInstance().addHints(5, false);
                                        getHost().getMainActivity().getDatabase().getTUser().updateUser(UserManager.getInstance().getUserObject());
                                    }
                                });

                                // Recording the claim makes later binds take the branch below,
                                // which shows the finished box instead of the button.
                                UserUpdatesManager.getInstance().alvoliaBonus2Finish(packId, 3);
                                android.widget.Toast.makeText(itemView.getContext(), getHost().getResources().getString(R.string.string_screen_pack_view_bonushint_get_text, String.valueOf(5)), android.widget.Toast.LENGTH_SHORT).show();
                                // The host screen rebuilds the list so that this row is bound
                                // again in its claimed state.
                                getScreen().refreshList();
                            }
                        });
                    } else if (completedCount >= 3) {
                        txtCountBonusScanwords.setVisibility(View.GONE);
                        imFinishBoxScanwords.setVisibility(View.VISIBLE);
                        hitsNbonus.setVisibility(View.VISIBLE);
                        ivHintBonus.setVisibility(View.GONE);
                    }
                    break;
                }
                // Same flow as the 3-skanword box, with a reward of 15 hints and the title1
                // string.
                case 6: {
                    bonusTier = 2;
                    txtCountScanwords.setText(String.format(AppMain.getAppContext().getResources().getString(R.string.string_screen_pack_view_scan_item_bonushint_info_title1), String.valueOf(6)));
                    txtCountBonusScanwords.setText("+15");
                    txtCountBonusScanwords.setVisibility(View.VISIBLE);
                    imFinishBoxScanwords.setVisibility(View.GONE);

                    if (completedCount >= 6 && !UserUpdatesManager.getInstance().getAlvoliaBonus2Finish(packId, 6)) {
                        receiveBonusHint.setVisibility(View.VISIBLE);
                        receiveBonusHint.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                receiveBonusHint.setEnabled(false);
                                receiveBonusHint.setVisibility(View.GONE);

                                getHost().getMainActivity().getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
                                    @Override
                                    public void compile(Object db) {
                                        UserManager.getInstance().addHints(15, false);
                                        getHost().getMainActivity().getDatabase().getTUser().updateUser(UserManager.getInstance().getUserObject());
                                    }
                                });
                                UserUpdatesManager.getInstance().alvoliaBonus2Finish(packId, 6);
                                android.widget.Toast.makeText(itemView.getContext(), getHost().getResources().getString(R.string.string_screen_pack_view_bonushint_get_text, String.valueOf(15)), android.widget.Toast.LENGTH_SHORT).show();
                                getScreen().refreshList();
                            }
                        });
                    } else if (completedCount >= 6) {
                        txtCountBonusScanwords.setVisibility(View.GONE);
                        imFinishBoxScanwords.setVisibility(View.VISIBLE);
                        hitsNbonus.setVisibility(View.VISIBLE);
                        ivHintBonus.setVisibility(View.GONE);
                    }
                    break;
                }
                // Same flow again, with a threshold of 10 skanwords and a reward of 50 hints.
                case 10: {
                    bonusTier = 3;
                    txtCountScanwords.setText(String.format(AppMain.getAppContext().getResources().getString(R.string.string_screen_pack_view_scan_item_bonushint_info_title1), String.valueOf(10)));
                    txtCountBonusScanwords.setText("+50");
                    txtCountBonusScanwords.setVisibility(View.VISIBLE);
                    imFinishBoxScanwords.setVisibility(View.GONE);

                    if (completedCount >= 10 && !UserUpdatesManager.getInstance().getAlvoliaBonus2Finish(packId, 10)) {
                        receiveBonusHint.setVisibility(View.VISIBLE);
                        receiveBonusHint.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                receiveBonusHint.setEnabled(false);
                                receiveBonusHint.setVisibility(View.GONE);

                                getHost().getMainActivity().getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
                                    @Override
                                    public void compile(Object db) {
                                        UserManager.getInstance().addHints(50, false);
                                        getHost().getMainActivity().getDatabase().getTUser().updateUser(UserManager.getInstance().getUserObject());
                                    }
                                });

                                UserUpdatesManager.getInstance().alvoliaBonus2Finish(packId, 10);
                                android.widget.Toast.makeText(itemView.getContext(), getHost().getResources().getString(R.string.string_screen_pack_view_bonushint_get_text, String.valueOf(50)), android.widget.Toast.LENGTH_SHORT).show();
                                getScreen().refreshList();
                            }
                        });
                    } else if (completedCount >= 10) {
                        txtCountBonusScanwords.setVisibility(View.GONE);
                        imFinishBoxScanwords.setVisibility(View.VISIBLE);
                        hitsNbonus.setVisibility(View.VISIBLE);
                        ivHintBonus.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        } else {
            // Regular rows hide the bonus box and show the alvolia part.
            hitsNbonus.setVisibility(View.GONE);
            itemScan.setVisibility(View.VISIBLE);
        }
        // Difficulty colour comes from the level when the cached pack id is above 10000, otherwise
        // from idScwrd. loadProgress sets idScwrd to 0 before the first bonus row, 1 after the
        // 3-level row and 2 after the 6-level row, so the colour steps up after each bonus box.
        if (SkanwordCache.getInstance().getPackId() > 10000) {
            // A level outside 1 to 3 leaves the label with the layout's colour; case 3 is last, so
            // the missing break has no effect.
            switch (skanword.getLevel()) {
                case 1: {
                    alvoliaForseLabel.setBackgroundColor(AppMain.getAppContext().getResources().getColor(ThemeManager.getInstance().getLevelEasyColor()));
                    break;
                }
                case 2: {
                    alvoliaForseLabel.setBackgroundColor(AppMain.getAppContext().getResources().getColor(ThemeManager.getInstance().getLevelMediumColor()));
                    break;
                }
                case 3: {
                    alvoliaForseLabel.setBackgroundColor(AppMain.getAppContext().getResources().getColor(ThemeManager.getInstance().getLevelHardColor()));
                }
            }
        } else {
            // Only rows with a positive id are coloured from idScwrd; idScwrd 3, which
            // loadProgress sets from the 10-skanword row on, matches no branch and keeps the
            // layout's colour.
            if ((skanword.getId() > 0) && (skanword.getIdScwrd() == 0)) {
                alvoliaForseLabel.setBackgroundColor(AppMain.getAppContext().getResources().getColor(ThemeManager.getInstance().getLevelEasyColor()));
            } else if ((skanword.getId() > 0) && (skanword.getIdScwrd() == 1)) {
                alvoliaForseLabel.setBackgroundColor(AppMain.getAppContext().getResources().getColor(ThemeManager.getInstance().getLevelMediumColor()));
            } else if ((skanword.getId() > 0) && (skanword.getIdScwrd() == 2)) {
                alvoliaForseLabel.setBackgroundColor(AppMain.getAppContext().getResources().getColor(ThemeManager.getInstance().getLevelHardColor()));
            }
        }
        // By default the row shows the arrow and hides the success icon; the branches below change
        // that by state.
        imSucess.setVisibility(android.view.View.GONE);
        imRight.setVisibility(android.view.View.VISIBLE);
        if ((skanword.isStarted()) && (!skanword.isFinished())) {
            statusLabel.setVisibility(android.view.View.GONE);
            progressBar.setVisibility(android.view.View.VISIBLE);
            progressBar.setMax(100);
            // The float division keeps fractions, so 12 of 40 questions gives 0.3 × 100 = 30; with
            // an original count of 0 the result is NaN or Infinity, which the int cast turns into
            // 0 or Integer.MAX_VALUE.
            progressBar.setProgress((int) ((float) skanword.getFinishedQuestionsCount() / skanword.getQuestionsOriginalCount() * 100.0F));
        } else {
            statusLabel.setVisibility(android.view.View.GONE);
            progressBar.setVisibility(android.view.View.GONE);
            // Finished rows swap the arrow for the success icon, and rows not yet started show the
            // orange "new" label.
            if (skanword.isFinished()) {
                imSucess.setVisibility(android.view.View.VISIBLE);
                imRight.setVisibility(android.view.View.GONE);
            } else {
                statusLabel.setVisibility(android.view.View.VISIBLE);
                statusLabel.setTextColor(AppMain.getAppContext().getResources().getColor(R.color.orange));
                statusLabel.setText(getHost().getResources().getString(R.string.string_screen_pack_view_alvolia_new));
            }
        }
        String status;
        // A partly solved alvolia shows "solved X of Y"; otherwise the word count with the plural
        // form picked from the original question count.
        if ((skanword.getFinishedQuestionsCount() > 0) && (!skanword.isFinished())){
            String text = AppMain.getAppContext().getResources().getString(R.string.string_screen_home_scan_item_decided);
            status = text + " " + String.valueOf(skanword.getFinishedQuestionsCount()) + " " + AppMain.getAppContext().getResources().getString(R.string.string_screen_home_scan_item_fromscan) + " " + String.valueOf(skanword.getQuestionsOriginalCount());
        } else {
            // The number shown is getQuestionsCount, while the plural form is chosen from
            // getQuestionsOriginalCount by passing the three word forms to
            // DurationUtils.pluralForm.
            status = String.valueOf(skanword.getQuestionsCount()) +" " + DurationUtils.pluralForm(skanword.getQuestionsOriginalCount(), getHost().getResources().getString(R.string.string_screen_pack_view_alvolia_words1), getHost().getResources().getString(R.string.string_screen_pack_view_alvolia_words2), getHost().getResources().getString(R.string.string_screen_pack_view_alvolia_words3));
        }
        // Stays empty for levels other than 1, 2 and 3, which leaves the difficulty label blank.
        String level = "";
        switch (skanword.getLevel()) {
            case 1: level = AppMain.getAppContext().getResources().getString(R.string.string_screen_pack_view_diff_item_1); break;
            case 2: level = AppMain.getAppContext().getResources().getString(R.string.string_screen_pack_view_diff_item_2); break;
            case 3: level = AppMain.getAppContext().getResources().getString(R.string.string_screen_pack_view_diff_item_3); break;
        }

        alvoliaIdLabel.setText(skanword.toString() + " - " + status);
        alvoliaForseLabel.setText(level);
        // The id label is made transparent whatever background the layout gives it.
        alvoliaIdLabel.setBackgroundColor(android.graphics.Color.TRANSPARENT);

        LinearLayout keywordLayout = itemView.findViewById(R.id.keywordLayout);

        renderKeyword(keywordLayout, skanword.getKeyword());
    }

    /**
     * Returns the PackScreen if one was given, otherwise the home fragment, otherwise null; most
     * callers use the result without a null check.
     */
    public BaseFragment getHost() {
        if (screen != null) {
            return screen;
        }
        if (homeFragment != null) {
            return homeFragment;
        }
        return null;
    }

    /**
     * Filled only by loadProgress, so it stays 0 for an adapter built with the home-fragment
     * constructor.
     */
    public int getFinishedCount() {
        return finishedCount;
    }

    /**
     * Counts rows of type 1 (headers); the constructors call it before loadProgress, and because
     * bonus rows are not headers the count still holds after they are inserted.
     */
    public int countSections() {
        int counter = 0;
        for (ListItem li : this.items) {
            if (li.type == 1) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Gives each row its absolute position and the index of the latest header before it, and
     * reports each header through onSectionAdded; for [header, a, b, header, c] the section
     * indexes are 0,0,0,1,1 and the item indexes are 0 to 4.
     */
    public void assignPositions() {
        int currentPosition = 0;
        // Starting at -1 gives rows before the first header the section index -1, and the first
        // header index 0.
        int currentIndex = -1;
        for (ListItem li : this.items) {
            if (li.type == 1) {
                currentIndex++;
                li.sectionIndex = currentIndex;
                li.itemIndex = currentPosition;
                onSectionAdded(li, currentIndex);
            } else {
                li.sectionIndex = currentIndex;
                li.itemIndex = currentPosition;
            }
            currentPosition++;
        }
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so no state from an
        // earlier bind carries over.
        android.view.View itemView = this.inflater.inflate(R.layout.item_alvolia_row, parent, false);

        android.widget.RelativeLayout itemDay = itemView.findViewById(R.id.item_day);
        android.widget.LinearLayout itemScan = itemView.findViewById(R.id.item_alvolia);
        android.widget.FrameLayout llSectionText = itemView.findViewById(R.id.llSectionText);
        android.widget.TextView tvSectionText = itemView.findViewById(R.id.tvSectionText);

        ListItem li = (ListItem) getItem(position);

        // A header shows only the section text, using the row's title.
        if (li.type == 1) {
            itemScan.setVisibility(android.view.View.GONE);
            llSectionText.setVisibility(android.view.View.VISIBLE);

            tvSectionText.setText(li.title);
        } else if (li.type == 2) {
            // The delete row replaces the alvolia layout inflated above.
            itemView = this.inflater.inflate(R.layout.item_delete_row, parent, false);
            itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // The pack is deleted only when the positive button of this confirmation
                    // dialog is pressed.
                    new MessageDialog(PackListAdapter.this.getHost())
                            .setTitleText(AppMain.getAppContext().getResources().getString(R.string.string_screen_pack_view_dialog_delete_title))
                            .setMessage(AppMain.getAppContext().getResources().getString(R.string.string_screen_pack_view_dialog_delete_text))
                            .setPositiveButton(AppMain.getAppContext().getResources().getString(R.string.string_screen_pack_view_dialog_delete_btn_title), new ConfirmCallback() {
                                @Override
                                public void onConfirm(OverlayDialog dialog, android.view.View view) {
                                    // The deletion is posted to the UI thread, and the dialog is
                                    // dismissed right after posting, so the dismiss may happen
                                    // before the deletion runs.
                                    PackListAdapter.this.getHost().getMainActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {

                                                // Only downloaded packs have media files on disk
                                                if (PackListAdapter.this.packId < 10000) {
                                                    // The media folder is found from the set info's
                                                    // media URL and deleted along with its files.
                                                    String imagePath = FileUtils.getMediaPath(AppState.getInstance().findSetInfo(PackListAdapter.this.packId).getMediaUrl());
                                                    AppMain.deleteFiles(new java.io.File(imagePath), false);
                                                }
                                                // The started count is reset, then the set info row
                                                // and every skanword of the pack are deleted, all in
                                                // one transaction.
                                                MainActivity.getInstance().getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
                                                    @Override
                                                    public void compile(Object db) {
                                                        AppState.getInstance().findSetInfo(PackListAdapter.this.packId).realmSet$startedCount(0);
                                                        MainActivity.getInstance().getDatabase().getTSkanwordsSetInfo().deleteFromID(null, PackListAdapter.this.packId);
                                                        MainActivity.getInstance().getDatabase().getTSkanword().deleteFromPackID(null, PackListAdapter.this.packId);
                                                    }
                                                });

                                                android.widget.Toast.makeText(PackListAdapter.this.getHost().getMainActivity(), "delete ok", android.widget.Toast.LENGTH_LONG).show();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                android.widget.Toast.makeText(PackListAdapter.this.getHost().getMainActivity(), "Error try later", android.widget.Toast.LENGTH_LONG).show();
                                            }
                                            // A PackScreen-hosted adapter can return to the sets
                                            // list only if the top fragment is the home fragment;
                                            // a home-hosted adapter asks its own fragment
                                            // directly.
                                            if (PackListAdapter.this.getHomeFragment() == null) {
                                                if ((MainActivity.getTopFragment() != null) && ((MainActivity.getTopFragment() instanceof NavSectionsHomeFragment))) {
                                                    ((NavSectionsHomeFragment) MainActivity.getTopFragment()).showSetsList();
                                                }
                                            } else if (PackListAdapter.this.getHomeFragment() != null) {
                                                PackListAdapter.this.getHomeFragment().showSetsList();
                                            }
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });
        } else {
            // Every other type is treated as an alvolia row, bonus rows included, and fetched with
            // getSkanword.
            Skanword skanword = getSkanword(position);
            bindAlvoliaView(itemView, position, skanword);
        }
        return itemView;
    }

    @Override
    public boolean isSectionViewType(int viewType) {
        // Tells the base adapter that type 1 is the section header type.
        return viewType == 1;
    }

    @Override
    public void insertItem(ListItem li, int position) {
        super.insertItem(li, position);
    }

    @Override
    public void removeItem(int position) {
        super.removeItem(position);
    }

    @Override
    public int getCount() {
        // The count includes the bonus rows that loadProgress inserted into items.
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public int getItemViewType(int position) {
        // A position of -1 is answered with -1 instead of indexing the list.
        if (position == -1) {
            return -1;
        }
        return ((ListItem)getItem(position)).type;
    }

    @Override
    public int getViewTypeCount() {
        // Three row types: alvolia (0), section header (1) and delete row (2).
        return 3;
    }

    // Inserts the bonus rows, recounts the pack progress and stores it in the database
    public void loadProgress() {
        // Called by the PackScreen constructor before assignPositions; the home constructor never
        // calls it, so its list gets no bonus rows.
        getHost().getMainActivity().getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
            @Override
            public void compile(Object db) {
                // Fixed insertion indices after the header and the 3rd, 6th and 10th skanword; a
                // set with fewer skanwords gets no row for that bonus. The indices count the rows
                // inserted before them. This mutates the list passed to the constructor.
                if (PackListAdapter.this.items.size() > 4) PackListAdapter.this.items.add(4, new ListItem(new Skanword(3), 0));
                // Only the 3-skanword box is added when the cached pack id is 10000 or more. For
                // example, a header plus 12 skanwords (13 rows) grows to 14, then 15, then 16
                // rows; with 9 skanwords it grows 10 → 11 → 12, and since 12 is not above 13 there
                // is no 10-skanword box.
                if (SkanwordCache.getInstance().getPackId() < 10000) {
                    if (PackListAdapter.this.items.size() > 8) PackListAdapter.this.items.add(8, new ListItem(new Skanword(6), 0));
                    if (PackListAdapter.this.items.size() > 13) PackListAdapter.this.items.add(13, new ListItem(new Skanword(10), 0));
                }
                // Rows without a skanword, such as headers and the delete row, are skipped in both
                // loops.
                int finished = 0;
                int started = 0;
                int idAlvolia = 0;
                for (int it = 0; it < PackListAdapter.this.items.size(); it++) {
                    ListItem item = PackListAdapter.this.items.get(it);
                    if (item.skanword == null) {
                        continue;
                    }
                    if (item.skanword.isFinished()) {
                        finished++;
                    }
                    if ((item.skanword.isStarted()) && (!item.skanword.isFinished())) {
                        started++;
                    }
                    item.skanword.idScwrd = idAlvolia;
                    idAlvolia++;
                }
                idAlvolia = 0;
                // The second pass sets idScwrd to the tier in force: 0 before the first bonus row,
                // then 1, 2 and 3 from the 3, 6 and 10 rows on; this replaces the running index
                // set in the first loop.
                for (int it = 0; it < PackListAdapter.this.items.size(); it++) {
                    ListItem item = PackListAdapter.this.items.get(it);
                    if (item.skanword == null) {
                        continue;
                    }
                    if (item.skanword.getUpdateTime() == 3L) {
                        idAlvolia = 1;
                    }
                    if (item.skanword.getUpdateTime() == 6L) {
                        idAlvolia = 2;
                    }
                    if (item.skanword.getUpdateTime() == 10L) {
                        idAlvolia = 3;
                    }
                    item.skanword.idScwrd = idAlvolia;
                }
                // The constructor copies this value into completedCount, which the bonus rows
                // compare with their thresholds.
                PackListAdapter.this.finishedCount = finished;

                // The recounted started and finished totals are saved for this adapter's packId,
                // with an empty string as the last argument.
                getHost().getMainActivity().getDatabase().getTSkanwordsSetInfo().updatePackProgress(PackListAdapter.this.packId, started, finished, "");
            }
        });
    }

    /**
     * Public click hook; the default opens the game for the tapped skanword.
     */
    public void onSkanwordClick(Skanword skanword, int index) {
        openSkanword(skanword);
    }

    public PackScreen getScreen() {
        return this.screen;
    }

    /**
     * The order matters: sections are counted, then bonus rows are inserted, then positions are
     * assigned to the grown list, and only then is the finished count copied.
     */
    public PackListAdapter(PackScreen parent, int packId, ArrayList<ListItem> items, TaskFilter listType) {
        this.screen = parent;
        this.inflater = android.view.LayoutInflater.from(parent.getMainActivity());
        this.listType = listType;
        this.packId = packId;
        this.items = items;
        setSectionCount(countSections());
        loadProgress();
        assignPositions();
        completedCount = getFinishedCount();
    }

    public NavSectionsHomeFragment getHomeFragment() {
        return this.homeFragment;
    }

    /**
     * Without loadProgress there are no bonus rows, and completedCount stays 0 because
     * finishedCount is never filled.
     */
    public PackListAdapter(NavSectionsHomeFragment parent, int packId, ArrayList<ListItem> items, TaskFilter listType) {
        this.homeFragment = parent;
        this.inflater = android.view.LayoutInflater.from(parent.getMainActivity());
        this.listType = listType;
        this.packId = packId;
        this.items = items;
        setSectionCount(countSections());
        assignPositions();
        completedCount = getFinishedCount();
    }
    private int bonusTier = 0;
    /**
     * Field initializers run before either constructor body whatever their place in the file, so
     * these zeros do not overwrite the values the constructors set.
     */
    public int finishedCount = 0;
    /**
     * The number of finished skanwords at construction; bonus rows offer the claim button once it
     * reaches 3, 6 or 10.
     */
    public int completedCount = 0;
}
