/*
 * Click handler for the external outputs list. Index 0 reports the hood switch delay item and any
 * other index reports the post heater item to the fragment's selectedItems listener.
 */
package app.installer.outputs;

import com.zenberel.comfocontrol.ui.installerMenu.externaloutputs.ExternalOutputsListFragment;

import app.ui.ClickListener2;

public final class OutputTypeSelector implements ClickListener2 {
    public final int index;
    public final ExternalOutputsListFragment fragment;
    @Override
    public final void onClick() {
        switch(index) {
            case 0: {
                ExternalOutputsListFragment.ExternalOutputItem location = ExternalOutputsListFragment.ExternalOutputItem.HOODSWITCHDELAY;
                // selectedItems may be unset, in which case the click is dropped instead of
                // throwing a NullPointerException.
                if (fragment.selectedItems != null)
                    fragment.selectedItems.onItemSelected(location);
                return;
            }
            // Every index other than 0 lands here, so any such index selects the post heater item.
            default: {
                ExternalOutputsListFragment.ExternalOutputItem item = ExternalOutputsListFragment.ExternalOutputItem.POSTHEATER;
                if (fragment.selectedItems != null) {
                    this.fragment.selectedItems.onItemSelected(item);
                }
                return;
            }
        }
    }

    public OutputTypeSelector(ExternalOutputsListFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }
}
