/*
 * Drives HomeFragment inside MainActivity. setUp resets the Firebase singletons, clears test
 * purchases and FileProvider's static path cache, then starts and seeds the local server and adds
 * 15 high-count styles. It then builds the activity and waits until home exists, its ad loader is
 * idle and the styles list is filled. Helpers find home through the nav host, read its binding and
 * shown bitmap, poll the main looper, write a plain JPEG, gather shown texts and answer the
 * gallery intent. The tests check three areas: the styles list with its ads and an ad failure;
 * downscaling of gallery and camera pictures with the one-time showcase; and a styling run
 * followed by the result actions.
 */
package com.dalrarel.pastiche.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import app.favourites.HomeAdListener;
import app.favourites.MediaScanListener;
import app.gallery.adapters.HomeAdapter;
import com.android.billingclient.api.BillingClient;
import com.dalrarel.pastiche.MainActivity;
import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Style;
import com.dalrarel.pastiche.databinding.FragmentHomeBinding;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import localserver.LocalServer;
import localserver.SeedData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The home screen, driven from MainActivity through home's own views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void start() throws Exception {
        FirebaseFirestore.resetForTests();
        FirebaseAuth.resetForTests();
        FirebaseAnalytics.resetForTests();
        BillingClient.clearTestPurchases();
        // FileProvider keeps the paths of the first test's sandbox in a static cache.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        LocalServer.start();
        SeedData.load();
        // 15 more styles, 20 in all; the seed's weekly counts are 21 and lower.
        for (int i = 0; i < 15; i++) {
            Map<String, Object> style = new HashMap<>();
            style.put("id", "s" + i);
            style.put("title", "Style " + i);
            style.put("src", LocalServer.baseUrl() + "files/style_violet.png");
            // Weeks 100 to 114 outrank every seed style, so the top of the week is exactly s0 to
            // s14; all of them reuse one image on the server.
            style.put("usage", Map.of("week", 100 + i));
            FirebaseFirestore.getInstance().collection("styles").document("s" + i).set(style);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Also waits until the ad loader is done, so the list already holds its ads when a test
        // reads it.
        waitFor(() -> home() != null && home().adLoader != null && !home().adLoader.isLoading() && list().getAdapter().getItemCount() > 1);
        // Cached for tests that stay on home; after navigating away, home() is called again for
        // the current fragment.
        home = home();
    }

    @After
    public void stop() {
        controller.close();
        LocalServer.stop();
    }

    private HomeFragment home() {
        // Null when the nav host's primary fragment is not home.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment f = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return f instanceof HomeFragment ? (HomeFragment) f : null;
    }

    private int destination() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return NavHostFragment.findNavController(host).getCurrentDestination().getId();
    }

    private androidx.recyclerview.widget.RecyclerView list() {
        return activity.findViewById(R.id.styles_list);
    }

    private FragmentHomeBinding b() {
        return home().getBinding();
    }

    private Bitmap shown() {
        // Assumes the picture view holds a BitmapDrawable.
        return ((BitmapDrawable) b().picture.getDrawable()).getBitmap();
    }

    /**
     * This helper also idles once more after the loop, so work posted in the last round runs
     * before the final check.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static File jpeg(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static List<String> texts(View view, List<String> out) {
        // isShown needs the view and all its ancestors to be visible.
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    private boolean logged(String event) {
        // Each logged event is a pair whose first element is the event name.
        return FirebaseAnalytics.loggedEvents.stream().anyMatch(e -> e.first.equals(event));
    }

    private void clickStyle(int position) throws InterruptedException {
        // The list is scrolled first, since a row that is not laid out has no holder.
        list().scrollToPosition(position);
        waitFor(() -> list().findViewHolderForAdapterPosition(position) != null);
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private File pickFromGallery(int width, int height) throws Exception {
        b().galleryButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        File picked = jpeg(new File(activity.getCacheDir(), "picked.jpg"), width, height);
        // The gallery result carries the file's Uri, as a picker would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> home().getContentBitmap() != null);
        return picked;
    }

    @Test
    public void stylesListTopOfWeekWithAdsAndMoreStyles() throws Exception {
        List<Object> items = ((HomeAdapter) list().getAdapter()).getCurrentList();
        // 19 rows: 1 more-styles entry, 15 styles and 3 ads at indices 5, 11 and 17, where i % 6
        // == 5. The rows then run 4 styles, ad, 5 styles, ad, 5 styles, ad, 1 style.
        assertEquals("more styles, 15 styles and an ad after every fifth entry", 19, items.size());
        assertEquals("-1", ((Style) items.get(0)).id);
        assertEquals(activity.getString(R.string.more_styles), ((Style) items.get(0)).title);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (i % 6 == 5) assertTrue(items.get(i) instanceof UnifiedNativeAd);
            else if (i > 0) ids.add(((Style) items.get(i)).id);
        }
        assertEquals(15, ids.size());
        // The ids must be exactly s0 to s14; the five seed styles, with lower weekly counts, are
        // left out.
        for (int i = 0; i < 15; i++) assertTrue(ids.contains("s" + i));
        assertTrue(logged(FirebaseAnalytics.Event.SCREEN_VIEW));

        // Ads that fail still leave the styles shown, and the failure is logged.
        ((HomeAdapter) list().getAdapter()).submitList(null);
        home.nativeAds.clear();
        new HomeAdListener(home).onAdFailedToLoad(new LoadAdError(3, "No fill."));
        waitFor(() -> list().getAdapter().getItemCount() == 16);
        assertTrue(logged("ad_error"));

        // Row 0, the more-styles entry, opens the styles screen.
        clickStyle(0);
        waitFor(() -> destination() == R.id.stylesMainFragment);
    }

    @Test
    public void contentPictureFitsInto1920AndShowcaseRunsOnce() throws Exception {
        pickFromGallery(3000, 2000);
        // A 3000 by 2000 picture is shown at 1620 by 1080: both sides times 0.54, keeping the 3:2
        // ratio.
        assertEquals(1620, shown().getWidth());
        assertEquals(1080, shown().getHeight());
        List<View> tapTargets = new ArrayList<>();
        // Exactly one TapTargetView is attached; tapping it records showcase_content_intro in
        // main_preferences.
        findTapTargets(activity.getWindow().getDecorView(), tapTargets);
        assertEquals("the content showcase shows", 1, tapTargets.size());
        tapTargets.get(0).performClick();
        waitFor(() -> home.getContext().getSharedPreferences("main_preferences", 0).getBoolean("showcase_content_intro", false));

        b().cameraButton.performClick();
        // The camera intent names an output Uri. Before answering with no data, the test writes a
        // 1000 by 2500 JPEG into the external cache under that Uri's last segment.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(activity.getExternalCacheDir(), output.getLastPathSegment()), 1000, 2500);
        Bitmap before = home.getContentBitmap();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Compared by reference: a new content bitmap means the camera picture was loaded.
        waitFor(() -> home.getContentBitmap() != before);
        // 2500 tall scaled to 1920 is a factor of 0.768, which makes 1000 wide into 768.
        assertEquals(768, shown().getWidth());
        assertEquals(1920, shown().getHeight());
        tapTargets.clear();
        findTapTargets(activity.getWindow().getDecorView(), tapTargets);
        // With the preference set, no showcase comes back for the second picture.
        assertTrue("the content showcase runs once", tapTargets.isEmpty());
    }

    private static void findTapTargets(View view, List<View> out) {
        if (view.getClass().getSimpleName().equals("TapTargetView") && view.isAttachedToWindow()) out.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findTapTargets(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void styleOnDeviceAndResultActions() throws Exception {
        // The harmless mistake: a style tapped before any picture; the run fails and says why.
        clickStyle(1);
        // The failure's text, which names content.jpg, must show on screen.
        waitFor(() -> texts(activity.getWindow().getDecorView(), new ArrayList<>()).stream().anyMatch(t -> t.contains("content.jpg")));
        assertNull(home.getResultBitmap());
        app.account.ArtResult failed = home.mlExecutionViewModel().resultLive.getValue();
        assertTrue(failed.errorMessage.contains("content.jpg"));
        // Even on failure the result carries a styled image 256 pixels wide.
        assertEquals(256, failed.styledImage.getWidth());
        assertEquals(View.GONE, b().overlay.getVisibility());

        // Within 1920 px the picture is not re-encoded.
        long picked = pickFromGallery(600, 400).length();
        // Equal lengths show the resized file is the picked one, not re-encoded.
        assertEquals(picked, home.stylesViewModel().resizedImage.getValue().length());
        Bitmap content = home.getContentBitmap();
        clickStyle(1);
        waitFor(() -> home.getResultBitmap() != null);
        Bitmap result = home.getResultBitmap();
        // The result keeps the picture's 600 by 400 size, and its centre pixel at (300, 200)
        // changes.
        assertEquals(600, result.getWidth());
        assertEquals(400, result.getHeight());
        assertNotEquals(content.getPixel(300, 200), result.getPixel(300, 200));
        assertTrue(logged("art_generation"));
        assertEquals(View.VISIBLE, b().styledButtonsArea.getVisibility());

        // Watermarked by default (bottom right), none when the button is selected.
        Bitmap marked = shown();
        // The shown picture differs from the bare result until the watermark button is toggled.
        assertFalse(marked.sameAs(result));
        b().watermarkButton.performClick();
        assertTrue(shown().sameAs(result));
        b().compareButton.performClick();
        // Compare shows the content bitmap itself; the second click returns to the result.
        assertSame(content, shown());
        b().compareButton.performClick();

        b().downloadButton.performClick();
        List<String> scanned = new ArrayList<>(ShadowMediaScannerConnection.getSavedPaths());
        // Download saves one file for media scanning. The listener is then called by hand as the
        // scanner would, which leads to the toast and a review flow.
        assertEquals(1, scanned.size());
        assertTrue(new File(scanned.get(0)).length() > 0);
        new MediaScanListener(home, true, scanned.get(0)).onScanCompleted(scanned.get(0), Uri.fromFile(new File(scanned.get(0))));
        waitFor(() -> activity.getString(R.string.image_downloaded).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> ReviewManagerFactory.flowsLaunched > 0);

        b().shareButton.performClick();
        // Share opens a chooser wrapping an ACTION_SEND with the picture as EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        b().editButton.performClick();
        waitFor(() -> destination() == R.id.pictureEditorFragment);
        assertTrue(logged("edit"));
        // The edit leaves tmp_art.jpg in the external cache.
        assertTrue(new File(activity.getExternalCacheDir(), "tmp_art.jpg").exists());
        waitFor(() -> activity.findViewById(R.id.fab_done) != null);
        activity.findViewById(R.id.fab_done).performClick();
        // Back on home, home() is read again and a result bitmap other than the old one is
        // awaited; it keeps the 600 width.
        waitFor(() -> home() != null && home().getView() != null && home().getResultBitmap() != result);
        assertEquals(600, home().getResultBitmap().getWidth());

        b().undoButton.performClick();
        // Undo returns to the content buttons with the content bitmap shown.
        assertEquals(View.VISIBLE, b().contentButtonsArea.getVisibility());
        assertSame(home().getContentBitmap(), shown());
    }
}
