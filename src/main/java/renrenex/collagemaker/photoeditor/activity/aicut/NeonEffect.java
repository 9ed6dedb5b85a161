package renrenex.collagemaker.photoeditor.activity.aicut;

/**
 * One neon effect: a front layer drawn over the cut-out and a back layer drawn behind it. Effects
 * of the first tab are drawable resources; the others are downloaded as a zip named
 * downloadName holding 1.png (front) and 2.png (back), unpacked under /.neon/downloadName/.
 */
public class NeonEffect {
    private final int iconRes;
    private final int frontRes;
    private final int backRes;
    private final String downloadName;

    public NeonEffect(int iconRes, int frontRes, int backRes) {
        this.iconRes = iconRes;
        this.frontRes = frontRes;
        this.backRes = backRes;
        this.downloadName = null;
    }

    public NeonEffect(int iconRes, String downloadName) {
        this.iconRes = iconRes;
        this.frontRes = 0;
        this.backRes = 0;
        this.downloadName = downloadName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getFrontRes() {
        return frontRes;
    }

    public int getBackRes() {
        return backRes;
    }

    public String getDownloadName() {
        return downloadName;
    }

    public String getFrontFile() {
        return downloadName + "/1.png";
    }

    public String getBackFile() {
        return downloadName + "/2.png";
    }
}
