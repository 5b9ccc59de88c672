/*
 * A container fragment that places the shared ConfigurationListFragment in its master pane and
 * routes that list's selections back to itself through a MasterDetailItemConsumer. On tablets it
 * selects the sensor ventilation item every time it resumes.
 */
package com.zenberel.comfocontrol.ui.advanced;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.masterdetail.BaseMasterDetailContainerFragment;

import app.ui.PickerDialogs;
import app.ui.navigation.MasterDetailItemConsumer;

public class ConfigurationMasterDetailFragment extends BaseMasterDetailContainerFragment {
	public static final ConfigurationMasterDetailFragment instance = new ConfigurationMasterDetailFragment();

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_master_detail, container, false);
		setMasterFragment(rootView, ConfigurationListFragment.instance);
		// Assigned each time the view is created, replacing any earlier listener on the shared
		// list fragment.
		ConfigurationListFragment.instance.selectionListener = new MasterDetailItemConsumer(this, 0);

		return rootView;
	}

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onResume() {
		super.onResume();

		// The same first item is selected again on every resume, not only the first one, and only
		// when isTablet is true.
		if (PickerDialogs.isTablet(getContext())) {
			selectItem(ConfigurationListFragment.ConfigurationItem.SENSORVENT);
		}
	}
}
