/*
 * Lets outside code check whether the downloader runs and stop it.
 */
package download.setup;

/**
 * Description:该组件的控制器，外部可通过该控制器停止服务
 */
public interface DownloadController {
    boolean isActive();

    /**
     * 停止/释放一切资源
     */
    void destroy();
}
