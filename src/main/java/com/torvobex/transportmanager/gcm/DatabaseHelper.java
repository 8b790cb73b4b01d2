package com.torvobex.transportmanager.gcm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * <p>This class will perform  create and upgrade operations in  sqlite database</p>
 *
 **/

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "StudentRegister";
    /**
     * Raising this runs onUpgrade, which drops the GCM table and loses every stored notification.
     */
    private static final int DB_VER = 2;
    public static String REGISTER_TABLE = "RegisterTable";
    public static String GCM_Table = "GCMTable";
    public static String REG_AUTO_ID = "Reg_auto_id";
    public static String ROUTE_ID = "Route_Id";
    public static String TRIP_DETAILS = "Trip_details";
    public static String DIRECTIONAL_API_RESULT = "Directional_api_result";
    public static String Msg_Recievd_Time = "Time";
    public static String Msg_Recievd_Date = "Date";
    public static String GCM_Pushnotification_Msg = "Msg";
    public static String Msg_Type = "Type";
    public static String User_Id = "UserID";
    public static String Notification_obj = "Notification_Obj";
    public DatabaseHelper(Context context) {

        super(context, DB_NAME, null, DB_VER);
    }

    /**
     * calling the onCreate method for creating table.
     *
     * @param db, SQLiteDatabase object.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only the GCM table is created here. REG_AUTO_ID as integer primary key gets its value
        // assigned on insert when none is given.
        String GCM_Table_Query = "CREATE TABLE IF NOT EXISTS " + GCM_Table + " (" + REG_AUTO_ID + " integer primary key," + User_Id + " Text," + Notification_obj + " Text)";
        db.execSQL(GCM_Table_Query);
    }

    /**
     * called when database is upgraded; drops the GCM table and creates it again.
     *
     * @param db,         SQLiteDatabase object.
     * @param oldVersion, the old database version.
     * @param newVersion, the new database version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // Drops and recreates the table whatever the old and new versions are, so every row is
        // lost.
        db.execSQL("DROP TABLE IF EXISTS " + GCM_Table);
        onCreate(db);
    }
}
