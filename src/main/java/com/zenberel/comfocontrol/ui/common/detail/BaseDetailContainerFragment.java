/*
 * Abstract container fragment that shows a root fragment in detail_container. On tablets it stacks
 * sub-detail fragments in that same container, with slide animations and back-stack entries. On
 * other devices each sub-detail opens as its own activity instead, with the parameters passed as
 * Intent extras. setRootFragment must run first, because it binds the views and installs the root
 * that popped entries fall back to. The gateway and unit callbacks are empty and final, so
 * container subclasses cannot react to them.
 */
package com.zenberel.comfocontrol.ui.common.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;

import app.ui.BaseProgressFragment;
import app.ui.BaseVentilationFragment;
import app.ui.KeyBackListener;
import app.ui.PickerDialogs;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.callbacks.VentilationControl;

public abstract class BaseDetailContainerFragment extends BaseVentilationFragment
{
    public static final int DEFAULT_INDEX = 0;

    /**
     * Optional binding that is null when the inflated layout has no detail_container. It is
     * assigned by ButterKnife inside setRootFragment.
     */
    @Nullable
    @BindView(R.id.detail_container)
    View detailContainer;

    /**
     * The root is added under the tag "root" without a back-stack entry, so popping detail entries
     * always ends on it. The view is then made focusable and given focus so that its key listener
     * receives Back key events.
     */
    public final void setRootFragment(final View view, final BaseProgressFragment rootFragment)
    {
        ButterKnife.bind(this, view);
        final FragmentManager childFragmentManager = getChildFragmentManager();
        childFragmentManager.beginTransaction()
                .replace(R.id.detail_container, rootFragment, "root")
                .commit();
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new KeyBackListener(this, 1));
    }

    /**
     * SubDetailFragment.showDetail forwards tablet requests here. Because this method checks
     * isTablet itself, a direct call also chooses the right path.
     */
    public final void openDetail(@NonNull final SubDetailFragment fragment,
                                 @Nullable final Bundle parameters)
    {

        if (PickerDialogs.isTablet(getContext()))
        {
            if (parameters != null)
            {
                // On tablets the parameters become the fragment's arguments. On phones they travel
                // as Intent extras, which SubDetailActivity.onCreate copies onto the fragment it
                // creates.
                fragment.setArguments(parameters);
            }
            final FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            // The four animations are enter, exit, popEnter and popExit. Going back therefore
            // plays the from_left pair.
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
            // On phones the given fragment instance is only used to look up its activity class.
            // The activity builds its own fragment with createFragment.
            final Intent intent = new Intent(getContext(), fragment.getActivityClass());
            if (parameters != null)
            {
                intent.putExtras(parameters);
            }
            startActivity(intent);
        }
    }

    @Override
    public final void onConnectionStateChanged(@NonNull final GatewayConnection.ConnectionState state)
    {
    }

    @Override
    public final void onUnitChanged(@NonNull Gateway presenter)
    {
    }

    @Override
    public final void onUnitDataChanged(@NonNull final VentilationControl control)
    {
    }
}
