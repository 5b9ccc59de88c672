/*
 * Handles filter data for the filters detail fragment with one consumer class whose branch is
 * picked by the kind given at construction. Kind 0 writes a chosen day count to the current unit,
 * kind 1 shows the remaining days, and every other kind shows the warning period. Each branch
 * works on the fragment passed to the constructor. The two display branches ignore empty
 * optionals, so their labels keep their last text.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;

import io.reactivex.functions.Consumer;

import app.callbacks.VentilationControl;
import app.installer.callbacks.FiltersCallback;

public final class FiltersUpdateConsumer implements Consumer {
    /**
     * 0 and 1 select their own branches; any other number selects the warning-period branch.
     */
    public final int kind;
    public final FiltersDetailFragment fragment;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                FiltersDetailFragment filtersDetailFragment = this.fragment;
                Integer num = (Integer) obj;
                int i = FiltersDetailFragment.DEFAULT_INDEX;
                VentilationControl unitData = filtersDetailFragment.getCurrentUnitData();
                // Without a current unit, the chosen count is dropped. Otherwise it is placed in
                // the filter state's current value before writeProperty starts the write, with a
                // FiltersCallback of kind 1 on the fragment.
                if (unitData != null) {
                    unitData.airQualitySource.getValue().filterState.getValue().current.accept(Optional.of(num));
                    unitData.airQualitySource.getValue().filterState.getValue().writeProperty(new FiltersCallback(filtersDetailFragment, 1));
                    return;
                }
                return;
            }
            case 1: {
                Optional optional = (Optional) obj;
                FiltersDetailFragment filtersDetailFragment = this.fragment;
                int i = FiltersDetailFragment.DEFAULT_INDEX;
                filtersDetailFragment.getClass();
                if (optional.isPresent()) {
                    // There are three bands. A count above 1 uses the plural text filled with the
                    // count, so 12 gives the multiple-days string with 12. Exactly 1 gives the
                    // single-day text, and 0 or any negative count gives the replace-now text.
                    if (((Integer) optional.get()).intValue() > 1) {
                        filtersDetailFragment.daysLeftValue.setText(filtersDetailFragment.getString(R.string.Filters_status_multipledays, optional.get()));
                        return;
                    } else if (((Integer) optional.get()).intValue() == 1) {
                        filtersDetailFragment.daysLeftValue.setText(filtersDetailFragment.getString(R.string.Filters_status_oneday));
                        return;
                    } else {
                        filtersDetailFragment.daysLeftValue.setText(filtersDetailFragment.getString(R.string.Filters_status_replaceNow));
                        return;
                    }
                } else {
                    return;
                }
            }
            default: {
                FiltersDetailFragment filtersDetailFragment = this.fragment;
                Optional optional = (Optional) obj;
                int i = FiltersDetailFragment.DEFAULT_INDEX;
                filtersDetailFragment.getClass();
                if (optional.isPresent()) {
                    // Only exactly 1 gets the single-day text. Any other value, 0 and negatives
                    // included, is formatted with the plural text, unlike in the remaining-days
                    // branch.
                    if (((Integer) optional.get()).intValue() == 1) {
                        filtersDetailFragment.warningValue.setText(filtersDetailFragment.getString(R.string.Filters_status_oneday));
                        return;
                    } else {
                        filtersDetailFragment.warningValue.setText(filtersDetailFragment.getString(R.string.Filters_status_multipledays, optional.get()));
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    public FiltersUpdateConsumer(FiltersDetailFragment filtersDetailFragment, int kind) {
        this.kind = kind;
        this.fragment = filtersDetailFragment;
    }
}
