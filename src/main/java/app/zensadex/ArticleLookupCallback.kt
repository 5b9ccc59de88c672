/*
 * Receives the device replies that drive an ArticleListFragment's article lookup. onResult takes
 * the article count, resets the fragment's index and asks for the first article number. onEvent
 * takes one article number and requests its description for the fragment's country. Any failure
 * clears the fragment's loading flag, hides its progress and shows the error dialog.
 */
package app.zensadex

import app.callbacks.VentilationControl
import app.milevex.ZensaDexDevice
import app.milevex.StringResponseCallback
import app.dialog.DialogHelper
import app.domain.StringCodec
import com.google.common.primitives.Bytes
import com.zenberel.comfocontrol.R
import gateway.DispatchCallback

class ArticleLookupCallback(private val unit: VentilationControl, private val fragment: ArticleListFragment) : ZensaDexDevice.ZensaDexResultCallback, ZensaDexDevice.ZensaDexEventCallback {

    /**
     * Takes the same arguments in swapped order; the fragment's count request uses this form.
     */
    constructor(fragment: ArticleListFragment, unit: VentilationControl) : this(unit, fragment)

    override fun onResult(success: Boolean, value: Int?) {
        if (success) {
            // On success the value is asserted non-null, so a null value throws here.
            fragment.articleCount = value!!
            fragment.currentIndex = ArticleListFragment.INITIAL_INDEX
            fragment.fetchArticleNumber(unit)

        } else {
            fragment.log.error("Cannot get service print data")
            fragment.articlesLoading = false
            fragment.dismissProgress()
            DialogHelper.showDialog(fragment.getString(R.string._errorAlertTitle), fragment.getString(R.string.ZensaDex_error), null, NoOpAction, null, null)
        }
    }

    override fun onEvent(articleNumber: String?, success: Boolean) {
        if (success && articleNumber != null && articleNumber.isNotEmpty()) {
            val zensaDexDevice = unit.fanLevelSource.getValue()

            // The description reply goes to this dispatcher, together with the article number and
            // the unit.
            val callback = DispatchCallback(fragment, 14, articleNumber, unit)
            // The body is the country's encoding followed directly by the article number's
            // encoding, with no separator added here.
            val data = Bytes.concat(StringCodec.encode(fragment.country), StringCodec.encode(articleNumber))
            zensaDexDevice.sendCommandWithData(ZensaDexDevice.ZensaDexCommand.GET_ARTICLEDESCRIPTION, data, StringResponseCallback(zensaDexDevice, callback, 2))
        } else {
            fragment.log.error("Cannot get service print data")
            fragment.articlesLoading = false
            fragment.dismissProgress()
            DialogHelper.showDialog(fragment.getString(R.string._errorAlertTitle), fragment.getString(R.string.ZensaDex_error), null, ArticleListFragment.UnitAlertAction, null, null)
        }
    }
}
