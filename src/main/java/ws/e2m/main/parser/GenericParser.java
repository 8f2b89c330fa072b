/*
 * Splits one event-data JSON response into named sections and passes each section, with a shared
 * DataBaseHandler and the event id, to a parser class chosen for that section. doParse finds the
 * event object, either at the root or under "EventData". It copies the handler, event id and user
 * id into fields, submits most sections as tasks to a fixed thread pool, and runs the game-badge
 * and rate sections directly on the calling thread. Each private read method builds a new parser
 * and reads the shared fields; a few also record screen-refresh flags in
 * UtilClass.screenUpdateEntity. doParse returns only after the pool has run every submitted task,
 * then prints the elapsed time.
 */
package ws.e2m.main.parser;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MenuGroups;
import ws.e2m.main.util.UtilClass;

/**
 * State shared by all tasks of one doParse call is kept in fields of this instance rather than in
 * task arguments, so every section parsed in that call sees the same handler, event id, user id
 * and context. The pool is shut down at the end of a full pass, so one instance serves a single
 * such pass. A later execute on the shut-down pool throws RejectedExecutionException, which the
 * JSONException handler in doParse does not catch.
 */
public class GenericParser {

    /**
     * Both are assigned from doParse's arguments only once an event object has been found, and
     * they stay null before that. eventID goes to every section parser; userId goes only to some,
     * such as messages, notes, bookmarks, ratings, itinerary, meeting permission, user info and
     * privileges.
     */
    public String eventID, userId;
    public String lastModifiedDate = null;
    public String lastupdatedrevision = null;
    /**
     * One worker per processor reported by the runtime, fixed when the class loads. On an 8-core
     * device, 8 sections parse at once and the rest wait in the pool's queue. newFixedThreadPool
     * uses an unbounded queue, so execute does not block however many sections are present.
     */
    public static final int N_THREADS = Runtime.getRuntime().availableProcessors();
    /**
     * Assigned at the very start of doParse, even for blank input. It is passed on to the parsers
     * that take an Android Context: floor maps, menus, menu groups, resources, meeting
     * configuration and app settings.
     */
    Context context;
    /**
     * The same handler instance is given to every section parser, including those running at the
     * same time on different pool threads.
     */
    private DataBaseHandler dbHandler;

