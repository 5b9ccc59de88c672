/*
 * Click handler for the external inputs list that tells the fragment's row callback which row was
 * chosen. Type 0 selects SWITCHDELAY, 1 selects ANALOGINPUT, and any other value selects CO2INPUT.
 */
package ui.externalinputs;

import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.ExternalInputsListFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.ExternalInputsListFragment.ExternalInputItem;

import app.ui.ClickListener2;
import app.ui.ConnectionState;

// Passes the external input row selected by type to the fragment's row callback.
public final class ExternalInputClickListener implements ClickListener2 {

	public final int type;
	public final ExternalInputsListFragment listFragment;

	public ExternalInputClickListener(ExternalInputsListFragment fragment, int type) {
		this.type = type;
		this.listFragment = fragment;
	}

	@Override
	public final void onClick() {
        int i = type;
        ExternalInputsListFragment instance = listFragment;
        switch(i) {
            case 0: 
                ExternalInputItem value = ExternalInputItem.SWITCHDELAY;
                // rowCallback is read at click time rather than at construction, so a callback set
                // or cleared later is honoured. When it is null, the click does nothing.
                ConnectionState<ExternalInputItem> rowCallback = instance.rowCallback;
                if(rowCallback != null) {
                    rowCallback.onItemSelected(value);
                }
                break;
            case 1: 
                ExternalInputItem value2 = ExternalInputItem.ANALOGINPUT;
                ConnectionState<ExternalInputItem> rowCallback2 = instance.rowCallback;
                if(rowCallback2 != null) {
                    rowCallback2.onItemSelected(value2);
                }
                break;
            default:
                // Any type other than 0 or 1, negative ones included, falls through to CO2INPUT.
                ExternalInputItem value3 = ExternalInputItem.CO2INPUT;
                ConnectionState<ExternalInputItem> rowCallback3 = instance.rowCallback;
                if(rowCallback3 != null) {
                    rowCallback3.onItemSelected(value3);
                }
                break;
        }
	}
}
