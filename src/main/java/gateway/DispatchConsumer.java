/*
 * Routes each value from an RxJava stream to one of many UI or model updates, chosen by an integer
 * code fixed at construction, and casts the stored target to the type that code expects. Codes
 * cover translating gateway connection states, node and error bookkeeping, adapter refreshes,
 * toolbar and status labels, scheduler detail screens, boost and hood timers, and commissioning
 * wizard screens that mirror a configured value into spinners, checkboxes or text. A code and
 * target must match, or the casts in accept throw ClassCastException. Codes 0 to 28 have their own
 * cases and any other code falls to the zone list update.
 */
package gateway;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseVentilationFragment;
import app.co2.model.Co2Hmi;
import app.milevex.ConfigurationNode;
import app.milevex.ErrorCatalog;
import app.milevex.ScheduleController;
import app.callbacks.VentilationControl;
import app.milevex.VentilationConfig;
import app.commissioning.DrainWarningFragment;
import app.commissioning.FilterFragment;
import app.device.NodeManager;
import app.device.Zone;
import app.gateway.ui.GatewayAdapter;
import ui.tasks.listeners.TaskActionHandler;
import app.ui.listeners.FragmentResultCallback;
import app.injection.LogHelper;
import app.nodes.ErrorRegister;
import app.observable.ObservableList;
import app.observable.ObservableMap;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.UserLevel;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwVersion;
import app.fwupdate.ui.FupSwVersionAdapter;
import com.zenberel.comfocontrol.ui.cloud.fwmanagement.FupSwVersionRow;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupNodeListFragment;
import com.zenberel.comfocontrol.ui.common.BaseActivity;
import com.zenberel.comfocontrol.ui.common.BaseToolbar;
import com.zenberel.comfocontrol.ui.common.GatewayStatusLabel;
import com.zenberel.comfocontrol.ui.common.TopBarFragment;
import com.zenberel.comfocontrol.ui.dashboard.filters.FilterWizardActivity;
import com.zenberel.comfocontrol.ui.dashboard.reset.ResetFragment;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerComfoCoolDetailFragment;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerPostHeaterDetailFragment;
import com.zenberel.comfocontrol.ui.dashboard.tasks.BoostTaskFragment;
import com.zenberel.comfocontrol.ui.dashboard.tasks.ComfoHoodTaskFragment;
import com.zenberel.comfocontrol.ui.dashboard.tasks.TempProfileTaskFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.CommissioningPresetFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.DrainFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.FireplaceFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.FlowUnitFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.OrientationFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.PreheaterWarningFragment;
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneDetailsCO2SensorFragment;
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneListFragment;

import io.reactivex.functions.Consumer;

import java.util.Iterator;

import org.javatuples.Pair;

/**
 * Forwards an emitted value to the handler selected by {@code dispatchModuleHash}.
 */
