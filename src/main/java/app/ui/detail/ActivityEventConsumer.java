package app.ui.detail;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;

import gateway.Gateway;
import gateway.GatewaySession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class ActivityEventConsumer implements Consumer {
    public final int kind;
    public final SubDetailActivity activity;

    public ActivityEventConsumer(SubDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    final public void accept(Object value) {
        int kind = this.kind;
        final SubDetailActivity activity = this.activity;
        switch (kind) {
            // Kind 0 receives an Optional gateway and stores it as presenter. The previous
            // subscription is disposed first, so at most one connection-state subscription stays
            // live.
            case 0: {
                Optional vaultOpt = (Optional) value;
                Gateway connectedGateway = (Gateway) vaultOpt.orElse(null);
                activity.presenter = connectedGateway;
                Disposable disposable = activity.otherSubscription;
                if (disposable != null) {
                    disposable.dispose();
                    activity.otherSubscription = null;
                }
                // An empty Optional clears presenter and leaves no subscription.
                if (connectedGateway != null) {
                    activity.otherSubscription = connectedGateway.session.connectionStates
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ActivityEventConsumer(activity, 1));
                    return;
                }
                return;
            }
            // Any other kind expects a ConnectionState. A value of another type throws
            // ClassCastException.
            default: {
                // Only the type of the event is checked; its state is not used.
                GatewaySession.ConnectionState updateEvent = ((GatewaySession.ConnectionState) value);
            }
        }
        return;
    }
}
