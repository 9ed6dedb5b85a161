package mobi.alriro.newsticker.frame.listener;

import midatix.github.com.base_libs.bean.NewFrameItemBean;

/**
 * Callback for frame item taps, with the item and its index, and for loading state changes.
 */
public interface FrameItemListener {

    void onItemClick(NewFrameItemBean item, int index);
    void onLoading(boolean loading);
}
