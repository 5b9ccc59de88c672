/*
 * An action that runs a callback and then opens a URL with ACTION_VIEW, started from the
 * application's current common activity. Both kind branches do the same steps. When there is no
 * activity, the attempt is only logged as an error, so perform() never throws from the launch.
 */
package com.zenberel.comfocontrol.model;

import android.content.Intent;
import android.net.Uri;

import com.zenberel.comfocontrol.Application;

import org.slf4j.Logger;

import app.action.Action2;

public final class OpenShopUrlAction implements Action2 {
    public final String url;
    public final Action2 callback;
    public final AppModel model;
    public final int kind;

    /**
     * The callback parameter is typed FilterPostponeAction, but it is stored and used only as an
     * Action2.
     */
    public OpenShopUrlAction(final AppModel model, final FilterPostponeAction callback, final String url, final int kind) {
        this.kind = kind;
        this.model = model;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void perform() {
        switch (this.kind) {
            case 0:
            {
                // The callback runs before the activity check, so it runs even when the URL is
                // never opened.
                this.callback.perform();
                final Logger logger = AppModel.log;
                logger.debug("Go to shop: " + this.url);
                final Application application = this.model.application;
                if (application.getCommonActivity() != null) {
                    // A malformed url, or no app able to handle ACTION_VIEW, throws here. The
                    // exception is logged and not rethrown, so perform() always returns normally.
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
                        application.getCommonActivity().startActivity(intent);
                    } catch (Exception e) {
                        logger.error("Invalid url: " + this.url, e);
                    }
                } else {
                    logger.error("No activity");
                }

                return;
            }
            default:
            {
                // These are the same steps as kind 0: run the callback, log at debug level, then
                // make the guarded ACTION_VIEW start, or log an error when no activity exists.
                this.callback.perform();
                final Logger logger = AppModel.log;
                logger.debug("Go to shop: " + this.url);
                final Application application = this.model.application;
                if (application.getCommonActivity() != null) {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
                        application.getCommonActivity().startActivity(intent);
                    } catch (Exception e) {
                        logger.error("Invalid url: " + this.url, e);
                    }
                } else {
                    logger.error("No activity");
                }
            }
        }
    }
}
