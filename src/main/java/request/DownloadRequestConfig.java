package request;

/**
 * The token that download requests carry, sent from JS.
 */
public class DownloadRequestConfig {

    private static final DownloadRequestConfig INSTANCE = new DownloadRequestConfig();

    private String token;

    public static DownloadRequestConfig getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
