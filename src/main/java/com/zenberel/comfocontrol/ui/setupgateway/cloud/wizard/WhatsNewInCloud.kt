/*
 * Hosts WhatsNewInCloudFragment and turns the ResultCallback calls into activity results:
 * onSuccess gives RESULT_FIRST_USER, onFailure gives RESULT_FIRST_USER + 1, and each then
 * finishes. A back press finishes without setting a result, so the caller gets RESULT_CANCELED,
 * the value RESULT_NONE names.
 */
package com.zenberel.comfocontrol.ui.setupgateway.cloud.wizard

import android.os.Bundle
import app.callback2.ResultCallback
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.ui.common.BaseActivity

open class WhatsNewInCloud : BaseActivity(), ResultCallback {

    companion object{
        const val RESULT_NONE = android.app.Activity.RESULT_CANCELED
    }

    override fun onSuccess() {
        setResult(android.app.Activity.RESULT_FIRST_USER)
        finish()
    }

    override fun onFailure() {
        setResult(android.app.Activity.RESULT_FIRST_USER + 1)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_whatsnew_wizard)

        // The cast throws if the container does not hold a WhatsNewInCloudFragment. A missing
        // extra leaves showGotoCloud false.
        val fr = supportFragmentManager.findFragmentById(R.id.fragment_container_view) as WhatsNewInCloudFragment
        fr.listener = this
        fr.showGotoCloud = intent.extras?.getBoolean("ShowGotoCloud") ?: false
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
