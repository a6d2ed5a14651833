package downloadconfig;

import android.app.Activity;
import android.content.Context;

/**
 * The downloader's settings: the user the downloads belong to, the video service's domain and the
 * folder the files go to.
 */
public class DownloadConfig {
    private final Context context;
    private final String uid;
    private final String domain;
    private final String downloadPath;

    private DownloadConfig(DownloadConfigBuilder builder) {
        this.context = builder.context;
        this.uid = builder.uid;
        this.domain = builder.domain;
        this.downloadPath = builder.downloadPath;
    }

    public Context getContext() {
        return context;
    }

    public String getUid() {
        return uid;
    }

    public String getDomain() {
        return domain;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public static class DownloadConfigBuilder {
        private final Context context;
        private String uid;
        private String domain;
        private String downloadPath;

        public DownloadConfigBuilder(Activity activity) {
            this.context = activity.getApplicationContext();
        }

        public DownloadConfigBuilder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public DownloadConfigBuilder setDomain(String domain) {
            this.domain = domain;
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
