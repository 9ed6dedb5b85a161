package mobi.alriro.common.activity;

import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.history.DraftBean;
import midatix.github.com.base_libs.bean.history.HistoryDataBean;
import midatix.github.com.base_libs.sticker.BaseSticker;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.base_libs.sticker.Sticker;
import midatix.github.com.base_libs.view.RulerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import app.gpu.filter.FilterChain;
import app.gpu.filter.FilterUtils;
import collage.core.main.StringIds;
import collage.core.main.ViewIds;
import collage.core.main.bean.BackgroundInfo;
import collage.core.main.bean.SaveClickBean;
import collage.core.main.bean.UserFavoriteBean;
import app.collage.base.BaseCollageActivity;
import app.network.EventLogger;
import midatix.github.com.base_libs.Utils.BitmapCache;
import lib.base.core.common.bitmap.BitmapCropUtils;
import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;
import lib.base.common.core.listener.ClickBeanHolder;
import app.resource.BannerItem;
import midatix.github.com.base_libs.Utils.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.common.view.ShadowFrameSticker;
import mobi.alriro.module_bgview.newbgview.BackgroundView;
import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;
import mobi.alriro.module_gpuimage.lib.filter.listener.OnPostFilteredListener;

public class TemplateCollageActivity extends  BaseCollageActivity  implements FragmentManager.OnBackStackChangedListener,ClickBeanHolder{

    private ArrayList<LayoutPuzzle> puzzles;

    public HistoryDataBean historyDataBean;
    CollageOperationView collageOperationView;

    private int templateNumber;
    private String templateName = "";
    private ArrayList<Uri> uriList;
    private int MaxShowWidth = 0;
    private int MaxShowHeight = 0;
    private  boolean isShowShadow = true,isChangeBlur = false;
    private  String clicktag = "color";
    private  int bgprogress=30;
    public FilterChain adjustInfo;
    private boolean mIsRandomBg = false;
    private boolean choose=false;
    int scalepos,flipMirrorIndex;

    public Bitmap blurBit;
    private Uri bguri;
    private boolean bgUriFlag;
    private ImageView mButtonQuickLeft;
    private ImageView mButtonQuickCenter;
    private ImageView mButtonQuickRight;
    private ImageView mButtonQuickFill;
    private ImageView mButtonQuickTop;
    private ImageView mButtonQuickBottom;
    private ShadowFrameSticker selectdiysticker;
    Bitmap randomBitmap;
    int randomLayout;
    int randomColor;

    private int mUserBgColorIndex=400;

    private BackgroundInfo backBg;


    private void saveUserFavorite(){//保存用户偏好设置
        String key;
        // A random pattern background is saved with index 400, the same value the field starts
        // with.
        if(mIsRandomBg) mUserBgColorIndex=400;
        // isdiy is tested before isonepic, so diy wins if both are set.
        if(isdiy){
            key="key_favorite_diy";
        }else if(isonepic){
            key="key_favorite_one_pic";
        }else{
            key="key_favorite_collage";
        }
        UserFavoriteBean userFavoriteBean =new UserFavoriteBean();
        userFavoriteBean.setBgColorIndex(mUserBgColorIndex);
        userFavoriteBean.setBgType(historyDataBean.bgType);
        userFavoriteBean.setBgValue(historyDataBean.bgValue);
        userFavoriteBean.setMaxShowWidth(MaxShowWidth);
        userFavoriteBean.setMaxShowHeight(MaxShowHeight);
        userFavoriteBean.setRatio(historyDataBean.ratio);
        //保存
        Gson gson=new Gson();
        String favoriteJson=gson.toJson(userFavoriteBean);
        SharedPreferences sp=getSharedPreferences("user_favorite", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, favoriteJson);
        if(!(isdiy||isonepic)){//collage
            // Collage-only keys are prefixed with the photo count, so three photos store "3_name"
            // and "3_index". uriList must be non-null here.
            edit.putString(uriList.size()+"_name", templateName);
            edit.putInt(uriList.size()+"_index", templateNumber);
            edit.putBoolean("key_collage_shadow", isShowShadow);
        }
        edit.apply();
    }




