/*
 * Robolectric creates the manifest's application and runs its onCreate before the test. The test
 * then checks the side effects onCreate left: the static context, AppUtils initialisation, the
 * version and default key, the "bottom_1.0" flag, and a start count of one.
 */
package mobi.alriro.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.activity.TemplateCollageActivity;

@RunWith(RobolectricTestRunner.class)
public class FotoCollageApplicationTest {

    /**
     * JUnit makes a fresh instance for each test; by then Robolectric has already created the
     * application and run its onCreate.
     */
    private final FotoCollageApplication app = (FotoCollageApplication) RuntimeEnvironment.getApplication();

    private int starts() {
        // The default of -1 separates "never written" from a stored count of 0.
        return app.getSharedPreferences("startError", Context.MODE_PRIVATE).getInt("num", -1);
    }

    @Test
    public void onCreateRunsToItsEndAndCountsStarts() {
        assertSame(app, FotoCollageApplication.context);
        assertTrue(AppUtils.isInitialized);
        assertEquals("1.0", TemplateCollageActivity.version);
        assertTrue(app.getSharedPreferences("bottom_1.0", Context.MODE_PRIVATE).getBoolean("isexists", false));
        assertEquals("default", AppUtils.defaultKey);
        assertEquals(1, starts());
    }
}
