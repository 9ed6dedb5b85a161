// Stand-in for an outside hook of unknown purpose called on the home screen: takes the call and does nothing else.
package uef.ueeuee;

import android.app.Activity;

public final class xx0 {
    private xx0() {
    }

    public static void b(Activity activity) {
    }
}
