/*
 * Lays out the first DIY sticker of a CollageOperationView's surface by giving it a fresh
 * LayoutEngine: the scale matrix sizes the sticker's ShadowFrameSticker bitmap and the translate
 * matrix places it. Each method reads the bitmap size and picks a uniform scale, the smaller ratio
 * to fit inside or the larger to cover. It then builds the translation in two steps: it undoes the
 * offset that scaling introduces, then moves the image to the centre, the origin or the
 * bottom-right corner. The first group works against the view's measured size and redraws the
 * surface; the fitToSize/fillToSize group works against a given target and leaves redrawing to the
 * caller. The Wide and Tall variants compare aspect ratios and hand the other shape to
 * fitToSizeCentered.
 */
package mobi.alriro.common.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import midatix.github.com.base_libs.sticker.LayoutEngine;
import midatix.github.com.base_libs.sticker.OldSticker;

import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.common.view.ShadowFrameSticker;

public class StickerFitUtils {

    /**
     * Fits the whole bitmap inside the measured view, centred. It must run after measurement,
     * because an unmeasured view reports 0 and the scale would become 0. The first DIY sticker
     * must be an OldSticker whose effect is a ShadowFrameSticker, or the casts throw; with no DIY
     * sticker nothing changes.
     */
    public static void fitInView(CollageOperationView baseView) {
        if (baseView.getSurfaceView().getDiyStickers().size() < 1) return;
        OldSticker sticker = (OldSticker) baseView.getSurfaceView().getDiyStickers().get(0);
        Bitmap effectBitmap = ((ShadowFrameSticker) sticker.getEffect()).getBitmap();

        int rawImgWidth = effectBitmap.getWidth();
        int rawImgHeight = effectBitmap.getHeight();

        int baseWidth = baseView.getMeasuredWidth();
        int baseHeight = baseView.getMeasuredHeight();

        // The smaller ratio makes both sides fit: a 1000x500 bitmap in a 400x400 view gives
        // min(0.4, 0.8) = 0.4, so the image is drawn at 400x200.
        float scale = Math.min(((float) baseWidth)/((float) rawImgWidth), ((float) baseHeight)/((float) rawImgHeight));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        Matrix translateMatrix = new Matrix();
        float scaledWidth = rawImgWidth * scale;
        float scaledHeight = rawImgHeight * scale;
        //抵消缩放带来的偏移
        translateMatrix.postTranslate(-((rawImgWidth - scaledWidth) / 2f), -((rawImgHeight - scaledHeight) / 2f));
        //再将图片中心移到View的中心
        float targetCenterX = scaledWidth / 2f;
        float targetCenterY = scaledHeight / 2f;
        float baseCenterX = baseWidth / 2f;
        float baseCenterY = baseHeight / 2f;
        // The two translations add up to (base - raw) / 2 per axis whatever the scale: in the
        // example, -300 + 0 and -150 + 100 give (-300, -50).
        translateMatrix.postTranslate((baseCenterX - targetCenterX), (baseCenterY - targetCenterY));

        LayoutEngine layoutEngine = new LayoutEngine();
        layoutEngine.scaleMatrix = matrix;
        layoutEngine.translateMatrix = translateMatrix;
        // A new LayoutEngine with new matrices is installed, so a zoom applied earlier through
        // setStickerZoom is not carried over.
        sticker.setLayoutEngine(layoutEngine);
        baseView.getSurfaceView().invalidate();
    }

