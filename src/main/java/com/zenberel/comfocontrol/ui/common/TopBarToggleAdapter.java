/*
 * Forwards a toggle result to the wrapped listener, then always re-delivers the tab fragment's
 * current unit data to its onUnitDataChanged, whether or not the change succeeded.
 */
package com.zenberel.comfocontrol.ui.common;

import com.koushikdutta.async.future.f_2;

public final class TopBarToggleAdapter implements TopBarFragment.OnToggleListener {
    public final BaseTabFragment fragment;
    public final TopBarFragment.OnToggleListener callback;

    @Override
    public void onChanged(boolean success) {
        callback.onChanged(success);
        fragment.onUnitDataChanged(fragment.getCurrentUnitData());
    }

    public TopBarToggleAdapter(BaseTabFragment fragment, f_2 callback) {
        this.fragment = fragment;
        this.callback = callback;
    }
}
