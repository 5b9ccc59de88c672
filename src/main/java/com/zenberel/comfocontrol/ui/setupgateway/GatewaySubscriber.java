/*
 * Consumes values from Rx streams that feed the gateway edit screen and writes them into the
 * fragment's views. The untyped value is cast according to kind. It can be a Boolean that enables
 * the remote access controls, an Optional name, a refresh trigger, a Boolean push state, a Boolean
 * that starts an alarm subscription, or an Optional WiFi settings confirmation. Most branches
 * update views only while the fragment is resumed. The name branch writes at any time, and the
 * alarm branch touches no views.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import com.annimon.stream.Optional;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import io.reactivex.functions.Consumer;

public final class GatewaySubscriber implements Consumer
{
    public final EditGatewayFragment target;
    public final int kind;

    public GatewaySubscriber(EditGatewayFragment target, int i)
    {
        this.kind = i;
        this.target = target;
    }

    // kind selects which subscription of the edit screen this consumer serves
    @Override
    public final void accept(Object obj)
    {
        switch (this.kind)
        {
            case 0:
            {
                Boolean enabled = (Boolean) obj;
                if (target.isResumed())
                {
                    // remoteAllowed overrides the stream: with remoteAllowed false and enabled
                    // true, both controls are still disabled.
                    if (target.gatewayModel.remoteAllowed)
                    {
                        target.remoteAccessSwitch.setEnabled(enabled);
                        target.remoteSwitchRow.setEnabled(enabled);
                    }
                    else
                    {
                        target.remoteAccessSwitch.setEnabled(false);
                        target.remoteSwitchRow.setEnabled(false);
                    }
                }
                return;
            }
            case 1:
            {
                Optional optional = (Optional) obj;
                // An empty Optional becomes null, which clears the name field.
                target.nameField.setText((CharSequence) optional.orElse(null));
                return;
            }
            case 2:
            {
                if (target.isResumed())
                {
                    // Kinds 2 and 5 ignore the value itself and only trigger a full refresh.
                    target.refreshViews();
                }
                return;
            }
            case 3:
            {
                Boolean checked = (Boolean) obj;
                if (target.isResumed())
                {
                    // Once a state is known, the row is enabled along with the switch.
                    target.pushSwitch.setChecked(checked);
                    target.pushSwitchRow.setEnabled(true);
                    target.pushSwitch.setEnabled(true);
                }
                return;
            }
            case 4:
            {
                Boolean register = (Boolean) obj;
                // False does nothing. True subscribes alarms with the push UUID from AppModel, or
                // with null when none is stored. A GatewayMenuListener of kind 2 is the callback,
                // and its operation result goes to that class's default branch.
                if (register)
                {
                    target.gatewayModel.subscribeAlarms(AppModel.instance.pushUuidRelay.getValue().orElse(null), true,
                            new GatewayMenuListener(target, 2));
                }
                return;
            }
            case 5:
            {
                if (target.isResumed())
                {
                    target.refreshViews();
                }
                return;
            }
            default:
            {
                // An AP mode confirmation shows the hotspot label, any other mode shows the
                // current SSID, and an empty Optional shows a dash.
                Optional optional = (Optional) obj;
                if (target.isResumed())
                {
                    if (optional.isPresent())
                    {
                        if (((Zehnder.WiFiSettingsConfirm) optional.get()).getMode() == Zehnder.WiFiMode.AP)
                        {
                            target.wifiValueTextView.setText(R.string.EditGateway_wifiModeHotspot);
                        }
                        else
                        {
                            target.wifiValueTextView.setText(((Zehnder.WiFiSettingsConfirm) optional.get()).getCurrent()
                                    .getSsid());
                        }
                    }
                    else
                    {
                        target.wifiValueTextView.setText("-");
                    }
                }
            }
        }
    }
}
