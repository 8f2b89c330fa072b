/*
 * Shows the node list as two fixed, non-swipeable pages, My Nodes and Bookmarked, each a
 * MyNodesFragment told apart by its TABTYPE argument. Launch arguments pick the first tab and may
 * carry notification ids, which are passed once to the first page when it is built. The host
 * activity pushes typing, last-message and mute updates through the public update methods, and
 * each one reaches only the page the adapter last made primary. Header, tab and button colors come
 * from the current event's branding, and the floating button opens SelectPersonGroupFragment.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Event;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.NonSwipeableViewPager;
import ws.e2m.main.util.UtilClass;

/**
 * The ChangeBrand contract is met by branding(View), and the home button click is handled by
 * onClick.
 */
public class NodeListFragment extends Fragment implements View.OnClickListener, ChangeBrand {
    NonSwipeableViewPager viewPager;
    TabLayout nodetabs;
    Activity m_activity;
    MainHome_Activity activity;
    ImageView fabButton;
    /**
     * -1 means no tab chosen yet. The tab listener updates it, and since fields outlive a
     * destroyed view, a rebuilt view reselects the last tab instead of using type.
     */
    int selectedNodeTab = -1;
    /**
     * Read from the TABTYPE argument and 0 when absent; only 0 and 1 select a tab on first build.
     */
    int type;
    /**
     * Set when a NodeID argument arrives and cleared by the adapter once the first page has
     * received the push ids.
     */
    boolean isforPush = false;
    String pushNodeID = null;
    String pushMsgID = null;
    String pushParentMsgID = null;
    private RelativeLayout bell_rell;
    ImageButton feedback;
    private TextView txt_topHeading;
    private ImageView homebtn;
    private TextView txt_abc;

    public NodeListFragment() {

    }

    /**
     * The stored activity is later cast to MainHome_Activity throughout, so the host must be that
     * class or the casts throw ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.fragment_nodelist, container, false);

        // The home button belongs to the activity layout, not this fragment's view; a global flag
        // decides whether it shows.
        homebtn = getActivity().findViewById(R.id.btn_home);

        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);

        txt_topHeading = getActivity().findViewById(R.id.txt_topHeading);

        activity = (MainHome_Activity) getActivity();

        // MsgID and ParentMsgID are read whenever present, but the adapter forwards them only when
        // NodeID also set isforPush.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            if (arguments.containsKey("TABTYPE")) {
                type = arguments.getInt("TABTYPE");
            }
            if (arguments.containsKey("NodeID")) {
                pushNodeID = arguments.getString("NodeID");
                isforPush = true;
            }
            if (arguments.containsKey("MsgID")) {
                pushMsgID = arguments.getString("MsgID");
            }
            if (arguments.containsKey("ParentMsgID")) {
                pushParentMsgID = arguments.getString("ParentMsgID");
            }
        }

        // The child fragment manager keeps the pages nested in this fragment rather than in the
        // activity.
        ViewPagerNodeListAdapter adapter = new ViewPagerNodeListAdapter(getChildFragmentManager());
        fabButton = view.findViewById(R.id.fab);
        fabButton.setContentDescription("Create node");
        fabButton.setImageResource(R.drawable.new_post);
        GradientDrawable shape = new GradientDrawable();
        // The large radius rounds the background so the button appears circular or pill shaped in
        // the top bar color.
        shape.setCornerRadius(270);
        shape.setColor(activity.util.currentevents.Branding.getTopBar());
        fabButton.setBackground(shape);
        feedback = view.findViewById(R.id.feedback);

        bell_rell = m_activity.findViewById(R.id.bell_rell);
        ((MainHome_Activity) m_activity).setNotificationStatus();

        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // With paging off, only tab taps change the page.
        viewPager.setPagingEnabled(false);
        nodetabs = view.findViewById(R.id.nodetabs);

        for (int i = 0; i < 2; i++) {
            // Tabs are added unselected so the explicit select() below fires onTabSelected and
            // moves the pager to the chosen page.
            nodetabs.addTab(nodetabs.newTab(), false);
            LinearLayout tabOne = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.tab_nodelist, null);
            TextView tabtext = tabOne.findViewById(R.id.tab_text);

            if (i == 0) {
                tabtext.setText("My Nodes");
            } else if (i == 1) {
                tabtext.setText("Bookmarked");
            }
            nodetabs.getTabAt(i).setCustomView(tabOne);
        }

        nodetabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    // Recording the position here is what lets a later onCreateView restore the
                    // same tab.
                    selectedNodeTab = tab.getPosition();
                    Event event = activity.util.currentevents;
                    switch (selectedNodeTab) {
                        case 0:
                            break;
                        case 1:
                            break;

                        default:
                            break;
                    }
                    viewPager.setCurrentItem(tab.getPosition());
                    // notifyDataSetChanged makes the adapter call getItemPosition for each live
                    // page, which refreshes its data through updateData.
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
        // For example, after returning with selectedNodeTab at 1, Bookmarked is selected even if
        // type is 0. With no earlier choice and a type other than 0 or 1, no tab is selected.
        if (selectedNodeTab > -1) {
            nodetabs.getTabAt(selectedNodeTab).select();
        } else {
            if (type == 0) {
                nodetabs.getTabAt(0).select();
            } else if (type == 1) {
                nodetabs.getTabAt(1).select();
            }
        }
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bdg = new Bundle();
                // NODEID is passed as the string "0".
                bdg.putString("NODEID", "0");
                SelectPersonGroupFragment frg = new SelectPersonGroupFragment();
                frg.setArguments(bdg);
                // On tablets the whole back stack is cleared first and the screen opens in the
                // detail area; on phones it is pushed on top.
                if (((MainHome_Activity) getActivity()).util.isTablet) {
                    getActivity().getSupportFragmentManager().popBackStack(null,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    ((MainHome_Activity) m_activity).util.startTabletDetailsFragment((MainHome_Activity) m_activity, frg, "SelectPersonGroupFragment", true, true);


                } else {
                    activity.util.startFragment(m_activity, frg, "SelectPersonGroupFragment", true);
                }
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The handler is opened just for this one query and closed right after it.
        activity.databaseHandler.open();
        txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(48)));
        activity.databaseHandler.close();
        branding(view);

        return view;
    }

    /**
     * Passing true hides the button with GONE, so it takes no layout space; false shows it.
     */
    public void showHideFabButton(boolean isHide) {
        if (!isHide) {
            fabButton.setVisibility(View.VISIBLE);
        } else {
            fabButton.setVisibility(View.GONE);
        }
    }

