/*
 * Keeps VideoPlayInfo records in tbl_play_event of playEvent.db at schema version 2, with one row
 * per video URL. insert replaces any row with the same URL, queryAll reads every row, and
 * deleteByUrl removes rows by URL. onCreate drops and recreates the table, onUpgrade to 2 adds
 * five columns and recreates the table if that fails, and onDowngrade recreates it, losing all
 * rows. The database getters fall back to opening the file directly when the superclass throws.
 * Errors are printed and turned into 0 or null results.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alvatix.exoplayer.impl.VideoPlayInfo;
import com.alvatix.util.ProductionEnv;

import java.util.ArrayList;
import java.util.List;

public class PlayEventDbHelper extends SqliteOpenParamsHelper {
    private Context context;

    public PlayEventDbHelper(Context context) {
        // The fallback getters below reuse this file name, so change them together.
        super(context, "playEvent.db", null, 2);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping first means a call from onUpgrade or onDowngrade starts from an empty table.
        dropTable(db);
        createTable(db);
    }

    private void dropTable(SQLiteDatabase db) {
        dropTable(db, "tbl_play_event");
    }

    private void dropTable(SQLiteDatabase db, String tblPlayEvent) {
        db.execSQL("DROP TABLE IF EXISTS " + tblPlayEvent);
    }

    private void createTable(SQLiteDatabase db) {
        // The UNIQUE video_url constraint is what lets replace in insert swap out an existing row
        // for the same URL, giving it a new _id.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_play_event (_id INTEGER PRIMARY KEY AUTOINCREMENT,video_url TEXT NOT NULL UNIQUE,pos TEXT,retryTime INTEGER,screenMode INTEGER,player_info TEXT,refer_url TEXT,search_query TEXT,card_pos TEXT,video_id TEXT,creator_id TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ProductionEnv.debugLog("PlayEventDBHelper", "upgrade: " + oldVersion +
                "-->" + newVersion);
        // Only a target of version 2 is handled, and any other newVersion leaves the schema
        // untouched. If any ALTER fails, for example because the column already exists, the whole
        // table is recreated and its rows are lost.
        if(newVersion==2){
            try {
                addColumn(db, "tbl_play_event", "refer_url", "TEXT");
                addColumn(db, "tbl_play_event", "search_query", "TEXT");
                addColumn(db, "tbl_play_event", "card_pos", "TEXT");
                addColumn(db, "tbl_play_event", "video_id", "TEXT");
                addColumn(db, "tbl_play_event", "creator_id", "TEXT");
            }catch (Throwable e){
                onCreate(db);
            }
        }
    }

    private static void addColumn(SQLiteDatabase db, String tableName, String columnName, String type) {
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + type);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any downgrade wipes the stored rows.
        onCreate(db);
    }

    /**
     * Returns 0 for a null info or an empty URL and when an exception is caught, otherwise the
     * result of replace, which is -1 on error.
     */
    public long insert(VideoPlayInfo info) {
        long id = 0;
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            return id;
        }

        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            // VideoPlayInfo decides which columns are written.
            info.onAddToDatabase(values);
            id = db.replace("tbl_play_event", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    public List<VideoPlayInfo> queryAll() {
        Cursor cursor = null;
        try {
            List<VideoPlayInfo> infos;
            SQLiteDatabase db = getReadableDatabase();
            // Selects all columns, with no filter or order.
            cursor = db.query("tbl_play_event", null, null, null, null, null, null, null);
            infos = new ArrayList<>();
            VideoPlayInfo info = null;
            while (cursor.moveToNext()) {
                info = new VideoPlayInfo();
                info.onReadFromDatabase(cursor);
                infos.add(info);
            }
            // Returns an empty list for an empty table. Null is returned only after an exception.
            return infos;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 根据 url 删除
     */
    public int deleteByUrl(VideoPlayInfo info) {
        // Returns the deleted row count, which is at most 1 because URLs are unique. It returns 0
        // for a null info, an empty URL or an exception.
        int row = 0;
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            return row;
        }

        try {
            SQLiteDatabase db = getWritableDatabase();
            String whereClause = "video_url=?";
            String[] whereArgs = {String.valueOf(info.getUrl())};
            row = db.delete("tbl_play_event", whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        try {
            return super.getWritableDatabase();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Opens the existing file read-write, bypassing create and upgrade. If this fails too, the
        // exception reaches the caller, and insert and deleteByUrl catch it.
        return SQLiteDatabase.openDatabase(context.getDatabasePath("playEvent.db").toString(),null,SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        try {
            return super.getReadableDatabase();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The read-only fallback. A failure here is caught by queryAll, which then returns null.
        return SQLiteDatabase.openDatabase(context.getDatabasePath("playEvent.db").toString(),null,SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }
}
