/*
 * Robolectric test that drives the older text editor, InstaTextView, from typing to closing. The
 * StaticTextLayout passed to setTextDrawer is the shared object: the view writes the text,
 * typeface, line limit and alignment into it, and the test then reads them back. The steps run in
 * a fixed order: type "Hi" and confirm, open the font tab and tap font 2, open the align tab and
 * pick right, then hide the editor, which must call the listener's finish method. The typeface
 * check compares against entry 2 of TypefaceProvider's list, the row that was tapped.
 */
package mobi.alriro.textsticker.instatetext.textview;

import static app.collage.base.UserTaps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.text.font.FontManager;
import midatix.github.com.base_libs.Utils.StaticTextLayout;
import renrenex.collagemaker.photoeditor.R;

/** The old text editor: type, pick a font and an alignment, and get the layout back. */
@RunWith(RobolectricTestRunner.class)
public class InstaTextViewTest {

    @Test
    public void typedTextWithFontAndAlignmentComesBackThroughAddTextDrawer() {
        Application app = RuntimeEnvironment.getApplication();
        FontManager.refreshTypefaces(); // as its host screens do on opening (the editor, the theme screens)
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InstaTextView insta = new InstaTextView(activity, false);
        // A one-element array, so the anonymous listener can set it while the captured local stays
        // final.
        final boolean[] finished = {false};
        insta.setFinishEditTextCall(new InstaTextView.FinishEditListener() {
            @Override
            public void findshEditing() {
                finished[0] = true;
            }

            @Override
            public void addfont() {
            }

            @Override
            public void startEditing() {
            }
        });
        activity.setContentView(insta);
        // Starts with empty text; the view fills it in when the edit is confirmed.
        StaticTextLayout layout = new StaticTextLayout(activity, "");
        insta.setTextDrawer(layout);
        // Runs the main looper's tasks that fall due within 600 ms of setup, before any typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        ((EditText) insta.findViewById(R.id.et_sticker)).setText("Hi");
        click(insta.findViewById(R.id.iv_confirm)); // the text goes to the preview; the align panel opens
        click(insta.findViewById(R.id.tab_color)); // the tab whose panel lists the fonts
        ListView fonts = insta.findViewById(R.id.lv_fonts);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only shown rows, so the first visible position is taken off to reach
        // font 2; with row 0 at the top that is child 2.
        click(fonts.getChildAt(2 - fonts.getFirstVisiblePosition()).findViewById(R.id.text_name));
        click(insta.findViewById(R.id.tab_align));
        click(insta.findViewById(R.id.iv_align_right));
        // Lets work delayed up to 400 ms by the alignment tap finish before the editor is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(insta.findViewById(R.id.hide_text_btn));

        assertTrue(finished[0]);
        assertTrue(insta.hasText());
        assertEquals("Hi", layout.getText());
        // assertSame: the same Typeface object as list entry 2, not just an equal one.
        assertSame(TypefaceProvider.getTfList().get(2), layout.getTypeface());
        assertEquals(2, layout.getLineLimit());
        assertEquals(StaticTextLayout.Alignment.RIGHT, layout.getAlignment());
    }
}
