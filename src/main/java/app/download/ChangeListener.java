/*
 * Callback that receives a collection and its ordered change set.
 */
package app.download;

public interface ChangeListener<T> {
    void onChange(T collection, OrderedCollectionChangeSet changeSet);
}
