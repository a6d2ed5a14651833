/*
 * Mirrors two room streams into LiveData on the main thread: the online-user pages and the active
 * users. Count, lookup by position and paging go straight through to the room's online-user view
 * model. The subscriptions start at construction and are disposed in onCleared.
 */
package com.baijiayun.liveuibase.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.IMediaModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The online users for the user list: the pages loaded (onlineUserList) and the speakers
 * (notifyUserList), each time they change.
 */
class OnlineUserViewModel(private val liveRoom: LiveRoom) : ViewModel() {
    /**
     * LiveData keeps only the last list emitted, and an observer that attaches later receives that
     * list.
     */
    val onlineUserList = MutableLiveData<List<IUserModel>>()
    val notifyUserList = MutableLiveData<List<IMediaModel>>()
    private val disposables = CompositeDisposable()

    init {
        disposables.add(liveRoom.onlineUserVM.observableOfOnlineUser.observeOn(AndroidSchedulers.mainThread())
            .subscribe { onlineUserList.value = it })
        disposables.add(liveRoom.speakQueueVM.observableOfActiveUsers.observeOn(AndroidSchedulers.mainThread())
            .subscribe { notifyUserList.value = it })
    }

    val count: Int get() = liveRoom.onlineUserVM.userCount

    fun getUser(position: Int): IUserModel? = liveRoom.onlineUserVM.getUser(position)

    fun loadMore() = liveRoom.onlineUserVM.loadMoreUser()

    override fun onCleared() {
        disposables.dispose()
    }
}
