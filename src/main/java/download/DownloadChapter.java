package download;

import app.download.p0_2;
import app.download.y0_2;

import gy.e_2;

import jy.o_2;

public class DownloadChapter extends p0_2 implements y0_2 {

    @e_2
    public String title;
    public String subtitle;
    public DownloadSeries parent;


    /**
     * Runs the o_2 hook first, then defaults title and subtitle to "" and parent to null through
     * the overridable setters.
     */
    public DownloadChapter() {
        if (this instanceof o_2) {
            ((o_2) this).l0();
        }
        k("");
        a(null);
        S("");
    }

    /**
     * Public accessors delegate to the y0_2 methods below, so overriding those changes both paths.
     */
    public String getTitle() {
        return q0();
    }

    public String getSubtitle() {
        return t();
    }

    public DownloadSeries getParent() {
        return b();
    }

    public void setTitle(String title) {
        k(title);
    }

    public void setSubtitle(String subtitle) {
        S(subtitle);
    }

    public void setParent(DownloadSeries ds) {
        a(ds);
    }

    @Override
    public void S(String name) {
        this.subtitle = name;
    }

    @Override
    public void a(DownloadSeries parent) {
        this.parent = parent;
    }

    @Override
    public DownloadSeries b() {
        return parent;
    }

    /**
     * Stores the title despite the parameter name.
     */
    @Override
    public void k(String chapterId) {
        this.title = chapterId;
    }

    @Override
    public String q0() {
        return title;
    }

    @Override
    public String t() {
        return subtitle;
    }
}
