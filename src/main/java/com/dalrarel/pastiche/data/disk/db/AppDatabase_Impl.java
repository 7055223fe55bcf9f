/*
 * A Room database implementation whose schema covers one table, purchases. createOpenHelper wraps
 * PurchaseDatabaseCallback in a RoomOpenHelper and builds the SQLite helper around it. The two
 * static methods give that callback access to this instance's inherited callback list, database
 * handle and invalidation tracker. purchaseStatusDao creates one PurchaseDaoImpl per database
 * instance, on first use.
 */
package com.dalrarel.pastiche.data.disk.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.purchase.db.PurchaseDao;
import app.purchase.db.PurchaseDaoImpl;
import app.purchase.db.PurchaseDatabaseCallback;

import java.util.List;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Stays null until the first purchaseStatusDao call. It is volatile so that a DAO stored under
     * the lock is visible to threads that read it on the unlocked fast path.
     */
    public volatile PurchaseDao cacheDao;

    /**
     * Returns the inherited list itself, not a copy, so anything added or removed through it
     * affects this database.
     */
    public static List getCallbacks(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    // Called by PurchaseDatabaseCallback.onOpen: the protected members Room needs once the file opens.
    public static void onOpened(AppDatabase_Impl impl, SupportSQLiteDatabase db) {
        impl.mDatabase = db;
        impl.internalInitInvalidationTracker(db);
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The identity hash is the one createAllTables writes into room_master_table.
        final RoomOpenHelper callback = new RoomOpenHelper(config, new PurchaseDatabaseCallback(this, 2), "4353b061c397846f15d901934fb8146e", "4353b061c397846f15d901934fb8146e");
        // The platform helper uses the configuration's own factory, context and file name, with
        // the RoomOpenHelper as its callback. The identity and legacy hash arguments above carry
        // the same value.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only the purchases table is registered, so invalidation notices fire only for writes to
        // that table.
        return new InvalidationTracker(this, "purchases");
    }

    @Override
    public void clearAllTables() {
        // The thread check runs before the writable database is even opened.
        assertNotMainThread();
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // If the DELETE throws, setTransactionSuccessful is skipped and the deletion is not
            // committed. endTransaction in finally closes the transaction on either path.
            beginTransaction();
            db.execSQL("DELETE FROM `purchases`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public PurchaseDao purchaseStatusDao() {
        if (cacheDao != null) {
            return cacheDao;
        } else {
            synchronized (this) {
                // The null test is repeated under the lock because two threads can both pass the
                // first test. Only the first thread to take the lock creates the DAO; the second
                // returns that same instance.
                if (cacheDao == null) {
                    cacheDao = new PurchaseDaoImpl(this);
                }
                return cacheDao;
            }
        }
    }
}
