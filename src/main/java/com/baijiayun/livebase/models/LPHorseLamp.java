package com.baijiayun.livebase.models;

/**
 * The marquee (running text) the server asks to show over a video.
 */
public class LPHorseLamp {
}
