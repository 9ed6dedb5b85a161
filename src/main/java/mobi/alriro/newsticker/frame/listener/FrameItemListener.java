package mobi.alriro.newsticker.frame.listener;

import midatix.github.com.base_libs.bean.NewFrameItemBean;

/**
 * Callback for frame item taps, with the item and its index, and for the Pro lock of the tapped item.
 */
public interface FrameItemListener {

    void onLockChanged(boolean isLock);
    void onItemSelected(NewFrameItemBean bean, int position);
}
