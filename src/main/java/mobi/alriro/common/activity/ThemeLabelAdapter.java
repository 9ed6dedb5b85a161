/*
 * RecyclerView adapter showing a row of theme labels with one highlighted. The adapter keeps the
 * selected position. Tapping an unselected row moves the selection, rebinds the old and new rows,
 * and reports the new position and label to the listener. Spacer views before the first row and
 * after the last appear only at those ends.
 */
package mobi.alriro.common.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.res.ColorIds;
import app.collage.res.ViewIds;
import app.collage.res.LayoutIds;

import java.util.List;

public class ThemeLabelAdapter

    extends RecyclerView.Adapter<ThemeLabelAdapter.ThemeLabelHolder>
{
    private List<String> mLabelList;
    private OnLabelClickListener mListener;
    private int mSelectIndex = 0;

    public ThemeLabelAdapter(List<String> labelList, int selectIndex, OnLabelClickListener listener)
    {
        this.mLabelList = labelList;
        this.mSelectIndex = selectIndex;
        this.mListener = listener;
    }

    public int getItemCount()
    {

        // A null list shows no rows instead of failing.
        if(this.mLabelList == null)
            return 0;
        return this.mLabelList.size();

    }

    public void onBindViewHolder(ThemeLabelHolder holder, int position)
    {
        // The last flag compares with size - 1, so in a one-item list the only row is both first
        // and last.
        holder.bind((String)this.mLabelList.get(position), position == this.mSelectIndex, position == 0, position == -1 + this.mLabelList.size());
    }

    public ThemeLabelHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view=LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_theme_label,parent,false);
        final ThemeLabelHolder labelHolder=new ThemeLabelHolder(view);
        view.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                // getAdapterPosition() returns NO_POSITION (-1) while the holder is being laid out
                // or removed. That case, a stale out-of-range position, or a tap on the
                // already-selected row is ignored.
                int i=labelHolder.getAdapterPosition();
                if(i < 0 || i >= mLabelList.size() || i == mSelectIndex)
                    return;
                // The previous and new rows are both rebound so the old highlight clears; moving
                // from 2 to 5 refreshes only rows 2 and 5.
                int j=mSelectIndex;
                mSelectIndex=i;
                notifyItemChanged(j);
                notifyItemChanged(mSelectIndex);
                if(mListener != null)
                    mListener.onClick(mSelectIndex, mLabelList.get(i));


            }
        });
        return labelHolder;

    }

    public static class ThemeLabelHolder

        extends RecyclerView.ViewHolder
    {
        private View mFirstHolder;
        private View mLastHolder;
        private TextView mLabel;

        public ThemeLabelHolder(View view)
        {

            super(view);
            mFirstHolder = view.findViewById(ViewIds.first_holder);
            mLastHolder = view.findViewById(ViewIds.last_holder);
            mLabel = (TextView)view.findViewById(ViewIds.theme_label);


        }

        public void bind(String label, boolean selected, boolean first, boolean last)
        {

             mLabel.setText(label.replace("\u00a0\u00a0I", "").replace("  I", "").replace(" I",""));
             mLabel.setBackgroundResource(selected ? ColorIds.theme_label_selected_bg : ColorIds.theme_label_normal_bg);
             // Colors are packed ARGB ints; -1 is opaque white, used for the selected row's text.
             mLabel.setTextColor(selected ? -1 : -9801355);
             mFirstHolder.setVisibility(first ? View.VISIBLE : View.GONE);
             mLastHolder.setVisibility(last ? View.VISIBLE : View.GONE);




        }
    }

    public static abstract interface OnLabelClickListener
    {


        public abstract void onClick(int position,String label);
    }
}
