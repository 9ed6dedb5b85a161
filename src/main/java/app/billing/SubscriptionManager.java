/*
 * Decides whether the user counts as a subscriber from values kept in the "subscription"
 * SharedPreferences file, and writes those values from billing purchase results. handlePurchases
 * stores each purchase's first product ID and two timestamps, or wipes them when the list is
 * empty. isSubscribed reads them back, works out the time left in the current monthly or yearly
 * period, and clears the record once that time has run out. hasAnyPurchase adds one-time product
 * checks on top of that answer.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import midatix.github.com.base_libs.Utils.AppUtils;

import com.android.billingclient.api.Purchase;

import midatix.github.com.base_libs.Utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SubscriptionManager {
    public static String cacheKeyA = "";
    public static String cacheKeyB = "";
    public static String cacheKeyC = "";
    /**
     * Fixed period lengths: 30 days is 2,592,000,000 ms and 365 days is 31,536,000,000 ms.
     */
    public static long monthMillis = 3600000L*24*30;
    public static long yearMillis = 3600000L*24*365;
    public static  boolean subscribed = false;
    /**
     * When set, the next isSubscribed call on the SKU path writes one diagnostic block and then
     * resets this flag.
     */
    public static  boolean logPending = false;
    /**
     * Either branch may rewrite the preferences when it finds the period over, so calling this has
     * side effects.
     */
    public static boolean isSubscribed(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("subscription", Context.MODE_PRIVATE);
        String skuID = sharedPrefs.getString("local_key", "");
        if (!TextUtils.isEmpty(skuID)) {

            long record_time = sharedPrefs.getLong("local_time",-1);

            long sub_time = sharedPrefs.getLong("local_sub_time",-1);
            long now_time = System.currentTimeMillis();
            // time left in the current billing period
            long  md = 0;
            // "month" is tested first, so an ID containing both words counts as monthly. An ID
            // with neither word leaves md at 0, so the record expires as soon as the current time
            // passes local_time.
            if (skuID.contains("month")){
                // Here and in the yearly branch, a missing timestamp counts as subscribed.
                if (record_time == -1 || sub_time == -1)
                {
                    return true;
                }
                long i = record_time - sub_time;
                Logger.log("时间 "+i);
                if (i < monthMillis){
                    md = monthMillis - i;
                    Logger.log("时间还剩 "+(monthMillis-i));
                }else if (i >= monthMillis){
                    // Keeps only the remainder within one period: a 40-day gap becomes 10 days,
                    // which gives md of 20 days counted from local_time.
                    i = i-(i/monthMillis)*monthMillis;
                    md = monthMillis - i;
                }
            }else if(skuID.contains("year")){
                if (record_time == -1 || sub_time == -1)
                {

                    return true;
                }

                long i = record_time - sub_time;
                Logger.log("时间 "+i);
                if (i < yearMillis){
                    md = yearMillis - i;
                }else if (i >= yearMillis){
                    i = i-(i/yearMillis)*yearMillis;
                    md = yearMillis - i;
                }
            }
            if (logPending){
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String sub = "\r\n------------[SUB]------------\r\n[SUB INFO]"+
                        "\r\nBuy Key:" + skuID+
                        "\r\nBuy Time:" + sub_time+
                        "\r\nBuy Day:" + simpleDateFormat1.format(new Date(sub_time))+
                        "\r\nRecord Time:" + record_time+
                        "\r\nRecord Day:" + simpleDateFormat1.format(new Date(record_time))+
                        "\r\nNow Time:" + now_time+
                        "\r\nNow Time:" + simpleDateFormat1.format(new Date(now_time))+
                        "\r\nSurplus Time:" + md+
                        "\r\nSurplus DAY:" + md/24/60/60/1000+
                        "\r\nSub Status:" + (now_time > md+record_time ?"NO SUB":"SUB\r\n-----------------------------");
                AppUtils.getInstance().writeLog(sub);
                logPending = false;
            }
            // Expiry is measured from local_time, the moment the purchase was last saved. Clearing
            // the SKU here sends later calls to the flag branch, which then returns false.
            if (now_time > md+record_time){
                setSubscription(false,context);
                return false;
            }else {
                return true;
            }
        } else {
            // Without a SKU, a true flag holds only while subscription_time is under 30 days old;
            // a missing timestamp gives false.
            boolean subscription = sharedPrefs.getBoolean("subscription",false);
            if (subscription){
                long timeMillis = sharedPrefs.getLong("subscription_time", -1);
                if (timeMillis == -1){
                    return  false;
                }else{
                    if (System.currentTimeMillis()-timeMillis > 3600000L*24*30){
                        setSubscription(false,context);
                        return false;
                    }
                }

                return  true;
            }else {
                return  false;
            }
        }
    }

    /**
     * |= does not short-circuit, so isSubscribed always runs and may clear an expired record even
     * when a one-time purchase already makes the result true. A null context gives false.
     */
    public static boolean hasAnyPurchase(Context context) {
        boolean hasSub = false;
        if (context == null) {
            return hasSub;
        }
        hasSub |= isSubscribed(context);
        hasSub |= PurchaseProducts.isPurchased(context, PurchaseProducts.fotocollageOneTime);
        hasSub |= PurchaseProducts.isPurchased(context, PurchaseProducts.fotocollageFestivalOneTime);
        hasSub |= PurchaseProducts.isPurchased(context,PurchaseProducts.collagemakerOneTime);
        hasSub |= PurchaseProducts.isPurchased(context,PurchaseProducts.photoeditorOneTime);
        hasSub |= PurchaseProducts.isPurchased(context,PurchaseProducts.insquareOneTime);
        hasSub |= PurchaseProducts.isPurchased(context,PurchaseProducts.squarequickOneTime);
        hasSub |= PurchaseProducts.isPurchased(context,PurchaseProducts.insquareOneTime);
        hasSub |= PurchaseProducts.isPurchased(context,PurchaseProducts.collagemakerOneTime1599);
        hasSub |= PurchaseProducts.isPurchased(context,PurchaseProducts.photoeditorOneTime1499);
        return hasSub;
    }
    /**
     * Each purchase overwrites the same keys, so the last one with a non-empty first product ID
     * wins. A null or empty list wipes the record.
     */
    public static boolean handlePurchases(List<Purchase> purchases,Context context) {
        if (purchases != null && purchases.size() != 0) {
            for (Purchase purchase : purchases) {
                AppUtils.getInstance().writeLog("[Google Sub] "+purchase.f().toString()+","+ purchase.c());
                savePurchase(true,context,purchase);
            }

        } else {
            setSubscription(false,context);
            AppUtils.getInstance().writeLog("[Google Sub] No");
        }
        return false;
    }
    /**
     * An empty SKU and zeroed timestamps steer isSubscribed into its flag-based branch; commit
     * writes synchronously.
     */
    private static void setSubscription(boolean purchased, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("subscription", Context.MODE_PRIVATE).edit();
        editor.putBoolean("subscription", purchased);
        editor.putString("local_key", "");
        editor.putLong("local_time",0);
        editor.putLong("local_sub_time",0);
        editor.commit();
    }
    /**
     * Requires purchase.f() to hold at least one element. An empty first ID leaves the stored
     * record unchanged.
     */
    private static void savePurchase(boolean purchased, Context context, Purchase purchase){
        if (!TextUtils.isEmpty(purchase.f().get(0))) {
            SharedPreferences.Editor editor = context.getSharedPreferences("subscription", Context.MODE_PRIVATE).edit();
            editor.putBoolean("subscription", purchased);
            editor.putString("local_key", purchase.f().get(0));
            editor.putLong("local_time",System.currentTimeMillis());
            editor.putLong("local_sub_time",purchase.c());
            editor.commit();
        }

    }
}
