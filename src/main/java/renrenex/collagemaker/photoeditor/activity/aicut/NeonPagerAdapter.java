/*
 * Builds one NeonItemsFragment per tab up front, with index i, and returns the prebuilt fragment
 * for each page position.
 */
package renrenex.collagemaker.photoeditor.activity.aicut;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NeonPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Page count, fixed at construction to the tab count.
     */
    int count;

    public NeonPagerAdapter(FragmentManager fm, int behavior, int count) {
        super(fm, behavior);

        this.count = count;
        for (int i = 0; i < count; i++) {
            fragments.add(NeonItemsFragment.newInstance(i));
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
