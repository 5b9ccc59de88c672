/*
 * Relays NumberPicker changes to the post-heater schedule detail fragment by mapping the new
 * picker value to an enum constant; type 0 sets the selected day and any other type sets the
 * post-heater mode.
 */
package ui.listeners;

import android.widget.NumberPicker;

import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerPostHeaterDetailFragment;

import app.milevex.ScheduleController;

public final class PostHeaterDetailPickerListener implements NumberPicker.OnValueChangeListener {
    public final SchedulerPostHeaterDetailFragment fragment;
    public final int type;

    @Override
    public final void onValueChange(final NumberPicker numberPicker, final int oldVal, final int newVal) {
        final int type = this.type;
        final SchedulerPostHeaterDetailFragment fragment = this.fragment;
        // newVal is used directly as an array index, so the picker's range must match
        // pickerValues; newVal 2 selects pickerValues[2], and a value past the end throws
        // ArrayIndexOutOfBoundsException.
        switch(type){
            default:{
                final ScheduleController.ScheduleDay defaultDay = SchedulerPostHeaterDetailFragment.DEFAULT_DAY;
                fragment.getClass();
                fragment.setPostHeaterMode(ScheduleController.H23Mode.pickerValues[newVal]);
            }break;
            case 0:{
                final ScheduleController.ScheduleDay defaultDay = SchedulerPostHeaterDetailFragment.DEFAULT_DAY;
                fragment.getClass();
                fragment.setSelectedDay(ScheduleController.ScheduleDay.pickerValues[newVal]);
            }break;
        }
    }


    public PostHeaterDetailPickerListener(final SchedulerPostHeaterDetailFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }
}
