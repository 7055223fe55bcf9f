/*
 * Starts MainActivity with the local server and seeded styles and lets the main looper run for
 * about a second. It then checks several startup results: an anonymous sign-in, a device_total_ram
 * user property, a content_image_size remote config value of 384, and a styles list with more than
 * one entry. Next it gathers the visible, non-empty TextView texts, prints them and checks that
 * the "more styles" label is among them. Finally it draws the decor view into a bitmap, writes it
 * to target/start.png and checks the activity title.
 */
package com.dalrarel.pastiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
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

/**
 * The start: runs the app from the manifest's launcher activity with the stand-ins, the local
 * server and the seed styles, prints the texts on the home screen and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start();
        SeedData.load();
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void startOpensHomeWithStyles() throws Exception {
        // try-with-resources closes the controller even when an assertion fails.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // Runs a fixed 20 rounds of idle plus 50 ms, about one second, with no condition:
            // everything checked below must be done by then.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertNotNull("an anonymous user is signed in", FirebaseAuth.getInstance().getCurrentUser());
            assertTrue(FirebaseAnalytics.userProperties.containsKey("device_total_ram"));
            assertEquals(384, FirebaseRemoteConfig.getInstance().getLong("content_image_size"));

            View root = activity.getWindow().getDecorView();
            RecyclerView styles = root.findViewById(R.id.styles_list);
            assertNotNull("home shows its styles list", styles);
            // More than one, since one row is the "more styles" entry.
            assertTrue("styles are listed", styles.getAdapter().getItemCount() > 1);

            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("Screen texts: " + texts);
            assertTrue(texts.contains(activity.getString(R.string.more_styles)));

            // Sized from the decor view; the configured 360 by 640 dp at xhdpi, a factor of 2,
            // makes a 720 by 1280 pixel screen.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory; the target folder must exist or the
            // stream cannot open.
            File out = new File("target", "start.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
            }
            System.out.println("Screen saved to " + out.getAbsolutePath());
            assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree; empty texts are
        // left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
