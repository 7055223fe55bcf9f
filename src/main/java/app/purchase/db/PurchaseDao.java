package app.purchase.db;

// Data access for the purchases table; implemented by PurchaseDaoImpl.
public interface PurchaseDao {
}
