package com.baijiayun.livebase.models;

/**
 * A group of the room: its id (0 for none), name and colour ("#RRGGBB").
 */
public class GroupItem {
    public int id;
    public String name;
    public String color;
}
