package midatix.github.com.base_libs.sticker;

/** Sticker quality mode; the application raises it to 2 on devices with much memory. */
public class StickerSettings {
    public static int mode = 1;
}
