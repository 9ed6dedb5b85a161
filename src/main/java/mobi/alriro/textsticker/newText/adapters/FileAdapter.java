/*
 * Binds a list of FileItem entries to rows of a file picker, keeping each row's selection in the
 * static AddFontPathActvity.selectMap, which is keyed by adapter position rather than by file.
 * Directories hide the selection background, and other entries show it as selected or unselected
 * from the map. Hidden items show the folder view; the others show the file view, with an icon
 * chosen by a .ttf or .TTF suffix. setFiles must be called before the list is laid out. A row tap
 * goes to the listener from setFileClickListener, which can call toggleSelection(pos) to flip the
 * map entry and redraw every row.
 */
package mobi.alriro.textsticker.newText.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.AddFontPathActvity;
import mobi.alriro.textsticker.newText.bean.FileItem;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {

    private Context context;
    private OnFileClickListener fileClickListener;
    /**
     * Set through setFiles and read directly on each bind and count, so later changes to the list
     * need a notify call before they show.
     */
    private List<FileItem> files;

    public interface OnFileClickListener {
        void onFileClick(File file, int pos);

    }

    public FileAdapter(Context context) {
        this.context=context;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout attributes on the row's root in XML are not
        // applied when the row is attached.
        View view = inflater.inflate(R.layout.item_path, null, true);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {
        final FileItem item = files.get(position);
        if (item.getFile() != null && item.getFile().isDirectory()) {
            holder.selectionBackground.setVisibility(View.GONE);
        }else{
            holder.selectionBackground.setVisibility(View.VISIBLE);
           // A position with no map entry has never been toggled and shows the unselected
           // background.
           if( AddFontPathActvity.selectMap.get(position)!=null) {
               if (AddFontPathActvity.selectMap.get(position)) {
                   holder.selectionBackground.setBackgroundResource(R.drawable.select_background);
               } else {
                   holder.selectionBackground.setBackgroundResource(R.drawable.no_select_background);
               }
           } else {
               holder.selectionBackground.setBackgroundResource(R.drawable.no_select_background);
           }
        }
        if (item.isHidden()) {
            holder.fileView.setVisibility(View.GONE);
            holder.folderView.setVisibility(View.VISIBLE);
        } else {
            // The suffix check matches only these two spellings, so a name ending in .Ttf gets the
            // texture icon.
            if (item.getFileName().endsWith(".ttf") || item.getFileName().endsWith(".TTF")) {
                holder.icon.setImageResource(R.drawable.font_icon);
            } else {
                holder.icon.setImageResource(R.drawable.text_texture);
            }
            holder.folderView.setVisibility(View.GONE);
            holder.fileView.setVisibility(View.VISIBLE);
            holder.name.setText(item.getFileName());
        }
        // The position is captured at bind time, and the listener receives it together with
        // item.getFile() as is, with no null check.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileClickListener.onFileClick(item.getFile(), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void setFiles(List<FileItem> files) {
        this.files = files;
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private View folderView;
        private View fileView;
        private View clickArea;
        private View selectionView;
        private View selectionBackground;

        public FileViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.path_name);
            folderView = itemView.findViewById(R.id.path_click);
            fileView = itemView.findViewById(R.id.icon_click);
            clickArea = itemView.findViewById(R.id.item_click);
            selectionView = itemView.findViewById(R.id.selectView);
            selectionBackground = itemView.findViewById(R.id.selectBackGround);
        }
    }

    public void setFileClickListener(OnFileClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }
    /**
     * Flips the selection at pos. An absent entry becomes true, so the first toggle selects, and
     * an existing entry is negated. Example: pos 3 absent becomes true, and toggling again makes
     * it false. notifyDataSetChanged then rebinds every row so the backgrounds follow the map.
     */
    public void toggleSelection(int pos) {

        if (AddFontPathActvity.selectMap.get(pos) == null) {

            AddFontPathActvity.selectMap.put(pos, true);

        } else{

            AddFontPathActvity.selectMap.put(pos, !AddFontPathActvity.selectMap.get(pos));
        }
        notifyDataSetChanged();
    }

}
