package midatix.github.com.base_libs.sticker;

/** A sticker made from a file of the user (a DIY cut-out): the file is icon and picture at once. */
public class StickerResource extends StickerItem {
    public void setImageFileName(String fileName) {
        setImagePath(fileName);
    }
}
