/*
 * Feeds fan readings and flow texts into a CwFineTuneTestFragment, and mode selects the target: 0
 * is the supply gauge, 1 the return gauge, 2 the supply flow text, and any other value the return
 * flow text. In the gauge modes each emission is a Triplet of Optionals holding current, expected
 * and maximum speed. The current speed's position between expected and maximum becomes a 0 to 100
 * percentage, which is smoothed by the fragment's moving average and set as the gauge target. In
 * the text modes a Message2 is resolved to a string against the fragment's context.
 */
package app.commissioning;

import android.util.Log;
import android.widget.TextView;

import com.annimon.stream.Optional;

import org.javatuples.Triplet;

import app.injection.Message2;
import app.util.ResourceResolver;

import io.reactivex.functions.Consumer;

public final class FanSpeedConsumer implements Consumer {
	public final CwFineTuneTestFragment owner;
	public final int mode;

	public FanSpeedConsumer(CwFineTuneTestFragment owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void accept(Object o) {
		switch (this.mode) {
			case 0: {
				Triplet supplyTriplet = (Triplet) o;
				// The emission is dropped if the triplet is null or any of the three speeds is
				// missing, so the gauge keeps its previous target.
				if ((supplyTriplet == null) || (!((Optional) supplyTriplet.getValue0()).isPresent()) || (!((Optional) supplyTriplet.getValue1()).isPresent()) || (!((Optional) supplyTriplet.getValue2()).isPresent())) {
					return;
				}
				Log.d("CW", "subscribe: f22SupplyFan_fanSpeed: speed = " + ((Optional) supplyTriplet.getValue0()).get() + ", expSpeed = " + ((Optional) supplyTriplet.getValue1()).get() + ", maxSpeed = " + ((Optional) supplyTriplet.getValue2()).get());
				int speed = ((Integer) ((Optional) supplyTriplet.getValue0()).get()).intValue();
				int expectedSpeed = ((Integer) ((Optional) supplyTriplet.getValue1()).get()).intValue();
				int maxSpeed = ((Integer) ((Optional) supplyTriplet.getValue2()).get()).intValue();
				CwFineTuneTestFragment.MovingAverage supplyMovingAverage = this.owner.supplyAverage;
				// Percent is (speed - expected) / (max - expected) * 100, clamped to 0 to 100. A
				// speed at or below expected gives 0 and a speed at or above max gives 100. When
				// expected is not below max, 100 is used, which also keeps the divisor above zero.
				// Example: expected 1000, max 2000 and speed 1500 give 50.
				if (expectedSpeed < maxSpeed) {
					if (speed > expectedSpeed) {
						if (speed < maxSpeed) {
							// The float cast comes before the division, so the ratio is not cut to
							// 0 by integer division. The gauge gets the smoothed value returned by
							// add, not the raw percentage.
							this.owner.supplyGauge.setTargetValue(supplyMovingAverage.add((float) (speed - expectedSpeed) / (maxSpeed - expectedSpeed) * 100.0F));
						} else {
							this.owner.supplyGauge.setTargetValue(supplyMovingAverage.add(100.0F));
						}
					} else {
						this.owner.supplyGauge.setTargetValue(supplyMovingAverage.add(0.0F));
					}
				} else {
					this.owner.supplyGauge.setTargetValue(supplyMovingAverage.add(100.0F));
				}
				return;
			}
			case 1: {
				Triplet exhaustTriplet = (Triplet) o;
				if ((exhaustTriplet == null) || (!((Optional) exhaustTriplet.getValue0()).isPresent()) || (!((Optional) exhaustTriplet.getValue1()).isPresent()) || (!((Optional) exhaustTriplet.getValue2()).isPresent())) {
					return;
				}
				Log.d("CW", "subscribe: f12ExhaustFan_fanSpeed: speed = " + ((Optional) exhaustTriplet.getValue0()).get() + ", expSpeed = " + ((Optional) exhaustTriplet.getValue1()).get() + ", maxSpeed = " + ((Optional) exhaustTriplet.getValue2()).get());
				int speed = ((Integer) ((Optional) exhaustTriplet.getValue0()).get()).intValue();
				int expectedSpeed = ((Integer) ((Optional) exhaustTriplet.getValue1()).get()).intValue();
				int maxSpeed = ((Integer) ((Optional) exhaustTriplet.getValue2()).get()).intValue();
				// Same clamping and smoothing as mode 0, applied through returnAverage to
				// returnGauge.
				CwFineTuneTestFragment.MovingAverage exhaustMovingAverage = this.owner.returnAverage;
				if (expectedSpeed < maxSpeed) {
					if (speed > expectedSpeed) {
						if (speed < maxSpeed) {
							this.owner.returnGauge.setTargetValue(exhaustMovingAverage.add((float) (speed - expectedSpeed) / (maxSpeed - expectedSpeed) * 100.0F));
						} else {
							this.owner.returnGauge.setTargetValue(exhaustMovingAverage.add(100.0F));
						}
					} else {
						this.owner.returnGauge.setTargetValue(exhaustMovingAverage.add(0.0F));
					}
				} else {
					this.owner.returnGauge.setTargetValue(exhaustMovingAverage.add(100.0F));
				}
				return;
			}
			case 2: {
				Message2 message = (Message2) o;
				TextView supplyText = this.owner.supplyFlowText;
				// A null text view makes the update skip silently instead of throwing.
				if (supplyText != null) {
					supplyText.setText(ResourceResolver.resolveString(message, this.owner.getContext()));
				}
				return;
			}
			// Any mode other than 0, 1 or 2 ends up here and updates the return flow text.
			default: {
				Message2 message = (Message2) o;
				TextView returnText = this.owner.returnFlowText;
				if (returnText != null) {
					returnText.setText(ResourceResolver.resolveString(message, this.owner.getContext()));
				}
				return;
			}
		}
	}
}
