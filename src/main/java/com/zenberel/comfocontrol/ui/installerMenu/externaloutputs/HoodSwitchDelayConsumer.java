/*
 * Handles two streams for the hood switch delay screen, chosen by the index given at construction.
 * Index 0 takes a picked Integer, stores it as the current filterStatus value of the unit's
 * ventilation configuration and writes it with a HoodDelayHandler. Any other index shows a
 * received Optional in the fragment's switch-off delay text.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externaloutputs;

import com.annimon.stream.Optional;

import app.callbacks.VentilationControl;
import app.milevex.VentilationConfig;
import app.domain.ConfigNumberType;
import app.injection.IntegerConversions;
import app.injection.LazyValue;
import app.installer.outputs.HoodDelayHandler;

import io.reactivex.functions.Consumer;

public final class HoodSwitchDelayConsumer implements Consumer {
	public final int            caseIndex;
	public final HoodSwitchDelayDetailFragment fragment;

	public HoodSwitchDelayConsumer(HoodSwitchDelayDetailFragment fragment, int index) {
		this.caseIndex = index;
		this.fragment = fragment;
	}

	@Override
	public final void accept(Object data) {
		switch (this.caseIndex) {
		case 0:
			{
				Integer value = (Integer)data;
				VentilationControl state = this.fragment.getCurrentUnitData();
				// With no unit data the picked value is dropped, so nothing is stored or written.
				if(state != null) {
					LazyValue statusSource = state.ventilationStatusSource;
					((VentilationConfig) statusSource.getValue()).filterStatus.getValue().current.accept(Optional.of(value));
					((VentilationConfig) statusSource.getValue()).filterStatus.getValue().writeProperty(new HoodDelayHandler(this.fragment));
				}
			}
			return;
		default:{
			Optional optional = (Optional)data;
			// An empty Optional shows "-". Otherwise the value goes through the 8-bit unsigned
			// conversion, and " min" is appended.
			fragment.switchOffDelayValue.setText(optional.isPresent() ? IntegerConversions.toUnsigned(((Integer)optional.get()).intValue(), ConfigNumberType.CN_UINT8) + " min" : "-");
			return;
		}
		}
	}
}
