/*
 * Immutable description of one style choice: a label, three image references for the normal,
 * selected and preview states, a pro flag and an index, all fixed by the constructor and exposed
 * through getters; StyleAdapter reads the label and the normal and selected images.
 */
package renrenex.collagemaker.photoeditor.activity.cutout;

public class StyleItem {

    private final String label;
    private final String normalImage;
    private final String selectedImage;
    private final String previewImage;
    private final boolean pro;

    private final int index;

    public StyleItem(String label, String normalImage, String selectedImage, String previewImage, boolean pro, int index) {
        this.label = label;
        this.normalImage = normalImage;
        this.selectedImage = selectedImage;
        this.previewImage = previewImage;
        this.pro = pro;
        this.index = index;
    }

    public String getSelectedImage() {
        return selectedImage;
    }

    public int getIndex() {
        return index;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getNormalImage() {
        return normalImage;
    }

    public String getLabel() {
        return label;
    }

    public boolean isPro() {
        return pro;
    }
}
