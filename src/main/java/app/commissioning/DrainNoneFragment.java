/*
 * A commissioning wizard screen that confirms no condensation drain is fitted. It shows an
 * upper-cased title and a details text, hides the right button and wraps the content in the base
 * fragment's frame. Device and connection changes are ignored.
 */
package app.commissioning;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.installer.commissioning.BaseCommissioningFragment;

import gateway.Gateway;
import gateway.GatewayConnection;

public class DrainNoneFragment extends BaseCommissioningFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_cw_drain_none, container, false);
        TextView tv = contentView.findViewById(R.id.cwSubTitle);
        tv.setText(getString(R.string.CommissioningWizard_noDrainConfirm).toUpperCase());

        TextView hint = contentView.findViewById(R.id.cwDescription);
        hint.setText(getString(R.string.CommissioningWizard_noDrainDetails));

        // The second call overrides the first, so the right button ends up hidden.
        setRightButtonVisible(true);
        setRightButtonVisible(false);

        return wrapView(contentView);
    }

    @Override
    public final void setRightButtonVisible(boolean visible) {
        View button = this.rightButton;
        // With no rightButton the call is only logged and has no effect.
        if (button == null) {
            Log.d("CW", "rightButtomButton not found");
            return;
        }
        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty, so this screen does not react to a gateway change or a connection state change.
     */
    @Override
    public final void onDeviceChanged(Gateway device) {
    }

    @Override
    public final void onStateChanged(GatewayConnection.ConnectionState state) {
    }

    @Override
    public final void onResume(){
        super.onResume();
    }

}
