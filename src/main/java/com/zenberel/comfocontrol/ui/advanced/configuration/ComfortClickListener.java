/*
 * Forwards clicks on the comfort temperature row to the post-heater fragment's comfortClicked,
 * through ButterKnife's debouncing listener, so a quick second click is ignored.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ComfortClickListener extends DebouncingOnClickListener {
    public final PostHeaterConfigurationDetailFragment fragment;

    public ComfortClickListener(PostHeaterConfigurationDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.comfortClicked();
    }
}
