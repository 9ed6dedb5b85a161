package app.resource;

/** A sticker the user made from a photo; fileName is the path of its thumbnail file. */
public class DiyStickerItem extends ResourceItem {
    private final String fileName;

    public DiyStickerItem(String fileName) {
        this.fileName = fileName;
        setName(fileName);
    }

    public String getFileName() {
        return fileName;
    }
}
