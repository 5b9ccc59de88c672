/*
 * Updates the remote support screen from gateway streams. Kind 0 handles changes of the active
 * gateway. For each new gateway it swaps the fragment's connection subscription, setting up a kind
 * 1 instance of this class on that gateway's session state. Any other kind shows each connection
 * state and controls the takeover view's visibility. Every branch writes to views, so it depends
 * on being observed on the main thread.
 */
package com.zenberel.comfocontrol.ui.cloud.remotesupport;

import android.view.View;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.util.ResourceResolver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public final class RemoteSupportStateConsumer implements Consumer {

    /**
     * Kind 0 expects Optional<Gateway> items; any other kind expects ConnectionState items.
     */
    public final int kind;
    public final RemoteSupportResponseFragment fragment;

    public RemoteSupportStateConsumer(RemoteSupportResponseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                Optional<Gateway> gateway = (Optional<Gateway>) o;
                // The old gateway's state stream is disposed first, so only the current gateway's
                // session updates the views.
                if (fragment.connectionSubscription != null) {
                    fragment.connectionSubscription.dispose();
                    fragment.connectionSubscription = null;
                }
                if (gateway.isPresent()) {
                    // The state text is left alone here; the session state subscription below
                    // fills it in.
                    fragment.connectButton.setText(R.string.RemoteSupportResponse_disconnectFromRemoteSystem);
                    // The new subscription is stored on the fragment so the next gateway change or
                    // onPause can dispose it.
                    fragment.connectionSubscription = gateway.get().session.state
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RemoteSupportStateConsumer(fragment, 1));
                } else {
                    // With no gateway, the state text is forced to NOT_CONNECTED. takeOverView
                    // is hidden.
                    fragment.remoteSupportState.setText(ResourceResolver.resolveString(GatewayConnection.ConnectionState.NOT_CONNECTED.description(), fragment.getContext()));
                    fragment.takeOverView.setVisibility(View.GONE);
                    fragment.connectButton.setText(R.string.RemoteSupportResponse_connectToRemoteSystem);
                }
                break;
            }
            default: {
                GatewayConnection.ConnectionState connectionState = (GatewayConnection.ConnectionState) o;
                // A null state is skipped and leaves the views unchanged.
                if (connectionState != null) {
                    fragment.remoteSupportState.setText(ResourceResolver.resolveString(connectionState.description(), fragment.getContext()));
                    switch (connectionState) {
                        // Takeover is offered only when another session holds the connection;
                        // every other state hides it.
                        case CONNECTED_OTHER_SESSION:
                            fragment.takeOverView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            fragment.takeOverView.setVisibility(View.GONE);
                            break;
                    }
                }
                break;
            }
        }
    }
}
