/*
 * Connects FireplaceDetailFragment to its inflated layout. The constructor finds the required
 * switch, stores it in the fragment's fireplaceSwitch field and forwards its checked changes to
 * fireplaceCheckChanged. unbind clears the field and removes the listener, and it may run only
 * once per binding.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class FireplaceDetailFragment_ViewBinding implements Unbinder {
	public FireplaceDetailFragment target;

	public View fireplaceRowView;

	@UiThread
	public FireplaceDetailFragment_ViewBinding(final FireplaceDetailFragment target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the layout lacks the id. The description string names the
		// field and method in that error.
		view = Utils.findRequiredView(source, R.id.fireplace_row, "field 'fireplaceSwitch' and method 'fireplaceCheckChanged'");
		target.fireplaceSwitch = Utils.castView(view, R.id.fireplace_row, "field 'fireplaceSwitch'", SwitchCompat.class);
		// The raw view is kept so unbind can remove the listener after the fragment's field has
		// been cleared.
		fireplaceRowView = view;
		((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// castParam checks that the button really is a SwitchCompat before passing it on.
				target.fireplaceCheckChanged(Utils.castParam(button, "onCheckedChanged", 0, "fireplaceCheckChanged", 0, SwitchCompat.class), checked);
			}
		});
	}

	@CallSuper
	@Override
	public final void unbind() {
		FireplaceDetailFragment target = this.target;
		// A second unbind throws, because target was set to null by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.fireplaceSwitch = null;

		((CompoundButton) fireplaceRowView).setOnCheckedChangeListener(null);
		// Dropping the reference lets the view be collected with its layout.
		fireplaceRowView = null;
	}
}
