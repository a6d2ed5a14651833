package com.baijiayun.livecore.utils;

import com.baijiayun.livecore.models.LPKVModel;

import java.util.Collection;
import java.util.Collections;

/**
 * The broadcast keys that are passed on to the room's screens although the global view model has
 * no handler of its own for them: what the room itself sends with no handler on the way in.
 */
public class LPBroadcastWhiteListUtil {

    public static Collection<LPKVModel> getList() {
        return Collections.singletonList(new LPKVModel("presenter_uplink_loss_rate", "*"));
    }
}
