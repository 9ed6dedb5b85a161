/*
 * Shows a fixed palette as a grid of swatches and reports which one the user taps. `initView`
 * inflates the layout and builds `colorItems`, one unselected `NamedFlag` per string in
 * `colorValues`. It then attaches `ColorAdapter`, which reads `colorItems` directly. A tap clears
 * every flag, marks the tapped entry and redraws the grid before calling the listener. The
 * listener must be set through `setOnColorItemClick` before the first tap, because the click
 * handler calls it without a check.
 */
package mobi.alriro.module_bgview.newbgview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.view.helper.RCRelativeLayout;

import lib.module.res.LayoutIds;
import lib.module.res.ResId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//颜色选择器
public class BgSelectColorView extends FrameLayout {


    /**
     * Called after the selection flags are updated; `item.name` is the color string shown at that
     * grid position.
     */
    public  interface ColorSelectListener{
        void onColorClick(int i, NamedFlag item);
    }

    private GridView gridView;
    /**
     * Kept in the same order as `colorValues`, so one grid position indexes both; `selected` marks
     * the single chosen swatch.
     */
    public   List<NamedFlag>  colorItems;
    public  BgSelectColorView.ColorAdapter adapter;
    public  BgSelectColorView.ColorSelectListener colorListener;

    /**
     * 72 ARGB strings in six runs of twelve, the first run going from white through greys to
     * black; every entry must be accepted by `Color.parseColor`, since `getView` parses it on each
     * bind.
     */
    public String[] colorValues = new String[]{"#ffffffff", "#ffe6e6e6", "#ffd1d1d1", "#ffbababa", "#ffa3a3a3", "#ff8c8c8c", "#ff757575", "#ff5e5e5e", "#ff474747", "#ff303030", "#ff1a1a1a", "#ff000000",
            "#ffa78686", "#ffa79786", "#ffa7a786", "#ff97a786", "#ff8ba786", "#ff86a797", "#ff86a7a7", "#ff8697a7",  "#ff8686a7", "#ff9786a7", "#ffa786a7", "#ffa78697",
            "#ff994c4c", "#ff99734c", "#ff99994c", "#ff73994c", "#ff4c994c", "#ff4c9973", "#ff4c9999", "#ff4c7399", "#ff4c4c99", "#ff734c99", "#ff994c99", "#ff994c73",
            "#fff57a7a", "#fff5b87a", "#fff5f57a", "#ffb8f57a", "#ff7af57a", "#ff7af5b8", "#ff7af5f5", "#ff7ab8f5",
            "#ff7a7af5", "#ffb87af5", "#fff57af5", "#fff57ab8", "#fff59d9d", "#fff5c99d", "#fff5f59d", "#ffc9f59d",
            "#ff9df59d", "#ff9df5c9", "#ff9df5f5", "#ff9dc9f5", "#ff9d9df5", "#ffc99df5", "#fff59df5", "#fff59dc9",
            "#fff2b8b8", "#fff2d5b8", "#fff2f2b8", "#ffd5f2b8",
            "#ffb8f2b8","#ffb8f2d5",    "#ffb8f2f2",
            "#ffb8d5f2", "#ffb8b8f2", "#ffd5b8f2",
            "#fff2b8f2","#fff2b8d5"};


    public BgSelectColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Replaces `colorItems` with a fresh list, so any earlier selection is lost.
     */
    private void populateColors(){
        colorItems = new ArrayList<>();
        for (String colorValue:colorValues){
            NamedFlag namedFlag = new NamedFlag(colorValue,false);
            colorItems.add(namedFlag);
        }
    }

    /**
     * The layout must be inflated before `findViewById`, and `populateColors` must run before the
     * adapter is attached, so `getCount` sees all 72 entries on the first layout.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(LayoutIds.view_bg_select_color,this, true);
        gridView = findViewById(ResId.color_grid);
        populateColors();

        adapter = new ColorAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps at most one swatch selected: all flags are cleared first, then only the
                // tapped one is set.
                for (NamedFlag namedFlag:colorItems){
                    namedFlag.selected = false;
                }

                colorItems.get(position).selected=true;
                // A full refresh is needed because the previously checked cell can be anywhere in
                // the grid.
                adapter.notifyDataSetChanged();
                colorListener.onColorClick(position,colorItems.get(position));
            }
        });

    }

    public void setOnColorItemClick(BgSelectColorView.ColorSelectListener listener) {
        this.colorListener = listener;
    }


    class ColorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 until `colorItems` is built, so the grid stays empty rather than failing.
            return colorItems == null ? 0 : colorItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ColorViewHolder viewHolder;
            NamedFlag colorItem = colorItems.get(position);

            // Rows are reused: a new view gets a holder stored as its tag, and a recycled view
            // takes its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(LayoutIds.item_bg_select_color,parent, false);
                viewHolder = new ColorViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ColorViewHolder) convertView.getTag();
            }

            viewHolder.colorSwatch.setBackgroundColor(Color.parseColor(colorItem.name));
            // The check mark follows the entry's flag on every bind, so a reused view never keeps
            // an old mark.
            viewHolder.checkMark.setVisibility(colorItem.selected?VISIBLE:GONE);


            // Corner radius of four density-independent pixels, truncated to whole pixels; for
            // example density 2.75 gives 11.
            int roundWidth= (int) ( AppUtils.density*4);  //圆角宽度
            // Position within each run of twelve: position 0 gives 1 (left corners rounded),
            // position 11 gives 0 (right corners rounded), and position 12 gives 1 again.
            int i =(position+1)%12;
            // Clears all corners first, because a recycled view may still carry the rounding of
            // its previous position.
            viewHolder.roundLayout.setRadius(0);
            if (i==0) {
                viewHolder.roundLayout.setBottomRightRadius(
                        roundWidth);
                viewHolder.roundLayout.setTopRightRadius(
                        roundWidth);
            }else if(i==1){
                viewHolder.roundLayout.setTopLeftRadius(roundWidth);
                viewHolder.roundLayout.setBottomLeftRadius(roundWidth);
            }else{
                viewHolder.roundLayout.setRadius(0);
            }
            return convertView;
        }

        /**
         * Caches the swatch, check mark and rounded container of one cell, so `getView` does not
         * look them up again on each bind.
         */
        public class ColorViewHolder {
            public View itemView;
            public TextView colorSwatch;
            public TextView checkMark;
            public RCRelativeLayout roundLayout;

            public ColorViewHolder(View view) {
                itemView = view;
                colorSwatch = view.findViewById(ResId.color_swatch);
                checkMark = view.findViewById(ResId.check_mark);
                roundLayout = view.findViewById(ResId.round_layout);
            }
        }
    }




}
