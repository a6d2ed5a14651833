/*
 * Getters and setters for a chapter's id, name and parent series, through which the static copy
 * paths reach the fields.
 */
package app.download;

import download.DownloadSeries;

public interface ChapterAccessor {
    public void setParent(DownloadSeries value);
    public void setChapterName(String value);
    public void setChapterId(String value);
    public String getChapterId();
    public DownloadSeries getParent();
    public String getChapterName();
}
