/*
 * Ties a DetailActivity's lifetime to the selected gateway and its session. Kind 0 takes the
 * current selection, stores it on the activity and replaces pauseSubscription with a subscription
 * to that gateway's session state. That subscription feeds a kind-1 consumer on the main thread,
 * and the activity finishes when no gateway is selected. Kind 1 finishes the activity when the
 * state is one of the listed connection or session states that are not an active session of this
 * app.
 */
package app.ui;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.common.DetailActivity;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 0: selected gateway changed, otherwise: connection state changed
 */
public final class DetailActivityConsumer implements Consumer<Object> {

    public DetailActivityConsumer(DetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final int kind;
    public final DetailActivity activity;

    @Override
    public final void accept(Object object) {
        switch (kind) {
            case 0: {
                // Unchecked cast: a kind-0 consumer must only be subscribed to a stream of
                // Optional<Gateway>, or a ClassCastException follows.
                final Optional<Gateway> data = (Optional<Gateway>) object;
                final Gateway gateway = data.orElse(null);
                activity.gateway = gateway;
                {
                    // The previous gateway's subscription is disposed first, so only one session
                    // is watched at a time and a stale gateway cannot finish the activity.
                    if (activity.pauseSubscription != null) {
                        activity.pauseSubscription.dispose();
                        activity.pauseSubscription = null;
                    }
                }
                // An empty Optional means nothing is selected, and the activity closes.
                if (gateway == null) {
                    activity.finish();
                } else
                    // close when the session is lost
                    activity.pauseSubscription = gateway.session.state
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DetailActivityConsumer(activity, 1));
                return;
            }
            default: {
                final GatewayConnection.ConnectionState state = (GatewayConnection.ConnectionState) object;
                // Any state not named here falls to default and leaves the activity open.
                switch (state) {
                    case NOT_CONNECTED:
                    case SEARCHING:
                    case CONNECTING:
                    case CONNECTED_NO_SESSION:
                    case CONNECTED_SESSION_STARTING:
                    case CONNECTED_OTHER_SESSION:
                    case SESSION_FAILED:
                        // The isFinishing check stops repeated finish calls when several listed
                        // states arrive one after another.
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
        }
    }
}
