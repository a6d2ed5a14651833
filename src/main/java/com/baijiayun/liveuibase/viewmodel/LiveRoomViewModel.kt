/*
 * Subscribes to the LiveRoom's streams and writes each event into a MutableLiveData of the shared
 * RouterViewModel, so the panels observe LiveData instead of the room. Some streams go to a
 * forwarder or handler object that decides what to set; others first pass a check object as their
 * filter and are then set directly. Every subscription joins compositeDisposable, so they can all
 * be disposed together.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.liveuibase.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The live-room screen's watch on the room: it passes the room's notices on into the router's
 * LiveData (each filtered for whom it concerns), on the main thread, and counts the chat's unread
 * messages.
 */
class LiveRoomViewModel(val routerViewModel: RouterViewModel) : BaseViewModel() {

    override fun subscribe() {
        // liveRoom is lateinit, so subscribe must run only after the room has been set on the
        // router, or this read throws.
        val liveRoom = routerViewModel.liveRoom
        // observeOn(main) comes before each subscribe because a LiveData value may only be set on
        // the main thread; the check filters placed ahead of it still run on the emitting thread.
        val main = AndroidSchedulers.mainThread()
        // In the chat stream the filter comes after observeOn, so action2Chat is read on the main
        // thread; while action2Chat has never been set, its null counts the panel as closed.
        compositeDisposable.addAll(
            liveRoom.observableOfAnswerStart.observeOn(main).subscribe(AnswerStartForwarder(routerViewModel)),
            liveRoom.observableOfCommandLotteryStart.observeOn(main).subscribe(LotteryStartForwarder(routerViewModel)),
            liveRoom.observableOfMessageWall.observeOn(main).subscribe(MsgWallStateForwarder(routerViewModel)),
            liveRoom.observableOfRollCallResult.observeOn(main).subscribe(RollCallResultForwarder(routerViewModel)),
            liveRoom.onlineUserVM.publishSubjectOfActiveUserAdd.filter(ClassStartedCheck(routerViewModel))
                .observeOn(main).subscribe { routerViewModel.notifyActiveUserAdd.value = it },
            liveRoom.onlineUserVM.publishSubjectOfActiveUserAdd.filter(TeacherMediaCheck(routerViewModel))
                .observeOn(main).subscribe { routerViewModel.notifyTeacherMedia.value = it },
            liveRoom.observableOfMediaActive.filter(StudentActiveCheck(routerViewModel))
                .observeOn(main).subscribe { routerViewModel.actionStudentActive.value = it },
            liveRoom.observableOfVirtualGoods.filter(StudentVirtualGoodsCheck(routerViewModel))
                .observeOn(main).subscribe { routerViewModel.actionVirtualGoods.value = it },
            liveRoom.observableOfComponentDestroy.filter(TeacherOrAssistantCheck(routerViewModel))
                .observeOn(main).subscribe { routerViewModel.actionComponentDestroy.value = it },
            liveRoom.observableOfQuestionSend.observeOn(main).subscribe(QuestionSendHandler(routerViewModel, this)),
            liveRoom.observableOfQuestionPub.observeOn(main).subscribe(QuestionPublishedHandler(routerViewModel, this)),
            // the unread count: messages from others while the chat panel is closed
            liveRoom.chatVM.observableOfReceiveMessage.observeOn(main)
                .filter { it.from.number != liveRoom.currentUser.number && routerViewModel.action2Chat.value != true }
                .subscribe { routerViewModel.redPointNumber.value = (routerViewModel.redPointNumber.value ?: 0) + 1 }
        )
    }
}
