package core.lib.base.app.util;

/**
 * Turns a package name into the short name saved images start with.
 */
public class NameFormat {

    /** The last segment of the package name, e.g. "photoeditor" for "renrenex.collagemaker.photoeditor". */
    public static String formatPackageName(String packageName) {
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }
}
