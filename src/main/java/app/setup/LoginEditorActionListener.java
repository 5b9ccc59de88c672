/*
 * Starts installer login from the keyboard, either on a hardware Enter key or on the soft
 * keyboard's done action.
 */
package app.setup;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenberel.comfocontrol.ui.setupgateway.InstallerLoginFragment;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final InstallerLoginFragment fragment;

    private boolean handleEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        InstallerLoginFragment installerLoginFragment = this.fragment;
        // Enter key or the IME "done" action starts the login.
        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Only the key-down event triggers login, so the matching key-up does not start a
            // second login.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                installerLoginFragment.loginClicked();
            }
            // Every branch returns false, leaving the event unconsumed so the system's default
            // handling still runs.
            return false;
        } else if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        } else {
            installerLoginFragment.loginClicked();
            return false;
        }
    }

    public LoginEditorActionListener(InstallerLoginFragment installerLoginFragment) {
        this.fragment = installerLoginFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return handleEditorAction(textView, actionId, keyEvent);
    }
}
