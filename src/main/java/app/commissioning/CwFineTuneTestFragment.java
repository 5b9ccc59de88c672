/*
 * Drives a commissioning screen whose two gauges follow live node readings. onCreateView inflates
 * the layout, puts the selected gateway's registry and node into the inherited supportRegistry and
 * ventilationControl fields, and starts a read of valueCommandN2. onResume resets the gauges,
 * subscribes four streams that hand values to FanSpeedConsumer on the main thread, and posts the
 * first poll. Each poll (updateMinMax2) clears four readings, requests them again and posts the
 * next poll through FineTuneUpdateTask. The loop ends when onPause clears the handler, when
 * viewActive goes false after onDestroyView, or when no node is set.
 */
package app.commissioning;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.installer.commissioning.BaseCommissioningFragment;

import app.callbacks.ValidationCombiner;
import app.device.FanSpeedHandler;
import app.device.NetworkObject;
import app.device.NodeProperty;
import app.status.CallbackDispatcher;
import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.EnumSet;

import org.codeandmagic.android.gauge.GaugeView;

/**
 * Commissioning step that shows supply and return readings on two gauges and polls the node for
 * fresh values every five seconds while the fragment is resumed.
 */
public class CwFineTuneTestFragment extends BaseCommissioningFragment {

    /**
     * Both gauges are set back to this target value on every resume.
     */
    public static final int DEFAULT_VALUE = 0;
    public final MovingAverage supplyAverage = new MovingAverage();
    public final MovingAverage returnAverage = new MovingAverage();
    public GaugeView supplyGauge;
    public GaugeView returnGauge;
    public TextView supplyValueText, returnValueText;
    public TextView supplyFlowText, returnFlowText;
    /**
     * Set true in onCreateView and onResume and false in onDestroyView; updateMinMax2 checks it,
     * so a poll that fires after the view is gone neither requests data nor posts another poll.
     */
    public boolean viewActive = true;
    /**
     * Bound to the main looper, so every poll runs on the UI thread; removing its callbacks in
     * onPause is what stops the polling loop.
     */
    private final Handler pollHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onDeviceChanged(Gateway gateway) {
    }

    @Override
    public void onStateChanged(GatewayConnection.ConnectionState state) {
    }

