/*
 * Forwards NumberPicker changes from the post heater screen into the fragment's streams: index 0
 * feeds proportionalChanges and every other index feeds integralChanges.
 */
package app.installer.outputs;

import android.widget.NumberPicker;

import com.zenberel.comfocontrol.ui.installerMenu.externaloutputs.PostHeaterDetailFragment;

public final class PickerValueListener implements NumberPicker.OnValueChangeListener {
    public final int index;
    public final PostHeaterDetailFragment fragment;
    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (this.index) {
            case 0:
                // newVal serves as a position in the value list, so the picker range has to stay
                // within that list's indices; for example, newVal 2 emits
                // proportionalValues.get(2).
                fragment.proportionalChanges.onNext(fragment.proportionalValues.get(newVal));
                return;
            default:
                fragment.integralChanges.onNext(fragment.integralValues.get(newVal));
                return;
        }
    }
    public PickerValueListener(PostHeaterDetailFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }
}
