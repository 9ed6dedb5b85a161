/*
 * Stores any Serializable value in its own preferences file as text: the value is Java-serialized
 * to bytes, the bytes are Base64-encoded, and the string is saved under the caller's key.
 * getObject reverses those steps. A value stored with putObject can only be read back while its
 * class still deserializes the same way.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Keeps serializable objects in preferences (Base64 of their Java serialization). */
public class PreferenceUtils {
    /**
     * This file is separate from "app_settings", so keys here never clash with the Prefs settings.
     */
    private static final String fileName = "preference_object";

    /** The stored object, or null when there is none or it cannot be read. */
    public static Object getObject(Context context, String key) {
        String text = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
        if (text == null) return null;
        // Base64 decoding and deserialization both run inside the try, so bad text, a changed
        // class or an I/O error all end in the catch.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void putObject(Context context, String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Closing the ObjectOutputStream flushes its buffered data into bytes, so toByteArray
            // must be called only after this block.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            // apply writes to disk in the background. When serialization fails, nothing is stored
            // and any earlier value under the key stays.
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
                    .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
