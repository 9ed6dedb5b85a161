package midatix.github.com.base_libs.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of theme_item.json: a group (name + themebeans) or, inside themebeans, one theme (id, name,
 * ratio such as "9:16", touch regions as int arrays, frames).
 */
public class ThemeItemBean extends ShopBean {
    private int id;
    private String name;
    private String ratio;
    private List<int[]> touchbean;
    private ArrayList<Frambean> frambean;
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

    public List<ThemeItemBean> getThemebeans() {
        return themebeans;
    }
}
