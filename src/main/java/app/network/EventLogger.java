/*
 * Sends analytics events through a FirebaseAnalytics instance stored by setAnalytics. Until one is
 * stored, every logEvent call returns without sending. Each event carries one parameter: the
 * category is the event name, the action is the Bundle key and the label is its value. The string
 * constants and EventParam supply names for categories and labels.
 */
package app.network;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Analytics events: category as event name, action as parameter key, label as its value. */
public class EventLogger {
    public static final String FILTER_EVENT = "filter_select";
    public static final String MTD_SAVE = "mtd_save";
    public static final String MTD_SELECT = "mtd_select";
    public static final String eventName = "sticker_select";
    public static final String stickerEventName = "theme_select";

    private static FirebaseAnalytics analytics;

    public enum EventParam {
        Event_Click, Home, OneRenreNex, Collage, DiyCollage, LongRenreNex, Magic, Cutout, ThemeCollage,
        Background, Brush, Filter, Font, Frame, Makeup, Ratio, Scale, Sticker, Theme
    }

    public static void setAnalytics(FirebaseAnalytics firebaseAnalytics) {
        analytics = firebaseAnalytics;
    }

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    /**
     * Reads the same field as getAnalytics, so both return whatever setAnalytics last stored,
     * possibly null.
     */
    public static FirebaseAnalytics getFirebaseAnalytics() {
        return analytics;
    }

    /** A finished save (share screen). */
    public static void logEvent() {
        logEvent("Save", "Share", "Done");
    }

    public static void logEvent(String category, String action, String label) {
        // Events logged before setAnalytics, or after null was passed to it, are dropped without
        // notice.
        if (analytics == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Example: logEvent("Save", "Share", "Done") logs the event Save with the parameter Share
        // = Done.
        bundle.putString(action, label);
        analytics.logEvent(category, bundle);
    }
}
