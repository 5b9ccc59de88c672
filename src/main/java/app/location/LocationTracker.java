/*
 * Connects to the fused location provider of Google Play services for a LocationActivity and hands
 * each location it receives to the activity's locations consumer. connect2 builds and connects the
 * client; when the connection succeeds, onConnected forwards the last known location, if there is
 * one. It then subscribes this object for high-accuracy updates, which arrive through
 * onLocationChanged. Connection failures and suspensions are only logged.
 */
package app.location;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.zenberel.comfocontrol.ui.common.LocationActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LocationTracker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

	public static final Logger LOG = LoggerFactory.getLogger(LocationTracker.class);

	public final LocationActivity owner;
	public GoogleApiClient client;

	public LocationTracker(LocationActivity owner) {
		this.owner = owner;
	}

	public final void connect2() {
		// The client is built only while the field is null, so calls after the first neither
		// rebuild nor reconnect it.
		if (client == null) {
			client = new GoogleApiClient.Builder(owner)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
			client.connect();
		}
	}

	/**
	 * Location connected callback method.
	 *
	 * @param bundle bundle
	 * @see GoogleApiClient.ConnectionCallbacks#onConnected(Bundle)
	 */
	@Override
	public final void onConnected(
			@Nullable Bundle bundle
	) {
		LOG.debug("");
		// A SecurityException, thrown when location permission is missing, is caught and logged;
		// it also skips the update request below.
		try {
			// getLastLocation can return null when no fix is cached, and that case is skipped
			// instead of being forwarded.
			Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(client);
			if (lastLocation != null) {
				owner.locations.accept(lastLocation);
			}

			LocationRequest request = new LocationRequest();
			request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			// Both the normal and the fastest interval are 5000 ms, so updates are requested no
			// more often than every 5 seconds.
			request.setInterval(5_000);
			request.setFastestInterval(5_000);

			LocationServices.FusedLocationApi.requestLocationUpdates(client, request, this);
		} catch (SecurityException ex) {
			LOG.error("Cannot get location:", ex);
		}
	}

	@Override
	public final void onConnectionFailed(
			@NonNull ConnectionResult result
	) {
		LOG.error(":" + result);
	}

	@Override
	public final void onConnectionSuspended(
			int cause
	) {
		LOG.debug(":" + cause);
	}

	@Override
	public final void onLocationChanged(Location location) {
		// Receives each update produced by the request made in onConnected.
		owner.locations.accept(location);
	}

}
