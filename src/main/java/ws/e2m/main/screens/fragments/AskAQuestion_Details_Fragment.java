/*
 * Builds a read-only view of one session question. It finds the question among the session's
 * questions and reads its comments straight from the SessionQAComments table, all within one
 * open/close of the database handler. It then fills the poster line, the question text and the
 * comment list. The attendee name display setting, read from the same database, sets the poster
 * name order here and is also passed to the comment adapter for the rows.
 */
package ws.e2m.main.screens.fragments;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.CustomListViewAdapter_AskQ_details;
import ws.e2m.main.models.SessionQAComment;
import ws.e2m.main.models.SessionQuestion;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * One asked question ("SESSIONQAID" of session "SESSIONID") with its poster and the comments
 * stored for it, oldest first.
 */
public class AskAQuestion_Details_Fragment extends Fragment {
    MainHome_Activity activity;
    /**
     * Both default to empty, so a fragment created without arguments queries with empty ids, finds
     * no question and shows the no-comments text.
     */
    String sessionQAId = "", sessionId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainHome_Activity) getActivity();
        activity.adjustFontScale(activity.getResources().getConfiguration());
        View view = inflater.inflate(R.layout.misc_askq_details, container, false);
        if (getArguments() != null) {
            sessionQAId = getArguments().getString("SESSIONQAID", "");
            sessionId = getArguments().getString("SESSIONID", "");
        }
        ((TextView) activity.findViewById(R.id.txt_topHeading)).setText("Question");
        String eventID = activity.util.currentevents.eventID;

        activity.databaseHandler.open();
        String displayFormat = activity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", eventID);
        SessionQuestion question = null;
        // The whole list is scanned with no break, so if two entries share the id the last one
        // wins; with no match question stays null and the poster and question views are left
        // unset.
        for (SessionQuestion sessionQuestion : activity.databaseHandler.getAllSessionQuestions(eventID, sessionId, "")) {
            if (sessionQuestion.Id.equalsIgnoreCase(sessionQAId))
                question = sessionQuestion;
        }
        ArrayList<SessionQAComment> comments = new ArrayList<>();
        // A raw query with bound arguments rather than a handler method; it must run before
        // close() below, which ends the open() above.
        Cursor cursor = activity.databaseHandler.getReadableDatabase().rawQuery(
                "SELECT * FROM SessionQAComments WHERE EventID=? AND SessionQAID=? ORDER BY LastModifiedDate",
                new String[]{eventID, sessionQAId});
        while (cursor.moveToNext()) {
            SessionQAComment comment = new SessionQAComment();
            comment.setObject(cursor);
            comments.add(comment);
        }
        cursor.close();
        activity.databaseHandler.close();

        TextView tv_postedby = (TextView) view.findViewById(R.id.tv_postedby);
        TextView tv_question = (TextView) view.findViewById(R.id.tv_question);
        tv_question.setTextColor(activity.util.currentevents.Branding.getFont());
        if (question != null) {
            tv_question.setText(question.name);
            // Type "1" is a named poster, anything else is anonymous.
            if (question.Type.equalsIgnoreCase("1")) {
                // Names are trimmed, then decrypted; display setting "1" puts the last name first,
                // so first "A" and last "B" show as "B A", and any other value gives "A B".
                String first = UtilClass.dataDecryption(question.firstName.trim());
                String last = UtilClass.dataDecryption(question.lastName.trim());
                tv_postedby.setText(displayFormat.equalsIgnoreCase("1") ? last + " " + first : first + " " + last);
            } else {
                tv_postedby.setText("Anonymous");
            }
        }
        // Comment row images fall back to the placeholder person image on a missing or failed URL,
        // are cached on disk and in memory, are downsampled by powers of two and use RGB_565 to
        // halve bitmap memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
        ListView lv_comments = (ListView) view.findViewById(R.id.lv_comments);
        lv_comments.setAdapter(new CustomListViewAdapter_AskQ_details(activity, R.layout.askquestion_details_listrow, comments, displayFormat, options));
        view.findViewById(R.id.tv_no_comments).setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }
}
