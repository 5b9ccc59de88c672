/*
 * Stores a postpone deadline three days from now, in epoch seconds, under the given preference
 * key, cancels the reminder under that key and, when notifyFlowing is true, schedules a new one at
 * that deadline. Kind 0 uses the filter alarm text and any other kind the warning text; apart from
 * that text both paths match.
 */
package com.zenberel.comfocontrol.model;

import android.content.SharedPreferences;

import com.zenberel.comfocontrol.R;

import gateway.Gateway;

import app.action.Action2;

import org.threeten.bp.Instant;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * Postpones a filter alarm or warning by three days.
 */
public final class FilterPostponeAction implements Action2 {
	/**
	 * 0 for alarm, anything else for warning; it chooses only the reminder text.
	 */
	public final int kind;
	public final AppModel model;
	public final SharedPreferences prefs;
	public final String key;
	public final Gateway gateway;
	/**
	 * Unboxed in perform, so it must not be null; FilterMonitorConsumer passes its
	 * allowNotifications here.
	 */
	public final Boolean notifyFlowing;

	public FilterPostponeAction(AppModel model, SharedPreferences prefs, String key, Gateway gateway, Boolean notifyFlowing, int kind) {
		super();

		this.kind = kind;
		this.model = model;
		this.prefs = prefs;
		this.key = key;
		this.gateway = gateway;
		this.notifyFlowing = notifyFlowing;
	}

	@Override
	public void perform() {
		int kind = this.kind;

		if (kind == 0x00) {
			AppModel model = this.model;

			SharedPreferences prefs = this.prefs;
			String key = this.key;
			Gateway gateway = this.gateway;
			Boolean notifyFlowing = this.notifyFlowing;

			AppModel.log.debug("postpone for " + 3 + " days and set a new reminder");
			Instant interval = Instant.now().plus(3, ChronoUnit.DAYS);

			SharedPreferences.Editor editor = prefs.edit();
			// FilterMonitorConsumer compares this against the current epoch second and keeps the
			// dialog hidden until the deadline passes.
			editor.putLong(key, interval.getEpochSecond());
			editor.commit();

			// Remove previous local notifications
			AppModel.cancelReminder(gateway, key);

			if (notifyFlowing)
			{
				String text = model.application.getString(R.string.Error_MileVexQ_Filter_alarm_flag);
				AppModel.scheduleReminder(gateway, key, interval, text);
			}

			return;
		}
		AppModel model = this.model;

		SharedPreferences prefs = this.prefs;
		String key = this.key;
		Gateway gateway = this.gateway;
		Boolean notifyFlowing = this.notifyFlowing;

		AppModel.log.debug("postpone for " + 3 + " days and set a new reminder");
		Instant interval = Instant.now().plus(3, ChronoUnit.DAYS);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, interval.getEpochSecond());
		editor.commit();

		// Remove previous local notifications
		AppModel.cancelReminder(gateway, key);

		if (notifyFlowing)
		{
			String text = model.application.getString(R.string.Error_MileVexQ_Filter_warning_flag);
			AppModel.scheduleReminder(gateway, key, interval, text);
		}
	}
}
