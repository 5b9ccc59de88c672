/*
 * Recycler adapter that lists gateways from the app model, binds each row to a data-binding layout
 * and passes taps through onItemSelected to an optional listener. subscribeToGateways hooks the
 * model's gateway change stream on the main thread. Each bound row keeps its own subscription to
 * its gateway's name. onBindViewHolder and onViewRecycled dispose that subscription before the row
 * is reused, so a row never shows another gateway's name. The editable flag decides which row
 * controls are switched on.
 */
package app.gateway.ui;

import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.ui.BindingViewHolder;
import app.ui.ConnectionState;

import gateway.DispatchConsumer;
import gateway.Gateway;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GatewayAdapter extends RecyclerView.Adapter implements ConnectionState<Gateway> {
    public static final Logger LOG = LoggerFactory.getLogger(GatewayAdapter.class);
    public final AppModel gateway;
    public final boolean editable;
    /**
     * No method here sets this field; getItemCount reports 0 while it is null.
     */
    public List<Gateway> gateways;
    public Disposable subscription;

    public interface GatewayClickListener {
        void onGatewayClick(Gateway gateway);
    }

    public final GatewayClickListener listener;

    public GatewayAdapter(AppModel gateway, boolean server, GatewayClickListener listener) {
        this.gateway = gateway;
        this.listener = listener;
        this.editable = server;
    }

    @Override
    public final void onItemSelected(Gateway gateway) {
        if (this.listener != null) {
            this.listener.onGatewayClick(gateway);
        }
    }

    /**
     * Notifies first, so the list redraws with whatever gateways holds now, and then subscribes.
     * Each change is delivered on the main thread to a DispatchConsumer built with this adapter
     * and index 4, and the Disposable is kept in subscription.
     */
    public final void subscribeToGateways() {
        this.notifyDataSetChanged();
        this.subscription = gateway.gateways.changes
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DispatchConsumer(this, 4));
    }

    @Override
    public final int getItemCount() {
        return this.gateways != null ? this.gateways.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder.
        BindingViewHolder viewHolder = (BindingViewHolder) holder;
        // Unsubscribe from previous binding
        if (viewHolder.subscription != null) {
            viewHolder.subscription.dispose();
            viewHolder.subscription = null;
        }

        // Assign item, get connectivity
        Gateway item = this.gateways.get(position);
        // getValue() is unboxed directly; the current relay always holds a value.
        boolean online = item.current.getValue().booleanValue();

        // Set all the bindings
        ViewDataBinding binding = viewHolder.binding;
        // Ids 8 and 2 are set back to null in onViewRecycled, so a pooled row drops its item and
        // adapter.
        binding.setVariable(8, item);
        // The name reaches the row on the main thread through GatewayValueSetter index 0, which
        // shows "-" when the name is empty.
        viewHolder.subscription = item.name
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GatewayValueSetter(viewHolder, 0));

        binding.setVariable(3, this.editable);
        // True only when editable and the gateway is the current one, so another gateway loses it
        // even in edit mode.
        binding.setVariable(12, this.editable && online);
        // The inverse of editable, so exactly one of ids 3 and 15 is true for each row.
        binding.setVariable(15, !editable);
        binding.setVariable(2, this);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BindingViewHolder(android.support.v4.media.a.d(parent, R.layout.row_subscribedgateway, parent, false));
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        BindingViewHolder viewHolder = (BindingViewHolder) holder;
        // Clears the item and adapter variables so a pooled row holds no reference to them. It
        // also disposes the name subscription so that a late name update cannot write into a
        // holder that now shows another gateway.
        super.onViewRecycled(viewHolder);
        // Clear bindings
        viewHolder.binding.setVariable(8, null);
        viewHolder.binding.setVariable(2, null);
        // Dispose the stream binding subscription
        if (viewHolder.subscription != null) {
            viewHolder.subscription.dispose();
            viewHolder.subscription = null;
        }
    }
}
