/*
 * Base for the software-version row binding; it holds two image buttons and the callback and
 * swVersion that the subclass binds.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenberel.comfocontrol.model.bootloader.BootloaderSwVersion;
import com.zenberel.comfocontrol.ui.cloud.fwmanagement.FupSwVersionRow;

public abstract class SwVersionRowBaseBinding extends ViewDataBinding {

  @NonNull
  public final ImageButton firstButton;

  @NonNull
  public final ImageButton secondButton;

  @Bindable
  public FupSwVersionRow.VersionActionListener callback;

  @Bindable
  public BootloaderSwVersion swVersion;

  public SwVersionRowBaseBinding(Object _bindingComponent, View _root, ImageButton firstButton, ImageButton secondButton) {
    // The 0 means no observable fields are registered, so a swVersion or callback assigned
    // straight to the field is picked up only on a later rebind.
    super(_bindingComponent, _root, 0);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }
}
