package lib.base.common.app;

import lib.base.common.core.OnRecClickListener;

/**
 * {@link OnRecClickListener} under the name the theme adapter uses.
 */
public interface ItemClickListener extends OnRecClickListener {
}
