package com.baijiayun.liveuibase.speaklist;

/**
 * Whose an item is.
 */
public enum SpeakItemType {
    Presenter
}
