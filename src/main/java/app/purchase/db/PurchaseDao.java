package app.purchase.db;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.account.PurchaseStatus;

// Data access for the purchases table; implemented by PurchaseDaoImpl.
public interface PurchaseDao {
    // Every stored purchase, reloaded whenever the purchases table changes.
    LiveData<List<PurchaseStatus>> load();
}
