package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image off the main thread into an ImageView: the first frame of a video file, or an
 * http(s) image. The placeholder shows first and stays when the load fails.
 */
public class ImageLoader {
    private String path;
    private int placeholder;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String path) {
        this.path = path;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    /**
     * The view is tagged with the path, so a reused row shows only the image of its latest load.
     */
    public void into(final ImageView view) {
        final String source = path;
        view.setImageResource(placeholder);
        view.setTag(source);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return decode(source);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null && source.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static Bitmap decode(String source) {
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                try (InputStream in = new URL(source).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(source);
                return retriever.getFrameAtTime(0);
            } finally {
                retriever.release();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
