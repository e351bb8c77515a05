package eventstore

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.io.File

/** The event store's database: the events not yet sent, in table optistream_events. */
class EventDatabase(context: Context, name: String) : SQLiteOpenHelper(context, name, null, 1) {
    @JvmField
    val file: File = context.getDatabasePath(name)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE optistream_events (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL, created_at INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
