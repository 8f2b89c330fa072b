/*
 * Lets the user pick one of the current event's remaining days and a time of day, then checks the
 * choice and passes it on to AlertManualTitleDescFragment. onCreateView reads the incoming
 * arguments and sets up the time picker. It builds the list of days from the event's start and end
 * dates and shows them as DateTimeObject rows in a grid RecyclerView. A tap on a row updates the
 * selectDate field and the rows' flags; the submit click reads the shared selectDate, selectHour
 * and selectMinute fields. onResume and onStop switch the activity's shared header, banner and
 * footer views on entry and restore them on exit.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AlertScheduleDateTimeChooserFragment extends Fragment implements ChangeBrand, View.OnClickListener {
    /**
     * selectDate holds the chosen day in the same "EEEE dd MMM yyyy" text as the list entries, and
     * null means no day is chosen yet. Fields survive when the view is rebuilt from the back
     * stack, so onCreateView uses this value to re-mark the earlier choice.
     */
    String recipientID, postBack, postBackMsg, selectDate = null;

    MainHome_Activity activity;
    TextView tv_heading;
    ImageView iv_back;
    TimePicker timePicker;
    Button btn_submit;
    RecyclerView rvDateList;
    DateTimeObjectRecycleViewAdapter adapter;
    ArrayList<String> dateList;
    /**
     * selectHour of -1 means no time has been set yet; values are kept in 24-hour form (0–23).
     * gridCollume stays 2 on phones; tablets use 4 in landscape and 2 in portrait.
     */
    int selectHour = -1, selectMinute, orientation, gridCollume = 2;

    LinearLayout include_footer;
    RelativeLayout include_banner;
    private RowLayoutFilter row_layout_day;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Configuration config = ((MainHome_Activity) getActivity()).getResources().getConfiguration();
        ((MainHome_Activity) getActivity()).adjustFontScale(config);
        View view = inflater.inflate(R.layout.alert_schedule_datetime, container, false);

        activity = (MainHome_Activity) getActivity();

        // These header views belong to the activity's layout, not this fragment's, so they are
        // looked up through getActivity(). Every change made to them here is undone in onStop.
        tv_heading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        tv_heading.setText("Set Schedule Alert");

        iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
        iv_back.setOnClickListener(this);

        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("RECIPIENTID")) {
                recipientID = bundle.getString("RECIPIENTID");
            }
            if (bundle.containsKey("POSTBACK")) {
                postBack = bundle.getString("POSTBACK");
            }
            if (bundle.containsKey("POSTBACKMSG")) {
                postBackMsg = bundle.getString("POSTBACKMSG");
            }
        }

        timePicker = (TimePicker) view.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(false);
        // On a rebuilt view the picker is set back to the kept time, using setHour on API 23+ and
        // the older setters below that. On first creation the picker is left alone and the fields
        // take the current clock time, so submitting without touching the picker uses the time the
        // screen opened.
        if (selectHour > -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.setHour(selectHour);
                timePicker.setMinute(selectMinute);
            } else {
                timePicker.setCurrentHour(selectHour);
                timePicker.setCurrentMinute(selectMinute);
            }
        } else {
            Calendar c = Calendar.getInstance();
            selectHour = c.get(Calendar.HOUR_OF_DAY);
            selectMinute = c.get(Calendar.MINUTE);
        }
        // The picker shows 12-hour format, but the callback gives h as 0–23, so the fields stay in
        // the 24-hour form that the submit parsing expects.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int h, int min) {
                selectHour = h;
                selectMinute = min;
                System.out.println("--------Time is :: " + selectHour + " : " + selectMinute);
            }
        });

        rvDateList = (RecyclerView) view.findViewById(R.id.rvDateList);
        rvDateList.setHasFixedSize(true);
        // The column count is checked against the current orientation each time the view is
        // created. onConfigurationChanged repeats the same rule on rotation.
        if (activity.util.isTablet) {
            orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gridCollume = 4;
            } else {
                gridCollume = 2;
            }
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, gridCollume);
        rvDateList.setLayoutManager(gridLayoutManager);

        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        String meetingStartDateStr = null;
        long startMeetingTimestamp;
        // The list starts from today if the event has already begun, and from the event's start
        // date otherwise. If parsing or date generation throws, dateList keeps its earlier value
        // (null on first creation), so no adapter is set and the grid stays empty.
        try {
            startMeetingTimestamp = UtilClass.convertDateIntoMiliSec(activity.util.currentevents.startDate, UtilClass.inputDateFormat);
            long currentTimeStamp = UtilClass.currentDateInMiliSec();
            // Dates start from today if the event has already begun
            if (currentTimeStamp >= startMeetingTimestamp) {
                meetingStartDateStr = UtilClass.currentDateAsString(UtilClass.inputDateFormat);
            } else if (startMeetingTimestamp >= currentTimeStamp) {
                meetingStartDateStr = activity.util.currentevents.startDate;
            }
            // Each entry is formatted as weekday name, two-digit day, short month and year,
            // separated by spaces. Both row renderers depend on that layout when they split the
            // text.
            dateList = UtilClass.getAllMeetingDatesBetweenTwoDates(meetingStartDateStr, activity.util.currentevents.endDate, UtilClass.inputDateFormat, "EEEE dd MMM yyyy");
        } catch (Exception e) {
        }
        if (dateList != null && !dateList.isEmpty()) {
            final ArrayList<DateTimeObject> list = new ArrayList<>(dateList.size());
            for (String d : dateList) {
                DateTimeObject dto = new DateTimeObject();
                dto.dateTime = d;
                // The match is case-insensitive, so a day chosen before the view was rebuilt is
                // highlighted again.
                if (selectDate != null && selectDate.equalsIgnoreCase(dto.dateTime)) {
                    dto.isSelect = true;
                } else {
                    dto.isSelect = false;
                }
                list.add(dto);
            }

            // Single choice is kept by clearing every flag and then setting the tapped one. The
            // adapter holds this same list instance, so notifyDataSetChanged rebinds every row and
            // removes the old highlight.
            adapter = new DateTimeObjectRecycleViewAdapter(activity.util, list, new RecycleViewAdapterItemClickListener() {
                @Override
                public void onItemClick(View v, int position, Object object) {
                    if (object instanceof DateTimeObject) {
                        selectDate = ((DateTimeObject) object).dateTime;
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).isSelect = false;
                        }
                        list.get(position).isSelect = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            rvDateList.setAdapter(adapter);
        }

        branding(view);
        return view;
    }

    /**
     * Draws each day as an inflated row inside row_layout_day instead of the RecyclerView. Each
     * row's tag holds its index, and a tap rebuilds the whole row of views from the updated flags.
     */
    private void populateDates(final ArrayList<DateTimeObject> dates) {
        row_layout_day.removeAllViews();
        if (dates != null && !dates.isEmpty()) {
            for (int i = 0; i < dates.size(); i++) {
                LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = li.inflate(R.layout.row_meeting_day_chooser, null);
                TextView tv_week = (TextView) view.findViewById(R.id.tv_week);
                TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
                TextView tv_available = (TextView) view.findViewById(R.id.tv_available);
                tv_available.setVisibility(View.GONE);
                // The split gives [weekday, day, month, year], so this shows "weekday, month"
                // above the day number. Any entry with fewer than three tokens would throw here.
                String[] days = dates.get(i).dateTime.split("\\s+");
                tv_week.setText(days[0] + ", " + days[2]);
                tv_date.setText(days[1]);
                view.setTag(i);

                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
                gd.setStroke((int) getResources().getDimension(R.dimen.stroke_day), ContextCompat.getColor(getContext(), R.color.gray48));
                gd.setColor(ContextCompat.getColor(getContext(), R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(gd);
                }

                // A selected row gets a second, stroke-less drawable in the event's top-bar colour
                // with white text, replacing the outlined white one set just above.
                if (dates.get(i).isSelect) {
                    gd = new GradientDrawable();
                    gd.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
                    gd.setColor(activity.util.currentevents.Branding.getTopBar());
                    tv_week.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    tv_date.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    tv_available.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.setBackground(gd);
                    }
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is read back from the view's tag, which was set when the row
                        // was built in the loop.
                        int position = (Integer) v.getTag();
                        selectDate = dates.get(position).dateTime;
                        for (int i = 0; i < dates.size(); i++) {
                            dates.get(i).isSelect = false;
                        }
                        dates.get(position).isSelect = true;
                        populateDates(dates);
                    }
                });
                row_layout_day.addView(view);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This runs only when the activity handles configuration changes itself. It needs
        // rvDateList from onCreateView, and on tablets it installs a new GridLayoutManager with
        // the column count for the new orientation.
        if (activity.util.isTablet) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gridCollume = 4;
            } else {
                gridCollume = 2;
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, gridCollume);
            rvDateList.setLayoutManager(gridLayoutManager);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this screen is showing, the header button acts as "Back" and the banner and footer
        // are hidden.
        iv_back.setImageResource(R.drawable.back);
        iv_back.setContentDescription("Back");
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Puts back the home/"Menu" button and the footer, and shows the banner only when
        // UtilClass.isShowBanner is set, so the next screen gets the normal header.
        iv_back.setImageResource(R.drawable.home);
        iv_back.setContentDescription("Menu");
        if (UtilClass.isShowBanner) {
            include_banner.setVisibility(View.VISIBLE);
        } else {
            include_banner.setVisibility(View.GONE);
        }
        include_footer.setVisibility(View.VISIBLE);
    }

    @Override
    public void branding(View view) {
        // Gives the submit button rounded corners and the event's top-bar branding colour.
        // Backgrounds are set only on API 16 and above.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
        gd.setColor(activity.util.currentevents.Branding.getTopBar());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btn_submit.setBackground(gd);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // btn_home is the activity's header button, which got this listener in onCreateView, so
        // back navigation goes through the activity.
        if (id == R.id.btn_home) {
            activity.onBackPressed();
        } else if (id == R.id.btn_submit) {
            if (selectDate == null) {
                Toast.makeText(activity, "Please select a date", Toast.LENGTH_LONG).show();
                return;
            }
            // The hour and minute are zero-padded to two digits. For example, hour 9 and minute 5
            // become "09" and "05", which gives "… 09:05" to match the HH:mm part of the parse
            // pattern.
            String selectHourTime = String.valueOf(selectHour);
            if (selectHour < 10) {
                selectHourTime = "0" + selectHour;
            }
            String selectMinuteTime = String.valueOf(selectMinute);
            if (selectMinute < 10) {
                selectMinuteTime = "0" + selectMinute;
            }

            // Joins the chosen day text and the padded time into one string that is parsed with
            // "EEEE dd MMM yyyy HH:mm". The day part must keep the exact format produced for
            // dateList.
            String timeStr = selectDate + " " + selectHourTime + ":" + selectMinuteTime;
            System.out.println("--------" + timeStr);
            long currentTimestamp = System.currentTimeMillis();
            long selectedTime = UtilClass.convertDateIntoMiliSec(timeStr, "EEEE dd MMM yyyy HH:mm");
            // Any moment earlier than now is rejected, even on today's date, and the user stays on
            // this screen.
            if (selectedTime < currentTimestamp) {
                Toast.makeText(activity, "Please select valid time", Toast.LENGTH_LONG).show();
                return;
            }

            // Passes on the date text and the "HH:mm" time, plus the three incoming arguments
            // unchanged. Those are null if they were missing from this fragment's own arguments.
            Bundle bundle = new Bundle();
            bundle.putString("DATE", selectDate);
            bundle.putString("TIME", selectHourTime + ":" + selectMinuteTime);
            bundle.putString("RECIPIENTID", recipientID);
            bundle.putString("POSTBACK", postBack);
            bundle.putString("POSTBACKMSG", postBackMsg);
            AlertManualTitleDescFragment alertManualTitleDescFragment = new AlertManualTitleDescFragment();
            alertManualTitleDescFragment.setArguments(bundle);
            // Tablets open the next step through startTabletDetailsFragment, and phones through
            // startFragment, with the same tag.
            if (activity.util.isTablet) {
                activity.util.startTabletDetailsFragment(activity, alertManualTitleDescFragment, "AlertManualTitleDescFragment", true, true);
            } else {
                activity.util.startFragment(activity, alertManualTitleDescFragment, "AlertManualTitleDescFragment");
            }
        }
    }

    /**
     * One selectable day. dateTime is the formatted day text, and isSelect marks the highlighted
     * entry. The click handlers keep at most one entry flagged.
     */
    class DateTimeObject {
        String dateTime = "";
        boolean isSelect = false;
    }

    /**
     * Shows DateTimeObject rows from a list it shares with the fragment by reference, so flag
     * changes made by the fragment appear after a notify call.
     */
    class DateTimeObjectRecycleViewAdapter extends RecyclerView.Adapter {
        ArrayList<DateTimeObject> dateTimeObjectList;
        UtilClass utilClass;
        RecycleViewAdapterItemClickListener clickListener;

        public DateTimeObjectRecycleViewAdapter(UtilClass utilClass, ArrayList<DateTimeObject> dateTimeObjectList, RecycleViewAdapterItemClickListener clickListener) {
            this.dateTimeObjectList = dateTimeObjectList;
            this.utilClass = utilClass;
            this.clickListener = clickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // There is only one row type, so every view type inflates the same layout.
            switch (viewType) {
                default:
                    View view = inflater.inflate(R.layout.alert_schedule_date_time_row, viewGroup, false);
                    viewHolder = new DateTimeObjectViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Rows are configured only when the holder is the expected type, which
            // onCreateViewHolder always creates.
            switch (viewHolder.getItemViewType()) {
                default:
                    if (viewHolder instanceof DateTimeObjectViewHolder) {
                        configureDateTimeObjectViewHolder((DateTimeObjectViewHolder) viewHolder, position);
                    }
            }
        }

        @Override
        public int getItemCount() {
            if (dateTimeObjectList != null) {
                return dateTimeObjectList.size();
            }
            return 0;
        }

        /**
         * Empties the current list and reports the removed range, then copies the new entries to
         * the front in order and reports them as inserted. A full refresh follows.
         */
        public void resetData(ArrayList<DateTimeObject> list) {
            if (dateTimeObjectList != null) {
                int size = dateTimeObjectList.size();
                if (size > 0) {
                    dateTimeObjectList.clear();
                    notifyItemRangeRemoved(0, size);
                }
            }
            if (list != null) {
                int size = list.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        dateTimeObjectList.add(i, list.get(i));
                    }
                    notifyItemRangeInserted(0, size);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Both branches set the background and both text colours. A recycled row must not keep the
         * highlight or the white text from the day it showed before.
         */
        private void configureDateTimeObjectViewHolder(DateTimeObjectViewHolder viewHolder, final int position) {
            Object object = dateTimeObjectList.get(position);
            if (object instanceof DateTimeObject) {
                final DateTimeObject curObj = (DateTimeObject) object;
                String[] days = curObj.dateTime.split("\\s+");
                // Uses the same split as populateDates: weekday and month go on the upper line,
                // and the day number goes below.
                viewHolder.tv_week.setText(days[0] + ", " + days[2]);
                viewHolder.tv_date.setText(days[1]);

                if (curObj.isSelect) {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
                    gd.setColor(activity.util.currentevents.Branding.getTopBar());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.llOuter.setBackground(gd);
                    }
                    viewHolder.tv_week.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    viewHolder.tv_date.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                } else {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
                    gd.setStroke((int) getResources().getDimension(R.dimen.stroke_day), ContextCompat.getColor(getContext(), R.color.gray48));
                    gd.setColor(ContextCompat.getColor(getContext(), R.color.white));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.llOuter.setBackground(gd);
                    }
                    viewHolder.tv_week.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    viewHolder.tv_date.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                }
            }
        }

        /**
         * Holds the two text views and the outer layout. Clicks are taken on llOuter, so the tap
         * area is that layout.
         */
        class DateTimeObjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv_week, tv_date;
            LinearLayout llOuter;

            public DateTimeObjectViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_week = (TextView) itemView.findViewById(R.id.tv_week);
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                llOuter = (LinearLayout) itemView.findViewById(R.id.llOuter);
                llOuter.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.llOuter) {
                    // The position is read at click time rather than at bind time, so it reflects
                    // the adapter's current order; a click while it is NO_POSITION is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // Hands the tapped item and its position to the fragment's listener, which
                    // changes the selection and refreshes the grid.
                    DateTimeObject dateTimeObject = dateTimeObjectList.get(position);
                    clickListener.onItemClick(v, position, dateTimeObject);
                }
            }
        }
    }
}
