package midatix.github.com.base_libs.view.tipsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;

/**
 * "New in the shop" hint of an editor panel. It shows while the shop page of its category has not
 * been opened since new packs arrived (prefs "tips", key tips_shop_<category>); a tap closes it.
 */
public class TipsView extends AppCompatTextView {
    private static final List<TipsView> shown = new ArrayList<>();
    private BaseCollageActivity.ResourceCategory category;
    private OnCloseListener closeListener;

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) closeListener.closeView();
            }
        });
    }

    private static String key(BaseCollageActivity.ResourceCategory category) {
        return "tips_shop_" + (category == BaseCollageActivity.ResourceCategory.Font ? "text" : category.name().toLowerCase());
    }

    /** The shop page of this category is being shown: the hints that point at it close. */
    public static void show(BaseCollageActivity.ResourceCategory category) {
        for (TipsView view : new ArrayList<>(shown)) {
            if (view.category == category) {
                view.setVisibility(GONE);
                shown.remove(view);
            }
        }
    }

    public void setTips(BaseCollageActivity.ResourceCategory category) {
        this.category = category;
        boolean tip = (Boolean) CameraErrorStore.get(AppUtils.applicationContext, "tips", key(category), Boolean.FALSE);
        setVisibility(tip ? VISIBLE : GONE);
        if (tip && !shown.contains(this)) shown.add(this);
    }

    public void setCustomClickListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        shown.remove(this);
    }

    public interface OnCloseListener {
        void closeView();
    }

    public interface CloseListener extends OnCloseListener {
    }
}
