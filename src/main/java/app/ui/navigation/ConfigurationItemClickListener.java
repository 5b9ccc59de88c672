/*
 * Opens one configuration item in its list fragment when clicked; the item is fixed by the kind
 * passed in at construction.
 */
package app.ui.navigation;

import app.ui.ClickListener2;

import com.zenberel.comfocontrol.ui.advanced.ConfigurationListFragment;

public class ConfigurationItemClickListener implements ClickListener2 {
	
	// selects which configuration item is opened
	public final int kind;
	public final ConfigurationListFragment fragment;
	
	public ConfigurationItemClickListener(ConfigurationListFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}
	
	@Override
	public void onClick()
	{
		ConfigurationListFragment fragment = this.fragment;
		ConfigurationListFragment instance = ConfigurationListFragment.instance;
		// Kinds 0 to 4 pick SENSORVENT, TEMPPROFILE, UNITS, SEASONDETECT and RFPAIRING in that
		// order, and any other value, such as 5 or -1, opens POSTHEATER.
		switch (kind) {
			case 0:
				fragment.selectItem(ConfigurationListFragment.ConfigurationItem.SENSORVENT);
				return;
			case 1:
				fragment.selectItem(ConfigurationListFragment.ConfigurationItem.TEMPPROFILE);
				return;
			case 2:
				fragment.selectItem(ConfigurationListFragment.ConfigurationItem.UNITS);
				return;
			case 3:
				fragment.selectItem(ConfigurationListFragment.ConfigurationItem.SEASONDETECT);
				return;
			case 4:
				fragment.selectItem(ConfigurationListFragment.ConfigurationItem.RFPAIRING);
				return;
			default:
				fragment.selectItem(ConfigurationListFragment.ConfigurationItem.POSTHEATER);
				return;
		}
	}
	
}