    void showSnackBar() {
        // The snackbar is anchored to the tab bar.
        Snackbar snackbar = Snackbar
                .make(nodetabs, "Not connected", Snackbar.LENGTH_LONG);
        View snackView = snackbar.getView();
        // The cast needs the snackbar's parent to be a CoordinatorLayout, otherwise it throws
        // ClassCastException.
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) snackView.getLayoutParams();
        params.gravity = Gravity.TOP;
        // Gravity and margin move the bar to the top, 200 pixels down, instead of the default
        // bottom.
        params.topMargin = 200;
        snackView.setLayoutParams(params);
        snackbar.setAction("Try again", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }

    public void updateTyping(boolean isStart, String nodeID, String xmppID, boolean isGroup) {
        // Skipping when detached avoids touching a pager or page that no longer exists.
        if (!isAdded())
            return;
        if (nodeID == null || xmppID == null)
            return;
        // The current fragment is null until the pager first sets a primary item; instanceof is
        // then false and the update is dropped.
        ViewPagerNodeListAdapter adapter = (ViewPagerNodeListAdapter) viewPager.getAdapter();
        Fragment fragment = adapter.getCurrentFragment();
        // Both pages are MyNodesFragment, so whichever tab is showing gets the update; the hidden
        // page does not.
        if (fragment instanceof MyNodesFragment) {
            ((MyNodesFragment) fragment).notifyTyping(isStart, nodeID, xmppID, isGroup);
        }
    }

    /**
     * Same route as updateTyping, with lastMsg, lastMsgTime and isLastMsgSent passed through
     * unchanged.
     */
    public void updateLastPostMessage(String nodeGUID, String lastMsg, String lastMsgTime, int isLastMsgSent) {
        if (!isAdded())
            return;
        if (nodeGUID == null)
            return;
        ViewPagerNodeListAdapter adapter = (ViewPagerNodeListAdapter) viewPager.getAdapter();
        Fragment fragment = adapter.getCurrentFragment();
        if (fragment instanceof MyNodesFragment) {
            ((MyNodesFragment) fragment).notifyLastMessage(nodeGUID, lastMsg, lastMsgTime, isLastMsgSent);
        }
    }

