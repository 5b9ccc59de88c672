/*
 * Lists the hardware versions that the selected firmware version supports. It reads the selection
 * from AppModel.instance.bootloaderStore.selectedSwVersion, which the management list sets just
 * before it opens this screen. The nested adapter flattens the version's metadata into one list
 * when it is constructed and feeds a RecyclerView with data-binding rows. The fragment clears the
 * shared selection when it is finally destroyed, but not during a configuration change, so a
 * recreated fragment can rebuild the same list.
 */
package com.zenberel.comfocontrol.ui.cloud.fwmanagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.model.bootloader.BootloaderArticle;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwForHwVersion;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwVersion;
import com.zenberel.comfocontrol.model.bootloader.BootloaderVersionMetaData;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupNodeListFragment;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

import app.ui.BindingViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The title and the activity class come from the SubDetailFragment contract. The back button is
 * wired by the base class after ButterKnife has bound the views.
 */
public class FupFwDetailsFragment extends SubDetailFragment {
    public static final Logger logger = LoggerFactory.getLogger(FupFwDetailsFragment.class);

    @BindView(R.id.fwdetails) RecyclerView recyclerView;

    @Override
    public final Integer getTitleResId() { return R.string.FUP_swSupportedDevices; }

    //region FUP section
    @Override
    public final Class<? extends SubDetailActivity> getActivityClass() { return FupFwDetailsActivity.class; }

    //endregion

    //region Initialization
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fupfwdetails, container, false);
        ButterKnife.bind(this, rootView);
        // This runs after ButterKnife.bind, so base-class views are already set when the back
        // button is wired.
        bindBackButton();

        //Setup recycleview
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        HwVersionAdapter adapter = new HwVersionAdapter();
        recyclerView.setAdapter(adapter);

        return rootView;
    }
    //endregion

    //region Cleanup
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

            //Cleanup recycleview
        if(recyclerView.getAdapter() != null) {
            // Detaching the adapter releases the list and its rows together with the destroyed
            // view.
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public final void onDestroy() {
        // On a rotation the activity is recreated and the new fragment's adapter must find the
        // same selection, so the selection is only cleared on a real exit. If there is no
        // activity, the selection is also cleared.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            AppModel.instance.bootloaderStore.selectedSwVersion = null;
        }
        super.onDestroy();
    }
    //endregion

    //region Adapter
    public final class HwVersionAdapter extends RecyclerView.Adapter {

        /**
         * Filled once in the constructor and never refreshed, so metadata that arrives later is
         * not shown until the view is recreated.
         */
        public final ArrayList<BootloaderSwForHwVersion> hwVersions = new ArrayList<>();

        /**
         * There are two layouts. For a product with articles, every article's swForHwVersions are
         * concatenated in article order. Otherwise the version metadata's own swForHwVersions are
         * used. A null selection, null metadata or null lists leave the list empty, and the screen
         * shows no rows.
         */
        public HwVersionAdapter() {
            //Collect the supported hardware versions of the selected version
            BootloaderSwVersion selectedSwVersion = AppModel.instance.bootloaderStore.selectedSwVersion;
            if(selectedSwVersion != null) {
                if (selectedSwVersion.product.hasArticles()) {
                    BootloaderVersionMetaData versionMetaData = selectedSwVersion.metaData.getValue();
                    if (versionMetaData != null) {
                        if (versionMetaData.articles != null) {
                            for (BootloaderArticle a : versionMetaData.articles) {
                                if (a.swForHwVersions != null) {
                                    hwVersions.addAll(a.swForHwVersions);
                                }
                            }
                        }
                    }
                } else {//Just device
                    BootloaderVersionMetaData versionMetaData = selectedSwVersion.metaData.getValue();
                    if (versionMetaData != null) {
                        if (versionMetaData.swForHwVersions != null) {
                            hwVersions.addAll(versionMetaData.swForHwVersions);
                        }
                    }
                }
            }
        }

        /**
         * Builds the row text from the optional article id and the hwVersion values joined by
         * commas. For example, hwVersion [3, 5] without an article gives "HW-version: 3,5". An
         * empty hwVersion gives just the prefix.
         */
        public static String describe(BootloaderSwForHwVersion s) {
            StringBuilder builder = new StringBuilder();
            BootloaderArticle a = s.getArticle();
            if(a != null) {
                builder.append(a.id);
                builder.append(" - HW-version: ");
            } else {
                builder.append("HW-version: ");
            }

            // The separator is appended only when another value follows, so there is no trailing
            // comma.
            Iterator<Integer> hwVersionIterator = s.hwVersion.iterator();
            while(hwVersionIterator.hasNext()) {
                Integer v = hwVersionIterator.next();
                builder.append(v);
                if(hwVersionIterator.hasNext()) {
                    builder.append(",");
                }
            }
            return builder.toString();
        }

        @Override
        public final int getItemCount() {
            return hwVersions.size();
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = android.support.v4.media.a.d(parent, R.layout.row_fupdetails, parent, false);
            return new BindingViewHolder(v);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BindingViewHolder h = (BindingViewHolder)holder;
            BootloaderSwForHwVersion s = hwVersions.get(position);
            BootloaderArticle a = s.getArticle();
            // With an article, variable 10 gets the article name and variable 4 gets the full
            // description. Without one, the description moves to variable 10.
            if(a != null) {
                h.binding.setVariable(10, a.name);
                String description = describe(s);
                h.binding.setVariable(4, description);
            } else {
                h.binding.setVariable(10, describe(s));
                // An empty string is set explicitly so that a reused holder does not keep the
                // previous row's text in variable 4.
                h.binding.setVariable(4, "");
            }

        }
    }
    //endregion
}
