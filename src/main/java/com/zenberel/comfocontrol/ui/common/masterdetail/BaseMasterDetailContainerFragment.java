/*
 * Abstract container for a master list beside a detail pane. setMasterFragment binds the views and
 * installs the master fragment, and it must run before selectItem, which asks the master for rows.
 * On tablets selectItem highlights the chosen row and sets or hides the detail toolbar. It then
 * empties the child back stack and swaps in the item's fragment, and openDetail can push deeper
 * details on top of it. On phones both methods start activities instead. The gateway callbacks are
 * empty; only onUnitChanged is final.
 */
package com.zenberel.comfocontrol.ui.common.masterdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.RowView;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

import app.ui.BaseVentilationFragment;
import app.ui.KeyBackListener;
import app.ui.PickerDialogs;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.callbacks.VentilationControl;

import app.util.ResourceResolver;

import tabs.TabDescriptor;

public abstract class BaseMasterDetailContainerFragment extends BaseVentilationFragment
{
    public static final int DEFAULT_INDEX = 0;
    /**
     * The bound views are each optional and stay null when the layout lacks their id. The tablet
     * branch of selectItem uses detailContainer, detailToolbarView and detailTitle without null
     * checks, so a tablet layout must provide them.
     */
    @Nullable
    @BindView(R.id.master_container)
    View masterContainer;
    @Nullable
    @BindView(R.id.detail_container)
    View detailContainer;
    /**
     * Set by setMasterFragment; selectItem passes it to TabDescriptor.getRow.
     */
    public Fragment masterFragment;
    /**
     * The row that is currently highlighted. It is null until the first tablet selection.
     */
    public RowView selectedRow;
    @BindView(R.id.detail_toolbar_container)
    @Nullable
    View detailToolbarView;
    @BindView(R.id.detail_title)
    @Nullable
    TextView detailTitle;

    public final void setMasterFragment(final View rootView,
                                        final BaseVentilationFragment fragment)
    {
        ButterKnife.bind(this, rootView);
        this.masterFragment = fragment;
        final FragmentManager childFragmentManager = getChildFragmentManager();
        // The master is added without a back-stack entry, so the popping loop in selectItem never
        // removes it.
        childFragmentManager.beginTransaction().replace(R.id.master_container, fragment).commit();
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new KeyBackListener(this, 2));
    }

    /**
     * Works the same way as BaseDetailContainerFragment.openDetail. On tablets it stacks the
     * fragment in detail_container with a back-stack entry. Otherwise it starts the fragment's
     * activity with the parameters as extras.
     */
    public final void openDetail(@NonNull final SubDetailFragment fragment,
                                 @Nullable final Bundle parameters)
    {

        if (PickerDialogs.isTablet(getContext()))
        {
            if (parameters != null)
            {
                fragment.setArguments(parameters);
            }
            final FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.from_right_enter, R.anim.from_right_exit,
                                                    R.anim.from_left_enter, R.anim.from_left_exit);
            // Replace whatever is in the detail_container view with this fragment,
            // and add the transaction to the back stack so the user can navigate back
            fragmentTransaction.replace(R.id.detail_container, fragment);
            fragmentTransaction.addToBackStack("");
            // Commit the transaction
            fragmentTransaction.commit();
        }
        else
        {
            final Intent intent = new Intent(getContext(), fragment.getActivityClass());
            if (parameters != null)
            {
                intent.putExtras(parameters);
            }
            startActivity(intent);
        }
    }

    public final void selectItem(final TabDescriptor item)
    {
        if (PickerDialogs.isTablet(getContext()))
        {
            final RowView row = item.getRow(masterFragment);
            // Rows are compared by reference. Picking the row that is already selected does
            // nothing, so its detail stack is kept.
            if (row != selectedRow)
            {
                if (selectedRow != null)
                {
                    selectedRow.setSelected(false);
                }
                selectedRow = item.getRow(masterFragment);
                selectedRow.setSelected(true);

                if (item.hasCustomToolbar())
                {
                    // Items with their own toolbar hide the shared detail toolbar. The others show
                    // it, titled with the item's name.
                    detailToolbarView.setVisibility(View.GONE);
                }
                else
                {
                    detailToolbarView.setVisibility(View.VISIBLE);
                    detailTitle.setText(ResourceResolver.resolveString(item.getName(), getContext()));
                }

                // clear the detail back stack
                while (getChildFragmentManager().popBackStackImmediate())
                {
                }
                // The loop above calls popBackStackImmediate until it returns false, which removes
                // every detail entry at once. Back then cannot return to screens of the previously
                // selected item.
                final FragmentTransaction fragmentTransaction =
                        getChildFragmentManager().beginTransaction();
                // The resolved item name serves as the fragment tag.
                final String name = ResourceResolver.resolveString(item.getName(), getContext());
                fragmentTransaction.replace(detailContainer.getId(), item.getFragment(), name);
                if (PickerDialogs.isNotTablet(getContext()))
                {
                    fragmentTransaction.addToBackStack(name);
                }
                fragmentTransaction.commit();
            }
        }
        else
        {
            // On phones the item's activity is started without extras.
            final Intent intent = new Intent(getContext(), item.getActivity());
            startActivity(intent);
        }
    }

    @Override
    public void onConnectionStateChanged(@NonNull GatewayConnection.ConnectionState connectionState)
    {
    }

    @Override
    public final void onUnitChanged(@NonNull Gateway presenter)
    {
    }

    @Override
    public void onUnitDataChanged(@NonNull VentilationControl ventilationControl)
    {
    }
}
