/*
 * Serves as one callback class for several screens, with mode choosing the behaviour. onResult
 * ignores some modes. For others, a false result shows an error alert with a mode-specific message
 * key and follow-up callback. perform does nothing, and apply works as a String array factory.
 */
package app.listeners;

import com.annimon.stream.function.IntFunction;

import app.action.Action2;
import app.dialog.DialogManager;
import app.injection.Message2;
import app.protocol2.Callback;
import app.ui.listeners.FragmentResultCallback;

public final class FragmentCallback implements Action2, Callback, IntFunction {

    public final int mode;

    public FragmentCallback(int type) {
        this.mode = type;
    }

    @Override
    public void perform() {
        // None of the actions handled here need any work.
    }

    @Override
    public void onResult(boolean result) {
        // Modes 1, 2, 4, 16, 18 and 19 ignore the result entirely. Modes 24 to 27 and every other
        // mode act only when the result is false.
        switch (mode) {
            case 1:
            case 2:
            case 4:
            case 16:
            case 18:
            case 19:
                return;
            case 24:
                if (!result) {
                    DialogManager.instance.showErrorAlert(new Message2("Hood.errorAlertMessage"), new FragmentResultCallback(3));
                }
                return;
            case 25:
                if (!result) {
                    DialogManager.instance.showErrorAlert(new Message2("ComfoCoolPopup.errorAlertMessage"), new FragmentResultCallback(2));
                }
                return;
            case 26:
                if (!result) {
                    // This follow-up is another FragmentCallback with mode 29, which is not listed
                    // and so takes the default branch.
                    DialogManager.instance.showErrorAlert(new Message2("ComfoCoolPopup.errorAlertMessage"), new FragmentCallback(29));
                }
                return;
            case 27:
                if (!result) {
                    DialogManager.instance.showErrorAlert(new Message2("TempProfilePopup.errorAlertMessage"), new FragmentResultCallback(1));
                }
                return;
            default:
                if (!result) {
                    // Every mode not listed above, 29 included, shows the Boost error message.
                    DialogManager.instance.showErrorAlert(new Message2("Boost.errorAlertMessage"), new FragmentResultCallback(4));
                }
                return;
        }
    }

    // Array generator for stream toArray calls.
    @Override
    public Object apply(int value) {
        // Returns a new String array of the requested length.
        return new String[value];
    }
}
