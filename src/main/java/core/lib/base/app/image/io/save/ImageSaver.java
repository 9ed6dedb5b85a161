package core.lib.base.app.image.io.save;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;

/**
 * Writes bitmaps to files on a worker thread and reports the path and uri on the main thread.
 */
public class ImageSaver {
    /**
     * Set by the share screen before a save to choose what follows it: share through the system
     * or send to Instagram.
     */
    public static boolean shareAll;
    public static boolean useInstagram;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Saves into the save folder chosen in Settings (by default a folder named for the app under
     * Pictures) with a time-stamped name, and adds the file to the media store. The uri is the
     * media store row, or the file uri when the row cannot be added.
     */
    public static void saveImage(Context context, Bitmap bitmap, SaveLocation location, Bitmap.CompressFormat format, SaveCallback callback) {
        String defaultDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + AppUtils.appName;
        String dir = (String) CameraErrorStore.get(context, AppUtils.SAVE_PATH_PREFS, AppUtils.SAVE_PATH_KEY, defaultDir);
        String name = "IMG_" + System.currentTimeMillis() + extension(format);
        write(context.getApplicationContext(), bitmap, dir, name, format, true, callback);
    }

    /**
     * Saves as dir/name, quality 100, and reports the file uri.
     */
    public static void save(Context context, Bitmap bitmap, String dir, String name, Bitmap.CompressFormat format, SaveCallback callback) {
        write(context.getApplicationContext(), bitmap, dir, name, format, false, callback);
    }

    private static void write(final Context context, final Bitmap bitmap, final String dir, final String name,
                              final Bitmap.CompressFormat format, final boolean addToMediaStore, final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File folder = new File(dir);
                    if (!folder.exists() && !folder.mkdirs()) throw new IOException("cannot create " + dir);
                    final File file = new File(folder, name);
                    OutputStream out = new FileOutputStream(file);
                    try {
                        if (!bitmap.compress(format, 100, out)) throw new IOException("cannot encode " + name);
                    } finally {
                        out.close();
                    }
                    Uri uri = addToMediaStore ? insertRow(context, file, format) : null;
                    final Uri result = uri != null ? uri : Uri.fromFile(file);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaved(file.getAbsolutePath(), result);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static Uri insertRow(Context context, File file, Bitmap.CompressFormat format) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg");
        long seconds = System.currentTimeMillis() / 1000;
        values.put(MediaStore.Images.Media.DATE_ADDED, seconds);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, seconds);
        try {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String extension(Bitmap.CompressFormat format) {
        return format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
    }
}
