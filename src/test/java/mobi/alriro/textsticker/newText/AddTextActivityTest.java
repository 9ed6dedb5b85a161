package mobi.alriro.textsticker.newText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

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
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.text.font.FontManager;
import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.textsticker.newText.bean.FontItem;
import mobi.alriro.textsticker.newText.view.AddTextView;
import mobi.alriro.textsticker.newText.view.StickerTextView;
import renrenex.collagemaker.photoeditor.R;

/** The add/edit text screen as the collage and theme editors open it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddTextActivityTest {
    private final List<StickerTextView> posted = new ArrayList<>();
    private ActivityController<AddTextActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.applicationContext = app;
        AppUtils.density = app.getResources().getDisplayMetrics().density;
        FontManager.context = app;
        FontManager.instance = null;
        AddTextView.backgroundBitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        controller.destroy();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Subscribe
    public void onEvent(Map<String, Object> event) {
        if ("refresh_text_bit".equals(event.get("type"))) {
            posted.add((StickerTextView) event.get("text_sticker_view"));
        }
    }

    private AddTextActivity open(boolean edit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTextActivity.class)
                .putExtra("width", 300).putExtra("height", 200).putExtra("isEdit", edit);
        controller = Robolectric.buildActivity(AddTextActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return controller.get();
    }

    /** Types into the edit field and closes the keyboard, which commits the text. */
    private static void type(AddTextActivity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
        Field f = KeyboardHeightWatcher.class.getDeclaredField("heightListener");
        f.setAccessible(true);
        ((KeyboardHeightWatcher.KeyboardHeightListener) f.get(activity.keyboardWatcher)).onHeightChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void done(AddTextActivity activity) {
        activity.findViewById(R.id.text_done_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typingHelloAndDonePostsTheStickerAndCloses() throws Exception {
        AddTextActivity activity = open(false);
        type(activity, "Hello");
        done(activity);

        assertEquals(1, posted.size());
        assertEquals("Hello", posted.get(0).getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fontColourAndAlignmentChosenBeforeDoneAreOnTheSticker() throws Exception {
        AddTextActivity activity = open(false);
        type(activity, "Hi there");

        FontItem font = activity.fontItems.get(1);
        activity.fontGrid.performItemClick(null, 1, 1);
        activity.findViewById(R.id.color_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(R.id.rv_primary)).findViewHolderForAdapterPosition(5).itemView.performClick();
        activity.findViewById(R.id.right_align_rb).performClick();
        done(activity);

        StickerTextView sticker = posted.get(0);
        assertEquals(font.name, sticker.auxText);
        assertEquals(activity.colorView.solidColors.get(5).text, sticker.textColor);
        assertEquals(1, sticker.alignmentMode);
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, sticker.gravity);
    }

    @Test
    public void editTextEventEditsTheGivenSticker() throws Exception {
        // A host's sticker was laid out once in the editor's canvas and then taken out of it.
        StickerTextView sticker = new StickerTextView(RuntimeEnvironment.getApplication(), 0);
        FrameLayout canvas = new FrameLayout(RuntimeEnvironment.getApplication());
        canvas.addView(sticker);
        sticker.secondaryText = "Old";
        sticker.setNormalText("Old");
        canvas.removeView(sticker);
        Map<String, Object> event = new HashMap<>();
        event.put("type", "edit_text");
        event.put("text_sticker", sticker);
        event.put("is_form_history", false);
        EventBus.getDefault().postSticky(event);

        AddTextActivity activity = open(true);
        assertEquals("Old", ((EditText) activity.findViewById(R.id.edit_text)).getText().toString());
        type(activity, "New");
        done(activity);

        assertSame(sticker, posted.get(0));
        assertEquals("New", sticker.getText().toString());
    }

    @Test
    public void importedFontFileAppearsInTheFontGrid() throws Exception {
        AddTextActivity activity = open(false);
        File font = new File(RuntimeEnvironment.getApplication().getCacheDir(), "MyFont.ttf");
        try (InputStream in = activity.getAssets().open("text_fonts/Roboto.ttf");
             FileOutputStream out = new FileOutputStream(font)) {
            in.transferTo(out);
        }
        activity.findViewById(R.id.import_font).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(font)));

        List<String> names = new ArrayList<>();
        for (FontItem item : activity.fontItems) {
            names.add(item.name);
        }
        assertEquals(1, names.indexOf("Font"));
    }
}
