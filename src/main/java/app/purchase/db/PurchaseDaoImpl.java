package app.purchase.db;

import j.x.h;
import j.x.m_2;

import app.account.PurchaseStatus;

public final class PurchaseDaoImpl implements PurchaseDao
{
    public final h database;
    public final m_2 deleteAdapter;
    public final j.x.b<PurchaseStatus> insertionAdapter;

    public PurchaseDaoImpl(final h database) {
        this.database = database;
        this.insertionAdapter = new j.x.b<PurchaseStatus>(database) {
            @Override
            public void d(final j.z.a.f.f f, final PurchaseStatus purchaseStatus) {
                // Parameter positions 1 to 9 follow the column order in the INSERT text below.
                // Reordering one without the other binds values to the wrong columns.
                final long primaryKey = purchaseStatus.primaryKey;
                f.f.bindLong(1, primaryKey);
                // Null strings are bound as SQL NULL, which the nullable TEXT columns accept.
                if (purchaseStatus.purchaseStatusJson == null) {
                    f.f.bindNull(2);
                }
                else {
                    f.f.bindString(2, purchaseStatus.purchaseStatusJson);
                }
                // Booleans are stored as 1 or 0 to fit INTEGER NOT NULL. The loader reads any
                // nonzero value as true.
                f.f.bindLong(3, purchaseStatus.isAlreadyOwned ? 1 : 0);
                f.f.bindLong(4, purchaseStatus.isLocalPurchase ? 1 : 0);
                if (purchaseStatus.sku == null) {
                    f.f.bindNull(5);
                }
                else {
                    f.f.bindString(5, purchaseStatus.sku);
                }
                if (purchaseStatus.purchaseToken == null) {
                    f.f.bindNull(6);
                }
                else {
                    f.f.bindString(6, purchaseStatus.purchaseToken);
                }
                f.f.bindLong(7, purchaseStatus.isAcknowledged ? 1 : 0);
                f.f.bindLong(8, purchaseStatus.isPurchased ? 1 : 0);
                f.f.bindLong(9, purchaseStatus.isConsumed ? 1 : 0);
            }

            @Override
            public String b() {
                // nullif(?, 0) turns a primary key of 0 into NULL, so AUTOINCREMENT assigns a new
                // key. A key of 5 instead replaces row 5 through OR REPLACE.
                return "INSERT OR REPLACE INTO `purchases` (`primaryKey`,`purchaseStatusJson`,`isAlreadyOwned`,`isLocalPurchase`,`sku`,`purchaseToken`,`isAcknowledged`,`isPurchased`,`isConsumed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new m_2(database) {
            @Override
            public String b() {
                return "DELETE FROM purchases";
            }
        };
    }
}
