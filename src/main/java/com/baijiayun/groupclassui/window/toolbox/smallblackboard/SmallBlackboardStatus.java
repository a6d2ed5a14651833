package com.baijiayun.groupclassui.window.toolbox.smallblackboard;

/**
 * A small blackboard window's state: the teacher chooses whom to send it to, writes it, publishes it
 * and reviews what comes back; a student writes on it; a whole-class board is shared by all.
 */
public enum SmallBlackboardStatus {
    TEACHER_INIT, TEACHER_SELECT, TEACHER_TO_PUBLISH, TEACHER_REVIEW, ALL_COMMITTED, STUDENT_WRITING, PUBLISH_TO_ALL, EMPTY
}
