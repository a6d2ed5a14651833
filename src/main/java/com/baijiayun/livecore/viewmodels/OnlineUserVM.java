package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.imodels.IUserModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * The room's online users, a page at a time.
 */
public interface OnlineUserVM {
    /**
     * The users of the pages loaded, each time they change.
     */
    Observable<List<IUserModel>> getObservableOfOnlineUser();

    /**
     * Loads the next page.
     */
    void loadMoreUser();

    int getUserCount();

    IUserModel getUser(int position);

    /**
     * The user speaks (is among the speak queue's active users).
     */
    boolean isActiveUser(IUserModel user);
}