    /**
     * 设置镜像
     */
    private void selectstickerchange(final boolean b) {
        try {
            // A one-pic at scalepos 0 flips the pixels into a new bitmap, which replaces both the
            // one-pic display and the sticker bitmap and is saved to history.
            if (isonepic&&scalepos==0){
                Matrix matrix = new Matrix();
                if (b) {
                    // true mirrors left to right; false flips top to bottom.
                    matrix.setScale(-1, 1);
                } else {
                        matrix.setScale(1,-1);
                }
                Bitmap diybitmap = collageOperationView.getSelectdiysticker().getBitmap();
                int height = diybitmap.getHeight();
                int width = diybitmap.getWidth();
                Bitmap flipped = Bitmap.createBitmap(diybitmap, 0, 0, width, height, matrix, true);
                collageOperationView.setonepicshow(flipped);
                collageOperationView.getSelectdiysticker().setBitmap(flipped);
                saveDiyStickerHistoryImage(collageOperationView.getSelectdiysticker(),flipped);
            }else {
                BaseSticker diy = collageOperationView.getSelectdiysticker();
                if (diy==null){
                    if (isonepic){
                        // With no selection, a one-pic falls back to its first diy sticker. Other
                        // modes do nothing. A failed cast ends in the catch below.
                        diy = (ShadowFrameSticker) ((OldSticker) collageOperationView.getSurfaceView().getDiyStickers().get(0)).getSticker();
                    }else {
                        return;
                    }
                }
                // setScale replaces every value in this matrix, so the transform applied is a pure
                // flip.
                Matrix matrix = diy.getMatrix();
                if (b) {
                    matrix.setScale(-1, 1);
                } else {
                    matrix.setScale(1,-1);
                }
                if(AppUtils.appName.equals(AppUtils.fotoCollageAppName)&&(isdiy||isonepic)){
                    diy.transformAndSave(matrix);
                }else {
                    diy.transform(matrix);
                }
                //刷新数据
                collageOperationView.getSurfaceView().invalidate();
            }
            if(isonepic){
                // Posted to the handler so set_flip_mirror runs after the current call has
                // finished.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        set_flip_mirror(b);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void setMarginChange(int m) {
        Logger.log("setMarginChange");
        //剪切后 边宽对应
        historyDataBean.margin=m;
        if (m<0){
            return;
        }else if (m==100){
            return;
        }
        getSaveClickBean().setBorderClicked(true);
        if (collageOperationView != null )
            collageOperationView.setLayoutScale(m, true);
        AppUtils.getInstance().addLog("[Edit Menu Border] Margin "+m);
    }
    private void setPaddingChange(int p) {
        Logger.log("setPaddingChange");
        //剪切后 边宽对应
        historyDataBean.padding=p;
        if (p<0){
            return;
        }else if (p==100){
            return;
        }
        getSaveClickBean().setBorderClicked(true);
        collageOperationView.setAllpadding2(p);
        AppUtils.getInstance().addLog("[Edit Menu Border] Padding "+p);
    }
    private void setRoundChange(int r) {
        Logger.log("setRoundChange");
        //圆角数据
        historyDataBean.round=r;
        getSaveClickBean().setBorderClicked(true);
        // Layouts with rounding disabled always get 0.0009f, whatever r is. Otherwise r of 0 or
        // less gives 0.001f, and r=50 gives 0.25f.
        if (collageOperationView.getPuzzle().getLayoutInfo().isRoundDisabled()) {
            collageOperationView.setLayoutRound(0.0009f);
        } else {
            if (r <= 0) {
                collageOperationView.setLayoutRound(0.001f);
            } else collageOperationView.setLayoutRound( r/200f);
            AppUtils.getInstance().addLog("[Edit Menu Border] Round "+r/200f);
        }
    }
    /**
     * 点击背景颜色落实
     *
     * @param bg     bg
     * @param select select
     */
    private void setSingleColor(int bg, int select) {
        String hexString = getHexString(bg);
        BannerItem bannerItem = new BannerItem();
        bannerItem.setColor(hexString);

        collageOperationView.setBackground(bannerItem);
        mIsRandomBg = false;
        backBg.setColorBean(bannerItem);

    }

    private void setRandomBg(Bitmap bitmap, int mLastSelectedColor) {
        getSaveClickBean().setPatternClicked(true);
        // These flags are set even when no pattern bitmap is available yet.
        bgUriFlag=true;
        randomColor =mLastSelectedColor;
        // A null bitmap keeps the previously stored pattern. Nothing is applied until some bitmap
        // has been stored.
        if (bitmap!=null){
            randomBitmap = bitmap;
        }
        if (randomBitmap!=null){
            choose=true;
            Logger.log("图案bean "+getPatternBean());
            collageOperationView.applyPattern(randomBitmap,randomLayout,randomColor, getPatternBean());
            mIsRandomBg = true;
        }
    }
    private int mBgBackProgress;

    private int sys_img_quality=2048;

    private void setBlurBg(int selectedPos) {
        // The type is set to 6 for every position. Positions other than 1 to 5 change nothing
        // else.
        backBg.setType(6);
        switch (selectedPos) {
            case 1:
                // Position 1 shows the original bitmap without blur; positions 2 to 5 blur with
                // radius 1, 5, 10 and 20. mBgBackProgress mirrors that radius.
                collageOperationView.setBackground(BackgroundView.originalBitmap);
                mBgBackProgress=0;
                break;
            case 2:
                collageOperationView.applyBlurBitmap(BackgroundView.originalBitmap, 1);
                mBgBackProgress=1;
                break;
            case 3:
                collageOperationView.applyBlurBitmap(BackgroundView.originalBitmap, 5);
                mBgBackProgress=5;
                break;
            case 4:
                collageOperationView.applyBlurBitmap(BackgroundView.originalBitmap, 10);
                mBgBackProgress=10;
                break;
            case 5:
                collageOperationView.applyBlurBitmap(BackgroundView.originalBitmap, 20);
                mBgBackProgress=20;
                break;
        }
    }


    public List<Uri> mBgUrlList;

    // Draft names get a running "-NN" suffix per day
    private void setNewDraftName(DraftBean bean) {
        SharedPreferences sp = getSharedPreferences("sp_draft_index_name", MODE_PRIVATE);
        // Same stored date means another draft today, so the running index goes up; any other date
        // restarts at 1. Single digits are zero-padded, so the third draft of a day gets "-03" and
        // the twelfth "-12".
        if (sp.getString("key_draft_date", "default date").equals(bean.getDate())) {
            int index = sp.getInt("key_draft_index", 0) + 1;
            String suffix = (index < 10 ? "-0" : "-") + index;
            bean.setName(bean.getName() + suffix);
            sp.edit().putInt("key_draft_index", index).apply();
        } else {
            // The first draft of a new date stores index 1, so the next draft that day is named
            // "-02".
            bean.setName(bean.getName() + "-01");
            sp.edit().putString("key_draft_date", bean.getDate()).putInt("key_draft_index", 1).apply();
        }
    }

    private void setProgress0bitmap(Uri uri, final List<Uri> mBgUrlList) {
        this.mBgUrlList=mBgUrlList;
        BitmapCropUtils.cropBitmap(TemplateCollageActivity.this, uri, sys_img_quality,new OnBitmapCropFinishListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                Logger.log("mBgUrlList 2 = "+TemplateCollageActivity.this.mBgUrlList.size());
                // Reads the field, not the argument, so the crop callback sees whichever list was
                // stored last. The filter runs only with adjustInfo set and exactly two entries,
                // and only that path updates blurBit.
                if (adjustInfo!=null&&TemplateCollageActivity.this.mBgUrlList.size()==2){
                    FilterUtils.runAsyncFilter(bitmap, adjustInfo.getFilterGroup(), new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap b) {
                            Logger.log("setFilter");
                            isChangeBlur=true;
                            collageOperationView.setBackground(b);
                            mIsRandomBg = false;
                            dismissProcessDialog();
                            clicktag = "img-postion-0";
                            bgUriFlag = true;
                            blurBit = b;
                        }
                    });
                }else {
                    isChangeBlur=true;
                    collageOperationView.setBackground(bitmap);
                    mIsRandomBg = false;
                    dismissProcessDialog();
                    clicktag = "img-postion-0";
                    bgUriFlag = true;
                }
            }
        });
    }

    public float offect;
    public RulerView ruler_height;
    private void setRulerValue() {
        try {
            float[] value = new float[9];
            ((OldSticker) collageOperationView.getSurfaceView().getDiyStickers().get(0)).getMatrix().getValues(value);
            if (ruler_height!=null){
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                // Index 0 of Matrix.getValues is MSCALE_X of the first diy sticker. For example,
                // 1.234 plus an offect of 0 formats as "1.23" and sets the ruler to 123.
                String format = decimalFormat.format(value[0]+offect);
                try{
                    // Some locales format the decimal point as a comma, which Float.valueOf
                    // rejects, so commas are swapped for dots first.
                    String format1 = format.replaceAll(",", ".");
                    float a	= Float.valueOf(format1);
                    ruler_height.setValue(100f*a);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void setQuickButtonVisibility() {
        // Posted so the view has been measured before its size is read.
        collageOperationView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<OldSticker> diyStickers = collageOperationView.getSurfaceView().getDiyStickers();
                    Bitmap bitmap = diyStickers.get(0).getSticker().getBitmap();
                    // True when the view is at least as wide, relative to its height, as the first
                    // sticker's bitmap. A 1080x1080 view with an 800x1200 bitmap shows left and
                    // right and hides top and bottom.
                    boolean b = ((float) collageOperationView.getMeasuredWidth() / collageOperationView.getMeasuredHeight())
                            >= ((float) bitmap.getWidth() / bitmap.getHeight());
                    mButtonQuickLeft.setVisibility(b ? View.VISIBLE : View.GONE);
                    mButtonQuickRight.setVisibility(b ? View.VISIBLE : View.GONE);
                    mButtonQuickTop.setVisibility(b ? View.GONE : View.VISIBLE);
                    mButtonQuickBottom.setVisibility(b ? View.GONE : View.VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Centre and fill are never shown together. Both views are looked up once and then reused.
     */
    private void setQuickCenterVisibility(boolean isfalse) {
        if (mButtonQuickCenter == null) {
            mButtonQuickCenter = findViewById(ViewIds.quick_center);
        }
        mButtonQuickCenter.setVisibility(isfalse ? View.VISIBLE : View.GONE);
        if (mButtonQuickFill == null) {
            mButtonQuickFill = findViewById(ViewIds.quick_fill);
        }
        mButtonQuickFill.setVisibility(isfalse ? View.GONE : View.VISIBLE);
    }
    private void setMirror0rFilp(String imgPath,boolean mirror) {
        Bitmap bitmap = BitmapCache.readBitmap(imgPath);
        // A bitmap missing from the cache is skipped silently.
        if (bitmap==null) return;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix m = new Matrix();
        if (mirror){
            Logger.log("222222");
            m.setScale(-1,1);
        }else {
            Logger.log("333333");
            m.setScale(1,-1);
        }
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);//翻转
        // The flip overwrites the same cache path, and both bitmaps are recycled afterwards, so
        // neither can be drawn again.
        BitmapCache.overwriteBitmap(imgPath,flipped);
        bitmap.recycle();
        flipped.recycle();
        Logger.log("i = "+flipMirrorIndex++ + "   " +imgPath);
    }
    private void sendFirebase() {
        SaveClickBean saveClickBean = getSaveClickBean();
        try {
            // Items are numbered from 1 up to getItemCount inclusive, and empty slots are skipped.
            for (int i=1;i<=saveClickBean.getItemCount();i++){
                String s = saveClickBean.getItem(i);
                if (s!=null){
                    FirebaseAnalytics instance = EventLogger.getAnalytics();
                    Bundle bundle=new Bundle();
                    if (isdiy){
                        bundle.putString("save_diy", s);
                    }else if (isonepic){
                        bundle.putString("save_onepic", s);
                    }else {
                        bundle.putString("save_collage", s);
                    }
                    instance.logEvent(EventLogger.MTD_SAVE, bundle);
                }
            }
        } catch (Exception e) {
            puzzles.get(templateNumber).getLayoutInfo().isRoundDisabled();
            e.printStackTrace();
        }
    }
    private void setFirebase(String s) {
        try {
            Logger.log("clickName " + s);
            if (isdiy){
                EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.DiyCollage.toString(), s);
            }else if (isonepic){
                EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.OneRenreNex.toString(), s);
            }else {
                EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Collage.toString(), s);
            }
            AppUtils.getInstance().addLog("[Edit Menu]"+s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setCrashLog(Sticker sticker) {
        try {
            String sticker_file_name = "";
            if (sticker.getPath().contains("stickers/")){
                // The name is the path up to the first "_", after the first "/" when it contains
                // "stickers/". "stickers/heart_01.png" gives "heart". A path without "_" throws,
                // and no event is sent.
                sticker_file_name = sticker.getPath().substring(sticker.getPath().indexOf("/")+1,sticker.getPath().indexOf("_"));
            }else {
                sticker_file_name = sticker.getPath().substring(0,sticker.getPath().indexOf("_"));
            }
            FirebaseAnalytics instance = EventLogger.getAnalytics();
            Bundle bundle=new Bundle();
            if (isdiy){
                bundle.putString("diy", sticker_file_name);
            }else if (isonepic){
                bundle.putString("onepic", sticker_file_name);
            }else {
                bundle.putString("collage", sticker_file_name);
            }
            instance.logEvent(EventLogger.MTD_SELECT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so this log is written even when the event fails.
        AppUtils.getInstance().addLog("[Edit Stciker] selected "+sticker.getPath());
    }
    private void setCropBit(Bitmap bitmap) {
        Bitmap cropped = getOnepiccropandflip(bitmap);
        if (cropped==null) return;
        if (scalepos==0){
            // Layout size is read before and after changesize so sticker rects are rescaled only
            // when the crop actually changed the layout.
            float old_width = CollageLayoutUtils.layoutWidth;
            float old_height = CollageLayoutUtils.layoutHeight;
            // changesize must run before the new layout size is read and before updateLayout.
            changesize(cropped.getWidth(),cropped.getHeight());
            float new_width = CollageLayoutUtils.layoutWidth;
            float new_height = CollageLayoutUtils.layoutHeight;
            collageOperationView.updateLayout();
            collageOperationView.setonepicshow(cropped);
            collageOperationView.getSelectdiysticker().setBitmap(cropped);
            if ((old_height!=new_height)||(old_width!=new_width)){
                collageOperationView.setStickerRect(old_width,old_height,new_width,new_height);
            }
        }else{
            ShadowFrameSticker cureentsticker = collageOperationView.getSelectdiysticker();
            if (cureentsticker==null){
                String string = getString(StringIds.no_sticker_selected);
                Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
                return;
            }
            if (cureentsticker == null || cropped == null){
                return;
            }
            // Half the size difference keeps the new bitmap centred in the old sticker. A 600 px
            // sticker with a 400 px crop gives dw 100. Integer division drops odd halves, and a
            // larger crop gives a negative offset.
            int dw = (cureentsticker.getWidth() - cropped.getWidth()) / 2;
            int dh = (cureentsticker.getHeight() - cropped.getHeight()) / 2;
            //重新赋值
            cureentsticker.setBitmap(cropped);
            // Equal sizes need no offset or refresh.
            if (dw != 0 || dh != 0) {
                cureentsticker.setOffset(true, dw, dh);
                collageOperationView.refreshSelectedDiy();
            }
        }
        if (isonepic){
            setStickerMoved(true);
        }
        if(AppUtils.appName.equals(AppUtils.fotoCollageAppName)&&(isdiy||isonepic)){
            // Only the part before the first dot is kept, so "img.v2.jpg" becomes "img.png". The
            // sticker's fileName then points at the PNG just written.
            String fileNameNew = collageOperationView.getSelectdiysticker().fileName.split("\\.")[0]+".png";
            String cacheDirPath = AppUtils.cachePath;
            String saveImgPath = cacheDirPath + "/" + fileNameNew;
            BitmapCache.saveBitmap(saveImgPath,cropped, Bitmap.CompressFormat.PNG,AppUtils.jpegQuality);
            collageOperationView.getSelectdiysticker().fileName = fileNameNew;
        }
        collageOperationView.getSurfaceView().invalidate();
    }

    private void setFilter() {
        getFilterGroup();
        if (adjustInfo != null) {
            // The source is also kept in AppUtils.overlayBitmap.
            Bitmap srcBit = AppUtils.overlayBitmap = BitmapCache.readBitmap(AppUtils.onePicCacheName);
            FilterUtils.runAsyncFilter(srcBit, adjustInfo.getFilterGroup(), new OnPostFilteredListener() {
                @Override
                public void postFiltered(Bitmap bitmap1) {
                    Logger.log("setFilter");
                    if (bitmap1==null) return;
                    List<OldSticker> diyStickers = collageOperationView.getSurfaceView().getDiyStickers();
                    // The filtered bitmap is copied before crop and flip, so a blurred background
                    // is built from the whole filtered image.
                    Bitmap onepbit = bitmap1.copy(Bitmap.Config.ARGB_8888,true);
                    if (diyStickers.size() > 0) {
                        bitmap1=getOnepiccropandflip(bitmap1);

                        diyStickers.get(0).getSticker().setBitmap(bitmap1);
                        saveDiyStickerHistoryImage((ShadowFrameSticker) diyStickers.get(0).getSticker(),bitmap1);
                        if (scalepos==0){
                            collageOperationView.setonepicshow(bitmap1);
                        }
                        // Only background type 4 is re-blurred. A null list and a two-entry list
                        // are treated alike; any other list size leaves the background unchanged.
                        if (backBg.getType()==4){
                            if (mBgUrlList==null){
                                blurBit=onepbit;
                                // Progress 0 rebuilds the background from bguri instead of
                                // blurring the filtered photo.
                                if (bgprogress==0){
                                    getFilterGroup();
                                    setProgress0bitmap(bguri,mBgUrlList);
                                }else {
                                    collageOperationView.applyBlurBitmap(onepbit,bgprogress);
                                }
                            }else if (mBgUrlList!=null&&mBgUrlList.size()==2){
                                blurBit=onepbit;
                                if (bgprogress==0){
                                    getFilterGroup();
                                    setProgress0bitmap(bguri,mBgUrlList);
                                }else {
                                    collageOperationView.applyBlurBitmap(onepbit,bgprogress);
                                }
                            }
                        }
                        collageOperationView.getSurfaceView().invalidate();
                    }
                }
            });
        }
    }
    /**
     * Sets the moved flag on the surface view's transform panel.
     */
    private void setStickerMoved(boolean moved_grid){
        collageOperationView.getSurfaceView().getImageTransformPanel().moved=moved_grid;
    }



}
