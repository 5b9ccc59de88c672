/*
 * Shows the cloud what's-new content: a title, items paged three at a time with a dot indicator,
 * and two buttons. onCreate disposes any pending whatsNewSubscription and records the shown
 * version. onViewCreated fills the views from AppModel.instance.cloud.whatsNew and uses
 * showGotoCloud, which the host sets, to shape the buttons.
 */
package com.zenberel.comfocontrol.ui.setupgateway.cloud.wizard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.callback2.ResultCallback
import app.callback2.WhatsNewButtonListener
import app.callback2.WhatsNewPageFragment
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.AppModel
import me.relex.circleindicator.CircleIndicator3

class WhatsNewInCloudFragment : Fragment() {
    companion object{
        const val DEFAULT_RESULT = android.app.Activity.RESULT_CANCELED
    }

    /**
     * Set by the host activity; the button listeners receive this fragment rather than this
     * callback.
     */
    var listener: ResultCallback? = null
    var showGotoCloud = false;
    /**
     * Items per page, used by both the page count and each page's slice.
     */
    private val pageSize = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The subscription is cleared after disposal so it is not disposed twice, and the version
        // is written with commit, which blocks until it is stored.
        with (AppModel.instance.cloud) {
            whatsNewSubscription?.let {
                it.dispose()
                whatsNewSubscription = null
            }

            // Remember which what's-new version has been shown
            dependencies.application.getSharedPreferences("Cloud", Context.MODE_PRIVATE).edit().putInt("CloudWhatsNewVersionShown",whatsNew.version).commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_whats_new_in_cloud, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.title).text = AppModel.instance.cloud.whatsNew.title
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter =
            WhatsNewPagerAdapter(requireActivity())
        requireView().findViewById<CircleIndicator3>(R.id.page_indicator).setViewPager(requireView().findViewById(R.id.view_pager))

        // When this button is hidden, the second button reads as back instead of not-right-now.
        requireView().findViewById<AppCompatButton>(R.id.button_goto_cloud).visibility = if(showGotoCloud) View.VISIBLE else View.GONE
        // Both buttons use the same listener type and differ only by the index, 0 here and 1
        // below.
        requireView().findViewById<AppCompatButton>(R.id.button_goto_cloud).setOnClickListener(WhatsNewButtonListener(this, 0))

        requireView().findViewById<AppCompatTextView>(R.id.button_not_now).text = getString(if(showGotoCloud) R.string.Cloud_notRightNow else R.string._back)
        requireView().findViewById<AppCompatTextView>(R.id.button_not_now).setOnClickListener(WhatsNewButtonListener(this, 1))
    }

    /**
     * Reads the list from AppModel on every call. The page count rounds up: 7 items give 7 / 3 = 2
     * plus 1 for the remainder, so 3 pages, and 0 items give none.
     */
    private inner class WhatsNewPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

        // One page per pageSize items, the last page may be partial
        override fun getItemCount(): Int = AppModel.instance.cloud.whatsNew.items.size / pageSize + if (AppModel.instance.cloud.whatsNew.items.size % pageSize > 0) 1 else 0

        /**
         * Page n takes items from n*3 up to min(n*3 + 3, size), exclusive, so with 7 items page 2
         * gets subList(6, 7), a single item.
         */
        override fun createFragment(position: Int): Fragment = WhatsNewPageFragment(
            AppModel.instance.cloud.whatsNew.items.subList(
            position * pageSize,
                Integer.min(position * pageSize + pageSize, AppModel.instance.cloud.whatsNew.items.size) ))
    }
}
