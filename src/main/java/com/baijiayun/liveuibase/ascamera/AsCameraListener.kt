package com.baijiayun.liveuibase.ascamera

/**
 * The "as camera" host (the phone as a user's camera in a room), as its error page uses it.
 */
interface AsCameraListener {
    /** The error came while the room was reconnecting. */
    val isReconnect: Boolean

    /**
     * Enters the room again.
     * @param checkUnique whether to ask first if the user is in the room on another device
     * @param newEnter whether to enter anew rather than pick up the reconnection
     */
    fun reEnterRoom(checkUnique: Boolean, newEnter: Boolean)

    fun dismissErrorDlg()
}
