package mobi.alriro.common.activity;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.history.HistoryDataBean;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.diy_sticker.NewCutoutActivity;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.crop.CropForOnepicActivity;

import com.example.module_gallery.MediaCache;
import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.Utils.BitmapCache;
import midatix.github.com.base_libs.Utils.BitmapLoader;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;
import lib.base.common.core.listener.ClickBeanHolder;
import app.resource.ResourceItem;
import app.billing.SubscriptionManager;
import app.network.EventLogger;
import brush.path.BrushBase;
import collage.module.brush.paint.BrushColor;
import collage.module.brush.paint.BrushBackground;
import collage.module.brush.paint.BrushDotted;
import collage.module.brush.paint.BrushMosaic;
import collage.module.brush.paint.BrushColorful;
import brush.path.BrushHost;
import brush.path.BrushStroke;
import brush.path.Pager;
import collage.module.main.StringIds;
import collage.module.main.ViewIds;
import app.collage.ui.StickerListView;
import collage.module.main.bean.BackgroundHolder;
import collage.module.pattern.PatternLayout;
import midatix.github.com.base_libs.Utils.Logger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import mobi.alriro.brushcanvas.activity.Tem_BrushActivity;
import mobi.alriro.brushcanvas.activity.Tem_BrushActivity_diy;
import mobi.alriro.common.application.FotoCollageApplication;
import mobi.alriro.common.utils.StickerFitUtils;
import mobi.alriro.common.utils.UriBitmapItem;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.common.view.ShadowFrameSticker;
import mobi.alriro.module_bgview.newbgview.BackgroundPanelView;
import mobi.alriro.module_bgview.newbgview.BackgroundView;
import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.view.CollageIconView;
import mobi.alriro.module_gpuimage.view.FilterView;
import mobi.alriro.newsticker.frame.FrameSelectorView;
import mobi.alriro.newsticker.sticker.StickerTabView;
import mobi.alriro.textsticker.instatetext.textview.InstaTextView;

/**
 * Editing screen for template, DIY and single-picture collages. This method sends each returning
 * screen's result to the views it changes, selected by request code and, for some codes, by result
 * code.
 */
public class TemplateCollageActivity extends BaseCollageActivity implements FragmentManager.OnBackStackChangedListener, ClickBeanHolder {


    /**
     * Request code for one onActivityResult branch. As a mutable static, changing it changes which
     * result that branch answers.
     */
    public static int SIZE_PICK_fordiy = 7;
    private FilterView filterView;
    private BackgroundPanelView bgView;
    private boolean mUserClick;
    private int bordertype = 0;
    private boolean isChangeBlur = false;
    boolean mirror = false;
    boolean flip = false;
    PatternLayout patternLayout;

    CollageOperationView collageOperationView;
    private boolean mIsDiyCrop = false;
    public Bitmap mBitmap;

    public HistoryDataBean historyDataBean;

    public NewCutoutActivity.DIY DiyType = null;
    private CollageIconView iconListView;
    private View btn_template_pro;
    private InstaTextView instaTextView;

    private FrameSelectorView framerlayout;


    private View filterbottombt;


    private BackgroundHolder backBg;

    private Uri bguri;
    private boolean bgUriFlag;


    private int templateNumber;


    private String clicktag = "color";
    private StickerTabView stickerView;
    private int bgprogress = 30;


    private ArrayList<Uri> uriList;
    private ShadowFrameSticker selectdiysticker;


    private StickerListView bottomBarView;

