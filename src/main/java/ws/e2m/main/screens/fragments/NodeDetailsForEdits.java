/*
 * Shows a group node loaded from the local database by its NODEID argument, lets the node's
 * creator open the edit and add-member screens, and pages between a people list and starred
 * messages. onCreateView reads the argument, calls getNode to fill the node field, then fills the
 * header, image and tabs from it. The node field is shared with ViewPagerAdapter, which reads it
 * when each page is built, so getNode has to run before the adapter is set. Tab choice drives the
 * pager and is kept in selectedTab, so a rebuilt view reopens the same tab.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener;
import com.google.android.material.tabs.TabLayout.Tab;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.screens.DisplayImageActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CircleImageView;
import ws.e2m.main.uielements.NonSwipeableViewPager;
import ws.e2m.main.util.UtilClass;

/**
 * This screen is a group details screen.
 * <p>
 * It shows the node's name, description, creator and image, and holds a view pager with two tabs: Contacts and Starred.
 */

public class NodeDetailsForEdits extends Fragment {
    /**
     * Set from getActivity in onCreateView, while m_activity is set in onAttach; both are cast to
     * MainHome_Activity, so any other host throws ClassCastException.
     */
    MainHome_Activity activity;
    String nodeID;
    /**
     * Stays null when there is no ID or no current event, and every use below checks for that.
     */
    public Nodes node;
    CircleImageView iv_Nodeimage;
    TextView tvName, tvCreatedBy, tvDes;
    ImageLoader imageLoader;
    Activity m_activity;
    TabLayout tab;
    ImageView editGroupName;
    private TextView txt_topHeading;
    NonSwipeableViewPager viewPager;
    DisplayImageOptions options;
    ImageView iv_right;
    /**
     * Starts at -1, meaning no tab was chosen yet. The fragment instance outlives its view, so a
     * value set in onTabSelected survives a view rebuild and is reselected there.
     */
    int selectedTab = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for onCreateView, which runs after attach and casts it to reach adjustFontScale.
        m_activity = activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        // Empty or failed URLs show the no_speaker_attende drawable. Images are cached in memory
        // and on disk, downsampled by powers of two, decoded as RGB_565 (2 bytes per pixel instead
        // of 4) and faded in over 300 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.node_details_edits, container, false);
        activity = (MainHome_Activity) getActivity();
        iv_Nodeimage = view.findViewById(R.id.iv_Nodeimage);
        tvName = view.findViewById(R.id.tvName);
        tvCreatedBy = view.findViewById(R.id.tvCreatedBy);
        tvDes = view.findViewById(R.id.tvDes);
        editGroupName = view.findViewById(R.id.editGroupName);
        editGroupName.setVisibility(View.GONE);
        // The heading and btn_right belong to the host activity's layout, not this fragment's
        // view, so their changes outlast this screen unless undone.
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        txt_topHeading.setText("Node Info");
        iv_right = (ImageView) activity.findViewById(R.id.btn_right);
        iv_right.setImageResource(R.drawable.add_people);
        iv_right.setContentDescription("Add member");
        // Dimmed to half opacity; only the creator branch below raises it to 1.0.
        iv_right.setAlpha(0.5f);
        viewPager = view.findViewById(R.id.viewPager);
        tab = view.findViewById(R.id.tab);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("NODEID")) {
                // A present but empty NODEID is treated as missing, which leaves nodeID null and
                // skips getNode.
                if (bundle.getString("NODEID") != null && bundle.getString("NODEID").length() > 0) {
                    {
                        this.nodeID = bundle.getString("NODEID");

                    }

                }

            }
        }

        if (null != nodeID && !nodeID.isEmpty()) getNode();
        if (null != node) {

            if (null != node.NodeName && !node.NodeName.isEmpty()) {
                tvName.setText(activity.getChannelDisplayName(node.NodeName));
                tvName.setTextColor(activity.util.currentevents.Branding.getFont());
            }
            if (null != node.NodeDesc && !node.NodeDesc.isEmpty()) {
                tvDes.setText(node.NodeDesc);
            }
            if (null != node.CreatedBy && !node.CreatedBy.isEmpty() && null != node.CreatedDate && !node.CreatedDate.isEmpty()) {
                // The creator check ignores case. Only the creator gets the edit and add-member
                // handlers.
                if(activity.util.user.userID.equalsIgnoreCase(node.CreatedBy)) {
                    editGroupName.setColorFilter(Color.GRAY);
                    editGroupName.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            Bundle bundle = new Bundle();
                            bundle.putString("NODEID", nodeID);
                            bundle.putString("USERS", node.UserID);
                            CreateNodeFragment fragmentDemo = new CreateNodeFragment();
                            fragmentDemo.setArguments(bundle);
                            if (activity.util.isTablet)
                                activity.util.startTabletDetailsFragment(activity, fragmentDemo, "CreateNodeFragment", true,true);
                            else
                                activity.util.startFragment(activity, fragmentDemo, "CreateNodeFragment", true);
                        }
                    });
                    iv_right.setAlpha(1.0f);
                    iv_right.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            Bundle bundle = new Bundle();
                            bundle.putString("NODEID", nodeID);
                            // Tablets open the member picker through the activity's details pane;
                            // phones pass this fragment as the host to startFragment, unlike the
                            // edit click above, which passes the activity.
                            boolean replace = activity.util.isTablet ? false : true;
                            Fragment fragmentDemo = new SelectPersonGroupFragment();
                            fragmentDemo.setArguments(bundle);
                            if (activity.util.isTablet)
                                activity.util.startTabletDetailsFragment(activity, fragmentDemo, "SelectPersonGroupFragment", true,true);
                            else
                                activity.util.startFragment(NodeDetailsForEdits.this, fragmentDemo, "SelectPersonGroupFragment", true);
                        }
                    });
                }
                else
                {
                    // Clears any handler a previous creator-branch run left on the shared activity
                    // button.
                    iv_right.setOnClickListener(null);
                }

                ArrayList<Attendee> att = null;
                if (activity.util.currentevents != null) {
                    activity.databaseHandler.open();
                    // Queried with the creator ID, then the loop keeps only the attendee whose ID
                    // matches it. If none matches, the created-by text keeps its layout default.
                    att = activity.databaseHandler.getAllAttendeeWithSort(activity.util.currentevents.eventID, node.CreatedBy);
                    activity.databaseHandler.close();
                }

                if (null != att) {
                    Attendee attendee_ = null;
                    for (Attendee attendee : att) {
                        if (attendee.attendeeID.equalsIgnoreCase(node.CreatedBy)) {
                            attendee_ = attendee;
                            break;
                        }
                    }
                    if (attendee_ != null) {
                        // Parsed and re-emitted with the same pattern, then converted from that
                        // pattern into the current event's dateFormat for display.
                        String time = UtilClass.getNodeDetailsTime(node.CreatedDate,"yyyy-MM-dd hh:mm a","yyyy-MM-dd hh:mm a");
                        tvCreatedBy.setText("Created by " + attendee_.attendeeName + "," + UtilClass.getNodeDisplayDate(time, "yyyy-MM-dd hh:mm a", activity.util.currentevents.dateFormat));
                    }
                }

            }

        }

        // Skipped when nodeID was missing or no event was loaded, since node is then null.
        if (null != node && !UtilClass.isNullOrBlank(node.ImageURL)) {
            imageLoader.displayImage(node.ImageURL, iv_Nodeimage,options);
            iv_Nodeimage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Uses the full path from util when it is not blank, else falls back to the
                    // raw ImageURL.
                    String path = activity.util.getfullImagePath(node.ImageURL);
                    if (!UtilClass.isNullOrBlank(path))
                        bundle.putString("IMAGEPATH", path);
                    else
                        bundle.putString("IMAGEPATH", node.ImageURL);
                    Intent intent = new Intent(activity, DisplayImageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }



         /*Set viewPager Adapter */
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        // Paging is turned off on the pager; pages change from onTabSelected.
        viewPager.setPagingEnabled(false);

        /*Set Tablayout Colours and TabLayout tabSelectedListener */
        tab.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        for (int i = 0; i < 2; i++) {
            // Added unselected, so no selection event fires until the select() call below, after
            // the listener exists.
            tab.addTab(tab.newTab(), false);
            LinearLayout tabContent = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.tab_nodelist, null);
            TextView tab_text = (TextView) tabContent.findViewById(R.id.tab_text);

            // Tab order has to match ViewPagerAdapter positions: 0 is the people page, 1 the
            // starred page.
            if (i == 0) {
                tab_text.setText("Contacts");
            } else if (i == 1) {
                tab_text.setText("Starred");
            } 
            tab.getTabAt(i).setCustomView(tabContent);
        }
        tab.addOnTabSelectedListener(new OnTabSelectedListener() {

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabSelected(Tab tab) {
                if (null != tab) {
                    selectedTab = tab.getPosition();
                    Event currentEventNew = activity.util.currentevents;
                    viewPager.setCurrentItem(tab.getPosition());
                    // The adapter's getItemPosition keeps the default POSITION_UNCHANGED, so this
                    // refresh does not recreate the existing pages.
                    viewPager.getAdapter().notifyDataSetChanged();
                    viewPager.destroyDrawingCache();
                }

            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
        Event currentEvents = activity.util.currentevents;
        if (selectedTab > -1) {
            // Because the listener is registered first, this select() runs onTabSelected, which
            // moves the pager to the remembered tab.
            tab.getTabAt(selectedTab).select();

        } else {
            tab.getTabAt(0).select();
        }

        return view;
    }

    public void getNode() {
        // Without a current event node is left as it was, which is null on first load.
        if (activity.util.currentevents != null) {
            activity.databaseHandler.open();
            node = activity.databaseHandler.getNodesByID(activity.util.currentevents.eventID, nodeID);
            activity.databaseHandler.close();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the activity-level add button so it does not stay on the screen that follows.
        iv_right.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The add button is also hidden on every resume, and editGroupName is set to GONE again
        // below.
        iv_right.setVisibility(View.GONE);
        if (node != null) {
            if (null != node.CreatedBy && !node.CreatedBy.isEmpty() && null != node.CreatedDate && !node.CreatedDate.isEmpty()) {
                if (activity.util.user.userID.equalsIgnoreCase(node.CreatedBy)) {

                }
            }
        }
        editGroupName.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh page fragment per position, each with its own arguments taken from the outer
     * node field.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        Fragment mCurrentFragment;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragemnt = null;
            if (position == 0) {
                Bundle bundle = new Bundle();
                if (node != null)
                    bundle.putString("nodeID", node.NodeID);
                bundle.putString("COMEFROM", "NodeDetailsForEdits");
                // PeopleFragment gets the node ID and a COMEFROM marker naming this screen.
                fragemnt = new PeopleFragment();
                fragemnt.setArguments(bundle);
            } else if (position == 1) {
                Bundle bundle = new Bundle();
                // Like position 0, the node's ID and members are passed only when node is loaded.
                if (node != null) {
                    bundle.putString("nodeID", node.NodeID);
                    // pplIds carries the node's UserID string with outer whitespace trimmed.
                    bundle.putString("pplIds", node.UserID.trim());
                }
                fragemnt = new StarredMsgFragment();
                fragemnt.setArguments(bundle);
            }
            return fragemnt;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records whichever page fragment the pager makes primary, which getCurrentFragment
            // then returns.
            if (mCurrentFragment != object) {
                mCurrentFragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        /**
         * Get the current fragment
         */
        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detaching, reflection sets Fragment's private mChildFragmentManager to null.
            // If that field does not exist in the library, the checked exception is rethrown
            // unchecked and crashes.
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
