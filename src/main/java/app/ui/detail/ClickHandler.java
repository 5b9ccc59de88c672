/*
 * Routes a view click to the fragment's goBack; kind 0 skips the call when the fragment is null,
 * while every other kind calls goBack directly.
 */
package app.ui.detail;

import android.view.View;

import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Decides only whether a null fragment is checked; both paths end in goBack.
     */
    public final int kind;
    public final SubDetailFragment fragment;

    public ClickHandler(SubDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    final public void onClick(View view) {
        int kind = this.kind;
        final SubDetailFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                if (fragment != null) {
                    fragment.goBack();
                }
                break;
            }
            default: {
                fragment.goBack();
            }
        }
    }
}
