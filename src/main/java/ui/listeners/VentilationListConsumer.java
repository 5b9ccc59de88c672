/*
 * Reactive consumer for the ventilation list fragment, where the kind given at construction
 * decides how each emitted item is read. Kind 0 expects an Optional active ID, logs it and asks
 * the fragment's adapter to redraw; any other kind expects a list snapshot and passes its items to
 * updateEntries.
 */
package ui.listeners;

import android.util.Log;
import android.widget.BaseAdapter;

import app.observable.ObservableList;
import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.VentilationListFragment;

import io.reactivex.functions.Consumer;

public final class VentilationListConsumer implements Consumer {
    public final int kind;
    public final VentilationListFragment fragment;

    public VentilationListConsumer(VentilationListFragment paramFragment, int paramKind) {
        this.kind = paramKind;
        this.fragment = paramFragment;
    }

    @Override
    public final void accept(Object paramObject) {
        switch (this.kind) {
            case 0: {
                Optional optional = (Optional) paramObject;
                // An empty Optional is ignored: there is no log and no redraw.
                if (optional.isPresent()) {
                    Log.d("Scheduler", "Active ID: " + optional.get());
                    Integer activeId = (Integer) optional.get();
                    BaseAdapter adapter = this.fragment.adapter;
                    // A null adapter skips the redraw, but the ID is still logged.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            default: {
                ObservableList.ListSnapshot snapshot = (ObservableList.ListSnapshot) paramObject;
                this.fragment.updateEntries(snapshot.items);
                return;
            }
        }
    }
}
