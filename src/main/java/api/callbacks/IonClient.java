/*
 * Sends authenticated HTTP requests to one base URL through an Ion instance and hands each
 * completed response to a callback adapter. The constructor can pin TLS to the public key of a
 * certificate read from the classpath. After that, each request method builds the full URL with
 * buildUrl, adds authToken as the X-AUTH-TOKEN header and registers a ResponseCallback or
 * StatusCallback, whose kind sets how the result is logged and delivered. Set authToken before
 * calling a request method, because its current value is read as each request is built.
 */
package api.callbacks;

import android.content.Context;

import app.util.PinnedTrustManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Cancellable;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.zenberel.comfocontrol.model.Cloud;
import com.zenberel.comfocontrol.model.ModelCallback;
import com.zenberel.comfocontrol.model.SerialCallback;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import javax.net.ssl.TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IonClient {

    public static final Logger log = LoggerFactory.getLogger(IonClient.class);

    public final Context context;
    public final String baseUrl;
    public final Ion ion;
    public String authToken;

    public IonClient(Context context, String baseUrl, String pinCert, String identifier) {
        this.baseUrl = baseUrl;
        this.context = context;
        this.ion = Ion.getInstance(context, identifier);
        // An empty pinCert skips pinning and leaves the client's default trust managers in place.
        if(pinCert.length() > 0) {
            InputStream is = null;
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                is = new BufferedInputStream(Cloud.class.getClassLoader().getResourceAsStream(pinCert));
                final X509Certificate caCert = (X509Certificate) cf.generateCertificate(is);
                final PublicKey pinnedKey = caCert.getPublicKey();

                // Only the certificate's public key is kept. These trust managers replace those of
                // the Ion instance's HTTP client, so they govern every request made through ion.
                final TrustManager[] tms = {new PinnedTrustManager(pinnedKey)};
                ion.getHttpClient().getSSLSocketMiddleware().setTrustManagers(tms);
            } catch (Exception e) {
                log.error("Error initializing TLS: ", e);
            } finally {
                try {
                    is.close();
                } catch (Exception e) {
                    // do nothing here.
                }
            }
        }
    }


    public final void get(String endpoint, final Class responseClass, final ResultCallback callback) {
        Future<Response<?>> responseF = ion
            .build(context)
            .load(buildUrl(endpoint))
            .setHeader("X-AUTH-TOKEN", authToken)
            .as(responseClass)
            .withResponse();
        // With kind 0 the adapter logs failures as GET and passes the body, HTTP status and any
        // response exception to callback.
        responseF.setCallback(new ResponseCallback(callback, 0));
    }

    /**
     * The parameters map is sent as request headers, not as a query or body, and the JSON array
     * result is delivered through kind 3.
     */
    public final void fetchBuildings(HashMap parameters, ModelCallback callback) {
        Future<Response<JsonArray>> buildingsF = ion
            .build(context)
            .load(buildUrl("/api/cloud/forward/api/customers/buildings"))
            .setHeader("X-AUTH-TOKEN", authToken)
            .addHeaders(parameters)
            .asJsonArray()
            .withResponse();
        buildingsF.setCallback(new ResponseCallback(callback, 3));
    }


    /**
     * Plain concatenation with no separator added, so path must bring its own leading slash: base
     * b and path /api give b/api.
     */
    public final String buildUrl(String path) {
        return baseUrl + path;
    }

    /**
     * Receives the status and the response's exception even when the request succeeded; status 0
     * together with an exception means no response arrived.
     */
    public interface ErrorCallback {
        void onError(int status, Exception error);
    }

    public interface MarkerInterface{
        void updateProgress(long currentBytes, long totalBytes);
    }
    public static interface GenericMarker<T> {}

    public interface TypeToken2<T> {}
    public interface ResultCallback<T> {
        void onResult(Object response, int status, Exception error);
    }

    /**
     * Keeps only the cancellable view of a future, so a holder can cancel a request without
     * reaching its result.
     */
    public final class FutureHolder<T> {
        public final Cancellable cancellable;
        public FutureHolder(Future future) {
             this.cancellable = future;
        }
    }


    public final void post(String endpoint,
              JsonObject requestBody,
              Class responseClass,
              final ResultCallback callback) {
        Future<Response<?>> responseF = ion
            .build(context)
            .load(buildUrl(endpoint))
            .setHeader("X-AUTH-TOKEN", authToken)
            .setJsonObjectBody(requestBody)
            .as(responseClass)
            .withResponse();
        responseF.setCallback(new ResponseCallback(callback, 1));
    }

    /**
     * Forces the POST method; the data map goes out as request headers and the response body is
     * read as a string.
     */
    public final void postForm(String endpoint, HashMap data, SerialCallback callback) {

        Future<Response<String>> responseF = ion
            .build(context)
            .load("POST", buildUrl(endpoint))
            .setHeader("X-AUTH-TOKEN", authToken)
            .addHeaders(data)
            .asString()
            .withResponse();
        responseF.setCallback(new ResponseCallback(callback, 4));
    }


    public final void postForString(String endpoint, JsonObject payload, final ErrorCallback errorCallback) {
        Future<Response<String>> responseF = ion
            .build(context)
            .load(buildUrl(endpoint))
            .setHeader("X-AUTH-TOKEN", authToken)
            .setJsonObjectBody(payload)
            .asString()
            .withResponse();
        // The response body is ignored, and errorCallback only receives the status and any
        // exception.
        responseF.setCallback(new StatusCallback(errorCallback, 0));
    }
}
