/*
 * Binds the parsed Videos list to rows showing title, duration and a thumbnail loaded by the
 * shared image loader. Tapping a row opens the video's watch page in whatever app handles the
 * link. Tapping the share view sends a text message with the link and the app name through a
 * chooser. Row taps are counted in default preferences under "counter", which persists across
 * launches, so showAd runs on every second opened video.
 */
package com.ixvino.sengajustine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideosHolder> {
    Context context;
    ArrayList<Videos> list;
    InternetConnection connection;

    public VideosAdapter(Context context, ArrayList<Videos> list) {
        this.context = context;
        this.list = list;
        this.connection = InternetConnection.getInstance(context);
    }

    @Override
    public VideosHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideosHolder(LayoutInflater.from(context).inflate(R.layout.row_videos, parent, false));
    }

    @Override
    public void onBindViewHolder(VideosHolder holder, int position) {
        Videos video = list.get(position);
        holder.video_title.setText(video.video_title);
        holder.duration.setText(video.duration);

        //VIDEO THUMBNAIL
        String video_thumbnail = "http://img.youtube.com/vi/" + video.video_id.trim() + "/" + 0 + ".jpg";
        // Loads the thumbnail asynchronously into the recycled ImageView; the address above uses
        // the trimmed video_id, which must not be null.
        connection.getImageLoader().displayImage(video_thumbnail, holder.video_image, connection.getOptions());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VideosHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView video_image;
        TextView video_title, duration;
        View share;

        public VideosHolder(View itemView) {
            super(itemView);
            video_image = itemView.findViewById(R.id.video_image);
            video_title = itemView.findViewById(R.id.video_title);
            duration = itemView.findViewById(R.id.duration);
            share = itemView.findViewById(R.id.share);

            // The row and the share view use one listener, and onClick tells them apart by view
            // id, so a tap anywhere else on the row takes the default open-video branch.
            itemView.setOnClickListener(this);
            share.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index in list; the watch link uses
            // video_id untrimmed, unlike the thumbnail address.
            String video_url = "https://www.youtube.com/watch?v=" + list.get(getAdapterPosition()).video_id;
            switch (v.getId()) {
                case R.id.share:
                    Toast.makeText(context, "Sharing Video ...", Toast.LENGTH_SHORT).show();
                    //CONFIGURE MESSAGE TO SHARE
                    String message = video_url + "\nGot from " + context.getString(R.string.app_name);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message);

                    //STARTING THE SHARING ACTIVITY
                    context.startActivity(Intent.createChooser(shareIntent, "Share with a friend via ..."));
                    // Sharing also triggers showAd, independent of the open-video counter.
                    showAd();
                    break;
                default:
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video_url)));

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    // Worked example: counter starts at 0, so the first open stores 1. The second
                    // open sees 1, shows the ad and stores 0, and the cycle repeats every two
                    // opens.
                    int counter = preferences.getInt("counter", 0);

                    //SHOW AD ON EVERY SECOND VIDEO AND RESET THE COUNTER
                    if (counter == 1) {
                        showAd();
                        counter = 0;
                    } else
                        counter++;

                    preferences.edit().putInt("counter", counter).apply();
                    break;
            }
        }

        private void showAd() {
        }
    }
}
