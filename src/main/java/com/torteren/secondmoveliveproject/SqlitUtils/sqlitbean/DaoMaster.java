/*
 * Builds greenDAO sessions over the USER_DATA_BEAN table. getInstance opens the named database
 * through DatabaseHelper and wraps it in a DaoMaster, which registers UserDataBeanDao. It then
 * caches the resulting DaoSession per name. The static cache and the remembered application
 * context are shared by all callers. Table creation and dropping go through the two static
 * helpers, which OpenHelper and DatabaseHelper call.
 */
package com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torteren.secondmoveliveproject.SqlitUtils.DatabaseHelper;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.HashMap;
import java.util.Map;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to DatabaseOpenHelper. Raising it sends existing databases through
     * DatabaseHelper.onUpgrade, which drops the table.
     */
    public static final int SCHEMA_VERSION = 1;
    private static final Map<String, DaoSession> sessions = new HashMap<>();
    private static Context application;

    /** One session per database name for the application (a new one, as each test has, opens its own files). */
    public static synchronized DaoSession getInstance(Context context, String name) {
        // A different application context empties the cache, so sessions bound to the old one are
        // never handed out again.
        if (context.getApplicationContext() != application) {
            sessions.clear();
            application = context.getApplicationContext();
        }
        DaoSession session = sessions.get(name);
        if (session == null) {
            // Opened writable once per name, so later calls with the same name, e.g. "user" twice,
            // return this same session.
            session = new DaoMaster(new DatabaseHelper(context.getApplicationContext(), name).getWritableDb()).newSession();
            sessions.put(name, session);
        }
        return session;
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        UserDataBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        UserDataBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDataBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With session scope, loading the same key twice within one session yields the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
