// Stand-in for Google Play services' location request (play-services-location): the interval the
// stand-in fused provider asks Android's LocationManager for.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
