/*
 * Describes one release with fixed values: version code and name, download address and release
 * notes. They are set once in the constructor and read through getters.
 */
package updatemodel;

/**
 * One release of the app on the update server.
 */
public class UpdateInfo {

    private final int versionCode;
    private final String versionName;
    private final String downloadUrl;
    private final String notes;

    /**
     * Stores the arguments as given, nulls included. Nothing is checked.
     */
    public UpdateInfo(int versionCode, String versionName, String downloadUrl, String notes) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
        this.notes = notes;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getNotes() {
        return notes;
    }
}
