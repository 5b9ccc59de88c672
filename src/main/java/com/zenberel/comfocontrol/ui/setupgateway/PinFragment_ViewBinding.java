/*
 * Connects PinFragment to its inflated layout with ButterKnife. The constructor looks up each
 * required view by id, stores it in the fragment's fields, and gives each of the eleven keypad
 * buttons a listener that calls the matching fragment method. unbind reverses this: it nulls the
 * fragment's view fields, detaches every listener and then lets the base binding clear its own
 * part. An instance can be unbound only once.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment_ViewBinding;

public class PinFragment_ViewBinding extends BaseToolbarFragment_ViewBinding {
  /**
   * Non-null from construction until unbind; a null here marks the bindings as already cleared.
   */
  public PinFragment target;

  /**
   * The button views are kept only so unbind can detach their listeners; the fragment itself holds
   * no reference to them.
   */
  public View button0;
  public View button1;
  public View button2;
  public View button3;
  public View button4;
  public View button5;
  public View button6;
  public View button7;
  public View button8;
  public View button9;
  public View buttonDelete;

  /**
   * Must run on the main thread; the base binding is set up first with the same target and root
   * view.
   */
  @UiThread
  public PinFragment_ViewBinding(PinFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The quoted text names the field or method in the error ButterKnife raises when an id is
    // missing from the layout or has the wrong type.
    target.pinDescription = Utils.findRequiredViewAsType(source, R.id.pin_description, "field 'pinDescription'", TextView.class);
    target.pinText1 = Utils.findRequiredViewAsType(source, R.id.pin_1, "field 'pinText1'", TextView.class);
    target.pinText2 = Utils.findRequiredViewAsType(source, R.id.pin_2, "field 'pinText2'", TextView.class);
    target.pinText3 = Utils.findRequiredViewAsType(source, R.id.pin_3, "field 'pinText3'", TextView.class);
    target.pinText4 = Utils.findRequiredViewAsType(source, R.id.pin_4, "field 'pinText4'", TextView.class);
    target.pinText5 = Utils.findRequiredViewAsType(source, R.id.pin_5, "field 'pinText5'", TextView.class);
    target.pinText6 = Utils.findRequiredViewAsType(source, R.id.pin_6, "field 'pinText6'", TextView.class);
    target.pin5Divider = Utils.findRequiredView(source, R.id.pin_5_divider, "field 'pin5Divider'");
    target.pin6Divider = Utils.findRequiredView(source, R.id.pin_6_divider, "field 'pin6Divider'");
    target.deleteButton = Utils.findRequiredView(source, R.id.layout_delete, "field 'deleteButton'");
    // Each button is stored in its field before its listener is attached, so unbind can always
    // reach it.
    view = Utils.findRequiredView(source, R.id.button_0, "method 'pin0Clicked'");
    button0 = view;
    view.setOnClickListener(new PinFragment_ViewBinding$Pin0Listener(target));
    view = Utils.findRequiredView(source, R.id.button_1, "method 'pin1Clicked'");
    button1 = view;
    view.setOnClickListener(new PinFragment_ViewBinding$Pin1Listener(target));
    view = Utils.findRequiredView(source, R.id.button_2, "method 'pin2Clicked'");
    button2 = view;
    view.setOnClickListener(new PinFragment_ViewBinding$Pin2Listener(target));
    view = Utils.findRequiredView(source, R.id.button_3, "method 'pin3Clicked'");
    button3 = view;
    view.setOnClickListener(new PinFragment_ViewBinding$Pin3Listener(target));
    view = Utils.findRequiredView(source, R.id.button_4, "method 'pin4Clicked'");
    button4 = view;
    view.setOnClickListener(new PinFragment_ViewBinding$Pin4Listener(target));
    view = Utils.findRequiredView(source, R.id.button_5, "method 'pin5Clicked'");
    button5 = view;
    view.setOnClickListener(new PinFragment_ViewBinding$Pin5Listener(target));
    view = Utils.findRequiredView(source, R.id.button_6, "method 'pin6Clicked'");
    button6 = view;
    view.setOnClickListener(new PinFragment_ViewBinding$Pin6Listener(target));
    view = Utils.findRequiredView(source, R.id.button_7, "method 'pin7Clicked'");
    button7 = view;
    view.setOnClickListener(new PinFragment_ViewBinding$Pin7Listener(target));
    view = Utils.findRequiredView(source, R.id.button_8, "method 'pin8Clicked'");
    button8 = view;
    view.setOnClickListener(new PinFragment_ViewBinding$Pin8Listener(target));
    view = Utils.findRequiredView(source, R.id.button_9, "method 'pin9Clicked'");
    button9 = view;
    view.setOnClickListener(new PinFragment_ViewBinding$Pin9Listener(target));
    view = Utils.findRequiredView(source, R.id.button_delete, "method 'pinDeleteClicked'");
    buttonDelete = view;
    view.setOnClickListener(new PinFragment_ViewBinding$PinDeleteListener(target));
  }

  @Override
  public final void unbind() {
    PinFragment target = this.target;
    // A second unbind throws instead of dereferencing null button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, PinFragment.updatePinDisplay sees a null deleteButton and returns without
    // drawing.
    target.pinDescription = null;
    target.pinText1 = null;
    target.pinText2 = null;
    target.pinText3 = null;
    target.pinText4 = null;
    target.pinText5 = null;
    target.pinText6 = null;
    target.pin5Divider = null;
    target.pin6Divider = null;
    target.deleteButton = null;

    // Detaching the listeners stops late clicks from reaching a fragment whose views are gone.
    button0.setOnClickListener(null);
    button0 = null;
    button1.setOnClickListener(null);
    button1 = null;
    button2.setOnClickListener(null);
    button2 = null;
    button3.setOnClickListener(null);
    button3 = null;
    button4.setOnClickListener(null);
    button4 = null;
    button5.setOnClickListener(null);
    button5 = null;
    button6.setOnClickListener(null);
    button6 = null;
    button7.setOnClickListener(null);
    button7 = null;
    button8.setOnClickListener(null);
    button8 = null;
    button9.setOnClickListener(null);
    button9 = null;
    buttonDelete.setOnClickListener(null);
    buttonDelete = null;

    super.unbind();
  }
}
