/*
 * Shows a single-choice list, built from the local database for the current event, and hands the
 * chosen item back to the hosting activity. The card type in the fragment arguments decides the
 * source and the label: booth rooms, speakers or sessions, or attendees, either by name or by
 * company or designation. Tapping a row sets the shared isChecked flags, and the adapter reads
 * those flags to draw check marks and to enable or dim the activity's Done button. onResume and
 * onStop restyle the activity's own toolbar, banner and footer on entry and exit. On Done, the
 * screen is popped and the selection, chat context, chat ID and card type go to the activity's
 * ListDetailsInteractListener.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.appinterface.ListDetailsInteractListener;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.SelectBotObject;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Lets the user pick a location, speaker, session or attendee for a chatbot card.
 */
public class ChatbotLocationFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach. onCreateView casts it to MainHome_Activity, so the host must be that
     * activity.
     */
    Activity m_activity;
    private TextView tv_heading;
    private ListView lv_location;
    private RelativeLayout include_banner;
    private LinearLayout include_footer;

    private MainHome_Activity activity;
    ArrayList<SelectBotObject> dataObject;
    private ImageView iv_done, iv_back;
    /**
     * chatContext starts as an empty string, so it is never null when passed on. chatID stays null
     * if its argument is missing or empty.
     */
    String chatContext = "", chatID;
    /**
     * Stays 0 when no CardType argument is given. 0 matches no branch in onCreateView, so the list
     * stays empty.
     */
    int cardType;
    /**
     * The currently chosen row. It is null until the user taps a row, and while it is null the
     * Done click does nothing.
     */
    SelectBotObject selectBotObject;
    ListDetailsInteractListener interactListener;

    @Override
    public void onAttach(Activity m_activity) {
        super.onAttach(m_activity);
        try {
            this.m_activity = m_activity;
            // The cast fails at attach time if the host lacks the listener interface. The
            // exception is rethrown with a message naming the activity.
            interactListener = (ListDetailsInteractListener) m_activity;

        } catch (final ClassCastException e) {
            throw new ClassCastException(m_activity.toString() + " must implement ListDetailsInteractListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());
        View view = inflater.inflate(R.layout.fragment_chatbot_location, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity,view);

        // These buttons, the heading, the banner and the footer are looked up on the activity, not
        // in the fragment's view. They are shared views that this fragment only restyles and
        // listens to.
        iv_back = m_activity.findViewById(R.id.btn_home);
        iv_done = m_activity.findViewById(R.id.btn_right);
        iv_done.setImageResource(R.drawable.done);
        iv_done.setContentDescription("Done");
        iv_back.setOnClickListener(this);
        iv_done.setOnClickListener(this);

        tv_heading = m_activity.findViewById(R.id.txt_topHeading);
        lv_location = view.findViewById(R.id.lv_location);

        include_banner = m_activity.findViewById(R.id.include_banner);
        include_footer = m_activity.findViewById(R.id.include_footer);

        activity = (MainHome_Activity) m_activity;

        Bundle bundle = getArguments();
        if (bundle != null) {

            // Each argument is taken only when it is present, non-null and non-empty. Otherwise
            // the field keeps its default.
            if (bundle.containsKey("ChatContext") && bundle.getString("ChatContext") != null && bundle.getString("ChatContext").length() > 0) {
                chatContext = bundle.getString("ChatContext");
            }
            if (bundle.containsKey("ChatID") && bundle.getString("ChatID") != null && bundle.getString("ChatID").length() > 0) {
                chatID = bundle.getString("ChatID");
            }

            if (bundle.containsKey("CardType")) {
                cardType = bundle.getInt("CardType");
            }
        }
        dataObject = new ArrayList<>();

        // The database is opened once for whichever branch runs and is closed after the list is
        // built.
        activity.databaseHandler.open();
        // card types asking for a booth location
        if (cardType == 102
                || cardType == 7) {
            tv_heading.setText("Choose Location");

            ArrayList<DynamicBooth> arrDynamicBooth = activity.databaseHandler.getDynamicBooth(activity.util.currentevents.eventID, null, null);
            if (arrDynamicBooth != null && arrDynamicBooth.size() > 0) {
                for (DynamicBooth dynamicBooth : arrDynamicBooth) {
                    dataObject.add(new SelectBotObject(dynamicBooth.RoomID, dynamicBooth.RoomName));
                }
            }
        // card types asking for a speaker: 6 = company, 8 = designation
        } else if (cardType == 301
                || cardType == 6
                || cardType == 8) {
            tv_heading.setText("Choose Speaker");
            ArrayList<Speaker> arrSpeaker = activity.databaseHandler.getAllSpeaker(activity.util.currentevents.eventID);
            if (arrSpeaker != null && arrSpeaker.size() > 0) {
                for (Speaker speaker : arrSpeaker) {
                    // For types 6 and 8, speakers whose chosen field is null or blank are skipped,
                    // so the list can have fewer rows than speakers. Type 301 lists every speaker
                    // by name.
                    if (cardType == 6) {
                        if (!UtilClass.isNullOrBlank(speaker.company))
                            dataObject.add(new SelectBotObject(speaker.instanceId, speaker.company));
                    } else if (cardType == 8) {
                        if (!UtilClass.isNullOrBlank(speaker.designation))
                            dataObject.add(new SelectBotObject(speaker.instanceId, speaker.designation));
                    } else
                        dataObject.add(new SelectBotObject(speaker.instanceId, speaker.speakerName));
                }
            }
        // card type asking for a session
        } else if (cardType == 101) {
            tv_heading.setText("Choose Session");
            ArrayList<Session> arrSession = activity.databaseHandler.getAllSession(activity.util.currentevents.eventID);
            if (arrSession != null && arrSession.size() > 0) {
                for (Session seesion : arrSession) {
                    dataObject.add(new SelectBotObject(seesion.instanceId, seesion.title));
                }
            }
        // card types asking for an attendee: 9 = designation, 11 = company
        } else if (cardType == 201
                || cardType == 9
                || cardType == 11
        ) {
            tv_heading.setText("Choose Attendee");
            ArrayList<Attendee> arrAttendee = activity.databaseHandler.getAllAttendee(activity.util.currentevents.eventID, null);

            if (arrAttendee != null && arrAttendee.size() > 0) {
                for (Attendee attendee : arrAttendee) {
                    // The attendee branch filters the same way as the speaker branch. Type 201
                    // joins the first and last name with a space, so "Ann" and "Lee" give "Ann
                    // Lee".
                    if (cardType == 11) {
                        if (!UtilClass.isNullOrBlank(attendee.company))
                            dataObject.add(new SelectBotObject(attendee.attendeeID, attendee.company));
                    } else if (cardType == 9) {
                        if (!UtilClass.isNullOrBlank(attendee.designation))
                            dataObject.add(new SelectBotObject(attendee.attendeeID, attendee.designation));
                    } else
                        dataObject.add(new SelectBotObject(attendee.attendeeID, attendee.firstName + " " + attendee.lastName));
                }
            }
        }
        activity.databaseHandler.close();
        // Clears any choice kept from an earlier view of this fragment, so Done starts with
        // nothing selected.
        selectBotObject = null;
        // The adapter holds the same dataObject list. The isChecked flags changed in the click
        // handler are therefore what getView reads after notifyDataSetChanged.
        final LocationAdapter adapter = new LocationAdapter(this, R.layout.row_filter_dialog, dataObject);

        lv_location.setAdapter(adapter);

        lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Gives single selection by clearing every flag, then setting the tapped row's
                // flag. For example, tapping row 2 after row 0 leaves only row 2 checked, and the
                // redraw moves the check mark.
                if (i > -1) {
                    selectBotObject = (SelectBotObject) lv_location.getAdapter().getItem(i);
                    for (int k = 0; k < dataObject.size(); k++) {
                        dataObject.get(k).isChecked = false;
                    }
                    selectBotObject.isChecked = true;
                    adapter.notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On entry, the shared toolbar shows a back icon and the Done button, and the banner and
        // footer are hidden for this screen.
        iv_back.setImageResource(R.drawable.back);
        iv_back.setContentDescription("Back");
        iv_done.setVisibility(View.VISIBLE);
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // On exit, the home icon is restored with a "Menu" description and Done is hidden. The
        // footer reappears, and the banner returns only when UtilClass.isShowBanner is set.
        iv_back.setImageResource(R.drawable.home);
        iv_back.setContentDescription("Menu");
        iv_done.setVisibility(View.GONE);

        if (UtilClass.isShowBanner)
            include_banner.setVisibility(View.VISIBLE);
        else
            include_banner.setVisibility(View.GONE);

        include_footer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the two shared toolbar buttons are handled. Any other view id falls through.
        switch (v.getId()) {
            case R.id.btn_home:
                activity.onBackPressed();
                break;

            case R.id.btn_right:
                // The screen is closed with onBackPressed first. Only then is the selection
                // reported with the chat context, chat ID and card type.
                if (selectBotObject != null) {
                    activity.onBackPressed();
                    if (interactListener != null) {
                        interactListener.doListAction(
                                this,
                                selectBotObject,
                                chatContext,
                                chatID,
                                cardType
                        );
                    }
                }
                break;
        }
    }

    /**
     * Draws each SelectBotObject as a label with a check icon. It also sets whether the activity's
     * Done button looks enabled, based on the current flags.
     */
    class LocationAdapter extends ArrayAdapter<SelectBotObject> {

        private ArrayList<SelectBotObject> objects;
        private Fragment context;

        public LocationAdapter(Fragment context, int textViewResourceId, ArrayList<SelectBotObject> objects) {
            super(context.getActivity(), textViewResourceId, objects);
            this.objects = objects;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled. A new row is inflated only when convertView is null, and
            // otherwise its ViewHolder is read back from the tag.
            LayoutInflater inflater = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_filter_dialog, null);

                holder.tv_select = convertView.findViewById(R.id.tv_select);
                holder.iv_select = convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SelectBotObject obj = objects.get(position);
            holder.tv_select.setText(obj.Name);

            // The check icon is tinted with the current event's branding icon colour, and is
            // visible only on the checked row.
            if (obj.isChecked) {
                holder.iv_select.setVisibility(View.VISIBLE);
                holder.iv_select.setColorFilter(activity.util.currentevents.Branding.getIconback());
            } else {
                holder.iv_select.setVisibility(View.GONE);
            }

            // Every row draw rescans the whole list for a checked item. If one exists, Done is
            // fully opaque and clickable; if not, it is dimmed to 0.6 alpha and made unclickable.
            boolean isSelectedAtLeastOne = false;
            for (SelectBotObject selectBotObj : objects) {
                if (selectBotObj.isChecked) {
                    isSelectedAtLeastOne = true;
                    break;
                }
            }
            if (isSelectedAtLeastOne) {
                iv_done.setAlpha(1.0f);
                iv_done.setClickable(true);
            } else {
                iv_done.setAlpha(0.6f);
                iv_done.setClickable(false);
            }
            return convertView;
        }

        /**
         * Caches a row's label and check icon, so findViewById runs once per inflated row.
         */
        private class ViewHolder {
            TextView tv_select;
            ImageView iv_select;
        }

    }
}
