package mobi.alriro.common.activity;

import android.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import midatix.github.com.base_libs.Utils.AppUtils;
import app.collage.tools.ColorAdapter;
import lib.base.common.core.listener.ClickBeanHolder;
import app.collage.base.BaseCollageActivity;
import mobi.alriro.common.view.CollageOperationView;

public class TemplateCollageActivity extends BaseCollageActivity implements FragmentManager.OnBackStackChangedListener, ClickBeanHolder {
    public LinearLayout filtermenu_container;

    public midatix.github.com.base_libs.view.adjustbar.AdjustBarView adjustBarLayout;
    private RelativeLayout filter_adjust_container;
    private SeekBar framer_color_seekbar_all_new;
    private View framercolorrl_all_new;
    private View framercolorbt_all_new;
    private RecyclerView colorrec_all_new;
    private ColorAdapter coloradapter_all_new;
    CollageOperationView
            collageOperationView;
    public boolean isAnimation;

    /**
     * Slides the adjust bar down by its own height over 300 ms, then shows the filter menu again.
     * Does nothing when no bar is attached.
     */
    public void hidefor200() {
        if (adjustBarLayout == null) {
            return;
        }
        try {
            TranslateAnimation hiddenAction = new TranslateAnimation(0, 0,
                    0, adjustBarLayout.getHeight());
            hiddenAction.setDuration(300);
            hiddenAction.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                    // Stays true while the bar is sliding, so other code can tell that an
                    // animation is running.
                    isAnimation = true;

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimation = false;
                    filtermenu_container.setVisibility(View.VISIBLE);
                    // A second call made before this one ends starts its own animation. Whichever
                    // ends first clears the field, so the later end finds it null and skips this
                    // block.
                    if (adjustBarLayout != null) {
                        adjustBarLayout.setVisibility(View.GONE);
                        filter_adjust_container.setVisibility(View.GONE);
                        // Clearing the field makes later calls return early until a new bar is
                        // assigned.
                        adjustBarLayout = null;
                    }

                }
            });
            adjustBarLayout.startAnimation(hiddenAction);
        } catch (Exception e) {
            e.printStackTrace();
            isAnimation = false;
            if (adjustBarLayout == null) {
                return;
            }
            adjustBarLayout.setVisibility(View.GONE);
            filter_adjust_container.setVisibility(View.GONE);
            adjustBarLayout = null;
            filtermenu_container.setVisibility(View.VISIBLE);
        }
    }
    public void initFrameColorAll() {
        framercolorbt_all_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(framercolorrl_all_new==null){
                    return;
                }
                // A click only hides the colour panel in diy mode while the panel is showing.
                if (isdiy && framercolorrl_all_new.getVisibility() == View.VISIBLE) {
                    hiddenframecolor();

                }
            }
        });
        framer_color_seekbar_all_new.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (coloradapter_all_new != null) {
                    int colorIndex = coloradapter_all_new.getSelectedColor();
                    // The width scales with progress, e.g. density 2 and progress 20 give 2 * 1.5
                    // * 20 / 20 = 3.
                    float width = AppUtils.density * 1.5f * framer_color_seekbar_all_new.getProgress() / 20.0f;
                    collageOperationView.applyFrameToAll(colorIndex, width);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The adapter and layout manager are set up only once. Repeat calls still replace the
        // click and seek listeners.
        if (coloradapter_all_new == null) {
            coloradapter_all_new = new ColorAdapter(this);
            coloradapter_all_new.setColorChangeListener(new ColorAdapter.ColorChangeListener() {
                @Override
                public void change(int index) {
                    if (framer_color_seekbar_all_new == null) {
                        return;
                    }
                    // A negative index means no colour is chosen, so the frame is left unchanged.
                    if (index >= 0) {
                        float width = AppUtils.density * 1.5f * framer_color_seekbar_all_new.getProgress() / 20.0f;
                        collageOperationView.applyFrameToAll(ColorAdapter.colors[index], width);
                        getSaveClickBean().setFrameClicked(true); //边框
                    }
                }
            });
            colorrec_all_new.setAdapter(coloradapter_all_new);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            colorrec_all_new.setLayoutManager(linearLayoutManager);
        }
    }

}
