/*
 * Keeps a BaseCommissioningFragment informed of the selected gateway and of that gateway's
 * connection state. Kind 0 handles gateway changes and subscribes a kind 1 instance to the new
 * gateway's session state on the main thread. Kind 1 forwards each state to onStateChanged.
 */
package app.commissioning;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.installer.commissioning.BaseCommissioningFragment;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public final class FragmentConsumer implements Consumer {
    public final int kind;
    public final BaseCommissioningFragment fragment;

    public FragmentConsumer(BaseCommissioningFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void accept(Object v) {
        switch(kind) {
            case 0: {
                Optional<Gateway> deviceO = (Optional<Gateway>) v;
                Gateway dev = deviceO.orElse(null);
                this.fragment.onDeviceChanged(dev);
                // The previous gateway's subscription is disposed first, so at most one state
                // subscription is live and states from an old gateway stop arriving.
                if (this.fragment.deviceSubscription != null) {
                    this.fragment.deviceSubscription.dispose();
                    this.fragment.deviceSubscription = null;
                }
                // An empty Optional reports null to onDeviceChanged and leaves no subscription.
                if (dev != null)
                    this.fragment.deviceSubscription = dev.session.state
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FragmentConsumer(fragment, 1));
                break;
            }
            default: {
                final GatewayConnection.ConnectionState s = (GatewayConnection.ConnectionState) v;
                this.fragment.onStateChanged(s);
                break;
            }
        }
    }
}
