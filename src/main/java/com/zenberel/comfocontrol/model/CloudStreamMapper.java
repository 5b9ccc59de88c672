/*
 * Supplies the RxJava mapping steps for the cloud-availability streams, with kind choosing the
 * step. Kinds 0, 1 and 2 take an optional gateway and switch to one of its streams: the selected
 * support node, the gateway version or the cloud state. When no gateway is present they give an
 * empty or false default instead. Kind 3 folds a triplet of availability response, firmware
 * support and cloud-enabled flag into one CloudAvailability. Kinds 0 and 2 create kind 4 and kind
 * 5 mappers for their inner streams.
 */
package com.zenberel.comfocontrol.model;

import com.annimon.stream.Optional;

import gateway.Gateway;

import app.callbacks.VentilationControl;

import app.milevex.ServiceNode;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.javatuples.Triplet;

public final class CloudStreamMapper implements Function {
    public final int kind;

    @Override
    public final Object apply(Object value) {
        // These local constants name the kind values, and any kind above 4 is handled by the
        // default branch as a cloud-state mapper.
        final int MODE_CLDST = 0;
        final int MODE_FWSP = 1;
        final int FIRMWARESUPPORT = 2;
        final int FIRMWARESUPPORTMAPPER = 3;
        final int MODE_VECN = 4;
        final int MODE_CLDSTRST = 5;
        switch (this.kind) {
            case MODE_CLDST:
            {
                Optional<Gateway> optional = (Optional<Gateway>) value;
                // Without a gateway the inner stream is a single empty Optional, so subscribers
                // receive one value instead of nothing.
                return (!optional.isPresent() ? Observable.just(Optional.empty()) : optional.get().supportRegistry.selectedNode.flatMap(new CloudStreamMapper(MODE_VECN)));
            }
            case MODE_FWSP:
            {
                Optional<Gateway> optionalGw = (Optional<Gateway>) value;
                return (!optionalGw.isPresent() ? Observable.just(Boolean.FALSE) : optionalGw.get().gatewayVersion.map(new FirmwareSupportMapper(optionalGw)));
            }
            case FIRMWARESUPPORT:
            {
                Optional<Gateway> optional = (Optional<Gateway>) value;
                return (!optional.isPresent() ? Observable.just(Boolean.FALSE) : optional.get().cloudState.map(new CloudStreamMapper(MODE_CLDSTRST)));
            }
            case FIRMWARESUPPORTMAPPER:
            {
                // (available response, firmware support, cloud state) combined into one availability
                Triplet triplet = (Triplet) value;
                Cloud.LOGGER.debug("CLOUDAVAILABLE: combine: " + triplet.getValue0() + " / " + triplet.getValue1() + " / " + triplet.getValue2());

                Cloud.CloudAvailableResponse r = (Cloud.CloudAvailableResponse) triplet.getValue0();
                Cloud.CloudAvailability availability;
                // The cloud is reported available with the server's country only when the response
                // says available and the firmware supports it. Otherwise an enabled or anonymous
                // cloud still counts as available, with no country. For example, (available=false,
                // true, true) gives (true, null), and (true, false, false) gives (false, null).
                if (r.available && (Boolean) triplet.getValue1()) {
                    availability = new Cloud.CloudAvailability(true, r.country);
                } else {
                    availability = ((Boolean) triplet.getValue2()) ? (new Cloud.CloudAvailability(true, null)) : (new Cloud.CloudAvailability(false, null));
                }
                return availability;
            }
            case MODE_VECN: {
                Optional<VentilationControl> optional = (Optional<VentilationControl>) value;
                if (optional.isPresent()) {
                    VentilationControl opt = optional.get();
                    // Reads the node's current operational mode through getValue, so it takes a
                    // snapshot at mapping time rather than following later changes.
                    return ((ServiceNode) opt.nodeState.getValue()).operationalModeValue.getValue().value;
                } else {
                    return Observable.just(Optional.empty());
                }
            }
            default: {
                Gateway.CloudState s = (Gateway.CloudState) value;
                Boolean enabled;
                // Only ANONYMOUS and ENABLED map to TRUE, and every other state maps to FALSE.
                switch (s) {
                    case ANONYMOUS:
                    case ENABLED:
                        enabled = Boolean.TRUE;
                        break;
                    default:
                        enabled = Boolean.FALSE;
                        break;
                }
                return enabled;
            }
        }
    }

    public CloudStreamMapper(int kind) {
        this.kind = kind;
    }
}
