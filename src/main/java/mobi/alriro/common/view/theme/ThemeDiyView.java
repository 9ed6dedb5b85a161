/*
 * Builds a themed collage inside a FrameLayout that stacks a background image, a touch view for
 * theme decorations, a frame canvas and a sticker canvas holding photos and text. Photo URIs are
 * cropped one at a time: each crop callback places its photo at a grid cell scaled from a 360-unit
 * design space, then starts the next index, and `endloaddiy` is called after the last one. As the
 * sticker canvas's callback it keeps the current photo, text-bitmap and text sticker in three
 * fields and forwards edit, delete and double-tap events to listeners set from outside.
 * `updateLayoutSize` must run before `applyBackground` and `createResultBitmap`, because they read
 * the `width` and `height` it sets. `createResultBitmap` flattens every layer into one bitmap.
 */
package mobi.alriro.common.view.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.PrefUtils;
import midatix.github.com.base_libs.sticker.BaseSticker;
import midatix.github.com.base_libs.sticker.TextSticker;
import midatix.github.com.base_libs.sticker.OldSticker;

import com.example.module_gallery.GalleryActivity;

import d.a.a.a.b0.sticker.StickerEventListener;
import midatix.github.com.base_libs.sticker.StickerPanel;
import d.a.a.a.b0.sticker.TextStickerListener;

import midatix.github.com.base_libs.Utils.BitmapCropper;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;

import app.download.BaseDownloader;
import app.resource.ResourceItem.IconSource;
import app.collage.ui.TextStickerItem;
import app.collage.tools.ColorAdapter;

import midatix.github.com.base_libs.Utils.Logger;

import collage.lib.core.LayoutIds;
import collage.lib.core.ViewIds;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

import mobi.alriro.common.application.FotoCollageApplication;
import mobi.alriro.common.utils.GridCell;
import mobi.alriro.common.utils.UriBitmapItem;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.common.view.Drawborderimg;
import mobi.alriro.common.view.MyStickerCanvasView_Framer;
import mobi.alriro.common.view.ShadowFrameSticker;
import mobi.alriro.common.widget.choosetheme.ThemeBean;
import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.textsticker.newText.view.StickerTextView;

/**
 * 应用主题
 */
public class ThemeDiyView extends FrameLayout implements StickerEventListener, TextStickerListener {
    /**
     * Listener that receives `editTextSticker` when a `TextSticker` is double-tapped; it is set
     * through `setTextStickerInterface`.
     */
    private mobi.alriro.common.view.TextStickerListener textStickerInterface;
    /**
     * `stickerCanvas` holds the photo and text stickers and is the layer the user edits;
     * `frameCanvas` draws the theme's frame list and is set not to take touch results.
     */
    private MyStickerCanvasView_Framer stickerCanvas, frameCanvas;
    public Drawborderimg borderImage;
    int width;
    int height;
    /**
     * Tiled theme background made by `applyBackground`, or drawn lazily from `borderImage` by
     * `createResultBitmap`; that method swaps it for a center-cropped copy.
     */
    Bitmap backgroundBitmap;

    /**
     * Fallback position for a text bitmap added by `onTextEdit`; starts at the layout center and
     * moves to the last text position plus 8 px.
     */
    float textX;
    float textY;

    /**
     * Current sticker of each kind, set by the selection and touch callbacks and cleared by
     * `onDeselect` or deletion.
     */
    private TextSticker selectedSticker;

    private ShadowFrameSticker diySticker;
    private TextStickerItem textSticker;
    private ArrayList<Uri> imageUris;

    private CollageOperationView.DiyEditorListener editorListener;

    private StickerPanel imageTransformPanel;


    /**
     * One entry per cropped photo, in crop order; `onStickerAction` prunes it so it keeps only
     * photos still in use.
     */
    private ArrayList<UriBitmapItem> croppedImages;

    private ThemeTouchView touchView;
    /**
     * Grid cells indexed by photo position; regenerated whenever a load starts again at index 0.
     */
    GridCell[] randomPositions;

    /**
     * Created on the thread that builds the view, so posted runnables run on that looper after the
     * current event finishes.
     */
    private Handler handler = new Handler();
    private OnTextStickerDoubleClickListener doubleClickListener;
    /**
     * Transparent margin in pixels added on each side of a text bitmap by `addTextBitmap`.
     */
    private int textPadding = 5;

    public ThemeDiyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    Random random = new Random();

    /**
     * DIY图片的额外缩放系数
     */
    public static float scale = 1f;
    /**
     * Picks the border color from `ColorAdapter.colors` and, when 0, hides the photo edge in
     * `addDiyImage`.
     */
    private int themeIndex = 0;

    public ShadowFrameSticker getSelectdiysticker() {
        return diySticker;
    }

    /**
     * Empties both the normal and the photo sticker lists of the renderer, after first dropping
     * the selection so nothing stays selected.
     */
    public void clearAllStickers() {
        this.getSurfaceView().releaseSelection();
        stickerCanvas.getStickersRenderer().getStickerList().clear();
        stickerCanvas.getStickersRenderer().getDiyStickerList().clear();
        invalidate();
    }

    /**
     * Turns off edit mode on every text-bitmap sticker and the highlight on every photo sticker;
     * called before adding a sticker and after deletion or deselection.
     */
    private void clearStickerSelection() {
        for (OldSticker sticker : stickerCanvas.getStickers()) {
            BaseSticker imageItem = sticker.getSticker();
            if (imageItem instanceof TextStickerItem) {
                ((TextStickerItem) imageItem).setEditable2(false);
            }
        }

        for (OldSticker sticker : stickerCanvas.getDiyStickers()) {
            if (sticker.getSticker() instanceof ShadowFrameSticker) {
                ((ShadowFrameSticker) sticker.getSticker()).setHighlighted(false);
            }

        }
    }


    public TextSticker getselectsticker() {
        return selectedSticker;
    }

