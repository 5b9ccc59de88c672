/*
 * Applies RF pairing screen events, chosen by caseId. Picked priority and flow mode values are
 * written to the CO2 source device, and the pairing state, priority and flow mode streams update
 * labels and buttons. Cases 0 and 1 first push the choice into the cached attribute value and only
 * then write it, so the local value changes before the write result is known. Any caseId above 3
 * selects the flow mode label branch.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import app.milevex.RfCommunicationDevice;
import app.callbacks.VentilationControl;
import gateway.GatewayCallbackHub;
import app.listeners.RfPairingListener;
import app.util.ResourceResolver;

import com.annimon.stream.Optional;

import io.reactivex.functions.Consumer;

import org.javatuples.Pair;

public final class RFPairingConsumer implements Consumer {
    public final int caseId;
    public final RFPairingDetailFragment fragment;

    @Override
    public final void accept(Object obj) {
        switch (this.caseId) {
            // Nothing is written when the fragment has no current unit data.
            case 0:
                RfCommunicationDevice.RfPriority rfPriority = (RfCommunicationDevice.RfPriority) obj;
                int i = RFPairingDetailFragment.initialIndex;
                VentilationControl currentUnitData = this.fragment.getCurrentUnitData();
                if (currentUnitData == null) {
                    return;
                }
                ((RfCommunicationDevice) currentUnitData.co2Source.getValue()).rfPriorityCache.getValue().value.accept(Optional.of(rfPriority));
                ((RfCommunicationDevice) currentUnitData.co2Source.getValue()).rfPriorityCache.getValue().writeProperty(new GatewayCallbackHub(this.fragment, rfPriority, 26));
                return;
            // Follows the same sequence as case 0 for the flow mode, with its own write callback.
            case 1:
                RfCommunicationDevice.FlowMode flowMode = (RfCommunicationDevice.FlowMode) obj;
                int i2 = RFPairingDetailFragment.initialIndex;
                VentilationControl currentUnitData2 = this.fragment.getCurrentUnitData();
                if (currentUnitData2 == null) {
                    return;
                }
                ((RfCommunicationDevice) currentUnitData2.co2Source.getValue()).flowModeCache.getValue().value.accept(Optional.of(flowMode));
                ((RfCommunicationDevice) currentUnitData2.co2Source.getValue()).flowModeCache.getValue().writeProperty(new RfPairingListener(this.fragment, 4));
                return;
            // The pairing block shows only when a pairing state is known and the Boolean is true.
            // A missing state, or a false or absent Boolean, hides the block, sets both button
            // flags to false and shows the priority top line.
            case 2:
                Pair pair = (Pair) obj;
                int i3 = RFPairingDetailFragment.initialIndex;
                RFPairingDetailFragment rFPairingDetailFragment = this.fragment;
                rFPairingDetailFragment.getClass();
                RfCommunicationDevice.PairingState pairingState = (RfCommunicationDevice.PairingState) ((Optional) pair.getValue0()).orElse(null);
                Boolean bool = (Boolean) ((Optional) pair.getValue1()).orElse(null);
                if (pairingState == null || !Boolean.TRUE.equals(bool)) {
                    // 8 is View.GONE and 0 is View.VISIBLE.
                    rFPairingDetailFragment.rfParingStateView.setVisibility(8);
                    rFPairingDetailFragment.updatePairingButtons(false, false);
                    rFPairingDetailFragment.priorityTopLine.setVisibility(0);
                    return;
                }
                rFPairingDetailFragment.rfParingStateView.setVisibility(0);
                rFPairingDetailFragment.priorityTopLine.setVisibility(8);
                // RUNNING and the four end states set opposite button flags. Any other state keeps
                // the current buttons but still updates the text below.
                switch (pairingState) {
                    case RUNNING:
                        rFPairingDetailFragment.updatePairingButtons(false, true);
                        break;
                    case NOTRUNNING:
                    case DONE:
                    case FAILED:
                    case ABORTED:
                        rFPairingDetailFragment.updatePairingButtons(true, false);
                        break;
                    default:
                        break;
                }
                rFPairingDetailFragment.rfPairingValue.setText(ResourceResolver.resolveString(pairingState.description(), rFPairingDetailFragment.getContext()));
                return;
            // An absent priority leaves the label as it was.
            case 3:
                Optional optional = (Optional) obj;
                int i4 = RFPairingDetailFragment.initialIndex;
                RFPairingDetailFragment rFPairingDetailFragment2 = this.fragment;
                rFPairingDetailFragment2.getClass();
                if (!optional.isPresent()) {
                    return;
                }
                rFPairingDetailFragment2.priorityRowValue.setText(ResourceResolver.resolveString(((RfCommunicationDevice.RfPriority) optional.get()).description(), rFPairingDetailFragment2.getContext()));
                return;
            // An absent flow mode leaves the label as it was.
            default:
                Optional optional2 = (Optional) obj;
                int i5 = RFPairingDetailFragment.initialIndex;
                RFPairingDetailFragment rFPairingDetailFragment3 = this.fragment;
                rFPairingDetailFragment3.getClass();
                if (!optional2.isPresent()) {
                    return;
                }
                rFPairingDetailFragment3.functionRowValue.setText(ResourceResolver.resolveString(((RfCommunicationDevice.FlowMode) optional2.get()).description(), rFPairingDetailFragment3.getContext()));
                return;
        }
    }

    public RFPairingConsumer(RFPairingDetailFragment rFPairingDetailFragment, int i2) {
        this.caseId = i2;
        this.fragment = rFPairingDetailFragment;
    }
}
