/*
 * Binds the commissioning status text and the start button from the layout, and routes button taps
 * to startCommissioningWizard. unbind clears the text field and the listener, and a second unbind
 * call throws.
 */
package com.zenberel.comfocontrol.ui.installerMenu.commissioning;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class InstallerCommissioningFragment_ViewBinding implements Unbinder
{
    public InstallerCommissioningFragment target;

    public View startButton;

    @UiThread
    public InstallerCommissioningFragment_ViewBinding(InstallerCommissioningFragment target, View source)
    {
        this.target = target;

        target.statusTextView = Utils.findRequiredViewAsType(source, R.id.commissioning_state, "field 'statusTextView'", TextView.class);
        // The button is required as well, so a layout without it throws here; it is kept so that
        // unbind can detach the listener.
        startButton = Utils.findRequiredView(source, R.id.start_commissioning, "method 'startCommissioningWizard'");
        // A debouncing listener, so quick repeated taps do not send several start requests.
        startButton.setOnClickListener(new StartWizardClickListener(target));

    }

    @Override
    @CallSuper
    public void unbind()
    {
        InstallerCommissioningFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusTextView = null;

        // Removing the listener drops the button's reference to the fragment.
        startButton.setOnClickListener(null);
        startButton = null;
    }
}
