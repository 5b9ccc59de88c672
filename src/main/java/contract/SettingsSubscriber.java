package contract;

import com.zenberel.comfocontrol.model.AppModel;

/**
 * Gives the unit layer the app's formatter for the times it shows, e.g. the end of a timer.
 */
public interface SettingsSubscriber {

	AppModel.SmartDateFormatter getDateFormatter();
}
