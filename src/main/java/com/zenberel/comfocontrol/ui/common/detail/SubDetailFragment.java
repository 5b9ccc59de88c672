/*
 * Abstract base for detail screens. It navigates through one of two paths, chosen by whether the
 * device is a tablet. On phones each detail is its own activity, given by getActivityClass. On
 * tablets it is pushed into the parent BaseDetailContainerFragment's child back stack. goBack and
 * goToMain follow the same split: on phones they finish the activity or return to MainActivity,
 * and on tablets they pop one back-stack entry or all of them. Subclasses supply the title
 * resource and the activity class.
 */
package com.zenberel.comfocontrol.ui.common.detail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.zenberel.comfocontrol.MainActivity;
import com.zenberel.comfocontrol.R;

import app.ui.BaseVentilationFragment;
import app.ui.PickerDialogs;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.callbacks.VentilationControl;

import app.ui.detail.ClickHandler;

public abstract class SubDetailFragment extends BaseVentilationFragment
{
    public static final int DEFAULT_INDEX = 0;

    /**
     * Null when the layout has no back_button; bindBackButton checks for this.
     */
    @Nullable
    @BindView(R.id.back_button)
    ImageButton backButton;

    public final void showDetail(@NonNull final SubDetailFragment fragment,
                                 @Nullable final Bundle parameters)
    {
        // On tablets the parent fragment must be a BaseDetailContainerFragment, or the cast below
        // fails.
        if (PickerDialogs.isNotTablet(getContext()))
        {
            final Intent intent = new Intent(getContext(), fragment.getActivityClass());
            if (parameters != null)
            {
                intent.putExtras(parameters);
            }
            startActivity(intent);
        }
        else
        {
            final BaseDetailContainerFragment baseDetailContainerFragment =
                    (BaseDetailContainerFragment) getParentFragment();
            baseDetailContainerFragment.openDetail(fragment, parameters);
        }
    }

    /**
     * Call this only after the view bindings have run. Otherwise backButton is still null and no
     * listener is set.
     */
    public final void bindBackButton()
    {
        if (backButton != null)
        {
            backButton.setOnClickListener(new ClickHandler(this, 1));
        }
    }

    public void goBack()
    {
        if (PickerDialogs.isNotTablet(getContext()))
        {
            getActivity().finish();
        }
        else
        {
            // This pops the entry that openDetail added. The root fragment has no entry of its
            // own, so it stays.
            getParentFragment().getChildFragmentManager().popBackStack();
        }
    }

    public final void goToMain()
    {
        if (PickerDialogs.isNotTablet(getContext()))
        {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // If MainActivity is already in the task, CLEAR_TOP finishes the activities above it
            // instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else
        {
            // Pops every entry, which leaves only the root fragment that was added without a
            // back-stack entry.
            getParentFragment().getChildFragmentManager()
                    .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onConnectionStateChanged(@NonNull final GatewayConnection.ConnectionState state)
    {
    }

    @Override
    public void onUnitChanged(@NonNull Gateway presenter)
    {
    }

    @Override
    public void onUnitDataChanged(@NonNull final VentilationControl control)
    {
    }

    /**
     * A null result is allowed; SubDetailActivity then shows an empty title.
     */
    public abstract Integer getTitleResId();

    public abstract Class<? extends SubDetailActivity> getActivityClass();
}
