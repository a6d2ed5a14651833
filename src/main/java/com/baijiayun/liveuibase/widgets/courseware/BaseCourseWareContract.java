/*
 * Splits the courseware window into a presenter that talks to the live room and a view that shows
 * its results. The window subscribes the presenter with the room when its view is made and
 * destroys it with the view. In between, it calls the send, upload and homework requests, and the
 * presenter answers through the view's update callbacks. Uploads and downloads are reported by a
 * key, either the local file path or the homework id, so the view can match each callback to its
 * row.
 */
package com.baijiayun.liveuibase.widgets.courseware;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPUploadHomeworkUserModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.models.courseware.LPMediaCoursewareModel;
import com.baijiayun.livecore.models.file.IFileModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.livecore.models.file.homework.LPHomeworkModel;
import com.baijiayun.livecore.models.file.homework.LPResHomeworkAllModel;
import com.baijiayun.liveuibase.widgets.courseware.models.UploadDocModel;

import java.io.File;
import java.util.List;

/**
 * The courseware window (view) and what it asks of its presenter.
 */
public interface BaseCourseWareContract {

    interface BaseCourseWarePresenter {
        void subscribe(LiveRoom liveRoom);

        void unSubscribe();

        void destroy();

        /**
         * The result comes back through the listener, either as onSuccess with the document's
         * model or as onWaitForDocAdd.
         */
        void requestFileTransfer(IFileModel model, IOnRequestTransferListener listener);

        LPConstants.LPRoomType getRoomType();

        void requestHomeworkSupport();

        void deleteTranslating(UploadDocModel awaitModel);

        void cancelUpload(String filePath);

        void deleteHomework(String homeworkId, LPUploadHomeworkUserModel uploaderModel);

        /**
         * The window passes a file in its cache dir named after the homework. The outcome returns
         * through onDownloadProgress, onDownloadSuccess and onDownloadFailed, keyed by homework
         * id.
         */
        void downloadHomework(LPHomeworkModel model, File targetFile);

        void cancelDownloadHomework(File targetFile);

        void requestSearchHomework(String keyword);

        void requestCloudFileInDir(LPCloudFileModel dir);

        /**
         * The window sends the cache copy of a picked document here, with isAnim false.
         */
        void sendPPTDocument(String docPath, boolean isAnim);

        void sendPPTCloudFile(String filePath, boolean isAnimPPT, boolean isImgFile);

        void sendImageShape(String filePath, boolean isCloudFile);

        void sendChatImageShape(String filePath);

        void sendHomeWork(String filePath, boolean isImg);

        boolean enableImageShowAsDoc();
    }

    interface BaseCourseWareView {
        void updateMediaCoursewareList(List<LPMediaCoursewareModel> list);

        void updateAllDocList(List<LPDocModel> list);

        void updateAllHomework(LPResHomeworkAllModel homework);

        void updateHomeworkSearchRst(LPResHomeworkAllModel homework);

        void updateAllCloudFile(List<LPCloudFileModel> list);

        void updateCloudDirRecord(List<LPCloudFileModel> dirs);

        void updateHomeworkSupport(boolean support);

        void updateAllowUpdateHomework(boolean allow);

        /**
         * The window writes this whole-number percent after the file name of the row keyed by
         * filePath.
         */
        void uploadProgress(String filePath, int percent);

        void uploadFailure(LPUploadingDocumentModel model, String message);

        void translateFailure(LPUploadingDocumentModel model, LPDocTranslateProgressModel progress);

        void startTranslate(LPUploadingDocumentModel model);

        /** Shows the upload's row; false when it is not to be uploaded. */
        boolean addUploadModel(LPUploadingDocumentModel model);

        /**
         * Called with the same path as the other upload callbacks, so it can drop exactly that
         * row.
         */
        void removeUploadDocument(String filePath);

        void onDownloadProgress(String homeworkId, float ratio);

        void onDownloadSuccess(String homeworkId);

        void onDownloadFailed(String homeworkId, String message);
    }

    interface IOnRequestTransferListener {
        void onSuccess(LPDocModel docModel);

        void onWaitForDocAdd();
    }
}
