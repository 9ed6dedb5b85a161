/*
 * Robolectric test of the frame panel's apply rules. Before each test the app's first screen is
 * set up so that the frame list is loaded, and it is destroyed afterwards. The helper puts a fresh
 * FrameSelectorView in a HostActivity with a listener that writes each callback as a string into
 * one shared list. The test taps the Pro frame and apply, expecting the Pro panel; then it taps
 * frame 0, applies and confirms, and compares the whole list of callbacks in order.
 */
package mobi.alriro.newsticker.frame;

import static app.collage.base.UserTaps.click;
import static app.collage.base.UserTaps.item;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.newsticker.HostActivity;
import mobi.alriro.newsticker.frame.listener.FrameNavListener;
import renrenex.collagemaker.photoeditor.activity.EditHomeActivity;
import res.sticker.frame.R_id;

/** The frame panel previews a tapped frame and applies it, except a Pro frame without Pro (the remote frame's download: RemoteFrameTest). */
@RunWith(RobolectricTestRunner.class)
public class FrameSelectorViewTest {
    /**
     * Used as the row position in the grid, and it comes back as the second number of the preview
     * callback.
     */
    private static final int PRO = 2; // frame 3 of the Simple pack, the app's one Pro frame
    /**
     * Order matters: the final check compares the whole sequence.
     */
    private final List<String> calls = new ArrayList<>();
    private ActivityController<EditHomeActivity> home;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(EditHomeActivity.class).setup(); // the app's first screen loads the frame list
    }

    @After
    public void tearDown() {
        home.destroy();
    }

    /**
     * Each call makes a new host and panel, so callbacks from an earlier panel cannot mix in.
     */
    private FrameSelectorView panel() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        FrameSelectorView panel = new FrameSelectorView(host);
        panel.setFrameListener(new FrameNavListener() {
            @Override
            public void cancel() {
                calls.add("cancel");
            }

            @Override
            public void close() {
                calls.add("close");
            }

            @Override
            public void back(int position, int subPosition) {
                calls.add("back " + position + "," + subPosition);
            }

            @Override
            public void onItemClick(int position, int subPosition) {
                calls.add("preview " + position + "," + subPosition);
            }
        });
        host.setContentView(panel);
        panel.showView();
        // Runs the layout work so that item() finds the grid's rows.
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    @Test
    public void applyReportsTheChosenFrameButAProFrameNeedsPro() {
        FrameSelectorView panel = panel();
        RecyclerView grid = panel.findViewById(R_id.recycler_view);

        // Tapping a Pro frame still previews it; apply then opens the Pro panel and adds no
        // callback, as the list goes straight from "preview 0,2" to the next preview.
        click(item(grid, PRO));
        click(panel.findViewById(R_id.apply_button));
        assertEquals(View.VISIBLE, panel.findViewById(R_id.pro_panel).getVisibility());

        click(item(grid, 0));
        click(panel.findViewById(R_id.apply_button));
        // The second apply and confirm together add "close", "back 0,0" and "cancel", in that
        // order.
        panel.confirm();
        assertEquals(List.of("preview 0," + PRO, "preview 0,0", "close", "back 0,0", "cancel"), calls);
    }
}
