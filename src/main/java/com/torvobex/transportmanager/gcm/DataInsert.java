package com.torvobex.transportmanager.gcm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

/**
 * <p>This class will perform insert, select and delete operations in  sqlite database</p>
 *
 **/
public class DataInsert {
    DatabaseHelper dbHelper;
    SQLiteDatabase database;

    /**
     * Only builds the helper; database stays null until openDB runs.
     */
    public DataInsert(Context context) {
        dbHelper = new DatabaseHelper(context);

    }

    /**
     * open the database.
     *
     */
    public void openDB() throws SQLiteException {

        database = dbHelper.getWritableDatabase();

    }

    /**
     * close the database.
     *
     */
    public void closeDB() {

        dbHelper.close();
        // Calling this before openDB throws NullPointerException, since database is still null.
        database.close();
    }

    /**
     * insert the Gcm details into the GCM table.
     *
     * @param user, the userId.
     * @param  first_page_notification_response_string, the values as String format.
     */
    public void insertGCmDetails(String user, String first_page_notification_response_string) {
        // Every call adds a new row; nothing is unique on user id, so the same string stored twice
        // gives two rows.
        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.User_Id, user);
        contentValues.put(DatabaseHelper.Notification_obj, first_page_notification_response_string);
        openDB();
        database.insert(DatabaseHelper.GCM_Table, null, contentValues);
        Log.e("insertedddddddddddddddd", "insert" + first_page_notification_response_string);
        closeDB();
    }

    /**
     * get the GCM details from DataBase(cursor).
     *
     * @param user_id, the userId.
     */
    public Cursor getGcmDetails(String user_id) {
        // a null user id matches no rows, as "= NULL" never holds
        String selection = user_id == null ? DatabaseHelper.User_Id + " = NULL" : DatabaseHelper.User_Id + " = ?";
        String[] selectionArgs = user_id == null ? null : new String[]{user_id};
        // The database must already be open, because this method neither opens nor closes it. Only
        // the Notification_Obj column is returned, and the caller closes the cursor.
        return database.query(DatabaseHelper.GCM_Table, new String[]{DatabaseHelper.Notification_obj}, selection, selectionArgs, null, null, null);
    }

    public void deletedetails(String userid) {
        openDB();
        // Removes every row stored for that user.
        database.delete(DatabaseHelper.GCM_Table, DatabaseHelper.User_Id + " = ?", new String[]{userid});
        closeDB();
    }

}
