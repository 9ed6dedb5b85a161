/*
 * Builds a background picker with three horizontal lists: blur thumbs, solid colors taken from the
 * supplied banner bean, and a gradient group defined locally. A pick in any list is reported to
 * the BgClickListener, and color and gradient picks also go to the ClickBeanHolder. Each pick then
 * clears the selection in the other lists. The listeners must be set and setBena called before the
 * lists are used, because setBena builds all three adapters and the click handlers call the
 * listeners without null checks.
 */
package mobi.alriro.module_bgview.newbgview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.bgview.res.DrawableIds;
import app.bgview.res.LayoutIds;
import app.bgview.res.ResId;
import midatix.github.com.base_libs.Utils.Logger;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.view.scrollview.NoScrollViewPager;
import app.collage.base.BaseCollageActivity;
import lib.base.common.core.listener.ClickBeanHolder;
import app.resource.BannerItem;

import java.util.ArrayList;
import java.util.List;

public class BackgroundPickerView extends RelativeLayout {
    private RecyclerView colorRecycler;
    private RecyclerView gradientRecycler;
    private ColorBgAdapter colorAdapter;
    private PatternAdapter gradientAdapter;
    public ThumbAdapter brushAdapter;
    private RecyclerView brushRecycler;
    private Context context;
    private ViewGroup colorPanel;
    private ViewGroup gradientPanel;
    private BackgroundView.BgClickListener bgClickListener;
    private TextView titleText;
    private ClickBeanHolder clickItemListener;
    private NewBannerBean bannerBean;
    private List<Uri> uriList;
    private List<Uri> imageUris;
    private TextView subtitleText;
    private TextView hintText;
    /**
     * Last blur position applied, which stopBanner() sends again. It stays 0 until a thumb other than
     * the first is picked.
     */
    private int blurIndex = 0;

    public BackgroundPickerView(Context context) {
        this(context, null);
    }

