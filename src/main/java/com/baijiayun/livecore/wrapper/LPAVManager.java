/*
 * Gives access to the publisher of local media and the player of remote media.
 */
package com.baijiayun.livecore.wrapper;

public interface LPAVManager {
    LPRecorder getRecorder();

    LPPlayer getPlayer();
}
