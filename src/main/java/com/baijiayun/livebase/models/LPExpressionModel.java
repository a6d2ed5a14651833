package com.baijiayun.livebase.models;

/**
 * An emoji (expression) that a message or comment can carry.
 */
public class LPExpressionModel {
}
