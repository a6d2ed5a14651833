package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPSnippetPublishModel;
import com.baijiayun.livecore.models.LPSnippetPullReqModel;
import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.livecore.models.launch.LPAwardConfig;

import io.reactivex.Observable;

/**
 * The room's tools: bonus points, awards and the small blackboards.
 */
public interface ToolBoxVM {
    boolean enableUseBonusPoints();

    LPAwardConfig[] getAwardConfigs();

    void requestSnippetPublish(LPSnippetPublishModel model);

    void requestSnippetSubmit(LPSnippetSubmitModel model);

    void requestSnippetPullReq(LPSnippetPullReqModel model);

    Observable<LPSnippetPublishModel> getObservableOfSnippetPublish();

    Observable<LPSnippetSubmitModel> getObservableOfSnippetSubmit();

    Observable<LPSnippetSubmitModel> getObservableOfSnippetParticipate();

    Observable<LPSnippetPullResModel> getObservableOfSnippetPullRes();
}
