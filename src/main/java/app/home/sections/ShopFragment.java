/*
 * Shows a shop screen with five hint packs, a rewarded-video button and a top menu showing the
 * user's hint count. findViews binds the views and then calls setupViews. setupViews wires the
 * clicks, builds the list and starts a one-second timer that enables the video button only while
 * an ad is ready. It also rebuilds the list on price-update events and installs a purchase
 * listener that credits hints or stores subscription and premium state. onHide cancels the timer
 * and onDestroy removes the event listener.
 */
package app.home.sections;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.db.DBMainData;
import talnetia.alvolia_fan.managers.theme.TextViewEx;
import talnetia.alvolia_fan.managers.theme.ThemeManager;
import talnetia.alvolia_fan.modules.ShopItem;
import talnetia.alvolia_fan.views.ImageViewTheme;
import talnetia.alvolia_fan.views.SectionListView;

import app.ads.AdManager;
import app.adapters.ListItem;
import app.adapters.ShopAdapter;
import app.alvolia.SettingsPrefs;
import app.alvolia.UserManager;

import app.purchases.Purchase;

import app.billing.ShopManager;

import callbacks.Event;
import callbacks.EventListener;
import callbacks.ResultCallback;

import ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ShopFragment extends BaseFragment implements View.OnClickListener {

    private SectionListView shopList;
    ShopAdapter adapter;
    ImageView emptyListView;

    FrameLayout noAvatarContainer;

    TextView titleView;
    TextViewEx hintsCountLabel;

    /**
     * Created in setupViews; cancelTimer sets it back to null, so a second cancel does nothing.
     */
    private Timer refreshTimer;

    ImageViewTheme settingsButton;
    Button buyButton;
    ProgressBar adsProgressBar;

    /**
     * Kept in a field so onDestroy can remove the same instance that setupViews registered.
     */
    private EventListener priceUpdateListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nav_sections_shop;
    }

    /**
     * The first argument of each pack is the product id that the purchase listener's switch
     * matches, so ids here and cases there must stay in step; the trailing two integers are passed
     * to ShopItem as given.
     */
    public ArrayList<ShopItem> createShopItems() {
        ArrayList<ShopItem> arr = new ArrayList<>();
        arr.add(new ShopItem("hint.100", getResources().getString(R.string.string_NavSections_Shop_Fragment_item_title_hint1), "hint1", 5, 1));
        arr.add(new ShopItem("hint.250", getResources().getString(R.string.string_NavSections_Shop_Fragment_item_title_hint2), "hint2", 4, 3));
        arr.add(new ShopItem("hint.700", getResources().getString(R.string.string_NavSections_Shop_Fragment_item_title_hint3), "hint3", 3, 7));
        arr.add(new ShopItem("hint.2000", getResources().getString(R.string.string_NavSections_Shop_Fragment_item_title_hint4), "hint4", 2, 14));
        arr.add(new ShopItem("hint.5000", getResources().getString(R.string.string_NavSections_Shop_Fragment_item_title_hint5), "hint5", 1, 30));

        return arr;
    }

    /**
     * With an ad ready the button is enabled at full opacity and the spinner hidden; otherwise it
     * is disabled, dimmed to 0.3 alpha and the spinner shown. Runs once at setup, then every
     * second from the timer on the UI thread.
     */
    public void updateBuyButton() {
        if (AppMain.getAdManager().isRewardReady(getMainActivity())) {
            buyButton.setEnabled(true);
            buyButton.setAlpha(1);
            adsProgressBar.setVisibility(View.GONE);
        } else {
            buyButton.setEnabled(false);
            buyButton.setAlpha(0.3F);
            adsProgressBar.setVisibility(View.VISIBLE);
        }

        AppMain.getAdManager().isRewardReady(getMainActivity());
    }

    /**
     * Called from onHide and from the timer's own task; purge drops cancelled tasks from the
     * timer's queue.
     */
    public void cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }

    /**
     * With no products loaded, null or empty, only the empty image is shown and the current
     * adapter is left as it is. Otherwise the whole list is rebuilt from scratch.
     */
    public void refreshShopList() {
        if (ShopManager.getInstance().products == null || ShopManager.getInstance().products.size() == 0) {
            emptyListView.setVisibility(View.VISIBLE);
            return;
        }
        emptyListView.setVisibility(View.GONE);
        ArrayList<ListItem> items = new ArrayList<ListItem>();
        // Called before any ListItem for this rebuild is created.
        ListItem.resetCounter();

        // The header row is built with 1 and each pack row below with 0.
        items.add(new ListItem(1, "", getResources().getString(R.string.string_NavSections_Shop_Fragment_section1)));

        for (ShopItem item : createShopItems()) {
            items.add(new ListItem(item, 0));
        }

        // A fresh adapter is made on every rebuild, so the list reflects the packs as of this
        // call.
        adapter = new ShopAdapter(shopList, this, items);
        shopList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_top_settings:
                getMainActivity().navigateTo("UserSettingsFragment");
                break;

            case R.id.btn_top_noavatar:
                getMainActivity().toggleDrawer();
                break;

            case R.id.buyButton:
                // When the ad finishes, 3 hints are added inside a database transaction, the user
                // is saved and the top menu count is refreshed.
                AppMain.getAdManager().showRewardedAd(getMainActivity(), new AdManager.AdCompletionListener() {
                    @Override
                    public void onAdFinished() {
                        getMainActivity().getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
                            @Override
                            public void compile(Object T) {
                                // Same add, save and refresh steps as a paid hint purchase, with a
                                // fixed amount of 3.
                                UserManager.getInstance().addHints(3, false);
                                getMainActivity().getDatabase().getTUser().updateUser(UserManager.getInstance().getUserObject());
                                updateTopMenu();
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    public void setupViews() {
        // All view fields are already bound here because findViews calls this after its lookups.
        settingsButton.setOnClickListener(this);
        noAvatarContainer.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        // menu
        updateTopMenu();

        refreshShopList();
        updateBuyButton();
        // the video button follows whether an ad is ready
        refreshTimer = new Timer();
        // First run after 1000 ms, then every 1000 ms, on the timer's own background thread.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Once the fragment is detached, the task cancels its own timer instead of
                // touching the UI.
                if (!isAdded()) cancelTimer();
                else getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateBuyButton();
                    }
                });
            }
        }, 1000, 1000);


        // reload the list when prices are updated
        priceUpdateListener = new EventListener() {
            @Override
            public void onEvent(Event e) {
                refreshShopList();
            }
        };
        // Registered under the same event name that onDestroy uses to remove it.
        AppMain.getEventManager().addListener("EVENT_PRICE_UPDATE", priceUpdateListener);


        ShopManager.getInstance().setPurchaseListener(new ResultCallback() {
            @Override
            public void onResult(Object o) {
                // The result arrives as an Object and is cast to Purchase; everything after is
                // posted to the UI thread.
                final Purchase purchase = (Purchase) o;
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String sku = purchase.getSku();
                        // A purchase without a sku shows an error toast and credits nothing.
                        if (sku == null) {
                            Toast.makeText(AppMain.getContext(), "error Purchase", Toast.LENGTH_LONG).show();
                            return;
                        }
                        int cntHintsPurchase = 0;
                        String mess = "";
                        // Each hint sku sets the amount and the message "<prefix> <amount>
                        // <suffix>"; for example "hint.700" gives 700 and "<prefix> 700 <suffix>".
                        switch (sku) {
                            // shop
                            case "hint.100":
                                cntHintsPurchase = 100;
                                mess = getResources().getString(R.string.string_NavSections_Shop_Fragment_return_mess_inapp_hints) + " " + cntHintsPurchase + " " + getResources().getString(R.string.string_NavSections_Shop_Fragment_return_title_hints);
                                break;
                            case "hint.250":
                                cntHintsPurchase = 250;
                                mess = getResources().getString(R.string.string_NavSections_Shop_Fragment_return_mess_inapp_hints) + " " + cntHintsPurchase + " " + getResources().getString(R.string.string_NavSections_Shop_Fragment_return_title_hints);
                                break;
                            case "hint.700":
                                cntHintsPurchase = 700;
                                mess = getResources().getString(R.string.string_NavSections_Shop_Fragment_return_mess_inapp_hints) + " " + cntHintsPurchase + " " + getResources().getString(R.string.string_NavSections_Shop_Fragment_return_title_hints);
                                break;
                            case "hint.2000":
                                cntHintsPurchase = 2000;
                                mess = getResources().getString(R.string.string_NavSections_Shop_Fragment_return_mess_inapp_hints) + " " + cntHintsPurchase + " " + getResources().getString(R.string.string_NavSections_Shop_Fragment_return_title_hints);
                                break;
                            case "hint.5000":
                                cntHintsPurchase = 5000;
                                mess = getResources().getString(R.string.string_NavSections_Shop_Fragment_return_mess_inapp_hints) + " " + cntHintsPurchase + " " + getResources().getString(R.string.string_NavSections_Shop_Fragment_return_title_hints);
                                break;

                            // subscribe
                            case "mon.subscription":
                                mess = getResources().getString(R.string.string_NavSections_Shop_Fragment_return_mess_inapp_subscription);
                                // The purchase time is narrowed to int before it is stored.
                                SettingsPrefs.saveBoolean("isSubs", true);
                                SettingsPrefs.saveInt("subsTime", (int) purchase.getPurchaseTime());
                                break;
                            case "mon.premium":
                                mess = getResources().getString(R.string.string_NavSections_Shop_Fragment_return_mess_inapp_subscription);
                                // Premium adds 86400 × 30 × 3 = 7,776,000 seconds (90 days). If
                                // the stored end is still in the future, the time is added to it;
                                // otherwise it is added to now. With now 1,000,000: a stored
                                // 1,500,000 becomes 9,276,000, and a stored 0 becomes 8,776,000.
                                long currentPremiumTime = SettingsPrefs.getInt("premiumTime", 0);
                                long currTimestamp = System.currentTimeMillis() / 1000;
                                SettingsPrefs.saveBoolean("isPremium", true);

                                if (currentPremiumTime > 0 && currentPremiumTime > currTimestamp) {
                                    SettingsPrefs.saveInt("premiumTime", (int) (currentPremiumTime + (86400L * 30L * 3L)));
                                } else {
                                    SettingsPrefs.saveInt("premiumTime", (int) (currTimestamp + (86400L * 30L * 3L)));
                                }
                                break;
                            // Any other sku leaves the amount at 0 and the message empty, and the
                            // empty toast is still shown.
                            default:
                                break;
                        }
                        // check hints purchased
                        if (cntHintsPurchase > 0) {
                            // Copied into a final local so the anonymous transaction class can use
                            // it.
                            final int finalCntHintsPurchase = cntHintsPurchase;
                            getMainActivity().getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
                                @Override
                                public void compile(Object T) {
                                    UserManager.getInstance().addHints(finalCntHintsPurchase, false);
                                    getMainActivity().getDatabase().getTUser().updateUser(UserManager.getInstance().getUserObject());
                                    updateTopMenu();
                                }
                            });
                        }

                        Toast.makeText(AppMain.getContext(), mess, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

    }

    @Override
    public void findViews(View rootView) {
        // Every view must be bound before setupViews runs, because it uses them at once.
        titleView = rootView.findViewById(R.id.text_top_menu);
        hintsCountLabel = rootView.findViewById(R.id.paneltopHintsCountLabel);

        settingsButton = rootView.findViewById(R.id.btn_top_settings);

        buyButton = rootView.findViewById(R.id.buyButton);
        adsProgressBar = rootView.findViewById(R.id.progressBarAds);

        emptyListView = rootView.findViewById(R.id.ivEmptyList);

        noAvatarContainer = rootView.findViewById(R.id.btn_top_noavatar);

        shopList = rootView.findViewById(R.id.lvShopList);
        setupViews();
    }

    @Override
    public void onShow() {
        super.onShow();
        getMainActivity().updateNavSelection();
    }

    @Override
    public void onHide(String fragmentTag) {
        super.onHide(fragmentTag);
        // Stops the ad-readiness polling while the screen is hidden.
        cancelTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same event name and listener instance as the registration in setupViews.
        AppMain.getEventManager().removeListener("EVENT_PRICE_UPDATE", priceUpdateListener);
    }

    @Override
    public void updateTopMenu() {
        super.updateTopMenu();
        // The title colour comes from the current theme, and the hint label animates to the user's
        // current count.
        titleView.setTextColor(AppMain.getContext().getResources().getColor(ThemeManager.getInstance().getTopMenuTextColor()));
        hintsCountLabel.setAnimatedText(UserManager.getInstance().getUserObject().getHints(), true);
    }
}
