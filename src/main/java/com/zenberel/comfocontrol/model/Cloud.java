/*
 * Keeps the cloud account session and the cloud availability state, and sends cloud API requests
 * through one IonClient. The constructor feeds streams derived from the selected gateway relay
 * into availability handlers. When the bundled what's-new text is newer than the version stored as
 * shown, it also subscribes to availabilityRelay. setSession sets token, user, the client's auth
 * token, the stored preferences and loginStateRelay together; login, logout and restoreSession all
 * pass through it. Nested Gson-mapped classes carry request and response bodies.
 */
package com.zenberel.comfocontrol.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.google.common.io.BaseEncoding;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zenberel.comfocontrol.R;

import gateway.Gateway;

import api.callbacks.IonClient;
import app.setup.InstallerLoginHandler;
import app.injection.UuidCodec;
import app.util.DateFormats;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.javatuples.Triplet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Cloud {

    public static final Logger LOGGER = LoggerFactory.getLogger(Cloud.class);

    public static final class CloudAvailability {
        public final boolean available;
        public final String country;

        public CloudAvailability(boolean available, String country) {
            this.available = available;
            this.country = country;
        }

        @Override public final String toString() {
            final StringBuilder sb = new StringBuilder("CloudAvailable{");
            sb.append("available=").append(available);
            sb.append(", country='").append(country).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Starts as unavailable with no country, so a new subscriber gets a value at once, before any
     * gateway has been checked.
     */
    public final BehaviorRelay<CloudAvailability> availabilityRelay = BehaviorRelay.createDefault(
        new CloudAvailability(false, null));

    public final AppModel dependencies;
    public final PublishSubject<Boolean> loginSignal = PublishSubject.create();

    public Disposable whatsNewSubscription;
    public CloudWhatsNew whatsNew;

    public final IonClient apiClient;


    @Keep public class CloudAvailableResponse {
        @SerializedName("enabled") public Boolean available = false;
        @SerializedName("countryCode") public String country = null;

        CloudAvailableResponse() {}

        @Override public String toString() {
            final StringBuilder sb = new StringBuilder("CloudAvailableResponse{");
            sb.append("available=").append(available);
            sb.append(", country='").append(country).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Holds a default response (available false, country null). The combineLatest in the
     * constructor needs every source to have emitted once before it emits, and this default gives
     * it that first value without waiting for a server reply.
     */
    public final BehaviorRelay<CloudAvailableResponse> availableResponseRelay = BehaviorRelay.createDefault(
        new CloudAvailableResponse());

    public Cloud(AppModel dependencies) {
        final Context context = dependencies.application;
        this.apiClient = new IonClient(dependencies.application, "https://api.example", "52dn.nl.der", "http");

        this.dependencies = dependencies;

        // Raw type, so the flatMap results are untyped and the CloudStreamMapper instances decide
        // what each stream carries.
        Observable gatewayObservable = dependencies.selectedGatewayRelay;
        gatewayObservable
            .flatMap(new CloudStreamMapper(0))
            .subscribe(new CloudAvailabilityHandler(this, 1));


        // Emits a Triplet of the latest server response and the two gateway-derived values each
        // time any of them changes. It starts only after all three have emitted.
        Observable.combineLatest(
            availableResponseRelay,
            gatewayObservable.flatMap(new CloudStreamMapper(1)),
            gatewayObservable.flatMap(new CloudStreamMapper(2)),
            Triplet::new)
            .map(new CloudStreamMapper(3))
            .subscribe(new CloudAvailabilityHandler(this, 2));

        try {
            final Resources resources = context.getResources();
            final InputStream inputStream = resources.openRawResource(R.raw.whatsnewincloud);

            final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            final BufferedReader reader = new BufferedReader(inputStreamReader);
            final StringBuilder builder = new StringBuilder();

            String line;
            try {
                // readLine drops the line breaks, which is harmless for the JSON this builds.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } finally {
                reader.close();
            }

            whatsNew = new Gson().fromJson(builder.toString(), CloudWhatsNew.class);

            // The count of 0 for a missing key means any bundled version of 1 or more counts as
            // unseen.
            final Integer shownVersion = context.getSharedPreferences("Cloud", Context.MODE_PRIVATE)
                .getInt("CloudWhatsNewVersionShown", 0);
            // If the resource is missing or parses to null, an exception is thrown before this
            // point or here. The catch below logs it and leaves whatsNewSubscription unset.
            if (whatsNew.version > shownVersion) {
                whatsNewSubscription = availabilityRelay.subscribe(new CloudAvailabilityHandler(this, 0));
            }

        } catch (Exception e) {
            LOGGER.error("Cannot read json", e);
        }
    }

    public enum EnableStatus {
        OK,
        NEW_SERIAL,
        NOT_FOUND,
        FAILED
    }

    public static final class EnableOutcome {
        public final String message;
        public final EnableStatus status;

        public EnableOutcome(EnableStatus status, String message) {
            this.status = status;
            this.message = message;
        }
    }

    public enum LoginState {
        NOT_LOGGED_IN,
        LOGIN_FAILED,
        LOGIN_FAILED_CREDENTIALS,
        LOGIN_FAILED_EXPIRED,
        LOGIN_FAILED_SERVER,
        LOGGED_IN_CONSUMER,
        LOGGED_IN_INSTALLER;

        /**
         * Shared by every use of the same constant, because enum constants are singletons; a name
         * set here stays on that constant.
         */
        public String userName;
    }

    public final BehaviorRelay<LoginState> loginStateRelay = BehaviorRelay.createDefault(LoginState.NOT_LOGGED_IN);

    public Token token;
    public User user;

    @Keep public class Token {
        String access_token;
        String token_type;
        String refresh_token;
        Long expires_in;
        Long expires;

        /**
         * Turns the relative lifetime in seconds into an absolute time in milliseconds, once. For
         * example, expires_in 3600 at now 1,000,000 ms gives expires 4,600,000. A token without
         * expires_in keeps expires null, and every expiry check then treats it as expired.
         */
        private void calculateExpires() {
            if (expires_in != null && expires == null) {
                final long now = System.currentTimeMillis();
                expires = now + (expires_in * 1000);
            }
        }

        public boolean isExpired() {
            calculateExpires();

            return expires == null || expires <= System.currentTimeMillis();
        }

        // A stored token stays usable for 72 hours after it expired.
        public boolean isExpiredOffline() {
            calculateExpires();

            // 72 hours is 259,200,000 ms, so with expires 4,600,000 this returns true from
            // 263,800,000 ms onward.
            return expires == null || (expires + 72 * 60 * 60 * 1000) <= System.currentTimeMillis();
        }

        public boolean isValid() {
            calculateExpires();

            // Needs both token strings as well as an expiry in the future.
            return access_token != null && refresh_token != null && !isExpired();
        }

        private Token() {}
    }

    @Keep public class User {
        Integer id;
        String username;
        ArrayList<String> roles;
        Boolean accountEnabled;
        Boolean beta;
        Long expires;
        String email;

        public String getEmail() {
            return email;
        }

        public String getUsername() {
            return username;
        }

        public boolean isValid() {
            // Boolean.TRUE.equals treats a missing accountEnabled as disabled instead of failing
            // on unboxing.
            return username != null && Boolean.TRUE.equals(accountEnabled) && roles != null;
        }
    }

    public final BehaviorRelay<Boolean> filterShopsLoadedRelay = BehaviorRelay.createDefault(false);

    public List<FilterShop> filterShops = null;

    /**
     * Linear search with an exact, case-sensitive match on countryCode. Returns null while the
     * list is not loaded or when no shop matches, including for a null argument.
     */
    public final FilterShop findFilterShop(String countryCode) {
        if (filterShops != null) {
            for (FilterShop filterShop : filterShops) {
                if (filterShop.countryCode.equals(countryCode)) {
                    return filterShop;
                }
            }
        }
        return null;
    }

    @Keep public class FilterShop {
        public String country;
        public String countryCode;
        public String url;

        @Override public String toString() {
            return country + " / " + countryCode + " / " + url;
        }
    }

    @Keep public class FilterResponse {
        public _Embedded _embedded;

        private FilterResponse() {}

        @Keep public class _Embedded {
            public List<FilterShop> filterShops;
        }
    }



    public final void fetchFilterShops() {
        // The response is handled in CloudCallback, which is built with this Cloud so it can
        // update the shop fields.
        apiClient.get("/api/filterShops", FilterResponse.class, new CloudCallback(this, 1));
    }

    /**
     * Order matters: a missing token clears stored state, and a token past its 72-hour offline
     * grace logs out. A missing or invalid user clears stored state too. Only a complete, valid
     * pair is applied, without persisting because it came from storage, and is then refreshed.
     */
    public final void restoreSession() {
        final Gson gson = new Gson();
        final SharedPreferences prefs = dependencies.application.getSharedPreferences("Cloud", Context.MODE_PRIVATE);
        // getString returns null when nothing is stored, and Gson's fromJson returns null for a
        // null string, which ends in the branch below.
        Token restoredToken = gson.fromJson(prefs.getString("Token", null), Token.class);
        if (restoredToken == null) {
            LOGGER.debug("NO TOKEN");
            setSession(null, null, true);
            return;
        }
        if (restoredToken.isExpiredOffline()) {
            LOGGER.debug("Token expired");
            logout();
            return;
        }
        final String userJson = prefs.getString("User", null);
        if (userJson == null) {
            LOGGER.debug("NO USER");
            setSession(null, null, true);
            return;
        }

        User restoredUser = gson.fromJson(userJson, User.class);
        if (restoredUser == null || !restoredUser.isValid()) {
            LOGGER.debug("INVALID USER");
            setSession(null, null, true);
            return;
        }

        LOGGER.debug("User and token found");
        setSession(restoredToken, restoredUser, false);

        // Runs even when the token has expired online but is still within the offline grace, so
        // the session can be renewed with the refresh token.
        refreshToken();
    }

    /**
     * Returns true only if both token and user survive the checks. A user whose roles hold neither
     * INSTALLER nor USER is dropped as if no session were given. INSTALLER wins when both roles
     * are present. The published state stays NOT_LOGGED_IN whenever the pair is cleared.
     */
    public final boolean setSession(Token newToken, User newUser, boolean persist) {
        LoginState state = LoginState.NOT_LOGGED_IN;

        if (newUser != null && newToken != null) {
            token = newToken;
            user = newUser;
            // An email claim in the access token replaces the user's stored email. A token that
            // cannot be decoded is logged and kept.
            if (token.access_token != null) {
                try {
                    JWT jwt = new JWT(token.access_token);
                    Claim emailClaim = jwt.getClaim("email");
                    String email = emailClaim.asString();
                    if (email != null) {
                        user.email = email;
                    }
                } catch (Exception e) {
                    LOGGER.error("Cannot decode token", e);
                }
            }
        } else {
            token = null;
            user = null;
        }

        if (user != null && user.roles != null) {
            if (user.roles.contains("INSTALLER")) state = LoginState.LOGGED_IN_INSTALLER;
            else if (user.roles.contains("USER")) state = LoginState.LOGGED_IN_CONSUMER;
            else {
                token = null;
                user = null;
            }
        } else {
            token = null;
            user = null;
        }

        if (token != null) {
            apiClient.authToken = token.access_token;
        } else {
            apiClient.authToken = null;
        }

        Context context = dependencies.application;

        if (persist) {
            SharedPreferences prefs = context.getSharedPreferences("Cloud", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            if (token != null) {
                editor.putString("Token", new Gson().toJson(token));
            } else {
                editor.remove("Token");
            }
            if (user != null) {
                editor.putString("User", new Gson().toJson(user));
            } else {
                editor.remove("User");
            }

            // commit writes synchronously, so the stored session matches memory before
            // loginStateRelay announces the new state.
            editor.commit();
        }

        loginStateRelay.accept(state);

        return (token != null && user != null);
    }

    /**
     * Clears and persists an empty session first, so a failed login leaves the app logged out and
     * not in the previous session.
     */
    public final void login(@NonNull String username, @NonNull String password, boolean opt_persist, @NonNull InstallerLoginHandler loginHandler) {
        setSession(null, null, true);

        final JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", password);
        LOGGER.debug("LOGIN");
        // Fully qualified because inside Cloud the simple name LoginCallback resolves to the
        // nested interface and not to this top-level class.
        apiClient.post("/api/login", body, Token.class, new com.zenberel.comfocontrol.model.LoginCallback(this, opt_persist, loginHandler));
    }

    /**
     * Does nothing if there is no token or refresh token. Otherwise it posts the refresh token to
     * the same endpoint that login uses and expects a new Token back.
     */
    public final void refreshToken() {
        if (token == null || token.refresh_token == null) {
            LOGGER.error("Missing refresh_token!");
            return;
        }
        final JsonObject body = new JsonObject();
        body.addProperty("refresh_token", token.refresh_token);
        LOGGER.debug("REFRESH");
        apiClient.post("/api/login", body, Token.class, new CloudCallback(this, 0 ));
    }

    /**
     * Also removes the stored token and user, because persist is true.
     */
    public final void logout() {
        setSession(null, null, true);
    }

    @Keep public class CloudSiteStatus {
        @SerializedName("email") public String email;
        @SerializedName("anonymous") public Boolean anonymous = true;

        private CloudSiteStatus() {}
    }

    @Keep public class CloudWhatsNewItem {
        @SerializedName("title") public String title;
        @SerializedName("image") public String image;
        @SerializedName("body") public String body;
    }

    @Keep public class CloudWhatsNew {
        @SerializedName("title") public String title;
        @SerializedName("version") public int version;
        @SerializedName("items") public List<CloudWhatsNewItem> items;
    }

    @Keep public static class CloudBuilding {
        @SerializedName("id") public Integer id;
        @SerializedName("name") public String name;
        @SerializedName("street") public String street;
        @SerializedName("streetNumber") public String streetNumber;
        @SerializedName("postcode") public String postcode;
        @SerializedName("city") public String city;
        @SerializedName("countryIsoCode") public String countryIsoCode;

        public CloudBuilding(Integer id, String name, String street, String streetNumber, String postcode, String city, String countryIsoCode) {
            this.id = id;
            this.name = name;
            this.street = street;
            this.streetNumber = streetNumber;
            this.postcode = postcode;
            this.city = city;
            this.countryIsoCode = countryIsoCode;
        }

        @Override public String toString() {
            // Joins the street with its number, then the city and the country code, separated by
            // ", ". A null field is printed as "null".
            CharSequence strings[] = new CharSequence[3];
            strings[0] = street + "" + streetNumber;
            strings[1] = city;
            strings[2] = countryIsoCode;

            StringBuilder builder = new StringBuilder(strings[0]);
            for (int i = 1; i < strings.length; i++) {
                builder.append(", ");
                builder.append(strings[i]);
            }
            return builder.toString();
        }
    }

    public interface SiteCallback {
    }

    public interface BooleanCallback {
        void onResult(boolean success);
    }

    public interface CloudListener {
    }

    @Keep public class CloudStatus {
        @SerializedName("api") public Boolean api = false;
        @SerializedName("sitemanager") public Boolean sitemanager = false;
        @SerializedName("db") public Boolean db = false;
        @SerializedName("rabbitOnline") public Boolean rabbitOnline = false;
        @SerializedName("rabbitWorking") public Boolean rabbitWorking = false;
        @SerializedName("csyGatewayConnected") public Boolean csyGatewayConnected = false;
        @SerializedName("csyGatewayDisconnected") public Boolean csyGatewayDisconnected = false;
        @SerializedName("csyGatewayRemark") @Nullable public String csyRemark;
        @SerializedName("rabbitRemark") @Nullable public String rabbitRemark;
        @SerializedName("createdOn") public String createdOn;

        // Only a status reported within the last ten minutes counts.
        public Boolean isAvailable() {
            // Any parse failure makes the status count as unavailable. So does a flag sent as JSON
            // null, because unboxing it throws inside this try.
            try {
                if (createdOn != null) {
                    Date createdOnDate = ((SimpleDateFormat) DateFormats.isoDateFormat.getValue()).parse(createdOn);
                    Date now = new Date();
                    if (now.getTime() - createdOnDate.getTime() < 600000) {
                        // All six flags must be true. csyGatewayDisconnected is not consulted.
                        return api && sitemanager && db && rabbitOnline && rabbitWorking
                            && csyGatewayConnected;
                    }
                }
            } catch (Exception ignore) {
                LOGGER.error("Parse error", ignore);
            }
            return false;
        }
    }
    public interface StatusCallback {
        void onStatus(@Nullable Cloud.CloudStatus status);
    }

    public interface ResponseCallback {
    }

    public interface ResultCallback {
    }

    public interface MessageCallback {
        void onMessage(@Nullable String first, @Nullable String second);
    }

    /**
     * Receives a value from a cloud request, or null and the error text when it failed.
     */
    public interface LoginCallback {
        void onLoginResult(@Nullable String value, @Nullable String error);
    }

    @Keep public class SupportResponse {
        Integer pin;

        private SupportResponse() {}
    }

    @Keep public class CloudSiteState {
        @SerializedName("siteId") public String siteId;
            @org.jetbrains.annotations.Nullable @SerializedName("csyDeviceProductSerials") public List<DeviceProductSerial> csyDeviceProductSerials;
            @org.jetbrains.annotations.Nullable @SerializedName("radDeviceProductSerials") public List<DeviceProductSerial> radDeviceProductSerials;
    }

    @Keep public static class DeviceProductSerial {
            @SerializedName("deviceSerial") public String deviceSerial;
            @SerializedName("productSerial") public String productSerial;
        @SerializedName("deviceType") public int deviceType;

        public DeviceProductSerial(String deviceSerial, String productSerial, int deviceType) {
            this.deviceSerial = deviceSerial;
            this.productSerial = productSerial;
            this.deviceType = deviceType;
        }
    }

    @Keep public class CloudEnableBody {
        @SerializedName("remoteUUID") public String remoteUUID;
        @SerializedName("webUUID") public String webUUID;
        @SerializedName("gatewayType") public String gatewayType = "";
        @SerializedName("building") public CloudBuilding building;
        @SerializedName("azureAccessToken") public String azureAccessToken;
        @SerializedName("azureRefreshToken") public String azureRefreshToken;
        @SerializedName("anonymousID") public String anonymousID;
        @SerializedName("siteID") public String siteID;
        @SerializedName("deviceProductSerials") public List<DeviceProductSerial> deviceProductSerials;

        CloudEnableBody() {}
    }

    @Keep public class SupportUUIDs {
        @SerializedName("remoteuuid") public String remoteUUIDString;
        @SerializedName("supportuuid") public String supportUUIDString;
        @SerializedName("gatewayType") public String gatewayTypeString;

        private SupportUUIDs() {}

        public UUID remoteUUID() {
            // Upper-cased first because Guava's base16() decoder accepts only upper-case digits
            // and throws on lower-case input.
            return UuidCodec.fromBytes(BaseEncoding.base16().decode(remoteUUIDString.toUpperCase()));
        }

        public UUID supportUUID() {
            return UuidCodec.fromBytes(BaseEncoding.base16().decode(supportUUIDString.toUpperCase()));
        }
    }

    @Keep public class CloudEnableResult {
        @SerializedName("result") public String result = "";
        @SerializedName("email") public String email;

        private CloudEnableResult() {}
    }

    /**
     * Sends both identifiers as hex strings made from their bytes. GatewayLinkCallback reports the
     * outcome through callback.
     */
    public final void linkGateway (UUID pushUUID, UUID remoteUUID, BooleanCallback callback) {
        JsonObject body = new JsonObject();
        byte[] pushBytes = UuidCodec.toBytes(pushUUID);
        byte[] remoteBytes = UuidCodec.toBytes(remoteUUID);
        body.addProperty("pushUUID", UuidCodec.toHex(pushBytes, false));
        body.addProperty("remoteUUID", UuidCodec.toHex(remoteBytes, false));
        LOGGER.debug("LINKGATEWAY: " + body);
        apiClient.postForString("/api/cloud/linkGateway", body, new GatewayLinkCallback(callback, 2));
    }

    public final void disableGateway(Gateway gateway, Gateway.BooleanCallback callback) {
        // An empty optional becomes null, and this method then reports failure without sending any
        // request.
        UUID remoteUUID = gateway.remoteAccessId.getValue().orElse(null);
        if (remoteUUID != null) {
            JsonObject body = new JsonObject();
            // Gives 32 lower-case hex digits: UUID.toString is already lower case, and the four
            // dashes are removed.
            String remoteHex = remoteUUID.toString().toLowerCase().replace("-", "");
            body.addProperty("remoteUUID", remoteHex);
            apiClient.postForString("/api/cloud/disable", body, new ModelCallback(gateway, callback, 4));
        } else {
            LOGGER.error("No remoteUUID");
            callback.onResult(false);
        }
    }
}
