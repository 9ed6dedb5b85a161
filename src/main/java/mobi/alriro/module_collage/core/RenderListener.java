package mobi.alriro.module_collage.core;

/** Told when a cell renderer starts and ends drawing. */
public interface RenderListener {
    void onDrawStart();

    void onDrawEnd();
}
