package listeners;

/** Told when the number of finished questions of a skanword changes. */
public interface SkanwordFinishListener {
    /**
     * This is called on every change, so implementers check the finished state themselves.
     */
    void onFinishedChanged();
}
