package com.dranevia.bean;

/**
 * A course video file the JS side asks to download by its address (parsed by Gson).
 */
public class VideoCourseFileInfoBean {
    private String fileUrl;
    private String fileName;
    private long videoId;
    private String courseId;
    private String courseName;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }
}
