/*
 * Screen that lists a musician's videos. It posts the musician name from resources to a server,
 * parses the JSON reply into Videos and shows them through VideosAdapter in a vertical list. A
 * reply that parses is cached as a string in shared preferences under "response". On a network
 * error the cached copy is parsed and shown instead, so the last good list survives being offline.
 * The progress bar shows from the start of the request until either callback runs.
 */
package com.ixvino.sengajustine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MusicActivity extends AppCompatActivity {
    private RecyclerView recycler_view_videos;
    private ProgressBar progressBar;
    private InternetConnection connection;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        //INITIALIZE SHARED PREFERENCES
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();

        //INITIALIZE CONNECTION
        connection = InternetConnection.getInstance(this);

        //INITIATE UI
        progressBar = findViewById(R.id.progressBar);
        recycler_view_videos = findViewById(R.id.recycler_view_videos);

        //CONFIGURE RECYCLER VIEW
        recycler_view_videos.setLayoutManager(new LinearLayoutManager(this));

        // The request is asynchronous, so the list fills in later when Volley calls back on the
        // main thread, after the action bar setup below has already run.
        retrieveVideos();

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle("Rivo Music");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes this screen, returning to whatever started it.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * DISPLAY VIDEOS ON RECYCLE VIEW
     */
    private void retrieveVideos() {
        progressBar.setVisibility(View.VISIBLE);
        final String TAG = "CLASS: " + getClass().getName();

        String webUrl = "http://musicapps.example/AppFiles/MusicianApps/get_videos.php";

        //RETRIEVE VIDEOS FROM SERVER
        connection.getRequestQueue().add(new StringRequest(Request.Method.POST, webUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "onResponse: " + response);
                // Only a reply that parses into a list is cached, so a malformed body never
                // overwrites the last good copy.
                progressBar.setVisibility(View.GONE);
                
                //DISPLAY ALL VIDEOS; SAVE ONLY A LIST
                if (!displayVideos(response))
                    return;

                //SAVE DATA TO SHARED PREFERENCES
                connection.getPreferenceEditor().putString("response", response).apply();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MusicActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);

                //RETRIEVE DATA FROM SHARED PREFERENCES
                String response = connection.getPreferences().getString("response", "");
                // An empty default means nothing has been cached yet; in that case the list stays
                // empty and only the toast shows.
                if (!response.isEmpty())
                    displayVideos(response);
            }
        }) {
            //SEND PARAMETER TO SERVER
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Sent as a form field; the musician string resource decides which musician's
                // videos the server returns.
                params.put("musician_name", getString(R.string.musician));
                return params;
            }
        });
    }

    /**
     * Parses the reply as a JSON array of Videos and installs a new adapter, returning false when
     * parsing throws or yields null. Gson returns null for an empty body, so that also counts as
     * failure. By contrast "[]" parses to an empty list, returns true, is cached, and shows an
     * empty screen.
     */
    private boolean displayVideos(String response) {
        Type type = new TypeToken<ArrayList<Videos>>() {
        }.getType();
        ArrayList<Videos> list = null;
        try {
            list = new Gson().fromJson(response, type);
        } catch (JsonSyntaxException ignored) {
        }
        if (list == null)
            return false;

        recycler_view_videos.setAdapter(new VideosAdapter(this, list));
        return true;
    }

}
