/*
 * Supplies images for Html text by downloading them in the background. getDrawable returns an
 * empty UrlDrawable at once and starts an ImageGetterAsyncTask for the source URL. The task
 * fetches the image over HTTP with the Apache client and decodes the stream into a drawable. Back
 * on the UI thread, it sets the placeholder's bounds and inner drawable, then invalidates the
 * container view so the text redraws with the image. A failed download leaves the placeholder
 * empty.
 */
package ws.e2m.main.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlImageGetter implements Html.ImageGetter {
    View container;
    Context c;

    public UrlImageGetter(View textView, Context context) {
        this.c = context;
        this.container = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The placeholder has no bounds and no content until the download finishes.
        UrlDrawable urlDrawable = new UrlDrawable();

        ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);

        // Each image source gets its own task.
        asyncTask.execute(source);

        return urlDrawable;
    }

    /**
     * 类似imageview的drawable
     */
    public class UrlDrawable extends BitmapDrawable {
        /**
         * Null until onPostExecute runs, so draw paints nothing before then.
         */
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        UrlDrawable urlDrawable;

        public ImageGetterAsyncTask(UrlDrawable d) {
            this.urlDrawable = d;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            // Only the first argument is used.
            String source = params[0];


            return fetchDrawable(source);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // nothing to show when the download failed
            if (result == null) {
                return;
            }

            // set the correct bound according to the result from HTTP call
            urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());

            // change the reference of the current drawable to the result from the HTTP call
            urlDrawable.drawable = result;

            // redraw the image by invalidating the container
            UrlImageGetter.this.container.invalidate();
        }




        /**
         * Any failure, including a stream that cannot be decoded, is caught and returned as null,
         * which onPostExecute skips.
         */
        public Drawable fetchDrawable(String urlString) {
            try {
                InputStream is = fetch(urlString);
                Drawable drawable = Drawable.createFromStream(is, "src");
                drawable.setBounds(0, 0, 0 + drawable
                        .getIntrinsicWidth(), 0 + drawable
                        .getIntrinsicHeight());
                return drawable;
            } catch (Exception e) {
                return null;
            }

        }

        private InputStream fetch(String urlString) throws MalformedURLException, IOException {
            // A new client is created for each request, and the response body stream is returned
            // unread for decoding.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet request = new HttpGet(urlString);

            HttpResponse response = httpClient.execute(request);
            return response.getEntity().getContent();
        }
    }

}
