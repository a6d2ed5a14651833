/*
 * Keeps the cloud-drive listing of the folder last opened and the path of folders opened to reach
 * it, each in a BehaviorSubject whose observers see only later changes. requestCloudFileAll clears
 * the path and lists the root "0". requestCloudFileInDir appends a folder to the path and lists
 * that folder. addCloudFile, and deleteCloudFile once the delete succeeds, list the last folder of
 * the path again, or the root when the path is empty, so the listing follows the path. Upload
 * methods return the web server's streams for the caller to subscribe to.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPResponseWithProgressMergedModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.livecore.viewmodels.CloudFileVM;
import com.baijiayun.network.model.ProgressModel;
import com.uber.autodispose.AutoDispose;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The partner's cloud drive as the document server lists it (the folder opened), uploads to it,
 * and its files put into the room's documents through the room server; the room's temporary
 * images uploaded to the web server.
 */
public class LPCloudFileViewModel extends LPBaseViewModel implements CloudFileVM {
    /**
     * Latest listing; the empty default means getCloudFileList returns a list before any answer
     * arrives.
     */
    private final BehaviorSubject<List<LPCloudFileModel>> files = BehaviorSubject.createDefault(new ArrayList<>());
    /**
     * Folders opened from the root, in order; the last entry is the folder being listed, and an
     * empty list means the root "0".
     */
    private final BehaviorSubject<List<LPCloudFileModel>> dirRecord = BehaviorSubject.createDefault(new ArrayList<>());

    public LPCloudFileViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    /**
     * Each call is an independent request whose answer replaces the listing when it arrives;
     * failures are only printed and leave the listing as it was. AutoDispose ties the subscription
     * to this view model's lifecycle.
     */
    private void requestFiles(String dirId) {
        getLPSDKContext().getWebServer().requestCloudFileList(dirId)
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(files::onNext, Throwable::printStackTrace);
    }

    @Override
    public Observable<List<LPCloudFileModel>> getObservableOfCloudListChanged() {
        // skip(1) drops the value a BehaviorSubject replays on subscription, so subscribers get
        // only listings that arrive later; read getCloudFileList for the current one.
        return files.skip(1);
    }

    @Override
    public Observable<List<LPCloudFileModel>> getObservableOfDirRecordChanged() {
        return dirRecord.skip(1);
    }

    @Override
    public void requestCloudFileAll() {
        // Clearing the path before the request lets path observers show the root while the listing
        // is still loading.
        dirRecord.onNext(new ArrayList<>());
        requestFiles("0");
    }

    @Override
    public List<LPCloudFileModel> getCloudFileList() {
        return files.getValue();
    }

    @Override
    public void requestCloudFileInDir(LPCloudFileModel dir) {
        // Copies the path instead of appending in place, so lists already emitted stay unchanged;
        // e.g. path [A] plus folder B emits a new list [A, B] and lists B.
        List<LPCloudFileModel> record = new ArrayList<>(dirRecord.getValue());
        record.add(dir);
        dirRecord.onNext(record);
        requestFiles(dir.getFileId());
    }

    @Override
    public Observable<LPResponseWithProgressMergedModel<ProgressModel, LPCloudFileModel>> getObservableOfUploadCloudFileWithProgress(LPUploadingDocumentModel model) {
        // Falls back to the current user's name when the model names no uploader.
        String userName = model.getUploader() == null ? getLPSDKContext().getCurrentUser().getName() : model.getUploader().getName();
        return getLPSDKContext().getWebServer().uploadCloudFile(getLPSDKContext().getRoomInfo().roomId, model.getFilePath(), userName);
    }

    @Override
    public void addCloudFile(LPCloudFileModel model) {
        // Asks the room server to add the file to the room's documents; the relist that follows
        // does not wait for the add.
        getLPSDKContext().getRoomServer().requestDocAdd(model.getFileId(), 1);
        requestFiles(dirRecord.getValue().isEmpty() ? "0" : dirRecord.getValue().get(dirRecord.getValue().size() - 1).getFileId());
    }

    @Override
    public void requestAddCloudFile(LPCloudFileModel model) {
        // Same room server add as addCloudFile, without listing the folder again.
        getLPSDKContext().getRoomServer().requestDocAdd(model.getFileId(), 1);
    }

    @Override
    public void deleteCloudFile(String fileId) {
        // The current folder is listed again only after the web server answers; on failure the
        // error is printed and the listing stays.
        getLPSDKContext().getWebServer().deleteCloudFile(fileId)
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(deleted -> requestFiles(dirRecord.getValue().isEmpty() ? "0" : dirRecord.getValue().get(dirRecord.getValue().size() - 1).getFileId()), Throwable::printStackTrace);
    }

    @Override
    public Observable<LPUploadDocModel> requestUploadTemporaryImage(String path) {
        // Progress events are filtered out, so only the final upload response is emitted; no
        // scheduler is set here, and nothing runs until the caller subscribes.
        return getLPSDKContext().getWebServer().uploadImage(getLPSDKContext().getRoomInfo().roomId, path)
                .filter(result -> !result.isProgress()).map(result -> result.response);
    }
}
