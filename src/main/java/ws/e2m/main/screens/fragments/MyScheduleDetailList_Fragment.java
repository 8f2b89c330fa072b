/*
 * Shows the sessions of one day: it reads a session id and a date from its arguments, loads the
 * matching checked-in sessions through the activity's database handler, sorts them by start date
 * and time and lists them with the inner adapter. Tapping a row opens a session info screen for
 * that session, either in the tablet details pane or as a normal fragment. The host activity is
 * stored in onAttach and must be the main home activity, because every step casts it to reach its
 * util, database handler and branding colours.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MyScheduleDetailList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

    /**
     * Set in onAttach and cast to the main home activity throughout; any other host activity makes
     * onCreateView fail with a ClassCastException.
     */
    Activity m_activity;
    private View v;
    private LayoutInflater li;
    private TextView tv_taplink, tv_webview, txt_topHeading, tv_scheddate_title;
    private ImageView homebtn;
    private ListView lvmyschedule;
    private ArrayList<Session> dataObject;

    String sessionId, sessionDate;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());
        View root = inflater.inflate(R.layout.myscheduledetaillist_screen, container, false);
        homebtn = (ImageView) root.findViewById(R.id.btn_home);
        // The home button toggles the sliding side menu, so it is shown only when that menu is
        // enabled app-wide.
        if(UtilClass.isShowSlidingSideMenu){
            homebtn.setVisibility(View.VISIBLE);
        }else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        txt_topHeading = (TextView) root.findViewById(R.id.txt_topHeading);
        txt_topHeading.setText(getResources().getString(R.string.my_schedule_title));
        txt_topHeading.setVisibility(View.VISIBLE);
        tv_scheddate_title = (TextView) root.findViewById(R.id.tv_scheddate_title);
        // On tablets the shared header bar is hidden; branding still colours it, since the view
        // stays in the layout.
        if (((MainHome_Activity) m_activity).util.isTablet) {
            RelativeLayout rl = (RelativeLayout) root.findViewById(R.id.include_header);
            rl.setVisibility(View.GONE);
        }
        lvmyschedule = (ListView) root.findViewById(R.id.lv_myscheduledetaillist);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Each argument is taken only when present and non-empty; a missing one leaves its
            // field null, which skips the query below and leaves the list without an adapter.
            if (bundle.containsKey("SESSIONDATE") && bundle.getString("SESSIONDATE") != null && bundle.getString("SESSIONDATE").length() > 0) {
                sessionDate = bundle.getString("SESSIONDATE");
                // The title date is formatted by the activity's util; with no date argument the
                // title keeps its layout text.
                tv_scheddate_title.setText(((MainHome_Activity) m_activity).util.displayDate(sessionDate));
            }
            if (bundle.containsKey("SESSIONID") && bundle.getString("SESSIONID") != null && bundle.getString("SESSIONID").length() > 0) {
                sessionId = bundle.getString("SESSIONID");
            }
        }
        li = LayoutInflater.from(m_activity);
        v = li.inflate(R.layout.footer, null);
        tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
        tv_webview = (TextView) v.findViewById(R.id.tv_webview);
        ((MainHome_Activity) m_activity).databaseHandler.open();
        if (sessionId != null && sessionDate != null) {
            // Both values are required; when opened from the schedule list, the date is that
            // list's group key, a trimmed session start date.
            dataObject = ((MainHome_Activity) m_activity).databaseHandler.getAllCheckedInSession(((MainHome_Activity) m_activity).util.currentevents.eventID, sessionId, sessionDate);
        }
        ((MainHome_Activity) m_activity).databaseHandler.close();
        if (dataObject != null && !dataObject.isEmpty()) {
            // Sorting happens before the adapter is created, so rows appear in start order; with
            // no rows the adapter is never set and the list stays empty.
            Collections.sort(dataObject, new Comparator<Session>() {
                @Override
                public int compare(Session s1, Session s2) {
                    // Start date and time are joined as yyyy-MM-dd HH:mm; for two sessions on the
                    // same day starting 09:30 and 14:00, d1 is before d2 and the result is
                    // negative, placing 09:30 first.
                    SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date d1 = null;
                    Date d2 = null;

                    try {
                        // Any parse failure is swallowed and leaves the date null, which the
                        // fallback below treats as missing.
                        if (s1 != null && s1.startDate != null && s1.startTime != null && s1.startTime.trim().length() > 0)
                            d1 = formater.parse(s1.startDate + " " + s1.startTime);
                    } catch (Exception e) {
                    }
                    try {
                        if (s2 != null && s2.startDate != null && s2.startTime != null && s2.startTime.trim().length() > 0)
                            d2 = formater.parse(s2.startDate + " " + s2.startTime);
                    } catch (Exception e) {
                    }
                    // unparsable or missing start times sort last
                    if (d1 == null || d2 == null)
                        return d1 == null ? (d2 == null ? 0 : 1) : -1;
                    return d1.compareTo(d2);
                }
            });
            lvmyschedule.setAdapter(new SessionAdapter(MyScheduleDetailList_Fragment.this, android.R.layout.simple_list_item_1, dataObject));
        }
        branding(root);
        lvmyschedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The info screen receives the tapped row's instance id under the SESSIONID key.
                if (position > -1) {
                    Session t = (Session) lvmyschedule.getAdapter().getItem(position);
                    if (t != null) {
                        System.out.println("----------SESSION :-----" + t.instanceId);
                        Bundle args = new Bundle();
                        args.putString("SESSIONID", t.instanceId);
                        SessionInfo_Fragment sessionInfoFragment = new SessionInfo_Fragment();
                        sessionInfoFragment.setArguments(args);
                        // Tablets show the info screen in the details pane; phones open it from
                        // this fragment through the util's startFragment.
                        if (((MainHome_Activity) m_activity).util.isTablet) {
                            ((MainHome_Activity) m_activity).util.startTabletDetailsFragment((MainHome_Activity) m_activity, sessionInfoFragment, "SessionInfo_Fragment", true, true);
                        } else {
                            ((MainHome_Activity) m_activity).util.startFragment(MyScheduleDetailList_Fragment.this, sessionInfoFragment, "SessionInfo_Fragment");
                        }
                    }
                }
            }
        });
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_home) {
            ((MainHome_Activity) m_activity).toggle();
        }
    }

    @Override
    public void branding(View view) {
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.include_header);
        rl.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        RelativeLayout rl_title = (RelativeLayout) view.findViewById(R.id.rl_title_container);
        rl_title.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
    }

    /**
     * Adapter over the sorted sessions; it keeps a reference to the same list and uses the
     * fragment's activity for inflation, branding and time formatting.
     */
    class SessionAdapter extends ArrayAdapter<Session> {

        private ArrayList<Session> objects;
        private Activity context;

        public SessionAdapter(Fragment MyScheduleDetailList_Fragment, int textViewResourceId, ArrayList<Session> objects) {
            super(MyScheduleDetailList_Fragment.getActivity(), textViewResourceId, objects);
            this.objects = objects;
            context = MyScheduleDetailList_Fragment.getActivity();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder = null;
            View rowView = null;

            // Rows are inflated once and reused through a tag-held ViewHolder; the time colour is
            // set only on inflation because it depends on the event, not on the row.
            if (convertView == null) {
                holder = new ViewHolder();

                rowView = vi.inflate(R.layout.row_myschedule_detail, null);
                holder.tv_date = (TextView) rowView.findViewById(R.id.tv_schedule_time);
                holder.tv_title = (TextView) rowView.findViewById(R.id.tv_schedule_topic);
                holder.tv_location = (TextView) rowView.findViewById(R.id.tv_schedule_location);
                holder.tv_date.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
                rowView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
                rowView = convertView;
            }

            // The bounds check means a recycled row keeps its previous text if position ever runs
            // past the list.
            if (objects != null && objects.size() > position) {
                Session u = objects.get(position);
                // Only the start time is shown, formatted by the util; the day is already shown in
                // the date title.
                holder.tv_date.setText(((MainHome_Activity) context).util.displayTime(u.startTime));
                holder.tv_title.setText(u.title);
                holder.tv_location.setText(u.location);
            }
            return rowView;
        }

        private class ViewHolder {

            TextView tv_date;
            TextView tv_title;
            TextView tv_location;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
