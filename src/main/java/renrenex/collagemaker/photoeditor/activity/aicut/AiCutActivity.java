/*
 * Loads the cached bitmap, hands it to AiCutter, and once the cut succeeds builds a CutoutView2
 * sized to fit the container, holding the source, the cropped foreground and the chosen neon
 * layers. The tab list and the current selection live in a shared AiCutViewModel. Tabs feed a
 * ViewPager of NeonItemsFragment pages, and a selection (tab, item) picks an effect that is
 * decoded from resources for tab 0 or downloaded for any other tab. The palette hue tints the
 * effect layers, and the pro button tracks whether a pro tab or a non-zero hue is in use.
 */
package renrenex.collagemaker.photoeditor.activity.aicut;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.collage.base.BaseCollageActivity;
import app.billing.SubscriptionManager;
import app.download.DownloadManager;
import app.network.DownloadListener;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.screen.NavigationBarUtils;

import segment.ai.cut.core.AiCutter;
import segment.ai.cut.core.CutResult;

import com.google.android.material.tabs.TabLayout;

import midatix.github.com.base_libs.Utils.BitmapCache;
import midatix.github.com.base_libs.Utils.BitmapRecycler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import renrenex.collagemaker.photoeditor.R;

/**
 * Screen that runs the AI cut-out on the bitmap cached under AppUtils.bitmapKey. The user then
 * layers neon effects around the cut-out, and the composed bitmap goes back under
 * AppUtils.adjustImageName.
 */
public class AiCutActivity extends BaseCollageActivity {
    private View loadingView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FrameLayout container;

    private NeonPaletteView palette;
    private View paletteLayout;

    private View okButton, closeButton, proButton;

    private CutoutView2 cutView;
    /**
     * Refreshed from the subscription check on every resume; when true, updateProButton always
     * hides the pro button.
     */
    private boolean proUser = false;

    /**
     * sourceBitmap is the image the cut ran on; cutoutBitmap is its foreground after
     * AiCutter.cropToContent.
     */
    private Bitmap sourceBitmap, cutoutBitmap;

    private AiCutter cutter;

    private AiCutViewModel viewModel;

    private void observeTabs() {
        viewModel.getTabs().observe(this, this::setupTabs);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Does nothing until the cut view exists and can render. The result goes under
     * AppUtils.adjustImageName, where listeners of the "AddStickerFinish" map event read it.
     */
    private void onOkClick(View view) {
        if (cutView == null) {
            return;
        }
        Bitmap bitmap = cutView.getResultBitmap();
        if (bitmap == null) {
            return;
        }

        BitmapCache.put(AppUtils.adjustImageName, bitmap);

        Map<String, Object> eventMessage = new HashMap<>();
        eventMessage.put("type", "AddStickerFinish");
        eventMessage.put("value", true);
        EventBus.getDefault().post(eventMessage);

        finish();
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onProClick(View view) {
        AppUtils.openBuyPro(this);
    }

    /**
     * Runs for each palette change and ignores the hue until a tab is selected, since a negative x
     * means no selection. The pro button shows when the selected tab is pro or the tint is
     * anything other than 0, so a tint alone can bring the button back.
     */
    private void onColorChanged(float hue) {
        Point p = viewModel.getSelection().getValue();
        if (p == null || p.x < 0) {
            return;
        }
        List<NeonTab> tabs = viewModel.getTabs().getValue();
        if (tabs == null) {
            return;
        }
        NeonTab tab = tabs.get(p.x);
        if (tab == null) {
            return;
        }
        updateProButton(tab.isPro() || hue != 0);
        cutView.setFilterColor(hue);
    }

    /**
     * Builds one pager page per tab, then gives each tab a custom view with its icon and a pro
     * badge.
     */
    private void setupTabs(List<NeonTab> tabs) {
        viewPager.setAdapter(new NeonPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, tabs.size()));
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            NeonTab tab = tabs.get(i);
            // A null tab ends the loop, so it and every later tab keep the default tab view.
            if (tab == null) {
                return;
            }
            int iconId = tab.getIconRes();
            TabLayout.Tab view = tabLayout.getTabAt(i);
            if (view != null) {
                View tabView = getLayoutInflater().inflate(R.layout.layout_neon_tab, null);
                ImageView icon = tabView.findViewById(R.id.icon_neon_tab);
                icon.setImageResource(iconId);
                tabView.findViewById(R.id.icon_neon_pro).setVisibility(tab.isPro() ? View.VISIBLE : View.GONE);

                view.setCustomView(tabView);
            }
        }
    }

