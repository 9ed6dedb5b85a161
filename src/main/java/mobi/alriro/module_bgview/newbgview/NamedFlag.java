/*
 * A mutable pair of a name and a selection flag, both public.
 */
package mobi.alriro.module_bgview.newbgview;

public class NamedFlag {
    public boolean selected;
    public String name;

    public NamedFlag(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}
