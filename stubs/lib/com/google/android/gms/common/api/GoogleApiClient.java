// Stand-in for Google Play services' API client (play-services-base, not served). It connects at
// once and hands its callbacks on; the location API it serves is the stand-in LocationServices.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(@Nullable Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    public final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private boolean connected;

    GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public void connect() {
        connected = true;
        for (ConnectionCallbacks callback : callbacks) {
            callback.onConnected(null);
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }
}
