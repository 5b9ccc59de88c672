/*
 * Builds the side navigation drawer: eight menu buttons, a list of subscribed gateways, a
 * user-level label and a version text. selectMenuItem turns a clicked view's id into an item
 * number for the listener, and moves the highlight only for page entries. While the fragment is
 * resumed, two relay subscriptions feed DrawerUpdateConsumer, which shows buttons by user level
 * and swaps the gateway list for the disconnect control when a gateway is active. The gateway
 * adapter's own subscription starts in onResume and is dropped in onPause. Connection and unit
 * changes simply redraw the gateway list.
 */
package com.zenberel.comfocontrol.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.noveogroup.android.log.Log;
import com.zenberel.comfocontrol.MainMenuListener;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseActivity;

import app.ui.BaseVentilationFragment;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.dialog.DialogManager;

import drawer.DrawerCallback;
import drawer.MenuClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import app.status.CallbackDispatcher;

import app.callbacks.VentilationControl;

import app.gateway.ui.GatewayAdapter;

public class DrawerFragment extends BaseVentilationFragment {
    /**
     * Starting value for the item number in selectMenuItem; each switch case, including default,
     * overwrites it.
     */
    public static final int UNSELECTED = 0;

    /**
     * Has no members; selectMenuItem casts the listener to MainMenuListener, so whatever is stored
     * here must implement that interface too.
     */
    public interface OnMenuItemSelectedListener {
    }

    @BindView(R.id.menu_home) View homeButton;
    @BindView(R.id.menu_advanced) View advancedButton;
    @BindView(R.id.menu_installer) View installerButton;
    @BindView(R.id.menu_comfoconnect) View comfoConnectButton;
    @BindView(R.id.menu_support) View supportButton;
    @BindView(R.id.menu_gateways) View gatewaysButton;
    @BindView(R.id.menu_userlevel) View userLevelButton;
    @BindView(R.id.menu_connectionstatus) View connectionStatusButton;
    @BindView(R.id.gateways) View gatewaysView;
    @BindView(R.id.disconnect_support) View disconnectSupport;
    @BindView(R.id.user_level) TextView userLevelText;
    @BindView(R.id.version_number) TextView versionNumber;

    @BindView(R.id.subscribed_gateways_recyclerview) RecyclerView subscribedGatewaysRecyclerView;

    public GatewayAdapter gatewayAdapter;
    public OnMenuItemSelectedListener listener;
    /**
     * The highlighted button; selectMenuItem never moves it to the gateways, connection-status or
     * user-level buttons.
     */
    public View selectedButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_drawer, container, false);

        ButterKnife.bind(this, root);

        homeButton.setOnClickListener(new MenuClickListener(this, 0));
        advancedButton.setOnClickListener(new MenuClickListener(this, 1));
        installerButton.setOnClickListener(new MenuClickListener(this, 2));
        comfoConnectButton.setOnClickListener(new MenuClickListener(this, 3));
        supportButton.setOnClickListener(new MenuClickListener(this, 4));
        gatewaysButton.setOnClickListener(new MenuClickListener(this, 5));
        connectionStatusButton.setOnClickListener(new MenuClickListener(this, 6));
        userLevelButton.setOnClickListener(new MenuClickListener(this, 7));

        // A re-created view starts with home highlighted, so the flag on the button from the
        // previous view is cleared first.
        if (selectedButton != null) {
            selectedButton.setSelected(false);
        }
        selectedButton = homeButton;
        selectedButton.setSelected(true);

        subscribedGatewaysRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        getActivity();
        // The cast requires the host activity to be a BaseActivity, or a ClassCastException is
        // thrown; DrawerCallback ties the adapter's events back to this fragment.
        gatewayAdapter = new GatewayAdapter(((BaseActivity) getActivity()).getAppState(), true, new DrawerCallback(this));
        subscribedGatewaysRecyclerView.setItemAnimator(new SlideInLeftAnimator());
        subscribedGatewaysRecyclerView.setAdapter(gatewayAdapter);

        versionNumber.setText("V1.8.2 (228)");

        // Returns the root wrapped by the base class's overlay, not the root itself.
        return wrapWithOverlay(root);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The adapter's subscription and items are dropped while paused, and
        // gatewayAdapter.subscribeToGateways() in onResume is the counterpart. The null check makes a second
        // pause do nothing.
        Disposable subscription = gatewayAdapter.subscription;
        if (subscription != null) {
            subscription.dispose();
            gatewayAdapter.subscription = null;
            gatewayAdapter.gateways = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Both relays are observed on the main thread because the consumer changes views; mode 0
        // handles user-level values and mode 1 handles active-gateway values.
        resumeDisposables.add(settings.userLevelRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DrawerUpdateConsumer(this, 0)));

        // onPause disposes this subscription and clears the items, so each resume fills the list
        // again.
        gatewayAdapter.subscribeToGateways();

        resumeDisposables.add(settings.activeGatewayRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DrawerUpdateConsumer(this, 1)));
    }

    @OnClick(R.id.disconnect_support_button)
    public void disconnectSupport() {
        // The dialog hands its results to a DrawerCallback for this fragment and to a
        // CallbackDispatcher built with 13; nothing is disconnected in this method itself.
        DialogManager.instance.showOkCancel(getString(R.string._confirmAlertTitle), getString(R.string.RemoteSupport_confirmDisconnect), new DrawerCallback(this), new CallbackDispatcher(13), null);
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState state) {
        // Redraws every gateway row, because the event does not say which row is affected.
        gatewayAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onUnitChanged(Gateway gateway) {
        gatewayAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onUnitDataChanged(VentilationControl unit) {
        // NOP
    }

    /**
     * Clicking the already highlighted button does nothing. Otherwise the view id picks the item
     * number: home 0, advanced 1, installer 2, support 4, gateways 6, connection status 7, user
     * level 8, and any other id -1. For example, the support button moves the highlight and sends
     * 4.
     */
    public static void selectMenuItem(DrawerFragment fragment, View v)
    {
        Log.d("OnItemClick : " + v.getId());

        if (v == fragment.selectedButton)
            return;

        int id = v.getId();
        // These three ids leave the highlight where it is; every other id, including unknown ones,
        // takes the highlight.
        boolean isSubMenu = id != R.id.menu_connectionstatus && id != R.id.menu_gateways && id != R.id.menu_userlevel;
        if (isSubMenu) {
            if (fragment.selectedButton != null) {
                fragment.selectedButton.setSelected(false);
            }
            fragment.selectedButton = v;
            fragment.selectedButton.setSelected(true);
        }

        int menuItem = UNSELECTED;

        switch (v.getId()) {
            case R.id.menu_home:
                menuItem = 0;
                break;

            case R.id.menu_advanced:
                menuItem = 1;
                break;

            case R.id.menu_installer:
                menuItem = 2;
                break;

            case R.id.menu_comfoconnect:
                menuItem = 3;
                break;

            case R.id.menu_support:
                menuItem = 4;
                break;

            case R.id.menu_gateways:
                menuItem = 6;
                break;

            case R.id.menu_connectionstatus:
                menuItem = 7;
                break;

            case R.id.menu_userlevel:
                menuItem = 8;
                break;

            default:
                menuItem = -1;
                break;
        }

        // With no listener the highlight still moves but no number is sent; a listener that is not
        // a MainMenuListener throws ClassCastException here.
        if (fragment.listener != null) {
            Log.d("OnItemClick listener not null");

            ((MainMenuListener) fragment.listener).selectMenuItem(menuItem);
        }
    }
}
