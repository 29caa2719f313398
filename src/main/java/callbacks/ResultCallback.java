package callbacks;

/** Receives the outcome of an asynchronous operation. */
public interface ResultCallback {
    /**
     * Untyped result. ShopManager passes a Purchase.
     */
    void onResult(Object result);
}
