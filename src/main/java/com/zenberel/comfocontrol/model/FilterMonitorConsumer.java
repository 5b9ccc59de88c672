/*
 * Reacts to each filter-monitoring tuple of severity, total filter days left, days until warning,
 * a notify flag and a shop id, and does nothing unless all five are present and the flag is true.
 * On OK it clears the stored postpone deadlines, cancels both reminders and, for normal and
 * advanced users, schedules fresh alarm and warning reminders. On WARNING or ALARM it shows a
 * dialog unless a stored postpone deadline still lies in the future. The deadlines live in the
 * "Model" preferences under keyPrefix plus "_alarm" or "_warning", the same keys
 * FilterPostponeAction writes and the reminders are scheduled under.
 */
package com.zenberel.comfocontrol.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;

import app.dialog.DialogManager;

import app.milevex.ErrorCatalog.Severity;

import gateway.Gateway;

import io.reactivex.functions.Consumer;

import org.javatuples.Quintet;
import org.threeten.bp.Instant;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.temporal.ChronoUnit;

import app.injection.Message2;

public final class FilterMonitorConsumer implements Consumer<Quintet<Optional<Severity>, Optional<Integer>, Optional<Integer>, Boolean, Optional<String>>> {
	public final AppModel model;
	/**
	 * Prefix for both preference keys and reminder ids; for example prefix "f" gives "f_alarm" and
	 * "f_warning".
	 */
	public final String keyPrefix;
	public final Gateway gateway;

	public FilterMonitorConsumer(AppModel model, String keyPrefix, Gateway gateway) {
		super();

		this.model = model;
		this.keyPrefix = keyPrefix;
		this.gateway = gateway;
	}

	@Override
	public void accept(Quintet<Optional<Severity>, Optional<Integer>, Optional<Integer>, Boolean, Optional<String>> quintet) {
		AppModel model = this.model;
		Gateway gateway = this.gateway;
		String keyPrefix = this.keyPrefix;

		AppModel.log.debug("FilterMonitoring: " + quintet);
		final Severity severity = quintet.getValue0().orElse(null);
		final Integer totalFilterDaysLeft = quintet.getValue1().orElse(null);
		final Integer durationUntilWarning = quintet.getValue2().orElse(null);
		final Boolean notifyFlowing = quintet.getValue3();
		final String shopId = quintet.getValue4().orElse(null);

		Context context = model.application;
		SharedPreferences prefs = context.getSharedPreferences("Model", Context.MODE_PRIVATE);
		if (null == prefs || null == severity || null == totalFilterDaysLeft || null == durationUntilWarning || !Boolean.TRUE.equals(notifyFlowing) || null == shopId)
			// Nothing to do
			return;

		// Local notifications only for normal and advanced users
		boolean allowNotifications = model.userLevelRelay.getValue() == UserLevel.NORMAL_USER || model.userLevelRelay.getValue() == UserLevel.ADVANCED_USER;

		AppModel.log.debug("allow local notifications: " + allowNotifications);

		final String alarmKey = keyPrefix + "_alarm";
		final String warningKey = keyPrefix + "_warning";
		String url = null;
		// A shop id the cloud does not know leaves url null, and the dialogs then get no shop
		// action.
		Cloud.FilterShop shop = model.cloud.findFilterShop(shopId);
		if (null != shop)
			url = shop.url;

		// Show alarm?
		switch (severity)
		{
			case OK:
			{
				AppModel.log.error("case OK:");
				// Reset flags
				SharedPreferences.Editor editor = prefs.edit();
				// Removing both keys makes a later WARNING or ALARM show its dialog at once, since
				// getLong then falls back to 0.
				editor.remove(alarmKey);
				editor.remove(warningKey);
				editor.commit();

				// Remove local notifications
				AppModel.cancelReminder(gateway, alarmKey);
				AppModel.cancelReminder(gateway, warningKey);

				if (allowNotifications)
				{
					// Set local notifications
					if (totalFilterDaysLeft > 0)
					{
						// Fires at 09:00 device time on the day after the filter runs out: with 10
						// days left this is today's midnight plus 11 days plus 9 hours.
						Instant date = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
						.plus(totalFilterDaysLeft + 1, ChronoUnit.DAYS)
						.plus(9, ChronoUnit.HOURS)
						.toInstant();
						String text = context.getString(R.string.Error_MileVexQ_Filter_alarm_flag);
						AppModel.scheduleReminder(gateway, alarmKey, date, text);
					}

					// Warning reminder
					long remainingDays = totalFilterDaysLeft - durationUntilWarning;
					// Days until the warning threshold: 30 days left and a 14-day lead give 16, so
					// the reminder lands at 09:00 seventeen days from today; zero or less
					// schedules none.
					if (remainingDays > 0)
					{
						Instant date = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
						.plus(remainingDays + 1, ChronoUnit.DAYS)
						.plus(9, ChronoUnit.HOURS)
						.toInstant();
						String text = context.getString(R.string.Error_MileVexQ_Filter_warning_flag);
						AppModel.scheduleReminder(gateway, warningKey, date, text);
					}
				}
			}
			break;

			case WARNING:
			{
				// The stored value is a postpone deadline in epoch seconds, 0 when absent, so the
				// dialog shows unless the current second is not yet past that deadline.
				long interval = prefs.getLong(warningKey, 0);
				if (interval <= 0 || Instant.now().getEpochSecond() > interval)
				{
					// Serves as the ignore button's action, which only the warning dialog offers.
					CloudEnableCallback ignoreAction = new CloudEnableCallback(model, prefs, warningKey, gateway);
					FilterPostponeAction postponeAction = new FilterPostponeAction(model, prefs, warningKey, gateway, allowNotifications, 1);
					OpenShopUrlAction openUrl = null;
					if (null != url)
					{
						// The shop action wraps the postpone action and shares its kind 1.
						openUrl = new OpenShopUrlAction(model, postponeAction, url, 1);
					}

					DialogManager.instance.showAlertFromResources(
					new Message2("_warningAlertTitle"),
					new Message2("Error.MileVexQ.Filter_warning_flag"),
					new Message2("Filter.filterShop"),
					openUrl,
					new Message2("FilterAlarm.postponeMultiDays", new Object[] { 3 }),
					postponeAction,
					new Message2("_ignore"),
					ignoreAction,
					new ModelAction(model, 1));
				}
			}
			break;

			case ALARM:
			{
				long interval = prefs.getLong(alarmKey, 0);
				if (interval <= 0 || Instant.now().getEpochSecond() > interval)
				{
					// Kind 0 makes FilterPostponeAction use the alarm reminder text, where kind 1
					// above uses the warning text.
					FilterPostponeAction postponeAction = new FilterPostponeAction(model, prefs, alarmKey, gateway, allowNotifications, 0);
					OpenShopUrlAction openUrl = null;
					if (null != url)
					{
						openUrl = new OpenShopUrlAction(model, postponeAction, url, 0);
					}

					// The alarm dialog has no ignore button: its third label and action are null.
					DialogManager.instance.showAlertFromResources(
					new Message2("_errorAlertTitle"),
					new Message2("Error.MileVexQ.Filter_alarm_flag"),
					new Message2("Filter.filterShop"),
					openUrl,
					new Message2("FilterAlarm.postponeMultiDays", new Object[] { 3 }),
					postponeAction,
					null,
					null,
					new ModelAction(model, 0));
				}
			}
			break;
		}
	}
}
