/*
 * Shows the installer list of two external output rows, hood switch delay and post heater, and
 * marks each row active or inactive from what the connected unit reports. onCreateView binds the
 * two RowView fields and gives each row an OutputTypeSelector. The nested ExternalOutputItem enum
 * maps each item to its detail activity, detail fragment, display name and row id. When unit data
 * arrives, onUnitDataChanged sets the hood row from the unit's filterStatus support flag and
 * subscribes to a session relay through a FragmentUpdateConsumer. updatePostHeaterState is the
 * static entry point that sets the post heater row from an optional flag.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externaloutputs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.callbacks.VentilationControl;
import app.device.ConnectionSession;
import app.injection.Message2;
import app.installer.outputs.OutputTypeSelector;
import app.ui.BaseVentilationFragment;
import app.ui.ConnectionState;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.RowView;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import tabs.TabDescriptor;

import ui.FragmentUpdateConsumer;

public class ExternalOutputsListFragment extends BaseVentilationFragment {

    /**
     * Created once when the class loads, so any code that reads INSTANCE gets this same fragment
     * object.
     */
    public static final ExternalOutputsListFragment INSTANCE = new ExternalOutputsListFragment();
    @BindView(R.id.optionboxrow_hoodswitchdelay)
    RowView hoodSwitchDelayRow;
    @BindView(R.id.optionboxrow_postheater)
    RowView postHeaterRow;
    public ConnectionState<ExternalOutputItem> selectedItems;


    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_external_outputs_list, container, false);
        // Binding must come before the setListener calls below, because both row fields are null
        // until ButterKnife fills them from the inflated view.
        ButterKnife.bind(this, view);

        // The two selectors differ only in their integer argument: 0 for this row and 1 for the
        // post heater row.
        hoodSwitchDelayRow.setListener(new OutputTypeSelector(this, 0));
        postHeaterRow.setListener(new OutputTypeSelector(this, 1));

        return view;
    }


    /**
     * Each constant describes one detail screen as a TabDescriptor. Every switch below has a case
     * for both constants, and the return after each switch falls back to the hood switch delay
     * values.
     */
    public enum ExternalOutputItem implements TabDescriptor {
        HOODSWITCHDELAY,
        POSTHEATER;


        @Override
        public Class getActivity() {
            switch (this) {
                case HOODSWITCHDELAY:
                    return HoodSwitchDelayDetailActivity.class;
                case POSTHEATER:
                    return PostHeaterDetailActivity.class;
            }
            // Reached by neither constant, but Java needs a return after a switch over an enum.
            return HoodSwitchDelayDetailActivity.class;
        }


        @Override
        public Fragment getFragment() {
            switch (this) {
                case HOODSWITCHDELAY:
                    return new HoodSwitchDelayDetailFragment();
                case POSTHEATER:
                    return new PostHeaterDetailFragment();

            }
            return new HoodSwitchDelayDetailFragment();
        }


        @Override
        public Message2 getName() {

            switch (this) {
                case HOODSWITCHDELAY:
                    return new Message2("Installer.IOBoardSettings.itemSwitchDelayHood");
                case POSTHEATER:
                    return new Message2("Installer.IOBoardSettings.itemPostHeater");
            }
            return new Message2("Installer.IOBoardSettings.itemSwitchDelayHood");
        }


        @Override
        public boolean hasCustomToolbar() {
            return false;
        }

        @Override
        public RowView getRow(Fragment fragment) {
            // Looks the row up by getRowLayoutId() in the given fragment's current view. getView()
            // is null before onCreateView and after the view is destroyed, and this line then
            // throws NullPointerException.
            return fragment.getView().findViewById(getRowLayoutId());

        }

        public int getRowLayoutId() {
            switch (this) {
                case HOODSWITCHDELAY:
                    return R.id.optionboxrow_hoodswitchdelay;
                case POSTHEATER:
                    return R.id.optionboxrow_postheater;

            }
            return R.id.optionboxrow_hoodswitchdelay;
        }


    }


    /**
     * No action is taken here; the rows change only through onUnitDataChanged and
     * updatePostHeaterState.
     */
    @Override
    public final void onUnitChanged(Gateway gateway) {

    }


    @Override
    public final void onUnitDataChanged(@Nullable final VentilationControl unitData) {

        // With null unit data, both rows keep their current state.
        if (unitData != null) {

            ConnectionSession session = unitData.gateway.sessionHandler;

            // hideHoodDelay is true when the filterStatus property reports that it is not
            // supported, which makes the hood row inactive. A supported property makes the row
            // active again.
            boolean hideHoodDelay = !unitData.ventilationStatusSource.getValue().filterStatus.getValue()
                    .isSupported();
            hoodSwitchDelayRow.setInactive(hideHoodDelay);
            // Post heater state comes from a session relay rather than from unitData. Updates move
            // to the main thread before they reach the consumer, and the Disposable joins the
            // fragment's other session subscriptions in sessionDisposables.
            Disposable postHeaterDisposable = session.dataByteG1.getValue().getRelay()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FragmentUpdateConsumer(this, 2));
            sessionDisposables.add(postHeaterDisposable);
        }
    }


    // The post heater row is only active when the unit reports it as present
    public static void updatePostHeaterState(ExternalOutputsListFragment fragment, Optional<Boolean> postHeaterEnabled) {
        // An empty Optional counts the same as false, so the row stays inactive until a present
        // true value arrives.
        if (postHeaterEnabled.isPresent() && postHeaterEnabled.get()) {
            fragment.postHeaterRow.setInactive(false);

        } else {
            //inactive
            fragment.postHeaterRow.setInactive(true);
        }
    }


    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState state) {

    }
}
