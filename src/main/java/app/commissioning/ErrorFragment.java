/*
 * Builds the commissioning page that lists the errors of the unit held by
 * CommissioningWizardActivity, with the right button relabelled as restart and the left button
 * hidden. Each time the view is built it disposes the previous adapter's subscription and creates
 * a new ErrorAdapter, so at most one adapter subscription stays live per fragment. onDestroy
 * disposes the last one. onResume forces a full rebind, so the rows show whatever items holds at
 * that moment.
 */
package app.commissioning;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.installer.commissioning.BaseCommissioningFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.CommissioningWizardActivity;

import app.callbacks.VentilationControl;
import gateway.Gateway;
import gateway.GatewayConnection;

public class ErrorFragment extends BaseCommissioningFragment {

	public RecyclerView errorList;
	public ErrorAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_cw_error, container, false);
		TextView subTitle = (TextView) v.findViewById(R.id.cwSubTitle);
		subTitle.setText(this.getString(R.string.CommissioningWizard_errorExplanantion).toUpperCase());
		// rightButton is used here without a null check, so the base class must have created it
		// before onCreateView runs.
		this.rightButton.setText(getString(R.string._restart));

		this.errorList = (RecyclerView) v.findViewById(R.id.cw_errors_recyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
		this.errorList.setLayoutManager(layoutManager);

		// The cast requires the host activity to be a CommissioningWizardActivity. Its mileVex
		// unit is what the adapter subscribes to.
		VentilationControl ventilationControl = ((CommissioningWizardActivity)getActivity()).mileVex;
		if (this.adapter != null) {
			// Dispose the old subscription before replacing the adapter. Otherwise, after the view
			// is rebuilt, the old consumer would keep receiving error changes.
			this.adapter.subscription.dispose();
		}
		this.adapter = new ErrorAdapter(this.getActivity(), ventilationControl);
		this.errorList.setAdapter(this.adapter);

		setRightButtonVisible(true);
		hideLeftButton();
		return this.wrapView(v);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.adapter != null) {
			this.adapter.subscription.dispose();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter is set in onCreateView, which runs before onResume in the fragment lifecycle, so
		// it is non-null here.
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void hideLeftButton() {
		if (this.leftButton == null) {
			Log.d("CW", "leftButtomButton not found");
		} else {
			this.leftButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void setRightButtonVisible(boolean visible) {
		if (this.rightButton == null) {
			Log.d("CW", "rightButtomButton not found");
		} else {
			this.rightButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDeviceChanged(Gateway gateway) {

	}

	@Override
	public void onStateChanged(GatewayConnection.ConnectionState state) {

	}
}
