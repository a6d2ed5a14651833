package com.baijiayun.videoplayer.ui.bean;

/**
 * What the host is told when the player's controller is dragged (CallbackManager's drag listener).
 */
public class DragControllerModel {
}
