/*
 * Looks up the reset screen's views in the inflated layout and assigns the container to the
 * fragment. It attaches one debounced listener per button and keeps the button views so unbind can
 * detach them. Unbind clears the target first, so a second call throws instead of touching fields
 * that are already null.
 */
package com.zenberel.comfocontrol.ui.dashboard.reset;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class ResetFragment_ViewBinding implements Unbinder
{
    public ResetFragment target;

    public View resetInclView, resetExclView, resetInstallerView;

    @UiThread
    public ResetFragment_ViewBinding(ResetFragment target, View source) {
        this.target = target;

        // findRequiredView throws with this description if the layout lacks the id, so a missing
        // view fails at bind time rather than later with a null.
        target.installerContainer = Utils.findRequiredView(source, R.id.reset_installer_container, "field 'installerContainer'");

        resetInclView = Utils.findRequiredView(source, R.id.reset_incl, "method 'resetInclClick'");
        resetInclView.setOnClickListener(new ResetInclClickListener(target));

        resetExclView = Utils.findRequiredView(source, R.id.reset_excl, "method 'resetExclClick'");
        resetExclView.setOnClickListener(new ResetExclClickListener(target));

        resetInstallerView = Utils.findRequiredView(source, R.id.reset_installer, "method 'resetInstallerClick'");
        resetInstallerView.setOnClickListener(new ResetInstallerClickListener(target));
    }

    @CallSuper
    @Override
    public final void unbind() {
        ResetFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the views are released, so any later unbind hits the check above.
        this.target = null;

        target.installerContainer = null;

        resetInclView.setOnClickListener(null);
        resetInclView = null;
        resetExclView.setOnClickListener(null);
        resetExclView = null;
        resetInstallerView.setOnClickListener(null);
        resetInstallerView = null;
    }
}
