/*
 * Filter status screen. When unit data arrives it subscribes to three device streams, whose values
 * FilterStatusConsumer handles on the main thread. Its two buttons start filter replacement on the
 * unit or open the filter shop page in a browser. Subscriptions are collected in
 * sessionDisposables, and the ButterKnife fields exist between onCreateView and onDestroyView.
 */
package com.zenberel.comfocontrol.ui.dashboard.filters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.koushikdutta.async.future.f_2;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.ui.BaseVentilationFragment;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.injection.Message2;

import app.device.NodeManager;
import app.device.NetworkObject;

import app.callbacks.VentilationControl;

import app.milevex.FilterDevice;
import app.milevex.ResponseHandler;
import app.milevex.ServiceNode;

import app.dialog.DialogManager;

import ui.tasks.listeners.TaskActionHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.EnumSet;

import org.javatuples.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fragment showing the state of the filters.
 */
public class FilterStatusFragment extends BaseVentilationFragment {

    public static final Logger logger = LoggerFactory.getLogger(FilterStatusFragment.class);

    public static final FilterStatusFragment instance = new FilterStatusFragment();

    /**
     * onFilterShopClick opens this only for http and https values; null or any other scheme makes
     * the click do nothing.
     */
    public Uri shopUri = null;

    @BindView(R.id.filter_daysleft_value)
    TextView daysLeftValue;

    @BindView(R.id.filter_orientation_value)
    TextView orientationValue;

    @BindView(R.id.filter_orientation_explanation)
    TextView orientationExplanation;

    @BindView(R.id.filter_shop)
    View filterShopView;

    private Unbinder unbinder;

    @OnClick(R.id.filter_changefilter_button)
    public void onChangefilterClick() {
        // Without current unit data the click is ignored.
        final VentilationControl vc = getCurrentUnitData();

        if (vc != null) {
            FilterDevice filterDevice = vc.airQualitySource.getValue();

            // Asks the air quality source to begin filter replacement; the reply goes to a
            // ResponseHandler built around the same device.
            filterDevice.sendCommand(FilterDevice.FilterCommand.BEGINFILTERREPLACEMENT, new ResponseHandler(filterDevice, new f_2(this, 12), 0));
        }
    }

    @OnClick(R.id.filter_shop_button)
    public void onFilterShopClick() {
        // The scheme test is case-insensitive, so HTTPS opens, while mailto or a missing scheme
        // does not.
        if ((shopUri != null) && (shopUri.getScheme() != null) && ((shopUri.getScheme().compareToIgnoreCase("http") == 0) || (shopUri.getScheme().compareToIgnoreCase("https") == 0))) {
            try {
                Intent viewIntent = new Intent("android.intent.action.VIEW", shopUri);

                startActivity(viewIntent);
            } catch (Exception e) {
                e.printStackTrace();
                DialogManager.instance.showErrorAlert(new Message2("No browser"), new TaskActionHandler(14));
            }
        }
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState state) {

    }

    @Override
    public final void onUnitDataChanged(final VentilationControl ventilationUnitData) {
        NodeManager gatewayManager;

        // Both the data and its gateway must be present; otherwise no streams are subscribed.
        if ((ventilationUnitData != null) && (ventilationUnitData.gateway) != null) {
            gatewayManager = ventilationUnitData.gateway;

            // Each stream is observed on the main thread because its consumer is given this
            // fragment, and each subscription is kept in sessionDisposables.
            this.sessionDisposables.add(gatewayManager.sessionHandler.serviceCommandV.getValue().getRelay().observeOn(AndroidSchedulers.mainThread()).subscribe(new FilterStatusConsumer(this, 0)));

            this.sessionDisposables.add(ventilationUnitData.temperatureSettings.getValue().sideProperty.getValue().value.observeOn(AndroidSchedulers.mainThread()).subscribe(new FilterStatusConsumer(this, 1)));
            // The read is issued after the subscription above is already in place.
            ventilationUnitData.temperatureSettings.getValue().sideProperty.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new TaskActionHandler(16));

            // combineLatest emits a pair of the newest service mode value and shop-loaded value,
            // starting once both have emitted at least once. nodeState must hold a ServiceNode, or
            // the cast throws.
            this.sessionDisposables.add(Observable.combineLatest(((ServiceNode) ventilationUnitData.nodeState.getValue()).serviceModeValue.getValue().value, AppModel.instance.cloud.filterShopsLoadedRelay, Pair::with).observeOn(AndroidSchedulers.mainThread()).subscribe(new FilterStatusConsumer(this, 2)));
            ((ServiceNode) ventilationUnitData.nodeState.getValue()).serviceModeValue.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), null);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_status, container, false);

        // The bound views and both click handlers are set here and cleared in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        setBackKeyListener(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset let onDestroyView run again without unbind throwing its
        // already-cleared exception.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public final void onUnitChanged(Gateway ventilationUnitAdministrator) {

    }
}
