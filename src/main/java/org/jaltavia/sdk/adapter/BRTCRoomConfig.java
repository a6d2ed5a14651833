package org.jaltavia.sdk.adapter;

import org.jaltavia.sdk.BRTCDef;

/**
 * The room an adapter joins and who joins it. The adapter reads these fields when it acts, so a
 * config filled in before joinRoom is what the room sees.
 */
public class BRTCRoomConfig {
    public String appId;
    public String roomId;
    public String userId;
    public BRTCDef.BRTCRoleType role = BRTCDef.BRTCRoleType.BRTCRoleAnchor;
}
