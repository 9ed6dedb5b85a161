/*
 * Each saved sticker keeps three matrices as float arrays plus plain values. Most getters carry
 * other names than their field and setter, so a value must be read back through its partner
 * getter.
 */
package midatix.github.com.base_libs.bean.history;

import app.resource.ResourceItem.IconSource;

/**
 * One sticker of a saved collage: its three matrices, tag, image and source. Brush stickers keep
 * their stroke values in posX, posY, scaleX and scaleY; diy images keep file name and border.
 */
public class HistoryStickeBean {
    public String fileName;
    public int borderColor;
    public float borderWidth;
    private float[] matrix;
    private float[] originMatrix;
    private float[] transMatrix;
    private String tag;
    private String imagePath;
    private IconSource source;
    private float posX;
    private float posY;
    private float scaleX;
    private float scaleY;
    private boolean diy;
    private HistoryTextStickeBean textBean;

    /**
     * True once setMatrix has received a non-null array. The other two matrices have no such
     * check, so their getters can return null.
     */
    public boolean hasMatrix() { return matrix != null; }
    public void setMatrix(float[] matrix) { this.matrix = matrix; }
    public float[] getMatrixValues() { return matrix; }
    /**
     * setMatrix pairs with getMatrixValues, setOriginMatrix with getFrameMatrixValues, and
     * setTransMatrix with getMaskMatrixValues; each getter returns the stored array itself.
     */
    public void setOriginMatrix(float[] originMatrix) { this.originMatrix = originMatrix; }
    public float[] getFrameMatrixValues() { return originMatrix; }
    public void setTransMatrix(float[] transMatrix) { this.transMatrix = transMatrix; }
    public float[] getMaskMatrixValues() { return transMatrix; }
    public void setTag(String tag) { this.tag = tag; }
    /**
     * getType returns what setTag stored, and getLocationType returns what setSource stored.
     */
    public String getType() { return tag; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public String getImagePath() { return imagePath; }
    public void setSource(IconSource source) { this.source = source; }
    public IconSource getLocationType() { return source; }
    public void setPosX(float posX) { this.posX = posX; }
    /**
     * The brush getters return the position and scale fields unchanged: getBrushPoints returns
     * posX, getBrushSize posY, getBrushColor scaleX and getBrushAlpha scaleY.
     */
    public float getBrushPoints() { return posX; }
    public void setPosY(float posY) { this.posY = posY; }
    public float getBrushSize() { return posY; }
    public void setScaleX(float scaleX) { this.scaleX = scaleX; }
    public float getBrushColor() { return scaleX; }
    public void setScaleY(float scaleY) { this.scaleY = scaleY; }
    public float getBrushAlpha() { return scaleY; }
    public void setDiy(boolean diy) { this.diy = diy; }
    public void setTextBean(HistoryTextStickeBean textBean) { this.textBean = textBean; }
    public HistoryTextStickeBean getTextBean() { return textBean; }
}
