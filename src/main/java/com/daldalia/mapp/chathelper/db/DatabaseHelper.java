/*
 * Opens or creates the local database named by DB_NAME through DaoMaster's DevOpenHelper, wraps
 * the writable database in a DaoMaster and keeps one DaoSession from it. If any step throws, the
 * exception is only printed and the session stays null, so getMessageTODao then returns null and
 * callers must check for it.
 */
package com.daldalia.mapp.chathelper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.daldalia.mapp.chathelper.dao.DaoMaster;
import com.daldalia.mapp.chathelper.dao.DaoSession;
import com.daldalia.mapp.chathelper.dao.MessageTODao;

public class DatabaseHelper {

    private static final String DB_NAME = "chathelper";

    private DaoSession daoSession;

    public DatabaseHelper(Context context) {
        try {
            DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
            SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(writableDatabase);
            daoSession = daoMaster.newSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not a DAO, when the constructor failed to open the database.
     */
    public MessageTODao getMessageTODao() {
        if (daoSession == null)
            return null;
        return daoSession.getMessageTODao();
    }

}
