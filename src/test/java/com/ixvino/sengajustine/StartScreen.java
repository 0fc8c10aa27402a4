/*
 * Builds one screen as Android would against a local server, waits for it to load, then prints the
 * action bar title, every non-empty text in layout order, and the latest toast, if any. It asserts
 * nothing; it is meant for looking at a screen by hand.
 */
package com.ixvino.sengajustine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the screen named by -Dscreen (music or biography) as Android would, against the stand-in
 * server, and prints what it shows: mvn test -Dtest=StartScreen -Dscreen=music
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    public void start() throws Exception {
        HttpServer server = StandIn.start("stubs/server/data.json");
        // Any value other than "biography", including no property at all, picks the music screen.
        Class<? extends AppCompatActivity> screen = "biography".equals(System.getProperty("screen"))
                ? BiographyActivity.class : MusicActivity.class;
        AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null || !texts(activity.findViewById(android.R.id.content)).isEmpty());
        server.stop(0);

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        // print, not println, because texts already ends each entry with a newline.
        System.out.print(texts(activity.findViewById(android.R.id.content)));
        if (ShadowToast.getLatestToast() != null)
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the view tree depth first. Each non-empty TextView gives its text and a newline, and a
     * view that is neither a TextView nor a ViewGroup gives "". For example, a layout holding
     * TextViews "A" and "" and an ImageView gives "A\n".
     */
    private static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().length() == 0 ? "" : ((TextView) view).getText() + "\n";
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }
}
