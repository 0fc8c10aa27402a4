/*
 * Drives MusicActivity under Robolectric against a local HTTP server, started before each test
 * from a JSON data file and stopped after it. startScreen waits until the progress bar is GONE,
 * which marks the end of a load whether it succeeded or not. The tests cover the video rows and
 * their thumbnail, the answer saved under "response" in the default preferences, the offline
 * fallback to that saved copy, the view intent and "counter" preference of a row click, and the
 * share chooser.
 */
package com.ixvino.sengajustine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    /**
     * Reassigned inside offlineShowsTheSavedListOrNone, so stopServer acts on whichever server was
     * started last.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start("stubs/server/data.json");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private MusicActivity startScreen() throws Exception {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        // If the bar never hides, the wait gives up after about ten seconds and the checks that
        // follow fail.
        StandIn.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return activity;
    }

    private static RecyclerView list(MusicActivity activity) {
        return activity.findViewById(R.id.recycler_view_videos);
    }

    private static View row(MusicActivity activity, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a position with no bound row, so a
        // missing row fails the test with a NullPointerException.
        return list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsTheMusiciansVideosAndSavesTheAnswer() throws Exception {
        MusicActivity activity = startScreen();

        // The server returns only the videos whose musican_name equals the posted musician_name
        // form field, so two rows are expected.
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("Morning Light", ((TextView) row(activity, 0, R.id.video_title)).getText().toString());
        assertEquals("4:12", ((TextView) row(activity, 1, R.id.duration)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        ImageView thumbnail = (ImageView) row(activity, 0, R.id.video_image);
        StandIn.waitFor(() -> thumbnail.getDrawable() != null);
        assertNotNull(thumbnail.getDrawable());
        String saved = PreferenceManager.getDefaultSharedPreferences(activity).getString("response", "");
        // The saved body must hold the second video's id but not the other musician's entry, which
        // shows that the filtered answer is what gets saved.
        assertTrue(saved.contains("\"video_id\":\"sa0000002\"") && !saved.contains("Other Artist"));
    }

    @Test
    public void offlineShowsTheSavedListOrNone() throws Exception {
        // Robolectric starts each test with empty preferences, so this first offline start has no
        // saved answer. It is expected to toast, hide the bar and set no adapter.
        server.stop(0);
        MusicActivity activity = startScreen();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertNull(list(activity).getAdapter());

        server = StandIn.start("stubs/server/data.json");
        // A successful load, which saves its answer for the offline start below.
        startScreen();
        server.stop(0);
        Path data = Files.createTempFile("data", ".json");
        // A matching entry whose id is an array. The test expects no list from it, and expects the
        // last offline start to still show River Song, so this answer must not replace the saved
        // one.
        Files.writeString(data, "{\"videos\": [{\"musican_name\": \"Sample Artist\", \"id\": []}]}");
        server = StandIn.start(data.toString());
        assertNull(list(startScreen()).getAdapter());
        server.stop(0);
        // Clears the earlier toast so the assertion checks the toast of this start.
        ShadowToast.reset();
        activity = startScreen();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals("River Song", ((TextView) row(activity, 1, R.id.video_title)).getText().toString());
    }

    @Test
    public void tappingARowOpensTheVideoAndCountsToTheAd() throws Exception {
        MusicActivity activity = startScreen();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.youtube.com/watch?v=sa0000002", opened.getDataString());
        // The default of -1 tells a missing key apart from a stored 0. One click stores 1, and the
        // second click, checked below, brings the counter back to 0.
        assertEquals(1, preferences.getInt("counter", -1));

        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, preferences.getInt("counter", -1));
    }

    @Test
    public void shareSendsTheVideoLink() throws Exception {
        MusicActivity activity = startScreen();

        // Row 0 holds sa0000001, whose watch link plus a fixed line is expected as the shared text
        // inside the chooser.
        row(activity, 0, R.id.share).performClick();
        assertEquals("Sharing Video ...", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with a friend via ...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://www.youtube.com/watch?v=sa0000001\nGot from Rivo Music", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
