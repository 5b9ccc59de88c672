/*
 * Builds on demand the Observable behind one status row, and the integer kind chooses which
 * sources are read and how they become text. Single-source kinds map a relay from the owner
 * presenter's statusSource, or a register of its component's ServiceNode, through a
 * StatusFormatter. Two-source kinds either pass two relays to b.f or join sources with
 * Observable.combineLatest and a PairTextFormatter. Relays are fetched through getValue when get
 * runs, so the returned Observable stays tied to the sources present at that moment. When a needed
 * owner field is null, get returns null instead of an Observable.
 */
package app.status;

import app.milevex.ServiceNode;
import app.device.ConnectionSession;
import app.injection.LazyValue;
import app.dashboard.home.StatusFormatter;

import io.reactivex.Observable;

public final class ValueObservableProvider implements LazyValue.Factory {
    private final UnitStatusPresenter owner;
    private final int              kind;

    public ValueObservableProvider(final UnitStatusPresenter presenter, final int kind) {
        this.kind = kind;
        owner = presenter;
    }

    @Override
    public final Object get() {
        // Stays null when statusSource or component is missing, so callers must handle a null
        // stream.
        Observable<?> result = null;

        switch (kind) {
        case 0:
            // Each single-relay kind pairs one statusSource relay with one StatusFormatter number;
            // changing either one changes the text shown for that row.
            if (owner.statusSource != null)
                result = owner.statusSource.apiEndpoint
                        .getValue().getRelay()
                        .map(new StatusFormatter(6));
            break;
        case 1:
            if (owner.statusSource != null)
                result = owner.statusSource.valueCommandP2
                        .getValue().getRelay()
                        .map(new StatusFormatter(13));
            break;
        case 2:
            if (owner.statusSource != null)
                result = owner.statusSource.valueCommandQ2
                        .getValue().getRelay()
                        .map(new StatusFormatter(5));
            break;
        case 3:
            if (owner.component != null) {
                // The cast assumes the component's nodeState currently holds a ServiceNode; only
                // component is null-checked, and the register's value stream is mapped instead of
                // a relay.
                final ServiceNode svcNode = (ServiceNode) owner.component
                        .nodeState.getValue();

                result = svcNode.configRegister
                        .getValue().value
                        .map(new StatusFormatter(7));
            }
            break;
        case 4:
            if (owner.statusSource != null)
                result = owner.statusSource.serviceCommandB
                .getValue().getRelay()
                .map(new StatusFormatter(14));
            break;
        case 5:
            if (owner.statusSource != null)
                result = owner.statusSource.serviceCommandC
                        .getValue().getRelay()
                        .map(new StatusFormatter(10));
            break;
        case 6:
            if (owner.statusSource != null)
                result = owner.statusSource.serviceCommandD
                        .getValue().getRelay()
                        .map(new StatusFormatter(9));
            break;
        case 7:
            if (owner.statusSource != null)
                result = owner.statusSource.serviceCommandE
                        .getValue().getRelay()
                        .map(new StatusFormatter(12));
            break;
        case 8:
            if (owner.statusSource != null)
                result = owner.statusSource.serviceCommandF
                        .getValue().getRelay()
                        .map(new StatusFormatter(16));
            break;
        case 9:
            if (owner.statusSource != null)
                result = owner.statusSource.serviceCommandG
                        .getValue().getRelay()
                        .map(new StatusFormatter(8));
            break;
        case 10:
            if (owner.statusSource != null)
                result = android.support.v4.media.b.f(27,
                        owner.statusSource.serviceCommandC   .getValue().getRelay(),
                        owner.statusSource.serviceCommandF   .getValue().getRelay());
            break;
        case 11:
            if (owner.statusSource != null)
                result = android.support.v4.media.b.f(26,
                        owner.statusSource.serviceCommandD   .getValue().getRelay(),
                        owner.statusSource.serviceCommandG   .getValue().getRelay());
            break;
        case 12:
            if (owner.component != null) {
                final ServiceNode svcNode = (ServiceNode) owner.component
                    .nodeState.getValue();

                result = svcNode.settingRegister
                        .getValue().value
                        .map(new StatusFormatter(15));
            }
            break;
        case 13:
            // Needs both owner fields: the session relays come through the component's gateway,
            // and the third relay comes from statusSource.
            if (owner.component != null && owner.statusSource != null) {
                final ConnectionSession cluster =
                        owner.component.gateway.sessionHandler;

                // combineLatest emits once both sources have emitted, then on every emission of
                // either. Each time it calls PairTextFormatter kind 6, which casts the b.f
                // stream's value to a Message2 and dataFloatU's value to an Optional.
                result = Observable.combineLatest(
                        android.support.v4.media.b.f(6,
                                cluster.serviceSupplierList
                                        .getValue().getRelay(),
                                cluster.dataEventR
                                        .getValue().getRelay()),
                        owner.statusSource.dataFloatU
                                .getValue().getRelay(),
                        new PairTextFormatter(owner, 6));
            }
            break;
        case 14:
            if (owner.component != null && owner.statusSource != null) {
                final ConnectionSession cluster =
                        owner.component.gateway.sessionHandler;

                // Same shape as kind 13, using dataEventS and dataFloatV, formatted by
                // PairTextFormatter kind 4.
                result = Observable.combineLatest(
                        android.support.v4.media.b.f(5,
                                cluster.serviceSupplierList
                                        .getValue().getRelay(),
                                cluster.dataEventS
                                        .getValue().getRelay()),
                        owner.statusSource.dataFloatV
                                .getValue().getRelay(),
                        new PairTextFormatter(owner, 4));
            }
            break;
        case 15:
            if (owner.component != null && owner.statusSource != null)
                result = Observable.combineLatest(
                        owner.component.observeHoodStatus(),
                        owner.statusSource.dataFloatW
                                .getValue().getRelay(),
                        new PairTextFormatter(owner, 9));
            break;
        case 16:
            if (owner.component != null && owner.statusSource != null)
                result = Observable.combineLatest(
                        owner.component.observeExtractStatus(),
                        owner.statusSource.dataFloatX
                                .getValue().getRelay(),
                        new PairTextFormatter(owner, 8));
            break;
        default:
            if (owner.statusSource != null)
                result = owner.statusSource.dataFloatN
                        .getValue().getRelay()
                        .map(new StatusTextMapper(owner, 1));
            break;
        }

        return result;
    }
}
