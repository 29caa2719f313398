/*
 * Shows the end-of-game overlay. initView binds the views and starts the entrance animations.
 * bindData then fills in the finished puzzle's statistics from the Skanword serialized in the
 * intent and from the user's scores, and launches scattered star-burst fireworks. The running
 * fireworks count is kept in the tag of fireworksText and shared by every burst callback. The
 * social-auth panel clicks newScanButton programmatically, so the callback installed through
 * setNewScanButton also runs before navigation to authorisation.
 */
package app.dialogs;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.managers.theme.TextViewEx;
import talnetia.alvolia_fan.modules.skanword.Skanword;

import callbacks.ConfirmCallback;

import app.keyboard.DateUtils;
import app.keyboard.NumberUtils;
import app.alvolia.AppRater;
import app.alvolia.SoundManager;
import app.alvolia.UserManager;

import effects.StarBurstAnimator;

import ui.fragment.BaseFragment;

import java.util.Random;

public class GameFinishScreen extends OverlayDialog {
    RelativeLayout bodyContainer;
    ImageView newScanArrow;
    TextView newScanButton;
    View leftView, rightView;
    TextView timeText, fireworksText, myScoreText, myWeekScoreText, myWeekRatePosText;
    ScaleRatingBar ratingBar;
    TextViewEx hintsText;
    LinearLayout bottomControl, authSocialLayout;

