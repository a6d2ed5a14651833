package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livebase.models.LPUserModel;

/**
 * A request to repaint a doc page's shapes from a version of the board.
 */
public class LPReqBdsRepaintModel {
    public String id;
    public int page;
    public float version;
    public LPUserModel user;

    public LPReqBdsRepaintModel(String id, int page, float version, LPUserModel user) {
        this.id = id;
        this.page = page;
        this.version = version;
        this.user = user;
    }
}
