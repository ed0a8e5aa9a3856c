/*
 * Keeps saved lookups in one SQLite table, keyed by an integer id that the database assigns, and
 * converts its rows to and from Shop objects. addShop inserts a row, getAllShops reads every row
 * back ordered by id, and deleteAllShops empties the table. Each method opens the database and
 * closes it before returning, so no connection is held between calls.
 */
package com.evvaren.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database: one table of the saved lookups, as Shop rows.
 */
public class DBHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "shopsInfo";
    private static final String TABLE_SHOPS = "shops";

    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY is SQLite's rowid alias, so inserts that leave id out get a
        // number above the current largest one, and ordering by id follows insertion order.
        db.execSQL("CREATE TABLE " + TABLE_SHOPS + " (id INTEGER PRIMARY KEY, name TEXT, address TEXT, img TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and every saved row, then recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOPS);
        onCreate(db);
    }

    public void addShop(Shop shop) {
        ContentValues values = new ContentValues();
        values.put("name", shop.getName());
        values.put("address", shop.getAddress());
        values.put("img", shop.getImg());
        values.put("time", shop.getTime());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_SHOPS, null, values);
        db.close();
    }

    /**
     * @return every saved Shop, in the order saved
     */
    public List<Shop> getAllShops() {
        List<Shop> shops = new ArrayList<Shop>();
        SQLiteDatabase db = getReadableDatabase();
        // The columns come back in the listed order, so getString indexes 0 to 3 give name,
        // address, img and time, in the order the Shop constructor takes them.
        Cursor cursor = db.query(TABLE_SHOPS, new String[]{"name", "address", "img", "time"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            shops.add(new Shop(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        db.close();
        return shops;
    }

    public void deleteAllShops() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SHOPS, null, null);
        db.close();
    }
}
