package com.baijiayun.livecore.viewmodels;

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

import java.io.File;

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

    // The courseware panel: uploads (documents, pictures, homework) to the document server, their
    // translation into pages, the room's documents, homework and media courseware.

    List<LPMediaCoursewareModel> getMediaCoursewareList();

    Observable<List<LPMediaCoursewareModel>> getObservableOfMediaCoursewareList();

    LPResHomeworkAllModel getHomeworkModelList();

    /** The room's homework, whenever it changes. */
    Observable<LPResHomeworkAllModel> getObservableOfHomeworkListChanged();

    /** The homework a search (requestHomeworkAllList with a keyword) found. */
    Observable<LPResHomeworkAllModel> getObservableOfHomeworkSearchRstListChanged();

    /** Lists the room's homework; a keyword searches their names. */
    void requestHomeworkAllList(String keyword);

    Observable<Boolean> getObservableOfHomeworkSupport();

    void requestHomeworkSupport();

    LPAllowUploadHomeworkModel getAllowUploadHomework();

    Observable<LPAllowUploadHomeworkModel> getObservableOfAllowUploadHomework();

    Observable<LPResponseWithProgressMergedModel<ProgressModel, LPUploadDocModel>> uploadPPTWithProgress(String path, boolean isAnimPPT);

    Observable<LPResponseWithProgressMergedModel<ProgressModel, LPUploadDocModel>> uploadImageWithProgress(String path);

    Observable<LPResponseWithProgressMergedModel<ProgressModel, LPUploadHomeworkModel>> getObservableOfUploadHomeworkWithProgress(String path, LPUploadHomeworkUserModel uploader);

    /** How far the document server has turned the uploaded file into pages. */
    Observable<LPDocTranslateProgressModel> requestTransferProgress(String fileId);

    Observable<LPDocumentImageModel> getObservableOfDocumentImages(String fileId);

    /** Adds the translated document to the room's documents. */
    void addDocument(LPUploadDocModel model);

    void addDocument(LPUploadHomeworkModel model);

    /** Adds the picture to the room's documents; null when the room has it already. */
    LPDocumentModel addPictureDocument(LPDocumentModel model);

    void deleteDocument(String docId);

    void addHomework(LPHomeworkModel model);

    void deleteHomework(String homeworkId, LPUploadHomeworkUserModel operator);

    Observable<ProgressModel> downloadHomework(String homeworkId, File file);
}