    /**
     * Holds the "RevisionNo" value of the event object as returned by optString, which yields an
     * empty string when the key is absent.
     */
    private String revisonno = "";
    /**
     * Built together with the instance, so each GenericParser owns its own pool. Tasks are
     * submitted during doParse and the pool is shut down at its end; after that, execute is
     * rejected. A new GenericParser is therefore needed for each response that reaches the
     * section-submitting code.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(N_THREADS);

    /**
     * Read by the Menus, Sessions, Tracks, Meetings and Itinerary tasks at the moment each task
     * runs, not when it is submitted. Calling the setter before doParse makes every task see the
     * same value; with the default false, no screen-refresh flag is ever recorded.
     */
    boolean isScreenUpdateable = false;
    public void setIsScreenUpdateable(boolean isScreenUpdateable){
        this.isScreenUpdateable = isScreenUpdateable;
    }
    /**
     * Blocking entry point: parses jsonstring, fans its sections out to the pool and returns only
     * after every submitted task has completed. apiPath is used only to choose where the event
     * object sits. Malformed JSON is printed and swallowed, so the caller gets no error signal and
     * cannot tell a failed parse from an empty one.
     */
    public void doParse(final DataBaseHandler dbHandler, String jsonstring, final String eventID, final String userId, String apiPath, Context context) {
        // Stored before the blank check, so the context is replaced even when jsonstring is null
        // or blank and nothing else happens.
        this.context = context;
        // Null or blank input skips everything below: no field other than context changes, no task
        // is submitted and the pool is left open.
        if (!UtilClass.isNullOrBlank(jsonstring)) {
            try {
                // Start time for the elapsed-time line printed after the pool drains. It is taken
                // before the string is parsed, so the printed figure includes JSON parsing as well
                // as every section parser.
                Date d = Calendar.getInstance().getTime();
                // Throws JSONException for text that is not a JSON object. Control then jumps to
                // the catch at the end, which prints the trace, so nothing but the context is
                // stored.
                final JSONObject rootObj = new JSONObject(jsonstring);
                JSONObject Eventdataobj;
                // The InitialData5 endpoints return the event data at the root instead of under "EventData"
                if (!UtilClass.isNullOrBlank(apiPath) && (apiPath.equalsIgnoreCase("/api/E2MEventData/InitialData5") || apiPath.equalsIgnoreCase("/api/E2MEventData/InitialData5U"))) {
                    // Parses the same string a second time into a separate object, so for these
                    // two paths the event object is the whole root document. The comparison
                    // ignores case, so "/API/E2MEVENTDATA/INITIALDATA5U" also takes this branch. A
                    // null or blank apiPath always takes the "EventData" branch.
                    Eventdataobj = new JSONObject(jsonstring);
                } else {
                    // optJSONObject yields null when "EventData" is missing or holds a non-object
                    // value such as an array or a string; the null check below then skips all
                    // work.
                    Eventdataobj = rootObj.optJSONObject("EventData");
                }
                // Without an event object, the earlier values of eventID, userId and dbHandler
                // remain, no task is submitted and the pool is not shut down.
                if (Eventdataobj != null) {
                    // These writes happen before the first execute call. Submitting a task to an
                    // executor makes the submitting thread's earlier writes visible to the thread
                    // that runs it, so the read methods see these values on pool threads without
                    // further synchronization.
                    this.eventID = eventID;
                    this.dbHandler = dbHandler;
                    this.userId = userId;

                    // Read before the user check below, so it is updated even when no section ends
                    // up being parsed.
                    revisonno = Eventdataobj.optString("RevisionNo");
                    // Every section, including event-wide ones such as sessions and speakers, is
                    // parsed only when UtilClass's current user exists and has a non-blank userID.
                    // This check does not look at the userId argument. A call whose userId is "0"
                    // therefore still reaches the sections, where some read methods apply their
                    // own userId checks.
                    if (UtilClass.getInstance(false).user != null && !UtilClass.isNullOrBlank(UtilClass.getInstance(false).user.userID)) {

                        // Each section follows the same pattern: optJSONObject returns null when
                        // the key is absent or not an object, and only a present object is copied
                        // into a final local and captured by a new pool task. Tasks start in
                        // submission order but can finish in any order, so no section is
                        // guaranteed to be stored before another.
                        final JSONObject attendees_JSONObject = Eventdataobj.optJSONObject("Attendees");
                        if (attendees_JSONObject != null) {
                            // execute returns immediately and readAttendes runs later on a worker
                            // thread. If a read method throws a runtime exception, only that task
                            // ends; the pool replaces the worker and the remaining sections still
                            // run.
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readAttendes(attendees_JSONObject);
                                }
                            });
                        }

                        // Exhibitors and FloorMaps are queued right after Attendees. On a
                        // single-processor device the pool has one worker and runs tasks strictly
                        // in submission order; with more workers they overlap.
                        final JSONObject exhibitors_JSONObject = Eventdataobj.optJSONObject("Exhibitors");
                        if (exhibitors_JSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readExhibitors(exhibitors_JSONObject);

                                }
                            });
                        }



                        // The floor-map task is one of the sections that also receives the context
                        // field set at the top of doParse.
                        final JSONObject floorMaps_JSONObject = Eventdataobj.optJSONObject("FloorMaps");
                        if (floorMaps_JSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readFloorMaps(floorMaps_JSONObject);
                                }
                            });
                        }

                        // The Menus task reads isScreenUpdateable when it runs. It records the
                        // "Menu" refresh flag only if that value is true and the menu parser
                        // reports a database change.
                        final JSONObject Menus_JSONObject = Eventdataobj.optJSONObject("Menus");
                        if (Menus_JSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readMenus(Menus_JSONObject, isScreenUpdateable);
                                }
                            });
                        }

                        // Unlike the other sections, this one uses has plus getJSONObject. If
                        // "MenuGroups" holds null or a non-object value, getJSONObject throws
                        // JSONException and control leaves doParse through the catch at the end.
                        // Every later section is then skipped and the pool is neither shut down
                        // nor awaited, while tasks already submitted keep running.
                        if (Eventdataobj.has("MenuGroups")) {
                            final JSONObject MenuGroups_JSONObject = Eventdataobj.getJSONObject("MenuGroups");
                            if (MenuGroups_JSONObject != null) {
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        readMenuGroups(MenuGroups_JSONObject);
                                    }
                                });
                            }
                        }

                        // Keys and read methods do not always share names: "ResourceMaster" goes
                        // to readResources, "Types" to readMasterType, "News" to readAnnouncment
                        // and "Tables" to readSeatingLocation.
                        final JSONObject Resources_JSONObject = Eventdataobj.optJSONObject("ResourceMaster");
                        if (Resources_JSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readResources(Resources_JSONObject);
                                }
                            });
                        }

                        // The Sessions task passes isScreenUpdateable so that a change reported by
                        // its parser can mark the "Session" screen for refresh.
                        final JSONObject Sessions_mJSONObject = Eventdataobj.optJSONObject("Sessions");
                        if (Sessions_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readSessions(Sessions_mJSONObject, isScreenUpdateable);
                                }
                            });
                        }

                        final JSONObject masterType_mJSONObject = Eventdataobj.optJSONObject("Types");
                        if (masterType_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readMasterType(masterType_mJSONObject);
                                }
                            });
                        }
                        final JSONObject organizers_mJSONObject = Eventdataobj.optJSONObject("Organizers");
                        if (organizers_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readOrganizers(organizers_mJSONObject);
                                }
                            });
                        }
                        final JSONObject papers_mJSONObject = Eventdataobj.optJSONObject("Papers");
                        if (papers_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readPapers(papers_mJSONObject);
                                }
                            });
                        }
                        final JSONObject authors_mJSONObject = Eventdataobj.optJSONObject("Authors");
                        if (authors_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readAuthors(authors_mJSONObject);
                                }
                            });
                        }
                        final JSONObject Speakers_mJSONObject = Eventdataobj.optJSONObject("Speakers");
                        if (Speakers_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readSpeakers(Speakers_mJSONObject);
                                }
                            });


                        }
                        final JSONObject Sponsors_mJSONObject = Eventdataobj.optJSONObject("Sponsors");
                        if (Sponsors_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readSponsors(Sponsors_mJSONObject);
                                }
                            });


                        }
                        // Track changes are recorded under the "Session" key, the same key the
                        // Sessions, Meetings and Itinerary tasks use, so any of these four can
                        // trigger the session screen refresh.
                        final JSONObject Tracks_mJSONObject = Eventdataobj.optJSONObject("Tracks");
                        if (Tracks_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readTracks(Tracks_mJSONObject, isScreenUpdateable);
                                }
                            });
                        }
                        final JSONObject MatchCategories_mJSONObject = Eventdataobj.optJSONObject("MatchCategories");
                        if (MatchCategories_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readMatchCategories(MatchCategories_mJSONObject);
                                }
                            });
                        }
                        final JSONObject News_mJSONObject = Eventdataobj.optJSONObject("News");
                        if (News_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readAnnouncment(News_mJSONObject);
                                }
                            });
                        }
                        final JSONObject MatchKeywords_mJSONObject = Eventdataobj.optJSONObject("MatchKeywords");
                        if (MatchKeywords_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readMatchKeywords(MatchKeywords_mJSONObject);
                                }
                            });
                        }

                        // "Sensors" goes to the beacon-sensor parser through readBeaconSensor.
                        final JSONObject Sensors_mJSONObject = Eventdataobj.optJSONObject("Sensors");
                        if (Sensors_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readBeaconSensor(Sensors_mJSONObject);
                                }
                            });
                        }
                        // "SensorsNotifications" goes to the beacon-sensor-notification parser.
                        // Like all pool tasks, the sensor tasks may run at the same time against
                        // the same handler.
                        final JSONObject SensorsNotifications_mJSONObject = Eventdataobj.optJSONObject("SensorsNotifications");
                        if (SensorsNotifications_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readBeaconSensorNotification(SensorsNotifications_mJSONObject);
                                }
                            });
                        }
                        final JSONObject SensorsGameProps_mJSONObject = Eventdataobj.optJSONObject("SensorsGameProps");
                        if (SensorsGameProps_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readSensorsGameProps(SensorsGameProps_mJSONObject);
                                }
                            });
                        }
                        final JSONObject sensorsNotifications_mJSONObject = Eventdataobj.optJSONObject("SensorsNotifications");
                        if (sensorsNotifications_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readSensorsNotifications(sensorsNotifications_mJSONObject);
                                }
                            });
                        }
                        final JSONObject SensorsUserMapping_mJSONObject = Eventdataobj.optJSONObject("SensorsUserMapping");
                        if (SensorsUserMapping_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readSensorsUserMapping(SensorsUserMapping_mJSONObject);
                                }
                            });
                        }
                        final JSONObject EntityOptions_mJSONObject = Eventdataobj.optJSONObject("EntityOptions");
                        if (EntityOptions_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                        // "Booths" and "BoothMapping" are separate tasks, so the booth section and
                        // its mapping section are parsed independently and in no fixed order
                        // relative to each other.
                        final JSONObject Booths_mJSONObject = Eventdataobj.optJSONObject("Booths");
                        if (Booths_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readFloorMapBooth(Booths_mJSONObject);
                                }
                            });
                        }
                        final JSONObject BoothMapping_mJSONObject = Eventdataobj.optJSONObject("BoothMapping");
                        if (BoothMapping_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readFloorMapBoothMapping(BoothMapping_mJSONObject);
                                }
                            });
                        }
                        final JSONObject Tables_mJSONObject = Eventdataobj.optJSONObject("Tables");
                        if (Tables_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readSeatingLocation(Tables_mJSONObject);

                                }
                            });
                        }

                        final JSONObject MediawallComments_mJSONObject = Eventdataobj.optJSONObject("MediawallComments");
                        if (MediawallComments_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readMediaWallComments(MediawallComments_mJSONObject);

                                }
                            });
                        }
                        // The Messages task is submitted whatever the user id, but readMessages
                        // only parses when userId is non-blank and not "0", checked on the worker
                        // thread.
                        final JSONObject Messages_mJSONObject = Eventdataobj.optJSONObject("Messages");
                        if (Messages_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readMessages(Messages_mJSONObject);

                                }
                            });
                        }
                        //Meeting
                        final JSONObject meetingConfigdataaset = Eventdataobj.optJSONObject("MeetingConfiguration");
                        // Meeting configuration is parsed with the context. The four meeting
                        // sections (configuration, locations, topics, sub-topics) are separate
                        // tasks with no ordering between them.
                        if (meetingConfigdataaset != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readMeetingConfiguration(meetingConfigdataaset);

                                }
                            });
                        }

                        final JSONObject meetingLocationdataaset = Eventdataobj.optJSONObject("MeetingLocations");
                        if (meetingLocationdataaset != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readMeetingLocations(meetingLocationdataaset);

                                }
                            });
                        }

                        final JSONObject meetingTopicdataset = Eventdataobj.optJSONObject("MeetingTopic");
                        if (meetingTopicdataset != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readMeetingTopic(meetingTopicdataset);

                                }
                            });
                        }
                        final JSONObject meetingSubTopicdataset = Eventdataobj.optJSONObject("MeetingSubTopics");
                        if (meetingSubTopicdataset != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readMeetingSubTopic(meetingSubTopicdataset);

                                }
                            });
                        }

                        //BoothPaths
                        final JSONObject BoothPaths_mJSONObject = Eventdataobj.optJSONObject("BoothPaths");
                        // "BoothPaths" goes to the way-finder parser through readBoothPaths.
                        if (BoothPaths_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readBoothPaths(BoothPaths_mJSONObject);

                                }
                            });
                        }


                        // The four game sections run here on the calling thread, one after another
                        // in this order, while tasks already submitted may be running on the pool.
                        // A runtime exception from one of them is not caught by the JSONException
                        // handler and would leave doParse before the pool is shut down or awaited.
                        final JSONObject gameBadges = Eventdataobj.optJSONObject("GameBadges");
                        if (gameBadges != null) {
                            readGameBadges(gameBadges);
                        }
                        final JSONObject gameBadgeItems = Eventdataobj.optJSONObject("GameBadgeItems");
                        if (gameBadgeItems != null) {
                            readGameBadgeItems(gameBadgeItems);
                        }

                        final JSONObject gameBadgeItemDetails = Eventdataobj.optJSONObject("GameBadgeItemDetails");
                        if (gameBadgeItemDetails != null) {
                            readGameBadgeItemDetails(gameBadgeItemDetails);
                        }
                        final JSONObject gameMessages = Eventdataobj.optJSONObject("GameMessages");
                        if (gameMessages != null) {
                            readGameMessages(gameMessages);
                        }

                        // Submission resumes after the synchronous game sections, so the sections
                        // from here on are queued only once those four have finished.
                        final JSONObject Mediawall_mJSONObject = Eventdataobj.optJSONObject("Mediawall");
                        if (Mediawall_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readMediawall(Mediawall_mJSONObject);

                                }
                            });
                        }

                        // Notes and Bookmarks are submitted unconditionally. Their read methods
                        // apply the same non-blank, not-"0" userId check as readMessages before
                        // parsing.
                        final JSONObject Notes_mJSONObject = Eventdataobj.optJSONObject("Notes");
                        if (Notes_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readNotes(Notes_mJSONObject);

                                }
                            });
                        }

                        final JSONObject Bookmarks_mJSONObject = Eventdataobj.optJSONObject("Bookmarks");
                        if (Bookmarks_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readBookMarks(Bookmarks_mJSONObject);

                                }
                            });
                        }

                        // MatchUserKeywords receives userId without that check, so its parser is
                        // called even when userId is null, blank or "0".
                        final JSONObject MatchUserKeywords_mJSONObject = Eventdataobj.optJSONObject("MatchUserKeywords");
                        if (MatchUserKeywords_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readMatchUserKeywords(MatchUserKeywords_mJSONObject);

                                }
                            });
                        }

                        // The Meetings task can mark both the "Session" and "Meeting" screens for
                        // refresh when isScreenUpdateable is true and its parser reports a change.
                        final JSONObject Meetings_mJSONObject = Eventdataobj.optJSONObject("Meetings");
                        if (Meetings_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readMeetings(Meetings_mJSONObject, isScreenUpdateable);
                                }
                            });
                        }

                        final JSONObject Venues_mJSONObject = Eventdataobj.optJSONObject("Venues");
                        if (Venues_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readVenues(Venues_mJSONObject);

                                }
                            });
                        }

                        final JSONObject Settings_mJSONObject = Eventdataobj.optJSONObject("Settings");
                        if (Settings_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readEventSettings(Settings_mJSONObject);

                                }
                            });
                        }

                        // "Rates" feeds readSessionRating, which passes userId along with the
                        // event id.
                        final JSONObject Rates_mJSONObject = Eventdataobj.optJSONObject("Rates");
                        if (Rates_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readSessionRating(Rates_mJSONObject);

                                }
                            });
                        }

                        // Itinerary receives userId and records reported changes under the
                        // "Session" key.
                        final JSONObject Itinerary_mJSONObject = Eventdataobj.optJSONObject("Itinerary");
                        if (Itinerary_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readSessionItinerary(Itinerary_mJSONObject, isScreenUpdateable);

                                }
                            });
                        }

                        final JSONObject UsefulInfo_mJSONObject = Eventdataobj.optJSONObject("UsefulInfo");
                        if (UsefulInfo_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readUsefulInfo(UsefulInfo_mJSONObject);

                                }
                            });
                        }

                        final JSONObject SessionQuestions_mJSONObject = Eventdataobj.optJSONObject("SessionQuestions");
                        if (SessionQuestions_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readSessionQuestions(SessionQuestions_mJSONObject);

                                }
                            });
                        }

                        // "GeneralComments" and "GeneralReactions" are routed to the session Q&A
                        // comment and reaction parsers respectively.
                        final JSONObject GeneralComments_mJSONObject = Eventdataobj.optJSONObject("GeneralComments");
                        if (GeneralComments_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readSessionQAComments(GeneralComments_mJSONObject);

                                }
                            });
                        }

                        final JSONObject GeneralReactions_mJSONObject = Eventdataobj.optJSONObject("GeneralReactions");
                        if (GeneralReactions_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readSessionQAReactions(GeneralReactions_mJSONObject);

                                }
                            });
                        }

                        final JSONObject ProfileMultiimageSets_mJSONObject = Eventdataobj.optJSONObject("ProfileMultiimageSets");
                        if (ProfileMultiimageSets_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readProfileMultiimage(ProfileMultiimageSets_mJSONObject);

                                }
                            });
                        }

                        // "ResourceMapping" is handed to GenericResourceMappingParser through its
                        // doParseSessionQAReactions method.
                        final JSONObject Resourcemapping_mJSONObject = Eventdataobj.optJSONObject("ResourceMapping");
                        if (Resourcemapping_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readResourceMapping(Resourcemapping_mJSONObject);

                                }
                            });
                        }

                        // "Locations" goes to readLocationMapping and "Queue" to
                        // readSessionQueueMapping. This "Locations" section is distinct from the
                        // "MeetingLocations" section parsed earlier.
                        final JSONObject Location_mJSONObject = Eventdataobj.optJSONObject("Locations");
                        if (Location_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readLocationMapping(Location_mJSONObject);

                                }
                            });
                        }

                        final JSONObject SessionQueuemapping_mJSONObject = Eventdataobj.optJSONObject("Queue");
                        if (SessionQueuemapping_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readSessionQueueMapping(SessionQueuemapping_mJSONObject);

                                }
                            });
                        }

                        // "AllAppSettings" is parsed with the context, unlike "Settings", which
                        // goes to the event-settings parser without it.
                        final JSONObject AppSettings_mJSONObject = Eventdataobj.optJSONObject("AllAppSettings");
                        if (AppSettings_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readAppSettings(AppSettings_mJSONObject);

                                }
                            });
                        }

                        final JSONObject Node_mJSONObject = Eventdataobj.optJSONObject("Node");
                        if (Node_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readNodes(Node_mJSONObject);
                                }
                            });
                        }

                        final JSONObject LiveVideo_mJSONObject = Eventdataobj.optJSONObject("LiveVideo");
                        if (LiveVideo_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readLiveVideo(LiveVideo_mJSONObject);

                                }
                            });
                        }

                        final JSONObject DeeplinkMapperForBenner_mJSONObject = Eventdataobj.optJSONObject("DeeplinkMapperForBanner");
                        if (DeeplinkMapperForBenner_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readDeeplinkMapperForBenner(DeeplinkMapperForBenner_mJSONObject);
                                }
                            });
                        }

                        final JSONObject DeeplinkMapperForAlert_mJSONObject = Eventdataobj.optJSONObject("DeeplinkMapperForAlert");
                        if (DeeplinkMapperForAlert_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readDeeplinkMapperForAlert(DeeplinkMapperForAlert_mJSONObject);
                                }
                            });
                        }

                        final JSONObject MeetingPemission_mJSONObject = Eventdataobj.optJSONObject("MeetingPermission");
                        if (MeetingPemission_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    reedMeetingPemission(MeetingPemission_mJSONObject);
                                }
                            });
                        }

                        final JSONObject Abstract_mJSONObject = Eventdataobj.optJSONObject("AbstractMaster");
                        if (Abstract_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readAbstract(Abstract_mJSONObject);
                                }
                            });
                        }
                        // RateMaster and RateSessionMaps also run synchronously, in this order, on
                        // the calling thread. Like the game sections, they hold back the
                        // submission of the sections that follow until they finish.
                        final JSONObject rateMaster = Eventdataobj.optJSONObject("RateMaster");
                        if (rateMaster != null) {
                            readRateMaster(rateMaster);
                        }
                        final JSONObject rateSessionMaps = Eventdataobj.optJSONObject("RateSessionMaps");
                        if (rateSessionMaps != null) {
                            readRateSessionMapper(rateSessionMaps);
                        }
                        final JSONObject SocialLink_mJSONObject = Eventdataobj.optJSONObject("EventSocialLinks");
                        if (SocialLink_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readSocialLinks(SocialLink_mJSONObject);

                                }
                            });
                        }

                        // "User" is passed to the user-info parser together with userId.
                        final JSONObject UserInfo_mJSONObject = Eventdataobj.optJSONObject("User");
                        if (UserInfo_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readUserInfo(UserInfo_mJSONObject);

                                }
                            });
                        }
                        // The only section read as an array: optJSONArray returns null unless
                        // "Privileges" holds a JSON array, and the array is handed as is to the
                        // privilege parser.
                        final JSONArray apprivileges = Eventdataobj.optJSONArray("Privileges");
                        if (apprivileges != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readAppPrivilege(apprivileges);

                                }
                            });
                        }

                        // "MapsTaxonomySession" goes to the taxonomy session mapper. The poll,
                        // leaderboard and weather settings below follow the same
                        // submit-and-continue pattern.
                        final JSONObject MapsTaxonomySession_mJSONObject = Eventdataobj.optJSONObject("MapsTaxonomySession");
                        if (MapsTaxonomySession_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readTaxnomySessionQAMapperParser(MapsTaxonomySession_mJSONObject);

                                }
                            });
                        }
                        final JSONObject pollsetttings_mJSONObject = Eventdataobj.optJSONObject("Pollsetting");
                        if (pollsetttings_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readPollSettingsParser(pollsetttings_mJSONObject);
                                }
                            });
                        }
                        final JSONObject leaderboardsettings_mJSONObject = Eventdataobj.optJSONObject("Leaderboardsetting");
                        if (leaderboardsettings_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readLeaderBoardSettingsParser(leaderboardsettings_mJSONObject);

                                }
                            });
                        }

                        // Last section submitted; the pool is shut down right after it is queued,
                        // so no further tasks can be added in this pass.
                        final JSONObject Weathersetting_mJSONObject = Eventdataobj.optJSONObject("WeatherSettings");
                        if (Weathersetting_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    readAWSWeatherSettingsParser(Weathersetting_mJSONObject);
                                }
                            });
                        }






                        // shutdown stops new submissions but lets queued and running tasks finish.
                        // It does not wait for them, which is why the loop below follows.
                        executor.shutdown();

                        // Spins on isTerminated until every submitted task has finished, so
                        // doParse does not return while any section parser is still running, and
                        // the timing below covers all of them. The calling thread stays busy for
                        // the whole wait.
                        while (!executor.isTerminated()) {
                        }

                        // End time, taken only after the pool has terminated.
                        Date d2 = Calendar.getInstance().getTime();

                        long a = d2.getTime();
                        long b = d.getTime();
                        // abs keeps the difference non-negative if the device clock moves
                        // backwards between the two readings.
                        long c = Math.abs(a - b);
                        // Splits milliseconds into fields: for c = 3,725,000 ms, hrs = 1, min =
                        // 3725 / 60 = 62, then 62 % 60 = 2, and sec = 3725 % 60 = 5.
                        int hrs = (int) (c / (1000 * 60 * 60));
                        int min = (int) (c / (1000 * 60)) % 60;
                        int sec = (int) (c / (1000)) % 60;
                        // Fields are not zero-padded, so the example above prints "diff := 1:2:5".
                        String diff = hrs + ":" + min + ":" + sec;
                        System.out.println("diff := " + diff);

                    }
                }


            } catch (JSONException e) {
                // Only JSONException is caught; it is printed and doParse returns normally. Tasks
                // submitted before the exception keep running, but on this path the pool is not
                // shut down or awaited.
                e.printStackTrace();
            }


        }

    }

    /**
     * Runs on a pool thread. Like every read method, it creates a new parser on each call, so no
     * parser instance is shared between concurrent sections, and it reads dbHandler and eventID
     * from the fields set in doParse.
     */
    private void readNodes(final JSONObject Node_mJSONObject) {
        System.out.println("---------Reading Nodes Info--------------");
        new GenericNodesParser().doParseNodes(dbHandler, Node_mJSONObject, eventID);
    }

    private void readAttendes(final JSONObject attendees_JSONObject) {
        System.out.println("---------Reading Attende Info--------------");
        new GenericAttendeParser().doParseAttende(dbHandler, attendees_JSONObject, eventID, true);
    }

    private void readExhibitors(JSONObject exhibitor_JSONObject) {

        System.out.println("---------Reading Exhibitor Info--------------");
        new GenericExhibitorParser().doParseExhibitor(dbHandler, exhibitor_JSONObject, eventID);
    }

    private void readFloorMaps(JSONObject FloorMap_JSONObject) {

        System.out.println("---------Reading FloorMap Info--------------");
        // Passes the context field, which doParse sets at its start, so the floor-map parser gets
        // the context of the current call.
        new GenericFloorMapParser().doParseFloorMap(dbHandler, FloorMap_JSONObject, eventID, context);
    }

    private void readFloorMapBooth(JSONObject FloorMapBooth_JSONObject) {

        System.out.println("---------Reading FloorMap Booth Info--------------");
        new GenericFloorMapBoothParser().doParseFloorMapBooth(dbHandler, FloorMapBooth_JSONObject, eventID);
    }

    private void readFloorMapBoothMapping(JSONObject FloorMapBoothMapping_JSONObject) {

        System.out.println("---------Reading FloorMap Booth Mapper  Info--------------");
        new GenericFloorMapBoothMapParser().doParseFloorMapBoothMap(dbHandler, FloorMapBoothMapping_JSONObject, eventID);
    }

    /**
     * Runs on a pool thread. isScreenUpdate is the value of isScreenUpdateable read when the task
     * began.
     */
    private void readMenus(JSONObject Menu_JSONObject, boolean isScreenUpdate) {


        System.out.println("---------Reading Menus Info--------------");
        GenericMenuParser menuParser = new GenericMenuParser();
        menuParser.doParseMenu(dbHandler, Menu_JSONObject, eventID, context);
        // Both conditions must hold: with isScreenUpdate false the parser's change report is
        // ignored. With no reported change, the "Menu" entry is left as it was rather than set to
        // false.
        if (isScreenUpdate && menuParser.getIsDbChanged())
            UtilClass.screenUpdateEntity.put("Menu", true);
    }

    /**
     * Maps the section onto the MenuGroups model with Gson, then lets the model itself run
     * doParseMenuGroup with the shared handler, event id and context.
     */
    private void readMenuGroups(JSONObject MenuGroup_JSONObject) {
        // Any exception from the Gson mapping or from doParseMenuGroup is caught and printed here.
        // A bad MenuGroups section therefore ends only this task quietly without affecting the
        // other sections.
        try {
            MenuGroups menuGroups = new Gson().fromJson(MenuGroup_JSONObject.toString(), MenuGroups.class);
            menuGroups.doParseMenuGroup(dbHandler, eventID, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void readResources(JSONObject Resource_JSONObject) {

        System.out.println("---------Reading Resource Info--------------");
        new GenericResourceParser().doParseResource(dbHandler, Resource_JSONObject, eventID, context, false);
    }

    /**
     * Same shape as readMenus: parse first, then set the "Session" entry to true only when
     * isScreenupdate is true and the parser reports a change.
     */
    private void readSessions(JSONObject Session_JSONObject, boolean isScreenupdate) {

        System.out.println("---------Reading Session Info--------------");
        GenericSessionParser sessionParser = new GenericSessionParser();
        sessionParser.doParseSession(dbHandler, Session_JSONObject, eventID);
        if (isScreenupdate && sessionParser.getIsDbChanged())
            UtilClass.screenUpdateEntity.put("Session", true);
    }

    private void readMasterType(JSONObject MasterType_JSONObject) {

        System.out.println("---------Reading MasterType Info--------------");
        new GenericMasterTypeParser().doParseMasterType(dbHandler, MasterType_JSONObject, eventID);
    }

    private void readOrganizers(JSONObject organizers_JSONObject) {

        System.out.println("---------Reading Organizer Info--------------");
        new GenericOrganizerParser().doParseOrganizer(dbHandler, organizers_JSONObject, eventID);
    }

    private void readPapers(JSONObject papers_JSONObject) {

        System.out.println("---------Reading Paper Info--------------");
        new GenericPaperParser().doParsePaper(dbHandler, papers_JSONObject, eventID);
    }

    private void readAuthors(JSONObject authors_JSONObject) {

        System.out.println("---------Reading Author Info--------------");
        new GenericAuthorParser().doParseAuthor(dbHandler, authors_JSONObject, eventID);
    }

    private void readSpeakers(JSONObject speakers_JSONObject) {

        System.out.println("---------Reading Speaker Info--------------");
        new GenericSpeakerParser().doParseSpeaker(dbHandler, speakers_JSONObject, eventID);
    }

    private void readSponsors(JSONObject Sponsors_JSONObject) {
        System.out.println("---------Reading Sponsors Info--------------");
        new GenericSponserParser().doParseSponsors(dbHandler, Sponsors_JSONObject, eventID);

    }

    private void readTracks(JSONObject Track_JSONObject, boolean isScreenupdate) {
        System.out.println("---------Reading Tracks Info--------------");
        GenericTrackParser trackParser = new GenericTrackParser();
        trackParser.doParseTrack(dbHandler, Track_JSONObject, eventID);
        if (isScreenupdate && trackParser.getIsDbChanged())
            UtilClass.screenUpdateEntity.put("Session", true);
    }

    private void readMatchCategories(JSONObject Match_JSONObject) {

        System.out.println("---------Reading MatchCategories Info--------------");
        new GenericMatchCategoriesParser().doParseMatchCategories(dbHandler, Match_JSONObject, eventID);
    }

    private void readAnnouncment(JSONObject newsJSONObject) {
        System.out.println("---------Reading Announcment Info--------------");
        new GenericAnnouncementParser().doParseAnnouncement(dbHandler, newsJSONObject, eventID);
    }

    private void readMatchKeywords(JSONObject Match_Keywords_JSONObject) {

        System.out.println("---------Reading MatchKeywords Info--------------");
        new GenericMatchKeywordsParser().doParseMatchKeyword(dbHandler, Match_Keywords_JSONObject, eventID);
    }


    private void readSensors(JSONObject Sensors_mJSONObject) {
        System.out.println("---------Reading sensors Info--------------");
        new GenericSensorsParser().doParse(dbHandler, Sensors_mJSONObject, eventID);
    }
    private void readBeaconSensor(JSONObject sensors_JSONObject) {
        System.out.println("---------Reading Beacon Sensor Info--------------");
        new GenericBeaconSensorsParser().doParseBeaconSensors(dbHandler, sensors_JSONObject, eventID);
    }
    private void readBeaconSensorNotification(JSONObject sensors_JSONObject) {
        System.out.println("---------Reading Beacon Sensor Notification Info--------------");
        new GenericBeaconSensorNotificationParser().doParseBeaconSensorsNotification(dbHandler, sensors_JSONObject, eventID);
    }
    private void readSensorsGameProps(JSONObject SensorsGameProps_mJSONObject) {
        System.out.println("---------Reading sensorsGameProps Info--------------");
        new GenericSensorsGamePropsParser().doParse(dbHandler, SensorsGameProps_mJSONObject, eventID);
    }
    private void readSensorsNotifications(JSONObject sensorsNotifications_mJSONObject) {
        System.out.println("---------Reading sensorsNotifications Info--------------");
        new GenericSensorsNotificationsParser().doParse(dbHandler, sensorsNotifications_mJSONObject, eventID);
    }

    private void readEntityOptions(JSONObject entityOptions_mJSONObject) {
        System.out.println("---------Reading EntityOptions Info--------------");
        new GenericreadEntityOptionsParser().doParse(dbHandler, entityOptions_mJSONObject, eventID,context);
    }
    private void readSeatingLocation(JSONObject SeatingLocation_JSONObject) {
        System.out.println("---------Reading Seating Location Info--------------");
        new GenericSeatingLocationParser().doParseSeatingLocation(dbHandler, SeatingLocation_JSONObject, eventID);
    }


    private void readBoothPaths(JSONObject BoothPaths_JSONObject) {
        System.out.println("---------Reading BoothPaths --------------");
        new GenericWayFinderParser().doParseWayFinder(dbHandler, BoothPaths_JSONObject, eventID);
    }

    private void readMediaWallComments(JSONObject MediaWallComments_JSONObject) {
        System.out.println("---------Reading MediaWallComments Info--------------");
        new GenericMediaWallCommentsParser().doParseMediaWallComments(dbHandler, MediaWallComments_JSONObject, eventID);

    }

    private void readMessages(JSONObject Messages_JSONObject) {
        System.out.println("---------Reading Messages Info--------------");
        GenericMessageParser messageParser = new GenericMessageParser();
        // The parser object is built whatever the user id, but doParseMessage runs only when
        // userId passes both checks. The && stops before equalsIgnoreCase whenever isNullOrBlank
        // reports true.
        if (!UtilClass.isNullOrBlank(userId) && !userId.equalsIgnoreCase("0"))
            messageParser.doParseMessage(dbHandler, Messages_JSONObject, eventID, userId);
    }

    private void readComments(JSONObject Comment_JSONObject) {

        System.out.println("---------Reading Exhibitor Info--------------");
        new GenericSocialWallCommentsParser().doParseComent(dbHandler, Comment_JSONObject, eventID);
    }


    private void readMeetingConfiguration(JSONObject MeetingConfiguration_JSONObject) {

        System.out.println("---------Reading Meeting Configuration Info--------------");
        new GenericMeetingConfigurationParser().doParseMeetingConfiguration(dbHandler, MeetingConfiguration_JSONObject, eventID,context);
    }

    private void readMeetingLocations(JSONObject MeetingLocation_JSONObject) {

        System.out.println("---------Reading Meeting Location Info--------------");
        new GenericMeetingLocationParser().doParseMeetingLocation(dbHandler, MeetingLocation_JSONObject, eventID);
    }

    private void readMeetingTopic(JSONObject Meeting_JSONTopic_JSONObject) {

        System.out.println("---------Reading Meeting Topic Info--------------");
        new GenericMeetingTopicParser().doParseMeetingTopic(dbHandler, Meeting_JSONTopic_JSONObject, eventID);
    }

    private void readMeetingSubTopic(JSONObject MeetingSubTopic_JSONObject) {

        System.out.println("---------Reading Meeting SubTopic Info--------------");
        new GenericMeetingSubTopicParser().doParseMeetingSubTopic(dbHandler, MeetingSubTopic_JSONObject, eventID);
    }



    /**
     * Called directly from doParse, not from a pool task, so this and the other three game read
     * methods run on the caller's thread in the order doParse calls them.
     */
    private void readGameBadges(JSONObject gameBadges) {
        System.out.println("---------Reading GameBadges Info--------------");
        new GenericGameBadgesParser().doParseBadges(dbHandler, gameBadges, eventID);
    }

    private void readGameBadgeItems(JSONObject gameBadgeItems) {
        System.out.println("---------Reading GameBadgeItems Info--------------");
        new GenericGameBadgesItemsParser().doParseBadgesItems(dbHandler, gameBadgeItems, eventID);
    }
    private void readGameBadgeItemDetails(JSONObject gameBadgeItems) {
        System.out.println("---------Reading GameBadgeItemDetails Info--------------");
        new GenericGameBadgesItemDetailsParser().doParseBadgesItemDetails(dbHandler, gameBadgeItems, eventID);
    }
    private void readGameMessages(JSONObject gameMessages) {
        System.out.println("---------Reading GameBadgeMessageInfo--------------");
        new GenericGameBadgesMessageParser().doParseBadgesMessage(dbHandler, gameMessages, eventID);
    }
    private void readHashTags(JSONObject hashTags_mJSONObject) {
        System.out.println("---------Reading HashTag Info--------------");
        new GenericHashTagParser().doParseHashTage(dbHandler, hashTags_mJSONObject, eventID);
    }

    private void readHashTagMaps(JSONObject hashTagsMaps_mJSONObject) {
        System.out.println("---------Reading HashTagMaps Info--------------");
        new GenericHashTagMapperParser().doParseHashTagMapper(dbHandler, hashTagsMaps_mJSONObject, eventID);
    }

    private void readTopics(JSONObject Topics_mJSONObject) {
        System.out.println("---------Reading Topics Info--------------");
        new GenericTopicsParser().doParseTopic(dbHandler, Topics_mJSONObject, eventID);
    }


    private void readMediawall(JSONObject mediawall_mJSONObject) {
        System.out.println("---------Reading MediaWall Info--------------");
        new GenericMediaWallParser().doParseMediaWall(dbHandler, mediawall_mJSONObject, eventID);
    }


    /**
     * Same gate as readMessages: bookmarks are parsed only for a non-blank userId other than "0".
     * Otherwise the section is dropped with no output beyond the header line.
     */
    private void readBookMarks(JSONObject bookmarks_mJSONObject) {
        System.out.println("---------Reading BookMarks Info--------------");
        GenericBookMarkParser bookMarkParser = new GenericBookMarkParser();
        if (!UtilClass.isNullOrBlank(userId) && !userId.equalsIgnoreCase("0"))
            bookMarkParser.doParseBookmark(dbHandler, bookmarks_mJSONObject, eventID, userId);
    }

    private void readNotes(JSONObject notes_mJSONObject) {
        System.out.println("---------Reading Notes Info--------------");
        GenericNotesParser notesParser = new GenericNotesParser();
        // The same userId gate applies to notes; the user id is passed on to the notes parser
        // along with the event id.
        if (!UtilClass.isNullOrBlank(userId) && !userId.equalsIgnoreCase("0")) {
            notesParser.doParsNotes(dbHandler, notes_mJSONObject, eventID, userId);
        }
    }

    private void readSensorsUserMapping(JSONObject sensorsUserMapping_mJSONObject) {
        System.out.println("---------Reading sensorsUserMapping Info--------------");
        new GenericreadSensorsUserMappingParser().doParse(dbHandler, sensorsUserMapping_mJSONObject, eventID);
    }

    /**
     * Unlike messages, notes and bookmarks, this passes userId without checking it, so the parser
     * receives whatever doParse was given, including null or "0".
     */
    private void readMatchUserKeywords(JSONObject matchUserKeywords_JSONOObject) {
        System.out.println("---------Reading MatchUserKeywords Info--------------");
        new GenericMatchUserKeywordsParser().doParseMatchUserKeyword(dbHandler, matchUserKeywords_JSONOObject, eventID, userId);
    }

    /**
     * The only read method that sets two entries: a reported change marks both "Session" and
     * "Meeting" for refresh, and only when isScreenupdate is true.
     */
    private void readMeetings(JSONObject meetings_JSONObject, boolean isScreenupdate) {
        System.out.println("---------Reading Meetings Info--------------");
        GenericMeetingsParser meetingsParser = new GenericMeetingsParser();
        meetingsParser.doParseMeetings(dbHandler, meetings_JSONObject, eventID);
        if (isScreenupdate && meetingsParser.getIsDbChanged()) {
            UtilClass.screenUpdateEntity.put("Session", true);
            UtilClass.screenUpdateEntity.put("Meeting", true);
        }
    }

    private void readVenues(JSONObject venues_JSONObject) {
        System.out.println("---------Reading Venue Info--------------");
        new GenericVenueParser().doParseVenue(dbHandler, venues_JSONObject, eventID);
    }

    private void readEventSettings(JSONObject settings_JSONObject) {
        System.out.println("---------Reading Event Settings Info--------------");
        new GenericEventSettingsParser().doParseEventSettings(dbHandler, settings_JSONObject, eventID);
    }

    /**
     * Passes userId unchecked, alongside the event id, to the rate parser.
     */
    private void readSessionRating(JSONObject rateJSONObject) {
        System.out.println("---------Reading Session Rating Info--------------");
        new GenericRateParser().doParseSessionRate(dbHandler, rateJSONObject, eventID, userId);
    }

    private void readUsefulInfo(JSONObject UsefulInfo) {
        System.out.println("---------Reading UsefulInfo --------------");
        new GenericUsefulInfoParser().doParseUsefulInfo(dbHandler, UsefulInfo, eventID);
    }

    /**
     * Itinerary changes are recorded under "Session"; userId is passed unchecked to the parser.
     */
    private void readSessionItinerary(JSONObject itenaryJSONObject, boolean isScreenupdate) {
        System.out.println("---------Reading Session Itinerary Info--------------");

        GenericItineraryParser itineraryParser = new GenericItineraryParser();
        itineraryParser.doParseSessionitinerary(dbHandler, itenaryJSONObject, eventID, userId);
        if (isScreenupdate && itineraryParser.getIsDbChanged())
            UtilClass.screenUpdateEntity.put("Session", true);
    }


    private void readProfileMultiimage(JSONObject ProfileMultiimageJsonObject) {
        System.out.println("---------Reading ProfileMultiimage --------------");
        new GenericProfileMultiimage().doParseGenericProfileMultiimage(dbHandler, ProfileMultiimageJsonObject, eventID);
    }

    private void readSessionQuestions(JSONObject SessionQuestionsJSONObject) {
        System.out.println("---------Reading Session Questions --------------");
        new GenericSessionQuestionsParser().doParseSessionQuestions(dbHandler, SessionQuestionsJSONObject, eventID, true);
    }

    private void readSessionQAComments(JSONObject GeneralComments_JSONObject) {
        System.out.println("---------Reading SessionQA Comments --------------");
        new GenericSessionQACommentsParser().doParseSessionQAComments(dbHandler, GeneralComments_JSONObject, eventID);
    }

    private void readSessionQAReactions(JSONObject GeneralReactions_JSONObject) {
        System.out.println("---------Reading SessionQA Reactions --------------");
        new GenericSessionQAReactionsParser().doParseSessionQAReactions(dbHandler, GeneralReactions_JSONObject, eventID);
    }

    private void readResourceMapping(JSONObject Resourcemapping_JSONObject) {
        System.out.println("---------Reading Resource Mapping --------------");
        new GenericResourceMappingParser().doParseSessionQAReactions(dbHandler, Resourcemapping_JSONObject, eventID);
    }

    private void readLocationMapping(JSONObject LocationMapping_JSONObject) {
        System.out.println("---------Reading Location Mapping --------------");
        new GenericLocationMappingParser().doParseLocationMapping(dbHandler, LocationMapping_JSONObject, eventID);
    }

    private void readSessionQueueMapping(JSONObject SessionQueueMapping_JSONObject) {
        System.out.println("---------Reading SessionQueueMapping Mapping --------------");
        new GenericSessionQueueMappingParser().doParseSessionQueueMapping(dbHandler, SessionQueueMapping_JSONObject, eventID);
    }

    /**
     * One of the read methods that passes the context; it is whatever doParse most recently
     * received.
     */
    private void readAppSettings(JSONObject AppSettings_JSONObject) {
        System.out.println("---------Reading App Settings --------------");
        new GenericAppSettingsParser().doParseAppSettings(dbHandler, AppSettings_JSONObject, eventID, context);
    }
    private void readLiveVideo(JSONObject LiveVideo_mJSONObject) {
        System.out.println("---------Reading LiveVideo Details --------------");
        new GenericLiveVideoParser().doParseLiveVideo(dbHandler, LiveVideo_mJSONObject, eventID);
    }

    private void readDeeplinkMapperForBenner(JSONObject DeeplinkMapperForBenner_mJSONObject) {
        System.out.println("---------Reading Deep Link For Banner--------------");
        new GenericDeepLinkForBannerParser().doParseDeepLink(dbHandler, DeeplinkMapperForBenner_mJSONObject, eventID);
    }

    private void readDeeplinkMapperForAlert(JSONObject DeeplinkMapperForAlert_mJSONObject) {
        System.out.println("---------Reading Deep Link For Alert--------------");
        new GenericDeepLinkForAlertParser().doParseDeepLink(dbHandler, DeeplinkMapperForAlert_mJSONObject, eventID);
    }
    /**
     * Passes userId as well as the event id, so meeting permissions are parsed with the user id
     * this instance was given.
     */
    private void reedMeetingPemission(JSONObject MeetingPemission_JSONObject) {
        System.out.println("---------Reading MeetingPemission--------------");
        new GenericMeetingPemissionParser().doParseMeetingPemission(dbHandler, MeetingPemission_JSONObject, eventID,userId);
    }

    private void readAbstract(JSONObject Abstract_JSONObject) {
        System.out.println("---------Reading Abstract--------------");
        new GenericAbstractParser().doParseAbstract(dbHandler, Abstract_JSONObject, eventID);
    }

    /**
     * Called synchronously from doParse before readRateSessionMapper, so within one call the rate
     * master section is always parsed before the rate-session map section.
     */
    private void readRateMaster(JSONObject RateMaster_JSONObject) {
        System.out.println("---------Reading Rate Master--------------");
        new GenericRateMasterParser().doParseRateMaster(dbHandler, RateMaster_JSONObject, eventID);
    }
    private void readRateSessionMapper(JSONObject RateSessionMaps_JSONObject) {
        System.out.println("---------Reading Rate Session Mapper--------------");
        new GenericRateSessionMapperParser().doParseRateSessionMapper(dbHandler, RateSessionMaps_JSONObject, eventID);
    }

    private void readSocialLinks(JSONObject SocialLinks_JSONObject) {
        System.out.println("---------Reading Social Links--------------");
        new GenericSocialLinksParser().doParseSocialLinks(dbHandler, SocialLinks_JSONObject, eventID);
    }

    /**
     * Passes userId unchecked. The user-info section is a pool task, so it can be parsed before or
     * after any other pool section.
     */
    private void readUserInfo(JSONObject UserInfo_JSONObject) {
        System.out.println("---------Reading User Info--------------");
        new GenericUserInfoParser().doParseUserInfo(dbHandler, UserInfo_JSONObject, eventID, userId);
    }

    /**
     * Takes a JSONArray rather than a JSONObject; the array is passed unchanged to the privilege
     * parser together with the event and user ids.
     */
    private void readAppPrivilege(JSONArray AppPrivilege_JSONArray) {
        System.out.println("---------Reading AppPrivilege Info--------------");
        new GenericAppPrivilegeParser().doParseAppPrivilege(dbHandler, AppPrivilege_JSONArray, eventID, userId);
    }

    private void readTaxnomySessionQAMapperParser(JSONObject MapsTaxonomySession_JSONObject) {
        System.out.println("---------Reading TaxnomySessionQAMapper Info--------------");
        new GenericTaxnomySessionQAMapperParser().doParseTaxnomySessionQAMapper(dbHandler, MapsTaxonomySession_JSONObject, eventID);
    }
    private void readPollSettingsParser(JSONObject PollSettings_JSONObject) {
        System.out.println("---------Reading PollSettings--------------");
        new GenericPollSettingsParser().doParsePollSettings(dbHandler, PollSettings_JSONObject, eventID);
    }
    private void readLeaderBoardSettingsParser(JSONObject leaderBoardSettings_JSONObject) {
        System.out.println("---------Reading LeaderBoardSettings--------------");
        new GenericLeaderBoardSettingsParser().doParseLeaderBoardSettings(dbHandler, leaderBoardSettings_JSONObject, eventID);
    }
    /**
     * Reached through the final task doParse submits before shutting the pool down.
     */
    private void readAWSWeatherSettingsParser(JSONObject WeatherSettings_JSONObject) {
        System.out.println("---------Reading AWSWeatherSettings--------------");
        new GenericAWSWeatherSettingsParser().doParseAWSWeatherSettingsParser(dbHandler, WeatherSettings_JSONObject, eventID);
    }

}
