/*
 * Runs the select-all query and turns each row of the cursor into a PurchaseStatus, returning the
 * list for LiveData. The tracker can call it again on each change, and every call reuses the same
 * RoomSQLiteQuery. Column indices are looked up by name once per call, before any row is read.
 */
package app.purchase.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.account.PurchaseStatus;

public class PurchaseLoadCallable implements Callable
{
    public final RoomSQLiteQuery statement;
    public final PurchaseDaoImpl daoImpl;

    public PurchaseLoadCallable(final PurchaseDaoImpl daoImpl, final RoomSQLiteQuery statement) {
        this.daoImpl = daoImpl;
        this.statement = statement;
    }

    @Override
    public Object call() throws Exception {
        // The null argument means no cancellation signal is given for this query.
        final Cursor cursor = this.daoImpl.database.query(this.statement, null);
        final ArrayList<PurchaseStatus> list;
        try {
            // getColumnIndexOrThrow throws if a column is missing. Because of that, a renamed
            // column fails at once instead of reading the wrong data.
            final int primaryKeyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "primaryKey");
            final int purchaseStatusJsonColumn = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseStatusJson");
            final int isAlreadyOwnedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isAlreadyOwned");
            final int isLocalPurchaseColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isLocalPurchase");
            final int skuColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
            final int purchaseTokenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken");
            final int isAcknowledgedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isAcknowledged");
            final int isPurchasedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isPurchased");
            final int isConsumedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isConsumed");
            // The list is sized to the row count up front. With an empty table the loop never
            // runs, and an empty list is returned.
            list = new ArrayList<PurchaseStatus>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Arguments follow the constructor order. A stored 1 in isAcknowledged becomes
                // true and 0 becomes false, and a NULL sku or token comes back as a null string.
                final PurchaseStatus purchaseStatus = new PurchaseStatus(cursor.getInt(primaryKeyColumn), cursor.getString(purchaseStatusJsonColumn), cursor.getInt(isAlreadyOwnedColumn) != 0, cursor.getInt(isLocalPurchaseColumn) != 0, cursor.getString(skuColumn), cursor.getString(purchaseTokenColumn), cursor.getInt(isAcknowledgedColumn) != 0, cursor.getInt(isPurchasedColumn) != 0, cursor.getInt(isConsumedColumn) != 0);
                list.add(purchaseStatus);
            }
        }
        finally {
            // The cursor is closed in finally, so it is released even when reading a column
            // throws.
            cursor.close();
        }
        return list;
    }

    @Override
    public void finalize() {
        // This runs when the callable is garbage collected. release() puts the statement back into
        // Room's shared query pool, which Room trims once it grows too large.
        this.statement.release();
    }
}
