/*
 * Builds a commissioning wizard page from the drain warning layout, with an upper-cased subtitle
 * and a description view kept in a field. On each resume it looks up the selected gateway and that
 * gateway's selected node. It then subscribes a DispatchConsumer to the node's side property
 * values on the main thread and requests an ACTUAL refresh of that property. If no gateway or no
 * node is selected, resume does nothing beyond the base class.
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

import app.device.NetworkObject;
import gateway.DispatchConsumer;
import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.EnumSet;

public class DrainWarningFragment extends BaseCommissioningFragment {
	public final static int ZERO = 0;
	public TextView description;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_cw_drain_warning, container, false);
		TextView subTitle = (TextView) v.findViewById(R.id.cwSubTitle);
		subTitle.setText(this.getString(R.string.CommissioningWizard_switchDrainConfirm).toUpperCase());
		this.description = (TextView) v.findViewById(R.id.cwDescription);
		setRightButtonVisible(true);
		setRightButtonVisible(false);

		// The fragment returns the view produced by the base class wrapView, not the bare inflated
		// layout.
		return this.wrapView(v);
	}

	@SuppressLint("CheckResult")
	@Override
	public void onResume() {
		super.onResume();
		// The gateway is looked up again on every resume, so a selection made while the page was
		// paused is picked up. orElse(null) turns an empty selection into the null checked below.
		Gateway transport = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
		if (transport != null) {
			// supportRegistry and ventilationControl are base class fields, so each resume
			// overwrites them with the current selection.
			this.supportRegistry = transport.supportRegistry;
			ventilationControl = this.supportRegistry.selectedNode.getValue().orElse(null);
			if (ventilationControl != null) {
				// Bound to PAUSE, so this subscription ends when the page pauses and is made again on resume.
				ventilationControl.temperatureSettings.getValue().sideProperty.getValue().value
						.observeOn(AndroidSchedulers.mainThread())
						.compose(this.bindUntilEvent(FragmentEvent.PAUSE))
						.subscribe(new DispatchConsumer(this, 22));
				// The refresh is requested after subscribing, so its reply reaches the consumer.
				// No callback is passed.
				ventilationControl.temperatureSettings.getValue().sideProperty.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL),null);
			}
		}
	}

	@Override
	public void setRightButtonVisible(boolean visible) {
		// When the base class has not provided a right button, only a debug line is logged and
		// nothing else changes.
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
