package app.billing;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.purchases.Purchase;
import billing.PlayStore;
import callbacks.Event;
import callbacks.ResultCallback;
import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.activity.MainActivity;

/** The shop's store: product prices from the store, purchases through its purchase flow. */
public class ShopManager {
    public enum ShopSource { SHOP }

    /**
     * Skus asked of the store. products keeps only those the store returned.
     */
    private static final List<String> SKUS = Arrays.asList("hint.100", "hint.250", "hint.700", "hint.2000", "hint.5000");
    private static ShopManager instance;

    /** The skus the store sells, known once prices came. */
    public final List<String> products = new ArrayList<>();
    private Map<String, String> prices;
    private ResultCallback purchaseListener;

    public static synchronized ShopManager getInstance() {
        if (instance == null) instance = new ShopManager();
        return instance;
    }

    /** Asks the store for the prices until it has them, then posts EVENT_PRICE_UPDATE. */
    public void attach(MainActivity activity) {
        // Once products holds skus, later calls do nothing. An empty answer lets the next attach
        // ask again.
        if (!products.isEmpty()) return;
        // Maps each sku to its display price.
        prices = PlayStore.querySkuDetails(SKUS);
        products.addAll(prices.keySet());
        AppMain.getEventBus().post(new Event() {
            @Override
            public String getType() {
                return "EVENT_PRICE_UPDATE";
            }
        });
    }

    public String getPrice(String sku) {
        // Before prices arrive, or for an unknown sku, the price is "".
        String price = prices == null ? null : prices.get(sku);
        return price == null ? "" : price;
    }

    public void setPurchaseListener(ResultCallback listener) {
        purchaseListener = listener;
    }

    /** A paid purchase goes to the listener; a cancelled one is dropped; a failed one comes as a Purchase without sku. */
    public void purchase(String sku, MainActivity activity, ShopSource source) {
        PlayStore.launchPurchaseFlow(activity, sku, new PlayStore.PurchaseListener() {
            @Override
            public void onPurchaseFinished(int result, String sku, long purchaseTime) {
                // A cancelled purchase is dropped, and so is any result when no listener is set.
                if (result == PlayStore.RESULT_USER_CANCELED || purchaseListener == null) return;
                // Any result other than OK or cancel gives a Purchase with a null sku. The
                // purchase time is passed on as given.
                purchaseListener.onResult(new Purchase(result == PlayStore.RESULT_OK ? sku : null, purchaseTime));
            }
        });
    }

    /** The store's purchase flow answers through its listener, so no activity result is the shop's. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
