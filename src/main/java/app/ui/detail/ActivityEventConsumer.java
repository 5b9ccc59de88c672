/*
 * Serves as an RxJava consumer in two modes. Kind 0 receives an Optional gateway and stores it as
 * the activity's presenter. It then replaces any earlier subscription with one that sends that
 * gateway's session state, on the main thread, to a kind 1 instance. Any other kind treats the
 * value as a ConnectionState and may finish the activity.
 */
package app.ui.detail;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;

import gateway.Gateway;
import gateway.GatewayConnection;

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
            case 0: {
                Optional vaultOpt = (Optional) value;
                // An empty Optional yields null, which clears presenter and leaves no new
                // subscription behind.
                Gateway connectedGateway = (Gateway) vaultOpt.orElse(null);
                activity.presenter = connectedGateway;
                // Disposing the old subscription first keeps at most one state stream attached;
                // otherwise states from an earlier gateway could still close the screen.
                Disposable disposable = activity.otherSubscription;
                if (disposable != null) {
                    disposable.dispose();
                    activity.otherSubscription = null;
                }
                if (connectedGateway != null) {
                    activity.otherSubscription = connectedGateway.session.state
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ActivityEventConsumer(activity, 1));
                    return;
                }
                return;
            }
            default: {
                // Like DetailActivityConsumer: a state without a running own session closes the
                // screen; other states keep it open.
                GatewayConnection.ConnectionState updateEvent = ((GatewayConnection.ConnectionState) value);
                switch (updateEvent) {
                    case NOT_CONNECTED:
                    case SEARCHING:
                    case CONNECTING:
                    case CONNECTED_NO_SESSION:
                    case CONNECTED_SESSION_STARTING:
                    case CONNECTED_OTHER_SESSION:
                    case SESSION_FAILED:
                        // The isFinishing check stops finish from being called again when several
                        // of these states arrive in a row.
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return;
    }
}
