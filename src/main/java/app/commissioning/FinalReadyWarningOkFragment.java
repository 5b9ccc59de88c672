/*
 * Shows a fixed commissioning wizard page from the final ready warning ok layout, with an
 * upper-cased subtitle and the right button shown. It subscribes to no device data and does
 * nothing on device or connection changes.
 */
package app.commissioning;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.installer.commissioning.BaseCommissioningFragment;

import gateway.Gateway;
import gateway.GatewayConnection;

public class FinalReadyWarningOkFragment extends BaseCommissioningFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_cw_finalreadywarningok, container, false);
		TextView subTitle = (TextView) v.findViewById(R.id.cwSubTitle);
		subTitle.setText(this.getString(R.string.CommissioningWizard_finalReadyExplanation).toUpperCase());
		TextView description = (TextView) v.findViewById(R.id.cwDescription);

		setRightButtonVisible(true);
		setRightButtonVisible(true);

		return this.wrapView(v);
	}

	@Override
	public void setRightButtonVisible(boolean visible) {
		// When the base class has not provided a right button, only a debug line is logged.
		if (this.rightButton == null) {
			Log.d("CW", "rightButtomButton not found");
		} else {
			this.rightButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDeviceChanged(Gateway gateway) {

	}

	@Override
	public void onStateChanged(GatewayConnection.ConnectionState state) {

	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
