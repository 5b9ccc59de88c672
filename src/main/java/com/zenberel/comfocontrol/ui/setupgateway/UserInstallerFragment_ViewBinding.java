/*
 * Binds UserInstallerFragment's images, blur views and two choice clicks to views of the inflated
 * layout, and undoes all of it in unbind. The required lookups fail when an id is missing, and the
 * description strings name the field or method in that error. Clicks go through the two debouncing
 * listener classes to the fragment's choice methods.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment_ViewBinding;

public class UserInstallerFragment_ViewBinding extends BaseToolbarFragment_ViewBinding
{
    /**
     * Null once unbind has run, which marks the bindings as cleared.
     */
    public UserInstallerFragment target;

    /**
     * Kept so that unbind can detach the click listeners set here.
     */
    public View userChoiceView;
    public View installerChoiceView;

    @UiThread
    public UserInstallerFragment_ViewBinding(final UserInstallerFragment target, View source)
    {
        super(target, source);

        this.target = target;

        View view;
        target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
        target.installerImage = Utils.findRequiredViewAsType(source, R.id.installer_image, "field 'installerImage'", ImageView.class);
        target.userBlur = Utils.findRequiredView(source, R.id.blur_user, "field 'userBlur'");
        target.installerBlur = Utils.findRequiredView(source, R.id.blur_installer, "field 'installerBlur'");

        view = Utils.findRequiredView(source, R.id.user_choice, "method 'userChoice'");

        userChoiceView = view;

        view.setOnClickListener(new UserChoiceClickListener(target));

        view = Utils.findRequiredView(source, R.id.installer_choice, "method 'installerChoice'");

        installerChoiceView = view;

        view.setOnClickListener(new InstallerChoiceClickListener(target));
    }

    @Override
    public final void unbind()
    {
        final UserInstallerFragment target = this.target;
        // A second unbind reaches this check and throws, because the first call set target to
        // null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.userImage = null;
        target.installerImage = null;
        target.userBlur = null;
        target.installerBlur = null;

        // Detaching the listeners drops their reference to the fragment.
        userChoiceView.setOnClickListener(null);
        userChoiceView = null;

        installerChoiceView.setOnClickListener(null);
        installerChoiceView = null;

        // The base binding is released last, after this class has cleared its own fields.
        super.unbind();
    }
}
