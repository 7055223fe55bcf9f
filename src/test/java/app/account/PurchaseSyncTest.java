/*
 * Tests purchase syncing under Robolectric: how a saved list is flagged against what Play reports,
 * how PurchasesUpdatedObserver merges an update into the saved purchases and acknowledges Play
 * purchases, how the server's products map is parsed, and how the Room callback validates the
 * purchases table. The tests get the repository from the application. The merge test clears
 * BillingClient test purchases before and after its run. Helpers build Purchase objects from
 * minimal JSON and PurchaseStatus rows where only owned, local, sku and token vary.
 */
package app.account;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import app.purchase.db.PurchaseDatabaseCallback;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dalrarel.pastiche.PasticheApplication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.PurchasesUpdatedObserver;

/** The rules purchases are kept in sync by: Play selection, the merge, the server's list, the stored schema. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSyncTest {
    static final String SKU = "remove_ads_08072020";

    /**
     * Only productId and purchaseToken are set, with an empty signature.
     */
    static Purchase purchase(String sku, String token) throws Exception {
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}", "");
    }

    static PurchaseStatus status(String sku, String token, boolean owned, boolean local) {
        // Arguments follow the table columns: key 0, no JSON, owned, local, sku, token, not
        // acknowledged, purchased, not consumed.
        return new PurchaseStatus(0, null, owned, local, sku, token, false, true, false);
    }

    private static UserRepository repository() {
        return ((PasticheApplication) RuntimeEnvironment.getApplication()).getRepository();
    }

    @Test
    public void updateSelectionFlagsWhatPlayReports() throws Exception {
        // Row 0 matches Play but is not yet local, row 1 is local with a token but absent from
        // Play, and row 2 has no token and no match.
        List<PurchaseStatus> list = asList(status(SKU, "old", false, false), status("x", "keep", false, true), status("y", null, false, false));
        List<Purchase> play = asList(purchase(SKU, "t1"), purchase(SKU, "t2"));
        // Returns true because flags flip: row 0 becomes local and takes a Play token, and row 1
        // loses its local flag.
        assertTrue(repository().updateSelection(list, play));
        assertTrue(list.get(0).isLocalPurchase);
        assertEquals("t2", list.get(0).purchaseToken); // the last matching purchase
        assertFalse(list.get(1).isLocalPurchase);
        assertEquals("keep", list.get(1).purchaseToken);
        // The same inputs again change nothing, so the call reports false.
        assertFalse(repository().updateSelection(list, play)); // nothing flips
        // A null Play list clears the local flags, which again counts as a change.
        assertTrue(repository().updateSelection(list, null));
        assertFalse(list.get(0).isLocalPurchase);
    }

    @Test
    public void mergeKeepsLocalOwnedPurchasesPlayStillReportsAndAcknowledgesTheUpdate() throws Exception {
        UserRepository repository = repository();
        repository.billingLifecycle.onCreate(() -> null);
        BillingClient.clearTestPurchases();
        BillingClient.addTestPurchase(SKU, "a");
        BillingClient.addTestPurchase("other", "o");
        // Sets what the billing lifecycle reports as Play's purchases, matching the test purchases
        // added above.
        repository.billingLifecycle.purchases.setValue(asList(purchase(SKU, "a"), purchase("other", "o")));
        // saved: owned here and still in Play (kept), owned but gone from Play (dropped), listed by the update (not doubled)
        repository.mergedLiveData.setValue(asList(status(SKU, "a", true, true), status("gone", "g", true, true), status("other", "o", true, true)));
        // The update lists only "other", unowned and without a token.
        new PurchasesUpdatedObserver(1, repository).onChanged(new ArrayList<>(asList(status("other", null, false, false))));
        CountDownLatch stored = new CountDownLatch(1);
        // The latch task is queued behind the merge's database write, so awaiting it waits for
        // that write when the executor runs tasks in order.
        repository.localSource.executor.execute(stored::countDown);
        assertTrue(stored.await(5, TimeUnit.SECONDS));
        List<String> rows = new ArrayList<>();
        try (Cursor c = repository.localSource.database.getOpenHelper().getReadableDatabase()
                .query("SELECT sku, purchaseToken, isLocalPurchase FROM purchases ORDER BY primaryKey")) {
            while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getInt(2));
        }
        // "gone" is dropped, "other" appears once and comes first, and both rows are local with
        // their Play tokens.
        assertEquals(asList("other o 1", SKU + " a 1"), rows);
        // Runs the acknowledge callbacks posted to the main looper before Play's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Purchase> play = repository.billingLifecycle.billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        // Index 0 is the SKU purchase, added first; index 1 is "other", the only one named by the
        // update.
        assertFalse(play.get(0).isAcknowledged()); // kept, not in the update
        assertTrue(play.get(1).isAcknowledged());
        // Leaves no test purchases behind for later tests.
        BillingClient.clearTestPurchases();
    }

    @Test
    public void parsePurchasesReadsTheServersProducts() {
        Map<String, Object> product = new HashMap<>();
        product.put("sku", SKU);
        product.put("purchaseToken", "t");
        product.put("isAcknowledged", true);
        product.put("isPurchased", "yes"); // not a Boolean: stays false
        // The products sit as a list of maps under "products".
        List<PurchaseStatus> parsed = PurchaseStatus.parsePurchases(singletonMap("products", new ArrayList<>(asList(product))));
        // Key 0 and no JSON; only acknowledged is read as true.
        assertEquals(asList(new PurchaseStatus(0, null, false, false, SKU, "t", true, false, false)), parsed);
        // A products value that is not a list, or no products key at all, yields null.
        assertNull(PurchaseStatus.parsePurchases(singletonMap("products", "none")));
        assertNull(PurchaseStatus.parsePurchases(new HashMap<>()));
    }

    private static SupportSQLiteDatabase database() {
        // Without a name, the helper opens a fresh in-memory database, and the empty callbacks
        // leave it with no tables.
        return new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override public void onCreate(SupportSQLiteDatabase db) { }
                    @Override public void onUpgrade(SupportSQLiteDatabase db, int from, int to) { }
                }).build()).getWritableDatabase();
    }

    @Test
    public void schemaCheckAcceptsTheCreatedTableOnly() {
        PurchaseDatabaseCallback callback = new PurchaseDatabaseCallback(null, 2);
        SupportSQLiteDatabase created = database();
        // Creates the tables exactly as Room expects them, so validation must pass.
        callback.createAllTables(created);
        assertTrue(callback.onValidateSchema(created).isValid);
        SupportSQLiteDatabase other = database();
        // sku made NOT NULL
        other.execSQL("CREATE TABLE `purchases` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `purchaseStatusJson` TEXT, `isAlreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `purchaseToken` TEXT, `isAcknowledged` INTEGER NOT NULL, `isPurchased` INTEGER NOT NULL, `isConsumed` INTEGER NOT NULL)");
        RoomOpenHelper.ValidationResult result = callback.onValidateSchema(other);
        assertFalse(result.isValid);
        // The failure message describes what was found in the table.
        assertTrue(result.expectedFoundMsg.contains("Found"));
    }
}
