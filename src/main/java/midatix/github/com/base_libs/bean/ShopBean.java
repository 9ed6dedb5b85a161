package midatix.github.com.base_libs.bean;

import java.io.Serializable;

/** Base of the shop entries kept in BaseCollageActivity.themeItemList (themes, cutout templates). */
public class ShopBean implements Serializable {
}
