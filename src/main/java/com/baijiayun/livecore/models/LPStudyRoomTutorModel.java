package com.baijiayun.livecore.models;

/**
 * A tutoring under way in a study room.
 */
public class LPStudyRoomTutorModel {
    public String tutorId;
}
