/*
 * Updates a switch and the fragment's push switch row on the gateway edit screen when a gateway
 * boolean result arrives. One class serves several callbacks: kind is fixed at construction and
 * picks the branch in onResult. Every branch touches views only while the fragment is resumed, so
 * a result that arrives while the screen is paused changes nothing.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import gateway.Gateway;

public final class EditGatewayBoolCallback implements Gateway.BooleanCallback, Gateway.ResultCallback
{
    public final EditGatewayFragment target;
    public final SwitchCompat switchView;
    public final int kind;

    public EditGatewayBoolCallback(EditGatewayFragment target, SwitchCompat switchCompat, int i)
    {
        this.kind = i;
        this.target = target;
        this.switchView = switchCompat;
    }

    // kind 0 leaves the switch disabled, kind 1 takes a subscribe result, any other kind enables
    // it again
    @Override
    public final void onResult(boolean z)
    {
        switch (this.kind)
        {
            case 1:
            {
                onResultReceived(z);
                return;
            }
            case 0:
            {
                if (target.isResumed())
                {
                    // Kind 0 and the default kind show the inverse of z: z = true leaves the
                    // switch unchecked.
                    switchView.setChecked(!z);
                    switchView.setEnabled(false);
                    View pushSwitchRow = target.pushSwitchRow;
                    // The row may be null, so only the switch is updated then.
                    if (pushSwitchRow != null)
                    {
                        pushSwitchRow.setEnabled(false);
                    }
                }
                return;
            }
            default:
            {
                if (target.isResumed())
                {
                    switchView.setChecked(!z);
                    switchView.setEnabled(true);
                    View pushSwitchRow = target.pushSwitchRow;
                    if (pushSwitchRow != null)
                    {
                        pushSwitchRow.setEnabled(true);
                    }
                }
            }
        }
    }


    /**
     * Reached from onResult for kind 1, but it is public and can also be called on its own.
     */
    public final void onResultReceived(boolean z)
    {
        if (target.isResumed())
        {
            // Unlike the other kinds, the switch takes z directly and is always re-enabled.
            switchView.setChecked(z);
            switchView.setEnabled(true);
            View pushSwitchRow = target.pushSwitchRow;
            if (pushSwitchRow != null)
            {
                pushSwitchRow.setEnabled(true);
            }
        }
    }

}
