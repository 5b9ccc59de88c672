/*
 * Helper for PostHeaterDetailFragment with two roles. As a Callback it shows the fragment's
 * update-failure message when a write reports failure. As a Function it turns an integer
 * temperature into a display string in the fragment's temperature unit.
 */
package app.installer.outputs;

import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.installerMenu.externaloutputs.PostHeaterDetailFragment;

import app.protocol2.Callback;
import app.util.ResourceResolver;

public final class PostHeaterHandler implements Callback, Function {
    public final int index;
    public final PostHeaterDetailFragment fragment;

    @Override
    public final void onResult(boolean success) {
        // Every index, including ones not listed, behaves the same way: only a failed result calls
        // showUpdateFailed, and success does nothing.
        switch(index) {
            case 1: {
                if (!success) {
                    fragment.showUpdateFailed();
                }
                return;
            }
            case 0: {
                if (!success) {
                    this.fragment.showUpdateFailed();
                }
                return;
            }
            case 2: {
                if (!success) {
                    fragment.showUpdateFailed();
                }
                return;
            }
            default: {
                if (!success) {
                    fragment.showUpdateFailed();
                }
                return;
            }
        }
    }
    @Override
    public final Object apply(Object value) {
        // The fragment's current temperature unit formats the value first, and ResourceResolver
        // then resolves that result against the fragment's context. The text therefore follows
        // whatever unit the fragment holds at call time.
        Integer integer = (Integer) value;
        return ResourceResolver.resolveString(fragment.temperatureUnit.temperatureValueToString(integer), this.fragment.getContext());
    }
    public PostHeaterHandler(PostHeaterDetailFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }
}
