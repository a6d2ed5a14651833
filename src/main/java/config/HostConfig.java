package config;

import com.dranevia.R;

import utils.AppContextHolder;

/**
 * The servers this build talks to: the environment and the app and site hosts, read from the app's
 * settings (res/values/config.xml).
 */
public class HostConfig {

    public static String getEnvironment() {
        return AppContextHolder.getContext().getString(R.string.host_environment);
    }

    public static String getAppHost() {
        return AppContextHolder.getContext().getString(R.string.app_host);
    }

    public static String getSiteHost() {
        return AppContextHolder.getContext().getString(R.string.site_host);
    }
}
