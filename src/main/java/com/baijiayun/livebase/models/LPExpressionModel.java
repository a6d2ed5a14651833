package com.baijiayun.livebase.models;

/**
 * A chat expression (emoji): written in a message as "[name]", "[key]" or "[nameEn]", shown as the
 * picture at url.
 */
public class LPExpressionModel {
    public String name;
    public String key;
    public String nameEn;
    public String url;
}
