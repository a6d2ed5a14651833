/*
 * Declares the shared event hub that UI parts use to exchange state. Replayable subjects are keyed
 * by EventKey, fire-and-forget subjects by EventCode, and a plain value store is also keyed by
 * EventKey. The typed getters filter what they read by the requested class.
 */
package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The same EventKey can address both a subject and a stored value; the two are separate.
 */
public interface IRouter {

    <T> List<T> getListByKey(EventKey eventKey, Class<T> type);

    LiveRoom getLiveRoom();

    <K, V> Map<K, V> getMapValueByKey(EventKey eventKey, Class<K> type1, Class<V> type2);

    <T> PublishSubject<T> getPublishSubjectByKey(EventCode eventCode);

    <T> ConcurrentLinkedQueue<T> getQueueByKey(EventKey eventKey, Class<T> type);

    <T> Set<T> getSetByKey(EventKey eventKey, Class<T> type);

    <T> BehaviorSubject<T> getSubjectByKey(EventKey eventKey);

    <T> T getSubjectValueByKey(EventKey eventKey, Class<T> type);

    <T> T getSubjectValueByKey(EventKey eventKey, Class<T> type, T defaultValue);

    <T> T getValueByKey(EventKey eventKey, Class<T> type);

    <T> T getValueByKey(EventKey eventKey, Class<T> type, T defaultValue);

    void setLiveRoom(LiveRoom liveRoom);

    /**
     * Stored values are read back through getValueByKey and the list, map, queue and set getters.
     */
    void setObjectByKey(EventKey eventKey, Object value);

}
