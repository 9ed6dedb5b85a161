/*
 * Shows the frames of one category, chosen by its index in BaseCollageActivity.frameList, as a
 * four-column vertical grid backed by FrameItemAdapter. Item clicks are passed on to a
 * FrameMenuListener in a fixed order: first the lock state, then the request to clear older
 * selections, then the click itself. Only after that does the grid move its own selection mark.
 */
package mobi.alriro.newsticker.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.bean.NewFrameItemBean;

import res.sticker.frame.R_id;
import res.sticker.frame.R_layout;

import java.util.List;

import mobi.alriro.newsticker.frame.listener.FrameItemListener;
import mobi.alriro.newsticker.frame.listener.FrameMenuListener;

public class FrameCategoryView extends RelativeLayout {
    private FrameItemAdapter adapter;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Static, so every instance shares one value: the icon of the category whose item was picked
     * last.
     */
    public static String selectedIcon;
    /**
     * Index of this view's category in BaseCollageActivity.frameList; it must be in range when the
     * view is built.
     */
    private int position;
    public FrameMenuListener listener;

    public FrameCategoryView(Context context, int position) {
        super(context);
        this.context = context;
        this.position = position;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R_layout.frame_category_view, this, true);
        recyclerView = findViewById(R_id.recycler_view);
        List<NewFrameItemBean> datas = BaseCollageActivity.frameList.get(position).getFrameBeans();
        adapter = new FrameItemAdapter(context, datas);
        adapter.setItemListener(new FrameItemListener() {

            @Override
            public void onLockChanged(boolean isLock) {
                // listener must be set through setFrameItemListener before the first click reaches
                // this callback.
                listener.onLockChanged(isLock);
            }

            @Override
            public void onItemSelected(NewFrameItemBean bean, int position) {
                // Here position is the item index in this grid, while
                // FrameCategoryView.this.position is the category index.
                selectedIcon= BaseCollageActivity.frameList.get(FrameCategoryView.this.position).getIcon();
                // onSelectionChanged runs before onItemClick, so the listener still sees the
                // previous pick while it clears it.
                listener.onSelectionChanged();
                listener.onItemClick(FrameCategoryView.this.position, position);
                adapter.setSelected(position);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }


    public void clearItemSelection(int selectedItem) {
        adapter.clearSelected(selectedItem);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void setFrameItemListener(FrameMenuListener listener) {
        this.listener = listener;
    }
}
