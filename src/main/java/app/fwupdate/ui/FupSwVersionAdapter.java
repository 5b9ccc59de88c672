/*
 * Lists the software versions known for one node product type, as a section header row followed by
 * one row per version. Count, view type and binding each read the current product from the global
 * bootloader store on every call, and the constructor subscribes to store changes on the main
 * thread. Each position maps to a (product, version) pair through getEntry, where a null version
 * marks the header.
 */
package app.fwupdate.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.bootloader.BootloaderProduct;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwVersion;
import com.zenberel.comfocontrol.ui.cloud.fwmanagement.FupSwVersionRow;

import app.device.Node;
import gateway.DispatchConsumer;
import app.ui.BindingViewHolder;
import app.util.ResourceResolver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.javatuples.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RecyclerView adapter for firmware versions.
 */
public final class FupSwVersionAdapter extends RecyclerView.Adapter {

    public static final Logger log = LoggerFactory.getLogger(FupSwVersionAdapter.class);

    public final Context context;
    public final FupSwVersionRow.VersionActionListener listener;
    public final Node.ProductId nodeType;

    /**
     * Holds the subscription made in the constructor so that it can be disposed together with any
     * others added.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Create a firmware version adapter.
     *
     * @param context Context used.
     * @param listener Listener passed to the version rows.
     * @param nodeType Type of node to use.
     */
    public FupSwVersionAdapter(Context context, FupSwVersionRow.VersionActionListener listener,
                        Node.ProductId nodeType) {
        super();
        this.context = context;
        this.listener = listener;
        this.nodeType = nodeType;

        // Store changes are observed on the main thread because the adapter and its views may only
        // be touched there.
        disposables.add(AppModel.instance.bootloaderStore
            .bootloaderProducts.changes.observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DispatchConsumer(this, 5)));
    }

    /**
     * Position 0 is the header and yields the product with a null version; position p > 0 yields
     * version p - 1. For a product with 3 versions, position 2 gives index 1, and position 4 is
     * past the end and gives null.
     */
    public final Pair<BootloaderProduct, BootloaderSwVersion> getEntry(int position) {
        BootloaderProduct product = AppModel.instance.bootloaderStore
            .bootloaderProduct(nodeType.rawValue());
        if (position == 0) {
            return Pair.with(product, null);
        }
        int i = position - 1;
        if (i < product.swVersions.size()) {
            return Pair.with(product, (BootloaderSwVersion) product.swVersions.get(i));
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        BootloaderProduct product = AppModel.instance.bootloaderStore
            .bootloaderProduct(nodeType.rawValue());
        // With no product stored for this type the list is empty, not a lone header; with 3
        // versions the count is 4.
        if (product != null) {
            return 1 + product.swVersions.size();
        }
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        Pair<BootloaderProduct, BootloaderSwVersion> entry = getEntry(position);
        // A null entry falls back to the header type 0.
        if (entry != null) {
            if (entry.getValue1() == null) {
                return 0;
            }
            return 1;
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BindingViewHolder holder = null;
        // Type 0 inflates the section header layout and type 1 the version row; both are wrapped
        // in a BindingViewHolder whose data binding is filled in onBindViewHolder.
        switch (viewType) {
            case 0:
                View rowView0 = android.support.v4.media.a.d(parent, R.layout.row_sectionheader, parent, false);
                holder = new BindingViewHolder(rowView0);
                break;
            case 1:
                View rowView = android.support.v4.media.a.d(parent, R.layout.row_fupswversion, parent, false);
                holder = new BindingViewHolder(rowView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BindingViewHolder bvh = (BindingViewHolder) holder;
        Pair<BootloaderProduct, BootloaderSwVersion> entry = getEntry(position);
        if (entry != null) {
            // The header gets the product id string resolved as a resource, and a version row gets
            // the version object and the shared action listener.
            if (entry.getValue1() == null) {
                bvh.binding.setVariable(17,
                    ResourceResolver.resolveString(entry.getValue0().productIDString(),
                        context));
            } else {
                bvh.binding.setVariable(16, entry.getValue1());
                bvh.binding.setVariable(2, listener);
            }
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        BindingViewHolder rowHolder = (BindingViewHolder) holder;
        super.onViewRecycled(rowHolder);
        // Clearing the version and listener variables leaves a pooled row with no reference to its
        // last version or to the listener until it is bound again.
        rowHolder.binding.setVariable(16, null);
        rowHolder.binding.setVariable(2, null);
    }
}
