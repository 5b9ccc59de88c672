/*
 * Holds the app-wide model. It loads the stored user level, gateways and article ids from one
 * private preferences file named Model, wires the reactive relays for selection, login and Wi-Fi
 * state, and sends cloud API calls for push registration and support sessions. The constructor
 * only sets up logging, the Cloud helper and the global Rx error handler; initialize must run
 * afterwards, and its loaded flag turns repeat calls into no-ops. Gateway selection flows through
 * selectedGatewayRelay. activeGatewayRelay holds a gateway that blocks fetchSupportUuid until
 * clearActiveGateway releases it. Filter reminders run as WorkManager jobs: removing a gateway
 * cancels all of its reminders, and switching to an installer user level cancels all reminders at
 * once.
 */
package com.zenberel.comfocontrol.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateUtils;

import androidx.core.util.Pair;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.annimon.stream.Optional;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.zehnder.proto.Zehnder;
import com.zenberel.comfocontrol.Application;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.localnotifications.FilterReminderWorker;
import com.zenberel.comfocontrol.model.bootloader.BootloaderBinaryStore;

import api.callbacks.IonClient;
import api.callbacks.StatusCallback;
import app.callback.CallbackDispatcher;
import app.connection.GatewayConnection;
import contract.SettingsSubscriber;
import app.dialog.DialogManager;
import app.domain.Version;
import gateway.CloudEnableHandler;
import gateway.Gateway;
import gateway.GatewayCallback;
import app.mainthread.MainThreadPoster;
import app.network.WifiReachabilityMonitor;
import app.observable.ObservableList;
import app.support.PushTokenListener;
import app.injection.LogHelper;
import app.injection.UuidCodec;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import logging.LogHolder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.threeten.bp.Instant;

public final class AppModel implements SettingsSubscriber {

	/**
	 * Chooses the format by whether the instant falls on today's local date. Today gives the time
	 * only; any other day gives the abbreviated weekday plus the time. Both use the enclosing
	 * model's application context.
	 */
	public final class SmartDateFormatter {
		public final String format(final Instant date) {
			if (DateUtils.isToday(date.toEpochMilli()))
				return DateUtils.formatDateTime(application, date.toEpochMilli(), DateUtils.FORMAT_SHOW_TIME);
			else
				return DateUtils.formatDateTime(application, date.toEpochMilli(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY);
		}
	}

	/**
	 * Always formats as time only, so an instant on another day loses its date part.
	 */
	public final class DateFormatter {
		public final String format(final Instant date) {
			return DateUtils.formatDateTime(application, date.toEpochMilli(), DateUtils.FORMAT_SHOW_TIME);
		}
	}

	public enum AppState {

		/**
		 * The default value of stateRelay until another state is pushed.
		 */
		INITIALIZATION,
		NORMAL_OPERATION,
		FILTER_WIZARD,
		COMMISSIONING_WIZARD,
		SUPPLIER_FACTORY,
		ZEHNDER_FACTORY,
		STANDBY_FIRE_ALARM,
		AWAY,
		DFC,
		RECOVERY_MODE,
		SERVICE_PRINT,
		SELF_TEST

	}

	/**
	 * Describes one firmware image bundled in the app's assets. As an inner class it reads the
	 * assets through the enclosing model's application.
	 */
	public final class FirmwareFile {
		public final Version firmwareVersion;
		public final String firmwareName;
		public final String firmwareHtmlName;

		public FirmwareFile(final Version firmwareVersion, final String firmwareName, final String firmwareHtmlName) {
			this.firmwareVersion = firmwareVersion;
			this.firmwareName = firmwareName;
			this.firmwareHtmlName = firmwareHtmlName;
		}

		/**
		 * Returns a new stream on each call, and the caller must close it. A missing or unreadable
		 * asset is logged and gives null, so callers must check for null.
		 */
		public final InputStream openStream() {
			try {
				return application.getAssets().open(firmwareName);
			} catch (final Exception x) {
				log.error("Cannot open firmware", x);
			}
			return null;
		}

