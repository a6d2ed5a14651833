package com.baijiayun.liveuibase.chat

import androidx.lifecycle.MutableLiveData
import com.baijiayun.livecore.models.LPMessageModel
import com.baijiayun.livecore.models.imodels.IMessageModel
import com.baijiayun.liveuibase.base.BaseViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The chat pad's state: the room's messages (the room's chat keeps them, from entering), the pinned
 * ones, and the last message that @-mentions this user (null once it was seen).
 */
class ChatViewModel(val routerViewModel: RouterViewModel) : BaseViewModel() {
    private val liveRoom get() = routerViewModel.liveRoom
    val messages: List<IMessageModel> = object : AbstractList<IMessageModel>() {
        override val size get() = liveRoom.chatVM.messageCount
        override fun get(index: Int) = liveRoom.chatVM.getMessage(index)
    }
    val notifyDataSetChange = MutableLiveData<Unit>()
    val stickyMessages = MutableLiveData<List<LPMessageModel>>()
    val notifyAtUser = MutableLiveData<IMessageModel?>()

    /**
     * This user is forbidden to chat.
     */
    val isSelfForbidden get() = liveRoom.chatVM.isSelfChatForbidden

    fun canWhisperTeacherInForbidAllMode() = liveRoom.partnerConfig.enableWhisperToTeacherInForbidAll

    override fun subscribe() {
        compositeDisposable.add(liveRoom.chatVM.observableOfReceiveMessage.observeOn(AndroidSchedulers.mainThread()).subscribe {
            notifyDataSetChange.value = Unit
            val me = liveRoom.currentUser
            if (it.from.userId != me.userId && it.content.contains("@" + me.name)) {
                notifyAtUser.value = it
            }
        })
        compositeDisposable.add(liveRoom.chatVM.observableOfStickyMessages.observeOn(AndroidSchedulers.mainThread())
            .subscribe { stickyMessages.value = it })
    }

    /**
     * Unpins the message, for everyone.
     */
    fun cancelSticky(message: LPMessageModel) {
        liveRoom.chatVM.requestSticky(stickyMessages.value.orEmpty().filter { it.id != message.id })
    }
}
