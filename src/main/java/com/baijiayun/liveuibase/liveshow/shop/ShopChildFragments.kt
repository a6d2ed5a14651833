/*
 * Builds the shop's secondary panels in code. Each ShopChildFragment subclass gets a vertical
 * column whose first row is a back text that calls onBack, and fills the rest through fill. The
 * panels reach the room through the activity's RouterViewModel and the shop's callbacks through
 * the parent ShopFragment, so they must sit as children of a ShopFragment inside an activity.
 * Search and sort list products with ProductAdapter, and the setting panel shows one line about
 * the shop's visibility.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * The shop's panels over its list (ShopFragment shows them): a column with a back control on top.
 */
abstract class ShopChildFragment : Fragment() {
    /**
     * Resolved on first use and then cached. The activity-scoped provider gives the same
     * RouterViewModel as the activity's other screens, so this must not be read before the
     * fragment is attached.
     */
    protected val liveRoom by lazy { ViewModelProvider(requireActivity()).get(RouterViewModel::class.java).liveRoom }

    /** The shop's product callbacks, found again when the panel is made anew. */
    protected val callback get() = (requireParentFragment() as ShopFragment).productCallback()

    abstract fun onBack()

    abstract fun fill(column: LinearLayout)

    /**
     * fill runs after the back row is added, so whatever a panel adds sits below it. The padding
     * values are pixels, not density-independent units.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                setText(R.string.bjy_base_show_back)
                setPadding(24, 24, 24, 24)
                setOnClickListener { onBack() }
            })
            fill(this)
        }

    /**
     * A MATCH_PARENT height inside the vertical column makes the list take the space left below
     * the rows added before it.
     */
    protected fun list(column: LinearLayout, adapter: ProductAdapter) {
        column.addView(RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutWrapManager(context)
            this.adapter = adapter
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}

/**
 * Searches the products loaded by their names.
 */
class SearchFragment : ShopChildFragment() {
    override fun onBack() = callback.onBackToShop(this)

    override fun fill(column: LinearLayout) {
        // The list starts with no data and is filled only once the query text changes.
        val adapter = ProductAdapter(requireContext(), liveRoom, false, callback, false)
        column.addView(EditText(requireContext()).apply {
            setHint(R.string.bjy_base_show_search)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // Filters the loaded sale products on every edit. An empty query clears the
                    // list instead of showing everything, and a null name never matches. Matching
                    // is case-sensitive because contains is called without ignoreCase: the query
                    // "Tea" matches "Green Tea" but not "green tea".
                    adapter.setData(if (s.isEmpty()) emptyList() else liveRoom.liveShowVM.sellProductsAll.filter { it.name?.contains(s) == true })
                }
            })
        })
        list(column, adapter)
    }
}

/**
 * The products on sale in sort mode: each row moves to the top or the bottom.
 */
class SortFragment : ShopChildFragment() {
    override fun onBack() = callback.onBackToShop(this)

    override fun fill(column: LinearLayout) {
        list(column, ProductAdapter(requireContext(), liveRoom, true, callback, false).apply {
            // A copy of the on-sale list, taken once when the view is made, so later changes to
            // the room's list do not reach this adapter.
            setData(ArrayList(liveRoom.liveShowVM.productsOnSale))
        })
    }
}

/**
 * The shop's "more" panel; its back control closes it (the close listener).
 */
class ProductSettingFragment : ShopChildFragment() {
    /**
     * Not saved with the fragment, so after recreation onBack does nothing until setCloseListener
     * is called again.
     */
    private var closeListener: ((Fragment) -> Unit)? = null

    fun setCloseListener(listener: (Fragment) -> Unit) {
        closeListener = listener
    }

    override fun onBack() {
        closeListener?.invoke(this)
    }

    override fun fill(column: LinearLayout) {
        column.addView(TextView(requireContext()).apply {
            setPadding(24, 0, 24, 24)
            // Read once when the view is built, so the text does not follow later changes to
            // isProductVisible.
            text = getString(if (liveRoom.liveShowVM.isProductVisible) R.string.bjy_base_show_show_shop else R.string.bjy_base_show_hide_shop)
        })
    }
}
