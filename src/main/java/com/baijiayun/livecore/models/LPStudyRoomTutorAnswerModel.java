package com.baijiayun.livecore.models;

/**
 * A tutor's answer to a study-room student's question: 1 a new answer to read, 2 an invitation to
 * one-to-one tutoring (the student re-enters the room with studentCode).
 */
public class LPStudyRoomTutorAnswerModel {
    public int answerType;
    public String studentCode;
}
