/*
 * Turns the result of a gateway discovery into a connection step for the GatewayConnection held in
 * discovery. A non-null list means gateways were returned. Exactly one gateway is connected to
 * locally. Any other count, including an empty list, logs an error and reports a failed
 * connection. A null list means discovery failed with the given error, and NOTHING_FOUND or
 * INTERNAL_ERROR fall back to a remote connection when the owner has a remote access id. Every
 * path returns Unit.INSTANCE.
 */
package app.gateway.connection;

import app.connection.ConnectionStateLog;
import app.discovery.DiscoveredGateway;
import app.discovery.GatewayDiscovery.DiscoveryError;
import app.injection.LogHelper;
import connection.GatewayConnection;

import java.net.InetAddress;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.slf4j.Logger;

public final class DiscoveryResultHandler implements Function2<List<DiscoveredGateway>, DiscoveryError, Unit> {
    /**
     * Connection that every outcome acts on: it supplies the local and remote connect calls and
     * the callback that receives failures and state changes.
     */
    public final GatewayConnection discovery;

    public DiscoveryResultHandler(GatewayConnection gatewayConnection) {
        this.discovery = gatewayConnection;
    }

    @Override
    public final Unit invoke(List<DiscoveredGateway> list, DiscoveryError discoveryError) {
        GatewayConnection gatewayConnection = this.discovery;
        Logger logger = GatewayConnection.logger;
        // A null list is the only sign that discovery failed, and the error is read only in that
        // case.
        if (list != null) {
            // Only a single result leads to a connection; a list of size 0 or 2 takes the failure
            // branch below.
            if (list.size() == 1) {
                StringBuilder sb = new StringBuilder();
                sb.append("Found gateway, connect local: ");
                sb.append(((DiscoveredGateway) list.get(0)).address);
                logger.debug(sb.toString());
                InetAddress address = ((DiscoveredGateway) list.get(0)).address;
                StringBuilder bVar = new StringBuilder("connectLocally: ");
                bVar.append((Object) address);
                logger.debug(bVar.toString());
                gatewayConnection.connect(address, null);
            } else {
                logger.error("More than 1 found, error");
                gatewayConnection.callback.onConnectionFailed();
            }
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("Discovery failed: ");
            sb2.append(discoveryError);
            logger.debug(sb2.toString());
            // With a null list the error must be non-null, because switching on a null enum throws
            // NullPointerException; errors other than the two cases below are only logged.
            switch (discoveryError) {
                case NOTHING_FOUND:
                    // A non-null remote access id is the condition for the remote fallback here
                    // and in the INTERNAL_ERROR case.
                    if (gatewayConnection.callback.manager.owner.getRemoteAccessId() != null) {
                        logger.debug("Nothing found, connect remotely");
                        gatewayConnection.connectRemotely();
                        break;
                    } else {
                        logger.debug("Gateway not found on LAN and cannot connect remotely");
                        app.connection.GatewayConnection callback = gatewayConnection.callback;
                        ConnectionStateLog stateLog = new ConnectionStateLog(callback, 12);
                        LogHelper.debug(app.connection.GatewayConnection.log, stateLog);
                        callback.setState(app.connection.GatewayConnection.ConnectionState.NOT_FOUND);
                        break;
                    }
                case INTERNAL_ERROR:
                    logger.error("Internal error");
                    if (gatewayConnection.callback.manager.owner.getRemoteAccessId() != null) {
                        logger.debug("Maybe not connected to WiFi, connect remotely");
                        gatewayConnection.connectRemotely();
                        break;
                    } else {
                        gatewayConnection.callback.onConnectionFailed();
                        break;
                    }
                default:
                    break;
            }
        }
        return Unit.INSTANCE;
    }
}
