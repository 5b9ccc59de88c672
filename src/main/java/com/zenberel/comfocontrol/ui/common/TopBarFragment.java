/*
 * Status bar shown above the ventilation screens; it reflects the selected gateway's connection
 * state and offers one context-dependent button. updateTopBar is the single renderer:
 * onCreateView, onResume, connection-state changes and unit changes all call it with the mode
 * field. It decides visibility per parentMode on phones, then sets the label, button text, cloud
 * icon, progress bar and calendar. topBarButtonClick reads the same connection state, so the
 * button's label and its action stay in step: start the forced pin change, go back, take over
 * another session, connect, or open gateway setup when there is no unit. The host must set
 * parentMode for the bar to render, and backListener for several button actions.
 */
package com.zenberel.comfocontrol.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import app.binding.GatewayStatusBinding;
import app.callbacks.VentilationControl;
import app.ui.BaseVentilationFragment;
import app.ui.PickerDialogs;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.koushikdutta.async.future.f_2;
import com.noveogroup.android.log.Log;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.setupgateway.PinFragment;
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity;

import gateway.DispatchConsumer;
import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TopBarFragment extends BaseVentilationFragment {

    /**
     * Day, abbreviated month and four-digit year in the device locale, fixed when the class is
     * initialized and shared by all instances.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

    public interface OnToggleListener {
        void onChanged(boolean success);
    }
    public interface OnBackRequestListener {
        void onBackRequested();
    }

    public enum ParentMode {
        PARENT_MODE_HOME,
        PARENT_MODE_ADVANCED,
        PARENT_MODE_INSTALLER,
        PARENT_MODE_CLOUD,
        PARENT_MODE_SUPPORT
    }

    /**
     * Every call to updateTopBar inside this class passes this field, which starts as
     * NORMAL_OPERATION.
     */
    public AppModel.AppState mode = AppModel.AppState.NORMAL_OPERATION;
    /**
     * Besides handling back requests, topBarButtonClick casts it to BaseTabFragment to reach the
     * host activity, so the pin and setup branches need it to be one.
     */
    public OnBackRequestListener backListener;
    /**
     * Chooses the phone visibility rules in updateTopBar; while it is null, updateTopBar logs and
     * does nothing.
     */
    public ParentMode parentMode;
    /**
     * Null until onCreateView runs, so onUnitChanged skips the gateway binding before then.
     */
    public GatewayStatusBinding binding;

    /**
     * Filled by ButterKnife.bind in onCreateView; on phones the calendar and cloud views are
     * hidden there.
     */
    @BindView(R.id.topbar_progressbar) ProgressBar progressBar;
    @BindView(R.id.topbar_cloud_imageview) AppCompatImageView cloudImageView;
    @BindView(R.id.topbar_status_label) GatewayStatusLabel statusLabel;
    @BindView(R.id.topbar_button) TextView topbarButton;
    @BindView(R.id.calendar_textview) TextView calendarTextView;
    @BindView(R.id.calendar_imageview) AppCompatImageView calendarImageView;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each unit change adds a new stateRelay subscription to unitDisposables, the container
     * provided by the base fragment.
     */
    @Override
    public final void onUnitChanged(Gateway gateway) {
        if(binding != null) {
            binding.setGateway(gateway);
        }
        // the index selects which callback DispatchConsumer runs
        unitDisposables.add(AppModel.instance.stateRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DispatchConsumer(this, 12)));
        // Re-renders immediately for the new unit rather than waiting for a state change.
        updateTopBar(mode);
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds against the data-binding root, so both work on the same inflated
        // views; attachToRoot is false because the view is returned here rather than added to the
        // container.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_top_bar, container, false);
        View view = binding.getRoot();
        ButterKnife.bind(this, view);

        // Phones never show the calendar or the cloud icon, and setCalendarVisible leaves them
        // hidden there.
        if(PickerDialogs.isNotTablet(getContext())) {
            calendarImageView.setVisibility(View.GONE);
            calendarTextView.setVisibility(View.GONE);
            cloudImageView.setVisibility(View.GONE);
        }

        // The progress bar starts hidden; updateTopBar shows it only for a started session whose
        // app state is neither NORMAL_OPERATION nor AWAY.
        progressBar.setVisibility(View.GONE);
        updateTopBar(mode);
        return wrapWithOverlay(view);
    }

    @Override
    public final void onUnitDataChanged(VentilationControl ventilationControl) {

    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState state) {
        // Every connection-state change re-renders, since the button text, icon and visibility
        // depend on it.
        updateTopBar(mode);
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateTopBar(mode);
    }

    /**
     * Clicks on the bar outside the button have no effect.
     */
    @OnClick(R.id.top_bar_root)
    public void topBarClick() {

    }

    /**
     * The branches mirror the labels set by updateTopBar: the forced pin-change label, the
     * installer login or a hidden button while a session is started, connect anyway for another
     * session, connect now otherwise, and register now when there is no unit.
     */
    @OnClick(R.id.topbar_button)
    public void topBarButtonClick() {
        Gateway session = getCurrentUnit();
        if(session != null) {
            // A pending forced pin change takes precedence over the connection state.
            if(session.changePinRequired) {
                // The resulting callback is wrapped in a TopBarToggleAdapter, which forwards the
                // result and then refreshes the tab fragment's unit data.
                f_2 onPinChanged = new f_2(this, 10);
                BaseTabFragment baseTabFragment = (BaseTabFragment) backListener;
                if (baseTabFragment.getActivity() instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) baseTabFragment.getActivity();
                    TopBarToggleAdapter toggleAdapter = new TopBarToggleAdapter(baseTabFragment, onPinChanged);
                    // The pin flow targets the gateway selected in AppModel, not the session from
                    // getCurrentUnit; with none selected the click does nothing.
                    Gateway gateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
                    if (gateway != null) {
                        // The action bar stays hidden while the pin screen is up; PinEntryHandler
                        // shows it again on a change request or a saved configuration.
                        baseActivity.getSupportActionBar().hide();
                        PinFragment pinFragment = PinFragment.newInstance(1, 4, false);
                        pinFragment.listener = new PinEntryHandler(baseActivity, gateway, pinFragment, toggleAdapter);
                        FragmentTransaction transaction = baseActivity.getSupportFragmentManager().beginTransaction();
                        SetupGatewayActivity.Screen screen = SetupGatewayActivity.Screen.CHANGEPIN;
                        // The pin screen is added on top of main_container, tagged and
                        // back-stacked under the CHANGEPIN name, so back removes it.
                        transaction.add(R.id.main_container, pinFragment, screen.name()).addToBackStack(screen.name()).commit();
                    }
                }
            } else {
                GatewayConnection connection = session.session;
                GatewayConnection.ConnectionState connectionState = connection.state.getValue();
                // The state is read once, so the action matches the state at the moment of the
                // click.
                if(connectionState == GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
                    // Back
                    if(backListener != null) {
                        backListener.onBackRequested();
                    }
                } else if(connectionState == GatewayConnection.ConnectionState.CONNECTED_OTHER_SESSION) {
                    // Break session
                    connection.requestSession(true);

                } else {
                    // Just connect
                    session.connect(null);
                }
            }
        } else {
            // With no unit the button reads register now and leads to gateway setup, which
            // BaseActivity opens only when the model is initialized.
            if(backListener != null) {
                BaseTabFragment baseTabFragment = (BaseTabFragment) backListener;
                if (baseTabFragment.getActivity() instanceof BaseActivity) {
                    ((BaseActivity) baseTabFragment.getActivity()).openSetupGatewayIfNeeded();
                }
            }
        }
    }

    public final void setCalendarVisible(boolean visible){
        // Acts on tablets only; phones keep the calendar hidden from onCreateView.
        if(PickerDialogs.isTablet(getContext())) {
            if (visible) {
                calendarImageView.setVisibility(View.VISIBLE);
                calendarTextView.setVisibility(View.VISIBLE);
            } else {
                calendarImageView.setVisibility(View.GONE);
                calendarTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns early until parentMode is set and the view exists. On phones it first decides
     * whether the whole bar shows; tablets always show it. It then fills in the button, icon and
     * calendar from the connection state.
     */
    public final void updateTopBar(AppModel.AppState appState) {
        if(parentMode == null) {
            Log.d("No parent mode set to TopBarFragment yet.");
            return;
        }
        if(getView() == null) {
            return;
        }

        // Tablets skip the switch and keep the bar visible.
        boolean visible = true;
        if(PickerDialogs.isNotTablet(getContext())) {
            Gateway session = getCurrentUnit();

            switch (parentMode) {
                case PARENT_MODE_HOME:
                case PARENT_MODE_ADVANCED:
                case PARENT_MODE_INSTALLER:
                    if (session != null) {
                        GatewayConnection.ConnectionState connectionState = session.session.state.getValue();
                        switch (connectionState) {
                            case CONNECTED_SESSION_STARTED:
                                VentilationControl ventilationControl = session.supportRegistry.selectedNode.getValue().orElse(null);
                                if(ventilationControl != null) {
                                    // In AWAY or NORMAL_OPERATION the bar shows only for the
                                    // installer login (installer mode with boost off) or a forced
                                    // pin change; in other app states it stays visible. For
                                    // example, home mode in NORMAL_OPERATION with no pin change
                                    // pending hides the whole bar.
                                    visible = appState == AppModel.AppState.AWAY || appState == AppModel.AppState.NORMAL_OPERATION
                                            ? (parentMode == ParentMode.PARENT_MODE_INSTALLER && !ventilationControl.boostActive.getValue()) ||
                                            session.changePinRequired : true;
                                } else {
                                    visible = true;
                                }
                                break;
                            default:
                                visible = true;
                                break;
                        }
                    } else
                        visible = true;
                    break;

                // The support screen hides the bar once its session has started, and shows it in
                // every other state so the user can connect.
                case PARENT_MODE_SUPPORT:
                    if (session != null) {
                        GatewayConnection.ConnectionState connectionState = session.session.state.getValue();
                        switch (connectionState) {
                            case CONNECTED_SESSION_STARTED:
                                visible = false;
                                break;

                            default:
                                visible = true;
                                break;
                        }
                    } else
                        visible = true;
                    break;
                // Cloud mode hides the bar on phones; the fall-through into default only breaks.
                case PARENT_MODE_CLOUD:
                    visible = false;
                default:
                    break;
            }
        }
        if(!visible) {
            getView().setVisibility(View.GONE);
        } else {
            // Each render starts from a baseline: bar, label and button visible, empty button
            // text, calendar on and progress off. Each state below then hides or fills in what it
            // needs, and every branch that leaves the button visible gives it text.
            getView().setVisibility(View.VISIBLE);
            statusLabel.setVisibility(View.VISIBLE);
            topbarButton.setVisibility(View.VISIBLE);
            topbarButton.setText("");
            setCalendarVisible(true);

            progressBar.setVisibility(View.GONE);
            Gateway session = getCurrentUnit();
            if(session != null) {
                GatewayConnection.ConnectionState connectionState = session.session.state.getValue();
                switch(connectionState) {

                    // While a connection is still being set up there is nothing to press, so the
                    // button and calendar are hidden and the cloud shows red.
                    case SEARCHING:
                    case CONNECTING:
                    case CONNECTED_SESSION_STARTING:
                        topbarButton.setVisibility(View.GONE);
                        setCalendarVisible(false);
                        cloudImageView.setImageResource(R.drawable.ic_cloud_off_red_24dp);
                        break;

                    case CONNECTED_SESSION_STARTED:
                        VentilationControl ventilationControl = session.supportRegistry.selectedNode.getValue().orElse(null);

                        if(appState == AppModel.AppState.NORMAL_OPERATION || appState == AppModel.AppState.AWAY) {
                            // The forced pin change wins over the installer login; this break
                            // leaves the outer switch.
                            if(session.changePinRequired) {
                                statusLabel.setVisibility(View.GONE);
                                topbarButton.setText(getString(R.string.TopBar_forceChangePinTitle));
                                cloudImageView.setImageResource(R.drawable.ic_cloud_done_green_24dp);

                                break;
                            }
                            switch (parentMode) {
                            // When the installer condition fails there is no break, so control
                            // falls into default and the button is hidden, for example in
                            // installer mode while boost is active.
                            case PARENT_MODE_INSTALLER:
                                if(ventilationControl != null && !ventilationControl.boostActive.getValue()) {
                                    statusLabel.setVisibility(View.GONE);
                                    topbarButton.setText(
                                            getString(R.string.TopBar_installerLoginButtonTitle));
                                    cloudImageView.setImageResource(R.drawable.ic_cloud_done_green_24dp);
                                    setCalendarVisible(false);
                                    break;
                                }
                                default:
                                    topbarButton.setVisibility(View.GONE);
                                    cloudImageView.setImageResource(R.drawable.ic_cloud_done_green_24dp);
                                    break;

                            }
                        } else {
                            // Any other app state while the session is started shows the progress
                            // bar instead of the button.
                            topbarButton.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        break;

                    case CONNECTED_OTHER_SESSION:
                        topbarButton.setText(getString(R.string.TopBar_otherAppConnectedConnectAnywayButtonTitle));
                        setCalendarVisible(false);
                        cloudImageView.setImageResource(R.drawable.ic_cloud_done_green_24dp);
                        break;

                    case SESSION_FAILED:
                    case NOT_CONNECTED:
                        topbarButton.setText(getString(R.string.TopBar_connectNowButtonTitle));
                        setCalendarVisible(false);
                        cloudImageView.setImageResource(R.drawable.ic_cloud_off_red_24dp);
                        break;

                    // Any state not listed above hides the button and shows the red cloud.
                    default:
                        topbarButton.setVisibility(View.GONE);
                        cloudImageView.setImageResource(R.drawable.ic_cloud_off_red_24dp);

                }
            } else {
                topbarButton.setText(getString(R.string.TopBar_registerNowButtonTitle));
                setCalendarVisible(false);
                cloudImageView.setImageResource(R.drawable.ic_cloud_off_red_24dp);
            }

            // The date is refreshed on every visible render, using the shared DATE_FORMAT.
            calendarTextView.setText(DATE_FORMAT.format(new Date()));
        }
    }
}
