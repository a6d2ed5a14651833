package download;

import app.download.c1_2;

import io.realm.RealmObject;

import io.realm.annotations.PrimaryKey;

import io.realm.internal.RealmObjectProxy;

public class DownloadSeries extends RealmObject implements c1_2 {

    public String name;

    @PrimaryKey
    public String key;

    public int type;

    public String path;


    /**
     * Runs the proxy hook first, then defaults key and name to "", path to null and type to 0.
     */
    public DownloadSeries() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).injectProxyState();
        }
        W("");
        P("");
        v0(null);
        o0(0);
    }

    /**
     * Accessors delegate to the c1_2 methods below, so overriding those changes both paths.
     */
    public String getPath() {
        return m();
    }

    public String getKey() {
        return y();
    }

    public String getName() {
        return c0();
    }

    public int getType() {
        return q();
    }

    public void setPath(String path) {
        v0(path);
    }

    public void setKey(String key) {
        W(key);
    }

    public void setName(String name) {
        P(name);
    }

    public void setType(int type) {
        o0(type);
    }

    @Override
    public void P(String name) {
        this.name = name;
    }

    @Override
    public void W(String key) {
        this.key = key;
    }

    @Override
    public String c0() {
        return name;
    }

    /**
     * DownloadItem.generateKey embeds this value in the item key.
     */
    @Override
    public String y() {
        return key;
    }

    @Override
    public void o0(int type) {
        this.type = type;
    }

    @Override
    public void v0(String path) {
        this.path = path;
    }

    @Override
    public String m() {
        return path;
    }

    @Override
    public int q() {
        return type;
    }
}
