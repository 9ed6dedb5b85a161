// Stand-in for Google Play services base (GoogleApiAvailability): reports the services present, since the
// Firebase stand-ins in stubs/ (Storage serving a local folder) are what the app reaches here.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
