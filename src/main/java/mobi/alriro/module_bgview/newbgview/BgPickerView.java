/*
 * Builds a panel with three horizontal color strips and three tab checkmarks, and turns any pick
 * in a strip into a choice of that strip's tab. Each strip is a ColorAdapter over a local
 * "color_select" banner with its own icon key, created with selectOnClick false so the strips show
 * no selection mark. Tapping a tab or a color both go through selectTab, which updates the
 * checkmarks, saves the index under "COLOR_STATUS", calls onConfirm and then closeView 100 ms
 * later. The constructor inflates and wires everything, so setResultListener must be called before
 * the user can tap, as every handler calls the listener without a null check.
 */
package mobi.alriro.module_bgview.newbgview;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.module.res.DrawableIds;
import app.module.res.LayoutIds;
import app.module.res.ResId;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.bean.NewBannerBean;

import app.resource.BannerItem;

public class BgPickerView  extends FrameLayout {
    private RecyclerView stickerRecycler;      //第三个选项
    private RecyclerView bgRecycler;          //第一个选项
    private RecyclerView colorRecycler;       //第二个选项

    /**
     * Checkmark icons for tabs 0, 1 and 2; updateTabIcons gives exactly one of them tab_checked
     * for indexes 0 to 2.
     */
    private ImageView firstTab ;
    private ImageView secondTab;
    private ImageView thirdTab ;
    private View closeButton;

    /**
     * Receives onConfirm and closeView; it stays null until setResultListener runs.
     */
    private ResultListener resultListener;
    private Context context;

    public BgPickerView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void setupListeners() {
        firstTab.setOnClickListener(new OnClickListener() {
            public void onClick(View paramAnonymousView) {
                selectTab(0);
            }
        });
        secondTab.setOnClickListener(new OnClickListener() {
            public void onClick(View paramAnonymousView) {
                selectTab(1);
            }
        });
        thirdTab.setOnClickListener(new OnClickListener() {
            public void onClick(View paramAnonymousView) {
                selectTab(2);
            }
        });

        //按保存的状态设置选项，默认第一个
        updateTabIcons((Integer) CameraErrorStore.get(AppUtils.applicationContext,"COLOR_STATUS","COLOR_STATUS",0));

        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View paramAnonymousView) {
                resultListener.closeView();
            }
        });

        // The three banner beans differ only in icon key (color1, color2, color3), so that key is
        // what sets the strips apart; the index and item passed to onColorPicked are ignored, only
        // the strip that was tapped matters.
        NewBannerBean bgBean = new NewBannerBean();
        bgBean.setGroup("color_select");
        bgBean.setIcon("color1");
        bgBean.setLocal(true);
        ColorAdapter adapter1 = new ColorAdapter(context,bgBean,false);
        adapter1.setListener(new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorPicked(int index , BannerItem item) {
                selectTab(0);
            }
        });
        // Horizontal and not reversed, so position 0, which ColorAdapter draws with rounded left
        // corners, sits at the left end.
        bgRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        bgRecycler.setAdapter(adapter1);


        NewBannerBean colorBean = new NewBannerBean();
        colorBean.setGroup("color_select");
        colorBean.setIcon("color2");
        colorBean.setLocal(true);
        ColorAdapter adapter2 = new ColorAdapter(context,colorBean,false);
        adapter2.setListener(new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorPicked(int index , BannerItem item) {
                selectTab(1);
            }
        });
        colorRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        colorRecycler.setAdapter(adapter2);

        NewBannerBean bannerBean = new NewBannerBean();
        bannerBean.setGroup("color_select");
        bannerBean.setIcon("color3");
        bannerBean.setLocal(true);
        ColorAdapter adapter3 = new ColorAdapter(context,bannerBean,false);
        adapter3.setListener(new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorPicked(int index , BannerItem item) {
                selectTab(2);
            }
        });
        stickerRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        stickerRecycler.setAdapter(adapter3);
    }


    /**
     * Index 0 to 2 checks that tab and unchecks the other two; any other value, including one read
     * back from the store, leaves all three icons as they are.
     */
    private void updateTabIcons(int index){
        switch (index){
            case 0:
                firstTab.setImageResource(DrawableIds.tab_checked);
                secondTab.setImageResource(DrawableIds.tab_unchecked);
                thirdTab.setImageResource(DrawableIds.tab_unchecked);
                break;
            case 1:
                firstTab.setImageResource(DrawableIds.tab_unchecked);
                secondTab.setImageResource(DrawableIds.tab_checked);
                thirdTab.setImageResource(DrawableIds.tab_unchecked);
                break;
            case 2:
                firstTab.setImageResource(DrawableIds.tab_unchecked);
                secondTab.setImageResource(DrawableIds.tab_unchecked);
                thirdTab.setImageResource(DrawableIds.tab_checked);
                break;
        }
    }

    private void selectTab(final int index){
        // When AppUtils.canProceed() returns false the tap is dropped entirely: no icon change, no
        // saved status and no callbacks.
        if (!AppUtils.canProceed()) return;

        updateTabIcons(index);
        // The next BgPickerView built reads this value in setupListeners and opens with the same
        // tab checked; 0 is the default when nothing was saved.
        CameraErrorStore.put(AppUtils.applicationContext,"COLOR_STATUS","COLOR_STATUS",index);

        resultListener.onConfirm();

        // The Handler uses the calling thread's Looper, the UI thread of the click, so onConfirm
        // runs at once and closeView follows 100 ms later on that same thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                resultListener.closeView();
            }
        }, 100L);


    }

    /**
     * Inflates view_bg_picker into this FrameLayout, finds every child by id and sets the body
     * typeface on the three tab labels before calling setupListeners, which needs all of these
     * fields to be non-null.
     */
    public void initViews(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.view_bg_picker, this, true);

        bgRecycler = findViewById(ResId.color_list1);
        colorRecycler = findViewById(ResId.color_list2);
        stickerRecycler = findViewById(ResId.color_list3);
        closeButton = findViewById(ResId.close_button);

        firstTab = findViewById(ResId.tab_check1);
        secondTab = findViewById(ResId.tab_check2);
        thirdTab = findViewById(ResId.tab_check3);

        TextView sticker_type = findViewById(ResId.tab_text1);
        TextView bg_type = findViewById(ResId.tab_text2);
        TextView color_type = findViewById(ResId.tab_text3);

        sticker_type.setTypeface(AppUtils.bodyTypeface);
        bg_type.setTypeface(AppUtils.bodyTypeface);
        color_type.setTypeface(AppUtils.bodyTypeface);

        setupListeners();
    }


    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Callbacks to the host: onConfirm right after a tab is chosen, and closeView from the close
     * button or 100 ms after a choice.
     */
    public interface ResultListener{

        void onConfirm();
        void closeView();
    }
}