    /**
     * Called by FineTuneUpdateTask and by the runnable posted in onResume, each after its own null
     * check on ventilationControl.
     */
    public static void updateMinMax2(CwFineTuneTestFragment ftf) {

        Log.d("CW", "updateMinMax()");

        // When either guard fails, nothing is requested and no further poll is posted, so polling
        // only starts again from a later onResume.
        if (ftf.viewActive) {
            if (ftf.ventilationControl != null) {

                // Pushes an empty value into the current stream of each of the four readings
                // before asking for them again, so streams built on them see an empty value until
                // new data is pushed.
                ftf.ventilationControl.ventilationStatusSource.getValue().analogInput3.getValue().current.accept(Optional.empty());
                ftf.ventilationControl.ventilationStatusSource.getValue().analogInput1.getValue().current.accept(Optional.empty());
                ftf.ventilationControl.ventilationStatusSource.getValue().analogInput2.getValue().current.accept(Optional.empty());
                ftf.ventilationControl.ventilationStatusSource.getValue().hoodLevel.getValue().current.accept(Optional.empty());


                // The same four readings, in the same order as the clears above, are requested
                // together in one call.
                NodeProperty properties[] = {
                ftf.ventilationControl.ventilationStatusSource.getValue().analogInput3.getValue(),
                ftf.ventilationControl.ventilationStatusSource.getValue().analogInput1.getValue(),
                ftf.ventilationControl.ventilationStatusSource.getValue().analogInput2.getValue(),
                ftf.ventilationControl.ventilationStatusSource.getValue().hoodLevel.getValue()
                };

                ftf.ventilationControl.getMultipleProperties(properties, EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new CallbackDispatcher(16));

                // poll the readings again in five seconds
                ftf.pollHandler.postDelayed(new FineTuneUpdateTask(ftf), 5000);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cw_finetunetest, container, false);
        TextView textView = (TextView) view.findViewById(R.id.cwSubTitle);
        textView.setText(getString(R.string.CommissioningWizard_fineTuneDetails).toUpperCase());
        TextView tv = (TextView) view.findViewById(R.id.cwDescription);
        tv.setText(getString(R.string.CommissioningWizard_fineTunePressure));

        setRightButtonVisible(true);
        setRightButtonVisible(true);

        supplyGauge = (GaugeView) view.findViewById(R.id.gauge_view1);
        supplyValueText = (TextView) view.findViewById(R.id.gaugeOneText);
        supplyFlowText = (TextView) view.findViewById(R.id.supplyFlowText);
        returnGauge = (GaugeView) view.findViewById(R.id.gauge_view2);
        returnValueText = (TextView) view.findViewById(R.id.gaugeTwoText);
        returnFlowText = (TextView) view.findViewById(R.id.returnFlowText);

        supplyValueText.setText(getString(R.string.CommissioningWizard_fineTuneSupplyResistence));
        returnValueText.setText(getString(R.string.CommissioningWizard_fineTuneExtractResistence));

		// With no gateway selected, supportRegistry and ventilationControl keep whatever values
		// they already had and no read is started.
		Gateway gateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
		if(gateway != null) {
			supportRegistry = gateway.supportRegistry;
			ventilationControl = supportRegistry.selectedNode.getValue().orElse(null);
			if (ventilationControl != null) {
				// The first read of valueCommandN2 starts as soon as the view is built, with a
				// FanSpeedHandler receiving the result.
				supportRegistry.sessionHandler.valueCommandN2.getValue().read(new FanSpeedHandler(supportRegistry.sessionHandler, 23));
			} else Log.d("CW", "ERROR mileVexQ is null");
		}

        viewActive = true;
        return wrapView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("CW", "CWFinetuneTestFragment onDestroy()");

		// Refreshes valueCommandN2 and valueCommandK2, the two values whose relays feed the gauges
		// in onResume; nothing happens if no gateway or node was found.
		if(supportRegistry != null) {
			if (ventilationControl != null) {
				supportRegistry.sessionHandler.valueCommandN2.getValue().refresh();

				supportRegistry.sessionHandler.valueCommandK2.getValue().refresh();
			}
		}
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.d("CW", "CWFinetuneTestFragment onDestroyView()");

        viewActive = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every pending runnable and message on this handler, so any poll
        // already posted is dropped.
        pollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Resets both gauges and subscribes four streams that live until the fragment pauses. Then
     * it starts the first poll, five seconds later.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onResume() {
        super.onResume();
        viewActive = true;

        supplyGauge.setTargetValue(DEFAULT_VALUE);
        returnGauge.setTargetValue(DEFAULT_VALUE);

		// The gateway and node are looked up again here, so the fields follow whichever gateway is
		// selected at resume time.
		Gateway gateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
        if (gateway != null) {
			supportRegistry = gateway.supportRegistry;
			ventilationControl = supportRegistry.selectedNode.getValue().orElse(null);
            if (ventilationControl != null) {

                // Combines the valueCommandN2 relay with readings 3 and 1 for FanSpeedConsumer
                // mode 0. observeOn moves delivery to the main thread before views are touched,
                // and the PAUSE binding disposes the subscription, so repeated resumes do not
                // stack duplicate subscribers.
                Observable.combineLatest(
                        supportRegistry.sessionHandler.valueCommandN2.getValue().getRelay(),
                        ventilationControl.ventilationStatusSource.getValue().analogInput3.getValue().current,
                        ventilationControl.ventilationStatusSource.getValue().analogInput1.getValue().current,
                        new ValidationCombiner(5)
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(FragmentEvent.PAUSE))
                        .subscribe(new FanSpeedConsumer(this, 0));

                // Same pattern for the second gauge: valueCommandK2 with reading 2 and hoodLevel,
                // handled by mode 1.
                Observable.combineLatest(
					supportRegistry.sessionHandler.valueCommandK2.getValue().getRelay(),
                   ventilationControl.ventilationStatusSource.getValue().analogInput2.getValue().current,
                   ventilationControl.ventilationStatusSource.getValue().hoodLevel.getValue().current,
                        new ValidationCombiner(6)
                ).observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(FragmentEvent.PAUSE))
                        .subscribe(new FanSpeedConsumer(this, 1));

                // Preset and boost status go to modes 2 and 3 of the same consumer class.
                ventilationControl.observePresetStatus()
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(FragmentEvent.PAUSE))
                        .subscribe(new FanSpeedConsumer(this, 2));

                ventilationControl.observeBoostStatus().
                        observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(FragmentEvent.PAUSE))
                        .subscribe(new FanSpeedConsumer(this, 3));

            }
        }

        // Posted even when no node was found; if ventilationControl is null when it runs, nothing
        // happens and the chain ends there.
        pollHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
                        if(ventilationControl != null)
                            updateMinMax2(CwFineTuneTestFragment.this);
					}
				}, 5000);
    }

    /**
     * Shows the right button whenever the base class provides one, whatever the argument; a
     * missing button is only logged.
     */
    @Override
    public void setRightButtonVisible(boolean visible)
    {
        if (null == rightButton) {
            Log.d("CW","rightButtomButton not found");
        }
        else {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Running average whose weight is capped at 8 after each add, so from then on each sample
     * counts for one ninth: with average 10 and weight 8, add(19) gives (80 + 19) / 9 = 11 and
     * weight stays 8. Before the cap it is a plain mean: from zero, add(10) returns 10, then
     * add(20) returns (10 + 20) / 2 = 15.
     */
    public final class MovingAverage
    {
        public float average = 0f;
        public float weight = 0f;

        public float add(float sample)
        {
            float sum = average * weight;
            sum += sample;
            weight += 1.0f;
            average = sum / weight;

            weight = Math.min(weight, 8f);

            return average;
        }
    }
}
