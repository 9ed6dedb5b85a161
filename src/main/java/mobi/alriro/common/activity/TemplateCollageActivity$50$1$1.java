package mobi.alriro.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TemplateCollageActivity$50$1$1 extends AnimatorListenerAdapter {

    final TemplateCollageActivity$50$1 parent;

    TemplateCollageActivity$50$1$1(mobi.alriro.common.activity.TemplateCollageActivity$50$1 outer) {

        super();
        parent = outer;
    }

    /**
     * Opens the view pager for the captured category only after the shrink-and-lift animation
     * ends.
     */
    public void onAnimationEnd(Animator animator) {

        parent.owner.activity.showViewPager(parent.owner.type);
    }
}
