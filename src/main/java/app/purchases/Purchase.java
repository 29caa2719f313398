package app.purchases;

/** A product bought in the store: its sku and when it was bought (ms). */
public class Purchase {
    private final String sku;
    private final long purchaseTime;

    public Purchase(String sku, long purchaseTime) {
        // Null for a failed purchase reported by ShopManager.
        this.sku = sku;
        this.purchaseTime = purchaseTime;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