		/**
		 * openFd only works for assets stored uncompressed in the package. Any failure, including
		 * that one, is logged and reported as -1 instead of a length.
		 */
		public final long getLength2() {
			try {
				return application.getAssets().openFd(firmwareName).getLength();
			} catch (final Exception x) {
				log.error("Cannot open firmware", x);
			}
			return -1;
		}

	}

	public static final Logger log = LoggerFactory.getLogger(AppModel.class);

	public static AppModel instance;

	public final Application application;

	/**
	 * Runs before initialize and does no I/O. It registers this model as LogHelper's configuration
	 * and replaces the process-wide RxJava error handler, so errors that no stream can deliver go
	 * to ErrorLogConsumer instead of the default handling.
	 */
	public AppModel(final Application application) {
		LogHelper.logConfig = this;

		this.application = application;
		cloud = new Cloud(this);
		GatewayConnection.debugEnabled = false;
		RxJavaPlugins.setErrorHandler(new ErrorLogConsumer());
	}

	/**
	 * Set once by initialize and never reset here, which makes later initialize calls skip their
	 * whole body.
	 */
	public boolean loaded = false;

	public boolean started = false;

	// Set when the app has been in background long enough to close its gateways; the return to
	// foreground then reconnects and refreshes once.
	public boolean inBackground = false;
	public boolean pendingRefresh = false;
	public Disposable backgroundTimer;

	/**
	 * Emits true inside initialize, just before the stored gateways are selected and connected.
	 */
	public final BehaviorRelay<Boolean> initializedRelay = BehaviorRelay.createDefault(Boolean.FALSE);

	public boolean hasSavedState = false;

	/**
	 * Starts true and is recomputed in initialize from the loaded gateway list.
	 */
	public boolean noGateways = true;

	/**
	 * Stored as JSON under the UserLevel key. When nothing valid is stored, saveUserLevel writes
	 * this NORMAL_USER default.
	 */
	public final BehaviorRelay<UserLevel> userLevelRelay = BehaviorRelay.createDefault(UserLevel.NORMAL_USER);

	// Bootloader update
	public final BootloaderBinaryStore bootloaderStore = new BootloaderBinaryStore();

	public final Cloud cloud;

	public boolean cloudConnected;
	public Disposable cloudSubscription;

	/**
	 * Collects the long-lived subscriptions made in initialize.
	 */
	public final CompositeDisposable subscriptions = new CompositeDisposable();

	public Disposable statusSubscription;
	public Disposable wifiSubscription = null;

	/**
	 * The list order matters, because selectFirstGateway always takes index 0.
	 */
	public final ObservableList<Gateway> gateways = new ObservableList<>();
	public Gateway lastGateway = null;

	/**
	 * The gateway chosen for display. It is empty by default and whenever selectFirstGateway finds
	 * no gateways.
	 */
	public final BehaviorRelay<Optional<Gateway>> selectedGatewayRelay = BehaviorRelay.createDefault(Optional.empty());

	public final CompositeDisposable gatewaySubscriptions = new CompositeDisposable();
	public Disposable selectionSubscription = null;
	public final BehaviorRelay<AppState> stateRelay = BehaviorRelay.createDefault(AppState.INITIALIZATION);
	/**
	 * A present value makes fetchSupportUuid fail at once. clearActiveGateway empties it and
	 * disconnects that gateway.
	 */
	public final BehaviorRelay<Optional<Gateway>> activeGatewayRelay = BehaviorRelay.createDefault(Optional.empty());
	public final BehaviorRelay<Optional<UUID>> pushUuidRelay = BehaviorRelay.createDefault(Optional.empty());

	public final BehaviorRelay<Boolean> enabledRelay = BehaviorRelay.createDefault(Boolean.TRUE);

	// Firmware files in bundle
	public final HashMap<Zehnder.SearchGatewayResponse.GatewayType, FirmwareFile> firmwareBundles = new HashMap<>();

	public final PublishRelay<Boolean> wifiRelay = PublishRelay.create();

	public final DateFormatter dateFormatter = new DateFormatter();

	public final SmartDateFormatter smartDateFormatter = new SmartDateFormatter();

