/*
 * Builds the photo control toolbar, and defines the Action values and the Listener callback that
 * both toolbars use to report taps. The constructor inflates the layout, widens the scroll content
 * on large screens, plays a one-time slide-in animation gated by a stored flag, and binds the
 * buttons. Each button logs an analytics event and forwards its Action to the listener. The hint
 * text appears after a CHANGE tap and is hidden through hideHint. Helper methods let the host hide
 * buttons, and onSizeChanged nudges the scroll row right and back when a shared static flag asks
 * for it.
 */
package app.collage.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import app.collage.common.ColorIds;
import app.collage.common.LayoutIds;
import app.collage.common.ViewIds;

/**
 * 照片控制bar
 */
public class ImageToolBar extends RelativeLayout {

    public enum Action {
        BREAK, REPLACE, FLIP, MIRROR, ROTATE, CIRCULAR, ZOOM_IN, ZOOM_OUT, TOP, BOTTOM, LEFT, RIGHT, FILTER, CROP, DIYCROP, DEL, CHANGE, BOTTOM_DIY, FRAME_DIY, DELETE_DIY
    }

    /**
     * Receives one Action per tap; it is called from the buttons' click handlers, which run on the
     * UI thread.
     */
    public interface Listener {
        void onClick(Action action);
    }

    private View rotateButton;
    private View changeButton;
    private View filterButton;
    private View flipButton;
    private View mirrorButton;
    private View replaceButton;
    private TextView hintView;
    private View zoomInButton;
    private View zoomOutButton;
    private View cropButton;
    private View topButton;
    private View bottomButton;
    private View leftButton;
    private View rightButton;
    private View deleteButton;
    private HorizontalScrollView scrollView;
    private Listener listener;
    /**
     * Public so a host can reach it; it stays null unless the slide-in animation was started in
     * this instance's constructor.
     */
    public TranslateAnimation slideAnimation;

    public void setFlipSelected(boolean select) {
        findViewById(ViewIds.img_flip).setSelected(select);
    }

    public void setMirrorSelected(boolean select) {
        findViewById(ViewIds.img_mirror).setSelected(select);
    }

    public void setSinglePicListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Created while the view is constructed, so it posts to that thread's Looper; onSizeChanged
     * uses it for the delayed scrolls.
     */
    private Handler handler = new Handler();

    public ImageToolBar(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.image_tool_bar, this, true);

