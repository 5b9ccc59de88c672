/*
 * Shows the preheater-correct step: the upper-cased preheater title in the subtitle, the
 * correct-preheater text in the info label, and a visible right button. Its gateway and connection
 * callbacks do nothing.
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

public class PreheaterCorrectFragment extends BaseCommissioningFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cw_preheatercorrect, container, false);
        TextView textView = (TextView) view.findViewById(R.id.cwSubTitle);
        textView.setText(getString(R.string.CommissioningWizard_preheaterTitle).toUpperCase());

        // Shows the right button as soon as the view is built.
        setRightButtonVisible(true);

        TextView tv = (TextView) view.findViewById(R.id.infoLabel);
        tv.setText(getString(R.string.CommissioningWizard_preheaterCorrect));

        return wrapView(view);
    }

    /**
     * The flag is not read: the button is shown whenever it exists, and a missing button is only
     * logged.
     */
    @Override
    public void setRightButtonVisible(boolean visible)
    {
        if (null == rightButton) {
            Log.d("CW","rightButtomButton not found");
        }
        else {
            rightButton.setVisibility(View.VISIBLE);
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
