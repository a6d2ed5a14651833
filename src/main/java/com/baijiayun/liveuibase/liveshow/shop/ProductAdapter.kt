/*
 * Shows live-room products as RecyclerView rows and gives each row one of four view types: a
 * sorting row, an on-shelf or off-shelf row for teachers and assistants, or a buy row for every
 * other user. onCreateViewHolder sets up the fixed look of a type once per holder (which views
 * show, button labels, backgrounds). onBindViewHolder then fills in each product's data and sets
 * click listeners that send requests through liveRoom.liveShowVM and report to ProductCallback.
 * The product list set by setData is shared state: sorting moves change it in place and then
 * redraw. The id of the product currently being explained, read from liveShowVM.explainProduct,
 * decides which row shows the explain overlay and which buttons are enabled.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.toast.ToastCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveuibase.R
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Collections

/**
 * isSorting makes every row SORT_DRAG, whatever its shelf state or the user's role. isMultiClass
 * gives every row a solid background in the theme's window color.
 */
class ProductAdapter(
    val context: Context,
    val liveRoom: LiveRoom,
    private val isSorting: Boolean,
    val callback: ProductCallback,
    private val isMultiClass: Boolean
) : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    /**
     * Null counts as an empty list, so itemCount is 0. The sorting actions cast this list to
     * ArrayList and change it in place, so in sorting mode it must be a mutable ArrayList.
     */
    private var productList: List<LPLiveProductModel>? = null

    /**
     * Returns the same list reference the adapter holds, so after top, bottom or drag moves it
     * holds the new order.
     */
    fun getProductList(): List<LPLiveProductModel>? {
        return productList
    }

    /**
     * The shelf button takes the product off sale, and it is disabled and greyed only on the row
     * being explained. Example: with product A being explained, row A gets a disabled grey button
     * and the cancel-explain label, while row B gets an enabled white button and the explain
     * label. With no product being explained, every on-sale row is enabled.
     */
    private fun bindOnSale(holder: ViewHolder, model: LPLiveProductModel) {
        holder.tvChangeShelfStateOrTop.isEnabled = TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id)
                || model.id != liveRoom.liveShowVM.explainProduct.id
        holder.tvChangeShelfStateOrTop.setTextColor(ResourcesCompat.getColor(context.resources, if (!TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id)
            && model.id == liveRoom.liveShowVM.explainProduct.id) R.color.base_assistant_text_color else R.color.base_white, null))
        if (TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id)) {
            // The explain label puts in the partner's custom name for products when one is set,
            // and otherwise the default product word.
            holder.tvProductExplain.text = context.getString(R.string.bjy_base_show_shop_explain, if (!TextUtils.isEmpty(liveRoom.partnerConfig.productCustomRename))
                liveRoom.partnerConfig.productCustomRename else "商品")
        } else {
            if (model.id == liveRoom.liveShowVM.explainProduct.id) {
                holder.tvProductExplain.text = context.getString(R.string.bjy_base_show_shop_cancel_explain)
            } else {
                holder.tvProductExplain.text = context.getString(R.string.bjy_base_show_shop_explain, if (!TextUtils.isEmpty(liveRoom.partnerConfig.productCustomRename))
                    liveRoom.partnerConfig.productCustomRename else "商品")
            }
        }
        holder.tvChangeShelfStateOrTop.setOnClickListener {
            liveRoom.liveShowVM.requestChangeSaleState(model.id, false)
            callback.onProductShelfStateChanged(model, false)
        }
        holder.tvDetailOrDown.setOnClickListener { callback.onOpenProductDetail(model) }
        // If products are hidden from viewers, this shows a hint toast and sends nothing.
        // Otherwise it toggles: tapping the product being explained sends an empty id to stop, and
        // tapping any other row sends that row's id and replaces the current one.
        holder.tvProductExplain.setOnClickListener {
            if (!liveRoom.liveShowVM.isProductVisible) {
                ToastCompat.showToast(context, context.getString(R.string.bjy_base_show_shop_explain_before), Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(liveRoom.liveShowVM.explainProduct.id)
                    && TextUtils.equals(model.id, liveRoom.liveShowVM.explainProduct.id)) {
                liveRoom.liveShowVM.requestExplainProduct("")
            } else {
                liveRoom.liveShowVM.requestExplainProduct(model.id)
            }
        }
    }

    /**
     * Each click reads bindingAdapterPosition at the moment of the click, not the position at bind
     * time, so it acts on the row's place after earlier moves. A full redraw follows each click
     * because moving one item shifts the index of every row in between.
     */
    private fun bindSortDrag(holder: ViewHolder) {
        holder.tvChangeShelfStateOrTop.setOnClickListener {
            topFirst(productList as ArrayList<LPLiveProductModel>, holder.bindingAdapterPosition)
            notifyDataSetChanged()
        }
        holder.tvDetailOrDown.setOnClickListener {
            downLast(productList as ArrayList<LPLiveProductModel>, holder.bindingAdapterPosition)
            notifyDataSetChanged()
        }
        // With three items, row 0 can only go to the bottom, row 2 can only go to the top, and row
        // 1 can go either way. With a single item, both buttons are disabled.
        if (itemCount == 1) {
            holder.tvChangeShelfStateOrTop.isEnabled = false
            holder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_assistant_text_color))
            holder.tvDetailOrDown.isEnabled = false
            holder.tvDetailOrDown.setTextColor(ContextCompat.getColor(context, R.color.base_assistant_text_color))
        } else if (holder.bindingAdapterPosition == 0) {
            holder.tvChangeShelfStateOrTop.isEnabled = false
            holder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_assistant_text_color))
            holder.tvDetailOrDown.isEnabled = true
            holder.tvDetailOrDown.setTextColor(ContextCompat.getColor(context, R.color.base_white))
        } else if (holder.bindingAdapterPosition == itemCount - 1) {
            holder.tvChangeShelfStateOrTop.isEnabled = true
            holder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
            holder.tvDetailOrDown.isEnabled = false
            holder.tvDetailOrDown.setTextColor(ContextCompat.getColor(context, R.color.base_assistant_text_color))
        } else {
            holder.tvChangeShelfStateOrTop.isEnabled = true
            holder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
            holder.tvDetailOrDown.isEnabled = true
            holder.tvDetailOrDown.setTextColor(ContextCompat.getColor(context, R.color.base_white))
        }
    }

    /**
     * Removes the item and appends it to the end. For [a, b, c] at position 0 the result is [b, c,
     * a].
     */
    private fun downLast(list: ArrayList<LPLiveProductModel>, position: Int) {
        val temp = list[position]
        list.removeAt(position)
        list.add(temp)
    }

    /**
     * Negative serial numbers show as "0". For example, -3 shows as "0" and 5 shows as "5".
     */
    private fun initOrder(order: Int): String {
        return if (order < 0) "0" else order.toString()
    }

    /**
     * Removes the item and puts it in front. For [a, b, c] at position 2 the result is [c, a, b].
     */
    private fun topFirst(list: ArrayList<LPLiveProductModel>, position: Int) {
        val temp = list[position]
        list.removeAt(position)
        list.add(0, temp)
    }

    override fun getItemCount(): Int {
        return productList?.size ?: 0
    }

    /**
     * Sorting mode wins over everything else. Then teachers and assistants see ON_SALE or NO_SHELF
     * depending on isOnShelf, and all other users see ON_SALE_STUDENT.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isSorting) SORT_DRAG else {
            if (liveRoom.isTeacherOrAssistant) {
                if (productList?.get(position)?.isOnShelf == true) ON_SALE else NO_SHELF
            } else ON_SALE_STUDENT
        }
    }

    /**
     * Swaps the two entries instead of shifting the ones between them. Moving 0 to 2 in [a, b, c]
     * gives [c, b, a]. Nothing happens while the list is null.
     */
    fun itemMove(fromPosition: Int, toPosition: Int) {
        if (productList != null) {
            Collections.swap(productList, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    /**
     * Keeps the given reference without copying it and redraws every row.
     */
    fun setData(productList: List<LPLiveProductModel>?) {
        this.productList = productList
        notifyDataSetChanged()
    }

    /**
     * The non-null assertion holds because itemCount is 0 while the list is null, so no row is
     * bound.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val model = productList!![position]
        viewHolder.tvProductName.text = model.name
        viewHolder.tvOrder.text = initOrder(model.serialNumber)
        // Only Student users have price visibility switched here. For other user types the price
        // views keep whatever visibility they already have.
        if (liveRoom.currentUser.type == LPConstants.LPUserType.Student) {
            if (liveRoom.liveShowVM.isProductPriceVisible) {
                viewHolder.tvProductPrice.visibility = View.VISIBLE
                viewHolder.tvRealPrice.visibility = View.VISIBLE
            } else {
                viewHolder.tvProductPrice.visibility = View.GONE
                viewHolder.tvRealPrice.visibility = View.GONE
            }
        }
        // A discount price of zero or less shows the free text. Otherwise it is formatted to two
        // decimals inside the price prefix, so 12.5 becomes "12.50".
        if (model.discountPrice <= 0.0) {
            viewHolder.tvRealPrice.text = context.getString(R.string.bjy_base_show_shop_free)
        } else {
            viewHolder.tvRealPrice.text = String.format(context.getString(R.string.bjy_base_sell_price_prefix), DecimalFormat("0.00").format(model.discountPrice))
        }
        viewHolder.tvProductPrice.text = String.format(context.getString(R.string.bjy_base_sell_price_prefix), DecimalFormat("0.00").format(model.price))
        // This shows the explain label and overlay on the row whose id matches the product being
        // explained, and hides them on every other row.
        if (model.id == liveRoom.liveShowVM.explainProduct.id) {
            viewHolder.tvExplainLabel.setVisibility(View.VISIBLE)
            viewHolder.explainLayer.setVisibility(View.VISIBLE)
        } else {
            viewHolder.tvExplainLabel.setVisibility(View.GONE)
            viewHolder.explainLayer.setVisibility(View.GONE)
        }
        // The placeholder image shows until the product image loads, or stays if the load fails.
        val options = RequestOptions()
                .placeholder(R.drawable.live_show_ic_empty_sell_list)
        Glide.with(context).asBitmap()
                .load(model.imgUrl)
                .apply(options)
                .into(viewHolder.ivIcon)
        // Listeners are set again on every bind because a recycled holder moves on to a different
        // product. Each listener captures this bind's model.
        when (viewHolder.itemViewType) {
            ON_SALE -> bindOnSale(viewHolder, model)
            ON_SALE_STUDENT -> {
                viewHolder.tvBuy.setOnClickListener { callback.onOpenBrowserToBuy(model) }
            }
            NO_SHELF -> {
                viewHolder.tvChangeShelfStateOrTop.setOnClickListener {
                    liveRoom.liveShowVM.requestChangeSaleState(model.id, true)
                    callback.onProductShelfStateChanged(model, true)
                }
                viewHolder.tvDetailOrDown.setOnClickListener { callback.onOpenProductDetail(model) }
            }
            SORT_DRAG -> bindSortDrag(viewHolder)
        }
    }

    /**
     * Per-type setup is done once here. This works because RecyclerView reuses a holder only for
     * the same view type. Anything that changes per product, such as enabled state in ON_SALE and
     * SORT_DRAG rows, is set in onBindViewHolder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val root = LayoutInflater.from(viewGroup.context).inflate(R.layout.bjy_base_show_item_product, viewGroup, false)
        val holder = ViewHolder(root)
        if (isMultiClass) {
            holder.container.background = DrawableBuilder()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(holder.container.context, R.attr.base_theme_window_bg_color))
                    .build()
        }
        when (viewType) {
            ON_SALE -> {
                holder.optContainer.visibility = View.VISIBLE
                holder.tvBuy.visibility = View.GONE
                holder.tvProductExplain.visibility = View.VISIBLE
                holder.tvDragTip.visibility = View.GONE
                holder.tvChangeShelfStateOrTop.text = context.getString(R.string.bjy_base_show_shop_turn_to_not_on_sale)
                holder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
                holder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.live_sell_go2opt_bg)
                holder.tvDetailOrDown.text = context.getString(R.string.bjy_base_show_shop_turn_to_detail)
            }
            NO_SHELF -> {
                holder.optContainer.visibility = View.VISIBLE
                holder.tvBuy.visibility = View.GONE
                holder.tvProductExplain.visibility = View.GONE
                holder.tvDragTip.visibility = View.GONE
                holder.tvChangeShelfStateOrTop.text = context.getString(R.string.bjy_base_show_shop_turn_to_on_sale)
                holder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
                holder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.bjy_show_bg_enable_on_sale)
                holder.tvChangeShelfStateOrTop.isEnabled = true
                holder.tvDetailOrDown.text = context.getString(R.string.bjy_base_show_shop_turn_to_detail)
            }
            SORT_DRAG -> {
                holder.optContainer.visibility = View.VISIBLE
                holder.tvBuy.visibility = View.GONE
                holder.tvProductExplain.visibility = View.GONE
                holder.tvDragTip.visibility = View.VISIBLE
                holder.tvChangeShelfStateOrTop.text = context.getString(R.string.bjy_base_show_shop_sort_top)
                holder.tvChangeShelfStateOrTop.setTextColor(ContextCompat.getColor(context, R.color.base_white))
                holder.tvChangeShelfStateOrTop.setBackgroundResource(R.drawable.live_sell_go2opt_bg)
                holder.tvDetailOrDown.text = context.getString(R.string.bjy_base_show_shop_sort_bottom)
            }
            // Rows for these users hide every management button and show only the buy button.
            ON_SALE_STUDENT -> {
                holder.optContainer.visibility = View.GONE
                holder.tvBuy.visibility = View.VISIBLE
            }
        }
        return holder
    }

    /**
     * Looks up all child views once when the holder is created, so binding does not search the
     * view tree again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIcon: ImageView
        var tvOrder: TextView
        var tvProductName: TextView
        var tvBuy: TextView
        var tvRealPrice: TextView
        var tvProductPrice: TextView
        var optContainer: RelativeLayout
        var tvDetailOrDown: TextView
        var tvChangeShelfStateOrTop: TextView
        var tvProductExplain: TextView
        var tvDragTip: TextView
        var tvExplainLabel: TextView
        var explainLayer: View
        var container: View

        init {
            ivIcon = itemView.findViewById(R.id.live_show_product_icon)
            tvOrder = itemView.findViewById(R.id.live_show_product_order)
            tvProductName = itemView.findViewById(R.id.live_show_product_name)
            tvBuy = itemView.findViewById(R.id.live_show_product_buy)
            tvRealPrice = itemView.findViewById(R.id.live_show_product_real_price)
            tvProductPrice = itemView.findViewById(R.id.live_show_product_price)
            // The original price is drawn struck through next to the real price. The strike-through
            // bit is added to the existing flag set.
            tvProductPrice.paint.flags = tvProductPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            optContainer = itemView.findViewById(R.id.live_show_product_opt_container)
            tvDetailOrDown = itemView.findViewById(R.id.live_show_product_check_detail_or_down)
            tvChangeShelfStateOrTop = itemView.findViewById(R.id.live_show_product_change_shelf_state_or_top)
            tvProductExplain = itemView.findViewById(R.id.live_show_product_explain)
            tvDragTip = itemView.findViewById(R.id.tv_drag_tip)
            tvExplainLabel = itemView.findViewById(R.id.live_show_explain_label)
            explainLayer = itemView.findViewById(R.id.live_show_explain_layer)
            container = itemView.findViewById(R.id.container)
        }
    }

    /**
     * Of these methods, the adapter itself calls onOpenProductDetail, onProductShelfStateChanged
     * (true when put on sale, false when taken off) and onOpenBrowserToBuy.
     */
    interface ProductCallback {
        fun onExplainProduct(productModel: LPLiveProductModel?)
        fun onOpenProductDetail(productModel: LPLiveProductModel?)
        fun onProductShelfStateChanged(productModel: LPLiveProductModel?, onShelf: Boolean)
        fun onOpenBrowserToBuy(productModel: LPLiveProductModel?)
        fun onBackToShop(fragment: Fragment)
    }

    companion object {
        // item view types
        private const val ON_SALE = 0
        /**
         * getItemViewType returns these values, and both onCreateViewHolder and onBindViewHolder
         * switch on them, so each type needs a distinct value.
         */
        private const val ON_SALE_STUDENT = 1
        private const val NO_SHELF = 2
        private const val SORT_DRAG = 3
    }
}
