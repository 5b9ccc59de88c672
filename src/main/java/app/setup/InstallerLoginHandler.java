/*
 * Connects the installer login screen to three triggers: a cloud login result, a toolbar menu
 * click and a confirmed dialog action. A login result dismisses the progress indicator. It then
 * shows a failure toast, or a wrong-account alert when login succeeded without an installer
 * account. A menu click proceeds only when an installer is already logged in; otherwise it asks
 * the user to confirm skipping login and passes a new handler as the confirm action.
 */
package app.setup;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.action.Action2;
import app.dialog.DialogManager;
import app.installer.callbacks.GenericCallback;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.Cloud;
import com.zenberel.comfocontrol.ui.setupgateway.InstallerLoginFragment;

public final class InstallerLoginHandler implements Cloud.ResultCallback, Toolbar.OnMenuItemClickListener, Action2 {
    public final InstallerLoginFragment fragment;

    /**
     * The success branch stays silent when the relay already reports LOGGED_IN_INSTALLER; only a
     * non-installer login gets the alert.
     */
    private void handleLoginResult(boolean z, Cloud.LoginState loginState) {
        this.fragment.dismissProgress();
        if (!z) {
            switch (loginState) {
                // Expired and generic failures call clearFields, while a wrong-credentials failure
                // only shows its toast.
                case LOGIN_FAILED_EXPIRED:
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(this.fragment.getActivity(), R.string.Login_loginFailedExpiredMessage, 0).show();
                    this.fragment.clearFields();
                    return;
                case LOGIN_FAILED_CREDENTIALS:
                    Toast.makeText(this.fragment.getActivity(), R.string.Login_loginFailedIncorrectUsernamePasswordMessage, 0).show();
                    return;
                default:
                    Toast.makeText(this.fragment.getActivity(), R.string.Login_loginFailedGenericMessage, 0).show();
                    this.fragment.clearFields();
                    return;
            }
        } else if (Cloud.LoginState.LOGGED_IN_INSTALLER != this.fragment.viewModel.cloud.loginStateRelay.getValue()) {
            new AlertDialog.Builder(this.fragment.getContext()).setTitle(this.fragment.getString(R.string.IntroLogin_wrongAccountAlertTitle)).setMessage(this.fragment.getString(R.string.IntroLogin_wrongAccountAlertMessage)).setPositiveButton(android.R.string.ok, new DialogClickListener(this.fragment, 0)).show();
        }
    }

    private boolean handleMenuItemClick(MenuItem menuItem) {
        // With no listener the click is not handled and no dialog appears.
        if (this.fragment.listener == null) {
            return false;
        }
        if (this.fragment.viewModel.cloud.loginStateRelay.getValue() == Cloud.LoginState.LOGGED_IN_INSTALLER) {
            // The getClass call only checks that the listener is not null; returning true marks
            // the click as consumed.
            this.fragment.listener.getClass();
            return true;
        }
        InstallerLoginFragment installerLoginFragment = this.fragment;
        // A new handler on the same fragment is passed as a dialog action, and its Action2
        // callback is perform.
        DialogManager.instance.showOkCancel(installerLoginFragment.getString(R.string._confirmAlertTitle), installerLoginFragment.getString(R.string.IntroLogin_skipLoginAlertMessage), new InstallerLoginHandler(installerLoginFragment), new GenericCallback(19), null);
        // Returns false even though the confirmation dialog was shown.
        return false;
    }

    private void notifyListener() {
        // Only dereferences the listener, so perform throws NullPointerException if the fragment's
        // listener has been cleared.
        this.fragment.listener.getClass();
    }

    public InstallerLoginHandler(InstallerLoginFragment installerLoginFragment) {
        this.fragment = installerLoginFragment;
    }

    public final void onLoginResult(boolean z, Cloud.LoginState loginState) {
        handleLoginResult(z, loginState);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return handleMenuItemClick(menuItem);
    }

    @Override
    public final void perform() {
        notifyListener();
    }
}
