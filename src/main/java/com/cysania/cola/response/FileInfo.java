/*
 * Download record that tracks a file's address, title, progress and completion flag; setting the
 * address also derives the file name.
 */
package com.cysania.cola.response;

public class FileInfo {
    private String title;
    private String url;// url地址
    private int progress;//下载进度
    private String fileName;//文件名字
    private boolean finished = false;//下载是否完成

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
        int i = this.url.lastIndexOf("/");//一定是找最后一个'/'出现的位置
        this.fileName = this.url.substring(i + 1);//从'/'的下一个字符到据末尾的所有字符
        this.url=url;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public int getProgress() {
        return progress;
    }
    public void setProgress(int progress) {
        this.progress = progress;
    }
    public boolean isFinished() {
        return finished;
    }
    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
