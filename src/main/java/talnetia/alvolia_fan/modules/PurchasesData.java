/*
 * Keeps two lists of purchase ids, one for purchases made and one for restored purchases.
 * addPurchase picks the list by its flag, and clearPurcheses removes ids from both. The getters
 * hand out the lists themselves, so changes made by callers show up here.
 */
package talnetia.alvolia_fan.modules;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchasesData implements Serializable {

    private List<String> purchasesMade;

    public void addPurchase(String id, Long purchasedTime, boolean isRestored) {
        if (isRestored) {
           purchasesRestored.add(id);
        } else {
            purchasesMade.add(id);
        }
    }

    /**
     * List.remove(Object) drops only the first matching entry, so an id added twice is still
     * present once after one clear.
     */
    public void clearPurcheses(List<String> ids) {
        for (String id : ids) {
            purchasesMade.remove(id);
            purchasesRestored.remove(id);
        }
    }

    private List<String> purchasesRestored;

    public PurchasesData() {

        purchasesMade = new ArrayList<>();
        purchasesRestored = new ArrayList<>();

    }

    public PurchasesData(List<String> purchases, List<String> purchasesRestored) {
        this.purchasesMade = purchases;
        this.purchasesRestored = purchases;
        Log.v("", " purchases  restored " + purchases);
    }

    public List<String> getPurchases() {
        return purchasesMade;
    }

    public List<String> getPurchasesRestored() {
        return purchasesRestored;
    }

}
