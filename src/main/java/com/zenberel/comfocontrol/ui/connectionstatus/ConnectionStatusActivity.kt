/*
 * Hosts a ConnectionStatusFragment in the fragment_content container of the setup-gateway layout;
 * the class is open so a tablet variant can inherit it.
 */
package com.zenberel.comfocontrol.ui.connectionstatus

import android.os.Bundle

import app.setup.state.ConnectionStatusFragment
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.ui.common.BaseActivity

open class ConnectionStatusActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setup_gateway)

        val connectionStatusFragment = ConnectionStatusFragment()

        // This also runs after recreation, replacing any restored fragment.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_content, connectionStatusFragment)
                .commit()
    }
}
