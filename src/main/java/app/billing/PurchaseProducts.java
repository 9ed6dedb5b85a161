package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;

/**
 * One-time ("remove ads / pro") products of each app, and which of them the store reports as
 * owned. Only BillingManager records ownership, from the store's purchase list.
 */
public class PurchaseProducts {
    public static String fotocollageOneTime = "fotocollage_onetime";
    public static String fotocollageFestivalOneTime = "fotocollage_festival_onetime";
    public static String collagemakerOneTime = "collagemaker_onetime";
    public static String photoeditorOneTime = "photoeditor_onetime";
    public static String insquareOneTime = "insquare_onetime";
    public static String squarequickOneTime = "squarequick_onetime";
    public static String collagemakerOneTime1599 = "collagemaker_onetime_1599";
    public static String photoeditorOneTime1499 = "photoeditor_onetime_1499";
    public static String valentineSticker;

    private static final String PREFS = "purchase_products";

    public static boolean isPurchased(Context context, String sku) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(sku, false);
    }

    /** Replaces the recorded one-time purchases with the given owned product ids. */
    static void setPurchased(Context context, Collection<String> ownedSkus) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear();
        for (String sku : ownedSkus) {
            editor.putBoolean(sku, true);
        }
        editor.commit();
    }
}
