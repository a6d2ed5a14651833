/*
 * Declares no fields or methods, so instances hold no data.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPReRoomStudentAuthModel {
}
