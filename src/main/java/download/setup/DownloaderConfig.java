/*
 * Build constants for the downloader library: debug switch, package name, build type.
 */
package download.setup;

public final class DownloaderConfig {
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE = "com.nj.baijiayun.downloader";

    public static final String BUILD_TYPE = "release";
}
