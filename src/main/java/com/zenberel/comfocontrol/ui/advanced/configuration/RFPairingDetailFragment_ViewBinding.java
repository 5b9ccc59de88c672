/*
 * Connects RFPairingDetailFragment to its layout. The constructor finds required views, stores
 * them on the fragment and attaches four debounced click listeners, and unbind reverses all of it.
 * Nine views go straight into fragment fields. The four clickable views are kept on this binding
 * so that their listeners can be detached later. The priority row calls heatingClicked, the
 * function row calls coolingClicked, and the start and stop buttons call startPairClicked and
 * stopPairClicked. Each lookup fails at once if the id is missing, and its message names the field
 * or method from the description string.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class RFPairingDetailFragment_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and set back to null by unbind; null means the bindings were already
     * cleared.
     */
    public RFPairingDetailFragment target;

    /**
     * These four views are held only so that unbind can detach their listeners; the fragment never
     * receives them.
     */
    public View priorityRow;
    public View functionRow;
    public View startPairingButton;
    public View stopPairingButton;

    @UiThread
    public RFPairingDetailFragment_ViewBinding(final RFPairingDetailFragment target, View view) {
        this.target = target;

        target.rfParingStateView = Utils.findRequiredView(view, R.id.row_rfpairing_state, "field 'rfParingStateView'");
        target.rfPairingValue = Utils.findRequiredViewAsType(view, R.id.row_rfpairing_value, "field 'rfPairingValue'", TextView.class);
        target.startPairingView = Utils.findRequiredView(view, R.id.start_pairing_view, "field 'startPairingView'");
        target.stopPairingView = Utils.findRequiredView(view, R.id.stop_pairing_view, "field 'stopPairingView'");
        target.priorityTopLine = Utils.findRequiredView(view, R.id.row_priority_topline, "field 'priorityTopLine'");
        target.priorityRowValue = Utils.findRequiredViewAsType(view, R.id.row_priority_value, "field 'priorityRowValue'", TextView.class);
        target.functionRowValue = Utils.findRequiredViewAsType(view, R.id.row_function_value, "field 'functionRowValue'", TextView.class);
        target.priorityPicker = Utils.findRequiredViewAsType(view, R.id.numberpicker_priority, "field 'priorityPicker'", NumberPicker.class);
        target.functionPicker = Utils.findRequiredViewAsType(view, R.id.numberpicker_function, "field 'functionPicker'", NumberPicker.class);
        
        // The description names the handler method, so a missing row reports which click binding
        // could not be made.
        priorityRow = Utils.findRequiredView(view, R.id.row_priority, "method 'heatingClicked'");

        priorityRow.setOnClickListener(new HeatingClickListener(target));

        functionRow = Utils.findRequiredView(view, R.id.row_function, "method 'coolingClicked'");

        functionRow.setOnClickListener(new CoolingClickListener(target));

        startPairingButton = Utils.findRequiredView(view, R.id.start_pairing_btn, "method 'startPairClicked'");

        startPairingButton.setOnClickListener(new StartPairClickListener(target));

        stopPairingButton = Utils.findRequiredView(view, R.id.stop_pairing_btn, "method 'stopPairClicked'");

        stopPairingButton.setOnClickListener(new StopPairClickListener(target));
    }

    @Override
    @CallSuper
    public final void unbind() {
        RFPairingDetailFragment target = this.target;
        // A second call throws here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rfParingStateView = null;
        target.rfPairingValue = null;
        target.startPairingView = null;
        target.stopPairingView = null;
        target.priorityTopLine = null;
        target.priorityRowValue = null;
        target.functionRowValue = null;
        target.priorityPicker = null;
        target.functionPicker = null;

        // Each listener is removed before its view reference is dropped, so the views stop
        // referring to the fragment through their listeners.
        priorityRow.setOnClickListener(null);
        priorityRow = null;
        functionRow.setOnClickListener(null);
        functionRow = null;
        startPairingButton.setOnClickListener(null);
        startPairingButton = null;
        stopPairingButton.setOnClickListener(null);
        stopPairingButton = null;
    }
}
