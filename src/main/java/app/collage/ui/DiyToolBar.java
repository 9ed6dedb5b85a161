/*
 * Builds the DIY editing toolbar. The constructor inflates the layout into this RelativeLayout.
 * bindViews looks up the buttons and applies styling and the app typeface, and initViews then
 * attaches the click handlers. Each handler forwards one ImageToolBar.Action to the listener given
 * through setSinglePicListener, and does nothing while no listener is set. The pngMode flag hides
 * the frame button at construction, and again whenever setPng changes it.
 */
package app.collage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import app.collage.common.LayoutIds;
import app.collage.common.ViewIds;

import mobi.alriro.common.application.FotoCollageApplication;

/**
 * diy bar
 */
public class DiyToolBar extends RelativeLayout {

    private ImageToolBar.Listener listener;
    /**
     * Read by initViews, so it must be assigned before initViews runs, as the constructor does;
     * setPng later updates it together with the frame button.
     */
    boolean pngMode;
    private View filterButton;
    private View cropButton;
    private View diyCropButton;
    private View deleteDiyButton;
    private View bottomDiyButton;
    private View frameDiyButton;

    public DiyToolBar(Context context, boolean pngMode) {
        super(context);
        this.pngMode = pngMode;
        initViews();
    }


    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.diy_tool_bar, this, true);
        // On screens wider than 540 pixels, the scroll content gets the display width both as its
        // layout width and as its minimum width, so the row always spans at least the whole
        // display. Narrower screens keep the layout's own sizing and scroll horizontally.
        int sw = DisplayUtils.getScreenWidth(getContext());
        View linearLayout;
        if (sw > 540) {
            linearLayout = findViewById(ViewIds.scroll_content);
            linearLayout.setLayoutParams(new HorizontalScrollView.LayoutParams(DisplayUtils.getDisplayWidth(getContext()), HorizontalScrollView.LayoutParams.MATCH_PARENT));
            linearLayout.setMinimumWidth(DisplayUtils.getDisplayWidth(getContext()));
        } else {
            linearLayout = (HorizontalScrollView) findViewById(ViewIds.scroll_view);
        }
        // Must run before the listener wiring below, because the button fields it fills are null
        // until then.
        bindViews();

        bottomDiyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setSinglePicListener is called are dropped; the same null
                // check guards every handler below.
                if (listener != null) {
                    listener.onClick(ImageToolBar.Action.BOTTOM_DIY);
                }
            }
        });

        // With pngMode true the frame button is GONE, so it takes no space in the row rather than
        // just being invisible.
        frameDiyButton.setVisibility(pngMode ? GONE : VISIBLE);
        frameDiyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ImageToolBar.Action.FRAME_DIY);
                }
            }
        });

        deleteDiyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ImageToolBar.Action.DELETE_DIY);
                }
            }
        });
        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ImageToolBar.Action.FILTER);
                }
            }
        });
        // The flip and mirror buttons are not kept in fields; they are looked up by id here, and
        // setFlipSelected and setMirrorSelected look up their image views by id each time.
        findViewById(ViewIds.btn_flip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ImageToolBar.Action.FLIP);
                }
            }
        });
        findViewById(ViewIds.btn_mirror).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ImageToolBar.Action.MIRROR);
                }
            }
        });
        cropButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ImageToolBar.Action.CROP);
                }
            }
        });
        diyCropButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ImageToolBar.Action.DIYCROP);
                }
            }
        });
    }

    private void bindViews() {
        filterButton = findViewById(ViewIds.btn_filter);
        cropButton = findViewById(ViewIds.btn_crop);
        diyCropButton = findViewById(ViewIds.btn_diy_crop);
        bottomDiyButton = findViewById(ViewIds.btn_bottom_diy);
        frameDiyButton = findViewById(ViewIds.btn_frame_diy);
        deleteDiyButton = findViewById(ViewIds.btn_delete_diy);
        // Only the filter and crop buttons get the shared button style; the other buttons keep
        // what the layout gives them.
        ViewUtils.applyButtonStyle(filterButton);
        ViewUtils.applyButtonStyle(cropButton);
        // Runs after inflation, so the whole inflated tree exists. Passing this walks every
        // descendant TextView, buttons included, since Button extends TextView.
        settexttype(this);
    }

    /**
     * Uses GONE rather than INVISIBLE, so hiding the filter button also frees its space in the
     * row.
     */
    public void setFilterVisible(boolean visible) {
        if (visible) {
            filterButton.setVisibility(VISIBLE);
        } else {
            filterButton.setVisibility(GONE);
        }
    }

    /**
     * Sets the selected state on the flip image view rather than on the button, so the icon's
     * selected-state appearance follows the flag.
     */
    public void setFlipSelected(boolean select) {
        findViewById(ViewIds.img_flip).setSelected(select);
    }

    public void setMirrorSelected(boolean select) {
        findViewById(ViewIds.img_mirror).setSelected(select);
    }

    /**
     * Updates both the stored flag and the button's visibility, so the two stay in step after
     * construction; the null check covers a layout without a frame button.
     */
    public void setPng(boolean pngMode) {
        this.pngMode = pngMode;
        if (frameDiyButton != null) {
            frameDiyButton.setVisibility(pngMode ? GONE : VISIBLE);
        }
    }

    public void setSinglePicListener(ImageToolBar.Listener listener) {
        this.listener = listener;
    }

    // applies the app typeface to every text view in the given view tree
    public void settexttype(View view) {
        // A null view is ignored, so the result of a view lookup can be passed in directly.
        if (view == null) {
            return;
        }
        // The view itself is checked first, so passing a single TextView works. For a group,
        // direct TextView children are set here and nested groups go through the recursive call.
        // Example: a RelativeLayout holding a LinearLayout with two TextViews reaches both of them
        // through one level of recursion.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(FotoCollageApplication.textTypeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTypeface(FotoCollageApplication.textTypeface);
                } else if (child instanceof ViewGroup) {
                    settexttype(child);
                }
            }
        }
    }
}
