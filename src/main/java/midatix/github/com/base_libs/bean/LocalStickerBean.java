package midatix.github.com.base_libs.bean;

/** One entry of a saved material order: the sort key it was read from and the bean it names. */
public class LocalStickerBean {
    private NewBannerBean bean;
    private String icon;

    public NewBannerBean getBean() {
        return bean;
    }

    public void setBean(NewBannerBean bean) {
        this.bean = bean;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
