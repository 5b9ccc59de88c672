/*
 * Handles emissions for AltitudeFragment's altitude controls, with kind picking the behaviour.
 * Kind 0 toggles automatic altitude from a Boolean: it relabels the button and starts or stops a
 * location stream. That stream, mapped by StatusFormatter(18), feeds a kind 2 instance which sets
 * the spinner position. Kind 1 selects the spinner entry that matches an Optional value.
 */
package app.commissioning;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.LocationActivity;
import com.zenberel.comfocontrol.ui.installer.commissioning.AltitudeFragment;

import app.dashboard.home.StatusFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public final class AltitudeConsumer implements Consumer {

    public final int kind;
    public final AltitudeFragment fragment;

    public AltitudeConsumer(AltitudeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0: {
                boolean enabled = Boolean.TRUE.equals(o);
                CompositeDisposable disposables = this.fragment.viewSubscriptions;
                if (enabled) {
                    this.fragment.altitudeButton.setText(R.string.CommissioningWizard_cancelAltitudeAutomatically);
                    // The hosting activity must be a LocationActivity or the cast throws; the
                    // subscription goes into viewSubscriptions so that disabling can clear it.
                    disposables.add(((LocationActivity) this.fragment.getActivity()).locations
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(new StatusFormatter(18))
                            .subscribe(new AltitudeConsumer(this.fragment, 2)));
                } else {
                    this.fragment.altitudeButton.setText(R.string.CommissioningWizard_altitudeAutomatically);
                    // clear disposes every disposable in viewSubscriptions, not just the location
                    // stream, and keeps the container usable for a later enable.
                    disposables.clear();
                }
                return;
            }
            case 1: {
                Optional optional = (Optional) o;
                if (optional.isPresent()) {
                    for (Map.Entry entry : this.fragment.altitudeByPosition.entrySet()) {
                        Integer position = (Integer) entry.getKey();
                        // Values are compared by reference. Each match sets the selection, so with
                        // several matches the last one iterated wins.
                        if (optional.get() == entry.getValue()) {
                            this.fragment.altitudeSpinner.setSelection(position.intValue());
                        }
                    }
                }
                return;
            }
            default: {
                // The integer is used directly as the spinner index.
                int altitude = (Integer) o;
                this.fragment.altitudeSpinner.setSelection(altitude);
                return;
            }
        }
    }


}
