/*
 * A document-window update: its action, the full window list (all), the acting user and a cache
 * flag.
 */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPDocViewUpdateModel {
    public String action;
    public List<LPDocViewElementModel> all;
    public String userId;
    public boolean isFromCache;
}
