package cloud;

/**
 * Told the outcome of an Azure sign-in started by the setup activity.
 */
public interface AzureAuthListener {
    void onAuthenticated(String accessToken, String refreshToken);

    void onAuthCancelled();
}
