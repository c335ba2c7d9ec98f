/*
 * Opens ring_download.db at version 1 and, when the file is first created, builds table_download:
 * one row per download keyed by the DOWNLOAD_ID text, with total and completed sizes, target
 * folder, URL, file name and status.
 */
package app.ring.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载记录数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "ring_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS table_download ("
                + "DOWNLOAD_ID TEXT PRIMARY KEY, TOTAL_SIZE INTEGER, COMPLETED_SIZE INTEGER, "
                + "SAVE_DIR_PATH TEXT, URL TEXT, FILE_NAME TEXT, DOWNLOAD_STATUS INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
