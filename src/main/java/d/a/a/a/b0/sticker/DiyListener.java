package d.a.a.a.b0.sticker;

/** The selected DIY sticker changed. */
public interface DiyListener {
    default void onDiyChanged() {
    }
}
