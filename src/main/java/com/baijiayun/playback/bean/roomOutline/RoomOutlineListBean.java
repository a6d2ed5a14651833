package com.baijiayun.playback.bean.roomOutline;

import java.util.List;

/**
 * Payload of appapi/playback/getRoomOutline (APIService): the outline of each document of a room.
 */
public class RoomOutlineListBean {
    private List<RoomOutlineData> roomOutline;

    public List<RoomOutlineData> getRoomOutline() {
        return roomOutline;
    }

    public static class RoomOutlineData {
        private String docId;

        public RoomOutlineData(String docId) {
            this.docId = docId;
        }

        public String getDocId() {
            return docId;
        }
    }
}
