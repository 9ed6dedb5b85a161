package app.network;

/**
 * Callbacks of one DownloadManager job (also used under the name DownloadListener2).
 * Every callback is optional; override the ones the screen needs.
 */
public abstract class DownloadListener {

    public void onDownloaded() {
    }

    public void onDownloadError() {
    }

    public void onDownloadFailure() {
    }

    public void onDownloadProgress(int progress, int total) {
    }

    public void onGetUrl(String url) {
    }

    /** The user cancelled the progress dialog. */
    public void onPaused() {
    }
}
