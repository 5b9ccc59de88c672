/*
 * One class acts as a result callback, a no-argument action and an array factory, with kind
 * selecting the behaviour. onResult shows an error alert only on failure, choosing the message and
 * follow-up action by kind. perform does nothing for any kind. apply returns a new String array of
 * the requested length for every kind, so it fits where a generator such as a toArray argument is
 * expected.
 */
package app.ui.listeners;

import com.annimon.stream.function.IntFunction;

import app.action.Action2;

import app.dialog.DialogManager;

import app.protocol2.Callback;

import app.injection.Message2;

import ui.tasks.listeners.TaskActionHandler;

public final class FragmentResultCallback implements Action2, Callback, IntFunction {

    public final int kind;

    public FragmentResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onResult(boolean success) {
        switch (kind) {
            // Kinds 6, 7 and 26 show the away error and pass a new instance of kind 8, 9 or 27 as
            // the alert's follow-up. Kind 14 ignores the result, and every other kind shows the
            // boost error with TaskActionHandler(0).
            case 6:
                if (!success) {
                    DialogManager.instance.showErrorAlert(new Message2("Away.errorAlertMessage"), new FragmentResultCallback(8));
                }
                break;
            case 7:
                if (!success) {
                    DialogManager.instance.showErrorAlert(new Message2("Away.errorAlertMessage"), new FragmentResultCallback(9));
                }
                break;
            case 14:
                break;
            case 26:
                if (!success) {
                    DialogManager.instance.showErrorAlert(new Message2("Away.errorAlertMessage"), new FragmentResultCallback(27));
                }
                break;
            default:
                if (!success) {
                    DialogManager.instance.showErrorAlert(new Message2("Boost.errorAlertMessage"), new TaskActionHandler(0));
                }
                break;
        }
    }

    @Override
    public final void perform() {
        // Every listed case and the absent default do nothing, so calling perform has no effect
        // whatever the kind.
        switch (kind) {
            case 18:
                break;
            case 15:
                break;
            case 12:
                break;
            case 13:
                break;
            case 10:
                break;
            case 11:
                break;
            case 24:
                break;
            case 0:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 1:
                break;
            case 25:
                break;
            case 21:
                break;
        }
    }

    @Override
    public final Object apply(int value) {
        // All cases return the same thing. For example, apply(3) gives a String array of three
        // nulls, and a negative value throws NegativeArraySizeException.
        switch (kind) {
            case 19:
                return new String[value];
            case 16:
                return new String[value];
            case 20:
                return new String[value];
            case 17:
                return new String[value];
            case 22:
                return new String[value];
            case 23:
                return new String[value];
        }
        return new String[value];
    }

}
