/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResH5PlayModeChangeModel {
}
