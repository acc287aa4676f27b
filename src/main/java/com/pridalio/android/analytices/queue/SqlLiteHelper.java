package com.pridalio.android.analytices.queue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pridalio.android.analytics.model.RequestData;

import java.util.ArrayList;
import java.util.List;

/**
 * One table per queue, named after the database file. Access is serialized on the helper instance.
 */
class SqlLiteHelper extends SQLiteOpenHelper {
    static final String TAG = SqlLiteHelper.class.getSimpleName();

    String mTableName = null;
    int mCount  = 0;
    List<RequestData> mRequestDataList = new ArrayList<RequestData>();

    /**
     * Create a helper object to create, open, and/or manage a database.
     * The database is not actually created or opened until one of
     * {@link #getWritableDatabase} or {@link #getReadableDatabase} is called.
     *
     * @param context      to use to open or create the database
     * @param name         of the database file, also used as the table name
     * @param factory      to use for creating cursor objects, or null for the default
     * @param version      number of the database (starting at 1); if the database is older,
     *                     {@link #onUpgrade} will be used to upgrade the database
     */
    public SqlLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mTableName = name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The name is concatenated into the SQL, so it must be a valid SQL identifier.
        String sql = "create table "+mTableName+
                "( id integer primary key autoincrement, "+
                "  data text, "+
                "  regdate datetime )";

        db.execSQL(sql);
        Log.d(TAG, mTableName+" db created...");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and every request still pending in it.
        String sql = "drop table if exists "+mTableName;
        db.execSQL(sql);
        Log.d(TAG, mTableName+" db upgraded...");
        onCreate(db);
    }

    public void addRequest( RequestData data) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            // regdate is never set here, so it stays null.
            values.put("data", data.getJsonData());

            db.insert( mTableName, null, values);
        }
    }

    public void deleteRequest(RequestData data ) {
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            db.delete( mTableName, "id=?",
                    new String[]{String.valueOf(data.getId())} );
        }
    }

    public RequestData getFirstRequest() {
        synchronized (this) {
            RequestData data = null;
            SQLiteDatabase db = getReadableDatabase();
            // Ordering by the autoincrement id gives FIFO order, and the sender retries the oldest
            // row until it succeeds.
            String sql = "select id, data, regdate from " + mTableName+" order by id limit 1";
            Cursor c = db.rawQuery(sql, null);
            if (c.moveToFirst()) {
                //caution: be aware of column order, otherwise you'll confront data type error
                int id = c.getInt(0);
                String tempData = c.getString(1);

                // Only id and JSON are restored, and the id is what deleteRequest matches on.
                data = new RequestData();
                data.setId(id);
                data.setJsonData(tempData);
            }
            c.close();

            return data;
        }
    }

    public int getCount() {
        synchronized (this) {
            int rows = 0;
            SQLiteDatabase db = getReadableDatabase();
            String sql = "select count(*) from " + mTableName;
            Cursor c = db.rawQuery(sql, null);
            if (c.moveToFirst())
                rows = c.getInt(0);

            c.close();

            return rows;
        }
    }

}