    /**
     * Covers the whole measured view with the bitmap, centred, so the overflowing side extends
     * past both view edges equally.
     */
    public static void fillView(CollageOperationView baseView) {
        if (baseView.getSurfaceView().getDiyStickers().size() < 1) return;
        OldSticker sticker = (OldSticker) baseView.getSurfaceView().getDiyStickers().get(0);
        Bitmap effectBitmap = ((ShadowFrameSticker) sticker.getEffect()).getBitmap();

        int rawImgWidth = effectBitmap.getWidth();
        int rawImgHeight = effectBitmap.getHeight();

        int baseWidth = baseView.getMeasuredWidth();
        int baseHeight = baseView.getMeasuredHeight();

        // The larger ratio leaves no side short: the same 1000x500 bitmap in 400x400 gives
        // max(0.4, 0.8) = 0.8, so 800x400, which overflows 200 px on each side horizontally.
        float scale = Math.max(((float) baseWidth)/((float) rawImgWidth), ((float) baseHeight)/((float) rawImgHeight));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        Matrix translateMatrix = new Matrix();
        float scaledWidth = rawImgWidth * scale;
        float scaledHeight = rawImgHeight * scale;
        //抵消缩放带来的偏移
        translateMatrix.postTranslate(-((rawImgWidth - scaledWidth) / 2f), -((rawImgHeight - scaledHeight) / 2f));
        //再将图片中心移到View的中心
        float targetCenterX = scaledWidth / 2f;
        float targetCenterY = scaledHeight / 2f;
        float baseCenterX = baseWidth / 2f;
        float baseCenterY = baseHeight / 2f;
        // The net translation is again (base - raw) / 2, here (-100 - 200, -50 + 0) = (-300, -50);
        // only the scale differs from fitInView.
        translateMatrix.postTranslate((baseCenterX - targetCenterX), (baseCenterY - targetCenterY));

        LayoutEngine layoutEngine = new LayoutEngine();
        layoutEngine.scaleMatrix = matrix;
        layoutEngine.translateMatrix = translateMatrix;
        sticker.setLayoutEngine(layoutEngine);
        baseView.getSurfaceView().invalidate();
    }

    /**
     * Uses the same fit scale as fitInView but skips the centring step, so the net translation is
     * (scaled - raw) / 2: (-300, -150) for a 1000x500 bitmap in 400x400, against (-300, -50) when
     * centred.
     */
    public static void fitInViewOrigin(CollageOperationView baseView) {
        if (baseView.getSurfaceView().getDiyStickers().size() < 1) return;
        OldSticker sticker = (OldSticker) baseView.getSurfaceView().getDiyStickers().get(0);
        Bitmap effectBitmap = ((ShadowFrameSticker) sticker.getEffect()).getBitmap();

        int rawImgWidth = effectBitmap.getWidth();
        int rawImgHeight = effectBitmap.getHeight();

        int baseWidth = baseView.getMeasuredWidth();
        int baseHeight = baseView.getMeasuredHeight();

        float scale = Math.min(((float) baseWidth)/((float) rawImgWidth), ((float) baseHeight)/((float) rawImgHeight));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        Matrix translateMatrix = new Matrix();
        float scaledWidth = rawImgWidth * scale;
        float scaledHeight = rawImgHeight * scale;
        //抵消缩放带来的偏移
        translateMatrix.postTranslate(-((rawImgWidth - scaledWidth) / 2f), -((rawImgHeight - scaledHeight) / 2f));

        LayoutEngine layoutEngine = new LayoutEngine();
        layoutEngine.scaleMatrix = matrix;
        layoutEngine.translateMatrix = translateMatrix;
        sticker.setLayoutEngine(layoutEngine);
        baseView.getSurfaceView().invalidate();
    }

    /**
     * Fits the bitmap, then shifts it by the empty space left in the view, pushing it into the
     * bottom-right corner.
     */
    public static void fitInViewBottomRight(CollageOperationView baseView) {
        if (baseView.getSurfaceView().getDiyStickers().size() < 1) return;
        OldSticker sticker = (OldSticker) baseView.getSurfaceView().getDiyStickers().get(0);
        Bitmap effectBitmap = ((ShadowFrameSticker) sticker.getEffect()).getBitmap();

        int rawImgWidth = effectBitmap.getWidth();
        int rawImgHeight = effectBitmap.getHeight();

        int baseWidth = baseView.getMeasuredWidth();
        int baseHeight = baseView.getMeasuredHeight();

        float scale = Math.min(((float) baseWidth)/((float) rawImgWidth), ((float) baseHeight)/((float) rawImgHeight));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        // For 1000x500 in 400x400 the scaled size is 400x200, so the corner shift is (0, 200) and
        // the total translation is (-300, 50).
        Matrix translateMatrix = new Matrix();
        float scaledWidth = rawImgWidth * scale;
        float scaledHeight = rawImgHeight * scale;
        //抵消缩放带来的偏移
        translateMatrix.postTranslate(-((rawImgWidth - scaledWidth) / 2f), -((rawImgHeight - scaledHeight) / 2f));
        //再将图片移到View的右下角
        translateMatrix.postTranslate(baseWidth - scaledWidth, baseHeight - scaledHeight);

        LayoutEngine layoutEngine = new LayoutEngine();
        layoutEngine.scaleMatrix = matrix;
        layoutEngine.translateMatrix = translateMatrix;
        sticker.setLayoutEngine(layoutEngine);
        baseView.getSurfaceView().invalidate();
    }