    /**
     * Inflates the finish layout and attaches the overlay to the fragment. It also stores the
     * intent, which bindData later reads for the "EXTRA_ALVOLIA_OBJECT" extra.
     */
    public GameFinishScreen(BaseFragment sourceFragment, Intent data) {
        super(R.layout.fragment_game_finish_screen);
        this.attach(sourceFragment);
        this.setIntent(data);   // передаем интент для получения данных
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        bodyContainer = convertView.findViewById(R.id.body_conteiner_finish);
        bottomControl = convertView.findViewById(R.id.llBodyBottomControl);
        newScanArrow = convertView.findViewById(R.id.ivNewScanArrowTop);
        newScanButton = convertView.findViewById(R.id.newAlvoliaButton);
        hintsText = convertView.findViewById(R.id.tvUseHints);
        timeText = convertView.findViewById(R.id.tvTime);
        fireworksText = convertView.findViewById(R.id.tvBonuseFireworks);
        ratingBar = convertView.findViewById(R.id.ratingBar);
        myScoreText = convertView.findViewById(R.id.txt_myscore);
        myWeekScoreText = convertView.findViewById(R.id.txt_myweekscore);
        myWeekRatePosText = convertView.findViewById(R.id.txt_myweekratepos);
        authSocialLayout = convertView.findViewById(R.id.llAuthSocial);
        // Both stay hidden until setNewScanButton reveals the button or bindData reveals the auth
        // panel for a non-social user.
        newScanButton.setVisibility(View.GONE);
        authSocialLayout.setVisibility(View.GONE);
        leftView = convertView.findViewById(R.id.v_left);
        rightView = convertView.findViewById(R.id.v_right);
        // The body fades in over 1000 ms. The bottom controls wait 1000 ms, then slide up from 500
        // px below and fade in, so they appear only after the body.
        bodyContainer.setAlpha(0);
        bodyContainer.animate().alpha(1).setDuration(1000).start();
        bottomControl.setAlpha(0);
        bottomControl.setTranslationY(500);
        bottomControl.animate().setStartDelay(1000).alpha(1).translationY(0).setDuration(1000).start();
        newScanArrow.setAlpha(1f);
        newScanArrow.setTranslationY(500);
        // The arrow starts 500 px below its place and flies to 500 px above it while doubling in
        // size.
        newScanArrow.animate().setStartDelay(1000).translationY(-500).scaleX(2f).scaleY(2f).setDuration(1000).start();
        // A second run on the same view's animator fades the arrow out over 500 ms after a 1500 ms
        // delay, so it disappears while still moving.
        newScanArrow.animate().setStartDelay(1500).alpha(0f).setDuration(500).start();

        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                // Only changes made by the user count. Picking exactly 5 stars asks for an in-app
                // review; lower ratings and programmatic changes do nothing.
                if (fromUser) {
                    if (rating == 5f) {
                        AppRater.getInstance().requestInAppReview(getActivity());
                    }
                }
            }
        });
    }

    @Override
    public void bindData() {
        super.bindData();
        String pageName = getParams().get("page");
        // Placeholder values are shown until the data below replaces them. Tag 0 seeds the
        // fireworks counter that each burst increments.
        hintsText.setTextAnim(0);
        timeText.setText("-");
        fireworksText.setText("0");
        fireworksText.setTag(0);
        myScoreText.setText("0");
        myWeekScoreText.setText("0");
        myWeekRatePosText.setText("0");

        // если нет соцсети, то позвать Авторизацию
        if (!UserManager.getInstance().isSocialUser()) {
            // The panel is revealed only for users without a social account.
            authSocialLayout.setVisibility(View.VISIBLE);
            authSocialLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking here runs the new-alvolia callback first, then opens the
                    // authorisation screen. This relies on setNewScanButton having set a listener.
                    newScanButton.performClick();
                    getHostActivity().navigateTo("FirstAuthActivity");
                }
            });
        }

        int hints = 0;
        int level = 0;
        Skanword skanword = null;
        // Without an intent, extras or a Skanword, hints stays 0, the placeholders remain, and 5
        // plain fireworks still run.
        if (getIntent() != null && getIntent().getExtras() != null) {
            skanword = (Skanword)getIntent().getExtras().getSerializable("EXTRA_ALVOLIA_OBJECT");
            if (skanword != null) {
                level = skanword.getLevel();
                hints = skanword.getSW_stat_use_hint();
                // The bonus count grows with the level and half the hints used (integer division).
                // For example, level 3 with 5 hints gives 3 + 5 + 2 = 10.
                hints = level + 5 + hints/2;  // количество бонусных вспышек
            }
            if (skanword != null) {
                // The hints field animates to the raw number of hints used, while the fireworks
                // field shows the derived bonus count.
                hintsText.setTextAnim(skanword.getSW_stat_use_hint());
                fireworksText.setText(String.valueOf(hints));
                // The time is shown only when positive; otherwise the "-" placeholder stays.
                if (skanword.getSW_stat_time_ingame() > 0)
                    timeText.setText(DateUtils.formatTimeLeft(skanword.getSW_stat_time_ingame()));
                int weekPlace = UserManager.getInstance().getUserObject().getPlaceScanwords();
                int lastRatePos = Integer.valueOf(String.valueOf(myWeekRatePosText.getText()));

                // результаты сладываем на TextView сразу
                myScoreText.setText(String.valueOf(NumberUtils.formatWithSpaces(UserManager.getInstance().getUserObject().getScoreScanwords())));
                int weekScore = UserManager.getInstance().getUserObject().getWeekUserScore();
                myWeekScoreText.setText(String.valueOf(weekScore));
                myWeekRatePosText.setText(String.valueOf(weekPlace));
                if (UserManager.getInstance().getUserObject().getWeekUserCurScore() > 0) {
                    // The current-week gain is appended to the weekly total, for example "120
                    // (+15)".
                    myWeekScoreText.setText(myWeekScoreText.getText() + " (+" + String.valueOf(UserManager.getInstance().getUserObject().getWeekUserCurScore()) + ")");
                }
            }
        }
        // Five plain bursts are always added on top of the bonus ones. With 10 bonus fireworks, 15
        // bursts run.
        final int rounds = hints + 5;
        final int bonusCount = hints;
        // Used only as a one-off 700 ms delay before the fireworks are scheduled.
        CountDownTimer countDownTimer = new CountDownTimer(700, 1000) {
            @Override
            public void onTick(long l) { }
            @Override
            public void onFinish() {
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each round gets its own timer with an independent random delay, so
                        // bursts are scattered in time and several may land in the same second.
                        for(int i = 0; i< rounds; i++) {
                            {
                                // The delay is a whole number of seconds from 0 to rounds-1. For
                                // example, with rounds = 15 it is 0–14 s.
                                CountDownTimer countDownTimer = new CountDownTimer(new Random().nextInt(rounds)*1000, 1000) {
                                    @Override
                                    public void onTick(long l) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        getHostActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A burst whose timer ends after the overlay has
                                                // closed is dropped, so it neither counts nor draws.
                                                if (!isShowing()) return;
                                                // Bursts finish in random order, so the shared
                                                // counter in the tag, not the round index, decides
                                                // which burst is plain and which is a bonus.
                                                int fires = Integer.valueOf(String.valueOf(fireworksText.getTag()));
                                                fires++;
                                                fireworksText.setTag(fires);

                                                boolean pink = false;
                                                // The first five bursts are white and leave the text
                                                // alone. From the sixth on, the stars are pink and
                                                // the text counts bonuses. With bonusCount 10, the
                                                // sixth burst shows "1 / 10" and the fifteenth shows
                                                // "10 / 10".
                                                if (fires-5 > 0) {
                                                    pink = true;
                                                    fireworksText.setText(String.valueOf(fires-5) + " / " + String.valueOf(bonusCount));
                                                }

                                                if (bodyContainer == null) return;

                                                Random r = new Random();
                                                // The origin is a random point inside the container.
                                                // Width and height must be positive here, since
                                                // Random.nextInt needs a positive bound.
                                                int leftRandom = r.nextInt(bodyContainer.getWidth());
                                                int topRandom = r.nextInt(bodyContainer.getHeight());

                                                // Between 100 and 1099 stars, and only half of that
                                                // number is passed to the animator.
                                                int numberOfStars = new Random().nextInt(1000) + 100;

                                                // создаем начальную точку эффекта
                                                View startPoint = new View(getHostActivity());
                                                // A 100×100 empty view is placed at the random point
                                                // and added to the container. The animator uses it
                                                // as the origin of its one-shot burst.
                                                RelativeLayout.LayoutParams startPointParams = new RelativeLayout.LayoutParams(100, 100);
                                                startPointParams.leftMargin = leftRandom;
                                                startPointParams.topMargin = topRandom;
                                                startPoint.setLayoutParams(startPointParams);
                                                startPoint.setX(leftRandom);
                                                startPoint.setY(topRandom);
                                                startPoint.setTranslationX(leftRandom);
                                                startPoint.setTranslationY(topRandom);
                                                bodyContainer.addView(startPoint);

                                                // создаем взрыв эффекта
                                                new StarBurstAnimator(bodyContainer, numberOfStars/2,
                                                getHostActivity().getResources().getDrawable(pink?R.drawable.ssg_star_pink:R.drawable.ssg_star_white)
                                                        , 1500).setSpeedRange(0.1f, 0.2f).setScaleRange(0.2f, 1.0f).setRotationSpeedRange(10, 50)
                                                        .setFadeOut(200, new AccelerateInterpolator()).setInitialRotationRange(0, 250).oneShot(
                                                          startPoint,100);

                                                {
                                                    if (fires%1 == 0) {
                                                        // One of two sounds is picked at random for each
                                                        // burst.
                                                        SoundManager.playSound(getHostActivity(), new Random().nextBoolean() ? 6 : 7);
                                                    }
                                                }
                                            }});

                                    }
                                };
                                countDownTimer.start();
                            }
                        }

                    }});
            }};
        countDownTimer.start();
    }

    /**
     * Installs the click callback and reveals the button with the given title, returning this for
     * chaining. It needs the views bound in initView. A null callback leaves the button visible
     * but inert. The auth panel's click also goes through this listener.
     */
    public GameFinishScreen setNewScanButton(String title, ConfirmCallback callback) {
        newScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onConfirm(GameFinishScreen.this, newScanButton);
            }
        });
        newScanButton.setText(title);
        newScanButton.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void setTitle(final String title) {
        super.setTitle(title);
    }

}
