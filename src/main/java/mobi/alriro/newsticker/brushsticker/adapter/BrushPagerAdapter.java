/*
 * A ViewPager adapter that shows one BrushBannerFragment per banner entry from
 * BannerUtils.getBannerList and replaces the whole page set at once. initFragments starts with an
 * empty list, and loadFragments builds the fragments and passes them to setFragments. setFragments
 * removes the old fragments from the FragmentManager, then stores the new list and notifies the
 * pager. getItemPosition forces every page to be rebuilt after that notify. setPrimaryItem tracks
 * the visible page so that setListener can reach it at once, while fragments built later take the
 * listener inside loadFragments.
 */
package mobi.alriro.newsticker.brushsticker.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import midatix.github.com.base_libs.bean.NewBannerBean;

import baselib.app.core.common.banner.BannerUtils;
import app.resource.BaseBitmapProvider;
import app.resource.BannerItem;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.newsticker.brushsticker.BrushBannerFragment;

public class BrushPagerAdapter extends FragmentPagerAdapter {
    /**
     * The page list that getItem indexes. It stays null until initFragments or setFragments runs.
     */
    private List<Fragment> fragments;
    /**
     * The page the pager last made primary. setListener updates its listener directly.
     */
    private BrushBannerFragment currentFragment;
    /**
     * Given to every fragment that loadFragments builds.
     */
    private BrushBannerFragment.OnStickersChangedListener listener;
    private Context context;
    private FragmentManager fragmentManager;
    private Activity activity;

    public BrushPagerAdapter(FragmentManager fm,Context context) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
    }

    @Override
    public int getCount() {
        if(context == null){
            return 0;
        }
        // The count comes from the banner list, read again on each call, not from the fragments
        // list. The two must have the same size, or getItem is asked for a missing index.
        return BannerUtils.getBannerList(context).size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // This cast holds because loadFragments adds only BrushBannerFragment pages.
        currentFragment = (BrushBannerFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
        // a list passed to setFragments takes effect.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    /** Starts with no pages; loadFragments fills them. */
    public void initFragments() {
        fragments = new ArrayList<>();
    }

    /**
     * Keeps the activity for the new fragments and rebuilds the pages from the current banner
     * list.
     */
    public void loadFragments(Activity activity) {
        this.activity = activity;

        List<Fragment> fs = new ArrayList<>();

        List<BaseBitmapProvider> list = BannerUtils.getBannerList(context);
        for(int i=0;i<list.size();i++){
            // Each banner entry must be a BannerItem. Fragment i gets index i and the
            // listener current at this moment.
            NewBannerBean StickerPackageinfo = ((BannerItem)list.get(i)).getBannerBean();
            BrushBannerFragment bannerFragment = new BrushBannerFragment(this.activity,context,StickerPackageinfo,i);
            bannerFragment.setOnChangeListener(listener);
            fs.add(bannerFragment);
        }
        setFragments(fs);
    }

    public void setFragments(List<Fragment> fragments) {
        // FragmentPagerAdapter looks up existing fragments by a position-based tag. Old fragments
        // are removed and the removal is run at once so those lookups miss and getItem supplies
        // the new ones. commitAllowingStateLoss lets this run even after the host state is saved.
        if (this.fragments != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                transaction.remove(f);
            }
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void refresh() {
    }

    public void setListener(BrushBannerFragment.OnStickersChangedListener listener) {
        this.listener = listener;
        if (currentFragment != null) {
            currentFragment.setOnChangeListener(listener);
        }
    }

    public void setOnExtraListener(BrushBannerFragment.OnSelectListener onSelectListener) {
    }
}
