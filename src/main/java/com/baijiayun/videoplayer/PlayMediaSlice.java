/*
 * Picks play_media messages for a playback time window and returns at most the latest one in it. A
 * seek searches the whole list and resets the cursor lastIndex to 0, while continuous playback
 * searches onward from lastIndex and then moves it to the window's end index. Once selection ends,
 * a default not-playing entry at timestamp 0 is put at the head of the list.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.util.PBJsonUtils;

import java.util.List;

public class PlayMediaSlice extends MessageSlice {

    //region Msg
    @Override
    public String getMessageKey() {
        return "play_media";
    }

    /**
     * For example, a window holding three messages returns only the third; an empty window returns
     * the empty list.
     */
    @Override
    public List<? extends Message2> slice(int beginTimestamp, int endTimestamp, boolean isSeek) {
        int beginIndex;
        int endIndex;
        if (isSeek) {
            beginIndex = MessageStore.searchIndex(messages, beginTimestamp, false);
            endIndex = MessageStore.searchIndex(messages, endTimestamp, false);
            lastIndex = 0;
        } else {
            beginIndex = MessageStore.searchIndexFrom(messages, lastIndex, beginTimestamp, false);
            endIndex = MessageStore.searchIndexFrom(messages, lastIndex, endTimestamp, false);
            lastIndex = endIndex;
        }
        List result = MessageStore.subList(messages, beginIndex, endIndex);
        if (result.size() > 0) {
            return result.subList(result.size() - 1, result.size());
        }
        return result;
    }

    @Override
    public void onSelectionEnd() {
        //补充头
        if (messages.size() > 0) {
            // Added only when messages exist, so the list starts with a known not-playing state at
            // timestamp 0; an empty list stays empty.
            messages.add(0, new Message2(PBJsonUtils.toJsonObject("{\n" +
                    "agent_id: 0,\n" +
                    "agent_policy: 3,\n" +
                    "class_id: \"0\",\n" +
                    "key: \"play_media\",\n" +
                    "message_type: \"broadcast_receive\",\n" +
                    "offset_timestamp: -1,\n" +
                    "timestamp: 0,\n" +
                    "user_id: \"0\",\n" +
                    "value: {\n" +
                    "playing: false\n" +
                    "}\n" +
                    "}"), -1, "broadcast_receive"));
        }
    }
    //endregion

}
