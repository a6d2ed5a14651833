package app.download;

/**
 * The persisted fields of DownloadSeries (table "DownloadParent"), read and written by the model
 * and by its managed proxy (DownloadParentRealmProxy): name, key, type and path.
 */
public interface DownloadParentRealmProxyInterface {
    void realmSet$name(String name);

    void realmSet$key(String key);

    String realmGet$name();

    String realmGet$key();

    void realmSet$type(int type);

    void realmSet$path(String path);

    String realmGet$path();

    int realmGet$type();
}
