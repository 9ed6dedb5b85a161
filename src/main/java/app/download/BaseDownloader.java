package app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ProgressBar;

import com.google.firebase.storage.a0;
import com.liulishuo.filedownloader.BaseDownloadTask;

import app.network.DownloadListener;
import midatix.github.com.base_libs.Utils.AppUtils;

import java.io.File;

/**
 * Storage folders, network state and progress display shared by the download jobs.
 */
public class BaseDownloader {
    /** Google Play services present (cleared by the application when they are not). */
    public static boolean googleSupported = true;
    /** Result of the last storage probe of NetworkChecker. */
    public static boolean googleReachable = true;
    public static boolean googleTestPassed = false;
    /** Resolve download URLs through the asset server instead of the cache. */
    public static boolean USE_SERVER = false;

    public BaseDownloadTask downloadTask;
    public a0 googleTask;

    private AlertDialog progressDialog;
    private ProgressBar dialogProgress;
    private ProgressBar numberProgress;

    /** Root download folder (app external files dir, or files dir) plus sub, created if missing. */
    public static File getStorageDir(String sub) {
        Context context = AppUtils.applicationContext;
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File i(String sub) {
        return getStorageDir(sub);
    }

    public static File getLocalDir(String sub) {
        return getStorageDir(sub);
    }

    public static File getDirectory(String sub) {
        return getStorageDir(sub);
    }

    public static File getDownloadDir(String sub) {
        return getStorageDir(sub);
    }

    public static File getFontDir(String sub) {
        return getStorageDir(sub);
    }

    public static File getSubDir(String sub) {
        return getStorageDir(sub);
    }

    public static File getStorageFile(String sub) {
        return getStorageDir(sub);
    }

    public static File getFileDir(String sub) {
        return getStorageDir(sub);
    }

    public static String getDirPath(String sub) {
        return getStorageDir(sub).getPath();
    }

    public static String getDownloadPath(String sub) {
        return getStorageDir(sub).getPath();
    }

    /** Whether relPath exists under the storage folder dir. */
    public static boolean k(String dir, String relPath) {
        return new File(getStorageDir(dir), relPath).exists();
    }

    public static boolean fileExists(String dir, String relPath) {
        return k(dir, relPath);
    }

    public static boolean isFileExists(String dir, String relPath) {
        return k(dir, relPath);
    }

    public static boolean isDownloaded(String dir, String relPath) {
        return k(dir, relPath);
    }

    /** Type of the active network (ConnectivityManager.TYPE_*), -1 without a connection. */
    public static int getConnectionState() {
        ConnectivityManager cm = (ConnectivityManager) AppUtils.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    public static int getNetworkStatus() {
        return getConnectionState();
    }

    public static int getNetworkType() {
        return getConnectionState();
    }

    public static int getRewardState() {
        return getConnectionState();
    }

    public static int getState() {
        return getConnectionState();
    }

    /** 0: Firebase storage, 1: direct URL download. */
    public static int getDownloadMode() {
        return googleSupported && googleReachable ? 0 : 1;
    }

    /** Progress dialog of a download; cancelling it pauses the download and tells the listener. */
    public void showProgressDialog(Context context, final DownloadListener listener) {
        if (!(context instanceof Activity) || AppUtils.isActivityGone((Activity) context)) {
            return;
        }
        dismissProgressDialog(context);
        dialogProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        dialogProgress.setMax(100);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        dialogProgress.setPadding(pad, pad, pad, pad);
        progressDialog = new AlertDialog.Builder(context)
                .setView(dialogProgress)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> {
                    if (downloadTask != null) {
                        downloadTask.pause();
                    }
                    if (listener != null) {
                        listener.onPaused();
                    }
                })
                .create();
        progressDialog.show();
    }

    public void dismissProgressDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException detached) {
                // the window of the activity is already gone
            }
        }
        progressDialog = null;
        dialogProgress = null;
    }

    /** Shows the bar a screen placed for this download (none: the screen follows the listener). */
    public void showNumberProgress(ProgressBar bar, DownloadListener listener) {
        numberProgress = bar;
        if (bar != null) {
            bar.setMax(100);
            bar.setProgress(0);
            bar.setVisibility(View.VISIBLE);
        }
    }

    public void finishNumberProgress(boolean success) {
        if (numberProgress != null) {
            numberProgress.setProgress(success ? 100 : 0);
            numberProgress.setVisibility(View.GONE);
        }
        numberProgress = null;
    }

    public void updateProgress(float percent) {
        if (dialogProgress != null) {
            dialogProgress.setProgress((int) percent);
        }
        if (numberProgress != null) {
            numberProgress.setProgress((int) percent);
        }
    }

    /** Pauses the running URL download (a storage download, googleTask, runs to its end). */
    public void cancel() {
        if (downloadTask != null) {
            downloadTask.pause();
        }
    }

    /** Renames the finished temp file to its final name. */
    public void moveFile(String from, String to) {
        File target = new File(to);
        if (target.exists()) {
            target.delete();
        }
        new File(from).renameTo(target);
    }
}
