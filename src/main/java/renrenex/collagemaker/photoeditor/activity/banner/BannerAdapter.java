/*
 * Supplies a RecyclerView with an effectively endless run of banner cards. It reports
 * Integer.MAX_VALUE items and wraps each adapter position back onto two parallel lists, one of
 * drawable ids and one of captions. Each view holder finds its image and text views once when it
 * is created. bind then loads the drawable through Glide and sets the caption.
 */
package renrenex.collagemaker.photoeditor.activity.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import renrenex.collagemaker.photoeditor.R;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
    /**
     * iconIds and texts are read at the same index, so texts needs at least as many entries as
     * iconIds.
     */
    private List<Integer> iconIds;
    private List<String> texts;

    public BannerAdapter(List<Integer> iconIds, List<String> texts) {
        this.iconIds = iconIds;
        this.texts = texts;
    }
    @Override
    public void onBindViewHolder(@NonNull @NotNull BannerViewHolder holder, int position) {
        // Positions wrap modulo the icon count, so position 7 with 3 icons shows entry 1. iconIds
        // must not be empty, because the modulo would divide by zero.
        int pos = position == 0 ? 0 : position % iconIds.size();

        holder.bind(iconIds.get(pos), texts.get(pos));
    }

    @NonNull
    @NotNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        return new BannerViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The huge count lets the list scroll on for practical purposes without end, and
        // onBindViewHolder folds every position back into range.
        return Integer.MAX_VALUE;
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        
        private final ImageView imageView;
        private final TextView textView;

        BannerViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view_banner);
            textView = itemView.findViewById(R.id.text_view_banner);
        }
        
        void bind(int iconId, String text) {
            // Glide loads the resource id asynchronously and ties the request to the image view's
            // context.
            Glide.with(imageView.getContext()).load(iconId).into(imageView);
            
            textView.setText(text);
        }
    }
}
