/*
 * Keeps the courseware panel in step with the live room and runs its uploads and homework
 * downloads. subscribe binds the room, pushes the current document, media, homework and cloud-file
 * lists to the view, and relays later changes to it on the main thread. Documents, cloud files and
 * homework share one upload queue; images use a second queue. After an upload response arrives, a
 * 2-second interval polls the server for transcoding progress until it reaches 100 or goes
 * negative, and then adds the result to the room's lists. Per-file subscriptions are kept in maps
 * keyed by local file path, so cancel, delete and unsubscribe can stop the upload, the poll and
 * the progress request for that path.
 */
package com.baijiayun.liveuibase.widgets.courseware;

import android.text.TextUtils;

import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livebase.utils.FileUtils;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPDocumentImageModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPResponseWithProgressMergedModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.models.LPUploadHomeworkUserModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.models.file.IFileModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.livecore.models.file.homework.LPHomeworkModel;
import com.baijiayun.livecore.models.file.homework.LPResHomeworkAllModel;
import com.baijiayun.livecore.models.file.homework.LPUploadHomeworkModel;
import com.baijiayun.livecore.models.roomresponse.LPAllowUploadHomeworkModel;
import com.baijiayun.liveuibase.widgets.courseware.models.UploadDocModel;
import com.baijiayun.network.model.ProgressModel;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;


public abstract class CourseManagePresenter implements BaseCourseWareContract.BaseCourseWarePresenter {

    private final String TAG = CourseManagePresenter.class.getSimpleName();
    /**
     * Set to null by destroy; every stream callback that may fire after that checks it before use.
     */
    private    BaseCourseWareContract.BaseCourseWareView             view;
    private    LiveRoom                                               liveRoom;
    /**
     * The one pending image-info request from requestFileTransfer; a newer image request disposes
     * it, and addImageDocument disposes it after use.
     */
    private    Disposable                                       disposableOfReqImg;
    /**
     * Holds the room-list subscriptions and every upload stream's subscription; unSubscribe clears
     * it, and RxJava's clear leaves it usable for the next subscribe.
     */
    private    CompositeDisposable                            compositeDisposable            = new CompositeDisposable();
    private    HomeworkSaveUtil                                       mHomeworkSaveHandler;
    /**
     * The document queue serves documents, cloud files and homework, and the image queue serves
     * whiteboard and chat images; each send method offers one model and then takes the head at
     * once.
     */
    private    LinkedBlockingQueue<LPUploadingDocumentModel>          uploadingDocumentQueue, uploadingImageQueue;
    /**
     * Per path, this first holds the upload stream and is then overwritten by the 2-second polling
     * interval once the response arrives. checkTranslate treats a missing key as "stop", so
     * removing the entry ends the polling for that file.
     */
    private    Map<String, Disposable>                          disposablesOfUploading;
    /**
     * The in-flight transcoding-progress request per path, used by checkTransferProgress to avoid
     * overlapping requests.
     */
    private    Map<String, Disposable>                          disposablesOfRequestProgress;
    /**
     * Homework download per target file path.
     */
    private    Map<String, Disposable>                          disposablesOfDownloadHomework;


    /**
     * The room stays null until subscribe, so the upload, delete and request methods that reach
     * liveRoom must not run before it.
     */
    public CourseManagePresenter(BaseCourseWareContract.BaseCourseWareView view) {
        this.view = view;
        mHomeworkSaveHandler = new HomeworkSaveUtil();
        uploadingDocumentQueue = new LinkedBlockingQueue<>();
        uploadingImageQueue = new LinkedBlockingQueue<>();
        disposablesOfUploading = new HashMap<>();
        disposablesOfRequestProgress = new HashMap<>();
        disposablesOfDownloadHomework = new HashMap<>();
    }