    /**
     * Same route as updateTyping, forwarding the mute state for one node.
     */
    public void updateMute(String nodeGUID, boolean isMute) {
        if (!isAdded())
            return;
        if (nodeGUID == null)
            return;
        ViewPagerNodeListAdapter adapter = (ViewPagerNodeListAdapter) viewPager.getAdapter();
        Fragment fragment = adapter.getCurrentFragment();
        if (fragment instanceof MyNodesFragment) {
            ((MyNodesFragment) fragment).notifyMute(nodeGUID, isMute);
        }
    }

    /**
     * Unlike the update methods, there is no isAdded check, so callers must call this only after
     * onCreateView has set viewPager.
     */
    void searchNodes(String query) {
        ViewPagerNodeListAdapter adapter = (ViewPagerNodeListAdapter) viewPager.getAdapter();
        Fragment fragment = adapter.getCurrentFragment();
        if (fragment instanceof MyNodesFragment) {
            ((MyNodesFragment) fragment).computeSearch(query);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bell in the activity's header is hidden while this screen is paused; onResume asks
        // the activity to set the notification status again.
        bell_rell.setVisibility(View.GONE);
        ((MainHome_Activity) m_activity).setNotificationLayout(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) m_activity).setNotificationStatus();
    }

    @Override
    public void branding(View v) {
        // The same id is looked up in this fragment's view and then in the activity's layout, and
        // both headers are painted with the top bar color.
        RelativeLayout include_header = v.findViewById(R.id.include_header);
        include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        include_header = getActivity().findViewById(R.id.include_header);
        include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        // Tabs use the separate header bar color, not the top bar color.
        nodetabs.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clear the child fragment manager so a reattached fragment does not reuse a stale one
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // A missing field, for example under a fragment library without mChildFragmentManager,
            // ends detach with a RuntimeException.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the home button is routed here, and it toggles the activity's menu.
        if (id == R.id.btn_home) {
            ((MainHome_Activity) m_activity).toggle();
        }
    }

    /**
     * A state pager adapter, so pages out of view may be destroyed, keeping only saved state, and
     * rebuilt through getItem.
     */
    class ViewPagerNodeListAdapter extends FragmentStatePagerAdapter {
        Fragment mCurrentFragment;

        public ViewPagerNodeListAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Both cases build a new MyNodesFragment that differs only by TABTYPE; only position 0
            // can carry push ids.
            switch (position) {
                case 0:
                    Bundle args = new Bundle();
                    args.putInt("TABTYPE", position);
                    if (isforPush) {
                        // Clearing the flag first means a later rebuild of page 0 gets only
                        // TABTYPE and does not reopen the same notification.
                        isforPush = false;
                        if (pushNodeID != null)
                            args.putString("NodeID", pushNodeID);
                        if (pushMsgID != null)
                            args.putString("MsgID", pushMsgID);
                        if (pushParentMsgID != null)
                            args.putString("ParentMsgID", pushParentMsgID);
                    }
                    MyNodesFragment fragment = new MyNodesFragment();
                    fragment.setArguments(args);
                    return fragment;
                case 1:
                    Bundle args1 = new Bundle();
                    args1.putInt("TABTYPE", position);
                    MyNodesFragment fragment1 = new MyNodesFragment();
                    fragment1.setArguments(args1);
                    return fragment1;

                default:
                    break;
            }
            // Positions other than 0 and 1 are not reachable because getCount is fixed at 2.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof MyNodesFragment) {
                MyNodesFragment homePostFragment = ((MyNodesFragment) object);
                if (homePostFragment != null) {
                    // Data is refreshed as a side effect. The base PagerAdapter then returns
                    // POSITION_UNCHANGED, so pages are kept rather than rebuilt.
                    homePostFragment.updateData();
                }
            }
            return super.getItemPosition(object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // This runs on every pager layout pass; tracking the primary page here is what
            // getCurrentFragment returns to the update methods.
            if (mCurrentFragment != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }
    }
}
