/*
 * Lists the question categories of one session of the current event, read from the local database,
 * and opens the question screen for the category the user taps. onCreateView reads the session id
 * from the arguments and wires views that live partly in this fragment and partly in the host
 * activity's shared header. It then loads the list through initDB, which fills catlist and rebinds
 * the adapter and the empty view. The header refresh button, pull-to-refresh and the activity's
 * updateData callback all end by calling initDB again. onResume and onPause switch the shared
 * header, banner, footer and sliding menu between this screen's state and the default, so they
 * must stay paired.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.SessionQACategory;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AskaQuestionCategoryFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MainHome_Activity.RefreshDataInterface {
    // Declare Variable
    private View vw_root;
    /**
     * Row to auto-open after binding: reset to -1 on each populateListView call and set to 0 only
     * when the list holds exactly one category.
     */
    int mActivePosition = -1;
    private TextView tv_header;
    /**
     * Set once the single-category auto-open has fired, so later rebinds don't open the question
     * screen again; onCreateView binds twice and each refresh binds again.
     */
    boolean isDetail = false;
    private ImageView iv_toggle, iv_done;
    private FrameLayout fl_main;
    private SwipeRefreshLayout swipeLayout;
    Activity m_activity;
    private LinearLayout include_footer;
    private RelativeLayout include_banner, rl_no_result;
    MainHome_Activity activity;
    DataBaseHandler dbHandler;
    private ListView lv_catlist;
    private ArrayList<SessionQACategory> catlist;
    /**
     * Scratch value that CategoryAdapter.getView writes for each row just before formatting it, so
     * it only ever holds the count of the row drawn last.
     */
    private int questioncount;
    /**
     * Taken from the SESSIONID argument and left null when that key is missing; passed unchanged
     * to the database queries and to the question screen.
     */
    String sessionID;


    public AskaQuestionCategoryFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept, yet every other method casts m_activity to
        // MainHome_Activity, so the fragment works only under that host.
        if (context instanceof Activity) {
            m_activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        vw_root = inflater.inflate(R.layout.fragment_aska_question_category, container, false);
        Bundle bundle = getArguments();
        // Must be read before initDB, because the category query filters on sessionID.
        if (bundle != null && bundle.containsKey("SESSIONID")) {
            sessionID = bundle.getString("SESSIONID");
        }
        ((MainHome_Activity) m_activity).setRefreshDataInterfaceListener(this);
        // Order matters: initValue uses the views found by initUI and takes dbHandler from the
        // activity, and initDB needs that handler.
        initUI();
        initValue();
        clickViews();
        initDB();
        setVisibility();
        // initDB has already bound the list; this call rebinds the same catlist, and isDetail
        // stops a second auto-open.
        populateListView();


        return vw_root;
    }

    private void initUI() {
        lv_catlist = vw_root.findViewById(R.id.lv_catlist);
        // The heading, toggle and right button belong to the host activity's layout, so the
        // changes made here and in onResume act on views other screens share.
        tv_header = m_activity.findViewById(R.id.txt_topHeading);
        iv_toggle = m_activity.findViewById(R.id.btn_home);
        iv_done = m_activity.findViewById(R.id.btn_right);
        iv_done.setContentDescription("Done");
        iv_done.setImageResource(R.drawable.done);
        rl_no_result = vw_root.findViewById(R.id.rl_no_result);
        swipeLayout = vw_root.findViewById(R.id.swipe_container);
        include_banner = m_activity.findViewById(R.id.include_banner);
        include_footer = m_activity.findViewById(R.id.include_footer);
        fl_main = vw_root.findViewById(R.id.fl_main);
    }

    private void initValue() {
        tv_header.setText("Question Category");
        iv_toggle.setImageResource(R.drawable.cross);
        iv_done.setImageResource(R.drawable.qa_refresh);
        iv_done.setContentDescription("Refresh");
        activity = (MainHome_Activity) m_activity;
        // The handler is the activity's own instance, so initDB and each adapter row open and
        // close it around every query.
        dbHandler = activity.databaseHandler;
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        activity.setBackground(fl_main);
    }

    /**
     * Reloads categories for the current event and session, then rebinds the list and switches
     * the empty view to match.
     */
    private void initDB() {
        dbHandler.open();
        catlist = new ArrayList<>();
        // The fresh ArrayList is replaced by the query result, and the later code guards catlist
        // against null as well as empty.
        catlist = dbHandler.getAllSessionQACategory(activity.util.currentevents.eventID, sessionID);
        dbHandler.close();
        populateListView();
        setVisibility();
    }


    private void clickViews() {
        iv_toggle.setOnClickListener(this);
        iv_done.setOnClickListener(this);
    }

    private void populateListView() {
        // Every load path ends here, so this also clears the spinner that updateData turns on.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        CategoryAdapter adapter = new CategoryAdapter(this, R.layout.row_askaquestion_category, catlist);
        // With an empty or null list no adapter is set and the previous rows stay bound, but
        // setVisibility hides the list in that case.
        if (catlist != null && catlist.size() > 0) {
            lv_catlist.setAdapter(adapter);
        }
        lv_catlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position > -1) {
                    // The item comes from the adapter currently on the list, which is the last one
                    // bound to a non-empty list.
                    SessionQACategory category1 = (SessionQACategory) lv_catlist.getAdapter().getItem(position);
                    AskAQuestion_Fragment ask_aQuestion_fragment = new AskAQuestion_Fragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("SESSIONID", sessionID);
                    arguments.putString("CATID", category1.Id);
                    arguments.putString("CATNAME", category1.name);
                    ask_aQuestion_fragment.setArguments(arguments);
                    if (category1 != null) {
                        // Tablets open the question fragment through the activity's
                        // startTabletListFragmentAdd, phones through startFragment from this
                        // fragment; both use the same tag.
                        if (((MainHome_Activity) m_activity).util.isTablet) {
                            ((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity, ask_aQuestion_fragment, "mAskAQuestion_Fragment", false, null, null);
                        } else {
                            activity.util.startFragment(AskaQuestionCategoryFragment.this, ask_aQuestion_fragment, "mAskAQuestion_Fragment");
                        }
                    }
                }
            }
        });

        mActivePosition = -1;
        // Example: with exactly one category and no earlier auto-open, that row is clicked for the
        // user, who lands straight on its questions; with two or more categories nothing happens.
        if (catlist != null && !catlist.isEmpty() && catlist.size() == 1 && !isDetail) {
            isDetail = true;
            mActivePosition = 0;
            if (mActivePosition != -1)
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // getView builds a fresh row just to pass it as the clicked view, which
                        // also runs that row's count query.
                        lv_catlist.performItemClick(lv_catlist.getAdapter().getView(0, null, null), 0, lv_catlist.getItemIdAtPosition(0));
                    }
                });
        }

    }

    private void setVisibility() {
        // When the list is empty or null the whole swipe container is hidden, so pull-to-refresh
        // is unavailable and only the header refresh button can reload.
        if (catlist != null && catlist.size() > 0) {
            swipeLayout.setVisibility(View.VISIBLE);
            lv_catlist.setVisibility(View.VISIBLE);
            rl_no_result.setVisibility(View.GONE);
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        } else {
            swipeLayout.setVisibility(View.GONE);
            lv_catlist.setVisibility(View.GONE);
            rl_no_result.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                // The toggle, shown as a cross here, leaves this screen through the activity's
                // back handling.
                m_activity.onBackPressed();
                break;
            case R.id.btn_right:
                refershData();
                break;

            default:
                break;
        }
    }

    private void refershData() {
        // When offline nothing is reloaded and only a toast is shown; onRefresh, by contrast,
        // falls back to the local data.
        if (UtilClass.isNetworkAvailable(m_activity)) {
            RefreshTask refershTask = new RefreshTask(activity, new ProcessTask() {
                @Override
                public void completeTask() {
                    // The callback can arrive after the user has left this screen; isAdded keeps
                    // it from touching views and the activity once detached.
                    if (isAdded()) {
                        initDB();
                    }
                }
            }, true, "2");
            refershTask.execute();
        } else {
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onRefresh() {
        try {
            if (UtilClass.isNetworkAvailable(m_activity)) {
                // Same task as the header button but with false as the third argument; this
                // callback stops the spinner itself before reloading.
                RefreshTask refershTask = new RefreshTask(activity, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        if (isAdded()) {
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.setRefreshing(false);
                            }
                            initDB();
                        }
                    }
                }, false, "2");
                refershTask.execute();
            } else {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                // Offline, pull-to-refresh still rereads whatever the local database holds.
                initDB();
            }
        } catch (Exception e) {
            // An exception while starting the task only stops the spinner and leaves the list as
            // it was.
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        ((MainHome_Activity) m_activity).setNotificationLayout(0);
        // Hides the notification bell, banner and footer, and turns the toggle into a Cancel
        // button, for as long as this screen is in front.
        RelativeLayout rl_alert = m_activity.findViewById(R.id.bell_rell);
        rl_alert.setVisibility(View.GONE);
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
        iv_toggle.setImageResource(R.drawable.cross);
        iv_toggle.setContentDescription("Cancel");
        iv_done.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // The banner comes back only when the global UtilClass.isShowBanner flag is set; the
        // footer always does.
        if (UtilClass.isShowBanner) {
            include_banner.setVisibility(View.VISIBLE);
        } else {
            include_banner.setVisibility(View.GONE);
        }
        include_footer.setVisibility(View.VISIBLE);
        iv_toggle.setImageResource(R.drawable.home);
        iv_toggle.setContentDescription("Menu");
        iv_done.setVisibility(View.GONE);
    }

    @Override
    public void updateData() {
        // Callers may run off the main thread, so the work is moved to the UI thread; the spinner
        // set here is cleared in populateListView once initDB reloads.
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
                initDB();
            }
        });
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the framework Fragment's private child-manager field by reflection after
            // detach; if no field has that name, the checked exception is rethrown unchecked and
            // detaching throws.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Draws each category's name and question count, and reads dbHandler, activity, sessionID and
     * questioncount from the enclosing fragment.
     */
    class CategoryAdapter extends ArrayAdapter<SessionQACategory> {
        private Activity context;
        private ArrayList<SessionQACategory> objects;

        public CategoryAdapter(Fragment fragment, int textViewResourceId, ArrayList<SessionQACategory> objects) {
            super(fragment.getActivity(), textViewResourceId, objects);
            this.objects = objects;
            context = fragment.getActivity();
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // Rows are inflated only when no recycled view is offered; otherwise the ViewHolder
            // stored in the tag spares the view lookups.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.row_askaquestion_category, null);
                holder.tv_category = convertView.findViewById(R.id.tv_category);
                holder.tv_count = convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SessionQACategory category = objects.get(position);
            String name = category.name;
            // Each row drawn runs its own count query, opening and closing the shared handler, and
            // redrawing a row repeats it.
            dbHandler.open();
            questioncount = dbHandler.getAllSessionQuestionsCountByCategory(activity.util.currentevents.eventID, sessionID, objects.get(position).Id);
            dbHandler.close();
            holder.tv_category.setText(name);
            // Example: 0 gives "0 Question", 1 gives "1 Question" and 5 gives "5 Questions".
            if (questioncount == 0 || questioncount == 1)
                holder.tv_count.setText(questioncount + " Question");
            else
                holder.tv_count.setText(questioncount + " Questions");
            // The category name takes the font colour from the current event's branding.
            holder.tv_category.setTextColor(activity.util.currentevents.Branding.getFont());

            return convertView;
        }


        private class ViewHolder {
            TextView tv_category;
            TextView tv_count;
        }
    }
}
