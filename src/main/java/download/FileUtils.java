package download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import callbacks.DownloadProgressListener;
import network.ApiClient;
import talnetia.alvolia_fan.AppMain;

/**
 * Fetches media and language-pack archives and unpacks them. A set's archive "<id>.zip" is
 * unpacked into its media folder, which is also the folder its images are read from.
 */
public class FileUtils {
    private DownloadProgressListener listener;
    private int startPercent;

    /** The folder the archive of this name is unpacked into. */
    public static String getMediaPath(String archiveName) {
        // Every ".zip" in the name is removed. "12.zip" becomes storageDir/media/12.
        return new File(AppMain.storageDir, "media/" + archiveName.replace(".zip", "")).getPath();
    }

    /** The folder that skanword image names are appended to. */
    public static String getImageDir(String archiveName) {
        return getMediaPath(archiveName);
    }

    /** Download progress goes to the listener, from startPercent up to 100. */
    public void attachProgress(DownloadProgressListener listener, int startPercent) {
        this.listener = listener;
        this.startPercent = startPercent;
    }

    /** Fetches the archive at url and unpacks it into the media folder of localName; throws on failure. */
    public void downloadUrl(URL url, String localName, String source) throws IOException {
        // The archive is kept under storageDir by its local name until it is unpacked.
        File archive = new File(AppMain.storageDir, localName);
        fetch(url, archive);
        unzip(archive, new File(getMediaPath(localName)));
        // 100 is reported only after unpacking. The result of the delete is ignored.
        archive.delete();
        report(100);
    }

    /** Fetches the server file relativeUrl into dir and unpacks it there, unless it is there already. */
    public void download(String dir, String relativeUrl, boolean keepArchive, boolean overwrite) throws IOException {
        File archive = new File(dir, relativeUrl);
        // An existing file counts as done. Without keepArchive the file is deleted, so the next
        // call downloads it again.
        if (archive.exists() && !overwrite) return;
        archive.getParentFile().mkdirs();
        // relativeUrl serves as both the server path and the local path under dir.
        fetch(new URL(ApiClient.getBaseUrl() + relativeUrl), archive);
        unzip(archive, new File(dir));
        if (!keepArchive) archive.delete();
    }

    private void fetch(URL url, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // A non-200 response throws before the target file is opened, so no partial file is left.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        // total is -1 when the server sends no length. Progress then stays at startPercent.
        long total = connection.getContentLengthLong(), done = 0;
        int lastReported = startPercent;
        report(startPercent);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                // Fetching fills startPercent..90, leaving the rest for unpacking. Start 30 with
                // half the bytes read gives 30 + 60 * 0.5 = 60.
                int percent = total > 0 ? startPercent + (int) ((90 - startPercent) * done / total) : startPercent;
                // Only jumps of 10 or more points are reported, which keeps the number of listener
                // calls small.
                if (percent >= lastReported + 10) report(lastReported = percent);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void unzip(File archive, File dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here, since a file entry may come before its directory
                // entry.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = zip.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
        }
    }

    private void report(int percent) {
        if (listener != null) listener.onProgress(percent);
    }
}
