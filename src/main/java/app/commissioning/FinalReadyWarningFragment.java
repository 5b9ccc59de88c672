/*
 * Builds the warning variant of the final ready page, showing a description and a maximum airflow
 * value in the flow unit the device reports. In onCreateView it subscribes two
 * FinalReadyWarningConsumers on the main thread, one for the flow unit and one for the humidity
 * level's current value, and collects both in a CompositeDisposable. It then requests an ACTUAL
 * refresh. onDestroyView clears the composite, so the subscriptions end with the view.
 */
package app.commissioning;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.installer.commissioning.BaseCommissioningFragment;

import app.device.NetworkObject;
import app.status.CallbackDispatcher;
import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.EnumSet;

public class FinalReadyWarningFragment extends BaseCommissioningFragment {
	public final static int ZERO = 0;
	public boolean useLitersPerSecond = false;
	public TextView maxFlowText = null;
	/**
	 * The field is final and reused: clear() disposes the held subscriptions but leaves the
	 * composite usable, so a view built later can add new ones.
	 */
	private final CompositeDisposable disposables = new CompositeDisposable();

	@SuppressLint("CheckResult")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_cw_finalreadywarning, container, false);
		TextView description = (TextView) v.findViewById(R.id.cwDescription);
		description.setText(this.getString(R.string.CommissioningWizard_finalWarnIgnoreDetails));
		this.maxFlowText = (TextView) v.findViewById(R.id.maxAirfloValue);
		// This text stays until a reading arrives. useLitersPerSecond is still false here, so it
		// shows the cubic metres per hour unit.
		this.maxFlowText.setText(this.formatFlow(167));

		setRightButtonVisible(true);

		Gateway transport = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
		if (transport != null) {
			this.supportRegistry = transport.supportRegistry;
			ventilationControl = this.supportRegistry.selectedNode.getValue().orElse(null);
			if (ventilationControl != null) {
				this.disposables.add(this.supportRegistry.sessionHandler.dataListCache.getValue().getRelay().observeOn(AndroidSchedulers.mainThread())
						.subscribe(new FinalReadyWarningConsumer(this, 0)));

				this.disposables.add(ventilationControl.ventilationStatusSource.getValue().humidityLevel.getValue().current
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new FinalReadyWarningConsumer(this, 1)));
				// The refresh is sent after subscribing, so its reply reaches the consumer that
				// writes maxFlowText.
				ventilationControl.ventilationStatusSource.getValue().humidityLevel.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL),
						new CallbackDispatcher(15));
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
	public void onDestroyView() {
		// Cleared before super, so the consumers stop before the view they write to is torn down.
		this.disposables.clear();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * The unit flag is read at call time. Example: 120 gives "120 " plus the litres per second
	 * string when the flag is true, or the cubic metres per hour string otherwise.
	 */
	public final String formatFlow(int flow) {
		if (this.useLitersPerSecond) {
			return flow + " " + this.getString(R.string.MileVexQFlowUnit_liters_per_second);
		}
		return flow + " " + this.getString(R.string.MileVexQFlowUnit_cubicmeters_per_hour);
	}
}
