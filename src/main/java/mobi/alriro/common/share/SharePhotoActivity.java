/*
 * Shows the images whose URIs arrive in the launching intent as swipeable pages, with a back
 * button that closes the screen. onCreate sets the layout and pads the root below the status bar
 * when a navigation bar is present. It then reads the URI list under "extra_uri_list", and only
 * after that calls initView, which needs the list to build the adapter.
 */
package mobi.alriro.common.share;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.screen.NavigationBarUtils;

import app.collage.main.R;

import app.collage.base.BaseCollageActivity;

import java.util.List;

import mobi.alriro.common.view.SimplePagerIndicator;
import mobi.alriro.common.view.UriPagerAdapter;

public class SharePhotoActivity extends BaseCollageActivity {

    private List<Uri> selectedUris;
    private ViewPager viewPager;
    private SimplePagerIndicator pagerIndicator;

    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        viewPager = findViewById(R.id.view_pager);
        pagerIndicator = findViewById(R.id.pager_indicator);
        // The adapter receives the same list instance, one page per URI.
        viewPager.setAdapter(new UriPagerAdapter(getSupportFragmentManager(),
                1, selectedUris));
        // With one image the indicator is neither sized nor updated; with several, it follows the
        // selected page index.
        if(selectedUris.size()>1) {
            pagerIndicator.setSize(selectedUris.size());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrolled(int i, float v, int i1) {

                }

                @Override public void onPageSelected(int i) {
                    pagerIndicator.setSelectionIndex(i);
                }

                @Override public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_photo);
        if (NavigationBarUtils.hasNavigationBar(this)) {
            findViewById(R.id.root_layout).setPadding(0, StatusBarUtils.getStatusBarHeight(SharePhotoActivity.this), 0, 0);
        }
        // initView calls size() on this list, so the launching intent must supply the extra.
        selectedUris = getIntent().getParcelableArrayListExtra("extra_uri_list");
        initView();
    }

}
