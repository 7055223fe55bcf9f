/*
 * Runs MainActivity under Robolectric against a local server with seeded Firestore data, picks a
 * plain PNG through the gallery intent, turns device mode off and taps a style so
 * MLExecutionViewModel sends the job to the server. setUp resets the Firebase singletons, then
 * starts and seeds the server; tearDown closes any activity and stops the server. The tests cover
 * three cases: success (an artwork document for the signed-in user, the weekly usage count up by
 * one, the success text on screen), a style whose document was deleted (the server's message, no
 * artworks), and a stopped server (a failure message, no job id, the count unchanged). Static
 * helpers poll the main looper, read Firestore documents and gather TextView texts.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import app.account.ArtWorkerResult;
import com.dalrarel.pastiche.MainActivity;
import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Style;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import kotlinx.coroutines.Dispatchers;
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
import org.robolectric.annotation.GraphicsMode;

/** Style on the server: home sends the picture and the tapped style to the local server for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerArtTest {
    /**
     * Set by styleOnServer; it stays null in unreachableServerPostsFailure, which builds no
     * activity, so tearDown skips close there.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        FirebaseFirestore.resetForTests();
        FirebaseAuth.resetForTests();
        FirebaseAnalytics.resetForTests();
        LocalServer.start();
        SeedData.load();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.close();
        LocalServer.stop();
    }

    /**
     * Polls up to 200 rounds, each idling the main looper and then sleeping 50 ms, about 10 s in
     * all. The final call re-checks the condition, so one that turns true in the last round still
     * passes.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("condition met in time", condition.call());
    }

    /**
     * getResult is read at once without waiting, so the Firestore task must already be complete. A
     * missing document gives null.
     */
    static Map<String, Object> doc(String collection, String id) {
        DocumentSnapshot snapshot = FirebaseFirestore.getInstance().collection(collection).document(id).get().getResult();
        return snapshot.exists() ? snapshot.getData() : null;
    }

    /**
     * usage.week may be any Number, hence longValue. A missing style document makes doc return
     * null, and this then throws.
     */
    static long week(String styleId) {
        return ((Number) ((Map<?, ?>) doc("styles", styleId).get("usage")).get("week")).longValue();
    }

    /**
     * Walks depth first with no visibility check, appending each TextView's text followed by '|'.
     */
    static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Opens home with device mode off, picks a picture from the gallery and taps the first style
     * (its document deleted first when forget is set); returns home's stateLive once it has an answer.
     */
    private ArtWorkerResult styleOnServer(boolean forget) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.styles_list);
        // Waits for more than one item, since the list may open with the "-1" more-styles entry,
        // and for a signed-in user, whose uid the artwork is later checked against.
        waitFor(() -> list.getAdapter().getItemCount() > 1 && FirebaseAuth.getInstance().getCurrentUser() != null);
        StylesViewModel stylesVm = new ViewModelProvider(activity).get(StylesViewModel.class);
        stylesVm.isDeviceModeEnabled.setValue(false); // as with the remote config key device_mode_enabled = false

        File picked = new File(activity.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF808080);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The click starts an activity for result; answering it with RESULT_OK and the file's Uri
        // plays the picker's part.
        activity.findViewById(R.id.gallery_button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> stylesVm.resizedImage.getValue() != null);

        List<?> items = ((ListAdapter<?, ?>) list.getAdapter()).getCurrentList();
        // Skips the "-1" more-styles entry when it comes first, so position names a real style.
        int position = "-1".equals(((Style) items.get(0)).id) ? 1 : 0;
        style = (Style) items.get(position);
        // Read before the tap, so the success test can wait for exactly one more.
        weekBefore = week(style.id);
        // The delete is not awaited; it is issued before the tap so the server no longer finds the
        // style.
        if (forget) FirebaseFirestore.getInstance().collection("styles").document(style.id).delete();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        MLExecutionViewModel ml = new ViewModelProvider(activity).get(MLExecutionViewModel.class);
        // stateLive turns non-null with either outcome, success or error.
        waitFor(() -> ml.stateLive.getValue() != null);
        return ml.stateLive.getValue();
    }

    private Style style;
    private long weekBefore;

    /** The home screen's texts, once they hold the expected one. */
    private void waitForText(String expected) throws Exception {
        // Cleared at the start of each poll so only the current screen is searched.
        StringBuilder shown = new StringBuilder();
        waitFor(() -> {
            shown.setLength(0);
            texts(controller.get().getWindow().getDecorView(), shown);
            return shown.toString().contains(expected);
        });
    }

    @Test
    public void tappedStyleIsMadeOnServerAndCounted() throws Exception {
        ArtWorkerResult result = styleOnServer(false);
        // Success is a null or empty errorMessage; jobId is then the artwork document's id.
        assertTrue(result.errorMessage == null || result.errorMessage.isEmpty());
        Map<String, Object> artwork = doc("artworks", result.jobId);
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), artwork.get("userId"));
        assertEquals(style.id, artwork.get("styleId"));
        // Polled rather than read once; the count must end exactly one above the value read before
        // the tap.
        waitFor(() -> week(style.id) == weekBefore + 1);
        waitForText(controller.get().getString(R.string.artwork_on_server));
    }

    /** A style the server does not know: home shows the server's message; nothing is made. */
    @Test
    public void unknownStyleShowsServersMessage() throws Exception {
        ArtWorkerResult result = styleOnServer(true);
        assertEquals("Unknown style: " + style.id, result.errorMessage);
        // The artworks collection must hold no documents at all.
        assertTrue(FirebaseFirestore.getInstance().collection("artworks").get().getResult().getDocuments().isEmpty());
        waitForText(result.errorMessage);
    }

    /** The server cannot be reached: stateLive gets the failure's message and the style is not counted. */
    @Test
    public void unreachableServerPostsFailure() throws Exception {
        // Stopped before the call. No activity is built here; the view model is made on the
        // application directly.
        LocalServer.stop();
        File file = File.createTempFile("content", ".jpg");
        MLExecutionViewModel ml = new MLExecutionViewModel(RuntimeEnvironment.getApplication());
        // The same temp file goes in for both files, for user "someone" and style "ochre", on the
        // IO dispatcher.
        ml.applyStyleForUser(file, file, "someone", "ochre", Dispatchers.getIO());
        waitFor(() -> ml.stateLive.getValue() != null);
        // A failure carries a non-empty message and, as checked next, no job id.
        assertFalse(ml.stateLive.getValue().errorMessage.isEmpty());
        assertNull(ml.stateLive.getValue().jobId);
        // ochre's weekly count must still read 25 after the failed call.
        assertEquals(25L, week("ochre"));
    }
}
