/*
 * Shows the news section of the home screen: binds the top bar and list views, then fetches news
 * from the server and fills the list. Once the views are bound, onDataReady wires the click and
 * swipe listeners and starts the first load, and each later swipe reloads the same way. A load
 * runs the "info" request from a background task and hands the parsed reply back to the UI thread,
 * where a new NewsAdapter replaces the list's contents. Offline, no request is made and the
 * empty-list image is shown instead.
 */
package app.home.sections;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.managers.theme.TextViewEx;
import talnetia.alvolia_fan.modules.GetInfoData;
import talnetia.alvolia_fan.views.ImageViewTheme;
import talnetia.alvolia_fan.views.SectionListView;

import java.util.ArrayList;
import java.util.List;

import app.adapters.ListItem;
import app.adapters.NewsAdapter;
import app.keyboard.ViewAnimations;
import app.alvolia.ConnectivityReceiver;
import app.alvolia.DelayedRunner;
import app.alvolia.UserManager;
import network.ApiClient;
import network.BasicParam;
import network.RequestParam;
import ui.fragment.BaseFragment;

public class NewsFragment extends BaseFragment implements View.OnClickListener {

    TextView menuTitle;
    TextViewEx hintsCountLabel;
    ImageViewTheme settingsButton;
    SectionListView newsList;
    SwipeRefreshLayout refreshLayout;
    ImageView emptyImage;
    ProgressBar progressBar;
    FrameLayout noAvatarButton;

    NewsAdapter adapter;
    List<ListItem> sections;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_nav_sections_news;
    }

    @Override
    public void onViewInflated(View view) {

        menuTitle = view.findViewById(R.id.text_top_menu);
        hintsCountLabel = view.findViewById(R.id.paneltopHintsCountLabel);
        settingsButton = view.findViewById(R.id.btn_top_settings);

        newsList = view.findViewById(R.id.news_list);
        refreshLayout = view.findViewById(R.id.srlSwipeAndLoad);
        emptyImage = view.findViewById(R.id.ivEmptyList);
        progressBar = view.findViewById(R.id.pbUpdate);

        noAvatarButton = view.findViewById(R.id.btn_top_noavatar);

        // Must follow the lookups above, because onDataReady attaches listeners to these views.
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
    }

    @Override
    public void onClick(View v) {
        // Only the avatar and settings buttons register this listener; any other id falls through
        // to the empty default.
        switch (v.getId()) {
            case R.id.btn_top_noavatar:
                getMainActivity().toggleDrawer();
                break;
            case R.id.btn_top_settings:
                getMainActivity().navigateTo("UserSettingsFragment");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataReady(){
        settingsButton.setOnClickListener(this);
        noAvatarButton.setOnClickListener(this);

        // Called here so the hint count is filled on first display as well as after the view is
        // recreated.
        onViewRecreated();

        // Each swipe repeats the full load, including the offline check.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNews();
            }
        });

        loadNews();
    }

    public void loadNews(){

        // Offline: show and shake the empty-list image and skip the request entirely.
        if(!ConnectivityReceiver.getInstance().isConnected()){
            emptyImage.setVisibility(View.VISIBLE);
            ViewAnimations.shakeView(emptyImage);
            return;
        }

        // Hides the image that an earlier offline attempt may have left visible.
        emptyImage.setVisibility(View.GONE);

        DelayedRunner.getInstance().runOnBackground(new DelayedRunner.CoverCallback() {
            @Override
            public void onBackground() {
                ArrayList<RequestParam> params = new ArrayList<>();
                // mask=1 is the only parameter sent with the "info" request.
                params.add(new BasicParam("mask", String.valueOf(1)));
                ApiClient.getInstance().sendSimpleRequest("info", params, new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // A null reply stops the pull-to-refresh spinner and leaves the current
                        // list as it was.
                        if (response == null) {
                            refreshLayout.setRefreshing(false);
                            return;
                        }
                        // Parsing and adapter work are posted to the UI thread because they touch
                        // views.
                        getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    GetInfoData getInfoData = new Gson().fromJson(response, GetInfoData.class);
                                    // A malformed reply, or a null anywhere along the
                                    // getInfo().getNews() chain, throws and lands in the catch
                                    // below, which only stops the spinner.
                                    sections = getInfoData.getInfo().getNews().getDataSection();
                                    // A new adapter is built on every successful load, so the list
                                    // shows exactly the latest sections.
                                    adapter = new NewsAdapter(NewsFragment.this, sections);
                                    newsList.setAdapter(adapter);
                                    refreshLayout.setRefreshing(false);
                                } catch (Exception e) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Errors stop the spinner and show a long toast; the previous list stays
                        // on screen.
                        getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                                Toast.makeText(getActivity(), "Error try later", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }

            // Nothing runs here; every UI update is posted from the request callbacks.
            @Override
            public void onMain() {

            }
        });

    }
}
