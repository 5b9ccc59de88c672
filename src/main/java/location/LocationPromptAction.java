package location;

import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.zenberel.comfocontrol.ui.common.LocationActivity;

import app.action.Action2;

/**
 * Dialog action of the location prompts. Kind 0 asks for the fine and coarse location permission
 * (request code 99, answered in LocationActivity); kind 1 opens the system location settings.
 */
public final class LocationPromptAction implements Action2 {
    public final LocationActivity activity;
    public final int kind;

    public LocationPromptAction(LocationActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void perform() {
        switch (kind) {
            case 0:
                ActivityCompat.requestPermissions(activity,
                        new String[]{"android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"}, 99);
                return;
            default:
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
}
