package com.baijiayun.groupclassui.window.study;

/**
 * Opens a study room's question screens: a quick question, or the questions asked so far.
 */
public enum DisplayStudyQuestion {
    Quick_Question_Open, Question_Record_Open
}
