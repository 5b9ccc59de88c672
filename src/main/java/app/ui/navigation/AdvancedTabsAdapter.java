/*
 * Supplies a single configuration tab to the advanced pager, with its fragment, title and icon;
 * the stored context resolves the string and drawable resources.
 */
package app.ui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.advanced.ConfigurationMasterDetailFragment;
import com.zenberel.comfocontrol.ui.common.TabPagerAdapter;

public class AdvancedTabsAdapter extends TabPagerAdapter {
	
	public final Context context;
	
	public AdvancedTabsAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}
	
	@Override
	public Fragment getItem(int position) {
		// Every position, in range or not, returns the same shared configuration fragment
		// instance.
		switch (position) {
			case 0:
				return ConfigurationMasterDetailFragment.instance;
			default:
				return ConfigurationMasterDetailFragment.instance;
		}
	}
	
	@Override
	public int getCount() {
		// With a count of 1 the pager asks only for position 0. The default branches still give
		// the same tab for any other value.
		return 1;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
			case 0:
				return context.getString(R.string.Home_tabConfig);
			default:
				return context.getString(R.string.Home_tabConfig);
		}
	}
	
	@Override
	public Drawable getPageIcon(int position) {
		switch (position) {
			case 0:
				return ResourcesCompat.getDrawable(context.getResources(), R.drawable.tab_config, null);
			default:
				return ResourcesCompat.getDrawable(context.getResources(), R.drawable.tab_config, null);
		}
	}
}
