/*
 * A three-tab container for editing a TextFixedView: tab 0 holds a TextColorPickerView, tab 1 a
 * ColorFillView and tab 2 an OutlineView, and only the selected panel is visible. The panels are
 * created in setTextDrawer, not in the constructor, so tab clicks depend on that call having run
 * first. The static tab labels and the static chooseListener are shared by every instance.
 */
package mobi.alriro.textsticker.instatetext.color;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;

import text.sticker.res.DrawableRes;
import text.sticker.res.IdRes;
import text.sticker.res.LayoutRes;

import mobi.alriro.textsticker.instatetext.edit.TextFixedView;

public class SetColorView extends RelativeLayout {
    /**
     * Read by initView during construction, so these labels need to be set before the view is
     * built.
     */
    public static String firstTabLabel;
    public static String secondTabLabel;
    public static String thirdTabLabel;
    private TextFixedView textFixedView;
    private TextView firstTab;
    private TextView secondTab;
    private TextView thirdTab;
    private RelativeLayout contentLayout;
    private View[] panels;
    private TextView[] tabs;
    private TextColorPickerView colorPickerView;
    private ColorFillView layoutSetView1;
    private OutlineView layoutSetView2;
    /**
     * The single static listener that the fill and outline panels call with codes 3 and 4;
     * setChooseColor replaces it for all instances.
     */
    public static ColorOptionListener chooseListener;

    public SetColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Creates a fresh set of panels bound to the current textFixedView; each panel reads its state
     * from that view in its setTextFixedView. The panels array keeps the same order as the tabs
     * array, which toggleTab depends on.
     */
    private void setupPanels() {
        colorPickerView = new TextColorPickerView(getContext());
        layoutSetView1 = new ColorFillView(getContext());
        layoutSetView2 = new OutlineView(getContext());

        colorPickerView.setTextFixedView(textFixedView);
        layoutSetView1.setTextFixedView(textFixedView);
        layoutSetView2.setTextFixedView(textFixedView);

        contentLayout.addView(colorPickerView);
        contentLayout.addView(layoutSetView1);
        contentLayout.addView(layoutSetView2);

        panels = new View[3];
        panels[0] = colorPickerView;
        panels[1] = layoutSetView1;
        panels[2] = layoutSetView2;
    }

    /**
     * Walks panels and tabs by matching index. The chosen tab's panel is shown, with the selected
     * background and white text; the rest are GONE, with no background and translucent white text.
     * An index outside 0 to 2 hides all three.
     */
    private void toggleTab(int index) {

        for (int i = 0; i < panels.length; i++) {
            if (i == index) {
                panels[i].setVisibility(VISIBLE);
                tabs[i].setBackgroundResource(DrawableRes.tab_selected_bg);
                tabs[i].setTextColor(0xffffffff);
            } else {
                panels[i].setVisibility(GONE);
                tabs[i].setBackgroundResource(0);
                tabs[i].setTextColor(Color.parseColor("#55ffffff"));
            }
        }
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(LayoutRes.layout_set_color, this, true);

        firstTab = (TextView) findViewById(IdRes.layout_color_first);
        secondTab = (TextView) findViewById(IdRes.layout_color_second);
        thirdTab = (TextView) findViewById(IdRes.layout_color_third);
        contentLayout = (RelativeLayout) findViewById(IdRes.layout_content);

        tabs = new TextView[3];
        tabs[0] = firstTab;
        tabs[1] = secondTab;
        tabs[2] = thirdTab;

        setTabSelectionListeners();

        firstTab.setText(firstTabLabel);
        secondTab.setText(secondTabLabel);
        thirdTab.setText(thirdTabLabel);

        firstTab.setTypeface(AppUtils.titleTypeface);
        secondTab.setTypeface(AppUtils.titleTypeface);
        thirdTab.setTypeface(AppUtils.titleTypeface);

    }

    private void setTabSelectionListeners() {

        firstTab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                toggleTab(0);
            }
        });

        secondTab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                toggleTab(1);
            }
        });

        thirdTab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                toggleTab(2);
            }
        });

    }

    public static void setChooseColor(ColorOptionListener listener) {
        chooseListener = listener;
    }

    /**
     * Rebinds to a new view by removing the old panels and building new ones, so their state comes
     * from the new view. Then it selects tab 0 and passes getPaintShadowLayer to the colour
     * picker's setpos, which requires a non-null view.
     */
    public void setTextDrawer(TextFixedView textFixedView) {
        this.textFixedView = textFixedView;
        if (panels != null) {
            for (View panel : panels) {
                contentLayout.removeView(panel);
            }
        }
        setupPanels();
        toggleTab(0);
        colorPickerView.setpos(textFixedView.getPaintShadowLayer());
    }
}
