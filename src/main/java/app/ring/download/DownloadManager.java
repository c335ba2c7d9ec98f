/*
 * Runs download tasks on a fixed pool of threadCount threads, tracking each task by id in tasks
 * and its Future in futures, and persisting records through one DownloadInfoDao. addTask either
 * reuses a known task whose status is 6 or 2, or registers and submits the new one, first writing
 * an initial record if none is cached. resumeTask resubmits a known task in status 6, or rebuilds
 * an unknown one from its stored record through loadTask.
 */
package app.ring.download;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager {
    /**
     * 同时下载的最大个数限制
     */
    public int threadCount = 5;

    public ExecutorService executor;

    public Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

    public DownloadInfoDao dao;

    /**
     * 单例
     */
    public static DownloadManager instance;

    public Context context;

    public Map<String, Future> futures;

    public DownloadManager() {
        init();
    }

    public DownloadManager(Context context) {
        this.context = context;
        init();
    }

    /**
     * Creating the DAO here opens the database and loads every stored record, so constructing the
     * manager does disk reads.
     */
    public final void init(){
        this.executor = Executors.newFixedThreadPool(threadCount);
        futures = new HashMap<String, Future>();
        dao = new DownloadInfoDao(context);
    }

    /**
     * 添加下载任务
     */
    public DownloadTask addTask(DownloadTask task, DownloadListener listener) {
        DownloadTask existingTask = tasks.get(task.id);
        if (existingTask != null) {
            // Only status 6 or 2 reuses the existing task and attaches the listener to it; any
            // other status discards the old entry, which is then replaced by the new task.
            if (existingTask.status == 6 || existingTask.status == 2) {
                Log.d("DownloadManager", "task already exist");
                if (listener != null) existingTask.listeners.add(listener);
                return existingTask;
            }
            tasks.remove(task.id);
        }
        tasks.put(task.id, task);
        // The status is reset before the record is built, so a freshly written record stores
        // status 0.
        task.status = 0;
        task.dao = dao;
        // 添加监听
        if (listener != null) task.listeners.add(listener);
        // A record is written only when none is cached, so an existing record keeps its stored
        // sizes and status.
        if (loadTask(task.id) == null) {
            DownloadInfo info = new DownloadInfo(task.id, task.totalSize, task.completedSize,
                    task.url,
                    task.saveDirPath,
                    task.fileName,
                    task.status
            );
            dao.update(info);
        }
        // 提交任务到线程池并获取Future返回
        Future future = executor.submit(task);
        futures.put(task.id, future);
        // A newly submitted task yields null; only the reuse branch returns a task, which lets
        // startDownload tell the two cases apart.
        return null;
    }

    /**
     * 恢复任务
     */
    public DownloadTask resumeTask(String taskId) {
        DownloadTask task = tasks.get(taskId);
        if (task != null) {
            // A known task in any status other than 6 is returned without being resubmitted.
            if (task.status == 6) {
                task.status = -1;
                // 提交任务到线程池并获取Future返回
                Future future = executor.submit(task);
                futures.put(task.id, future);
            }
        } else {
            // The task is not in memory, so it is rebuilt from its record and registered; with no
            // record, null is returned.
            task = loadTask(taskId);
            if (task != null) {
                task.status = -1;
                tasks.put(taskId, task);
                Future future = executor.submit(task);
                futures.put(task.id, future);
            }
        }
        return task;
    }

    /**
     * 从数据库记录加载任务
     */
    public DownloadTask loadTask(String id) {
        // Copies the cached record's fields into a new task and keeps the record itself on
        // task.info.
        DownloadInfo info = dao.getById(id);
        if (info != null) {
            DownloadTask task = new DownloadTask();
            task.status = info.status;
            task.id = info.downloadId;
            task.url = info.url;
            task.fileName = info.fileName;
            task.saveDirPath = info.saveDirPath;
            task.completedSize = info.completedSize;
            task.info = info;
            task.totalSize = info.totalSize;
            return task;
        }
        return null;
    }
}
