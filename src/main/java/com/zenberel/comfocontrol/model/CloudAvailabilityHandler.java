/*
 * Reacts to cloud-availability signals as an RxJava Consumer whose behaviour is chosen by mode.
 * Mode 0 fires the login signal on an available result. Mode 1 turns an optional article number
 * into an availability request or an empty response. Any other mode logs and republishes the
 * availability. Every branch works on the Cloud given at construction and pushes into its relays
 * or subjects.
 */
package com.zenberel.comfocontrol.model;

import com.annimon.stream.Optional;

import api.callbacks.IonClient;

import io.reactivex.functions.Consumer;

public final class CloudAvailabilityHandler implements Consumer {
    public final int mode;
    public final Cloud cloud;

    @Override
    public final void accept(Object value) {
        Cloud cloud = this.cloud;
        switch (this.mode) {
            case 0: {
                Cloud.CloudAvailability availability = (Cloud.CloudAvailability) value;
                // Mode 0 emits only when available is true, so an unavailable result emits nothing
                // and loginSignal never receives FALSE from here.
                if (availability.available) {
                    cloud.loginSignal.onNext(Boolean.TRUE);
                }
                break;
            }
            case 1: {
                Optional<String> articleNumber = (Optional<String>) value;
                if (articleNumber.isPresent()) {
                    String articleNo = articleNumber.get();
                    Cloud.LOGGER.debug("CLOUDAVAILABLE: check articleNumber " + articleNo);

                    String url = "/api/cloud/forward/api/devices/checkforcloudenabling?articlenumber=" + articleNo + "&applicationversion=1.8.2&applicationid=com.zenberel.comfocontrol";
                    CloudCallback callback = new CloudCallback(cloud, 2);
                    IonClient apiClient = cloud.apiClient;
                    apiClient.get(url, Cloud.CloudAvailableResponse.class, callback);
                } else {
                    Cloud.CloudAvailableResponse response = cloud.new CloudAvailableResponse();
                    cloud.availableResponseRelay.accept(response);
                }
                break;
            }
            default: {
                Cloud.CloudAvailability cloudAvailability = (Cloud.CloudAvailability) value;
                Cloud.LOGGER.debug("CLOUDAVAILABLE: " + cloudAvailability);
                cloud.availabilityRelay.accept(cloudAvailability);
                break;
            }
        }
    }

    public CloudAvailabilityHandler(Cloud cloud, int mode) {
        this.mode = mode;
        this.cloud = cloud;
    }
}
