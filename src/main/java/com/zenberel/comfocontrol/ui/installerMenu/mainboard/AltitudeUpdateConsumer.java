/*
 * One consumer class serves two roles, picked by the kind given to the constructor. Kind 0 takes
 * an altitude profile the user picked and writes it to the current unit. Every other kind shows a
 * received optional profile as text in the fragment's altitude label. Both branches act on the
 * fragment passed in at construction.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import com.annimon.stream.Optional;

import io.reactivex.functions.Consumer;

import app.callbacks.VentilationControl;
import app.milevex.VentilationConfig;
import app.installer.callbacks.AltitudeCallback;
import app.util.ResourceResolver;

public final class AltitudeUpdateConsumer implements Consumer {
    /**
     * Selects the branch in accept: 0 writes, and any other number displays, so kinds 1 and 7
     * behave the same.
     */
    public final int kind;
    public final AltitudeDetailFragment fragment;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                AltitudeDetailFragment altitudeDetailFragment = this.fragment;
                VentilationConfig.AltitudeProfile altitudeProfile = (VentilationConfig.AltitudeProfile) obj;
                int i = AltitudeDetailFragment.DEFAULT_INDEX;
                VentilationControl unitData = altitudeDetailFragment.getCurrentUnitData();
                // With no current unit, the picked profile is dropped with no write and no
                // message.
                if (unitData != null) {
                    // The new profile is stored in the property's value before writeProperty
                    // starts the write.
                    unitData.ventilationStatusSource.getValue().altitudeProfile.getValue().value.accept(Optional.of(altitudeProfile));
                    unitData.ventilationStatusSource.getValue().altitudeProfile.getValue().writeProperty(new AltitudeCallback(altitudeDetailFragment));
                    return;
                }
                return;
            }
            default: {
                AltitudeDetailFragment altitudeDetailFragment = this.fragment;
                Optional optional = (Optional) obj;
                int i = AltitudeDetailFragment.DEFAULT_INDEX;
                altitudeDetailFragment.getClass();
                // An empty optional leaves the label's previous text in place. A present one is
                // shown as its description, resolved for the fragment's context.
                if (optional.isPresent()) {
                    altitudeDetailFragment.altitudeValue.setText(ResourceResolver.resolveString(((VentilationConfig.AltitudeProfile) optional.get()).description(), altitudeDetailFragment.getContext()));
                    return;
                }
                return;
            }
        }
    }

    public AltitudeUpdateConsumer(AltitudeDetailFragment altitudeDetailFragment, int kind) {
        this.kind = kind;
        this.fragment = altitudeDetailFragment;
    }
}
