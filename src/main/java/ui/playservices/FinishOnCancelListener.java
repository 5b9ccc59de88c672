/*
 * Finishes the given PlayServicesActivity when a dialog is cancelled, such as the Play Services
 * error dialog it is passed to.
 */
package ui.playservices;

import android.content.DialogInterface;

public final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	public final PlayServicesActivity activity;

	public FinishOnCancelListener(PlayServicesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		activity.finish();
	}
}
