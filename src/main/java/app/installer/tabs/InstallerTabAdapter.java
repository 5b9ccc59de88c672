/*
 * Supplies the installer screen's pager with one page per entry of an ordered list of tab types,
 * mapping each type to an icon, a title and a fragment. The list starts empty and is filled and
 * cleared from outside, by InstallerTabFragment.onInstallerConfig, which then calls
 * notifyDataSetChanged. Every getter reads the list at the position it is given. Page ids come
 * from the tab type rather than the position, so a page keeps its id when tabs before it appear or
 * disappear.
 */
package app.installer.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.TabPagerAdapter;
import com.zenberel.comfocontrol.ui.installerMenu.commissioning.InstallerCommissioningFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.ExternalInputsMasterDetailFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externaloutputs.ExternalOutputsContainerFragment;
import com.zenberel.comfocontrol.ui.installerMenu.mainboard.MainBoardMasterDetailFragment;
import com.zenberel.comfocontrol.ui.installerMenu.reset.InstallerResetFragment;

import app.ui.PlaceholderFragment;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ui.ZoneDetailContainerFragment;

import app.callbacks.VentilationControl;

public final class InstallerTabAdapter extends TabPagerAdapter
{

    /**
     * The declaration order sets each type's ordinal, which getItemId returns, so reordering these
     * constants changes page ids.
     */
    public enum TabType {
        FRAGMENT_ZONES, 
        FRAGMENT_MAIN_BOARD, 
        FRAGMENT_EXTERNAL_INPUTS, 
        FRAGMENT_EXTERNAL_OUTPUTS, 
        FRAGMENT_COMMISSIONING, 
        FRAGMENT_RESET
    }

    public static final Logger               LOGGER         = LoggerFactory.getLogger(InstallerTabAdapter.class);
    public final Context                     context;
    /**
     * The unit the tabs were built for, set by onInstallerConfig. It is null when no node is
     * selected, and the tab list is then empty.
     */
    public VentilationControl                selectedConfig;
    /**
     * The current tab order; pager position n shows tabs.get(n).
     */
    public final ArrayList<TabType>          tabs           = new ArrayList<>();

    public InstallerTabAdapter(final Context context, final FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public final Drawable getPageIcon(final int value) {
        // There is no bounds check here, so value must be a valid position in tabs. Commissioning
        // and reset get their own icons; every other type gets the config icon.
        switch (this.tabs.get(value)) {
            case FRAGMENT_ZONES:
            case FRAGMENT_MAIN_BOARD: {
                return ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.tab_config, null);
            }
            case FRAGMENT_EXTERNAL_OUTPUTS:
            case FRAGMENT_EXTERNAL_INPUTS: {
                return ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.tab_config, null);
            }
            case FRAGMENT_COMMISSIONING: {
                return ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.tab_clipboard, null);
            }
            case FRAGMENT_RESET: {
                return ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.tab_reset, null);
            }
            default: {
                return ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.tab_config, null);
            }
        }
    }

    @Override
    public final Fragment getItem(final int n) {
        Fragment fragment = null;
        // A position past the end of the list yields null instead of a fragment.
        if (n < this.tabs.size()) {
            switch (this.tabs.get(n)) {
                case FRAGMENT_ZONES: {
                    // Each known type returns a shared static fragment instance rather than a new
                    // one; only an unmatched type builds a fresh PlaceholderFragment.
                    fragment = ZoneDetailContainerFragment.instance;
                    break;
                }
                case FRAGMENT_MAIN_BOARD: {
                    fragment = MainBoardMasterDetailFragment.INSTANCE;
                    break;
                }
                case FRAGMENT_EXTERNAL_INPUTS: {
                    fragment = ExternalInputsMasterDetailFragment.instance;
                    break;
                }
                case FRAGMENT_EXTERNAL_OUTPUTS: {
                    fragment = ExternalOutputsContainerFragment.INSTANCE;
                    break;
                }
                case FRAGMENT_COMMISSIONING: {
                    fragment = InstallerCommissioningFragment.INSTANCE;
                    break;
                }
                case FRAGMENT_RESET: {
                    fragment = InstallerResetFragment.instance;
                    break;
                }
                default: {
                    fragment = new PlaceholderFragment();
                    break;
                }
            }
        }
        return fragment;
    }

    @Override
    public final CharSequence getPageTitle(final int n) {
        // Zones has no case of its own and takes the node-zone-list title through default.
        switch (this.tabs.get(n)) {
            case FRAGMENT_MAIN_BOARD: {
                return this.context.getString(R.string.Installer_tabMainBoardSettings);
            }
            case FRAGMENT_EXTERNAL_INPUTS: {
                return this.context.getString(R.string.Installer_tabExternalInputs);
            }
            case FRAGMENT_EXTERNAL_OUTPUTS: {
                return this.context.getString(R.string.Installer_tabExternalOutputs);
            }
            case FRAGMENT_COMMISSIONING: {
                return this.context.getString(R.string.Installer_tabCommissioning);
            }
            case FRAGMENT_RESET: {
                return this.context.getString(R.string.Installer_tabReset);
            }
            default: {
                return this.context.getString(R.string.Installer_tabNodeZoneList);
            }
        }
    }

    @Override
    public final int getCount() {
        return this.tabs.size();
    }

    @Override
    public final long getItemId(final int n) {
        // For example, FRAGMENT_MAIN_BOARD always has id 1, whether it sits at position 0 or, with
        // zones shown, at position 1.
        return this.tabs.get(n).ordinal();
    }

    @Override
    public final int getItemPosition(@NonNull final Object o) {
        return -2;
    }

}
