/*
 * Handles three streams of the post-heater detail fragment, chosen by caseId. A picked comfort
 * temperature is written to the device, a new temperature unit reconfigures the picker, and a unit
 * plus value pair is shown as text. Case 0 uses the fragment's current temperatureUnit, which case
 * 1 keeps up to date.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import app.milevex.PostHeaterNode;
import app.callbacks.VentilationControl;
import app.domain.TemperatureUnit;
import app.util.ResourceResolver;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;

import io.reactivex.functions.Consumer;

import org.javatuples.Pair;

public final class PostHeaterConsumer implements Consumer {
    public final int caseId;
    public final PostHeaterConfigurationDetailFragment fragment;

    @Override
    public final void accept(Object obj) {
        switch (this.caseId) {
            // The Integer is read in the fragment's current unit. Nothing is written when there is
            // no current unit data.
            case 0:
                Integer num = (Integer) obj;
                int i = PostHeaterConfigurationDetailFragment.initialIndex;
                VentilationControl currentUnitData = this.fragment.getCurrentUnitData();
                if (currentUnitData == null) {
                    return;
                }
                ((PostHeaterNode) currentUnitData.zoneControllerSource.getValue()).modeProperty.getValue().setTemperature(this.fragment.temperatureUnit, num);
                ((PostHeaterNode) currentUnitData.zoneControllerSource.getValue()).modeProperty.getValue().writeProperty(new com.koushikdutta.async.future.f_2(this.fragment, 7));
                return;
            // An absent unit leaves everything unchanged.
            case 1:
                Optional optional = (Optional) obj;
                int i2 = PostHeaterConfigurationDetailFragment.initialIndex;
                PostHeaterConfigurationDetailFragment postHeaterConfigurationDetailFragment = this.fragment;
                postHeaterConfigurationDetailFragment.getClass();
                if (!optional.isPresent()) {
                    return;
                }
                postHeaterConfigurationDetailFragment.temperatureUnit = (TemperatureUnit) optional.get();
                // The unit is stored before the picker refresh runs.
                postHeaterConfigurationDetailFragment.updateComfortPicker(false);
                TemperatureUnit temperatureUnit = (TemperatureUnit) optional.get();
                postHeaterConfigurationDetailFragment.comfortExplanation.setText(postHeaterConfigurationDetailFragment.getString(R.string.Config_PostHeater_comfortExplanation));
                return;
            // The text updates only when both the unit and the value are present; otherwise the
            // previous text stays.
            default:
                Pair pair = (Pair) obj;
                int i3 = PostHeaterConfigurationDetailFragment.initialIndex;
                PostHeaterConfigurationDetailFragment postHeaterConfigurationDetailFragment2 = this.fragment;
                postHeaterConfigurationDetailFragment2.getClass();
                if (((Optional) pair.getValue0()).isPresent() && ((Optional) pair.getValue1()).isPresent()) {
                    postHeaterConfigurationDetailFragment2.comfortValue.setText(ResourceResolver.resolveString(((TemperatureUnit) ((Optional) pair.getValue0()).get()).temperatureToString((Integer) ((Optional) pair.getValue1()).get(), true), postHeaterConfigurationDetailFragment2.getContext()));
                    return;
                }
                return;
        }
    }

    /**
     * Any caseId other than 0 or 1 selects the display branch.
     */
    public PostHeaterConsumer(PostHeaterConfigurationDetailFragment postHeaterConfigurationDetailFragment, int i2) {
        this.caseId = i2;
        this.fragment = postHeaterConfigurationDetailFragment;
    }
}
