// Stand-in for Google Play services' availability check (play-services-base, not served): the
// services are a host program; this stand-in reports them present so the app's own start runs.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return false;
    }

    public String getErrorString(int errorCode) {
        return errorCode == ConnectionResult.SUCCESS ? "SUCCESS" : "SERVICE_MISSING";
    }
}
