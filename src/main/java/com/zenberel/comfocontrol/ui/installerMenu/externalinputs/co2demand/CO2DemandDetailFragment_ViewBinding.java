/*
 * Connects a CO2DemandDetailFragment to its inflated layout. The constructor finds each view by
 * id, stores it in the fragment's fields, and attaches listeners that forward the switch's checked
 * changes and the setting-row clicks to the fragment's handler methods. unbind reverses this,
 * nulling the fragment's view fields and detaching the listeners; it may succeed only once per
 * binding.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment_ViewBinding;

public class CO2DemandDetailFragment_ViewBinding extends SubDetailFragment_ViewBinding {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    public CO2DemandDetailFragment target;
    /**
     * The row views are kept so unbind can remove the listeners it attached to them.
     */
    public View enabledSwitchRow;
    public View setRow;
    public View proportionalRow;
    public View integralRow;

    @UiThread
    public CO2DemandDetailFragment_ViewBinding(CO2DemandDetailFragment target, View source) {
        super(target, source);
        this.target = target;
        // Optional lookups leave the field null when the layout lacks the view. Required lookups
        // throw instead, naming the field or method in the message.
        target.backButton = Utils.findOptionalViewAsType(source, R.id.back_button, "field 'backButton'", ImageButton.class);
        target.toolbarTitle = Utils.findOptionalViewAsType(source, R.id.detail_title, "field 'toolbarTitle'", TextView.class);
        // Looked up without the optional helper, and also stays null if the toolbar is absent.
        target.customToolbar = source.findViewById(R.id.toolbar);
        // row_enabled serves as both the enabledSwitch field and the source of
        // enabledSwitchClicked events.
        View viewSource = Utils.findRequiredView(source, R.id.row_enabled, "field 'enabledSwitch' and method 'enabledSwitchClicked'");
        target.enabledSwitch = Utils.castView(viewSource, R.id.row_enabled, "field 'enabledSwitch'", SwitchCompat.class);
        this.enabledSwitchRow = viewSource;
        ((CompoundButton)viewSource).setOnCheckedChangeListener(new EnabledSwitchListener(target));
        target.currentValue = Utils.findRequiredViewAsType(source, R.id.row_current_value, "field 'currentValue'", TextView.class);
        target.setPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_set, "field 'setPicker'", NumberPicker.class);
        target.proportionalPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_proportional, "field 'proportionalPicker'", NumberPicker.class);
        target.integralPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_integral, "field 'integralPicker'", NumberPicker.class);
        target.setValue = Utils.findRequiredViewAsType(source, R.id.row_set_value, "field 'setValue'", TextView.class);
        target.proportionalValue = Utils.findRequiredViewAsType(source, R.id.row_proportional_value, "field 'proportionalValue'", TextView.class);
        target.integralValue = Utils.findRequiredViewAsType(source, R.id.row_integral_value, "field 'integralValue'", TextView.class);
        target.nodesList = Utils.findRequiredViewAsType(source, R.id.co2_nodes_list, "field 'nodesList'", LinearLayout.class);
        target.excessNodes = Utils.findRequiredViewAsType(source, R.id.excess_nodes, "field 'excessNodes'", LinearLayout.class);
        target.excessNodesList = Utils.findRequiredViewAsType(source, R.id.co2_excess_nodes_list, "field 'excessNodesList'", LinearLayout.class);
        (this.setRow = Utils.findRequiredView(source, R.id.row_set, "method 'setClicked'")).setOnClickListener(new SetRowClickListener(target));
        (this.proportionalRow = Utils.findRequiredView(source, R.id.row_proportional, "method 'proportionalClicked'")).setOnClickListener(new ProportionalRowClickListener(target));
        (this.integralRow = Utils.findRequiredView(source, R.id.row_integral, "method 'integralClicked'")).setOnClickListener(new IntegralRowClickListener(target));
    }

    @Override
    public final void unbind() {
        CO2DemandDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.backButton = null;
            target.toolbarTitle = null;
            target.customToolbar = null;
            target.enabledSwitch = null;
            target.currentValue = null;
            target.setPicker = null;
            target.proportionalPicker = null;
            target.integralPicker = null;
            target.setValue = null;
            target.proportionalValue = null;
            target.integralValue = null;
            target.nodesList = null;
            target.excessNodes = null;
            target.excessNodesList = null;
            ((CompoundButton)this.enabledSwitchRow).setOnCheckedChangeListener(null);
            this.enabledSwitchRow = null;
            this.setRow.setOnClickListener(null);
            this.setRow = null;
            this.proportionalRow.setOnClickListener(null);
            this.proportionalRow = null;
            this.integralRow.setOnClickListener(null);
            this.integralRow = null;
            // The parent class's bindings are released last.
            super.unbind();
        }
    }
}
