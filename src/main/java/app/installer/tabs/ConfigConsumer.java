/*
 * Routes values from the installer tab fragment's Rx subscriptions. Kind 0 hands a selected-node
 * Optional to InstallerTabFragment.onInstallerConfig, and any other kind forwards a Boolean to the
 * fragment's activeRelay. InstallerTabFragment creates kind 0 for the selected node and kind 1 for
 * the boost state.
 */
package app.installer.tabs;

import com.annimon.stream.Optional;

import io.reactivex.functions.Consumer;

public final class ConfigConsumer implements Consumer {
    public final int kind;
    public final InstallerTabFragment owner;

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        InstallerTabFragment fragment = this.owner;
        switch (kind) {
            case 0:
                InstallerTabFragment.onInstallerConfig(fragment, (Optional) value);
                break;
            default:
                Boolean enabled = (Boolean) value;
                fragment.activeRelay.accept(enabled);
                break;
        }
    }

    public ConfigConsumer(InstallerTabFragment fragment, int n) {
        this.kind = n;
        this.owner = fragment;
    }
}
