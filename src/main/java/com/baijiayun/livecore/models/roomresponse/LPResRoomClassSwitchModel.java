/*
 * Holds the class type and class id that a switch names.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomClassSwitchModel {
    public int classType;
    public String classId;
}
