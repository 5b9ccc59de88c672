/*
 * Packs several small callbacks into one class. apply(int) returns a new String array of the
 * requested length in every mode, so any instance can serve as an array generator for a stream's
 * toArray. In each branch, onResult and perform only read a static field of a fragment class and
 * return, with no further effect. apply(Object) ignores mode and returns the first element of a
 * Pair as a String. Which method runs depends on the interface the instance was handed as:
 * Action2, IntFunction, Function or Callback.
 */
package ui;

import com.annimon.stream.function.Function;
import com.annimon.stream.function.IntFunction;
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneDetailFragment;
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneDetailsCO2SensorFragment;
import com.zenberel.comfocontrol.ui.installerMenu.commissioning.InstallerCommissioningFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput.AnalogDetailFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput.AnalogInputSettingsFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.bathroomswitch.SwitchDelayDetailFragment;

import app.action.Action2;
import app.protocol2.Callback;

import org.javatuples.Pair;

// One class serves several callbacks; mode selects which one
public final class GenericCallback implements Action2, IntFunction, Function, Callback {
    /**
     * Read by apply(int), onResult and perform; case values are not consecutive, and any value not
     * listed takes the default branch.
     */
    public final int mode;

    /**
     * Example: apply(3) gives a String array of three null elements; a negative length throws
     * NegativeArraySizeException.
     */
    @Override
    public final Object apply(int i) {
        int defaultValue;
        switch (this.mode) {
            case 1:
                defaultValue = NodeZoneDetailsCO2SensorFragment.DEFAULT_MODE;
                return new String[i];
            case 5:
                defaultValue = AnalogDetailFragment.DEFAULT_INDEX2;
                return new String[i];
            case 6:
                defaultValue = AnalogDetailFragment.DEFAULT_INDEX2;
                return new String[i];
            case 8:
                defaultValue = AnalogDetailFragment.DEFAULT_INDEX2;
                return new String[i];
            case 10:
                defaultValue = AnalogDetailFragment.DEFAULT_INDEX2;
                return new String[i];
            case 12:
                defaultValue = AnalogDetailFragment.DEFAULT_INDEX2;
                return new String[i];
            case 15:
                defaultValue = AnalogDetailFragment.DEFAULT_INDEX2;
                return new String[i];
            case 16:
                defaultValue = AnalogInputSettingsFragment.initialValue;
                return new String[i];
            case 17:
                defaultValue = AnalogInputSettingsFragment.initialValue;
                return new String[i];
            case 22:
                defaultValue = SwitchDelayDetailFragment.DEFAULT_INDEX;
                return new String[i];
            case 24:
                defaultValue = SwitchDelayDetailFragment.DEFAULT_INDEX;
                return new String[i];
            default:
                defaultValue = SwitchDelayDetailFragment.DEFAULT_INDEX;
                return new String[i];
        }
    }

    public GenericCallback(int i) {
        this.mode = i;
    }

    /**
     * No branch looks at the success flag.
     */
    @Override
    public final void onResult(boolean z) {
        int defaultValue;
        switch (this.mode) {
            case 13:
                defaultValue = AnalogDetailFragment.DEFAULT_INDEX2;
                return;
            case 19:
                defaultValue = AnalogInputSettingsFragment.initialValue;
                return;
            case 20:
                defaultValue = AnalogInputSettingsFragment.initialValue;
                return;
            case 27:
                defaultValue = SwitchDelayDetailFragment.DEFAULT_INDEX;
                return;
            case 28:
                defaultValue = SwitchDelayDetailFragment.DEFAULT_INDEX;
                return;
            default:
                defaultValue = SwitchDelayDetailFragment.DEFAULT_INDEX;
                return;
        }
    }

    /**
     * No branch acts on the call, so perform returns at once for every mode.
     */
    @Override
    public final void perform() {
        int defaultValue;
        switch (this.mode) {
            case 0:
                defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                return;
            case 2:
                InstallerCommissioningFragment instance = InstallerCommissioningFragment.INSTANCE;
                return;
            case 3:
                defaultValue = AnalogDetailFragment.DEFAULT_INDEX2;
                return;
            case 18:
                defaultValue = AnalogInputSettingsFragment.initialValue;
                return;
            default:
                defaultValue = SwitchDelayDetailFragment.DEFAULT_INDEX;
                return;
        }
    }

    /**
     * Expects a javatuples Pair whose first element is a String: a Pair of "Zone 1" and 3 yields
     * "Zone 1". Any other type of first element throws ClassCastException, and a null input throws
     * NullPointerException.
     */
    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            default:
                return (String) ((Pair) obj).getValue0();
        }
    }
}
