/*
 * Wires the fragment to its layout: the list and swipe background go into its fields, the add
 * button gets an AddGatewayClickListener, and unbind undoes all of it. findRequiredView throws
 * when an id is missing from the inflated view. unbind works once, since it nulls target and a
 * second call throws IllegalStateException.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment_ViewBinding;

public class SubscribedGatewayFragment_ViewBinding extends BaseToolbarFragment_ViewBinding {
    public SubscribedGatewayFragment target;

    public View addGatewayButton;

    @UiThread
    public SubscribedGatewayFragment_ViewBinding(SubscribedGatewayFragment target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.subscribed_gateway_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.swipeBackground = Utils.findRequiredView(source, R.id.swipe_background, "field 'swipeBackground'");

        addGatewayButton = Utils.findRequiredView(source, R.id.add_new_gateway, "method 'addNewGatewayClicked'");
        addGatewayButton.setOnClickListener(new AddGatewayClickListener(target));
    }

    @Override
    public final void unbind() {
        SubscribedGatewayFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.swipeBackground = null;

        // Removes the click listener so the button no longer refers to the fragment.
        addGatewayButton.setOnClickListener(null);
        addGatewayButton = null;

        super.unbind();
    }
}
