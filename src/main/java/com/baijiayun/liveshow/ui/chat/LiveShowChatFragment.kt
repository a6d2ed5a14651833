/*
 * Shows the live-show chat list. Once the router signals navigation to the main screen, the
 * fragment wires a RecyclerView to an activity-scoped ChatViewModel and binds each message as a
 * text row or an image row. Text rows turn emoji tokens and reward notices into inline image
 * spans, and image rows load bitmaps or GIFs through Glide. ChatViewModel notifications drive the
 * adapter, which reads messages by position. The last position bound decides whether new messages
 * auto-scroll or raise a new-message reminder, and a long press opens a copy/report popup. The
 * room's pinned messages show in a banner over the list (ChatBannerAdapter).
 */
package com.baijiayun.liveshow.ui.chat

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.copy
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.kt.getEncodePhoneNumber
import com.baijiayun.bjyutils.text.HyperLinkHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.AliCloudImageUtil
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.utils.URLImageParser
import com.baijiayun.livebase.widgets.dialog.preview.ChatPictureViewFragment
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowItemChatImageContentBinding
import com.baijiayun.liveshow.ui.databinding.BjyShowItemChatTextContentBinding
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import com.baijiayun.liveuibase.utils.reportProductLinkEvent
import com.baijiayun.liveuibase.widgets.chat.BitmapCropTarget
import com.baijiayun.liveuibase.widgets.chat.CenterImageSpan
import com.baijiayun.liveuibase.widgets.chat.ChatImageUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.regex.Pattern

/**
 * Nothing is set up when the view is created: the list is configured only in initSuccess, which
 * navigateToMainObserver calls.
 */
class LiveShowChatFragment : BasePadFragment() {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder. Any value
     * other than MESSAGE_TYPE_IMAGE produces a text row.
     */
    private var MESSAGE_TYPE_TEXT = 0
    private val MESSAGE_TYPE_IMAGE = 1

    /**
     * View-tag key under which loadGif stores the bound position on an ImageView (loadBitmap
     * stores NO_POSITION), so a late GIF callback can tell the view was rebound.
     */
    private val tagKey = R.id.bjy_show_item_tag_key

    /**
     * Matches a bracketed run of ASCII letters, digits or CJK ideographs, such as "[ok]".
     * getMixText then checks each match against chatViewModel.expressions.
     */
    private val pattern = Pattern.compile("\\[[a-zA-Z\\d\u4e00-\u9fa5]+]")
    /**
     * Scoped to the activity, so every fragment of that activity that uses this provider and class
     * shares one instance. activity!! throws if the first access happens while the fragment is
     * detached.
     */
    private val chatViewModel by lazy {
        ViewModelProvider(
                activity!!,
                BaseViewModelFactory {
                    ChatViewModel(routerViewModel)
                }
        ).get(ChatViewModel::class.java)
    }

    private val messageAdapter: MessageAdapter by lazy {
        MessageAdapter()
    }
    /**
     * isInit stays true until the first notification that finds at least one item. currentPosition
     * is the last position handed to onBindViewHolder and serves as a rough measure of how far
     * down the list is shown.
     */
    private var isInit = true
    private var currentPosition = 0

