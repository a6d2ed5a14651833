/*
 * Collects user enter and leave events plus user count changes from signal messages, and slices
 * them by slide position. Once a count change reports more than 200 users, its slide becomes
 * userCountLimit and later enter and leave events are dropped. slice keeps a cursor in lastIndex
 * between non-forward calls.
 */
package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class UserEventTimeline extends SignalSelector {

    public List<UserSignalEvent> userEvents;
    /**
     * Set to the slide of any count change reporting more than 200 users.
     */
    public int userCountLimit = Integer.MAX_VALUE;
    public List<Message2> countEvents;

    public UserEventTimeline() {
        userEvents = new ArrayList<>();
        countEvents = new ArrayList<>();
    }

    @Override
    public void clear() {
        userEvents.clear();
        countEvents.clear();
        userCountLimit = Integer.MAX_VALUE;
    }

    @Override
    public boolean doSelector(String s, int slide, JsonObject msg) {
        if ("user_in".equals(s)) {
            // Example: a count of 250 at slide 40 sets the limit to 40. A user_in at slide 41 then
            // returns false, while one at slide 40 is kept.
            if (slide > userCountLimit) {
                return false;
            }

            UserSignalEvent e = new UserSignalEvent(msg, slide, s);
            if (!msg.has("user")) {
                return false;
            }
            e.setTimestamp(msg.get("user").getAsJsonObject().get("id").getAsLong());
            userEvents.add(e);
            return true;

        } else if ("user_out".equals(s)) {
            if (slide > userCountLimit) {
                return false;
            }

            UserSignalEvent e = new UserSignalEvent(msg, slide, s);
            if (!msg.has("user_id")) {
                return false;
            }
            e.setTimestamp(msg.get("user_id").getAsLong());
            userEvents.add(e);
            return true;

        } else if ("user_count_change".equals(s)) {
            // A count change with slide -1 is not recorded.
            if (slide == -1) {
                return false;
            }

            Message2 m = new Message2(msg, slide, s);
            countEvents.add(m);

            int userCount = msg.get("user_count").getAsInt();
            if (userCount > 200) {
                userCountLimit = slide;
            }
            return true;
        }
        return false;
    }

    @Override
    public List<? extends Message2> slice(int start, int end, boolean forward) {
        int si = 0;
        int ei = 0;
        if (forward) {
            si = MessageStore.searchIndex(userEvents, start, false);
            ei = MessageStore.searchIndex(userEvents, end, false);
            // Forward slices search the whole list and reset the cursor. Other slices search from
            // lastIndex and store the new end for the next call.
            lastIndex = 0;
        } else {
            si = MessageStore.searchIndexFrom(userEvents, lastIndex, start, false);
            ei = MessageStore.searchIndexFrom(userEvents, lastIndex, end, false);
            lastIndex = ei;
        }
        List<? extends Message2> result = MessageStore.subList(userEvents, si, ei);
        List<Message2> countList = new ArrayList<>();
        // At most one count event, the one found for end, goes before the user events.
        int ni = MessageStore.findIndex(countEvents, end);
        if (countEvents.size() > ni) {
            countList.add(countEvents.get(ni));
        }
        countList.addAll(result);
        return countList;
    }

    /**
     * Returns a new list of the user events up to time.
     */
    public List<? extends Message2> sliceUsers(int time) {
        int ei = MessageStore.searchIndex(userEvents, time, false);
        return new ArrayList<>(MessageStore.subList(userEvents, 0, ei));
    }
}
