/*
 * Serves two roles for the analog detail fragment. As a Callback it reacts to the success flag of
 * a write chosen by index, and as a Function it turns an AnalogInputMode into display text through
 * the fragment's context. Every index shows the update failure on a false result. Indexes 0 and 3
 * also reset the pickers on failure and, on success, schedule an AnalogDetailUpdater after a one
 * second pause.
 */
package ui.analoginput;

import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput.AnalogDetailFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput.AnalogDetailUpdater;

import app.milevex.AnalogInputNode.AnalogInputMode;
import app.protocol2.Callback;
import app.util.ResourceResolver;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

// Handles the result of an analog detail update selected by index, and maps modes to their text.
public final class AnalogDetailToggleListener implements Callback, Function {

	public final int index;
	public final AnalogDetailFragment detailFragment;

	public AnalogDetailToggleListener(AnalogDetailFragment fragment, int index) {
		this.index = index;
		this.detailFragment = fragment;
	}

	@Override
	public final void onResult(boolean b) {
        switch(index) {
            case 0: 
                if(!b) {
                    // Passing false for all six flags resets the pickers before the failure
                    // message appears.
                    detailFragment.updatePickers(false, false, false, false, false, false);
                    detailFragment.showUpdateFailed();
                } else {
                    // delay without a scheduler argument emits on RxJava's computation scheduler,
                    // so the updater with kind 6 runs off the calling thread about 1000 ms later.
                    Observable.just(Boolean.TRUE).delay(1000, TimeUnit.MILLISECONDS).subscribe(new AnalogDetailUpdater(detailFragment, 6));
                }
                break;
            case 1: 
                if(!b) {
                    detailFragment.showUpdateFailed();
                }
                break;
            case 2: 
                if(!b) {
                    detailFragment.showUpdateFailed();
                }
                break;
            case 3: 
                if(!b) {
                    detailFragment.updatePickers(false, false, false, false, false, false);
                    detailFragment.showUpdateFailed();
                } else {
                    // Follows the same delayed path as index 0, but the updater is built with kind
                    // 7.
                    Observable.just(Boolean.TRUE).delay(1000, TimeUnit.MILLISECONDS).subscribe(new AnalogDetailUpdater(detailFragment, 7));
                }
                break;
            case 4: 
                if(!b) {
                    detailFragment.showUpdateFailed();
                }
                break;
            case 5: 
                if(!b) {
                    detailFragment.showUpdateFailed();
                }
                break;
            case 7: 
                if(!b) {
                    detailFragment.showUpdateFailed();
                }
                break;
            case 8: 
                if(!b) {
                    detailFragment.showUpdateFailed();
                }
                break;
            case 9: 
                if(!b) {
                    detailFragment.showUpdateFailed();
                }
                break;
            case 10: 
                if(!b) {
                    detailFragment.showUpdateFailed();
                }
                break;
            case 11: 
                if(!b) {
                    detailFragment.showUpdateFailed();
                }
                break;
            // Index 6 and any index above 11 land here and, like the other plain cases, only
            // report failure.
            default:
                if(!b) {
                    detailFragment.showUpdateFailed();
                }
                break;
        }
	}
	@Override
	public final Object apply(Object value) {
        AnalogDetailFragment f = detailFragment;
        AnalogInputMode key = (AnalogInputMode)value;
        // The mode's description is resolved with the fragment's current context.
        return ResourceResolver.resolveString(key.description(), f.getContext());
	}
}
