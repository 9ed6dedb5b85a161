package mobi.alriro.module_collage.layout;

/** A cell draw that knows its own shape, for hit tests in cell coordinates. */
public interface ContainsLayoutDraw extends LayoutDraw {
    boolean contains(float x, float y);
}