    public BackgroundPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);

    }

    /**
     * Builds the blur adapter first and then the color and gradient adapters. The blur handler
     * refers to colorAdapter and gradientAdapter, and the other two refer to brushAdapter, so all
     * three must exist before the first click. initColorBgRecycler reads bannerBean, so this runs
     * only after a bean is stored.
     */
    public void setupAdapters() {
        Logger.log("初始化");

        if (uriList == null) uriList = new ArrayList<>();
        if (imageUris != null) uriList.addAll(imageUris);
        initBlurView();
        initColorBgRecycler();
        initGradientRecycler();
    }

    /**
     * Runs from the constructor, so all child view fields are set before any public method. The
     * adapters are not created until setBena.
     */
    public void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.bg_picker_view, this, true);
        colorRecycler = findViewById(ResId.color_list);
        colorRecycler.setHasFixedSize(true);
        colorRecycler.setNestedScrollingEnabled(false);
        colorPanel = findViewById(ResId.rl_color);
        gradientPanel = findViewById(ResId.rl_gradient);
        brushRecycler = findViewById(ResId.blur_list);
        gradientRecycler = findViewById(ResId.gradient_list);

        titleText = findViewById(ResId.title_text);
        subtitleText = findViewById(ResId.subtitle_text);
        hintText = findViewById(ResId.hint_text);
        titleText.setTypeface(AppUtils.bodyTypeface);
        subtitleText.setTypeface(AppUtils.bodyTypeface);
        hintText.setTypeface(AppUtils.bodyTypeface);

        // Sets the shared static flag NoScrollViewPager.childTouched on each touch of the panel.
        // It returns false, so the event stays unconsumed and child views still receive it.
        colorPanel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.log("touch rl_color");
                NoScrollViewPager.childTouched = true;
                return false;
            }
        });

        gradientPanel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.log("touch rl_gradient");
                NoScrollViewPager.childTouched = true;
                return false;
            }
        });
    }

    /**
     * Sends the reset to the blur adapter when the bean's icon is "brush", and to the color
     * adapter otherwise. bannerBean is null until setBena, so this must come after it.
     */
    public void clearSelection(int position) {
        if (bannerBean.getIcon().equals("brush")) {
            brushAdapter.resetSelection(position);
        } else {
            colorAdapter.deselect(position);
        }
    }

    private void initBlurView() {
        brushRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        brushAdapter = new ThumbAdapter(context);
        brushAdapter.setThumbSelectListener(new ThumbAdapter.ThumbSelectListener() {
            @Override
            public void onThumbSelected(Uri localUri, int position) {
                try {
                    BackgroundView.eventLabel = "Blur";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (position == 0) {
                    bgClickListener.chooseimg();
                    return;
                }
                blurIndex = position;
                bgClickListener.setbgblur(position);
                colorAdapter.setSelectedSilently(-1);
                gradientAdapter.updateSelected(-1);

            }
        });
        brushRecycler.setAdapter(brushAdapter);
        // Turning off change animations removes the cross-fade when a selected item is rebound. A
        // NullPointerException from a missing animator is only logged.
        try {
            ((SimpleItemAnimator) brushRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }

    /**
     * The color adapter is built from the bean passed to setBena, so its items follow that bean.
     */
    private void initColorBgRecycler() {
        colorAdapter = new ColorBgAdapter(context, bannerBean);

        colorAdapter.setListener(new ColorBgAdapter.ColorSelectListener() {
            @Override
            public void onSpecialClick(int position) {
                // Special cell 0 opens the color picker and clears the color selection. Any other
                // special position forwards a long click at index 0, with a null view, to the item
                // listener.
                if (position == 0) {
                    bgClickListener.setColorPicker();
                    colorAdapter.setSelectedSilently(-1);
                } else {
                    clickItemListener.onItemLongClick(null, 0);
                }
            }

            @Override
            public void onItemClick(int position, BannerItem localUri) {
                try {
                    BackgroundView.eventLabel = bannerBean.getEn();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                clickItemListener.onItemClick(null, position);
                bgClickListener.setBackground(position, localUri);
                brushAdapter.setSelectedIndex(-1);
                gradientAdapter.updateSelected(-1);
            }
        });

        colorRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        colorRecycler.setAdapter(colorAdapter);
        try {
            ((SimpleItemAnimator) colorRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * The gradient group does not come from setBena. It is a local, offline bean in group "bg"
     * with icon "gradient" and image type ".jpg", and its names come from
     * BaseCollageActivity.languageMaps.
     */
    private void initGradientRecycler() {
        NewBannerBean bean = new NewBannerBean();
        bean.setGroup("bg");
        bean.setIcon("gradient");
        bean.setOnline(false);
        bean.setLocal(true);
        bean.setNumber(27);
        bean.setBgCollage(false);
        bean.setImgType(".jpg");
        bean.initLanguage(BaseCollageActivity.languageMaps);
        bean.setBgIcon(DrawableIds.gradient_icon);
        gradientAdapter = new PatternAdapter(context, bean);
        gradientAdapter.setListener(new PatternAdapter.PatternSelectListener() {
            @Override
            public void onItemClick(int index, BannerItem localUri) {
                try {
                    BackgroundView.eventLabel = "Gradient";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                clickItemListener.onItemClick(null, index);
                bgClickListener.setBackground(index, localUri);
                colorAdapter.setSelectedSilently(-1);
                brushAdapter.setSelectedIndex(-1);

            }
        });
        gradientRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        gradientRecycler.setAdapter(gradientAdapter);
        try {
            ((SimpleItemAnimator) gradientRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the blur thumbs, clears the color selection and sends the last blur position
     * again. If no blur thumb past the first was ever picked, this sends setbgblur(0).
     */
    public void stopBanner() {
        brushAdapter.notifyDataSetChanged();
        colorAdapter.setSelectedSilently(-1);
        bgClickListener.setbgblur(blurIndex);
    }

    /**
     * Reloads the colors and clears the selection in all three lists, so none stays highlighted.
     */
    public void startBanner() {
        colorAdapter.refresh();
        colorAdapter.setSelectedSilently(-1);
        brushAdapter.setSelectedIndex(-1);
        gradientAdapter.updateSelected(-1);
    }

    /**
     * Each call stores the bean and builds new adapters. It also appends imageUris to uriList
     * again, so repeated calls add the same URIs more than once.
     */
    public void setBena(NewBannerBean bannerBean) {
        this.bannerBean = bannerBean;
        setupAdapters();
    }

    public void setBgClick(BackgroundView.BgClickListener listener) {
        this.bgClickListener = listener;
    }

    public void setClickItemListener(ClickBeanHolder listener) {
        clickItemListener = listener;
    }

    /**
     * colorAdapter is created in setBena, so this must come after it.
     */
    public void setColor(int defaultColor) {
        colorAdapter.setDefaultColor(defaultColor);
    }
}
