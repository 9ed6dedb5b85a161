/*
 * Shows one sticker group as a four-column grid backed by StickerAdapter, with an empty view for
 * groups that have nothing to show. The constructors inflate the layout; setBean must then come
 * before setupRecycler, which reads the bean, and setStickerClick must be set before any tap. A
 * tap stages the sticker in StickerTabView's static collections, copies them into StickerCache,
 * clears the staging, and calls the listener's addSticker.
 */
package mobi.alriro.newsticker.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.lib.core.app.decoration.GridSpacingDecoration;
import app.download.BaseDownloader;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.sticker.StickerItem;
import midatix.github.com.base_libs.Utils.Logger;
import app.gpu.filter.LayoutIds;
import lib.module.res.ResId;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class StickerPageView extends RelativeLayout {
    private  Context context;
    private RecyclerView recyclerView;
    private StickerAdapter adapter;
    private NewBannerBean bean;
    private View emptyView;
    /**
     * Must be set before the first tap, since every pick calls addSticker on it.
     */
    private StickerTabView.StickerListener stickerListener;

    public StickerPageView(Context context) {
        this(context,null);
    }

    public void setupRecycler(){
        adapter=new StickerAdapter(getContext(),bean,0,bean.getColumn(), StickerTabView.StickerType.Sticker);

        adapter.setItemClickListener(new StickerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int badgeVisible, int position) {
                try {
                    // Remembered so the tab view's close action can log which group the pick came
                    // from; a failure reading it doesn't stop the pick.
                    StickerTabView.lastEventName=bean.getEn();
                }catch (Exception e){
                    e.printStackTrace();
                }
                StickerItem sticker=(StickerItem) adapter.getDataSource().getItem(position);

                StickerTabView.stickerIds.add(sticker.getId());
                StickerTabView.stickerMap.put(sticker.getId(),sticker);

                // Hand the picked sticker over to StickerCache, then reset the staging collections
                StickerCache.stickerIds=new ArrayList<String>(StickerTabView.stickerIds);
                StickerCache.stickerMap=new HashMap<String, StickerItem>(StickerTabView.stickerMap);
                if(StickerTabView.stickerIds != null){
                    StickerTabView.stickerIds.clear();
                    StickerTabView.stickerMap.clear();
                }
                stickerListener.addSticker();
            }

            @Override
            public void onItemBound() {
                // Binding any item means the group has content, so the empty view is hidden.
                emptyView.setVisibility(GONE);
            }
        });

        // Always four spans; the bean's column value goes to the adapter but doesn't set the grid
        // width here.
        GridLayoutManager manager=new GridLayoutManager(context,4);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);


        GridSpacingDecoration decoration=new GridSpacingDecoration();
        recyclerView.addItemDecoration(decoration);

    }

    public void initView(Context context){
        this.context=context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.stickerPage, this, true);
        recyclerView=(RecyclerView)findViewById(ResId.recyclerView);


        TextView textView=(TextView)findViewById(ResId.titleText);
        textView.setTypeface(AppUtils.bodyTypeface);


        emptyView=findViewById(ResId.emptyView);


    }

    /**
     * Rebuilds the adapter's data, redraws every row and hides the empty view; setupRecycler must
     * have run first, since the adapter is created there.
     */
    public void reload(){
        adapter.initData(0);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(GONE);
    }

    public void setBean(NewBannerBean bean){
        this.bean=bean;

        if(bean.getIcon().equals("history")){
            // The history page shows its empty view while no saved stickers exist
            File sanZhi = BaseDownloader.getDownloadDir("/.history/");

             // list() returns null when the folder isn't a readable directory, which the check
             // below treats the same as an empty folder.
             String[] files=sanZhi.list();

            Logger.log("files "+Arrays.toString(files));



            // Only shows the empty view; when files exist, the visibility set earlier is left as
            // is.
            if(files==null || files.length==0){
                emptyView.setVisibility(View.VISIBLE);
            }


        }else {
            emptyView.setVisibility(GONE);
        }

    }

    public void setStickerClick(StickerTabView.StickerListener stickerClick){
        this.stickerListener =stickerClick;
    }

    public StickerPageView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    /**
     * Every constructor ends here, so the layout and child views exist before setBean or
     * setupRecycler are called.
     */
    public StickerPageView(Context context, AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initView(context);
    }

}