    /**
     * Switches the sticker canvas into or out of photo mode and redraws it.
     */
    private void setDiyMode(boolean diy) {
        stickerCanvas.setIsdiy(diy);
        stickerCanvas.invalidate();
    }

    /**
     * Sizes this view, the touch view and the border image to the collage size from
     * `CollageLayoutUtils`; for 1080x1440 the default text position becomes (540, 720).
     */
    public void updateLayoutSize() {
        CollageLayoutUtils collageLayoutUtils = CollageLayoutUtils.getInstance();
        // The cast requires this view's parent to supply `FrameLayout.LayoutParams`; the two child
        // casts below require `RelativeLayout` parameters, otherwise a `ClassCastException` is
        // thrown.
        LayoutParams lp1 = (LayoutParams) this.getLayoutParams();
        lp1.width = (int) collageLayoutUtils.getLayoutWidth();
        lp1.height = (int) collageLayoutUtils.getLayoutHeight();
        width = (int) collageLayoutUtils.getLayoutWidth();
        height = (int) collageLayoutUtils.getLayoutHeight();
        textX = width / 2;
        textY = height / 2;
        Logger.log("宽度 " + lp1.width);
        Logger.log("宽度 " + lp1.height);
        this.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) touchView.getLayoutParams();
        lp2.width = (int) collageLayoutUtils.getLayoutWidth();
        lp2.height = (int) collageLayoutUtils.getLayoutHeight();
        touchView.setLayoutParams(lp2);

        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) borderImage.getLayoutParams();
        lp3.width = (int) collageLayoutUtils.getLayoutWidth();
        lp3.height = (int) collageLayoutUtils.getLayoutHeight();
        borderImage.setLayoutParams(lp3);
        requestLayout();
    }

    /**
     * Base crop size in pixels, set once in `initViews`: 1500 on high-memory devices, else 1200.
     */
    int size = 0;

    public int getSize() {
        return size;
    }


    /**
     * Lets each photo sticker refresh its bitmap, then removes it from the renderer; removal
     * happens in a second pass so the collection is not changed while it is being iterated.
     */
    private void recycleDiyStickers() {
        LinkedList<OldSticker> diys = new LinkedList<>();
        for (OldSticker s : stickerCanvas.getDiyStickers()) {
            if (s.getSticker() instanceof ShadowFrameSticker) {
                ((ShadowFrameSticker) s.getSticker()).refreshBitmap();
                diys.add(s);
            }
        }
        if (diys.size() > 0) {
            for (OldSticker ss : diys) {
                stickerCanvas.getStickersRenderer().removeSticker(ss);
            }
        }

    }

    /**
     * Inflates the layout, wires both canvases and sets this view as the sticker callback; the
     * photo transform panel starts limited to the canvas bounds.
     */
    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.theme_diy_view, this, true);

        stickerCanvas = (MyStickerCanvasView_Framer) findViewById(ViewIds.sticker_canvas);
        frameCanvas = (MyStickerCanvasView_Framer) findViewById(ViewIds.frame_canvas);
        borderImage = (Drawborderimg) findViewById(ViewIds.border_img);
        touchView = (ThemeTouchView) findViewById(ViewIds.touch_view);

        // `loadCroppedImage` lowers this value by 50 for each photo beyond six.
        if (FotoCollageApplication.highMemoryDevice) {
            size = 1500;
        } else {
            size = 1200;
        }

        borderImage.setBackgroundColor(Color.parseColor("#ff1d1d1d"));
        stickerCanvas.initCanvas();
        stickerCanvas.setVisibility(VISIBLE);
        stickerCanvas.setStickerCallBack(this);

        frameCanvas.initCanvas();
        frameCanvas.setVisibility(VISIBLE);
        frameCanvas.setTouchResult(false);

        borderImage = (Drawborderimg) findViewById(ViewIds.border_img);

        // The transform panel belongs to the sticker canvas; its bounds and delete settings are
        // changed per sticker type in `onDown`, the add methods and at the end of loading.
        imageTransformPanel = stickerCanvas.getImageTransformPanel();//编辑图片面板
        imageTransformPanel.setLimitToBounds(true);

        stickerCanvas.bindDrawCallback();
        frameCanvas.bindDrawCallback();
        croppedImages = new ArrayList<>();

    }

    public ThemeTouchView getTouchview() {
        return touchView;
    }

    /**
     * 设置背景：纯色，或平铺在线主题图片
     */
    public void applyBackground(ThemeBean bgItem, float width, int rownum) {
        try {

            // A color theme only sets the background color and returns, so `backgroundBitmap`
            // keeps whatever it held before.
            if (bgItem.getType() == IconSource.COLOR) {
                // The color integer is read from `getRownum` of the theme item.
                borderImage.setBackgroundColor(bgItem.getRownum());
                borderImage.setIsuse(true);
                return;
            } else if (bgItem.getType() == IconSource.ONLINE) {
                Bitmap oriBitmap = null;
                // Path of the downloaded background: the theme directory, then the item id, `bg`,
                // and the item name with `.jpg`.
                String oripath = BaseDownloader.getDirPath("/.theme/") + File.separator + bgItem.getId() + "/bg/" + bgItem.getName() + ".jpg";
                File file = new File(oripath);
                if (file.exists()) {
                    oripath = BaseDownloader.getDirPath("/.theme/") + File.separator + bgItem.getId() + "/bg/" + bgItem.getName() + ".jpg";
                    oriBitmap = BitmapFactory.decodeFile(oripath);
                } else {
                    oripath = BaseDownloader.getDirPath("/.theme/") + File.separator + bgItem.getId() + "/bg/" + bgItem.getName() + ".jpg";
                    oriBitmap = BitmapFactory.decodeFile(oripath);
                }

                // Uses `this.width` and `this.height` from `updateLayoutSize`; if they are still
                // 0, `createBitmap` throws and the catch below swallows it, leaving the old
                // background.
                backgroundBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(backgroundBitmap);
                Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint1.setStyle(Paint.Style.FILL);
                paint1.setAntiAlias(true);
                BitmapShader bitmapShader = null;
                bitmapShader = new BitmapShader(oriBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // The tile scale is (view width / `width` argument) / tile width, used for both
                // axes so the tile keeps its aspect ratio while it repeats across the whole
                // rectangle.
                float wscale = this.width / width;
                final float scalex = wscale / oriBitmap.getWidth();
                final Matrix shaderMatrix = new Matrix();
                shaderMatrix.setScale(scalex, scalex);
                bitmapShader.setLocalMatrix(shaderMatrix);
                paint1.setShader(bitmapShader);
                canvas.drawRect(0, 0, this.width, this.height, paint1);
            }

            // For an online theme this shows the new tiled bitmap; for any type other than color
            // or online it shows the previous `backgroundBitmap` again.
            borderImage.setImageBitmap(backgroundBitmap);
            borderImage.setIsuse(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the theme's frame list to the frame canvas, which draws it above the background.
     */
    public void setbiankuang(ThemeBean bgItem) {
        frameCanvas.setList(bgItem.getFrambeans());
    }

    public void setClickDiyEditor(CollageOperationView.DiyEditorListener listener) {

        this.editorListener = listener;
    }


    /**
     * Ignores null or empty input; the list is shallow-copied so later changes by the caller do
     * not affect it.
     */
    public void setUriList(ArrayList<Uri> uris) {
        if (uris == null || uris.size() == 0)
            return;
        imageUris = (ArrayList<Uri>) uris.clone();

        randomizePositions();
        // Starts at the last index, so only the last URI is cropped and placed, at the grid built
        // just above, before loading ends at index `size()`.
        loadCroppedImage(uris.size() - 1);
    }


    /**
     * Reloading is skipped when the new list has the same count as the current one; only the sizes
     * are compared, not the URIs.
     */
    public void setdiyimgs(ArrayList<Uri> uris) {
        if (uris == null || uris.size() == 0)
            return;
        if (imageUris != null && imageUris.size() != 0 && imageUris.size() == uris.size()) {
            setDiyMode(true);
        } else {
            // Different count: existing photo stickers and cropped entries are dropped, then every
            // URI is loaded again from index 0.
            recycleDiyStickers();
            imageUris = (ArrayList<Uri>) uris.clone();
            if (croppedImages == null) {
                croppedImages = new ArrayList<>();
            } else {
                croppedImages.clear();
            }

            loadCroppedImage(0);
        }

    }

    /**
     * `getRandomRange` gives how many grid arrangements exist for this photo count; `nextInt`
     * throws if that count is not positive, and the chosen index selects the arrangement passed to
     * `createGrid`.
     */
    public void randomizePositions() {
        int totalPermutationCount = GridCell.getRandomRange(imageUris.size() - 1);
        int permutationIndex = this.random.nextInt(totalPermutationCount);
        this.randomPositions = GridCell.createGrid(imageUris.size() - 1, permutationIndex);
    }

    /**
     * Maps a grid cell from the 360-unit design square to layout pixels and adds the photo there;
     * does nothing for a null or recycled bitmap or when no URIs are set.
     */
    public void addCroppedImage(final Bitmap bitmap, Uri uri, int index, UriBitmapItem uriBitmapItem) {
        if (bitmap == null || bitmap.isRecycled() || imageUris == null || imageUris.size() == 0)
            return;
        CollageLayoutUtils collageLayoutUtils = CollageLayoutUtils.getInstance();
        float maxWidth = collageLayoutUtils.getLayoutWidth();
        float maxHeight = collageLayoutUtils.getLayoutHeight();
        float minprint = Math.min(maxWidth, maxHeight);
        final float basesavewidth = 360;

        // Example: layout 1080x1440 gives a shorter side of 1080 and a factor of 3, so a cell
        // center at (180, 180) maps to (540, 540) before centering.
        final float factoradsc = minprint / basesavewidth;
        float addsc = 1.0f;
        // When the shorter side is below `dpSize` * 360 the photo scale shrinks in proportion; for
        // example 1080 / (3.5 * 360) is about 0.857, and otherwise it stays 1.
        if (minprint < FotoCollageApplication.dpSize * basesavewidth) {
            addsc = minprint / (FotoCollageApplication.dpSize * basesavewidth);
        }

        float alpha = 0.0f;
        float inset = 0.0f;
        // Offsets center the square design area along the longer axis; for 1080x1440 the vertical
        // offset is (1440 - 1080) / 2 = 180, which moves (540, 540) to (540, 720).
        if (maxWidth > maxHeight) {
            alpha = (maxWidth - maxHeight) / 2;
        } else {
            inset = (maxHeight - maxWidth) / 2;
        }

        // Index 0 starts a new layout with fresh random positions; later indexes reuse the same
        // grid.
        if (index == 0 || randomPositions == null || randomPositions.length == 0) {
            randomizePositions();
        }
        // Indexed directly, so the grid from `createGrid` must have a cell for every photo index.
        final GridCell pos = randomPositions[index];
        addDiyImage(bitmap, pos.getCenter().x * factoradsc + alpha, pos.getCenter().y * factoradsc + inset, pos.getRotation(), uri,
                pos.getScale() * addsc, uriBitmapItem);
    }


    /**
     * Returns the largest centered region of the source with the output's aspect ratio. The region
     * is not rescaled, so the caller stretches it when drawing.
     */
    public Bitmap cropCenter(Bitmap bitmap, int width, int height) {

        int w = bitmap.getWidth(); // 源图片宽度
        int h = bitmap.getHeight(); // 源图片高度

        //按输出比例算出需要从原图片剪切的矩形

        double wh = (double) w / h;
        double outwh = (double) width / height;
        int rectWidth;
        int rectHeight;
        // Example: source 1000x500, output 400x400; 2.0 > 1.0, so the height stays 500, the width
        // becomes 500, and the crop starts at x = 250, y = 0.
        if (wh > outwh) {
            //从左右截
            rectHeight = h;
            rectWidth = rectHeight * width / height;

        } else {
            //从上下截
            rectWidth = w;
            rectHeight = rectWidth * height / width;

        }
        // The region never exceeds the source in either axis, so these offsets are 0 on the side
        // that is kept whole.
        int x = w > rectWidth ? (w - rectWidth) / 2 : 0;
        int y = h > rectHeight ? (h - rectHeight) / 2 : 0;
        return Bitmap.createBitmap(bitmap, x, y, rectWidth, rectHeight, null, false);
    }

    /**
     * Wraps a cropped photo in a photo sticker centered at (`scx`, `scy`), rotated by `sr` degrees
     * and scaled from `sc`, and records it as the current photo sticker.
     */
    public void addDiyImage(Bitmap bitmap, float scx, float scy, float sr, Uri uri, float sc, UriBitmapItem uriBitmapItem) {
        try {
            clearStickerSelection();
            ShadowFrameSticker entityItem = new ShadowFrameSticker(getWidth());
            entityItem.setSelected(false);
            entityItem.setBorderWidth(sticker_fromLayoutRender_borderscale * FotoCollageApplication.baseDimension);
            // With `themeIndex` 0 the photo has no visible edge; any other index shows a solid,
            // non-gradient edge.
            if (themeIndex == 0) {
                entityItem.setShowEdge(false);
                entityItem.setGradientBorder(false);
            } else {
                entityItem.setShowEdge(true);
                entityItem.setGradientBorder(false);
            }
            // The border width is 1.5 base dimensions; the color comes from `ColorAdapter.colors`
            // at `themeIndex`.
            entityItem.setBorderColor(ColorAdapter.colors[themeIndex - 0]);
            entityItem.setSourceUri(uri);
            entityItem.setFilter(uriBitmapItem);
            entityItem.setLocked(false);
            entityItem.setSelectedState(true, Color.BLUE);

            int maxSide = Math.max(bitmap.getHeight(), bitmap.getWidth());

            Matrix dstMatrix = new Matrix();
            Matrix srcMatrix = new Matrix();
            Matrix outMatrix = new Matrix();
            final float canvasSide = sc;
            float scale = canvasSide / maxSide;
            // This equals `sc` / sqrt(width * height) times the static extra scale, so the photo's
            // area becomes `sc` squared whatever its shape. Example: 1000x500 with `sc` 300 gives
            // 0.424, and 424 x 212 is about 90000.
            float scaleOfEntityWithMaxSide = (float) Math.sqrt((canvasSide * canvasSide) / (bitmap.getHeight() * scale * bitmap.getWidth() * scale)) * (scale * ThemeDiyView.scale);
            outMatrix.postScale(scaleOfEntityWithMaxSide, scaleOfEntityWithMaxSide);
            entityItem.setBitmap(bitmap);
            entityItem.tag = "fordiy";


            // Puts the bitmap's center at (`scx`, `scy`); half sizes use integer division, so odd
            // sizes round down.
            dstMatrix.postTranslate(scx - (bitmap.getWidth()) / 2, scy - (bitmap.getHeight()) / 2);

            diySticker = entityItem;


            srcMatrix.postRotate(sr);


            // `addSticker` takes, in order, the rotation matrix, the translation matrix, the scale
            // matrix and the angle; every add method in this class passes them in that order.
            stickerCanvas.addSticker(entityItem, srcMatrix, dstMatrix, outMatrix, sr);
            if (stickerCanvas.getVisibility() != VISIBLE) {
                stickerCanvas.setVisibility(VISIBLE);
            }
            stickerCanvas.refreshStickers();
            // The extra redraw is posted so it runs after the current message, once the refreshed
            // sticker state is in place.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvas.invalidate();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the theme decoration items on the touch view and redraws it.
     */
    public void setTouchList(ArrayList<ThemeTouchBean> list) {
        touchView.setList(list);
        touchView.invalidate();
    }

    /**
     * Flattens the collage into one bitmap, drawing background, then theme decorations, then
     * frame, then stickers, so photos and text end up on top. Returns null on `OutOfMemoryError`
     * outside the retry below.
     */
    public Bitmap createResultBitmap(boolean isWaterMarkModel) {
        try {
            int resultWidth = getMeasuredWidth();
            // Before layout the width falls back to the saved output size, 1024 by default; the
            // height keeps the border image's aspect ratio.
            if (resultWidth == 0) resultWidth = PrefUtils.getInt(getContext(), PrefUtils.Key.OUTSIZE_INT, 1024);

            float resultScale = (float) borderImage.getHeight() / borderImage.getWidth();
            int resultHeight = (int) (resultWidth * resultScale);
            Bitmap result = null;
            try {
                result = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError ex) {
                resultWidth = resultWidth / 2;
                resultHeight = (int) (resultWidth * resultScale);
                result = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
            }

            // A 10x10 placeholder is returned instead of null when no bitmap was created.
            if (result == null) {
                return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_4444);
            }
            Canvas resultCanvas = new Canvas(result);
            resultCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG
                            | Paint.FILTER_BITMAP_FLAG));

            //背景
            if (null == backgroundBitmap) {
                // For a color theme no background bitmap exists, so the border image's own drawing
                // at layout size becomes the background.
                backgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(backgroundBitmap);
                borderImage.draw(canvas);
            }

            // The cropped copy is kept in the field, so later calls start from it; it is then
            // stretched to fill the whole output.
            backgroundBitmap = cropCenter(backgroundBitmap, result.getWidth(), result.getHeight());
            resultCanvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);

            //素材
            touchView.drawItems(resultCanvas);

            //相框
            Bitmap framerResult = frameCanvas.getResultBitmap();
            // The frame canvas result is scaled from its own size to the output size with
            // filtering and dithering.
            Rect last = new Rect(0, 0, framerResult.getWidth(), framerResult.getHeight());
            Rect current = new Rect(0, 0, resultWidth, resultHeight);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            resultCanvas.drawBitmap(framerResult, last, current, paint);
            //照片
            Bitmap stickerResult = null;
            // Watermark mode takes the sticker layer without text stickers.
            if (isWaterMarkModel) {
                stickerResult = stickerCanvas.getResultBitmapWithoutText();
            } else {
                stickerResult = stickerCanvas.getResultBitmap();
            }


            resultCanvas.drawBitmap(stickerResult,
                    new Rect(0, 0, stickerResult.getWidth(), stickerResult.getHeight()),
                    new Rect(0, 0, resultWidth, resultHeight), null);

            return result;
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Multiplier of `FotoCollageApplication.baseDimension` that gives each photo sticker's border
     * width.
     */
    private static final float sticker_fromLayoutRender_borderscale = 1.5f;

    /**
     * 异步加载裁剪的图片
     */
    public void loadCroppedImage(final int index) {

        // Crops photos one after another: each crop's callback places the photo and calls this
        // method with the next index, so only one crop runs at a time.
        requestLayout();

        // Past the last index, loading ends: the transform panel stops limiting photos to the
        // bounds, hides delete, and `endloaddiy` is called, so `editorListener` must be set before
        // loading.
        if (index >= imageUris.size()) {
            imageTransformPanel = stickerCanvas.getImageTransformPanel();
            imageTransformPanel.setLimitToBounds(false);
            imageTransformPanel.setDeleteVisible(false);
            stickerCanvas.invalidate();
            editorListener.endloaddiy();
            return;
        }
        BitmapCropper cropper = new BitmapCropper();
        // Example: 10 photos on a high-memory device lose 4 * 50 px, so each is cropped to 1300
        // instead of 1500; 6 or fewer use the full size.
        int numPercent = Math.max(imageUris.size() - 6, 0);  //大于6张照片时，减小采样大小
        final int cropSize = size - numPercent * 50;
        cropper.init(getContext(), imageUris.get(index), cropSize);
        cropper.setOnBitmapCropFinishListener(new OnBitmapCropFinishListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                UriBitmapItem uriBitmapItem = new UriBitmapItem(imageUris.get(index), bitmap, index);
                uriBitmapItem.setSize(cropSize);
                croppedImages.add(uriBitmapItem);
                // The entry is recorded before placing the photo, so `croppedImages` keeps crop
                // order even if placement fails.
                ThemeDiyView.this.addCroppedImage(bitmap, imageUris.get(index), index, uriBitmapItem);
                if (croppedImages == null) {
                    croppedImages = new ArrayList<>();
                }
                // Recursing from the callback chains the next crop; a crop that never finishes
                // stops the chain and `endloaddiy` is never called.
                loadCroppedImage(index + 1);


            }
        });
        cropper.execute();


    }

    /**
     * Turns a text view's look into a text-bitmap sticker whose scale, position and rotation come
     * from that view. `f` and `f2` only move the fallback text position.
     */
    public TextStickerItem addTextSticker(Bitmap bitmap, float f, float f2, boolean editable, int p, String tag, StickerTextView textView) {
        TextStickerItem imageItem = null;
        // Each new text sticker moves the fallback position 8 px from the given point.
        textX = f + 8;
        textY = f2 + 8;
        try {
            clearStickerSelection();

            final TextStickerItem entityItem = new TextStickerItem(getWidth());
            imageItem = entityItem;
            if (!TextUtils.isEmpty(tag)) {
                entityItem.tag = tag;
            }
            entityItem.textView = textView;
            Logger.log("getWidth():" + getWidth());
            entityItem.setSelectable(editable);
            entityItem.setEditable2(true);

            entityItem.dirty = true;

            entityItem.setBitmap(bitmap);


            final Matrix dstMatrix = new Matrix();
            final Matrix srcMatrix = new Matrix();

            final Matrix outMatrix = new Matrix();
            // Dividing by 0.8 undoes the 0.8 factor that `alignTextSticker` applies to the view's
            // scale.
            outMatrix.setScale(textView.getScaleX() * 1f / 0.8f, textView.getScaleY() * 1f / 0.8f);
            // Adds back the 10% margin on each side that the 0.8 scale leaves; for a 200 px wide
            // view that is 20 px.
            srcMatrix.setTranslate(textView.getTranslationX() + (textView.getWidth() - textView.getWidth() * 0.8f) / 2, textView.getTranslationY() + (textView.getHeight() - textView.getHeight() * 0.8f) / 2);

            dstMatrix.setRotate(textView.getRotation());

            textSticker = entityItem;


            // Passed here as rotation, translation, scale, the same order of roles as the other
            // add methods.
            stickerCanvas.addSticker(entityItem, dstMatrix, srcMatrix, outMatrix, textView.getRotation());


            if (stickerCanvas.getVisibility() != VISIBLE) {
                stickerCanvas.setVisibility(VISIBLE);
            }
            stickerCanvas.refreshStickers();
            // Focus, selection and touch result are set on the next message so they apply after
            // the canvas has taken the new sticker.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvas.invalidate();
                    stickerCanvas.findFocus();
                    stickerCanvas.setSelected(true);
                    stickerCanvas.setTouchResult(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when adding fails, so the panel is always limited to the bounds with
            // delete shown afterwards.
            imageTransformPanel = stickerCanvas.getImageTransformPanel();
            imageTransformPanel.setLimitToBounds(true);
            imageTransformPanel.setDeleteVisible(true);
        }
        return imageItem;
    }

    /**
     * 删除贴纸
     */
    @Override
    public void onStickerAction(BaseSticker sticker) {
        // Delete callback. A null argument means the sticker pending removal on the canvas is
        // used.
        if(sticker == null){
            sticker = stickerCanvas.getCurRemoveSticker();
        }
        // Deleting a photo: once none remain, `delimg` gets null and all cropped entries are
        // dropped.
        if (sticker instanceof ShadowFrameSticker) {
            diySticker = (ShadowFrameSticker) sticker;
            diySticker.refreshBitmap();
            diySticker = null;
            stickerCanvas.removeCurSticker();
            if(stickerCanvas.getDiyStickers() == null || stickerCanvas.getDiyStickers().size() == 0){
                editorListener.delimg(null);
                croppedImages.clear();
                return;
            }

            // The URIs of the remaining stickers, which delimg receives.
            ArrayList<Uri> usedUriList = new ArrayList<>();
            // Copy of the loaded URIs from which one occurrence per remaining sticker is removed,
            // so what is left are URIs no longer on the canvas. Example: [a, b, c] with a and c
            // remaining leaves [b].
            ArrayList<Uri> imgUriList = (ArrayList<Uri>) imageUris.clone();
            for (OldSticker diyStickerItem : stickerCanvas.getDiyStickers()) {
                ShadowFrameSticker item = (ShadowFrameSticker) diyStickerItem.getSticker();
                usedUriList.add(item.getSourceUri());

                if (imgUriList.contains(item.getSourceUri())) {
                    imgUriList.remove(item.getSourceUri());
                }
            }

            // Changes go to a clone so the list being iterated stays intact.
            ArrayList<UriBitmapItem> tempDiyList = (ArrayList<UriBitmapItem>) croppedImages.clone();
            for (UriBitmapItem bitmapItem : croppedImages) {
                // An entry is freed only if the canvas no longer draws its bitmap and its URI is
                // still in the leftover list; `remove` consumes one occurrence, so duplicate URIs
                // are freed one by one.
                if (!stickerCanvas.drawsDiyBitmap(bitmapItem.getBitmap()) && imgUriList.remove(bitmapItem.getUri())) {
                    bitmapItem.clearBitmap();
                    tempDiyList.remove(bitmapItem);
                }
            }
            // The gallery's shared selection is rewritten to the URIs of the photos that survived,
            // in crop order.
            GalleryActivity.selectedUris.clear();
            for(int i=0;i<tempDiyList.size();i++) {
                GalleryActivity.selectedUris.add(tempDiyList.get(i).getUri());
            }
            croppedImages.clear();
            croppedImages = tempDiyList;
            //清除掉不用的图片
            editorListener.delimg(usedUriList);

        } else if (sticker instanceof TextStickerItem) {
            // Text bitmaps and text stickers just clear their reference and leave the canvas; a
            // `TextSticker` is disposed first.
            textSticker = (TextStickerItem) sticker;
            textSticker.getBitmap();
            textSticker = null;
            stickerCanvas.removeCurSticker();
        }else if (sticker instanceof TextSticker) {
            ((TextSticker) sticker).dispose();
            selectedSticker = null;
            stickerCanvas.removeCurSticker();

        } else {
            stickerCanvas.removeCurSticker();
        }
        // Every delete path ends with the touch result off and no sticker highlighted.
        stickerCanvas.setTouchResult(false);
        clearStickerSelection();
    }

    @Override
    public void onDeselect() {
        // Deselection clears all three current-sticker fields and asks the editor to hide its
        // single-item tools.
        stickerCanvas.releaseSelection();
        // The touch result is turned off 200 ms later, not at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stickerCanvas.setTouchResult(false);
            }
        }, 200);

        textSticker = null;
        selectedSticker = null;
        diySticker = null;
        if (editorListener != null) {
            editorListener.hidesingle();
        }

        clearStickerSelection();
    }

    @Override
    public void onMove(int move_x, int move_y) {

    }

    @Override
    public void onTextEdit(float centerX, float centerY, OldSticker osticker) {
        // Duplicates the current text-bitmap sticker; nothing happens when none is current.
        if (textSticker != null) {
            // Without a source text view the bitmap is added again at the fallback position, which
            // `addTextSticker` moves 8 px on each call.
            if (textSticker.textView == null) {
                addTextBitmap(textSticker.getBitmap(), textX, textY);
            } else {
                try {
                    Bitmap textBitmap = textSticker.getBitmap();
                    // A copy of the view is aligned to the on-canvas sticker so the duplicate
                    // inherits its scale, position and rotation.
                    StickerTextView textView = textSticker.textView.duplicate();
                    alignTextSticker(osticker, textView);
                    // The computed point only updates the fallback text position; the new
                    // sticker's placement comes from the aligned view.
                    addTextSticker(textBitmap, centerX + textBitmap.getWidth() * 0.8f / 2, centerY - textBitmap.getHeight() * 0.8f / 2, false, 1, "text_sticker", textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the text view's scale, position and rotation from a sticker's matrices; this is the
     * inverse of the mapping in `addTextSticker`, plus a 6 dp offset.
     */
    public void alignTextSticker(OldSticker Osticker, StickerTextView textView) {
        // Indexes 2 and 5 of a `Matrix` value array are the x and y translation; indexes 0 and 4
        // of the scale matrix are the x and y scale.
        Matrix rotateMatrix = Osticker.getTranslateMatrix();
        float[] values = new float[9];
        rotateMatrix.getValues(values);

        Matrix scaleMatrix = Osticker.getScaleMatrix();
        float[] values1 = new float[9];
        scaleMatrix.getValues(values1);


        // Multiplying by 0.8 matches the division by 0.8 in `addTextSticker`.
        textView.setScaleX(values1[0] * 0.8f);
        textView.setScaleY(values1[4] * 0.8f);

        // Reduces to the sticker's x translation minus 10% of the view width, removing the margin
        // that `addTextSticker` adds back.
        textView.pivotX = textView.getTranslationX() + (values[2] - textView.getTranslationX()) - (textView.getWidth() - textView.getWidth() * 0.8f) / 2;
        textView.pivotY = textView.getTranslationY() + (values[5] - textView.getTranslationY()) - (textView.getHeight() - textView.getHeight() * 0.8f) / 2;
        // The duplicate lands 6 dp right of and below the original.
        textView.setTranslationX(textView.pivotX + AppUtils.dpToPx(6.0f));
        textView.setTranslationY(textView.pivotY + AppUtils.dpToPx(6.0f));

        Matrix imgeMatrix = Osticker.getImageMatrix();
        float[] values2 = new float[9];
        imgeMatrix.getValues(values2);
        // For a rotation by t, index 1 holds -sin t and index 0 holds cos t, so atan2 gives -t and
        // the negation restores t. Example: 30 degrees gives -0.5 and 0.866, atan2 gives -30, and
        // the rotation is set to 30.
        float imageRotate = (float) (Math.atan2(values2[1], values2[0]) * (180 / Math.PI));
        textView.setRotation(-imageRotate);

    }

    @Override
    public void onStickerSelected(BaseSticker imageItem) {
        // Selecting a text bitmap turns off edit mode on every text bitmap, the selected one
        // included.
        if (imageItem instanceof TextStickerItem) {
            textSticker = (TextStickerItem) imageItem;
            for (OldSticker sticker : stickerCanvas.getStickers()) {
                BaseSticker item = sticker.getSticker();
                if (item instanceof TextStickerItem) {
                    ((TextStickerItem) item).setEditable2(false);
                }
            }
        } else if (imageItem instanceof TextSticker) {
            selectedSticker = (TextSticker) imageItem;
            // Text and photo stickers set the touch result on the next message instead of at once.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvas.setTouchResult(true);
                }
            });
        } else if (imageItem instanceof ShadowFrameSticker) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvas.setTouchResult(true);
                }
            });
            diySticker = (ShadowFrameSticker) imageItem;
        }
    }

    @Override
    public void onDiyEdit(OldSticker osticker) {
        // Double-click editing: a photo opens the photo editor, a tagged text sticker goes to the
        // double-click listener with undo allowed, and null opens the editor with nothing. Nothing
        // happens without an editor listener.
        if (editorListener != null) {
            if (osticker != null) {
                BaseSticker imageItem = osticker.getSticker();
                if (imageItem instanceof ShadowFrameSticker) {
                    editorListener.ClickEditor((ShadowFrameSticker) imageItem);
                } else if ("text_sticker".equals(imageItem.tag)) {
                    if (doubleClickListener != null) {
                        doubleClickListener.onTextStickerDoubleClick(osticker, true);
                    }
                }
            } else {
                editorListener.ClickEditor(null);
            }
        }
    }

    public void onStickerTouchDown() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stickerCanvas.setTouchResult(true);
            }
        });
    }

    @Override
    public void onDown(BaseSticker imageItem, int p, int p2) {
        // Sets the transform panel for the sticker under the finger: photos move freely with
        // delete shown, text bitmaps stay within the bounds without delete, text stickers move
        // freely without delete.
        imageTransformPanel = stickerCanvas.getImageTransformPanel();
        if (imageItem instanceof ShadowFrameSticker) {
            imageTransformPanel.setLimitToBounds(false);
            imageTransformPanel.setDeleteVisible(true);
            diySticker = (ShadowFrameSticker) imageItem;
        } else if (imageItem instanceof TextStickerItem) {
            imageTransformPanel.setLimitToBounds(true);
            imageTransformPanel.setDeleteVisible(false);
            textSticker = (TextStickerItem) imageItem;
        } else if (imageItem instanceof TextSticker) {
            imageTransformPanel.setLimitToBounds(false);
            imageTransformPanel.setDeleteVisible(false);
            selectedSticker = (TextSticker) imageItem;
        } else {
            imageTransformPanel.setDeleteVisible(false);
        }

        if (editorListener != null) {
            editorListener.hidesingle();
        }

        // Checked after the type branch, so stickers tagged `text_sticker` always end up bounded
        // with delete shown.
        if ("text_sticker".equals(imageItem.tag)) {
            imageTransformPanel.setLimitToBounds(true);
            imageTransformPanel.setDeleteVisible(true);
        }

    }

    public void onStickerClick(BaseSticker imageItem) {

    }

    @Override
    public void onDoubleTap(OldSticker osticker) {
        // Tagged text stickers go to the double-click listener with undo not allowed; it is called
        // without a null check, so it must be set before such stickers can be double-tapped.
        BaseSticker imageItem = osticker.getSticker();
        if ("text_sticker".equals(imageItem.tag)) {
            doubleClickListener.onTextStickerDoubleClick(osticker, false);
        } else if (imageItem instanceof TextSticker) {
            if (textStickerInterface != null) {
                selectedSticker = (TextSticker) imageItem;
                textStickerInterface.editTextSticker(selectedSticker.getTextItem());
            }
        }

    }

    public void onStickerAdded(BaseSticker imageItem) {

    }

    public void onStickerUp(BaseSticker imageItem) {

    }

    public void setOnTextStickerDoubleClick(OnTextStickerDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public interface OnTextStickerDoubleClickListener {
        void onTextStickerDoubleClick(OldSticker osticker, boolean canUndo);
    }

    public void setTextStickerInterface(mobi.alriro.common.view.TextStickerListener listenerEdit) {
        textStickerInterface = listenerEdit;
    }

    @Override
    public void onUpOrCancel() {

    }

    @Override
    public void onFlip(BaseSticker sticker) {
    }

    @Override
    public void onLongPress(BaseSticker sticker) {
    }


    /**
     * Adds a text bitmap centered on the given point, shrunk to fit the sticker's maximum size and
     * padded on each side.
     */
    public void addTextBitmap(Bitmap bitmap, final float centerX, final float centerY) {

        try {
            clearStickerSelection();

            final TextStickerItem entityItem = new TextStickerItem(getWidth());
            entityItem.setSelectable(false);
            entityItem.setEditable2(true);

            // Each axis uses 1, 0.8 or 0.6, the first factor whose padded size fits the maximum;
            // the product is applied to both axes, so a width needing 0.8 and a height needing 0.6
            // give 0.48.
            Double scalesizew = 1d;
            Double scalesizeh = 1d;
            if ((bitmap.getWidth() + 2 * textPadding) * scalesizew > entityItem.getMaxWidth()) {
                scalesizew = 0.8;
                if ((bitmap.getWidth() + 2 * textPadding) * scalesizew > entityItem.getMaxWidth()) {
                    scalesizew = 0.6;
                }
            }

            if ((bitmap.getHeight() + 2 * textPadding) * scalesizeh > entityItem.getMaxHeight()) {
                scalesizeh = 0.8;
                if ((bitmap.getHeight() + 2 * textPadding) * scalesizeh > entityItem.getMaxHeight()) {
                    scalesizeh = 0.6;
                }
            }

            // The double product becomes a float via its string form; below 1 the bitmap is
            // rescaled.
            Float scalesizeall = Float.valueOf("" + (scalesizew * scalesizeh));
            if (scalesizeall < 1) {
                bitmap = BitmapRecycler.scaleBitmap(bitmap, scalesizeall);
            }


            // Transparent canvas larger by the padding on every side, with the text drawn at
            // (padding, padding).
            Bitmap paddingbitmap = Bitmap.createBitmap(bitmap.getWidth() + 2 * textPadding, bitmap.getHeight() + 2 * textPadding, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(paddingbitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG
                            | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(bitmap, textPadding, textPadding, null);

            entityItem.setBitmap(paddingbitmap);


            float scale;


            //按比例算缩放
            if (bitmap.getWidth() > bitmap.getHeight()) {
                // The longer side is scaled to half the maximum and then halved again, so it ends
                // up a quarter of the maximum. Example: 400x100 with a maximum width of 1000 gives
                // 500/400 = 1.25, then 0.625, about 250 px.
                float resultwidth = entityItem.getMaxWidth() / 2.0f;
                scale = resultwidth / bitmap.getWidth();
            } else {
                float resultheight = entityItem.getMaxHeight() / 2.0f;
                scale = resultheight / bitmap.getHeight();
            }
            scale = scale / 2;


            final Matrix dstMatrix = new Matrix();
            final Matrix srcMatrix = new Matrix();

            final Matrix outMatrix = new Matrix();
            outMatrix.postScale(scale, scale);

            // Centering uses the unpadded bitmap size, so the padded bitmap sits `textPadding` px
            // off center.
            srcMatrix.postTranslate(centerX - (bitmap.getWidth()) / 2, centerY - (bitmap.getHeight()) / 2);

            textSticker = entityItem;


            stickerCanvas.addSticker(entityItem, dstMatrix, srcMatrix, outMatrix, 0);


            if (stickerCanvas.getVisibility() != VISIBLE) {
                stickerCanvas.setVisibility(VISIBLE);
            }
            stickerCanvas.refreshStickers();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvas.invalidate();
                    stickerCanvas.findFocus();
                    stickerCanvas.setSelected(true);
                    stickerCanvas.setTouchResult(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always leaves the panel limited to the bounds with delete hidden, even if adding
            // failed.
            imageTransformPanel = stickerCanvas.getImageTransformPanel();
            imageTransformPanel.setLimitToBounds(true);
            imageTransformPanel.setDeleteVisible(false);
        }

    }

    /**
     * Adds a non-selectable bitmap sticker whose size and position come from the 360-unit design
     * space, rotated by `i5` degrees; null or recycled bitmaps are ignored.
     */
    public void addDiySticker(Bitmap bitmap, int i, int i2, int i3, int i4, int i5) {
        try {
            if (bitmap == null || bitmap.isRecycled())
                return;
            clearStickerSelection();

            CollageLayoutUtils collageLayoutUtils = CollageLayoutUtils.getInstance();
            float maxWidth = collageLayoutUtils.getLayoutWidth();
            float maxHeight = collageLayoutUtils.getLayoutHeight();
            float minprint = Math.min(maxWidth, maxHeight);

            final float basesavewidth = 360;

            final float factoradsc = minprint / basesavewidth;

            final TextStickerItem entityItem = new TextStickerItem(getWidth());
            entityItem.setSelected(false);
            entityItem.setSelectable(false);

            final Matrix dstMatrix = new Matrix();
            final Matrix srcMatrix = new Matrix();

            final Matrix outMatrix = new Matrix();
            // The sticker's width is `i` design units converted to pixels. Example: a factor of 3
            // and `i` = 120 target 360 px, so a 720 px bitmap gets scale 0.5.
            float scale = i * factoradsc / bitmap.getWidth();

            outMatrix.postScale(scale, scale);
            entityItem.setBitmap(bitmap);
            // The position is `i3`, `i4` in pixels, minus half of (1 - scale) times `i` and `i2`;
            // with the numbers above that is 30 units left of `i3` * 3.
            srcMatrix.postTranslate(i3 * factoradsc - i * (1 - scale) / 2, i4 * factoradsc - i2 * (1 - scale) / 2);


            dstMatrix.postRotate(i5);

            stickerCanvas.addSticker(entityItem, dstMatrix, srcMatrix, outMatrix, i5);


            if (stickerCanvas.getVisibility() != VISIBLE) {
                stickerCanvas.setVisibility(VISIBLE);
            }
            stickerCanvas.refreshStickers();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvas.invalidate();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the selected text sticker's bounds after its text changes and redraws; no effect
     * when none is selected.
     */
    public void updateStickerBounds() {
        try {
            if (selectedSticker == null) return;
            selectedSticker.refreshTextBounds();
            stickerCanvas.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the first photo-list entry wrapping the current photo sticker, matched by identity;
     * nothing is removed when there is no match.
     */
    public void removeSelectedDiySticker() {
        for (OldSticker i : stickerCanvas.getDiyStickers()) {
            if (i.getSticker() == diySticker) {
                stickerCanvas.getStickersRenderer().removeFromDiy(i);
                break;
            }
        }
    }

    /**
     * 获取贴着贴纸的画布
     */
    public MyStickerCanvasView_Framer getSurfaceView() {
        return stickerCanvas;
    }

    public MyStickerCanvasView_Framer getSurfaceFramer() {
        return frameCanvas;
    }

}
