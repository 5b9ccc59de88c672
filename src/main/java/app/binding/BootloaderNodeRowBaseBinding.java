/*
 * Abstract data-binding holder for a bootloader node row: it exposes the row's action button and
 * two bindable variables, a per-row listener and a firmware updater, for a concrete binding to
 * read.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.firmwareupdate.FirmwareUpdater;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupBootloaderNodeRow;

public abstract class BootloaderNodeRowBaseBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @Bindable
    public FupBootloaderNodeRow.BootloaderNodeListener callback;
    @Bindable
    public FirmwareUpdater bootloader;

    public BootloaderNodeRowBaseBinding(Object _bindingComponent, View _root, Button actionButton) {
        super(_bindingComponent, _root, 0);
        this.actionButton = actionButton;
    }
}