	/**
	 * Subscribes at most once, because a non-null wifiSubscription counts as an existing
	 * observation.
	 */
	public final void observeWifi() {

		if (wifiSubscription == null) {
			log.debug("Observe wifi");
			wifiSubscription = WifiReachabilityMonitor.INSTANCE.reachabilitySubject.subscribe(new ModelEventConsumer(this, 1));
		} else {
			log.debug("Already observing wifi");
		}

	}

	/**
	 * The notification id is derived from the gateway and article, so a new reminder for the same
	 * article replaces the earlier one and other articles and gateways keep theirs.
	 * Each reminder carries three tags so it can be cancelled at three levels:
	 * "GWKEY-<uuid>-<article>" for one article, "GW-<uuid>" for a whole gateway, and
	 * "filter_reminder" for all reminders.
	 */
	public static void scheduleReminder(final Gateway gateway, final String articleId, final Instant deadLine, final String body) {
		final UUID gatewayUuid = gateway.gatewayUuid;
		log.debug("schedule local notification:" + gatewayUuid + " / " + articleId + " / " + deadLine + " / " + body);

		// String.hashCode is fully specified, so the same gateway and article give the same id on
		// every run.
		final Data data = new Data.Builder()
				.putString("body", body)
				.putInt("id", ("GWKEY-" + gatewayUuid.toString() + "-" + articleId).hashCode())
				.build();

		// The delay is measured from the clock at enqueue time. For example, a deadline 90 minutes
		// ahead gives 5,400,000 ms.
		final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(FilterReminderWorker.class)
				.setInputData(data)
				.addTag("filter_reminder")
				.addTag("GWKEY-" + gatewayUuid.toString() + "-" + articleId)
				.addTag("GW-" + gatewayUuid)
				.setInitialDelay(deadLine.toEpochMilli() - Instant.now().toEpochMilli(), TimeUnit.MILLISECONDS)
				.build();

		WorkManager.getInstance().enqueue(workRequest);
	}

	/**
	 * A null or empty articleId cancels every reminder of the gateway through its GW tag. Any
	 * other value cancels only that article's reminder.
	 */
	public static void cancelReminder(final Gateway gateway, final String articleId) {
		log.debug("remove local notification:" + gateway.gatewayUuid + " / " + articleId);

		final UUID gatewayUuid = gateway.gatewayUuid;

		if (articleId == null || articleId.isEmpty()) {
			WorkManager.getInstance().cancelAllWorkByTag("GW-" + gatewayUuid.toString());
		} else {
			WorkManager.getInstance().cancelAllWorkByTag("GWKEY-" + gatewayUuid.toString() + "-" + articleId);
		}

	}

	/**
	 * This flag and the ones below are nullable Booleans, so null is a third value distinct from
	 * false.
	 */
	public Boolean cloudEnabled = null;

	public Boolean offlineMode = null;

	public Boolean firmwareUpdateAvailable = null;
	public Boolean filterShopsKnown = null;
	public Boolean pushEnabled = null;

	/**
	 * Compares installed firmware version with bundled ones.
	 * Checks if major version is upgraded.
	 */
	public final Pair<Boolean, FirmwareFile> findNewerFirmware(final Gateway gateway, final Version currentVersion) {
		// Returns null when no firmware is bundled for this gateway type, or when
		// Version.compareTo does not return exactly 1 for bundled versus installed. Otherwise the
		// pair's first value tells whether the major number rises. For example, installed major 1
		// with bundled major 2 gives true; both at major 1 gives false.
		final FirmwareFile bundle = firmwareBundles.get(gateway.gatewayType);
		if (bundle == null) return null;
		final Version bundleVersion = bundle.firmwareVersion;
		if (bundleVersion.compareTo(currentVersion) != 1) return null;

		return Pair.create((bundleVersion.major > currentVersion.major), bundle);
	}

