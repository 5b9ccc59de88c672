/*
 * Shows a ventilation unit's error messages in a RecyclerView, one text row per Message2 in items.
 * The constructor subscribes an EventConsumer, which is given this adapter and the unit, to the
 * unit's error listener changes on the main thread. Rows are read from items at bind time. The
 * holder of the adapter must dispose subscription once the adapter is dropped; ErrorFragment does
 * this before replacing it and in onDestroy.
 */
package app.commissioning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.advanced.configuration.EventConsumer;

import app.callbacks.VentilationControl;
import app.injection.Message2;
import app.util.ResourceResolver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public final class ErrorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty and is never added to by the adapter itself, so its contents come from code
     * that holds this reference.
     */
    public final ArrayList<Message2> items;
    public final Context context;
    public final VentilationControl unit;
    public final Disposable subscription;

    public ErrorAdapter(final FragmentActivity context, final VentilationControl unit) {
        super();

        this.context = context;
        this.unit = unit;
        this.items = new ArrayList<>();

        // Because the subscription is made in the constructor, creating an adapter starts
        // listening at once. The returned Disposable is the only handle for stopping it.
        this.subscription = subscribeToActiveEvents(unit);
    }

    private Disposable subscribeToActiveEvents(VentilationControl unit) {
        return unit.statusHolder.getValue().errorListeners.changes
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventConsumer(this, unit, 9));
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_unitstatus_error, viewGroup, false);
        return new ErrorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An empty string is bound when the position is past the end of items, so a stale position
        // gives a blank row instead of an IndexOutOfBoundsException.
        String message = "";
        if (items != null) {
            if (position < items.size()) {
                message = ResourceResolver.resolveString(items.get(position), context);
            }
        }
        ((ErrorViewHolder) holder).title.setText(message);
    }

    @Override
    public int getItemCount() {
        // Reports the list's current size, so a change to items shows up only after the
        // RecyclerView is notified.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(final int i) {
        // Every row uses the same layout, so the single view type 0 is enough.
        return 0;
    }

    public static final class ErrorViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;

        public ErrorViewHolder(final View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.row_simple_title);
        }
    }

}
