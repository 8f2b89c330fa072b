/*
 * Lets the user pick contacts for a chat node, then creates, updates or opens that node.
 * onCreateView reads the node id from the arguments. A non-"0" id loads the existing node from the
 * database and turns the header button into "Update". The pager's current child supplies the
 * selected users when the header button is clicked. An empty selection shows a toast. A new node
 * is handed to CreateNodeFragment, and an existing one is updated through CreateNodeTask.
 * onSingleUserClick reuses or creates a one-to-one node, and every successful path ends in
 * gotoChatDetailsScreen. onTrigger sets flags that the pager adapter reads on the next
 * notifyDataSetChanged to refresh its children.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.Channels;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.StatusListener;

import java.lang.reflect.Field;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.CreateNodeTask;
import ws.e2m.main.asynctask.NodesListTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.Switch_leave_node_task;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.models.Trigger;
import ws.e2m.main.parser.ParseCreateNode;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.NonSwipeableViewPager;
import ws.e2m.main.util.UtilClass;

/**
 * Also acts as the Trigger and ChangeBrand callback for its children and the activity, so they can
 * ask for data refresh, a one-to-one chat or re-branding.
 */
public class SelectPersonGroupFragment extends Fragment implements Trigger, ChangeBrand {
    MainHome_Activity activity;
    TabLayout person_group_tab;
    NonSwipeableViewPager viewPager;
    /**
     * Remembered across view re-creation; -1 means no tab has been chosen yet, so onCreateView
     * falls back to tab 0.
     */
    int selectedTab = -1;
    /**
     * Both flags are set only by onTrigger and stay as given until the next onTrigger call.
     */
    private boolean isPeopleReCreated = false;
    private boolean isGroupReCreated = false;
    /**
     * "0" marks a new node; any other value from the arguments means an existing node is being
     * edited.
     */
    String nodeID = "0";
    /**
     * Loaded from the database only when nodeID is not "0" and an event is current, so it can
     * still be null when editing.
     */
    Nodes node;
    String prevDetailsVisible;
    private TextView txt_topHeading, create;
    /**
     * The heading and the right-hand button belong to the activity's shared header, not to this
     * fragment's layout.
     */
    InputMethodManager imm;
    private Bundle bundle = null;
    UtilClass util = UtilClass.getInstance();

    @Override
    public void branding(View view) {
        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        person_group_tab.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.selection_person_group, container, false);
        activity = (MainHome_Activity) getActivity();
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        person_group_tab = (TabLayout) view.findViewById(R.id.person_group_tab);
        viewPager = (NonSwipeableViewPager) view.findViewById(R.id.viewPager);
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        txt_topHeading.setText("Select Contacts");
        create = (TextView) getActivity().findViewById(R.id.tv_rightButton);
        create.setText("Next");
        // getArguments() must not be null here, since containsKey is called on it without a check.
        Bundle bundle = getArguments();
        if (bundle.containsKey("NODEID") && bundle.getString("NODEID") != null && bundle.getString("NODEID").length() > 0) {
            nodeID = bundle.getString("NODEID");
        }
        // The previous details state is only kept on tablets, where a separate details pane
        // exists.
        if (activity.util.isTablet && bundle.containsKey("PREVDETAILSVISIBLE") && bundle.getString("PREVDETAILSVISIBLE") != null && bundle.getString("PREVDETAILSVISIBLE").length() > 0) {

            prevDetailsVisible = bundle.getString("PREVDETAILSVISIBLE");

        }
        // The child fragment manager is used so the pager's fragments belong to this fragment and
        // are torn down with it.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        viewPager.setPagingEnabled(false);
        if (!nodeID.equalsIgnoreCase("0")) {
            create.setText("Update");
            if (activity.util.currentevents != null) {
                // The handler is opened and closed around the single lookup.
                activity.databaseHandler.open();
                node = activity.databaseHandler.getNodesByID(activity.util.currentevents.eventID, nodeID);
                activity.databaseHandler.close();
            }

        }

