/*
 * Relays NumberPicker changes to the ComfoCool schedule detail fragment by mapping the new picker
 * value to an enum constant; type 0 sets the day and any other type sets the ComfoCool mode.
 */
package ui.listeners;

import android.widget.NumberPicker;

import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerComfoCoolDetailFragment;

import app.milevex.ScheduleController;

public final class ComfoCoolDetailPickerListener implements NumberPicker.OnValueChangeListener {
    public final SchedulerComfoCoolDetailFragment fragment;
    public final int type;

    @Override
    public final void onValueChange(final NumberPicker numberPicker, final int oldVal, final int newVal) {
        final int type = this.type;
        final SchedulerComfoCoolDetailFragment fragment = this.fragment;
        // newVal is used directly as an array index, so the picker's range must match
        // pickerValues; newVal 2 selects pickerValues[2], and a value past the end throws
        // ArrayIndexOutOfBoundsException.
        switch(type){
            default:{
                final ScheduleController.ScheduleDay defaultDay = SchedulerComfoCoolDetailFragment.defaultDay;
                fragment.getClass();
                fragment.setComfoCoolMode(ScheduleController.ComfoCoolMode.pickerValues[newVal]);
            }break;
            case 0:{
                final ScheduleController.ScheduleDay defaultDay = SchedulerComfoCoolDetailFragment.defaultDay;
                fragment.getClass();
                fragment.setDay(ScheduleController.ScheduleDay.pickerValues[newVal]);
            }break;
        }
    }


    public ComfoCoolDetailPickerListener(final SchedulerComfoCoolDetailFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }
}
