/*
 * Shows one sticker banner as a page: a three-column grid of its stickers, plus a header that
 * offers Pro, a rewarded ad or an add action depending on the banner's state. The host builds it
 * with the activity, context, banner and selected row. onCreateView then wires the views. An
 * online banner is downloaded first, and the header and grid are built only when the download
 * finishes; an offline banner gets its grid at once. Sticker taps edit the shared selection in
 * StickerTabView and notify the change listener. The reward flow stores the banner in the static
 * pendingBanner, which BrushStickerActivity2 reads when the ad result or the refresh arrives.
 */
package mobi.alriro.newsticker.brushsticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.sticker.StickerItem;

import com.airbnb.lottie.LottieAnimationView;
import com.example.module_shop.shop.utils.DownUtil;
import com.youplus.library.activity.RewardedActivity;

import text.sticker.res.IdRes;
import sticker.text.res.R_drawable;
import collage.base.lib.core.StringRes;

import res.sticker.frame.R_layout;
import res.sticker.frame.R_string;
import res.sticker.frame.R_id;

import baselib.app.core.common.BaseStrings;
import app.download.BaseDownloader;
import app.download.DownloadManager;
import app.network.DownloadListener;
import app.network.EventLogger;
import baselib.app.core.common.sticker.StickerUtils;
import ads.helper.base.config.AdConfig;
import midatix.github.com.base_libs.Utils.Logger;
import mobi.alriro.newsticker.brushsticker.adapter.StickerAdapter;
import mobi.alriro.newsticker.sticker.StickerTabView;

@SuppressLint("ValidFragment")
public class BrushBannerFragment extends Fragment {
    private RecyclerView stickerRecycler;
    private StickerAdapter stickerAdapter;
    private View rootView, loadingView, contentView;
    private TextView labelView;
    private ImageView iconView;
    private LottieAnimationView addAnimation, bannerAnimation, loadingAnimation;
    private View unlockView, proLayout;
    private RelativeLayout bannerLayout;
    private ImageView backgroundView;

    /**
     * Set only by the four-argument constructor; when the framework recreates the fragment through
     * the no-argument constructor, banner, context and activity stay null and initViews stops
     * after wiring the click listeners.
     */
    private NewBannerBean banner;
    private OnStickersChangedListener changeListener;

    public BrushBannerFragment() {
    }

    private Context context;
    private Activity activity;
    /**
     * Row index handed to the adapter and to toggleItem; -1 is treated as row 0 when toggling.
     */
    private int selectedPosition;
    /**
     * Set by updateBannerState and read by the banner click; both start false, so a banner that
     * never reaches updateBannerState (the offline path) ignores banner taps.
     */
    private boolean rewardPending, addPending;

