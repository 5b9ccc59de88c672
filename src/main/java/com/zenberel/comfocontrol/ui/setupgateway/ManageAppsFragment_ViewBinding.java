/*
 * Binds the manage-apps recycler view, delete button and bottom sheet into the fragment and
 * attaches a click listener that forwards delete taps to clickedDelete. unbind clears the fields,
 * detaches the listener, then calls the toolbar base binding's unbind.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment_ViewBinding;

public class ManageAppsFragment_ViewBinding extends BaseToolbarFragment_ViewBinding {
  public ManageAppsFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's buttonDelete field is
   * cleared.
   */
  public View deleteButtonView;

  @UiThread
  public ManageAppsFragment_ViewBinding(final ManageAppsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.manage_apps_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'buttonDelete' and method 'clickedDelete'");
    target.buttonDelete = Utils.castView(view, R.id.delete_button, "field 'buttonDelete'", AppCompatImageButton.class);
    deleteButtonView = view;
    view.setOnClickListener(new DeleteClickListener(target));
    // The bottom sheet is bound as a plain View because BottomSheetBehavior.from needs only a
    // View.
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
  }

  @Override
  public final void unbind() {
    ManageAppsFragment target = this.target;
    // A second unbind throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.buttonDelete = null;
    target.bottomSheet = null;

    // The listener is removed so the button no longer refers to the fragment.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;

    super.unbind();
  }
}
