/*
 * Handler task that continues adjustAllFilter at the next index, passing the same progress, list,
 * all flag and filter type along unchanged.
 */
package mobi.alriro.common.activity;

class TemplateCollageActivity$94$1$1 implements Runnable {
    final TemplateCollageActivity$94$1 parent;

    TemplateCollageActivity$94$1$1(mobi.alriro.common.activity.TemplateCollageActivity$94$1 outer) {

        parent = outer;

    }

    public void run() {
        parent.owner.activity.adjustAllFilter(parent.owner.progress, parent.owner.imageLayoutList, parent.owner.index + 1, parent.owner.all, parent.owner.type);
    }
}
