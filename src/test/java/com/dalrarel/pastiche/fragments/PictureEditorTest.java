/*
 * Drives MainActivity under Robolectric with native graphics through the picture editor, as a user
 * would. Each test seeds the local server and writes a content JPEG and styled JPEGs to the
 * external cache. It then opens the editor from home and taps filter tiles, moves sliders and
 * presses reset, discard or done. Results are checked by sampling pixels of the shown bitmap, the
 * saved tmp_interpolated.jpg and home's result bitmap against the colour constants, with a
 * tolerance. idleUntil pumps the main looper while background work posts back. The helpers are
 * package-visible, so SegmentationTest and SettingsTest reuse this setup and openEditor through an
 * instance of this class.
 */
package com.dalrarel.pastiche.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import app.account.Filter;
import app.favourites.PictureEditorAdListener;
import app.gallery.adapters.FilterAdapter;
import app.viewmodel.ItemListViewModel;
import app.viewmodel.StylesViewModel;
import com.android.billingclient.api.BillingClient;
import com.dalrarel.pastiche.MainActivity;
import com.dalrarel.pastiche.R;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.slider.Slider;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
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

/** The picture editor as a user runs it: home, edit, a filter's slider, reset, discard, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PictureEditorTest {
    /**
     * Opaque colours where each pair differs by far more than 40 in some channel, so near() never
     * takes one for another. The content picture is BLUE with a RED square, and every styled
     * picture is GREEN.
     */
    static final int BLUE = 0xFF2040C0, RED = 0xFFE02020, GREEN = 0xFF20C040;
    /**
     * Set by openEditor; the activity field is read by every helper below, so openEditor must run
     * before any of them.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Shared singletons and test purchases are reset before the server starts and seed data
        // loads, so no test sees users, events or purchases left by another.
        FirebaseFirestore.resetForTests();
        FirebaseAuth.resetForTests();
        FirebaseAnalytics.resetForTests();
        BillingClient.clearTestPurchases();
        LocalServer.start();
        SeedData.load();
    }

    @After
    public void tearDown() {
        // controller stays null when a test failed before openEditor built the activity.
        if (controller != null) controller.close();
        LocalServer.stop();
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 50 ms per round, about 5 seconds
     * in all, so background threads get time to post results. The final assertTrue fails the test
     * if the condition never held.
     */
    static void idleUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Home with an artwork's pictures (blue content with a red square, green styled), then edit. */
    void openEditor() throws Exception {
        // setup() takes the activity to resumed and visible. Waiting for a current user keeps
        // later steps from running before sign-in produced one.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idleUntil(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        // A 120x90 picture, blue except for a 30x30 red square spanning x 45..74 and y 30..59, so
        // (60, 45) is red and (5, 5) is blue.
        Bitmap content = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        content.eraseColor(BLUE);
        for (int x = 45; x < 75; x++) for (int y = 30; y < 60; y++) content.setPixel(x, y, RED);
        Bitmap styled = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        styled.eraseColor(GREEN);
        // JPEG at quality 95 is lossy, which is why pixels are compared with near() and not with
        // equality.
        save(content, "tmp_content.jpg");
        save(styled, "tmp_art.jpg");
        save(styled, "tmp_interpolated.jpg");
        // Marks processing on the activity-scoped StylesViewModel, then waits for home to show the
        // edit button before clicking it.
        vm().isProcessing.setValue(true);
        idleUntil(() -> activity.findViewById(R.id.edit_button).isShown());
        activity.findViewById(R.id.edit_button).performClick();
        // Ready once the editor is the current destination and its list has bound six rows.
        idleUntil(() -> destination() == R.id.pictureEditorFragment && filters() != null && filters().getAdapter().getItemCount() == 6);
    }

    void save(Bitmap bitmap, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /**
     * The same directory the tests later decode tmp_interpolated.jpg from, to see what the app
     * saved.
     */
    File file(String name) { return new File(activity.getExternalCacheDir(), name); }

    /**
     * A provider on the same activity returns the same instance each call, so values set here are
     * the ones the fragments observe.
     */
    StylesViewModel vm() { return new ViewModelProvider(activity).get(StylesViewModel.class); }

    /**
     * The value is null before any list has been published; the discard test relies on that.
     */
    List<Filter> items() { return new ViewModelProvider(activity).get(ItemListViewModel.class).items.getValue(); }

    int destination() { return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId(); }

    /**
     * The nav host's primary navigation fragment is the fragment of the current destination.
     */
    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    RecyclerView filters() { return activity.findViewById(R.id.filters_list); }

    /**
     * Scrolls first because RecyclerView binds holders only near visible positions. The tile is
     * then tapped with touch events through the list, not performClick.
     */
    void clickFilter(int position) throws Exception {
        filters().scrollToPosition(position);
        idleUntil(() -> filters().findViewHolderForAdapterPosition(position) != null);
        tap(filters(), ((FilterAdapter.FilterViewHolder) filters().findViewHolderForAdapterPosition(position)).getBinding().iconButton);
    }

    /** A finger tap on the middle of view, sent as touch events through ancestor. */
    static void tap(View ancestor, View view) {
        int[] a = new int[2], v = new int[2];
        ancestor.getLocationInWindow(a);
        view.getLocationInWindow(v);
        // Centre of view relative to ancestor. For example, ancestor at window (0, 100) and a
        // 48x48 view at (24, 300) give x = 24 + 24 = 48 and y = 200 + 24 = 224.
        float x = v[0] - a[0] + view.getWidth() / 2f, y = v[1] - a[1] + view.getHeight() / 2f;
        // DOWN at 0 ms and UP at 50 ms on one point make a short tap; idling afterwards runs the
        // click that the view posts on UP.
        ancestor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ancestor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(int id) { tap(activity.findViewById(R.id.nav_host_fragment), activity.findViewById(id)); }

    Slider slider() {
        // The first child of sliders is the row of the opened filter. Its Slider is found by type
        // among the row's children, and null is returned if none is there.
        ViewGroup item = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliders)).getChildAt(0);
        for (int i = 0; i < item.getChildCount(); i++) if (item.getChildAt(i) instanceof Slider) return (Slider) item.getChildAt(i);
        return null;
    }

    int shown(int x, int y) {
        // GPUImageView holds the displayed picture in an ImageView as its first child; x and y are
        // bitmap coordinates, not view coordinates.
        ImageView view = (ImageView) ((GPUImageView) activity.findViewById(R.id.picture)).getChildAt(0);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y);
    }

    static boolean near(int pixel, int color) {
        // Alpha is ignored and each colour channel must differ by less than 40. For example,
        // 0xFF2242BE against BLUE differs by 2, 2 and 2 and passes.
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    static List<View> tapTargets(View view, List<View> out) {
        // Matches by simple class name and only while attached, so a showcase already removed from
        // the window no longer counts.
        if (view.getClass().getSimpleName().equals("TapTargetView") && view.isAttachedToWindow()) out.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tapTargets(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    List<View> tapTargets() { return tapTargets(activity.getWindow().getDecorView(), new ArrayList<>()); }

    /**
     * Mode 0 is private; an absent key reads false, so a showcase never dismissed reads false.
     */
    boolean flag(String key) { return activity.getSharedPreferences("main_preferences", 0).getBoolean(key, false); }

    /** A showcase is shown: taps it (a sequence step by step) until its listener stores the flag and it is gone. */
    void dismissShowcase(String key) throws Exception {
        idleUntil(() -> !tapTargets().isEmpty());
        // The flag is still false while the showcase is up, which shows it is stored on dismissal
        // and not on display.
        assertFalse(flag(key));
        idleUntil(() -> {
            // Each poll taps the first target found; a sequence puts its next step in place, so
            // repeated polls walk through every step until none is left and the flag is stored.
            if (!tapTargets().isEmpty()) tapTargets().get(0).performClick();
            return flag(key) && tapTargets().isEmpty();
        });
    }

    @Test
    public void editFilterAndSaveBackToHome() throws Exception {
        openEditor();
        // Six rows but only five filters: position 4 has view type 2, the type noAds in
        // SettingsTest rejects.
        assertTrue(filters().getAdapter().getItemViewType(4) == 2 && items().size() == 5);
        dismissShowcase("showcase_editor_intro");
        clickFilter(0);
        // setValue notifies the slider's listeners as a drag would, so the filter is applied to
        // the shown picture before it is sampled.
        slider().setValue(50f);
        assertTrue(near(shown(5, 5), 0xFFA0FFC0));
        // Cleared first so the later assertTrue proves the done path enabled saving again.
        vm().isSaveEnabled.setValue(false);
        activity.findViewById(R.id.fab_done).performClick();
        idleUntil(() -> destination() == R.id.homeFragment && screen() instanceof HomeFragment);
        // The file is checked right after navigation. Home's result bitmap may arrive later, hence
        // the idleUntil that follows.
        assertTrue(near(BitmapFactory.decodeFile(file("tmp_interpolated.jpg").getPath()).getPixel(5, 5), 0xFFA0FFC0));
        idleUntil(() -> ((HomeFragment) screen()).getResultBitmap() != null && near(((HomeFragment) screen()).getResultBitmap().getPixel(5, 5), 0xFFA0FFC0));
        assertTrue(vm().isSaveEnabled.getValue());
        // The item keeps the slider value both as a number and as its text.
        assertEquals(50, items().get(0).sliderValue);
        assertEquals("50", items().get(0).value);
    }

    @Test
    public void resetRestoresOriginalAndDiscardLeavesUnchanged() throws Exception {
        openEditor();
        clickFilter(1);
        // 200 on filter 1 moves the picture off GREEN; reset must undo exactly that.
        slider().setValue(200f);
        assertFalse(near(shown(5, 5), GREEN));
        activity.findViewById(R.id.reset_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reset shows the unfiltered picture, removes the slider row and puts filter 1 back to
        // 100.
        assertTrue(near(shown(5, 5), GREEN));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.sliders)).getChildCount());
        assertEquals(100, items().get(1).sliderValue);
        // Identity, not equality: waits until the adapter holds the very Filter object of the view
        // model's list, so the next tap binds the reset item.
        idleUntil(() -> ((FilterAdapter) filters().getAdapter()).getCurrentList().get(1) == items().get(1));
        clickFilter(0);
        slider().setValue(-80f);
        // Discarding returns home without writing the -80 change, so the file keeps the styled
        // GREEN.
        activity.findViewById(R.id.fab_clear).performClick();
        idleUntil(() -> destination() == R.id.homeFragment);
        assertTrue(near(BitmapFactory.decodeFile(file("tmp_interpolated.jpg").getPath()).getPixel(5, 5), GREEN));
        assertNull("the list before the editor opened", items());
    }

    @Test
    public void filterDefaultsAreNeutralAndAdFailureStillShowsFilters() throws Exception {
        openEditor();
        // For each adjustable filter, its initial slider value leaves the picture as it was, while
        // its maximum changes it.
        for (int position : new int[] {0, 1, 2, 3}) {
            clickFilter(position);
            float neutral = slider().getValue();
            slider().setValue(slider().getValueTo());
            assertFalse(near(shown(5, 5), GREEN));
            slider().setValue(neutral);
            assertTrue(near(shown(5, 5), GREEN));
        }
        // No list shown yet and no ad: the failure listener shows the filters alone.
        PictureEditorFragment editor = (PictureEditorFragment) screen();
        // Empties both the ad list and the adapter's list, the state in which only the failure
        // listener can fill the list.
        editor.nativeAds.clear();
        ((FilterAdapter) filters().getAdapter()).submitList(null);
        new PictureEditorAdListener(editor).onAdFailedToLoad(new LoadAdError(3, "No fill"));
        // Five rows means the filters alone, with no row of view type 2.
        idleUntil(() -> filters().getAdapter().getItemCount() == 5);
        // loggedEvents holds pairs whose first element is the event name; the newest one must be
        // ad_error.
        assertEquals("ad_error", FirebaseAnalytics.loggedEvents.get(FirebaseAnalytics.loggedEvents.size() - 1).first);
    }
}
