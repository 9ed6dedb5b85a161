/*
 * Holds one shared instance wrapping a map stored through PreferenceUtils under
 * "new_sticker_history", whose keys are JSON strings carrying imagePath and locationType. Creating
 * the instance prunes each key whose image can't be found, checking the file for CACHE entries and
 * opening the asset for the rest, then saves the pruned map. saveToHistory records a used sticker
 * on disk only. It copies the image into the history download folder, or refreshes the modified
 * time of a file already there. getInstance sets the context that the constructor and later calls
 * read, so it must run before any other use.
 */
package mobi.alriro.newsticker.sticker;

import android.content.Context;
import android.content.res.AssetManager;

import app.download.BaseDownloader;

import midatix.github.com.base_libs.Utils.FileUtils;
import midatix.github.com.base_libs.Utils.PreferenceUtils;
import midatix.github.com.base_libs.sticker.StickerItem;

import midatix.github.com.base_libs.Utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StickerHistory {

    /**
     * Overwritten by every getInstance call, so later saves use the latest caller's context.
     */
    private static Context appContext;

    private static StickerHistory instance;

    private static String historyKey = "new_sticker_history";
    /**
     * Only keys are read here; values are stored back as loaded.
     */
    private HashMap<String, String> history;

    private StickerHistory() {
        history = (HashMap) PreferenceUtils.getObject(appContext, historyKey);
        if (history == null || history.size() == 0) {
            history = new HashMap<String, String>();
        } else {
            List<String> errorKeys = new ArrayList<String>();
            // Bad keys are gathered first and removed after the loop, because removing from a
            // HashMap while iterating its key set throws ConcurrentModificationException.
            for (String key : history.keySet()) {
                InputStream nameInputStream = null;
                AssetManager as = appContext.getResources().getAssets();
                try {
                    // A key that is not JSON, or that lacks either field, throws and is dropped.
                    JSONObject object = new JSONObject(key);
                    String path = object.getString("imagePath");
                    String type = object.getString("locationType");
                    if (type.equals("CACHE")) {
                        //本地读取 并判断是否存在
                        if (new File(path).exists()) {
                        } else {
                            errorKeys.add(key);
                        }
                    } else {
                        // A failing asset open throws and lands in the catch, which also drops the
                        // key.
                        nameInputStream = as.open(path);
                        if (nameInputStream == null) {
                            errorKeys.add(key);
                        }
                    }
                } catch (Exception e) {
                    errorKeys.add(key);
                }finally {
                    if (nameInputStream != null) {
                        try {
                            nameInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            for (String item : errorKeys) {
                history.remove(item);
            }
            int size = history.size();
            // Saves whenever the loaded map was non-empty, even if no key was dropped.
            save();
        }
    }

    public static StickerHistory getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new StickerHistory();
        }
        return instance;
    }

    /**
     * Copies in 2048-byte chunks until read returns -1. Copy errors are only logged, only closing
     * the output can throw, and the input stays open for the caller to close.
     */
    public static void copyStream(InputStream input, File outputFile)
            throws IOException {
        FileOutputStream output = null;
        try {
            output = null;
            output = new FileOutputStream(outputFile);
            byte[] buffer = new byte[2048];
            int size = 0;
            while ((size = input.read(buffer)) > -1) {
                output.write(buffer, 0, size);
            }
        } catch (Exception e) {
            Logger.error("Exception", e);
        } finally {
            if (output != null) {
                output.close();
            }
        }
    }

    public void saveToHistory(StickerItem sticker) {

        // Null names and the two foto stickers are never recorded.
        if(sticker.getName()==null) {
            return;
        }
        if ((sticker.getName()).equals("stickers/foto_1.png")) {
            return;
        }
        if ((sticker.getName()).equals("stickers/foto_2.png")) {
            return;
        }
        String realPath = sticker.getPath();

        // The checks are substring tests in this order, so a path containing "history" anywhere
        // only gets its modified time refreshed, the value StickerDataSource reads before sorting
        // history.
        if (realPath.contains("history")) {
            File file = new File(realPath);
            file.setLastModified(System.currentTimeMillis());
        } else if (realPath.contains(".stickers")){
            Logger.debug("历史 "+realPath);
            // A path ending in /.stickers/cat/3.png gives .stickers/cat/3.png, then cat/3.png,
            // then cat3.png.
            String path = realPath.substring(realPath.indexOf(".stickers"));
            String targetPath = path.substring(path.indexOf("/")+1);
            String parent = BaseDownloader.getDownloadDir("/.history/").getPath() + File.separator;
            targetPath = targetPath.replace("/","");
            File sourceFile = new File(realPath);
            FileUtils.copyFile(sourceFile,new File(parent+targetPath));
        }else if(realPath.contains(".online_sticker")){
            Logger.debug("历史 "+realPath);
            String path = realPath.substring(realPath.indexOf(".online_sticker"));
            String targetPath = path.substring(path.indexOf("/")+1);
            String parent = BaseDownloader.getDownloadDir("/.history/").getPath() + File.separator;
            // Online copies get an "online" prefix, so .online_sticker/x.png becomes onlinex.png
            // in the history folder.
            targetPath = "/online"+targetPath.replace("/","");
            Logger.debug("综合贴纸 历史 "+parent+targetPath);
            File sourceFile = new File(realPath);
            FileUtils.copyFile(sourceFile,new File(parent+targetPath));
        } else if (realPath.contains(".diysticker")) {
            // Everything after ".diysticker/" is kept as the name without flattening slashes, so
            // .diysticker/a.png gives a.png.
            String targetPath = realPath.split("\\.diysticker/")[1];
            String parent = BaseDownloader.getDownloadDir("/.history/").getPath() + File.separator;
            File sourceFile = new File(realPath);
            FileUtils.copyFile(sourceFile,new File(parent+targetPath));
        }
        else{
            try {
                // Other paths are copied from assets and named as in the .stickers case, e.g.
                // stickers/cat/3.png gives cat3.png, brushsticker/blush/1.png gives blush1.png.
                String targetPath = realPath.substring(realPath.indexOf("/")+1);
                String parent = BaseDownloader.getDownloadDir("/.history/").getPath() + File.separator;
                targetPath = targetPath.replace("/","");
                // The asset is opened by the sticker's path, and the inner finally closes it
                // because copyStream leaves its input open.
                InputStream assetstreamInputStream = appContext.getAssets().open(sticker.getPath());
                try {
                    copyStream(assetstreamInputStream, new File(parent+targetPath));
                } finally {
                    assetstreamInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void save() {
        // Writes the whole map, replacing what was stored under the key.
        PreferenceUtils.putObject(appContext, historyKey, history);
    }
}
