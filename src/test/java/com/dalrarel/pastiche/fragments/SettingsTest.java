/*
 * Drives MainActivity under Robolectric through settings, the remove-ads screen and the purchase
 * flows, against the local server and the Auth, Firestore and billing singletons. Each test starts
 * with no purchases in Play or in the app's database. It waits until a user exists and that user's
 * document holds fcmTokens. Flows then tap preference rows by their text, answer the Google
 * sign-in with a chosen account and assert on Auth, the documents, preference titles and list
 * contents. UserRepository lives in the application and outlasts each test, so setUp and tearDown
 * clear its purchases, and tearDown first drains its pending work.
 */
package com.dalrarel.pastiche.fragments;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;
import app.account.PurchaseStatus;
import app.account.UserRepository;
import app.favourites.RemoveAdsClickListener;
import app.favourites.SettingsObserver;
import app.favourites.SettingsPreferenceClickListener;
import app.viewmodel.PurchaseLists;
import com.android.billingclient.api.BillingClient;
import com.dalrarel.pastiche.MainActivity;
import com.dalrarel.pastiche.PasticheApplication;
import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.billing.BillingClientLifecycle;
import com.dalrarel.pastiche.data.Style;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.List;
import java.util.function.BooleanSupplier;
import localserver.LocalServer;
import localserver.SeedData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import unnamed.FragmentUtils;

