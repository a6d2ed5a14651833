package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPResponseWithProgressMergedModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.network.model.ProgressModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * The partner's cloud drive: its files (of the folder opened), uploads to it, and its files put
 * into the room's documents; and the room's temporary images on the web server.
 */
public interface CloudFileVM {
    Observable<List<LPCloudFileModel>> getObservableOfCloudListChanged();

    /** The folders opened, from the top one. */
    Observable<List<LPCloudFileModel>> getObservableOfDirRecordChanged();

    void requestCloudFileAll();

    List<LPCloudFileModel> getCloudFileList();

    void requestCloudFileInDir(LPCloudFileModel dir);

    Observable<LPResponseWithProgressMergedModel<ProgressModel, LPCloudFileModel>> getObservableOfUploadCloudFileWithProgress(LPUploadingDocumentModel model);

    /** Puts the (translated) cloud file into the room's documents. */
    void addCloudFile(LPCloudFileModel model);

    void requestAddCloudFile(LPCloudFileModel model);

    void deleteCloudFile(String fileId);

    // group class: images a small blackboard puts on its page

    /**
     * Uploads an image for the room's current use.
     */
    Observable<LPUploadDocModel> requestUploadTemporaryImage(String path);
}
