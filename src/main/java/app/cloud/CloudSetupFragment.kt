/*
 * Lists the customer's buildings fetched from the cloud and lets the user pick one. onViewCreated
 * shows a progress dialog, then starts the fetch with the Azure access token as a bearer header.
 * The result comes back through ActivityLevelListener, which casts its owner to this fragment and
 * calls showBuildings. That call dismisses the progress dialog and either fills the list or shows
 * an error. The adapter reads the shared buildings list directly.
 */
package app.cloud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import activity.ActivityLevelListener
import app.callbacks.VentilationControl
import app.dialog.DialogHelper
import app.setup.ToolbarMenuClickListener
import app.zensadex.ClickHandler
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.AppModel
import com.zenberel.comfocontrol.model.Cloud
import com.zenberel.comfocontrol.model.ModelCallback
import com.zenberel.comfocontrol.ui.common.BaseToolbar
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment
import gateway.Gateway
import gateway.GatewayConnection

/**
 * The step of the cloud connection between the sign-in and the serial number: lists the signed-in
 * customer's buildings. A tapped building goes on to the serial number with that building; the
 * toolbar item goes on without one.
 */
class CloudSetupFragment(
    val gateway: Gateway,
    val azureAccessToken: String,
    val azureRefreshToken: String,
    val connectionListener: CloudSetupCallbacks.Listener
) : BaseToolbarFragment() {

    /**
     * The adapter keeps no copy of this list, so every change to it must be followed by a notify
     * call on the adapter.
     */
    val buildings = ArrayList<Cloud.CloudBuilding>()
    private val adapter = BuildingAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_key_value_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<BaseToolbar>(R.id.base_toolbar)!!
        toolbar.setTitle(R.string.CloudBuilding_title)
        toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_black_24dp)
        // With no activity attached, the tap does nothing.
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        toolbar.menu.add(R.string.menu_skip_title).setOnMenuItemClickListener(ToolbarMenuClickListener(this, 3))

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // The device calls of the cloud carry the Azure sign-in as bearer token.
        showProgress(getString(R.string._pleaseWait))
        val headers = HashMap<String, List<String>>()
        headers["Authorization"] = listOf("Bearer $azureAccessToken")
        val cloud = AppModel.instance.cloud
        // ActivityLevelListener casts its owner back to CloudSetupFragment, so it must get this
        // fragment for the result to reach showBuildings.
        cloud.apiClient.fetchBuildings(headers, ModelCallback(cloud, ActivityLevelListener(this), 2))
    }

    /**
     * A null or false success, or a null list, counts as failure. For example, true with a null
     * list shows the error dialog and leaves the previous rows in place. The progress dialog is
     * dismissed in every case.
     */
    fun showBuildings(success: Boolean?, list: List<Cloud.CloudBuilding>?) {
        dismissProgress()
        if (success == true && list != null) {
            // Clearing first replaces the rows instead of appending. A repeated result with three
            // buildings still shows three rows.
            buildings.clear()
            buildings.addAll(list)
            adapter.notifyDataSetChanged()
        } else {
            DialogHelper.showDialog(getString(R.string._errorAlertTitle), getString(R.string.Cloud_cloudApiErrorMessage),
                null, NoOpAction, null, null)
        }
    }

    /**
     * Unit data, connection and unit changes do not affect this step.
     */
    override fun onUnitDataChanged(unitData: VentilationControl?) {
    }

    override fun onConnectionStateChanged(connectionState: GatewayConnection.ConnectionState?) {
    }

    override fun onUnitChanged(gateway: Gateway?) {
    }

    inner class BuildingAdapter : RecyclerView.Adapter<BuildingAdapter.BuildingViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuildingViewHolder {
            return BuildingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_two_lines, parent, false))
        }

        override fun onBindViewHolder(holder: BuildingViewHolder, position: Int) {
            val building = buildings[position]
            holder.keyLabel.text = building.name
            // listOfNotNull drops missing parts, so a building with only street and city gives
            // "street city" with one space. With every part null the line is empty.
            holder.valueLabel.text = listOfNotNull(building.street, building.streetNumber, building.postcode, building.city)
                .joinToString(" ")
            // A new listener is set on every bind because rows are recycled, so each tap carries
            // the building currently shown in that row.
            holder.itemView.setOnClickListener(ClickHandler(this@CloudSetupFragment, building, 3))
        }

        override fun getItemCount(): Int = buildings.size

        inner class BuildingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val keyLabel: AppCompatTextView = view.findViewById(R.id.key_label)!!
            val valueLabel: AppCompatTextView = view.findViewById(R.id.value_label)!!
        }
    }
}
