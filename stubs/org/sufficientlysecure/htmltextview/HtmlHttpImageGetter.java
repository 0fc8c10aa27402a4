package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for HtmlTextView's image getter: each image of the HTML is loaded over HTTP off the
 * main thread and shown in the text when it arrives.
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {
    private final TextView view;

    public HtmlHttpImageGetter(TextView view) {
        this.view = view;
    }

    @Override
    public Drawable getDrawable(final String source) {
        // Empty until the image arrives, then switched to level 1, which holds it.
        final LevelListDrawable drawable = new LevelListDrawable();
        new Thread(() -> {
            try (InputStream in = new URL(source).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null)
                    return;
                view.post(() -> {
                    drawable.addLevel(1, 1, new BitmapDrawable(view.getResources(), bitmap));
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    drawable.setLevel(1);
                    view.setText(view.getText());
                });
            } catch (IOException ignored) {
                // The image stays empty, as on a page whose image is missing.
            }
        }).start();
        return drawable;
    }
}
