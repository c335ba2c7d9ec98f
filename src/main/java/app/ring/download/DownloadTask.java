/*
 * Runnable that downloads a URL into a file and mirrors each status change and byte count into a
 * DownloadInfo record through the dao. run moves status through 0, 1 and 2, then ends at 5 or 4,
 * saving after each change and after every chunk. At the end it notifies every listener once more:
 * onCompleted on success, onError otherwise. Listeners sit in a copy-on-write list, so one added
 * from another thread while callbacks iterate does not break the loop.
 */
package app.ring.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载任务：把 url 保存为 saveDirPath + fileName，每次进度写入数据库并通知监听。
 * 状态：-1 初始，0 准备，1 开始，2 下载中，3 取消，4 出错，5 完成，6 暂停
 */
public class DownloadTask implements Runnable {
    public String id;
    public String url;
    public String fileName;
    public String saveDirPath;
    public long totalSize;
    public long completedSize;
    public volatile int status = -1;
    public DownloadInfo info;
    public DownloadInfoDao dao;
    /** 下载中也可加入新的监听 */
    public final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();

    @Override
    public void run() {
        HttpURLConnection connection = null;
        File file = null;
        try {
            status = 0;
            save();
            for (DownloadListener l : listeners) l.onPrepare(this);
            File dir = new File(saveDirPath);
            if (!dir.exists()) dir.mkdirs();
            file = new File(dir, fileName);
            // Counting restarts at zero on every run, so a second run rewrites the file from its
            // start.
            completedSize = 0;

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            // Any answer other than 200 goes to the catch block, which marks the task as failed.
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code);
            // This is -1 when the server sends no length; it is then replaced by the byte count
            // once the body has been read.
            totalSize = connection.getContentLengthLong();
            status = 1;
            save();
            for (DownloadListener l : listeners) l.onStart(this);

            status = 2;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    completedSize += read;
                    // Saves and notifies after every buffer of up to 8192 bytes.
                    save();
                    for (DownloadListener l : listeners) l.onDownloading(this);
                }
            }
            if (totalSize < 0) totalSize = completedSize;
            status = 5;
            save();
        } catch (Exception e) {
            // 不留下不完整的文件：已存在的文件会被当作已下载
            if (file != null) file.delete();
            status = 4;
            save();
        } finally {
            if (connection != null) connection.disconnect();
        }
        // Reached with status 5 after success or 4 after a caught failure, so onError receives 4.
        for (DownloadListener l : listeners) {
            if (status == 5) l.onCompleted(this);
            else l.onError(this, status);
        }
    }

    /** 把当前进度与状态写入数据库 */
    private void save() {
        // The record is built on the first save, with the values of that moment; later saves only
        // update its fields.
        if (info == null) info = new DownloadInfo(id, totalSize, completedSize, url, saveDirPath, fileName, status);
        info.totalSize = totalSize;
        info.setCompletedSize(completedSize);
        info.setStatus(status);
        if (dao != null) {
            // Locks the dao, so updates from tasks sharing this dao instance run one at a time.
            synchronized (dao) {
                dao.update(info);
            }
        }
    }
}
