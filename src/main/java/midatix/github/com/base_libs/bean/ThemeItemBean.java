package midatix.github.com.base_libs.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of theme_item.json: a group (name + themebeans) or, inside themebeans, one theme (id, name,
 * ratio such as "9:16", touch regions as int arrays, frames, frame pack name, sticker info).
 */
public class ThemeItemBean extends ShopBean {
    private int id;
    private String name;
    private String ratio;
    private List<int[]> touchbean;
    private ArrayList<Frambean> frambean;
    /** Name of the theme's frame pack (/.framer/<framer>/), or none. */
    private String framer;
    /** The theme's stickers as a JSON text: [{path, w, h, left, top, roate}]. */
    private String stickerinfo;
    private List<ThemeItemBean> themebeans;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRatio() {
        return ratio;
    }

    public List<int[]> getTouchbean() {
        return touchbean;
    }

    public ArrayList<Frambean> getFrambean() {
        return frambean;
    }

    public String getFramer() {
        return framer;
    }

    public String getStickerinfo() {
        return stickerinfo;
    }

    public List<ThemeItemBean> getThemebeans() {
        return themebeans;
    }
}
