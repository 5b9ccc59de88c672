/*
 * Binds and unbinds the progress bar and the two action buttons of FupSwVersionRow by id.
 * Construction fills all three fields, and unbind nulls them and refuses to run twice.
 */
package com.zenberel.comfocontrol.ui.cloud.fwmanagement;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class FupSwVersionRow_ViewBinding implements Unbinder {
    public FupSwVersionRow target;

    @UiThread
    public FupSwVersionRow_ViewBinding(FupSwVersionRow target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the row layout lacks the id or the view has another
        // type.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.versionactionbutton, "field 'actionButton'", ImageButton.class);
        target.infoButton = Utils.findRequiredViewAsType(source, R.id.versioninfobutton, "field 'infoButton'", ImageButton.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        FupSwVersionRow target = this.target;
        // The target is nulled here, so a later unbind call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once nulled, these fields make updateProgress skip its work, because it checks
        // progressBar.
        target.progressBar = null;
        target.actionButton = null;
        target.infoButton = null;
    }
}
