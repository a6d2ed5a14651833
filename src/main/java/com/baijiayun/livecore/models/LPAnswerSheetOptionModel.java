/*
 * One answer-sheet option: its text, with the isRight and isCorrect flags.
 */
package com.baijiayun.livecore.models;

public class LPAnswerSheetOptionModel {
    public boolean isRight;
    public boolean isCorrect;
    public String text;
}
