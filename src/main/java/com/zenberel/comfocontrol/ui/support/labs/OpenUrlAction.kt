/*
 * A click action that ignores its Int argument and opens the request's URL with ACTION_VIEW from
 * the license activity.
 */
package com.zenberel.comfocontrol.ui.support.labs

import android.content.Intent
import android.webkit.WebResourceRequest

class OpenUrlAction(val request: WebResourceRequest, val license: SupportLicense) : (Int) -> Unit {
    override fun invoke(value: Int) {
        license.startActivity(Intent(Intent.ACTION_VIEW, request.url))
    }
}