    private void showErrorAndFinish() {
        Toast.makeText(this, R.string.error_out, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Reached through the selection LiveData, which is only observed once setupCutView has run.
     * Negative coordinates mean nothing is selected. p.x picks the tab and p.y the effect, so (2,
     * 5) is the sixth effect of the third tab.
     */
    private void onSelectionChanged(Point p) {
        if (p.x < 0 || p.y < 0) {
            return;
        }

        List<NeonTab> tabs = viewModel.getTabs().getValue();
        if (tabs == null) {
            return;
        }
        NeonTab tab = tabs.get(p.x);
        if (tab == null) {
            return;
        }
        NeonEffect neon = tab.getEffects().get(p.y);

        // The "emoji2" tab is passed on as the cover flag, so its effects are scaled to fill the
        // whole cut view rather than fit inside it.
        boolean trash = "emoji2".equals(tab.getName());
        // Only tab 0 ships its effects as app resources; every other tab's files are fetched
        // before use.
        boolean hasAlpha = p.x == 0;

        if (hasAlpha) {
            applyResourceEffect(neon, trash, tab.isPro());
        } else {
            downloadAndApplyEffect(neon, trash, tab.isPro());
        }
    }

    /**
     * Fits the view to the source's aspect ratio inside the container. With a 1080×1500 container
     * and a 2000×1000 source, se = min(0.54, 1.5) = 0.54, so the view is 1080×540 and centred.
     * bounds carries the crop offset that places the cutout over the source. Any exception or
     * out-of-memory error ends the screen through onError.
     */
    private void setupCutView(Rect bounds) {
        try {
            float se = Math.min(container.getMeasuredWidth() * 1.0f / sourceBitmap.getWidth(), container.getMeasuredHeight() * 1.0f / sourceBitmap.getHeight());
            final float width = se * sourceBitmap.getWidth();
            final float height = se * sourceBitmap.getHeight();

            cutView = new CutoutView2(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) height, Gravity.CENTER);
            cutView.setLayoutParams(params);
            container.addView(cutView);
            cutView.setImages(cutoutBitmap, sourceBitmap, bounds.left, bounds.top);

            // Hide loading icon
            fadeOutLoading();

            // Observed only at this point, so selection handling never runs before cutView exists.
            viewModel.getSelection().observe(this, this::onSelectionChanged);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            onError();
        }
    }

    /**
     * A failed decode leaves that layer null, and CutoutView2 skips null layers when drawing. The
     * palette hue returns to 0 to match the colour matrix reset inside setEffectBitmaps.
     */
    private void applyResourceEffect(NeonEffect neon, boolean trash, boolean proVersion) {
        Bitmap b1 = null, b2 = null;
        try {
            b1 = BitmapRecycler.decodeResource(getResources(), neon.getFrontRes());
            b2 = BitmapRecycler.decodeResource(getResources(), neon.getBackRes());
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }

        palette.resetHue();
        cutView.setEffectBitmaps(b1, b2, trash);
        updateProButton(proVersion);
        paletteLayout.setVisibility(View.VISIBLE);
    }

    private void onCutSuccess(CutResult result) {
        sourceBitmap = result.getSource();

        Rect bounds = new Rect();
        // bounds receives the crop rectangle within the source; its left and top later offset the
        // cutout so it lines up with the source.
        cutoutBitmap = AiCutter.cropToContent(result.getForeground(), bounds);
        if (sourceBitmap == null || cutoutBitmap == null) {
            onError();
            return;
        }

        // Posting to the container runs the setup on the UI thread after pending layout, when the
        // container's measured size is known.
        container.post(() -> setupCutView(bounds));
    }

    /**
     * Pro users never see the button; everyone else sees it exactly when proVersion is true.
     */
    private void updateProButton(boolean proVersion) {
        if (this.proUser) {
            proButton.setVisibility(View.GONE);
        } else {
            proButton.setVisibility(proVersion ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A missing cached bitmap ends the screen at once. The cutter is kept in a field so onDestroy
     * can release it.
     */
    private void startAiCut() {
        Bitmap bitmap = BitmapCache.get(AppUtils.bitmapKey);
        if (bitmap == null) {
            onError();
            return;
        }

        cutter = new AiCutter.Builder().build();
        cutter.process(bitmap, new AiCutter.Callback() {
            @Override
            public void onSuccess(CutResult result) {
                onCutSuccess(result);
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
                onError();
            }
        });
    }

    private void initView() {
        loadingView = findViewById(R.id.layout_loading);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        container = findViewById(R.id.container);

        okButton = findViewById(R.id.image_view_ok);
        okButton.setOnClickListener(this::onOkClick);

        closeButton = findViewById(R.id.image_view_close);
        closeButton.setOnClickListener(this::onCloseClick);

        proButton = findViewById(R.id.image_view_pro);
        proButton.setOnClickListener(this::onProClick);

        paletteLayout = findViewById(R.id.palette_layout);
        palette = findViewById(R.id.palette_view);
        palette.setOnColorChangedListener(this::onColorChanged);
    }

    /**
     * The cut callback and the setup path both end here; runOnUiThread puts the toast and finish
     * on the UI thread whichever thread reports the error.
     */
    private void onError() {
        runOnUiThread(this::showErrorAndFinish);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_cut);
        // DownloadManager holds this static context while the screen lives; onDestroy clears it
        // only if no other screen has replaced it.
        DownloadManager.context = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        if (NavigationBarUtils.hasNavigationBar(this)) {
            findViewById(R.id.layout_root).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }

        // EventBus throws when an object is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Scoped to this activity, so every NeonItemsFragment that asks through requireActivity
        // gets this same instance.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AiCutViewModel.class);

        initView();
        observeTabs();
        // Runs last because its failure path calls finish and its success path needs the views
        // that initView found.
        startAiCut();
    }

    /**
     * Fades the loading overlay over 200 ms, then sets it to GONE so it no longer takes space or
     * touches.
     */
    private void fadeOutLoading() {
        ViewPropertyAnimatorCompat animation = ViewCompat.animate(loadingView);
        animation.alpha(0.0f);
        animation.setDuration(200);
        animation.withEndAction(this::hideLoading);
    }

    /**
     * Each call replaces the shared DownloadManager listener. Once the files are on disk, both
     * layers are decoded from the ".neon" folder and applied the same way as resource effects. A
     * failed download changes nothing on screen.
     */
    private void downloadAndApplyEffect(NeonEffect neon, boolean trash, boolean proVersion) {
        DownloadManager.getInstance(this)
                .setListener(new DownloadListener() {
                    @Override
                    public void onDownloadError() {
                        super.onDownloadError();
                    }

                    @Override
                    public void onDownloaded() {
                        Bitmap b1 = loadNeonBitmap(neon.getFrontFile());
                        Bitmap b2 = loadNeonBitmap(neon.getBackFile());

                        palette.resetHue();
                        cutView.setEffectBitmaps(b1, b2, trash);
                        updateProButton(proVersion);
                        paletteLayout.setVisibility(View.VISIBLE);
                    }
                })
                .downloadNeon(neon.getDownloadName());
    }

    /**
     * inScaled false keeps the file's own pixel size instead of scaling for screen density. Any
     * decode failure or missing file yields null.
     */
    private Bitmap loadNeonBitmap(String name) {
        Bitmap b = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            b = BitmapFactory.decodeFile(DownloadManager.findCollagePath("/.neon/" + name), options);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DownloadManager.context == this) {
            DownloadManager.context = null;
        }
        if (cutter != null) {
            cutter.release();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Rechecked on each resume, so a purchase made in the buy screen hides the button on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        proUser = SubscriptionManager.hasAnyPurchase(this);
        if (proUser) {
            updateProButton(false);
        }
    }

    @Subscribe
    public void onEventMainThread(Map<String, Object> messageEvent) {

    }
}
