/*
 * Opens the artworks gallery from home's first menu item and drives its list through the
 * fragment's data binding. The artworks in it are made through ServerFunctions.generateArt against
 * the local server for the signed-in user. setUp resets the Firebase singletons, starts and seeds
 * the server, builds MainActivity and waits for the anonymous user whose uid made() uses; tearDown
 * closes the activity and stops the server. The tests cover three flows: deleting a
 * multi-selection (one artwork's image already gone) and opening the kept artwork on home; the
 * empty state followed by pull-to-refresh; and the selection rules when one artwork has an empty
 * source.
 */
package com.dalrarel.pastiche.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import app.account.ArtWorkerResult;
import com.dalrarel.pastiche.MainActivity;
import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.network.firebase.ServerFunctions;
import com.dalrarel.pastiche.databinding.FragmentArtworksGalleryBinding;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import localserver.LocalServer;
import localserver.SeedData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The artworks gallery, opened from home's menu, with artworks the local server made for the user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtworksGalleryTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Read by made; emptyStateThenPullToRefresh swaps it briefly to make an artwork for another
     * user.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        FirebaseFirestore.resetForTests();
        FirebaseAuth.resetForTests();
        FirebaseAnalytics.resetForTests();
        LocalServer.start();
        SeedData.load();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    @After
    public void tearDown() {
        controller.close();
        LocalServer.stop();
    }

    /**
     * Polls up to 200 rounds of idle plus 50 ms, then makes one last check.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("condition met in time", condition.call());
    }

    /** Has the server make an artwork for the user from a plain picture of the given colour; returns its id. */
    private String made(int color) throws Exception {
        // Every call overwrites the same content.jpg; generateArt has already returned its job id
        // before the next call writes the file again.
        File content = new File(activity.getCacheDir(), "content.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(content)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The picture goes in as both files, with style "ochre" and the current uid.
        ArtWorkerResult result = ServerFunctions.getInstance().generateArt(content, content, uid, "ochre");
        assertNotNull(result.jobId);
        return result.jobId;
    }

    /** An artwork the server has not finished: no source yet. */
    private void unfinished() {
        // An empty srcArtwork is the missing source; the set is not awaited.
        Map<String, Object> artwork = new HashMap<>();
        artwork.put("id", "pending");
        artwork.put("userId", uid);
        artwork.put("srcArtwork", "");
        FirebaseFirestore.getInstance().collection("artworks").document("pending").set(artwork);
    }

    /** Opens the gallery from home's menu and waits until it lists count artworks. */
    private FragmentArtworksGalleryBinding openGallery(int count) throws Exception {
        // Menu item 0 opens the gallery.
        shadowOf(activity).clickMenuItem(0);
        // A one-element array lets the lambda keep the fragment it found.
        Fragment[] gallery = new Fragment[1];
        waitFor(() -> (gallery[0] = current()) instanceof ArtworksGalleryFragment && gallery[0].getView() != null);
        FragmentArtworksGalleryBinding binding = DataBindingUtil.getBinding(gallery[0].requireView());
        // Also waits for laid-out children, since item relies on their view holders being present.
        waitFor(() -> binding.list.getAdapter().getItemCount() == count && binding.list.getChildCount() == count);
        return binding;
    }

    private Fragment current() {
        // The activity's primary navigation fragment is the nav host; its child manager's primary
        // navigation fragment is the destination on screen.
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static View item(FragmentArtworksGalleryBinding binding, int position) {
        // A position that is not laid out has a null holder, which makes this throw.
        return binding.list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean selected(FragmentArtworksGalleryBinding binding, int position) {
        // Selection is read from the overlay_selected view's visibility.
        return item(binding, position).findViewById(R.id.overlay_selected).getVisibility() == View.VISIBLE;
    }

    /**
     * Linear search, since the list's order is not assumed; returns -1 when the id is absent.
     */
    private static int position(FragmentArtworksGalleryBinding binding, String id) {
        for (int i = 0; i < binding.list.getAdapter().getItemCount(); i++) {
            if (((app.gallery.adapters.ArtworkAdapter) binding.list.getAdapter()).getCurrentList().get(i).id.equals(id)) return i;
        }
        return -1;
    }

    @Test
    public void listsDeletesAndOpensArtworks() throws Exception {
        String first = made(0xFFFF0000), second = made(0xFF00FF00), kept = made(0xFF0000FF);
        // the second one's image is gone already: its document and content image still go
        assertTrue(new File(LocalServer.folder(), second + ".jpg").delete());
        FragmentArtworksGalleryBinding binding = openGallery(3);
        // The empty-state view is hidden while artworks are listed.
        assertEquals(View.GONE, binding.root.getVisibility());

        // A long press starts selection with first; a plain click then adds second.
        item(binding, position(binding, first)).performLongClick();
        item(binding, position(binding, second)).performClick();
        // The delete button shows while anything is selected.
        assertEquals(View.VISIBLE, binding.fab.getVisibility());
        binding.fab.performClick();
        waitFor(() -> binding.list.getAdapter().getItemCount() == 1);
        assertEquals(0, position(binding, kept));
        // The first's image file, the second's content image and the second's document must all be
        // gone.
        assertFalse(new File(LocalServer.folder(), first + ".jpg").exists());
        assertFalse(new File(LocalServer.folder(), second + "_content.jpg").exists());
        assertFalse(FirebaseFirestore.getInstance().collection("artworks").document(second).get().getResult().exists());

        // Waits for the relayout after the delete before tapping the kept row.
        waitFor(() -> binding.list.getChildCount() == 1);
        item(binding, 0).performClick();
        // Tapping the artwork opens home showing it as a result, hence the wait for the styled
        // buttons area.
        waitFor(() -> current() instanceof HomeFragment && current().getView() != null
                && current().requireView().findViewById(R.id.styled_buttons_area).getVisibility() == View.VISIBLE);
        ImageView picture = current().requireView().findViewById(R.id.picture);
        assertNotNull(picture.getDrawable());
    }

    /** A user with no artworks sees the empty state; pulling the list down after the server made one lists it (the user's only). */
    @Test
    public void emptyStateThenPullToRefresh() throws Exception {
        FragmentArtworksGalleryBinding binding = openGallery(0);
        assertEquals(View.VISIBLE, binding.root.getVisibility());
        made(0xFFFF0000);
        // The second artwork belongs to another uid, so a refresh that lists exactly one shows
        // only the user's; uid is put back afterwards.
        String mine = uid;
        uid = "someone-else";
        made(0xFF00FF00);
        uid = mine;

        View screen = binding.getRoot();
        // A pull from y 10 down to 400: 13 moves at 40, 70, and so on up to 400, all stamped with
        // time t.
        long t = SystemClock.uptimeMillis();
        float x = screen.getWidth() / 2f;
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 400; y += 30) screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 400, 0));
        // Released that far down, the layout is left refreshing.
        assertTrue(binding.refreshLayout.isRefreshing());
        // The host draws no frames, so the spinner's animation, whose end starts the refresh, is
        // dated back and the screen drawn (an ended animation takes one more frame).
        for (int i = 0; i < binding.refreshLayout.getChildCount(); i++) {
            Animation spinner = binding.refreshLayout.getChildAt(i).getAnimation();
            // Dated a million milliseconds back, so the next frame finds the animation over.
            if (spinner != null) spinner.setStartTime(-1_000_000);
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        screen.draw(canvas);
        screen.draw(canvas);
        // The refresh lists the user's one artwork, hides the empty state and stops the spinner.
        waitFor(() -> binding.list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, binding.root.getVisibility());
        assertFalse(binding.refreshLayout.isRefreshing());
    }

    /** Only artworks with a source are selected; the last one unselected leaves selection and hides delete. */
    @Test
    public void selectionTakesOnlyArtworksWithSource() throws Exception {
        String a = made(0xFFFF0000), b = made(0xFF00FF00);
        unfinished();
        FragmentArtworksGalleryBinding binding = openGallery(3);
        int pending = position(binding, "pending");
        // pending has an empty source, so a long press on it is handled but selects nothing and
        // leaves delete hidden.
        assertTrue(item(binding, pending).performLongClick());
        assertEquals(View.GONE, binding.fab.getVisibility());
        assertFalse(selected(binding, pending));

        item(binding, position(binding, a)).performLongClick();
        // Once selection has begun, a plain click adds b.
        item(binding, position(binding, b)).performClick();
        assertTrue(selected(binding, position(binding, a)) && selected(binding, position(binding, b)));
        // Clicking a selected artwork unselects it; b, still selected, keeps delete visible.
        item(binding, position(binding, a)).performClick();
        assertEquals(View.VISIBLE, binding.fab.getVisibility());
        item(binding, position(binding, b)).performClick();
        // Unselecting the last one ends selection and hides delete.
        assertEquals(View.GONE, binding.fab.getVisibility());
        assertFalse(selected(binding, position(binding, b)));
        // out of selection, a long press selects again
        item(binding, position(binding, b)).performLongClick();
        assertTrue(selected(binding, position(binding, b)));
        // a, unselected before, stays so; only b is selected.
        assertFalse(selected(binding, position(binding, a)));
    }
}
