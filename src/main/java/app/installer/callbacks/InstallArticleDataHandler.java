package app.installer.callbacks;

import app.dialog.DialogManager;
import app.injection.Message2;
import app.protocol2.OnDataCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reply to the service-print install of an article. Success needs no action here: the unit then
 * leaves service-print mode, which closes the screen. A failure shows the service-print error.
 */
public final class InstallArticleDataHandler implements OnDataCallback {
    public static final Logger LOG = LoggerFactory.getLogger(InstallArticleDataHandler.class);

    public final int kind;

    public InstallArticleDataHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onData(byte[] bytes, boolean success) {
        if (success) {
            LOG.debug("Article installed");
        } else {
            LOG.error("Cannot install article");
            DialogManager.instance.showErrorAlert(new Message2("ZensaDex_error"), new GenericCallback(kind));
        }
    }
}
