/*
 * An Rx consumer whose work depends on kind. The constructor stores the model, a captured value
 * and the kind, and accept(o) combines that value with each emitted item. Kind 0 turns a Wi-Fi
 * join result into an error dialog. Kind 1 links the gateway's remote-access id to the push user
 * id when true is emitted. Kind 2 rebuilds the model's selection subscription and syncs the unit
 * and gateway names, and kind 3 offers a firmware update. Any other kind reports remote-support
 * session failures. The casts of value and o depend on the kind, so each handler must be
 * subscribed to a stream of the matching type.
 */
package com.zenberel.comfocontrol.model;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Pair;

import com.annimon.stream.Optional;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.R;

import app.callbacks.VentilationControl;
import app.device.ConnectionSession;
import app.dialog.DialogManager;
import app.domain.Version;
import app.injection.Message2;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.UUID;

public final class GatewayEventHandler implements Consumer {
    /**
     * Holds an Optional<Gateway> for kinds 0 to 3 and a plain Gateway for any other kind.
     */
    public final Object value;
    public final AppModel model;
    public final int kind;

    public GatewayEventHandler(final AppModel model, final Object value, final int kind) {
        this.kind = kind;
        this.model = model;
        this.value = value;
    }

    @Override
    public void accept(final Object o) {
        switch (this.kind) {
            case 0:
            {
                // The captured value is an Optional<Gateway>, and the emitted item is an Optional
                // holding a WiFiSettingsConfirm.
                final Optional optional = (Optional) this.value;
                final Optional optional2 = (Optional) o;
                // Report the result of a pending Wi-Fi join request only once.
                if (optional2.isPresent() && ((Zehnder.WiFiSettingsConfirm) optional2.get()).hasJoinResult()
                        && ((Gateway) optional.get()).joiningNetwork) {
                    ((Gateway) optional.get()).joiningNetwork = false;
                    final Zehnder.WiFiSettingsConfirm.WiFiJoinResult joinResult = ((Zehnder.WiFiSettingsConfirm) optional2.get())
                            .getJoinResult();
                    Message2 message = null;
                    // OK ends without a dialog. Each listed failure maps to its own message key,
                    // and a result that is not listed leaves message null when it is passed on.
                    switch (joinResult) {
                        case OK:
                            return;
                        case SCAN_FAIL:
                            message = new Message2("WiFiSettings.scanFail");
                            break;
                        case JOIN_FAIL:
                            message = new Message2("WiFiSettings.joinFail");
                            break;
                        case AUTH_FAIL:
                            message = new Message2("WiFiSettings.authFail");
                            break;
                        case ASSOC_FAIL:
                            message = new Message2("WiFiSettings.assocFail");
                            break;
                        case CONN_INPROGRESS:
                            message = new Message2("WiFiSettings.connInProgress");
                            break;
                        default:
                            break;
                    }
                    DialogManager.instance.showErrorAlert(message, new IntCallback(6));
                }

                return;
            }
            case 1:
            {
                final Optional optional = (Optional) this.value;
                // For kind 1 the emitted item is a Boolean, and only true does any work.
                final Boolean enabled = (Boolean) o;
                if (enabled) {
                    final UUID gatewayUuid = ((Gateway) optional.get()).remoteAccessId.getValue().orElse(null);
                    // Both ids come from relays. If either is absent the link request is skipped,
                    // so an early true emission does nothing.
                    final UUID userUuid = this.model.pushUuidRelay.getValue().orElse(null);
                    if (gatewayUuid != null && userUuid != null) {
                        this.model.cloud.linkGateway(userUuid, gatewayUuid, new IntCallback(5));
                    }
                }

                return;
            }
            case 2:
            {
                final Optional optional = (Optional) this.value;
                final Optional optional2 = (Optional) o;
                // Any earlier selection subscription is disposed and cleared first, so streams
                // from the previously selected unit stop feeding the model.
                final Disposable disposable = this.model.selectionSubscription;
                if (disposable != null) {
                    disposable.dispose();
                    this.model.selectionSubscription = null;
                }
                if (optional2.isPresent()) {
                    final ConnectionSession status = ((VentilationControl) optional2.get()).gateway.sessionHandler;
                    // StatusCombiner kind 1 reads the node-list relay as an optional operation
                    // mode and the event-list relay as an optional operational state, and reduces
                    // them to an AppState. distinctUntilChanged drops repeats, and each new state
                    // is delivered on the main thread to ModelEventConsumer kind 6.
                    this.model.selectionSubscription = Observable.combineLatest(status.nodeListCache.getValue().getRelay(),
                            status.eventListCache.getValue().getRelay(), new StatusCombiner(1)).distinctUntilChanged()
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new ModelEventConsumer(this.model, 6));
                    // With an installer login the name sync is skipped entirely. Any other login
                    // state syncs the names.
                    switch (this.model.cloud.loginStateRelay.getValue()) {
                        case LOGGED_IN_INSTALLER:
                            break;
                        default:
                        {
                            // orElse("") makes an absent unit name behave like an empty one. In
                            // that case the gateway's name is stored in the setting register
                            // first, and writeProperty is then called on that register.
                            final String name = ((VentilationControl) optional2.get()).nodeState.getValue().settingRegister.getValue().value
                                    .getValue().orElse("");
                            // A non-empty unit name is copied to the gateway's name; an empty one gets the gateway's
                            // name.
                            if (name.length() > 0) {
                                ((Gateway) optional.get()).name.accept(Optional.of(name));
                                break;
                            }
                            ((VentilationControl) optional2.get()).nodeState.getValue().settingRegister.getValue().value.accept(((Gateway) optional.get()).name.getValue());
                            ((VentilationControl) optional2.get()).nodeState.getValue().settingRegister.getValue().writeProperty(new IntCallback(3));
                            break;
                        }
                    }
                } else {
                    // With no unit selected, the app state falls back to INITIALIZATION.
                    this.model.stateRelay.accept(AppModel.AppState.INITIALIZATION);
                }

                return;
            }
            case 3:
            {
                // For kind 3 the value is the selected gateway and the item is the version
                // reported for it.
                final Optional<Gateway> optional = (Optional<Gateway>) this.value;
                final Optional<Version> optional2 = (Optional<Version>) o;
                // No prompt is shown without a version, without newer firmware, or before the
                // session has started.
                if (!optional2.isPresent()) {
                    return;
                }
                // pair.first says whether the update is mandatory, and pair.second is the firmware
                // file on offer. A null pair means nothing newer was found.
                final Pair<Boolean, AppModel.FirmwareFile> pair = this.model.findNewerFirmware(optional.get(), optional2.get());
                if (pair == null) {
                    return;
                }
                if ((optional.get()).session.state.getValue() != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
                    return;
                }
                final boolean booleanValue = (boolean)pair.first;
                final Gateway gateway = optional.get();
                final AppModel.FirmwareFile firmwareFile = pair.second;
                final Context application = this.model.application;
                String s;
                if (booleanValue) {
                    s = application.getString(R.string.Gateway_mandatoryUpdate);
                }
                else {
                    final Version firmwareVersion = firmwareFile.firmwareVersion;
                    // Voluntary prompts are remembered per gateway in the "Model" preferences,
                    // under the gateway UUID followed by "_fw", holding the firmware version last
                    // offered.
                    final String string = application.getSharedPreferences("Model", 0)
                            .getString(new StringBuilder().append(gateway.gatewayUuid.toString()).append("_fw").toString(), (String)null);
                    // equals stays true, meaning the prompt is shown, unless the stored version
                    // equals the one on offer. For example, if the stored version matches the
                    // offered file's version, the method returns; once a different version is
                    // offered, the prompt appears and the key is overwritten. A stored string that
                    // fails to parse is logged, and the prompt is shown.
                    boolean equals = true;
                    if (string != null) {
                        try {
                            final Version version = new Version(string);
                            if (version.equals(firmwareVersion)) {
                                equals = false;
                            }
                        }
                        catch (Exception ex) {
                            AppModel.log.error("Invalid version", ex);
                        }
                    }
                    if (!equals) {
                        return;
                    }
                    s = application.getString(R.string.Gateway_voluntaryUpdate);
                    // The offered version is saved before the dialog appears, and commit() writes
                    // it synchronously, so the voluntary prompt for that version is not repeated
                    // however the dialog is closed.
                    final SharedPreferences.Editor edit = application.getSharedPreferences("Model", 0).edit();
                    edit.putString(new StringBuilder().append(gateway.gatewayUuid.toString()).append("_fw").toString(), firmwareFile.firmwareVersion.toString());
                    edit.commit();
                }
                // A mandatory update gets no cancel label and no cancel callback. The action
                // passed with the update button is ModelAction kind 4, which falls to
                // ModelAction's default branch and pushes TRUE into the model's wifiRelay.
                DialogManager.instance.showAlert(application.getString(R.string.Gateway_updateTitle),
                        s, application.getString(R.string.Gateway_updateButton), new ModelAction(this.model, 4), null, null,
                        booleanValue ? null : application.getString(android.R.string.cancel),
                        booleanValue ? null : new IntCallback(7), null);

                return;
            }
            default:
            {
                final Gateway gateway = (Gateway) this.value;
                // For other kinds the item is the remote-support connection state. A null state is
                // ignored.
                final GatewayConnection.ConnectionState connectionState = (GatewayConnection.ConnectionState) o;
                if (connectionState == null) {
                    return;
                }
                AppModel.log.debug(new StringBuilder().append("Remote support status: ").append(connectionState.toString()).toString());
                // Only SESSION_FAILED with a non-null fail reason opens a dialog. Every other
                // state is only logged.
                switch (connectionState) {
                    case SESSION_FAILED:
                    {
                        final GatewayConnection.FailReason failReason = connectionState.failReason;
                        if (failReason != null) {
                            switch (failReason) {
                                // These three reasons get a confirm alert built with a
                                // CallbackAdapter of kind 6 on the gateway and a ModelAction of
                                // kind 2, which clears the active gateway.
                                case CONNECTION_PROBLEM:
                                case CONNECTION_TIMEOUT:
                                case SESSION_CLOSED_BY_REMOTE:
                                {
                                    DialogManager.instance.showConfirmAlert(new Message2("RemoteSupportResponse.connectionFailedTryAgain"),
                                            new CallbackAdapter(gateway, 6), new ModelAction(this.model, 2));
                                    break;
                                }
                                default:
                                {
                                    // Any other fail reason shows an error, and its ModelAction of
                                    // kind 3 also clears the active gateway.
                                    DialogManager.instance.showErrorAlert(new Message2("RemoteSupportResponse.connectionFailed"),
                                            new ModelAction(this.model, 3));
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
