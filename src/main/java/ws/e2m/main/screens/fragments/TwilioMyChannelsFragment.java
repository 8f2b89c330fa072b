/*
 * Shows the user's chat channels for the current event as a swipeable list, with one instance per
 * tab type: 0 for active channels, 1 for bookmarked, 2 for archived and 3 for channels created by
 * a given user. getDataObject reads rows from the local database, filters them by tab and sorts
 * them newest first into dataObject. The adapter keeps its own copy of that list, which search
 * narrows and resetData replaces. Pull-to-refresh and the set-up of tab 0 run NodesListTask and
 * then reload from the database through updateData. Channel work needs a connected chat client;
 * when there is none, the fragment connects first and then sets up the display or repeats the tap.
 * Each bound row fetches its channel's last message once, stores it and re-sorts the list, while
 * swipe actions change a channel through server tasks and then update the database and both lists.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.slidingmenu.lib.SlidingMenu;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ChannelDescriptor;
import com.twilio.chat.Channels;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Message;
import com.twilio.chat.Messages;
import com.twilio.chat.Paginator;
import com.twilio.chat.StatusListener;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.ArchivedTask;
import ws.e2m.main.asynctask.BookmarkNodeTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.DeleteNodeTask;
import ws.e2m.main.asynctask.LeaveNodeTask;
import ws.e2m.main.asynctask.MuteNodeTask;
import ws.e2m.main.asynctask.NodesListTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.DataUpdater;
import ws.e2m.main.models.FabButtonShowHideListener;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.parser.ParseLeaveNode;
import ws.e2m.main.parser.ParseMuteNode;
import ws.e2m.main.parser.ParseResultSet;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.twiliochat.TaskCompletionListener;
import ws.e2m.main.twiliochat.channels.ChannelExtractor;
import ws.e2m.main.uielements.CircleImageView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

/**
 * DataUpdater is met through updateData, which reloads this tab from the database and replaces the
 * shown rows.
 */
public class TwilioMyChannelsFragment extends Fragment implements DataUpdater {
    RelativeLayout rl_main_mynodechannel;

    TextView tv_no_result;
    /**
     * The full filtered list for this tab, as built by getDataObject. Search reads from it, and
     * the swipe actions remove rows from it through deleteObjectFromSource. The adapter holds a
     * separate list object, so the two must be kept in step by hand.
     */
    ArrayList<Nodes> dataObject;
    Activity m_activity;

    MainHome_Activity activity;

    /**
     * The tab type read from the TABTYPE argument. It stays 0 when the argument is absent.
     * getDataObject and the adapter give 0, 1, 2 and 3 their meaning; other values produce an
     * empty list.
     */
    int type;

    SwipeRecyclerViewChannelAdapter adapter;
    RecyclerView rv_mynodes;
    RelativeLayout rl_archiveNode;
    private InputMethodManager imm;
    ProgressDialog progressDialog;

    GeneralSwipeRefreshLayout swipeRefreshLayout;

    ImageView iv_filter;

    private EditText searchView;
    FabButtonShowHideListener fabButtonShowHideListener;

    TextView tvArchive, tvCntArchive;

    DataBaseHandler dbHandler;
    private ImageView homebtn;
    /**
     * When true and type is 0, setupChannelDisplay and the archive action refresh the
     * archived-count row. updateArchivedNode sets it back to true each time it runs.
     */
    boolean isShowArchive = true;
    /**
     * Set only from a non-empty CREATEDBY argument. Together with type 3 it makes getDataObject
     * read only that user's channels, and it makes the rows hide their message preview and date.
     */
    String createdByUserID = null;
    private TextView txt_topHeading;

    /**
     * The push fields are filled from the NodeID, MsgID and ParentMsgID arguments. isforPush is
     * cleared the first time setupChannelDisplay opens the pushed channel, so the channel opens
     * only once.
     */
    boolean isforPush = false;
    String pushNodeID = null;
    String pushMsgID = null;
    String pushParentMsgID = null;
    /**
     * Set just before this fragment opens another screen. The next setupChannelDisplay on this
     * instance then skips the server reload once and clears the flag.
     */
    boolean isDetailClick = false;

    boolean isEdit = false;

    private RelativeLayout bell_rell;

    private UtilClass util;

