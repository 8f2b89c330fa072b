/*
 * Fetches one event's initial data set from the Realtime Database and hands it to the shared
 * GenericParser. doParse registers a single-value listener on the "data" node. When the listener
 * fires, the event's child is turned into a JSONObject, its RevisionNo is recorded through
 * DataBaseHandler, and the JSON text is parsed with screen updates enabled. All of this work runs
 * later, inside the listener, so doParse returns before anything is stored.
 */
package ws.e2m.main.parser.firebase;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.GenericParser;
import ws.e2m.main.util.UtilClass;

public class GenericFirebaseParser {
    Query query;
    /**
     * Kept as a field rather than a local, so a later callback on the same instance that finds no
     * usable entry for the event reuses the value from the earlier one.
     */
    String revisonno;
    /**
     * Also a field, so it is only replaced when the snapshot has an entry for eventID; otherwise
     * the previous data set is parsed again.
     */
    JSONObject eventDataset;
    Context context;

    public void doParse(final DataBaseHandler dbHandler, final String eventID, final String userID, Context context1) {
        context = context1;
        FirebaseDatabase database = FirebaseDatabase.getInstance("https://event-app-db.example/");
        DatabaseReference myRef = database.getReference();

        FirebaseDatabase db = FirebaseDatabase.getInstance();
        if (db != null) {
            db.goOnline();
        }

        query = myRef.child("data");
        // Reads the whole "data" node once; the listener is not kept for later changes.
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                Map<String, Object> event = (Map<String, Object>) snapshot.child(eventID).getValue();
                if (event != null) {
                    eventDataset = new JSONObject(event);
                }
                if (eventDataset != null) {
                    revisonno = eventDataset.optString("RevisionNo");
                }

                // save Revision No in key value table
                if (!UtilClass.isNullOrBlank(revisonno) && !revisonno.equalsIgnoreCase("0")) {
                    dbHandler.insertLastUpdateTime("INITIAL_DATA5", revisonno, eventID, null);
                }

                GenericParser genericParser = new GenericParser();
                genericParser.setIsScreenUpdateable(true);

                // Parse Data
                if (eventDataset != null) {
                    genericParser.doParse(dbHandler, eventDataset.toString(), eventID, userID, "/api/E2MEventData/InitialData5", context1);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

}
