/*
 * Acts as the Room open-helper delegate for the app database. On create it builds the purchases
 * table and writes Room's identity row into room_master_table. On open it checks that the
 * purchases table on disk matches nine expected columns, with no foreign keys or indices. It can
 * drop the table, and it forwards create and open events to the callbacks registered on the
 * AppDatabase_Impl it holds.
 */
package app.purchase.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dalrarel.pastiche.data.disk.db.AppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

// Creates the purchases table and validates its schema against the one expected.
public class PurchaseDatabaseCallback extends RoomOpenHelper.Delegate
{
    public final AppDatabase_Impl database;

    /**
     * The int is passed to RoomOpenHelper.Delegate as the schema version.
     */
    public PurchaseDatabaseCallback(final AppDatabase_Impl database, final int n) {
        super(n);
        this.database = database;
    }

    @Override
    public void createAllTables(final SupportSQLiteDatabase database) {
        // These columns must match the expected map in onValidateSchema() and the insert text in PurchaseDaoImpl.
        // If one changes without the others, validation fails.
        database.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `purchaseStatusJson` TEXT, `isAlreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `sku` TEXT, `purchaseToken` TEXT, `isAcknowledged` INTEGER NOT NULL, `isPurchased` INTEGER NOT NULL, `isConsumed` INTEGER NOT NULL)");
        // Room stores a schema identity hash in this table and compares it on later opens to
        // detect that the schema has changed.
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4353b061c397846f15d901934fb8146e')");
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase database) {
        final HashMap<String, TableInfo.Column> columns = new HashMap<String, TableInfo.Column>(9);
        // The Column arguments are name, type, notNull, primary-key position, default value and
        // created-from; only primaryKey has position 1, and every other column has 0.
        columns.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1, null, 1));
        // The TEXT columns are declared nullable (notNull false), matching the table definition,
        // which gives them no NOT NULL.
        columns.put("purchaseStatusJson", new TableInfo.Column("purchaseStatusJson", "TEXT", false, 0, null, 1));
        columns.put("isAlreadyOwned", new TableInfo.Column("isAlreadyOwned", "INTEGER", true, 0, null, 1));
        columns.put("isLocalPurchase", new TableInfo.Column("isLocalPurchase", "INTEGER", true, 0, null, 1));
        columns.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, 1));
        columns.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", false, 0, null, 1));
        columns.put("isAcknowledged", new TableInfo.Column("isAcknowledged", "INTEGER", true, 0, null, 1));
        columns.put("isPurchased", new TableInfo.Column("isPurchased", "INTEGER", true, 0, null, 1));
        columns.put("isConsumed", new TableInfo.Column("isConsumed", "INTEGER", true, 0, null, 1));
        // Both sets are empty, so any foreign key or index found on the table makes the comparison
        // fail.
        final HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> indices = new HashSet<TableInfo.Index>(0);
        final TableInfo expected = new TableInfo("purchases", columns, foreignKeys, indices);
        // The found schema is read from the table's columns, foreign keys and indices on disk.
        final TableInfo found = TableInfo.read(database, "purchases");
        // The check compares the table name, columns, foreign keys and indices. Any difference,
        // such as sku found as INTEGER, gives an invalid result.
        if (!expected.equals(found)) {
            // The message holds both schemas, so a mismatch can be read straight from the error
            // Room raises when validation fails.
            return new RoomOpenHelper.ValidationResult(false, "purchases(com.dalrarel.pastiche.data.PurchaseStatus).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    @Override
    public void dropAllTables(final SupportSQLiteDatabase database) {
        // Only the purchases table is dropped; room_master_table is left in place.
        database.execSQL("DROP TABLE IF EXISTS `purchases`");
    }

    @Override
    public void onCreate(final SupportSQLiteDatabase database) {
        final List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.getCallbacks(this.database);
        // The callback list may be null when none were registered, so it is checked before the
        // loop.
        if (callbacks != null) {
            for (final RoomDatabase.Callback callback : callbacks) {
                callback.onCreate(database);
            }
        }
    }

    @Override
    public void onOpen(final SupportSQLiteDatabase database) {
        // AppDatabase_Impl is told the database is open before the registered callbacks run, so
        // they receive a database already handed to it.
        AppDatabase_Impl.onOpened(this.database, database);
        final List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.getCallbacks(this.database);
        if (callbacks != null) {
            for (final RoomDatabase.Callback callback : callbacks) {
                callback.onOpen(database);
            }
        }
    }
}
