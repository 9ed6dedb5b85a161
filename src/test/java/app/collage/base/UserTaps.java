package app.collage.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

/** A user's taps in tests: only on views that are shown. */
public final class UserTaps {

    private UserTaps() {
    }

    /** A user's tap: only on a view that is shown; then past the app's 500 ms tap gate. */
    public static void click(View view) {
        assertTrue(view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The shown item view at that position, the list scrolled to it as a user swipes. */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 20 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20); // the list's items may wait on a background load
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(item.isShown());
        return item;
    }
}
