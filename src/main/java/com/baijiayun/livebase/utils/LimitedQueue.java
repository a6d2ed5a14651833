/*
 * A sliding window: add appends, then drops the oldest until at most capacity numbers remain.
 */
package com.baijiayun.livebase.utils;

import java.util.LinkedList;

/**
 * Keeps the last capacity numbers added, and their average.
 */
public class LimitedQueue<E extends Number> extends LinkedList<E> {
    private final int capacity;

    public LimitedQueue(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public boolean add(E e) {
        super.add(e);
        // E.g. capacity 3 holding 1, 2, 3: adding 4 leaves 2, 3, 4, with average 3.
        while (size() > capacity) {
            removeFirst();
        }
        return true;
    }

    public double getAverage() {
        double sum = 0;
        for (E e : this) {
            sum += e.doubleValue();
        }
        // An empty queue gives 0 instead of dividing by zero.
        return isEmpty() ? 0 : sum / size();
    }
}
