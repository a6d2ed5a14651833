package com.baijiayun.liveuibase.listeners;

/**
 * What an integrator hands the live room: its listeners, which the room screen calls.
 */
public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();
    private LPRoomListener.LPRoomStateListener roomStateListener;
    private LPRoomListener.LPRoomExitListener roomExitListener;
    private LPRoomListener.RoomEnterConflictListener enterConflictListener;
    private LPRoomListener.LPRoomCustomPageListener customPageListener;

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public LPRoomListener.LPRoomStateListener getRoomStateListener() {
        return roomStateListener;
    }

    public void setRoomStateListener(LPRoomListener.LPRoomStateListener roomStateListener) {
        this.roomStateListener = roomStateListener;
    }

    public LPRoomListener.LPRoomExitListener getRoomExitListener() {
        return roomExitListener;
    }

    public void setRoomExitListener(LPRoomListener.LPRoomExitListener roomExitListener) {
        this.roomExitListener = roomExitListener;
    }

    public LPRoomListener.RoomEnterConflictListener getEnterConflictListener() {
        return enterConflictListener;
    }

    public void setEnterConflictListener(LPRoomListener.RoomEnterConflictListener enterConflictListener) {
        this.enterConflictListener = enterConflictListener;
    }

    public LPRoomListener.LPRoomCustomPageListener getCustomPageListener() {
        return customPageListener;
    }

    public void setCustomPageListener(LPRoomListener.LPRoomCustomPageListener customPageListener) {
        this.customPageListener = customPageListener;
    }
}
