/*
 * Ties a fixed index to a view: every click calls the callback's select with the index given at
 * construction, so one callback can serve many views.
 */
package ui.click;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {
    public final IndexCallback callback;
    public final int index;

    public IndexClickListener(IndexCallback paramIndexCallback, int paramInt) {
        this.callback = paramIndexCallback;
        this.index = paramInt;
    }

    @Override
    public final void onClick(View paramView) {
        this.callback.select(this.index);
    }

    public interface IndexCallback {
        void select(int paramInt);
    }
}
