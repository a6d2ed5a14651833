package com.baijiayun.livecore.models;

/**
 * The teacher invites a user (to: the user's id) on stage (invite 1) or takes the invitation back
 * (0).
 */
public class LPSpeakInviteModel {
    public String to;
    public int invite;
}
