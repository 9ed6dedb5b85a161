package mobi.alriro.textsticker.newText;

import static app.collage.base.UserTaps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.text.font.FontManager;
import renrenex.collagemaker.photoeditor.R;

/** The font manager: hiding a font is saved and announced, and the font list then leaves it out. */
@RunWith(RobolectricTestRunner.class)
public class TextManagerActivityTest {
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        // a new process: the font list is a singleton built from an earlier test's app (its saved order and font folder)
        FontManager.instance = null;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Map<String, Object> event) {
        events.add(event.get("type"));
    }

    @Test
    public void hidingAFontSavesItAndAsksForAFontReload() {
        TextManagerActivity activity = Robolectric.buildActivity(TextManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.font_manager_list);
        String name = FontManager.getInstance().getSavedFonts().get(2).getFontName();

        click(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.font_item_button));

        assertTrue(FontManager.getInstance().getSavedFonts().get(2).isHidden());
        assertEquals(List.of("RefreshFont"), events);
        FontManager.instance = null; // the app's next start reads the saved list again
        assertTrue(FontManager.getInstance().getSavedFonts().get(2).isHidden());
        assertEquals(name, FontManager.getInstance().getSavedFonts().get(2).getFontName());
    }
}
