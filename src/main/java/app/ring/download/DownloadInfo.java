/*
 * Holds one row of table_download in memory, one public field per column, with setters only for
 * completedSize and status, the two values that change while a download runs.
 */
package app.ring.download;

/**
 * 下载记录（表 table_download 的一行）
 */
public class DownloadInfo {
    public String downloadId;
    public long totalSize;
    public long completedSize;
    public String url;
    public String saveDirPath;
    public String fileName;
    public int status;

    public DownloadInfo() {
    }

    /**
     * Takes url before saveDirPath, the reverse of the table's SAVE_DIR_PATH, URL column order, so
     * code that maps columns by position must swap those two.
     */
    public DownloadInfo(String downloadId, long totalSize, long completedSize, String url,
                        String saveDirPath, String fileName, int status) {
        this.downloadId = downloadId;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.url = url;
        this.saveDirPath = saveDirPath;
        this.fileName = fileName;
        this.status = status;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
