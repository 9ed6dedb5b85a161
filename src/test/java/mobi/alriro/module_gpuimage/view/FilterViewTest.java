/*
 * Robolectric test of the filter strip: a FilterView is built on a plain activity over a 300×200
 * photo of one colour, and a lambda listener copies each reported tap into this class's two
 * fields. The test scrolls the strip's list to row 4 and waits for that row's thumbnail, which
 * arrives later through the main looper. It checks that the thumbnail is grey, then taps the row
 * and checks the listener's position, the item's filter type and the static tag the strip records.
 */
package mobi.alriro.module_gpuimage.view;

import static app.collage.base.UserTaps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.filter.FilteredBitmapProvider;
import app.resource.ResourceItem;
import midatix.github.com.base_libs.Utils.FilterType;
import renrenex.collagemaker.photoeditor.R;

/** The filter strip: filtered thumbnails of the photo, and a tap reports the chosen filter. */
@RunWith(RobolectricTestRunner.class)
public class FilterViewTest {
    /**
     * Stays null until the strip reports a tap; the final checks read the filter type from it.
     */
    private ResourceItem chosen;
    /**
     * -1 stands for "no tap reported", so the later check for 4 fails if the listener never runs.
     */
    private int chosenPosition = -1;

    @Test
    public void showsFilteredThumbnailsAndReportsTheTappedFilter() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // The red, green and blue parts differ here, so a pixel with three equal channels can only
        // come from a filter and not from the source photo.
        photo.eraseColor(Color.rgb(220, 60, 30));
        FilterView strip = new FilterView(activity, photo);
        strip.setmListener((item, text, count, pos) -> {
            chosen = item;
            chosenPosition = pos;
        });
        // Attaching the strip to the window gives its list a real layout, without which no row
        // holders would exist.
        activity.setContentView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView list = strip.findViewById(R.id.recycler_view);
        // scrollToPosition only asks for the scroll; the idle on the next line runs the layout
        // that creates row 4.
        list.scrollToPosition(4); // as a user swipes the strip to it
        shadowOf(Looper.getMainLooper()).idle();
        // The static thumbnail is 150 pixels wide, against the photo's 300.
        assertEquals(150, FilterView.sThumbnail.getWidth());

        // Relies on each row being a FrameLayout whose first child is the icon; a change to the
        // row layout breaks this cast.
        ImageView icon = (ImageView) ((FrameLayout) list.findViewHolderForAdapterPosition(4).itemView).getChildAt(0);
        // The filtered icon is set later through the main looper, so the loop idles and sleeps 20
        // ms up to 100 times, about 2 s at most, and the assertion below fails if it never comes.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(icon.getDrawable());
        int c = ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(75, 75);
        // Equal channels mean grey; the source colour (220, 60, 30) could never pass.
        assertTrue("black-and-white thumbnail", Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));

        click(list.findViewHolderForAdapterPosition(4).itemView);
        assertEquals(4, chosenPosition);
        assertEquals(FilterType.ALONE, ((FilteredBitmapProvider) chosen).getFilterType());
        // The strip keeps the tag of the last tapped filter in this static field.
        assertEquals("N4", FilterView.lastSelectedTag);
    }
}
