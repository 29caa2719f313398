/*
 * Shows the weekly rating section: rating rows taken from InfoSync's shared info data, a countdown
 * label for the week timeout, and a find-me button that scrolls to the user's own row. After the
 * views are bound, onDataReady registers click, connectivity and swipe listeners and starts
 * loadRating. loadRating refuses to overlap with itself through isLoading, shows the progress
 * state from a background task, then on the UI thread either reuses InfoSync's cached info or
 * requests fresh info before calling showRating. showRating builds the list rows, sets the
 * adapter, picks the view state and restarts the countdown.
 */
package app.home.sections;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.managers.theme.TextViewEx;
import talnetia.alvolia_fan.modules.GetInfoData;
import talnetia.alvolia_fan.modules.UsersRating;
import talnetia.alvolia_fan.views.ImageViewTheme;
import talnetia.alvolia_fan.views.SectionListView;

import callbacks.ConfirmCallback;
import callbacks.ConnectionListener;
import callbacks.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import app.adapters.ListItem;
import app.adapters.RatingAdapter;
import app.dialogs.OverlayDialog;
import app.dialogs.MessageDialog;
import app.home.InfoSync;
import app.keyboard.DateUtils;
import app.keyboard.ViewAnimations;
import app.alvolia.ConnectivityReceiver;
import app.alvolia.DelayedRunner;
import app.alvolia.UserManager;
import model.ActionOrigin;
import model.LoadState;
import ui.fragment.BaseFragment;

public class RatingFragment extends BaseFragment implements View.OnClickListener {

    TextView titleText;
    TextViewEx hintsCountLabel;
    ImageViewTheme settingsButton;
    ImageViewTheme findMeImage;
    FrameLayout avatarButton;
    SectionListView ratingList;
    TextView timerText;
    SwipeRefreshLayout refreshLayout;
    ImageView emptyImage;
    ProgressBar progressBar;

    public RelativeLayout rootLayout;
    LinearLayout authContainer;
    TextView authButton;

    RatingAdapter adapter;
    /**
     * Rows handed to RatingAdapter: headers, a blank spacer, the common_skanword entries and, when
     * present, the user's previous entry.
     */
    public List<ListItem> ratingItems;
    /**
     * Entries of the prev_top_cross section, passed to the adapter separately; null when the info
     * has no getInfo() part.
     */
    public List<ListItem> prevTopItems;

