/*
 * Connects an AnalogDetailFragment's view fields to views in an inflated layout, and routes clicks
 * and switch changes to the fragment's handler methods; unbind undoes all of it. The constructor
 * first lets the superclass bind its own views, then looks up each view by id. Optional lookups
 * leave a field null when the id is absent, while required lookups throw if the view is missing or
 * has the wrong type. Every view that receives a listener is also kept here so unbind can detach
 * it. unbind may run only once, and it calls the superclass unbind last.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment_ViewBinding;

public class AnalogDetailFragment_ViewBinding extends SubDetailFragment_ViewBinding {
  /**
   * Fragment being bound. unbind sets it to null and uses that null to detect a second call.
   */
  public AnalogDetailFragment target;

  /**
   * This field and the row fields below hold each view that was given a listener, so unbind can
   * remove the listener without looking the view up again.
   */
  public View enabledSwitchView;

  public View inputZeroRow;

  public View inputHundredRow;

  public View methodRow;

  public View setRow;

  public View proportionalRow;

  public View integralRow;

  @UiThread
  public AnalogDetailFragment_ViewBinding(final AnalogDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The back button and title are optional: if the layout lacks these ids the fields stay null
    // instead of throwing, so the fragment has to null-check them.
    target.backButton = Utils.findOptionalViewAsType(source, R.id.analog_back_button, "field 'backButton'", ImageButton.class);
    target.toolbarTitle = Utils.findOptionalViewAsType(source, R.id.detail_title, "field 'toolbarTitle'", TextView.class);
    // This is a plain findViewById with no type check and no error, so customToolbar is null when
    // the id is missing.
    target.customToolbar = source.findViewById(R.id.analog_detail_toolbar);
    // One lookup serves both the field and the listener, so the view is found once and reused.
    view = Utils.findRequiredView(source, R.id.row_analog_enabled, "field 'enabledSwitch' and method 'enabledSwitchClicked'");
    target.enabledSwitch = Utils.castView(view, R.id.row_analog_enabled, "field 'enabledSwitch'", SwitchCompat.class);
    enabledSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new AnalogDetailFragment_ViewBinding.EnabledSwitchListener(target));
    target.inputZeroPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_intputZero, "field 'inputZeroPicker'", NumberPicker.class);
    target.inputHundredPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_intputHundred, "field 'inputHundredPicker'", NumberPicker.class);
    target.methodPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_method, "field 'methodPicker'", NumberPicker.class);
    target.currentValue = Utils.findRequiredViewAsType(source, R.id.row_current_value, "field 'currentValue'", TextView.class);
    target.inputZeroValue = Utils.findRequiredViewAsType(source, R.id.row_intputZero_value, "field 'inputZeroValue'", TextView.class);
    target.inputHundredValue = Utils.findRequiredViewAsType(source, R.id.row_intputHundred_value, "field 'inputHundredValue'", TextView.class);
    target.methodValue = Utils.findRequiredViewAsType(source, R.id.row_method_value, "field 'methodValue'", TextView.class);
    // controlContainer is bound as a plain View, so no cast is checked.
    target.controlContainer = Utils.findRequiredView(source, R.id.analog_control_container, "field 'controlContainer'");
    target.setPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_set, "field 'setPicker'", NumberPicker.class);
    target.proportionalPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_proportional, "field 'proportionalPicker'", NumberPicker.class);
    target.integralPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_integral, "field 'integralPicker'", NumberPicker.class);
    target.setValue = Utils.findRequiredViewAsType(source, R.id.row_set_value, "field 'setValue'", TextView.class);
    target.proportionalValue = Utils.findRequiredViewAsType(source, R.id.row_proportional_value, "field 'proportionalValue'", TextView.class);
    target.integralValue = Utils.findRequiredViewAsType(source, R.id.row_integral_value, "field 'integralValue'", TextView.class);
    // These rows have no field in the fragment; only their clicks are bound.
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls the handler once.
    view = Utils.findRequiredView(source, R.id.row_intputZero, "method 'inputZeroClicked'");
    inputZeroRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputZeroClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_intputHundred, "method 'intputHundredClicked'");
    inputHundredRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.intputHundredClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_method, "method 'methodClicked'");
    methodRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.methodClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_set, "method 'setClicked'");
    setRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_proportional, "method 'proportionalClicked'");
    proportionalRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proportionalClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.row_integral, "method 'integralClicked'");
    integralRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.integralClicked();
      }
    });
  }

  @Override
  public final void unbind() {
    // Copies the target into a local before clearing the field, so the fragment's fields can still
    // be reset; a second call finds null and throws.
    AnalogDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.toolbarTitle = null;
    target.customToolbar = null;
    target.enabledSwitch = null;
    target.inputZeroPicker = null;
    target.inputHundredPicker = null;
    target.methodPicker = null;
    target.currentValue = null;
    target.inputZeroValue = null;
    target.inputHundredValue = null;
    target.methodValue = null;
    target.controlContainer = null;
    target.setPicker = null;
    target.proportionalPicker = null;
    target.integralPicker = null;
    target.setValue = null;
    target.proportionalValue = null;
    target.integralValue = null;

    ((CompoundButton) enabledSwitchView).setOnCheckedChangeListener(null);
    enabledSwitchView = null;
    inputZeroRow.setOnClickListener(null);
    inputZeroRow = null;
    inputHundredRow.setOnClickListener(null);
    inputHundredRow = null;
    methodRow.setOnClickListener(null);
    methodRow = null;
    setRow.setOnClickListener(null);
    setRow = null;
    proportionalRow.setOnClickListener(null);
    proportionalRow = null;
    integralRow.setOnClickListener(null);
    integralRow = null;

    // Superclass cleanup runs last, after this class's own bindings are gone.
    super.unbind();
  }

  /**
   * Adapts the switch callback to the fragment's handler. Utils.castParam casts the button to
   * SwitchCompat and throws if it has another type.
   */
  public static final class EnabledSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final AnalogDetailFragment fragment;

    public EnabledSwitchListener(AnalogDetailFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton p0, boolean p1) {
      fragment.enabledSwitchClicked(Utils.castParam(p0, "onCheckedChanged", 0, "enabledSwitchClicked", 0, SwitchCompat.class), p1);
    }
  }
}