        // The header button collects the users from whichever pager child is current, via the
        // adapter's setPrimaryItem tracking.
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard first, so it does not stay over the next screen.
                if (activity.getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                String users = null;
                String errorMessage = "";
                // getCurrentFragment is null until the pager has set a primary item, and then
                // neither branch matches. In that case users stays null and the toast below shows
                // an empty message.
                Fragment fragment = ((ViewPagerAdapter) viewPager.getAdapter()).getCurrentFragment();
                if (fragment instanceof PeopleCheckedFragment) {
                    users = ((PeopleCheckedFragment) fragment).getUsersList();
                    errorMessage = "Please select a participant";
                } else if (fragment instanceof GroupCheckedFragment) {
                    users = ((GroupCheckedFragment) fragment).getUsersList();
                    errorMessage = "Please select a group";
                }

                if (users != null && !users.isEmpty()) {
                    // Clears the static picture held by ImageTransform before leaving this screen.
                    ImageTransform.thePic = null;

                    Bundle bundle = new Bundle();
                    bundle.putString("NODEID", nodeID);
                    bundle.putString("USERS", users);
                    // A new node goes to CreateNodeFragment with the ids and users. An existing,
                    // loaded node is updated in place with its stored name and description.
                    if (UtilClass.isNullOrBlank(nodeID) || nodeID == "0" || node == null) {
                        CreateNodeFragment nodeFragment = new CreateNodeFragment();
                        nodeFragment.setArguments(bundle);

                        if (activity.util.isTablet) {
                            // On tablets the creation screen opens in the details pane; on phones
                            // it is pushed as a normal fragment.
                            activity.util.startTabletDetailsFragment(activity, nodeFragment, "CreateNodeFragment", true, true);
                        } else {
                            activity.util.startFragment(activity, nodeFragment, "CreateNodeFragment", true);
                        }
                    } else {
                        // Unlike the one-to-one call in onSingleUserClick, this array carries the
                        // existing node id, name and description, and "0" where that call passes
                        // "1". It sends the selected users string as given.
                        new CreateNodeTask(activity, activity.databaseHandler, null, new CompleteTask() {
                            @Override
                            public void completeTask(Object object) {
                                // The task finishes later, so navigation only happens if the
                                // fragment is still attached.
                                if (SelectPersonGroupFragment.this.isAdded()) {
                                    if (object instanceof ParseCreateNode) {
                                        ParseCreateNode parseCreateNode = (ParseCreateNode) object;
                                        if (parseCreateNode.statusCode.equalsIgnoreCase("1")) {
                                            String twilioChannelSId = parseCreateNode.twilioChannelSid;
                                            String nodeID = parseCreateNode.nodeID;

                                            // When updating an existing node, keep its own id
                                            if (!SelectPersonGroupFragment.this.nodeID.equalsIgnoreCase("0") && node != null) {
                                                twilioChannelSId = node.TwilioChannelSid;
                                                nodeID = node.NodeID;
                                            }
                                            gotoChatDetailsScreen(nodeID);
                                        }
                                    }
                                }
                            }
                        }).execute(new String[]{activity.util.currentevents.eventID, users, node.NodeName, activity.util.user.userID, "", "0", node.NodeDesc, "0", String.valueOf(2), nodeID, "0", ""});
                    }

                } else
                    Toast.makeText(view.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
        // This setting is read on every view creation but only used for the label of tab index 1.
        AppSettings groupSettings = activity.databaseHandler.getSettingsByType(activity.util.currentevents.eventID, "5", "1", "36", "1");
        // With tabDesc at 1, only the people tab is added, even though the adapter reports 2
        // pages.
        int tabDesc = 1;

        for (int i = 0; i < tabDesc; i++) {

            // Tabs are added unselected so that the select() call below fires the listener once
            // the listener is attached.
            person_group_tab.addTab(person_group_tab.newTab(), false);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.tab_nodelist, null);
            TextView tabTextView = (TextView) layout.findViewById(R.id.tab_text);
            // Tab 0 takes its caption from the database header caption for list type 12. Tab 1
            // defaults to "Groups" unless a group setting supplies a name.
            if (i == 0)
                tabTextView.setText(activity.databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID, String.valueOf(12)));
            else if (i == 1) {
                tabTextView.setText("Groups");
                if (groupSettings != null) {
                    tabTextView.setText(groupSettings.name);
                }
            }
            person_group_tab.getTabAt(i).setCustomView(layout);
        }
        person_group_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    selectedTab = tab.getPosition();
                    Event currentevents = activity.util.currentevents;
                    // notifyDataSetChanged makes the adapter call getItemPosition on each page,
                    // which refreshes children whose recreate flag is set.
                    viewPager.setCurrentItem(tab.getPosition());
                    viewPager.getAdapter().notifyDataSetChanged();
                    viewPager.destroyDrawingCache();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });
        // Restores the last chosen tab, else tab 0. This has to run after the listener is added so
        // the pager follows the selection.
        if (selectedTab > -1)
            person_group_tab.getTabAt(selectedTab).select();
        else
            person_group_tab.getTabAt(0).select();
        // A single tab needs no tab strip, so it is hidden.
        if (person_group_tab.getTabCount() == 1)
            person_group_tab.setVisibility(View.GONE);
        branding(view);
        return view;
    }

    /**
     * Resolves a chat channel by its SID, and joins it first if the user is not yet a member. It
     * then opens the node details. Each failure, including a missing client, ends in a toast.
     */
    void callTwilioChatClient(String twilioChannelId, final String nodeID) {
        if (activity.chatClientManager != null && activity.chatClientManager.getChatClient() != null) {
            Channels channelsObject = activity.chatClientManager.getChatClient().getChannels();
            if (channelsObject != null)
                channelsObject.getChannel(twilioChannelId, new CallbackListener<Channel>() {
                    @Override
                    public void onSuccess(final Channel channel) {
                        // The channel is stored on the activity and the activity becomes the
                        // client listener, so later chat events reach it.
                        activity.currentChannel = channel;
                        activity.chatClientManager.setClientListener(activity);
                        if (activity.currentChannel.getStatus() == Channel.ChannelStatus.JOINED) {
                            // Already joined channels skip the join call and go straight to
                            // details.
                            if (SelectPersonGroupFragment.this.isAdded())
                                gotoChatDetailsScreen(nodeID);
                        } else {
                            activity.currentChannel.join(new StatusListener() {
                                @Override
                                public void onSuccess() {

                                    if (SelectPersonGroupFragment.this.isAdded())
                                        gotoChatDetailsScreen(nodeID);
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
        } else {
            Toast.makeText(activity, "Client connection error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Pops this screen and then shows the node's details. The unread count is reset in both cases.
     */
    void gotoChatDetailsScreen(String nodeID) {
        boolean isDetailsAddedAfterPop = true;
        // With exactly 3 back-stack entries, two screens are popped and no new details fragment is
        // added. Otherwise one pop is followed by pushing NodeDetailsFragment.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 3) {
            isDetailsAddedAfterPop = false;
            activity.onBackPressed();
            activity.onBackPressed();
        } else {
            isDetailsAddedAfterPop = true;
            activity.onBackPressed();
        }
        if (UtilClass.isNetworkAvailable(activity)) {
            // Runs in the thread pool with the node id, "1" and the user id, and is only started
            // when the network is available.
            new Switch_leave_node_task(activity, false, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{nodeID, "1", activity.util.user.userID});
        }
        if (isDetailsAddedAfterPop) {

            NodeDetailsFragment nodeDetailFragment = new NodeDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("NODEID", nodeID);
            nodeDetailFragment.setArguments(bundle);
            if (activity.util.isTablet) {
                // On tablets the whole back stack is cleared before the details pane is started
                // fresh.
                activity.getSupportFragmentManager().popBackStack(null, activity.getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                activity.util.startTabletDetailsFragment(activity, nodeDetailFragment, "NodeDetailsFragment", true, true);
            } else {
                activity.util.startFragment(activity, nodeDetailFragment, "NodeDetailsFragment", true);
            }
        }
        // Marks the node's messages as read locally by setting its unread count to "0".
        activity.databaseHandler.open();
        activity.databaseHandler.updateUnreadMessage(activity.util.currentevents.eventID, nodeID, "0");
        activity.databaseHandler.close();
    }

    @Override
    public void onDetach() {
        if (activity != null && activity.util != null && activity.util.isTablet) {
            String prevDetailsVisible = this.prevDetailsVisible;
        }
        super.onDetach();

        // Reset the child fragment manager so a re-attached fragment gets a fresh one
        Field childFragmentManager = null;
        try {
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        // The header button is shared with other screens, so it is shown only while this fragment
        // is resumed.
        create.setVisibility(View.VISIBLE);
        super.onResume();
    }

    @Override
    public void onPause() {
        create.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onTrigger(boolean isPeopleReCreated, boolean isGroupReCreated) {
        this.isPeopleReCreated = isPeopleReCreated;
        this.isGroupReCreated = isGroupReCreated;
    }

    @Override
    public void onSingleUserClick(Attendee attendee) {
        if (UtilClass.isNetworkAvailable(activity)) {
            // An existing one-to-one node is reused through its Twilio channel instead of creating
            // a duplicate.
            Nodes existingNode = activity.databaseHandler.isOneToOneNodesExist(activity.util.currentevents.eventID, activity.util.user.userID, attendee.attendeeID);
            if (existingNode != null) {
                callTwilioChatClient(existingNode.TwilioChannelSid, existingNode.NodeID);
            } else {
                String nodeName = "";
                Attendee currentUser = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, activity.util.user.userID);
                // Joins both sides as firstName_id with a pipe; for example Ann with id 12 and Bob
                // with id 34 give "Ann_12|Bob_34".
                nodeName = currentUser.firstName + "_" + currentUser.attendeeID + "|" + attendee.firstName + "_" + attendee.attendeeID;
                // Sends the two user ids as "12,34", the current user as creator, "0" for the node
                // id and "1" at index 10. The built name goes last. A failed status shows the
                // server message only when it is not blank.
                new CreateNodeTask(activity, activity.databaseHandler, null, new CompleteTask() {
                    @Override
                    public void completeTask(Object object) {
                        if (SelectPersonGroupFragment.this.isAdded()) {
                            if (object instanceof ParseCreateNode) {
                                ParseCreateNode parseCreateNode = (ParseCreateNode) object;
                                if (parseCreateNode.statusCode.equalsIgnoreCase("1")) {
                                    String twilioChannelSId = parseCreateNode.twilioChannelSid;
                                    final String nodeID = parseCreateNode.nodeID;
                                    // the new chat is fetched into the list first, so its chat finds its name
                                    new NodesListTask(activity, activity.databaseHandler, false, new ProcessTask() {
                                        @Override
                                        public void completeTask() {
                                            if (SelectPersonGroupFragment.this.isAdded())
                                                gotoChatDetailsScreen(nodeID);
                                        }
                                    }).execute(activity.util.currentevents.eventID, activity.util.user.userID);
                                } else if (!UtilClass.isNullOrBlank(parseCreateNode.message)) {
                                    Toast.makeText(activity, parseCreateNode.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }).execute(new String[]{activity.util.currentevents.eventID, activity.util.user.userID + "," + attendee.attendeeID, "", activity.util.user.userID, "", "0", "", "0", String.valueOf(2), "0", "1", nodeName});

            }
        } else {
            Toast.makeText(activity, getString(R.string.nonet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pages are built on demand by FragmentStatePagerAdapter; the adapter also tracks which page
     * is primary for the header button.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        Fragment mCurrentFragment;

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The people page gets the node id so it can show the existing members when
                    // editing.
                    Bundle bundle = new Bundle();
                    bundle.putString("NODEID", nodeID);
                    PeopleCheckedFragment people = new PeopleCheckedFragment();
                    people.setArguments(bundle);
                    return people;

                case 1:
                    return new GroupCheckedFragment();
            }
            // Positions past 1 have no page; getCount keeps the pager from asking for them.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof PeopleCheckedFragment) {
                PeopleCheckedFragment f = (PeopleCheckedFragment) object;
                if (f != null && isPeopleReCreated) {
                    f.updateData();
                }
            } else if (object instanceof GroupCheckedFragment) {
                GroupCheckedFragment f = (GroupCheckedFragment) object;
                if (f != null && isGroupReCreated) {
                    f.updateData();
                }
            }

            return super.getItemPosition(object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the visible page, which the header button's click handler reads through
            // getCurrentFragment.
            if (mCurrentFragment != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
