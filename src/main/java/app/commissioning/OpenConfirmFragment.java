/*
 * Asks the user to confirm the open-all step with a yes row and a no row. Tapping a row checks its
 * box and unchecks the other one; only the yes row also moves the wizard on, by calling goRight on
 * the hosting CommissioningWizardActivity. The right button stays hidden on this screen.
 */
package app.commissioning;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.installer.commissioning.BaseCommissioningFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.CommissioningWizardActivity;

import gateway.Gateway;
import gateway.GatewayConnection;

public class OpenConfirmFragment extends BaseCommissioningFragment {

    public CheckBox yesCheckBox, noCheckBox;
	public RelativeLayout yesLayout, noLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cw_openconfirm, container, false);
        TextView textView = (TextView) view.findViewById(R.id.cwSubTitle);
        textView.setText(getString(R.string.CommissioningWizard_openAllConfirmExplanation).toUpperCase());
        
        TextView tv = (TextView) view.findViewById(R.id.cwDescription);
        tv.setText(getString(R.string.CommissioningWizard_openAllConfirmDetails));

        setRightButtonVisible(true);
        // The second call decides, so the right button ends up hidden.
        setRightButtonVisible(false);

        yesLayout = view.findViewById(R.id.yesLayout);
		noLayout = view.findViewById(R.id.noLayout);

        yesCheckBox = (CheckBox) view.findViewById(R.id.yesCheckBox);
        noCheckBox = (CheckBox) view.findViewById(R.id.noCheckBox);
        
        // Whole rows are the click targets and the boxes only mirror the choice, so after any tap
        // exactly one box is checked.
        yesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the boxes are set, the host activity is cast to
                // CommissioningWizardActivity, so it must be that type; yesLayout is passed as the
                // view for goRight.
                yesCheckBox.setChecked(true);
                noCheckBox.setChecked(false);
                ((CommissioningWizardActivity)getActivity()).goRight(yesLayout);
            }
        });
        
        // The no row only updates the boxes and does not navigate.
        noLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesCheckBox.setChecked(false);
                noCheckBox.setChecked(true);
            }
        });
        

        return wrapView(view);
    }

    /**
     * Follows the flag, hiding the button with GONE; a missing button is only logged.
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
