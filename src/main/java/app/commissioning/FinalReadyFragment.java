/*
 * Builds the final ready page of the commissioning wizard, which shows a maximum airflow value in
 * the flow unit the device reports. In onCreateView it subscribes two FinalReadyConsumers on the
 * main thread, one for the flow unit from the data list cache and one for the humidity level's
 * current value. Both subscriptions end at DESTROY_VIEW, and an ACTUAL refresh of that value
 * follows. The flow unit only affects later formatFlow calls, so text already shown keeps its unit
 * until a new value arrives.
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
import app.status.CallbackDispatcher;
import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.EnumSet;

public class FinalReadyFragment extends BaseCommissioningFragment {
	public final static int ZERO = 0;
	public boolean useLitersPerSecond = false;

	public TextView maxFlowText = null;

	@SuppressLint("CheckResult")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_cw_finalready, container, false);
		TextView subTitle = (TextView) v.findViewById(R.id.cwSubTitle);
		subTitle.setText(this.getString(R.string.CommissioningWizard_finalReadyExplanation).toUpperCase());
		this.maxFlowText = (TextView) v.findViewById(R.id.maxAirfloValue);
		// This is the text shown until a reading arrives. It is formatted while useLitersPerSecond
		// is still false, so it carries the cubic metres per hour unit.
		this.maxFlowText.setText(this.formatFlow(167));

		setRightButtonVisible(true);

		Gateway transport = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
		if (transport != null) {
			this.supportRegistry = transport.supportRegistry;
			ventilationControl = this.supportRegistry.selectedNode.getValue().orElse(null);
			if (ventilationControl != null) {
			    // Bound to DESTROY_VIEW because the subscription is made in onCreateView. A
			    // rebuilt view therefore subscribes afresh without leaving the old subscription
			    // running.
			    this.supportRegistry.sessionHandler.dataListCache.getValue().getRelay().observeOn(AndroidSchedulers.mainThread())
						.compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
						.subscribe(new FinalReadyConsumer(this, 0));

				ventilationControl.ventilationStatusSource.getValue().humidityLevel.getValue().current
						.observeOn(AndroidSchedulers.mainThread())
						.compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
						.subscribe(new FinalReadyConsumer(this, 1));
				// The refresh is requested after both subscriptions, so its reply reaches the
				// consumer that writes maxFlowText.
				ventilationControl.ventilationStatusSource.getValue().humidityLevel.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL),
						new CallbackDispatcher(14));
			}
		}

		return this.wrapView(v);
	}

	@Override
	public void setRightButtonVisible(boolean visible) {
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

	/**
	 * The unit string is chosen when this is called. Example: 120 gives "120 " followed by the
	 * litres per second string if useLitersPerSecond is true, or the cubic metres per hour string
	 * otherwise.
	 */
	public final String formatFlow(int flow) {
		if (this.useLitersPerSecond) {
			return flow + " " + this.getString(R.string.MileVexQFlowUnit_liters_per_second);
		}
		return flow + " " + this.getString(R.string.MileVexQFlowUnit_cubicmeters_per_hour);
	}
}
