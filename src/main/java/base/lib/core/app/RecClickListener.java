package base.lib.core.app;

import lib.base.common.app.ItemClickListener;

/**
 * {@link ItemClickListener} under the name the theme screens use.
 */
public interface RecClickListener extends ItemClickListener {
}
