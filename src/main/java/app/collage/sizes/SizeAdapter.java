/*
 * Feeds a RecyclerView of page-size templates from a PageSizeList, drawing each thumbnail at its
 * dp size and labeling it from its paper width and height. The adapter keeps one selected index,
 * and each bind uses it to pick between the selected and plain thumbnail URL, loaded through
 * Glide. A tap asks the registered OnSizeSelectListener whether to accept the choice, and only
 * then moves the highlight.
 */
package app.collage.sizes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;

import com.bumptech.glide.Glide;

import app.core.collage.LayoutIds;
import app.core.collage.StringIds;
import app.core.collage.ViewIds;

import app.collage.ui.StickerListView;

import mobi.alriro.common.application.FotoCollageApplication;

public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.SizeHolder> {
    private PageSizeList sizes;
    private Context context;
    /**
     * Adapter position drawn with the selected thumbnail; it is set at construction and afterwards
     * changes only through setSelectedIndex.
     */
    private int selectedIndex;
    private OnSizeSelectListener listener;
    /**
     * Label for a 0x0 size while AppUtils.isScrolling is set; it is read once from the app-wide
     * base context, not from the context passed in.
     */
    private String customLabel;

    public SizeAdapter(Context context, int selectPosition) {
        this.context = context;
        this.sizes = new PageSizeList(context);
        selectedIndex = selectPosition;
        customLabel = AppUtils.baseContext.getString(StringIds.zeroRatioName);
    }

    /**
     * Same as the two-argument constructor, but PageSizeList builds its list using the isScrolling
     * and isFree flags.
     */
    public SizeAdapter(Context context, int selectPosition, boolean isScrolling, boolean isFree) {
        this.context = context;
        this.sizes = new PageSizeList(context, isScrolling, isFree);
        selectedIndex = selectPosition;
        customLabel = AppUtils.baseContext.getString(StringIds.zeroRatioName);
    }

    @Override
    public SizeAdapter.SizeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root no parent layout params are applied, so the next line sets them
        // explicitly: wrap the width, match the parent's height.
        View view = LayoutInflater.from(context).inflate(LayoutIds.sizeItem,null,true);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new SizeHolder(view);
    }

    @Override
    public void onBindViewHolder(SizeAdapter.SizeHolder holder, final int position) {
        final TemplateItem item = sizes.getItem(position);
        ViewGroup.LayoutParams lp = holder.thumb.getLayoutParams();
        // The template's dp values are scaled by the app's dp factor and truncated, e.g. 40 dp at
        // a factor of 2.5 gives 100 px.
        int dpWidth = (int) (item.getWidthDp()* FotoCollageApplication.dpSize);
        int dpHeight = (int) (item.getHeightDp()*FotoCollageApplication.dpSize);
        lp.width = dpWidth;
        lp.height = dpHeight;


        if (position == selectedIndex) {
            Glide.with(context).load(item.getSelectedThumbUrl()).into(holder.thumb);
        } else {
            Glide.with(context).load(item.getThumbUrl()).into(holder.thumb);
        }

        int width = item.getPaperWidth();
        int height = item.getPaperHeight();

        // Paper sizes map to labels: 7x10 shows A4, 5x7 shows A5, 0x0 picks its label by
        // AppUtils.isScrolling, -1x-1 uses labelNegativeRatio, and anything else prints
        // width:height, e.g. 3 and 4 give "3:4".
        if(width==7&&height==10){
            holder.label.setText("A4");
        }else if(width==5&&height==7){
            holder.label.setText("A5");
        }else if(width==0&&height==0){
            if (AppUtils.isScrolling){
                holder.label.setText(customLabel);
            }else {
                holder.label.setText(StickerListView.labelZeroRatio);
            }
        }else if(width==-1&&height==-1){
            holder.label.setText(StickerListView.labelNegativeRatio);
        }else{
            holder.label.setText(width+":"+height);
        }

        // The listener is read at click time, so setListener also works after binding; with no
        // listener, or a false return, the selection stays where it is.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null && listener.onClick(item, position)){
                    setSelectedIndex(position);
                }
            }
        });
    }

    public void setListener(OnSizeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only the old and new rows are rebound; passing the current index returns early, so nothing
     * is redrawn.
     */
    public void setSelectedIndex(int position) {
        if (position == selectedIndex) return;
        int last = selectedIndex;
        selectedIndex = position;
        notifyItemChanged(last);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return sizes.getCount();
    }

    /**
     * Returning true lets the adapter move the highlight to the tapped position.
     */
    public interface OnSizeSelectListener {
        boolean onClick(TemplateItem size, int position);
    }

    public class SizeHolder extends RecyclerView.ViewHolder{
        private TextView label;
        private ImageView thumb;

        public SizeHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(ViewIds.sizeName);
            thumb = (ImageView) itemView.findViewById(ViewIds.sizeImage);
            label.setTypeface(AppUtils.iconTypeface);
        }
    }
}
