/*
 * Handles the gateway edit toolbar's save item and result callbacks of gateway operations. Kind 0
 * follows a remote access toggle. On success the views are refreshed. On failure the switch is set
 * back from the model, and either way the switch and its row are enabled again. Other kinds pass
 * the updated gateway model to the hosting activity. The boolean onResult and onMenuItemClick
 * ignore kind.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.MenuItem;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseActivity;

import gateway.Gateway;

public final class GatewayMenuListener implements Gateway.OperationCallback, Toolbar.OnMenuItemClickListener, Gateway.ResultCallback
{
    public final EditGatewayFragment target;
    public final int kind;

    public GatewayMenuListener(EditGatewayFragment target, int i)
    {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void onResult(boolean z, Zehnder.GatewayOperation.GatewayResult result)
    {
        switch (this.kind)
        {
            case 0:
            {
                if (z)
                {
                    target.refreshViews();
                }
                else
                {
                    EditGatewayFragment.LOG.error("Toggle failed");
                    SwitchCompat remoteAccessSwitch = target.remoteAccessSwitch;
                    if (remoteAccessSwitch != null)
                    {
                        // The model decides the reverted state: a present remoteAccessId rechecks
                        // the switch, an empty one unchecks it.
                        remoteAccessSwitch.setChecked(target.gatewayModel.remoteAccessId.getValue().isPresent());
                    }
                }
                // Runs after both outcomes, but only when both views are non-null.
                if (target.remoteAccessSwitch != null && target.remoteSwitchRow != null)
                {
                    target.remoteAccessSwitch.setEnabled(true);
                    target.remoteSwitchRow.setEnabled(true);
                }
                return;
            }
            default:
            {
                // Skipped when the fragment has no activity. The activity is assumed to be a
                // BaseActivity.
                if (target.getActivity() != null)
                {
                    ((BaseActivity) target.getActivity()).onSessionUpdated(target.gatewayModel);
                }
            }
        }
    }

    /**
     * Shows z as reported and enables the push switch again, only while the fragment is resumed;
     * kind plays no part here.
     */
    @Override
    public final void onResult(boolean z)
    {
        if (target.isResumed())
        {
            target.pushSwitch.setChecked(z);
            target.pushSwitch.setEnabled(true);
        }
    }

    /**
     * Every click returns true, marking it handled, but only the save item calls saveGateway.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem)
    {
        if (menuItem.getItemId() == R.id.menu_save)
        {
            target.saveGateway();
        }
        return true;
    }
}
