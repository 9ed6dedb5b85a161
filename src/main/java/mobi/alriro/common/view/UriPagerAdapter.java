/*
 * Pages through a list of image Uris, building one page fragment per Uri up front and handing them
 * out by position.
 */
package mobi.alriro.common.view;

import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class UriPagerAdapter extends FragmentStatePagerAdapter {

	private final List<Fragment> fragments = new ArrayList<>();
	private final List<Uri> uris;

	public UriPagerAdapter(FragmentManager fm, int BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, List<Uri> data) {
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		// getCount reads this list while getItem indexes the fragments built here, so data must
		// keep its size after construction.
		uris = data;
		for (int i = 0; i < uris.size(); i++) {
			fragments.add(UriPageFragment.newInstance(uris.get(i)));
		}
	}

	@Override
	public int getCount() {
		return uris.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
}
