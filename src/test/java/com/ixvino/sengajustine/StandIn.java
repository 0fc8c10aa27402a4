package com.ixvino.sengajustine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Runs the stand-in server of stubs/ for the screens started under Robolectric. The app keeps its
 * URLs: the JVM's proxy setting points its requests at the stand-in on this machine.
 */
class StandIn {
    static HttpServer start(String dataFile) throws Exception {
        HttpServer server = StandInServer.start(dataFile);
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

        // InternetConnection and ImageLoader are process-wide, and Robolectric keeps them from an
        // earlier test with that test's context and preferences, so each screen starts afresh.
        Field connection = InternetConnection.class.getDeclaredField("connection");
        connection.setAccessible(true);
        connection.set(null, null);
        if (ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().destroy();
        return server;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
