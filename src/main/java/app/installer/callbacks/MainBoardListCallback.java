/*
 * Click listener for entries of the main board list. Each instance is bound to one entry through
 * its mode, and a click tells the fragment which item was chosen through emitSelection.
 */
package app.installer.callbacks;

import com.zenberel.comfocontrol.ui.installerMenu.mainboard.MainBoardListFragment;

import app.ui.ClickListener2;

public final class MainBoardListCallback implements ClickListener2
{
    public final int mode;
    public final MainBoardListFragment fragment;


    public MainBoardListCallback(final MainBoardListFragment fragment, final int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }



    @Override
    public void onClick()
    {
        // Modes 0 to 5 map in order to vent preset, vent control, filters, altitude, fireplace and
        // unbalance. Any other mode, negative values included, selects the heat exchanger type.
        switch (mode)
        {
            case 0:
                // Each branch returns right after emitting, so exactly one selection is emitted
                // per click.
                fragment.emitSelection(MainBoardListFragment.MainBoardItem.VENTPRESET);
                return;
            case 1:
                fragment.emitSelection(MainBoardListFragment.MainBoardItem.VENTCONTROL);
                return;
            case 2:
                fragment.emitSelection(MainBoardListFragment.MainBoardItem.FILTERS);
                return;
            case 3:
                fragment.emitSelection(MainBoardListFragment.MainBoardItem.ALTITUDE);
                return;
            case 4:
                fragment.emitSelection(MainBoardListFragment.MainBoardItem.FIREPLACE);
                return;
            case 5:
                fragment.emitSelection(MainBoardListFragment.MainBoardItem.UNBALANCE);
                return;
            default:
                fragment.emitSelection(MainBoardListFragment.MainBoardItem.HEATEXCHANGERTYPE);
                return;
        }
    }

}
