package mobi.alriro.common.activity;

import app.collage.base.BaseCollageActivity;

class TemplateCollageActivity$50 implements Runnable {
    final TemplateCollageActivity activity;
    final int showHeight;
    final BaseCollageActivity.ResourceCategory type;

    TemplateCollageActivity$50(TemplateCollageActivity activity, int showHeight, BaseCollageActivity.ResourceCategory type) {
        this.activity = activity;
        this.showHeight = showHeight;
        this.type = type;
    }

    public void run() {
        // Posting to the view defers reading the heights until layout already queued on the UI
        // thread has run.
        activity.collageOperationView.post(new TemplateCollageActivity$50$1(this));
    }
}