	/**
	 * Only one support session may exist: with an active gateway present, the method reports false
	 * right away. Only the LOGGED_IN_INSTALLER state sends the GET. Every other login state
	 * completes the result callback directly with FALSE and null arguments, without any network
	 * call.
	 */
	public final void fetchSupportUuid(final int uuidNr, final CallbackDispatcher callback) {
		if (activeGatewayRelay.getValue().isPresent()) {
			log.error("SupportGateway already used, disconnect/remove first");
			callback.onResult(false);
			return;
		}

		final ModelCallback resultCallback = new ModelCallback(this, callback, 7);
		switch (cloud.loginStateRelay.getValue()) {
			case LOGGED_IN_INSTALLER: {
				final String path = "/api/supportuuid/" + uuidNr;
				cloud.apiClient.get(path, Cloud.SupportUUIDs.class, new ModelCallback(cloud, resultCallback, 0));
				break;
			}
			default:
				Cloud.LOGGER.error("Not logged in");
				resultCallback.startGatewaySession(Boolean.FALSE, null, null, null);
				break;
		}
	}

	/**
	 * Sends an HTTP DELETE built directly on the Ion client. It carries the client's auth token as
	 * it is at call time in the X-AUTH-TOKEN header, and puts the UUID in the path in the hex form
	 * that UuidCodec produces.
	 */
	public final void deleteSupportUuid(final UUID supportUuid, final androidx.camera.core.u_2 callback) {
		final String path = "/api/supportuuid/".concat(UuidCodec.toHex(UuidCodec.toBytes(supportUuid), false));
		final CallbackAdapter adapter = new CallbackAdapter(callback, 4);
		final IonClient client = cloud.apiClient;
		client.ion.build(client.context).load("DELETE", client.buildUrl(path)).setHeader("X-AUTH-TOKEN", client.authToken)
				.asString().withResponse().setCallback(new StatusCallback(adapter, 1));
	}

	/**
	 * Disposes connectionSubscription even when no gateway is active. With one active, the
	 * selection is emptied before the disconnect and the active relay after it, so selection
	 * subscribers see the empty value before the gateway is released. Then the first listed
	 * gateway is selected and connected.
	 */
	public final void clearActiveGateway() {
		final Gateway gateway = activeGatewayRelay.getValue().orElse(null);

		if (connectionSubscription != null) {
			connectionSubscription.dispose();
			connectionSubscription = null;
		}

		if (gateway != null) {
			selectedGatewayRelay.accept(Optional.empty());
			gateway.disconnect();
			activeGatewayRelay.accept(Optional.empty());

			selectFirstGateway();
		}
	}

	/**
	 * The path holds the UUID in lowercase without dashes. For example,
	 * 0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0 becomes 0f1e2d3c4b5a69788796a5b4c3d2e1f0.
	 */
	public final void fetchCloudSiteStatus(final UUID uuid, final GatewayCallback callback) {
		final String path = "/api/cloud/sitestates/" + uuid.toString().toLowerCase().replace("-", "");
		cloud.apiClient.get(path, Cloud.CloudSiteStatus.class, new CallbackAdapter(callback, 2));
	}

	/**
	 * Builds a new DialogManager on every call and stores it as DialogManager.instance, replacing
	 * any earlier one.
	 */
	public final DialogManager getFirmwareStore() {
		return DialogManager.instance = new DialogManager(application);
	}

	public final HashMap<String, Disposable> pendingRequests = new HashMap<>();

	/**
	 * Creates the shared MainThreadPoster on first use and returns that same instance afterwards.
	 */
	public final MainThreadPoster getSettings() {
		if (MainThreadPoster.instance == null) {
			MainThreadPoster.instance = new MainThreadPoster();
		}
		return MainThreadPoster.instance;
	}

	/**
	 * Answers SettingsSubscriber with the smart formatter rather than the time-only one.
	 */
	@Override
	public final SmartDateFormatter getDateFormatter() {
		return smartDateFormatter;
	}

	/**
	 * Never returns null: a missing key, unparsable JSON or a null parse result each give a new
	 * empty map.
	 */
	public final HashMap<String, String> loadArticleIds() {
		final Gson gson = new Gson();
		final String json = application.getSharedPreferences("Model", 0).getString("ArticleIds", null);
		log.debug("Load articleIDs: " + json);
		try {
			final HashMap<String, String> value = gson.fromJson(json, (new ArticleIdsToken()).getType());
			if (value != null) {
				return value;
			}
		} catch (final Exception x) {
			log.error("Cannot load articleIds", x);
		}
		return new HashMap<>();
	}

