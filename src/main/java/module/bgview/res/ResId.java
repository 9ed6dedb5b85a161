/*
 * Re-exports view ids for the toolbar, tabs, pager, shop and progress areas from the generated R
 * class as module constants. Each field holds the same int as the R field it reads.
 */
package module.bgview.res;

import renrenex.collagemaker.photoeditor.R;

public final class ResId {
    public static final int closeButton = R.id.closeButton;
    public static final int contentLayout = R.id.contentLayout;
    public static final int progressLayout = R.id.progressLayout;
    public static final int shopButton = R.id.shopButton;
    public static final int shopLayout = R.id.shopLayout;
    public static final int shopTip = R.id.shopTip;
    public static final int tabLayout = R.id.tabLayout;
    public static final int toolbar = R.id.toolbar;
    public static final int viewPager = R.id.viewPager;
}
