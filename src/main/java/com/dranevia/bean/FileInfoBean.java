/*
 * Holds one file-download request from JS. Gson fills the private fields by name, so each field
 * name must match its JSON key, and a missing key leaves its field null.
 */
package com.dranevia.bean;

/**
 * A course file the JS side asks to download (parsed by Gson).
 */
public class FileInfoBean {
    private String fileUrl;
    private String className;
    private String courseId;
    private String fileType;
    private String secFileName;
    private String fileName;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getClassName() {
        return className;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getFileType() {
        return fileType;
    }

    public String getSecFileName() {
        return secFileName;
    }

    public String getFileName() {
        return fileName;
    }
}
