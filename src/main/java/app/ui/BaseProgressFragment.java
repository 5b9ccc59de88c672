/*
 * Base RxFragment that owns at most one blocking progress dialog at a time, plus a way to route
 * the back key to KeyBackListener. showProgress replaces any dialog that is still showing, and
 * dismissProgress or onDestroy tears it down. setBackKeyListener uses kind 0, which asks a parent
 * BaseTabFragment to return to its first tab.
 */
package app.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class BaseProgressFragment extends RxFragment {

    public static final int TAB_KEY_MODE = 0;


    public ProgressDialog progressDialog;


    /**
     * show progress dialog
     */
    public final void showProgress(String title) {
        // A dialog that is still showing is dismissed before it is replaced; a reference to one
        // that is no longer showing is simply overwritten.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCanceledOnTouchOutside(false);
        // Not cancelable by back key or outside touch, so only dismissProgress closes it.
        progressDialog.setCancelable(false);
        if (title != null) {
            progressDialog.setTitle(title);
        }
        progressDialog.show();
    }


    /**
     * dismiss progress dialog
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not stay on screen after the
        // fragment is gone.
        dismissProgress();
        super.onDestroy();
    }


    public final void setBackKeyListener(View view) {
        // necessary to make view focusable and then set to in touch mode
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Kind 0 reacts only to a released back key and asks a BaseTabFragment parent, if there is
        // one, to return to its first tab.
        view.setOnKeyListener(new KeyBackListener(this, 0));
    }
}
