/*
 * Builds the tabs for a list of resource items, one tab per item. Each tab goes through bind,
 * which tries three sources in turn: a bitmap decoded by loadIcon, then the banner bean's drawable
 * resource, then a text label. setTabs clears the strip before it adds anything, so each call
 * replaces every tab. setTabData only forwards to setTabs.
 */
package midatix.github.com.base_libs.view.tablayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;
import java.util.List;

import app.collage.base.BaseCollageActivity;
import app.resource.BannerItem;
import app.resource.BaseBitmapProvider;
import app.resource.ResourceItem;
import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * Tab strip of material groups: one tab per resource item, showing the item's icon, or the
 * group's name when it has none.
 */
public class MyTabLayout extends TabLayout {
    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabs(List<BaseBitmapProvider> items, BaseCollageActivity.ResourceCategory category) {
        removeAllTabs();
        for (BaseBitmapProvider item : items) {
            Tab tab = newTab();
            // Only BannerItem carries a bean. Any other item gets null, so its tab shows an icon
            // or stays blank.
            bind(tab, item, item instanceof BannerItem ? ((BannerItem) item).getBean() : null);
            // The tab is added without selecting it, so a rebuilt strip has no selected tab.
            addTab(tab, false);
        }
    }

    public void setTabData(List<BaseBitmapProvider> items, BaseCollageActivity.ResourceCategory category) {
        setTabs(items, category);
    }

    private void bind(Tab tab, ResourceItem item, NewBannerBean bean) {
        Bitmap icon = item != null ? loadIcon(item) : null;
        if (icon != null) {
            tab.setIcon(new BitmapDrawable(getResources(), icon));
        } else if (bean != null && bean.getBgIcon() != 0) {
            tab.setIcon(bean.getBgIcon());
        } else if (bean != null) {
            // The label falls back from the item name to the en text and then to the icon string.
            tab.setText(bean.getItemName() != null ? bean.getItemName() : bean.getEn() != null ? bean.getEn() : bean.getIcon());
        }
    }

    private Bitmap loadIcon(ResourceItem item) {
        String file = item.getIconFileName();
        // A resource icon is checked before the file name, so it works even when the item has no
        // file name.
        if (item.getIconType() == ResourceItem.IconSource.RES && item.getIconID() != -1) {
            return BitmapFactory.decodeResource(getResources(), item.getIconID());
        }
        // With no file name there is no bitmap, and bind falls back to the bean.
        if (file == null || file.isEmpty()) return null;
        if (item.getIconType() == ResourceItem.IconSource.ASSERT) {
            // The stream is closed either way. A missing asset or a decode error returns null
            // instead of throwing.
            try (InputStream in = getContext().getAssets().open(file)) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        // Any other icon type is read as a file-system path; decodeFile gives null when it cannot
        // read the file.
        return BitmapFactory.decodeFile(file);
    }
}
