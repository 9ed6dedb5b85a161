/*
 * Supplies the sticker picker's pages, one per category tab. The tabs come from a MenuManager
 * built with history enabled and DIY disabled, so both the page count and the tab icons follow
 * that menu's order. Each page is a new StickerLayoutFragment. It gets a StickerManager for its
 * banner's category and a column count, and it is handed whatever item-click listener has been set
 * so far.
 */
package renrenex.collagemaker.newsticker.layout.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import renrenex.collagemaker.newsticker.layout.StickerLayoutFragment;
import renrenex.collagemaker.newsticker.resources.manager.MenuManager;
import renrenex.collagemaker.newsticker.resources.manager.StickerManager;
import renrenex.collagemaker.newsticker.resources.res.BannerRes;
import renrenex.collagemaker.newsticker.util.StickerHistory;
import renrenex.collagemaker.newsticker.view.PagerSlidingTabStrip;

public class StickerPagerAdapter extends MyFragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
	/**
	 * Only the most recently created page is kept, so listener updates and dispose reach that page
	 * alone.
	 */
	private StickerLayoutFragment fragment;
	private StickerLayoutFragment.OnItemClickListener listener;
	private Context context;
	private MenuManager menuManager;

	public StickerPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		// No DIY tab, and a history tab first when the saved history is not empty.
		menuManager = new MenuManager(context,false, true);
	}

	@Override
	public Fragment getItem(int position) {
		// The tab's banner carries the category whose stickers fill this page.
		StickerManager assetsManager = new StickerManager(context,
                ((BannerRes) menuManager.getRes(position)).getTypeEnum());
		fragment = new StickerLayoutFragment();
		int column = 4;
        // Some categories use three columns; indices shift by one when the history tab is shown.
        if (StickerHistory.getInstance(context).isNull()) {
            column = (position == 1 || position == 5 || position == 6 || position == 8 || position == 9 || position == 10 || position == 11 || position == 2) ? 3
                    : 4;
        } else {
            column = (position == 2 || position == 6 || position == 7 || position == 9 || position == 10 || position == 11 || position == 12 || position == 3) ? 3
                    : 4;
        }
		fragment.initData(assetsManager, column);
		fragment.setOnItemClickListener(listener);
		return fragment;
	}

	@Override
	public int getCount() {
		if (menuManager != null) {
			return menuManager.getCount();
		} else {
			return 0;
		}
	}

	/**
	 * Pages created later pick the listener up in getItem. Among pages that already exist, only
	 * the last one created is updated here.
	 */
	public void setOnItemClickListener(StickerLayoutFragment.OnItemClickListener listener) {
		this.listener = listener;
		if (fragment != null) {
			fragment.setOnItemClickListener(listener);
		}
	}

	/**
	 * Disposes the last created page and forgets it, so a second call does nothing.
	 */
	public void dispose() {
		if (fragment != null) {
			fragment.dispose();
			fragment = null;
		}
	}

    @Override
    public int getPageIconResId(int position) {
        return menuManager.getRes(position).getIconID();
    }
}
