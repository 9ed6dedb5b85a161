package mobi.alriro.common.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

import midatix.github.com.base_libs.Utils.AppUtils;

import midatix.github.com.base_libs.Utils.Logger;

class TemplateCollageActivity$50$1 implements Runnable {
    final TemplateCollageActivity$50 owner;

    TemplateCollageActivity$50$1(mobi.alriro.common.activity.TemplateCollageActivity$50 outer) {
        owner = outer;
    }

    /**
     * Fits the collage into the screen width minus showHeight, lifting collageLl by headHeight
     * plus half the leftover height.
     */
    public void run() {

        int i = owner.activity.collageParent.getHeight();
        int j = owner.activity.collageOperationView.getHeight();
        Logger.log("实际高度-显示 " + owner.showHeight);
        Logger.log("实际高度-实际 " + AppUtils.screenWidth);
        int k = AppUtils.screenWidth - owner.showHeight;
        Logger.log("布局高度 " + i);
        Logger.log("拼图高度 " + j);
        Logger.log("显示高度 " + k);
        // The collage is taller than the visible area: scale it down while moving it up
        if (j > k) {
            Logger.log("显示大比例");
            // Example: i=1200 and k=680 give l=520 and transHeight=headHeight+260; l/2 truncates
            // odd values.
            int l = i - k;
            owner.activity.transHeight = owner.activity.headHeight + l / 2;
            // Example: k=680 and j=900 give f≈0.756, so the scaled collage height equals k.
            float f = (float) k / j;
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(owner.activity.collageOperationView, "scaleX", new float[]{1.0F, f});
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(owner.activity.collageOperationView, "scaleY", new float[]{1.0F, f});
            // The three values are spread evenly over the 300 ms, so the lift holds at 0 for the
            // first half.
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(owner.activity.collageLl, "translationY", new float[]{0.0F, 0.0F, -owner.activity.transHeight});
            animatorSet.setDuration(300L);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(objectAnimator1).with(objectAnimator2).with(objectAnimator3);
            animatorSet.start();
            animatorSet.addListener(new TemplateCollageActivity$50$1$1(this));

        } else


        {

            Logger.log("显示小比例");
            int l = i - k;
            owner.activity.transHeight = owner.activity.headHeight + l / 2;
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(owner.activity.collageLl, "translationY", new float[]{0.0F, 0.0F, -owner.activity.transHeight});
            animatorSet.setDuration(300L);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(objectAnimator3);
            animatorSet.start();
            animatorSet.addListener(new TemplateCollageActivity$50$1$2(this));


        }
    }
}
