/*
 * Names one group, by its number, for an award.
 */
package com.baijiayun.livecore.models;

public class LPGroupAwardModel {
    public int group;
}
