/*
 * Handles the ventilation control mode for the control detail fragment with one consumer class
 * whose branch is set by the kind given at construction. Kind 0 writes a mode the user picked to
 * the current unit. Every other kind shows a received optional mode as text in the fragment's mode
 * label.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import com.annimon.stream.Optional;

import io.reactivex.functions.Consumer;

import app.callbacks.VentilationControl;
import app.milevex.VentilationConfig;
import app.installer.callbacks.VentControlCallback;
import app.util.ResourceResolver;

public final class VentControlUpdateConsumer implements Consumer {
    /**
     * 0 selects the write branch; any other number selects the display branch.
     */
    public final int kind;
    public final VentControlDetailFragment fragment;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                VentControlDetailFragment ventControlDetailFragment = this.fragment;
                VentilationConfig.ControlMode controlMode = (VentilationConfig.ControlMode) obj;
                int i = VentControlDetailFragment.DEFAULT_MODE;
                VentilationControl unitData = ventControlDetailFragment.getCurrentUnitData();
                // Without a current unit, the picked mode is dropped. Otherwise it is stored in
                // the property's value before writeProperty starts the write, with a
                // VentControlCallback for the fragment.
                if (unitData != null) {
                    unitData.ventilationStatusSource.getValue().controlMode.getValue().value.accept(Optional.of(controlMode));
                    unitData.ventilationStatusSource.getValue().controlMode.getValue().writeProperty(new VentControlCallback(ventControlDetailFragment));
                    return;
                }
                return;
            }
            default: {
                VentControlDetailFragment ventControlDetailFragment = this.fragment;
                Optional optional = (Optional) obj;
                int i = VentControlDetailFragment.DEFAULT_MODE;
                ventControlDetailFragment.getClass();
                // An empty optional leaves the label unchanged. A present one becomes text by
                // resolving the mode's description for the fragment's context.
                if (optional.isPresent()) {
                    ventControlDetailFragment.modeValue.setText(ResourceResolver.resolveString(((VentilationConfig.ControlMode) optional.get()).description(), ventControlDetailFragment.getContext()));
                    return;
                }
                return;
            }
        }
    }

    public VentControlUpdateConsumer(VentControlDetailFragment ventControlDetailFragment, int kind) {
        this.kind = kind;
        this.fragment = ventControlDetailFragment;
    }
}