    /**
     * Requires rootView to be inflated first, which onCreateView guarantees by assigning it before
     * the call.
     */
    private void initViews() {
        stickerRecycler = rootView.findViewById(R_id.sticker_recycler);
        loadingView = rootView.findViewById(R_id.loading_view);
        contentView = rootView.findViewById(R_id.content_view);
        addAnimation = rootView.findViewById(IdRes.add_animation);
        bannerAnimation = rootView.findViewById(IdRes.banner_animation);
        loadingAnimation = rootView.findViewById(IdRes.loading_animation);
        unlockView = rootView.findViewById(IdRes.unlock_view);
        proLayout = rootView.findViewById(IdRes.pro_layout);
        bannerLayout = rootView.findViewById(IdRes.banner_layout);
        labelView = rootView.findViewById(IdRes.label_text);
        labelView.setTypeface(AppUtils.iconTypeface);
        iconView = rootView.findViewById(IdRes.icon_image);
        backgroundView = rootView.findViewById(R_id.background_image);

        // A failure to load the animation is printed and otherwise ignored, so the rest of the
        // view setup still runs.
        try {
            if (AppUtils.appName.equals(AppUtils.collageMakerAppName)) {
                bannerAnimation.setAnimation("animation_json/pro_youcollage_banner.json");
            } else if (AppUtils.appName.equals(AppUtils.photoEditorAppName)) {
                bannerAnimation.setAnimation("animation_json/pro_pohotoeditor_banner.json");
            } else if (AppUtils.appName.equals(AppUtils.inSquareAppName)) {
                bannerAnimation.setAnimation("animation_json/pro_insquare_banner.json");
            } else {
                bannerAnimation.setAnimation("animation_json/pro_banner.json");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // rewardPending takes precedence over addPending; updateBannerState never sets both, and
        // in the Pro state neither is set, so a tap there does nothing.
        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.canProceed())
                    return;

                if (rewardPending) {
                    launchRewardedAd();
                } else if (addPending) {
                    finishReward();
                }
            }
        });

        unlockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openBuyPro(activity);
            }
        });

        // The listeners above are attached even without a banner, but every other step below needs
        // one.
        if (banner == null) {
            return;
        }

        // While loading, both the header and the grid stay hidden; downloadBanner's onDownloaded
        // callback swaps them back in.
        if (banner.isOnline()) {
            loadingView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);

            downloadBanner();
        } else {
            // The offline path builds the grid but hides the content view, which also lets sticker
            // taps through, since the grid ignores taps while content is visible.
            setupStickerGrid();
            loadingView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets both flags first, so the branch chosen below is the only action left armed; called
     * after every completed download.
     */
    private void updateBannerState() {
        rewardPending = false;
        addPending = false;

        unlockView.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        labelView.setVisibility(View.VISIBLE);

        // Compares by equals on the icon string, so a banner with a null icon would throw here.
        if (banner.getIcon().equals("brush_tatoo"))
            backgroundView.setBackgroundColor(Color.parseColor("#B3B4AF"));

        // Branch order sets priority: needs Pro, then locked, then added. Only the last branch
        // enables the add action.
        if (StickerUtils.isPro(banner)) {
            unlockView.setVisibility(View.VISIBLE);
            proLayout.setVisibility(View.GONE);
        } else if (StickerUtils.isLocked(banner)) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R_drawable.ic_watch_ad);
            labelView.setText(getResources().getString(StringRes.watch_ad));

            rewardPending = true;
        } else if (DownUtil.isAdded(banner)) {
            contentView.setVisibility(View.GONE);
        } else {
            unlockView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R_drawable.ic_add);
            labelView.setText(getResources().getString(StringRes.add_sticker));

            {
                // Resizes the header to 160 by 50 dp, converted to pixels, only in the add state.
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(AppUtils.dpToPx(160), AppUtils.dpToPx(50));
                proLayout.setLayoutParams(layoutParam);
            }

            addAnimation.setAnimation("animation_json/pro_add.json");
            addPending = true;
        }
    }

    /**
     * Uses banner.getColumn() for the adapter while the layout manager is fixed at three columns.
     */
    private void setupStickerGrid() {
        stickerRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));

        stickerAdapter = new StickerAdapter(getContext(), banner, selectedPosition, banner.getColumn());
        stickerAdapter.setHasStableIds(true);
        stickerRecycler.setAdapter(stickerAdapter);
        stickerAdapter.setOnItemClickListener(new StickerAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View view, int row, int position) {
                // The content view stays visible for the Pro, locked and not-yet-added states
                // after a download, so tapping stickers is blocked until the banner is added.
                if (contentView.getVisibility() == View.VISIBLE)
                    return;

                if (stickerAdapter != null) {
                    StickerItem item = (StickerItem) stickerAdapter.getStickers().getItem(position);

                    // tapping a selected sticker deselects it, otherwise it is added while under the limit
                    if (!StickerTabView.stickerIds.remove(item.getName())) {
                        // Up to 20 stickers can be selected across all banners, since stickerIds
                        // is shared; with 20 already chosen, a new tap only shows the limit toast
                        // and nothing is added.
                        if (StickerTabView.stickerIds.size() < 20) {
                            // Both add and remove go through the same toggleItem call, so the
                            // adapter's highlight flips in step with the id list.
                            if (selectedPosition == -1) {
                                stickerAdapter.toggleItem(0, position, view);
                            }
                            else {
                                stickerAdapter.toggleItem(selectedPosition, position, view);
                            }

                            StickerTabView.stickerIds.add(item.getName());
                            StickerTabView.stickerMap.put(item.getName(), item);
                        } else {
                            Toast.makeText(getContext(),
                                    getResources().getString(R_string.sticker_limit_tip),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        if (selectedPosition == -1) {
                            stickerAdapter.toggleItem(0, position, view);
                        } else {
                            stickerAdapter.toggleItem(selectedPosition, position, view);
                        }
                    }

                    // Fires after every tap, including one rejected by the limit, so the host
                    // always sees the current shared selection.
                    if (changeListener != null) {
                        changeListener.onStickersChanged();
                    }
                }
                // Logged on every tap, even when the content view or a missing adapter stopped the
                // selection from changing.
                EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Makeup.toString(), banner.getIcon());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the attach flag has no effect; the inflated layout itself is
        // returned and kept in rootView for initViews.
        rootView = LayoutInflater.from(getContext()).inflate(R_layout.fragment_brush_banner, null, true);
        initViews();
        return rootView;
    }

    /**
     * Used once a banner is unlocked but not yet added: shows the loading animation in place of
     * the icon and label, then hands over to the activity.
     */
    private void finishReward() {
        iconView.setVisibility(View.GONE);
        labelView.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);

        // refreshAfterReward reads this static to know which banner to add and save.
        pendingBanner = banner;

        // After one second the host is cast to BrushStickerActivity2; if the fragment is detached
        // or hosted elsewhere, the exception is printed and no refresh happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    BrushStickerActivity2 activity = (BrushStickerActivity2) requireActivity();
                    activity.refreshAfterReward();
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * The 200 ms delay runs the network check and ad launch on a later message; a status of -1
     * means no network, and only a toast is shown.
     */
    private void launchRewardedAd() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseDownloader.getNetworkStatus() == -1) {
                    Toast.makeText(AppUtils.applicationContext, BaseStrings.noNetworkTip, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), RewardedActivity.class);
                    intent.putExtra("unit", AdConfig.AdUnit.Sticker);
                    // Stored just before launch because the ad result arrives in the activity,
                    // which reads the banner from this static field.
                    pendingBanner = banner;

                    Logger.log("广告：" + banner.getIcon());
                    Logger.log("广告：" + pendingBanner);

                    // Started from the host activity with request code 1001, so onActivityResult
                    // in BrushStickerActivity2 receives the result, not this fragment.
                    activity.startActivityForResult(intent, 1001);
                }
            }
        }, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses the context given to the constructor; success is the only callback that changes the
     * views, so on failure or error the loading view stays up.
     */
    public void downloadBanner() {
        DownloadManager.getInstance(context).setListener(new DownloadListener() {
            @Override
            public void onDownloadFailure() {

            }

            @Override
            public void onDownloadProgress(int progress, int total) {

            }

            @Override
            public void onDownloadError() {
                super.onDownloadError();
            }

            @Override
            public void onDownloaded() {
                loadingView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                updateBannerState();
                setupStickerGrid();
            }

            @Override
            public void onPaused() {
                // A paused download calls this fragment's own onStart directly.
                BrushBannerFragment.this.onStart();
            }
        }).downloadStickerItem(banner);
    }

    /**
     * Static and shared with BrushStickerActivity2; it holds whichever banner last started a
     * reward or add, so it is overwritten if another page starts one.
     */
    public static NewBannerBean pendingBanner;

    public void setOnChangeListener(OnStickersChangedListener changeListener) {
        this.changeListener = changeListener;

    }

    /**
     * Only this constructor supplies the banner; context drives the download and activity launches
     * the ad and the Pro screen.
     */
    public BrushBannerFragment(Activity activity, Context context, NewBannerBean banner, int selectedPosition) {
        this.context = context;
        this.activity = activity;
        this.selectedPosition = selectedPosition;
        this.banner = banner;
    }

    public interface OnSelectListener {
    }

    public interface OnStickersChangedListener {
        void onStickersChanged();
    }
}
