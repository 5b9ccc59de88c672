/*
 * Starts refresh requests and creates nodes for a VentilationControl owner, with kind choosing the
 * branch. deliver() takes a completion callback and either passes it straight to one channel's
 * requestTimers or readProperty, or hands it to a RequestCounter that groups several requests
 * under it. Kinds 5 and 6 build nested dispatchers of kind 7 and 9, so those two kinds must stay
 * mapped to the hood and H23 mode channels. get() is the LazyValue factory side and builds a new
 * node object on each call.
 */
package app.callbacks;

import app.milevex.AnalogInputNode;
import app.milevex.CookerHoodNode;
import app.milevex.ConfigurationNode;
import app.milevex.PeripheralsNode;
import app.milevex.ServiceNode;
import app.device.ConnectionSession;
import app.device.FanSpeedHandler;
import app.device.NetworkObject;
import app.device.RequestCounter;
import app.codec.IntegerCodec;
import app.injection.LazyValue;
import gateway.DispatchCallback;

import java.util.Arrays;
import java.util.EnumSet;

/**
 * kind drives both methods through separate switches. In deliver(), kinds 0 to 7, 9 and 11 to 15
 * start a specific refresh and anything else refreshes the manual mode channel. In get(), only 10,
 * 26, 27 and 28 are named.
 */
public final class ControlDispatcher implements RequestCounter.Callback, LazyValue.Factory {
    /**
     * Fixed at construction, and the same number means different things in the two methods. For
     * example, 10 falls through to the manual mode refresh in deliver() but builds a
     * ConfigurationNode in get().
     */
    public final int kind;
    /**
     * Supplies every channel, lazy value and gateway session that the branches reach; no branch
     * checks it for null.
     */
    public final VentilationControl owner;

    public ControlDispatcher(VentilationControl owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void deliver(androidx.camera.core.impl.d callback) {
        switch (kind) {
            case 0:
                owner.presetChannel.requestTimers(callback);
                return;
            case 1:
                owner.exhaustFanChannel.requestTimers(callback);
                return;
            case 2:
                // Kinds 2 and 3 differ only in which zone flow is read: the source for 2 and the
                // target for 3. Each reads only the ACTUAL value of the fan state and passes the
                // callback on unchanged.
                owner.zoneFlowSource.getValue().fanState.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), callback);
                return;
            case 3:
                owner.zoneFlowTarget.getValue().fanState.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), callback);
                return;
            case 4:
                // The node state is cast to ServiceNode without a check, so kind 4 needs the
                // owner's node state to hold one. The result is reported through a
                // DispatchCallback of kind 7 that wraps the owner, the node and the original
                // callback.
                ServiceNode serviceNode = (ServiceNode) owner.nodeState.getValue();
                serviceNode.operationalModeValue.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL),
                        new DispatchCallback(owner, serviceNode, callback, 7));
                return;
            case 5:
                // A unit without heater support completes at once with success, so the caller is
                // not left waiting on requests that are never sent.
                if (!owner.supportsHeater()) {
                    callback.onResult(true);
                    return;
                }

                // RequestCounter reports all requests through one callback. The group is kind 7,
                // which refreshes the hood mode channel, plus FanSpeedHandler 19 to 22 (the hood
                // PDOs).
                RequestCounter heaterRequests = new RequestCounter(callback);
                heaterRequests.submit(new ControlDispatcher(owner, 7));
                ConnectionSession heaterClusters = owner.gateway.sessionHandler;
                heaterRequests.submit(new FanSpeedHandler(heaterClusters, 19));
                heaterRequests.submit(new FanSpeedHandler(heaterClusters, 20));
                heaterRequests.submit(new FanSpeedHandler(heaterClusters, 21));
                heaterRequests.submit(new FanSpeedHandler(heaterClusters, 22));
                return;
            case 6:
                // Same early success as kind 5, keyed on bypass support instead.
                if (!owner.supportsBypass()) {
                    callback.onResult(true);
                    return;
                }

                RequestCounter bypassRequests = new RequestCounter(callback);
                // Kind 9 refreshes the post-heater (H23) mode channel. Together with
                // FanSpeedHandler 12 to 18 (the H23 PDOs and 230), this makes eight requests under
                // one callback.
                bypassRequests.submit(new ControlDispatcher(owner, 9));
                ConnectionSession bypassClusters = owner.gateway.sessionHandler;
                bypassRequests.submit(new FanSpeedHandler(bypassClusters, 12));
                bypassRequests.submit(new FanSpeedHandler(bypassClusters, 13));
                bypassRequests.submit(new FanSpeedHandler(bypassClusters, 14));
                bypassRequests.submit(new FanSpeedHandler(bypassClusters, 15));
                bypassRequests.submit(new FanSpeedHandler(bypassClusters, 16));
                bypassRequests.submit(new FanSpeedHandler(bypassClusters, 17));
                bypassRequests.submit(new FanSpeedHandler(bypassClusters, 18));
                return;
            case 7:
                owner.hoodModeChannel.requestTimers(callback);
                return;
            case 9:
                owner.h23ModeChannel.requestTimers(callback);
                return;
            case 11:
                owner.bypassChannel.requestTimers(callback);
                return;
            case 12:
                owner.comfortProfileChannel.requestTimers(callback);
                return;
            case 13:
                owner.comfoCoolOffChannel.requestTimers(callback);
                return;
            case 14:
                owner.supplyFanChannel.requestTimers(callback);
                return;
            case 15: {
                // The schedule PDOs the other start-up requests leave out (active entry, active
                // timer, remaining time, slot and timer masks) of the bypass, comfort profile,
                // fan, manual mode and hood channels, so that each channel follows the unit.
                ConnectionSession channels = owner.gateway.sessionHandler;
                RequestCounter channelRequests = new RequestCounter(callback);
                // Eighteen PDO codecs are read. Each is submitted as a lambda that takes the codec
                // from its LazyValue and reads it with the token the counter supplies.
                for (LazyValue<IntegerCodec> pdo : Arrays.asList(channels.retryCommand, channels.batchCommand,
                        channels.flagCommandN, channels.flagCommandP, channels.flagCommandQ, channels.flagCommandS,
                        channels.flagCommandT, channels.flagCommandU, channels.valueCommandF, channels.valueCommandJ,
                        channels.valueCommandL, channels.valueCommandP, channels.eventCommandR, channels.valueCommandT,
                        channels.valueCommandU, channels.valueCommandV, channels.valueCommandW, channels.valueCommandA2)) {
                    channelRequests.submit(token -> pdo.getValue().read(token));
                }
                return;
            }
            default:
                owner.manualModeChannel.requestTimers(callback);
        }
    }

    @Override
    public final Object get() {
        // Kinds 27 and 28 differ only in the zone class raw value passed to AnalogInputNode. Every
        // kind other than 10 and 26 to 28 builds a CookerHoodNode, so kind 0 here gives a hood
        // node.
        switch (kind) {
            case 10:
                return new ConfigurationNode(owner);
            case 26:
                return new PeripheralsNode(owner);
            case 27:
                return new AnalogInputNode(owner, VentilationControl.ZoneClass.CLASS.rawValue());
            case 28:
                return new AnalogInputNode(owner, VentilationControl.ZoneClass.A1.rawValue());
            default:
                return new CookerHoodNode(owner);
        }
    }
}
