package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * The PPT screen's view model: document pages, page changes and whiteboard pages.
 */
public interface PPTVM {

    void start();

    void stop();

    void destroy();

    /**
     * The id of each whiteboard page added; ends with LPError -2004 when the room refuses one.
     */
    Observable<Integer> getObservableOfWhiteboardAdd();

    /**
     * The id of each whiteboard page deleted; ends with LPError -2005 when the room refuses one.
     */
    Observable<Integer> getObservableOfWhiteboardDelete();

    /**
     * @return false when there are already 10 whiteboard pages, else the request is sent
     */
    boolean addPPTWhiteboardPage();

    /**
     * @return false when one whiteboard page is left, else the request is sent
     */
    boolean deletePPTWhiteboardPage(int pageToDelete);

    boolean isMultiWhiteboardEnable();

    void changePage(String docId, int page);

    void requestGetH5RecordAll(String docId);

    Observable<LPJsonModel> getObservableOfH5RecordAdd();

    Observable<LPJsonModel> getObservableOfH5RecordAll();

    Observable<Boolean> getStudentSwitchPPTStateSubscribe();

    boolean getForbidStudentSwitchPPTState();

    Observable<LPJsonModel> getObservableOfSnapShotUpdate();

    /**
     * The PPT screen, told on the main thread.
     */
    interface LPPPTFragmentInterface {

        void initDocList(List<LPDocModel> docList);

        void updatePCPage(LPResRoomPageChangeModel model, boolean isFromCache);

        /**
         * The last page a student may turn to.
         */
        void setMaxPage(int maxPage);

        void updatePage(int docPageIndex, boolean isFromCache, boolean isFromServer);
    }
}