    int scalepos;
    /**
     * Passed to BitmapLoader.load when a picked background is loaded.
     */
    private int sys_img_quality = 2048;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent pdata) {
        super.onActivityResult(requestCode, resultCode, pdata);
        Intent data = pdata;
        // Cleared for every result, before any request code is looked at.
        AppUtils.thumbBitmap = null;

        // Runs before the data check, so the preview reloads even when request 113 returns no
        // Intent.
        if (isCollage && requestCode == 113) {
            if (filterView != null) {
                filterView.reloadPreview();
            }
        }


        // Restores the adjusted image that branches 10 and 3568 backed up before opening the
        // cutout screen. This runs on every result while mIsDiyCrop is true, before the data
        // check.
        if (isonepic && mIsDiyCrop) {
            Bitmap bit = BitmapCache.get(AppUtils.cacheBackupName);
            if (bit != null) {
                BitmapCache.put(AppUtils.adjustImageName, bit);
            }

        }
        // Handled before the data check because a purchase result carries nothing in the Intent.
        if (requestCode == AppUtils.requestCodeSub && resultCode == AppUtils.requestCodeBuy) {
            SubscriptionManager.subscribed = true;
            if (SubscriptionManager.hasAnyPurchase(this)) {
                hideAd();
                btn_template_pro.setVisibility(View.GONE);
                findViewById(ViewIds.proBadge).setVisibility(View.GONE);
                findViewById(ViewIds.proHint).setVisibility(View.GONE);
                findViewById(ViewIds.proUnlockedView).setVisibility(View.VISIBLE);
                filterbottombt.setVisibility(View.VISIBLE);
                if (patternLayout != null) {
                    patternLayout.refreshPattern();
                }
                if (framerlayout != null) {
                    framerlayout.refreshCategories();
                }
                if (bgView != null) {
                    bgView.onSelectionCleared();
                }


            }
        }
        // Reopens the picker for any result of request 1033, cancelled or not, with or without
        // data.
        if (requestCode == 1033) {
            startchoosepic(false);
        }


        // Every branch below reads the Intent, so a missing one ends handling here.
        if (data == null) {
            return;
        }

        if (requestCode == 3) {
            Uri uri = Uri.parse(data.getStringExtra("select_single_result_key"));
            Logger.log("添加图片 " + uri.toString());

            onHasSelected(uri);


        } else if (requestCode == 4) {
            if (this.isdiy) {
                Uri uri = Uri.parse(data.getStringExtra("select_single_result_key"));
                if (uri != null) {
                    if (uriList == null) {
                        uriList = new ArrayList<>();
                    }
                    uriList.add(uri);
                    MediaCache.selectedUris.add(uri);
                    // The bar is marked full one image before the padding count: with padding 10
                    // it fills at the ninth image.
                    if (uriList.size() == AppUtils.padding - 1) {
                        if (bottomBarView != null)
                            bottomBarView.setisfull(true);
                    }

                    collageOperationView.setUriList(uriList);
                    recyAppUriList(uriList);
                    getSaveClickBean().setPhotoChanged(true);
                } else {
                    Toast.makeText(FotoCollageApplication.appContext,
                            "The image does not exist!", Toast.LENGTH_LONG).show();
                }
            } else {

                Uri uri = Uri.parse(data.getStringExtra("select_single_result_key"));
                Logger.log("添加图片 " + uri.toString());

                // Unlike the DIY branch, this one needs uriList to exist already.
                uriList.add(uri);
                if (uriList.size() > 1) {
                    AppUtils.isTablet = true;
                }
                MediaCache.selectedUris.add(uri);
                getSaveClickBean().setPhotoChanged(true);
                resetPuzzle();
                if (null != bottomBarView && null != uriList && 0 != uriList.size()) {
                    bottomBarView.updateMode(uriList.size(), templateNumber, true);


                    // The shadow is hidden only at exactly 20 images.
                    if (uriList.size() == 20) {
                        bottomBarView.showShadow = false;
                    } else {

                        bottomBarView.showShadow = true;
                    }

                    // -1 means no stored template number, so the default is used. The list must
                    // scroll and select only after the number is settled.
                    templateNumber = getlocalvalue();
                    if (templateNumber == -1) {
                        templateNumber = getdefultnum();
                    }
                    iconListView.scrollToItem(templateNumber);//列表移动到指定位置
                    iconListView.setSelected(templateNumber);

                    iniPuzzle(1);
                    setimgs(true);
                    refreshIcoList(true);
                    recyAppUriList(uriList);
                }
            }
        } else if (requestCode == 3569 && data != null) {
            final Uri uri = data.getData();
            if (uri != null) {
                showProcessDialog();
                BitmapLoader.load(TemplateCollageActivity.this, uri, sys_img_quality, new OnBitmapCropFinishListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {


                        // Runs when the load finishes; the progress dialog opened before the load
                        // is closed here.
                        isChangeBlur = true;

                        collageOperationView.setBackground(bitmap);
                        BackgroundView.setBitmap(bitmap);

                        bgprogress = 0;
                        dismissProcessDialog();

                        clicktag = "img-postion-" + 0;
                        bgUriFlag = true;
                        backBg.setBackgroundBitmap(bitmap);
                        bguri = uri;
                        getSaveClickBean().setBackgroundChanged(true);
                        try {
                            if (uri == null) {
                                return;
                            }

                            if (bgView != null) {
                                bgView.stopBannerPage();
                            }


                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });


            } else {
                Toast.makeText(FotoCollageApplication.appContext,
                        "The image does not exist!", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 0) {
            getSaveClickBean().setStickerChanged(true);
            ArrayList<String> list = data.getStringArrayListExtra("data");
            addDiySticker(list);
            if (bgView != null) {
                bgView.hidePatternPage();
            }
        } else if (requestCode == 1111 && resultCode == TemplateCollageActivity.RESULT_OK) {
            getSaveClickBean().setBrushChanged(true);
            // DIY results with both positions at -1 take the bitmap from the DIY brush screen
            // instead.
            mBitmap = Tem_BrushActivity.brushSticker;
            if (isdiy && historyDataBean.posY == -1 && historyDataBean.posX == -1) {
                mBitmap = Tem_BrushActivity_diy.cachedBitmap;
            }

            if (mBitmap == null) {
                return;
            }

            float topx = data.getFloatExtra("topx", -1);
            float topy = data.getFloatExtra("topy", -1);
            float allx = data.getFloatExtra("allx", -1);
            float ally = data.getFloatExtra("ally", -1);

            // A missing "topx" extra reads as -1 and the bitmap goes in as a plain sticker;
            // otherwise it is placed with the given coordinates.
            if (topx == -1) {
                collageOperationView.addStickerImage(ResourceItem.IconSource.CACHE, "", mBitmap, topx, topy, false, 1, "");
            } else {
                collageOperationView.addBrushBitmap(mBitmap, topx, topy, allx, ally);
            }
            // The static handoff bitmaps are dropped once used, so the next result cannot add them
            // again.
            if (isdiy && historyDataBean.posY == -1 && historyDataBean.posX == -1) {
                Tem_BrushActivity_diy.cachedBitmap = null;
            }
            Tem_BrushActivity.brushSticker = null;

            List<BrushBase> paths;
            if (isdiy) {
                paths = Tem_BrushActivity_diy.brushPathList;
            } else {
                paths = Tem_BrushActivity.brushPathList;
            }

            if (paths != null) {

                // A set, so each brush type and host is logged once per result: five strokes from
                // one host give one event. The first matching type sets the prefix; anything else
                // is "other".
                HashSet<String> hashSet = new HashSet<>();
                for (BrushBase path : paths) {
                    String hostName = "other";
                    if (path instanceof BrushStroke) {
                        hostName = "shape_";
                    } else if (path instanceof BrushColor) {
                        hostName = "color_";
                    } else if (path instanceof BrushBackground) {
                        hostName = "bg_";
                    } else if (path instanceof BrushDotted) {
                        hostName = "dotted_";
                    } else if (path instanceof Pager) {
                        hostName = "highlight_";
                    } else if (path instanceof BrushMosaic) {
                        hostName = "mosaic_";
                    } else if (path instanceof BrushColorful) {
                        hostName = "colorful_";
                    }
                    BrushHost brushHost = path.getHost();
                    if (brushHost != null) {
                        hostName += brushHost.getHostName();
                    }
                    hashSet.add(hostName);
                }

                for (String hostName : hashSet) {
                    EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Brush.toString(), hostName);
                }


            }

            // The static bitmap references were just dropped; the collection request is only a
            // hint to the runtime.
            Runtime.getRuntime().gc();
            Runtime.getRuntime().runFinalization();


        } else if (requestCode == 113) {
            if (resultCode == Activity.RESULT_OK) {
                changeselbit(false);
            }


        } else if (requestCode == 114 && resultCode == Activity.RESULT_OK) {


            UriBitmapItem uribitm = null;
            try {
                if (isonepic) {


                    Bitmap bitmap = BitmapCache.get(BitmapCache.cropResultKey);

                    if (isonepic && scalepos == 0) {

                        collageOperationView.setonepicshow(bitmap);
                    }
                    ShadowFrameSticker selectdiysticker = collageOperationView.getSelectdiysticker();
                    if (selectdiysticker == null) {
                        // With no selected sticker the cropped bitmap is recycled at once, so
                        // nothing may keep a reference to it after this return.
                        bitmap.recycle();
                        return;
                    }
                    uribitm = collageOperationView.getSelectdiysticker().getFilter();
                    uribitm.setCropRect(new Rect(CropImageView.D0));
                    saveDiyStickerHistoryImage(selectdiysticker, bitmap);
                    selectdiysticker.setBitmap(bitmap);
                    OldSticker first = collageOperationView.getSurfaceView().getDiyStickers().get(0);
                    first.updateBounds();
                    float stickerwidth = first.getStickerWidth();
                    float stickerheight = first.getStickerHeight();
                    Matrix matrix = new Matrix();
                    // Centre the first DIY sticker in the layout: a 1000x800 layout and a 600x400
                    // sticker give a translation of (200, 200). get(0) needs at least one DIY
                    // sticker.
                    matrix.setTranslate((CollageLayoutUtils.layoutWidth - stickerwidth) / 2, (CollageLayoutUtils.layoutHeight - stickerheight) / 2);
                    first.getMatrix().set(matrix);
                    collageOperationView.getSurfaceView().invalidate();

                    collageOperationView.syncSelectedDiy();
                    if (scalepos == 0) {

                        // Sizes are read before and after changesize so the sticker rects can be
                        // rescaled from the old layout to the new one; they are only moved when a
                        // side changed.
                        float oldWidth = CollageLayoutUtils.layoutWidth;
                        float oldHeight = CollageLayoutUtils.layoutHeight;
                        changesize(bitmap.getWidth(), bitmap.getHeight());
                        float newWidth = CollageLayoutUtils.layoutWidth;
                        float newHeight = CollageLayoutUtils.layoutHeight;
                        collageOperationView.refreshLayoutSize();
                        collageOperationView.setonepicshow(bitmap);
                        collageOperationView.getSelectdiysticker().setBitmap(bitmap);
                        if (oldHeight != newHeight || oldWidth != newWidth) {
                            collageOperationView.setStickerRect(oldWidth, oldHeight, newWidth, newHeight);
                        }

                        StickerFitUtils.fitToSizeCentered(collageOperationView, (int) newWidth, (int) newHeight);
                    }

                    // The path is copied and the static cleared, so a later crop result that
                    // leaves it null sets no path.
                    if (CropImageView.E0 != null) {
                        uribitm.setCropPath(new Path(CropImageView.E0));
                        CropImageView.E0 = null;
                    } else {
                        uribitm.setCropPath(null);
                    }


                    // The bottom bar keeps the border type in the range 0 to 3.
                    if (CropForOnepicActivity.u && AppUtils.appName.equals(AppUtils.inSquareAppName) && isonepic) {
                        Logger.log("crop " + CropForOnepicActivity.u);

                        changeonepicborder();
                        bottomBarView.setBordertype(bordertype % 4);
                        bottomBarView.refresh();
                    } else {
                        bottomBarView.refresh();
                    }
                    return;
                }
                if (isdiy) {//这里是添加diy贴纸的bitmap
                    if (collageOperationView.getSelectdiysticker() == null) {
                        return;
                    }
                    uribitm = collageOperationView.getSelectdiysticker().getFilter();

                    uribitm.setCropRect(new Rect(CropImageView.D0));
                    Logger.log(CropImageView.E0 == null);
                    if (CropImageView.E0 != null) {
                        uribitm.setCropPath(new Path(CropImageView.E0));
                        CropImageView.E0 = null;
                    } else {
                        uribitm.setCropPath(null);
                    }

                    if (CropForOnepicActivity.u && AppUtils.appName.equals(AppUtils.inSquareAppName) && isonepic) {
                        Logger.log("crop " + CropForOnepicActivity.u);
                        // changeonepicborder sees 3, and the stored value ends at 4, which the bar
                        // shows as 4 % 4 = 0.
                        bordertype = 4 - 1;
                        changeonepicborder();
                        bordertype = 4;
                        bottomBarView.setBordertype(bordertype % 4);
                        bottomBarView.refresh();
                    } else {
                        bottomBarView.refresh();
                    }

                } else {
                    if (collageOperationView != null && getselectlayout() != null) {
                        LayoutImageView selectlayout = getselectlayout();


                        if (selectlayout != null) {
                            uribitm = (UriBitmapItem) selectlayout.getBitwithuri();

                            uribitm.setCropRect(new Rect(CropImageView.D0));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // uribitm stays null when no branch above found a target or one of them threw, and
            // then nothing is applied.
            if (uribitm == null) {
                return;
            }


            Bitmap getbit;
            if (NewCutoutActivity.DIY.DIY_COLLAGE == DiyType) {
                getbit = BitmapCache.get(AppUtils.adjustImageName);
            } else {
                getbit = BitmapCache.get(AppUtils.adjustImageName);
            }
            if (getbit == null) {
                return;
            }

            // Mirror and flip state start over for the newly applied bitmap.
            mirror = false;
            flip = false;


            Logger.log(getbit.getWidth() + "  " + getbit.getHeight());

            //这里分为以上图片和diy 图片处理
            if (isdiy) {
                ShadowFrameSticker selectdiysticker = collageOperationView.getSelectdiysticker();
                Bitmap returnbit = getbit;
                // Downscale only when the bitmap is more than twice the sticker in both sides. The
                // smaller ratio keeps the aspect: a 300x200 sticker and a 1200x1000 bitmap give
                // min(0.25, 0.2) = 0.2, so 240x200.
                if (getbit.getWidth() > selectdiysticker.getWidth() * 2 && getbit.getHeight() > selectdiysticker.getHeight() * 2) {

                    try {
                        int bitmapwidth = getbit.getWidth();
                        int bitmapheight = getbit.getHeight();


                        float scale = Math.min((selectdiysticker.getWidth()) / (float) (bitmapwidth),
                                (selectdiysticker.getHeight()) / (float) (bitmapheight));

                        Matrix matrix = new Matrix();
                        matrix.setScale(scale, scale);
                        returnbit = Bitmap.createBitmap(getbit, 0, 0, bitmapwidth, bitmapheight, matrix, true);

                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                try {

                    List<OldSticker> stickers = collageOperationView.getSurfaceView().getDiyStickers();

                    for (OldSticker sticker : stickers) {
                        if (sticker.getContent() instanceof ShadowFrameSticker && sticker.getContent() == selectdiysticker) {
                            Matrix displayMatrix = sticker.getDisplayMatrix();

                            float[] matrixValue = new float[9];
                            displayMatrix.getValues(matrixValue);
                            // matrixValue[0] is the X scale entry of the display matrix; with
                            // rotation it also carries the cosine, so a turned sticker can fall
                            // under 0.4 without being small. A sticker under the limit is enlarged
                            // by 1.6, e.g. 0.3 becomes 0.48.
                            if (matrixValue[0] < 0.4f) {        //当贴纸缩放过小，再替换图片时，自动调大为正常显示值
                                Matrix scalematrix = new Matrix();
                                scalematrix.setScale(1.6f, 1.6f);
                                sticker.applyMatrix(scalematrix);
                            }

                        }
                    }
                } catch (Exception e) {

                }

                // Only DIY collage stickers are drawn without a border.
                if (NewCutoutActivity.DIY.DIY_COLLAGE == DiyType) {
                    selectdiysticker.setDrawBorder(false);
                } else {
                    selectdiysticker.setDrawBorder(true);
                }

                ShadowFrameSticker shadowFrameSticker = selectdiysticker;
                if (shadowFrameSticker == null) {
                    String string = getString(StringIds.noStickerSelected);
                    Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Integer half of the size gap centres the bitmap in the sticker: 300x200 with
                // 240x200 gives an offset of 30, 0. A zero offset skips setOffset below.
                int paddingX = (shadowFrameSticker.getWidth() - returnbit.getWidth()) / 2;
                int paddingY = (shadowFrameSticker.getHeight() - returnbit.getHeight()) / 2;
                shadowFrameSticker.setBitmap(returnbit);

                if (AppUtils.appName.equals(AppUtils.fotoCollageAppName) && (isdiy || isonepic)) {
                    // Only the part before the first dot is kept, so "a.jpg" becomes "a.png" and
                    // "a.b.jpg" becomes "a.png".
                    String[] split = shadowFrameSticker.fileName.split("\\.");
                    String fileName = split[0] + ".png";
                    BitmapCache.save(AppUtils.cachePath + "/" + fileName, returnbit, Bitmap.CompressFormat.PNG, AppUtils.jpegQuality);
                    shadowFrameSticker.fileName = fileName;
                }
                if (paddingX != 0 || paddingY != 0) {
                    shadowFrameSticker.setOffset(true, paddingX, paddingY);
                    collageOperationView.refreshSelectedDiy();
                }
                collageOperationView.getSurfaceView().invalidate();
            } else {

                if (collageOperationView != null) {
                    try {
                        Bitmap returnbit = getfilterbit(getbit, uribitm);
                        LayoutImageView layout = getselectlayout();

                        // Flips are applied again so a mirrored cell keeps its orientation after
                        // the new bitmap replaces the old one.
                        if (layout.getMirrorH()) {
                            returnbit = BitmapRecycler.flipBitmapH(returnbit);
                        }

                        if (layout.getMirrorV()) {
                            returnbit = BitmapRecycler.flipBitmapV(returnbit);
                        }

                        if (layout != null) {
                            layout.setSave(true);
                            // Any failure in filtering, flipping or applying is logged and the
                            // cell keeps its old bitmap.
                            layout.applyBitmap(returnbit, layout.getDisplayMatrix(), 1, 4);
                            uribitm.setCropRect(new Rect(CropImageView.D0));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (requestCode == SIZE_PICK_fordiy) {


            // Same handling as the DIY path of request 4, except the Uri comes from getData().
            Uri uri = data.getData();
            Logger.log("相册回调 " + uri);
            if (uri != null) {
                if (uriList == null) {
                    uriList = new ArrayList<>();
                }
                uriList.add(uri);
                if (uriList.size() == AppUtils.padding - 1) {
                    if (bottomBarView != null)
                        bottomBarView.setisfull(true);
                }

                collageOperationView.setUriList(uriList);
                recyAppUriList(uriList);
                getSaveClickBean().setPhotoChanged(true);
            } else {

                Toast.makeText(FotoCollageApplication.appContext,
                        "The image does not exist!", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 236 && resultCode == Activity.RESULT_OK) {
            // 1 is used when the result has no "num" extra.
            int number = data.getIntExtra("num", 1);
            Logger.log(number);
            instaTextView.setTextNumber(number);
        } else if (data != null && requestCode == 10) {
            Logger.log("修剪回调");
            Uri uri = data.getData();

            // Before the cutout screen opens, the adjusted single image is backed up so it can be
            // restored when that screen returns.
            Intent intent = new Intent(getApplicationContext(), NewCutoutActivity.class);
            intent.putExtra("uri", uri.toString());
            intent.putExtra("type", NewCutoutActivity.DIY.DIY.name());

            if (isonepic) {
                Bitmap adjustImage = BitmapCache.get(AppUtils.adjustImageName);
                if (adjustImage != null) {
                    BitmapCache.put(AppUtils.cacheBackupName, adjustImage);
                    mIsDiyCrop = true;
                }

            }
            mUserClick = true;
            // The cutout result comes back as 4132, which opens the pattern page.
            startActivityForResult(intent, 4132);
        } else if (data != null && requestCode == 4132) {    //用户切割图案回来
            Logger.log("图案");
            if (bgView != null) {
                bgView.showPatternPage();
            }
        } else if (requestCode == 3568) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            Intent intent = new Intent(getApplicationContext(), NewCutoutActivity.class);
            intent.putExtra("uri", uri.toString());
            intent.putExtra("type", NewCutoutActivity.DIY.DIY.name());
            if (isonepic) {

                Bitmap adjustImage = BitmapCache.get(AppUtils.adjustImageName);
                if (adjustImage != null) {
                    BitmapCache.put(AppUtils.cacheBackupName, adjustImage);
                    mIsDiyCrop = true;
                }

            }
            mUserClick = true;
            startActivityForResult(intent, 4132);
        } else if (requestCode == 1283) {
            Uri bgUri = data.getData();
            Intent intent = new Intent(TemplateCollageActivity.this, NewCutoutActivity.class);
            intent.putExtra("uri", bgUri.toString());
            intent.putExtra("type", NewCutoutActivity.DIY.DIY.name());
            // This cutout result comes back as 1284, whose path is added as a sticker.
            startActivityForResult(intent, 1284);
        } else if (requestCode == 3567) {
            Uri mUri = data.getData();

            if (mUri == null) {
                return;
            }
            Intent intent = new Intent(TemplateCollageActivity.this, NewCutoutActivity.class);
            intent.putExtra("uri", mUri.toString());
            intent.putExtra("type", NewCutoutActivity.DIY.DIY.name());
            startActivityForResult(intent, 1284);

        } else if (requestCode == 1284) {
            // stickerView may be null, and then the cutout path is not added.
            String path = data.getStringExtra("data");
            if (stickerView != null)
                stickerView.addSticker2(path, true);

        }


    }

}
