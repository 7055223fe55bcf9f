package app.purchase.db;

import android.database.Cursor;

import j.x.j_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

import app.account.PurchaseStatus;

import unnamed.h;

public class PurchaseLoadCallable implements Callable
{
    public final j_2 statement;
    public final PurchaseDaoImpl daoImpl;

    public PurchaseLoadCallable(final PurchaseDaoImpl daoImpl, final j_2 statement) {
        this.daoImpl = daoImpl;
        this.statement = statement;
    }

    @Override
    public Object call() throws Exception {
        final Cursor cursor = this.daoImpl.database.h(this.statement, null);
        final ArrayList<PurchaseStatus> list;
        try {
            final int primaryKeyColumn = h.x(cursor, "primaryKey");
            final int purchaseStatusJsonColumn = h.x(cursor, "purchaseStatusJson");
            final int isAlreadyOwnedColumn = h.x(cursor, "isAlreadyOwned");
            final int isLocalPurchaseColumn = h.x(cursor, "isLocalPurchase");
            final int skuColumn = h.x(cursor, "sku");
            final int purchaseTokenColumn = h.x(cursor, "purchaseToken");
            final int isAcknowledgedColumn = h.x(cursor, "isAcknowledged");
            final int isPurchasedColumn = h.x(cursor, "isPurchased");
            final int isConsumedColumn = h.x(cursor, "isConsumed");
            // The list is sized from the row count; an empty result gives an empty list, not null.
            list = new ArrayList<PurchaseStatus>(cursor.getCount());
            while (cursor.moveToNext()) {
                final PurchaseStatus purchaseStatus = new PurchaseStatus(cursor.getInt(primaryKeyColumn), cursor.getString(purchaseStatusJsonColumn), cursor.getInt(isAlreadyOwnedColumn) != 0, cursor.getInt(isLocalPurchaseColumn) != 0, cursor.getString(skuColumn), cursor.getString(purchaseTokenColumn), cursor.getInt(isAcknowledgedColumn) != 0, cursor.getInt(isPurchasedColumn) != 0, cursor.getInt(isConsumedColumn) != 0);
                list.add(purchaseStatus);
            }
        }
        finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public void finalize() {
        // This runs when the callable is garbage collected. It puts the statement back into the
        // shared map under query.l.
        final j_2 query = this.statement;
        // Return the query to the shared pool and trim the pool once it grows too large
        synchronized (j_2.n) {
            j_2.n.put(query.l, query);
            // The map is trimmed only once it passes 15 entries, and then cut down to 10 by
            // removing the highest keys first. For example, 16 entries lose their 6 highest keys.
            if (j_2.n.size() > 15) {
                int excess = j_2.n.size() - 10;
                final Iterator<Integer> iterator = j_2.n.descendingKeySet().iterator();
                while (excess-- > 0) {
                    iterator.next();
                    iterator.remove();
                }
            }
        }
    }
}