    /**
     * Seconds left on the countdown; decremented once per timer tick, and 0 when no info is
     * available.
     */
    public long weekTimeoutSeconds;
    /**
     * True while a load is in flight; set in loadRating and cleared only in the runner's onMain
     * callback.
     */
    public boolean isLoading;
    /**
     * Set on the first background run; from then on loads get a delay of 5 instead of 0.
     */
    public boolean hasLoaded;
    /**
     * The running countdown; replaced by each showRating that finds a positive timeout, and
     * cancelled in onDestroy.
     */
    public CountDownTimer countDownTimer;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_nav_sections_rating;
    }

    @Override
    public void onViewInflated(View view) {

        rootLayout = view.findViewById(R.id.body_conteiner_rating);

        titleText = view.findViewById(R.id.text_top_menu);
        hintsCountLabel = view.findViewById(R.id.paneltopHintsCountLabel);
        findMeImage = view.findViewById(R.id.btn_top_find_me);
        settingsButton = view.findViewById(R.id.btn_top_settings);
        ratingList = view.findViewById(R.id.rating_list);
        timerText = view.findViewById(R.id.tvRatingTimer);

        refreshLayout = view.findViewById(R.id.srlSwipeAndLoad);
        emptyImage = view.findViewById(R.id.ivEmptyList);
        progressBar = view.findViewById(R.id.pbUpdate);

        avatarButton = view.findViewById(R.id.btn_top_noavatar);

        authContainer = view.findViewById(R.id.ratingAuthConteiner);
        authButton = view.findViewById(R.id.tvAuthButton);

        // Must follow the lookups, because onDataReady attaches listeners to these views.
        onDataReady();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        getMainActivity().updateNavSelection();
    }

    @Override
    public void onViewRecreated() {
        super.onViewRecreated();
        hintsCountLabel.setAnimatedText(UserManager.getInstance().getUserObject().getHints(), true);

        // The sign-in prompt is shown only to users who are not social users.
        authContainer.setVisibility(UserManager.getInstance().isSocialUser() ? View.GONE : View.VISIBLE);
    }

    /**
     * Social users are scrolled to their own row; everyone else gets a dialog whose OK button just
     * closes it. The click is logged in both cases.
     */
    public void onFindMeClick() {
        if(UserManager.getInstance().isSocialUser()) {
            scrollToMyPosition();
        } else {
            new MessageDialog(this).setTitleText(getResources().getString(R.string.string_screen_rating_auth_title)).setMessage(getResources().getString(R.string.string_screen_rating_auth_text)).setPositiveButton("OK", new ConfirmCallback() {
                @Override
                public void onConfirm(OverlayDialog dialog, View parent) {
                    dialog.close();
                }
            }).showDefault();
        }
        AppMain.logEvent(ActionOrigin.USER_ACTION, "click_menu_rating_finduser");
    }

    /**
     * Does nothing before the first adapter exists, or when findMyPosition returns a negative
     * index because the user's row is not in the list.
     */
    public void scrollToMyPosition() {
        if(adapter != null) {
            int winnerPosition = adapter.findMyPosition();
            if(winnerPosition >= 0) {
                // The offset centres the user's row: half the list height minus half the winner
                // row height, plus the adapter padding. With a 1000 px list, a 120 px row and 10
                // px padding the row lands 450 px from the top, scrolled over 100 ms.
                ratingList.smoothScrollToPositionFromTop(winnerPosition, (ratingList.getHeight() / 2) - (adapter.winnerHeight / 2) + adapter.padding, 100);
            }
        }
    }

    @Override
    public void onDataReady(){
        findMeImage.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        avatarButton.setOnClickListener(this);
        authButton.setOnClickListener(this);

        onViewRecreated();

        // Registers this fragment as InfoSync's client before the first load.
        InfoSync.getInstance().setClient(this);

        // When connectivity comes back, the rating reloads without user action.
        getMainActivity().setConnectionListener(new ConnectionListener() {
            @Override
            public void onConnectionChanged(boolean isConnected) {

                if(isConnected){
                    loadRating();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Online, clearing the updated flag forces loadRating to request fresh info;
                // offline the flag is kept and cached info is shown.
                if(ConnectivityReceiver.getInstance().isConnected()){
                    InfoSync.getInstance().setUpdated(false);
                }
                loadRating();
            }
        });

        loadRating();
    }


    public void loadRating(){
        // A call made while loading only stops the swipe spinner, so a second load never starts on
        // top of the first.
        if(isLoading){
            refreshLayout.setRefreshing(false);
            return;
        }

        isLoading = true;


        // The first load runs with no delay; later ones use a delay of 5.
        DelayedRunner.getInstance().setDelay(hasLoaded ? 5 : 0).runOnBackground(new DelayedRunner.CoverCallback() {
            @Override
            public void onBackground() {
                hasLoaded = true;
                // Both states are posted to the UI thread in this order, so the screen ends with
                // the progress bar visible and the empty image hidden.
                setViewState(LoadState.EMPTY);
                setViewState(LoadState.START);
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Cached info is reused only when it is marked updated and InfoSync
                        // reports no new score; otherwise fresh info is requested when online, and
                        // offline whatever is cached is shown.
                        if(InfoSync.getInstance().isUpdated() && !InfoSync.getInstance().hasNewScore()){
                            showRating();
                        }
                        else if(ConnectivityReceiver.getInstance().isConnected()){
                            InfoSync.getInstance().requestInfo(new ResultCallback() {
                                @Override
                                public void onResult(Object param) {
                                    showRating();
                                }
                            });
                        }
                        else{
                            showRating();
                        }
                    }
                });
            }

            @Override
            public void onMain() {
                // Clearing the flag here is what lets the next loadRating proceed.
                isLoading = false;
            }
        });
    }

    /**
     * Builds rows from InfoSync's current info and renders them. The refresh spinner is stopped on
     * every path, including after an exception.
     */
    public void showRating() {
        try {
            ratingItems = new ArrayList<>();
            GetInfoData getInfoData = InfoSync.getInstance().getInfo();

            if (getInfoData != null) {
                // Header rows are created with 1; entry rows and the blank spacer with 0.
                ratingItems.add(new ListItem(getMainActivity().getResources().getString(R.string.string_screen_rating_section_0), 1));
                ratingItems.add(new ListItem("", 0));
                ratingItems.add(new ListItem(getMainActivity().getResources().getString(R.string.string_screen_rating_section_1), 1));
                if(getInfoData.getInfo() != null) {
                    ratingItems.addAll(getInfoData.getInfo().getRating().getDataSection("common_skanword"));
                    UsersRating item = getInfoData.getInfo().getRating().getPrevMyCross();
                    // The user's previous entry gets its own header only when getPrevMyCross
                    // returns one.
                    if(item != null) {
                        ratingItems.add(new ListItem(getMainActivity().getResources().getString(R.string.string_screen_rating_section_3), 1));
                        ratingItems.add(new ListItem(item, 0));
                    }
                }
            }

            // With info present the list already holds at least three rows, so the state is OK.
            // With null info it stays empty: 0 rows gives EMPTY, the adapter is not touched and
            // the timer label reads "?".
            setViewState((ratingItems.size() > 1) ? LoadState.OK : LoadState.EMPTY);

            // The adapter is left unchanged when there is no info.
            if (getInfoData != null) {
                prevTopItems = getInfoData.getInfo() == null ? null : getInfoData.getInfo().getRating().getDataSection("prev_top_cross");
                adapter = new RatingAdapter(this, ratingItems, prevTopItems);
                ratingList.setAdapter(adapter);
            }

            // Missing info or a missing getInfo() part gives a timeout of 0, which skips the
            // timer.
            weekTimeoutSeconds = (getInfoData == null || getInfoData.getInfo() == null) ? 0 : getInfoData.getInfo().getRating().getData().getWeekRatings();
            if(weekTimeoutSeconds > 0) {
                // Cancelling the old timer first keeps a single countdown writing to the label.
                if (this.countDownTimer != null)
                    this.countDownTimer.cancel();
                // Counts down weekTimeoutSeconds in one-second ticks; a 90-second timeout runs for
                // 90000 ms, ticking every 1000 ms.
                this.countDownTimer = new CountDownTimer(weekTimeoutSeconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The label shows the formatted time left while the counter is positive,
                        // and the ready text once it has reached 0.
                        timerText.setText(getMainActivity().getResources().getString(R.string.string_screen_rating_section_top_time_left) + (weekTimeoutSeconds > 0 ? DateUtils.formatTimeLeft(weekTimeoutSeconds) : getMainActivity().getResources().getString(R.string.string_screen_rating_section_top_time_ready)));
                        // The field is decremented and the new value stored back into the cached
                        // info through setWeekTimeout.
                        weekTimeoutSeconds--;
                        getInfoData.getInfo().getRating().getData().setWeekTimeout((int) weekTimeoutSeconds);
                    }

                    @Override
                    public void onFinish() {
                        timerText.setText("Готово");
                    }
                }.start();
            }else{
                 timerText.setText("?");
            }

        } catch (Exception e) {
            // Any exception while reading info or building rows shows the ERROR state.
            e.printStackTrace();
            setViewState(LoadState.ERROR);
        }

        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The weekly countdown ends with the screen.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Posts to the UI thread, so it can be called from the background step of loadRating.
     */
    public void setViewState(LoadState state){

        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state){
                    // START and LOAD both show the progress bar.
                    case START:
                    case LOAD:
                        emptyImage.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case EMPTY:
                        // EMPTY shows and shakes the empty image; ERROR shows it without the
                        // shake.
                        emptyImage.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        ViewAnimations.shakeView(emptyImage);
                        break;
                    case OK:
                        emptyImage.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        break;
                    case ERROR:
                        emptyImage.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_find_me:
                onFindMeClick();
                break;
            case R.id.btn_top_noavatar:
                getMainActivity().toggleDrawer();
                break;
            case R.id.btn_top_settings:
                getMainActivity().navigateTo("UserSettingsFragment");
                break;
            // Opens the destination named FirstAuthActivity from the sign-in prompt.
            case R.id.tvAuthButton:
                getMainActivity().navigateTo("FirstAuthActivity");
                break;
            default:
                break;
        }
    }
}
