/*
 * Maps BaiJia TaskStatus values onto the app's integer status codes, the same scale
 * AriaStateMapper returns.
 */
package app.download.state;

import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.TaskStatus;

import download.DownloadItem;

public class BaiJiaStateMapper {
    public DownloadItem convertTask(DownloadTask downloadTask) {
        return null;
    }

    public int mapStatus(TaskStatus taskStatus) {
        // Switching on a null taskStatus throws NullPointerException here instead of reaching the
        // fallback.
        switch (taskStatus) {
            case Finish:
                return 1;
            case New:
                return 3;
            case Pause:
                return 4;
            case Downloading:
                return 2;
        }
        // Any TaskStatus constant not listed above gets the fallback 5.
        return 5;
    }
}
