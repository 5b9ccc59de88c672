/*
 * Builds and shows modal AlertDialogs on the application's current common activity. showAlert
 * builds every dialog. showOkCancel fills in the platform OK and Cancel labels, and the localized,
 * confirm, error and warning variants turn Message2 keys into text before delegating to it.
 * showAlertFromResources resolves all three button labels and calls showAlert directly. Each
 * dialog shown is wrapped in an AlertDialogHolder, weakly registered in the activity's openDialogs
 * list and returned. When there is no activity, an error is logged and nothing is shown.
 */
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.injection.Message2;
import app.util.ResourceResolver;

import com.zenberel.comfocontrol.Application;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.CloudEnableCallback;
import com.zenberel.comfocontrol.model.FilterPostponeAction;
import com.zenberel.comfocontrol.model.ModelAction;
import com.zenberel.comfocontrol.model.OpenShopUrlAction;
import com.zenberel.comfocontrol.ui.common.BaseActivity;

import app.action.Action2;
import actions.Handler2;

import gateway.GatewayCallbacks;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ui.tasks.listeners.TaskActionHandler;

public final class DialogManager
{
	public static final Logger logger = LoggerFactory.getLogger(DialogManager.class);

	public static DialogManager instance;
	public final Application application;

	public DialogManager(Application application)
	{
		this.application = application;
	}

	/**
	 * Returns null when there is no common activity. A button is added only when both its text and
	 * its listener are non-null, so a label without an action, or an action without a label,
	 * leaves that button out.
	 */
	public final AlertDialogHolder showAlert(String title, String message, String positiveText, Action2 positiveListener, String neutralText, Action2 neutralListener, String negativeText, Action2 negativeListener, Handler2 dismissListener)
	{
		BaseActivity baseActivity = application.getCommonActivity();
		if (baseActivity != null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity).setTitle(title).setMessage(message);
			if (positiveText != null && positiveListener != null)
			{
				// The indexes 0, 1 and 2 passed to DialogButtonListener2 tell the positive,
				// neutral and negative buttons apart.
				builder.setPositiveButton(positiveText, new DialogButtonListener2(positiveListener, 0));
			}
			if (neutralText != null && neutralListener != null)
			{
				builder.setNeutralButton(neutralText, new DialogButtonListener2(neutralListener, 1));
			}
			if (negativeText != null && negativeListener != null)
			{
				builder.setNegativeButton(negativeText, new DialogButtonListener2(negativeListener, 2));
			}
			if (dismissListener != null)
			{
				builder.setOnDismissListener(new DialogDismissListener(dismissListener));
			}
			AlertDialog alertDialog = builder.create();
			AlertDialogHolder dialogHolder = new AlertDialogHolder(alertDialog);
			// Together with setCancelable(false), this means the dialog cannot be closed by an
			// outside touch or the back key, only by one of its buttons.
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(false);
			alertDialog.show();
			(baseActivity).openDialogs.add(new WeakReference<>(dialogHolder));
			return dialogHolder;
		}
		logger.error("No context for alert!");
		return null;
	}

	/**
	 * Uses the platform's OK and Cancel strings and never adds a neutral button. A null
	 * negativeListener leaves out the Cancel button.
	 */
	public final AlertDialogHolder showOkCancel(String title, String message, Action2 positiveListener, Action2 negativeListener, GatewayCallbacks dismissListener)
	{
		Context context = application.getCommonActivity();
		if (context != null)
		{
			return showAlert(title, message,
					(context).getString(android.R.string.ok), positiveListener,
					null, null,
					(context).getString(android.R.string.cancel), negativeListener, dismissListener);
		}
		logger.error("No context for alert!");
		return null;
	}

	public final class AlertDialogHolder
	{
		public final AlertDialog dialog;

		public AlertDialogHolder(AlertDialog dialog)
		{
			this.dialog = dialog;
		}
	}

	/**
	 * Resolves both keys against the application before delegating, so the returned holder is null
	 * when no activity is available.
	 */
	public final AlertDialogHolder showLocalizedAlert(Message2 titleKey, Message2 messageKey, Action2 positiveListener, Action2 negativeListener, GatewayCallbacks dismissListener)
	{
		Application application2 = application;
		return showOkCancel(ResourceResolver.resolveString(titleKey, application2), ResourceResolver.resolveString(messageKey, application2), positiveListener, negativeListener, dismissListener);
	}

	public final AlertDialogHolder showConfirmAlert(Message2 messageKey, Action2 positiveListener, Action2 negativeListener)
	{
		Context context = application;
		// Passes no dismiss listener, so only the OK and Cancel buttons carry actions.
		return showOkCancel(context.getResources().getString(R.string._confirmAlertTitle), ResourceResolver.resolveString(messageKey, context), positiveListener, negativeListener, null);
	}

	/**
	 * The negative listener is null, so showAlert adds no Cancel button and the dialog shows only
	 * OK.
	 */
	public final AlertDialogHolder showErrorAlert(Message2 messageKey, Action2 positiveListener)
	{
		Context context = application;
		return showOkCancel(context.getResources().getString(R.string._errorAlertTitle), ResourceResolver.resolveString(messageKey, context), positiveListener, null, null);
	}

	public final AlertDialogHolder showWarningAlert(Message2 messageKey, Action2 positiveListener, TaskActionHandler negativeListener)
	{
		Context context = application;
		return showOkCancel(context.getResources().getString(R.string._warningAlertTitle), ResourceResolver.resolveString(messageKey, context), positiveListener, negativeListener, null);
	}

	/**
	 * Returns nothing, so callers cannot keep or close the dialog it shows.
	 */
	public final void showAlertFromResources(Message2 titleKey, Message2 messageKey, Message2 positiveKey, OpenShopUrlAction positiveListener, Message2 neutralKey, FilterPostponeAction neutralListener, Message2 negativeKey, CloudEnableCallback negativeListener, ModelAction dismissListener)
	{
		Application application2 = application;
		Context context = application2.getCommonActivity();
		if (context != null)
		{
			String positiveText = ResourceResolver.resolveString(positiveKey, application2);
			String neutralText = ResourceResolver.resolveString(neutralKey, application2);
			String negativeText;
			// An explicit negative key wins. Without one, a negative listener still gets the
			// platform Cancel label. With neither, no negative button is added.
			if (negativeKey != null)
			{
				negativeText = ResourceResolver.resolveString(negativeKey, application2);
			}
			else if (negativeListener != null)
			{
				negativeText = context.getString(android.R.string.cancel);
			}
			else
			{
				negativeText = null;
			}
			// Labels that resolve to null still make showAlert leave out their buttons, because it
			// checks each text as well as each listener.
			showAlert(ResourceResolver.resolveString(titleKey, application2), ResourceResolver.resolveString(messageKey, application2), positiveText, positiveListener, neutralText, neutralListener, negativeText, negativeListener, dismissListener);
			return;
		}
		logger.error("No context for alert!");
	}
}
