/*
 * Download states, from DEFAULT through data, image and in-progress steps to DOWNLOADED.
 */
package model;

public enum DownloadState {
    DEFAULT,
    DOWNLOAD_DATA,
    DOWNLOAD_IMAGE,
    DOWNLOADING,
    DOWNLOADED
}
