/*
 * Checks that tapping a theme other than the current one in the switcher screen stores it in the
 * static ChooseThemeManger.choosenum, posts one event-bus map and finishes the screen. The picker
 * activity is built first, and the switcher is opened afterwards. setUp registers this instance on
 * the default bus and tearDown removes it before the shared support state is released.
 */
package mobi.alriro.common.activity;

import static app.collage.base.UserTaps.item;
import static mobi.alriro.common.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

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

import mobi.alriro.common.widget.choosetheme.ChooseThemeManger;
import renrenex.collagemaker.photoeditor.R;

/** The in-editor theme switcher: a tap on another theme sets it and tells the editor. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSwitcherTest {
    private Application app;
    /**
     * Holds the "type" entry of each map event received while registered, in arrival order, so one
     * toString check covers both count and content.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = EditorTestSupport.setUp();
        // The default bus is process-wide, so registering here and unregistering in tearDown keeps
        // a finished test instance from collecting a later test's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        EditorTestSupport.tearDown();
    }

    @Subscribe
    public void onEvent(Map<String, Object> event) {
        events.add(event.get("type"));
    }

    @Test
    public void tapOnAnotherThemePostsChoosenum() throws Exception {
        // the picker stores the label list the switcher shows
        Robolectric.buildActivity(ChooseThemeActivity.class, new Intent(app, ChooseThemeActivity.class)).setup();
        // The static field keeps whatever an earlier test left; starting from 0 makes the tapped
        // position 2 a different theme from the current one.
        ChooseThemeManger.choosenum = 0;
        ChangeThemeActivity activity = Robolectric.buildActivity(ChangeThemeActivity.class, new Intent(app, ChangeThemeActivity.class)).setup().get();
        idle();
        RecyclerView grid = activity.findViewById(R.id.themeRecycler);
        assertEquals(5, grid.getAdapter().getItemCount());

        click(item(grid, 2));

        assertEquals(2, ChooseThemeManger.choosenum);
        // "[choosenum]" means exactly one event was posted and its type was "choosenum".
        assertEquals("[choosenum]", events.toString());
        assertTrue(activity.isFinishing());
    }
}
