package com.baijiayun.groupclassui.window.toolbox.smallblackboard;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPSnippetPullResModel;

import java.util.List;

/**
 * Paging a small blackboard's students.
 */
public class SbbUtils {
    /**
     * The number of the last student of a page ("" for none): where the next page starts.
     */
    public static String getLastUserNumber(LPSnippetPullResModel model) {
        List<? extends IUserModel> users = model.userParticipatedList;
        return users == null || users.isEmpty() ? "" : users.get(users.size() - 1).getNumber();
    }
}
