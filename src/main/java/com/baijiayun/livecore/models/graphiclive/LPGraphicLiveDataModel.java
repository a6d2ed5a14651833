/*
 * Declares no fields or methods, so instances hold no data.
 */
package com.baijiayun.livecore.models.graphiclive;

public class LPGraphicLiveDataModel {
}
