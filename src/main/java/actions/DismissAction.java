package actions;

import app.action.Action2;

/**
 * Dialog action that only closes the dialog (the dialog dismisses itself). kind tells the call
 * sites apart: 12 the location permission prompt, 13 the GPS settings prompt.
 */
public final class DismissAction implements Action2 {
    public final int kind;

    public DismissAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void perform() {
    }
}
