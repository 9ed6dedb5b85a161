package app.network;

import app.download.BaseDownloader;

/** Start-up work that needs storage access: creates the download folders. */
public class StartupTasks {

    public static void init() {
        BaseDownloader.getStorageDir("/.temp/");
        BaseDownloader.getStorageDir("/.history/");
    }
}
