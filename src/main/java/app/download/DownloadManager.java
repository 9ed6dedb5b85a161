/*
 * Downloads app resources such as backgrounds, stickers, patterns, fonts, frames and themes into
 * local hidden folders, and looks up URLs for them by name. Each public download method fills a
 * DownloadBean with a remote folder and a local folder. dispatchDownload then uses
 * BaseDownloader.getDownloadMode() to choose between the Google storage path and the plain URL
 * downloader. Both paths call isAlreadyDownloaded first, which stops early when the file exists
 * and otherwise opens the progress UI. They then write into the bean's temp path, report through
 * notifyProgress, and finish in handleDownloaded, which moves the file and unzips it. The single
 * listener field receives every callback, and callbacks are skipped while it is null.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.FileUtils;
import midatix.github.com.base_libs.Utils.Logger;
import midatix.github.com.base_libs.bean.NewBannerBean;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.a0;
import com.google.firebase.storage.t;
import com.google.firebase.storage.u;
import com.google.firebase.storage.y;
import com.google.firebase.storage.z;

import app.async.DownloadAsyncTask;
import app.network.DownloadListener;
import app.network.EventLogger;
import app.network.PreviewCache;
import app.network.ZipExtractor;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class DownloadManager extends BaseDownloader {
    /**
     * Static context passed to showProgressDialog and dismissProgressDialog; the constructor sets
     * appContext, not this field.
     */
    public static Context context;
    public static String ZIP_SUFFIX = ".zip";
    public static String PNG_SUFFIX = ".png";
    public static String WEBP_SUFFIX = ".webp";
    public static String TEMP_SUFFIX = ".temp";

    /**
     * Absolute path of BaseDownloader.getStorageDir(""), set once when the class loads; the
     * find*Path helpers look under rootDir + "/photocollage" for an existing copy before falling
     * back.
     */
    public static String rootDir;

    /**
     * While this stays null, getStorage resolves a storage object on each call instead.
     */
    public static z storage = null;
    public DownloadListener listener;
    /**
     * Overwritten by every constructor call, so it holds the context of the most recently created
     * manager; the URL downloader sets up FileDownloader with it.
     */
    public static Context appContext;

    /**
     * Key prefix for PreviewCache lookups: the name "bg1" is looked up as "aliyunbg1".
     */
    private static String CLOUD_PREFIX = "aliyun";

    static {
        rootDir = BaseDownloader.getStorageDir("").getAbsolutePath();
    }

    public DownloadManager(Context context) {

        appContext = context;
    }

    /**
     * Fetches the item's Aliyun path with FileDownloader into the temp path, and the completed
     * callback hands off to handleDownloaded; progress passes totalBytes first because
     * notifyProgress takes the total before the progress.
     */
    private void downloadByUrl(DownloadBean item) {
        if (isAlreadyDownloaded(listener, item))
            return;

        Logger.c("下载 " + item.getAliyunPath());
        // setup binds the library to a context and has to run before getImpl is used.
        FileDownloader.setup(appContext);
        BaseDownloadTask task = FileDownloader.getImpl().create(item.getAliyunPath());
        task.setPath(item.getFileTempPath());
        // Forces a fresh fetch even if a file already sits at the temp path, so leftovers there
        // are overwritten.
        task.setForceReDownload(true);
        task.setListener(new FileDownloadListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                handleDownloaded(listener, item);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable throwable) {
                // Any exception from closing the progress UI, calling the listener or logging is
                // caught here, so the error callback itself never throws.
                try {
                    closeProgress(item);
                    listener.onDownloadError();
                    AppUtils.getInstance().logError("down error " + task.getUrl() + "\r\n" + throwable.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                notifyProgress(listener, totalBytes, soFarBytes);
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }
        });


        downloadTask = task;
        task.start();
    }

    /** A failed download's progress: the bar or the dialog closes, unless the user paused it. */
    private void closeProgress(DownloadBean item) {
        if (!item.isPaused()) {
            if (item.isNumberProgressBar()) {
                // false marks the bar as failed; handleDownloaded passes true after a successful
                // download.
                finishNumberProgress(false);
            } else {
                dismissProgressDialog(context);
            }
        }
    }

    private void dispatchDownload(DownloadBean item) {

        // 0: Firebase storage, 1: direct URL download
        int mode = BaseDownloader.getDownloadMode();
        switch (mode) {
            case 0:
                downloadFromGoogle(item);
                break;
            case 1:
                downloadByUrl(item);
                break;

            // Unknown modes skip isAlreadyDownloaded, so no progress UI opens and only the
            // listener, if set, hears of the failure.
            default:
                if (listener != null)
                    listener.onDownloadError();
        }
    }

    private void downloadFromGoogle(DownloadBean item) {
        if (isAlreadyDownloaded(listener, item))
            return;

        Logger.c("下载的名字 " + item.getGooglePath());
        // Writes straight to the temp path; handleDownloaded later moves the file to its final
        // path.
        a0 task = getStorage().a(item.getGooglePath()).g(new File(item.getFileTempPath()));
        task.A(new OnSuccessListener<t.a>() {
            @Override
            public void onSuccess(t.a taskSnapshot) {
                handleDownloaded(listener, item);
            }
        });
        task.z(new y<t.a>() {
            @Override
            public void a(t.a taskSnapshot) {
                // notifyProgress takes the total first, so c() is passed as the total and b() as
                // the progress.
                notifyProgress(listener, taskSnapshot.c(), taskSnapshot.b());
            }
        });
        task.x(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                AppUtils.getInstance().logError("down error Google");
                // no fallback to the URL mirror, a fixed host: the failure goes to the listener
                closeProgress(item);
                notifyError(listener);
            }
        });
        googleTask = task;
    }

    /**
     * Used only by checkStore: runs a DownloadAsyncTask on the Aliyun path and records the outcome
     * with EventLogger; unlike the other paths it logs the path before the existence check.
     */
    private void downloadFromNetwork(DownloadBean item) {
        Logger.c("下载 " + item.getAliyunPath());
        if (isAlreadyDownloaded(listener, item))
            return;

        DownloadAsyncTask task = new DownloadAsyncTask(item);
        task.setCallback(new DownloadAsyncTask.Callback() {
            @Override
            public void onError() {
                notifyError(listener);
                EventLogger.logEvent("Network", "Download", "Download error " + item.getFileName());
            }

            @Override
            public void onSuccess() {
                handleDownloaded(listener, item);
                EventLogger.logEvent("Network", "Download", "Downloaded " + item.getFileName());
            }

            @Override
            public void start() {
                // Reports 0 of 100 once at start; this path sends no further progress updates.
                if (listener != null)
                    listener.onDownloadProgress(0, 100);
            }
        });
        task.execute(new String[]{item.getAliyunPath()});
    }

    /**
     * Prefers an existing copy under rootDir/photocollage//.newbackgroud; otherwise it returns the
     * getStorageDir location whether or not that file exists. The doubled slash stays in the
     * returned string.
     */
    public static String findBackgroundPath(String name) {
        File f = new File(rootDir + "/photocollage//.newbackgroud/" + name);
        if (f.exists()) {
            return rootDir + "/photocollage//.newbackgroud/" + name;
        }
        return BaseDownloader.getStorageDir("/.newbackgroud/").getPath()+ File.separator+name;
    }

    public static String findRootPath(String name) {
        File f = new File(rootDir + "/photocollage/" + name);
        if (f.exists()) {
            return rootDir + "/photocollage/" + name;
        }
        return BaseDownloader.getStorageDir("").getPath()+ File.separator+name;
    }

    /**
     * Same lookup and result as findRootPath.
     */
    public static String findCollagePath(String name) {
        File f = new File(rootDir + "/photocollage/" + name);
        if (f.exists()) {
            return rootDir + "/photocollage/" + name;
        }
        return BaseDownloader.getStorageDir("").getPath()+ File.separator+name;
    }

    public static String findPatternPath(String name) {
        File f = new File(rootDir + "/photocollage//.pattern/" + name);
        if (f.exists()) {
            return rootDir + "/photocollage//.pattern/" + name;
        }
        return BaseDownloader.getStorageDir("/.pattern/").getPath()+ File.separator+name;
    }

    /**
     * Example: for "a.png", returns rootDir/photocollage//.stickers/a.png if that exists, else the
     * path of getStorageDir("/.stickers/") plus the separator plus "a.png".
     */
    public static String findStickerPath(String name) {
        File f = new File(rootDir + "/photocollage//.stickers/" + name);
        if (f.exists()) {
            return rootDir + "/photocollage//.stickers/" + name;
        }
        return BaseDownloader.getStorageDir("/.stickers/").getPath()+ File.separator+name;
    }

    /**
     * Returns a directory, not a file, after checking folder/count+suffix; folder "p1", count 3
     * and suffix ".png" check .../.pattern/p1/3.png. The rootDir result ends with a slash, but
     * File.getPath drops trailing separators, so the fallback result has none.
     */
    public static String findPatternDir(String folder, int count, String suffix) {
        File f = new File(rootDir + "/photocollage//.pattern/" + folder + "/" + count + suffix);
        if (f.exists()) {
            return rootDir + "/photocollage//.pattern/";
        }
        return BaseDownloader.getStorageDir("/.pattern/").getPath();
    }

    /**
     * Creates a new manager on every call and stores it in instance, so earlier managers and their
     * listeners are not reused.
     */
    public static DownloadManager getInstance(Context context) {
        instance = new DownloadManager(context);
        return instance;
    }

    public static z getStorage() {
        // The fallback value is not stored into storage, so it is evaluated again on each call
        // while storage is null.
        return storage == null ? u.f().k() : storage;
    }

    private static DownloadManager instance;

    public void fetchCloudUrl(final String name) {
        try {
            // With USE_SERVER, only the prefixed key is consulted, and a cache miss yields a URL
            // on a fixed host that ends in name.
            if (USE_SERVER) {
                String url = PreviewCache.getInstance().get(CLOUD_PREFIX + name);
                if (TextUtils.isEmpty(url)) {
                    if (listener != null) {
                        listener.onGetUrl("http://cloud.photo-assets.example/" + name);
                    }
                } else {
                    if (listener != null) {
                        listener.onGetUrl(url);
                    }
                }

            } else {
                // Without USE_SERVER, tries the plain key and then the prefixed one; when both
                // miss, the listener receives an empty string.
                String url = PreviewCache.getInstance().get(name);
                if (TextUtils.isEmpty(url)) {
                    url = PreviewCache.getInstance().get(CLOUD_PREFIX + name);
                    if (TextUtils.isEmpty(url))
                        url = "";
                }
                if (listener != null) {
                    listener.onGetUrl(url);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 0 checks PreviewCache under the plain name and, on a miss, asks storage; mode 1 goes
     * straight to fetchCloudUrl.
     */
    public void getUrl(final String name) {
        try {

            int mode = BaseDownloader.getDownloadMode();
            switch (mode) {
                case 0:
                    String url = PreviewCache.getInstance().get(name);
                    if (TextUtils.isEmpty(url)) {

                        // On a cache miss, requests a Uri for name asynchronously; the listener
                        // hears from one of the two handlers below, and a failure falls back to
                        // fetchCloudUrl.
                        Task<Uri> uriTask = getStorage().a(name).e();
                        uriTask.addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri downloadUrl) {
                                if (listener != null)
                                    listener.onGetUrl(downloadUrl.toString());
                            }
                        });
                        uriTask.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                fetchCloudUrl(name);
                            }
                        });
                    } else {
                        if (listener != null)
                            listener.onGetUrl(url);
                    }
                    break;
                // Modes other than 0 and 1 leave the switch without calling the listener.
                case 1:
                    fetchCloudUrl(name);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this for chaining; the instance check only creates a manager when none exists and
     * does not change the returned object.
     */
    public DownloadManager setListener(DownloadListener listener) {
        this.listener = listener;
        if (instance == null)
            instance = new DownloadManager(appContext);
        return this;
    }

    public void downloadBackground(NewBannerBean bannerBean) {
        DownloadBean item = new DownloadBean();
        // Uses the dialog progress UI; it differs from downloadBackgroundItem by calling
        // setBannerResource with an extra true argument.
        item.setBannerResource("/fotocollage/bg/resource/", "/.newbackgroud/", bannerBean, true);
        item.setPaused(false);
        item.setNumberProgressBar(false);
        dispatchDownload(item);
    }

    public void downloadCutout(String name) {
        DownloadBean item = new DownloadBean();
        item.setFile("/cutout/", "/.cutout/", name);
        // paused set to true skips every progress UI call in isAlreadyDownloaded, handleDownloaded
        // and closeProgress, while the listener still gets its callbacks.
        item.setPaused(true);
        dispatchDownload(item);
    }

    public void downloadBrush(String name) {
        DownloadBean item = new DownloadBean();
        item.setFile("/brush/", "/.brush/", name);
        item.setNumberProgressBar(false);
        dispatchDownload(item);
    }

    public void downloadFont(final NewBannerBean bannerBean, Context context) {
        DownloadBean item = new DownloadBean();
        // Sets neither paused nor the number-bar flag, so the choice of progress UI follows
        // DownloadBean's defaults.
        item.setContext(context);
        item.setBanner("/font/", "/.font/", bannerBean);
        dispatchDownload(item);
    }

    public void downloadFramer(final String name) {
        DownloadBean item = new DownloadBean();
        item.setFile("/newFramer_2/", "/.framer/", name);
        item.setNumberProgressBar(false);
        dispatchDownload(item);
    }

    public DownloadManager downloadFrameTheme(final String name) {
        Logger.c("framer " + name);
        DownloadBean item = new DownloadBean();
        item.setFile("/theme/frame/", "/.framer/", name);
        item.setPaused(true);
        dispatchDownload(item);
        return this;
    }

    public void downloadNeon(final String name) {
        DownloadBean item = new DownloadBean();
        item.setFile("/neon/", "/.neon/", name);
        item.setNumberProgressBar(false);
        dispatchDownload(item);
    }

    public void checkStore(final String name) {
        DownloadBean item = new DownloadBean();
        item.setStoreName(name);
        // Offline items are unzipped by handleDownloaded into the app's files/json folder; both
        // known modes use downloadFromNetwork, and any other mode calls no listener method.
        item.setOffline(true);
        Logger.c("检测商店 " + item);
        int mode = BaseDownloader.getDownloadMode();
        switch (mode) {
            case 0:
            case 1:
                downloadFromNetwork(item);
                break;
        }
    }

    public DownloadManager downloadTheme(int where) {
        DownloadBean item = new DownloadBean();
        // where becomes the file name, so 3 gives "3" in the /theme/ and /.theme/ folders.
        item.setFile("/theme/", "/.theme/", String.valueOf(where));
        item.setPaused(true);
        dispatchDownload(item);
        return this;
    }

    public void downloadBackgroundItem(NewBannerBean bannerBean) {
        DownloadBean item = new DownloadBean();
        item.setBanner("/fotocollage/bg/resource/", "/.newbackgroud/", bannerBean);
        item.setPaused(false);
        dispatchDownload(item);
    }

    public void downloadPatternItem(NewBannerBean bannerBean) {
        DownloadBean item = new DownloadBean();
        item.setBanner("/pattern/", "/.pattern/", bannerBean);
        item.setPaused(false);
        dispatchDownload(item);
    }

    public void downloadStickerItem(NewBannerBean bannerBean) {
        DownloadBean item = new DownloadBean();
        item.setBanner("/sticker_2/sticker_resource/", "/.stickers/", bannerBean);
        item.setPaused(false);
        dispatchDownload(item);
    }

    /**
     * Returns true and reports onDownloaded when the item is already there. Otherwise it opens the
     * number bar or the dialog unless the item is paused, and returns false so the caller starts
     * the transfer.
     */
    public boolean isAlreadyDownloaded(final DownloadListener listener, DownloadBean item) {
        if (item.isExists()) {
            if (listener != null)
                listener.onDownloaded();
            return true;
        }

        if (!item.isPaused()) {
            if (item.isNumberProgressBar())
                showNumberProgress(item.getProgressBar(), listener);
            else
                showProgressDialog(context, listener);
        }
        return false;
    }

    public void notifyError(final DownloadListener listener) {
        if (listener != null) {
            listener.onDownloadError();
        }
    }

    public void handleDownloaded(final DownloadListener listener, final DownloadBean item) {
        boolean filesReady = false;
        try {
            // The move comes first so the unzip reads the final path, not the temp one.
            moveFile(item.getFileTempPath(), item.getFilePath());
            if (item.isZip()) {
                if(item.isOffline()){
                    // Offline items extract into files/json under the application context; all
                    // other items extract into the item's own directory.
                    ZipExtractor.unzip(item.getFilePath(), AppUtils.applicationContext.getFilesDir() + "/json");
                }else {
                    ZipExtractor.unzip(item.getFilePath(), item.getFileDirectory());
                }

                // Cleanup runs on a separate thread after extraction; it removes any __MACOSX
                // folder and the zip itself, and its failures are not reported.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.deleteDirectory(item.getFileDirectory() + "__MACOSX");
                        new File(item.getFilePath()).delete();

                    }
                }).start();
            }

            // Set once the files are in place, so a later exception from the progress UI or the
            // listener is only printed and does not turn a finished download into an error.
            filesReady = true;
            if (!item.isPaused()) {
                if (item.isNumberProgressBar())
                    finishNumberProgress(true);
                else
                    dismissProgressDialog(context);
            }

            if (listener != null)
                listener.onDownloaded();
        } catch (Exception e) {
            e.printStackTrace();
            if (!filesReady) {
                closeProgress(item);
                notifyError(listener);
            }
        }
    }

    /**
     * Example: progress 300 of total 1000 gives the listener (300, 1000) and a result of 30, so
     * updateProgress(30) runs. 100 of 1000 gives 10, which reaches the listener but not the
     * progress UI. A total of 0 or less is ignored, so no division by zero occurs.
     */
    public void notifyProgress(final DownloadListener listener, float total, float progress) {
        if (total > 0) {
            if (listener != null)
                listener.onDownloadProgress((int) progress, (int) total);
            float result = (progress / total) * 100;
            if (result > 20) {
                updateProgress(result);
                Logger.c("progress " + result);
            }
        }
    }
}