	/**
	 * The whole map replaces the stored one. commit writes synchronously, so the data is on disk
	 * when this method returns.
	 */
	public final void saveArticleIds(final HashMap<String, String> dict) {
		final SharedPreferences preferences = application.getSharedPreferences("Model", 0);
		final SharedPreferences.Editor settings = preferences.edit();
		final Gson gson = new Gson();
		final String json = gson.toJson(dict);
		log.debug("Save articleIDs: " + json);
		settings.putString("ArticleIds", json);
		settings.commit();
	}

	/**
	 * A successfully parsed UUID is also pushed to pushUuidRelay. A missing key or any parse or
	 * wrapping failure is logged and yields null, leaving the relay unchanged.
	 */
	public final UUID loadPushUuid() {
		final Gson gson = new Gson();
		final String json = application.getSharedPreferences("Model", 0).getString("Push", null);
		log.debug("Load push: " + json);
		try {
			final UUID value = gson.fromJson(json, UUID.class);
			pushUuidRelay.accept(Optional.of(value));
			return pushUuidRelay.getValue().orElse(null);
		} catch (final Exception x) {
			log.error("Cannot load push: " + x);
		}
		return null;
	}

	/**
	 * Writes whatever the relay holds now; when initialize calls this before accepting a stored
	 * level, that is the NORMAL_USER default. Either installer level also cancels every filter
	 * reminder through their shared tag.
	 */
	public final void saveUserLevel() {
		final SharedPreferences preferences = application.getSharedPreferences("Model", 0);
		final SharedPreferences.Editor settings = preferences.edit();
		final Gson gson = new Gson();
		final String json = gson.toJson(userLevelRelay.getValue());
		log.debug("Save userLevel: " + json);
		settings.putString("UserLevel", json);
		settings.commit();

		if (userLevelRelay.getValue() == UserLevel.INSTALLER || userLevelRelay.getValue() == UserLevel.ZEHNDER_INSTALLER) {
			log.debug("remove all local notifications");
			WorkManager.getInstance().cancelAllWorkByTag("filter_reminder");
		}
	}

	/**
	 * Reuses the stored push UUID or makes a random one. A new UUID is not written to preferences
	 * here; it is only passed to the result callback. If the package lookup fails, version and
	 * build both stay Unknown.
	 */
	public final void registerPushToken(final String token) {

		final Context context = application;

		final UUID uuid = loadPushUuid();
		log.debug("PUSH UUID: " + uuid);
		final UUID pushUuid = uuid == null ? UUID.randomUUID() : uuid;

		String appVersion = "Unknown";
		String appBuild = "Unknown";

		try {
			final PackageManager manager = context.getPackageManager();
			final PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			appVersion = info.versionName;
			appBuild = "" + info.versionCode;
		} catch (final Exception x) {
			appVersion = "Unknown";
		}

		final String deviceStr = Build.MANUFACTURER + " " + Build.MODEL;
		final String osversion = Build.VERSION.RELEASE;
		final String locale = Locale.getDefault().toString();
		final String lang = Locale.getDefault().getLanguage();

		final ModelCallback resultCallback = new ModelCallback(this, pushUuid, 6);

		final JsonObject json = new JsonObject();
		json.addProperty("uuid", UuidCodec.toHex(UuidCodec.toBytes(pushUuid), false));
		json.addProperty("token", token);
		json.addProperty("platform", "ANDROID");
		json.addProperty("version", appVersion);
		json.addProperty("build", appBuild);
		json.addProperty("device", deviceStr);
		json.addProperty("osversion", osversion);
		json.addProperty("locale", locale);
		json.addProperty("lang", lang);
		Cloud.LOGGER.debug("REGISTERPUSHTOKEN: " + json);

		cloud.apiClient.postForString("/api/alarm/register", json, new GatewayLinkCallback(resultCallback, 1));
	}

