package downloader

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The downloader's database: its table `task`, one row a download. */
class DownloadDatabase(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int) :
    SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE task (_id INTEGER PRIMARY KEY, task_id VARCHAR(256), url TEXT, status INTEGER DEFAULT 0, " +
                "progress INTEGER DEFAULT 0, file_name TEXT, saved_dir TEXT, headers TEXT, mime_type VARCHAR(128), " +
                "resumable TINYINT DEFAULT 0, show_notification TINYINT DEFAULT 0, " +
                "open_file_from_notification TINYINT DEFAULT 0, time_created INTEGER DEFAULT 0, " +
                "save_in_public_storage TINYINT DEFAULT 0, allow_cellular TINYINT DEFAULT 1)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS task")
        onCreate(db)
    }

    companion object {
        /** The shared instance, made on first use. */
        @JvmField
        var instance: DownloadDatabase? = null

        /** The shared instance of the app's download database (download_tasks.db, version 4). */
        @JvmStatic
        @Synchronized
        fun get(context: Context): DownloadDatabase =
            instance ?: DownloadDatabase(context.applicationContext, "download_tasks.db", null, 4).also { instance = it }
    }
}
