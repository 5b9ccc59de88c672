/*
 * Implements five callback and functional interfaces in one class, and the integer kind fixed at
 * construction picks the behaviour in onResult and perform. onResult reacts to a success flag,
 * perform runs a plain action, test filters messages, and the two apply overloads map constraint
 * messages to rows and allocate row arrays. On failure, kinds 17 and 21 hand a new instance of
 * kind 18 or 22 to the error alert, and those kinds are handled in perform.
 */
package app.status;

import android.util.Log;

import com.annimon.stream.function.Function;
import com.annimon.stream.function.IntFunction;
import com.zenberel.comfocontrol.ui.fragment.DrawerFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.CommissioningWizardActivity;
import com.zenberel.comfocontrol.ui.installer.commissioning.VentPresetsFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.FlowResultFragment;
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneDetailFragment;

import app.action.Action2;
import app.commissioning.CwFineTuneTestFragment;
import app.commissioning.FinalReadyFragment;
import app.commissioning.FinalReadyWarningFragment;
import app.milevex.VentilationConfig;
import app.dialog.DialogManager;
import app.injection.Message2;
import app.protocol2.Callback;

import io.reactivex.functions.Predicate;

public final class CallbackDispatcher
        implements Callback,
        Predicate,
        Function,
        IntFunction,
        Action2 {

    /**
     * Read only by onResult and perform; test and both apply overloads ignore it, so any instance
     * can serve as the predicate or mapper.
     */
    private final int kind;

    public CallbackDispatcher(final int kind) {
        this.kind = kind;
    }

    // The static field reads only make sure the owning classes are initialised.
    @Override
    public final void onResult(final boolean b) {
        // Kinds 0 to 4 and 6 to 10 do nothing; kind 5 is not listed, so it falls to the default
        // branch along with 26, 27 and every other unlisted value.
        switch (kind) {
            case 10:
            case 9:
            case 8:
            case 7:
            case 6:
            case 4:
            case 3:
            case 2:
            case 1:
            case 0:
                break;
            case 14: {
                int ignored = FinalReadyFragment.ZERO;
                break;
            }
            case 15: {
                int ignored = FinalReadyWarningFragment.ZERO;
                break;
            }
            case 16: {
                int ignored = CwFineTuneTestFragment.DEFAULT_VALUE;
                if (!b) Log.e("CW", "CWFinetneTest Failed to getMultipleProperties ACTUAL");
                break;
            }
            case 17: {
                int ignored = CwFineTuneTestFragment.DEFAULT_VALUE;
                Log.d("CW", "register f12ExhaustFan_fanSpeed");
                // The debug line is logged whether or not registration succeeded; only a false
                // flag raises the alert, whose action is a kind-18 dispatcher handled in perform.
                if (!b) DialogManager.instance.showErrorAlert(new Message2("f12ExhaustFan_fanSpeed"), new CallbackDispatcher(18));
                break;
            }
            case 20: {
                int ignored = VentPresetsFragment.UNUSED_DEFAULT;
                if (!b) Log.e("CW", "Failed to getMultipleProperties ACTUAL");
                break;
            }
            case 21: {
                int ignored = CommissioningWizardActivity.DEFAULT_INDEX;
                // A false flag shows the registration alert with a kind-22 dispatcher as its
                // action; a true flag does nothing beyond the field read.
                if (!b) DialogManager.instance.showErrorAlert(new Message2("CommissioningWizard.registerStateFailed"), new CallbackDispatcher(22));
                break;
            }
            case 19: {
                int ignored = FlowResultFragment.DEFAULT_VALUE;
                break;
            }
            case 27:
            case 26:
            default: {
                int ignored = NodeZoneDetailFragment.DEFAULT_VALUE;
                break;
            }
        }
    }

    @Override
    public final void perform() {
        // Kind 25 does nothing; 22, 23 and 24 all read the same CommissioningWizardActivity field,
        // and unlisted kinds read NodeZoneDetailFragment's field.
        switch (kind) {
            case 25:
                break;
            case 24: {
                int ignored = CommissioningWizardActivity.DEFAULT_INDEX;
                break;
            }
            case 23: {
                int ignored = CommissioningWizardActivity.DEFAULT_INDEX;
                break;
            }
            case 13: {
                int ignored = DrawerFragment.UNSELECTED;
                break;
            }
            case 18: {
                int ignored = CwFineTuneTestFragment.DEFAULT_VALUE;
                break;
            }
            case 22: {
                int ignored = CommissioningWizardActivity.DEFAULT_INDEX;
                break;
            }
            default: {
                int ignored = NodeZoneDetailFragment.DEFAULT_VALUE;
                break;
            }
        }
    }

    @Override
    public final boolean test(final Object o) {
        // A non-null object that is not a Message2 makes the cast throw ClassCastException; a null
        // passes the cast and returns false, so only non-null messages pass the filter.
        return (Message2) o != null;
    }

    @Override
    public final Object apply(final Object bits) {
        // The argument must be a ConstraintMessage; it is mapped to its row.
        return UnitStatusPresenter.Section.toRow((VentilationConfig.ConstraintBits.ConstraintMessage) bits);
    }

    @Override
    public final Object apply(final int i) {
        // The array is created by Section for the length passed in, independent of kind.
        return UnitStatusPresenter.Section.createRowArray(i);
    }
}
