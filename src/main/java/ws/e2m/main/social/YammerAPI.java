/*
 * isLoggedIn only checks that a non-blank token is cached. postMessage reads that token on the
 * caller's thread and returns at once without one. Otherwise it builds a multipart/form-data POST
 * by hand on an AsyncTask: a "body" part with the UTF-8 text, an optional "attachment1" part
 * streamed from the file, and the closing boundary. The response code and any exception are only
 * logged, so the caller gets no result.
 */
package ws.e2m.main.social;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ws.e2m.main.util.UtilClass;

/**
 * Yammer sharing: signed in means a token is cached (YammerLoginActivity stores it), and a post
 * goes to the messages API with that token, the text as body and the image, when there is one, as
 * its attachment.
 */
public class YammerAPI {
    static final String MESSAGES_URL = "https://www.yammer.com/api/v1/messages.json";

    public static boolean isLoggedIn(Activity activity) {
        return !UtilClass.isNullOrBlank(YammerPreference.getToken(activity));
    }

    public static void postMessage(Activity activity, final String message, final String filePath) {
        final String token = YammerPreference.getToken(activity);
        if (UtilClass.isNullOrBlank(token))
            return;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The time-based boundary separates the parts: each part opens with "--" plus the
                // boundary, and the request ends with "--", the boundary and "--".
                String boundary = "----yammer" + System.currentTimeMillis();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(MESSAGES_URL).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Authorization", "Bearer " + token);
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"body\"\r\n\r\n");
                    // Written as UTF-8 bytes because writeBytes keeps only the low byte of each
                    // char, which suits the ASCII headers but would garble other text.
                    out.write(message.getBytes("UTF-8"));
                    out.writeBytes("\r\n");
                    File file = UtilClass.isNullOrBlank(filePath) ? null : new File(filePath);
                    if (file != null && file.exists()) {
                        out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"attachment1\"; filename=\""
                                + file.getName() + "\"\r\nContent-Type: " + UtilClass.getMimeType(filePath) + "\r\n\r\n");
                        InputStream in = new FileInputStream(file);
                        byte[] buffer = new byte[8192];
                        int read;
                        // Copies in 8 KB chunks; read returns -1 at end of file, which ends the
                        // loop.
                        while ((read = in.read(buffer)) > 0)
                            out.write(buffer, 0, read);
                        in.close();
                        out.writeBytes("\r\n");
                    }
                    out.writeBytes("--" + boundary + "--\r\n");
                    out.close();
                    // getResponseCode sends the request and waits for the reply, so the post
                    // completes here.
                    Log.i("Yammer", "post: " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e("Yammer", "post failed: " + e.getMessage());
                }
                return null;
            }
        }.execute();
    }
}