    /**
     * Takes the zoom as a percentage, so 150 gives a scale of 1.5. The matrix is the
     * LayoutEngine's own scaleMatrix field, changed in place, so the scale is replaced outright
     * rather than multiplied. The translate matrix from the last fit is left as it was.
     */
    public static void setStickerZoom(CollageOperationView baseView, float zoomValue) {
        if (baseView.getSurfaceView().getDiyStickers().size() < 1) return;
        Matrix matrix = ((OldSticker) baseView.getSurfaceView().getDiyStickers().get(0)).getLayoutEngine().scaleMatrix;
        float rate = zoomValue / 100f;
        matrix.setScale(rate, rate);
        baseView.getSurfaceView().invalidate();
    }

    /**
     * 自适应
     */
    public static void fitToSizeBottomRightWide(CollageOperationView baseView, int targetWidth, int targetHeight) {
        // Target-size variant that does not redraw. Images whose aspect ratio is as wide as the
        // target's or wider are fitted and pushed to the bottom-right; narrower ones go to
        // fitToSizeCentered.
        if (baseView.getSurfaceView().getDiyStickers().size() < 1) return;
        OldSticker sticker = (OldSticker) baseView.getSurfaceView().getDiyStickers().get(0);
        Bitmap effectBitmap = ((ShadowFrameSticker) sticker.getEffect()).getBitmap();

        int rawImgWidth = effectBitmap.getWidth();
        int rawImgHeight = effectBitmap.getHeight();

        int baseWidth = targetWidth;
        int baseHeight = targetHeight;

        float imageRate = (float) rawImgWidth / (float) rawImgHeight;
        float realRate = (float) baseWidth / (float) baseHeight;
        // These are width-to-height ratios: a 1000x500 bitmap (2.0) in a 400x400 target (1.0)
        // continues here, while a 500x1000 bitmap (0.5) is centred instead.
        if (imageRate < realRate) {
            fitToSizeCentered(baseView, targetWidth, targetHeight);
            return;
        }

        // On this path the width ratio is the smaller one, so the scaled width equals the target
        // width and the corner shift moves only vertically: (0, 200) in the 1000x500-into-400x400
        // example.
        float scale = Math.min(((float) baseWidth)/((float) rawImgWidth), ((float) baseHeight)/((float) rawImgHeight));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        Matrix translateMatrix = new Matrix();
        float scaledWidth = rawImgWidth * scale;
        float scaledHeight = rawImgHeight * scale;
        //抵消缩放带来的偏移
        translateMatrix.postTranslate(-((rawImgWidth - scaledWidth) / 2f), -((rawImgHeight - scaledHeight) / 2f));
        //再将图片移到右下角
        translateMatrix.postTranslate(baseWidth - scaledWidth, baseHeight - scaledHeight);

        LayoutEngine layoutEngine = new LayoutEngine();
        layoutEngine.scaleMatrix = matrix;
        layoutEngine.translateMatrix = translateMatrix;
        // Unlike the view-sized methods this does not invalidate, so the caller has to redraw the
        // surface.
        sticker.setLayoutEngine(layoutEngine);
    }

