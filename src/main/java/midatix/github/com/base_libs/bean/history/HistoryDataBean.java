/*
 * Mostly public fields that saving fills and reads directly, plus one private template part behind
 * accessors. The whole bean is serialized and later read back, so each field name is also its key
 * in the stored text. Renaming a field, or changing its type, stops older saves from restoring
 * that value.
 */
package midatix.github.com.base_libs.bean.history;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.FilterType;

/** Editor state written to history.txt (Gson) and read back to restore a collage. */
public class HistoryDataBean {
    /**
     * Selection indexes start at -1 rather than 0. Gson can build the bean through its implicit
     * no-argument constructor, so a key missing from the saved text leaves -1, which stays
     * distinct from a stored 0.
     */
    public int framePageIndex = -1;
    public int framePosition = -1;
    public int frameNo = -1;
    public int frameColorPos;
    public int frameColorProgress;
    public int templateIndex = -1;
    public int ratioIndex = -1;
    public int editMode;
    public FilterType filterType;
    public int margin;
    public int padding;
    public int round;
    public int outerMargin;
    public int outerMarginHorizontal;
    public int outerMarginVertical;
    public int bgType;
    public int bgValue;
    public float ratio;
    public float ratioWidth = -1;
    public float ratioHeight = -1;
    public float posX = -1;
    public float posY = -1;
    public boolean randomBg;
    public int maxShowWidth;
    public int maxShowHeight;
    public float width;
    public float height;
    public int scalePosition;
    /**
     * The lists start empty, so code can add to a new bean at once. A saved null for one of these
     * keys still replaces the list with null.
     */
    public List<String> imageUris = new ArrayList<>();
    public List<HistoryStickeBean> stickerBeans = new ArrayList<>();
    public List<HistoryStickeBean> diyStickerBeans = new ArrayList<>();
    public String patternPath;
    public int patternAlpha;
    public int patternMargin;
    public int patternRotate;
    public int patternSize;
    public int patternRed;
    public int patternGreen;
    public int patternBlue;
    public int patternWidth;
    public int patternHeight;
    public int patternLayoutId;
    private HistoryTemplateBean templateBean;

    public HistoryTemplateBean getTemplateBean() {
        return templateBean;
    }

    public void setTemplateBean(HistoryTemplateBean templateBean) {
        this.templateBean = templateBean;
    }
}
