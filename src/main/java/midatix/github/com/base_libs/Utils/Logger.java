package midatix.github.com.base_libs.Utils;

import android.util.Log;

/**
 * Switchable debug logging to Logcat. All methods are static; nothing is written while disabled.
 */
public class Logger {
    private static final String TAG = "Logger";
    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log() {
        trace();
    }

    public static void log(Object msg) {
        if (enabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void c(String msg) {
        log(msg);
    }

    public static void info(String msg) {
        if (enabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        if (enabled) Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable tr) {
        if (enabled) Log.e(TAG, String.valueOf(msg), tr);
    }

    /** Logs the calling method (class, method, line). */
    public static void trace() {
        if (!enabled) return;
        StackTraceElement[] st = new Throwable().getStackTrace();
        // st[0] is this method; skip the Logger frames to reach the caller.
        for (StackTraceElement e : st) {
            if (!e.getClassName().equals(Logger.class.getName())) {
                Log.d(TAG, e.getClassName() + "." + e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + ")");
                return;
            }
        }
    }

    public static void mark() {
        trace();
    }

    public static void logAction() {
        trace();
    }

    /** Logcat writes at once, so there is nothing buffered to flush. */
    public static void flush() {
    }
}