    /**
     * Drops queued uploads and forgets tracked per-path subscriptions before binding the new room;
     * with a null room it stops after that reset, and no list streams are attached.
     */
    @Override
    public void subscribe(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        uploadingDocumentQueue.clear();
        uploadingImageQueue.clear();
        disposablesOfUploading.clear();
        disposablesOfRequestProgress.clear();
        if (liveRoom == null) {
            return;
        }
        // 获取文档列表
        compositeDisposable.add(liveRoom.getDocListVM().getObservableOfDocListChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDocListChanged));
        // Pushes the cached media list first so that the view is filled before the change stream
        // emits.
        if (view != null) {
            view.updateMediaCoursewareList(liveRoom.getDocListVM().getMediaCoursewareList());
        }
        compositeDisposable.add(liveRoom.getDocListVM().getObservableOfMediaCoursewareList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMediaCoursewareListChanged));

        // 作业列表更新
        compositeDisposable.add(liveRoom.getDocListVM().getObservableOfHomeworkListChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHomeworkListChanged));
        // 搜索作业结果列表更新
        compositeDisposable.add(liveRoom.getDocListVM().getObservableOfHomeworkSearchRstListChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHomeworkSearchResultChanged));

        // 网盘文件列表更新
        compositeDisposable.add(liveRoom.getCloudFileVM().getObservableOfCloudListChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCloudFileList));
        // 网盘文件夹记录更新
        compositeDisposable.add(liveRoom.getCloudFileVM().getObservableOfDirRecordChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCloudDirRecordChanged));
        // 是否支持作业功能
        compositeDisposable.add(liveRoom.getDocListVM().getObservableOfHomeworkSupport()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHomeworkSupportChanged));

        // 初始化
        liveRoom.getDocListVM().requestHomeworkAllList("");
        // Asks the server for fresh homework, cloud-file and support data, then at once pushes the
        // cached lists so the view has content until the change streams deliver the new ones.
        liveRoom.getCloudFileVM().requestCloudFileAll();
        liveRoom.getDocListVM().requestHomeworkSupport();
        if (view != null) {
            view.updateAllDocList(liveRoom.getDocListVM().getDocList());
            view.updateAllHomework(liveRoom.getDocListVM().getHomeworkModelList());
            view.updateAllCloudFile(liveRoom.getCloudFileVM().getCloudFileList());
            // The current upload permission is pushed here; later changes arrive through the
            // stream subscribed below.
            view.updateAllowUpdateHomework(liveRoom.getDocListVM().getAllowUploadHomework().isAllow());
        }

        // 是否允许上传作业
        compositeDisposable.add(liveRoom.getDocListVM().getObservableOfAllowUploadHomework()
                .observeOn(AndroidSchedulers.mainThread())
                .map(LPAllowUploadHomeworkModel::isAllow)
                .subscribe(this::onAllowUploadHomeworkChanged));

    }

    /**
     * For each file still waiting on a transcoding-progress request, cancels the request and
     * removes its row from the view. It then stops uploads and polls, the room streams, the image
     * request and all homework downloads. The upload queues are left as they are.
     */
    @Override
    public void unSubscribe() {
        for (Map.Entry<String, Disposable> entry : disposablesOfRequestProgress.entrySet()) {
            RxUtils.dispose(entry.getValue());
            if (view != null) {
                view.removeUploadDocument(entry.getKey());
            }
        }
        disposablesOfRequestProgress.clear();
        for (Disposable disposable : disposablesOfUploading.values()) {
            RxUtils.dispose(disposable);
        }
        disposablesOfUploading.clear();
        // clear rather than dispose, so that a later subscribe can add to the same container.
        compositeDisposable.clear();
        RxUtils.dispose(disposableOfReqImg);
        for (Disposable disposable : disposablesOfDownloadHomework.values()) {
            RxUtils.dispose(disposable);
        }
        disposablesOfDownloadHomework.clear();
    }

    /**
     * The view is nulled before unSubscribe, so the per-file row removals inside it skip the view.
     */
    @Override
    public void destroy() {
        view = null;
        unSubscribe();
    }

    /**
     * Forwards each new document list from the room to the view, if the view is still attached.
     */
    private void onDocListChanged(List<LPDocModel> list) throws Exception {
        if (view != null) {
            view.updateAllDocList(list);
        }
    }

    private void onMediaCoursewareListChanged(List list) throws Exception {
        if (view != null) {
            view.updateMediaCoursewareList(list);
        }

    }

    /**
     * Homework results go to the full list here and to the search list in
     * onHomeworkSearchResultChanged; each has its own room stream.
     */
    private void onHomeworkListChanged(LPResHomeworkAllModel res) throws Exception {
        if (view != null) {
            view.updateAllHomework(res);
        }
    }

    private void onHomeworkSearchResultChanged(LPResHomeworkAllModel res) throws Exception {
        if (view != null) {
            view.updateHomeworkSearchRst(res);
        }
    }

    private void updateCloudFileList(List<LPCloudFileModel> list) throws Exception {
        if (view != null) {
            view.updateAllCloudFile(list);
        }
    }

    private void onCloudDirRecordChanged(List<LPCloudFileModel> list) throws Exception {
        if (view != null) {
            view.updateCloudDirRecord(list);
        }
    }

    /**
     * A null support value is ignored, and the view keeps whatever it last showed.
     */
    private void onHomeworkSupportChanged(Boolean support) throws Exception {
        if (support != null && view != null){
            view.updateHomeworkSupport(support);
        }
    }

    /**
     * Receives the flag already mapped out of LPAllowUploadHomeworkModel in subscribe.
     */
    private void onAllowUploadHomeworkChanged(Boolean allow) throws Exception {
        if (view != null) {
            view.updateAllowUpdateHomework(allow);
        }
    }


    /**
     * Observer for upload streams that emit merged items: progress items while the bytes go up,
     * then one response item. Subclasses handle only the response, and each subscription is also
     * added to the shared composite so that unSubscribe stops it.
     */
    public abstract class CourseUploadObserver<T> implements Observer<LPResponseWithProgressMergedModel<ProgressModel, T>> {
        public LPUploadingDocumentModel model;

        public CourseUploadObserver(LPUploadingDocumentModel model) {
            this.model = model;
        }

        @Override
        public void onSubscribe(Disposable d) {
            compositeDisposable.add(d);
        }

        @Override
        public void onNext(LPResponseWithProgressMergedModel<ProgressModel, T> result) {
            if (result.isProgress()) {
                onNextProgress(result.progress);
            } else {
                onNextResponse(result.response);
            }
        }

        public abstract void onNextResponse(T response);

        public void onNextProgress(ProgressModel progressModel) {
            if (view != null) {
                // The upload ratio is scaled to a whole percent by truncation: 0.374 gives 37.
                view.uploadProgress(model.getFilePath(), (int) (progressModel.getUploadRatio() * 100));
            }
        }

        @Override
        public void onError(Throwable e) {
            // The model's status is set to 1 before the view check, so it changes even when no
            // view is attached.
            model.setStatus(1);
            if (view == null) {
                return;
            }
            view.uploadFailure(model, "未知错误：" + e.getMessage());
        }

        /**
         * Nothing is done on completion; each subclass finishes its work in onNextResponse.
         */
        @Override
        public void onComplete() {
        }
    }

    // 校验转码进度用的
    private void checkTranslate(@NotNull LPCloudFileModel cloudFileModel, LPUploadingDocumentModel documentModel) {
        // Runs on every 2-second tick; once cancel, delete or completion has removed the path, the
        // remaining ticks return here without doing anything.
        if (!disposablesOfUploading.containsKey(documentModel.getFilePath())) {
            return;
        }
        // Images need no transcoding, so the first tick removes the row, adds the file and
        // disposes the interval.
        if (documentModel.isImg()) { // 图片不用转码
            view.removeUploadDocument(documentModel.getFilePath());
            liveRoom.getCloudFileVM().addCloudFile(cloudFileModel);
            RxUtils.dispose(disposablesOfUploading.remove(documentModel.getFilePath()));
        } else {
            checkTransferProgress(documentModel, () -> addCloudFile2(cloudFileModel));
        }
    }

    // 校验转码进度用的
    private void checkTranslate(@NotNull LPUploadHomeworkModel homeworkModel, LPUploadingDocumentModel documentModel) {
        if (!disposablesOfUploading.containsKey(documentModel.getFilePath())) {
            return;
        }
        checkTransferProgress(documentModel, () -> addHomework2(homeworkModel));

    }

    /**
     * Called once, when the polled progress reaches 100, to add the finished file to the room's
     * lists.
     */
    public interface OnTransferComplete {
        void onComplete();
    }

    /**
     * Negative progress means failure, and 100 or more means done; values from 0 to 99 change
     * nothing, and polling goes on.
     */
    private void onTransferProgress(LPUploadingDocumentModel model, OnTransferComplete onComplete, LPDocTranslateProgressModel transfer) throws Exception {
        LPLogger.e("doc222", "upload percent " + transfer.progress);

        if (transfer.progress < 0) {
            view.translateFailure(model, transfer);
            RxUtils.dispose(disposablesOfUploading.remove(model.getFilePath()));
            RxUtils.dispose(disposablesOfRequestProgress.remove(model.getFilePath()));
        } else if (transfer.progress >= 100) {
            // The interval and the request are disposed before the completion callback, so later
            // ticks cannot add the same file again.
            view.removeUploadDocument(model.getFilePath());
            RxUtils.dispose(disposablesOfUploading.remove(model.getFilePath()));
            RxUtils.dispose(disposablesOfRequestProgress.remove(model.getFilePath()));
            onComplete.onComplete();
        }
    }

    private void checkTransferProgress(LPUploadingDocumentModel model, OnTransferComplete onComplete) {
        // A fresh request is issued on each polling tick unless the previous one for this path is
        // still pending. It replaces the stored entry for this path.
        Disposable pending = disposablesOfRequestProgress.get(model.getFilePath());
        if (pending != null && !pending.isDisposed()) {
            return;
        }
        // The file id used here is set in the upload response handler before the interval starts.
        // Once a request terminates, RxJava's lambda subscriber reports itself disposed, so the
        // next tick sends a new one.
        Disposable d = liveRoom.getDocListVM().requestTransferProgress(model.getFileId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transfer -> onTransferProgress(model, onComplete, transfer));
        disposablesOfRequestProgress.put(model.getFilePath(), d);
    }

    /**
     * Converts the upload result into a homework entry and adds it to the room's homework list.
     */
    private void addHomework2(LPUploadHomeworkModel model) {
        liveRoom.getDocListVM().addHomework(LPHomeworkModel.copyValueFromUploadModel(model));
    }

    private void addCloudFile2(LPCloudFileModel model) {
        liveRoom.getCloudFileVM().addCloudFile(model);
    }

    // 上传文档相关操作
    private void uploadCloudFile(LPUploadingDocumentModel uploadingModel) {
        // Uploads a file to cloud storage; the response starts transcoding polling, except for
        // images, which checkTranslate adds on the first tick.
        liveRoom.getCloudFileVM().getObservableOfUploadCloudFileWithProgress(uploadingModel)
                .subscribe(new CourseUploadObserver<LPCloudFileModel>(uploadingModel) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Stored under the path so that cancelUpload and deleteTranslating can
                        // stop the upload while it runs.
                        disposablesOfUploading.put(model.getFilePath(), d);
                    }

                    @Override
                    public void onNextResponse(final LPCloudFileModel cloudFileModel) {
                        // The server's file id is needed by the progress polling and by
                        // deleteTranslating.
                        model.setFileId(cloudFileModel.getFileId());
                        view.startTranslate(model);
                        // The first poll runs two seconds after the response, then every two
                        // seconds until disposed.
                        Disposable d = Observable.interval(2, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(integer -> checkTranslate(cloudFileModel, model));
                        // Overwrites the upload entry with the interval; from now on the path's
                        // entry means "still polling".
                        disposablesOfUploading.put(model.getFilePath(), d);
                        // Pulls the next queued upload once this upload's response is in.
                        continueUploadQueue();
                    }
                });
    }

    /**
     * Uploads a PPT, optionally as an animated one. Its ticks call checkTransferProgress directly,
     * without the path check that checkTranslate does, so they run until the interval is disposed.
     */
    private void uploadDoc(LPUploadingDocumentModel uploadingModel) {
        liveRoom.getDocListVM()
                .uploadPPTWithProgress(uploadingModel.getFilePath(), uploadingModel.isAnimPPT())
                .subscribe(new CourseUploadObserver<LPUploadDocModel>(uploadingModel) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposablesOfUploading.put(model.getFilePath(), d);
                    }

                    @Override
                    public void onNextResponse(final LPUploadDocModel uploadDocModel) {
                        // The numeric id from the response is turned into the string form that the
                        // progress request takes.
                        final String fileId = String.valueOf(uploadDocModel.fileId);
                        model.setFileId(fileId);
                        LPLogger.d("doc222", "startTranslate");
                        view.startTranslate(model);
                        Disposable d = Observable.interval(2, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(integer -> checkTransferProgress(model, () -> addDocumentModel(uploadDocModel)));
                        disposablesOfUploading.put(model.getFilePath(), d);
                        continueUploadQueue();
                    }
                    // Adds the transcoded document to the room's document list when progress
                    // reaches 100.
                    private void addDocumentModel(LPUploadDocModel model) {
                        liveRoom.getDocListVM().addDocument(model);
                    }

                });
    }

    private void uploadHomework(LPUploadingDocumentModel uploadingModel) {
        // The uploader is sent as the current user's number, name and type.
        IUserModel userModel = liveRoom.getCurrentUser();
        liveRoom.getDocListVM()
                .getObservableOfUploadHomeworkWithProgress(uploadingModel.getFilePath(), new LPUploadHomeworkUserModel(userModel.getNumber(), userModel.getName(), userModel.getType()))
                .subscribe(new CourseUploadObserver<LPUploadHomeworkModel>(uploadingModel) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposablesOfUploading.put(model.getFilePath(), d);
                    }

                    @Override
                    public void onNextResponse(final LPUploadHomeworkModel uploadHomeworkModel) {
                        uploadHomeworkModel.setUploadSource(0);
                        // 不能预览，或者是图片直接加入作业列表
                        if (!uploadHomeworkModel.isCanPreview() || model.isImg()) {
                            RxUtils.dispose(disposablesOfUploading.remove(model.getFilePath()));
                            RxUtils.dispose(disposablesOfRequestProgress.remove(model.getFilePath()));
                            view.removeUploadDocument(model.getFilePath());
                            liveRoom.getDocListVM().addHomework(LPHomeworkModel.copyValueFromUploadModel(uploadHomeworkModel));
                            return;
                        }
                        // The homework id is kept on the model so that deleteTranslating can
                        // delete the homework if the user removes it while it transcodes.
                        model.setHomeworkId(uploadHomeworkModel.getHomeworkId());
                        model.setFileId(uploadHomeworkModel.getFileId());
                        view.startTranslate(model);
                        Disposable d = Observable.interval(2, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(integer -> checkTranslate(uploadHomeworkModel, model));
                        disposablesOfUploading.put(model.getFilePath(), d);
                        continueUploadQueue();
                    }
                });
    }

    // ====== presenter=======

    @Override
    public void requestFileTransfer(IFileModel model, BaseCourseWareContract.IOnRequestTransferListener listener) {
        // Returns without calling the listener when there is no room or when the file has no id.
        if (listener == null || liveRoom == null) {
            return;
        }
        final String fileId = model.getFileId();
        final String fext = model.getFExt();
        final long size = model.getSize();
        final String userName = model.getUserName();
        if (TextUtils.isEmpty(fileId)) {
            return;
        }

        // A file already in the document list is handed back at once, with no request.
        for (LPDocModel docModel : liveRoom.getDocListVM().getDocList()) {
            if (docModel.docId.equals(model.getFileId())) {
                listener.onSuccess(docModel);
                return;
            }
        }

        // Otherwise the listener is told to wait; this method does not call it again, and the
        // document arrives through the room's document-list stream.
        listener.onWaitForDocAdd();

        // Images are added from their fetched image info; other files are handed to the room to
        // add on the server side.
        if (FileUtils.isImageFile(fext)) {
            RxUtils.dispose(disposableOfReqImg);
            disposableOfReqImg = liveRoom.getDocListVM()
                    .getObservableOfDocumentImages(fileId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(imageModel -> addImageDocument(model, fileId, fext, userName, size, imageModel));


        } else {

            // File models other than cloud files and uploaded homework get only the wait callback.
            if (model instanceof LPCloudFileModel) {
                liveRoom.getCloudFileVM().requestAddCloudFile((LPCloudFileModel) model);
            } else if (model instanceof LPUploadHomeworkModel) {
                liveRoom.getDocListVM().addDocument((LPUploadHomeworkModel) model);
            }
        }
    }

    /**
     * Builds a picture document from the fetched image info, marked as a cloud file or as homework
     * with its homework id. Any other model type is dropped without adding anything.
     */
    private void addImageDocument(IFileModel model, String fileId, String fext, String userName, long size, LPDocumentImageModel imageModel) throws Exception {
        LPDocumentModel documentModel;
        if (model instanceof LPCloudFileModel) {
            documentModel = LPDocumentModel.getImgModelWithUserInfo(fileId, fext, imageModel.name, imageModel.width, imageModel.height, imageModel.url, userName, null, null).buildCloudFile(true);
        } else if (model instanceof LPUploadHomeworkModel) {
            documentModel = LPDocumentModel.getImgModelWithUserInfo(fileId, fext, imageModel.name, imageModel.width, imageModel.height, imageModel.url, userName, null, null).buildHomework(true, ((LPUploadHomeworkModel) model).getHomeworkId());
        } else {
            return;
        }
        // The size comes from the file model, not from the image info.
        documentModel.size = size;
        // 上传时的数据来源
        documentModel.bindSource = 0;
        liveRoom.getDocListVM().addPictureDocument(documentModel);
        // The request is one-shot, so it is disposed once its result has been added.
        RxUtils.dispose(disposableOfReqImg);
    }

    @Override
    public LPConstants.LPRoomType getRoomType() {
        // Reads the room info directly, so it needs subscribe to have run with a non-null room.
        return liveRoom.getRoomInfo().roomType;
    }

    @Override
    public void requestHomeworkSupport() {
        liveRoom.getDocListVM().requestHomeworkSupport();
    }

    @Override
    public void deleteTranslating(UploadDocModel awaitModel) {
        if (TextUtils.isEmpty(awaitModel.getFileId())){
            view.removeUploadDocument(awaitModel.getPath());
            return;
        }
        RxUtils.dispose(disposablesOfUploading.remove(awaitModel.getPath()));
        RxUtils.dispose(disposablesOfRequestProgress.remove(awaitModel.getPath()));
        if (awaitModel.isCloudFile()){
            liveRoom.getCloudFileVM().deleteCloudFile(awaitModel.getFileId());
        } else if (awaitModel.isHomeWork()){
            liveRoom.getDocListVM().deleteHomework(awaitModel.getHomeworkId(), LPUploadHomeworkUserModel.copyData(liveRoom.getCurrentUser()));
        }
        else {
            liveRoom.getDocListVM().deleteDocument(awaitModel.getFileId());
        }
        view.removeUploadDocument(awaitModel.getPath());
    }

    @Override
    public void cancelUpload(String filePath){
        RxUtils.dispose(disposablesOfUploading.remove(filePath));
        RxUtils.dispose(disposablesOfRequestProgress.remove(filePath));
        view.removeUploadDocument(filePath);
    }

    @Override
    public void deleteHomework(String homeworkId, LPUploadHomeworkUserModel uploaderModel) {
        liveRoom.getDocListVM().deleteHomework(homeworkId, uploaderModel);
    }

    @Override
    public void downloadHomework(LPHomeworkModel model, File targetFile) {
        // Each download is held under its target file; a new one to the same file disposes the
        // previous, and cancelDownloadHomework disposes the one of its file.
        RxUtils.dispose(disposablesOfDownloadHomework.put(targetFile.getPath(), liveRoom.getDocListVM()
                .downloadHomework(model.getHomeworkId(), targetFile)
                .subscribe(
                        progress -> onHomeworkDownloadProgress(targetFile, model, progress),
                        e -> onHomeworkDownloadError(model, e)
                )));
    }

    @Override
    public void cancelDownloadHomework(File targetFile) {
        RxUtils.dispose(disposablesOfDownloadHomework.remove(targetFile.getPath()));
        if (targetFile.exists()){
            boolean rst = targetFile.delete();
            LPLogger.d(TAG,"cancelDownloadHomework:"+rst);
        }
    }

    private void onHomeworkDownloadError(LPHomeworkModel model, Throwable e) throws Exception {
        if (view != null) {
            view.onDownloadFailed(model.getHomeworkId(), e.getMessage());
        }

    }

    /**
     * On completion the file is renamed to its path with the extension appended directly, with no
     * separator added. A successful rename reports success and saves a record with the room title
     * and id; a failed rename reports failure. Progress ratios are passed to the view unscaled.
     */
    private void onHomeworkDownloadProgress(File targetFile, LPHomeworkModel model, ProgressModel progress) throws Exception {
        if (view == null) {
            return;
        }
        if (progress.isComplete()) {
            // 下载完成加文件后缀名，改名
            boolean rst = targetFile.renameTo(new File(targetFile.getPath() + "" + model.getFext()));
            if (rst){
                view.onDownloadSuccess(model.getHomeworkId());
                mHomeworkSaveHandler.saveHomework(new HomeworkSaveUtil.SaveMessageModel(liveRoom.getRoomInfo().title, liveRoom.getRoomInfo().roomId, model));
            } else {
                view.onDownloadFailed(model.getHomeworkId(), "文件异常，下载失败");
            }
        } else {
            view.onDownloadProgress(model.getHomeworkId(), progress.getUploadRatio());
        }
    }

    @Override
    public void requestSearchHomework(String keyword) {
        // The same request with an empty keyword is what subscribe uses for the initial homework
        // list.
        liveRoom.getDocListVM().requestHomeworkAllList(keyword);
    }

    @Override
    public void requestCloudFileInDir(LPCloudFileModel dir) {
        // A null or non-directory model is logged and ignored.
        if (dir == null || !dir.isDirectory()) {
            LPLogger.d(TAG, "requestCloudFileInDir, dir is null or is not directory");
            return;
        }
        liveRoom.getCloudFileVM().requestCloudFileInDir(dir);
    }

    /**
     * Takes at most one model from the queue per call. If the view is null, or if addUploadModel
     * returns false, the model has already been removed from the queue and is not uploaded. The
     * homework flag is checked before the cloud flag, so a model with both set goes to
     * uploadHomework.
     */
    private void continueUploadQueue() {
        LPUploadingDocumentModel model = uploadingDocumentQueue.poll();
        if (model != null && view != null) {
            if (!view.addUploadModel(model)) {
                return;
            }
            if (model.isHomework()) {
                uploadHomework(model);
            } else if (model.isCloudFile()) {
                uploadCloudFile(model);
            } else {
                uploadDoc(model);
            }
        }
    }

    /**
     * Takes at most one image per call and starts it whatever addUploadModel returns. A successful
     * response takes the next image; an error does not.
     */
    private void continueUploadImageQueue() {
        LPUploadingDocumentModel model = uploadingImageQueue.poll();
        if (model != null && view != null) {
            view.addUploadModel(model);
            liveRoom.getDocListVM().uploadImageWithProgress(model.getFilePath())
                    .subscribe(new CourseUploadObserver<LPUploadDocModel>(model) {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Images sent from chat have their local file deleted when the upload
                            // fails.
                            if (model.isFromChat()) {
                                FileUtils.safeDeleteFile(new File(model.getFilePath()));
                            }
                        }

                        @Override
                        public void onNextResponse(final LPUploadDocModel uploadDocModel) {
                            final IUserModel userModel = liveRoom.getCurrentUser();
                            // The picture document carries the server's file id, extension, name,
                            // size and URL, and the current user as its uploader.
                            LPDocumentModel imgModel = LPDocumentModel.getImgModelWithUserInfo(
                                    String.valueOf(uploadDocModel.fileId)
                                    , uploadDocModel.fext
                                    , uploadDocModel.name
                                    , uploadDocModel.width
                                    , uploadDocModel.height
                                    , uploadDocModel.url
                                    , userModel.getName()
                                    , userModel.getNumber()
                                    , userModel.getType()
                            );
                            imgModel.size = uploadDocModel.size;
                            view.removeUploadDocument(model.getFilePath());
                            // If the room does not accept the picture, reported here as a null
                            // return, a chat image's local file is deleted.
                            if (liveRoom.getDocListVM().addPictureDocument(imgModel) == null &&
                                    model.isFromChat()) {
                                FileUtils.safeDeleteFile(new File(model.getFilePath()));
                            }
                            continueUploadImageQueue();
                        }
                    });

        }
    }

    @Override
    public void sendPPTDocument(@NonNull String docPath, boolean isAnim) {
        // Only the animation flag is set, so continueUploadQueue sends the model to uploadDoc.
        LPUploadingDocumentModel docModel = new LPUploadingDocumentModel(docPath);
        docModel.setAnimPPT(isAnim);
        uploadingDocumentQueue.offer(docModel);
        continueUploadQueue();
    }

    @Override
    public void sendPPTCloudFile(String filePath, boolean isAnimPPT, boolean isImgFile) {
        // 上传人是自己
        LPUploadingDocumentModel model = new LPUploadingDocumentModel(filePath, liveRoom.getCurrentUser());
        // The current user is recorded as the uploader. The image flag makes checkTranslate add
        // the file on its first tick instead of waiting for transcoding.
        model.setCloudFile(true);
        model.setAnimPPT(isAnimPPT);
        model.setImg(isImgFile);
        uploadingDocumentQueue.offer(model);
        continueUploadQueue();
    }

    @Override
    public void sendImageShape(String filePath, boolean isCloudFile) {
        LPUploadingDocumentModel docModel = new LPUploadingDocumentModel(filePath);
        docModel.setCloudFile(isCloudFile);
        uploadingImageQueue.offer(docModel);
        continueUploadImageQueue();
    }

    @Override
    public void sendChatImageShape(String filePath) {
        LPUploadingDocumentModel docModel = new LPUploadingDocumentModel(filePath);
        // The chat flag makes continueUploadImageQueue delete the local file when the upload fails
        // or the picture is not added.
        docModel.setFromChat(true);
        uploadingImageQueue.offer(docModel);
        continueUploadImageQueue();
    }

    @Override
    public void sendHomeWork(String filePath, boolean isImg) {
        LPUploadingDocumentModel model = new LPUploadingDocumentModel(filePath);
        // The homework flag routes the model to uploadHomework; the image flag there skips
        // transcoding polling.
        model.setImg(isImg);
        model.setHomework(true);
        uploadingDocumentQueue.offer(model);
        continueUploadQueue();
    }

    @Override
    public boolean enableImageShowAsDoc() {
        // Returns false before a room is bound; otherwise reads the partner configuration.
        if (liveRoom == null) {
            return false;
        }
        return liveRoom.getPartnerConfig().enableImageShowAsDoc;
    }
}
