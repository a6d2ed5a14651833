package app.download;

/**
 * The persisted fields of DownloadSeries (table "DownloadParent"), read and written by the model
 * and by its managed proxy (DownloadParentRealmProxy): name, key, type and path.
 */
public interface c1_2 {
    void P(String name);

    void W(String key);

    String c0();

    String y();

    void o0(int type);

    void v0(String path);

    String m();

    int q();
}
