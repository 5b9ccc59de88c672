/*
 * Click listener with a fixed code chosen at construction: code 2 dismisses the clicked dialog,
 * and every other code returns without touching it.
 */
package app.support;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int code;

    public DialogClickListener(int code) {
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (code) {
            case 2:
                dialogInterface.dismiss();
                return;
            default:
                // the other dialogs need no action on click
                return;
        }
    }
}
