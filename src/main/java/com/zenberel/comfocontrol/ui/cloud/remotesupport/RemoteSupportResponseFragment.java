/*
 * Remote support screen that shows the connection state and a connect button that works as a
 * toggle. While resumed, it follows AppModel's active gateway relay through a
 * RemoteSupportStateConsumer. That consumer updates the views and manages the second subscription
 * to the gateway's session state. Clicks arrive through the view binding's debounced listeners.
 */
package com.zenberel.comfocontrol.ui.cloud.remotesupport;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.ui.BaseProgressFragment;
import app.ui.PickerDialogs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class RemoteSupportResponseFragment extends BaseProgressFragment {

    /**
     * Follows the active gateway relay; it exists only between onResume and onPause.
     */
    public Disposable stateSubscription;
    /**
     * Follows the current gateway's session state. RemoteSupportStateConsumer replaces it on each
     * gateway change, and onPause disposes it.
     */
    public Disposable connectionSubscription;
    @BindView(R.id.remote_support_state) TextView remoteSupportState;
    @BindView(R.id.takeover_session) View takeOverView;
    @BindView(R.id.connect) Button connectButton;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_remote_support_response, container, false);
        ButterKnife.bind(this, fragmentView);
        setBackKeyListener(fragmentView);

        return fragmentView;
    }

    @OnClick(R.id.connect)
    public void connect() {
        // No active gateway means the button reads connect, so a PIN screen is opened. A phone
        // gets RemoteSupportPinActivity and a tablet gets the tablet subclass.
        if (AppModel.instance.activeGatewayRelay.getValue().orElse(null) == null) {
            if (PickerDialogs.isNotTablet(getContext())) {
                Intent mIntent = new Intent(getContext(), RemoteSupportPinActivity.class);
                getActivity().startActivity(mIntent);
            } else {
                Intent mIntent = new Intent(getContext(), RemoteSupportPinActivityTablet.class);
                getActivity().startActivity(mIntent);
            }
        } else {
            // A gateway is already active, so the same button disconnects by clearing it.
            AppModel.instance.clearActiveGateway();
        }
    }

    @OnClick(R.id.takeover_session_button)
    public void takeover() {
        // A session is requested only when a gateway is present; without one the click does
        // nothing.
        if (AppModel.instance.activeGatewayRelay.getValue().isPresent()) {
            AppModel.instance.activeGatewayRelay.getValue().get().session.requestSession(true);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both subscriptions are disposed and nulled so no callback touches the views while
        // paused. onResume then builds fresh ones.
        if (connectionSubscription != null) {
            connectionSubscription.dispose();
            connectionSubscription = null;
        }

        if (stateSubscription != null) {
            stateSubscription.dispose();
            stateSubscription = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Observed on the main thread because the consumer writes to views.
        stateSubscription = AppModel.instance.activeGatewayRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RemoteSupportStateConsumer(this, 0));
    }
}
