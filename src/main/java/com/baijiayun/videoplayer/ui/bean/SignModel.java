package com.baijiayun.videoplayer.ui.bean;

/**
 * What the host is told of a sign-in during playback (CallbackManager's sign listener).
 */
public class SignModel {
}
