/*
 * Shows whether remote support is on for the selected gateway, its PIN when enabled, and a button
 * to change it. onUnitChanged subscribes to the gateway's support state together with the user
 * level, and passes each combined pair to updateState on the main thread. updateState sets the
 * status text, the PIN visibility and the button label. The toggle button calls setSupport on the
 * gateway, or passes false straight to the callback when the gateway has no active model.
 * Connection changes decide whether the overlay added in onCreateView covers the screen.
 */
package com.zenberel.comfocontrol.ui.support.remotesupport;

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

import activity.ActivityLevelListener;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.UserLevel;
import com.zenberel.comfocontrol.model.AppModel;

import app.ui.BaseVentilationFragment;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.util.ResourceResolver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.javatuples.Pair;

import app.callbacks.ValuePairCombiner;
import app.callbacks.VentilationControl;
import app.dialog.DialogManager;
import app.injection.Message2;
import app.installer.callbacks.GenericCallback;

public class RemoteSupportRequestFragment extends BaseVentilationFragment {

    @BindView(R.id.remote_support_state) TextView remoteSupportState;
    @BindView(R.id.supportpinview) View pinView;
    @BindView(R.id.supportpinvalue) TextView pinValue;
    @BindView(R.id.toggle_support) Button toggleButton;


    public static final int DEFAULT_VALUE = 0;

    @OnClick(R.id.toggle_support)
    public void toggleSupport() {
        // The relay holds an Optional, so orElse(null) turns an empty selection into null for the
        // check below.
        Gateway gateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
        if(gateway != null){
            ActivityLevelListener callback = new ActivityLevelListener(this);

            // Without an active model, setSupport is skipped and the callback receives false
            // directly.
            if (gateway.activeModel != null) {
                gateway.setSupport(callback, false);
            } else {
                callback.apply(false);
            }
        } else {
            // With no selected gateway, an error alert is shown instead.
            DialogManager.instance.showErrorAlert(new Message2("RemoteSupport.error"), new GenericCallback(25));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote_support_request, container, false);
        ButterKnife.bind(this, view);
        // The returned view includes the overlay that onConnectionStateChanged later shows or
        // hides.
        return wrapWithOverlay(view);
    }

    @Override
    public void onUnitDataChanged(VentilationControl control) {
    }

    @Override
    public void onUnitChanged(Gateway gateway) {
        if (gateway != null) {

            BehaviorRelay<UserLevel> userLevelRelay = AppModel.instance.userLevelRelay;

            ValuePairCombiner resultBiFunction = new ValuePairCombiner(29);

            // combineLatest emits only after both sources have emitted once, then again whenever
            // either changes, pairing the latest support state with the latest user level.
            Disposable d = Observable.combineLatest(gateway.supportState, userLevelRelay, resultBiFunction)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pair -> {
                        // The combiner's result is cast to the pair type updateState expects.
                        // Observing on the main thread matters because updateState touches views.
                        updateState(this, gateway, (Pair<Gateway.SupportState, UserLevel>) pair);
                    });

            // Kept in unitDisposables alongside the fragment's other per-unit subscriptions.
            unitDisposables.add(d);
        } else {
            // With no gateway, the overlay covers the screen and no subscription is made.
            showOverlay();
        }
    }

    public static void updateState(RemoteSupportRequestFragment remoteSupportRequestFragment, final Gateway gateway, Pair<Gateway.SupportState, UserLevel> pair) {
        Gateway.SupportState supportState = pair.getValue0();
        UserLevel level = pair.getValue1();

        // A null support state leaves every view unchanged, even when the level is set.
        if(supportState != null) {
            remoteSupportRequestFragment.remoteSupportState.setText(ResourceResolver.resolveString(supportState.description(), remoteSupportRequestFragment.getContext()));

            switch (supportState) {
                case ENABLED:
                    remoteSupportRequestFragment.pinView.setVisibility(View.VISIBLE);
                    // %06d left-pads with zeros to six digits, so a pin of 4271 shows as 004271.
                    remoteSupportRequestFragment.pinValue.setText(String.format("%06d", gateway.supportPin));
                    break;
                default:
                    remoteSupportRequestFragment.pinView.setVisibility(View.GONE);
                    break;
            }

            // A null level leaves the button as it was.
            if(level != null) {
                switch (level) {
                    // This level always gets a disabled button with the unavailable text, whatever
                    // the support state.
                    case ZEHNDER_INSTALLER:
                        remoteSupportRequestFragment.toggleButton.setText(remoteSupportRequestFragment.getString(R.string.RemoteSupport_unavailable));
                        remoteSupportRequestFragment.toggleButton.setEnabled(false);
                        break;
                    default:
                        remoteSupportRequestFragment.toggleButton.setEnabled(true);
                        // Only DISABLED offers enable. ENABLED and every other state show disable.
                        switch (supportState) {
                            case DISABLED:
                                remoteSupportRequestFragment.toggleButton.setText(remoteSupportRequestFragment.getString(R.string.RemoteSupport_enable));
                                break;
                            default:
                                remoteSupportRequestFragment.toggleButton.setText(remoteSupportRequestFragment.getString(R.string.RemoteSupport_disable));
                                break;
                        }
                        break;

                }
            }

        }
    }

    @Override
    public void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {
        // Only CONNECTED_SESSION_STARTED hides the overlay. A null or any other state shows it.
        if(connectionState != null) {
            switch (connectionState) {
                case CONNECTED_SESSION_STARTED: {
                    // Hide the overlay once the session has started.
                    View overlay = this.overlay;
                    if (overlay != null) {
                        // overlayVisible is cleared together with the visibility change, so the
                        // flag matches what is on screen.
                        overlayVisible = false;
                        overlay.setVisibility(View.GONE);
                    }
                    break;
                }
                default:
                    showOverlay();
            }
        } else {
            showOverlay();
        }
    }
}
