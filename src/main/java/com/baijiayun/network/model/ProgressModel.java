package com.baijiayun.network.model;

/**
 * Bytes moved so far and the total (-1 when the length is unknown).
 */
public class ProgressModel {
    public long bytesWritten;
    public long totalBytes;

    public ProgressModel() {
    }

    public ProgressModel(long bytesWritten, long totalBytes) {
        this.bytesWritten = bytesWritten;
        this.totalBytes = totalBytes;
    }

    public boolean isComplete() {
        return bytesWritten == totalBytes;
    }

    /**
     * The share moved, 0 to 1 (0 while the total is unknown).
     */
    public float getUploadRatio() {
        return totalBytes <= 0 ? 0f : (float) bytesWritten / totalBytes;
    }
}
