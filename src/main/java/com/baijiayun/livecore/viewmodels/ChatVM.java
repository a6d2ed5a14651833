package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPRoomForbidChatResult;

import io.reactivex.Observable;

/**
 * The room's chat.
 */
public interface ChatVM {
    /**
     * Each time chat is forbidden or allowed (for everyone, a group or a user).
     */
    Observable<LPRoomForbidChatResult> getObservableOfForbidAllChatStatus();
}
