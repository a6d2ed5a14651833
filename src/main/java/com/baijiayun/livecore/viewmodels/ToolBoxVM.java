package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPSnippetPublishModel;
import com.baijiayun.livecore.models.LPSnippetPullReqModel;
import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.livecore.models.launch.LPAwardConfig;

import io.reactivex.Observable;

/**
 * The room's tools: the command lottery, bonus points, awards and the small blackboards.
 */
public interface ToolBoxVM {
    /**
     * Joins the running command lottery (the user sent its command in the chat).
     */
    void requestCommandLottery(String userNumber);

    boolean enableUseBonusPoints();

    LPAwardConfig[] getAwardConfigs();

    void requestSnippetPublish(LPSnippetPublishModel model);

    void requestSnippetSubmit(LPSnippetSubmitModel model);

    void requestSnippetPullReq(LPSnippetPullReqModel model);

    Observable<LPSnippetPublishModel> getObservableOfSnippetPublish();

    Observable<LPSnippetSubmitModel> getObservableOfSnippetSubmit();

    Observable<LPSnippetSubmitModel> getObservableOfSnippetParticipate();

    Observable<LPSnippetPullResModel> getObservableOfSnippetPullRes();

    /**
     * Tells the room's users the small blackboards shown to the whole class (snippet_view_update).
     */
    void requestSnippetViewUpdate(LPDocViewUpdateModel model);

    Observable<LPDocViewUpdateModel> getObservableOfSnippetViewUpdate();
}
