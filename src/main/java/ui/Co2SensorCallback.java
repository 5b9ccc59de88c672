/*
 * Bound to a NodeZoneDetailsCO2SensorFragment, it handles write results and formats LED modes. In
 * mode 0, onResult reports an error on failure and clears the fragment's pendingLedMode on both
 * outcomes. Every other mode, such as mode 2 used by Co2SensorCheckedListener, only reports
 * failures. apply turns a Co2Hmi.LedMode into its localized description using the fragment's
 * context.
 */
package ui;

import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneDetailFragment;
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneDetailsCO2SensorFragment;

import app.co2.model.Co2Hmi;
import app.protocol2.Callback;
import app.util.ResourceResolver;

public final class Co2SensorCallback implements Callback, Function {
    public final int mode;
    public final NodeZoneDetailsCO2SensorFragment fragment;

    public Co2SensorCallback(NodeZoneDetailsCO2SensorFragment nodeZoneDetailsCO2SensorFragment, int i) {
        this.mode = i;
        this.fragment = nodeZoneDetailsCO2SensorFragment;
    }

    @Override
    public final void onResult(boolean z) {
        int defaultMode;
        int i = this.mode;
        NodeZoneDetailsCO2SensorFragment nodeZoneDetailsCO2SensorFragment = this.fragment;
        switch (i) {
            case 0:
                if (!z) {
                    defaultMode = NodeZoneDetailsCO2SensorFragment.DEFAULT_MODE;
                    NodeZoneDetailFragment.reportErrorMessage();
                }
                // Reached after success and failure alike, so no pending LED mode is left once a
                // write has finished.
                nodeZoneDetailsCO2SensorFragment.pendingLedMode = null;
                return;
            default:
                defaultMode = NodeZoneDetailsCO2SensorFragment.DEFAULT_MODE;
                if (!z) {
                    NodeZoneDetailFragment.reportErrorMessage();
                    return;
                }
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        Co2Hmi.LedMode ledMode = (Co2Hmi.LedMode) obj;
        int i = NodeZoneDetailsCO2SensorFragment.DEFAULT_MODE;
        NodeZoneDetailsCO2SensorFragment nodeZoneDetailsCO2SensorFragment = this.fragment;
        // The input must be a LedMode, otherwise the cast throws ClassCastException.
        return ResourceResolver.resolveString(ledMode.description(), nodeZoneDetailsCO2SensorFragment.getContext());
    }
}
