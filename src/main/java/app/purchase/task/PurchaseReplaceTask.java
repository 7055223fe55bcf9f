/*
 * Replaces the stored purchases with the given list. An outer transaction wraps a delete-all and a
 * batch insert, and each of those opens its own nested transaction. The outer one is marked
 * successful only after both finish, so an exception in either step ends it without success and
 * SQLite rolls back the whole change.
 */
package app.purchase.task;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import app.account.PurchaseStatus;
import app.purchase.db.PurchaseDao;
import app.purchase.db.PurchaseDaoImpl;

// Clears the purchases table and inserts the given purchases, all in one transaction.
public final class PurchaseReplaceTask implements Runnable
{
    public final List purchases;
    public final PurchaseRepository database;

    public void run() {
        final RoomDatabase wrappedDatabase = this.database.database;
        wrappedDatabase.beginTransaction();
        try {
            // The cast is needed because the delete and insert adapters exist only on
            // PurchaseDaoImpl, not on the PurchaseDao interface.
            final PurchaseDaoImpl purchaseDao = (PurchaseDaoImpl)this.database.database.purchaseStatusDao();
            // This throws if called on the main thread, so the task must run on a background
            // thread.
            purchaseDao.database.assertNotMainThread();
            final SupportSQLiteStatement deleteStatement = purchaseDao.deleteAdapter.acquire();
            purchaseDao.database.beginTransaction();
            try {
                deleteStatement.executeUpdateDelete();
                purchaseDao.database.setTransactionSuccessful();
            }
            finally {
                purchaseDao.database.endTransaction();
                // The statement goes back to the adapter in finally, so it is returned even when
                // the delete throws.
                purchaseDao.deleteAdapter.release(deleteStatement);
            }
            final PurchaseDao purchaseStatusDao = this.database.database.purchaseStatusDao();
            final List list = this.purchases;
            final PurchaseDaoImpl insertDao = (PurchaseDaoImpl)purchaseStatusDao;
            insertDao.database.assertNotMainThread();
            insertDao.database.beginTransaction();
            try {
                final PurchaseDaoImpl.InsertionAdapter insertionAdapter = insertDao.insertionAdapter;
                final SupportSQLiteStatement insertStatement = insertionAdapter.acquire();
                try {
                    // A single statement is reused for every element, and each bind overwrites all
                    // nine parameters. If the list is empty, the table is left with no rows.
                    for (final Object purchaseStatus : list) {
                        insertionAdapter.bind(insertStatement, (PurchaseStatus) purchaseStatus);
                        insertStatement.executeInsert();
                    }
                }
                finally {
                    insertionAdapter.release(insertStatement);
                }
                insertDao.database.setTransactionSuccessful();
            }
            finally {
                insertDao.database.endTransaction();
            }
            // This is reached only if both inner steps completed without throwing.
            wrappedDatabase.setTransactionSuccessful();
        }
        finally {
            wrappedDatabase.endTransaction();
        }
    }

    public PurchaseReplaceTask(final PurchaseRepository database, final List purchases) {
        this.database = database;
        this.purchases = purchases;
    }
}
