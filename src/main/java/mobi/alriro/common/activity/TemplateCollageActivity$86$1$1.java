/*
 * Runs on the activity's handler after one cell's filtered bitmap is set, continuing
 * recursionFilter at the next index and then flagging that cell's filter as done.
 */
package mobi.alriro.common.activity;

class TemplateCollageActivity$86$1$1 implements Runnable {


    final TemplateCollageActivity$86$1 parent;

    TemplateCollageActivity$86$1$1(mobi.alriro.common.activity.TemplateCollageActivity$86$1 outer) {
        parent = outer;
    }

    public void run() {

        parent.owner.activity.recursionFilter(parent.owner.imageLayoutList, parent.owner.index + 1, parent.owner.gpuFilterType);
        parent.owner.layout.filterDone = true;
    }
}
