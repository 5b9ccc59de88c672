// Stand-in for Google Play services' fused location provider (a device's location service): it
// serves the fused API from Android's own LocationManager (GPS provider).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }

    public static final class FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
        }

        public Location getLastLocation(GoogleApiClient client) {
            return manager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            android.location.LocationListener platform = listener::onLocationChanged;
            listeners.put(listener, platform);
            manager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f, platform, Looper.getMainLooper());
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener platform = listeners.remove(listener);
            if (platform != null) {
                manager(client).removeUpdates(platform);
            }
        }
    }
}
