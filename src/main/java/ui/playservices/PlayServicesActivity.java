package ui.playservices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.camera.core.impl.e_2;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.common.BaseActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayServicesActivity extends BaseActivity {
    // region Static members

    public static final Logger log = LoggerFactory.getLogger(PlayServicesActivity.class);

    /**
     * Only identifies the result of the resolution dialog in onActivityResult. It must differ from
     * any other request code used here.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1975;

    // endregion

    // region Overrides of BaseActivity

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This also reruns when the activity is recreated, for example after rotation.
		checkPlayServices();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored, so the delayed task runs whether or not the user resolved the
		// problem. The Handler uses the main looper, because this callback runs there.
		if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST) {
			// Continue after a delay of 500 msec
			new Handler().postDelayed(new e_2(this, 12), 500L);
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	// endregion

	// region Methods

    public final void checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int connectionResult = apiAvailability.isGooglePlayServicesAvailable(this);
		// If the error is not user-resolvable, or no dialog can be shown, only a toast appears and
		// the activity stays open.
		if (connectionResult == ConnectionResult.SUCCESS) {
			// The application can access Google Play Services
			AppModel.instance.initialize();
		} else if (!apiAvailability.isUserResolvableError(connectionResult) ||
					!apiAvailability.showErrorDialogFragment(this,
							connectionResult, PLAY_SERVICES_RESOLUTION_REQUEST,
							new FinishOnCancelListener(this))) {
			// We have a situation where user cannot resolve play services. Just display error
			// message.
			Toast.makeText(this, apiAvailability.getErrorString(connectionResult),
					Toast.LENGTH_LONG).show();
		}
    }

	// endregion
}
