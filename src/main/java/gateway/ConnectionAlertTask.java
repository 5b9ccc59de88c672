/*
 * Runnable that performs one gateway action chosen by kind: kinds 1, 2 and 3 disconnect the owner,
 * kind 0 shows a connection-failure alert, and any other kind calls connect with a null argument.
 * The alert path reads the session's fail reason to pick a localized title and message. It stores
 * the shown dialog in the owner's dialogHolder, so a later run of kind 0 does nothing while that
 * field is set.
 */
package gateway;

import app.injection.Message2;
import com.zenberel.comfocontrol.model.AppModel;

public final class ConnectionAlertTask implements Runnable {
    public final int kind;
    public final Gateway owner;

    @Override
    public final void run() {
        // The default label is listed first, but Java still tries every case label before it, so
        // only kinds outside 0 to 3 reach connect.
        switch (this.kind) {
            default: {
                this.owner.connect(null);
                break;
            }
            case 1: {
                this.owner.disconnect();
                break;
            }
            case 2: {

                this.owner.disconnect();
                break;
            }
            case 3: {

                this.owner.disconnect();
                break;
            }
            case 0: {

                // Shows at most one alert at a time.
                if (this.owner.dialogHolder == null) {
                    GatewayConnection session = owner.session;
                    Message2 title;
                    Message2 message;
                    //showAlert
                    switch (session.state.getValue().failReason) {
                        case NOT_ALLOWED: {

                            // Only the no-access reason tears anything down: the session is
                            // disconnected and, if an active model is set, this gateway is removed
                            // from it before the alert appears.
                            session.disconnect();
                            AppModel model = this.owner.activeModel;
                            if (model != null) {
                                model.removeGateway(this.owner);
                            }

                            title = new Message2("Gateway.noAccessAlertTitle");
                            message = new Message2("Gateway.noAccessAlertMessage");
                            break;
                        }
                        case NOT_FOUND: {

                            title = new Message2("Gateway.cannotConnectAlertTitle");
                            message = new Message2("Gateway.cannotConnectLocallyAlertMessage");
                            break;
                        }
                        case NOT_REACHABLE: {

                            title = new Message2("Gateway.cannotConnectAlertTitle");
                            message = new Message2("Gateway.cannotConnectLocallyAndRemotelyAlertMessage");
                            break;
                        }
                        case SESSION_CLOSED_BY_REMOTE: {

                            title = new Message2("Gateway.connectionClosedAlertTitle");
                            message = new Message2("Gateway.connectionClosedOtherAppAlertMessage");
                            break;
                        }
                        case CONNECTION_TIMEOUT: {

                            title = new Message2("Gateway.connectionClosedAlertTitle");
                            message = new Message2("Gateway.connectionClosedBadConnection");
                            break;
                        }
                        default: {

                            title = new Message2("Gateway.cannotConnectAlertTitle");
                            message = new Message2("Gateway.defaultCannotConnectAlertMessage");
                        }
                    }

                    // Storing the returned handle is what makes the null check above hold back
                    // further alerts while this field stays set.
                    this.owner.dialogHolder = this.owner.gatewayModel.getFirmwareStore().showLocalizedAlert(title, message, new androidx.camera.core.u_2(12), null, new GatewayCallbacks(this.owner, 4));
                }
            }
        }

    }

    public ConnectionAlertTask(Gateway owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
