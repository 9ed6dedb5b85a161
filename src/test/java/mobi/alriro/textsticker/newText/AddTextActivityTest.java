/*
 * Robolectric tests of AddTextActivity, opened with width, height and edit extras. Each test's
 * result is read from "refresh_text_bit" events, whose StickerTextView this class collects from
 * the default EventBus. The type helper stands in for the keyboard through the private
 * KeyboardHeightWatcher listener, openEditor starts the collage editor on one blue photo, idle
 * lets background decodes finish, and draw saves screenshots. Tests cover the close and check
 * buttons, the font, colour and alignment on the sticker and in the saved picture, the outline
 * width, editing a sticker passed by sticky event, and importing a font file. State crosses tests
 * through statics (the font singleton, AddTextView.backgroundBitmap, the picked photos,
 * AppUtils.previewBitmap) and the sticky events, so setUp and tearDown reset them.
 */
package mobi.alriro.textsticker.newText;

import static app.collage.base.UserTaps.click;
import static app.collage.base.UserTaps.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.text.font.FontManager;
import collagemaker.app.main.ViewIds;
import com.example.module_gallery.GalleryActivity;
import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.textsticker.newText.bean.FontItem;
import mobi.alriro.textsticker.newText.view.AddTextView;
import mobi.alriro.textsticker.newText.view.StickerTextView;
import renrenex.collagemaker.photoeditor.R;

