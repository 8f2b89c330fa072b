/*
 * Lists every attendee of the current event except the signed-in user in a multiple-choice list.
 * The attendees list is kept in the same order as the names, so a checked position maps straight
 * to an attendee. Submit joins the checked ids with commas and sends them as "grp_users" metadata
 * through ChatBotSendQueryMetaTask with the recipient id. On completion it pops this screen and,
 * if the chatbot fragment is now showing, sends it the postback as a message.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.ChatBotSendQueryMetaTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChatBotCardElements;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * Chatbot "grp_update" card: the user ticks the attendees to add to or remove from the group
 * "RECIPIENTID". The ids go to the chatbot as metadata, and the postback is then replayed in the
 * chat, as the alert forms do.
 */
public class ChatBot_Add_RemoveUserFragment extends Fragment implements View.OnClickListener {
    MainHome_Activity activity;
    ListView lv_attendee;
    ArrayList<Attendee> attendees = new ArrayList<>();
    /**
     * All three come from the arguments and stay null without them; postBackMsg is also the screen
     * heading.
     */
    String recipientID, postBackVal, postBackMsg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainHome_Activity) getActivity();
        activity.adjustFontScale(activity.getResources().getConfiguration());
        View view = inflater.inflate(R.layout.misc_list_submit, container, false);
        Bundle arg = getArguments();
        if (arg != null) {
            recipientID = arg.getString("RECIPIENTID");
            postBackVal = arg.getString("POSTBACK");
            postBackMsg = arg.getString("POSTBACKMSG");
        }
        ((TextView) activity.findViewById(R.id.txt_topHeading)).setText(postBackMsg);

        ArrayList<String> names = new ArrayList<>();
        activity.databaseHandler.open();
        String format = activity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", activity.util.currentevents.eventID);
        for (Attendee attendee : activity.databaseHandler.getAllAttendeeWithSort(activity.util.currentevents.eventID, null)) {
            // Skipping the user here rather than later keeps attendees and names index-aligned for
            // onClick.
            if (!attendee.attendeeID.equalsIgnoreCase(activity.util.user.userID)) {
                attendees.add(attendee);
                names.add(attendee.getFullName(format));
            }
        }
        activity.databaseHandler.close();
        lv_attendee = (ListView) view.findViewById(R.id.lv_misc_list);
        lv_attendee.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv_attendee.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice, names));
        Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        btn_submit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        StringBuilder userIDs = new StringBuilder();
        // Positions never touched read as false, so looping over attendees.size() reads each row
        // once; rows 0 and 2 checked with ids "a" and "c" give "a,c".
        SparseBooleanArray checked = lv_attendee.getCheckedItemPositions();
        for (int i = 0; i < attendees.size(); i++) {
            if (checked.get(i)) {
                if (userIDs.length() > 0)
                    userIDs.append(',');
                userIDs.append(attendees.get(i).attendeeID);
            }
        }
        if (userIDs.length() == 0) {
            Toast.makeText(activity, "Please select a participant", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("grp_users", userIDs.toString());
        new ChatBotSendQueryMetaTask(activity, hashMap, true, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                // The back press removes this fragment first, so the lookup below finds whatever
                // is then shown in the tablet list pane or the phone tab content.
                activity.onBackPressed();
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(
                        activity.util.isTablet ? R.id.content_listfragment : R.id.realtabcontent);
                if (fragment instanceof ChatBotFragmentDynamic && postBackVal != null) {
                    ChatBotCardElements item = new ChatBotCardElements();
                    // Every "::0" is removed from the postback value before it is replayed, so
                    // "grp::0" becomes "grp"; with a null postback nothing is sent.
                    item.eValue = postBackVal.replace("::0", "");
                    item.eLabel = postBackMsg;
                    ((ChatBotFragmentDynamic) fragment).sendMessage(item, "");
                }
            }
        }).execute(new String[]{"YOUR_CHATBOT_ACCESS_TOKEN", recipientID});
    }
}
