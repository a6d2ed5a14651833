/*
 * Hand-writing board settings: whether the partner allows the board, the connection type, which is
 * BLE, and an in-memory device list that lasts as long as this object.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.viewmodels.ZXYBVM;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's hand-writing boards: by BLE, the boards connected while in the room kept.
 */
public class LPZXYBViewModel implements ZXYBVM {
    private final LPSDKContext sdkContext;
    /**
     * A plain list handed out by reference; the returned reference is the only way to fill it, and
     * it has no locking.
     */
    private final List<Object> recentBleDevices = new ArrayList<>();

    public LPZXYBViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    @Override
    public boolean enableUseHandWritingBoard() {
        return sdkContext.getPartnerConfig().enableUseHandWritingBoard;
    }

    @Override
    public LPConstants.ZXYBConnectType getConnectType() {
        // Always BLE; this implementation offers no other connection type.
        return LPConstants.ZXYBConnectType.TYPE_BLE;
    }

    @Override
    public List<Object> getRecentBleDevices() {
        return recentBleDevices;
    }
}
