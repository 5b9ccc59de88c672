/*
 * Activity base class that owns a location tracker and publishes whether location is active and
 * which locations arrived, through two RxRelay relays. When the fine-location permission request
 * with code 99 is granted, it marks location active and starts the tracker with connect2.
 * Destroying the activity stops updates, which marks location inactive again.
 */
package com.zenberel.comfocontrol.ui.common;

import android.content.pm.PackageManager;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.jakewharton.rxrelay2.BehaviorRelay;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.location.LocationTracker;

public class LocationActivity extends BaseActivity {
    public final LocationTracker locationTracker = new LocationTracker(this);
    /**
     * Starts at false, so a subscriber gets a value at once, before any permission result arrives.
     */
    public final BehaviorRelay<Boolean> locationActive = BehaviorRelay.createDefault(false);
    public final BehaviorRelay<Location> locations = BehaviorRelay.create();

    public static final Logger LOG = LoggerFactory.getLogger(LocationActivity.class);

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocationUpdates();
    }

    /**
     * Updates are removed only while the client is connected. The client is then disconnected and
     * set to null, so a later call, such as the one from onDestroy, skips this block and only
     * publishes false again.
     */
    public final void stopLocationUpdates()
    {
        final LocationTracker tracker = locationTracker;
        final GoogleApiClient client = tracker.client;
        if (client != null) {
            if (client.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(tracker.client, tracker);
            }
            tracker.client.disconnect();
            tracker.client = null;
        }
        locationActive.accept(false);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // fine location permission request
            case 99: {
                // Android passes an empty grantResults array when the request is cancelled, so the
                // length check comes before reading the first entry.
                if (grantResults.length> 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LOG.debug("GRANTED FINE_LOCATION");
                    locationActive.accept(true);
                    locationTracker.connect2();

                } else {
                    LOG.error("DENIED FINE_LOCATION");
                }
                // Other request codes are ignored.
                return;
            }
        }
    }
}
