/*
 * Combines two values from RxJava streams into one result, with the branch fixed by kind at
 * construction. Most kinds build a javatuples Pair from the two inputs. Others turn an optional
 * temperature or flow into display text through its unit, add two optional energy figures, or
 * substitute fixed defaults when an input is missing. Kinds 0 to 28 each have their own case, with
 * 0 handled after the switch, and any other kind falls to the default branch.
 */
package app.callbacks;

import com.annimon.stream.Optional;
import com.noveogroup.android.log.Log;
import com.zenberel.comfocontrol.model.UserLevel;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.common.GatewayStatusLabel;
import com.zenberel.comfocontrol.ui.dashboard.home.HomeFragment;
import com.zenberel.comfocontrol.ui.installerMenu.mainboard.UnbalanceDetailFragment;
import com.zenberel.comfocontrol.ui.support.remotesupport.RemoteSupportRequestFragment;

import app.domain.TemperatureUnit;
import app.injection.Duration;
import app.injection.Message2;
import app.milevex.ScheduleController;
import app.milevex.VentilationConfig;
import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.functions.BiFunction;

import org.javatuples.Pair;
import org.javatuples.Quartet;
import org.javatuples.Septet;
import org.slf4j.Logger;

// Combines two stream values; kind selects which combination is applied.
public final class ValuePairCombiner implements BiFunction {
    /**
     * Set once in the constructor; an instance always applies the same combination, so each kind
     * needs its own instance.
     */
    public final int kind;
    public ValuePairCombiner (int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object first, Object second) {
        // Only the kWh cases 26 and 27 use amount, which holds the first operand of their sum.
        int amount;
        // Kind 0 has no body inside the switch and leaves it to run the flow formatting at the
        // end; any kind outside 0–28 takes the default branch.
        switch (this.kind) {
            // Pairs the gateway support state with the user level and passes both inputs through unchanged.
            default: {
                Gateway.SupportState info = (Gateway.SupportState)first;
                UserLevel level = (UserLevel)second;
                int supportDefault = RemoteSupportRequestFragment.DEFAULT_VALUE;
                return Pair.with(info, level);
            }
            case 28: {
                com.annimon.stream.Optional lower = (com.annimon.stream.Optional)first;
                com.annimon.stream.Optional upper = (com.annimon.stream.Optional)second;
                int offset = UnbalanceDetailFragment.DEFAULT_OFFSET;
                Pair pair;
                // Both bounds must be present to use the reported range, which is then also
                // logged; if either is missing the fixed range -150 to 150 is returned. Example:
                // lower present as -80 and upper empty give the pair (-150, 150), not (-80, 150).
                if (lower.isPresent() && upper.isPresent()) {
                    Log.d("unbalance range: [" + lower.get() + "," + upper.get() + "]");
                    pair = new Pair<>((Integer)lower.get(), (Integer)upper.get());
                } else {
                    pair = new Pair<>(-150, 150);
                }
                return pair;
            }
            case 27: {
                com.annimon.stream.Optional firstValue = (com.annimon.stream.Optional)first;
                com.annimon.stream.Optional secondValue = (com.annimon.stream.Optional)second;
                // Each missing value counts as 0. Example: 120 and empty give 120; 120 and 35 give
                // 155, which is passed with the empty prefix and the kWh suffix to the helper.
                amount = (Integer)firstValue.orElse(0);
                return android.support.v4.media.a.l("", ((Integer)secondValue.orElse(0)).intValue() + amount, "kWh");
            }
            case 26: {
                // Same computation as kind 27, with the same prefix and suffix.
                com.annimon.stream.Optional firstValue = (com.annimon.stream.Optional)first;
                com.annimon.stream.Optional secondValue = (com.annimon.stream.Optional)second;
                amount = (Integer)firstValue.orElse(0);
                return android.support.v4.media.a.l("", ((Integer)secondValue.orElse(0)).intValue() + amount, "kWh");
            }
            case 25: {
                // Differs from the plain pairing kinds only in the cast: the second value must be
                // a VentilationControl.AirQuality.
                return Pair.with((Object)((com.annimon.stream.Optional)first), (Object)((VentilationControl.AirQuality)second));
            }
            case 24: {
                // Kinds 24, 22 and 7 to 20 pair the first value, which must be an Optional or the
                // cast throws ClassCastException, with the second value of any type, unchanged.
                return Pair.with((Object)((com.annimon.stream.Optional)first), second);
            }
            case 23: {
                Quartet quartet = (Quartet)first;
                Septet septet = (Septet)second;
                Logger homeLogger = HomeFragment.logger;
                Pair pair;
                // A null on either side yields (false, false); otherwise only the first element of
                // each tuple is used, and each must be a Boolean or the cast fails.
                if (quartet != null && septet != null) {
                    pair = Pair.with((Boolean)quartet.getValue0(), (Boolean)septet.getValue0());
                } else {
                    Boolean no = Boolean.FALSE;
                    pair = Pair.with(no, no);
                }
                return pair;
            }
            case 22: {
                return Pair.with((Object)((com.annimon.stream.Optional)first), second);
            }
            case 21: {
                // The casts require a connection state first and an app state second before both
                // are paired as they are.
                GatewayConnection.ConnectionState state = (GatewayConnection.ConnectionState)first;
                AppModel.AppState appState = (AppModel.AppState)second;
                int labelDefault = GatewayStatusLabel.DEFAULT_VALUE;
                return Pair.with(state, appState);
            }
            case 20: {
                return Pair.with((Object)((com.annimon.stream.Optional)first), second);
            }
            case 19: {
                return Pair.with((Object)((com.annimon.stream.Optional)first), second);
            }
            case 18: {
                return Pair.with((Object)((com.annimon.stream.Optional)first), second);
            }
            case 17: {
                return Pair.with((Object)((com.annimon.stream.Optional)first), second);
            }
            case 16: {
                return Pair.with((Object)((com.annimon.stream.Optional)first), second);
            }
            case 15: {
                return Pair.with((Object)((com.annimon.stream.Optional)first), second);
            }
            case 14: {
                return Pair.with((Object)((com.annimon.stream.Optional)first), second);
            }
            case 13: {
                return Pair.with((Object)((com.annimon.stream.Optional)first), second);
            }
            case 12: {
                return Pair.with((Object)((com.annimon.stream.Optional)first), second);
            }
            case 11: {
                return Pair.with((Object)((com.annimon.stream.Optional)first), second);
            }
            case 10: {
                return Pair.with((Object)((com.annimon.stream.Optional)first), second);
            }
            case 9: {
                return Pair.with((Object)((com.annimon.stream.Optional)first), second);
            }
            case 8: {
                return Pair.with((Object)((com.annimon.stream.Optional)first), second);
            }
            case 7: {
                return Pair.with((Object)((com.annimon.stream.Optional)first), second);
            }
            case 6: {
                Optional unit = (Optional)first;
                Optional value = (Optional)second;
                // Kinds 3 to 6 share this rule. Only when both unit and value are present is the
                // value formatted by the unit, with false as the second argument; otherwise the
                // result is a Message2 for the key Android.emptyTemperatureValue.
                return unit.isPresent() && value.isPresent() ? ((TemperatureUnit)unit.get()).temperatureToString((Integer)value.get(), false) : new Message2("Android.emptyTemperatureValue");
            }
            case 5: {
                Optional unit = (Optional)first;
                Optional value = (Optional)second;
                return unit.isPresent() && value.isPresent() ? ((TemperatureUnit)unit.get()).temperatureToString((Integer)value.get(), false) : new Message2("Android.emptyTemperatureValue");
            }
            case 4: {
                Optional unit = (Optional)first;
                Optional value = (Optional)second;
                return unit.isPresent() && value.isPresent() ? ((TemperatureUnit)unit.get()).temperatureToString((Integer)value.get(), false) : new Message2("Android.emptyTemperatureValue");
            }
            case 3: {
                Optional unit = (Optional)first;
                Optional value = (Optional)second;
                return unit.isPresent() && value.isPresent() ? ((TemperatureUnit)unit.get()).temperatureToString((Integer)value.get(), false) : new Message2("Android.emptyTemperatureValue");
            }
            case 2: {
                Optional mode = (Optional)first;
                Optional duration = (Optional)second;
                // A missing mode or a missing duration makes both fall back together to AUTO with
                // a Duration of 0. Example: mode present and duration empty still give (AUTO,
                // Duration(0)).
                return mode.isPresent() && duration.isPresent() ? Pair.with((ScheduleController.FanMode)mode.get(), new Duration(((Integer)duration.get()).intValue())) : Pair.with(ScheduleController.FanMode.AUTO, new Duration(0));
            }
            case 1: {
                Optional flowUnit = (Optional)first;
                Optional value = (Optional)second;
                // Needs both a flow unit and a value. Otherwise a Message2 built from an
                // empty key is returned.
                return flowUnit.isPresent() && value.isPresent() ? ((VentilationConfig.FlowUnit)flowUnit.get()).valueString(((Integer)value.get()).intValue()) : new Message2("");
            }
            case 0: 
        }
        // Kind 0 runs here with the same flow formatting as kind 1: the value is formatted by its
        // flow unit only when both are present.
        Optional flowUnit = (Optional)first;
        Optional value = (Optional)second;
        return flowUnit.isPresent() && value.isPresent() ? ((VentilationConfig.FlowUnit)flowUnit.get()).valueString(((Integer)value.get()).intValue()) : new Message2("");
    }
}
