package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.uber.autodispose.AutoDispose;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The room's document pages as the room server sends them, and the index in them of the page
 * shown, kept on the main thread from its creation until destroy.
 */
public class LPDocListViewModel extends LPBaseViewModel implements DocListVM {
    private final BehaviorSubject<List<LPDocModel>> docList = BehaviorSubject.create();
    private final BehaviorSubject<Integer> docPageIndex = BehaviorSubject.create();
    private LPResRoomPageChangeModel pageShown;

    public LPDocListViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        getLPSDKContext().getRoomServer().getObservableOfDocAll()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(docs -> {
                    docList.onNext(docs);
                    updateDocPageIndex();
                });
        getLPSDKContext().getRoomServer().getObservableOfPageChange()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(page -> {
                    pageShown = page;
                    updateDocPageIndex();
                });
        getLPSDKContext().getRoomServer().requestDocAll();
    }

    private void updateDocPageIndex() {
        List<LPDocModel> docs = getDocList();
        for (int i = 0; pageShown != null && i < docs.size(); i++) {
            if (docs.get(i).docId.equals(pageShown.docId) && docs.get(i).page == pageShown.page) {
                docPageIndex.onNext(i);
            }
        }
    }

    @Override
    public Observable<List<LPDocModel>> getObservableOfDocListChanged() {
        return docList;
    }

    @Override
    public Observable<Integer> getObservableOfDocPageIndex() {
        return docPageIndex;
    }

    @Override
    public List<LPDocModel> getDocList() {
        return docList.hasValue() ? docList.getValue() : new ArrayList<>();
    }

    @Override
    public int getDocPageIndex() {
        return docPageIndex.hasValue() ? docPageIndex.getValue() : 0;
    }

    @Override
    public boolean isEnableChangePPTPage() {
        return getLPSDKContext().getGlobalVM().isAdmin() || !getLPSDKContext().getGlobalVM().getForbidStudentSwitchPPTState();
    }

    @Override
    public boolean isDisableOverTeacherMaxPage() {
        return getLPSDKContext().getPartnerConfig().disableOverTeacherMaxPage;
    }
}
