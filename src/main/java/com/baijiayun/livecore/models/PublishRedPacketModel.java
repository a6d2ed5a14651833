package com.baijiayun.livecore.models;

/**
 * A red packet the room handed out: its id, how many parts, how many points in all, for how long
 * (seconds).
 */
public class PublishRedPacketModel {
    public int id;
    public int amount;
    public int scoreAmount;
    public int duration;
}
