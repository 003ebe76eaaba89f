/*
 * Maps UserDataBean to a three-column row and back. On write, bindValues stores id, states and the
 * Gson form of the whole bean. On read, readEntity rebuilds the bean from that JSON and then takes
 * id and states from their own columns, so those columns are the ones that count.
 */
package com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Table USER_DATA_BEAN: the key, the states column that queries filter on, and the whole bean as JSON. */
public class UserDataBeanDao extends AbstractDao<UserDataBean, Long> {
    public static final String TABLENAME = "USER_DATA_BEAN";
    private static final Gson GSON = new Gson();

    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column offsets readEntity uses: offset, offset + 1 and offset
         * + 2.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property States = new Property(1, int.class, "states", false, "STATES");
        public static final Property Json = new Property(2, String.class, "json", false, "JSON");
    }

    public UserDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"USER_DATA_BEAN\" ("
                + "\"_id\" INTEGER PRIMARY KEY ,\"STATES\" INTEGER NOT NULL ,\"JSON\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DATA_BEAN\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, UserDataBean entity) {
        stmt.clearBindings();
        // A null id leaves column 1 unbound, i.e. NULL, and SQLite then picks the rowid for this
        // INTEGER PRIMARY KEY; updateKeyAfterInsert copies it back.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        stmt.bindLong(2, entity.states);
        // The JSON is made before an insert sets id, so a new row's JSON can hold a null id, and
        // readEntity overrides it from _id.
        stmt.bindString(3, GSON.toJson(entity));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserDataBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserDataBean readEntity(Cursor cursor, int offset) {
        UserDataBean entity = new UserDataBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserDataBean entity, int offset) {
        UserDataBean stored = GSON.fromJson(cursor.getString(offset + 2), UserDataBean.class);
        // getFields covers only public fields, and each one is copied from the decoded bean into
        // the given entity.
        for (java.lang.reflect.Field field : UserDataBean.class.getFields()) {
            try {
                field.set(entity, field.get(stored));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Set after the copy so the column values win, e.g. _id 5 and STATES 2 beat a JSON that
        // says null and 1.
        entity.id = readKey(cursor, offset);
        entity.states = cursor.getInt(offset + 1);
    }

    @Override
    protected Long updateKeyAfterInsert(UserDataBean entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(UserDataBean entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    public boolean hasKey(UserDataBean entity) {
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
