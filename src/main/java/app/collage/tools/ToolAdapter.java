/*
 * Backs a RecyclerView of tool buttons in one of two modes chosen by usePro: a plain mode using
 * icons and labels, and a pro mode using proIcons and proLabels, with getItemCount following
 * whichever array is active. In plain mode with mode 1, the last item acts as a toggle drawn from
 * selected and selectedIcon. In pro mode, binding matches each label against StickerListView label
 * constants to swap icons, collapse some items while flipped, show badges from SharedPreferences
 * flags and dim entries when showLock is on. Most setters trigger the redraw they need, but
 * setMode, setExtraIcon and setItemClickListener do not, so they take effect on the next bind.
 */
package app.collage.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;

import com.isseiaoki.simplecropview.crop.CropForOnepicActivity;

import app.core.collage.ColorIds;
import app.core.collage.DimenIds;
import app.core.collage.LayoutIds;
import app.core.collage.ViewIds;

import app.collage.ui.StickerListView;

import mobi.alriro.common.activity.TemplateCollageActivity;

public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolHolder> {
    private Context context;
    private int[] icons;
    private String[] labels;
    private int selectedIcon;//选中的图标
    private boolean selected=false; //选中的图标状态
    private int[] proIcons;
    private String[] proLabels;
    private boolean usePro;
    private int mode;
    private boolean showLock;
    private int extraIcon;
    private boolean showExtraIcon = false;
    /**
     * Icon resources chosen by selectedPosition for the labelSoft entry under the matching app
     * name; selectedPosition must stay within 0..3 or binding that entry throws.
     */
    private int[] toolIconRes = new int[]{ColorIds.softIcon0, ColorIds.softIcon1, ColorIds.softIcon2, ColorIds.softIcon3};
    private int selectedPosition = 0;
    /**
     * Flipped by toggleFlipped; while true, pro entries labeled labelSoft, labelLight or
     * labelMedium collapse to zero size.
     */
    private boolean flipped = false;



    private lib.base.common.core.listener.ClickBeanHolder itemClickListener;

    public boolean isSelected() {
        return selected;
    }

    /**
     * This constructor leaves mode at 0, so the plain-mode last-item toggle stays off until
     * setMode(1) is called and the list is rebound.
     */
    public ToolAdapter(Context context, int[] icons, String[] labels,
                       int selectedIcon, int[] proIcons, String[] proLabels, boolean usePro) {
        this.context = context;
        this.icons = icons;
        this.labels = labels;
        this.selectedIcon=selectedIcon;
        this.proIcons = proIcons;
        this.proLabels = proLabels;
        this.usePro = usePro;

        context.getResources().getDimension(DimenIds.iconWidth);
    }

    public ToolAdapter(Context context, int[] icons, String[] labels,
                       int selectedIcon, int[] proIcons, String[] proLabels, boolean usePro, int mode) {
        this.context = context;
        this.icons = icons;
        this.labels = labels;
        this.selectedIcon=selectedIcon;
        this.proIcons = proIcons;
        this.proLabels = proLabels;
        this.usePro = usePro;
        this.mode = mode;

        context.getResources().getDimension(DimenIds.iconWidth);
    }
    @Override
    public void onBindViewHolder(final ToolHolder holder, final int position) {

        if (!usePro) {
            // In plain mode with mode 1, the last item shows selectedIcon with white text when
            // selected, and its normal icon with the fixed color 0xff808080 when not; every other
            // item gets its normal icon and white text.
            if (position == icons.length - 1 && selected&&mode == 1){
                holder.icon.setImageResource(selectedIcon);
                holder.label.setTextColor(Color.WHITE);
            }else if (position == icons.length - 1 && !selected &&mode == 1){
                holder.icon.setImageResource(icons[position]);
                holder.label.setTextColor(0xff808080);
            }else{
                holder.label.setTextColor(Color.WHITE);
                holder.icon.setImageResource(icons[position]);
            }
            holder.label.setText(labels[position]);

            // The click listener is attached only if one was set before this bind; a recycled
            // holder otherwise keeps whatever listener it received earlier.
            if (itemClickListener!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(holder.itemView,position);
                    }
                });
            }
        } else {
            // Icon choice in pro mode: the labelSoft entry under the matching app name takes
            // toolIconRes[selectedPosition]; otherwise the last entry shows extraIcon when
            // showExtraIcon is on; otherwise the proIcons entry is used.
            if (AppUtils.appName.equals(AppUtils.inSquareAppName) && proLabels[position].equals(StickerListView.labelSoft)) {
                holder.icon.setImageResource(toolIconRes[selectedPosition]);
            } else if (position == proIcons.length - 1 && showExtraIcon) {
                holder.icon.setImageResource(extraIcon);
            } else {
                holder.icon.setImageResource(proIcons[position]);
            }
            holder.label.setText(proLabels[position]);
            // An item collapses by giving its container 0x0 LinearLayout params. This happens for
            // the three flip-affected labels while flipped, and for the labelSoft entry under the
            // matching app name while CropForOnepicActivity.u is true.
            if ((proLabels[position].equals(StickerListView.labelSoft) || proLabels[position].equals(StickerListView.labelLight) || proLabels[position].equals(StickerListView.labelMedium)) && flipped) {
                holder.icon.setAlpha(0.2f);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
                holder.container.setLayoutParams(params);
            } else {
                if (AppUtils.appName.equals(AppUtils.inSquareAppName) && proLabels[position].equals(StickerListView.labelSoft) && CropForOnepicActivity.u) {
                    holder.icon.setAlpha(0.2f);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
                    holder.container.setLayoutParams(params);
                } else {
                    // Visible entries get a fixed width of 66 scaled by AppUtils.density (e.g. 198
                    // px at density 3) and match the parent's height. Alpha is reset here because
                    // a recycled holder may still carry 0.2 from a collapsed item.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (66 * AppUtils.density), ViewGroup.LayoutParams.MATCH_PARENT);
                    holder.container.setLayoutParams(params);
                    holder.icon.setAlpha(1f);
                }
            }
            if (itemClickListener!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(holder.itemView,position);
                        // In pro mode the tapped item is rebound right after the callback, so
                        // state changed by the callback shows on that item.
                        notifyItemChanged(position);
                    }
                });
            }
            // The badge is hidden first so a recycled holder does not keep a badge from another
            // item; the checks below can then turn it back on.
            holder.badge.setVisibility(View.INVISIBLE);
            // The preferences file name and its keys include TemplateCollageActivity.version, so
            // each version reads its own flags. pattern_ and text_ default to false, while neon_
            // defaults to true.
            SharedPreferences sharedPreferences = context.getSharedPreferences("bottom_"+ TemplateCollageActivity.version,Context.MODE_PRIVATE);


            if(sharedPreferences.getBoolean("pattern_"+ TemplateCollageActivity.version,false)&&proLabels[position].equals(StickerListView.labelMedium)){
                holder.badge.setVisibility(View.VISIBLE);
            }
            if(sharedPreferences.getBoolean("text_"+ TemplateCollageActivity.version,false)&&proLabels[position].equals(StickerListView.labelItalic)){
                holder.badge.setVisibility(View.VISIBLE);
            }
            // For labelExtra the neon flag alone decides the badge, which shows until false is
            // stored.
            if(proLabels[position].equals(StickerListView.labelExtra)){
                boolean show =sharedPreferences.getBoolean("neon_"+ TemplateCollageActivity.version,true);
                holder.badge.setVisibility(show?View.VISIBLE:View.INVISIBLE);
            }
            // With showLock on, only labelBottom keeps full alpha and white text, and the rest
            // drop to 0.4 alpha with #7D7D7D text. Both branches set alpha and run last, so the
            // 0.2 given to collapsed items above is always overwritten.
            if (showLock){
                if (proLabels[position].equals(StickerListView.labelBottom)){
                    holder.icon.setAlpha(1f);
                    holder.label.setTextColor(Color.WHITE);
                }else {
                    holder.icon.setAlpha(0.4f);
                    holder.label.setTextColor(Color.parseColor("#7D7D7D"));
                }
            }else {
                holder.icon.setAlpha(1f);
                holder.label.setTextColor(Color.WHITE);

            }
        }
    }

    @Override
    public ToolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item view starts with default layout params; the
        // container width is set per item during bind.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.toolItem,null);
        ToolHolder holder= new ToolHolder(view);
        return holder;
    }

    class ToolHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView label;
        private ImageView badge;
        private View container;

        public ToolHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(ViewIds.toolIcon);
            label = (TextView) view.findViewById(ViewIds.toolName);
            badge = view.findViewById(ViewIds.toolBadge);
            container = view.findViewById(ViewIds.toolContainer);
            // The ripple background is applied only on API 21 and above; if setting it throws, the
            // trace is printed and the item keeps its default background.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    view.setBackgroundResource(ColorIds.itemRipple);//添加波纹
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only position 2 is rebound, so the labelSoft entry whose icon depends on selectedPosition
     * must sit at index 2 for the change to appear.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyItemChanged(2);
    }

    public void setExtraIcon(int id) {
        extraIcon = id;
    }

    public void setItemClickListener(lib.base.common.core.listener.ClickBeanHolder itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public int getItemCount() {
        if(usePro){
            return proIcons.length;
        }else {
            return icons.length;
        }
    }

    /**
     * Changes the plain-mode last-item toggle, then rebinds every row.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    /**
     * Replaces only proIcons, so the new array has to match proLabels in length, since in pro mode
     * getItemCount now follows this array.
     */
    public void setIconsAndLock(int[] icons, boolean show){
        this.proIcons = icons;
        showLock = show;
        notifyDataSetChanged();
    }

    /**
     * Swaps both the plain and pro arrays at once and leaves selected, mode and the other flags
     * alone; updateItemsAndSelected also replaces selected.
     */
    public void updateItems(int[] icons, String[] labels, int selectedIcon, int[] proIcons, String[] proLabels){
        this.icons = icons;
        this.labels = labels;
        this.selectedIcon=selectedIcon;
        this.proIcons = proIcons;
        this.proLabels = proLabels;
        context.getResources().getDimension(DimenIds.iconWidth);
        notifyDataSetChanged();
    }

    public void updateItemsAndSelected(int[] icons, String[] labels, int selectedIcon, int[] proIcons, String[] proLabels, boolean selected){
        this.icons = icons;
        this.labels = labels;
        this.selectedIcon=selectedIcon;
        this.proIcons = proIcons;
        this.proLabels = proLabels;
        this.selected =  selected;
        context.getResources().getDimension(DimenIds.iconWidth);
        notifyDataSetChanged();
    }

    public void setShowExtraIcon(boolean show) {
        // Setting the current value does nothing; otherwise only the last item, where extraIcon
        // appears, is rebound.
        if (showExtraIcon == show) return;
        showExtraIcon = show;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Rebinds everything, since the three flip-affected labels can be at any position.
     */
    public void toggleFlipped() {
        flipped = !flipped;
        notifyDataSetChanged();
    }
}
