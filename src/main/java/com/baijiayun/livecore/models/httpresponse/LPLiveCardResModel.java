/*
 * An empty class: no fields, constructors or methods are declared.
 */
package com.baijiayun.livecore.models.httpresponse;

public class LPLiveCardResModel {
}
