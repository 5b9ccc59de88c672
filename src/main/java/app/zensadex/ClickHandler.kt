/*
 * Handles row taps for four screens and picks the branch from holderType: 0 for the article list,
 * 1 for the country list, 2 for gateway search, and any other value for a cloud building. Each
 * branch casts fragment and holderObj to the types it expects. Whoever creates the handler must
 * therefore pair the type code with the matching fragment and holder, or the cast throws. The
 * article branch confirms an article and installs it on the selected unit. The country branch
 * opens the article list for that country, the search branch acts according to the current search
 * mode, and the building branch opens serial number entry.
 */
package app.zensadex

import android.view.View
import app.cloud.CloudSetupFragment
import app.cloud.SerialNumberFragment
import app.milevex.ServiceNode
import app.milevex.ZensaDexDevice
import app.device.NetworkObject
import app.dashboard.home.GatewayConnectionListener
import app.dashboard.home.TabsPageListener
import app.dialog.DialogHelper
import app.domain.StringCodec
import app.installer.callbacks.InstallArticleDataHandler
import app.setup.GatewaySetupCallbacks
import app.ui.BaseVentilationFragment
import com.google.common.primitives.Bytes
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.AppModel
import com.zenberel.comfocontrol.model.Cloud
import com.zenberel.comfocontrol.ui.setupgateway.SearchGatewaysFragment
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity
import com.zenberel.comfocontrol.ui.setupgateway.SubscribedGatewayListener
import com.zenberel.comfocontrol.ui.setupgateway.WifiLocationExplanationFragment
import app.installer.callbacks.GenericCallback
import java.util.EnumSet

/**
 * Click handler helpers.
 */
class ClickHandler(val fragment: BaseVentilationFragment, val holderObj: Any, val holderType: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (holderType) {
            0 -> handleArticleClick()
            1 -> handleCountryClick()
            2 -> handleSearchClick()
            else -> handleBuildingClick()
        }
    }

    private fun handleArticleClick() {
        val fragment = fragment as ArticleListFragment
        val viewHolder = holderObj as ArticleListFragment.ArticleAdapter.ArticleViewHolder
        // adapterPosition is -1 (RecyclerView.NO_POSITION) when the holder is not bound to a row.
        val position = viewHolder.adapterPosition
        // The placeholder row shown for an empty list has no article behind it
        if (position < 0 || position >= fragment.articles.size) {
            return
        }
        // While a confirmation dialog is open, further taps do nothing.
        if (!fragment.confirming) {
            fragment.confirming = true
            val article = fragment.articles.get(position)

            val message = fragment.getString(R.string.ZensaDex_ConfirmArticle) + "\n" + article.number + "\n" + article.description
            // The OK action reads the selected unit when it runs, not when the dialog opened. The
            // cancel action clears confirming so the list can be tapped again.
            DialogHelper.showDialog(fragment.getString(R.string._confirmAlertTitle), message, fragment.getString(android.R.string.ok), {
                val unit = AppModel.instance.selectedGatewayRelay.value?.orElse(null)?.supportRegistry?.selectedNode?.value?.orElse(null)
                if (unit != null) {
                    val zensaDexDevice = unit.fanLevelSource.getValue()
                    // The install body is the country's encoding followed by the article number's
                    // encoding.
                    val data = Bytes.concat(StringCodec.encode(fragment.country), StringCodec.encode(article.number))
                    zensaDexDevice.sendCommandWithData(ZensaDexDevice.ZensaDexCommand.INSTALL_ARTICLE, data, InstallArticleDataHandler(16))
                    // The installed article is read back after the install, so Unit status shows it
                    (unit.nodeState.getValue() as ServiceNode).operationalModeValue.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), null)
                } else {
                    fragment.activity?.finish()
                }
            }, fragment.getString(android.R.string.cancel), { fragment.confirming = false })
        }
    }

    private fun handleCountryClick() {
        val viewHolder = holderObj as CountryListFragment.CountryViewHolder
        val fragment = fragment as CountryListFragment
        val position = viewHolder.adapterPosition
        // The placeholder row shown for an empty list has no country behind it
        if (position < 0 || position >= fragment.countryNames.size) {
            return
        }
        val articleFragment = ArticleListFragment()
        // The country is set before the commit because the new fragment reads it in onResume.
        articleFragment.country = fragment.countryNames[position]
        // The fragment goes on the back stack so Back returns to the country list; without a
        // fragment manager nothing happens.
        fragment.fragmentManager?.beginTransaction()?.replace(R.id.fragment_content, articleFragment)?.addToBackStack(null)?.commit()
    }

    private fun handleSearchClick() {
        val viewHolder = holderObj as SearchGatewaysFragment.GatewayAdapter.GatewayViewHolder
        val fragment = fragment as SearchGatewaysFragment


        // Used by two search modes. It builds fresh setup callbacks and shows the hotspot
        // explanation screen; its local fragment name shadows the outer one.
        fun showWifiLocationExplanation(activity: SetupGatewayActivity) {
            val callbacks = GatewaySetupCallbacks(activity, null, 1)
            val fragment = WifiLocationExplanationFragment(callbacks)
            activity.showFragment(SetupGatewayActivity.Screen.WIFI_ENABLEHOTSPOT, fragment)
        }

        val mode = fragment.searchMode
        val listener = fragment.listener
        // In IdleMode, row 0 does nothing and other rows show the explanation. In
        // NothingFoundMode, row 0 restarts the search and other rows show it. With several
        // gateways, the row position indexes the gateway list.
        when (mode) {
            is SearchGatewaysFragment.SearchMode.IdleMode -> {
                val position = viewHolder.adapterPosition
                if (position != 0) {
                    // The listener must be a SubscribedGatewayListener so its activity can be
                    // reached.
                    showWifiLocationExplanation((listener as SubscribedGatewayListener).activity)
                }
            }
            is SearchGatewaysFragment.SearchMode.NothingFoundMode -> {
                val position = viewHolder.adapterPosition
                if (position == 0) {
                    fragment.startGatewaySearch(true)
                } else {
                    showWifiLocationExplanation((listener as SubscribedGatewayListener).activity)
                }
            }
            is SearchGatewaysFragment.SearchMode.MultipleGateways -> {
                fragment.registerDiscoveredGateway(mode.gateways.get(viewHolder.adapterPosition))
            }
            else -> {
                // No interaction while searching or registering
            }
        }
    }

    private fun handleBuildingClick() {
        val fragment = fragment as CloudSetupFragment
        // In this branch holderObj is the building itself, not a view holder.
        val holder = holderObj as Cloud.CloudBuilding
        // The connection details and the owning screen come from the listener, which must be a
        // GatewayConnectionListener.
        val listener = fragment.connectionListener as GatewayConnectionListener
        val host = listener.host
        val port = listener.port
        val session = listener.session
        val owner = listener.owner

        // The new screen receives the session, host, port, chosen building and a page listener for
        // the owner.
        val serialNumberFragment = SerialNumberFragment(session, host, port, holder, TabsPageListener(owner))
        owner.showPopup(SetupGatewayActivity.Screen.CLOUDSERIAL, serialNumberFragment)
    }
}
