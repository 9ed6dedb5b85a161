package midatix.github.com.diy_sticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.download.BaseDownloader;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.BitmapCache;

/**
 * Cuts a sticker out of a photo (extra "uri", else the cached adjusted photo): pixels close to the
 * photo's border colour become transparent. The sticker is saved with its thumbnail in the DIY
 * folders and its path returned in extra "data".
 */
public class NewCutoutActivity extends Activity {
    public enum DIY {DIY, DIY_COLLAGE, ONEPIC}

    /** Largest side of a saved sticker, in px. */
    private static final int maxSize = 800;
    /** Colour distance (sum over r, g, b) under which a pixel counts as background. */
    private static final int threshold = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uri = getIntent().getStringExtra("uri");
        Bitmap photo = uri != null ? decode(this, Uri.parse(uri)) : BitmapCache.get(AppUtils.adjustImageName);
        String path = photo != null ? saveSticker(this, photo) : null;
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("data", path));
        }
        finish();
    }

    static Bitmap decode(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Cuts the photo, writes sticker and "_small" thumbnail, and returns the sticker's path. */
    static String saveSticker(Context context, Bitmap photo) {
        float scale = Math.min(1f, (float) maxSize / Math.max(photo.getWidth(), photo.getHeight()));
        Bitmap sticker = cutout(Bitmap.createScaledBitmap(photo,
                Math.max(1, (int) (photo.getWidth() * scale)), Math.max(1, (int) (photo.getHeight() * scale)), true));
        String name = "diy_" + System.currentTimeMillis();
        File file = new File(BaseDownloader.getStorageDir(AppUtils.diyStickerDir), name + ".png");
        File small = new File(BaseDownloader.getStorageDir(AppUtils.diyStickerSmallDir), name + "_small.png");
        Bitmap thumb = Bitmap.createScaledBitmap(sticker, Math.max(1, sticker.getWidth() / 4), Math.max(1, sticker.getHeight() / 4), true);
        if (!write(sticker, file) || !write(thumb, small)) return null;
        return file.getPath();
    }

    private static boolean write(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** Clears the pixels near the average colour of the border. */
    static Bitmap cutout(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        long r = 0, g = 0, b = 0;
        int n = 0;
        for (int x = 0; x < w; x++) {
            for (int y : new int[]{0, h - 1}) {
                int c = px[y * w + x];
                r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x : new int[]{0, w - 1}) {
                int c = px[y * w + x];
                r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++;
            }
        }
        int br = (int) (r / n), bg = (int) (g / n), bb = (int) (b / n);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int d = Math.abs(Color.red(c) - br) + Math.abs(Color.green(c) - bg) + Math.abs(Color.blue(c) - bb);
            if (d < threshold) px[i] = Color.TRANSPARENT;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }
}
