/*
 * A Toolbar that, while AppModel's active gateway relay holds a value, shows a red remote support
 * notice in place of its title. Each setTitle call stores the requested title, and while remote
 * support is active that title is not drawn; when the relay becomes empty the stored title comes
 * back in black. The relay subscription starts in the constructor, is disposed on detach and is
 * renewed on a later attach if disposed.
 */
package com.zenberel.comfocontrol.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class BaseToolbar extends Toolbar {

    /**
     * Set by onRemoteAccessChanged; while true, both setTitle overloads only store the title and
     * leave the notice on screen.
     */
    public boolean isRemoteSupportActive = false;
    /**
     * The caller's last requested title, restored when remote support ends.
     */
    public CharSequence title;

    /**
     * BaseToolbarFragment also disposes this and sets it to null; once null, onAttachedToWindow
     * does not subscribe again.
     */
    public Disposable subscription;

    public BaseToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            // While remote support is active the title shows a red notice instead of the regular title.
            subscribeRemoteAccess();
        }
    }

    private void subscribeRemoteAccess() {
        subscription = AppModel.instance.activeGatewayRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(gateway -> onRemoteAccessChanged(this, gateway));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Resubscribes only when disposed, not when null, so the first attach after construction
        // keeps the constructor's subscription.
        if (!isInEditMode() && subscription != null && subscription.isDisposed()) {
            subscribeRemoteAccess();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Static and given the toolbar, so it can be called with any BaseToolbar; a present value
     * turns the notice on, an empty one turns it off.
     */
    public static void onRemoteAccessChanged(BaseToolbar toolbar, Optional gateway) {

                            if (gateway.isPresent()) {
                                toolbar.isRemoteSupportActive = true;

                                toolbar.setTitleTextColor(ContextCompat.getColor(toolbar.getContext(), R.color.zehnder_red_color));
                                // superSetTitle bypasses the overridden setTitle, so the notice is
                                // drawn without overwriting the stored title.
                                toolbar.superSetTitle(toolbar.getResources().getString(R.string.RemoteSupport_activeTitle));
                            } else {
                                toolbar.isRemoteSupportActive = false;

                                toolbar.setTitleTextColor(ContextCompat.getColor(toolbar.getContext(), android.R.color.black));
                                // Restores the caller's title; if none was ever set, this passes
                                // null.
                                toolbar.superSetTitle(toolbar.title);
                            }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored even while remote support is active, so it is the one shown once the notice goes
        // away.
        this.title = title;

            if (!isRemoteSupportActive) {
                super.setTitle(title);
            }
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // getText keeps any styling in the string resource, and the result is stored as with the
        // other overload.
        title = getContext().getText(resId);

        if (!isRemoteSupportActive) {
            super.setTitle(title);
        }
    }

    private void superSetTitle(CharSequence value) {
        super.setTitle(value);
    }

}