/** The account screens and flows as a user runs them from MainActivity: settings, remove ads, purchases, token, user change. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The remove-ads product id, used for test purchases, for the PurchaseStatus fed to the
     * observer and for the lookup in the merged list.
     */
    private static final String SKU = "remove_ads_08072020";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        FirebaseFirestore.resetForTests();
        FirebaseAuth.resetForTests();
        FirebaseAnalytics.resetForTests();
        forgetPurchases();
        LocalServer.start();
        SeedData.load();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // Stores and posts in flight land first: a LiveData post lost to the looper's reset would
            // leave the singletons' lists stuck for the next tests.
            for (int i = 0; i < 5; i++) {
                // An empty task queued behind whatever the executor holds; get() returns once
                // everything queued before it has run. Five rounds also drain work that a previous
                // round's idle posted.
                FutureTask<?> stored = new FutureTask<>(() -> { }, null);
                ((PasticheApplication) activity.getApplication()).getRepository().localSource.executor.execute(stored);
                stored.get();
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            controller.close();
        }
        // Cleared again so the next test class starts with no stored purchase either.
        forgetPurchases();
        LocalServer.stop();
    }

    /** As in a new process, Play reports nothing and no purchase is stored (the repository is a singleton). */
    private static void forgetPurchases() throws Exception {
        BillingClient.clearTestPurchases();
        UserRepository repository = ((PasticheApplication) RuntimeEnvironment.getApplication()).getRepository();
        // Both LiveData are reset on the singleton, so a purchase list from an earlier test cannot
        // reach the new activity.
        repository.billingLifecycle.purchases.setValue(Collections.emptyList());
        repository.mergedLiveData.setValue(null);
        // Runs clearAllTables on the local source's executor, since Room refuses it on the main
        // thread. get() blocks until it has finished, so the database is empty before any activity
        // starts.
        FutureTask<?> clear = new FutureTask<>(repository.localSource.database::clearAllTables, null);
        repository.localSource.executor.execute(clear);
        clear.get();
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Waiting for the token in the document means the later document checks see it.
        idleUntil(() -> user() != null && doc(uid()).contains("fcmTokens"));
    }

    private static void idleUntil(BooleanSupplier condition) throws Exception {
        // Same as PictureEditorTest's but with 200 rounds, about 10 seconds. The extra idle runs
        // whatever the final condition change posted before asserting.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Only compared with null, so Object is enough.
     */
    private static Object user() { return FirebaseAuth.getInstance().getCurrentUser(); }

    private static String uid() { return FirebaseAuth.getInstance().getCurrentUser().getUid(); }

    private static DocumentSnapshot doc(String uid) {
        return FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private SettingsFragment openSettings() throws Exception {
        idleUntil(() -> activity.findViewById(R.id.settings_button) != null);
        activity.findViewById(R.id.settings_button).performClick();
        idleUntil(() -> screen() instanceof SettingsFragment && screen().getView() != null);
        return (SettingsFragment) screen();
    }

    private RemoveAdsFragment openRemoveAds(SettingsFragment settings) throws Exception {
        // The listener is set asynchronously. Waiting for RemoveAdsClickListener means the tap
        // opens the remove-ads screen, not the listener used once the purchase is owned.
        idleUntil(() -> settings.findPreference("remove_ads").getOnPreferenceClickListener() instanceof RemoveAdsClickListener);
        tap(settings, "Remove ads");
        idleUntil(() -> screen() instanceof RemoveAdsFragment && screen().getView() != null);
        return (RemoveAdsFragment) screen();
    }

    /** Taps the row of the settings list that shows this text. */
    private static void tap(SettingsFragment settings, String text) {
        // Only rows currently bound as children of the list are searched, so the row must be on
        // screen; the test fails if no row shows the text.
        ViewGroup list = settings.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) { list.getChildAt(i).performClick(); return; }
        }
        fail("no row " + text);
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares characters, so styled text from a preference matches the plain
        // string.
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Answers the Google sign-in the screen started with the account of this email (null: the user backs out). */
    private void pickGoogleAccount(String email) {
        // Takes the sign-in intent the screen started for a result. It answers cancelled with no
        // data, or OK with a result built for the email.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, email == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                email == null ? null : GoogleSignIn.signInResultIntent(signIn, email, "Ada"));
    }

    /** A Google account that already has a user and a document with a favourite. */
    private static String existingGoogleUser(String email) {
        String uid = googleUserWithoutDocument(email);
        FirebaseFirestore.getInstance().collection("users").document(uid).set(Collections.singletonMap("favStyles", asList("s1")));
        return uid;
    }

    /** A Google account that already has a user but no document, so merging into it fails. */
    private static String googleUserWithoutDocument(String email) {
        // Signing in creates the Auth user for this email. Signing out afterwards lets the
        // activity start with a new anonymous user.
        String idToken = GoogleSignIn.getSignedInAccountFromIntent(GoogleSignIn.signInResultIntent(null, email, "Ada")).getResult().getIdToken();
        String uid = FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)).getResult().getUser().getUid();
        FirebaseAuth.getInstance().signOut();
        return uid;
    }

    private static String token() {
        return FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
    }

    @Test
    public void settingsLinksAnonymousUserAndMergesIntoExistingAccount() throws Exception {
        // The Google account already exists, with s1 as its favourite.
        String googleUid = existingGoogleUser("ada@example.com");
        // Bought while the user is still anonymous.
        BillingClient.addTestPurchase(SKU, "token-1");
        start();
        String anonUid = uid();
        // The anonymous user's favourite, which the merge must carry over.
        FirebaseFirestore.getInstance().collection("users").document(anonUid).update("favStyles", asList("s2"));
        SettingsFragment settings = openSettings();
        Preference link = settings.findPreference("link_account");
        tap(settings, "Link account with Google");
        // The entry is disabled while the sign-in is pending.
        assertFalse(link.isEnabled());
        pickGoogleAccount(null); // backed out: the entry is offered again
        assertTrue(link.isEnabled());
        tap(settings, "Link account with Google");
        pickGoogleAccount("ada@example.com");
        // Linking is done once the summary shows the chosen email.
        idleUntil(() -> "ada@example.com".equals(String.valueOf(link.getSummary())));
        assertEquals("Account linked with Google", link.getTitle().toString());
        assertFalse(link.isEnabled());
        // Merging switches to the existing Google user, deletes the anonymous document, appends s2
        // after s1 and adds this device's token.
        assertEquals(googleUid, uid());
        assertFalse(doc(anonUid).exists());
        assertEquals(asList("s1", "s2"), doc(googleUid).get("favStyles"));
        assertTrue(((List<?>) doc(googleUid).get("fcmTokens")).contains(token()));
        // The purchase made while anonymous stays with the merged account.
        activity.onBackPressed();
        // Reopened so the title is read from a new settings screen.
        SettingsFragment again = openSettings();
        idleUntil(() -> "Ads removed".equals(again.findPreference("remove_ads").getTitle().toString()));
    }

    /** The merge fails (the Google account has no document): the anonymous user's document is kept, from settings and from remove ads. */
    @Test
    public void failedMergeKeepsThePreviousUsersDocument() throws Exception {
        String googleUid = googleUserWithoutDocument("ada@example.com");
        // A second account, for trying the same failure from the remove-ads screen.
        String secondGoogleUid = googleUserWithoutDocument("bob@example.com");
        start();
        String anonUid = uid();
        SettingsFragment settings = openSettings();
        tap(settings, "Link account with Google");
        pickGoogleAccount("ada@example.com");
        // Sign-in still switches to the Google user; only the merge fails, as logged under the
        // SettingsFragment tag.
        idleUntil(() -> googleUid.equals(uid()) && ShadowLog.getLogsForTag("SettingsFragment").stream().anyMatch(l -> l.msg.equals("Error merging accounts")));
        assertTrue(doc(anonUid).exists());
        // The kept document still holds exactly this device's token.
        assertEquals(asList(token()), doc(anonUid).get("fcmTokens"));
        // A new activity after sign-out starts from a new anonymous user.
        controller.close();
        FirebaseAuth.getInstance().signOut();
        start();
        String secondAnonUid = uid();
        openRemoveAds(openSettings()).getView().findViewById(R.id.select_google_acc_hint).performClick();
        pickGoogleAccount("bob@example.com");
        idleUntil(() -> secondGoogleUid.equals(uid()) && ShadowLog.getLogsForTag("RemoveAdsFragment").stream().anyMatch(l -> l.msg.equals("Error merging accounts")));
        assertTrue(doc(secondAnonUid).exists());
    }

    /** The user leaves settings, then remove ads, before the link answers: the account is linked all the same. */
    @Test
    public void leavingTheScreenBeforeTheLinkAnswers() throws Exception {
        start();
        SettingsFragment settings = openSettings();
        tap(settings, "Link account with Google");
        pickGoogleAccount("lin@example.com");
        // Back is pressed right after the sign-in result, and the pop runs at once, so the link
        // finishes with settings gone.
        activity.onBackPressed();
        settings.getParentFragmentManager().executePendingTransactions();
        // Home is shown and the user is no longer anonymous.
        idleUntil(() -> screen() instanceof HomeFragment && !FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        SettingsFragment again = openSettings();
        idleUntil(() -> "lin@example.com".equals(String.valueOf(again.findPreference("link_account").getSummary())));
        controller.close();
        FirebaseAuth.getInstance().signOut();
        start();
        RemoveAdsFragment removeAds = openRemoveAds(openSettings());
        removeAds.getView().findViewById(R.id.select_google_acc_hint).performClick();
        pickGoogleAccount("max@example.com");
        activity.onBackPressed();
        removeAds.getParentFragmentManager().executePendingTransactions();
        idleUntil(() -> !FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        // Leaving remove ads lands on settings, its parent.
        assertTrue(screen() instanceof SettingsFragment);
    }

    /** Play reports the purchase while the editor is open: the ad leaves the list and each tile still opens its own filter. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void purchaseArrivingInTheEditorKeepsEachTileOnItsFilter() throws Exception {
        // SettingsTest's setUp has already reset what PictureEditorTest's would. The controller
        // and activity are copied so this class's tearDown closes them.
        PictureEditorTest editor = new PictureEditorTest();
        editor.openEditor();
        controller = editor.controller;
        activity = editor.activity;
        BillingClientLifecycle billing = ((PasticheApplication) activity.getApplication()).getBillingClientLifecycle();
        // Binds position 5 before the purchase, so the list has a holder there when rows shift.
        editor.filters().scrollToPosition(5); // the Segmentation tile, after the ad
        idleUntil(() -> editor.filters().findViewHolderForAdapterPosition(5) != null);
        BillingClient.addTestPurchase(SKU, "token-1");
        billing.billingClient.startConnection(billing); // Play reconnects and reports what is owned
        // Five rows with none of view type 2: the ad row has gone.
        idleUntil(() -> noAds(editor.filters(), 5));
        // With the ad gone, segmentation moved from 5 to 4, and tapping 4 must open it.
        editor.clickFilter(4);
        idleUntil(() -> editor.destination() == R.id.segmentationFragment);
    }

    /** With the remove-ads purchase, home, the editor and the styles gallery show their lists without ads. */
    @Test
    public void ownedRemoveAdsShowsNoAds() throws Exception {
        Map<String, Integer> usage = new HashMap<>();
        // One use in every usage frame for the added style.
        for (String frame : new String[] {"day", "week", "month", "year", "allTime"}) usage.put(frame, 1);
        FirebaseFirestore.getInstance().collection("styles").document("umber").set(new Style("umber", null, null, null, "Umber", null, null, null, false, usage, null, null, null, 0, null));
        BillingClient.addTestPurchase(SKU, "token-1");
        start();
        UserRepository repository = ((PasticheApplication) activity.getApplication()).getRepository();
        RecyclerView home = activity.findViewById(R.id.styles_list);
        // Waits until the merged list has a status for the SKU, then for seven home rows with no
        // ad row.
        idleUntil(() -> PurchaseLists.statusOf(repository.mergedLiveData.getValue(), SKU) != null && noAds(home, 7));
        // Goes straight to the editor through the navigation action.
        FragmentUtils.navigate(screen(), R.id.action_home_to_picture_editor);
        idleUntil(() -> screen() instanceof PictureEditorFragment && noAds(activity.findViewById(R.id.filters_list), 5));
        activity.onBackPressed();
        idleUntil(() -> screen() instanceof HomeFragment && home.findViewHolderForAdapterPosition(0) != null);
        // The first home row opens the styles gallery.
        home.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> screen() instanceof StylesMainFragment && noAds(activity.findViewById(R.id.styles_list), 6));
    }

    private static boolean noAds(RecyclerView list, int count) {
        // Returns false while the list or adapter is absent or the count differs, so idleUntil
        // keeps waiting; after that, any row of view type 2 makes it false.
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() != count) return false;
        for (int i = 0; i < count; i++) if (list.getAdapter().getItemViewType(i) == 2) return false;
        return true;
    }

    @Test
    public void removeAdsBuyIsAnsweredUnpaidThenHintLinksGoogleAccount() throws Exception {
        start();
        RemoveAdsFragment removeAds = openRemoveAds(openSettings());
        View hint = removeAds.getView().findViewById(R.id.select_google_acc_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The buy flow is answered USER_CANCELED, as logged by BillingLifecycle, and the purchases
        // list stays empty.
        removeAds.getView().findViewById(R.id.buy_button).performClick();
        idleUntil(() -> ShadowLog.getLogsForTag("BillingLifecycle").stream()
                .anyMatch(l -> l.msg.startsWith("onPurchasesUpdated: " + BillingClient.BillingResponseCode.USER_CANCELED)));
        assertTrue(((PasticheApplication) activity.getApplication()).getBillingClientLifecycle().purchases.getValue().isEmpty());
        // The hint starts a Google sign-in and returns to settings once it is linked.
        hint.performClick();
        pickGoogleAccount("grace@example.com");
        idleUntil(() -> screen() instanceof SettingsFragment && screen().getView() != null);
        SettingsFragment back = (SettingsFragment) screen();
        idleUntil(() -> "grace@example.com".equals(String.valueOf(back.findPreference("link_account").getSummary())));
        // Nothing was bought, so the entry keeps its title.
        assertEquals("Remove ads", back.findPreference("remove_ads").getTitle().toString());
        // This button closes remove ads and stores DO_NOT_REMEMBER_KEY as true in the app's
        // preferences.
        openRemoveAds(back).getView().findViewById(R.id.do_not_remember_later).performClick();
        idleUntil(() -> screen() instanceof SettingsFragment);
        assertTrue(((PasticheApplication) activity.getApplication()).getSharedPrefs()
                .getBoolean(RemoveAdsFragment.DO_NOT_REMEMBER_KEY, false));
    }

    @Test
    public void removeAdsHintMergesIntoExistingAccount() throws Exception {
        String googleUid = existingGoogleUser("ada@example.com");
        start();
        String anonUid = uid();
        openRemoveAds(openSettings()).getView().findViewById(R.id.select_google_acc_hint).performClick();
        pickGoogleAccount("ada@example.com");
        idleUntil(() -> screen() instanceof SettingsFragment && googleUid.equals(uid()));
        assertFalse(doc(anonUid).exists());
        assertTrue(((List<?>) doc(googleUid).get("fcmTokens")).contains(token()));
    }

    @Test
    public void playPurchaseIsSyncedAcknowledgedAndShownInSettings() throws Exception {
        BillingClient.addTestPurchase(SKU, "token-1");
        start();
        SettingsFragment settings = openSettings();
        Preference removeAds = settings.findPreference("remove_ads");
        // Once the purchase is synced, the title changes and the entry is disabled.
        idleUntil(() -> "Ads removed".equals(removeAds.getTitle().toString()));
        assertFalse(removeAds.isEnabled());
        BillingClient client = ((PasticheApplication) activity.getApplication()).getBillingClientLifecycle().billingClient;
        // The acknowledgement reaches the client's purchase record.
        idleUntil(() -> client.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().get(0).isAcknowledged());
        UserRepository repository = ((PasticheApplication) activity.getApplication()).getRepository();
        // The first merged entry carries the Play token and is flagged as a local purchase.
        assertEquals("token-1", repository.mergedLiveData.getValue().get(0).purchaseToken);
        assertTrue(repository.mergedLiveData.getValue().get(0).isLocalPurchase);
    }

    @Test
    public void ownedRemoveAdsShowsAlreadyOwnedSnackbar() throws Exception {
        start();
        SettingsFragment settings = openSettings();
        idleUntil(() -> settings.findPreference("remove_ads").getOnPreferenceClickListener() instanceof RemoveAdsClickListener);
        // Feeds the observer an owned status for the SKU directly, as the repository would publish
        // it.
        new SettingsObserver<>(settings).onChanged(asList(new PurchaseStatus(0, null, true, false, SKU, "t", false, true, false)));
        idleUntil(() -> shows(activity.getWindow().getDecorView(), "You already own this purchase"));
        // Once owned, the entry's listener is SettingsPreferenceClickListener in place of the
        // remove-ads one.
        assertTrue(settings.findPreference("remove_ads").getOnPreferenceClickListener() instanceof SettingsPreferenceClickListener);
    }

    @Test
    public void deviceTokenIsWrittenToNewThenReturningUsersDocument() throws Exception {
        start();
        String uid = uid();
        // A new user's document holds exactly this token and both timestamps.
        assertEquals(asList(token()), doc(uid).get("fcmTokens"));
        assertTrue(doc(uid).contains("createdAt") && doc(uid).contains("updatedAt"));
        // A second activity with the same user: a returning sign-in stamps lastSignIn, and the
        // token list still holds one entry.
        controller.close();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idleUntil(() -> doc(uid).contains("lastSignIn"));
        assertEquals(asList(token()), doc(uid).get("fcmTokens"));
        // No load left pending after start-up.
        assertEquals(Boolean.FALSE, app.purchases.flow.LoadingStateStore.Companion.getInstance().loading.getValue());
    }

    @Test
    public void userChangeReloadsWhatDependsOnTheUser() throws Exception {
        start();
        UserRepository repository = ((PasticheApplication) activity.getApplication()).getRepository();
        // Items load while a user is signed in.
        idleUntil(() -> repository.sessionSource.getItems().getValue() != null);
        FirebaseAuth.getInstance().signOut();
        // Signing out clears the items.
        idleUntil(() -> repository.sessionSource.getItems().getValue() == null);
        // With no user there is nothing to load: the loading flag goes back to false.
        idleUntil(() -> Boolean.FALSE.equals(app.purchases.flow.LoadingStateStore.Companion.getInstance().loading.getValue()));
        // Signing in with a Google credential makes a new user without any screen involved.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(GoogleSignIn
                .getSignedInAccountFromIntent(GoogleSignIn.signInResultIntent(null, "alan@example.com", "Alan")).getResult().getIdToken(), null));
        String googleUid = uid();
        // The new user's items load and the user's document gets this device's token.
        idleUntil(() -> doc(googleUid).contains("fcmTokens") && repository.sessionSource.getItems().getValue() != null);
        assertEquals(asList(token()), doc(googleUid).get("fcmTokens"));
    }
}
