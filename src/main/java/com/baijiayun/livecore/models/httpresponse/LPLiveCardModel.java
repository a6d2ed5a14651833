package com.baijiayun.livecore.models.httpresponse;

import java.io.Serializable;

/**
 * A live card the room shows: type "0" is a picture (img), any other type opens link.
 */
public class LPLiveCardModel implements Serializable {
    public String name;
    public String desc;
    public String img;
    public String type;
    public String link;
}
