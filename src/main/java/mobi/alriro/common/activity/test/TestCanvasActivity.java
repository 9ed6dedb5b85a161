/*
 * Displays the activity_test_canvas layout with no further setup; whatever appears comes from that
 * layout's views.
 */
package mobi.alriro.common.activity.test;

import android.app.Activity;
import android.os.Bundle;

import ui.common.res.R;

public class TestCanvasActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_canvas);
    }
}
