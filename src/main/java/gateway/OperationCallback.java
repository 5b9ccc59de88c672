/*
 * Interprets a gateway's response to one of three requests, chosen by kind, and reports to an
 * optional listener. A transport failure reports false with no result code; a transport success
 * reports true only when the gateway's own result is OK, and otherwise false with that result.
 * Kind 0 updates the remote access id, and kind 1 completes registration by storing the app UUID,
 * adding and selecting the gateway and requesting a session. Any other kind, including the 2 set
 * by the three-argument constructor, updates the web id.
 */
package gateway;

import app.injection.LogHelper;

import com.annimon.stream.Optional;
import com.google.protobuf.GeneratedMessageV3;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.model.AppModel;

import java.util.UUID;

/**
 * Handles the gateway's answer to the request selected by {@code kind}.
 */
public final class OperationCallback implements app.connection.GatewayConnection.ResponseCallback
{
    public final Gateway session;
    public final Gateway.OperationCallback listener;
    /**
     * The id written into the gateway on success; null clears it.
     */
    public final UUID uuid;
    /**
     * Selects the branch in onResult; any value other than 0 or 1 takes the web id branch.
     */
    public final int kind;

    public OperationCallback(Gateway session, Gateway.OperationCallback listener, UUID uuid, int kind)
    {
        this.kind = kind;
        this.session = session;
        this.listener = listener;
        this.uuid = uuid;
    }

    @Override
    public final void onResult(app.connection.GatewayConnection.OperationResult result, Zehnder.GatewayOperation gatewayOperation, GeneratedMessageV3 generatedMessageV3)
    {
        app.connection.GatewayConnection.OperationResult outerResult = result;
        UUID opUuid = uuid;
        Gateway.OperationCallback opCallback = listener;

        switch (kind)
        {
            
            case 0: // '\0'
            {
                ResultMessage resultMsg = new ResultMessage(outerResult, 0);
                LogHelper.debug(Gateway.LOG, resultMsg);
                // With no listener, the response is only logged and no state changes.
                if (opCallback != null)
                {
                    if (outerResult == app.connection.GatewayConnection.OperationResult.OK)
                    {
                        if (gatewayOperation.getResult() == Zehnder.GatewayOperation.GatewayResult.OK)
                        {
                            session.remoteAccessId.accept(Optional.ofNullable(opUuid));
                            // A null UUID turns remote access off, and if push is enabled the push
                            // id is cleared as well.
                            if (opUuid == null && session.pushEnabled.getValue().booleanValue())
                            {
                                androidx.camera.core.u_2 op = new androidx.camera.core.u_2(16);
                                session.setPushId(null, new GatewayCallback(session, op, 0));
                            }
                            opCallback.onResult(true, gatewayOperation.getResult());
                        } else
                        {
                            opCallback.onResult(false, gatewayOperation.getResult());
                        }
                    } else
                    {
                        opCallback.onResult(false, null);
                    }
                }
                break;
            }
            
            case 1: // '\001'
            {
                ResultMessageSupplier resultMsgSupplier = new ResultMessageSupplier(outerResult, 27);
                LogHelper.debug(Gateway.LOG, resultMsgSupplier);
                // Registration changes state only when a listener is present; with none, the
                // result is only logged.
                if (opCallback != null)
                {
                    if (outerResult == app.connection.GatewayConnection.OperationResult.OK)
                    {
                        if (gatewayOperation.getResult() == Zehnder.GatewayOperation.GatewayResult.OK)
                        {
                            // The UUID is set and the gateway saved and selected before the
                            // listener hears of success, and the session is requested last.
                            session.appUuid = opUuid;
                            AppModel appModel = session.activeModel;
                            appModel.gateways.add(session);
                            appModel.saveGateways();
                            appModel.selectGateway(session, true);
                            opCallback.onResult(true, gatewayOperation.getResult());
                            session.session.requestSession(true);
                        } else
                        {
                            opCallback.onResult(false, gatewayOperation.getResult());
                        }
                    } else
                    {
                        opCallback.onResult(false, null);
                    }
                }
                break;
            }
            
            default:
            {
                ResultMessage resultMsg2 = new ResultMessage(outerResult, 13);
                LogHelper.debug(Gateway.LOG, resultMsg2);
                if (outerResult == app.connection.GatewayConnection.OperationResult.OK)
                {
                    // Only this branch accepts a null operation, reporting false with a null
                    // result for it; the web id is updated even when no listener is present.
                    if (gatewayOperation != null && gatewayOperation.getResult() == Zehnder.GatewayOperation.GatewayResult.OK)
                    {
                        session.webId.accept(Optional.ofNullable(opUuid));
                        if (opCallback != null)
                        {
                            opCallback.onResult(true, gatewayOperation.getResult());
                        }
                    } else
                    if (opCallback != null)
                    {
                        opCallback.onResult(false, gatewayOperation != null ? gatewayOperation.getResult() : null);
                    }
                } else
                if (opCallback != null)
                {
                    opCallback.onResult(false, null);
                }
                break;
            }
        }
    }

    /**
     * Fixes kind at 2, so responses go to the web id branch.
     */
    public OperationCallback(Gateway session, UUID uuid, Gateway.OperationCallback listener)
    {
        this.kind = 2;
        this.session = session;
        this.uuid = uuid;
        this.listener = listener;
    }
}
