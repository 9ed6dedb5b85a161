/*
 * Renders a strip of colour swatches from TextBean items and reports taps through
 * OnItemClickListener. Each item falls into one of three kinds, checked in order. Round items are
 * 34 dp gradient or span swatches, hasShadow items are 34 dp bitmap swatches, and the rest are 24
 * by 34 dp solid colour cells, or a picker icon when their text is empty. Gradient swatches are
 * painted during binding by createGradientBitmap, which also stores the shader back into the bean.
 * Corner rounding and a label mark where a group of cells starts: AppUtils.isPremium chooses the
 * rounded side and AppUtils.isFirstLaunch chooses the top or bottom label.
 */
package mobi.alriro.textsticker.newText.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.Logger;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.view.helper.RCRelativeLayout;

import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.TextBean;

public class GradientColorAdapter extends RecyclerView.Adapter<GradientColorAdapter.ColorViewHolder> {

    private OnItemClickListener itemClickListener;
    public Context context;
    public List<TextBean> items;

    /**
     * Pixel size of the last gradient bitmap, rewritten by every createGradientBitmap call as 34
     * dp times density, truncated.
     */
    public int width;
    public int height;

    public GradientColorAdapter(Context context, List<TextBean> items) {
        this.context = context;
        this.items = items;
    }

    public interface OnItemClickListener {
        void itemClick(View view, int position);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent. During binding, the container's LayoutParams are cast to
        // LinearLayout.LayoutParams, so the row layout must place the container inside a
        // LinearLayout.
        View view = inflater.inflate(R.layout.item_new_edit_color, null, true);
        ColorViewHolder holder = new ColorViewHolder(view);
        return holder;
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    /**
     * Zeroes the same two corners that applyRadius rounds, so a recycled holder that was rounded
     * for one position is flat when rebound elsewhere.
     */
    private void clearRadius(ColorViewHolder holder) {
        if (AppUtils.isPremium) {
            holder.container.setTopRightRadius(0);
            holder.container.setBottomRightRadius(0);
        } else {
            holder.container.setTopLeftRadius(0);
            holder.container.setBottomLeftRadius(0);
        }
    }

    /**
     * Premium layouts round the right-hand corners and others the left-hand ones, by 6 dp.
     */
    private void applyRadius(ColorViewHolder holder) {
        if (AppUtils.isPremium) {
            holder.container.setTopRightRadius((int) (AppUtils.density * 6.0F));
            holder.container.setBottomRightRadius((int) (AppUtils.density * 6.0F));
        } else {
            holder.container.setTopLeftRadius((int) (AppUtils.density * 6.0F));
            holder.container.setBottomLeftRadius((int) (AppUtils.density * 6.0F));
        }
    }

