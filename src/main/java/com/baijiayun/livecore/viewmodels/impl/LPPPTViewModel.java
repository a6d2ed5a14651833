/*
 * Connects a document/whiteboard view to the room server and a document-list view model. Once
 * start() is called, doc-list changes, page changes from a user and doc page-index changes reach
 * the fragment listener on the main thread, each subscription tied to this view model's
 * AutoDispose scope. Outgoing page changes and whiteboard page add/delete requests go to the room
 * server after permission or count checks. Server replies to add/delete are re-emitted as page ids
 * through two PublishSubjects, which destroy() completes before it drops the listener and doc-list
 * references.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livebase.network.alilog.AliYunLogHelper;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomDocPageModel;
import com.baijiayun.livecore.viewmodels.DocListVM;

import com.uber.autodispose.AutoDispose;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import io.reactivex.Observable;

public class LPPPTViewModel extends LPBaseViewModel implements PPTVM {
    private PPTVM.LPPPTFragmentInterface mListener;
    private DocListVM mDocListViewModel;
    private final int COUNT_MIN_WHITEBOARD = 1; // 白板最小数量
    private final int COUNT_MAX_WHITEBOARD = 10; // 白板最大数量
    /**
     * Emits the pageId of each whiteboard page the server confirms as added. The field is replaced
     * on a failed add, so it is not final.
     */
    private PublishSubject<Integer> publishSubjectOfWhiteboardAdd = PublishSubject.create();
    private PublishSubject<Integer> publishSubjectOfWhiteboardDelete = PublishSubject.create();

    public LPPPTViewModel(PPTVM.LPPPTFragmentInterface listener, LPSDKContext sdkContext, DocListVM docListViewModel) {
        super(sdkContext);
        mDocListViewModel = docListViewModel;
        mListener = listener;
    }

    public boolean isAssistant() {
        return getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Assistant;
    }

    /**
     * True for anyone who is not an assistant. For an assistant it is true when no admin-auth
     * object exists or its documentControl flag is set.
     */
    private boolean canAssistantOperateDocument() {
        return !isAssistant()
                || getLPSDKContext().getGlobalVM().getAdminAuth() == null
                || getLPSDKContext().getGlobalVM().getAdminAuth().documentControl;
    }

    private void onDocListChanged(List<LPDocModel> lpDocModels) throws Exception {
        if (mListener != null) {
            mListener.initDocList(lpDocModels);
        }
    }

    private void onPageChange(LPResRoomPageChangeModel model) throws Exception {
        if (mListener != null) {
            mListener.updatePCPage(model, false);
        }
    }

    /**
     * Caps the listener's max page for users who are not admins, or when there is no current user,
     * and then moves the displayed page.
     */
    private void onDocPageIndexChanged(Integer Integer) throws Exception {
        if (mListener != null) {
            if (getLPSDKContext().getCurrentUser() == null || !getLPSDKContext().getGlobalVM().isAdmin()) {
                // With the over-teacher limit on and page index 3, the max page is 3. With it off
                // and 5 docs listed, the max is 5.
                mListener.setMaxPage(mDocListViewModel.isDisableOverTeacherMaxPage() ? mDocListViewModel.getDocPageIndex() : mDocListViewModel.getDocList().size());
            }
            mListener.updatePage(Integer, false, true);
        }
    }

    @Override
    public void start() {
        mDocListViewModel.getObservableOfDocListChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(this::onDocListChanged);

        // Only page-change messages that carry a userId are forwarded to the PC page view.
        getLPSDKContext().getRoomServer().getObservableOfPageChange()
                .filter(r -> r.userId != null)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(this::onPageChange);

        // distinctUntilChanged stops an index equal to the previous one from resetting the page
        // again.
        mDocListViewModel.getObservableOfDocPageIndex()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(this::onDocPageIndexChanged);

        // Asks the server to resend the cached broadcast for the h5_doc_play_mode key.
        getLPSDKContext().getRoomServer().requestBroadcastCache("h5_doc_play_mode");
        // Unlike the three subscriptions above, these have no observeOn, so the add/delete
        // handlers run on whichever thread the room server emits on.
        getLPSDKContext().getRoomServer().getObservableOfPageAdd().as(AutoDispose.autoDisposable(this)).subscribe(this::onWhiteboardPageAdded);
        getLPSDKContext().getRoomServer().getObservableOfPageDel().as(AutoDispose.autoDisposable(this)).subscribe(this::onWhiteboardPageDeleted);
    }

    /**
     * Counts whiteboard entries, which have docId "0", by a linear scan. For docIds ["0", "abc",
     * "0"] it returns 2. Both add and delete check their limits against this count.
     */
    private int getWhiteboardCount() {
        int count = 0;
        List<LPDocModel> docList = mDocListViewModel.getDocList();
        for (int i = 0; i < docList.size(); i++) {
            String docId = docList.get(i).docId;
            if ("0".equals(docId)) {
                count++;
            }
        }
        return count;
    }

    /**
     * A negative pageId means the add failed. onError ends the current add subject, and a fresh
     * subject takes its place so later successful adds are still emitted.
     */
    private void onWhiteboardPageAdded(LPRoomDocPageModel lpRoomDocPageModel) throws Exception {
        int pageId = lpRoomDocPageModel.pageId;
        if (pageId >= 0) {
            publishSubjectOfWhiteboardAdd.onNext(pageId);
        } else {
            // The old subject is swapped out before onError is sent. A subscriber that reacts to
            // the error and calls getObservableOfWhiteboardAdd again then receives the fresh
            // subject, not the ended one.
            PublishSubject<Integer> failedSubject = publishSubjectOfWhiteboardAdd;
            publishSubjectOfWhiteboardAdd = PublishSubject.create();
            failedSubject.onError(new LPError(-2004, "添加白板失败"));
        }
    }

    private void onWhiteboardPageDeleted(LPRoomDocPageModel lpRoomDocPageModel) throws Exception {
        int pageId = lpRoomDocPageModel.pageId;
        if (pageId >= 0) {
            publishSubjectOfWhiteboardDelete.onNext(pageId);
        } else {
            PublishSubject<Integer> failedSubject = publishSubjectOfWhiteboardDelete;
            publishSubjectOfWhiteboardDelete = PublishSubject.create();
            failedSubject.onError(new LPError(-2005, "删除白板失败"));
        }
    }

    /**
     * Returns whichever subject is current. After a failed add, a subject fetched earlier has
     * terminated, so callers must fetch again to hear later adds.
     */
    @Override
    public Observable<Integer> getObservableOfWhiteboardAdd() {
        return publishSubjectOfWhiteboardAdd;
    }

    @Override
    public Observable<Integer> getObservableOfWhiteboardDelete() {
        return publishSubjectOfWhiteboardDelete;
    }

    @Override
    public boolean addPPTWhiteboardPage() {
        // Returns false without contacting the server when the whiteboard count equals
        // COUNT_MAX_WHITEBOARD. A true result only means the request was sent, and the outcome
        // arrives through getObservableOfWhiteboardAdd.
        if(getWhiteboardCount() == COUNT_MAX_WHITEBOARD){
            return false;
        }
        getLPSDKContext().getRoomServer().requestPageAdd();
        return true;
    }

    @Override
    public boolean deletePPTWhiteboardPage(int pageToDelete) {
        // Refuses when only COUNT_MIN_WHITEBOARD whiteboards remain. Otherwise the outcome arrives
        // through getObservableOfWhiteboardDelete.
        if(getWhiteboardCount() == COUNT_MIN_WHITEBOARD){
            return false;
        }
        getLPSDKContext().getRoomServer().requestPageDel(pageToDelete);
        return true;
    }

    @Override
    public boolean isMultiWhiteboardEnable() {
        return getLPSDKContext().enableMultiWhiteboard();
    }

    @Override
    public void changePage(String docId, int page) {
        // Both the doc-list view model's page-change switch and the assistant permission must
        // allow it, or the call does nothing.
        if (mDocListViewModel.isEnableChangePPTPage() && canAssistantOperateDocument()) {
            if (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                // A student's page-change trigger is also written to the debug log before the
                // request goes out.
                AliYunLogHelper.getInstance().addDebugLog("学生发送page_change_trigger");
            }
            getLPSDKContext().getRoomServer().requestPageChange(docId, page);
        }
    }

    @Override
    public void requestGetH5RecordAll(String docId) {
        // A null or empty docId sends nothing.
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        getLPSDKContext().getRoomServer().requestH5RecordCache(docId);
    }

    @Override
    public Observable<LPJsonModel> getObservableOfH5RecordAdd() {
        return getLPSDKContext().getRoomServer().getObservableOfH5RecordAdd();
    }

    @Override
    public Observable<LPJsonModel> getObservableOfH5RecordAll() {
        return getLPSDKContext().getRoomServer().getObservableOfH5RecordAll();
    }

    @Override
    public Observable<Boolean> getStudentSwitchPPTStateSubscribe() {
        return getLPSDKContext().getGlobalVM().getObservableOfForbidStudentSwitchPPT();
    }

    @Override
    public boolean getForbidStudentSwitchPPTState() {
        return getLPSDKContext().getGlobalVM().getForbidStudentSwitchPPTState();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Completing the subjects ends the streams for current subscribers. Clearing the
        // references afterwards drops the listener and doc-list view model.
        publishSubjectOfWhiteboardAdd.onComplete();
        publishSubjectOfWhiteboardDelete.onComplete();
        mListener = null;
        mDocListViewModel = null;
    }

    @Override
    public void stop() {
        // Stopping is the same as destroying, so a stopped instance cannot be started again with
        // its listener.
        destroy();
    }

    @Override
    public Observable<LPJsonModel> getObservableOfSnapShotUpdate() {
        return getLPSDKContext().getRoomServer().getObservableOfSnapUpdate();
    }
}
