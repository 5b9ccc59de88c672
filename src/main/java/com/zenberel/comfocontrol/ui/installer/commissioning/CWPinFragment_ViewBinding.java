/*
 * Connects CWPinFragment to its inflated layout. The constructor looks up the four pin text views
 * and the delete area into the fragment's fields. It also attaches a debouncing listener to each
 * of the eleven keys, each forwarding to the matching fragment method. The key views are kept here
 * so unbind can detach their listeners. unbind clears the fragment reference first, so a second
 * call throws, and it nulls the fragment's view fields, which the fragment must not touch
 * afterwards.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class CWPinFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and checked there to detect a repeated unbind.
   */
  public CWPinFragment fragment;

  public View pin0Button;

  public View pin1Button;

  public View pin2Button;

  public View pin3Button;

  public View pin4Button;

  public View pin5Button;

  public View pin6Button;

  public View pin7Button;

  public View pin8Button;

  public View pin9Button;

  public View pinDeleteButton;

  @UiThread
  public CWPinFragment_ViewBinding(final CWPinFragment fragment, View source) {
    this.fragment = fragment;

    fragment.pinText1 = Utils.findRequiredViewAsType(source, R.id.pin_1, "field 'pinText1'", TextView.class);
    fragment.pinText2 = Utils.findRequiredViewAsType(source, R.id.pin_2, "field 'pinText2'", TextView.class);
    fragment.pinText3 = Utils.findRequiredViewAsType(source, R.id.pin_3, "field 'pinText3'", TextView.class);
    fragment.pinText4 = Utils.findRequiredViewAsType(source, R.id.pin_4, "field 'pinText4'", TextView.class);
    // This is the container the fragment hides for an empty entry, while clicks are wired to
    // button_delete further down.
    fragment.deleteButton = Utils.findRequiredView(source, R.id.layout_delete, "field 'deleteButton'");
    pin0Button = Utils.findRequiredView(source, R.id.button_0, "method 'pin0Clicked'");
    pin0Button.setOnClickListener(new Pin0ClickListener(fragment));
    pin1Button = Utils.findRequiredView(source, R.id.button_1, "method 'pin1Clicked'");
    pin1Button.setOnClickListener(new Pin1ClickListener(fragment));
    pin2Button = Utils.findRequiredView(source, R.id.button_2, "method 'pin2Clicked'");
    pin2Button.setOnClickListener(new Pin2ClickListener(fragment));
    pin3Button = Utils.findRequiredView(source, R.id.button_3, "method 'pin3Clicked'");
    pin3Button.setOnClickListener(new Pin3ClickListener(fragment));
    pin4Button = Utils.findRequiredView(source, R.id.button_4, "method 'pin4Clicked'");
    pin4Button.setOnClickListener(new Pin4ClickListener(fragment));
    pin5Button = Utils.findRequiredView(source, R.id.button_5, "method 'pin5Clicked'");
    pin5Button.setOnClickListener(new Pin5ClickListener(fragment));
    pin6Button = Utils.findRequiredView(source, R.id.button_6, "method 'pin6Clicked'");
    pin6Button.setOnClickListener(new Pin6ClickListener(fragment));
    pin7Button = Utils.findRequiredView(source, R.id.button_7, "method 'pin7Clicked'");
    pin7Button.setOnClickListener(new Pin7ClickListener(fragment));
    pin8Button = Utils.findRequiredView(source, R.id.button_8, "method 'pin8Clicked'");
    pin8Button.setOnClickListener(new Pin8ClickListener(fragment));
    pin9Button = Utils.findRequiredView(source, R.id.button_9, "method 'pin9Clicked'");
    pin9Button.setOnClickListener(new Pin9ClickListener(fragment));
    pinDeleteButton = Utils.findRequiredView(source, R.id.button_delete, "method 'pinDeleteClicked'");
    pinDeleteButton.setOnClickListener(new PinDeleteClickListener(fragment));
  }

  @Override
  @CallSuper
  public void unbind() {
    CWPinFragment target = this.fragment;
    // Guards against unbinding twice, since the views below are already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.pinText1 = null;
    target.pinText2 = null;
    target.pinText3 = null;
    target.pinText4 = null;
    target.deleteButton = null;

    // Each listener is detached before its view reference is dropped, so a retained view no longer
    // calls into the fragment.
    pin0Button.setOnClickListener(null);
    pin0Button = null;
    pin1Button.setOnClickListener(null);
    pin1Button = null;
    pin2Button.setOnClickListener(null);
    pin2Button = null;
    pin3Button.setOnClickListener(null);
    pin3Button = null;
    pin4Button.setOnClickListener(null);
    pin4Button = null;
    pin5Button.setOnClickListener(null);
    pin5Button = null;
    pin6Button.setOnClickListener(null);
    pin6Button = null;
    pin7Button.setOnClickListener(null);
    pin7Button = null;
    pin8Button.setOnClickListener(null);
    pin8Button = null;
    pin9Button.setOnClickListener(null);
    pin9Button = null;
    pinDeleteButton.setOnClickListener(null);
    pinDeleteButton = null;
  }
}
