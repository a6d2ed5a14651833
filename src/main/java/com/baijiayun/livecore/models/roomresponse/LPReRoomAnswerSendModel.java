/*
 * Holds a submitted answer sheet: command type, target user id, chosen options and time used.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;
import java.util.List;

public class LPReRoomAnswerSendModel {
    public String commandType;
    public String toUserId;
    public List<LPAnswerSheetOptionModel> answers;
    public long timeUsed;
}
