/*
 * Shows the preheater waiting step: it inflates its layout, puts the upper-cased explanation in
 * the subtitle and leaves the right button hidden. Its gateway and connection callbacks are empty,
 * so nothing on this screen reacts to them.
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

public class PreheaterWaitFragment extends BaseCommissioningFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cw_preheaterwait, container, false);
        TextView textView = (TextView) view.findViewById(R.id.cwSubTitle);
        textView.setText(getString(R.string.CommissioningWizard_preheaterWaitExplanation).toUpperCase());

        TextView tv = (TextView) view.findViewById(R.id.cwDescription);

        setRightButtonVisible(true);
        // The second call decides, so the right button ends up hidden once the view is built.
        setRightButtonVisible(false);

        return wrapView(view);
    }

    /**
     * Follows the flag, using GONE so that a hidden button also gives up its layout space; a
     * missing button is only logged.
     */
    @Override
    public void setRightButtonVisible(boolean visible)
    {
        if (null == rightButton) {
            Log.d("CW","rightButtomButton not found");
        }
        else {
            rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDeviceChanged(Gateway gateway) {
    }

    @Override
    public void onStateChanged(GatewayConnection.ConnectionState state) {
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
