package com.baijiayun.videoplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches of messages kept in playback order (by slide).
 */
public class MessageStore {

    /**
     * The index of the first message after second t (at or after it when atT is set).
     */
    public static int searchIndex(List<? extends Message2> list, int t, boolean atT) {
        return searchIndexFrom(list, 0, t, atT);
    }

    /**
     * As searchIndex, searching from index from (backwards too when the list there is already past t).
     */
    public static int searchIndexFrom(List<? extends Message2> list, int from, int t, boolean atT) {
        int i = Math.max(0, Math.min(from, list.size()));
        while (i > 0 && !before(list.get(i - 1), t, atT)) {
            i--;
        }
        while (i < list.size() && before(list.get(i), t, atT)) {
            i++;
        }
        return i;
    }

    private static boolean before(Message2 message, int t, boolean atT) {
        return atT ? message.slide < t : message.slide <= t;
    }

    public static <T extends Message2> List<T> subList(List<T> list, int from, int to) {
        return from >= to ? new ArrayList<>() : new ArrayList<>(list.subList(from, to));
    }

    /**
     * The index of the last message at or before second t, or the list's size when there is none.
     */
    public static int findIndex(List<? extends Message2> list, int t) {
        int i = searchIndex(list, t, false);
        return i == 0 ? list.size() : i - 1;
    }
}
