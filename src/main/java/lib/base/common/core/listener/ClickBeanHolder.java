package lib.base.common.core.listener;

import android.view.View;

/**
 * Item click and long-click callback of the editor's bottom lists.
 */
public interface ClickBeanHolder {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
