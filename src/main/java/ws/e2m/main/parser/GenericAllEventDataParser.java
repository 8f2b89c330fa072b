/*
 * Parses the all-event-data JSON and hands its sections to other parsers in parallel. doParse
 * records the RevisionNo, then submits one task to a fixed thread pool for each of the "Events",
 * "MediaFiles", "Disclaimers" and "EventTypes" objects that is present. Each task runs its own
 * section parser against the shared database handler and preferences. The call blocks until the
 * pool has run every task.
 */
package ws.e2m.main.parser;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class GenericAllEventDataParser {
    
    /**
     * The pool size follows the processor count the runtime reports when the class loads.
     */
    public static final int N_THREADS = Runtime.getRuntime().availableProcessors();
	private DataBaseHandler dbHandler;
    private String revisonno="";
	private AppPreferences pref;
    /**
     * Created once per instance and shut down inside doParse, so an instance can submit section
     * tasks during only one doParse call.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(N_THREADS);

    public void doParse(AppPreferences appPreferences, DataBaseHandler dbHandler, String data, final String userId) {
        if (!UtilClass.isNullOrBlank(data)) {
            try {
                Calendar.getInstance().getTime();
                JSONObject jsonObject = new JSONObject(data);
                JSONObject jsonAllEventData = jsonObject.optJSONObject("EventData");
                if (jsonAllEventData != null) {
                    // Set before any task is submitted, because the tasks read these fields.
                    // Submitting through execute makes these writes visible to the pool threads.
                    this.dbHandler = dbHandler;
                    this.pref = appPreferences;

                    revisonno = jsonAllEventData.optString("RevisionNo");
                    if (!UtilClass.isNullOrBlank(revisonno)) {
                        // The revision is stored under "ALL_EVENT_DATA" with event ID "0" and is
                        // tied to the user rather than to any one event.
                        dbHandler.insertLastUpdateTime("ALL_EVENT_DATA", revisonno, "0", userId);
                    }
                    final JSONObject event_JSONObject = jsonAllEventData.optJSONObject("Events");
                    if (event_JSONObject != null) {
                        // Section tasks run at the same time and in no fixed order, so no section
                        // parser can rely on another section's rows already being written.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                readEventInfo(event_JSONObject, userId);
                            }
                        });
                    }

                    final JSONObject all_event_mediainfo_JSONObject = jsonAllEventData.optJSONObject("MediaFiles");
                    if (all_event_mediainfo_JSONObject != null) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                readAllEventMediaiInfo(all_event_mediainfo_JSONObject);
                            }
                        });
                    }
                    final JSONObject disclaimer_JSONObject = jsonAllEventData.optJSONObject("Disclaimers");
                    if (disclaimer_JSONObject != null) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                readDisclaimerInfo(disclaimer_JSONObject);
                            }
                        });
                    }
                    final JSONObject event_types_JSONObject = jsonAllEventData.optJSONObject("EventTypes");
                    if (event_types_JSONObject != null) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                readEventTypesInfo(event_types_JSONObject);
                            }
                        });
                    }
                    // After shutdown, queued tasks still finish but no new ones are accepted. The
                    // loop spins until all tasks have ended, so doParse returns only after every
                    // section is stored.
                    executor.shutdown();
                    while (!executor.isTerminated()) {
                    }


                }
            } catch (JSONException e) {
                // Only malformed JSON is caught here. An exception thrown inside a task stays on
                // its pool thread and does not reach this method.
                e.printStackTrace();
            }
        }
    }

   
    /**
     * Each read method builds a fresh section parser, so the concurrent tasks share only the
     * handler and the preferences.
     */
    private void readEventInfo(JSONObject jsonObject, String userId) {
        GenericEventInfoParser genericGenericEventInfoParser;
        genericGenericEventInfoParser = new GenericEventInfoParser();
        genericGenericEventInfoParser.doParseEventInfo(pref, dbHandler, jsonObject, userId);
    }
    
    private void readAllEventMediaiInfo(JSONObject jsonObject){
        GenericAllEventMediaParser genericGenericAllEventMediaParser;
        genericGenericAllEventMediaParser = new GenericAllEventMediaParser();
        genericGenericAllEventMediaParser.doParseAllEventMediaInfo(dbHandler, jsonObject);
    }
    private void readDisclaimerInfo(JSONObject jsonObject) {
        GenericDisclaimerParser genericDisclaimerParser;
        genericDisclaimerParser = new GenericDisclaimerParser();
        genericDisclaimerParser.doParseDisclaimerInfo(dbHandler, jsonObject);
    }

    private void readMediaFiles(JSONObject jsonObject) {
        GenericMediaInfoParser genericMediaInfoParser;
        genericMediaInfoParser = new GenericMediaInfoParser();
        genericMediaInfoParser.doParseMediaInfo(dbHandler, jsonObject);
    }

    private void readEventTypesInfo(JSONObject jsonObject) {
        GenericEventTypesParser genericEventTypesParser;
        genericEventTypesParser = new GenericEventTypesParser();
        genericEventTypesParser.doParseEventTypesInfo(pref,dbHandler, jsonObject);
    }
}
