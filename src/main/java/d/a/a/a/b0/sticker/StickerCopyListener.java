package d.a.a.a.b0.sticker;

/** The copy icon was pressed. */
public interface StickerCopyListener {
    void onCopy();
}
