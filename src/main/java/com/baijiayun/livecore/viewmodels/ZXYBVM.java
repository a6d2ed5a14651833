package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;

import java.util.List;

/**
 * The room's hand-writing boards: whether they may be used, how one connects and the boards used
 * lately.
 */
public interface ZXYBVM {
    boolean enableUseHandWritingBoard();

    LPConstants.ZXYBConnectType getConnectType();

    List<Object> getRecentBleDevices();
}
