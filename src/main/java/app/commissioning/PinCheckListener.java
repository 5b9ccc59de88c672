/*
 * Handles the outcome of a PIN check for the wizard's PIN screen. A failed check, or a passed
 * check whose boostActive value is null or false, goes to onWrongPin; otherwise it shows a toast
 * and moves the wizard one step forward.
 */
package app.commissioning;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.installer.commissioning.CWPinFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.CommissioningWizardActivity;

import app.protocol2.Callback;

public final class PinCheckListener implements Callback {
	public final CWPinFragment pinFragment;

	@Override
	public final void onResult(boolean isCorrect) {
		if (isCorrect) {
			// The current value of boostActive decides the result, and null counts as wrong just
			// like false.
			Boolean pinResult = pinFragment.ventilationControl.boostActive.getValue();

			if (pinResult == null) {
				pinFragment.onWrongPin();
			} else if (pinResult == false) {
				Log.d("CW", "Invalid PIN");
				pinFragment.onWrongPin();
			} else {
				Log.d("CW", "OK PIN");
				// The toast and the wizard step are skipped when the fragment is detached.
				Context context = pinFragment.getContext();
				if (context != null) {
					String title = context.getString(R.string.Pin_correctPinTitle);
					Toast.makeText(context, title, Toast.LENGTH_LONG).show();
				}

				CommissioningWizardActivity activity = (CommissioningWizardActivity) pinFragment.getActivity();
				if (activity != null) {
					activity.goRight(null);
				}
			}
		} else {
			pinFragment.onWrongPin();
		}
	}

	public PinCheckListener(CWPinFragment pf) {
		pinFragment = pf;
	}
}
