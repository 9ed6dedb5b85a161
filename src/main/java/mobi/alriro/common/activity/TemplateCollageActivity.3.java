package mobi.alriro.common.activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.base.lib.core.ResourceItem;
import app.collage.base.BaseCollageActivity;
import app.network.EventLogger;
import midatix.github.com.base_libs.Utils.BitmapCache;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import midatix.github.com.base_libs.Utils.BlurUtils;
import lib.base.common.core.listener.ClickBeanHolder;
import app.base.lib.core.sticker.StickerGroup;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.FilterType;
import midatix.github.com.base_libs.bean.history.HistoryDataBean;
import midatix.github.com.base_libs.sticker.StickerItem;
import midatix.github.com.base_libs.view.tipsview.TipsView;
import com.example.module_gallery.GalleryActivity;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.crop.CropForOnepicActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import mobi.alriro.common.utils.StickerFitUtils;
import mobi.alriro.common.utils.UriBitmapItem;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.common.view.ShadowFrameSticker;
import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.view.CollageIconView;
import mobi.alriro.module_gpuimage.activity.AdjustFilterActivity;
import mobi.alriro.module_gpuimage.lib.filter.listener.OnPostFilteredListener;
import mobi.alriro.newsticker.sticker.StickerTabView;
import mobi.alriro.textsticker.newText.view.StickerTextView;
import app.gpu.filter.FilterUtils;
import app.filter.FilteredBitmapProvider;
import photo.editor.ui.bean.BackgroundBean;
import app.collage.ui.StickerListView;
import app.collage.sizes.SizeAdapter;
import photo.editor.ui.widget.ratio.SizeItem;
import photo.editor.ui.widget.ratio.SizeSelectView;
import midatix.github.com.base_libs.Utils.Logger;

