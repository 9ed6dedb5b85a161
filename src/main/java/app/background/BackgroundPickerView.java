/*
 * Shows one banner's background choices as a five-column grid, or first a banner image fetched
 * online when the banner still needs downloading or updating, and reports each picked item to two
 * listeners. Callers set the banner with setDate, the listeners with setResultBitmap and
 * setBgclick, and the index with setPosition, then call initViews, which inflates the layout and
 * chooses the local or online path. A picked bitmap is passed on, a repeat-pick counter cycles
 * from 1 to 5, and the static autoColors list is refilled with palette colors from the bitmap. The
 * selection pair in SelectionState is shared across pickers and updated after every pick.
 */
package app.background;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Palette.Swatch;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import app.background.adapter.BackgroundAdapter;
import app.download.DownloadManager;
import midatix.github.com.base_libs.Utils.Logger;
import app.network.DownloadListener;
import app.network.PreviewCache;
import app.resource.BannerData;
import baselib.app.core.common.sticker.StickerUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class BackgroundPickerView extends FrameLayout  {
    BannerData bannerData;
    private ResultCallback resultListener;
    private BackgroundClickListener bgClickListener;
    /**
     * Static, so every picker writes the same list; each bitmap pick replaces it with a new list
     * rather than clearing the old one, and it stays null until the first pick.
     */
    public static List<Integer> autoColors;
    private ImageView bannerImage,pickButton;
    private int position;
    private TextView titleText,titleLabel;
    private View loadingView, diyHintView, closeButton;
    private RequestOptions glideOptions;
    public RecyclerView recyclerView;
    /**
     * Counts consecutive picks of the same item in the same picker; it starts at 1 and is sent to
     * onCountChanged after each bitmap pick.
     */
    private int pickCount=1;

    /**
     * Receives pick results; onPositionChanged gets the position and index stored by the previous
     * pick, because it is called before they are overwritten.
     */
    public interface ResultCallback {
        void onPositionChanged(int last, int now);
        void onBitmapChanged(Bitmap bitmap);
    }

    private BackgroundAdapter listAdapter;
    private Context context;

    public BackgroundPickerView(Context context) {
        super(context);
        this.context =context;
    }

    public void setResultBitmap(ResultCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Builds the grid adapter from bannerData and handles its picks. For a "diy" banner the hint
     * view is shown only when StickerTextView counts zero items; for any other banner it is
     * hidden.
     */
    private void loadLocalBanners() {
        loadingView.setVisibility(GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        if (bannerData.getBanner().getIcon().equals("diy")) {
            StickerTextView stickerListHelper=new StickerTextView(context,bannerData);
            Logger.log("贴纸数量 "+bannerData.getBanner().getIcon());
            if (stickerListHelper.getCount()==0){
                diyHintView.setVisibility(VISIBLE);
            }else{
                diyHintView.setVisibility(GONE);
            }

        }else {
            diyHintView.setVisibility(GONE);
        }
        listAdapter = new BackgroundAdapter(getContext(), bannerData);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setItemListener(new BackgroundAdapter.ItemListener() {

            @Override
            public void onItemSelected(String name, Bitmap bitmap, int color,int index) {
                // Runs before SelectionState is updated at the end of this method, so it sees the
                // previous pick's position and index.
                resultListener.onPositionChanged(SelectionState.lastPosition, SelectionState.lastIndex);
                if (bannerData.getBanner().getIcon().equals("diy")){

                    // In a "diy" banner the first cell opens the gallery picker with request code
                    // 10, so the chosen image arrives in the hosting Activity's onActivityResult;
                    // this pick still updates SelectionState below.
                    if (index==0){
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        ((Activity) context).startActivityForResult(intent, 10);

                    }else {
                        if (bitmap!=null){
                            // Picking the same index in the same picker again adds one; picking
                            // another item leaves the count unchanged. After 5 it wraps, e.g. a
                            // count of 5 plus a repeat pick gives 6, which resets to 1.
                            if ((SelectionState.lastIndex==index)&&(SelectionState.lastPosition==position)){
                                pickCount++;
                            }
                            if (pickCount>5){
                                pickCount=1;
                            }
                            resultListener.onBitmapChanged(bitmap);
                            bgClickListener.onCountChanged(pickCount);
                            // DIY picks report Color.BLACK instead of the adapter's color, and
                            // their autoColors get only palette swatches, with no derived colors
                            // and no item color.
                            bgClickListener.onColorPicked(name,bitmap,Color.BLACK);
                            autoColors = new ArrayList<>();
                            Logger.log("坐标 "+SelectionState.lastIndex);
                            Logger.log("坐标 "+index);

                            List<Swatch> swatches = Palette.from(bitmap).generate().getSwatches();
                            int number=0;
                            // The limit is checked before adding, so number 0 through 10 pass and
                            // at most 11 swatch colors are kept.
                            for (Swatch swatch : swatches) {
                                if (number>10) {
                                    break;
                                }
                                autoColors.add(swatch.getRgb());
                                number++;

                            }
                        }
                    }
                }else {
                    if (bitmap != null) {
                        if ((SelectionState.lastIndex==index)&&(SelectionState.lastPosition==position)){
                            pickCount++;
                        }
                        if (pickCount>5){
                            pickCount=1;
                        }
                        resultListener.onBitmapChanged(bitmap);
                        bgClickListener.onCountChanged(pickCount);
                        bgClickListener.onColorPicked(name, bitmap, color);
                        autoColors = new ArrayList<>();

                        Palette palette = Palette.from(bitmap).generate();
                        List<Swatch> swatches = palette.getSwatches();

                        int number=0;
                        for (Swatch swatch : swatches) {
                            if (number>10) {
                                break;
                            }
                            autoColors.add(swatch.getRgb());
                            number++;
                        }

                        // The two derived colors are added only when the dominant color is
                        // something other than Color.BLACK.
                        if (palette.getDominantColor(Color.BLACK)!=Color.BLACK){
                            // getDominantColor returns Color.BLACK both when the dominant swatch
                            // is black and when the palette has none, so either case adds no
                            // derived colors.
                            autoColors.add(getTriadColor(palette.getDominantColor(Color.BLACK)));//三角对比色
                            autoColors.add(getComplementColor(palette.getDominantColor(Color.BLACK)));//互补色
                        }
                        // The item's own color is always last; a non-DIY pick yields up to 11
                        // swatches, then 0 or 2 derived colors, then this color.
                        autoColors.add(color);


                    }
                }
                // Updated for every pick, including the gallery cell and null bitmaps, so the next
                // repeat check compares against this pick.
                SelectionState.lastIndex = index;
                SelectionState.lastPosition = position;
            }

            @Override
            public void onToggle() {
                // Flips the adapter's selection flag on each toggle.
                listAdapter.setSelected(!listAdapter.isSelected());
            }
        });
    }

    /**
     * Shows the default banner image, then asks DownloadManager for the banner's URL; its listener
     * loads that URL into bannerImage with Glide.
     */
    private void loadOnlineBanner(){
        NewBannerBean banner = bannerData.getBanner();
        loadingView.setVisibility(VISIBLE);
        // The corner radius comes from a dimension resource, and the options are built only once
        // per view.
        if (glideOptions == null) {
            float targetSize = context.getResources().getDimension(R_dimen.banner_corner);
            glideOptions = RequestOptions.bitmapTransform(new RoundedCorners((int)targetSize));
                            }
        bannerImage.setImageResource(R_string.banner_default);
        DownloadManager.getInstance(context).setListener(new DownloadListener() {
            @Override
            public void onGetUrl(String url) {
                // Returns once the Activity is gone, before Glide or the view is touched.
                if (AppUtils.isActivityGone((Activity)context)) {
                    return;

                }
                // Decodes at 160 by 64 density-independent pixels scaled by AppUtils.density, e.g.
                // 480 by 192 at density 3.
                RequestBuilder<Drawable> glideRequest = Glide.with(context)
                        .load(url)
                        .override((int)(160*AppUtils.density),(int)(64*AppUtils.density))
                        .placeholder(R_string.banner_default)
                        .error(R_string.banner_default);
                glideRequest.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A successful load records the URL in PreviewCache under the banner's
                        // online key, and a failed load removes that entry; both return false so
                        // Glide still shows the image or the error drawable.
                        PreviewCache.getInstance().put(banner.getBannerOnline(), url);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        PreviewCache.getInstance().remove(banner.getBannerOnline());
                        return false;
                    }
                });

                glideRequest.centerCrop().skipMemoryCache(false).dontAnimate().into(bannerImage);
            }
        }).getUrl(banner.getBannerOnline());
    }
    /*
     * 获取自动配色
     * */
    public List<Integer> getAutoColor(){
        // Returns null until a bitmap has been picked in any picker, since the list is static.
        if (autoColors!=null){
            return autoColors;
        }
        return null;
    }


    /**
     * Unlike selectItem this does not check listAdapter, which only loadLocalBanners assigns, so
     * it expects the local grid to have been built.
     */
    public void reloadList(){
        listAdapter.reload();
    }

    /**
     * 动态获取三角对比色
     */
    public int getTriadColor(int i_color) {

        // 创建HSV变量
        float[] hsv = new float[3];
        // 将RGB转为HSV
        Color.colorToHSV(i_color, hsv);

        // Example: hue 300, saturation 0.6, value 0.4 becomes hue 30 after the 360 wrap, value
        // 0.9, and saturation 0.4 after losing a third. A gray with saturation 0 is first set to
        // 0.5 and then reduced to about 0.33.
        Logger.log("hsv2:" + hsv[0] + "," + hsv[1] + "," + hsv[2]);
        // 在原来颜色基础上添加90
        hsv[0] = hsv[0] + 90;

        // 当色相角度大于360时，减去360
        if (hsv[0] > 360)
            hsv[0] = hsv[0] - 360;

        // 动态补偿饱和度
        if (hsv[1] == 0)
            hsv[1] = 0.5f;

        // 动态补偿亮度
        if (hsv[2] < 0.5f)
            hsv[2] = 0.9f;

        // 降低饱和度
        hsv[1] = hsv[1] - hsv[1] / 3;

        // 将HSV转为RGB
        i_color = Color.HSVToColor(hsv);
        Logger.log("hsv1:" + hsv[0] + "," + hsv[1] + "," + hsv[2]);
        return i_color;
    }

    /**
     * 动态获取互补色
     */
    public int getComplementColor(int i_color) {
        // 创建HSV变量
        float[] hsv = new float[3];

        // 将RGB转为HSV
        Color.colorToHSV(i_color, hsv);

        // Example: hue 200, saturation 0.9, value 0.8 becomes hue 20, saturation 0.6, value 0.8.
        // Unlike getTriadColor, a zero saturation is set to 0.5 and is not reduced afterwards.
        Logger.log("hsv2:" + hsv[0] + "," + hsv[1] + "," + hsv[2]);

        // 在原来颜色基础上添加180
        hsv[0] = hsv[0] + 180;

        // 当色相角度大于360时，减去360
        if (hsv[0] > 360)
            hsv[0] = hsv[0] - 360;

        // 动态补偿饱和度
        if (hsv[1] == 0)
            hsv[1] = 0.5f;
        else
            hsv[1] = hsv[1] - hsv[1] / 3;

        // 动态补偿亮度
        if (hsv[2] < 0.5f)
            hsv[2] = 0.9f;


        Logger.log("hsv2:" + hsv[0] + "," + hsv[1] + "," + hsv[2]);
        // 将HSV转为RGB
        return Color.HSVToColor(hsv);
    }

    /**
     * Requires setDate first, since bannerData is read to choose the loading path; the local path
     * also needs both listeners set before the first pick.
     */
    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutEngine.background_picker, this, true);
        recyclerView = findViewById(R_style.bc_mylist);

        // The cast assumes the item animator is a SimpleItemAnimator. A null animator throws
        // NullPointerException, which is caught and logged.
        try{
            ((androidx.recyclerview.widget.SimpleItemAnimator) recyclerView.getItemAnimator())
                    .setSupportsChangeAnimations(false);

        }catch (NullPointerException e){
            e.printStackTrace();
        }

        diyHintView = findViewById(R_style.diy_hint);

        // Opens the same gallery picker, with the same request code 10, as the first DIY cell.
        pickButton = findViewById(R_style.pick_button);
        titleLabel = findViewById(R_style.title_label);
        pickButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    ((Activity) context).startActivityForResult(intent, 10);
            }
        });

        titleLabel.setTypeface(AppUtils.bodyTypeface);
        titleLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        bannerImage = findViewById(R_style.banner_image);

        titleText = findViewById(R_style.title_text);
        titleText.setTypeface(AppUtils.iconTypeface);

        loadingView = findViewById(R_style.loading_view);
        closeButton = findViewById(R_style.bc_close);

        // A local banner loads the grid directly; a banner that needs downloading, has a newer
        // version or has a pending download shows the online banner instead, and anything else
        // falls back to the local grid.
        if (bannerData.getBanner().isLocal()) {
            loadLocalBanners();

        } else if (StickerUtils.needsDownload(bannerData.getBanner())) {
            loadOnlineBanner();

        } else if (StickerUtils.hasNewVersion(bannerData.getBanner())) {
            loadOnlineBanner();
        } else if (StickerUtils.isDownloadPending(bannerData.getBanner())) {
            loadOnlineBanner();
        } else {
            loadLocalBanners();
        }
        findViewById(R_style.bc_diy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppUtils.canProceed gates the tap, returning early when it is false.
                if (!AppUtils.canProceed()) {
                    return;

                }
                try {
                    // The activity class is resolved by name at run time; if it cannot be found
                    // the exception is printed and nothing opens. The banner goes in the "list"
                    // extra along with "isFinish" set to true.
                    Intent intent = new Intent(context, Class.forName("com.example.module_shop.shop.activity.BannerLayoutActivity"));
                    intent.putExtra("list", bannerData.getBanner());
                    intent.putExtra("isFinish",true);
                    context.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reloads the adapter's list rather than hiding the view.
                reloadList();
            }
        });
    }

    public void selectItem(int index) {
        if (listAdapter != null) {
            listAdapter.select(index);
        }
    }

    /**
     * Used without a null check on every bitmap pick, so it must be set before the grid is used.
     */
    public void setBgclick(BackgroundClickListener bgclick) {
        this.bgClickListener = bgclick;
    }

    /**
     * Only stores the banner; it takes effect when initViews runs.
     */
    public void setDate(BannerData bannerData) {
        this.bannerData = bannerData;
        Logger.log("热水 "+bannerData.getName());
    }

    /**
     * Compared with SelectionState.lastPosition to detect repeat picks, and stored there after
     * each pick.
     */
    public void setPosition(int position) {
        this.position = position;
    }

}
