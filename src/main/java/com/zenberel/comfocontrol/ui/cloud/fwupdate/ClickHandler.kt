/*
 * Routes clicks from many screens through one listener. kind picks a branch, and each branch casts
 * target to the screen or view holder it belongs to and acts on it. Most branches navigate back by
 * finishing an activity, popping the back stack, or calling handleBack or onBackPressed on the
 * hosting activity. Kind 0 confirms an article number, and kind 4 sends an identify request for a
 * zone node and opens its detail screen. Every kind not listed is treated as the user level
 * selection screen, and a mismatched target and kind fails the cast on click.
 */
package com.zenberel.comfocontrol.ui.cloud.fwupdate

import android.os.Bundle
import android.view.View

import app.dialog.DialogManager

import androidx.camera.core.u_2

import com.zehnder.proto.Zehnder
import com.zenberel.comfocontrol.ui.common.DetailActivity
import com.zenberel.comfocontrol.ui.common.detail.BaseDetailContainerFragment
import com.zenberel.comfocontrol.ui.dashboard.filters.FilterWizardActivity
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneDetailFragment
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneDetailsCO2SensorFragment
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneListFragment
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput.AnalogDetailFragment
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand.CO2DemandDetailFragment
import com.zenberel.comfocontrol.ui.setupgateway.ChooseSystemFragment
import com.zenberel.comfocontrol.ui.setupgateway.EditGatewayFragment
import com.zenberel.comfocontrol.ui.setupgateway.InstallerLoginFragment
import com.zenberel.comfocontrol.ui.setupgateway.IntroCarouselFragment
import com.zenberel.comfocontrol.ui.setupgateway.ManageAppsFragment
import com.zenberel.comfocontrol.ui.setupgateway.PinFragment
import com.zenberel.comfocontrol.ui.setupgateway.SearchGatewaysFragment
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity
import com.zenberel.comfocontrol.ui.setupgateway.SubscribedGatewayFragment
import com.zenberel.comfocontrol.ui.setupgateway.UserInstallerFragment
import com.zenberel.comfocontrol.ui.support.labs.SupportLicense
import com.zenberel.comfocontrol.ui.userlevelselection.UserLevelActivity
import com.zenberel.comfocontrol.ui.userlevelselection.UserLevelSelectionFragment

import gateway.GatewayCallbackHub
import gateway.Gateway
import gateway.GatewayConnection
import gateway.ConnectionMessage
import gateway.ResultMessageSupplier
import app.connection.GatewayConnection.OperationResult

import app.listeners.FragmentCallback

import app.setup.state.ConnectionStatusFragment


import app.injection.Message2
import app.injection.LogHelper

import app.filters.FilterMenuListener

/**
 * Shared click listener for several screens; [kind] selects the action taken on [target].
 */
