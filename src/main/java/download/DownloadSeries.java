package download;

import app.download.c1_2;
import app.download.p0_2;

import gy.e_2;

import jy.o_2;

public class DownloadSeries extends p0_2 implements c1_2 {

    public String name;

    @e_2
    public String key;

    public int type;

    public String path;


    /**
     * Runs the o_2 hook first, then defaults key and name to "", path to null and type to 0.
     */
    public DownloadSeries() {
        if (this instanceof o_2) {
            ((o_2) this).l0();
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
