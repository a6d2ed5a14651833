/*
 * Keeps the classroom's event hub in three hash maps: lazily created BehaviorSubjects per
 * EventKey, lazily created PublishSubjects per EventCode, and raw values per EventKey. Every typed
 * read goes through objParse, so a missing value or one of the wrong class yields null, or an
 * empty collection for the collection getters. clear resets the hub between sessions but keeps
 * four reminder and drawing subjects and their subscribers, while release also quits the live room
 * and drops everything. The maps are plain HashMaps, so callers must not use them from several
 * threads at once.
 */
package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.widgets.toolbar.BaseGraphMenuWindow;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RouterImpl implements IRouter {

    private LiveRoom liveRoom;
    /**
     * Subjects here keep their last value, so late subscribers still see current state.
     */
    private HashMap<EventKey, Subject<?>> routerMap;
    private HashMap<EventCode, Subject<?>> publishMap;
    private HashMap<EventKey, Object> routerStore;

    public RouterImpl(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        routerMap = new HashMap<>();
        publishMap = new HashMap<>();
        routerStore = new HashMap<>();
    }

    /**
     * Returns null both for a null object, because isInstance is false for null, and for an object
     * of another class, so callers cannot tell the two cases apart.
     */
    private <T> T objParse(Object object, Class<T> type) {
        try {
            if (type.isInstance(object)) {
                return type.cast(object);
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Empties stored values and all publish subjects; subscribers of the removed subjects keep
     * references that no longer receive events from this router.
     */
    public void clear() {
        routerStore.clear();
        publishMap.clear();
        //清除除了ReminderMessage、ReminderErrorMessage、ReminderBlackboardPage、GraphDrawEnable 之外的所有EventKey
        Iterator<Map.Entry<EventKey, Subject<?>>> iterator = routerMap.entrySet().iterator();
        Map.Entry<EventKey, Subject<?>> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (entry.getKey() != EventKey.ReminderMessage
                    && entry.getKey() != EventKey.ReminderErrorMessage
                    && entry.getKey() != EventKey.ReminderBlackboardPage
                    && entry.getKey() != EventKey.GraphDrawEnable) {
                iterator.remove();
            }
        }

        // The GraphDrawEnable subject is normally kept by the loop; if it never existed, this call
        // creates an empty one, and getValue then returns null, so the flag is skipped.
        Object value = getSubjectByKey(EventKey.GraphDrawEnable).getValue();
        if (value instanceof BaseGraphMenuWindow.OnShapeChangeModel) {
            ((BaseGraphMenuWindow.OnShapeChangeModel) value).setInitDrawable(true);
        }
    }

    @Override
    public <T> List<T> getListByKey(EventKey eventKey, Class<T> type) {
        List<T> list = new ArrayList<>();
        // The stored value must be an ArrayList or a subclass; another List type makes the result
        // empty.
        List<Object> temp = getValueByKey(eventKey, ArrayList.class);
        if (temp != null) {
            // Elements of another class are dropped, and the returned list is a new copy, so
            // adding to it does not change the store.
            for (Object o : temp) {
                T t = objParse(o, type);
                if (t != null) {
                    list.add(t);
                }
            }
        }
        return list;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    @Override
    public <K, V> Map<K, V> getMapValueByKey(EventKey eventKey, Class<K> type1, Class<V> type2) {
        Map<K, V> map = new HashMap<>();
        // Any Map implementation is accepted here; an entry is kept only when both its key and its
        // value match the requested classes.
        Map<Object, Object> temp = getValueByKey(eventKey, Map.class);
        if (temp != null) {
            for (Map.Entry<Object, Object> entry : temp.entrySet()) {
                K k = objParse(entry.getKey(), type1);
                V v = objParse(entry.getValue(), type2);
                if (k != null && v != null) {
                    map.put(k, v);
                }
            }
        }
        return map;
    }

    @Override
    public <T> PublishSubject<T> getPublishSubjectByKey(EventCode eventCode) {
        Subject<?> subject = publishMap.get(eventCode);
        if (subject == null) {
            // First lookup creates the subject, so subscribing before anyone publishes still
            // receives later events.
            subject = PublishSubject.<T>create();
            publishMap.put(eventCode, subject);
        }
        // The cast is unchecked; asking for a different T than the publishers use only fails
        // later, at the consumer.
        return (PublishSubject<T>) subject;
    }

    @Override
    public <T> ConcurrentLinkedQueue<T> getQueueByKey(EventKey eventKey, Class<T> type) {
        ConcurrentLinkedQueue<T> queue = new ConcurrentLinkedQueue<>();
        // The stored value must be a ConcurrentLinkedQueue; the result is a filtered copy.
        ConcurrentLinkedQueue<Object> temp = getValueByKey(eventKey, ConcurrentLinkedQueue.class);
        if (temp != null) {
            for (Object o : temp) {
                T t = objParse(o, type);
                if (t != null) {
                    queue.add(t);
                }
            }
        }
        return queue;
    }

    @Override
    public <T> Set<T> getSetByKey(EventKey eventKey, Class<T> type) {
        Set<T> set = new HashSet<>();
        // Only a HashSet or a subclass such as LinkedHashSet is read; a TreeSet, for example,
        // gives an empty set.
        Set<Object> temp = getValueByKey(eventKey, HashSet.class);
        if (temp != null) {
            for (Object o : temp) {
                T t = objParse(o, type);
                if (t != null) {
                    set.add(t);
                }
            }
        }
        return set;
    }

    @Override
    public <T> BehaviorSubject<T> getSubjectByKey(EventKey eventKey) {
        // Same lazy creation as the publish map, but this subject replays its latest value to new
        // subscribers.
        Subject<?> subject = routerMap.get(eventKey);
        if (subject == null) {
            subject = BehaviorSubject.<T>create();
            routerMap.put(eventKey, subject);
        }
        return (BehaviorSubject<T>) subject;
    }

    @Override
    public <T> T getSubjectValueByKey(EventKey eventKey, Class<T> type) {
        // Unlike getSubjectByKey, this read never creates a subject.
        Subject<?> subject = routerMap.get(eventKey);
        if (subject == null) {
            return null;
        }
        // getValue is null until something has been emitted, and objParse then returns null.
        Object temp = ((BehaviorSubject<?>) subject).getValue();
        return objParse(temp, type);
    }

    @Override
    public <T> T getValueByKey(EventKey eventKey, Class<T> type) {
        return objParse(routerStore.get(eventKey), type);
    }

    /**
     * Unlike clear, this also drops the four subjects that clear keeps, and it quits the room
     * before releasing the reference.
     */
    public void release() {
        if (liveRoom != null) {
            liveRoom.quitRoom();
            liveRoom = null;
        }
        routerMap.clear();
        publishMap.clear();
        routerStore.clear();
    }

    @Override
    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public void setObjectByKey(EventKey key, Object object) {
        routerStore.put(key, object);
    }

    @Override
    public <T> T getValueByKey(EventKey eventKey, Class<T> type, T defaultValue) {
        // The default is returned both when nothing is stored and when the stored value has the
        // wrong class.
        Object temp = getValueByKey(eventKey, type);
        if (temp != null) {
            return (T) temp;
        }
        return defaultValue;
    }

    @Override
    public <T> T getSubjectValueByKey(EventKey eventKey, Class<T> type, T defaultValue) {
        // The default also covers a subject that exists but has not emitted yet.
        Object temp = getSubjectValueByKey(eventKey, type);
        if (temp != null) {
            return (T) temp;
        }
        return defaultValue;
    }

    @VisibleForTesting
    public static void main(String[] args) {
    }
}
