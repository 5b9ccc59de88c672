/*
 * Reads and updates a gateway's cloud state through a chain of steps. A GetWebId response handler
 * stores the web id and asks the active model for the cloud site status. Each later step creates a
 * new GatewayCallback with the next kind and passes along the same outer BooleanCallback. Each
 * step writes the gateway's cloudState and webId relays, and then the outer callback is told
 * whether the step succeeded.
 */
package gateway;

import app.action.Action2;
import com.annimon.stream.Optional;
import com.google.protobuf.GeneratedMessageV3;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.model.AppModel;

import app.injection.LogHelper;
import app.injection.UuidCodec;

import java.util.UUID;

import org.slf4j.Logger;

/**
 * One class serves several callback interfaces. Only onResult(boolean, GatewayResult) switches on kind. Each step
 * of the cloud setup chain creates a new instance with the next kind and passes the same outer
 * callback along.
 */
public final class GatewayCallback implements Gateway.OperationCallback, app.connection.GatewayConnection.ResponseCallback, Gateway.ResultCallback, Gateway.BooleanCallback, Action2 {
    // Selects the follow-up step in the cloud setup chain
    public final int kind;
    /**
     * Gateway whose relays are updated and whose methods start the later steps.
     */
    public final Gateway gateway;
    /**
     * Outer callback told the final outcome. Some paths check it for null. Kinds 0 and 2, and the
     * default branch of onResult(boolean, GatewayResult), call it without a check, so those kinds
     * need a non-null callback.
     */
    public final Gateway.BooleanCallback callback;

    /**
     * Ignores the success flag: it clears the web id, marks the cloud DISABLED and always reports
     * true.
     */
    @Override
    public final void onResult(boolean success) {
        Gateway gateway = this.gateway;
        gateway.webId.accept(Optional.empty());
        gateway.cloudState.accept(Gateway.CloudState.DISABLED);
        Gateway.BooleanCallback booleanCallback = this.callback;
        if (booleanCallback != null) {
            booleanCallback.onResult(true);
        }
    }

    /**
     * Maps the reported state by ordinal. 0 sets UNKNOWN and reports false. 1 clears the web id
     * through setWebId(null), with a kind 6 follow-up. 2 sets ANONYMOUS and 3 sets ENABLED with
     * the email, both reporting true. Any other ordinal changes nothing and never calls back.
     */
    public final void onStateChanged(Gateway.CloudState state, String email) {
        Gateway gateway = this.gateway;
        int ordinal = state.ordinal();
        Gateway.BooleanCallback callback = this.callback;
        BehaviorRelay<Gateway.CloudState> behaviorRelay = gateway.cloudState;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    behaviorRelay.accept(Gateway.CloudState.ANONYMOUS);
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else if (ordinal == 3) {
                    Gateway.CloudState enabled = Gateway.CloudState.ENABLED;
                    // The email is written onto the shared ENABLED enum constant itself, so every
                    // holder of ENABLED sees the latest email.
                    enabled.email = email;
                    behaviorRelay.accept(enabled);
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            } else {
                gateway.setWebId(null, new GatewayCallback(gateway, callback, 6));
            }
        } else {
            behaviorRelay.accept(Gateway.CloudState.UNKNOWN);
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Kind 0 clears pushEnabled on success. Kind 6 follows setWebId(null). Kind 7, created by
     * perform(), and other kinds not listed fall to the default, which continues to enableCloud on
     * success.
     */
    @Override
    public final void onResult(boolean success, Zehnder.GatewayOperation.GatewayResult result) {
        Gateway.BooleanCallback callback = this.callback;
        Gateway gateway = this.gateway;
        switch (this.kind) {
            case 0:
                if (success) {
                    gateway.pushEnabled.accept(Boolean.FALSE);
                }
                callback.onResult(success);
                return;
            // Both outcomes set DISABLED and report true, so the outer callback always sees
            // success from this kind.
            case 2: {
                BehaviorRelay<Gateway.CloudState> behaviorRelay = gateway.cloudState;
                if (success) {
                    behaviorRelay.accept(Gateway.CloudState.DISABLED);
                } else {
                    behaviorRelay.accept(Gateway.CloudState.DISABLED);
                }
                callback.onResult(true);
                return;
            }
            case 6:
                gateway.cloudState.accept(Gateway.CloudState.DISABLED);
                if (callback != null) {
                    callback.onResult(true);
                }
                return;
            default:
                if (success) {
                    // On success the chain continues with enableCloud, which gets the outer
                    // callback directly and not a new GatewayCallback.
                    gateway.enableCloud(callback);
                } else {
                    callback.onResult(false);
                }
                return;
        }
    }

    @Override
    public final void perform() {
        Gateway gateway = this.gateway;
        // Starts remote access. Its result arrives at a kind 7 instance, which takes the default
        // branch above and enables the cloud on success.
        gateway.enableRemoteAccess(new GatewayCallback(gateway, this.callback, 7));
    }

    @Override
    public final void onResult(app.connection.GatewayConnection.OperationResult result, Zehnder.GatewayOperation op, GeneratedMessageV3 response) {
        Gateway gateway = this.gateway;
        Logger logger = Gateway.LOG;
        LogHelper.debug(logger, new ResultMessage(result, 1));
        app.connection.GatewayConnection.OperationResult okResult = app.connection.GatewayConnection.OperationResult.OK;
        Gateway.BooleanCallback callback = this.callback;
        BehaviorRelay<Gateway.CloudState> cloudState = gateway.cloudState;
        BehaviorRelay webId = gateway.webId;
        if (result == okResult && op.getResult() == Zehnder.GatewayOperation.GatewayResult.OK) {
            if (response instanceof Zehnder.GetWebIdConfirm) {
                Zehnder.GetWebIdConfirm confirm = (Zehnder.GetWebIdConfirm) response;
                if (confirm.hasUuid()) {
                    webId.accept(Optional.ofNullable(UuidCodec.fromBytes(confirm.getUuid().toByteArray())));
                    // ofNullable turns a null decode into an empty Optional, which takes the error
                    // path below: it logs, sets UNKNOWN and reports false.
                    if (((Optional) webId.getValue()).isPresent()) {
                        // The site status lookup continues at kind 3, whose onStateChanged maps
                        // the returned state.
                        gateway.activeModel.fetchCloudSiteStatus((UUID) ((Optional) webId.getValue()).get(), new GatewayCallback(gateway, callback, 3));
                        return;
                    }
                    LogHelper.error(logger, new FailureMessage(result, op, 0));
                    cloudState.accept(Gateway.CloudState.UNKNOWN);
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
            }
            // Any other OK response, or a confirm without a UUID, disables the gateway's cloud site
            // and continues at kind 4, which leaves the cloud DISABLED.
            AppModel activeModel = gateway.activeModel;
            GatewayCallback registerCallback = new GatewayCallback(gateway, callback, 4);
            activeModel.cloud.disableGateway(gateway, registerCallback);
        } else {
            // A transport or gateway failure clears the web id and sets UNKNOWN rather than
            // DISABLED, because the cloud state could not be read.
            LogHelper.error(logger, new ResultMessage(result, 2));
            webId.accept(Optional.empty());
            cloudState.accept(Gateway.CloudState.UNKNOWN);
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Kind is the last argument, matching the other constructors in this package.
     */
    public GatewayCallback(Gateway gateway, Gateway.BooleanCallback booleanCallback, int i) {
        this.kind = i;
        this.gateway = gateway;
        this.callback = booleanCallback;
    }
}
