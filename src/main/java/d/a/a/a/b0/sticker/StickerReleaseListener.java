package d.a.a.a.b0.sticker;

/** The finger left the canvas. */
public interface StickerReleaseListener {
    void onRelease();
}
