/*
 * Wraps a one-version SQLite database: the helper builds the schema on first open, rebuilds it on
 * any version change, and offers reads, deletes, inserts and a parameterised search. Every table
 * name, column name and SQL statement comes from a ShortTable.decode lookup, so the methods work
 * only while those lookups name the same table and columns. Each method opens the database through
 * getReadableDatabase or getWritableDatabase, and that call runs onCreate the first time, when no
 * database file exists yet.
 */
package com.raldazo.app.albb0xlokale33;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import io.lookup.ShortTable;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Public name constants for other classes; the methods below decode their own strings and do
     * not read these fields.
     */
    public static final String itemsTable = ShortTable.decode(19);
    public static final String idColumn = ShortTable.decode(20);
    public static final String titleColumn = ShortTable.decode(21);
    public static final String urlColumn = ShortTable.decode(22);
    public static final String keyColumn = ShortTable.decode(23);
    public static final String valueColumn = ShortTable.decode(24);
    public static final String sortOrder = ShortTable.decode(25);

    Context context;

    public DatabaseHelper(Context context) {
        // The null argument selects the default cursor factory, and 1 is the schema version; a
        // higher number makes the platform call onUpgrade on the next open.
        super(context, ShortTable.decode(0), null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ShortTable.decode(1));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs one decoded statement and then onCreate builds the schema again; no rows are copied
        // across.
        db.execSQL(ShortTable.decode(2));
        onCreate(db);
    }

    public ArrayList<Channel> getAllItems() {
        ArrayList<Channel> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor data = db.rawQuery(ShortTable.decode(16), null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        data.moveToFirst();
        while (!data.isAfterLast()) {
            Channel item = new Channel();
            // getColumnIndex returns -1 for a name that is not in the result, so the decoded
            // column names must match the query's columns.
            item.setTitle(data.getString(data.getColumnIndex(ShortTable.decode(17))));
            item.setUrl(data.getString(data.getColumnIndex(ShortTable.decode(18))));
            list.add(item);
            data.moveToNext();
        }
        data.close();
        return list;
    }

    public boolean deleteItem(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The url goes in as a selection argument; the method returns true when at least one row
        // was removed and false when none matched.
        int rowsAffected = db.delete(ShortTable.decode(3), ShortTable.decode(4), new String[]{url});
        return rowsAffected > 0;
    }

    public boolean insertItem(String key, String val) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ShortTable.decode(5), key);
        values.put(ShortTable.decode(6), val);
        // insert returns -1 when the row could not be written, and that case becomes false.
        return db.insert(ShortTable.decode(7), null, values) != -1;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor searchItems(String query) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The term goes in as a parameter, never as SQL text; quotes the statement puts around it
        // are dropped, since a parameter needs none.
        return db.rawQuery((ShortTable.decode(8) + "?" + ShortTable.decode(9)).replace("'?'", "?"), new String[]{query});
    }

}
