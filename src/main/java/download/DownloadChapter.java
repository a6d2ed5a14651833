/*
 * Stores a downloaded chapter as a Realm object, keyed by title, with a subtitle and a link to its
 * DownloadSeries. The bean-style getters and setters forward to the ChapterAccessor methods and
 * the parent-field pair, and only those methods touch the public fields. A subclass that overrides
 * those hooks therefore sees every read and write. The constructor runs the proxy hook before it
 * seeds the defaults.
 */
package download;

import app.download.ChapterAccessor;

import io.realm.RealmObject;

import io.realm.annotations.PrimaryKey;

import io.realm.internal.RealmObjectProxy;

public class DownloadChapter extends RealmObject implements ChapterAccessor {

    /**
     * Primary key, read and written as the chapter id; the constructor starts it at "", so two
     * chapters saved without a title share one key.
     */
    @PrimaryKey
    public String title;
    public String subtitle;
    public DownloadSeries parent;


    /**
     * Runs the proxy hook first, then defaults title and subtitle to "" and parent to null through
     * the overridable setters.
     */
    public DownloadChapter() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectProxyState();
        }
        setChapterId("");
        setParentField(null);
        setChapterName("");
    }

    /**
     * Public accessors delegate to the ChapterAccessor methods below, so overriding those changes both paths.
     */
    public String getTitle() {
        return getChapterId();
    }

    public String getSubtitle() {
        return getChapterName();
    }

    public DownloadSeries getParent() {
        return getParentField();
    }

    public void setTitle(String title) {
        setChapterId(title);
    }

    public void setSubtitle(String subtitle) {
        setChapterName(subtitle);
    }

    public void setParent(DownloadSeries ds) {
        setParentField(ds);
    }

    @Override
    public void setChapterName(String name) {
        this.subtitle = name;
    }

    public void setParentField(DownloadSeries parent) {
        this.parent = parent;
    }

    public DownloadSeries getParentField() {
        return parent;
    }

    @Override
    public void setChapterId(String chapterId) {
        this.title = chapterId;
    }

    @Override
    public String getChapterId() {
        return title;
    }

    @Override
    public String getChapterName() {
        return subtitle;
    }
}
