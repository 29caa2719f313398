/*
 * Shows a daily bonus as a three-slot scratch card inside the generic message layout.
 * showDialogInContext builds the dialog and stores the listener, the instance and the body view in
 * static fields. It then either restores a previously scratched slot or wires the slots and a
 * random-pick button to onScratch. onScratch opens the first slot directly and later slots only
 * after a rewarded video. It then calls revealHint to write the slot's value and update the win
 * total, and showScratchedResult to animate the slot and turn the button into "Take". After each
 * opening, the daily bonus state is written back through AppState inside a database transaction.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.db.DBMainData;
import talnetia.alvolia_fan.modules.DailyBonusObject;

import callbacks.ConfirmCallback;

import app.ads.AdManager;
import app.debug.Logger;
import app.home.AppState;
import app.keyboard.DurationUtils;
import app.keyboard.NumberUtils;
import app.alvolia.SoundManager;

import model.ActionOrigin;

import ui.fragment.BaseFragment;

import java.util.HashMap;

public class HintsBonusDialog extends OverlayDialog {

    /**
     * Notified when the user presses "Take". It receives takeEnabled as it stands at click time.
     */
    public interface BonusTakenListener {
        void onBonusTaken(boolean everyDay);
    }

    /**
     * Replaced by every showDialogInContext call, so only the most recent caller is notified.
     */
    private static BonusTakenListener sharedListener;
    /**
     * The instance the "Take" button closes and isDialogShowing reports on. It is cleared on
     * dismiss and on take.
     */
    private static HintsBonusDialog currentDialog;
    /**
     * Maps each opened slot number to true. Its size counts the openings and decides whether a
     * video is needed and which branch revealHint takes.
     */
    public HashMap<Integer, Boolean> openedScratches = new HashMap<>();
    /**
     * The inflated card body. revealHint and showScratchedResult look up slot views in it by
     * composed resource names.
     */
    public static View dialogView;
    private int scratchCount = 0;
    public boolean videoReady = false;
    public int shownVideos = 0;
    private boolean takeEnabled = false;
    private boolean bonusPending = false;
    /**
     * The sum of all opened slots. showDialogInContext resets it, the first opening seeds it from
     * getWin, and revealHint adds each later slot to it.
     */
    public static int totalWin;
    /**
     * The two slots other than the one just revealed, whose labels switch to the open-for-video
     * text after the first opening.
     */
    Integer videoSlotA;
    Integer videoSlotB;

    ImageView closeButton, iconView;
    TextView titleText, messageText, positiveButton;
    LinearLayout buttonsLayout;
    FrameLayout contentContainer;
    public static LinearLayout hintText1, hintText2, hintText3;

    /**
     * Shows the overlay at once. showDialogInContext calls show again after setting the title and
     * body.
     */
    public HintsBonusDialog(BaseFragment sourceFragment) {
        super(R.layout.dialog_message_layout);
        attach(sourceFragment);
        show();
    }

    /**
     * Turns the positive button into "Take" and hides the low label, then drives the slot's frame
     * animation. When leaveCondition is true (a restored card), it jumps silently to frame 7.
     * Otherwise it restarts from frame 0 and plays a sound. Any exception, such as a missing slot
     * view, is ignored.
     */
    private void showScratchedResult(int slot, boolean leaveCondition) {
        try {
            bonusPending = true;
            // Показываем кнопку "Забрать"
            currentDialog.setPositiveButton(AppMain.getInstance().getResources().getString(R.string.string_HintsBonusEveryDayDialog_btn_title_take),
                    new ConfirmCallback() {
                        @Override
                        public void onConfirm(OverlayDialog dialog, View view) {
                            // Сохраняем ссылку перед null

                            HintsBonusDialog closingDialog = currentDialog;
                            currentDialog = null;
                            if (sharedListener != null) {
                                sharedListener.onBonusTaken(takeEnabled);
                            }
                            if (closingDialog != null) {
                                closingDialog.onDismiss();
                            }
                            AppMain.logEvent(ActionOrigin.USER_ACTION, "hourly_bonus_take");
                        }
                    });
            takeEnabled = false;
            dialogView.findViewById(R.id.lowLabel).setVisibility(View.INVISIBLE);
            // The animated view is found by name, so slot 2 resolves to the id "scratch_2".
            AnimationDrawable frameAnimation = (AnimationDrawable) dialogView.findViewById(
                            AppMain.getInstance().getResources().getIdentifier("scratch_" + slot, "id",
                                    AppMain.getInstance().getPackageName()))
                    .getBackground();
            if (frameAnimation instanceof AnimationDrawable) {
                frameAnimation.stop();
                if (leaveCondition) {
                    frameAnimation.selectDrawable(7);
                } else {
                    frameAnimation.selectDrawable(0); // Sets the first frame as the placeholder for the animation.
                    frameAnimation.start();
                }
            }
            if (!leaveCondition)
                SoundManager.playSound(AppMain.getInstance(), 1);

        } catch (Exception e) {}
    }


    /**
     * Entry point that builds and shows the card. A null daily bonus shows nothing and leaves the
     * shared state untouched; otherwise totalWin is reset for the new card.
     */
    public static void showDialogInContext(BaseFragment sourceFragment, BonusTakenListener listener, DailyBonusObject daily) {
        Logger.logDebug("HintsBonusEveryDayDialog", "showDialogInContext");
        if (daily == null) return;

        totalWin = 0;
        AppMain.logEvent(ActionOrigin.APP_ACTION, "hourly_bonus_show");
        sharedListener = listener;
        // Inflated without a parent; setBody puts it into the dialog's content container.
        View bodyView = LayoutInflater.from(sourceFragment.getHostContext()).inflate(
                R.layout.dialog_hints_bonus_view,
                null
        );

        HintsBonusDialog dialog = new HintsBonusDialog(sourceFragment);
        // Uses titleText and contentContainer, so the views bound in initView must be available
        // once the constructor returns.
        dialog.setTitleText(sourceFragment.getHostContext()
                .getResources().getString(
                        R.string.string_screen_home_scan_item_ready_daily_bonus
                )).setBody(bodyView).show();
        // Must be set before any scratch or reveal, since those look up views through dialogView
        // and close through currentDialog.
        dialog.setDialogView(bodyView);
        dialog.setCurrentDialog(dialog);
        hintText1 = bodyView.findViewById(R.id.body_hint_text1);
        hintText2 = bodyView.findViewById(R.id.body_hint_text2);
        hintText3 = bodyView.findViewById(R.id.body_hint_text3);
        // A positive scratched position means this bonus was already scratched. The slot is shown
        // as opened, with no click handlers and no sound. The new instance's map is empty, so
        // revealHint shows getWin and skips the label rewrite.
        if (daily.getScratchedPosition() > 0) {
            dialog.revealHint(daily.getScratchedPosition());
            dialog.showScratchedResult(daily.getScratchedPosition(), true);
        } else {
            // The slot image and its text row both open slot 1. The system click sound is turned
            // off, since showScratchedResult plays its own.
            ImageView scratch_1 = bodyView.findViewById(R.id.scratch_1);
            scratch_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.onScratch(1);
                }
            });
            scratch_1.setSoundEffectsEnabled(false);
            hintText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scratch_1.performClick();
                }
            });

            ImageView scratch_2 = bodyView.findViewById(R.id.scratch_2);
            scratch_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.onScratch(2);
                }
            });
            scratch_2.setSoundEffectsEnabled(false);
            hintText2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scratch_2.performClick();
                }
            });

            ImageView scratch_3 = bodyView.findViewById(R.id.scratch_3);
            scratch_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.onScratch(3);
                }
            });
            scratch_3.setSoundEffectsEnabled(false);
            hintText3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scratch_3.performClick();
                }
            });
        }
        // A restored card keeps its "Take" button.
        if (daily.getScratchedPosition() <= 0) dialog.setPositiveButton(
                AppMain.getInstance().getResources()
                        .getString(R.string.string_HintsBonusEveryDayDialog_btn_title_random),
                new ConfirmCallback() {
                    @Override
                    public void onConfirm(OverlayDialog d, View view) {
                        // Picks slot 1, 2 or 3 at random. If that slot is already open, onScratch
                        // returns without effect. After the first opening, showScratchedResult
                        // replaces this handler with "Take".
                        dialog.onScratch(NumberUtils.randomInt(1, 3));
                        AppMain.logEvent(ActionOrigin.USER_ACTION, "hourly_bonus_any");
                    }
                }
        );
    }


    public void onScratch(int slot) {
        // Skips the slot when three scratches are already counted or when this slot is already
        // open.
        if (scratchCount >= 3) return;
        if (openedScratches.get(slot) != null) return; // уже открыт

        // проверяем, готово ли видео
        if (openedScratches.size() > 0) {
            videoReady = false;
            if (AppMain.getAdManager().isRewardReady(getHostActivity())) {
                shownVideos++;
                videoReady = true;
            }
        }
        // With no ad ready, an unavailable notice replaces the low label, the slot stays closed
        // and nothing is saved.
        if (!videoReady && openedScratches.size() != 0) {
            ((TextView) dialogView.findViewById(R.id.lowLabel)).setText(AppMain.getInstance().getResources().getString(R.string.string_KeywordHintBonusDialog_CompleteBonusDialog_video_not_load));
            dialogView.findViewById(R.id.lowLabel).setVisibility(View.VISIBLE);
            AppMain.logEvent(ActionOrigin.USER_ACTION, "hourly_bonus_video_unavailable");
            Logger.logDebug("scratchVal", "Реклама не готова");
        } else { // пытаемся показать видео
            try {
                if (videoReady) {
                    AppMain.getAdManager().showRewardedAd(getHostActivity(),
                            new AdManager.AdCompletionListener() {
                                @Override
                                public void onAdFinished() {
                                    // открываем подсказку после показа видео
                                    openedScratches.put(slot, true);
                                    int position;
                                    // Only slots 1–3 continue. Any other number returns here with
                                    // the slot already marked opened.
                                    switch (slot) {
                                        case 1:
                                            position = 1;
                                            break;
                                        case 2:
                                            position = 2;
                                            break;
                                        case 3:
                                            position = 3;
                                            break;
                                        default:
                                            return;
                                    }
                                    // открываем
                                    hintText1.setVisibility(View.VISIBLE);
                                    hintText2.setVisibility(View.VISIBLE);
                                    hintText3.setVisibility(View.VISIBLE);
                                    // Seeded only while still 0, which after the reset in
                                    // showDialogInContext means the first opening.
                                    if (totalWin == 0)
                                        totalWin = AppState.getInstance().getDailyBonus().getWin();
                                    revealHint(position);
                                    showScratchedResult(position, false);
                                    // The total is stored after revealHint has added this slot.
                                    // The button label below therefore shows the new sum, for
                                    // example "Take (5)".
                                    AppState.getInstance().getDailyBonus().setWinAll(totalWin); // сумма всех подсказок
                                    AppState.getInstance().getDailyBonus().setScratchedPosition(position);
                                    getHostActivity().getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
                                        @Override
                                        public void compile(Object conn) {
                                            AppState.getInstance().saveDailyBonus(AppState.getInstance().getDailyBonus());
                                        }
                                    });
                                    positiveButton.setText(AppMain.getInstance().getResources().getString(R.string.string_HintsBonusEveryDayDialog_btn_title_take) + " (" + String.valueOf(AppState.getInstance().getDailyBonus().getWinAll()) + ")");
                                }
                            });
                } else { // показ видео не требуется
                    // Same opening steps as the video branch, run immediately for the first slot.
                    openedScratches.put(slot, true);
                    int position;
                    switch (slot) {
                        case 1:
                            position = 1;
                            break;
                        case 2:
                            position = 2;
                            break;
                        case 3:
                            position = 3;
                            break;
                        default:
                            return;
                    }
                    // открываем
                    hintText1.setVisibility(View.VISIBLE);
                    hintText2.setVisibility(View.VISIBLE);
                    hintText3.setVisibility(View.VISIBLE);
                    if (totalWin == 0)
                        totalWin = AppState.getInstance().getDailyBonus().getWin();
                    revealHint(position);
                    showScratchedResult(position, false);
                    AppState.getInstance().getDailyBonus().setWinAll(totalWin); // сумма всех подсказок
                    AppState.getInstance().getDailyBonus().setScratchedPosition(position);
                    getHostActivity().getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
                        @Override
                        public void compile(Object conn) {
                            AppState.getInstance().saveDailyBonus(AppState.getInstance().getDailyBonus());
                        }
                    });
                    positiveButton.setText(AppMain.getInstance().getResources().getString(R.string.string_HintsBonusEveryDayDialog_btn_title_take) + " (" + AppState.getInstance().getDailyBonus().getWinAll() + ")");
                }
            } catch (Exception e) {
                // A failure is only logged. The slot may already be marked opened at this point.
                Logger.logDebug("HintsBonusDialog ", "scratch error " + e);
            }
        }
    }

    /**
     * Replaces whatever the content container held with the given view.
     */
    public HintsBonusDialog setBody(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
        return this;
    }


    /**
     * Each call replaces the previous click handler. showScratchedResult relies on this to turn
     * the random-pick button into "Take". A null callback leaves the button inert.
     */
    public HintsBonusDialog setPositiveButton(String title, ConfirmCallback callback) {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onConfirm(HintsBonusDialog.this, positiveButton);
            }
        });
        positiveButton.setText(title);
        positiveButton.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Clearing the static lets isDialogShowing return false once the card is closed.
        currentDialog = null;
    }


    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        closeButton = convertView.findViewById(R.id.ivClose);
        iconView = convertView.findViewById(R.id.ivIcon);
        titleText = convertView.findViewById(R.id.tvTitle);
        messageText = convertView.findViewById(R.id.tvMess);
        positiveButton = convertView.findViewById(R.id.btn_positive);
        buttonsLayout = convertView.findViewById(R.id.llBodyBtns);
        contentContainer = convertView.findViewById(R.id.bodyParentConteiner);
        positiveButton.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);

        // Closing this way dismisses without notifying the listener and leaves the saved bonus as
        // it is.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
            }
        });
    }


    @Override
    public void bindData() {
        super.bindData();
        String pageName = getParams().get("page");


    }

    /**
     * Writes the slot's hint count and updates the total. For example, with getWin 3 and other
     * variants 2 then 0: the first slot shows 3 (total 3), the second shows 2 (total 5), and the
     * third shows 1 because 0 is raised to 1 (total 6). Slot numbers outside 1–3 return without
     * changes, and exceptions are ignored.
     */
    public void revealHint(int slot) {
        try {
            switch (slot) {
                case 1:
                    videoSlotA = 2;
                    videoSlotB = 3;
                    break;
                case 2:
                    videoSlotA = 1;
                    videoSlotB = 3;
                    break;
                case 3:
                    videoSlotA = 1;
                    videoSlotB = 2;
                    break;
                default:
                    return;
            }
            // раскрываем переданную подсказку
            int hintWin = AppState.getInstance().getDailyBonus().getWin();
            // считаем общий выигрыш
            if (openedScratches.size() > 1) {
                hintWin = AppState.getInstance().getDailyBonus().getOtherVariant(openedScratches.size() - 1);
                if (hintWin == 0) hintWin = 1;
                totalWin += hintWin;
            }

            // Hides the slot's covering image, resolved by name, for example "image2OpenForVideo"
            // for slot 2.
            dialogView.findViewById(
                    AppMain.getInstance().getResources().getIdentifier("image"+slot+"OpenForVideo", "id",
                            AppMain.getInstance().getPackageName())).setVisibility(View.GONE);
            // показываем подсказку
            TextView hintsCount = dialogView.findViewById(
                    AppMain.getInstance().getResources().getIdentifier("textHints"+slot, "id",
                            AppMain.getInstance().getPackageName()));

            hintsCount.setText(String.valueOf(hintWin));
            hintsCount.setTextColor(Color.parseColor("#f38d02"));
            hintsCount.setVisibility(View.VISIBLE);
            // On the first opening only, the opened slot gets the plural "accrued" label for
            // getWin, and the other two slots invite opening for a video.
            if (openedScratches.size() == 1) { // если открыта только первая подсказка - меняем подписи на закрытых
                TextView openedLabel = dialogView.findViewById(
                        AppMain.getInstance().getResources().getIdentifier("textHintsLabel"+slot, "id",
                                AppMain.getInstance().getPackageName()));
                openedLabel.setText(DurationUtils.pluralForm(
                        AppState.getInstance().getDailyBonus().getWin(),
                        AppMain.getInstance().getResources().getString(R.string.string_HintsBonusEveryDayDialog_accrued_hint1),
                        AppMain.getInstance().getResources().getString(R.string.string_HintsBonusEveryDayDialog_accrued_hint2),
                        AppMain.getInstance().getResources().getString(R.string.string_HintsBonusEveryDayDialog_accrued_hint3)
                ));
                openedLabel.setTextColor(Color.parseColor("#f38d02"));

                TextView videoLabelA = dialogView.findViewById(
                        AppMain.getInstance().getResources().getIdentifier("textHintsLabel"+videoSlotA, "id",
                                AppMain.getInstance().getPackageName()));
                videoLabelA.setText(AppMain.getInstance().getResources().getString(R.string.string_HintsBonusEveryDayDialog_open_for_video));

                TextView videoLabelB = dialogView.findViewById(
                        AppMain.getInstance().getResources().getIdentifier("textHintsLabel"+videoSlotB, "id",
                                AppMain.getInstance().getPackageName()));
                videoLabelB.setText(AppMain.getInstance().getResources().getString(R.string.string_HintsBonusEveryDayDialog_open_for_video));

            }
        } catch (Exception e) {
        }

    }

    // Геттеры и сеттеры
    public static boolean isDialogShowing() {
        // True only while a card instance is stored and still showing.
        return currentDialog != null && currentDialog.isShowing();
    }

    public void setCurrentDialog(HintsBonusDialog dialog) {
        currentDialog = dialog;
    }


    public void setDialogView(View v) {
        dialogView = v;
    }

    public HintsBonusDialog setTitleText(String title) {
        titleText.setText(title);
        return this;
    }

    @Override
    public void setTitle(final String title) {
        super.setTitle(title);
    }

}