public class TemplateCollageActivity extends BaseCollageActivity implements
        FragmentManager.OnBackStackChangedListener, ClickBeanHolder {
    private BackgroundBean backBg;
    public Bitmap blurBit;
    public HistoryDataBean historyDataBean;
    public ArrayList<ResourceItem> list;
    public List<Uri> mBgUrlList;
    private RelativeLayout scalemenu;
    private String nowScale;
    private String ratioName;
    private Uri bguri;
    private boolean bgUriFlag;
    private TipsView tips_material;
    private FilteredBitmapProvider gpuFilterRes;
    private StickerListView bottomBarView;
    private CollageIconView iconListView;
    private ShadowFrameSticker selectdiysticker;
    private StickerTabView stickerView;
    private RelativeLayout stickerparent;
    private int templateNumber;
    private ArrayList<Uri> uriList;
    SizeSelectView scaleLayout;
    private int bordertype = 0;
    private int bgprogress = 30;
    private boolean mFromHistory = false;
    private boolean isNoRatioMode = false;
    private int mLastQuickType = 0;
    private boolean mIsClickedBg = false;
    private RelativeLayout secondaryMenu;
    CollageOperationView collageOperationView;

    /**
     * Renders the text view into a bitmap at 80% size and adds it as a sticker at the centre of
     * the view's rect. The view must already be laid out, because a zero width or height makes
     * Bitmap.createBitmap throw.
     */
    private void addTextStick(StickerTextView view) {
        int width = view.getWidth();
        int height = view.getHeight();
        float scale = 0.8f;
        Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        c.setMatrix(m);
        view.draw(c);
        // Crops to the scaled area, rounding to nearest. For example, a 200x100 view becomes
        // 160x80.
        Bitmap scaled =
                Bitmap.createBitmap(screenshot, 0, 0, (int) (width * scale + 0.5f),
                        (int) (height * scale + 0.5f));
        // Only the scaled copy is kept past this point.
        screenshot.recycle();
        RectF rectF = view.getRect();
        collageOperationView.addTextStickerFromView(scaled,
                rectF.centerX(),
                rectF.centerY(),
                false, 1, "text_sticker",view);
    }

    /**
     * Creates the ratio picker once and reuses it on later calls. The listener returns false when
     * the already-selected position is picked again, so nothing is resized. It branches three
     * ways: diy, one-picture, and template puzzle.
     */
    private void addScaleLayout() {
        if (scaleLayout == null) {
            scaleLayout = new SizeSelectView(getApplicationContext(), scalepos, isonepic, isdiy);
            scaleLayout.setClick(new SizeAdapter.OnSizeSelectListener() {
                @Override
                public boolean onClick(SizeItem s, int position) {
                    ratioName = s.getRatioWidth() + ":" + s.getRatioHeight();
                    Logger.log("res " + ratioName);
                    mFromHistory = false;
                    AppUtils.getInstance().trackEvent("[Edit Menu Ratio] click " + position);
                    getSaveClickBean().setRatioClick(true);
                    // The history position is written before the same-position check, so it is
                    // updated even when the click is rejected.
                    historyDataBean.scalePosition = position;
                    if (isdiy) {
                        if (position == scalepos)
                            return false;
                        scalepos = position;
                        // Sizes are read before and after changesize so that stickers can be
                        // mapped from the old layout size to the new one.
                        float w = CollageLayoutUtils.layoutWidth;
                        float h = CollageLayoutUtils.layoutHeight;
                        changesize(s.getRatioWidth(), s.getRatioHeight());
                        float nw = CollageLayoutUtils.layoutWidth;
                        float nh = CollageLayoutUtils.layoutHeight;
                        collageOperationView.refreshStickers();
                        collageOperationView.setStickerRect(w, h, nw, nh);
                    } else {
                        if (isonepic) {
                            int lastPos = scalepos;
                            if (position == lastPos)
                                return false;
                            scalepos = position;
                            // Position 0 in one-picture mode means no fixed ratio, and the quick
                            // layout buttons are hidden in that mode.
                            isNoRatioMode = position == 0;
                            if (isNoRatioMode)
                                hiddenQuickButtonLayout();
                            else
                                showQuickButtonLayout();
                            float w = CollageLayoutUtils.layoutWidth;
                            float h = CollageLayoutUtils.layoutHeight;
                            changesize(s.getRatioWidth(), s.getRatioHeight());
                            float nw = CollageLayoutUtils.layoutWidth;
                            float nh = CollageLayoutUtils.layoutHeight;
                            // Leaving the no-ratio position switches the view back into the diy
                            // editor for the selected sticker.
                            if (lastPos == 0) {
                                collageOperationView.refreshSelectedDiy();
                                collageOperationView.setIsdiyeditor(true);
                            }
                            // The bottom bar is rebuilt only when entering or leaving position 0,
                            // because its contents depend on that mode.
                            if (scalepos == 0 || lastPos == 0) {
                                bottomBarView.resetAdapter();
                            }
                            // 在这里对贴子做自动布局处理
                            if (position == 0) {
                                StickerFitUtils.fitToSizeCentered(collageOperationView, (int) nw, (int) nh);
                                collageOperationView.setStickerBounds(w, h, nw, nh);
                            } else {
                                // Stickers the user has not moved are re-fitted using the last
                                // chosen quick layout type, and any unlisted type falls back to a
                                // centered fit. Moved stickers keep their placement and are only
                                // rescaled from the old size to the new one.
                                if (!isStickerMoved()) {
                                    switch (mLastQuickType) {
                                        case 53:
                                            StickerFitUtils.fitToSizeOriginWide(collageOperationView, (int) nw, (int) nh);
                                            break;
                                        case 54:
                                            StickerFitUtils.fitToSizeOriginTall(collageOperationView, (int) nw, (int) nh);
                                            break;
                                        case 55:
                                            StickerFitUtils.fitToSizeBottomRightWide(collageOperationView, (int) nw, (int) nh);
                                            break;
                                        case 57:
                                            StickerFitUtils.fitToSizeBottomRightTall(collageOperationView, (int) nw, (int) nh);
                                            break;
                                        case 58:
                                            StickerFitUtils.fitToSizeCentered(collageOperationView, (int) nw, (int) nh);
                                            break;
                                        case 59:
                                            StickerFitUtils.fillToSizeCentered(collageOperationView, (int) nw, (int) nh);
                                            break;
                                        default:
                                            StickerFitUtils.fitToSizeCentered(collageOperationView, (int) nw, (int) nh);
                                            break;
                                    }
                                    collageOperationView.setStickerBounds(w, h, nw, nh);
                                } else {
                                    collageOperationView.setStickerRect(w, h, nw, nh);
                                }
                            }
                            collageOperationView.refreshStickers();
                            collageOperationView.setOnePicVisible(scalepos == 0);
                            setRulerValue();
                        } else {
                            // In template mode a ratio change rebuilds the whole puzzle layout for
                            // the current template.
                            if (position == scalepos)
                                return false;
                            String name = s.getRatioWidth() + ":" + s.getRatioHeight();
                            nowScale = name;
                            scalepos = position;
                            changesize(s.getRatioWidth(), s.getRatioHeight());
                            iconListView.setSelected(templateNumber);
                            iniPuzzle(3);
                            collageOperationView.requestLayout();
                            collageOperationView.refreshFrame();
                            // A logging failure is swallowed so the ratio change still completes.
                            try {
                                EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(),
                                        EventLogger.EventParam.Scale.toString(), name);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The background is redrawn after every accepted ratio change.
                    updateBg();
                    if (isonepic) {
                        if (position != 0)
                            setQuickButtonVisibility();
                    }
                    return true;
                }
            });
        }
        scaleLayout.setVisibility(View.VISIBLE);
        // The picker is attached only once. Diy and one-picture modes host it in scalemenu, and
        // templates host it in the secondary menu.
        if (scaleLayout.getParent() == null) {
            if (isdiy || isonepic) {
                changSecondMenuHeight(80);
                scalemenu.addView(scaleLayout);
            } else {
                changSecondMenuHeight(80);
                secondaryMenu.addView(scaleLayout);
            }
        }

    }


    /**
     * Index of the selected ratio. In one-picture mode, 0 means no fixed ratio.
     */
    int scalepos;

    /**
     * Places a sticker near the centre of the view with one random offset in [-80, 79], applied to
     * both axes. For example, a 1080x1920 view with r = -30 gives (510, 930). Each member of a
     * group is spread around that point by its index.
     */
    private void addSticker(final StickerItem stickerItem) {
        // The click is recorded even if the sticker bitmap is unusable and nothing is added.
        getSaveClickBean().setStickerClick(true);
        if (stickerItem.getBitmap() == null || stickerItem.getBitmap().isRecycled())
            return;
        if (collageOperationView == null) {
            return;
        }

        int h = collageOperationView.getHeight();
        int w = collageOperationView.getWidth();
        int r = new Random().nextInt(160) - 80;
        float x = w / 2 + r;
        float y = h / 2 + r;
        if (stickerItem instanceof StickerGroup) {
            List<StickerItem> atomList = ((StickerGroup) stickerItem).getStickers();
            for (int i = 0; i < atomList.size(); i++) {
                StickerItem atomItem = atomList.get(i);
                addSticker(atomItem, x + xOffset(i, atomList.size()),
                        y + yOffset(i, atomList.size()));
            }
        } else {

            addSticker(stickerItem, x, y);
        }
    }


    /**
     * Applies the adjusted bitmap from the cache. With click set, one bitmap instance is stored
     * under every cache key and given to the selected diy sticker. Otherwise it is cropped,
     * flipped and rotated to match the selected sticker or layout.
     */
    private void changeselbit(boolean click) {
        Bitmap bitmap = BitmapCache.get(AppUtils.adjustImageName);
        if (bitmap == null)
            return;
        if (click) {
            if (collageOperationView.getSelectdiysticker() != null) {
                BitmapCache.put(AppUtils.onePicCacheName, bitmap);
                BitmapCache.put(BitmapCache.sourceKey, bitmap);
                BitmapCache.put(BitmapCache.mainKey, bitmap);
                BitmapCache.put(BitmapCache.cropKey, bitmap);
                BitmapCache.put(BitmapCache.blurKey, bitmap);

                AdjustFilterActivity.currentFilter = null;
                if (isonepic && scalepos == 0) {
                    collageOperationView.setonepicshow(bitmap);
                }
                ShadowFrameSticker select = collageOperationView.getSelectdiysticker();

                if (select == null) {
                    bitmap.recycle();
                    return;
                }
                Logger.flush();
                saveDiyStickerHistoryImage(select, bitmap);
                select.setBitmap(bitmap);
                collageOperationView.getSurfaceView().invalidate();
                collageOperationView.syncSelectedDiy();
            }
        } else {
            if (isdiy) {
                ShadowFrameSticker select = collageOperationView.getSelectdiysticker();
                if (select == null) {
                    AdjustFilterActivity.currentFilter = null;
                    return;
                }
                // The unflipped original is stored under the sticker's name before crop and flip
                // are applied.
                BitmapCache.put("diy_origin_bitmap_" + select.name, bitmap);
                Bitmap b = getOnepiccropandflip(bitmap);
                if (b == null) {
                    return;
                }
                // These are centering offsets of half the size difference. For example, a 400-wide
                // sticker and a 300-wide bitmap give 50. They are applied only when non-zero.
                int top = (select.getWidth() - b.getWidth()) / 2;
                int left = (select.getHeight() - b.getHeight()) / 2;
                Logger.flush();
                saveDiyStickerHistoryImage(select, b);
                select.setBitmap(b);
                // The filter must be stored on the sticker before the shared currentFilter is
                // cleared below.
                select.getFilter().updateFilter(AdjustFilterActivity.currentFilter);
                AdjustFilterActivity.currentFilter = null;
                if (top != 0 || left != 0) {
                    select.setOffset(true, top, left);
                    collageOperationView.refreshSelectedDiy();
                }

                collageOperationView.getSurfaceView().invalidate();
                collageOperationView.syncSelectedDiy();
                collageOperationView.setonepicshow(b);
            } else {
                LayoutImageView selVP = getselectlayout();
                if (selVP == null) {
                    AdjustFilterActivity.currentFilter = null;
                    return;
                }

                UriBitmapItem item = (UriBitmapItem) selVP.getBitwithuri();
                // crop geo
                Bitmap b = bitmap;
                if (item.getCropRect() != null) {
                    b = CropImageView.Y(bitmap,
                            getApplicationContext(), item.getCropRect(),item.getCropPath());
                }
                // mirror
                if (selVP.getMirrorH()) {
                    b = BitmapRecycler.mirrorHorizontal(b);
                }

                if (selVP.getMirrorV()) {
                    b = BitmapRecycler.mirrorVertical(b);
                }

                Bitmap bb = BitmapRecycler.rotateBitmap(b,selVP.getDegrees());

                selVP.setSave(true);
                selVP.setImageBitmap(bb, selVP.getDisplayMatrix(), 1.0f, 4.0f);

                item.setEditInfo(AdjustFilterActivity.currentFilter);
            }
            // The shared filter is cleared on every path that reaches here, so the next adjustment
            // starts fresh.
            AdjustFilterActivity.currentFilter = null;
        }
    }

    /**
     * Shows the adjusted bitmap on the selected diy sticker. AdjustFilterActivity.currentFilter
     * must be non-null here because its type is read.
     */
    private void changeOnepicFilter() {
        Logger.log("CropForOnepicActivity.isShapeCrop = " + CropForOnepicActivity.u);
        Bitmap bitmap = BitmapCache.get(AppUtils.adjustImageName);
        if (bitmap == null)
            return;
        if (isonepic && scalepos == 0) {
            collageOperationView.setonepicshow(bitmap);
        }
        ShadowFrameSticker select = collageOperationView.getSelectdiysticker();
        if (select == null) {
            bitmap.recycle();
            return;
        }
        saveDiyStickerHistoryImage(select, bitmap);
        select.setBitmap(bitmap);
        collageOperationView.getSurfaceView().invalidate();
        collageOperationView.syncSelectedDiy();
        // If the user has picked a background, it is left alone and the blurred background is not
        // regenerated.
        if (mIsClickedBg)
            return;
        // Re-filter the source image and use it as the blurred background
        FilterUtils.filterBitmapAsync(BitmapCache.get(BitmapCache.sourceKey),
                AdjustFilterActivity.currentFilter.getType(), new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bm) {
                if (bm == null)
                    return;
                BitmapCache.put(BitmapCache.blurKey, bm);
                // Only background type 4 is refreshed, and only when there is no URL list or the
                // list has exactly two entries. A progress of 0 rebuilds through
                // setProgress0bitmap. Otherwise the blur is applied at the current progress.
                if (backBg.getBgType() == 4) {
                    List<Uri> bgUrlList = mBgUrlList;
                    if (bgUrlList == null) {
                        blurBit = bm;
                        if (bgprogress == 0) {
                            getFilterGroup();
                            setProgress0bitmap(bguri, mBgUrlList);
                        } else {
                            collageOperationView.applyBlurBitmap(bm, bgprogress);
                        }
                    } else if (bgUrlList.size() == 2) {
                        blurBit = bm;
                        if (bgprogress == 0) {
                            getFilterGroup();
                            setProgress0bitmap(bguri, mBgUrlList);
                        } else {
                            collageOperationView.applyBlurBitmap(bm, bgprogress);
                        }
                    }
                }
            }
        });
    }

    private void adjustAllFilter(int val,boolean isAll) {
        showProcessDialog();
        adjustAllFilter(val, collageOperationView.getPuzzle().getLayoutList(), 0,isAll,gpuFilterRes.getFilterType());
    }

    /**
     * Blurs the chosen image into the collage background. Every early exit dismisses the progress
     * dialog shown by the caller.
     */
    private void changefilterblurbc(boolean puzzle, FilterType type, int index) {

        if(bgUriFlag){
            dismissProcessDialog();
            return;
        }
        getSaveClickBean().setBgClick(true);

        Uri uri = collageOperationView.getBguri();
        if(uri ==null) {
            dismissProcessDialog();
            return;
        }
        if(puzzle){
            if(!uriList.contains(uri)){
                dismissProcessDialog();
                return;
            }
        }else{
            if(isonepic) {
                // Uris are compared by reference here and below, not with equals.
                if(collageOperationView.getSelectdiysticker().getUri() != uri){
                    dismissProcessDialog();
                    return;
                }
            }
            else if(collageOperationView.getSelectedLayout().getSelectedImageLayout().getOriImageUri()!=uri){
                dismissProcessDialog();
                return;
            }
        }
        Bitmap bitmap = null;
        if (isonepic) {

            bitmap = collageOperationView.getSelectdiysticker().getBitmap();

        } else if (!isdiy) {
            if (puzzle) {
                for (UriBitmapItem u : collageOperationView.getBitmaps()) {
                    if (u.getUri() == uri) {
                        bitmap = u.getBitmap();
                        break;
                    }
                }
            } else {
                if (getselectlayout() != null) {
                    Bitmap b = getselectlayout().getmBitmap();
                    if (b != null)
                        bitmap = b;

                }
            }
        }
        if (bitmap == null) {

            return;
        }
        try {
            // Blurring works on a mutable copy, so the sticker or layout bitmap itself is not
            // modified.
            bitmap = BlurUtils.blur(bitmap.copy(bitmap.getConfig(),
                            true), -1,
                    200);
            collageOperationView.setBlurBackground(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The dialog is dismissed whether the blur succeeds or throws.
            dismissProcessDialog();
        }
    }

    /**
     * If no diy sticker is selected, the first one is selected. The call is a no-op if there is
     * none.
     */
    private void changeonepicborder() {
        if (collageOperationView.getSelectdiysticker() == null) {
            collageOperationView.selectFirstDiySticker();
        }
        if (collageOperationView.getSelectdiysticker() == null) {
            return;
        }
        // Each call advances the fill mode through 1, 2, 3, 0 and repeats. The first call gives 1.
        collageOperationView.getSelectdiysticker().setFillMode(++bordertype%4);
        collageOperationView.getSurfaceView().invalidate();
        // The background image view is used only in no-ratio mode.
        if(scalepos == 0)
            collageOperationView.getBgImageView().setIsuse(true);
        else
            collageOperationView.getBgImageView().setIsuse(false);
        Logger.log("dobottom  "+bordertype%4);

        collageOperationView.getBgImageView().setBordertype(bordertype%4);
    }



    private boolean mUserClick;

    /**
     * Request code 4 separates this gallery result from the 3567 request used for adding diy
     * stickers.
     */
    private void addSelectPhotoFragment() {

        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("start_activity_key", 3);
        intent.putExtra("start_activity_from_other", true);
        intent.putExtra("AD", false);
        mUserClick = true;
        startActivityForResult(intent, 4);

    }

    /**
     * The filtered result is handed to the crop step through AppUtils.overlayBitmap. The dialog is
     * closed in the callback, after the crop has started.
     */
    private void addgputype(Bitmap bitmap, FilterType type) {
        showProcessDialog();
        FilterUtils.applyFilterAsync(this,bitmap, type, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bm) {
                AppUtils.overlayBitmap = bm;
                startcrop(false);
                dismissProcessDialog();
            }
        });
    }

    private void addStickerView() {
        if (stickerView == null) {
            stickerView = new StickerTabView(this);
            stickerView.setStickerClick(new StickerTabView.StickerListener() {
                @Override
                public void addSticker() {
                    doSticker();
                }
                @Override
                public void addDiy() {
                    try {
                        Intent intent = new Intent(TemplateCollageActivity.this, GalleryActivity.class);
                        intent.putExtra("start_activity_key", 3);
                        intent.putExtra("start_activity_from_other", true);
                        intent.putExtra("AD", false);
                        intent.putExtra("key_sticker_add_diy", true);
                        startActivityForResult(intent, 3567);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void startShop() {
                    tips_material.setVisibility(View.GONE);
                    AppUtils.openShop(TemplateCollageActivity.this, 1);
                }
                @Override
                public void close() {
                    hidebgview(stickerparent, stickerView);
                }
            });

            // Adding the view is deferred to a later message on the handler. Its height is 40% of
            // the screen.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams sharelp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.scaleToScreen(0.4f));
                    sharelp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    stickerparent.addView(stickerView, sharelp);
                }
            });
        } else {
            stickerView.refreshDiy();
        }

    }
    /**
     * Converts dp to pixels. For example, 80 at a density of 2.75 gives 220 px.
     */
    private void changSecondMenuHeight(int size) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) secondaryMenu.getLayoutParams();
        int scale = (int) (size * AppUtils.density);

        layoutParams.height = scale;
        secondaryMenu.setLayoutParams(layoutParams);
    }


}
