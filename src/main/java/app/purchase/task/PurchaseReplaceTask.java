package app.purchase.task;

import j.x.h;
import j.z.a.f.f;

import java.util.List;

import app.purchase.db.PurchaseDao;
import app.purchase.db.PurchaseDaoImpl;

// Clears the purchases table and inserts the given purchases, all in one transaction.
public final class PurchaseReplaceTask implements Runnable
{
    public final List purchases;
    public final PurchaseRepository database;

    public void run() {
        final h wrappedDatabase = this.database.database;
        wrappedDatabase.c();
        try {
            final PurchaseDaoImpl purchaseDao = (PurchaseDaoImpl)this.database.database.purchaseStatusDao();
            purchaseDao.database.b();
            final f acquire = purchaseDao.deleteAdapter.a();
            purchaseDao.database.c();
            try {
                acquire.g.executeUpdateDelete();
                purchaseDao.database.i();
            }
            finally {
                purchaseDao.database.e();
                // The acquired statement is handed back in finally, even when the delete throws.
                purchaseDao.deleteAdapter.c(acquire);
            }
            final PurchaseDao purchaseStatusDao = this.database.database.purchaseStatusDao();
            final List list = this.purchases;
            final PurchaseDaoImpl insertDao = (PurchaseDaoImpl)purchaseStatusDao;
            insertDao.database.b();
            insertDao.database.c();
            try {
                final j.x.b insertionAdapter = insertDao.insertionAdapter;
                final f acquire2 = insertionAdapter.a();
                try {
                    // One acquired statement is reused for every row: it is bound, then executed.
                    // An empty list leaves the table with no rows after the delete.
                    for (final Object purchaseStatus : list) {
                        insertionAdapter.d(acquire2, purchaseStatus);
                        acquire2.g.executeInsert();
                    }
                }
                finally {
                    // Released even when a bind or an insert throws partway through the list.
                    insertionAdapter.c(acquire2);
                }
                insertDao.database.i();
            }
            finally {
                insertDao.database.e();
            }
            wrappedDatabase.i();
        }
        finally {
            wrappedDatabase.e();
        }
    }

    public PurchaseReplaceTask(final PurchaseRepository database, final List purchases) {
        this.database = database;
        this.purchases = purchases;
    }
}
