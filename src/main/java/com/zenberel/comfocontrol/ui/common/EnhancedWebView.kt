/*
 * Tracks whether the WebView has been scrolled to within a fixed margin of its content's end, and
 * reports each change of that flag to an optional BooleanCallback.
 */
package com.zenberel.comfocontrol.ui.common

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

import app.ui.BooleanCallback

class EnhancedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs, 0) {

    private val scrollThreshold = 200

    var bottomReached: Boolean = false
        private set(value) {
            if (field != value) {
                field = value
                delegate?.onResult(value)
            }
        }

    var delegate: BooleanCallback? = null

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // With range 1000, extent 600 and threshold 200, any offset of 200 or more counts as the
        // bottom.
        if (computeVerticalScrollRange() <= computeVerticalScrollOffset() + computeVerticalScrollExtent() + scrollThreshold) {
            // We are at the bottom
            bottomReached = true
        } else {
            bottomReached = false
        }
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)
    }
}
