/*
 * Keeps template geometry as lists of int arrays and one ImageBean per image. Several accessors
 * are named apart from their fields, so setTemplateRects pairs with getRectPositions and setBanner
 * pairs with isShowBanner.
 */
package midatix.github.com.base_libs.bean.history;

import java.util.List;

/** The template part of a saved collage: its name, cell rects, controls and per-image matrices. */
public class HistoryTemplateBean {
    private boolean showBanner;
    /**
     * Nothing here checks that imageBeans and templateRects have the same length; whoever fills
     * the bean must keep them in step.
     */
    private List<ImageBean> imageBeans;
    private List<int[]> templateRects;
    private String templateName;
    /**
     * templateNumber is stored beside templateName with no check that the two match.
     */
    private int templateNumber;
    private boolean hasControls;
    /**
     * The control lists are stored whatever hasControls says; the flag is not tied to whether
     * these lists are null or empty.
     */
    private List<int[]> horizontalControls;
    private List<int[]> verticalControls;

    public boolean isShowBanner() { return showBanner; }
    public void setBanner(boolean showBanner) { this.showBanner = showBanner; }
    public List<ImageBean> getImageBeans() { return imageBeans; }
    public void setImageBeans(List<ImageBean> imageBeans) { this.imageBeans = imageBeans; }
    public List<int[]> getRectPositions() { return templateRects; }
    public void setTemplateRects(List<int[]> templateRects) { this.templateRects = templateRects; }
    public String getTemplateName() { return templateName; }
    public void setTemplateName(String templateName) { this.templateName = templateName; }
    public int getTemplateNumber() { return templateNumber; }
    public void setTemplateNumber(int templateNumber) { this.templateNumber = templateNumber; }
    public boolean hasControls() { return hasControls; }
    public void setHasControls(boolean hasControls) { this.hasControls = hasControls; }
    public List<int[]> getHorizontalControls() { return horizontalControls; }
    public void setHorizontalControls(List<int[]> horizontalControls) { this.horizontalControls = horizontalControls; }
    public List<int[]> getVerticalControls() { return verticalControls; }
    public void setVerticalControls(List<int[]> verticalControls) { this.verticalControls = verticalControls; }
}
