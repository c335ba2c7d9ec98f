/*
 * Starts ring tone downloads. The URL is hashed into a stable id and file name, and the download
 * is skipped if that file already exists; otherwise a task is created and handed to a shared
 * DownloadManager, which is built on first use. createTask and getFilePath derive the id and the
 * ".aac" name the same way, so the existence check looks at the file the task will save.
 */
package app.ring.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.view.list.adapter.LogHelper;
import com.rs.camera.universal.global.MApplication;
import com.rs.camera.universal.util.QnMD5;

import java.io.File;

public class RingDownloadUtils {
    /**
     * 铃声下载地址的目录
     */
    public static final String RING_DIR = File.separator + "dingdong" + File.separator + "Ring" + File.separator;

    /**
     * 开始下载
     *
     * @param url          下载来源地址
     * @param listener 状态监听
     */
    public static DownloadTask startDownload(String url, DownloadListener listener) {
        DownloadTask task;
        DownloadManager downloadManager;
        DownloadTask existTask;
        try {
            // For a null or empty URL this returns null without calling the listener.
            if (TextUtils.isEmpty(url)) return null;

            //检查文件是否已下载
            File file = new File(getFilePath(url));

            boolean isExist = TextUtils.isEmpty(url) ? false : file.exists();

            if (isExist) {
                // The listener is told directly, and null is returned instead of a task.
                listener.onAlreadyDownload();
                return null;
            }

            //创建任务
            task = createTask(url);
            if (task == null) return null;

            Context context = MApplication.Companion.getContext();
            // 获取DownloadManager的单实例
            if (DownloadManager.instance == null) {
                synchronized (DownloadManager.class) {
                    if (DownloadManager.instance == null) {
                        DownloadManager.instance = new DownloadManager(context);
                    }
                }
            }
            downloadManager = DownloadManager.instance;

            //添加任务及监听
            existTask = downloadManager.addTask(task, listener);
        } catch (Exception e) {
            // Any exception while checking, creating or adding the task returns null and leaves
            // the listener unnotified.
            return null;
        }

        // A non-null result means addTask reused a task in status 6 or 2; one in status 2 is
        // returned as is, and otherwise resumeTask resubmits it.
        if (existTask != null) {
            try {
                if (existTask.status != 2) {
                    downloadManager.resumeTask(existTask.id);
                }
            } catch (Exception e) {
                //ignored
            }
            task = existTask;
        }
        // When addTask returned null, this is the task just created and submitted.
        return task;
    }

    public static DownloadTask createTask(String url) {
        if (TextUtils.isEmpty(url)) return null;
        //创建一个下载任务
        String id = QnMD5.md5(new StringBuilder(url).append("com.wx.alarm.ontime").toString());

        String fileName = LogHelper.concatStrings(id, ".aac");
        //获取SD卡根目录
        String dirPath = Environment.getExternalStorageDirectory().getPath() + RING_DIR;
        DownloadTask task = new DownloadTask();
        task.fileName = fileName;
        task.saveDirPath = dirPath;
        task.id = id;
        task.url = url;
        return task;
    }

    public static String getFilePath(String url) {
        // This must stay identical to the id and name derivation in createTask, or the existence
        // check in startDownload would look at a different file.
        String id = QnMD5.md5(new StringBuilder(url).append("com.wx.alarm.ontime").toString());
        String fileName = LogHelper.concatStrings(id, ".aac");
        //拼接SD卡根目录下的文件路径
        return LogHelper.appendPair(new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()), RING_DIR, fileName);
    }
}
