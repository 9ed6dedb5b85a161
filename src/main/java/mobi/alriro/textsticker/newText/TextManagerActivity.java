/*
 * Builds one row per saved font entry, pairing it with a typeface by file base name, and keeps the
 * two lists index-aligned. Dragging by the handle swaps entries in both lists and saves at each
 * step; tapping a row flips the entry's hidden flag. Each change saves the order and posts a map
 * event so others can reload their fonts. The first row can neither be dragged nor be the target
 * of a drop.
 */
package mobi.alriro.textsticker.newText;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.text.font.FontManager;
import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.textview.TypefaceProvider;
import mobi.alriro.textsticker.newText.adapters.FontListAdapter;
import mobi.alriro.textsticker.newText.bean.FontBean;
import mobi.alriro.textsticker.newText.bean.FontSortBean;

/**
 * Font manager: the saved font order as a list. The first row is fixed; the others can be dragged
 * by their handle and shown or hidden with their button. Every change is saved and announced with
 * the "RefreshFont" event.
 */
public class TextManagerActivity extends Activity {
    /**
     * Row i displays saved entry i; every move and toggle has to update both lists in the same
     * way.
     */
    private final List<FontBean> rows = new ArrayList<>();
    private List<FontSortBean> saved;
    private FontListAdapter adapter;
    /**
     * Created after the adapter, but only used from touch callbacks that run once the list is
     * showing.
     */
    private ItemTouchHelper touchHelper;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, TextManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_manager);
        // Refreshing first fills the shared typeface list that the lookup below reads.
        FontManager.refreshTypefaces();
        FontManager fontManager = FontManager.getInstance();
        List<Typeface> typefaces = TypefaceProvider.getTfList();
        Map<String, Typeface> byName = new HashMap<>();
        // Typeface i belongs to font i, so each typeface is keyed by that font's file base name.
        for (int i = 0; i < typefaces.size(); i++) {
            byName.put(AddTextActivity.getBaseName(fontManager.getFont(i).getFontPath()), typefaces.get(i));
        }
        saved = fontManager.getSavedFonts();
        for (FontSortBean bean : saved) {
            Typeface typeface = byName.get(bean.getFontName());
            // An entry with no matching font file is shown in the default typeface; the row is
            // visible when the entry is not hidden.
            rows.add(new FontBean(bean.getFontName(), typeface != null ? typeface : Typeface.DEFAULT, true, !bean.isHidden()));
        }

        RecyclerView list = findViewById(R.id.font_manager_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FontListAdapter(rows, new FontListAdapter.OnFontActionListener() {
            @Override
            public void onFontTouch(RecyclerView.ViewHolder holder) {
                // Drags start only from the handle, because long-press dragging is turned off
                // below.
                touchHelper.startDrag(holder);
            }

            @Override
            public void onFontClick(RecyclerView.ViewHolder holder) {
                // The position is read at tap time, since earlier drags may have moved the row.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                FontSortBean bean = saved.get(pos);
                bean.setHidden(!bean.isHidden());
                // The row's selected state mirrors the visible state, which is the opposite of
                // hidden.
                rows.get(pos).setSelected(!bean.isHidden());
                adapter.notifyItemChanged(pos);
                saveOrder();
            }
        });
        list.setAdapter(adapter);
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
                // Returning no flags keeps row 0 from being dragged.
                if (holder.getAdapterPosition() == 0) {
                    return 0;
                }
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                int a = from.getAdapterPosition();
                int b = to.getAdapterPosition();
                // Refusing a drop on row 0 keeps the first entry first.
                if (b == 0) {
                    return false;
                }
                // Each step of a drag swaps neighbours, so moving a row from 3 to 1 gives the
                // swaps 3↔2 and 2↔1, each one saved.
                Collections.swap(saved, a, b);
                Collections.swap(rows, a, b);
                adapter.notifyItemMoved(a, b);
                saveOrder();
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Dragging starts only through startDrag from the handle.
                return false;
            }

            // No swipe directions are given, so this is never called.
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
            }
        });
        touchHelper.attachToRecyclerView(list);
        findViewById(R.id.font_manager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void saveOrder() {
        FontManager.getInstance().saveFontSort();
        // The event is a plain map whose "type" key says "RefreshFont", posted on the default bus.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "RefreshFont");
        EventBus.getDefault().post(map);
    }
}
