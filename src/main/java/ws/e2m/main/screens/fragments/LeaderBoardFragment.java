/*
 * Shows the current event's leaderboard in a swipe-to-refresh list. When the network is available
 * it runs a LeaderBoardTask with the activity's database handler, and when that task finishes it
 * reads the leaders back from the local database. Without a network it reads the database at once.
 * The adapter sorts the list by total score and draws each row with avatar, name, score and a
 * horizontal bar scaled against the top score. onPause stores the scroll position, and each
 * rebuild of the list restores it. Tapping a row opens LeaderbrdDetailsFragment with that entry's
 * values. Colors come from the current event's branding.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.LeaderBoardTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.models.Leaders;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand through branding(View) and SwipeRefreshLayout.OnRefreshListener through
 * onRefresh().
 */
public class LeaderBoardFragment extends Fragment implements ChangeBrand,
        SwipeRefreshLayout.OnRefreshListener {
    public AppPreferences pref;
    private LinearLayout ll_no_result;
    private ListView list_LeaderBoard;
    private ImageView homebtn;
    private SwipeRefreshLayout swipeLayout;

    private TextView tv_title;
    private DataBaseHandler dbHandler;
    private UtilClass util = UtilClass.getInstance();
    private MainHome_Activity activity;
    private ArrayList<Leaders> leaderList = null;
    private int displayWidth;
    /**
     * Set in onAttach and cast to MainHome_Activity throughout, so onCreateView relies on onAttach
     * having run first and on the host being a MainHome_Activity.
     */
    Activity m_activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.m_activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources()
                .getConfiguration());
        View root = inflater.inflate(R.layout.leader_board, container, false);
        activity = (MainHome_Activity) m_activity;
        // The home button and title belong to the activity's layout, not to this fragment's root,
        // so they are looked up through the activity.
        homebtn = (ImageView) activity.findViewById(R.id.btn_home);
        homebtn.setVisibility(UtilClass.isShowSlidingSideMenu ? View.VISIBLE
                : View.GONE);
        tv_title = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        RelativeLayout content_livefeed = (RelativeLayout) root
                .findViewById(R.id.rl_main_leader_board_list);
        ((MainHome_Activity) m_activity).setBackground(content_livefeed);

        list_LeaderBoard = (ListView) root.findViewById(R.id.lst_leaderboard);
        ll_no_result = (LinearLayout) root.findViewById(R.id.ll_no_result);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);

        // Bar widths derive from displayWidth; on a tablet the list takes two sixths of the
        // screen, e.g. 1200 px wide gives 1200 * 2 / 6 = 400 px, while a phone uses the full
        // width.
        if (util.isTablet) {
            // 2/6 th of screen width
            displayWidth = displaymetrics.widthPixels * 2 / 6;
        } else {
            displayWidth = displaymetrics.widthPixels;
        }

        // The shared handler is opened and closed around each read; the header caption is looked
        // up for the current event with the key "18".
        dbHandler = DataBaseHandler.getInstance(activity);
        dbHandler.open();
        tv_title.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID,
                String.valueOf(18)));
        dbHandler.close();
        swipeLayout = (SwipeRefreshLayout) root
                .findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        MyApplication.setScreenNameGa(((MainHome_Activity) m_activity), "Leader Board");
        // Starts loading before branding(root), which also wires the home button's click listener.
        initleaderBoard();

        branding(root);
        return root;
    }

    /**
     * Written in onPause and read by setSelectionFromTop when the list is rebuilt; both start at
     * 0, so the first load shows the top of the list.
     */
    int scrollindex = 0, top = 0;

    @Override
    public void onPause() {
        super.onPause();
        scrollindex = list_LeaderBoard.getFirstVisiblePosition();

        // top is the first visible row's offset below the list padding; with no child rows the
        // view is null and the offset falls back to 0.
        View v = list_LeaderBoard.getChildAt(0);
        top = (v == null) ? 0 : (v.getTop() - list_LeaderBoard
                .getPaddingTop());
    }

    /**
     * The access token is loaded only when a user with a non-blank userID exists, otherwise null
     * is passed. "25" and the event ID go to the task unchanged.
     */
    private void initleaderBoard() {
        if (UtilClass.isNetworkAvailable(m_activity)) {
            String accesstoken = null;
            if (activity.util.user != null
                    && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
                accesstoken = activity.pref
                        .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
                                .name());
            }
            new LeaderBoardTask(activity, accesstoken, activity.databaseHandler, new ProcessTask() {
                @Override
                public void completeTask() {
                    // The task can finish after the fragment has left its activity; isAdded()
                    // skips the spinner and list update in that case.
                    if (isAdded()) {
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                        prepareNewLeaderBoardList();
                    }
                }
            }, true).execute("25", activity.util.currentevents.eventID);
        } else {
            // Offline, the list is built from whatever the database already holds for the event.
            prepareNewLeaderBoardList();
        }

    }

    private void prepareNewLeaderBoardList() {
        // Clearing empties the list the current adapter still holds before the field is replaced
        // by the fresh list from getLeaderBoardList.
        if (leaderList != null)
            leaderList.clear();
        else
            leaderList = new ArrayList<Leaders>();
        dbHandler.open();
        leaderList = dbHandler.getLeaderBoardList(util.currentevents.eventID);
        dbHandler.close();
        // An adapter is set only when the query returned a list and the fragment still has an
        // activity.
        if (leaderList != null && m_activity != null) {
            LeaderBoardAdapter leaderadapter = new LeaderBoardAdapter(this,
                    android.R.layout.simple_list_item_1, leaderList);
            list_LeaderBoard.setAdapter(leaderadapter);
        }
        // A null or empty result hides the list and shows the no-result layout instead.
        if (leaderList == null || leaderList.isEmpty()) {
            list_LeaderBoard.setVisibility(View.GONE);
            ll_no_result.setVisibility(View.VISIBLE);
        } else {
            list_LeaderBoard.setVisibility(View.VISIBLE);
            ll_no_result.setVisibility(View.GONE);
        }

        list_LeaderBoard.setSelectionFromTop(scrollindex, top);
    }

    /**
     * The constructor computes the bar track width, sets image options, initialises the
     * ImageLoader and sorts the passed list in place, so leaderList is sorted too because it is
     * the same object.
     */
    class LeaderBoardAdapter extends ArrayAdapter<Leaders> {

        private Activity context;
        private ArrayList<Leaders> object;
        private ImageLoader imageLoader;
        DisplayImageOptions options;
        private int MAXVALUE;
        private int fullWidth;
        private Fragment fragment;

        public LeaderBoardAdapter(Fragment mfragment, int simpleListItem1,
                                  ArrayList<Leaders> leaderbrd) {
            super(mfragment.getActivity(), simpleListItem1, leaderbrd);
            this.object = leaderbrd;
            this.fragment = mfragment;
            this.context = mfragment.getActivity();
            // The track is the list width minus space for the row's other content, e.g. a 1080 px
            // phone at density 3: 1080 - dpToPx(135) = 1080 - 405 = 675 px.
            if (util.isTablet) {
                fullWidth = displayWidth - dpToPx(120);
            } else {
                fullWidth = displayWidth - dpToPx(135);
            }

            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.no_speaker_attende)
                    .showImageOnFail(R.drawable.no_speaker_attende)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration
                    .createDefault((MainHome_Activity) mfragment
                            .getActivity()));

            // highest total score first
            Collections.sort(object, new Comparator<Leaders>() {

                // Compares right to left, giving descending order: scores "40" and "75" put 75
                // first. parseInt throws NumberFormatException on a non-numeric TotalScore. Equal
                // scores keep their database order because Collections.sort is stable.
                @Override
                public int compare(Leaders leftObject, Leaders rightObject) {
                    Integer leftObjectDateId = Integer.parseInt(leftObject.TotalScore);
                    Integer rightObjectDateId = Integer.parseInt(rightObject.TotalScore);
                    return Integer.valueOf(rightObjectDateId).compareTo(
                            leftObjectDateId);
                }
            });
        }

        @Override
        public View getView(final int pos, View convertView, final ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = convertView;
            ViewHolder holder;
            if (rowView == null) {
                holder = new ViewHolder();
                rowView = inflater.inflate(R.layout.row_leader, null);
                holder.ll_points = (LinearLayout) rowView
                        .findViewById(R.id.ll_points);
                LinearLayout ll_points1 = (LinearLayout) rowView
                        .findViewById(R.id.ll_points1);
                ll_points1
                        .setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding
                                .getHeaderBar());
                rowView.findViewById(R.id.id_bar)
                        .setBackgroundColor(
                                ((MainHome_Activity) context).util.currentevents.Branding
                                        .getHeaderBar());
                holder.ll_points
                        .setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                                .getHeaderBar());
                holder.tvName = (TextView) rowView.findViewById(R.id.tvName);
                holder.tvName.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                        .getFont());
                holder.tvScore = (TextView) rowView.findViewById(R.id.tvScore);
                holder.tvPoints = (TextView) rowView.findViewById(R.id.tvPoints);
                holder.id_image = (ImageView) rowView.findViewById(R.id.id_image);
                holder.id_bar = rowView.findViewById(R.id.id_bar);
                holder.sno = (TextView) rowView.findViewById(R.id.sno);
                // The rank view is hidden, though its text is still set for each bind.
                TextView sno = (TextView) rowView.findViewById(R.id.sno);
                sno.setVisibility(View.GONE);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            final String points = object.get(pos).TotalScore;
            // MAXVALUE changes only when this entry has a non-blank TopScore; otherwise the value
            // from the last such bound row is reused.
            if (object.get(pos).TopScore != null
                    && !UtilClass.isNullOrBlank(object.get(pos).TopScore.trim())) {
                MAXVALUE = Integer.parseInt(object.get(pos).TopScore);
            }
            EventBranding branding = util.currentevents.Branding;

            holder.tvName.setText(object.get(pos).UserName);
            holder.tvScore.setText(points);
            holder.sno.setText("" + (pos + 1));
            // Bar length is score / top score of the track, e.g. 30 * 675 / 90 = 225 px. The
            // multiplication happens in int before the cast to double.
            double result = (double) (Integer.parseInt(points) * fullWidth) / MAXVALUE;
            // The memory cache is emptied on every bind, so each avatar is loaded again through
            // the disk cache or network.
            imageLoader.clearMemoryCache();

            // A blank image path shows the placeholder drawable directly instead of going through
            // the loader.
            if (object.get(pos).UserImagePath.trim().length() > 0) {
                imageLoader
                        .displayImage(object.get(pos).UserImagePath,
                                holder.id_image, options);
            } else {
                holder.id_image.setImageResource(R.drawable.no_speaker_attende);
            }
            // The bar is 40 dp high and as wide as the computed result, truncated to whole pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    (int) result, dpToPx(40));
            holder.id_bar.setLayoutParams(layoutParams);
            holder.id_bar
                    .setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                            .getHeaderBar());

            // The listener captures pos and points for this bind. POSITION is the 1-based rank, so
            // index 0 is sent as "1".
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("POINTS", points);
                    bundle.putString("USERID", object.get(pos).UserID);
                    bundle.putString("USERIMAGE",
                            object.get(pos).UserImagePath);
                    bundle.putString("USERNAME", object.get(pos).UserName);
                    bundle.putString("TOPSCORE", object.get(pos).TopScore);
                    bundle.putString("POSITION", "" + (pos + 1));
                    util.startFragment(LeaderBoardFragment.this,
                            new LeaderbrdDetailsFragment(),
                            "mLeaderbrdDetailsFragment", bundle);

                }
            });
            return rowView;
        }

        private class ViewHolder {
            TextView tvName;
            TextView tvScore;
            TextView tvPoints;
            ImageView id_image;
            View id_bar;
            TextView sno;
            LinearLayout ll_points;
        }
    }

    /**
     * The same top bar color goes to the fragment's header and to the activity's header; the home
     * button calls the activity's toggle().
     */
    @Override
    public void branding(View root) {
        EventBranding branding = util.currentevents.Branding;
        root.findViewById(R.id.include_header).setBackgroundColor(
                branding.getTopBar());
        m_activity.findViewById(R.id.include_header).setBackgroundColor(
                branding.getTopBar());

        homebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainHome_Activity) m_activity).toggle();
            }
        });

    }

    /**
     * Uses the system display metrics and truncates, e.g. 135 dp at density 2.75 gives 371.25,
     * returned as 371.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem()
                .getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    /**
     * Online, the list is reloaded and any exception thrown while starting the load stops the
     * spinner. Offline, a toast is shown and the spinner is stopped, since no task will do it.
     */
    @Override
    public void onRefresh() {
        if (UtilClass.isNetworkAvailable(m_activity)) {
            try {
                initleaderBoard();
            } catch (Exception e) {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }
        } else {
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
