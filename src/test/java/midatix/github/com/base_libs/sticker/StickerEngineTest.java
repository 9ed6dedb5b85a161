/*
 * Exercises StickerController bound to a StickerView panel. The controller is created, bound and
 * then enabled before each test. Stickers come from one helper: a solid 100x100 bitmap inside a
 * StickerTextView, wrapped in an OldSticker and placed by a translate stored as its base move. The
 * tests check hit-testing against stacking order, scale and rotate about the sticker's centre,
 * export at the background's picture size, and the content's erase and restore brush with undo and
 * redo.
 */
package midatix.github.com.base_libs.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import d.a.a.a.b0.sticker.StickerBackground;
import d.a.a.a.b0.sticker.StickerView;

/** Hit-testing, stacking, transforms, export and the brush of the sticker engine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerEngineTest {
    private StickerController controller;
    private StickerView panel;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        controller = new StickerController();
        panel = new StickerView(app);
        // The view is bound before enable() is called, and hit tests and export run through this
        // pairing.
        controller.bindView(panel, false);
        controller.enable();
    }

    /** A solid 100x100 sticker placed with its top-left corner at (x, y). */
    private OldSticker sticker(int color, float x, float y, String tag) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        StickerTextView content = new StickerTextView(1);
        content.setBitmap(bitmap);
        // The tag decides hit-testing: a "brush" sticker is never returned by findStickerAt, as
        // the first test shows.
        content.tag = tag;
        OldSticker sprite = new OldSticker(content);
        Matrix move = new Matrix();
        move.setTranslate(x, y);
        // The translate is stored as the base move, and then an identity move is applied on top,
        // so the current position equals the translate alone; the scale test commits its matrix
        // the same way.
        sprite.setBaseMove(move);
        sprite.applyMove(new Matrix());
        return sprite;
    }

    @Test
    public void hitTestPicksTheTopStickerSkipsBrushesAndFollowsRaiseAndDelete() {
        // The red sticker covers 0..100, the green one 50..150, and the blue brush sticker 0..100
        // on both axes.
        OldSticker bottom = sticker(Color.RED, 0, 0, "default");
        OldSticker top = sticker(Color.GREEN, 50, 50, "default");
        OldSticker brush = sticker(Color.BLUE, 0, 0, "brush");
        controller.insertSticker(bottom);
        controller.insertSticker(top);
        controller.insertSticker(brush);

        // (75,75) lies in both red and green; green was inserted later and wins, so later
        // insertion means higher in the stack.
        assertSame(top, controller.findStickerAt(75, 75));
        // (25,25) is covered by red and by the brush sticker; the brush is skipped, so red is
        // found.
        assertSame(bottom, controller.findStickerAt(25, 25));
        assertNull(controller.findStickerAt(400, 400));

        // After this call red wins at the overlap (75,75), so it now sits above green.
        controller.removeSticker(bottom);
        assertSame(bottom, controller.findStickerAt(75, 75));

        // deleteSelected acts on the panel's current sprite, so the sprite is set on the panel
        // first.
        panel.setSprite(bottom);
        controller.deleteSelected();
        assertSame(top, controller.findStickerAt(75, 75));
        // Only the brush sticker still covers (25,25), and it is skipped, so nothing is found.
        assertNull(controller.findStickerAt(25, 25));
    }

    @Test
    public void scaleAndRotateTurnAboutTheCentreAndSurviveTheCommit() {
        OldSticker sprite = sticker(Color.RED, 200, 200, "default");
        // Placed at (200,200), the square spans 200..300, so (205,205) is inside and (190,250) is
        // 10 px left of it.
        assertTrue(sprite.containsPoint(205, 205));
        assertFalse(sprite.containsPoint(190, 250));

        Matrix scale = new Matrix();
        scale.setScale(2, 2);
        sprite.applyScale(scale);
        // Committing the scale into the base and applying an identity must keep the doubled size.
        sprite.setBaseScale(sprite.getBaseScale());
        sprite.applyScale(new Matrix());
        // Doubling about the centre (250,250) gives half-width 100, so the square spans 150..350:
        // (160,250) is inside and (140,250) is outside.
        assertTrue(sprite.containsPoint(160, 250));
        assertFalse(sprite.containsPoint(140, 250));

        Matrix rotate = new Matrix();
        rotate.setRotate(45);
        sprite.applyRotate(rotate);
        assertEquals(45f, sprite.getDegree(), 0.01f);
        // the corner of the scaled square no longer covers its old spot, the centre still does
        assertFalse(sprite.containsPoint(155, 155));
        assertTrue(sprite.containsPoint(250, 250));
    }

    @Test
    public void exportScalesTheStickersToThePictureSizeWithoutControls() {
        // The picture is 800x800 but is shown at 400x400, so export maps view coordinates by a
        // factor of 2.
        controller.setBackground(new StickerBackground() {
            public int getWidth() { return 800; }
            public int getHeight() { return 800; }
            public int getViewWidth() { return 400; }
            public int getViewHeight() { return 400; }
            public void drawBackground(Canvas canvas) { canvas.drawColor(Color.WHITE); }
        });
        // The sticker spans 100..200 in the view, which is 200..400 in the export, so (300,300) is
        // red while (100,100) is background white.
        OldSticker sprite = sticker(Color.RED, 100, 100, "default");
        controller.insertSticker(sprite);
        panel.setSprite(sprite);
        // Set true so the final check shows that export turns it off.
        panel.visible = true;

        Bitmap out = controller.exportBitmap(false);
        assertEquals(800, out.getWidth());
        assertEquals(Color.RED, out.getPixel(300, 300));
        assertEquals(Color.WHITE, out.getPixel(100, 100));
        assertFalse(panel.visible);
    }

    @Test
    public void brushErasesRestoresAndUndoes() {
        StickerTextView content = (StickerTextView) sticker(Color.RED, 0, 0, "default").getSticker();
        content.setBrushSize(10, 1f);
        // The default mode erases, since restore is chosen explicitly later. This horizontal
        // stroke at y=50 clears (50,50) and leaves (50,10), 40 px away, red.
        content.brushDown(10, 50);
        content.brushMove(90, 50);
        content.brushUp();
        assertEquals(Color.TRANSPARENT, content.getBitmap().getPixel(50, 50));
        assertEquals(Color.RED, content.getBitmap().getPixel(50, 10));

        // Undo puts back the erased pixels, and redo removes them again.
        content.undo();
        assertEquals(Color.RED, content.getBitmap().getPixel(50, 50));
        content.redo();
        assertEquals(Color.TRANSPARENT, content.getBitmap().getPixel(50, 50));

        content.setBrushMode(StickerTextView.MODE_RESTORE);
        content.brushDown(50, 10);
        content.brushMove(50, 90);
        // The vertical restore stroke passes through (50,50) and paints the original red back.
        assertEquals(Color.RED, content.getBitmap().getPixel(50, 50));
        // There are two entries, the erase and the restore stroke; the undo and redo above leave
        // the count at one for the erase, and the restore stroke is recorded without a brushUp.
        assertEquals(2, content.getUndoList().size());
    }
}
