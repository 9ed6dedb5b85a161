/*
 * Checks with native graphics that the renderer, given a pattern asset path, fills its default
 * bitmap by repeating one tile. The bitmap is RGB_565, the dot centre differs from the corner, and
 * the dot colour recurs whole tile steps away across and down.
 */
package mobi.alriro.module_bgview.newbgview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


/** A pattern tile is repeated over the whole background bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TiledBackgroundRendererTest {
    @Test
    public void repeatsThePatternTileOverTheBackground() {
        TiledBackgroundRenderer renderer = new TiledBackgroundRenderer();
        renderer.setContext(RuntimeEnvironment.getApplication());
        renderer.setValue("pattern/foto/1.png"); // a 48 px dot

        Bitmap background = renderer.createDefaultBitmap();

        assertEquals(Bitmap.Config.RGB_565, background.getConfig());
        int dot = background.getPixel(24, 24);
        assertNotEquals(background.getPixel(0, 0), dot);
        // 48 is the tile size, so adding multiples of it to (24, 24) lands on the same spot of
        // later tiles, e.g. (168, 264) is three tiles right and five down.
        assertEquals(dot, background.getPixel(24 + 48, 24));
        assertEquals(dot, background.getPixel(24 + 3 * 48, 24 + 5 * 48));
    }
}
