/*
 * Mirrors the room server's document list and page-change events into state kept on the main
 * thread. It derives the index of the shown page within that list, and recomputes it after every
 * list or page change. The constructor also loads the media courseware list on an io thread.
 * Upload and progress methods return web server streams for the caller to subscribe to, while
 * document adds and deletes go to the room server. The homework list is held only locally:
 * addHomework and deleteHomework change it, and requestHomeworkAllList searches it by keyword.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPDocumentImageModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPResponseWithProgressMergedModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.models.LPUploadHomeworkUserModel;
import com.baijiayun.livecore.models.courseware.LPMediaCoursewareModel;
import com.baijiayun.livecore.models.file.homework.LPHomeworkModel;
import com.baijiayun.livecore.models.file.homework.LPResHomeworkAllModel;
import com.baijiayun.livecore.models.file.homework.LPUploadHomeworkModel;
import com.baijiayun.livecore.models.roomresponse.LPAllowUploadHomeworkModel;
import com.baijiayun.network.model.ProgressModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.uber.autodispose.AutoDispose;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's document pages as the room server sends them, and the index in them of the page
 * shown, kept on the main thread from its creation until destroy; and for the courseware panel the
 * uploads to the document server (whose translated documents and pictures the room server adds to
 * the documents), the media courseware the web server lists and the homework added in this room.
 */
public class LPDocListViewModel extends LPBaseViewModel implements DocListVM {
    /**
     * No initial value; getDocList and getDocPageIndex check hasValue and fall back to an empty
     * list and 0.
     */
    private final BehaviorSubject<List<LPDocModel>> docList = BehaviorSubject.create();
    private final BehaviorSubject<Integer> docPageIndex = BehaviorSubject.create();
    /**
     * Last page-change event; while it is null, updateDocPageIndex emits nothing.
     */
    private LPResRoomPageChangeModel pageShown;
    /**
     * The empty default lets getMediaCoursewareList return a list before the web server answers.
     */
    private final BehaviorSubject<List<LPMediaCoursewareModel>> mediaCoursewares = BehaviorSubject.createDefault(new ArrayList<>());
    /**
     * The full homework list; searches never replace it.
     */
    private final BehaviorSubject<LPResHomeworkAllModel> homework = BehaviorSubject.createDefault(new LPResHomeworkAllModel());
    /**
     * Search results go here rather than into homework, so a search leaves the list that homework
     * observers see unchanged.
     */
    private final PublishSubject<LPResHomeworkAllModel> homeworkSearch = PublishSubject.create();
    private final PublishSubject<Boolean> homeworkSupport = PublishSubject.create();