    /**
     * Paints a 34 dp square with a two-stop linear gradient from colorResources[0] to [1], so the
     * array needs at least two entries that Color.parseColor accepts. When the bean is enabled,
     * gradientState sets the direction: 0 runs right to left, 1 bottom to top, 2 left to right and
     * 3 top to bottom. A disabled bean always runs top to bottom. An enabled bean with any other
     * state leaves the paint without a shader and sets bean.gradient to null. Example: density 3
     * gives a 102 by 102 pixel bitmap.
     */
    public Bitmap createGradientBitmap(TextBean bean) {
        width = (int) (34 * AppUtils.density);
        height = (int) (34 * AppUtils.density);
        // RGB_565 stores no alpha, so any transparency in the colours is lost.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        LinearGradient lg = null;

        String[] clrs = bean.colorResources;

        if (bean.enabled) {
            Logger.log(bean.gradientState);
            switch (bean.gradientState) {
                case 0:
                    lg = new LinearGradient(width, height, 0, height
                            , Color.parseColor(clrs[0]), Color.parseColor(clrs[1]), Shader.TileMode.MIRROR);
                    paint.setShader(lg);
                    break;
                case 1:
                    lg = new LinearGradient(width / 2, height, width / 2, 0, Color.parseColor(clrs[0]), Color.parseColor(clrs[1])
                            , Shader.TileMode.MIRROR);
                    paint.setShader(lg);
                    break;
                case 2:
                    lg = new LinearGradient(0, height, width, height
                            , Color.parseColor(clrs[0]), Color.parseColor(clrs[1]), Shader.TileMode.MIRROR);
                    paint.setShader(lg);
                    break;
                case 3:
                    lg = new LinearGradient(width / 2, 0, width / 2, height, Color.parseColor(clrs[0]), Color.parseColor(clrs[1]),
                            Shader.TileMode.MIRROR);
                    paint.setShader(lg);
                    break;
            }
        } else {
            lg = new LinearGradient(width / 2, 0, width / 2, height, Color.parseColor(clrs[0]), Color.parseColor(clrs[1]),
                    Shader.TileMode.MIRROR);
            paint.setShader(lg);
        }
        canvas.drawPaint(paint);
        bean.gradient = lg;
        return bitmap;
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder viewHolder, final int position) {

        // The listener captures the bind-time position and is replaced on every rebind, so a
        // recycled holder reports its new position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(v, position);
                }

            }
        });
        final TextBean currentItem = items.get(position);
        // Span items show the check whenever they are enabled; other items show it only when
        // enabled and not round, because round non-span items use the badge instead.
        if (currentItem.span) {
            viewHolder.checkIcon.setVisibility(currentItem.enabled ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.checkIcon.setVisibility(currentItem.enabled && !currentItem.round ? View.VISIBLE : View.GONE);
        }
        viewHolder.badge.setVisibility(currentItem.round && currentItem.enabled && !currentItem.span ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.container.getLayoutParams();

        if (currentItem.round) {
            params.width = AppUtils.dpToPx(34);
            params.height = AppUtils.dpToPx(34);
            if (currentItem.span) {
                viewHolder.image.setImageBitmap(currentItem.bitmap);
            } else {

                // The bitmap is rebuilt on every bind. The badge then gets one icon per
                // gradientState from 0 to 3, and any other state keeps the recycled holder's
                // previous badge image.
                viewHolder.image.setImageBitmap(createGradientBitmap(currentItem));
                switch (currentItem.gradientState) {
                    case 0:
                        viewHolder.badge.setImageResource(R.drawable.ic_right);
                        break;
                    case 1:
                        viewHolder.badge.setImageResource(R.drawable.ic_up);
                        break;
                    case 2:
                        viewHolder.badge.setImageResource(R.drawable.ic_down);
                        break;
                    case 3:
                        viewHolder.badge.setImageResource(R.drawable.ic_in);
                        break;
                }
            }
            viewHolder.image.setBackground(null);
            // Marks the first gradient after the span items: from position 2 on, a round non-span
            // item whose predecessor is a span gets rounded corners and a visible label. Example:
            // items [span, span, gradient] round position 2.
            if(position > 1 ) {
                if(items.get(position - 1).span && currentItem.round && !currentItem.span) {
                    applyRadius(viewHolder);
                    if (AppUtils.isFirstLaunch) {
                        viewHolder.bottomLabel.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.topLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearRadius(viewHolder);
                    if (AppUtils.isFirstLaunch) {
                        viewHolder.bottomLabel.setVisibility(View.GONE);
                    }else{
                        viewHolder.topLabel.setVisibility(View.GONE);
                    }
                }
            } else {
                clearRadius(viewHolder);
                if (AppUtils.isFirstLaunch) {
                    viewHolder.bottomLabel.setVisibility(View.GONE);
                }else{
                    viewHolder.topLabel.setVisibility(View.GONE);
                }
            }
        } else if(currentItem.hasShadow) {
            params.width = AppUtils.dpToPx(34);
            params.height = AppUtils.dpToPx(34);
            viewHolder.image.setImageBitmap(currentItem.bitmap);

            viewHolder.image.setBackground(null);
            // Shadow swatches round only the first cell in the list.
            if(position == 0 ) {
                applyRadius(viewHolder);
            } else {
                clearRadius(viewHolder);
            }
        } else {
            params.width = AppUtils.dpToPx(24);
            params.height = AppUtils.dpToPx(34);

            // Cleared so that a recycled holder that showed a gradient or shadow bitmap does not
            // keep it under the solid colour.
            viewHolder.image.setImageBitmap(null);

            // Non-empty text is parsed as a colour string and fills the cell. Empty text turns the
            // cell into the picker icon, enabled or not, with a transparent background and its
            // label shown.
            if (!TextUtils.isEmpty(currentItem.text)) {
                viewHolder.image.setBackgroundColor(Color.parseColor(currentItem.text));
                if(AppUtils.isFirstLaunch) {
                    viewHolder.bottomLabel.setVisibility(View.GONE);
                }else{
                    viewHolder.topLabel.setVisibility(View.GONE);
                }
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
                viewHolder.image.setImageResource(currentItem.enabled ? R.drawable.ic_pi_enable : R.drawable.ic_pi);
                viewHolder.image.setBackgroundColor(0);
                viewHolder.checkIcon.setVisibility(View.GONE);
                if(AppUtils.isFirstLaunch) {
                    viewHolder.bottomLabel.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.topLabel.setVisibility(View.VISIBLE);
                }
            }

            // The group starts at position 1 when item 0 is the picker with empty text, and at
            // position 0 otherwise. Example: items [picker, "#000000", ...] round position 1,
            // while items ["#000000", ...] round position 0.
            if (TextUtils.isEmpty(items.get(0).text)) {
                if (position == 1) {
                    applyRadius(viewHolder);
                } else {
                    clearRadius(viewHolder);
                }
            } else {
                if(position == 0) {
                    applyRadius(viewHolder);
                } else {
                    clearRadius(viewHolder);
                }
            }
        }
        // Written back so the 34 dp or 24 dp size set above takes effect.
        viewHolder.container.setLayoutParams(params);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView checkIcon;
        public TextView topLabel;
        public TextView bottomLabel;
        public ImageView badge;

        public RCRelativeLayout container;
        public ColorViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            checkIcon = itemView.findViewById(R.id.check_icon);
            topLabel = itemView.findViewById(R.id.label);
            bottomLabel = itemView.findViewById(R.id.label_bottom);
            badge = itemView.findViewById(R.id.badge);
            container = itemView.findViewById(R.id.container);
        }
    }
}
