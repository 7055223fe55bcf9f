/*
 * Continues from PictureEditorTest's openEditor into the segmentation screen, reached through the
 * sixth editor tile. Selections are checked by sampling the image view's bitmap: inside a
 * selection the styled GREEN shows, outside it the BLUE and RED content. Finger paths are given in
 * bitmap coordinates and mapped through the image matrix into touch events on the image view. The
 * PictureEditorTest instance supplies the activity, the lifecycle and the helpers. Its setUp,
 * openEditor and openSegmentation must run in that order.
 */
package com.dalrarel.pastiche.fragments;

import static com.dalrarel.pastiche.fragments.PictureEditorTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.dalrarel.pastiche.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Segmentation as a user runs it from the picture editor: manual and assisted selection, invert, undo, clear, done. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SegmentationTest {
    final PictureEditorTest app = new PictureEditorTest();

    @Before
    public void setUp() throws Exception { app.setUp(); }

    @After
    public void tearDown() { app.tearDown(); }

    /**
     * Tile 5 opens segmentation. The wait for a laid-out image view means the image matrix used by
     * draw is valid.
     */
    void openSegmentation() throws Exception {
        app.clickFilter(5);
        idleUntil(() -> app.destination() == R.id.segmentationFragment && image() != null && image().getWidth() > 0);
    }

    ImageView image() { return app.activity.findViewById(R.id.image_view); }

    View view(int id) { return app.activity.findViewById(id); }

    /**
     * Reads the drawable's bitmap, so x and y are bitmap coordinates.
     */
    int shown(int x, int y) { return ((BitmapDrawable) image().getDrawable()).getBitmap().getPixel(x, y); }

    /** Draws through the bitmap points given (x, y pairs) with the finger, back to the first. */
    void draw(float... xy) {
        // Runs length/2 + 1 times: index 0 is DOWN, the middle pairs are MOVE, and at i == length
        // the modulo wraps to the first point for UP, closing the path. For example, draw(60, 45)
        // sends DOWN and UP on one point, a path with no extent.
        for (int i = 0; i <= xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float[] p = {xy[i % xy.length], xy[(i + 1) % xy.length]};
            // The image matrix maps bitmap points into the content area; padding is added because
            // the matrix does not include it.
            image().getImageMatrix().mapPoints(p);
            image().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0] + image().getPaddingLeft(), p[1] + image().getPaddingTop(), 0));
        }
    }

    /**
     * Collects the text of every shown TextView, so a message anywhere in the window can be found.
     */
    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    @Test
    public void manualSelectionKeepsStyleInsideAndDoneSaves() throws Exception {
        app.openEditor();
        openSegmentation();
        // Turns the assisted selection off, so the path below is taken as a manual selection.
        view(R.id.intelligent_segmentation_button).performClick();
        // The rectangle 20..100 by 15..75 encloses the whole red square and some blue around it.
        draw(20, 15, 100, 15, 100, 75, 20, 75);
        // Inside the path the style shows over red and blue alike; at (5, 5), outside it, the
        // content stays BLUE.
        assertTrue(near(shown(60, 45), GREEN));
        assertTrue(near(shown(30, 25), GREEN));
        assertTrue(near(shown(5, 5), BLUE));
        app.vm().isSaveEnabled.setValue(false);
        view(R.id.fab_done).performClick();
        idleUntil(() -> app.destination() == R.id.pictureEditorFragment && app.filters() != null);
        Bitmap saved = BitmapFactory.decodeFile(app.file("tmp_interpolated.jpg").getPath());
        // The saved composite keeps both sides of the selection.
        assertTrue(near(saved.getPixel(30, 25), GREEN) && near(saved.getPixel(5, 5), BLUE));
        assertTrue(app.vm().isSaveEnabled.getValue());
        // Back in the editor, the picture shown is the composite, not the all-green styled one.
        assertTrue(near(app.shown(5, 5), BLUE));
        // Back in the editor a tile, reset and save still work: home shows the composite.
        app.clickFilter(0);
        assertNotNull(app.slider());
        app.tap(R.id.reset_button);
        assertEquals(0, ((ViewGroup) view(R.id.sliders)).getChildCount());
        app.tap(R.id.fab_done);
        // Home's result still has BLUE outside and GREEN inside, so the filter reset kept the
        // composite.
        idleUntil(() -> app.screen() instanceof HomeFragment && ((HomeFragment) app.screen()).getResultBitmap() != null
                && near(((HomeFragment) app.screen()).getResultBitmap().getPixel(5, 5), BLUE));
        assertTrue(near(((HomeFragment) app.screen()).getResultBitmap().getPixel(30, 25), GREEN));
    }

    @Test
    public void assistedSelectionInvertAndUndo() throws Exception {
        app.openEditor();
        openSegmentation();
        // With assisted mode left on, this path around the red square with a blue margin goes to
        // GrabCut.
        draw(35, 20, 85, 20, 85, 70, 35, 70);
        // The overlay is hidden once the assisted result is shown.
        idleUntil(() -> view(R.id.overlay).getVisibility() == View.GONE && near(shown(60, 45), GREEN));
        // GrabCut keeps the red square only: blue inside the path is background.
        assertTrue(near(shown(38, 23), BLUE));
        assertTrue(near(shown(5, 5), BLUE));
        // Invert swaps the sides: the red square shows content and everything else shows style.
        view(R.id.invert_segmentation_button).performClick();
        assertTrue(near(shown(60, 45), RED) && near(shown(5, 5), GREEN));
        // Undo reverts only the invert, back to the GrabCut result.
        view(R.id.undo_button).performClick();
        assertTrue(near(shown(60, 45), RED) && near(shown(5, 5), BLUE));
    }

    @Test
    public void tapAndGrabCutFailureFallBackToManual() throws Exception {
        app.openEditor();
        openSegmentation();
        // The harmless mistake: a tap, a path with no extent, runs no GrabCut and changes nothing.
        draw(60, 45);
        assertEquals(View.GONE, view(R.id.overlay).getVisibility());
        assertTrue(near(shown(60, 45), RED));
        view(R.id.fab_segmentation).performClick();
        // A path around the whole picture leaves GrabCut no background: it fails.
        draw(-10, -10, 130, -10, 130, 100, -10, 100);
        String error = app.activity.getString(R.string.assisted_segmentation_error);
        // The error may appear in any view of the window, so all shown texts are searched.
        idleUntil(() -> texts(app.activity.getWindow().getDecorView(), new ArrayList<>()).contains(error));
        // After the failure, assisted mode is off and the manual button is selected.
        assertFalse(view(R.id.intelligent_segmentation_button).isSelected());
        assertTrue(view(R.id.fab_segmentation).isSelected());
        assertEquals(View.GONE, view(R.id.overlay).getVisibility());
    }

    /** Back while the assisted selection's results wait for the main thread: the editor shows, nothing touches the closed screen. */
    @Test
    public void backWhileAssistedSelectionFinishes() throws Exception {
        app.openEditor();
        openSegmentation();
        // The failing GrabCut records an exception, so a higher count marks that the worker
        // finished its computation.
        int recorded = FirebaseCrashlytics.recordedExceptions.size();
        draw(-10, -10, 130, -10, 130, 100, -10, 100);
        // Polls without idling the main looper, so whatever the worker posts stays queued until
        // after back is pressed.
        for (int i = 0; i < 100 && FirebaseCrashlytics.recordedExceptions.size() == recorded; i++) Thread.sleep(50);
        assertTrue(FirebaseCrashlytics.recordedExceptions.size() > recorded);
        Thread.sleep(200); // the worker has queued what it shows
        app.activity.onBackPressed();
        // Runs the pop at once, so the segmentation screen is gone before the queued results are
        // idled.
        app.screen().getParentFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.pictureEditorFragment, app.destination());
    }

    @Test
    public void showcasesRunOnceManualPathsUniteAndClearLeaves() throws Exception {
        app.openEditor();
        app.dismissShowcase("showcase_editor_intro");
        openSegmentation();
        // Shown on the first visit to segmentation.
        app.dismissShowcase("showcase_segmentation_intro");
        view(R.id.intelligent_segmentation_button).performClick();
        draw(5, 5, 40, 5, 40, 40, 5, 40);
        // The tools showcase follows the first manual path.
        app.dismissShowcase("showcase_segmentation_tools");
        view(R.id.fab_segmentation).performClick();
        draw(80, 50, 115, 50, 115, 85, 80, 85);
        // Two manual paths unite: both squares show GREEN, while (60, 45), outside both, stays
        // RED.
        assertTrue(near(shown(20, 20), GREEN) && near(shown(100, 70), GREEN) && near(shown(60, 45), RED));
        assertTrue(app.tapTargets().isEmpty());
        // Clear returns to the editor without applying the selection, so the editor shows the
        // unsegmented styled picture.
        view(R.id.fab_clear).performClick();
        idleUntil(() -> app.destination() == R.id.pictureEditorFragment && app.filters() != null);
        assertTrue(near(BitmapFactory.decodeFile(app.file("tmp_interpolated.jpg").getPath()).getPixel(20, 20), GREEN));
        assertTrue(near(app.shown(60, 45), GREEN));
        // Every showcase flag is stored now, so a second visit shows none.
        openSegmentation();
        assertTrue(app.tapTargets().isEmpty());
    }
}
