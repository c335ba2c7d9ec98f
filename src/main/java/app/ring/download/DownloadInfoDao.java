/*
 * Keeps download records in the SQLite table "table_download" and mirrors them in an in-memory
 * SparseArray keyed by the hash of each download id. The constructor loads every row into that
 * cache once. After that, lookups read only the cache, while insert, update and delete change the
 * cache and the table together. Updating an id that is not cached falls through to insert, so
 * update behaves as an upsert; the list form of update does the same inside one transaction.
 */
package app.ring.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import java.util.List;

public class DownloadInfoDao {

    /**
     * Opened writable in the constructor and shared by every method below.
     */
    public SQLiteDatabase db;

    public DownloadInfoDao(Context context) {
        db = new DatabaseHelper(context).getWritableDatabase();
        long start = System.currentTimeMillis();
        // The whole table is read here because getById never queries the database, so the cache
        // must hold every stored record before the first lookup.
        Cursor cursor = db.rawQuery("SELECT * FROM table_download", null);
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.downloadId = (cursor.getString(cursor.getColumnIndex("DOWNLOAD_ID")));
                info.totalSize = (cursor.getLong(cursor.getColumnIndex("TOTAL_SIZE")));
                info.setCompletedSize(cursor.getLong(cursor.getColumnIndex("COMPLETED_SIZE")));
                info.saveDirPath = (cursor.getString(cursor.getColumnIndex("SAVE_DIR_PATH")));
                info.url = (cursor.getString(cursor.getColumnIndex("URL")));
                info.fileName = (cursor.getString(cursor.getColumnIndex("FILE_NAME")));
                info.setStatus(cursor.getInt(cursor.getColumnIndex("DOWNLOAD_STATUS")));
                // The key is the id's hashCode, the same derivation getById, update and delete
                // use; a later row with an equal hash replaces the earlier one in the cache.
                cache.put(info.downloadId.hashCode(), info);
            }
        } finally {
            // Runs even if reading a row throws, so the cursor is always closed and the elapsed
            // milliseconds are logged.
            cursor.close();
            long time = System.currentTimeMillis() - start;
            Log.i("DownloadInfoDao", String.format("检索时间为：%d 毫秒", time));
        }
    }

    /**
     * insert
     */
    public void insert(DownloadInfo downloadInfo) {
        // No existence check here; update routes here only when getById found nothing cached for
        // the id.
        cache.put(downloadInfo.downloadId.hashCode(), downloadInfo);
        db.insert("table_download", null, toContentValues(downloadInfo));
    }

    /**
     * update
     */
    public void update(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;
        // Whether the record exists is decided from the cache alone, not from the table.
        DownloadInfo info = getById(downloadInfo.downloadId);
        if (info != null) {
            // Removing and then putting on the same key leaves the argument object as the cached
            // entry.
            cache.remove(downloadInfo.downloadId.hashCode());
            cache.put(downloadInfo.downloadId.hashCode(), downloadInfo);
            db.update("table_download", toContentValues(downloadInfo), "DOWNLOAD_ID = ? ", new String[]{downloadInfo.downloadId});
        } else {
            insert(downloadInfo);
        }
    }

    /**
     * 删除
     */
    public boolean delete(DownloadInfo downloadInfo) {
        cache.remove(downloadInfo.downloadId.hashCode());
        // Returns true when at least one row matched the id; the cache entry is removed either
        // way.
        return db.delete("table_download", "DOWNLOAD_ID = ?", new String[]{downloadInfo.downloadId}) == 0 ? false:true;
    }

    /**
     * 转化为contentValues
     */
    public final ContentValues toContentValues(DownloadInfo downloadInfo) {
        // These column names match those the constructor reads, so a record written here loads
        // back into the same fields.
        ContentValues contentValues = new ContentValues();
        contentValues.put("DOWNLOAD_ID", downloadInfo.downloadId);
        contentValues.put("COMPLETED_SIZE", downloadInfo.completedSize);
        contentValues.put("TOTAL_SIZE", downloadInfo.totalSize);
        contentValues.put("SAVE_DIR_PATH", downloadInfo.saveDirPath);
        contentValues.put("URL", downloadInfo.url);
        contentValues.put("FILE_NAME", downloadInfo.fileName);
        contentValues.put("DOWNLOAD_STATUS", downloadInfo.status);
        return contentValues;
    }

    /**
     * Field initializers run before the constructor body, so this map already exists when the
     * constructor fills it, even though it is declared below.
     */
    public final SparseArray<DownloadInfo> cache = new SparseArray<DownloadInfo>();

    /**
     * 检索
     */
    public DownloadInfo getById(String downloadId) {
        // Reads the cache only, and returns null for any id that was neither loaded at startup nor
        // inserted since.
        return cache.get(downloadId.hashCode());
    }

    /**
     * 更新列表
     */
    public void update(List<DownloadInfo> infos) {
        if (infos == null) return;
        // All rows commit together; if any step throws, setTransactionSuccessful is skipped and
        // endTransaction rolls the table back, but cache changes already made in the loop stay.
        db.beginTransaction();
        try {
            for (DownloadInfo info : infos) {
                DownloadInfo containedInfo = getById(info.downloadId);
                if (containedInfo != null) {
                    cache.remove(info.downloadId.hashCode());
                    cache.put(info.downloadId.hashCode(), info);
                    db.update("table_download", toContentValues(info), "DOWNLOAD_ID = ? ", new String[]{info.downloadId});
                } else {
                    cache.put(info.downloadId.hashCode(), info);
                    db.insert("table_download", null, toContentValues(info));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }
}
