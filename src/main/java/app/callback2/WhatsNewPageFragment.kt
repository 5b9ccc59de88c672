/*
 * Shows one page of what's-new entries as a scrolling list. The entries travel in the fragment
 * arguments as a JSON array, are parsed once on first use, and feed a RecyclerView adapter
 * declared inside the fragment. Each row shows the entry at its position: an image looked up by
 * drawable name, a title and a body. The adapter is set each time a view is created, so a rebuilt
 * view binds again from the same parsed entries.
 */
package app.callback2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.Cloud

class WhatsNewPageFragment() : Fragment() {

    /**
     * The page's items go into the arguments as JSON, the form of the what's-new file, so a page
     * that the system recreates through the no-argument constructor shows them again.
     */
    constructor(items: List<Cloud.CloudWhatsNewItem>) : this() {
        arguments = Bundle().apply { putString("items", Gson().toJson(items)) }
    }

    /**
     * Parsing waits until the adapter first asks for the count, after arguments are in place.
     * requireArguments throws if the fragment was created without arguments. The JSON is read as
     * an array and then copied into a list.
     */
    private val items: List<Cloud.CloudWhatsNewItem> by lazy {
        Gson().fromJson(requireArguments().getString("items"), Array<Cloud.CloudWhatsNewItem>::class.java).toList()
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_whats_new_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter reads items from the enclosing fragment, so it needs no data of its own.
        recyclerView.adapter = PageAdapter()
    }

    private inner class PageAdapter: RecyclerView.Adapter<PageAdapter.PageViewHolder>() {
        inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imageView: AppCompatImageView = itemView.findViewById(R.id.imageView)
            val titleTextView: AppCompatTextView = itemView.findViewById(R.id.title)
            val bodyTextView: AppCompatTextView = itemView.findViewById(R.id.body)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            // The image field names a drawable, and getIdentifier turns that name into a resource
            // id at runtime. It returns 0 when no drawable has that name. requireActivity throws
            // if the fragment is not attached while binding.
            holder.imageView.setImageResource(resources.getIdentifier(items[position].image, "drawable", requireActivity().packageName))
            holder.titleTextView.text = items[position].title
            holder.bodyTextView.text = items[position].body
        }

        /**
         * Every row uses the same layout, so viewType is ignored.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_whats_new_page_item, parent, false)
            return PageViewHolder(view)
        }
    }
}