    /**
     * Fits the bitmap inside targetWidth x targetHeight and centres it, giving a net translation
     * of (target - raw) / 2 per axis. Each Wide and Tall variant falls back to this method.
     */
    public static void fitToSizeCentered(CollageOperationView baseView, int targetWidth, int targetHeight) {
        if (baseView.getSurfaceView().getDiyStickers().size() < 1) return;
        OldSticker sticker = (OldSticker) baseView.getSurfaceView().getDiyStickers().get(0);
        Bitmap effectBitmap = ((ShadowFrameSticker) sticker.getEffect()).getBitmap();

        int rawImgWidth = effectBitmap.getWidth();
        int rawImgHeight = effectBitmap.getHeight();

        int baseWidth = targetWidth;
        int baseHeight = targetHeight;

        float scale = Math.min(((float) baseWidth)/((float) rawImgWidth), ((float) baseHeight)/((float) rawImgHeight));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        Matrix translateMatrix = new Matrix();
        float scaledWidth = rawImgWidth * scale;
        float scaledHeight = rawImgHeight * scale;
        //抵消缩放带来的偏移
        translateMatrix.postTranslate(-((rawImgWidth - scaledWidth) / 2f), -((rawImgHeight - scaledHeight) / 2f));
        //再将图片中心移到View的中心
        float targetCenterX = scaledWidth / 2f;
        float targetCenterY = scaledHeight / 2f;
        float baseCenterX = baseWidth / 2f;
        float baseCenterY = baseHeight / 2f;
        translateMatrix.postTranslate((baseCenterX - targetCenterX), (baseCenterY - targetCenterY));

        LayoutEngine layoutEngine = new LayoutEngine();
        layoutEngine.scaleMatrix = matrix;
        layoutEngine.translateMatrix = translateMatrix;
        sticker.setLayoutEngine(layoutEngine);
    }

    /**
     * Covers the target using the larger ratio and centres the result, like fillView but for a
     * given size; nothing is redrawn here.
     */
    public static void fillToSizeCentered(CollageOperationView baseView, int targetWidth, int targetHeight) {
        if (baseView.getSurfaceView().getDiyStickers().size() < 1) return;
        OldSticker sticker = (OldSticker) baseView.getSurfaceView().getDiyStickers().get(0);
        Bitmap effectBitmap = ((ShadowFrameSticker) sticker.getEffect()).getBitmap();

        int rawImgWidth = effectBitmap.getWidth();
        int rawImgHeight = effectBitmap.getHeight();

        int baseWidth = targetWidth;
        int baseHeight = targetHeight;

        float scale = Math.max(((float) baseWidth)/((float) rawImgWidth), ((float) baseHeight)/((float) rawImgHeight));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        Matrix translateMatrix = new Matrix();
        float scaledWidth = rawImgWidth * scale;
        float scaledHeight = rawImgHeight * scale;
        //抵消缩放带来的偏移
        translateMatrix.postTranslate(-((rawImgWidth - scaledWidth) / 2f), -((rawImgHeight - scaledHeight) / 2f));
        //再将图片中心移到View的中心
        float targetCenterX = scaledWidth / 2f;
        float targetCenterY = scaledHeight / 2f;
        float baseCenterX = baseWidth / 2f;
        float baseCenterY = baseHeight / 2f;
        translateMatrix.postTranslate((baseCenterX - targetCenterX), (baseCenterY - targetCenterY));

        LayoutEngine layoutEngine = new LayoutEngine();
        layoutEngine.scaleMatrix = matrix;
        layoutEngine.translateMatrix = translateMatrix;
        sticker.setLayoutEngine(layoutEngine);
    }

    /**
     * Images whose ratio is as tall as the target's or taller keep the fit scale with only the
     * scaling offset, so they sit at the origin; wider images are centred instead.
     */
    public static void fitToSizeOriginTall(CollageOperationView baseView, int targetWidth, int targetHeight) {
        if (baseView.getSurfaceView().getDiyStickers().size() < 1) return;
        OldSticker sticker = (OldSticker) baseView.getSurfaceView().getDiyStickers().get(0);
        Bitmap effectBitmap = ((ShadowFrameSticker) sticker.getEffect()).getBitmap();

        int rawImgWidth = effectBitmap.getWidth();
        int rawImgHeight = effectBitmap.getHeight();

        int baseWidth = targetWidth;
        int baseHeight = targetHeight;

        float imageRate = (float) rawImgWidth / (float) rawImgHeight;
        float realRate = (float) baseWidth / (float) baseHeight;
        if (imageRate > realRate) {
            fitToSizeCentered(baseView, targetWidth, targetHeight);
            return;
        }

        // Here the height ratio is the smaller one, so the scaled height equals the target height:
        // a 500x1000 bitmap in 400x400 scales by 0.4 to 200x400, with a translation of (-150,
        // -300).
        float scale = Math.min(((float) baseWidth)/((float) rawImgWidth), ((float) baseHeight)/((float) rawImgHeight));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        Matrix translateMatrix = new Matrix();
        float scaledWidth = rawImgWidth * scale;
        float scaledHeight = rawImgHeight * scale;
        //抵消缩放带来的偏移
        translateMatrix.postTranslate(-((rawImgWidth - scaledWidth) / 2f), -((rawImgHeight - scaledHeight) / 2f));

        LayoutEngine layoutEngine = new LayoutEngine();
        layoutEngine.scaleMatrix = matrix;
        layoutEngine.translateMatrix = translateMatrix;
        sticker.setLayoutEngine(layoutEngine);
    }

