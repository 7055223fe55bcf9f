package app.purchase.db;

import android.database.Cursor;

import com.dalrarel.pastiche.data.disk.db.AppDatabase_Impl;

import j.x.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

// Creates the purchases table and validates its schema against the one expected.
public class PurchaseDatabaseCallback extends i_2.a
{
    public final AppDatabase_Impl database;

    public PurchaseDatabaseCallback(final AppDatabase_Impl database, final int n) {
        super(n);
        this.database = database;
    }

    @Override
    public void a(final j.z.a.b database) {
        final j.z.a.f.a frameworkDatabase = (j.z.a.f.a)database;
        // These columns must match the expected map in b() and the insert text in PurchaseDaoImpl.
        // If one changes without the others, validation fails.
        frameworkDatabase.f.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `purchaseStatusJson` TEXT, `isAlreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `sku` TEXT, `purchaseToken` TEXT, `isAcknowledged` INTEGER NOT NULL, `isPurchased` INTEGER NOT NULL, `isConsumed` INTEGER NOT NULL)");
        final j.z.a.f.a frameworkDatabase2 = (j.z.a.f.a)database;
        frameworkDatabase2.f.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so running this again overwrites that
        // row instead of adding another.
        frameworkDatabase2.f.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4353b061c397846f15d901934fb8146e')");
    }

    @Override
    public i_2.b b(final j.z.a.b database) {
        final HashMap<String, j.x.p.c.a> hashMap = new HashMap<String, j.x.p.c.a>(9);
        // Only primaryKey has key position 1; every other column has 0. The not-null flags mirror
        // the NOT NULL clauses in the CREATE text, and the three TEXT columns are nullable.
        hashMap.put("primaryKey", new j.x.p.c.a("primaryKey", "INTEGER", true, 1, null, 1));
        hashMap.put("purchaseStatusJson", new j.x.p.c.a("purchaseStatusJson", "TEXT", false, 0, null, 1));
        hashMap.put("isAlreadyOwned", new j.x.p.c.a("isAlreadyOwned", "INTEGER", true, 0, null, 1));
        hashMap.put("isLocalPurchase", new j.x.p.c.a("isLocalPurchase", "INTEGER", true, 0, null, 1));
        hashMap.put("sku", new j.x.p.c.a("sku", "TEXT", false, 0, null, 1));
        hashMap.put("purchaseToken", new j.x.p.c.a("purchaseToken", "TEXT", false, 0, null, 1));
        hashMap.put("isAcknowledged", new j.x.p.c.a("isAcknowledged", "INTEGER", true, 0, null, 1));
        hashMap.put("isPurchased", new j.x.p.c.a("isPurchased", "INTEGER", true, 0, null, 1));
        hashMap.put("isConsumed", new j.x.p.c.a("isConsumed", "INTEGER", true, 0, null, 1));
        // The expected table has no foreign keys and no indices, so any found on disk makes the
        // comparison fail.
        final HashSet<j.x.p.c.b> set = new HashSet<j.x.p.c.b>(0);
        final HashSet<j.x.p.c.d> set2 = new HashSet<j.x.p.c.d>(0);
        final j.x.p.c expected = new j.x.p.c("purchases", hashMap, set, set2);
        final j.z.a.f.a frameworkDatabase = (j.z.a.f.a)database;
        final Cursor tableInfoCursor = frameworkDatabase.b(new j.z.a.a("PRAGMA table_info(`purchases`)"));
        final HashMap<String, j.x.p.c.a> hashMap2 = new HashMap<String, j.x.p.c.a>();
        try {
            // A cursor with no columns leaves the found column map empty, and that never equals
            // the nine expected columns.
            if (tableInfoCursor.getColumnCount() > 0) {
                final int columnIndex = tableInfoCursor.getColumnIndex("name");
                final int columnIndex2 = tableInfoCursor.getColumnIndex("type");
                final int columnIndex3 = tableInfoCursor.getColumnIndex("notnull");
                final int columnIndex4 = tableInfoCursor.getColumnIndex("pk");
                final int columnIndex5 = tableInfoCursor.getColumnIndex("dflt_value");
                while (tableInfoCursor.moveToNext()) {
                    final String string = tableInfoCursor.getString(columnIndex);
                    final String string2 = tableInfoCursor.getString(columnIndex2);
                    final boolean notNull = tableInfoCursor.getInt(columnIndex3) != 0;
                    final int primaryKeyPosition = tableInfoCursor.getInt(columnIndex4);
                    final String string3 = tableInfoCursor.getString(columnIndex5);
                    hashMap2.put(string, new j.x.p.c.a(string, string2, notNull, primaryKeyPosition, string3, 2));
                }
            }
        }
        finally {
            tableInfoCursor.close();
        }
        final HashSet<j.x.p.c.b> set3 = new HashSet<j.x.p.c.b>();
        final Cursor foreignKeyCursor = frameworkDatabase.b(new j.z.a.a("PRAGMA foreign_key_list(`purchases`)"));
        try {
            final int columnIndex6 = foreignKeyCursor.getColumnIndex("id");
            final int columnIndex7 = foreignKeyCursor.getColumnIndex("seq");
            final int columnIndex8 = foreignKeyCursor.getColumnIndex("table");
            final int columnIndex9 = foreignKeyCursor.getColumnIndex("on_delete");
            final int columnIndex10 = foreignKeyCursor.getColumnIndex("on_update");
            final List<j.x.p.c.c_2> mappings = j.x.p.c.a(foreignKeyCursor);
            for (int count = foreignKeyCursor.getCount(), i = 0; i < count; ++i) {
                foreignKeyCursor.moveToPosition(i);
                // Only rows with seq 0 start a key. Its column pairs are gathered from all
                // mappings that share its id, so a composite key becomes one entry rather than
                // several.
                if (foreignKeyCursor.getInt(columnIndex7) == 0) {
                    final int id = foreignKeyCursor.getInt(columnIndex6);
                    final ArrayList<String> list = new ArrayList<String>();
                    final ArrayList<String> list2 = new ArrayList<String>();
                    for (final j.x.p.c.c_2 mapping : mappings) {
                        if (mapping.f == id) {
                            list.add(mapping.h);
                            list2.add(mapping.i);
                        }
                    }
                    set3.add(new j.x.p.c.b(foreignKeyCursor.getString(columnIndex8), foreignKeyCursor.getString(columnIndex9), foreignKeyCursor.getString(columnIndex10), list, list2));
                }
            }
        }
        finally {
            foreignKeyCursor.close();
        }
        final Cursor indexCursor = frameworkDatabase.b(new j.z.a.a("PRAGMA index_list(`purchases`)"));
        HashSet<j.x.p.c.d> set4;
        try {
            final int columnIndex11 = indexCursor.getColumnIndex("name");
            final int columnIndex12 = indexCursor.getColumnIndex("origin");
            final int columnIndex13 = indexCursor.getColumnIndex("unique");
            if (columnIndex11 == -1 || columnIndex12 == -1 || columnIndex13 == -1) {
                set4 = null;
            }
            else {
                set4 = new HashSet<j.x.p.c.d>();
                while (indexCursor.moveToNext()) {
                    // Only indices with origin "c" are compared. In SQLite, "c" marks an index
                    // made by CREATE INDEX, while "u" and "pk" come from UNIQUE and PRIMARY KEY
                    // constraints.
                    if (!"c".equals(indexCursor.getString(columnIndex12))) {
                        continue;
                    }
                    final j.x.p.c.d index = j.x.p.c.b(frameworkDatabase, indexCursor.getString(columnIndex11), indexCursor.getInt(columnIndex13) == 1);
                    if (index == null) {
                        // An unreadable index makes the whole index set unknown
                        set4 = null;
                        break;
                    }
                    set4.add(index);
                }
            }
        }
        finally {
            indexCursor.close();
        }
        final j.x.p.c found = new j.x.p.c("purchases", hashMap2, set3, set4);
        // On a mismatch, the message carries both the expected and the found schema so the
        // difference can be read off.
        if (!expected.equals(found)) {
            return new i_2.b(false, "purchases(com.dalrarel.pastiche.data.PurchaseStatus).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new i_2.b(true, null);
    }
}