    @Override
    public void onAttach(Context activity) {
        // A failed cast leaves fabButtonShowHideListener null, and the swipe callbacks check for
        // null. The Activity cast below has no such guard.
        super.onAttach(activity);
        try {
            fabButtonShowHideListener = (MainHome_Activity) activity;
        } catch (Exception ex) {

        }
        this.m_activity = (Activity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        // adjustFontScale runs before inflation so the font scale applies to the views created
        // here.
        View view = inflater.inflate(R.layout.fragment_mynodes, container, false);

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        activity = (MainHome_Activity) m_activity;
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);

        util = activity.util;
        dbHandler = activity.databaseHandler;

        // The home button and the heading belong to the activity's layout, not to this fragment's
        // view. The global sliding-menu flag decides whether the button shows.
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_activity != null) {
                    ((MainHome_Activity) m_activity).toggle();
                }
            }
        });
        // The shared heading is changed here only for the archived tab, type 2.
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

        rl_main_mynodechannel = (RelativeLayout) view.findViewById(R.id.rl_main_mynodechannel);
        activity.setBackground(rl_main_mynodechannel);

        tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        iv_filter.setContentDescription("Filter");
        // The filter icon takes the event's header colour but stays hidden on this screen.
        iv_filter.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        iv_filter.setVisibility(View.GONE);

        searchView = (EditText) view.findViewById(R.id.edtxt_search);
        searchView.setHint("Search by Name");
        // mutate gives this EditText its own copy of the background drawable, so the black tint
        // does not spread to other views that share the same drawable state.
        searchView.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);

        // The listener returns false, so the EditText still gets the touch and moves the cursor
        // after focus is taken and the keyboard is forced open.
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                searchView.requestFocus();
                searchView.setFocusableInTouchMode(true);
                imm.showSoftInput(searchView, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });

        // The search key only hides the keyboard. Filtering already happens on every change
        // through the TextWatcher below.
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }

                    handled = true;
                }
                return handled;
            }
        });
        // Each keystroke runs computeSearch again over the whole of dataObject, so the filter
        // never stacks on an earlier filtered result.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();

                computeSearch(text);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bell_rell=(RelativeLayout)m_activity.findViewById(R.id.bell_rell);
        ((MainHome_Activity) m_activity).setNotificationStatus();

        // All arguments are optional. Without TABTYPE the tab is 0, and a CREATEDBY value that is
        // blank or null is ignored.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("TABTYPE")) {
                type = bundle.getInt("TABTYPE");
            }
            if (bundle.containsKey("CREATEDBY") && bundle.getString("CREATEDBY") != null && bundle.getString("CREATEDBY").length() > 0) {
                createdByUserID = bundle.getString("CREATEDBY");
            }

            // Only the NodeID key turns on push handling. MsgID and ParentMsgID are stored but are
            // not read anywhere in this class.
            if (bundle.containsKey("NodeID")) {
                pushNodeID = bundle.getString("NodeID");
                isforPush = true;
            }

            if (bundle.containsKey("MsgID")) {
                pushMsgID = bundle.getString("MsgID");
            }

            if (bundle.containsKey("ParentMsgID")) {
                pushParentMsgID = bundle.getString("ParentMsgID");
            }
        }

        if (type == 2) {
            txt_topHeading.setText("Archived");
        }

        rl_archiveNode = (RelativeLayout) view.findViewById(R.id.rl_archiveNode);
        // Opens a new instance of this fragment as the archived tab, type 2. isDetailClick is set
        // first, so that when this instance sets up its display again it skips one server reload.
        rl_archiveNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDetailClick = true;
                Bundle bundle = new Bundle();
                bundle.putInt("TABTYPE", 2);
                TwilioMyChannelsFragment mynodeFragment = new TwilioMyChannelsFragment();
                mynodeFragment.setArguments(bundle);
                // On tablets the list opens beside a blank details pane; phones replace the whole
                // screen.
                if (activity.util.isTablet) {
                    activity.util.startTabletListFragment(activity, mynodeFragment, "TwilioMyChannelsFragment", true, new AttendeBlank_Fragment(), "AttendeBlank_Fragment");
                } else {
                    activity.util.startFragment(activity, mynodeFragment, "TwilioMyChannelsFragment", true);
                }
            }
        });
        tvArchive = (TextView) view.findViewById(R.id.tvArchive);
        tvArchive.setTextColor(activity.util.currentevents.Branding.getHeaderBar());
        tvCntArchive = (TextView) view.findViewById(R.id.tvCntArchive);

        swipeRefreshLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // With a network, checkTwilioClient(false) connects a missing chat client without a
        // loader, and NodesListTask runs; when it finishes, updateData reloads from the database
        // if the fragment is still added. Offline, the list reloads from the database only. The
        // isAdded check stops a late callback from touching views of a detached fragment.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (UtilClass.isNetworkAvailable(activity)) {

                    checkTwilioClient(false);
                    NodesListTask task = new NodesListTask(activity, activity.databaseHandler, false, new ProcessTask() {
                        @Override
                        public void completeTask() {
                            if (isAdded()) {
                                updateData();
                            }
                        }
                    });
                    task.execute(activity.util.currentevents.eventID, activity.util.user.userID);


                } else {
                    if (isAdded()) {
                        updateData();
                    }
                }

                // The spinner stops at once rather than when the task finishes. updateData stops
                // it again if it is still running.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // Only the active tab, type 0, shows the archived-count row, so only it recounts.
                if (type == 0) {
                    updateArchivedNode();
                }

            }
        });

        // Pull-to-refresh starts only when the first row is fully visible, or when there are
        // no rows.
        swipeRefreshLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                return rv_mynodes.getChildAt(0) != null && rv_mynodes.getChildAt(0).getTop() < 0;
            }
        });

        // lisObject is a separate list from dataObject on purpose. resetData clears the adapter's
        // list before copying in the new rows, so if both names pointed at one list, updateData
        // and an empty search would wipe the rows they are about to copy.
        dataObject = getDataObject(type);


        List lisObject = new ArrayList();
        if (dataObject != null) {
            lisObject.addAll(dataObject);
        }

        rv_mynodes = (RecyclerView) view.findViewById(R.id.rv_mynodes);
        rv_mynodes.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SwipeRecyclerViewChannelAdapter(activity, type, lisObject);

        //single opened
        adapter.setMode(Attributes.Mode.Single);
        rv_mynodes.setAdapter(adapter);

        // tv_no_result is only turned on here; a later updateData or computeSearch hides it again
        // once rows exist.
        if (lisObject.isEmpty()) {
            tv_no_result.setVisibility(View.VISIBLE);
        }

        // The created-by tab, type 3, has no search bar.
        if (type == 3) {
            View v = view.findViewById(R.id.include_search);
            v.setVisibility(View.GONE);
        }

        //For check client is connected or not
        if (activity.chatClientManager.getChatClient() == null) {
            // Without a client, checkTwilioClient(true) shows a loader and connects.
            // setupChannelDisplay then runs from initializeClient five seconds after a successful
            // connection, not here.
            checkTwilioClient(true);
        } else {
            setupChannelDisplay();
        }

        return view;
    }

    @Override
    public void onResume() {
        // Touch mode NONE is set on resume and FULLSCREEN is restored on pause, so these two calls
        // must stay paired.
        super.onResume();

        if (type == 2) {
            boolean isTablet = activity.util.isTablet;
        }
        ((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (type == 2) {
            boolean isTablet = activity.util.isTablet;
        }
        // The notification bell row belongs to the activity. It is hidden when this screen leaves,
        // and the notification layout is reset to 0.
        bell_rell.setVisibility(View.GONE);
        ((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        ((MainHome_Activity) m_activity).setNotificationLayout(0);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reflection sets the support Fragment's private mChildFragmentManager field to null after
        // detach. If the Fragment library in use has no field with that name, NoSuchFieldException
        // becomes a RuntimeException, which is thrown from onDetach.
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


    /**
     * Sets up the display once the chat client is ready. It runs from onCreateView when a client
     * exists and from initializeClient after a loader-driven connection.
     */
    void setupChannelDisplay() {

        // Only the active tab, type 0, reloads from the server, and not on the first set-up after
        // returning from a screen this fragment opened. With a network and a current event, the
        // pending push channel is opened after the reload, so callDetailsPage finds it in fresh
        // rows.
        if (type == 0 && !isDetailClick) {
            if (UtilClass.isNetworkAvailable(activity) && activity.util.currentevents != null) {
                NodesListTask task = new NodesListTask(activity, activity.databaseHandler, false, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        if (isAdded()) {
                            updateData();


                            if (isforPush) {
                                isforPush = false;
                                callDetailsPage(pushNodeID);
                            }
                        }
                    }
                });
                // This task runs on the thread pool, while the pull-to-refresh task uses plain
                // execute, which runs on AsyncTask's serial executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.util.currentevents.eventID, activity.util.user.userID);


            } else {
                // Without a network or a current event, the pushed channel is looked up at once in
                // whatever rows the adapter already holds.
                if (isforPush) {
                    isforPush = false;
                    callDetailsPage(pushNodeID);
                }
            }
        }

        // The flag is cleared whichever branch ran, so it skips at most one set-up.
        if (isDetailClick) {
            isDetailClick = false;
        }

        if (isShowArchive && type == 0) {
            updateArchivedNode();
        }

    }


    /**
     * Filters dataObject by a case-insensitive substring of NodeName, which getDataObject has
     * already turned into the display name. For example, the query "Te" becomes "te" and matches
     * "Team A" and "Site notes" but not "Sales". An empty query shows all of dataObject.
     */
    public void computeSearch(String searchStr) {
        searchStr = searchStr.toLowerCase();
        ArrayList<Nodes> tempArr = new ArrayList<>();
        if (searchStr.length() > 0) {
            if (dataObject != null) {
                for (Nodes tempNodes : dataObject) {
                    if (tempNodes.NodeName.toLowerCase().indexOf(searchStr) > -1) {
                        tempArr.add(tempNodes);
                    }
                }
            }
        } else {
            tempArr = dataObject;
        }

        // resetData copies the rows into the adapter's own list, so passing dataObject itself here
        // leaves dataObject intact.
        if (adapter != null) {
            adapter.resetData(tempArr);
        }

        if (tempArr == null || tempArr.isEmpty()) {
            tv_no_result.setVisibility(View.VISIBLE);
        } else {
            tv_no_result.setVisibility(View.GONE);
        }

        // Stops the pull-to-refresh spinner if it is still running.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);

        }

    }

    /**
     * Posts to the UI thread so it can be called from connection callbacks. It does nothing while
     * the activity is finishing, and it dismisses only a dialog that is showing.
     */
    private void stopActivityIndicator() {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Each call builds a new dialog and overwrites progressDialog, so stopActivityIndicator can
     * only dismiss the most recent one. The dialog cannot be cancelled by the back key or an
     * outside touch, so it stays until stopActivityIndicator runs.
     */
    private void showActivityIndicator(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = new ProgressDialog(activity, R.style.CustomDialogTheme);
                progressDialog.show();
                progressDialog.setContentView(R.layout.customdialog);
                progressDialog.setMessage(message);
                progressDialog.setIndeterminate(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
            }
        });
    }

    /**
     * Does nothing when a chat client already exists. Only a loader-driven connection goes on to
     * set up the display.
     */
    private void checkTwilioClient(final boolean isLoader) {
        if (activity.chatClientManager.getChatClient() == null) {
            if (isLoader) {
                showActivityIndicator("Loading channels");
            }
            initializeClient(isLoader);
        }

    }

    /**
     * Connects through the activity's chat client manager.
     */
    private void initializeClient(final boolean isLoader) {
        this.activity.chatClientManager.connectClient(new TaskCompletionListener<Void, String>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Only a loader-driven connection, the first set-up from onCreateView, stops the
                // loader, registers the activity as the client listener and calls
                // setupChannelDisplay. It does so 5000 ms after success. Without the loader,
                // success does nothing here.
                if (isLoader) {
                    // This Handler uses the looper of the thread that calls onSuccess.
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    stopActivityIndicator();
                                    activity.chatClientManager.setClientListener(activity);
                                    setupChannelDisplay();
                                }
                            },
                            5000);
                }
            }

            @Override
            public void onError(String message) {
                if (isLoader) {
                    stopActivityIndicator();
                }

                // The error toast shows in both modes; the loader is dismissed only if this call
                // showed one.
                Toast.makeText(activity, "Client connection error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void updateData() {
        if (searchView != null && searchView.getText().toString().length() > 0) {
            searchView.setText("");
        }
        // getDataObject always returns a list and never null, so the isEmpty check below cannot
        // fail on null.
        dataObject = getDataObject(type);
        if (adapter != null) {
            adapter.resetData(dataObject);
        }

        if (dataObject.isEmpty()) {
            tv_no_result.setVisibility(View.VISIBLE);
        } else {
            tv_no_result.setVisibility(View.GONE);
        }

        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Called from onBindViewHolder for every bound row. dwnStatus goes from 0 to 1 before any
     * fetch, so each Nodes object is fetched at most once. This also stops the
     * notifyDataSetChanged at the end from fetching again and again.
     */
    void getLastMessage(final int position) {
        final Nodes nodes = adapter.getNodeItem(position);
        if (nodes != null && activity.chatClientManager != null && activity.chatClientManager.getChatClient() != null) {
            Channels channels = activity.chatClientManager.getChatClient().getChannels();
            if (channels != null && nodes.dwnStatus == 0) {
                // The row shows a blank text preview until the last message arrives.
                nodes.dwnStatus = 1;
                nodes.LastPostedMessage = "";
                nodes.LastMessageType = "1";
                // The row refresh is posted rather than called directly. This method runs inside
                // onBindViewHolder, and RecyclerView throws if it is notified while it is
                // computing a layout.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(position);
                    }
                });

                channels.getChannel(nodes.TwilioChannelSid, new CallbackListener<Channel>() {
                    @Override
                    public void onSuccess(Channel channel) {
                        Messages messages = channel.getMessages();
                        if (messages != null) {
                            // Asks for only the single newest message.
                            messages.getLastMessages(1, new CallbackListener<List<Message>>() {
                                @Override
                                public void onSuccess(List<Message> messageList) {
                                    if (messageList != null && !messageList.isEmpty()) {
                                        Message lastMess = messageList.get(0);
                                        nodes.LastPostedMessage = lastMess.getMessageBody();
                                        nodes.LastMessageType = "1";

                                        // The date is stored as "yyyy-MM-dd hh:mm a", the same
                                        // pattern NEWEST_POST_FIRST parses, so these rows sort by
                                        // date.
                                        if (lastMess.getDateCreatedAsDate() != null) {
                                            nodes.LastPostedDate = UtilClass.getGMTDate("yyyy-MM-dd hh:mm a", lastMess.getDateCreatedAsDate());
                                        }

                                        // A media MIME type starting with image/ becomes "Photo"
                                        // with type 2, and one starting with video/ becomes
                                        // "Video" with type 3. For example, image/jpeg gives
                                        // Photo. Other media keep the message body and type 1.
                                        if (lastMess.hasMedia()) {
                                            String type = lastMess.getMedia().getType().toLowerCase();
                                            if (type.startsWith("image/")) {
                                                nodes.LastPostedMessage = "Photo";
                                                nodes.LastMessageType = "2";
                                            } else if (type.startsWith("video/")) {
                                                nodes.LastPostedMessage = "Video";
                                                nodes.LastMessageType = "3";
                                            }
                                        }

                                        // Stores the preview in the database, so the next
                                        // getDataObject reload shows it without fetching again.
                                        activity.databaseHandler.updateModifiedTwilioNodeMessage(activity.util.currentevents.eventID, nodes.NodeID, nodes.LastPostedMessage, activity.util.user.userID, nodes.LastPostedDate, 0, nodes.LastMessageType);

                                        // The sort and refresh are posted to a Handler on the
                                        // thread that runs this callback. The sort reorders
                                        // adapter.lisObject only; dataObject keeps its earlier
                                        // order until the next reload.
                                        android.os.Handler handler = new android.os.Handler();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Newest first. Blank or unparsable dates sort
                                                // last.
                                                Collections.sort(adapter.lisObject, NEWEST_POST_FIRST);
                                                adapter.notifyDataSetChanged();
                                            }
                                        });

                                    }
                                }
                            });

                        }
                    }

                });

            }
        }
    }

    /**
     * Builds the list for one tab. The database is opened only around the read, and without a
     * current event the read is skipped and an empty list comes back.
     */
    ArrayList<Nodes> getDataObject(int type) {
        ArrayList<Nodes> tempLisObject = new ArrayList<>();

        ArrayList<Nodes> dataArray = null;
        if(activity.util.currentevents !=null) {

            activity.databaseHandler.open();
            if (createdByUserID != null && type == 3) {
                dataArray = activity.databaseHandler.getAllNodesByUserID(activity.util.currentevents.eventID, createdByUserID);
            } else {

                dataArray = activity.databaseHandler.getAllNodes(activity.util.currentevents.eventID);
            }
            activity.databaseHandler.close();
        }

        // A row needs a non-empty TwilioChannelSid to be listed at all. The created-by tab keeps
        // every such row, because its read already filtered by creator.
        if (dataArray != null && !dataArray.isEmpty()) {
            if (createdByUserID != null && type == 3) {
                for (Nodes node : dataArray) {
                    if (node.TwilioChannelSid.length() > 0) {
                        tempLisObject.add(node);
                    }
                }
            } else {
                for (Nodes node : dataArray) {
                    if (node.TwilioChannelSid.length() > 0) {
                        // Type 0 keeps rows that are not archived and are either authorised or
                        // bookmarked. Type 1 keeps bookmarked rows and type 2 keeps archived rows.
                        // For example, a row with IsArchived "false", IsAuthorised "false" and
                        // Starred "true" appears in both tab 0 and tab 1. Type 3 without a
                        // creator, and any other type, match nothing.
                        if (type == 0) {
                            if (!node.IsArchived.equalsIgnoreCase("true")) {
                                if (node.IsAuthorised.equalsIgnoreCase("true") || node.Starred.equalsIgnoreCase("true")) {
                                    tempLisObject.add(node);
                                }
                            }
                        } else if (type == 1) {
                            if (node.Starred.equalsIgnoreCase("true")) {
                                tempLisObject.add(node);
                            }
                        } else if (type == 2) {
                            if (node.IsArchived.equalsIgnoreCase("true")) {
                                tempLisObject.add(node);
                            }
                        }

                    }
                }
            }

        }
        if (!tempLisObject.isEmpty()) {
            // NodeName is overwritten in place with the display name. Search and the avatar
            // initials therefore work on display names.
            for(Nodes node:tempLisObject){
                node.NodeName = activity.getChannelDisplayName(node.NodeName);
            }
            Collections.sort(tempLisObject, NEWEST_POST_FIRST);
        }
        return tempLisObject;
    }

    /**
     * Newest post first. Dates are "yyyy-MM-dd hh:mm a" in English, e.g. "2020-01-05 03:10 PM";
     * blank or unparsable ones (such as values written with seconds) sort last.
     */
    private static final Comparator<Nodes> NEWEST_POST_FIRST = new Comparator<Nodes>() {
        @Override
        public int compare(Nodes nodes, Nodes nodes1) {
            Date date1 = lastPostedDate(nodes);
            Date date2 = lastPostedDate(nodes1);
            // A dated row comes before an undated one: a with a date and b without gives -1, and
            // the reverse gives 1. Two undated rows compare equal.
            if (date1 == null || date2 == null)
                return date1 == null ? (date2 == null ? 0 : 1) : -1;
            // Comparing date2 to date1 reverses the natural order. For example, 2020-01-05 03:10
            // PM sorts before 2020-01-05 09:00 AM.
            return date2.compareTo(date1);
        }
    };

    /**
     * Returns null for blank, null or unparsable values and swallows parse errors, which is how
     * the comparator puts such rows last. Each call makes its own formatter, so no formatter is
     * shared between calls, and Locale.ENGLISH makes AM and PM parse whatever the device language.
     */
    private static Date lastPostedDate(Nodes nodes) {
        try {
            if (nodes.LastPostedDate != null && nodes.LastPostedDate.trim().length() > 0)
                return new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).parse(nodes.LastPostedDate);
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Builds rows straight from the chat client's public channel list instead of from the
     * database, replacing both the adapter's rows and dataObject.
     */
    private void populateChannels(final boolean isLoader) {
        // Leaves quietly when the activity has no chat client manager.
        if (activity.chatClientManager == null) {
            return;
        }


        // Update displayed channels by retrieving them from the Twilio Chat Client
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.chatClientManager.getChatClient().getChannels().getPublicChannelsList(new CallbackListener<Paginator<ChannelDescriptor>>() {
                    @Override
                    public void onSuccess(Paginator<ChannelDescriptor> channelDescriptorPaginator) {
                        // A paginator with no items shows the empty message and stops. A null
                        // paginator goes on to the extractor.
                        if (channelDescriptorPaginator != null && channelDescriptorPaginator.getItems().size() == 0) {

                            if (isLoader) {
                                stopActivityIndicator();
                            }
                            tv_no_result.setVisibility(View.VISIBLE);
                            return;
                        }
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... voids) {
                                // Channel extraction starts from doInBackground; the rows are
                                // built in the extractor's success callback.
                                ChannelExtractor channelExtractor = new ChannelExtractor();
                                channelExtractor.extractAndSortFromChannelDescriptor(channelDescriptorPaginator, new TaskCompletionListener<List<Channel>, String>() {
                                    @Override
                                    public void onSuccess(List<Channel> channnelList) {
                                        if (isLoader) {
                                            stopActivityIndicator();
                                        }
                                        activity.chatClientManager.setClientListener(activity);

                                        ArrayList<Nodes> nodesArr = new ArrayList<>();
                                        if (channnelList != null && !channnelList.isEmpty()) {

                                            for (Channel nodesSource : channnelList) {
                                                final Nodes e2mNode = new Nodes();
                                                e2mNode.channnel = nodesSource;
                                                e2mNode.NodeName = nodesSource.getFriendlyName();
                                                // The channel SID becomes NodeID. TwilioChannelSid
                                                // is not set here.
                                                e2mNode.NodeID = nodesSource.getSid();
                                                e2mNode.CreatedBy = nodesSource.getCreatedBy();

                                                // The update date is used, or the creation date when
                                                // there is none.
                                                Date date = nodesSource.getDateUpdatedAsDate();
                                                if (date == null) {
                                                    date = nodesSource.getDateCreatedAsDate();
                                                }
                                                if (date != null) {
                                                    // This pattern keeps seconds. NEWEST_POST_FIRST
                                                    // cannot parse such values, and onBindViewHolder
                                                    // converts them to the minute pattern before
                                                    // display.
                                                    e2mNode.LastPostedDate = UtilClass.getGMTDate("yyyy-MM-dd hh:mm:ss a", date);
                                                }

                                                Messages messages = e2mNode.channnel.getMessages();
                                                if (messages != null) {
                                                    // The last message arrives later and only sets
                                                    // fields on the node. The row shows it the next time
                                                    // it is bound, because nothing notifies the adapter
                                                    // here.
                                                    messages.getLastMessages(1, new CallbackListener<java.util.List<Message>>() {
                                                        @Override
                                                        public void onSuccess(List<Message> allMessages) {
                                                            if (allMessages != null && !allMessages.isEmpty()) {
                                                                e2mNode.LastPostedMessage = allMessages.get(0).getMessageBody();
                                                                e2mNode.LastPostedUserName = allMessages.get(0).getAuthor();
                                                            }
                                                        }
                                                    });
                                                }
                                                nodesArr.add(e2mNode);
                                            }
                                        }

                                        // resetData copies nodesArr into the adapter's list, and
                                        // dataObject gets another copy, so the three lists stay
                                        // separate objects.
                                        adapter.resetData(nodesArr);
                                        dataObject = new ArrayList<>();
                                        dataObject.addAll(nodesArr);
                                        if (!nodesArr.isEmpty()) {
                                            tv_no_result.setVisibility(View.GONE);
                                        } else {
                                            tv_no_result.setVisibility(View.VISIBLE);
                                        }


                                        System.out.println("::::::::::" + channnelList.toString());
                                    }

                                    @Override
                                    public void onError(String errorMessage) {
                                        System.out.println("Error populating channels: " + errorMessage);
                                        if (isLoader) {
                                            stopActivityIndicator();
                                        }
                                    }
                                });
                                return null;
                            }
                        }.execute();
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        super.onError(errorInfo);
                        if (isLoader) {
                            stopActivityIndicator();
                        }

                    }
                });
            }
        });
    }

    /**
     * Removes the first row with the same NodeID from dataObject, so a removed row does not come
     * back when the search is cleared. The break is needed: going on with the for-each loop after
     * a remove would throw ConcurrentModificationException.
     */
    void deleteObjectFromSource(Nodes nodeObj) {
        if (dataObject != null) {
            for (Nodes node : dataObject) {
                if (node.NodeID.contentEquals(nodeObj.NodeID)) {
                    dataObject.remove(node);
                    break;
                }
            }
        }
    }

    /**
     * Opens the row whose channel SID matches, ignoring case, by tapping it for the user.
     */
    void callDetailsPage(String channnelID) {
        int position = -1;
        if (adapter != null) {
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                Nodes nodes = adapter.getNodeItem(i);
                if (nodes.TwilioChannelSid.equalsIgnoreCase(channnelID)) {
                    position = i;
                    break;
                }
            }
        }

        if (position > -1) {
            int fIndex = position;
            // After 50 ms the list scrolls to the row, and 500 ms later the row's surface is
            // clicked. If no view holder is laid out for that position by then, nothing opens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rv_mynodes.scrollToPosition(fIndex);

                    // Opens the row shortly after scrolling to it
                    rv_mynodes.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if ((SwipeRecyclerViewChannelAdapter.SimpleViewHolder) rv_mynodes.findViewHolderForAdapterPosition(fIndex) != null && ((SwipeRecyclerViewChannelAdapter.SimpleViewHolder) rv_mynodes.findViewHolderForAdapterPosition(fIndex)).swipeLayout != null && ((SwipeRecyclerViewChannelAdapter.SimpleViewHolder) rv_mynodes.findViewHolderForAdapterPosition(fIndex)).swipeLayout.getSurfaceView() != null) {
                                ((SwipeRecyclerViewChannelAdapter.SimpleViewHolder) rv_mynodes.findViewHolderForAdapterPosition(fIndex)).swipeLayout.getSurfaceView().performClick();
                            }
                        }
                    }, 500);
                }
            }, 50);
        } else {
            // A channel missing from the active tab may be archived. Only type 0 looks it up in
            // the database, and it opens the channel only when IsArchived is "true".
            if (type == 0) {

                Nodes nodes = activity.databaseHandler.getNodesByChannelSID(activity.util.currentevents.eventID, channnelID);
                if (nodes != null && nodes.IsArchived.equalsIgnoreCase("true")) {
                    goToArchivedMessage(nodes);
                }

            }

        }
    }

    /**
     * Opens the message screen for a channel, joining it first if needed. Without a chat client,
     * it connects and then calls itself again; a failed connection dismisses the progress dialog.
     */
    void goToArchivedMessage(Nodes tempNodes) {
        if (activity.chatClientManager != null && activity.chatClientManager.getChatClient() != null) {
            Channels channels = activity.chatClientManager.getChatClient().getChannels();
            if (channels != null) {
                channels.getChannel(tempNodes.TwilioChannelSid, new CallbackListener<Channel>() {
                    @Override
                    public void onSuccess(Channel currentChannel) {
                        // isDetailClick makes the next set-up of this list skip one server reload.
                        isDetailClick = true;
                        activity.currentChannel = currentChannel;

                        // A channel that is already joined opens at once; otherwise join must
                        // succeed first. Both paths pass only NODEID to the message screen, which
                        // uses activity.currentChannel set just above.
                        if (activity.currentChannel.getStatus() == Channel.ChannelStatus.JOINED) {
                            TwilioMessageFragment detailsFragment = new TwilioMessageFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("NODEID", tempNodes.NodeID);
                            detailsFragment.setArguments(bundle);

                            if (activity.util.isTablet) {
                                // The flag value 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE.
                                // With a null name, this pops the whole back stack before the
                                // tablet details pane starts.
                                getActivity().getSupportFragmentManager().popBackStack(null, 1);
                                activity.util.startTabletDetailsFragment((MainHome_Activity) getActivity(), detailsFragment, "TwilioMessageFragment", true, true);
                            } else {
                                activity.util.startFragment(getActivity(), detailsFragment, "TwilioMessageFragment", true);
                            }
                        } else {
                            activity.currentChannel.join(new StatusListener() {
                                @Override
                                public void onSuccess() {
                                    TwilioMessageFragment detailsFragment = new TwilioMessageFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("NODEID", tempNodes.NodeID);
                                    detailsFragment.setArguments(bundle);

                                    if (activity.util.isTablet) {
                                        getActivity().getSupportFragmentManager().popBackStack(null, 1);
                                        activity.util.startTabletDetailsFragment((MainHome_Activity) getActivity(), detailsFragment, "TwilioMessageFragment", true, true);
                                    } else {
                                        activity.util.startFragment(getActivity(), detailsFragment, "TwilioMessageFragment", true);
                                    }
                                }

                                @Override
                                public void onError(ErrorInfo errorInfo) {
                                    Toast.makeText(activity, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        Toast.makeText(activity, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            // After a connection, the method calls itself once the client is set. A failed
            // connection only dismisses the dialog.
            showActivityIndicator("Refreshing channels");
            activity.chatClientManager.connectClient(new TaskCompletionListener<Void, String>() {
                @Override
                public void onSuccess(Void aVoid) {
                    stopActivityIndicator();
                    activity.chatClientManager.setClientListener(activity);
                    goToArchivedMessage(tempNodes);
                }

                @Override
                public void onError(String message) {
                    stopActivityIndicator();
                }
            });
        }

    }


    /**
     * Counts the event's archived rows that have a channel SID and shows the count on the archive
     * row. For example, three archived channels show "3". A count of 0 hides both the badge and
     * the whole row. This reads the database directly, so it does not depend on dataObject.
     */
    public void updateArchivedNode() {

        int totalArc = 0;
        isShowArchive = true;
        rl_archiveNode.setVisibility(View.VISIBLE);
        activity.databaseHandler.open();
        ArrayList<Nodes> dataArray = activity.databaseHandler.getAllNodes(activity.util.currentevents.eventID);
        activity.databaseHandler.close();

        if (dataArray != null && !dataArray.isEmpty()) {
            for (Nodes node : dataArray) {
                if (node.TwilioChannelSid.length() > 0) {
                    if (node.IsArchived.equalsIgnoreCase("true")) {
                        totalArc++;
                    }
                }
            }
        }
        if (totalArc > 0) {
            tvCntArchive.setVisibility(View.VISIBLE);
            tvCntArchive.setText(String.valueOf(totalArc));
        } else {
            tvCntArchive.setVisibility(View.GONE);
            rl_archiveNode.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the list in the same way as pull-to-refresh, but without the chat-client check, the
     * spinner handling or the archive recount.
     */
    public void onChannelLastmessageRefresh() {
        if (UtilClass.isNetworkAvailable(activity)) {

            NodesListTask task = new NodesListTask(activity, activity.databaseHandler, false, new ProcessTask() {
                @Override
                public void completeTask() {
                    if (isAdded()) {
                        updateData();

                    }
                }
            });
            task.execute(activity.util.currentevents.eventID, activity.util.user.userID);


        } else {
            if (isAdded()) {
                updateData();

            }
        }
    }

    ////////  Adapter  //////////
    class SwipeRecyclerViewChannelAdapter extends RecyclerSwipeAdapter<SwipeRecyclerViewChannelAdapter.SimpleViewHolder> {
        /**
         * The same activity as the fragment's, kept for its branding colours.
         */
        private MainHome_Activity context;

        /**
         * The rows shown. The fragment reads and sorts this list directly in getLastMessage, and
         * the swipe actions remove from it by position.
         */
        private List<Nodes> lisObject;
        int type;

        /**
         * Keeps the given list object itself, not a copy. The caller must not pass a list it goes
         * on to change.
         */
        SwipeRecyclerViewChannelAdapter(MainHome_Activity context, int type, List<Nodes> lisObject) {
            this.context = context;
            this.lisObject = lisObject;
            this.type = type;
        }

        /**
         * Empties the shown list and then copies in the new rows in order. A null or empty
         * argument leaves the list empty. The final notifyDataSetChanged replaces the range
         * notifications before it, so all rows are rebound.
         */
        public void resetData(List<Nodes> chat) {
            if (lisObject != null) {
                int oldCount = lisObject.size();
                if (oldCount > 0) {
                    lisObject.clear();
                    notifyItemRangeRemoved(0, oldCount);
                }
            }
            if (chat != null) {
                int insertSize = chat.size();
                if (insertSize > 0) {
                    for (int index = 0; index < insertSize; index++) {
                        lisObject.add(index, chat.get(index));
                    }
                    notifyItemRangeInserted(0, insertSize);
                }
            }

            notifyDataSetChanged();
        }


        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a SwipeLayout with a surface and the bottom panels chosen in
            // onBindViewHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_nodes, parent, false);
            return new SimpleViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {

            if (lisObject != null) {

                final Nodes nodes = lisObject.get(position);
                if (nodes != null) {
                    // Holders are reused, so the avatar image is hidden and the initials shown on
                    // every bind before the URL check below decides.
                    viewHolder.imageView.setVisibility(View.GONE);

                    // A corner radius of 270 px draws a circle behind the initials on small square
                    // views.
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(270.0f);
                    drawable.setColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                    viewHolder.txt_node_name.setBackground(drawable);
                    viewHolder.txt_node_name.setVisibility(View.VISIBLE);
                    // The initials default to "AC" for blank names. Otherwise they are the first
                    // two characters of the display name; for example, "Sales" gives "Sa".
                    viewHolder.txt_node_name.setText("AC");
                    if (!UtilClass.isNullOrBlank(nodes.NodeName)) {
                        char c1 = nodes.NodeName.charAt(0);
                        char c2 = (nodes.NodeName.length() > 1) ? nodes.NodeName.charAt(1) : 0;
                        String ch1 = Character.toString(c1);
                        String ch2 = Character.toString(c2);
                        String val = ch1 + ch2;
                        viewHolder.txt_node_name.setText(val);
                    }

                    // An image URL replaces the initials with an image loaded by Glide, using the
                    // GlideUrl that util builds.
                    if (!UtilClass.isNullOrBlank(nodes.ImageURL)) {
                        viewHolder.imageView.setVisibility(View.VISIBLE);
                        viewHolder.txt_node_name.setVisibility(View.GONE);
                        GlideUrl imageURL = ((MainHome_Activity) m_activity).util.getGlideUrl((MainHome_Activity) m_activity, nodes.ImageURL);
                        Glide.with(m_activity).load(imageURL)
                                .into(viewHolder.imageView);

                    }
                    viewHolder.tv_nodeName.setText(nodes.NodeName);
                    viewHolder.tv_nodeName.setTextColor(context.util.currentevents.Branding.getFont());

                    //Last Message of channel
                    viewHolder.tv_message.setText(nodes.LastPostedMessage);
                    viewHolder.tv_message.setTextColor(context.util.currentevents.Branding.getFont());

                    // Both media icons are reset for reused holders. LastMessageType "2" shows the
                    // photo icon and "3" shows the video icon, as set by getLastMessage.
                    viewHolder.iv_photo.setVisibility(View.GONE);
                    viewHolder.iv_video.setVisibility(View.GONE);
                    if (nodes.LastMessageType.equalsIgnoreCase("2")) {
                        viewHolder.iv_photo.setVisibility(View.VISIBLE);
                    } else if (nodes.LastMessageType.equalsIgnoreCase("3")) {
                        viewHolder.iv_video.setVisibility(View.VISIBLE);
                    }

                    //Last typing of channel
                    if (!UtilClass.isNullOrBlank(nodes.typingText)) {
                        viewHolder.tv_typing.setText(nodes.typingText);
                    } else {
                        viewHolder.tv_typing.setText("");
                    }

                    //Last message datetime of channel
                    if (!UtilClass.isNullOrBlank(nodes.LastPostedDate)) {
                        String time = nodes.LastPostedDate;
                        if (UtilClass.isValidFormat("yyyy-MM-dd hh:mm:ss a", time)) {
                            time = UtilClass.getNodeDetailsTime(time, "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd hh:mm a");
                        }

                        String displayTime = UtilClass.getNodeListDisplayDate(time, "yyyy-MM-dd hh:mm a", util.currentevents.dateFormat);

                        viewHolder.tv_date.setText(displayTime);
                    } else {
                        viewHolder.tv_date.setText("");
                    }
                    //Last message Person name
                    if (nodes.LastPostedUserName.length() > 0) {
                        viewHolder.tv_userName.setText(nodes.LastPostedUserName.trim() + ":");
                    } else {
                        viewHolder.tv_userName.setText("");
                    }

                    viewHolder.tv_date.setTextColor(context.util.currentevents.Branding.getFont());

                    // The created-by tab shows only the name and avatar, hiding the preview, the
                    // media icons and the date.
                    if (createdByUserID != null && type == 3) {
                        viewHolder.iv_photo.setVisibility(View.GONE);
                        viewHolder.iv_video.setVisibility(View.GONE);
                        viewHolder.tv_message.setVisibility(View.GONE);
                        viewHolder.tv_date.setVisibility(View.GONE);
                    }

                    // Integer.parseInt throws NumberFormatException for both null and non-numeric
                    // text. Such counts stay 0, so the unread badge is hidden.
                    int unread = 0;
                    try {
                        unread = Integer.parseInt(nodes.UnReadCount);
                    } catch (NumberFormatException e) {

                    }

                    if (unread > 0) {
                        viewHolder.tv_unReadMsg.setVisibility(View.VISIBLE);
                        viewHolder.tv_unReadMsg.setText(nodes.UnReadCount);
                    } else {
                        viewHolder.tv_unReadMsg.setVisibility(View.GONE);
                    }
                }

                //set show mode.
                viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

                //add drag edge.
                if (type == 0 || type == 1) {
                    // The tab picks the panel revealed by a right swipe: types 0 and 1 share the
                    // MyNodes panel, type 2 uses the Archived panel and type 3 the CreatedUser
                    // panel.
                    viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.bottom_MyNodes));
                } else if (type == 2) {
                    viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.bottom_Archived));
                } else if (type == 3) {
                    viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.bottom_CreatedUser));
                }

                viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onStartOpen(SwipeLayout layout) {

                    }

                    @Override
                    public void onOpen(SwipeLayout layout) {
                        if (type == 0 || type == 1) {
                            if (fabButtonShowHideListener != null) {
                            }
                        }
                    }

                    @Override
                    public void onStartClose(SwipeLayout layout) {

                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                        if (type == 0 || type == 1) {
                            if (fabButtonShowHideListener != null) {
                            }
                        }
                    }

                    @Override
                    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                    }

                    @Override
                    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                    }
                });

                // Tapping a row opens its channel, except on the created-by tab. The same listener
                // is triggered through performClick by callDetailsPage and after a reconnect.
                viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (type != 3) {
                            if (getActivity().getCurrentFocus() != null) {
                                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                            }

                            // With a client, the channel is fetched and opened, after joining
                            // first when it is not joined yet. Without one, a loader is shown and
                            // the client connects. On success performClick runs this listener
                            // again; on failure only the loader is dismissed.
                            if (activity.chatClientManager != null && activity.chatClientManager.getChatClient() != null) {
                                final Channels channels = activity.chatClientManager.getChatClient().getChannels();
                                if (channels != null) {
                                    channels.getChannel(nodes.TwilioChannelSid, new CallbackListener<Channel>() {
                                        @Override
                                        public void onSuccess(Channel currentChannel) {
                                            isDetailClick = true;
                                            activity.currentChannel = currentChannel;

                                            if (activity.currentChannel.getStatus() == Channel.ChannelStatus.JOINED) {
                                                TwilioMessageFragment twilioChatMessageFragment = new TwilioMessageFragment();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("NODEID", nodes.NodeID);
                                                twilioChatMessageFragment.setArguments(bundle);
                                                if (activity.util.isTablet) {
                                                    getActivity().getSupportFragmentManager().popBackStack(null, 1);
                                                    activity.util.startTabletDetailsFragment((MainHome_Activity) getActivity(), twilioChatMessageFragment, "TwilioMessageFragment", true, true);
                                                } else {
                                                    activity.util.startFragment(getActivity(), twilioChatMessageFragment, "TwilioMessageFragment", true);
                                                }

                                                // The unread count is reset in the row object only,
                                                // not in the database, and the row is redrawn.
                                                nodes.UnReadCount = "0";
                                                SwipeRecyclerViewChannelAdapter.this.notifyItemChanged(position);


                                            } else {
                                                activity.currentChannel.join(new StatusListener() {
                                                    @Override
                                                    public void onSuccess() {
                                                        TwilioMessageFragment twilioChatMessageFragment = new TwilioMessageFragment();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("NODEID", nodes.NodeID);
                                                        twilioChatMessageFragment.setArguments(bundle);
                                                        if (activity.util.isTablet) {
                                                            getActivity().getSupportFragmentManager().popBackStack(null, 1);
                                                            activity.util.startTabletDetailsFragment((MainHome_Activity) getActivity(), twilioChatMessageFragment, "TwilioMessageFragment", true, true);
                                                        } else {
                                                            activity.util.startFragment(getActivity(), twilioChatMessageFragment, "TwilioMessageFragment", true);
                                                        }

                                                        nodes.UnReadCount = "0";
                                                        SwipeRecyclerViewChannelAdapter.this.notifyItemChanged(position);
                                                    }

                                                    @Override
                                                    public void onError(ErrorInfo errorInfo) {

                                                        Toast.makeText(activity, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onError(ErrorInfo errorInfo) {
                                            Toast.makeText(activity, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } else {
                                showActivityIndicator("Refreshing channels");
                                activity.chatClientManager.connectClient(new TaskCompletionListener<Void, String>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        stopActivityIndicator();
                                        activity.chatClientManager.setClientListener(activity);
                                        viewHolder.swipeLayout.getSurfaceView().performClick();
                                    }

                                    @Override
                                    public void onError(String message) {
                                        stopActivityIndicator();
                                    }
                                });
                            }
                        }
                    }
                });

                // The bookmark panel is hidden by SimpleViewHolder, but it is still coloured and
                // labelled here.
                if (activity.util.currentevents != null) {
                    viewHolder.llStared.setBackgroundColor(context.util.currentevents.Branding.getIconback());
                }

                if (nodes.Starred.equalsIgnoreCase("true")) {
                    viewHolder.btnStarred.setImageResource(R.drawable.bookmark_sel);
                    viewHolder.tvStarred.setText(getString(R.string.UnBookmarked));
                } else {
                    viewHolder.btnStarred.setImageResource(R.drawable.bookmark_nor);
                    viewHolder.tvStarred.setText(getString(R.string.Bookmarked));
                }
                // The icon, label and node field flip before the request, and "1" or "0" is sent.
                // Only a status code of "1" writes the node to the database. In the bookmarked
                // tab, type 1, removing a bookmark then also takes the row out of the adapter and
                // dataObject.
                viewHolder.llStared.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UtilClass.isNetworkAvailable(activity)) {

                            String isStarred = "0";
                            if (nodes.Starred.equalsIgnoreCase("true")) {
                                viewHolder.btnStarred.setImageResource(R.drawable.bookmark_nor);
                                viewHolder.tvStarred.setText(getString(R.string.Bookmarked));
                                isStarred = "0";

                                nodes.Starred = "false";
                            } else {
                                viewHolder.btnStarred.setImageResource(R.drawable.bookmark_sel);
                                viewHolder.tvStarred.setText(getString(R.string.UnBookmarked));
                                isStarred = "1";

                                nodes.Starred = "true";
                            }
                            final String starredValue = isStarred;
                            new BookmarkNodeTask(activity, null, false, new CompleteTask() {
                                @Override
                                public void completeTask(Object result) {
                                    if (result instanceof ParseResultSet) {
                                        ParseResultSet parsResult = (ParseResultSet) result;
                                        if (parsResult.statusCode.equalsIgnoreCase("1")) {
                                            ArrayList<Nodes> dataArray = new ArrayList<>(1);
                                            dataArray.add(nodes);
                                            activity.databaseHandler.open();
                                            activity.databaseHandler.insertOrUpdateNodes(dataArray);
                                            activity.databaseHandler.close();

                                            if (type == 1 && starredValue.equalsIgnoreCase("0")) {
                                                // The open swipe layout is dropped from the item
                                                // manager before the positions after it shift.
                                                mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                                                lisObject.remove(position);
                                                SwipeRecyclerViewChannelAdapter.this.notifyItemRemoved(position);
                                                SwipeRecyclerViewChannelAdapter.this.notifyItemRangeChanged(position, lisObject.size());

                                                deleteObjectFromSource(nodes);
                                            } else {
                                                SwipeRecyclerViewChannelAdapter.this.notifyItemChanged(position);
                                            }

                                        }
                                    }
                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nodes.NodeID, activity.util.user.userID, isStarred);


                        } else {
                            Toast.makeText(view.getContext(), getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                if (activity.util.currentevents != null) {
                    viewHolder.llMute.setBackgroundColor(context.util.currentevents.Branding.getIconback());
                }

                if (nodes.IsMute.equalsIgnoreCase("true")) {
                    viewHolder.btnMute.setImageResource(R.drawable.un_mute);
                    viewHolder.tvMute.setText(getString(R.string.UnMute));
                } else {
                    viewHolder.btnMute.setImageResource(R.drawable.mute);
                    viewHolder.tvMute.setText(getString(R.string.Mute));
                }
                // Like the bookmark panel, this flips the mute state on screen first. On a status
                // code of "1" it stores the node and redraws the row, which stays in the list.
                viewHolder.llMute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UtilClass.isNetworkAvailable(activity)) {

                            String isMute = "0";
                            if (nodes.IsMute.equalsIgnoreCase("true")) {
                                viewHolder.btnMute.setImageResource(R.drawable.mute);
                                viewHolder.tvMute.setText(getString(R.string.Mute));
                                isMute = "0";

                                nodes.IsMute = "false";
                            } else {
                                viewHolder.btnMute.setImageResource(R.drawable.un_mute);
                                viewHolder.tvMute.setText(getString(R.string.UnMute));
                                isMute = "1";

                                nodes.IsMute = "true";
                            }

                            new MuteNodeTask(activity, false, new CompleteTask() {
                                @Override
                                public void completeTask(Object result) {
                                    if (result instanceof ParseMuteNode) {
                                        ParseMuteNode parsResult = (ParseMuteNode) result;
                                        if (parsResult.statusCode.equalsIgnoreCase("1")) {

                                            ArrayList<Nodes> dataArray = new ArrayList<>(1);
                                            dataArray.add(nodes);
                                            activity.databaseHandler.open();
                                            activity.databaseHandler.insertOrUpdateNodes(dataArray);
                                            activity.databaseHandler.close();

                                            SwipeRecyclerViewChannelAdapter.this.notifyItemChanged(position);

                                        }
                                    }
                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.util.currentevents.eventID, activity.util.user.userID, "1", nodes.NodeID, isMute);


                        } else {
                            Toast.makeText(view.getContext(), getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                if (activity.util.currentevents != null) {
                    viewHolder.llArchived.setBackgroundColor(context.util.currentevents.Branding.getIconback());
                }

                if (nodes.IsArchived.equalsIgnoreCase("true")) {
                    viewHolder.tvArchived.setText(getString(R.string.UnArchived));
                } else {
                    viewHolder.tvArchived.setText(getString(R.string.Archived));
                }
                // The archive state flips on screen first. On a status code of "1", the node is
                // stored and the row leaves the current list whichever way it was toggled:
                // archiving takes it out of the active tabs, and unarchiving takes it out of the
                // archived tab.
                viewHolder.llArchived.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UtilClass.isNetworkAvailable(activity)) {

                            String isArchived = "0";
                            if (nodes.IsArchived.equalsIgnoreCase("true")) {
                                viewHolder.tvArchived.setText(getString(R.string.Archived));
                                isArchived = "0";

                                nodes.IsArchived = "false";
                            } else {

                                viewHolder.tvArchived.setText(getString(R.string.UnArchived));
                                isArchived = "1";
                                nodes.IsArchived = "true";
                            }
                            final String archivedValue = isArchived;
                            new ArchivedTask(activity, null, false, new CompleteTask() {
                                @Override
                                public void completeTask(Object result) {
                                    if (result instanceof ParseResultSet) {
                                        ParseResultSet parsResult = (ParseResultSet) result;
                                        if (parsResult.statusCode.equalsIgnoreCase("1")) {

                                            ArrayList<Nodes> dataArray = new ArrayList<>(1);
                                            dataArray.add(nodes);
                                            activity.databaseHandler.open();
                                            activity.databaseHandler.insertOrUpdateNodes(dataArray);
                                            activity.databaseHandler.close();

                                            // Every open swipe panel is closed before the row is
                                            // removed and the positions shift.
                                            mItemManger.closeAllItems();
                                            lisObject.remove(position);
                                            SwipeRecyclerViewChannelAdapter.this.notifyItemRemoved(position);
                                            SwipeRecyclerViewChannelAdapter.this.notifyItemRangeChanged(position, lisObject.size());

                                            deleteObjectFromSource(nodes);

                                        }
                                    }
                                }
                            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nodes.NodeID, activity.util.user.userID, archivedValue);


                        } else {
                            Toast.makeText(view.getContext(), getString(R.string.nonet), Toast.LENGTH_SHORT).show();

                        }
                    }
                });

                if (activity.util.currentevents != null) {
                    viewHolder.llMore.setBackgroundColor(context.util.currentevents.Branding.getIconback());
                }

                viewHolder.tvMore.setText(getString(R.string.More));
                viewHolder.btnMore.setImageResource(R.drawable.more);

                // The More menu always offers Archive or Unarchive, whichever is the opposite of
                // the current state. Delete is added only when the current user created the
                // channel and IsOneToOne is "false".
                viewHolder.llMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final ArrayList<String> moreList = new ArrayList<>(3);

                        if (nodes.IsArchived.equalsIgnoreCase("true")) {
                            moreList.add(getString(R.string.UnArchived));
                        } else {
                            moreList.add(getString(R.string.Archived));
                        }

                        if (nodes.CreatedBy.equalsIgnoreCase(activity.util.user.userID)) {
                          if(nodes.IsOneToOne.equalsIgnoreCase("false")){
                              moreList.add("Delete");
                          }
                        } else {
                            if (nodes.IsOneToOne.equalsIgnoreCase("false")) {
                            }

                        }

                        // The chosen label is matched against the same strings used to build the
                        // menu, ignoring case.
                        openMenuDialog(activity, moreList, new CompleteTask() {
                            @Override
                            public void completeTask(Object result) {
                                String seletedOption = result.toString();
                                // Archiving from the menu changes nothing until the server answers
                                // with status "1". It then stores the node, removes the row if its
                                // position is still in range, and recounts the archive row on the
                                // active tab.
                                if (seletedOption.equalsIgnoreCase(getString(R.string.Archived))) {
                                    if (UtilClass.isNetworkAvailable(activity)) {

                                        new ArchivedTask(activity, null, false, new CompleteTask() {
                                            @Override
                                            public void completeTask(Object result) {
                                                if (result instanceof ParseResultSet) {
                                                    ParseResultSet parsResult = (ParseResultSet) result;
                                                    if (parsResult.statusCode.equalsIgnoreCase("1")) {

                                                        nodes.IsArchived = "true";
                                                        ArrayList<Nodes> dataArray = new ArrayList<>(1);
                                                        dataArray.add(nodes);
                                                        activity.databaseHandler.open();
                                                        activity.databaseHandler.insertOrUpdateNodes(dataArray);
                                                        activity.databaseHandler.close();

                                                        mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                                                        if (lisObject != null) {
                                                            if (lisObject.size() > position) {
                                                                lisObject.remove(position);
                                                                SwipeRecyclerViewChannelAdapter.this.notifyItemRemoved(position);
                                                                SwipeRecyclerViewChannelAdapter.this.notifyItemRangeChanged(position, lisObject.size());

                                                                deleteObjectFromSource(nodes);
                                                                if (type == 0 && isShowArchive) {
                                                                    updateArchivedNode();
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nodes.NodeID, activity.util.user.userID, "1");


                                    } else {
                                        Toast.makeText(activity, getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                                    }
                                } else if (seletedOption.equalsIgnoreCase(getString(R.string.UnArchived))) {
                                    // Unarchiving from the menu is optimistic. The node is stored
                                    // as unarchived and the row redrawn at once, and a status
                                    // other than "1" puts IsArchived back to "true" in both the
                                    // database and the row. The row stays in the list either way.
                                    if (UtilClass.isNetworkAvailable(activity)) {

                                        nodes.IsArchived = "false";
                                        ArrayList<Nodes> dataArray = new ArrayList<>(1);
                                        dataArray.add(nodes);
                                        activity.databaseHandler.open();
                                        activity.databaseHandler.insertOrUpdateNodes(dataArray);
                                        activity.databaseHandler.close();

                                        SwipeRecyclerViewChannelAdapter.this.notifyItemChanged(position);

                                        new ArchivedTask(activity, null, false, new CompleteTask() {
                                            @Override
                                            public void completeTask(Object result) {
                                                if (result instanceof ParseResultSet) {
                                                    ParseResultSet parsResult = (ParseResultSet) result;
                                                    if (!parsResult.statusCode.equalsIgnoreCase("1")) {


                                                        nodes.IsArchived = "true";
                                                        ArrayList<Nodes> dataArray = new ArrayList<>(1);
                                                        dataArray.add(nodes);
                                                        activity.databaseHandler.open();
                                                        activity.databaseHandler.insertOrUpdateNodes(dataArray);
                                                        activity.databaseHandler.close();

                                                        SwipeRecyclerViewChannelAdapter.this.notifyItemChanged(position);
                                                    }
                                                }
                                            }
                                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nodes.NodeID, activity.util.user.userID, "0");


                                    } else {
                                        Toast.makeText(activity, getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                                    }
                                } else if (seletedOption.equalsIgnoreCase("Edit")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("NODEID", nodes.NodeID);
                                    SelectPersonGroupFragment editGroupFragment = new SelectPersonGroupFragment();
                                    editGroupFragment.setArguments(bundle);
                                    if (activity.util.isTablet) {
                                        getActivity().getSupportFragmentManager().popBackStack(null, 1);
                                        activity.util.startTabletDetailsFragment(activity, editGroupFragment, "SelectPersonGroupFragment", true, true);
                                    } else {
                                        activity.util.startFragment(activity, editGroupFragment, "SelectPersonGroupFragment", true);
                                    }

                                } else if (seletedOption.equalsIgnoreCase("Leave")) {
                                    if (UtilClass.isNetworkAvailable(activity)) {
                                        new LeaveNodeTask(activity, null, false, new CompleteTask() {
                                            @Override
                                            public void completeTask(Object result) {
                                                if (result instanceof ParseLeaveNode) {
                                                    ParseLeaveNode parsLeaveObj = (ParseLeaveNode) result;
                                                    if (parsLeaveObj.statusCode.equalsIgnoreCase("1")) {
                                                        mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                                                        lisObject.remove(position);
                                                        SwipeRecyclerViewChannelAdapter.this.notifyItemRemoved(position);
                                                        SwipeRecyclerViewChannelAdapter.this.notifyItemRangeChanged(position, lisObject.size());

                                                        deleteObjectFromSource(nodes);

                                                        activity.databaseHandler.open();
                                                        activity.databaseHandler.deleteNode(activity.util.currentevents.eventID, nodes.NodeID);
                                                        activity.databaseHandler.close();

                                                    } else {
                                                        Toast.makeText(activity, parsLeaveObj.message, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.util.currentevents.eventID, activity.util.user.userID, nodes.NodeID);

                                    } else {
                                        Toast.makeText(activity, getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                                    }
                                } else if (seletedOption.equalsIgnoreCase("Delete")) {

                                    if (UtilClass.isNetworkAvailable(activity)) {

                                        new DeleteNodeTask(activity, null, false, new CompleteTask() {
                                            @Override
                                            public void completeTask(Object result) {
                                                if (result instanceof ParseResultSet) {
                                                    ParseResultSet parsLeaveObj = (ParseResultSet) result;
                                                    if (parsLeaveObj.statusCode.equalsIgnoreCase("1")) {
                                                        mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                                                        lisObject.remove(position);
                                                        SwipeRecyclerViewChannelAdapter.this.notifyItemRemoved(position);
                                                        SwipeRecyclerViewChannelAdapter.this.notifyItemRangeChanged(position, lisObject.size());

                                                        // The chat channel is destroyed as well only when it
                                                        // is the activity's current channel and the row
                                                        // holds a Channel object. The result of the destroy
                                                        // is ignored.
                                                        if (activity.currentChannel != null && nodes.channnel != null && activity.currentChannel.getSid().equalsIgnoreCase(nodes.channnel.getSid())) {
                                                            activity.currentChannel.destroy(new StatusListener() {
                                                                @Override
                                                                public void onSuccess() {

                                                                }

                                                                @Override
                                                                public void onError(ErrorInfo errorInfo) {

                                                                }
                                                            });
                                                        }

                                                        deleteObjectFromSource(nodes);

                                                        activity.databaseHandler.open();
                                                        activity.databaseHandler.deleteNode(activity.util.currentevents.eventID, nodes.NodeID);
                                                        activity.databaseHandler.close();

                                                    } else {
                                                        Toast.makeText(activity, parsLeaveObj.message, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.util.currentevents.eventID, activity.util.user.userID, nodes.NodeID);


                                    } else {
                                        Toast.makeText(activity, getString(R.string.nonet), Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        });

                        // This runs as soon as the dialog opens, so the swipe panel closes before
                        // an option is chosen.
                        mItemManger.closeAllItems();

                    }
                });

                // bindView registers the row with the item manager, which keeps Single mode to one
                // open row at a time.
                mItemManger.bindView(viewHolder.itemView, position);

                // Asks for the last message of each bound row; the dwnStatus check in
                // getLastMessage turns repeat calls into no-ops.
                getLastMessage(position);

            }

        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Must match the SwipeLayout id that SimpleViewHolder looks up.
            return R.id.swipe;
        }


        @Override
        public int getItemCount() {

            if (lisObject != null) {
                return lisObject.size();
            } else {
                return 0;
            }
        }

        /**
         * Returns null only when there is no list. A position out of range still throws
         * IndexOutOfBoundsException from List.get.
         */
        public Nodes getNodeItem(int position) {
            if (lisObject != null) {
                return lisObject.get(position);
            } else {
                return null;
            }
        }


        /**
         * Finds every view of a row once when the holder is created. The bookmark panel starts
         * hidden, and the photo and video icons are tinted black.
         */
        class SimpleViewHolder extends RecyclerView.ViewHolder {
            SwipeLayout swipeLayout;
            TextView tv_date, tv_nodeName, tv_message, tv_typing, tv_userName, tv_unReadMsg, txt_node_name;
            CircleImageView imageView;
            ProgressBar spinner;
            ImageView iv_photo, iv_video;

            LinearLayout llStared, llMute, llArchived, llMore;

            TextView tvStarred, tvMute, tvArchived, tvMore;

            ImageView btnStarred, btnMute, btnArchived, btnMore;

            public SimpleViewHolder(View itemView) {
                super(itemView);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                tv_nodeName = (TextView) itemView.findViewById(R.id.tv_nodeName);
                tv_userName = (TextView) itemView.findViewById(R.id.tv_userName);
                tv_unReadMsg = (TextView) itemView.findViewById(R.id.tv_unReadMsg);
                tv_message = (TextView) itemView.findViewById(R.id.tv_message);
                tv_typing = (TextView) itemView.findViewById(R.id.tv_typing);
                imageView = (CircleImageView) itemView.findViewById(R.id.iv_userImage);
                spinner = (ProgressBar) itemView.findViewById(R.id.loading);

                iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
                iv_photo.setColorFilter(Color.parseColor("#000000"));
                iv_video = (ImageView) itemView.findViewById(R.id.iv_video);
                iv_video.setColorFilter(Color.parseColor("#000000"));

                llStared = (LinearLayout) itemView.findViewById(R.id.llStared);
                llStared.setVisibility(View.GONE);
                llMute = (LinearLayout) itemView.findViewById(R.id.llMute);
                llMore = (LinearLayout) itemView.findViewById(R.id.llMore);
                llArchived = (LinearLayout) itemView.findViewById(R.id.llArchived);
                tvStarred = (TextView) itemView.findViewById(R.id.tvStarred);
                tvMute = (TextView) itemView.findViewById(R.id.tvMute);
                tvMore = (TextView) itemView.findViewById(R.id.tvMore);
                tvArchived = (TextView) itemView.findViewById(R.id.tvArchived);
                btnStarred = (ImageView) itemView.findViewById(R.id.btnStarred);
                btnMute = (ImageView) itemView.findViewById(R.id.btnMute);
                btnMore = (ImageView) itemView.findViewById(R.id.btnMore);
                btnArchived = (ImageView) itemView.findViewById(R.id.btnArchived);

                txt_node_name = (TextView) itemView.findViewById(R.id.txt_node_name);


            }
        }

        /**
         * Shows a list of option labels and passes the tapped label to completeTask after the
         * dialog closes. Cancel only closes it. The dialog is shown only when there is at least
         * one option.
         */
        void openMenuDialog(final MainHome_Activity activity, final ArrayList<String> dataArray, final CompleteTask completeTask) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
            builder.setView(view);
            final AlertDialog dialog = builder.create();

            ListView lv = (ListView) view.findViewById(R.id.listView);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                    if (pos > -1) {

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The label comes from the list's adapter, so it is exactly one of the
                        // strings passed in dataArray.
                        String mSelected = (String) lv.getAdapter().getItem(pos);
                        completeTask.completeTask(mSelected);

                    }
                }
            });


            Button btnCancel = (Button) view.findViewById(R.id.btn_csdialog_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            btnCancel.setTextColor(activity.util.currentevents.Branding.getFont());
            btnCancel.setText(getString(R.string.Cancel));

            final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setText("Select an Option");
            tvTitle.setTextColor(activity.util.currentevents.Branding.getFont());
            // The title is filled in and coloured but kept hidden.
            tvTitle.setVisibility(View.GONE);

            view.findViewById(R.id.view_sep).setBackgroundColor(activity.util.currentevents.Branding.getFont());
            view.findViewById(R.id.view_bottom).setBackgroundColor(activity.util.currentevents.Branding.getFont());

            StringAdapter adapter = new StringAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, dataArray);

            lv.setAdapter(adapter);

            if (lv.getCount() > 0) {
                dialog.show();
                // The height is set after the dialog shows, once the views have sizes. It is the
                // list height plus the button height, twice the button's top and bottom padding,
                // the title height and 20. For example, a 300 px list, a 48 px button with 8 px
                // padding on each side and a 0 px title give 300 + (48 + 16 + 16) + 0 + 20 = 400.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int height = lv.getHeight() + (btnCancel.getHeight() + btnCancel.getTotalPaddingTop() * 2 + btnCancel.getTotalPaddingBottom() * 2) + tvTitle.getHeight() + 20;
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, height);
                    }
                });
            }
        }


        /**
         * Draws each option with the platform's single-choice row layout, in black text.
         */
        class StringAdapter extends ArrayAdapter<String> {

            private ArrayList<String> objects;
            private Activity context;

            StringAdapter(Activity context, int resource, ArrayList<String> objects) {
                super(context, resource, objects);
                this.objects = objects;
                this.context = context;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // Rows are reused through convertView, and the holder kept in the view's tag saves
                // a findViewById on each reuse.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, null);
                    holder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
                    convertView.setTag(holder);

                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                String temp = objects.get(position);
                holder.tv_text.setText(temp);
                holder.tv_text.setTextColor(Color.BLACK);


                return convertView;
            }

            private class ViewHolder {
                TextView tv_text;
            }
        }
    }
}
