/*
 * Binds and unbinds the view fields of NodeZoneDetailFragment in the ButterKnife style. The
 * constructor looks up each field by resource id in the inflated view and assigns it, and unbind
 * sets each one back to null. The lookups are required, so a layout missing any of these ids fails
 * at bind time, with the quoted field name in the error message. The base binding runs first in
 * the constructor and last in unbind, and the CO2 fragment's binding chains onto this class the
 * same way.
 */
package com.zenberel.comfocontrol.ui.installerMenu.NodeList;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment_ViewBinding;

public class NodeZoneDetailFragment_ViewBinding extends SubDetailFragment_ViewBinding {
    /**
     * Kept so that unbind can clear the fields. It is null after unbind, which makes a second call
     * throw.
     */
    public NodeZoneDetailFragment target;

    @UiThread
    public NodeZoneDetailFragment_ViewBinding(NodeZoneDetailFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredView returns a plain View without a cast. findRequiredViewAsType also casts
        // to the given class, so name_field, for example, must be an EditText.
        target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // Views a subclass inflates into child_container can be found from this same source view,
        // because the child layout is attached before binding.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'toolbarTitle'", TextView.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageButton.class);
        target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_field, "field 'nameEditText'", EditText.class);
        target.zonesList = Utils.findRequiredView(source, R.id.zones_list, "field 'zonesList'");
        target.zonesListLabel = Utils.findRequiredViewAsType(source, R.id.zones_list_label, "field 'zonesListLabel'", TextView.class);
        // Each zone adds three bindings, its row, label and check image, for zones 1 through 8 in
        // turn.
        target.rowZone1 = Utils.findRequiredView(source, R.id.zone1, "field 'rowZone1'");
        target.labelZone1 = Utils.findRequiredViewAsType(source, R.id.zone1_label, "field 'labelZone1'", TextView.class);
        target.checkZone1 = Utils.findRequiredViewAsType(source, R.id.zone1_check, "field 'checkZone1'", ImageView.class);
        target.rowZone2 = Utils.findRequiredView(source, R.id.zone2, "field 'rowZone2'");
        target.labelZone2 = Utils.findRequiredViewAsType(source, R.id.zone2_label, "field 'labelZone2'", TextView.class);
        target.checkZone2 = Utils.findRequiredViewAsType(source, R.id.zone2_check, "field 'checkZone2'", ImageView.class);
        target.rowZone3 = Utils.findRequiredView(source, R.id.zone3, "field 'rowZone3'");
        target.labelZone3 = Utils.findRequiredViewAsType(source, R.id.zone3_label, "field 'labelZone3'", TextView.class);
        target.checkZone3 = Utils.findRequiredViewAsType(source, R.id.zone3_check, "field 'checkZone3'", ImageView.class);
        target.rowZone4 = Utils.findRequiredView(source, R.id.zone4, "field 'rowZone4'");
        target.labelZone4 = Utils.findRequiredViewAsType(source, R.id.zone4_label, "field 'labelZone4'", TextView.class);
        target.checkZone4 = Utils.findRequiredViewAsType(source, R.id.zone4_check, "field 'checkZone4'", ImageView.class);
        target.rowZone5 = Utils.findRequiredView(source, R.id.zone5, "field 'rowZone5'");
        target.labelZone5 = Utils.findRequiredViewAsType(source, R.id.zone5_label, "field 'labelZone5'", TextView.class);
        target.checkZone5 = Utils.findRequiredViewAsType(source, R.id.zone5_check, "field 'checkZone5'", ImageView.class);
        target.rowZone6 = Utils.findRequiredView(source, R.id.zone6, "field 'rowZone6'");
        target.labelZone6 = Utils.findRequiredViewAsType(source, R.id.zone6_label, "field 'labelZone6'", TextView.class);
        target.checkZone6 = Utils.findRequiredViewAsType(source, R.id.zone6_check, "field 'checkZone6'", ImageView.class);
        target.rowZone7 = Utils.findRequiredView(source, R.id.zone7, "field 'rowZone7'");
        target.labelZone7 = Utils.findRequiredViewAsType(source, R.id.zone7_label, "field 'labelZone7'", TextView.class);
        target.checkZone7 = Utils.findRequiredViewAsType(source, R.id.zone7_check, "field 'checkZone7'", ImageView.class);
        target.rowZone8 = Utils.findRequiredView(source, R.id.zone8, "field 'rowZone8'");
        target.labelZone8 = Utils.findRequiredViewAsType(source, R.id.zone8_label, "field 'labelZone8'", TextView.class);
        target.checkZone8 = Utils.findRequiredViewAsType(source, R.id.zone8_check, "field 'checkZone8'", ImageView.class);
    }

    @Override
    public void unbind() {
        NodeZoneDetailFragment target = this.target;
        // A second call finds target null and throws, so each binding is released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the destroyed view hierarchy, so
        // a fragment that outlives its views does not hold on to them.
        target.toolbar = null;
        target.toolbarTitle = null;
        target.backButton = null;
        target.nameEditText = null;
        target.zonesList = null;
        target.zonesListLabel = null;
        target.rowZone1 = null;
        target.labelZone1 = null;
        target.checkZone1 = null;
        target.rowZone2 = null;
        target.labelZone2 = null;
        target.checkZone2 = null;
        target.rowZone3 = null;
        target.labelZone3 = null;
        target.checkZone3 = null;
        target.rowZone4 = null;
        target.labelZone4 = null;
        target.checkZone4 = null;
        target.rowZone5 = null;
        target.labelZone5 = null;
        target.checkZone5 = null;
        target.rowZone6 = null;
        target.labelZone6 = null;
        target.checkZone6 = null;
        target.rowZone7 = null;
        target.labelZone7 = null;
        target.checkZone7 = null;
        target.rowZone8 = null;
        target.labelZone8 = null;
        target.checkZone8 = null;

        // The base fields are cleared after this class's own, the reverse of the constructor's
        // order.
        super.unbind();
    }
}