    /**
     * Images whose ratio is as tall as the target's or taller are fitted and pushed to the
     * bottom-right; wider ones are centred.
     */
    public static void fitToSizeBottomRightTall(CollageOperationView baseView, int targetWidth, int targetHeight) {
        if (baseView.getSurfaceView().getDiyStickers().size() < 1) return;
        OldSticker sticker = (OldSticker) baseView.getSurfaceView().getDiyStickers().get(0);
        Bitmap effectBitmap = ((ShadowFrameSticker) sticker.getEffect()).getBitmap();

        int rawImgWidth = effectBitmap.getWidth();
        int rawImgHeight = effectBitmap.getHeight();

        int baseWidth = targetWidth;
        int baseHeight = targetHeight;

        float imageRate = (float) rawImgWidth / (float) rawImgHeight;
        float realRate = (float) baseWidth / (float) baseHeight;
        if (imageRate > realRate) {
            fitToSizeCentered(baseView, targetWidth, targetHeight);
            return;
        }

        // The scaled height equals the target height here, so the corner shift is horizontal only:
        // 500x1000 in 400x400 becomes 200x400 and shifts by (200, 0).
        float scale = Math.min(((float) baseWidth)/((float) rawImgWidth), ((float) baseHeight)/((float) rawImgHeight));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        Matrix translateMatrix = new Matrix();
        float scaledWidth = rawImgWidth * scale;
        float scaledHeight = rawImgHeight * scale;
        //抵消缩放带来的偏移
        translateMatrix.postTranslate(-((rawImgWidth - scaledWidth) / 2f), -((rawImgHeight - scaledHeight) / 2f));
        //再将图片移到右下角
        translateMatrix.postTranslate(baseWidth - scaledWidth, baseHeight - scaledHeight);

        LayoutEngine layoutEngine = new LayoutEngine();
        layoutEngine.scaleMatrix = matrix;
        layoutEngine.translateMatrix = translateMatrix;
        sticker.setLayoutEngine(layoutEngine);
    }

    /**
     * Images whose ratio is as wide as the target's or wider keep only the scaling offset and stay
     * at the origin; narrower ones are centred.
     */
    public static void fitToSizeOriginWide(CollageOperationView baseView, int targetWidth, int targetHeight) {
        if (baseView.getSurfaceView().getDiyStickers().size() < 1) return;
        OldSticker sticker = (OldSticker) baseView.getSurfaceView().getDiyStickers().get(0);
        Bitmap effectBitmap = ((ShadowFrameSticker) sticker.getEffect()).getBitmap();

        int rawImgWidth = effectBitmap.getWidth();
        int rawImgHeight = effectBitmap.getHeight();

        int baseWidth = targetWidth;
        int baseHeight = targetHeight;

        float imageRate = (float) rawImgWidth / (float) rawImgHeight;
        float realRate = (float) baseWidth / (float) baseHeight;
        // At equal ratios neither the Wide nor the Tall checks fall back, but the scaled size then
        // equals the target and centring would add nothing, so the result is the same either way.
        if (imageRate < realRate) {
            fitToSizeCentered(baseView, targetWidth, targetHeight);
            return;
        }

        float scale = Math.min(((float) baseWidth)/((float) rawImgWidth), ((float) baseHeight)/((float) rawImgHeight));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        Matrix translateMatrix = new Matrix();
        float scaledWidth = rawImgWidth * scale;
        float scaledHeight = rawImgHeight * scale;
        //抵消缩放带来的偏移
        translateMatrix.postTranslate(-((rawImgWidth - scaledWidth) / 2f), -((rawImgHeight - scaledHeight) / 2f));

        LayoutEngine layoutEngine = new LayoutEngine();
        layoutEngine.scaleMatrix = matrix;
        layoutEngine.translateMatrix = translateMatrix;
        sticker.setLayoutEngine(layoutEngine);
    }
}
