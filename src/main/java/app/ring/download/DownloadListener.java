/*
 * Callbacks through which a DownloadTask reports its steps. onError also receives the task's
 * status code at the moment of failure.
 */
package app.ring.download;

/**
 * 下载状态监听
 */
public interface DownloadListener {

    void onPrepare(DownloadTask task);

    /** 文件已存在，无需下载 */
    void onAlreadyDownload();

    void onStart(DownloadTask task);

    void onDownloading(DownloadTask task);

    void onPause(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onCancel(DownloadTask task);

    /** status: 出错时的下载状态码 */
    void onError(DownloadTask task, int status);
}
