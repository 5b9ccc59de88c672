/*
 * Drives a BaseVentilationFragment from the selected gateway. Kind 0 handles a selection change by
 * clearing the unit-scoped subscriptions and calling onUnitChanged. It then subscribes kind 1 to
 * the unit's session state and kind 2 to its selected node, both on the main thread. Kind 1
 * forwards to onConnectionStateChanged. Kind 2 clears sessionDisposables and then calls
 * onUnitDataChanged, so session-level subscriptions are rebuilt for every data value.
 */
package app.ui;

import com.annimon.stream.Optional;
import com.noveogroup.android.log.Log;

import app.callbacks.CaseConsumer;
import app.callbacks.VentilationControl;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 0: selected unit changed, 1: connection state changed, otherwise: unit data changed
 */
public final class VentilationConsumer implements Consumer<Object> {

    /**
     * Kind has to match the element type of the stream the consumer is subscribed to, because
     * accept casts without checking.
     */
    public final int kind;
    public final BaseVentilationFragment owner;

    public VentilationConsumer(BaseVentilationFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }


    @Override
    public void accept(Object object) {
        switch (kind) {
            case 0: {
                Optional<Gateway> opt = (Optional<Gateway>) object;
                final Gateway unit = opt.orElse(null);
                // any gateway changes on unit changes
                owner.unitDisposables.clear();
                // Called before the new subscriptions exist, so the fragment learns of the unit
                // before it gets any of that unit's state or data.
                owner.onUnitChanged(unit);
                if (unit != null) {
                    owner.unitDisposables.add(unit.session.state.observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new CaseConsumer(7))
                            .subscribe(new VentilationConsumer(owner, 1)));
                    owner.unitDisposables.add(unit.supportRegistry.selectedNode.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new VentilationConsumer(owner, 2)));
                } else {
                    Log.d("currentVentilationUnitChanged:null");
                    // With no unit selected, session subscriptions are dropped and the fragment is
                    // told the data is null, mirroring what a data change to empty would do.
                    owner.sessionDisposables.clear();
                    owner.onUnitDataChanged(null);
                }
                return;
            }
            case 1:
                owner.onConnectionStateChanged((GatewayConnection.ConnectionState) object);
                return;
            default: {
                Optional<VentilationControl> opt = (Optional<VentilationControl>) object;
                final VentilationControl data = opt.orElse(null);
                Log.d("currentVentilationUnitChanged:" + data);
                // Cleared before the callback so the fragment can add fresh subscriptions for the
                // new data without the old ones still running.
                owner.sessionDisposables.clear();
                owner.onUnitDataChanged(data);
                return;
            }
        }
    }
}
