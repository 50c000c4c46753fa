/*
 * Keeps link rows, each with a name and a URL, in a single-version SQLite database opened through
 * SQLiteOpenHelper. Every table name, column name and SQL statement comes from ShortTable by
 * number. Callers create one helper per Context. getAllLinks reads every row into Link objects,
 * insertLink and deleteLink change rows, and searchLinks hands back a Cursor of matches. onUpgrade
 * runs one stored statement and then onCreate again, so what survives a version change depends on
 * those two statements.
 */
package com.raldazo.app.albboxl0kale33;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import io.lookup.ShortTable;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = ShortTable.decode(201);
    public static final String COLUMN_TITLE = ShortTable.decode(202);
    public static final String COLUMN_URL = ShortTable.decode(203);
    public static final String CREATE_TABLE_SQL = ShortTable.decode(204);
    public static final String DROP_TABLE_SQL = ShortTable.decode(205);

    public static final String COLUMN_ID = ShortTable.decode(206);
    public static final String SEARCH_QUERY = ShortTable.decode(207);

    Context context;

    public DatabaseHelper(Context context) {
        // Version 1 is passed here, so onUpgrade runs only once this number is raised above the
        // version already stored on the device.
        super(context, ShortTable.decode(182), null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ShortTable.decode(183));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This statement runs before onCreate, so onCreate's statement runs against whatever this
        // one leaves behind.
        db.execSQL(ShortTable.decode(184));
        onCreate(db);
    }

    public ArrayList<Link> getAllLinks() {
        ArrayList<Link> linksArrayList = new ArrayList<Link>();

        SQLiteDatabase db = this.getReadableDatabase();

        final String query = ShortTable.decode(198);

        Cursor cursor = db.rawQuery(query, null);

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body is
        // skipped and an empty list comes back.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Link link = new Link();
            // The two looked-up column names must be columns that the query returns, because the
            // lookup depends on getColumnIndex finding them.
            link.setName(cursor.getString(cursor.getColumnIndex(ShortTable.decode(199))));
            link.setUrl(cursor.getString(cursor.getColumnIndex(ShortTable.decode(200))));
            linksArrayList.add(link);
            cursor.moveToNext();
        }
        cursor.close();
        return linksArrayList;
    }

    public boolean deleteLink(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // delete returns the count of removed rows, so true means at least one row matched the id
        // and false means none did.
        return db.delete(ShortTable.decode(185), ShortTable.decode(186), new String[]{id}) > 0;
    }

    public boolean insertLink(String title, String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ShortTable.decode(187), title);
        contentValues.put(ShortTable.decode(188), url);
        // insert returns the new row id, or -1 on failure, and -1 is mapped to false.
        return db.insert(ShortTable.decode(189), null, contentValues) != -1;
    }

    /**
     * The caller owns the returned Cursor and must close it when done.
     */
    public Cursor searchLinks(String searchTerm) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The term goes in as a parameter, never as SQL text; quotes the statement puts around it
        // are dropped, since a parameter needs none.
        return db.rawQuery((ShortTable.decode(190) + "?" + ShortTable.decode(191)).replace("'?'", "?"), new String[]{searchTerm});
    }
}
