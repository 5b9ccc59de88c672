/*
 * Click listener that forwards a click to the RowView's own listener, unless kind is 0 or no
 * listener is set.
 */
package app.ui;

import android.view.View;

import com.zenberel.comfocontrol.ui.common.RowView;

public final class RowClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        switch (kind){
            case 0:
                break;
            default:
                // The listener is read at click time, so it may be set or replaced after this
                // object is built.
                if (rowView.listener != null) {
                    rowView.listener.onClick();
                }
        }

    }

    public RowClickListener(RowView rowView, int kind) {
        this.rowView = rowView;
        this.kind = kind;
    }

    public final RowView rowView;
    public final int    kind;
}
