/*
 * Describes one tab entry by its name, activity class, fragment, row for a given current fragment,
 * and whether it draws its own toolbar.
 */
package tabs;

import androidx.fragment.app.Fragment;

import com.zenberel.comfocontrol.ui.common.RowView;

import app.injection.Message2;

public interface TabDescriptor {
    Message2 getName();
    Class getActivity();
    Fragment getFragment();
    RowView getRow(Fragment currentFragment);
    boolean hasCustomToolbar();
}
