/*
 * Shows a support screen whose buttons open external pages or the license screen. Three click
 * handlers each build an ACTION_VIEW intent for a fixed web address and start it from the
 * fragment's context. The license handler picks a phone or tablet activity instead. onCreateView
 * inflates the layout and binds it, which attaches these handlers through the generated binding
 * class. The three unit and connection callbacks required by the base fragment are empty, so the
 * screen never changes with gateway state.
 */
package com.zenberel.comfocontrol.ui.support.labs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenberel.comfocontrol.R;

import app.ui.BaseVentilationFragment;
import app.ui.PickerDialogs;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.callbacks.VentilationControl;

public class SupportLabsFragment extends BaseVentilationFragment {

    @OnClick(R.id.support_website_button)
    public void supportWebsiteClicked() {
        String url = "https://helpdesk.example/hc/en/requests/new?ticket_form_id=360000225577";
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri u = Uri.parse(url);
        i.setData(u);
        getContext().startActivity(i);
    }

    @OnClick(R.id.documentation_button)
    public void documentationClicked() {
        String url = "https://docs.example/connected-products";
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri u = Uri.parse(url);
        i.setData(u);
        getContext().startActivity(i);
    }

    @OnClick(R.id.dashboard_button)
    public void dashBoardClicked() {
        String url = "https://dashboard.example";
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri u = Uri.parse(url);
        i.setData(u);
        getContext().startActivity(i);
    }

    @OnClick(R.id.license_button)
    public void licenseButtonClicked() {
        // isNotTablet picks the activity: true opens SupportLicense, false opens
        // SupportLicenseTablet.
        Intent intent = PickerDialogs.isNotTablet(getContext()) ?
                new Intent(getContext(), SupportLicense.class) :
                new Intent(getContext(), SupportLicenseTablet.class);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supportlabs, container, false);
        // Binding must happen before the view is returned, or the buttons get no click listeners
        // from this fragment.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onUnitDataChanged(VentilationControl control) {
    }

    @Override
    public void onUnitChanged(Gateway gateway) {
    }

    @Override
    public void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {
    }
}
