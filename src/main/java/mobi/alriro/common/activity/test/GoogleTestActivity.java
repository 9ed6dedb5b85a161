/*
 * Test screen with two billing buttons: one asks BillingManager to query in-app purchases, the
 * other sets up billing again from scratch.
 */
package mobi.alriro.common.activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.billing.BillingManager;

import ui.common.res.R;

public class GoogleTestActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_test);

        findViewById(R.id.query_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingManager.queryInAppPurchases();
            }
        });


        findViewById(R.id.query_google_init).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears BillingManager's static client, then runs initBilling again with the
                // application context rather than this activity.
                BillingManager.billingClient = null;
                BillingManager.initBilling(getApplicationContext());
            }
        });

    }

}
