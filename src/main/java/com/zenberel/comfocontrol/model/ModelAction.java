/*
 * An action whose perform() depends on kind. Kinds 2 and 3 both clear the model's active gateway,
 * and every other kind pushes TRUE into the model's wifiRelay. handle() does nothing.
 */
package com.zenberel.comfocontrol.model;

import app.action.Action2;
import actions.Handler2;

public final class ModelAction implements Handler2, Action2 {
    public final AppModel model;
    public final int kind;

    public ModelAction(final AppModel model, final int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public void handle() {
        // Nothing to do for any kind.
    }

    @Override
    public void perform() {
        switch (this.kind) {
            case 2:
            {
                this.model.clearActiveGateway();

                return;
            }
            case 3:
            {
                this.model.clearActiveGateway();

                return;
            }
            default:
            {
                // Kind 4, which GatewayEventHandler passes with the firmware update button, is
                // handled here.
                this.model.wifiRelay.accept(Boolean.TRUE);
            }
        }
    }
}
