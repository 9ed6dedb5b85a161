package brush.path;

/** A brush-menu entry that the canvas draws with; the stroke class is chosen by its host type. */
public interface BrushHost {
    void setPosition(int position);

    String getHostName();
}