public final class DispatchConsumer
    implements Consumer
{
    /**
     * Selects the branch in accept and never changes after construction, so one instance handles
     * one kind of update only.
     */
    public final int dispatchModuleHash;
    /**
     * The object the selected branch acts on; its runtime type must match what that branch casts
     * to, for example a GatewayConnection for code 0 or a DrainFragment for code 21.
     */
    public final Object dispatchId;

    /**
     * The emitted value is cast per branch, so a value of the wrong type throws rather than being
     * skipped.
     */
    @Override
    public final void accept(Object value)
    {
        // Local to each call, so nothing carries over between emissions; only the error-list
        // branch sets it, to record that an alarm entry was seen.
        boolean errorIndirectionFlag = false;
        
        switch (this.dispatchModuleHash)
        {
            case 0: // '\0'
                {
                    // Code 0 turns a transport-level state into the connection's own state relay,
                    // logging the transition first.
                    GatewayConnection connection = (GatewayConnection) dispatchId;
                    app.connection.GatewayConnection.ConnectionState state = (app.connection.GatewayConnection.ConnectionState) value;
                    DebugMessageSupplier supplier = new DebugMessageSupplier(connection, state, 2);
                    LogHelper.debug(GatewayConnection.log, supplier);
                    // The incoming state is matched by ordinal, not by constant, so ordinals 0 to
                    // 9 map in declaration order; reordering that enum remaps every branch, and an
                    // ordinal above 9 changes nothing.
                    switch (state.ordinal())
                    {
                        case 0: // '\0'
                            // Going idle keeps an existing SESSION_FAILED in place, so its failure
                            // reason stays visible instead of being replaced by NOT_CONNECTED.
                            if (connection.state.getValue() != GatewayConnection.ConnectionState.SESSION_FAILED) {
                                connection.state.accept(GatewayConnection.ConnectionState.NOT_CONNECTED);
                            }
                            break;
    
                        case 1: // '\001'
                            connection.state.accept(GatewayConnection.ConnectionState.SEARCHING);
                            break;
    
                        case 2: // '\002'
                            connection.state.accept(GatewayConnection.ConnectionState.CONNECTING);
                            break;
    
                        case 3: // '\003'
                            connection.state.accept(GatewayConnection.ConnectionState.CONNECTED_NO_SESSION);
                            // A session is requested only when the owner already holds a
                            // registered app UUID; otherwise the connection rests in
                            // CONNECTED_NO_SESSION.
                            if (connection.owner != null && connection.owner.registeredAppUuid != null) {
                                connection.requestSession(false);
                            }
                            break;
    
                        case 4: // '\004'
                        {
                            GatewayConnection.ConnectionState failedState;
                            // If the connection was already idle or tearing down, losing the link
                            // is expected and becomes NOT_CONNECTED; from any other state it is a
                            // failure. For example, CONNECTING followed by this event emits
                            // SESSION_FAILED with CONNECTION_PROBLEM.
                            switch ((GatewayConnection.ConnectionState) connection.state.getValue())
                            {
                                case NOT_CONNECTED:
                                case DISCONNECTING:
                                    failedState = GatewayConnection.ConnectionState.NOT_CONNECTED;
                                    break;

                                default:
                                    failedState = GatewayConnection.ConnectionState.SESSION_FAILED;
                                    // The reason is written onto the SESSION_FAILED enum constant
                                    // itself before it is emitted, so observers read it from the
                                    // emitted value, and the latest write is what every holder of
                                    // that constant sees.
                                    failedState.failReason = GatewayConnection.FailReason.CONNECTION_PROBLEM;
                                    break;
                            }
                            connection.state.accept(failedState);
                            break;
                        }
    
                        case 5: // '\005'
                        {
                            GatewayConnection.ConnectionState failedState;
                            // Same rule as the branch above, with a timeout as the reason.
                            switch ((GatewayConnection.ConnectionState) connection.state.getValue())
                            {
                                case NOT_CONNECTED:
                                case DISCONNECTING:
                                    failedState = GatewayConnection.ConnectionState.NOT_CONNECTED;
                                    break;

                                default:
                                    failedState = GatewayConnection.ConnectionState.SESSION_FAILED;
                                    failedState.failReason = GatewayConnection.FailReason.CONNECTION_TIMEOUT;
                                    break;
                            }
                            connection.state.accept(failedState);
                            break;
                        }
    
                        case 6: // '\006'
                        {
                            GatewayConnection.ConnectionState failedState;
                            // Same rule again; the reason records that the remote side closed the
                            // session.
                            switch ((GatewayConnection.ConnectionState) connection.state.getValue())
                            {
                                case NOT_CONNECTED:
                                case DISCONNECTING:
                                    failedState = GatewayConnection.ConnectionState.NOT_CONNECTED;
                                    break;

                                default:
                                    failedState = GatewayConnection.ConnectionState.SESSION_FAILED;
                                    failedState.failReason = GatewayConnection.FailReason.SESSION_CLOSED_BY_REMOTE;
                                    break;
                            }
                            connection.state.accept(failedState);
                            break;
                        }
    
                        case 7: // '\007'
                        {
                            // Ordinals 7 to 9 fail whatever the current state is, each with its
                            // own reason: not reachable, not found or a TLS error.
                            GatewayConnection.ConnectionState failedState = GatewayConnection.ConnectionState.SESSION_FAILED;
                            failedState.failReason = GatewayConnection.FailReason.NOT_REACHABLE;
                            connection.state.accept(failedState);
                            break;
                        }
    
                        case 8: // '\b'
                        {
                            GatewayConnection.ConnectionState failedState = GatewayConnection.ConnectionState.SESSION_FAILED;
                            failedState.failReason = GatewayConnection.FailReason.NOT_FOUND;
                            connection.state.accept(failedState);
                            break;
                        }
    
                        case 9: // '\t'
                        {
                            GatewayConnection.ConnectionState failedState = GatewayConnection.ConnectionState.SESSION_FAILED;
                            failedState.failReason = GatewayConnection.FailReason.TLS_ERROR;
                            connection.state.accept(failedState);
                            break;
                        }
                    }
                    break;
                }
            
            case 1: // '\001'
                {
                    // Code 1 hands a node address to NodeManager; the delayed task receives it
                    // both as an int and as the boxed Integer.
                    NodeManager nodeManager = (NodeManager) dispatchId;
                    Integer nodeAddress = (Integer) value;
                    int addressCopy = nodeAddress;
                    // Unboxing a null address throws here. The node work runs after
                    // NodeManager.LONG_DELAY on the main thread poster, not inline.
                    nodeManager.gateway.gatewayModel.getSettings().postDelayed(new androidx.camera.camera2.internal.q_2(nodeManager, addressCopy, nodeAddress), NodeManager.LONG_DELAY);
                    break;
                }
            
            case 2: // '\002'
                {
                    // Code 2 only logs the zone's new air quality level and changes no state.
                    Zone zone = (Zone) dispatchId;
                    VentilationControl.AirQualityLevel mode = (VentilationControl.AirQualityLevel) value;
                    DebugMessageSupplier supplier = new DebugMessageSupplier(zone, mode, 7);
                    LogHelper.debug(NodeManager.LOG, supplier);
                    break;
                }
            
            case 3: // '\003'
                {
                    ErrorCatalog errorCatalog = (ErrorCatalog) dispatchId;
                    ObservableList.ListSnapshot errorsSnapshot = (ObservableList.ListSnapshot) value;
                    // A null snapshot or a null item list leaves the relay untouched rather than
                    // reporting OK.
                    if (errorsSnapshot != null && errorsSnapshot.items != null)
                    {
                        boolean hasWarning = false;

                        ErrorRegister.ErrorEntry errorItem;
                        // Every entry is scanned so both flags can be found in one pass; messages
                        // other than the two filter flags are ignored.
                        for (Iterator iterator = errorsSnapshot.items.iterator(); iterator.hasNext(); )
                        {
                            errorItem = (ErrorRegister.ErrorEntry)iterator.next();
                            if (errorItem.message.equals("Filter_warning_flag")) {
                                hasWarning = true;
                            } else if (errorItem.message.equals("Filter_alarm_flag")) {
                                errorIndirectionFlag = true;
                            }
                        }

                        // Alarm outranks warning, which outranks OK. For example, a list holding
                        // both Filter_warning_flag and Filter_alarm_flag emits ALARM, while an
                        // empty list emits OK.
                        if (errorIndirectionFlag)
                        {
                            errorCatalog.alarmRelay.accept(Optional.of(ErrorCatalog.Severity.ALARM));
                        }
                        else if (hasWarning)
                        {
                            errorCatalog.alarmRelay.accept(Optional.of(ErrorCatalog.Severity.WARNING));
                        }
                        else
                        {
                            errorCatalog.alarmRelay.accept(Optional.of(ErrorCatalog.Severity.OK));
                        }
                    }
                    break;
                }
            
            case 4: // '\004'
                {
                    GatewayAdapter gatewayAdapter = (GatewayAdapter) dispatchId;
                    ObservableList.ListSnapshot gatewaySnapshot = (ObservableList.ListSnapshot) value;
                    // The adapter takes the snapshot's list reference and redraws all rows; no
                    // per-item diff is computed.
                    gatewayAdapter.gateways = gatewaySnapshot.items;
                    gatewayAdapter.notifyDataSetChanged();
                    break;
                }
            
            case 5: // '\005'
                {
                    // Codes 5 and 8 ignore the emitted value and only force a full redraw of the
                    // adapter.
                    RecyclerView.Adapter fupAdapter = (FupSwVersionAdapter) dispatchId;
                    fupAdapter.notifyDataSetChanged();
                    break;
                }
            
            case 6: // '\006'
                // Code 6 passes the bootloader version state to the row, which renders it.
                FupSwVersionRow.applyState((FupSwVersionRow) dispatchId, (BootloaderSwVersion.State) value);
                break;
            
            // Code 7 passes the optional value, empty or not, to the fragment, which binds its
            // adapter with it.
            case 7: // '\007'
                ((FupNodeListFragment) dispatchId).bindAdapter((Optional) value);
                break;
            
            case 8: // '\b'
                {
                    RecyclerView.Adapter listAdapter = (RecyclerView.Adapter) dispatchId;
                    listAdapter.notifyDataSetChanged();
                    break;
                }
            
            case 9: // '\t'
                {
                    BaseActivity baseActivity = (BaseActivity) dispatchId;
                    // A false value does nothing; setup checks run only when the flag turns true.
                    boolean active = (Boolean) value;
                    if (active)
                    {
                        AppModel appModel = AppModel.instance;
                        // The prompt is skipped when suppressed, disabled, or when the user level
                        // is installer. onSetupFinished() runs in every active case.
                        if (!appModel.hasSavedState && appModel.noGateways && !appModel.userLevelRelay.getValue().isInstaller()) {
                            baseActivity.openSetupGatewayIfNeeded();
                        }
                        baseActivity.onSetupFinished();
                    }
                    break;
                }
            
            case 10: // '\n'
                // Code 10 forwards the remote access optional to the toolbar.
                BaseToolbar.onRemoteAccessChanged((BaseToolbar) dispatchId, (Optional) value);
                break;
            
            case 11: // '\013'
                {
                    GatewayStatusLabel statusLabel = (GatewayStatusLabel) dispatchId;
                    // The pair carries the connection state first and the app state second; the
                    // label needs both to choose its text.
                    Pair statePair = (Pair) value;
                    statusLabel.updateStatusText((GatewayConnection.ConnectionState) statePair.getValue0(), (AppModel.AppState) statePair.getValue1());
                    break;
                }
            
            case 12: // '\f'
                TopBarFragment statusLabelFragment = (TopBarFragment) dispatchId;
                AppModel.AppState statusLabelAppState = (AppModel.AppState) value;
                // updateTopBar() runs while mode still holds the previous state. The new
                // state is stored only afterwards.
                statusLabelFragment.updateTopBar(statusLabelAppState);
                statusLabelFragment.mode = statusLabelAppState;
                break;
            
            case 13: // '\r'
                {
                    // The wizard closes itself once the app state is anything other than
                    // FILTER_WIZARD; emitting FILTER_WIZARD again keeps it open.
                    Activity filterWizardActivity = (FilterWizardActivity) dispatchId;
                    AppModel.AppState filterWizardState = (AppModel.AppState) value;
                    if (filterWizardState != AppModel.AppState.FILTER_WIZARD) {
                        filterWizardActivity.finish();
                    }
                    break;
                }
            
            case 14: // '\016'
                // Code 14 lets the reset screen show or hide installer options for the emitted
                // user level.
                ResetFragment.setInstallerVisible((ResetFragment) dispatchId, (UserLevel) value);
                break;
            
            case 15: // '\017'
            {
                SchedulerComfoCoolDetailFragment comfoCoolFragment = (SchedulerComfoCoolDetailFragment) dispatchId;
                Optional comfoCoolController = (Optional) value;
                // A first controller, or the same instance emitted again (compared by reference),
                // is adopted and the schedule reloads; an empty value with no prior controller
                // stores null and still reloads. An empty or different controller after one was
                // set pops this screen off the back stack instead, if a fragment manager is
                // attached.
                if ((comfoCoolFragment.scheduleRepository == null) || ((VentilationControl)comfoCoolController.orElse(null) == comfoCoolFragment.scheduleRepository))
                {
                    comfoCoolFragment.scheduleRepository = (VentilationControl)comfoCoolController.orElse(null);
                    comfoCoolFragment.loadSchedule();
                    break;
                }
                FragmentManager comfoCoolFragmentMgr = comfoCoolFragment.getFragmentManager();
                if (comfoCoolFragmentMgr != null) {
                    comfoCoolFragmentMgr.popBackStack();
                    break;
                }
                break;
            }
            
            case 16: // '\020'
            {
                SchedulerPostHeaterDetailFragment postHeaterFragment = (SchedulerPostHeaterDetailFragment) dispatchId;
                Optional postHeaterController = (Optional) value;
                // Same rule as code 15, for the post-heater screen: adopt and repopulate on a
                // first or identical controller, otherwise pop the back stack.
                if ((postHeaterFragment.controller == null) || ((VentilationControl)postHeaterController.orElse(null) == postHeaterFragment.controller))
                {
                    postHeaterFragment.controller = (VentilationControl)postHeaterController.orElse(null);
                    postHeaterFragment.populateFromEntry();
                    break;
                }
                FragmentManager postHeaterFragmentMgr = postHeaterFragment.getFragmentManager();
                if (postHeaterFragmentMgr != null) {
                    postHeaterFragmentMgr.popBackStack();
                    break;
                }
                break;
            }
            
            case 17: // '\021'
                BaseVentilationFragment ventilationFragment = (BoostTaskFragment) dispatchId;
                androidx.core.util.Pair boostTime = (androidx.core.util.Pair) value;
                // The pair holds hours first and minutes second, both as Integer values.
                int hours = (Integer)boostTime.first;
                int minutes = (Integer)boostTime.second;
                VentilationControl boostController = ventilationFragment.getCurrentUnitData();
                // Without current unit data the request is dropped and nothing is reported.
                if (boostController != null)
                {
                    // Boost runs the HIGH fan preset for the timer span; for example 1 hour 30
                    // minutes gives 3600 + 1800 = 5400 seconds.
                    ScheduleController.PresetMode boostMode = ScheduleController.PresetMode.BOOST;
                    ScheduleController.FanPreset boostPreset = ScheduleController.FanPreset.HIGH;
                    FragmentResultCallback boostCallback = new FragmentResultCallback(29);
                    // duration in seconds
                    boostController.presetChannel.enableTimer(boostMode, (hours * 60 * 60) + (minutes * 60), boostPreset, boostCallback);
                }
                break;
            
            case 18: // '\022'
                BaseVentilationFragment ventilationFragment2 = (ComfoHoodTaskFragment) dispatchId;
                androidx.core.util.Pair comfoHoodTime = (androidx.core.util.Pair) value;
                int comfoHoodHours = (Integer)comfoHoodTime.first;
                int comfoHoodMinutes = (Integer)comfoHoodTime.second;
                VentilationControl comfoHoodController = ventilationFragment2.getCurrentUnitData();
                if (comfoHoodController != null)
                {
                    // The hood timer switches hood mode ON for the given span; for example 0 hours
                    // 45 minutes gives 2700 seconds.
                    ScheduleController.TimerType comfoHoodTimerType = ScheduleController.TimerType.TIMER;
                    ScheduleController.SwitchState comfoHoodState = ScheduleController.SwitchState.ON;
                    TaskActionHandler comfoHoodHandler = new TaskActionHandler(7);
                    // duration in seconds
                    comfoHoodController.hoodModeChannel.enableTimer(comfoHoodTimerType, (comfoHoodHours * 60 * 60) + (comfoHoodMinutes * 60), comfoHoodState, comfoHoodHandler);
                }
                break;
            
            case 19: // '\023'
                // Code 19 hands the optional temperature profile to the fragment, which updates
                // its checks.
                TempProfileTaskFragment.applyProfileChecks((TempProfileTaskFragment) dispatchId, (Optional) value);
                break;
            
            case 20: // '\024'
            {
                CommissioningPresetFragment presetFragment = (CommissioningPresetFragment) dispatchId;
                Optional presetOptional = (Optional) value;
                // An empty value only logs, and the spinner keeps its current selection.
                if (presetOptional.isPresent())
                {
                    // A reverse lookup over position-to-preset entries, comparing by reference;
                    // every match sets the selection, so if two positions held the same preset,
                    // the one iterated last wins.
                    for (Iterator presetIterator = presetFragment.presetByPosition.entrySet().iterator(); presetIterator.hasNext();)
                    {
                        java.util.Map.Entry presetSpinnerMap = (java.util.Map.Entry)presetIterator.next();
                        Integer presetSpinnerPosition = (Integer)presetSpinnerMap.getKey();
                        if (presetOptional.get() == presetSpinnerMap.getValue()) {
                            presetFragment.ventSpinner.setSelection(presetSpinnerPosition.intValue());
                        }
                    }
                } else {
                    Log.d("CW", "RX: fineTunePreset = NULL");
                }
                break;
            }
            
            case 21: // '\025'
            {
                DrainFragment drainFragment = (DrainFragment) dispatchId;
                Optional drainPosition = (Optional) value;
                if (drainPosition.isPresent())
                {
                    // Same reverse lookup as code 20, for the condensation drain spinner.
                    for (Iterator drainIterator = drainFragment.drainByPosition.entrySet().iterator(); drainIterator.hasNext();)
                    {
                        java.util.Map.Entry drainSpinnerMap = (java.util.Map.Entry)drainIterator.next();
                        Integer drainSpinnerPosition = (Integer)drainSpinnerMap.getKey();
                        if (drainPosition.get() == drainSpinnerMap.getValue()) {
                            drainFragment.drainSpinner.setSelection(drainSpinnerPosition.intValue());
                        }
                    }
                } else {
                    Log.d("CW", "RX: condensationDrainPosition = NULL");
                }
                break;
            }
            
            case 22: // '\026'
            {
                DrainWarningFragment drainWarningFragment = (DrainWarningFragment) dispatchId;
                Optional drainWarningOptional = (Optional) value;
                if (drainWarningOptional.isPresent())
                {
                    // The text names the side opposite the configured one: LEFT shows the
                    // switch-to-right message and RIGHT the switch-to-left one. An empty value
                    // keeps the current text.
                    switch ((ConfigurationNode.Side)drainWarningOptional.get())
                    {
                    case LEFT:
                        drainWarningFragment.description.setText(drainWarningFragment.getString(R.string.CommissioningWizard_switchDrainRight));
                        break;

                    case RIGHT:
                        drainWarningFragment.description.setText(drainWarningFragment.getString(R.string.CommissioningWizard_switchDrainLeft));
                        break;
                    }
                    break;
                }
                break;
            }
            
            case 23: // '\027'
            {
                FilterFragment filterFragment = (FilterFragment) dispatchId;
                Optional filterOptional = (Optional) value;
                if (filterOptional.isPresent())
                {
                    // Unlike the drain warning, the filter check text names the same side as the
                    // configured value.
                    switch ((ConfigurationNode.Side)filterOptional.get())
                    {
                    case LEFT:
                        filterFragment.description.setText(filterFragment.getString(R.string.CommissioningWizard_filterCheckLeft));
                        break;

                    case RIGHT:
                        filterFragment.description.setText(filterFragment.getString(R.string.CommissioningWizard_filterCheckRight));
                        break;
                    }
                    break;
                }
                break;
            }
            
            case 24: // '\030'
            {
                FireplaceFragment fireplaceFragment = (FireplaceFragment) dispatchId;
                Optional fireplaceOptional = (Optional) value;
                if (fireplaceOptional.isPresent())
                {
                    // The two checkboxes are set as a pair so exactly one is checked; an empty
                    // value leaves both as they were.
                    if ((Boolean) fireplaceOptional.get())
                    {
                        fireplaceFragment.yesCheckBox.setChecked(true);
                        fireplaceFragment.noCheckBox.setChecked(false);
                    } else
                    {
                        fireplaceFragment.yesCheckBox.setChecked(false);
                        fireplaceFragment.noCheckBox.setChecked(true);
                    }
                }
                break;
            }
            
            case 25: // '\031'
            {
                FlowUnitFragment flowUnitFragment = (FlowUnitFragment) dispatchId;
                Optional flowSpinnerOptional = (Optional) value;
                // Presence is tested inside the loop, so an empty value walks the map without
                // selecting or logging anything.
                for (Iterator flowUnitIterator = flowUnitFragment.unitsByPosition.entrySet().iterator(); flowUnitIterator.hasNext();)
                {
                    java.util.Map.Entry flowSpinnerMap = (java.util.Map.Entry)flowUnitIterator.next();
                    Integer flowSpinnerPosition = (Integer)flowSpinnerMap.getKey();
                    if (flowSpinnerOptional.isPresent() && flowSpinnerOptional.get() == flowSpinnerMap.getValue())
                    {
                        Log.d("CW", (new StringBuilder("RX: Recieved flow unit: ")).append(((VentilationConfig.FlowUnit)flowSpinnerOptional.get()).toString()).toString());
                        flowUnitFragment.unitSpinner.setSelection(flowSpinnerPosition.intValue());
                    }
                }
                break;
            }
            
            case 26: // '\032'
            {
                OrientationFragment orientationFragment = (OrientationFragment) dispatchId;
                Optional orientationOptional = (Optional) value;
                if (orientationOptional.isPresent())
                {
                    Log.d("CW", "RX: Orientation subscribe callback: " + orientationOptional.get());
                    // The two checkboxes are set as a pair so only the received side stays
                    // checked; an empty value leaves both as they are.
                    switch ((ConfigurationNode.Side)orientationOptional.get())
                    {
                    case LEFT:
                        Log.d("CW", "RX: Orientation recieved LEFT");
                        orientationFragment.leftCheckBox.setChecked(true);
                        orientationFragment.rightCheckBox.setChecked(false);
                        break;

                    case RIGHT:
                        Log.d("CW", "RX: Orientation recieved RIGHT");
                        orientationFragment.leftCheckBox.setChecked(false);
                        orientationFragment.rightCheckBox.setChecked(true);
                        break;
                    }
                }
                break;
            }
            
            case 27: // '\033'
            {
                PreheaterWarningFragment preheaterWarningFragment = (PreheaterWarningFragment) dispatchId;
                Optional preheaterOptional = (Optional) value;
                if (preheaterOptional.isPresent())
                {
                    // The warning text follows the configured side directly; an empty value keeps
                    // the current label.
                    switch ((ConfigurationNode.Side)preheaterOptional.get())
                    {
                    case LEFT:
                        preheaterWarningFragment.warningLabel.setText(preheaterWarningFragment.getString(R.string.CommissioningWizard_preheaterWarningLeft));
                        break;

                    case RIGHT:
                        preheaterWarningFragment.warningLabel.setText(preheaterWarningFragment.getString(R.string.CommissioningWizard_preheaterWarningRight));
                        break;
                    }
                }
                break;
            }
            
            // Code 28 applies the sensor's LED mode to the CO2 detail screen.
            case 28: // '\034'
                ((NodeZoneDetailsCO2SensorFragment) dispatchId).applyLedMode((Co2Hmi.LedMode) value);
                break;
            
            // Any code not matched above, including 29 and negative values, lands here and is
            // treated as a zone map change for the zone list.
            default:
                NodeZoneListFragment.updateZones((NodeZoneListFragment) dispatchId, (ObservableMap.MapChange) value);
                break;
        }
    }

    /**
     * The target comes first and the code second, the reverse of the field declarations.
     */
    public DispatchConsumer(Object obj, int i)
    {
        dispatchModuleHash = i;
        dispatchId = obj;
    }
}
