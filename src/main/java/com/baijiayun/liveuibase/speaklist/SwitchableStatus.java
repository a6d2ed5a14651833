package com.baijiayun.liveuibase.speaklist;

/**
 * Where a switchable item shows: in the main video slot, or in the PPT area (max screen).
 */
public enum SwitchableStatus {
    MainVideo, MaxScreen
}