    public LPDocListViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        getLPSDKContext().getRoomServer().getObservableOfDocAll()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(docs -> {
                    // The list is emitted before the index is recomputed, so an index observer
                    // calling getDocList already gets the new list.
                    docList.onNext(docs);
                    updateDocPageIndex();
                });
        getLPSDKContext().getRoomServer().getObservableOfPageChange()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(page -> {
                    // Both room server subscriptions observe on the main thread, so pageShown and
                    // docList are written on one thread.
                    pageShown = page;
                    updateDocPageIndex();
                });
        getLPSDKContext().getRoomServer().requestDocAll();
        // If the media courseware request fails, the error is only printed and the list stays
        // empty.
        getLPSDKContext().getWebServer().requestMediaCoursewareList(String.valueOf(getLPSDKContext().getRoomInfo().roomId))
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(mediaCoursewares::onNext, Throwable::printStackTrace);
    }

    /**
     * Scans the whole list and emits the index of each entry whose docId and page both match the
     * page shown. E.g. list [(a,0), (a,1), (b,0)] with page (a,1) emits 1. When nothing matches,
     * nothing is emitted, so the previous index stays.
     */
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
        // Returns the subject itself, so a new subscriber gets the latest list at once, unlike the
        // skip(1) observables below.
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
        // Admins can always change pages; other users can do so only while the global
        // forbid-switch state is off.
        return getLPSDKContext().getGlobalVM().isAdmin() || !getLPSDKContext().getGlobalVM().getForbidStudentSwitchPPTState();
    }

    @Override
    public boolean isDisableOverTeacherMaxPage() {
        return getLPSDKContext().getPartnerConfig().disableOverTeacherMaxPage;
    }

    // the courseware panel

    @Override
    public List<LPMediaCoursewareModel> getMediaCoursewareList() {
        return mediaCoursewares.getValue();
    }

    @Override
    public Observable<List<LPMediaCoursewareModel>> getObservableOfMediaCoursewareList() {
        // skip(1) drops the replayed current value, so only lists loaded after subscribing are
        // delivered.
        return mediaCoursewares.skip(1);
    }

    @Override
    public LPResHomeworkAllModel getHomeworkModelList() {
        return homework.getValue();
    }

    @Override
    public Observable<LPResHomeworkAllModel> getObservableOfHomeworkListChanged() {
        return homework.skip(1);
    }

    @Override
    public Observable<LPResHomeworkAllModel> getObservableOfHomeworkSearchRstListChanged() {
        return homeworkSearch;
    }

    @Override
    public void requestHomeworkAllList(String keyword) {
        // A null or empty keyword re-emits the full list on homework rather than on
        // homeworkSearch, so list observers refresh and search observers get nothing.
        if (keyword == null || keyword.isEmpty()) {
            homework.onNext(homework.getValue());
            return;
        }
        // Case-sensitive substring match on the name; entries with a null name never match. E.g.
        // keyword "Math" finds "Math 1" but not "math 1".
        LPResHomeworkAllModel found = new LPResHomeworkAllModel();
        for (LPHomeworkModel model : homework.getValue().list) {
            if (model.name != null && model.name.contains(keyword)) {
                found.list.add(model);
            }
        }
        homeworkSearch.onNext(found);
    }

    @Override
    public Observable<Boolean> getObservableOfHomeworkSupport() {
        return homeworkSupport;
    }

    /**
     * Homework is supported where the partner config turns it on.
     */
    @Override
    public void requestHomeworkSupport() {
        homeworkSupport.onNext(getLPSDKContext().getPartnerConfig().enableHomework);
    }

    @Override
    public LPAllowUploadHomeworkModel getAllowUploadHomework() {
        return getLPSDKContext().getGlobalVM().getAllowUpload();
    }

    @Override
    public Observable<LPAllowUploadHomeworkModel> getObservableOfAllowUploadHomework() {
        return getLPSDKContext().getGlobalVM().getObservableOfAllowUpload();
    }

    private long roomId() {
        return getLPSDKContext().getRoomInfo().roomId;
    }

    @Override
    public Observable<LPResponseWithProgressMergedModel<ProgressModel, LPUploadDocModel>> uploadPPTWithProgress(String path, boolean isAnimPPT) {
        return getLPSDKContext().getWebServer().uploadDocument(roomId(), path, isAnimPPT);
    }

    @Override
    public Observable<LPResponseWithProgressMergedModel<ProgressModel, LPUploadDocModel>> uploadImageWithProgress(String path) {
        return getLPSDKContext().getWebServer().uploadImage(roomId(), path);
    }

    @Override
    public Observable<LPResponseWithProgressMergedModel<ProgressModel, LPUploadHomeworkModel>> getObservableOfUploadHomeworkWithProgress(String path, LPUploadHomeworkUserModel uploader) {
        // Only the uploader's name is sent, so uploader must not be null.
        return getLPSDKContext().getWebServer().uploadHomework(roomId(), path, uploader.name);
    }

    @Override
    public Observable<LPDocTranslateProgressModel> requestTransferProgress(String fileId) {
        // Only the subscription is moved to an io thread; progress is delivered on that thread,
        // not the main thread.
        return getLPSDKContext().getWebServer().requestDocProgress(fileId).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<LPDocumentImageModel> getObservableOfDocumentImages(String fileId) {
        return getLPSDKContext().getWebServer().requestDocImage(fileId).subscribeOn(Schedulers.io());
    }

    @Override
    public void addDocument(LPUploadDocModel model) {
        // fileId is converted with String.valueOf because the room server call here takes the id
        // as a string.
        getLPSDKContext().getRoomServer().requestDocAdd(String.valueOf(model.fileId), 1);
    }

    @Override
    public void addDocument(LPUploadHomeworkModel model) {
        getLPSDKContext().getRoomServer().requestDocAdd(model.fileId, 1);
    }

    @Override
    public LPDocumentModel addPictureDocument(LPDocumentModel model) {
        // Returns null without any request when a document with this fileId is already in the
        // local list; otherwise asks the room server to add it and returns the model. An add still
        // pending is not yet in the list, so it does not count.
        for (LPDocModel doc : getDocList()) {
            if (doc.docId.equals(model.fileId)) {
                return null;
            }
        }
        getLPSDKContext().getRoomServer().requestDocAdd(model.fileId, 1);
        return model;
    }

    @Override
    public void deleteDocument(String docId) {
        getLPSDKContext().getRoomServer().requestDocDel(docId);
    }

    @Override
    public void addHomework(LPHomeworkModel model) {
        // Builds a new model rather than changing the current one, so the value observers already
        // hold stays unchanged.
        LPResHomeworkAllModel list = new LPResHomeworkAllModel();
        list.list.addAll(homework.getValue().list);
        list.list.add(model);
        homework.onNext(list);
    }

    @Override
    public void deleteHomework(String homeworkId, LPUploadHomeworkUserModel operator) {
        // After the web server confirms, every local entry with this id is dropped on the main
        // thread; on failure the list stays and the error is printed.
        getLPSDKContext().getWebServer().deleteHomework(homeworkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(deleted -> {
                    LPResHomeworkAllModel list = new LPResHomeworkAllModel();
                    for (LPHomeworkModel model : homework.getValue().list) {
                        if (!model.homeworkId.equals(homeworkId)) {
                            list.list.add(model);
                        }
                    }
                    homework.onNext(list);
                }, Throwable::printStackTrace);
    }

    @Override
    public Observable<ProgressModel> downloadHomework(String homeworkId, File file) {
        // First asks for the homework's download address, then downloads it into file; both
        // requests run on io, and progress arrives on the main thread.
        return getLPSDKContext().getWebServer().requestHomeworkUrl(homeworkId)
                .flatMap(url -> getLPSDKContext().getWebServer().downloadFile(url, file))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
