/*
 * Stores a download series as a Realm object, keyed by key, with a display name, a numeric type
 * and a path. DownloadItem.generateKey embeds this key into the keys of items that point to the
 * series, and DownloadChapter links to it as its parent. All access goes through the
 * realmGet$/realmSet$ hooks, which are the only members that touch the fields.
 */
package download;

import app.download.DownloadParentRealmProxyInterface;

import io.realm.RealmObject;

import io.realm.annotations.PrimaryKey;

import io.realm.internal.RealmObjectProxy;

public class DownloadSeries extends RealmObject implements DownloadParentRealmProxyInterface {

    public String name;

    /**
     * Primary key; child item keys copy it when they are generated, so changing it later leaves
     * keys already built unchanged.
     */
    @PrimaryKey
    public String key;

    /**
     * Defaults to 0, and nothing in this class interprets it.
     */
    public int type;

    public String path;


    /**
     * Runs the proxy hook first, then defaults key and name to "", path to null and type to 0.
     */
    public DownloadSeries() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectProxyState();
        }
        realmSet$key("");
        realmSet$name("");
        // Of the string fields, only path starts as null rather than "", so getPath can return
        // null.
        realmSet$path(null);
        realmSet$type(0);
    }

    /**
     * Accessors delegate to the realmGet$/realmSet$ methods below, so overriding those changes both paths.
     */
    public String getPath() {
        return realmGet$path();
    }

    public String getKey() {
        return realmGet$key();
    }

    public String getName() {
        return realmGet$name();
    }

    public int getType() {
        return realmGet$type();
    }

    public void setPath(String path) {
        realmSet$path(path);
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public int realmGet$type() {
        return type;
    }
}
