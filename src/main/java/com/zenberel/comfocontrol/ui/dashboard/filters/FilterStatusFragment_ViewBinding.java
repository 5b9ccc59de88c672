/*
 * Wires a FilterStatusFragment to its layout. The constructor fills four view fields, then finds
 * the change filter and shop buttons, keeps them, and gives each a debouncing listener that calls
 * the fragment's handler. unbind clears the fragment fields and detaches both listeners. It works
 * once per binding and throws on a second call.
 */
package com.zenberel.comfocontrol.ui.dashboard.filters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class FilterStatusFragment_ViewBinding implements Unbinder {
    public FilterStatusFragment target;

    public View viewChangeFilter;
    public View viewShop;

    @UiThread
    public FilterStatusFragment_ViewBinding(final FilterStatusFragment target, View source) {
        this.target = target;

        View view;
        target.daysLeftValue = Utils.findRequiredViewAsType(source, R.id.filter_daysleft_value, "field 'daysLeftValue'", TextView.class);
        target.orientationValue = Utils.findRequiredViewAsType(source, R.id.filter_orientation_value, "field 'orientationValue'", TextView.class);
        target.orientationExplanation = Utils.findRequiredViewAsType(source, R.id.filter_orientation_explanation, "field 'orientationExplanation'", TextView.class);
        // filterShopView is looked up as a plain View, so no type cast is checked for it.
        target.filterShopView = Utils.findRequiredView(source, R.id.filter_shop, "field 'filterShopView'");
        view = Utils.findRequiredView(source, R.id.filter_changefilter_button, "method 'onChangefilterClick'");
        this.viewChangeFilter = view;
        view.setOnClickListener(new FilterStatusFragment_ViewBinding$ChangeFilterClickListener(target));
        view = Utils.findRequiredView(source, R.id.filter_shop_button, "method 'onFilterShopClick'");
        this.viewShop = view;
        view.setOnClickListener(new FilterStatusFragment_ViewBinding$ShopClickListener(target));
    }

    @Override
    @CallSuper
    public final void unbind() {
        FilterStatusFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before anything else is what makes a repeated unbind throw.
        this.target = null;

        target.daysLeftValue = null;
        target.orientationValue = null;
        target.orientationExplanation = null;
        target.filterShopView = null;

        // Detaching the listeners drops the buttons' references to the fragment.
        this.viewChangeFilter.setOnClickListener(null);
        this.viewChangeFilter = null;
        this.viewShop.setOnClickListener(null);
        this.viewShop = null;
    }
}
