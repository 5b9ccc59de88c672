/*
 * Shows the advanced section as a tabbed fragment: the top bar is set to advanced mode and the
 * pager takes its tabs from AdvancedTabsAdapter.
 */
package app.ui.navigation;

import com.zenberel.comfocontrol.ui.common.BaseTabFragment;
import com.zenberel.comfocontrol.ui.common.TabPagerAdapter;
import com.zenberel.comfocontrol.ui.common.TopBarFragment;

public class AdvancedTabFragment extends BaseTabFragment
{
	public static final AdvancedTabFragment INSTANCE = new AdvancedTabFragment();

	@Override
	public TopBarFragment.ParentMode createTopBarAdapter()
	{
		return TopBarFragment.ParentMode.PARENT_MODE_ADVANCED;
	}

	@Override
	public TabPagerAdapter createPagerAdapter()
	{
		return new AdvancedTabsAdapter(getContext(), getChildFragmentManager());
	}
}