        // scrollView is kept for onSizeChanged, while view is the content row inside it that gets
        // widened and animated.
        scrollView = (HorizontalScrollView) findViewById(ViewIds.scroll_view);
        View view = findViewById(ViewIds.scroll_content);
        int sw = DisplayUtils.getScreenWidth(getContext());
        // On screens wider than 540 pixels, the content row gets the display width both as its
        // layout width and as its minimum width, so it spans at least the whole display.
        if (sw > 540) {
            view.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtils.getDisplayWidth(getContext()), FrameLayout.LayoutParams.MATCH_PARENT));
            view.setMinimumWidth(DisplayUtils.getDisplayWidth(getContext()));
        }

        // The stored flag is written true once the slide-in has played, and false is the default
        // passed to get, so bars keep sliding in until the flag has been stored.
        Boolean isFirstAnim = (Boolean) CameraErrorStore.get(AppUtils.applicationContext, "singbar_animation", "singbar_animation", false);
        if (!isFirstAnim) {
            // The row starts 30% of its own width to the left and ends at its laid-out position,
            // with Y unchanged. Example: a 1000 px wide row starts at x = -300 px and slides to 0
            // over 500 ms.
            slideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -0.3f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            slideAnimation.setDuration(500);
            view.startAnimation(slideAnimation);

            // Written right after the animation starts, so any bar built later skips it, even if
            // this one is discarded mid-animation.
            CameraErrorStore.put(AppUtils.applicationContext,"singbar_animation","singbar_animation",true) ;
        }

        // Must run before the listener wiring below; the button fields are null until it does.
        bindViews();

        changeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing, not even the logging; every handler
                // below follows the same pattern.
                if (listener != null) {
                    AppUtils.getInstance().logEvent("[Template Click Image] Click change Image");
                    listener.onClick(Action.CHANGE);
                    // Shown only after the listener has handled CHANGE, and it stays visible until
                    // hideHint is called.
                    hintView.setVisibility(View.VISIBLE);
                }
            }
        });
        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AppUtils.getInstance().logEvent("[Template Click Image] Click Adjust");
                    listener.onClick(Action.FILTER);
                }
            }
        });
        replaceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AppUtils.getInstance().logEvent("[Template Click Image] Click replace");
                    listener.onClick(Action.REPLACE);
                }
            }
        });
        flipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AppUtils.getInstance().logEvent("[Template Click Image] Click flip");
                    listener.onClick(Action.FLIP);
                }
            }
        });
        mirrorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AppUtils.getInstance().logEvent("[Template Click Image] Click mirror");
                    listener.onClick(Action.MIRROR);
                }
            }
        });
        rotateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AppUtils.getInstance().logEvent("[Template Click Image] Click rotate");
                    listener.onClick(Action.ROTATE);
                }
            }
        });
        zoomInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AppUtils.getInstance().logEvent("[Template Click Image] Click zoom_in");
                    listener.onClick(Action.ZOOM_IN);
                }
            }
        });
        zoomOutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AppUtils.getInstance().logEvent("[Template Click Image] Click zoom_out");
                    listener.onClick(Action.ZOOM_OUT);
                }
            }
        });
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AppUtils.getInstance().logEvent("[Template Click Image] Click zuo");
                    listener.onClick(Action.LEFT);
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AppUtils.getInstance().logEvent("[Template Click Image] Click you");
                    listener.onClick(Action.RIGHT);
                }
            }
        });
        topButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AppUtils.getInstance().logEvent("[Template Click Image] Click shang");
                    listener.onClick(Action.TOP);
                }
            }
        });
        bottomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AppUtils.getInstance().logEvent("[Template Click Image] Click xia");
                    listener.onClick(Action.BOTTOM);
                }
            }
        });
        cropButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AppUtils.getInstance().logEvent("[Template Click Image] Click crop");
                    listener.onClick(Action.CROP);
                }
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AppUtils.getInstance().logEvent("[Template Click Image] Click del");
                    listener.onClick(Action.DEL);
                }
            }
        });
    }

    private void bindViews() {
        replaceButton = findViewById(ViewIds.btn_replace);
        rotateButton = findViewById(ViewIds.btn_rotate);
        zoomInButton = findViewById(ViewIds.btn_zoom_in);
        zoomOutButton = findViewById(ViewIds.btn_zoom_out);
        topButton = findViewById(ViewIds.btn_top);
        bottomButton = findViewById(ViewIds.btn_bottom);
        leftButton = findViewById(ViewIds.btn_left);
        rightButton = findViewById(ViewIds.btn_right);
        filterButton = findViewById(ViewIds.btn_filter);
        cropButton = findViewById(ViewIds.btn_crop);
        changeButton = findViewById(ViewIds.btn_change);
        deleteButton = findViewById(ViewIds.btn_del);
        mirrorButton = findViewById(ViewIds.btn_mirror);
        flipButton = findViewById(ViewIds.btn_flip);
        // Backgrounds are applied only on Lollipop and later. The calls run in sequence inside one
        // try, so an exception from one call skips the remaining buttons; it is caught and
        // printed, and construction continues.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                //set background
                cropButton.setBackgroundResource(ColorIds.bar_button_bg);
                mirrorButton.setBackgroundResource(ColorIds.bar_button_bg);
                flipButton.setBackgroundResource(ColorIds.bar_button_bg);
                replaceButton.setBackgroundResource(ColorIds.bar_button_bg);
                rotateButton.setBackgroundResource(ColorIds.bar_button_bg);
                zoomInButton.setBackgroundResource(ColorIds.bar_button_bg);
                zoomOutButton.setBackgroundResource(ColorIds.bar_button_bg);
                topButton.setBackgroundResource(ColorIds.bar_button_bg);
                bottomButton.setBackgroundResource(ColorIds.bar_button_bg);
                leftButton.setBackgroundResource(ColorIds.bar_button_bg);
                rightButton.setBackgroundResource(ColorIds.bar_button_bg);
                filterButton.setBackgroundResource(ColorIds.bar_button_bg);
                changeButton.setBackgroundResource(ColorIds.bar_button_bg);
                deleteButton.setBackgroundResource(ColorIds.bar_button_bg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Looked up outside the version check, so the hint is bound on every API level; hideHint
        // and isHintVisible still handle a null result.
        hintView = (TextView) findViewById(ViewIds.hint_text);
    }

    public void hideHint() {
        if (hintView != null) {
            hintView.setVisibility(GONE);
        }
    }

    /**
     * The null checks cover a layout that lacks either button; GONE also removes them from the
     * row's layout.
     */
    public void hideChangeAndRotate() {
        if (changeButton != null) {
            changeButton.setVisibility(GONE);
        }
        if (rotateButton != null) {
            rotateButton.setVisibility(GONE);
        }
    }

    /**
     * Only a count of exactly 1 hides delete, and 0, 2 or any other value shows it. Example: num =
     * 1 gives GONE, num = 3 gives VISIBLE.
     */
    public void setDeleteVisible(int num) {
        if (num == 1) {
            deleteButton.setVisibility(GONE);
        } else {
            deleteButton.setVisibility(VISIBLE);
        }
    }

    public boolean isShowing() {
        // Checks only that the bar is attached and its own visibility; a hidden ancestor still
        // counts as showing.
        return getParent() != null && getVisibility() == VISIBLE;
    }

    /** Closes the bar as a tap beside it does: its host, the editor's bar area, takes that tap. */
    public void dismiss() {
        // When the bar is detached, the call does nothing.
        if (getParent() != null) ((View) getParent()).performClick();
    }

    public boolean isHintVisible() {
        return hintView != null && hintView.getVisibility() == VISIBLE;
    }

    /**
     * Static, so a single pending request is shared by every instance; the first bar that changes
     * size with a scroll view consumes it, and the others then skip the hint.
     */
    private static boolean scrollHintPending = false;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (scrollHintPending && scrollView != null) {
            // Cleared before posting, so repeated size changes do not queue the hint twice.
            scrollHintPending = false;
            // Scrolls 388 dp right after 1 s and 388 dp back at 2.3 s, leaving 1.3 s for the
            // forward scroll before it returns by the same distance.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollBy(DisplayUtils.contextDpToPx(getContext(), 388.0f), 0);
                }
            }, 1000);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollBy(-DisplayUtils.contextDpToPx(getContext(), 388.0f), 0);
                }
            }, 2300);
        }
    }
}
