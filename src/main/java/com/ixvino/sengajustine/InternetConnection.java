/*
 * Lazily builds one shared holder for a Volley request queue, an image loader with disk-cached
 * display options, and the default shared preferences with a single editor. The first getInstance
 * call sets everything up with the Context it is given, and later calls return the same object and
 * ignore their argument. MusicActivity and VideosAdapter both reach the queue, loader and
 * preferences through it, so a reply saved through the editor is later read back through the same
 * preferences.
 */
package com.ixvino.sengajustine;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Volley and Image Loader singleton
 */
public class InternetConnection {
    private static InternetConnection connection;

    private RequestQueue requestQueue;
    private DisplayImageOptions options;
    private ImageLoaderConfiguration config;
    private ImageLoader imageLoader;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferenceEditor;

    private InternetConnection() {
    }

    public static InternetConnection getInstance(Context context) {
        if (connection == null) {
            //INITIALIZE CONNECTION.
            connection = new InternetConnection();

            connection.requestQueue = Volley.newRequestQueue(context);

            connection.options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
            connection.config = new ImageLoaderConfiguration.Builder(context).build();

            connection.imageLoader = ImageLoader.getInstance();
            // ImageLoader.getInstance is itself a library singleton, so init configures the one
            // global loader used by every caller.
            connection.imageLoader.init(connection.config);

            connection.preferences = PreferenceManager.getDefaultSharedPreferences(context);
            connection.preferenceEditor = connection.preferences.edit();

        }
        return connection;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public DisplayImageOptions getOptions() {
        return options;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor getPreferenceEditor() {
        return preferenceEditor;
    }
}