/** The add/edit text screen as the collage and theme editors open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextActivityTest {
    /**
     * Posted stickers in arrival order; the tests read index 0 first.
     */
    private final List<StickerTextView> posted = new ArrayList<>();
    /**
     * Every test calls open, so this is never null when tearDown destroys it without a check.
     */
    private ActivityController<AddTextActivity> controller;
    /**
     * Set only by openEditor; the other tests leave it null.
     */
    private ActivityController<TemplateCollageActivity> editor;

    @Before
    public void setUp() {
        // a new process: the font list is a singleton built from an earlier test's app (its saved order and font folder)
        FontManager.instance = null;
        // 300×200, the same size as the width and height extras that open sends.
        AddTextView.backgroundBitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888); // the editor's hand-over
        // Registered before any screen opens, so no post is missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        controller.destroy();
        if (editor != null) editor.destroy();
        EventBus.getDefault().unregister(this);
        // Sticky events stay on the default bus across tests; the edit test's event would
        // otherwise reach a later open.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Subscribe
    public void onEvent(Map<String, Object> event) {
        // Other event types on the bus are ignored.
        if ("refresh_text_bit".equals(event.get("type"))) {
            posted.add((StickerTextView) event.get("text_sticker_view"));
        }
    }

    private AddTextActivity open(boolean edit) {
        // isEdit and isClickEdit both follow the one flag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTextActivity.class)
                .putExtra("width", 300).putExtra("height", 200).putExtra("isEdit", edit).putExtra("isClickEdit", edit);
        controller = Robolectric.buildActivity(AddTextActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return controller.get();
    }

    /** Types into the edit field with the keyboard up, then taps the keyboard bar's button (the check commits the text). */
    private static void type(AddTextActivity activity, String text, int button) throws Exception {
        // heightListener is private, so reflection reaches the listener that the watcher calls.
        Field f = KeyboardHeightWatcher.class.getDeclaredField("heightListener");
        f.setAccessible(true);
        KeyboardHeightWatcher.KeyboardHeightListener keyboard = (KeyboardHeightWatcher.KeyboardHeightListener) f.get(activity.keyboardWatcher);
        // A height of 800 stands for the keyboard being up, as typing needs.
        keyboard.onHeightChanged(800);
        ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
        click(activity.findViewById(button));
        keyboard.onHeightChanged(0); // the keyboard goes down
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets posted work and the editor's background decodes run. */
    private static void idle() throws InterruptedException {
        // 20 rounds give 2 s of looper time and about 0.6 s of real time, in which background
        // threads can post their results.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private static void done(AddTextActivity activity) {
        click(activity.findViewById(R.id.text_done_btn));
    }

    /** Draws the screen into target/screenshots/text-NAME.png. */
    private static void draw(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Uses the decor's laid-out size; a zero width or height would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // A path relative to the working directory of the test run.
        File out = new File("target/screenshots/text-" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    /** The collage editor on one blue photo, as the gallery opens it; it takes the text screen's sticker. */
    private TemplateCollageActivity openEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "blue.png");
        Bitmap blue = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The static selection is cleared and then set to this one photo, so picks from earlier
        // tests do not add photos.
        GalleryActivity.selectedUris.clear();
        GalleryActivity.selectedUris.add(Uri.fromFile(photo));
        Intent intent = new Intent(app, TemplateCollageActivity.class)
                .putStringArrayListExtra("uris", new ArrayList<>(Collections.singletonList(Uri.fromFile(photo).toString())))
                .putExtra(AppUtils.isCollageKey, true);
        // Kept in the field so tearDown destroys the editor.
        editor = Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup();
        // Gives the editor time to decode the photo before the text screen opens.
        idle();
        return editor.get();
    }

    @Test
    public void typingHelloAndTheCheckPostsTheStickerAndCloses() throws Exception {
        AddTextActivity activity = open(false);
        // In this round done_btn closes the keyboard bar without committing, so "Hello" never
        // reaches the sticker.
        type(activity, "Hello", R.id.done_btn); // the close
        done(activity);
        // Done still posts a sticker, with empty text.
        assertEquals("", posted.get(0).getText().toString()); // nothing for the collage
        // Destroyed here because open overwrites controller, and tearDown destroys only the last
        // one.
        controller.destroy();

        activity = open(false);
        type(activity, "Hello", R.id.cancel_btn); // the check
        // The check button's first child shows the done icon, read through Robolectric's record of
        // the drawable's resource.
        assertEquals(R.drawable.ic_text_done, shadowOf(((ImageView) ((ViewGroup) activity.findViewById(R.id.cancel_btn)).getChildAt(0)).getDrawable()).getCreatedFromResId());
        done(activity);

        // One post from each round.
        assertEquals(2, posted.size());
        assertEquals("Hello", posted.get(1).getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fontColourAndAlignmentChosenBeforeDoneAreOnTheStickerAndInTheSavedPicture() throws Exception {
        // The editor is opened first, so it can take the posted sticker and later save the collage
        // with the text.
        TemplateCollageActivity collage = openEditor();
        AddTextActivity activity = open(false);
        draw(activity, "typing");
        type(activity, "Hi there", R.id.cancel_btn);

        click(activity.findViewById(R.id.font_size));
        draw(activity, "fonts");
        List<String> labels = new ArrayList<>();
        // Only the grid's current children are read, so the labels are those of the shown cells.
        for (int i = 0; i < activity.fontGrid.getChildCount(); i++)
            labels.add(((TextView) activity.fontGrid.getChildAt(i).findViewById(R.id.font_label)).getText().toString());
        assertTrue(labels.toString(), labels.contains("PinyonScript") && labels.contains("Sail")); // the shop's fonts read their names
        // A child index is used as the item position, which holds while the grid's first child is
        // item 0.
        int sail = labels.indexOf("Sail");
        FontItem font = activity.fontItems.get(sail);
        View fontCell = activity.fontGrid.getChildAt(sail);
        assertTrue(fontCell.isShown());
        // Position and id both take the same index.
        activity.fontGrid.performItemClick(fontCell, sail, sail);
        click(activity.findViewById(R.id.text_adjust_btn));
        draw(activity, "adjust");
        click(activity.adjustPanel.radioRight);
        click(activity.findViewById(R.id.color_btn));
        draw(activity, "colour");
        // Row 10 of the primary colours; the assertion compares the sticker's colour with entry 10
        // of the colour view's list.
        click(((RecyclerView) activity.findViewById(R.id.rv_primary)).findViewHolderForAdapterPosition(10).itemView);
        done(activity);

        StickerTextView sticker = posted.get(0);
        // The chosen font's name is kept in the sticker's auxText.
        assertEquals(font.name, sticker.auxText);
        assertEquals(activity.colorView.solidColors.get(10).text, sticker.textColor);
        // Right alignment is stored as mode 1, and below as right plus vertical centre gravity.
        assertEquals(1, sticker.alignmentMode);
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, sticker.gravity);

        // The editor's save hands the collage, text included, to the share screen.
        AppUtils.previewBitmap = null;
        click(collage.findViewById(ViewIds.btn_share));
        idle();
        // Still null if the share never ran, and the loop below would then throw.
        Bitmap saved = AppUtils.previewBitmap;
        // The blue photo and the text's default white have no pixel redder than blue; the red text has.
        int red = 0;
        for (int y = 0; y < saved.getHeight(); y++)
            for (int x = 0; x < saved.getWidth(); x++)
                if (Color.red(saved.getPixel(x, y)) > Color.blue(saved.getPixel(x, y))) red++;
        assertTrue("red pixels: " + red, red > 20);
    }

    @Test
    public void outlineStyleKeepsItsWidthWhenTheShadowTabIsOpened() throws Exception {
        AddTextActivity activity = open(false);
        type(activity, "Hello", R.id.cancel_btn);
        click(activity.findViewById(R.id.color_btn));
        click(activity.findViewById(R.id.rb_shadow)); // its slider sets the outline width
        click(item((RecyclerView) activity.findViewById(R.id.rv_fonts), 1).findViewById(R.id.text_icon)); // white, black outline
        // Read before the tabs change, so it is the preset's own width.
        float presetWidth = activity.colorView.fontList.get(1).strokeWidth;
        click(activity.findViewById(R.id.rb_outline));
        click(activity.findViewById(R.id.rb_shadow)); // back: the slider shows the preset's width
        done(activity);

        // The sticker's strokeWidthDp is compared with the preset's strokeWidth, within 2.55.
        assertEquals(presetWidth, posted.get(0).strokeWidthDp, 2.55f);
    }

    @Test
    public void editTextEventEditsTheGivenSticker() throws Exception {
        // A host's sticker was laid out once in the editor's canvas and then taken out of it.
        StickerTextView sticker = new StickerTextView(RuntimeEnvironment.getApplication(), 0);
        FrameLayout canvas = new FrameLayout(RuntimeEnvironment.getApplication());
        // Adding and removing gives the sticker one pass in a parent, and it has no parent when
        // the screen takes it.
        canvas.addView(sticker);
        sticker.secondaryText = "Old";
        sticker.setNormalText("Old");
        canvas.removeView(sticker);
        Map<String, Object> event = new HashMap<>();
        event.put("type", "edit_text");
        event.put("text_sticker", sticker);
        event.put("is_form_history", false);
        // Posted sticky, so the screen still gets it when it registers during open.
        EventBus.getDefault().postSticky(event);

        AddTextActivity activity = open(true);
        draw(activity, "edit");
        assertEquals("Old", ((EditText) activity.findViewById(R.id.edit_text)).getText().toString());
        click(activity.findViewById(R.id.text_edit_btn));
        type(activity, "New", R.id.cancel_btn);
        done(activity);

        // The same instance comes back, edited, and not a new sticker.
        assertSame(sticker, posted.get(0));
        assertEquals("New", sticker.getText().toString());
    }

    @Test
    public void importedFontFileAppearsInTheFontGrid() throws Exception {
        AddTextActivity activity = open(false);
        File font = new File(RuntimeEnvironment.getApplication().getCacheDir(), "MyFont.ttf");
        // Copies the bundled Roboto font into the cache, so the import reads a real font file.
        try (InputStream in = activity.getAssets().open("text_fonts/Roboto.ttf");
             FileOutputStream out = new FileOutputStream(font)) {
            in.transferTo(out);
        }
        click(activity.findViewById(R.id.import_font));
        // Robolectric records the intent started for a result; the import opens the system
        // document picker.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());

        // Delivers the result as the picker would, with the copied file's URI.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(font)));

        List<String> names = new ArrayList<>();
        for (FontItem item : activity.fontItems) {
            names.add(item.name);
        }
        // The imported entry is listed second, under the name "Font" and not the file's name.
        assertEquals(1, names.indexOf("Font"));
    }
}
