package com.baijiayun.livecore.ppt.whiteboard.shape;

/**
 * Stand-in for the whiteboard engine's free-hand line.
 */
public class DoodleShape extends Shape {
}
