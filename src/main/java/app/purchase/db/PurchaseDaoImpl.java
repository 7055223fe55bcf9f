/*
 * Builds the Room statements for the purchases table: an insert-or-replace whose bind writes each
 * PurchaseStatus into nine positional parameters, a delete-all statement, and a select-all query
 * wrapped in LiveData. The insert and delete adapters are public fields, so PurchaseReplaceTask
 * can acquire, bind and release them inside its own transaction. load() hands the query to
 * PurchaseLoadCallable, and the invalidation tracker reruns it whenever the purchases table
 * changes.
 */
package app.purchase.db;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import app.account.PurchaseStatus;

public final class PurchaseDaoImpl implements PurchaseDao
{
    public final RoomDatabase database;
    public final SharedSQLiteStatement deleteAdapter;
    public final InsertionAdapter insertionAdapter;

    public PurchaseDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new InsertionAdapter(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final PurchaseStatus purchaseStatus) {
                // The key goes through nullif(?, 0) in the query, so a key of 0 becomes NULL and
                // AUTOINCREMENT assigns a fresh id, while a key of 5 replaces the row that has key
                // 5.
                final long primaryKey = purchaseStatus.primaryKey;
                statement.bindLong(1, primaryKey);
                // Nullable text fields are bound with bindNull rather than passing null to
                // bindString; the TEXT column itself allows NULL.
                if (purchaseStatus.purchaseStatusJson == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, purchaseStatus.purchaseStatusJson);
                }
                // Booleans are stored as 1 or 0 in NOT NULL INTEGER columns, and
                // PurchaseLoadCallable reads any non-zero value back as true.
                statement.bindLong(3, purchaseStatus.isAlreadyOwned ? 1 : 0);
                statement.bindLong(4, purchaseStatus.isLocalPurchase ? 1 : 0);
                if (purchaseStatus.sku == null) {
                    statement.bindNull(5);
                }
                else {
                    statement.bindString(5, purchaseStatus.sku);
                }
                if (purchaseStatus.purchaseToken == null) {
                    statement.bindNull(6);
                }
                else {
                    statement.bindString(6, purchaseStatus.purchaseToken);
                }
                statement.bindLong(7, purchaseStatus.isAcknowledged ? 1 : 0);
                statement.bindLong(8, purchaseStatus.isPurchased ? 1 : 0);
                statement.bindLong(9, purchaseStatus.isConsumed ? 1 : 0);
            }

            @Override
            public String createQuery() {
                // The order of the column list must match bind positions 1 to 9 above and the
                // schema in PurchaseDatabaseCallback.
                return "INSERT OR REPLACE INTO `purchases` (`primaryKey`,`purchaseStatusJson`,`isAlreadyOwned`,`isLocalPurchase`,`sku`,`purchaseToken`,`isAcknowledged`,`isPurchased`,`isConsumed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so this removes every row in the table.
                return "DELETE FROM purchases";
            }
        };
    }

    // Room keeps bind protected; PurchaseReplaceTask binds each row itself.
    public abstract static class InsertionAdapter extends EntityInsertionAdapter<PurchaseStatus> {
        public InsertionAdapter(final RoomDatabase database) {
            super(database);
        }

        @Override
        public abstract void bind(SupportSQLiteStatement statement, PurchaseStatus purchaseStatus);
    }

    @Override
    public LiveData<List<PurchaseStatus>> load() {
        // The count is 0 because the query has no placeholders to bind.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM purchases", 0);
        // Passing false means the callable is not run inside a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"purchases"}, false, new PurchaseLoadCallable(this, statement));
    }
}
