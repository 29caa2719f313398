// Stand-in for Google Play in-app billing (the Play Store's product catalogue and purchase flow), which
// cannot be had here. The catalogue sells the shop's five hint packs at their prices. No payment can be
// made, so every purchase flow ends unpaid (cancelled); only a test's own approveNextPurchase call pays one.
package billing;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayStore {
    public static final int RESULT_OK = 0, RESULT_USER_CANCELED = 1, RESULT_ITEM_UNAVAILABLE = 4;

    public interface PurchaseListener {
        void onPurchaseFinished(int result, String sku, long purchaseTime);
    }

    private static final Map<String, String> CATALOGUE = new LinkedHashMap<>();
    static {
        CATALOGUE.put("hint.100", "75 ₽");
        CATALOGUE.put("hint.250", "149 ₽");
        CATALOGUE.put("hint.700", "379 ₽");
        CATALOGUE.put("hint.2000", "749 ₽");
        CATALOGUE.put("hint.5000", "1490 ₽");
    }
    private static String approvedSku;

    /** sku -> price of those of skus the store sells. */
    public static Map<String, String> querySkuDetails(List<String> skus) {
        Map<String, String> details = new LinkedHashMap<>();
        for (String sku : skus) if (CATALOGUE.containsKey(sku)) details.put(sku, CATALOGUE.get(sku));
        return details;
    }

    public static void launchPurchaseFlow(Activity activity, String sku, PurchaseListener listener) {
        int result = !CATALOGUE.containsKey(sku) ? RESULT_ITEM_UNAVAILABLE : sku.equals(approvedSku) ? RESULT_OK : RESULT_USER_CANCELED;
        approvedSku = null;
        listener.onPurchaseFinished(result, sku, result == RESULT_OK ? System.currentTimeMillis() : 0);
    }

    /** For tests: the next purchase flow of sku is paid. */
    public static void approveNextPurchase(String sku) {
        approvedSku = sku;
    }
}