	/**
	 * The relay only emits when a different gateway object is chosen, so reselecting the current
	 * one does not notify subscribers again. autoConnect still calls connect every time.
	 */
	public final void selectGateway(final Gateway gateway, final boolean autoConnect) {
		final Gateway current = selectedGatewayRelay.getValue().orElse(null);

		if (current != gateway) selectedGatewayRelay.accept(Optional.of(gateway));

		if (autoConnect) {
			gateway.connect(null);
		}
	}

	/**
	 * Selects and connects index 0, or empties the selection when the list is empty.
	 */
	public final void selectFirstGateway() {
		if (gateways.size() > 0) {
			selectGateway(gateways.get(0), true);
		} else {
			selectedGatewayRelay.accept(Optional.empty());
		}
	}

	/**
	 * The season gateway type is sent as CSYFLEX and every other type as CSY. Both UUIDs are sent
	 * as UuidCodec hex strings.
	 */
	public final void registerSupportGateway(final Zehnder.SearchGatewayResponse.GatewayType gatewayType, final UUID uuid, final UUID supportUuid, final CloudEnableHandler callback) {

		final JsonObject json = new JsonObject();
		json.addProperty("remoteuuid", UuidCodec.toHex(UuidCodec.toBytes(uuid), false));
		json.addProperty("supportuuid", UuidCodec.toHex(UuidCodec.toBytes(supportUuid), false));
		if (gatewayType == Zehnder.SearchGatewayResponse.GatewayType.season) {
			json.addProperty("gatewayType", "CSYFLEX");
		} else {
			json.addProperty("gatewayType", "CSY");
		}

		cloud.apiClient.post("/api/supportuuid", json, Cloud.SupportResponse.class, new CallbackAdapter(callback, 1));
	}

	public final void removeGateway(final Gateway gateway) {
		// Disconnected before the gateway's subscriptions are released.
		gateway.disconnect();
		gateway.disposables.clear();

		// The list is saved right after the removal, so the stored gateways no longer include this
		// one. The null article id then cancels all of its reminders. Only if this gateway was
		// selected does the selection move to the first remaining gateway.
		gateways.remove(gateway);
		saveGateways();

		AppModel.cancelReminder(gateway, null);

		if (gateway == selectedGatewayRelay.getValue().orElse(null)) selectFirstGateway();
	}

	/**
	 * Uses the same Gateway adapters as initialize, so the saved and loaded formats match. An
	 * empty list removes the key instead of storing an empty array, and initialize reads a missing
	 * key back as no gateways.
	 */
	public final void saveGateways() {
		final SharedPreferences preferences = application.getSharedPreferences("Model", 0);
		final SharedPreferences.Editor settings = preferences.edit();
		if (gateways.size() > 0) {
			final Logger gatewayLog = Gateway.LOG;
			final GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapter(Gateway.class, new Gateway.Serializer());
			builder.registerTypeAdapter(Gateway.class, new Gateway.Deserializer());
			final Gson gson = builder.create();
			final String json = gson.toJson(gateways);
			log.debug("Save gateways: " + json);
			settings.putString("Gateways", json);
		} else {
			settings.remove("Gateways");
		}
		settings.commit();
	}

