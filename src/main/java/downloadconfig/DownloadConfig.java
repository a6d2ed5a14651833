package downloadconfig;

import android.app.Activity;

/**
 * The downloader's settings: the user the downloads belong to and the folder the files go to (the
 * builder also takes the video service's domain, which the live SDK keeps as its environment prefix).
 */
public class DownloadConfig {
    private final String uid;
    private final String downloadPath;

    private DownloadConfig(DownloadConfigBuilder builder) {
        this.uid = builder.uid;
        this.downloadPath = builder.downloadPath;
    }

    public String getUid() {
        return uid;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public static class DownloadConfigBuilder {
        private String uid;
        private String downloadPath;

        public DownloadConfigBuilder(Activity activity) {
        }

        public DownloadConfigBuilder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public DownloadConfigBuilder setDomain(String domain) {
            return this;
        }

        public DownloadConfigBuilder setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
