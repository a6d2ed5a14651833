/*
 * Nests a user's state two levels deep; userState and forbidSendMessage both start null, so check
 * each before reading duration.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomUserStateModel {
    public LPResUserStateDetailModel userState;

    public static class LPResUserStateDetailModel {
        public ForbidSendMessage forbidSendMessage;
    }

    /**
     * The user's own chat ban: seconds left.
     */
    public static class ForbidSendMessage {
        public long duration;
    }
}
