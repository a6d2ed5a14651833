package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.imodels.IUserModel;

/**
 * A file on its way up: its path, what it is to become (document, animated PPT, cloud file,
 * homework, picture, chat picture) and, once uploaded, its ids; status 1 when the upload failed.
 */
public class LPUploadingDocumentModel {
    private String filePath;
    private IUserModel uploader;
    private int status;
    private boolean img, animPPT, homework, cloudFile, fromChat;
    private String fileId, homeworkId;

    public LPUploadingDocumentModel(String filePath) {
        this.filePath = filePath;
    }

    public LPUploadingDocumentModel(String filePath, IUserModel uploader) {
        this(filePath);
        this.uploader = uploader;
    }

    public String getFilePath() { return filePath; }
    public IUserModel getUploader() { return uploader; }
    public void setStatus(int status) { this.status = status; }
    public boolean isImg() { return img; }
    public void setImg(boolean img) { this.img = img; }
    public boolean isAnimPPT() { return animPPT; }
    public void setAnimPPT(boolean animPPT) { this.animPPT = animPPT; }
    public boolean isHomework() { return homework; }
    public void setHomework(boolean homework) { this.homework = homework; }
    public boolean isCloudFile() { return cloudFile; }
    public void setCloudFile(boolean cloudFile) { this.cloudFile = cloudFile; }
    public boolean isFromChat() { return fromChat; }
    public void setFromChat(boolean fromChat) { this.fromChat = fromChat; }
    public String getFileId() { return fileId; }
    public void setFileId(String fileId) { this.fileId = fileId; }
    public void setHomeworkId(String homeworkId) { this.homeworkId = homeworkId; }
}
