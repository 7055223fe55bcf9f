/*
 * Robolectric tests that run MainActivity against a local server loaded with seed styles, then
 * check the styles gallery and StylesViewModel2. The gallery tests open it from the first row of
 * the home styles list. They cover favouriting, sorting, pull to refresh, picking a style, the
 * favourites tab, the details screen and favourite writes that fail. Each test starts with the
 * Firestore and Auth singletons reset, the server started and the seed loaded, and stop tears
 * these down. openGallery sets controller, activity and main, which list, navFragment and
 * snackShown depend on, so UI tests call it first. Asynchronous results are awaited with waitFor,
 * and find, texts, item and tap walk views and adapters to read and click rows.
 */
package com.dalrarel.pastiche.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import android.widget.CheckBox;
import app.gallery.adapters.StyleAdapter;
import com.dalrarel.pastiche.MainActivity;
import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Style;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.viewmodel.StylesViewModel2;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The styles gallery, the favourites tab and the style details, run from home's "more styles". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StyleGalleryTest {
    /**
     * Set only by openGallery, so it stays null in the tests that use StylesViewModel2 directly;
     * stop checks for that.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The gallery host reached from home; list reads its tabs and looks up its child fragments by
     * tag.
     */
    private StylesMainFragment main;

    @Before
    public void start() throws Exception {
        FirebaseFirestore.resetForTests();
        FirebaseAuth.resetForTests();
        LocalServer.start();
        // The seed gives the five gallery rows that list(0, 5) expects and the usage counts the
        // sort tests order by.
        SeedData.load();
    }

    @After
    public void stop() {
        // Null when the test never started the activity.
        if (controller != null) controller.close();
        LocalServer.stop();
    }

    /**
     * Polls up to 100 rounds. Each round advances the main looper's clock by 20 ms, running due
     * tasks, then sleeps 50 ms of real time for the server's threads. That gives about 5 s in all
     * before the final assertTrue re-checks and fails the test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private Fragment navFragment() {
        // The nav host's primary navigation fragment is the screen on display, so callers re-read
        // it after each navigation instead of keeping it.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Starts the app (the user's favourites given, home a picture if asked), taps "more styles" and waits for the gallery tab. */
    private RecyclerView openGallery(boolean picture, String... favourites) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        RecyclerView home = activity.findViewById(R.id.styles_list);
        // Waits for the home list's first row and for the user's document to exist, because a
        // Firestore update on a missing document fails.
        waitFor(() -> home.findViewHolderForAdapterPosition(0) != null && userDoc().get().getResult().exists());
        // With no favourites given, favStyles is set to an empty list. The write happens before
        // the gallery is opened.
        userDoc().update("favStyles", Arrays.asList(favourites));
        if (picture) {
            File file = new File(activity.getCacheDir(), "content.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A 64×48 JPEG in the cache directory gives home a picture, which is handed to
                // home's view model.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ((HomeFragment) navFragment()).stylesViewModel().resizeImage(file);
        }
        // Clicking the first home row opens the gallery.
        home.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> navFragment() instanceof StylesMainFragment);
        main = (StylesMainFragment) navFragment();
        // The gallery is tab 0, and the seed gives it five rows.
        return list(0, 5);
    }

    /** Selects tab i and waits for its list to hold count rows. */
    private RecyclerView list(int tab, int count) throws Exception {
        ((TabLayout) main.requireView().findViewById(R.id.tabs)).getTabAt(tab).select();
        // Tab fragments are found by the tag "f" plus the tab index. The wait also needs the
        // fragment's view and its list to hold count items.
        waitFor(() -> { Fragment f = main.getChildFragmentManager().findFragmentByTag("f" + tab);
            return f != null && f.getView() != null && find(f.getView(), RecyclerView.class).getAdapter().getItemCount() == count; });
        return find(main.getChildFragmentManager().findFragmentByTag("f" + tab).getView(), RecyclerView.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Adds the text of view and of every TextView below it, depth-first. Checkboxes and buttons
     * are TextViews too, so their labels are included.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    /**
     * True if any TextView in the window shows the string's full text. A snackbar still on screen
     * from an earlier action also matches, so each test waits for a different string after each
     * action.
     */
    private boolean snackShown(int text) {
        List<String> all = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), all);
        return all.contains(activity.getString(text));
    }

    private static DocumentReference userDoc() {
        // Needs a signed-in user: getCurrentUser returns null otherwise, and getUid would then
        // throw.
        return FirebaseFirestore.getInstance().collection("users").document(FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    private static Object favStyles() {
        // getResult is called straight after get, so this reads the value only if the task has
        // already completed; a Task throws IllegalStateException otherwise.
        return userDoc().get().getResult().get("favStyles");
    }

    private static Style item(RecyclerView list, int position) {
        // Reads from the adapter's current list, so it works for rows that are not laid out.
        return (Style) ((ListAdapter<?, ?>) list.getAdapter()).getCurrentList().get(position);
    }

    /**
     * id -1 only scrolls the row into view, 0 clicks the whole row, and any other id clicks that
     * view inside the row.
     */
    private static void tap(RecyclerView list, int position, int id) throws InterruptedException {
        // Scroll first, because findViewHolderForAdapterPosition gives null for rows that are not
        // laid out.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        if (id >= 0) (id == 0 ? row : row.findViewById(id)).performClick();
    }

    @Test
    public void galleryFavouriteSortRefreshAndPick() throws Exception {
        RecyclerView gallery = openGallery(true);
        // Favourite the first style, then unfavourite it: favStyles in Firestore follows, with the snackbars.
        Style first = item(gallery, 0);
        tap(gallery, 0, R.id.fav_icon);
        waitFor(() -> snackShown(R.string.style_added_favourites));
        assertEquals(Arrays.asList(first.id), favStyles());
        tap(gallery, 0, R.id.fav_icon);
        waitFor(() -> snackShown(R.string.style_removed_favourites));
        // Removing the only favourite leaves an empty list in the document, not a missing field.
        assertEquals(Arrays.asList(), favStyles());
        // Sort by this month's usage (seed: ultramarine 80 ... violet 35).
        main.requireView().findViewById(R.id.sort_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout swipe = main.requireView().findViewById(R.id.swipe_refresh);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        // The spinner is on as soon as a sort is chosen. The wait below then sees it go off once
        // the sorted list is in.
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing() && "ultramarine".equals(item(gallery, 0).id) && "violet".equals(item(gallery, 4).id));
        // Pull to refresh shows a style added since; with six styles the first ad follows them.
        FirebaseFirestore.getInstance().collection("styles").document("umber").set(new Style("umber", null, null, null, "Umber", null, null, null, false, null, null, null, null, 0, null));
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Six styles plus one ad row makes seven items.
        waitFor(() -> gallery.getAdapter().getItemCount() == 7 && !swipe.isRefreshing());
        assertEquals(2, gallery.getAdapter().getItemViewType(6));
        // Tap a style: home applies it to its picture.
        int position = "umber".equals(item(gallery, 0).id) ? 1 : 0;
        Style picked = item(gallery, position);
        tap(gallery, position, 0);
        waitFor(() -> navFragment() instanceof HomeFragment);
        HomeFragment home = (HomeFragment) navFragment();
        assertEquals(picked.id, home.getSelectedStyle().id);
        // Home shows its styled buttons area once the picked style is applied.
        waitFor(() -> home.requireView().findViewById(R.id.styled_buttons_area).getVisibility() == View.VISIBLE);
    }

    @Test
    public void favouritesTabRemovesOne() throws Exception {
        RecyclerView gallery = openGallery(false, "violet");
        // The probe holds only the id, so indexOf finds violet only if Style equality goes by id.
        // The result is its position in the gallery's current order.
        int violet = ((StyleAdapter) gallery.getAdapter()).getCurrentList().indexOf(new Style("violet", null, null, null, null, null, null, null, false, null, null, null, null, 0, null));
        // -1 only scrolls violet into view so its checkbox can be read.
        tap(gallery, violet, -1);
        // The checkbox is checked because violet was stored as a favourite before the gallery
        // opened.
        assertTrue(((CheckBox) gallery.findViewHolderForAdapterPosition(violet).itemView.findViewById(R.id.fav_icon)).isChecked());
        RecyclerView favourites = list(1, 1);
        assertEquals("violet", item(favourites, 0).id);
        tap(favourites, 0, 0);
        waitFor(() -> snackShown(R.string.style_removed_favourites));
        assertEquals(Arrays.asList(), favStyles());
        // Waits on the laid-out child count, so the row must actually leave the screen, not just
        // the adapter.
        waitFor(() -> favourites.getChildCount() == 0);
        // Back on the gallery tab, all five rows must still be there, with violet's box now
        // cleared.
        list(0, 5);
        waitFor(() -> !((CheckBox) gallery.findViewHolderForAdapterPosition(violet).itemView.findViewById(R.id.fav_icon)).isChecked());
    }

    /** A favourite that the day's ranking leaves out (no day count) is removed from the favourites tab like any other. */
    @Test
    public void favouriteTheSortLeftOutIsRemoved() throws Exception {
        // violet is rewritten with only a week count and no day count.
        FirebaseFirestore.getInstance().collection("styles").document("violet").set(new Style("violet", null, null, null, "Violet", null, null, null, false, Collections.singletonMap("week", 1), null, null, null, 0, null));
        RecyclerView gallery = openGallery(false, "violet", "ochre");
        main.requireView().findViewById(R.id.sort_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        // After sort item 0, violet drops out and the gallery holds the other four styles.
        waitFor(() -> gallery.getAdapter().getItemCount() == 4);
        // The favourites tab still holds both favourites, including the one the sort left out.
        RecyclerView favourites = list(1, 2);
        // The tab's order is not relied on: whichever row holds violet is tapped.
        tap(favourites, "violet".equals(item(favourites, 0).id) ? 0 : 1, 0);
        waitFor(() -> snackShown(R.string.style_removed_favourites) && favourites.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("ochre"), favStyles());
    }

    @Test
    public void styleDetailsFromInfoList() throws Exception {
        openGallery(false);
        // Tab 2 lists the same five styles for details.
        RecyclerView info = list(2, 5);
        Style style = item(info, 3);
        tap(info, 3, 0);
        waitFor(() -> navFragment() instanceof StyleDetailsFragment);
        View details = navFragment().requireView();
        List<String> shown = new ArrayList<>();
        texts(details, shown);
        // The failure message is the list of texts shown, so a missing field can be spotted.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(style.title, style.creator, style.dateCreated, style.rights)));
        // Waits until the first ImageView in the details holds a bitmap.
        waitFor(() -> find(details, ImageView.class).getDrawable() instanceof BitmapDrawable);
    }

    /** Two favourite writes fail (the user's document is gone): an error snackbar each, lists unchanged. */
    @Test
    public void favouriteWritesThatFail() throws Exception {
        RecyclerView gallery = openGallery(false);
        tap(gallery, 0, R.id.fav_icon);
        waitFor(() -> snackShown(R.string.style_added_favourites));
        // With the user document gone, the next favStyles update fails.
        userDoc().delete();
        tap(gallery, 1, R.id.fav_icon);
        waitFor(() -> snackShown(R.string.error_style_added_favourites));
        StylesViewModel2 vm = ((StyleGalleryFragment) main.getChildFragmentManager().findFragmentByTag("f0")).stylesViewModel();
        // After the failed add, the view model still holds only the first favourite.
        assertEquals(1, vm.favStyles.getValue().size());
        RecyclerView favourites = list(1, 1);
        tap(favourites, 0, 0);
        waitFor(() -> snackShown(R.string.error_style_removed_favourites));
        // The failed removal leaves both the view model and the favourites tab with that one
        // style.
        assertEquals(1, vm.favStyles.getValue().size());
        assertEquals(1, favourites.getAdapter().getItemCount());
    }

    /** Each time frame orders by its own counter; an unknown one falls back to the day's. */
    @Test
    public void sortTimeFrames() throws Exception {
        String[] frames = {"day", "week", "month", "year", "allTime"};
        for (String top : frames) {
            Map<String, Integer> usage = new HashMap<>();
            // Each added style scores 10000 in its own frame and 0 in the others, far above any
            // seed count.
            for (String f : frames) usage.put(f, f.equals(top) ? 10000 : 0);
            FirebaseFirestore.getInstance().collection("styles").document(top + "Top").set(new Style(top + "Top", null, null, null, null, null, null, null, false, usage, null, null, null, 0, null));
        }
        StylesViewModel2 vm = new StylesViewModel2();
        // Five seed styles plus the five written above.
        waitFor(() -> vm.allStyles.getValue().size() == 10);
        for (String frame : new String[] {"day", "week", "month", "year", "allTime", "decade"}) {
            vm.loadStylesByTimeFrame(frame);
            // decade is not a known frame, so dayTop must come first.
            String expected = (frame.equals("decade") ? "day" : frame) + "Top";
            waitFor(() -> vm.allStyles.getValue().size() == 10 && vm.allStyles.getValue().get(0).id.equals(expected));
        }
    }

    /** A user's favourites are found among the styles by id alone; ids no longer among them are skipped. */
    @Test
    public void favouritesMatchedById() throws Exception {
        // userDoc needs a current user, and this test starts no activity.
        FirebaseAuth.getInstance().signInAnonymously();
        Map<String, Object> user = new HashMap<>();
        user.put("favStyles", Arrays.asList("violet", "gone", "ochre"));
        userDoc().set(user);
        StylesViewModel2 vm = new StylesViewModel2();
        // "gone" matches no style, so two of the three ids remain.
        waitFor(() -> vm.favStyles.getValue().size() == 2);
        List<Style> all = vm.allStyles.getValue();
        // Each favourite must be the same object as its entry in allStyles (checked by reference),
        // and marked fav.
        for (Style fav : vm.favStyles.getValue()) assertTrue(all.get(all.indexOf(fav)) == fav && fav.fav);
        // The favourites keep the order of the stored ids.
        assertEquals(Arrays.asList("violet", "ochre"), Arrays.asList(vm.favStyles.getValue().get(0).id, vm.favStyles.getValue().get(1).id));
        vm.loadStylesByTimeFrame("week");
        // The check is on reference, so it passes once the week load publishes a new list.
        waitFor(() -> vm.allStyles.getValue() != all);
        // After the reload, fav is set on violet and ochre and on no other style; the failure
        // message names the style.
        for (Style s : vm.allStyles.getValue()) assertEquals(s.id, s.id.equals("violet") || s.id.equals("ochre"), s.fav);
    }
}
