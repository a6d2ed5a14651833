package com.baijiayun.groupclassui.global;

/**
 * Codes of the classroom's event hub (IRouter) that are fired and not kept.
 */
public enum EventCode {
    AttachAudio, AttachVideo, PublishDefaultStream
}
