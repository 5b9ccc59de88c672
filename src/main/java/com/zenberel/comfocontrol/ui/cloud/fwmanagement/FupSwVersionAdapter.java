/*
 * Flattens the shared list of bootloader products into one RecyclerView list, in which each
 * product is a header row followed by a row for each of its firmware versions. Positions are
 * recomputed from the live product list on every call, so counting, typing and binding stay in
 * step with the data. A subscription to product changes redraws the whole list on the main thread,
 * and the owner must dispose it.
 */
package com.zenberel.comfocontrol.ui.cloud.fwmanagement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.bootloader.BootloaderProduct;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwVersion;

import app.ui.BindingViewHolder;

import app.util.ResourceResolver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.javatuples.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FupSwVersionAdapter extends RecyclerView.Adapter {

    public static final Logger logger = LoggerFactory.getLogger(FupSwVersionAdapter.class);

    public final FupSwVersionRow.VersionActionListener listener;
    public final Context context;

    /**
     * Holds the product-change subscription; FupFwManagementListFragment disposes it in
     * onDestroyView.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Any change to the product collection triggers notifyDataSetChanged on the main thread, so
     * the counts and positions are read again.
     */
    public FupSwVersionAdapter(Context context, FupSwVersionRow.VersionActionListener listener) {
        this.context = context;
        this.listener = listener;

        //Bind to the products
        disposables.add(AppModel.instance.bootloaderStore.bootloaderProducts.changes
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(change -> notifyDataSetChanged()));
    }

    /**
     * Walks the products, where startPos marks each header's position. Returns the product with a
     * null version for a header, or the product with its version for a data row. For example, with
     * products A (2 versions) and B (1 version), the positions are 0 for A's header, 1 and 2 for
     * A's versions, 3 for B's header and 4 for B's version. For position 4, A gives nodePos 3,
     * which is not below 2, so startPos becomes 3, and then B gives nodePos 0, which is B's
     * version.
     */
    public final Pair<BootloaderProduct, BootloaderSwVersion> getEntryAt(final int position) {
        int startPos = 0;

        for(BootloaderProduct product : AppModel.instance.bootloaderStore.bootloaderProducts) {
            if(position == startPos) {
                return Pair.with(product, null);
            } else {
                // The offset inside this product's versions is counted from the row after the
                // header.
                int nodePos = position - (startPos + 1);
                if(nodePos < product.swVersions.size()) {
                    return Pair.with(product, product.swVersions.get(nodePos));
                }
                startPos += product.swVersions.size();
            }
            // Together with the line above, this skips the header and all versions of the product,
            // which moves startPos to the next header.
            ++startPos;

        }
        // Null means the position is past the last row.
        return null;
    }

    @Override
    public final int getItemCount() {
        // Each product adds one header row plus its versions. For example, products with 2 and 1
        // versions give 5 rows.
        int count = 0;

        for(BootloaderProduct product : AppModel.instance.bootloaderStore.bootloaderProducts) {
            count += 1 + product.swVersions.size();
        }
        return count;
    }

    private static final int ViewTypeHeader = 0;
    private static final int ViewTypeData = 1;

    @Override
    public final int getItemViewType(int position) {
        Pair<BootloaderProduct, BootloaderSwVersion> entry = getEntryAt(position);
        if(entry != null) {
            if (entry.getValue1() == null) {
                return ViewTypeHeader;
            } else {
                return ViewTypeData;
            }
        }
        // A position with no entry is treated as a header.
        return ViewTypeHeader;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        switch(viewType) {
            case ViewTypeHeader:
                v = android.support.v4.media.a.d(parent, R.layout.row_sectionheader, parent, false);
                holder = new BindingViewHolder(v);
                break;
            case ViewTypeData:
                v = android.support.v4.media.a.d(parent, R.layout.row_fupswversion, parent, false);
                holder = new BindingViewHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindingViewHolder h = (BindingViewHolder)holder;
        Pair<BootloaderProduct, BootloaderSwVersion> entry = getEntryAt(position);
        if(entry != null) {

            // A null version marks a header, which gets only the resolved product name. A data row
            // gets its version and the action listener.
            if (entry.getValue1() == null) {
                h.binding.setVariable(17, ResourceResolver.resolveString(entry.getValue0().productIDString(), context));
            } else {
                h.binding.setVariable(16, entry.getValue1());
                h.binding.setVariable(2, listener);
            }

        }
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        BindingViewHolder h = (BindingViewHolder)holder;
        super.onViewRecycled(h);

        // Variables 16 and 2 are cleared on every recycled holder, headers included, so no holder
        // keeps a version or the listener while it waits to be reused.
        h.binding.setVariable(16, null);
        h.binding.setVariable(2, null);
    }
}
