/*
 * When the user picks any button of its dialog, it opens the intercepted request's URL through an
 * ACTION_VIEW intent. The value of which is ignored.
 */
package app.cloud

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.webkit.WebResourceRequest

class OpenExternalLinkLambda(private val request: WebResourceRequest, private val context: Context): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val intent = Intent(Intent.ACTION_VIEW, request.url)
        context.startActivity(intent)
    }
}
