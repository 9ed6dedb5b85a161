/*
 * Builds the sticker picker panel: a tab strip of sticker groups above a ViewPager, where page
 * index 2 is a DiyStickerView and every other page is a StickerPageView. The constructor inflates
 * the layout and tabs. The pager is made lazily by showPager, and refreshTabs needs it to exist.
 * Tabs and pages follow each other through listeners in both directions. Picks from any page are
 * staged in the static stickerIds and stickerMap, copied into StickerCache and passed on through
 * StickerListener.addSticker. drawDayIcon fills the static date tile and weekday path read by the
 * "foto" group's adapter.
 */
package mobi.alriro.newsticker.sticker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.text.AnimRes;
import app.collage.base.BaseCollageActivity;
import app.resource.BaseBitmapProvider;
import app.resource.ResourceItem;
import app.resource.BannerItem;
import baselib.app.core.common.sticker.StickerUtils;
import app.network.EventLogger;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.sticker.StickerItem;
import midatix.github.com.base_libs.view.tablayout.MyTabLayout;

import com.google.android.material.tabs.TabLayout;

import midatix.github.com.base_libs.Utils.Logger;
import app.bgview.res.ResString;
import ext.sticker.res.TabLayoutIds;
import ext.sticker.res.TabResId;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerTabView extends RelativeLayout {
    /**
     * Staging collections shared with StickerPageView: each pick adds one entry, copies both into
     * StickerCache and clears them again, so they are empty between picks.
     */
    public static List<String> stickerIds=new ArrayList<String>();
    public static Map<String,StickerItem> stickerMap=new ArrayMap<String,StickerItem>();
    private Context context;
    public ViewPager viewPager;
    public StickerPagerAdapter pagerAdapter;
    public MyTabLayout tabLayout;
    private View mainView;
    private View firstView;
    private View secondView;
    private StickerListener stickerListener;
    private List<BaseBitmapProvider> tabItems;
    private DiyStickerView diyView;
    public List<ViewGroup> pageViews;
    /**
     * Both statics are set only by drawDayIcon and stay null until it runs.
     */
    public static Bitmap dayIcon;
    public static String weekIconPath;

    public StickerTabView(Context context) {
        this(context,null);
    }

    /**
     * Draws a 222 by 293 tile: a white rounded rectangle with 40 pixel corners, today's date in
     * large text and the weekday name below it, both centred on x 111, half the width. It also
     * sets weekIconPath for the same weekday.
     */
    public static void drawDayIcon(){

        dayIcon=Bitmap.createBitmap(222,293, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(dayIcon);
        Paint paint=new Paint();
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0,0,222,293),40,40,paint);


        // Reset drops the fill colour and antialiasing so the text settings below start from
        // defaults.
        paint.reset();

        Calendar cl = Calendar.getInstance();
        int date=cl.get(Calendar.DATE);
        String dateStr=String.valueOf(date);
        // Pads single digits, so the 7th becomes "07" while the 23rd stays "23".
        if(date>9){
            dateStr=String.valueOf(date);
        }else {
            dateStr="0"+dateStr;
        }

        // Calendar numbers days from 1 for Sunday to 7 for Saturday, matching the cases below.
        int week=cl.get(cl.DAY_OF_WEEK);
        String weekStr="";
        switch (week){
            case 1:
                weekStr="SUN";
                break;
            case 2:
                weekStr="MON";
                break;
            case 3:
                weekStr="TUES";
                break;
            case 4:
                weekStr="WED";
                break;
            case 5:
                weekStr="THUR";
                break;
            case 6:
                weekStr="FRI";
                break;
            case 7:
                weekStr="SAT";
                break;
        }

        // Subtracting one maps Sunday to "stickers/week/00.png" and Saturday to
        // "stickers/week/06.png".
        weekIconPath="stickers/week/0"+(week-1)+".png";

        paint.setTypeface(AppUtils.bodyTypeface);
        paint.setColor(Color.parseColor("#fff22d5b"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(120);
        paint.setAntiAlias(true);
        // The 120 px date has its baseline at y 149 in the upper half; the 52 px weekday below has
        // its baseline at y 250, near the bottom of the 293 px tile.
        canvas.drawText(dateStr,111,149,paint);

        paint.setTextSize(52);
        paint.setColor(Color.parseColor("#ff000000"));
        canvas.drawText(weekStr,111,250,paint);



    }


    /**
     * Selecting a page selects the tab at the same index, which needs a tab for every page index.
     */
    private void setupPager(){
        viewPager=(ViewPager)findViewById(TabResId.viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(tabLayout!=null)tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter=new StickerPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Opening on page 3 needs at least four pages.
        viewPager.setCurrentItem(3);
    }

    public void refresh(){
        refreshTabs();
    }

    /**
     * Wraps a DIY image path in a StickerItem whose name, icon and image all point at that path,
     * both marked as cached sources, and hands it over the same way as a grid pick. Does nothing
     * when the path or the listener is null; refresh also reloads the DIY page.
     */
    public void addSticker2(String diyPath,boolean refresh){


        if(diyPath==null)return;
        if(stickerListener==null)return;
        StickerItem sticker=new StickerItem();
        sticker.setContext(getContext());
        sticker.setName(diyPath);
        sticker.setIconFileName(diyPath);
        sticker.setImagePath(diyPath);
        sticker.setIconSource(ResourceItem.IconSource.CACHE);
        sticker.setImageType(ResourceItem.IconSource.CACHE);

            stickerIds.add(sticker.getId());
            stickerMap.put(sticker.getId(),sticker);

            // Hand the new sticker over to StickerCache, then reset the staging collections
            StickerCache.stickerIds=new ArrayList<String>(stickerIds);
            StickerCache.stickerMap=new HashMap<String, StickerItem>(stickerMap);
            if(stickerIds != null){
                stickerIds.clear();
                stickerMap.clear();
            }
        stickerListener.addSticker();
        if(refresh) refreshDiy();



    }

    /**
     * Creates the pager only on the first call and fades it in over 500 ms; later calls do
     * nothing, so pages are built once unless refreshTabs rebuilds them.
     */
    public void showPager(){
        if(pagerAdapter==null){
            setupPager();
            ObjectAnimator animator=ObjectAnimator.ofFloat(viewPager,"alpha",0,1);
            animator.setDuration(500);
            animator.start();
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    public void initView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(TabLayoutIds.stickerTab, this, true);

        tabLayout=(MyTabLayout)findViewById(TabResId.tabLayout);

        tabItems= StickerUtils.getStickerGroups(AppUtils.applicationContext);
        tabLayout.setTabs(tabItems, BaseCollageActivity.ResourceCategory.Sticker);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Logger.log("重复 "+tab.getPosition());
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try{
                    // Selections are ignored while the tab count differs from the number of
                    // groups, so they can't move the pager until the tabs match the list.
                    if(tabLayout.getTabCount()==tabItems.size()) {
                        Logger.log("选择了 " + tab.getPosition());
                        if(StickerUtils.isStickerSortEnabled()){

                            // The last tab opens the sort screen instead of a page
                            if(tab.getPosition()<tabLayout.getTabCount()-1){
                                viewPager.setCurrentItem(tab.getPosition(),false);
                            }else {
                                // The host context must be an Activity, as the transition call
                                // below casts it.
                                Intent intent=new Intent(getContext(), StickerSortActivity.class);
                                intent.putExtra("type","sticker");
                                getContext().startActivity(intent);
                                ((Activity)getContext()).overridePendingTransition(AnimRes.enterAnim,AnimRes.exitAnim);
                                // After 300 ms the tab before the sort tab is selected again, so
                                // the sort tab never stays selected and the pager shows the last
                                // real page.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tabLayout.getTabAt(tabLayout.getTabCount()-2).select();
                                    }
                                },300);

                            }
                        }else {
                            viewPager.setCurrentItem(tab.getPosition(),false);
                        }
                    }



                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        mainView=findViewById(TabResId.mainView);
        firstView=findViewById(TabResId.firstView);
        firstView.setVisibility(View.VISIBLE);
        secondView=findViewById(TabResId.secondView);
        secondView.setVisibility(GONE);

        // An empty click listener makes the blocker clickable, so touches on it are consumed
        // instead of reaching views behind the panel.
        findViewById(TabResId.touchBlocker).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        TextView title=(TextView)findViewById(TabResId.titleText);
        title.setText(ResString.stickerTitle);

        ViewUtils.applyRipple(mainView);
        // Logs the group of the last pick once and clears that name, so a second close logs
        // nothing. Then it tells the listener to close and reloads page 0, which is always a
        // StickerPageView since only index 2 holds the DIY page.
        mainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.canProceed()){
                    return;
                }
                if(!TextUtils.isEmpty(lastEventName)){
                    EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Sticker.toString(),lastEventName);
                    lastEventName="";
                }

                if(stickerListener!=null)stickerListener.close();
                if(pageViews!=null)((StickerPageView)pageViews.get(0)).reload();

            }
        });


        findViewById(TabResId.shopButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener must already be set, because the shop request goes straight to it
                // after the flag is stored.
                CameraErrorStore.saveFlag(context,"Show_Pro","ShowStickerPro",Boolean.FALSE);
                stickerListener.startShop();
                EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Sticker.toString(),"Shop");
            }
        });






    }

    /**
     * Selects the tab of the first group whose banner icon equals icon, which moves the pager
     * through the tab listener. An unknown icon leaves the selection unchanged; a cast or lookup
     * failure is logged.
     */
    public void selectTab(String icon){
        try{
            int tabIndex = -1;

            for(int i=0;i<tabItems.size();i++){
                if(((BannerItem)tabItems.get(i)).getBannerBean().getIcon().equals(icon)){
                    tabIndex=i;
                    break;
                }
            }
            Logger.log("当前的选择式 "+tabIndex);
            if(tabIndex>=0){
                tabLayout.getTabAt(tabIndex).select();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void refreshDiy(){
        if(diyView!=null)diyView.refresh();
    }

    /**
     * Re-prepares the sticker data, rebuilds every page and reloads the tabs; pagerAdapter is null
     * until showPager runs. Afterwards it selects index 4 when there are more than four groups,
     * otherwise the last of the first four: 3 groups give index 2, 5 groups give index 4.
     */
    public void refreshTabs(){
        StickerUtils.prepareStickers(context);
        pagerAdapter.populatePages();
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and recreate
        // every page.
        pagerAdapter.notifyDataSetChanged();


        tabItems= StickerUtils.getStickerGroups(AppUtils.applicationContext);
        tabLayout.setTabs(tabItems, BaseCollageActivity.ResourceCategory.Sticker);

        if(tabItems.size()>4){
            tabLayout.getTabAt(4).select();
        }else {
            tabLayout.getTabAt(Math.min(3, tabItems.size() - 1)).select();
        }



    }

    public void setStickerClick(StickerListener stickerClick){
        this.stickerListener=stickerClick;

    }

    /**
     * Stores the context used by the pager adapter and the shop flag before initView builds the
     * tabs.
     */
    public StickerTabView(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context=context;
        initView();
    }

    /**
     * Set by a grid pick and consumed by the close action, which logs it once and clears it.
     */
    public static String lastEventName;
    public enum StickerType{
        BrushSticker,Sticker,StartMode_BrushSticker,StartMode_Sticker
    }

    public interface StickerListener{
        void addSticker();
        void addDiy();
        void close();
        void startShop();
    }

    /**
     * Pages are built up front into pageViews and handed out by index; each view serves as its own
     * page key.
     */
    public class StickerPagerAdapter extends PagerAdapter{
        private boolean initialized=false;

        public StickerPagerAdapter() {
            populatePages();
        }

        @Override
        public int getCount() {
            // The count comes from StickerUtils.getStickerCount, separately from the group list
            // populatePages walks, so instantiateItem relies on the two agreeing.
            return StickerUtils.getStickerCount(context);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so each notifyDataSetChanged destroys and
            // re-instantiates all pages.
            return POSITION_NONE;
        }

        /**
         * Replaces pageViews with a new list rather than clearing the old one, then sets
         * initialized so the next instantiateItem clears the container. DIY clicks add the sticker
         * without refreshing the DIY page.
         */
        public void populatePages(){
            long st = System.currentTimeMillis();
            pageViews=new ArrayList<ViewGroup>();

            for(int i=0;i<StickerUtils.getStickerGroups(context).size();i++){
                // Page 2 holds the user's own DIY stickers
                if(i==2){
                    diyView=new DiyStickerView(getContext());
                    diyView.setDiyViewClick(new DiyStickerView.DiyViewClickListener() {
                        @Override
                        public void onDiyStickerClick(String diyPath) {
                            addSticker2(diyPath,false);
                        }

                        @Override
                        public void addDiy() {
                            if(stickerListener!=null)stickerListener.addDiy();
                        }
                    });
                    pageViews.add(diyView);
                }else {
                    BannerItem wrapper=(BannerItem)StickerUtils.getStickerGroups(context).get(i);
                    NewBannerBean bean=wrapper.getBannerBean();
                    StickerPageView pageView=new StickerPageView(getContext());
                    pageView.setBean(bean);
                    pageView.setupRecycler();
                    // Each page's pick is forwarded to the panel's listener; the page's other
                    // callbacks do nothing.
                    pageView.setStickerClick(new StickerListener() {
                        @Override
                        public void addSticker() {
                            Logger.log("添加贴纸");
                            stickerListener.addSticker();
                        }

                        @Override
                        public void addDiy() {

                        }

                        @Override
                        public void close() {

                        }

                        @Override
                        public void startShop() {

                        }
                    });
                    pageViews.add(pageView);
                }
            }
            initialized=true;

            Logger.log("use time "+(System.currentTimeMillis()-st));
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            // After the pages were rebuilt, drop the stale page views first
            if(initialized){
                // Only the first instantiation after a rebuild clears the container, so views from
                // the old list are removed once and later pages are added alongside.
                initialized=false;
                container.removeAllViews();
            }
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            try{
                // The lookup throws if pageViews was rebuilt shorter than the position; that case
                // is logged and ignored.
                container.removeView(pageViews.get(position));
            }catch (Exception e){
                e.printStackTrace();
            }


        }
    }


}
