/*
 * Holds only isSuccess, the outcome of a Bds repaint request.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResBdsRepaintModel {
    public boolean isSuccess;
}
