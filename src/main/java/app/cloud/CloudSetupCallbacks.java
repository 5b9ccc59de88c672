package app.cloud;

/**
 * Told the outcome of the Azure sign-in that the cloud connection starts.
 */
public interface CloudSetupCallbacks {
    void onAzureTokens(String azureAccessToken, String azureRefreshToken);

    void onCloudApiError();

    /**
     * Carries the gateway and the sign-in tokens from the building step on to the serial step.
     */
    interface Listener {
    }
}
