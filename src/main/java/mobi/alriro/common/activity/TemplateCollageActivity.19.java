package mobi.alriro.common.activity;

import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.view.View;

import midatix.github.com.base_libs.Utils.FilterType;
import midatix.github.com.base_libs.sticker.StickerItem;
import midatix.github.com.base_libs.view.SmartRadioButton;
import midatix.github.com.base_libs.view.adjustbar.AdjustBar;
import midatix.github.com.base_libs.view.adjustbar.AdjustBarAdapter;
import com.isseiaoki.simplecropview.CropImageView;
import app.gpu.filter.AppConfig;
import lib.base.common.core.listener.ClickBeanHolder;
import app.bitmap.BitmapLoadUtils;
import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;
import app.collage.base.BaseCollageActivity;
import app.gpu.filter.FilterUtils;
import app.filter.FilteredBitmapProvider;
import app.resource.ResourceItem;
import mobi.alriro.module_collage.layout.LayoutImageView;
import java.util.ArrayList;
import java.util.List;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilterGroup;
import mobi.alriro.module_gpuimage.lib.filter.listener.OnPostFilteredListener;
import mobi.alriro.module_gpuimage.view.FilterBarView;
import mobi.alriro.newsticker.sticker.StickerTabView;

public class TemplateCollageActivity extends BaseCollageActivity implements ClickBeanHolder, FragmentManager.OnBackStackChangedListener {

    public ArrayList<AppConfig> list;

    //滤镜
    public SmartRadioButton filter;

    /**
     * GPU滤镜
     */
    private FilteredBitmapProvider gpuFilterRes;

    CollageOperationView collageOperationView;
    public AdjustBar adjustbar;


    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

    public class AdjustClickListner implements AdjustBarAdapter.OnAdjustClickListener {

        @Override
        public void onClick(int pos, AppConfig bean) {
            AdjustClick(pos,bean);
        }

    }

    /**
     * 页面跳转后回来
     */
    @Override
    public void onBackStackChanged() {
    }
    /**
     * 调节拖动
     * */
    final void adjustAllFilter(final int value, final List<LayoutImageView> displayImages, final int viewPos, final boolean isSave,  final FilterType type) {

        // Builds a fresh filter group on every call, so each image in a save pass gets its own
        // filter instances.
        GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup();

        GPUImageFilterGroup tempGroup= (GPUImageFilterGroup) GPUFilterFactory.createFilterForType(this, type);
        for (GPUImageFilter g : tempGroup.D()) {
            // The slider value is a 0–100 percentage, mapped into 0.0–1.0 before it reaches each
            // sub-filter.
            g.u(range(value, 0.0f, 1.0f), 3);
            gpuImageFilterGroup.addFilter(g);
        }
        // The save path walks displayImages one at a time: each finished image calls this method
        // again with viewPos + 1, so images are filtered in order, never in parallel.
        if (isSave) {
            if (displayImages != null && viewPos < displayImages.size()) {
                LayoutImageView layout = displayImages.get(viewPos);
                // A null entry ends the chain here, and changefilterblurbc is then not called.
                if (layout == null) {
                    return;
                }

                int maxSize=layout.getBitwithuri().getMaxSize();

                // Loads from the original image URI, so repeated adjustments start from the source
                // image and do not stack on earlier results.
                BitmapLoadUtils.loadBitmap(this, layout.getOriImageUri(), maxSize,new OnBitmapCropFinishListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        FilterUtils.runAsyncFilter(bitmap, gpuImageFilterGroup, new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(Bitmap bitmap2) {
                                // The stored crop is applied again after filtering so the image
                                // keeps its cropped framing.
                                if(layout.getBitwithuri().getCropInfo()!=null) {
                                    bitmap2=CropImageView.X(bitmap2,getApplicationContext(),layout.getBitwithuri().getCropInfo());
                                }
                                layout.setImageBitmap(null);
                                // Reuses the current display matrix so the image keeps its
                                // position and zoom.
                                layout.applyRotatedBitmap(bitmap2, layout.getDisplayMatrix());

                                // continue with the next image
                                adjustAllFilter(value, displayImages, viewPos + 1, isSave, type);
                            }
                        });
                    }
                });


            } else {
                // Reached once, after the last index or when the list is null, to finish the save
                // pass.
                changefilterblurbc(isSave, gpuFilterRes.getFilterType(),value);
            }
        }
        else {
            /**
             * 直接在原上修改
             * */
            LayoutImageView layout= collageOperationView.getSelectedLayout().getSelectedImageLayout();
            // Without a selected image nothing is changed and changefilterblurbc is not called.
            if (layout == null) {
                return;
            }
            int maxSize=layout.getBitwithuri().getMaxSize();

            BitmapLoadUtils.loadBitmap(this, layout.getOriImageUri(), maxSize,new OnBitmapCropFinishListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    FilterUtils.runAsyncFilter(bitmap, gpuImageFilterGroup, new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap bitmap2) {
                            layout.getmBitmap();
                            layout.setImageBitmap(null);

                            if(layout.getBitwithuri().getCropInfo()!=null) {
                                bitmap2=CropImageView.X(bitmap2,getApplicationContext(),layout.getBitwithuri().getCropInfo());
                            }
                            layout.applyRotatedBitmap(bitmap2, layout.getDisplayMatrix());
                            changefilterblurbc(isSave, gpuFilterRes.getFilterType(),value);
                        }
                    });
                }
            });
        }
    }
    /**
     * Linear map from a 0–100 percentage to start..end; range(30, 0f, 1f) gives 0.3. Inputs
     * outside 0–100 are not clamped.
     */
    protected float range(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }


    private void addSticker(StickerItem entity, float x, float y) {
        String path = entity.getPath();
        // Paths containing "diy" use the local file and mode 3; all other stickers use mode 1.
        if (path.contains("diy")) {
            collageOperationView.addStickerImage(entity.getName(), entity.getLocalPath(),  entity.getIcon(), x, y, false, 3,"");
        }else {
            setCrashLog(entity);
            // These two built-in stickers take their icons from StickerTabView instead of the
            // entity's own icon.
            if (entity.getPath().equals("stickers/foto_1.png")){
                collageOperationView.addStickerImage(entity.getName(),entity.getPath(), StickerTabView.dayIcon, x, y, false, 1,"");

            } else if (entity.getPath().equals("stickers/foto_2.png")){
                collageOperationView.addStickerImage(entity.getName(),entity.getPath(),entity.loadIcon(StickerTabView.weekIconPath,1), x, y, false, 1,"");

            }else {
                collageOperationView.addStickerImage(entity.getName(), entity.getImagePath(), entity.getIcon(),x, y, false, 1,"");

            }
        }
    }


    private class OnFilterAllListener implements FilterBarView.FilterChangeListener {
        @Override
        public void resourceFilterChanged(ResourceItem item, String path, int pos, int currentFilterPos) {
            // Only the item and currentFilterPos are used; path and pos are ignored.
            doFilter(item, currentFilterPos);
        }

        public void onFilterBarDisappear() {

        }
    }



    public void showCollageTips() {

    }

    @Override
    public void onItemLongClick(View v, int pos) {

    }

}
