package mobi.alriro.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TemplateCollageActivity$50$1$2 extends AnimatorListenerAdapter {

    final TemplateCollageActivity$50$1 parent;

    TemplateCollageActivity$50$1$2(mobi.alriro.common.activity.TemplateCollageActivity$50$1 outer) {
        super();
        parent = outer;
    }

    /**
     * Same as the scaling case: the view pager appears only once the lift animation has finished.
     */
    public void onAnimationEnd(Animator animator) {

        parent.owner.activity.showViewPager(parent.owner.type);
    }
}
