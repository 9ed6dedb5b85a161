/*
 * Shows the activity_stars_test layout and appends a StarsView, built in code with this activity
 * as its context, to the LinearLayout with id stars_layout.
 */
package mobi.alriro.common.activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import base.app.shared.core.view.stars.StarsView;

import ui.common.res.R;

public class TestStarsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stars_test);

        StarsView starsView = new StarsView(this);
        LinearLayout linearLayout = findViewById(R.id.stars_layout);
        // addView without an index places the stars view after any children the layout already
        // declares.
        linearLayout.addView(starsView);
    }
}
