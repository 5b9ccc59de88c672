/*
 * Action2 whose kind picks the next step in obtaining location for a LocationActivity. Kind 0 asks
 * for the location permissions, and any other kind opens the system location settings screen.
 */
package app.ui;

import android.Manifest;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import app.action.Action2;

import com.zenberel.comfocontrol.ui.common.LocationActivity;

/**
 * 0: request location permissions, otherwise: open location settings
 */
public final class PermissionCallback implements Action2 {

    public final int kind;
    public final LocationActivity activity;

    public PermissionCallback(LocationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }


    @Override
    public final void perform() {
        switch (kind) {
            case 0:
                // Fine and coarse permissions are requested together; the answer comes back to the
                // activity's onRequestPermissionsResult with request code 99.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 99);
                return;
            default:
                // This action string opens the system screen for turning location sources on, the
                // same screen as Settings.ACTION_LOCATION_SOURCE_SETTINGS.
                activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
        }
    }

}
