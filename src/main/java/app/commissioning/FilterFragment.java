/*
 * Builds a commissioning wizard page from the filter layout, with an upper-cased subtitle and a
 * description view kept in a field. On each resume it reads the selected gateway and its selected
 * node again. It then subscribes a DispatchConsumer to the node's side property values on the main
 * thread. If either the gateway or the node is missing, nothing is subscribed.
 */
package app.commissioning;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.installer.commissioning.BaseCommissioningFragment;

import gateway.DispatchConsumer;
import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class FilterFragment extends BaseCommissioningFragment {
	public final static int ZERO = 0;
	public TextView description;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_cw_filter, container, false);
		TextView subTitle = (TextView) v.findViewById(R.id.cwSubTitle);
		subTitle.setText(this.getString(R.string.CommissioningWizard_filterConfirm).toUpperCase());
		this.description = (TextView) v.findViewById(R.id.cwDescription);
		setRightButtonVisible(true);
		setRightButtonVisible(false);

		return this.wrapView(v);
	}

	@SuppressLint("CheckResult")
	@Override
	public void onResume() {
		super.onResume();
		// orElse(null) maps an empty gateway selection to null, which ends the method without
		// subscribing.
		Gateway transport = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
		if (transport != null) {
			// These base class fields are overwritten with the current selection on every resume.
			this.supportRegistry = transport.supportRegistry;
			ventilationControl = this.supportRegistry.selectedNode.getValue().orElse(null);
			if (ventilationControl != null) {
				// No refresh is requested here, so only values the unit pushes reach the consumer.
				// The subscription ends when the fragment pauses.
				ventilationControl.temperatureSettings.getValue().sideProperty.getValue().value
						.observeOn(AndroidSchedulers.mainThread())
						.compose(this.bindUntilEvent(FragmentEvent.PAUSE))
						.subscribe(new DispatchConsumer(this, 23));

			}
		}
	}

	@Override
	public void setRightButtonVisible(boolean visible) {
		// When the base class has not provided a right button, only a debug line is logged.
		if (this.rightButton == null) {
			Log.d("CW", "rightButtomButton not found");
		} else {
			if (visible) {
				this.rightButton.setVisibility(View.VISIBLE);
			} else {
				this.rightButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDeviceChanged(Gateway gateway) {

	}

	@Override
	public void onStateChanged(GatewayConnection.ConnectionState state) {

	}
}
