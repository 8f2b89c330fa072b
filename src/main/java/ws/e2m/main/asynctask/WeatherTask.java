/*
 * Fetches a venue weather report from WeatherXML as XML and parses it with SAX into a
 * GoogleWeatherHandler. The handler goes to the callback on the UI thread, or null on an empty
 * reply or any parse failure.
 */
package ws.e2m.main.asynctask;

import android.os.AsyncTask;

import java.io.StringReader;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;

import ws.e2m.main.parser.GoogleWeatherHandler;
import ws.e2m.main.util.UtilClass;

/**
 * Fetches the current weather at the venue (execute(venue location)) as the XML report the handler
 * reads; calls back with the handler, or null.
 */
public class WeatherTask extends AsyncTask<String, Void, GoogleWeatherHandler> {
    private final CompleteTask completeTask;

    public WeatherTask(CompleteTask completeTask) {
        this.completeTask = completeTask;
    }

    @Override
    protected GoogleWeatherHandler doInBackground(String... params) {
        // No activity is passed here, since the task is built from the callback alone.
        String response = TaskCall.post(null, "/E2MService.svc/WeatherXML", null, new String[]{"Location"}, params);
        // An empty or blank reply returns null without attempting to parse.
        if (UtilClass.isNullOrBlank(response)) {
            return null;
        }
        try {
            GoogleWeatherHandler handler = new GoogleWeatherHandler();
            // The handler collects its values while the SAX parser walks the XML string, so the
            // handler itself is the result.
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(response)), handler);
            return handler;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(GoogleWeatherHandler result) {
        completeTask.completeTask(result);
    }
}
