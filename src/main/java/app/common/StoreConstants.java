package app.common;

public class StoreConstants {
    /** Package of the Play Store app. */
    public static final String storePackage = "com.android.vending";
}
