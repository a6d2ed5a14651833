package com.baijiayun.download;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.download.constant.TaskStatus;

/**
 * Stand-in for the video SDK's download task (the downloader engine is outside code that can't
 * run here). It fetches nothing: once started it moves New → Downloading → Finish, one step per
 * message on the main looper, and tells its listener after each step.
 */
public class DownloadTask {

    public interface Listener {
        void onStatusChanged(DownloadTask task);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TaskStatus taskStatus = TaskStatus.New;
    private Listener listener;

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.post(() -> moveTo(TaskStatus.Downloading));
        handler.post(() -> {
            if (taskStatus == TaskStatus.Downloading) {
                moveTo(TaskStatus.Finish);
            }
        });
    }

    private void moveTo(TaskStatus status) {
        taskStatus = status;
        if (listener != null) {
            listener.onStatusChanged(this);
        }
    }
}
