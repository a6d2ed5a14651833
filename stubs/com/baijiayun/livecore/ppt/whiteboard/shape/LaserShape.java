package com.baijiayun.livecore.ppt.whiteboard.shape;

/**
 * Stand-in for the whiteboard engine's laser pointer.
 */
public class LaserShape extends Shape {
}
