package com.baijiayun.liveuibase.speaklist;

/**
 * What an item is: the main video's, or a speaker's.
 */
public enum SwitchableType {
    MainItem, SpeakItem
}
