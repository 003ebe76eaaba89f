/*
 * Opens the named greenDAO database and, on any version change, rebuilds its tables from the
 * current schema.
 */
package com.torteren.secondmoveliveproject.SqlitUtils;

import android.content.Context;

import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoMaster;

import org.greenrobot.greendao.database.Database;

/** Opens the user database and creates its tables on first use. */
public class DatabaseHelper extends DaoMaster.OpenHelper {
    public DatabaseHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        // onCreate creates the table without IF NOT EXISTS, so the drop above must come first, and
        // the old rows are lost.
        onCreate(db);
    }
}
