package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPDocModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * The room's document pages (whiteboard pages included) and the index of the page shown.
 */
public interface DocListVM {

    /**
     * The list, now and whenever it changes.
     */
    Observable<List<LPDocModel>> getObservableOfDocListChanged();

    /**
     * The index in the list of the page shown, now and whenever it changes.
     */
    Observable<Integer> getObservableOfDocPageIndex();

    List<LPDocModel> getDocList();

    int getDocPageIndex();

    /**
     * Whether this user may turn the pages.
     */
    boolean isEnableChangePPTPage();

    /**
     * Whether students may not go past the page the teacher shows.
     */
    boolean isDisableOverTeacherMaxPage();
}