class ClickHandler(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = (target as FupAskArticleNrFragment)
                // Empty input is ignored. Otherwise the prefix is joined to the text, e.g. prefix
                // "AB" and text "123" give "AB123". That value is shown in the confirmation
                // message and handed to GatewayCallbackHub along with the fragment.
                if (fragment.editText.text.length > 0) {
                    val articleNumber = fragment.prefix + fragment.editText.text
                    DialogManager.instance.showConfirmAlert(Message2("FUP.confirmArticleNumber", *arrayOf<Any>(articleNumber)), GatewayCallbackHub(fragment, articleNumber, 27), null)
                }
            }
            1 -> (target as DetailActivity).finish()
            // activity is null once the fragment is detached, and then the click does nothing.
            2 -> (target as ConnectionStatusFragment).activity?.finish()
            3 -> {
                val activity = (target as FilterWizardActivity)
                // Aborting the filter wizard goes through a confirmation dialog rather than
                // happening at once.
                DialogManager.instance.showConfirmAlert(Message2("FilterChange.abortConfirm"), FilterMenuListener(activity), FragmentCallback(17))
            }
            4 -> {
                val viewHolder = (target as NodeZoneListFragment.ZoneAdapter.ZoneViewHolder)
                val fragment = viewHolder.zoneAdapter.fragment
                val adapterPosition = viewHolder.adapterPosition
                // RecyclerView reports a negative position (NO_POSITION) when the holder is no
                // longer bound, e.g. during removal. The click is dropped instead of indexing
                // nodeZones with -1.
                if (adapterPosition < 0) return
                val node = fragment.nodeZones[adapterPosition]
                val gateway = fragment.currentUnit
                val nodeId = node.nodeId
                val connection = gateway.session
                val state = connection.state.value
                val logger = Gateway.LOG
                // Ask the node to identify itself while a session is open
                if (state == GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
                    val builder = Zehnder.CnWhoAmIRequest.newBuilder()
                    // The byte node ID is widened to Int for the protobuf field, while the bundle
                    // below keeps the byte.
                    builder.setNodeId(nodeId.toInt())
                    val request = builder.build()
                    val result = connection.send(Zehnder.GatewayOperation.OperationType.CnWhoAmIRequestType, request, u_2(3))
                    // A send that does not return OK is only logged and does not stop the detail
                    // screen from opening.
                    if (result != OperationResult.OK) {
                        LogHelper.error(logger, ResultMessageSupplier(result, 0))
                    }
                } else {
                    // Any other connection state only logs an error, and the navigation below runs
                    // either way.
                    LogHelper.error(logger, ConnectionMessage(2))
                }
                // Only displayable nodes of a supported product type get a detail screen. For
                // other nodes the click ends after the identify attempt.
                if (fragment.supportedTypes.contains(node.productId) && node.isDisplayable) {
                    val bundle = Bundle()
                    val detailNodeId = node.nodeId
                    bundle.putByte("NODEID", detailNodeId)
                    bundle.putSerializable("PRODUCTID", node.productId)
                    val detailFragment: NodeZoneDetailFragment
                    // The product's enum name picks the screen: CO2SENSOR gets the CO2 sensor
                    // variant, and every other type gets the generic fragment. Both receive the
                    // node ID directly as well as through the bundle.
                    when (node.productId.name) {
                        "CO2SENSOR" -> {
                            detailFragment = NodeZoneDetailsCO2SensorFragment()
                            detailFragment.nodeId = detailNodeId
                        }
                        else -> {
                            detailFragment = NodeZoneDetailFragment()
                            detailFragment.nodeId = detailNodeId
                        }
                    }
                    (fragment.parentFragment as BaseDetailContainerFragment).openDetail(detailFragment, bundle)
                }
            }
            5 -> (target as AnalogDetailFragment).goBack()
            6 -> (target as CO2DemandDetailFragment).goBack()
            7 -> ((target as ChooseSystemFragment).activity as SetupGatewayActivity).handleBack()
            8 -> (target as EditGatewayFragment).setupActivity.handleBack()
            9 -> {
                val installerLoginFragment = (target as InstallerLoginFragment)
                // Inside the setup flow, back goes through handleBack. In any other host the
                // activity's ordinary back handling runs, and activity must not be null.
                if (installerLoginFragment.activity is SetupGatewayActivity) (installerLoginFragment.activity as SetupGatewayActivity).handleBack() else installerLoginFragment.activity!!.onBackPressed()
            }
            10 -> ((target as IntroCarouselFragment).activity as SetupGatewayActivity).onBackPressed()
            // Pops the fragment back stack rather than finishing the activity, and fragmentManager
            // must not be null.
            11 -> (target as ManageAppsFragment).fragmentManager!!.popBackStack()
            12 -> {
                val pinFragment = (target as PinFragment)
                // Same rule as the installer login branch: handleBack in the setup flow, ordinary
                // back handling elsewhere.
                if (pinFragment.activity is SetupGatewayActivity) {
                    (pinFragment.activity as SetupGatewayActivity).handleBack()
                } else {
                    pinFragment.activity!!.onBackPressed()
                }
            }
            13 -> {
                val searchGatewaysFragment = (target as SearchGatewaysFragment)
                val activity = searchGatewaysFragment.activity
                // Outside the setup flow this click does nothing.
                if (activity is SetupGatewayActivity) {
                    val gatewayActivity: SetupGatewayActivity? = activity
                    gatewayActivity!!.handleBack()
                }
            }
            14 -> ((target as SubscribedGatewayFragment).activity as SetupGatewayActivity).handleBack()
            15 -> ((target as UserInstallerFragment).activity as SetupGatewayActivity).handleBack()
            16 -> (target as SupportLicense).finish()
            else -> ((target as UserLevelSelectionFragment).activity as UserLevelActivity).onBackPressed()
        }
    }
}
