package mobi.alriro.newsticker.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.collage.base.BaseCollageActivity;
import app.download.BaseDownloader;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import mobi.alriro.newsticker.HostActivity;
import mobi.alriro.newsticker.frame.listener.FrameNavListener;
import res.sticker.frame.R_id;

/** The frame panel previews a tapped frame and applies it, except a Pro frame without Pro. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameSelectorViewTest {
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.applicationContext = app;
        AppUtils.canClick = true;
        BaseCollageActivity.frameList.clear();
        BaseCollageActivity.frameList.add(new Gson().fromJson("{\"group\":\"frame\",\"icon\":\"simple\",\"en\":\"Simple\","
                + "\"frameBeans\":[{\"id\":\"1\",\"local\":true,\"pro\":false},{\"id\":\"2\",\"local\":true,\"pro\":true},"
                + "{\"id\":\"9\",\"local\":false,\"pro\":false}]}", NewBannerBean.class));
        FrameRegistry.init(app);
    }

    private void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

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
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = panel.findViewById(R_id.recycler_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 600);
        return panel;
    }

    @Test
    public void applyReportsTheChosenFrameButAProFrameNeedsPro() {
        FrameSelectorView panel = panel();
        RecyclerView grid = panel.findViewById(R_id.recycler_view);

        tap(grid, 1);
        panel.findViewById(R_id.apply_button).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R_id.pro_panel).getVisibility());

        tap(grid, 0);
        panel.findViewById(R_id.apply_button).performClick();
        panel.confirm();
        assertEquals(List.of("preview 0,1", "preview 0,0", "close", "back 0,0", "cancel"), calls);
    }

    @Test
    public void aRemoteFrameIsDownloadedFirstAndThenChosen() throws Exception {
        System.setProperty("storage.stub.dir", new File("stubs/storage").getAbsolutePath());
        RecyclerView grid = panel().findViewById(R_id.recycler_view);

        tap(grid, 2);
        for (int i = 0; i < 20 && calls.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.clearProperty("storage.stub.dir");

        assertTrue(new File(BaseDownloader.getStorageDir("/.framer/9"), "1.png").exists());
        assertEquals(List.of("preview 0,2"), calls);
    }
}
