/*
 * Bundles several small functional roles in one class, with the kind fixed at construction
 * choosing behaviour where it matters. onResult raises an error alert on failure only for kinds 7,
 * 13 and 23, each alert taking another instance as its action. test keeps a Boolean's own value
 * for kind 25 and otherwise accepts any non-null Message2, and perform does nothing, so any
 * instance can serve as a no-op dismiss action.
 */
package ui.tasks.listeners;

import com.annimon.stream.function.BiFunction;
import com.annimon.stream.function.IntFunction;
import app.action.Action2;
import app.dialog.DialogManager;
import app.injection.Message2;
import app.protocol2.Callback;
import app.status.UnitStatusPresenter;

import io.reactivex.functions.Predicate;

import java.util.ArrayList;

public final class TaskActionHandler implements Action2, IntFunction, Callback, BiFunction, Predicate {
    public final int kind;

    public TaskActionHandler(int paramKind) {
        this.kind = paramKind;
    }

    @Override
    public final void onResult(boolean paramBoolean) {
        switch (this.kind) {
            case 7:
                if (!paramBoolean) {
                    DialogManager.instance.showErrorAlert(new Message2("Hood.errorAlertMessage"), new TaskActionHandler(8));
                }
                return;
            case 13:
                if (!paramBoolean) {
                    DialogManager.instance.showErrorAlert(new Message2("TaskMenuTemperature.errorAlertMessage"), new TaskActionHandler(14));
                }
                return;
            case 23:
                if (!paramBoolean) {
                    DialogManager.instance.showErrorAlert(new Message2("UnitStatus.resetErrorsFailed"), new TaskActionHandler(24));
                }
                return;
            default:
                return;
        }
    }

    // Accumulates status entries into the given list.
    @Override
    public final Object apply(Object o, Object o2) {
        // The given list is changed in place and returned, e.g. an empty list and one entry give
        // that same list with size 1.
        ArrayList list = (ArrayList) o;
        list.add((UnitStatusPresenter.Displayable) o2);
        return list;
    }

    @Override
    public final boolean test(Object o) {
        switch (this.kind) {
            case 25:
                return (Boolean) o;
            default:
                // Null passes the cast and is rejected, while non-Message2 input throws
                // ClassCastException.
                return (Message2) o != null;
        }
    }

    @Override
    public final Object apply(int n) {
        // For example, n = 3 gives a String[3] filled with nulls.
        return new String[n];
    }

    // Dismiss action of the error alerts; nothing further to do.
    @Override
    public final void perform() {
    }
}
