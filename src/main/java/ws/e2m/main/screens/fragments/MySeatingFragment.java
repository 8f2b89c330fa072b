/*
 * Shows the signed-in user's assigned table for a current session, or a no-seat panel when none is
 * found. onCreateView binds views from the fragment layout and from the host activity's shared
 * header, styles the seat card, then calls initDB. initDB asks isTableFound to match the user id
 * against the attendee lists of the event's seating locations and fill the session card. Event
 * data, the user and helpers come from the UtilClass singleton and the host MainHome_Activity.
 * initService can refresh the data in the background and then run initDB again on the UI thread.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.SeatingLocation;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class MySeatingFragment extends Fragment implements OnClickListener {

    Session session;
    /**
     * sessionId and tableNo are taken from any seating location that lists the user, even when
     * that location's parent does not match the session being checked, so they hold the last match
     * scanned.
     */
    String sessionId, title, tableNo;
    /**
     * Replaced with a fresh list from the database on every isTableFound call.
     */
    ArrayList<SeatingLocation> locationObjList;
    UtilClass util = UtilClass.getInstance();
    DataBaseHandler dbHandler;
    private TextView txt_topHeading;
    private ImageView homebtn;
    private LinearLayout ll_my_seating;
    private TextView tv_session_title, tv_session_time, tv_session_location, tv_session_date,
            tv_session_table_no;
    /**
     * Kept as fields, so a time that converts to a blank string leaves the previous value in the
     * time line.
     */
    private String set_stTime, set_etTime;
    private RelativeLayout rl_seat_detail, rl_no_seat, bell_rell;
    MainHome_Activity mainActivity;
    private LinearLayout ll_seat;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only attach to MainHome_Activity; any other host throws
        // ClassCastException here.
        mainActivity = (MainHome_Activity) activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity.adjustFontScale(mainActivity.getResources().getConfiguration());
        View view = inflater.inflate(R.layout.my_seating_location, container, false);
        // The heading, home button and bell container are looked up in the activity, not in the
        // inflated view, because they belong to the shared header.
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        // The home button is visible only when the sliding side menu is enabled; onClick uses it
        // to toggle that menu.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        ll_my_seating = (LinearLayout) view.findViewById(R.id.ll_my_seating);
        rl_seat_detail = (RelativeLayout) view.findViewById(R.id.rl_seat_detail);
        rl_no_seat = (RelativeLayout) view.findViewById(R.id.rl_no_seat);

        ((MainHome_Activity) getActivity()).setBackground(ll_my_seating);
        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        ((MainHome_Activity) getActivity()).setNotificationStatus();

        ll_seat = (LinearLayout)  view.findViewById(R.id.ll_seat);
        tv_session_date = (TextView)  view.findViewById(R.id.tv_session_date);
        tv_session_title = (TextView)  view.findViewById(R.id.tv_session_title);
        tv_session_time = (TextView)  view.findViewById(R.id.tv_session_time);
        tv_session_location = (TextView)  view.findViewById(R.id.tv_session_location);
        tv_session_table_no = (TextView)  view.findViewById(R.id.tv_session_table_no);

        // The layout must give ll_seat a GradientDrawable background or this cast fails; the
        // radius is in pixels and the fill is the event's header bar colour.
        GradientDrawable shape = (GradientDrawable) ll_seat.getBackground();
        shape.setCornerRadius(10);
        shape.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

        // dbHandler must be assigned before initDB, which opens it.
        dbHandler = DataBaseHandler.getInstance(getActivity());
        initDB();
        branding(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationStatus();
    }

    @SuppressWarnings("static-access")
    private void initDB() {
        boolean tableFound = false;
        // The header caption is read right after opening, because isTableFound closes the handler
        // once it has loaded the seating locations.
        dbHandler.open();
        txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(44)));
        // try the unsorted session list first, then the list sorted by name
        tableFound = isTableFound(false);
        if (!tableFound) {
            tableFound = isTableFound(true);
        }

        // Exactly one of the two panels is visible after each call, so a rerun from initService
        // can switch between them.
        if (tableFound) {
            rl_no_seat.setVisibility(View.GONE);
            rl_seat_detail.setVisibility(View.VISIBLE);
        } else {
            rl_no_seat.setVisibility(View.VISIBLE);
            rl_seat_detail.setVisibility(View.GONE);
        }

        System.out.println("SessionID " + sessionId);
    }

    /**
     * Sessions are taken in list order. For each one, every location's attendee list is split on
     * commas and compared, trimmed and ignoring case, with the user id. The card is filled when
     * the location's ParentID equals the session's instanceId. Example: Attendees " u1, U7 " and
     * userID "u7" split to " u1" and " U7 ", and "U7" matches. Every location is still scanned for
     * that session, so a later matching location overwrites the card. Returns false when the
     * session list is null or empty.
     */
    private boolean isTableFound(boolean sortbyName) {
        ArrayList<Session> sessionList = new ArrayList<Session>();
        sessionList = util.getCurrentSessionForSeating(dbHandler, sortbyName);
        ArrayList<String> seatingsession = new ArrayList<String>();
        if (sessionList != null && !sessionList.isEmpty()) {
            for (Session obj : sessionList) {
                seatingsession.add(obj.instanceId);
            }
        }

        locationObjList = new ArrayList<SeatingLocation>();
        locationObjList = dbHandler.getSeatingLocation(util.currentevents.eventID);
        String userString = "";
        // The database is closed here because the loops below read only the lists already loaded.
        dbHandler.close();
        boolean sessionFound = false;
        if (sessionList != null && !sessionList.isEmpty() && sessionList.size() > 0) {
            for (Session obj : sessionList) {
                for (int i = 0; i < locationObjList.size(); i++) {
                    userString = locationObjList.get(i).Attendees;
                    if (!UtilClass.isNullOrBlank(userString)) {
                        String userNewString[] = userString.split(",");
                        for (int t = 0; t < userNewString.length; t++) {
                            if (userNewString[t] != null) {
                                if (userNewString[t].trim().equalsIgnoreCase(util.user.userID)) {
                                    sessionId = locationObjList.get(i).ParentID;
                                    tableNo = locationObjList.get(i).Name;
                                    if (obj != null) {
                                        if (obj.instanceId.equalsIgnoreCase(sessionId)) {
                                            // The start date is stored as yyyy-MM-dd and shown as
                                            // MMM dd, yyyy.
                                            tv_session_date.setText(UtilClass.convertDateFormat(obj.startDate, "yyyy-MM-dd", "MMM dd, yyyy"));
                                            tv_session_title.setText(obj.title);
                                            String timeSt = UtilClass.newConvertTime(obj.startTime);
                                            String timeSET = UtilClass.newConvertTime(obj.endTime);
                                            if (!UtilClass.isNullOrBlank(timeSt)) {
                                                // Splitting on ':' gives the hour first and
                                                // everything after the first colon, including any
                                                // AM/PM suffix, as min. Example: "9:000AM" gives
                                                // hour "9" and min "000AM", which becomes "00AM", so
                                                // the result is "9:00AM".
                                                String[] arrTimestart = timeSt.split("\\:");
                                                String hour = null, min = null;
                                                if (arrTimestart.length > 0) {
                                                    hour = arrTimestart[0];
                                                    min = arrTimestart[1];
                                                }
                                                // Any minute part containing "000AM" or "000PM" is
                                                // replaced as a whole, dropping whatever else it
                                                // held.
                                                if (min.contains("000AM")) {
                                                    min = "00AM";
                                                } else if (min.contains("000PM")) {
                                                    min = "00PM";
                                                }
                                                set_stTime = hour + ":" + min;
                                            }

                                            if (!UtilClass.isNullOrBlank(timeSET)) {
                                                // Same hour and minute handling as the start time,
                                                // applied to the end time.
                                                String[] arrTimeEnd = timeSET.split("\\:");
                                                String hour = null, min = null;
                                                if (arrTimeEnd.length > 0) {
                                                    hour = arrTimeEnd[0];
                                                    min = arrTimeEnd[1];
                                                }
                                                if (min.contains("000AM")) {
                                                    min = "00AM";
                                                } else if (min.contains("000PM")) {
                                                    min = "00PM";
                                                }
                                                set_etTime = hour + ":" + min;
                                            }
                                            // If a time was blank, its field keeps an earlier
                                            // value, which is null before any match and then
                                            // prints as "null".
                                            tv_session_time.setText(set_stTime + " - " + set_etTime);
                                            tv_session_location.setText(obj.location);
                                            tv_session_table_no.setText(tableNo);
                                            sessionFound = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Stopping at the first session with a match gives sessions earlier in the list
                // priority.
                if (sessionFound) {
                    break;
                }
            }
        }
        return sessionFound;
    }

    /**
     * Runs the helper's incremental refresh, with argument 1, on a background thread behind a
     * non-cancelable progress dialog. Then initDB runs again on the UI thread to redraw the card
     * from the refreshed data.
     */
    private void initService() {
        new AsyncTask<Object, Object, Object>() {
            private ProgressDialog progdialog;

            @Override
            public void onPreExecute() {
                // The custom layout is set after show(), with touches outside the dialog and back
                // presses both blocked while the refresh runs.
                progdialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
                progdialog.show();
                progdialog.setContentView(R.layout.customdialog);
                progdialog.setCanceledOnTouchOutside(false);
                progdialog.setIndeterminate(false);
                progdialog.setCancelable(false);
            }

            @Override
            protected Object doInBackground(Object... arg0) {
                // This uses the activity's databaseHandler, not the dbHandler field that initDB
                // opens and closes.
                util.refreshIncrementalServiceByType(((MainHome_Activity) getActivity()).databaseHandler, 1, getActivity(), new AppPreferences(getActivity()));
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                progdialog.cancel();
                initDB();
            }
        }.execute(null, null, null);
    }

    @Override
    public void onClick(View view) {
        // Only the header's home button is handled; clicks from any other view fall through the
        // switch.
        switch (view.getId()) {
            case R.id.btn_home:
                mainActivity.toggle();
                break;
        }
    }

    @SuppressWarnings("deprecation")
    public void branding(View view) {
        RelativeLayout rLaoutHeader = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        rLaoutHeader.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        tv_session_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the header's bell container when leaving; onResume calls setNotificationStatus on
        // the activity again.
        bell_rell.setVisibility(View.GONE);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Uses reflection to set Fragment's private mChildFragmentManager field to null after
        // detaching. If the field is missing or not accessible at runtime, the checked exception
        // is rethrown as a RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
