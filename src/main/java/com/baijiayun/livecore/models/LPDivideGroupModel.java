/*
 * An empty type: it declares no fields or methods of its own.
 */
package com.baijiayun.livecore.models;

public class LPDivideGroupModel {
}
