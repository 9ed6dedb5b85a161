package midatix.github.com.base_libs.bean;

/**
 * Tiling parameters of a pattern background: output size and colour, tile scale (sizeImg), tile
 * step (layoutSize), gap divisor (dsize), gaps, tilt, and the stagger of odd rows (a step divided
 * by size, shifted by x).
 */
public class RandomBean {
    private int width;
    private int height;
    private int color;
    private float sizeImg = 1f;
    private float layoutSize;
    private float dsize = 1f;
    private float marginH;
    private float marginW;
    private float rotateValue;
    private float size = 2f;
    private float x;

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public float getSizeImg() { return sizeImg; }
    public void setSizeImg(float sizeImg) { this.sizeImg = sizeImg; }
    public float getLayoutSize() { return layoutSize; }
    public void setLayoutSize(float layoutSize) { this.layoutSize = layoutSize; }
    public float getDsize() { return dsize; }
    public void setDsize(float dsize) { this.dsize = dsize; }
    public float getMarginH() { return marginH; }
    public void setMarginH(float marginH) { this.marginH = marginH; }
    public float getMarginW() { return marginW; }
    public void setMarginW(float marginW) { this.marginW = marginW; }
    public float getRotateValue() { return rotateValue; }
    public void setRotateValue(float rotateValue) { this.rotateValue = rotateValue; }
    public float getSize() { return size; }
    public float getX() { return x; }
}
