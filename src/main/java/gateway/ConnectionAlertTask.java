package gateway;

import app.injection.Message;
import com.zenberel.comfocontrol.model.AppModel;

/**
 * Runs a gateway action chosen by kind. Kind 0 shows the alert for a failed connection, 1 to 3
 * disconnect, and any other kind connects.
 */
public final class ConnectionAlertTask implements Runnable {
    public final int kind;
    public final Gateway owner;

    @Override
    public final void run() {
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

                // Shows at most one alert at a time, and none after the user has dismissed one.
                if (this.owner.dialogHolder == null && !this.owner.dismissed) {
                    GatewaySession session = owner.session;
                    Message title;
                    Message message;
                    //showAlert
                    switch (GatewaySwitchMaps.$SwitchMap$gateway$GatewaySession$FailReason[session.state.getValue().failReason.ordinal()]) {
                        case 1: {

                            // The session is disconnected and the gateway removed from the active
                            // model before the alert is built.
                            session.disconnect();
                            AppModel model = this.owner.activeModel;
                            if (model != null) {
                                model.removeGateway(this.owner);
                            }

                            title = new Message("Gateway.noAccessAlertTitle");
                            message = new Message("Gateway.noAccessAlertMessage");
                            break;
                        }
                        case 2: {

                            title = new Message("Gateway.cannotConnectAlertTitle");
                            message = new Message("Gateway.cannotConnectLocallyAlertMessage");
                            break;
                        }
                        case 3: {

                            title = new Message("Gateway.cannotConnectAlertTitle");
                            message = new Message("Gateway.cannotConnectLocallyAndRemotelyAlertMessage");
                            break;
                        }
                        case 4: {

                            title = new Message("Gateway.connectionClosedAlertTitle");
                            message = new Message("Gateway.connectionClosedOtherAppAlertMessage");
                            break;
                        }
                        case 5: {

                            title = new Message("Gateway.connectionClosedAlertTitle");
                            message = new Message("Gateway.connectionClosedBadConnection");
                            break;
                        }
                        default: {

                            title = new Message("Gateway.cannotConnectAlertTitle");
                            message = new Message("Gateway.defaultCannotConnectAlertMessage");
                        }
                    }

                    // Keeps the dialog handle so later runs see that an alert is already showing.
                    this.owner.dialogHolder = this.owner.gatewayModel.getDialogManager().showLocalizedAlert(title, message, new androidx.camera.core.u_2(12), null, new GatewayCallbacks(this.owner, 4));
                }
            }
        }

    }

    public ConnectionAlertTask(Gateway owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
