package org.jaltavia.sdk;

/**
 * Room events beyond {@link BRTCListener}: room sync, user queries and stream control.
 */
public abstract class BRTCListenerEx extends BRTCListener {

    public abstract void onQueryUser(String roomId, String[] pushingUsers, String[] notPushingUsers);

    public abstract void onRoomSynced(String roomId);

    public abstract void onControlStreamFailed(String userId, int streamType, int ctrlType, boolean success);

    public abstract void onUserListPageNotify(boolean hasNextPage);
}
