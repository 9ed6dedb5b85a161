package mobi.alriro.module_collage.layout;

/** A shaped cell whose outline is rebuilt after sizes, sides or rounding change. */
public interface Refreshable {
    void prepareRefresh();

    void finishRefresh();
}
