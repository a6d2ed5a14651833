package com.dranevia.bean;

/**
 * The school switched to in JS; pc is its web address.
 */
public class SwitchSchoolBean {

    private String pc;

    public String getPc() {
        return pc;
    }
}
