package com.dalrarel.pastiche.data.disk.db;

import app.purchase.db.PurchaseDao;
import app.purchase.db.PurchaseDaoImpl;

import java.util.List;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so a caller that skips the lock still sees a fully built DAO.
     */
    public volatile PurchaseDao cacheDao;

    public static List getCallbacks(AppDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public PurchaseDao purchaseStatusDao() {
        if (cacheDao != null) {
            return cacheDao;
        } else {
            synchronized (this) {
                // Checked again under the lock so racing callers share one DAO.
                if (cacheDao == null) {
                    cacheDao = new PurchaseDaoImpl(this);
                }
                return cacheDao;
            }
        }
    }
}
