package app.resource;

import midatix.github.com.base_libs.bean.NewBannerBean;

/** One banner (material group) shown on a picker page, with the name the page is known by. */
public class BannerData {
    private final String name;
    private final NewBannerBean banner;

    public BannerData(String name, NewBannerBean banner) {
        this.name = name;
        this.banner = banner;
    }

    public NewBannerBean getBanner() {
        return banner;
    }

    public String getName() {
        return name;
    }
}
