/*
 * Shows every bootloader product with its firmware versions in a swipe-to-refresh list and reacts
 * to the actions of each row. The adapter it creates listens for product changes and must be
 * disposed when the view goes away. Row buttons call back through VersionActionListener: one
 * action steps a version's download state, a download request only starts downloads, and opening
 * details stores the version in the shared bootloader store before pushing FupFwDetailsFragment
 * into the parent detail container.
 */
package com.zenberel.comfocontrol.ui.cloud.fwmanagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwVersion;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupNodeListFragment;
import com.zenberel.comfocontrol.ui.common.detail.BaseDetailContainerFragment;

import app.ui.detail.DetailBase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FupFwManagementListFragment extends DetailBase
    implements FupSwVersionRow.VersionActionListener {

    public static final Logger logger = LoggerFactory.getLogger(FupFwManagementListFragment.class);

    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fwmanagement) RecyclerView recyclerView;

    //region Lifecycle

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_fupfwmanagement, container, false);
        ButterKnife.bind(this, rootView);

        //Setup Recycleview
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment itself is the listener that the adapter hands to each data row.
        FupSwVersionAdapter adapter = new FupSwVersionAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        // A pull starts a product reload; the listener stops the spinner when the result arrives.
        swipeRefreshLayout.setOnRefreshListener(new FupRefreshListener(this));
        return rootView;
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        //Cleanup Recycleview
        if(recyclerView.getAdapter() != null) {
            // The cast holds because onCreateView only ever installs a FupSwVersionAdapter.
            // Disposing its subscription stops product changes from notifying an adapter whose
            // view is gone.
            FupSwVersionAdapter adapter = (FupSwVersionAdapter) recyclerView.getAdapter();
            adapter.disposables.dispose();
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    //endregion

    //region Adapter actions
    @Override
    public final void onVersionAction(BootloaderSwVersion version) {
        // The current state is read once and decides the action. Not downloaded or failed starts a
        // download, downloaded removes the file, and downloading cancels it.
        switch(version.state.getValue().getValue()) {
            case NOTDOWNLOADED:
            case DOWNLOADFAILED:
                version.download();
                break;
            case DOWNLOADED:
                version.removeDownload();
                break;
            case DOWNLOADING:
                version.cancelDownload();
                break;
            // While extracting, this action does nothing.
            case EXTRACTING:
                //not supported
                break;
        }
    }

    @Override
    public final void onOpenDetails(BootloaderSwVersion version) {
        //Show version details
        AppModel.instance.bootloaderStore.selectedSwVersion = version;
        // The selection is stored before the fragment is created, because the fragment's adapter
        // reads it in its constructor. The parent fragment must be a BaseDetailContainerFragment,
        // or the cast throws.
        FupFwDetailsFragment fragment = new FupFwDetailsFragment();
        ((BaseDetailContainerFragment)getParentFragment()).openDetail(fragment, null);
    }

    @Override
    public final void onDownloadRequest(BootloaderSwVersion version) {
        // Unlike onVersionAction, this only starts downloads; in every other state it does
        // nothing.
        switch(version.state.getValue().getValue()) {
            case NOTDOWNLOADED:
            case DOWNLOADFAILED:
                version.download();
                break;
        }
    }
    //endregion
}