	/**
	 * loaded is set before any other step, so a repeated call skips the whole body even if a later
	 * step throws.
	 */
	public final void initialize() {
		if (!loaded) {
			log.debug("");
			loaded = true;

			// load bootloader binary
			bootloaderStore.load();

			// User level
			final Gson gson = new Gson();
			final SharedPreferences preferences = application.getSharedPreferences("Model", 0);
			final String json = preferences.getString("UserLevel", null);
			log.debug("Load userlevel: " + json);
			// A missing key and an unparsable value both fall back to saving the relay's default.
			try {
				final UserLevel value = gson.fromJson(json, UserLevel.class);
				if (value != null) {
					userLevelRelay.accept(value);
				} else {
					saveUserLevel(); // Set default
				}

			} catch (final Exception x) {
				saveUserLevel(); // Set default
			}

			subscriptions.add(userLevelRelay.subscribe(new ModelEventConsumer(this, 2)));

			// Cloud Api
			cloud.restoreSession();

			// scan emits its (null, null) seed first, then one combined pair per login state
			// change, all observed on the main thread.
			subscriptions.add(
					cloud.loginStateRelay.scan(Pair.create(null, null), new StatusCombiner(0)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ModelEventConsumer(this, 5)));

			cloud.fetchFilterShops();
			try {
				final String[] files = application.getAssets().list("");
				if (files != null) {
					// Firmware assets are named Gateway-, then one type digit, one separator
					// character, the version and .fw. For example, Gateway-2-1.4.0.fw gives type
					// 2, version 1.4.0 and the HTML name Gateway-2-1.4.0.html. A later file of the
					// same type overwrites an earlier one in the map.
					for (final String file : files) {
						if (file.startsWith("Gateway-") && file.endsWith(".fw")) {
							final int gatewayTypeNumber = Integer.parseInt(file.substring("Gateway-".length(), "Gateway-".length() + 1));
							final Zehnder.SearchGatewayResponse.GatewayType gatewayType = Zehnder.SearchGatewayResponse.GatewayType.forNumber(gatewayTypeNumber);
							final String versionString = file.substring("Gateway-".length() + 1);
							final Version version = new Version(versionString.substring(1, versionString.lastIndexOf('.')));
							final String fileNameHtml = file.replace(".fw", ".html");

							log.debug("BUNDLED GW VERSION for type:" + gatewayType + " -> " + file + " : version " + version);

							firmwareBundles.put(gatewayType, new FirmwareFile(version, file, fileNameHtml));
						}
					}
				}
			} catch (final IOException x) {
				x.printStackTrace();
			}

			// observe changes
			selectedGatewayRelay.subscribe(new ModelEventConsumer(this, 3));
			subscriptions.add(
					selectedGatewayRelay
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new ModelEventConsumer(this, 4)));

			// Devices
			final Logger gatewayLog = Gateway.LOG;
			final GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapter(Gateway.class, new Gateway.Serializer());
			builder.registerTypeAdapter(Gateway.class, new Gateway.Deserializer());
			final Gson gson2 = builder.create();
			final SharedPreferences preferences2 = application.getSharedPreferences("Model", 0);
			final String json2 = preferences2.getString("Gateways", null);
			log.debug("Load gateways: " + json2);
			try {
				// A missing Gateways key parses to null and leaves the list empty. Each loaded
				// gateway gets this model as both activeModel and gatewayModel.
				final List<Gateway> gws = gson2.fromJson(json2, new DeviceListType().getType());
				if (gws != null) {
					for (final Gateway g : gws) {
						gateways.add(g);
						g.activeModel = this;
						g.gatewayModel = this;
					}
				}
			} catch (final Exception e) {
				log.error("Cannot load gateways: " + e);
			}

			noGateways = gateways.size() == 0;

			// NotificationChannel exists only from API 26. Creating a channel whose id already
			// exists again only updates its name and description.
			if (android.os.Build.VERSION.SDK_INT >= 26) {
				final CharSequence pushChannelName = application.getString(R.string.push_channel_name);
				final String pushChannelDescription = application.getString(R.string.push_channel_description);
				final int importance = NotificationManager.IMPORTANCE_DEFAULT;
				final NotificationChannel pushChannel = new NotificationChannel("ComfoControl", pushChannelName, importance);
				pushChannel.setDescription(pushChannelDescription);

				final NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.createNotificationChannel(pushChannel);
			}

			final Logger startLog = LogHolder.LOGGER;

			// Push
			FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new PushTokenListener());

			// Subscribers see true before any gateway starts connecting.
			initializedRelay.accept(true);

			// Every stored gateway whose current flag is true is selected and connected in turn,
			// so the last such gateway stays selected. When none is flagged, the first gateway is
			// used.
			for (final Gateway g : gateways) {
				if (g.current.getValue()) selectGateway(g, true);
			}
			if (!selectedGatewayRelay.getValue().isPresent()) selectFirstGateway();

			// Wi-Fi observation starts only after the gateways are loaded and selected.
			observeWifi();
		}
	}

	/**
	 * Disposed and set to null by clearActiveGateway.
	 */
	public Disposable connectionSubscription;

}
