/*
 * Lets the installer choose an altitude profile from a spinner during commissioning, and writes
 * the choice to the selected ventilation node when the wizard commits the step. onCreateView fills
 * labels and altitudeByPosition from AltitudeProfile.pickerValues in the same order, so a spinner
 * position maps straight to a profile. commitStep looks up that profile, accepts it into the
 * node's altitudeProfile value, writes it and reports through SaveResultCallback. onResume binds
 * to the selected gateway's node until pause. A button toggles the host activity's location
 * updates after checking permission and the GPS provider, and every cast assumes the host is a
 * LocationActivity.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.annimon.stream.Optional;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.common.LocationActivity;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import app.milevex.VentilationConfig.AltitudeProfile;
import app.commissioning.AltitudeConsumer;
import app.commissioning.SaveResultCallback;
import app.dialog.DialogManager;
import app.injection.Message2;
import location.LocationPromptAction;
import actions.DismissAction;
import app.util.ResourceResolver;

public class AltitudeFragment extends BaseCommissioningFragment implements AdapterView.OnItemSelectedListener {
    public static final int DEFAULT_INDEX = 0;
    public Spinner altitudeSpinner;
    public Button altitudeButton;

    public final ArrayList<String> labels = new ArrayList();
    /**
     * Keyed by spinner position and filled again on each onCreateView, where put overwrites the
     * same keys rather than adding new ones.
     */
    public final HashMap<Integer, AltitudeProfile> altitudeByPosition = new HashMap();
    public AltitudeProfile[] altitudes;
    /**
     * Holds the locationActive subscription made in onCreateView, so it can be dropped when the
     * view goes away.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public final CompositeDisposable viewSubscriptions = new CompositeDisposable();

    /**
     * Called by the wizard when Next is pressed, and location updates stop first in every case.
     * With a node and a view, the selected position is looked up in altitudeByPosition. A miss,
     * such as position -1 when nothing is selected, gives an empty Optional, which is accepted
     * into the node's value before writeProperty runs on the same property. Without a node or a
     * view, the wizard hears at once that nothing was saved.
     */
    @Override
    public final void commitStep(WizardStepListener callback) {
        ((LocationActivity) getActivity()).stopLocationUpdates();
        if(ventilationControl != null && altitudeSpinner != null) {
            this.ventilationControl.ventilationStatusSource.getValue().altitudeProfile.getValue().value.accept(
                Optional.ofNullable(this.altitudeByPosition.get(
                    altitudeSpinner.getSelectedItemPosition()
                ))
            );
            ventilationControl.ventilationStatusSource.getValue()
                    .altitudeProfile
                    .getValue()
                    .writeProperty(new SaveResultCallback(callback, 0));
        } else {
           // onStepDone in the wizard sends FINISH whatever the flag, so a step with no node still
           // moves on.
           callback.onStepDone(false);
        }
    }

    @Override
    public final void onStateChanged(GatewayConnection.ConnectionState state) {

    }

    @Override
    @SuppressLint("CheckResult")
    public final void onResume() {
        super.onResume();

        // The gateway and node are looked up again on every resume, so commitStep later uses
        // whichever node is selected at that moment; with no gateway or node, ventilationControl
        // keeps its previous value or stays null.
        Gateway gateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
        if(gateway != null) {
            this.supportRegistry = gateway.supportRegistry;
            this.ventilationControl = this.supportRegistry.selectedNode.getValue().orElse(null);
            if(this.ventilationControl != null) {
                // Bound until PAUSE, so device updates to the altitude setting reach
                // AltitudeConsumer only while the screen is resumed.
                this.ventilationControl.ventilationStatusSource
                    .getValue()
                    .altitudeProfile
                    .getValue()
                    .value
                    .compose(this.bindUntilEvent(FragmentEvent.PAUSE))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AltitudeConsumer(this, 1));
            }

        }
    }

    @Override
    public final void onDeviceChanged(Gateway gateway) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View altitudeView = inflater.inflate(R.layout.fragment_cw_altitude, container, false);
        // onCreateView runs again whenever the view is recreated, and labels.add at index 0 would
        // then insert in front of the old entries, so without the clear every profile would be
        // listed twice.
        this.labels.clear();
        this.altitudes = AltitudeProfile.pickerValues;

        // Positions follow pickerValues order, so the spinner index, the labels index and the map
        // key are the same number: picking the third row gives position 2 and pickerValues[2].
        for(int label = 0; label < this.altitudes.length; ++label) {
            String ad = ResourceResolver.resolveString(this.altitudes[label].description(), this.getContext());
            this.altitudeByPosition.put(label, this.altitudes[label]);
            this.labels.add(label, ad);
        }

        TextView subTitle = altitudeView.findViewById(R.id.cwSubTitle);
        subTitle.setText(this.getString(R.string.CommissioningWizard_altitudeTitle).toUpperCase());
        TextView description = altitudeView.findViewById(R.id.cwDescription);
        description.setText(this.getString(R.string.CommissioningWizard_altitudeDetails));
        setRightButtonVisible(true);

        altitudeSpinner = altitudeView.findViewById(R.id.cwDrainSpinner);
        ArrayAdapter drainAdapter = new ArrayAdapter(this.getActivity(), 17367048, this.labels);
        drainAdapter.setDropDownViewResource(17367049);
        altitudeSpinner.setAdapter(drainAdapter);
        altitudeSpinner.setOnItemSelectedListener(this);

        altitudeButton = (Button)altitudeView.findViewById(R.id.altitudeButton);

        // Changes to the activity's locationActive flag are delivered on the main thread to
        // AltitudeConsumer for as long as the view lives.
        Disposable locationActiveSubscription = ((LocationActivity) this.getActivity()).locationActive
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AltitudeConsumer(this, 0));
        this.subscriptions.add(locationActiveSubscription);

        altitudeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Comparing against Boolean.TRUE treats a null flag as inactive, so a tap then
                // tries to start updates rather than stop them.
                if(Boolean.valueOf(true).equals(((LocationActivity)AltitudeFragment.this.getActivity()).locationActive.getValue())) {
                    ((LocationActivity)AltitudeFragment.this.getActivity()).stopLocationUpdates();
                } else {
                    LocationActivity activity = (LocationActivity) AltitudeFragment.this.getActivity();
                    // location updates need the permission and an enabled GPS provider
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                        // The user has refused before, so the reason dialog is shown instead of
                        // asking again straight away.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                "android.permission.ACCESS_FINE_LOCATION")) {
                            DialogManager.instance.showConfirmAlert(new Message2("Android.locationReason"),
                                    new LocationPromptAction(activity, 0), new DismissAction(12));
                        } else {
                            // Fine and coarse location are requested together, and the result
                            // returns to the activity under request code 99.
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{"android.permission.ACCESS_FINE_LOCATION",
                                    "android.permission.ACCESS_COARSE_LOCATION"}, 99);
                        }
                    } else if (!((LocationManager) activity.getSystemService("location")).isProviderEnabled("gps")) {
                        // Permission is granted but the GPS provider is off, so the user is
                        // prompted about location before updates can start.
                        DialogManager.instance.showLocalizedAlert(new Message2("_confirm"), new Message2("Android.locationReason"),
                                new LocationPromptAction(activity, 1), new DismissAction(13), null);
                    } else {
                        // Both checks passed: the flag is raised before the tracker connects, and
                        // the raised flag also reaches the subscription made above.
                        activity.locationActive.accept(Boolean.TRUE);
                        activity.locationTracker.connect2();
                    }
                }

            }
        });
        // On devices without GPS hardware the button is hidden, and the spinner is the only way to
        // choose.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            altitudeButton.setVisibility(View.GONE);
        }

        return wrapView(altitudeView);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // clear disposes the current subscriptions but leaves the containers usable, so the next
        // onCreateView can add to them again.
        this.subscriptions.clear();
        this.viewSubscriptions.clear();
    }

    /**
     * Selection callbacks only log; commitStep reads the chosen position straight from the
     * spinner.
     */
    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        Log.d("Altitude", "onItemSelected: " + adapterView.getItemIdAtPosition(pos));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        Log.d("Altitude", "onNothingSelected");
    }
}
