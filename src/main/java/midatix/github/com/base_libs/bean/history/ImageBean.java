package midatix.github.com.base_libs.bean.history;

/** Matrices and rotation of one template cell's image in a saved collage. */
public class ImageBean {
    private float[] suppMatrix;
    private float[] imageMatrix;
    private int rotate;

    public float[] getSuppMatrixValues() { return suppMatrix; }
    public void setSuppMatrix(float[] suppMatrix) { this.suppMatrix = suppMatrix; }
    public float[] getMatrixValues() { return imageMatrix; }
    public void setImageMatrix(float[] imageMatrix) { this.imageMatrix = imageMatrix; }
    public int getRotate() { return rotate; }
    public void setRotate(int rotate) { this.rotate = rotate; }
}
