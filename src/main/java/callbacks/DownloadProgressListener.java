package callbacks;

/** Download progress 0..100, or -1 when the download failed. */
public interface DownloadProgressListener {
    /**
     * FileUtils reports in steps of at least 10, then 100 once the archive is unpacked.
     */
    void onProgress(int progress);
}
