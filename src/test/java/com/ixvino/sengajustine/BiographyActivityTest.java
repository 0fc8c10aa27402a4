/*
 * Drives BiographyActivity under Robolectric against a local HTTP server that StandIn.start fills
 * from a JSON data file. The tests check the title, the HTML text and its image, an empty answer,
 * the "No Internet" toast on failure, and the up arrow. Each screen is built through startScreen,
 * which waits for the load to finish and then stops that test's server.
 */
package com.ixvino.sengajustine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class BiographyActivityTest {

    /**
     * setup() takes the activity through create, start and resume, but the load finishes later.
     * The wait therefore pumps the main looper until either outcome shows: a toast on failure, or
     * text on success.
     */
    private static BiographyActivity startScreen(HttpServer server) throws Exception {
        BiographyActivity activity = Robolectric.buildActivity(BiographyActivity.class).setup().get();
        // If neither happens, as in noBiographyLeavesTheTextEmpty, the loop runs all 500 rounds of
        // 20 ms, about ten seconds, before the assertions run.
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null || text(activity).length() > 0);
        server.stop(0);
        return activity;
    }

    private static CharSequence text(BiographyActivity activity) {
        return ((TextView) activity.findViewById(R.id.html_text)).getText();
    }

    @Test
    public void showsTheMusiciansBiographyWithItsImage() throws Exception {
        BiographyActivity activity = startScreen(StandIn.start("stubs/server/data.json"));

        assertEquals("Biography", activity.getSupportActionBar().getTitle());
        assertTrue(text(activity).toString().startsWith("Sample Artist is a singer"));
        // getSpans returns an empty array when the HTML holds no image, so indexing [0] fails the
        // test with an exception rather than an assertion.
        ImageSpan image = ((Spanned) text(activity)).getSpans(0, text(activity).length(), ImageSpan.class)[0];
        // The image is fetched on its own thread after the text appears. getCurrent gives the
        // drawable now in use, which becomes a BitmapDrawable only once the bitmap has arrived.
        StandIn.waitFor(() -> image.getDrawable().getCurrent() instanceof BitmapDrawable);
        assertTrue(image.getDrawable().getCurrent() instanceof BitmapDrawable);
    }

    @Test
    public void noBiographyLeavesTheTextEmpty() throws Exception {
        Path data = Files.createTempFile("data", ".json");
        // The only biography here belongs to other_artist, so the server's musician_key filter
        // answers with an empty array. An empty answer is expected to give empty text and no
        // toast.
        Files.writeString(data, "{\"videos\": [], \"biographies\": [{\"musician_key\": \"other_artist\", \"biography\": \"Other\"}]}");
        BiographyActivity activity = startScreen(StandIn.start(data.toString()));

        assertEquals("", text(activity).toString());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void errorToastsNoInternet() throws Exception {
        HttpServer server = StandIn.start("stubs/server/data.json");
        // Stopped before the screen starts, so the request fails to connect to the port that the
        // proxy properties still name.
        server.stop(0);
        startScreen(server);
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());

        // Clears the first toast, so startScreen does not end its wait at once and the assertion
        // sees the second toast.
        ShadowToast.reset();
        Path data = Files.createTempFile("data", ".json");
        // The entry matches sample_artist but has no biography field. It is expected to be
        // reported with the same toast as no connection.
        Files.writeString(data, "{\"biographies\": [{\"musician_key\": \"sample_artist\"}]}");
        startScreen(StandIn.start(data.toString()));
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upArrowClosesEitherScreen() throws Exception {
        BiographyActivity biography = startScreen(StandIn.start("stubs/server/data.json"));
        shadowOf(biography).clickMenuItem(android.R.id.home);
        assertTrue(biography.isFinishing());

        // The music screen is not waited on, because only its finishing is checked.
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        shadowOf(music).clickMenuItem(android.R.id.home);
        assertTrue(music.isFinishing());
    }
}
