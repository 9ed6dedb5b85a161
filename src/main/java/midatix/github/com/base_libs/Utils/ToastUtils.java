package midatix.github.com.base_libs.Utils;

import android.widget.Toast;

/** Short toasts from anywhere, on the application context. */
public class ToastUtils {
    public static void show(String text) {
        Toast.makeText(AppUtils.applicationContext, text, Toast.LENGTH_SHORT).show();
    }
}
