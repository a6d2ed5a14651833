package updateserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import updatemodel.UpdateInfo;

/**
 * Stand-in for the app-update server behind {@code appupdate.AppUpdater} (not reachable here): one server
 * per environment, which answers with the newest release published to it for an app, or with none.
 */
public class UpdateServer {

    private static final Map<String, UpdateServer> SERVERS = new HashMap<>();

    private final Map<String, UpdateInfo> releases = new HashMap<>();

    public static synchronized UpdateServer at(String environment) {
        return SERVERS.computeIfAbsent(String.valueOf(environment), e -> new UpdateServer());
    }

    public synchronized void publish(String packageName, UpdateInfo release) {
        UpdateInfo newest = releases.get(packageName);
        if (newest == null || release.getVersionCode() > newest.getVersionCode()) {
            releases.put(packageName, release);
        }
    }

    public synchronized UpdateInfo latest(String packageName) throws IOException {
        return releases.get(packageName);
    }
}