    companion object {
        fun newInstance(): LiveShowChatFragment {
            return LiveShowChatFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_show_fragment_chat
    }

    /**
     * observeForever is not tied to a lifecycle, so the removal in onDestroyView is required.
     * Without it, the observer would keep calling initSuccess after the view is gone, where
     * requireView throws.
     */
    override fun observeActions() {
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
    }

    /**
     * Only a true value triggers setup; null and false are ignored. Every true emission calls
     * initSuccess again.
     */
    private val navigateToMainObserver by lazy {
        Observer<Boolean> {
            if (it == true) {
                initSuccess()
            }
        }
    }

    /**
     * Turns text into a spannable in which each pattern match that is a known expression key is
     * covered by a CenterImageSpan built from that expression's URL. Unknown tokens stay as plain
     * text. For example, in "hi [ok]" with "[ok]" known, the span covers indices 3 to 7.
     */
    private fun getMixText(textStr: String, textView: TextView, holder: TextViewHolder? = null): SpannableStringBuilder {
        val spannableText = SpannableStringBuilder.valueOf(textStr)
        val matcher = pattern.matcher(spannableText.toString())
        var gifDrawables: ArrayList<URLImageParser.GlideGifDrawable>? = null
        var imageParserList: ArrayList<URLImageParser>? = null
        while (matcher.find()) {
            val emoji = matcher.group()
            if (chatViewModel.expressions.containsKey(emoji)) {
                val imageParser = URLImageParser(textView, textView.textSize)
                val drawable = imageParser.getDrawable(chatViewModel.expressions[emoji])
                val start = matcher.start()
                val end = matcher.end()
                spannableText.setSpan(CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                spannableText.removeSpan(emoji)
                // GIF emoji are collected only when a holder is passed, so the holder can destroy
                // the drawables and their parsers when the row is recycled.
                if (holder != null && drawable is URLImageParser.GlideGifDrawable) {
                    if (gifDrawables == null) gifDrawables = ArrayList()
                    gifDrawables.add(drawable)
                    if (imageParserList == null) imageParserList = ArrayList()
                    imageParserList.add(imageParser)
                }
            }
        }
        // The lists are handed to the holder only if at least one GIF emoji matched. setGifCache
        // replaces whatever lists the holder had.
        if (gifDrawables != null && imageParserList != null && holder != null) {
            holder.setGifCache(gifDrawables, imageParserList)
        }
        return spannableText
    }

    /**
     * Builds one of two forms. With an empty giftName it is a cash reward: "prefix ￥price suffix".
     * Otherwise it is prefix plus the gift name in bold, followed by a space that carries the gift
     * image. If the fragment has no context, the builder is returned empty.
     */
    private fun getRewardText(
            model: IMessageModel, textView: TextView
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        context?.let {
            val prefix = it.resources.getString(R.string.live_show_reward_gift_prefix)
            if (TextUtils.isEmpty(model.data.giftName)) {
                val cashPrefix = it.resources.getString(R.string.live_show_reward_cash_prefix)
                val cashSuffix = it.resources.getString(R.string.live_show_reward_cash_suffix)
                builder.append(cashPrefix)
                builder.append(" ")
                builder.append("\uffe5")
                builder.append(model.data.price)
                builder.append(" ")
                builder.append(cashSuffix)
                // The bold range starts after the prefix and its separator space and covers the
                // currency sign plus the price. With a 4-character prefix and price "9.9", it runs
                // from 5 to 9 exclusive, which is "￥9.9".
                builder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        cashPrefix.length + 1,
                        cashPrefix.length + 1 + model.data.price.length + 1,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            } else {
                builder.append(prefix)
                builder.append(model.data.giftName)
                builder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        prefix.length,
                        prefix.length + model.data.giftName.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // This space is the placeholder character the image span covers, at index
                // prefix.length + giftName.length.
                builder.append(" ")
                val drawable = URLImageParser(textView, textView.textSize).getDrawable(model.data.giftImg)
                builder.setSpan(
                        CenterImageSpan(
                                drawable,
                                ImageSpan.ALIGN_BASELINE
                        ),
                        prefix.length + model.data.giftName.length,
                        prefix.length + model.data.giftName.length + 1,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }
        return builder
    }

    /**
     * stackFromEnd keeps a short list pinned to the bottom. The two observers are registered
     * before chatViewModel.subscribe is called.
     */
    private fun initSuccess() {
        requireView().findViewById<TextView>(R.id.live_show_new_message_reminder)
                .background = DrawableBuilder()
                .cornerRadius(12.dp)
                .solidColor(resources.getColor(R.color.bjy_show_reminder_message_bg_color))
                .build()
        val linearLayoutManager: LinearLayoutManager = LinearLayoutWrapManager(context)
        linearLayoutManager.stackFromEnd = true
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = messageAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .addItemDecoration(ChatItemDecoration(30f.dp, requireView().findViewById(R.id.recyclerView)))
        /**
         * 当聊天的位置为第一次进去的时候则自动滑动到底部
         * 当聊天的位置为倒数第二个，即可继续滑动则自动滑动到底部
         */
        chatViewModel.notifyDataSetChange.observe(this, Observer {
            // Scrolls to the end when the current user sent the message, or when new messages
            // arrived while the last bound position is within two of the end. Because && binds
            // tighter than ||, with count 50, currentPosition 48 and receivedNewMsgNum 1, the
            // result is true.
            val scrollToEnd = chatViewModel.receiveMsgType == ChatViewModel.MsgType.Me || currentPosition >= chatViewModel.count - 2 && chatViewModel.receivedNewMsgNum > 0
            // Resets the sender marker so the next notification is not treated as self-sent.
            chatViewModel.receiveMsgType = ChatViewModel.MsgType.None
            messageAdapter.notifyDataSetChanged()
            // The reminder only becomes visible if receivedNewMsgNum is above zero; see
            // showMessageReminder.
            if (!scrollToEnd) {
                showMessageReminder(true)
            }
            // The first notification scrolls to the bottom whatever its sender. isInit is cleared
            // only once there is an item, so an empty first load still leaves the next one to
            // scroll.
            if (isInit || scrollToEnd) {
                if (messageAdapter.itemCount > 0) {
                    isInit = false
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(messageAdapter.itemCount - 1)
                }
            }
        })
        // Null positions are ignored.
        chatViewModel.notifyItemInsert.observe(this, Observer {
            it?.let { messageAdapter.notifyItemInserted(it) }
        })
        chatViewModel.subscribe()
        // the teacher's pinned messages, in a banner over the list
        val banner = ChatBannerAdapter(chatViewModel)
        requireView().findViewById<RecyclerView>(R.id.live_show_chat_banner).run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = banner
        }
        chatViewModel.compositeDisposable.add(routerViewModel.liveRoom.chatVM.observableOfStickyMessages
                .observeOn(AndroidSchedulers.mainThread()).subscribe { banner.setData(it) })
    }

    /**
     * Requests a server-scaled variant ("m_mfit", 300 by 300) through AliCloudImageUtil and shows
     * a translucent gray drawable both while loading and on error. Cropping is left to
     * BitmapCropTarget with limits 100 and 50.
     */
    private fun loadBitmap(view: ImageView, path: String) {
        view.setTag(tagKey, RecyclerView.NO_POSITION)

        val gray = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.live_half_transparent))
        val options = RequestOptions().placeholder(gray).error(gray)

        Glide.with(requireContext()).asBitmap().load(
                AliCloudImageUtil.getScaledUrl(
                        path,
                        "m_mfit",
                        300,
                        300
                )
        )
                .apply(options)
                .into(BitmapCropTarget(view, 100, 50))
    }

    /**
     * The position tag is written and a picture still loading into the view is cleared before the
     * request starts, so a result arriving after the view was rebound is dropped. Disk caching
     * uses DiskCacheStrategy.RESOURCE, which stores the transformed resource.
     */
    private fun loadGif(view: ImageView, path: String, position: Int) {
        view.setTag(tagKey, position)
        Glide.with(requireContext()).clear(view)
        val gray = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.live_half_transparent))
        val options = RequestOptions().placeholder(gray).error(gray)
        Glide.with(requireContext()).asGif()
                .apply(options.diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(path)
                .into(object : SimpleTarget<GifDrawable>() {
                    override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                        // the view may have been rebound to another position while loading
                        if (position != view.getTag(tagKey) as Int) return
                        // Starts from the GIF's minimum size. The array is read back after
                        // calculateImageSize receives it with the 100dp and 50dp limits.
                        val imageSize = intArrayOf(resource.minimumWidth, resource.minimumHeight)
                        ChatImageUtil.calculateImageSize(imageSize, 100.dp, 50.dp)
                        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
                        layoutParams.width = imageSize[0]
                        layoutParams.height = imageSize[1]
                        // The layout params are applied before the drawable is set and the
                        // animation started, so the view is sized for the computed dimensions.
                        view.layoutParams = layoutParams
                        view.setImageDrawable(resource)
                        resource.start()
                    }
                })
    }

    /**
     * Holds no list of its own: count, view type and content all come from chatViewModel by
     * position.
     */
    inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Whether reference text is collapsed or expanded is one value shared by every row, not
         * stored per message.
         */
        private var referenceTvMaxLines = 3
        override fun getItemCount(): Int {
            return chatViewModel.count
        }

        /**
         * Only Image messages get the image row. Reward and all other types share the text row.
         */
        override fun getItemViewType(position: Int): Int {
            return if (chatViewModel.getMessage(position).messageType == LPConstants.MessageType.Image) MESSAGE_TYPE_IMAGE else MESSAGE_TYPE_TEXT
        }

        @SuppressLint("RecyclerView", "SetTextI18n", "ClickableViewAccessibility")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // RecyclerView binds rows as they come into view, so this records roughly where the
            // user is scrolled. Binding the last item also hides the reminder and resets the
            // new-message counter.
            this@LiveShowChatFragment.currentPosition = position
            if (position == chatViewModel.count - 1) showMessageReminder(false)
            val message = chatViewModel.getMessage(position)
            val builder = DrawableBuilder()
                    .cornerRadius(12.dp)

            // Sets the bubble background: a solid color for teachers, a gradient for assistants,
            // and a solid student color for everyone else.
            when (message.from.type) {
                LPConstants.LPUserType.Teacher -> {
                    builder.solidColor(resources.getColor(R.color.bjy_show_teacher_chat_bubble_color))
                }
                LPConstants.LPUserType.Assistant -> {
                    builder.gradientColors(
                            resources.getColor(R.color.bjy_show_assistant_chat_bubble_start_color),
                            resources.getColor(R.color.bjy_show_assistant_chat_bubble_end_color)
                    )
                            .gradient(true).linearGradient().angle(180)
                }
                else -> {
                    builder.solidColor(resources.getColor(R.color.bjy_show_student_chat_bubble_color))
                }
            }
            // Reward messages also get the gift gradient on the same builder, after the sender
            // color.
            if (message.messageType == LPConstants.MessageType.Reward) {
                builder.gradientColors(
                        resources.getColor(R.color.bjy_show_gift_chat_bubble_start_color),
                        resources.getColor(R.color.bjy_show_gift_chat_bubble_end_color)
                )
                        .gradient(true).linearGradient().angle(180)
            }
            holder.itemView.background = builder.build()

            // Masks phone numbers in the name and swaps in a fixed self label for the current
            // user. The name is cut to 16 characters plus "...", so a 20-character name keeps its
            // first 16.
            var name = getEncodePhoneNumber(message.from.name)
            if (message.from.userId == routerViewModel.liveRoom.currentUser.userId) {
                name = "我"
            }
            if (name.length > 16) {
                name = name.substring(0, 16) + "..."
            }
            val spannableString = SpannableStringBuilder(name)
            spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.bjy_show_message_name_text_color_student)),
                    0,
                    name.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // This space separates the colored name from the content appended after it.
            spannableString.append(" ")

            when (message.messageType) {
                LPConstants.MessageType.Image -> {
                    // The cast holds because getItemViewType maps Image messages to
                    // MESSAGE_TYPE_IMAGE, which onCreateViewHolder inflates as an ImageViewHolder.
                    val imageHolder = (holder as ImageViewHolder)
                    imageHolder.imageContentBinding.tvChatContent.text = spannableString
                    // Loading is skipped when the fragment has no context. A ".gif" suffix,
                    // matched case-sensitively, selects the animated path.
                    context?.let {
                        if (message.url.endsWith(".gif")) {
                            loadGif(imageHolder.imageContentBinding.ivChatContent, message.url, position)
                        } else {
                            loadBitmap(imageHolder.imageContentBinding.ivChatContent, message.url)
                        }
                    }
                    imageHolder.imageContentBinding.ivChatContent.setOnClickListener {
                        this@LiveShowChatFragment.showBigChatPic(message.url)
                    }
                }
                LPConstants.MessageType.Reward -> {
                    (holder as TextViewHolder)
                    // The cast above relies on Reward messages always getting a text row.
                    spannableString.append(this@LiveShowChatFragment.getRewardText(message, holder.textContentBinding.tvChatContent))
                    holder.textContentBinding.tvChatContent.text = spannableString
                }
                else -> {
                    holder as TextViewHolder
                    spannableString.append(this@LiveShowChatFragment.getMixText(message.content, holder.textContentBinding.tvChatContent, holder))
                    holder.textContentBinding.tvChatContent.text = spannableString

                    // A quoted reference is rendered with getRewardText for rewards and getMixText
                    // otherwise. Its text color depends on whether the sender is the current user.
                    // Visibility is set both ways because the holder may be reused from a row with
                    // a different state.
                    message.reference?.let { reference ->
                        val referenceContent = reference.content
                        val spanReference = SpannableStringBuilder()
                        if (reference.messageType == LPConstants.MessageType.Reward) {
                            spanReference.append(this@LiveShowChatFragment.getRewardText(reference, holder.textContentBinding.referenceTv))
                        } else {
                            spanReference.append(this@LiveShowChatFragment.getMixText(referenceContent, holder.textContentBinding.referenceTv, holder))
                        }
                        if (message.from.userId == routerViewModel
                                        .liveRoom.currentUser.userId) {
                            holder.textContentBinding.referenceTv.setTextColor(ContextCompat.getColor(holder.textContentBinding.referenceTv.context, R.color.bjy_base_assistant_reference_text_color_self))
                        } else {
                            holder.textContentBinding.referenceTv.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(this@LiveShowChatFragment.context, R.attr.base_theme_window_assistant_text_color))
                        }
                        holder.textContentBinding.referenceTv.setOnClickListener {
                            // Tapping the reference toggles between 3 lines and an unlimited
                            // number of lines, updating the shared referenceTvMaxLines.
                            holder.textContentBinding.referenceTv.maxLines = if (referenceTvMaxLines == 3) {
                                referenceTvMaxLines = Int.MAX_VALUE
                                Int.MAX_VALUE
                            } else {
                                referenceTvMaxLines = 3
                                3
                            }
                        }
                        holder.textContentBinding.referenceTv.visibility = View.VISIBLE
                        holder.textContentBinding.referenceTv.text = spanReference
                    } ?: run {
                        //无引用布局
                        holder.textContentBinding.referenceTv.visibility = View.GONE
                    }

                    // Links are made clickable and reported only for teacher and assistant
                    // messages. Other senders get autoLinkMask 0.
                    if (message.from.type == LPConstants.LPUserType.Teacher || message.from.type == LPConstants.LPUserType.Assistant) {
                        HyperLinkHelper.applyUrlSpan(holder.textContentBinding.tvChatContent)
                        routerViewModel.liveRoom.reportProductLinkEvent(holder.textContentBinding.tvChatContent)
                    } else {
                        holder.textContentBinding.tvChatContent.autoLinkMask = 0
                    }
                }
            }


            //长按菜单功能
            //根据点击的屏幕得到弹框显示的位置
            val mGestureDetector =
                    GestureDetectorCompat(contextReference, object : GestureDetector.SimpleOnGestureListener() {
                        override fun onLongPress(e: MotionEvent) {
                            super.onLongPress(e)
                            message?.let {
                                showMenu(e.rawX.toInt(), e.rawY.toInt(), holder.itemView, message)
                            }
                        }
                    })
            // Always returns true, so the row consumes every touch it receives.
            holder.itemView.setOnTouchListener { _: View, ev: MotionEvent ->
                // 设置事件捕获与消耗
                mGestureDetector.onTouchEvent(ev)
                true
            }
            if (holder is TextViewHolder) {
                // Returns the detector's result instead of true, so touches the detector does not
                // handle stay available to the TextView, for example for link taps.
                holder.textContentBinding.tvChatContent.setOnTouchListener { _, ev ->
                    mGestureDetector.onTouchEvent(ev)
                }
            }
        }

        // 显示右键菜单
        private fun showMenu(x: Int, y: Int, view: View, message: IMessageModel) {
            // Builds a focusable popup 80dp wide. It lists Copy always, and Report only for
            // messages from another user, compared by user id, and is placed above the touch
            // point.
            val context = context
            val showMsgFrag = this@LiveShowChatFragment
            val popupWindow = PopupWindow(context)
            popupWindow.isFocusable = true
            popupWindow.width = 80.dp
            popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val list = ArrayList<String>()
            list.add(getString(com.baijiayun.liveuibase.R.string.live_chat_copy))
            if (message.from?.userId != showMsgFrag.routerViewModel.liveRoom.currentUser?.userId) {
                list.add(getString(R.string.bjy_base_chat_report))
            }
            val listView = ListView(context)
            val drawable = GradientDrawable()
            drawable.setColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(listView.context,
                    R.attr.base_theme_window_bg_color))
            drawable.setStroke(1, ContextCompat.getColor(listView.context, R.color.base_bg_stroke))
            drawable.cornerRadius = listView.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)
                .toFloat()
            listView.background = drawable
            listView.adapter = ArrayAdapter<Any?>(listView.context, R.layout.bjy_menu_chat_message, list.toTypedArray())
            listView.dividerHeight = 0
            listView.setPadding(0, 2.dp, 0, 2.dp)
            // Finds the action by comparing the tapped string with the resources. Copy puts
            // "[img:url]" on the clipboard for an image and the raw content for anything else.
            // Report posts the message to action2Report. Any tap dismisses the popup.
            listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                val itemStr = list[position]
                if (itemStr == listView.resources.getString(com.baijiayun.liveuibase.R.string.live_chat_copy)) {
                    if (message.messageType == LPConstants.MessageType.Image) {
                        copy(listView.context, "[img:${message.url}]")
                    } else {
                        copy(listView.context, message.content)
                    }
                } else if (itemStr == getString(R.string.bjy_base_chat_report)) {
                    showMsgFrag.routerViewModel.action2Report.postValue(message)
                }
                popupWindow.dismiss()
            }
            popupWindow.contentView = listView
            listView.measure(View.MeasureSpec.makeMeasureSpec(popupWindow.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x - popupWindow.width / 2, y - listView.measuredHeight)
        }

        /**
         * Inflating with a null parent means the item root's XML layout params are not resolved
         * against the RecyclerView. rootView of the detached inflated view is the view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            if (viewType == MESSAGE_TYPE_IMAGE) {
                holder = ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.bjy_show_item_chat_image_content, null).rootView)
            } else {
                holder = TextViewHolder(LayoutInflater.from(context).inflate(R.layout.bjy_show_item_chat_text_content, null).rootView)
            }
            return holder
        }

        /**
         * For image rows, cancels the Glide request, stops any running GIF and resets the view to
         * the gray drawable, so the next binding starts clean. For text rows, destroys the GIF
         * emoji drawables and parsers recorded by getMixText.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            if (holder is ImageViewHolder) {
                Glide.with(requireContext()).clear(holder.imageContentBinding.ivChatContent)
                val drawable = holder.imageContentBinding.ivChatContent.drawable
                if (drawable != null && drawable is GifDrawable) {
                    drawable.setLoopCount(0)
                    drawable.stop()
                }
                val gray = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.live_half_transparent))
                holder.imageContentBinding.ivChatContent.setImageDrawable(gray)
            } else if (holder is TextViewHolder) {
                holder.clearGifCache()
            }
            super.onViewRecycled(holder)
        }
    }

    /**
     * Keeps the GIF emoji drawables and their URLImageParsers from the last getMixText call that
     * found any, so clearGifCache can call onDestroy on them.
     */
    class TextViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
        private var gifDrawables: List<URLImageParser.GlideGifDrawable>? = null
        private var imageParserList: List<URLImageParser>? = null
        val textContentBinding = BjyShowItemChatTextContentBinding.bind(contentView)
        /**
         * Calling it when setGifCache was never called does nothing.
         */
        fun clearGifCache() {
            gifDrawables?.let {
                for (drawable in it) {
                    drawable.onDestroy()
                }
            }
            imageParserList?.let {
                for (urlImageParser in it) {
                    urlImageParser.onDestroy()
                }
            }
        }

        fun setGifCache(drawables: List<URLImageParser.GlideGifDrawable>, imageParserList: List<URLImageParser>) {
            this.gifDrawables = drawables
            this.imageParserList = imageParserList
        }
    }

    class ImageViewHolder(contentView: View) : RecyclerView.ViewHolder(contentView) {
        val imageContentBinding = BjyShowItemChatImageContentBinding.bind(contentView)
    }


    /**
     * Opens the preview with a single URL. Saving forwards the URL to showSavePicDialog through
     * value, which LiveData requires to be set on the main thread.
     */
    private fun showBigChatPic(picPath: String) {
        val chatPictureViewFragment = ChatPictureViewFragment.newInstance(arrayListOf(picPath))
        chatPictureViewFragment.setCallback(object : ChatPictureViewFragment.SimpleChatPicCallback() {
            override fun save(url: String) {
                routerViewModel.showSavePicDialog.value = url
            }
        })
        showDialogFragment(chatPictureViewFragment)
    }


    /**
     * Shows the reminder only when asked and at least one new message is counted; otherwise it
     * hides it and zeroes the counter. Clicking it scrolls to the last item and zeroes the
     * counter. The reminder itself stays visible until a later call hides it, for example when the
     * last item is bound.
     */
    private fun showMessageReminder(isShow: Boolean) {
        val root = requireView().findViewById<TextView>(R.id.live_show_new_message_reminder)
        if (isShow && chatViewModel.receivedNewMsgNum > 0) {
            root.visibility = View.VISIBLE
            root.text = getString(R.string.live_room_new_chat_message, chatViewModel.receivedNewMsgNum)
            root.setOnClickListener {
                if (messageAdapter.itemCount > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(chatViewModel.count - 1)
                }
                chatViewModel.receivedNewMsgNum = 0
            }
        } else {
            root.visibility = View.GONE
            chatViewModel.receivedNewMsgNum = 0
        }
    }
}
