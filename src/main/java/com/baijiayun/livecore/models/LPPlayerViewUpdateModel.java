/*
 * Holds only from, the origin of a player view update.
 */
package com.baijiayun.livecore.models;

public class LPPlayerViewUpdateModel {
    public String from;
}
