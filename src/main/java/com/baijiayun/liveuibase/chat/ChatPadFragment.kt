/*
 * Shows the room's chat in a RecyclerView backed by ChatViewModel.messages, redrawing it and the
 * empty note on every notifyDataSetChange. Pinned messages from stickyMessages are rebuilt into a
 * container whenever they change or setChatStickyState flips isDetail: one message when collapsed,
 * up to MAX_STICKY when detailed. The at-you note follows notifyAtUser: it slides in when set, and
 * a tap scrolls to its message and clears it. The quoted message lives in
 * RouterViewModel.referenceModel, and the discussion entry shows only for users in a group.
 * Everything is wired in onViewCreated, which subscribes the view model last.
 */
package com.baijiayun.liveuibase.chat

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livecore.models.LPMessageModel
import com.baijiayun.livecore.models.LPMessageReferenceModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.FragmentPadChatListBinding
import com.baijiayun.liveuibase.utils.AnimationUtil
import com.baijiayun.liveuibase.utils.isAdmin

/**
 * The live room's chat panel: the messages (a long press quotes one), the pinned messages over
 * them (the first, or all of them in detail), the note that someone @-mentioned this user, the
 * quoted message and the way to the group discussion.
 */
class ChatPadFragment : BasePadFragment() {
    lateinit var binding: FragmentPadChatListBinding
    /**
     * Scoped to this fragment, but built with the activity-scoped RouterViewModel.
     */
    internal val chatViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory { ChatViewModel(routerViewModel) }).get(ChatViewModel::class.java)
    }
    /**
     * The adapter holds the messages list itself, so it sees additions without getting a new list;
     * notifyDataSetChange tells it when to redraw.
     */
    internal val messageAdapter by lazy {
        MessageAdapter(chatViewModel.messages, ReferenceSelectionHandler(chatViewModel, this))
    }

    /**
     * All pinned messages are shown, not only the first.
     */
    var isDetail = false
        private set

    override fun getLayoutId() = R.layout.fragment_pad_chat_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is set only after super.onViewCreated has run init and observeActions, so
        // overrides of those must not touch binding.
        binding = FragmentPadChatListBinding.bind(view)
        binding.chatRecyclerView.layoutManager = LinearLayoutManager(contextReference)
        binding.chatRecyclerView.adapter = messageAdapter
        chatViewModel.notifyDataSetChange.observe(viewLifecycleOwner) {
            messageAdapter.notifyDataSetChanged()
            // The empty note is rechecked against the list after each change.
            binding.chatEmptyTv.visibility = if (chatViewModel.messages.isEmpty()) View.VISIBLE else View.GONE
        }
        chatViewModel.stickyMessages.observe(viewLifecycleOwner) { showSticky(it) }
        val atUserVisibility = AtUserVisibilityListener(binding)
        chatViewModel.notifyAtUser.observe(viewLifecycleOwner) {
            atUserVisibility(it)
            // The note slides up into its place.
            if (it != null) {
                // The note starts one dimension lower and animates to 0, sliding up into place.
                binding.bjyBaseSomeoneAtYouContainer.translationY = resources.getDimension(R.dimen.bjy_base_at_you_slide)
                AnimationUtil.translationY(binding.bjyBaseSomeoneAtYouContainer, 0)
            }
        }
        binding.bjyBaseSomeoneAtYouContainer.setOnClickListener {
            // Scrolls to the noted message by its index in messages, then clears notifyAtUser.
            binding.chatRecyclerView.scrollToPosition(chatViewModel.messages.indexOf(chatViewModel.notifyAtUser.value))
            chatViewModel.notifyAtUser.value = null
        }
        routerViewModel.referenceModel.observe(viewLifecycleOwner, Observer(ReferenceMessageUpdater(binding.messageReference, this)))
        // Closing the quote clears the shared referenceModel, which updates every observer of it.
        binding.messageReference.closeTv.setOnClickListener { routerViewModel.referenceModel.value = null }
        val action2Discussion = Action2DiscussionSetter(this)
        // Group 0 hides the discussion entry. This is decided once, when the view is created.
        binding.fragmentChatDiscussion.visibility = if (routerViewModel.liveRoom.currentUser.group != 0) View.VISIBLE else View.GONE
        binding.fragmentChatDiscussion.setOnClickListener { action2Discussion() }
        // Subscribing comes last, so every observer above is in place before data arrives.
        chatViewModel.subscribe()
    }

    /**
     * Shows all pinned messages (true) or the first alone.
     */
    fun setChatStickyState(detail: Boolean) {
        isDetail = detail
        // Reuses the current pinned list; orEmpty covers a list that has not arrived yet.
        showSticky(chatViewModel.stickyMessages.value.orEmpty())
    }

    private fun showSticky(messages: List<LPMessageModel>) {
        // The container is rebuilt from scratch on every call.
        binding.fragmentChatStickyContainer.removeAllViews()
        // With 5 pinned messages, detail shows the first 3 and collapsed shows 1. An empty list
        // shows none. The index passed is the message's place among those shown.
        messages.take(if (isDetail) MAX_STICKY else 1).forEachIndexed { index, message ->
            binding.fragmentChatStickyContainer.addView(StickyItemLinearLayout(contextReference).apply {
                setMessage(message, routerViewModel.liveRoom.isAdmin, ChatStickyItemListener(index, this@ChatPadFragment, message))
            })
        }
        // More pinned messages than shown: the warning shows a moment and fades away.
        if (messages.size > MAX_STICKY) {
            // Alpha is reset to 1, so a repeated warning starts visible again before fading after
            // STICKY_WARNING_TIME ms.
            binding.fragmentChatStickyOutOf3.visibility = View.VISIBLE
            binding.fragmentChatStickyOutOf3.alpha = 1f
            binding.fragmentChatStickyOutOf3.animate().alpha(0f).setStartDelay(STICKY_WARNING_TIME)
                .setListener(StickyWarningAnimListener(binding)).start()
        }
    }

    /**
     * A quoted message's content as the reference bar shows it.
     */
    fun getReferenceContent(reference: LPMessageReferenceModel): SpannableStringBuilder? =
        reference.content?.let { messageAdapter.getMixText(it, binding.messageReference.contentTv) }

    companion object {
        private const val MAX_STICKY = 3
        private const val STICKY_WARNING_TIME = 2000L

        fun newInstance() = ChatPadFragment()
    }
}
