/*
 * Adapter that shows chat messages as one-line banner items, each with an "@name" label and rich
 * content text. setData replaces the message list; onBindViewHolder then picks a message, parses
 * it if it is an LPMessageModel, and builds a SpannableStringBuilder for its type. Reward messages
 * get bold amounts or gift names plus a gift image, image messages get a fixed placeholder string,
 * and other messages have bracketed emoji codes swapped for image spans. Animated emoji drawables
 * found while binding are stored on the holder and destroyed in onViewRecycled.
 */
package com.baijiayun.liveshow.ui.chat

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.LPChatMessageParser
import com.baijiayun.livebase.utils.URLImageParser
import com.baijiayun.livecore.models.LPMessageModel
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveshow.ui.databinding.BjyShowItemChatBannerBinding
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.chat.CenterImageSpan
import java.util.regex.Pattern

class ChatBannerAdapter(private val chatViewModel: ChatViewModel) : RecyclerView.Adapter<ChatBannerAdapter.BannerViewHolder>() {

    private val emojiPattern = Pattern.compile("\\[[a-zA-Z0-9\u4e00-\u9fa5]+]")
    private val messages = arrayListOf<IMessageModel>()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // Guards the modulo below, which would divide by zero on an empty list.
        if (messages.size == 0) return

        // the banner loops over the messages
        var model = messages[position % messages.size]
        // Only LPMessageModel instances are parsed, using the view model's expression list, before
        // their content is read.
        if (model is LPMessageModel) model.parse(LPChatMessageParser(chatViewModel.expressionList))

        var showMsg = SpannableStringBuilder()
        when (model.messageType) {
            LPConstants.MessageType.Reward -> {
                val contentTv = holder.binding.contentTv
                showMsg.append(getRewardText(model, contentTv))
            }
            LPConstants.MessageType.Image -> showMsg.append(holder.binding.root.context.getString(com.baijiayun.liveshow.ui.R.string.live_chat_sticky_not_support_pic))
            else -> {
                val msg = model.content

                val contentTv = holder.binding.contentTv
                showMsg.append(getMixText(msg, contentTv, holder))
            }
        }

        holder.binding.nameTv.text = "@" + model.from.name
        holder.binding.contentTv.text = showMsg
    }

    /**
     * Scans the text for bracketed codes. Each code found as a key in chatViewModel.expressions
     * gets a CenterImageSpan over exactly its matched range, and unknown codes stay as plain text.
     * GIF drawables and their parsers are collected only when a holder is passed.
     */
    private fun getMixText(text: String, v: TextView, holder: BannerViewHolder?= null): SpannableStringBuilder {

        val ss = SpannableStringBuilder.valueOf(text)
        val m = emojiPattern.matcher(ss.toString())
        var imageParserList: ArrayList<URLImageParser>? = null
        var gifs: ArrayList<URLImageParser.GlideGifDrawable>? = null

        while (m.find()) {
            val key = m.group()

            if (chatViewModel.expressions.containsKey(key)) {
                val urlImageParser = URLImageParser(v, v.textSize)
                val drawable = urlImageParser.getDrawable(chatViewModel.expressions[key])
                val centerImageSpan = CenterImageSpan(drawable, 1)
                ss.setSpan(centerImageSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                ss.removeSpan(key)

                // animated emojis are kept so they can be released when the view is recycled
                if (holder != null && drawable is URLImageParser.GlideGifDrawable) {
                    if (gifs == null) {
                        gifs = arrayListOf()
                    }
                    gifs.add(drawable)
                    
                    if (imageParserList == null) {
                        imageParserList = arrayListOf()
                    }
                    imageParserList.add(urlImageParser)
                }
            }
        }

        // Both lists are handed to the holder in one call, and only when at least one animated
        // emoji was found.
        if (gifs != null && imageParserList != null && holder != null) {
            holder.setGifCache(gifs, imageParserList)
        }

        return ss
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Builds "cash prefix ￥price suffix" when there is no gift name, else "gift prefix giftName
     * suffix" with the suffix covered by the gift image.
     */
    fun getRewardText(message: IMessageModel, textView: TextView): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        var reward = textView.context.getString(R.string.bjy_live_reward_gift_prefix)
        var transfer = textView.context.getString(R.string.bjy_live_reward_cash_prefix)
        var giveStr = textView.context.resources.getString(R.string.bjy_live_reward_cash_suffix)
        // With a prefix of length 2 and a price of "10", the text is "pp ￥10 s". The bold span
        // runs from 2+1=3 to 2+2+2=6, covering exactly "￥10".
        if (TextUtils.isEmpty(message.data.giftName))
            builder.append(transfer).append(" ").append("￥")
                    .append(message.data.price)
                    .append(" ")
                    .append(giveStr).setSpan(StyleSpan(Typeface.BOLD), transfer.length + 1,
                            transfer.length + message.data.price.length + 2,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        else {
            // With a reward prefix of length 3 and the gift name "Rose", the bold span covers
            // indices 3 to 7, just the name.
            builder.append(reward).append(message.data.giftName).setSpan(
                    StyleSpan(Typeface.BOLD), reward.length,
                    reward.length + message.data.giftName.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            builder.append(" ").append(giveStr)
            // the suffix text is replaced by the gift image
            val drawable = URLImageParser(textView, textView.textSize).getDrawable(message.data.giftImg)
            // The image span starts after the prefix, the name and one space: 3+4+1=8 in the
            // example. It ends giveStr.length later, so it spans the whole suffix.
            builder.setSpan(
                    CenterImageSpan(drawable, 1),
                    reward.length
                            + message.data.giftName.length + 1,
                    reward.length
                            + message.data.giftName.length
                            + giveStr.length + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            builder.removeSpan(giveStr)
        }

        return builder
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(messages: List<IMessageModel>) {
        this.messages.clear()
        this.messages.addAll(messages)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(com.baijiayun.liveshow.ui.R.layout.bjy_show_item_chat_banner, parent, false)
        return BannerViewHolder(view)
    }

    /**
     * Releases the GIF drawables and parsers stored for this holder before it is reused.
     */
    override fun onViewRecycled(holder: BannerViewHolder) {
        super.onViewRecycled(holder)
        holder.clearGifCache()
    }


    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding = BjyShowItemChatBannerBinding.bind(itemView)
        /**
         * Set by setGifCache from the bind that found animated emojis; null until then.
         */
        private var gifDrawables: List<URLImageParser.GlideGifDrawable>? = null
        private var imageParserList: List<URLImageParser>? = null

        init {
            // Gives each item a translucent white background with 4dp rounded corners.
            binding.root.background = DrawableBuilder()
                    .solidColor(Color.parseColor("#B8FFFFFF"))
                    .cornerRadius(4.dp)
                    .build()
        }

        /**
         * Calls onDestroy on every stored drawable and parser.
         */
        fun clearGifCache() {
            gifDrawables?.forEach {
                it.onDestroy()
            }

            imageParserList?.forEach {
                it.onDestroy()
            }
        }

        fun setGifCache(drawables: List<URLImageParser.GlideGifDrawable>, imageParserList: List<URLImageParser>) {
            this.gifDrawables = drawables
            this.imageParserList = imageParserList
        }
    }
}
