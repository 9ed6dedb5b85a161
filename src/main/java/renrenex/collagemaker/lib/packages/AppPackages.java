package renrenex.collagemaker.lib.packages;

import midatix.github.com.base_libs.Utils.AppUtils;

/**
 * Package names of the social apps the settings links open, and the folder name each of the
 * apps keeps at the root of external storage (DIY stickers, default save path).
 */
public class AppPackages {
    public static final String INSTAGRAM = "com.instagram.android";
    public static final String FACEBOOK = "com.facebook.katana";

    /**
     * The app name that BaseCollageActivity.initKeyManager gives the package; for any other
     * package its last segment.
     */
    public static String getAppName(String packageName) {
        switch (packageName) {
            case "mobi.alriro.fotocollage":
                return AppUtils.fotoCollageAppName;
            case "xyz.youworkshop.collagemaker":
                return AppUtils.collageMakerAppName;
            case "renrenex.collagemaker.photoeditor":
                return AppUtils.photoEditorAppName;
            case "mobi.alriro.quicksquarenew":
                return AppUtils.inSquareAppName;
            case "nocrop.photoeditor.squarequick":
                return AppUtils.squareQuickAppName;
            default:
                return packageName.substring(packageName.lastIndexOf('.') + 1);
        }
    }
}
