/*
 * Shows the channel list as the only page of a non-swipeable pager and styles the header and
 * create-message button with the current event's top-bar colour. onAttach keeps the host activity,
 * which onCreateView and the lifecycle callbacks cast to MainHome_Activity. onCreateView reads
 * optional push arguments, wires the header, the button and the caption, then attaches the pager
 * adapter. The adapter's getItem passes those push values to the channel fragment it builds, and
 * setPrimaryItem records the shown page so onNewMessageUpdate can ask it to refresh its last
 * messages.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import org.xmlpull.v1.XmlPullParser;


import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.NonSwipeableViewPager;
import ws.e2m.main.util.UtilClass;

public class TwilioChannelList extends Fragment implements View.OnClickListener, ChangeBrand {

    NonSwipeableViewPager viewPager;
    MainHome_Activity activity;
    Activity m_activity;
    private ImageView homebtn;
    private TextView txt_topHeading;
    private RelativeLayout bell_rell;
    ImageView fabButton;
    /**
     * Set only when the arguments contain NodeID; getItem clears it after copying the push values,
     * so a page rebuilt later receives only TABTYPE.
     */
    boolean isforPush = false;
    String pushNodeID = null;
    String pushMsgID = null;
    String pushParentMsgID = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View fragment = inflater.inflate(R.layout.fragment_nodelist, container, false);
        // The home button and heading belong to the activity's layout, not to this fragment's
        // view, so they are looked up through getActivity().
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        activity = (MainHome_Activity) getActivity();
        Bundle args = getArguments();
        // Only NodeID turns on push mode, so MsgID or ParentMsgID sent without it are stored but
        // never forwarded, because getItem checks isforPush first.
        if (args != null) {
            if (args.containsKey("NodeID")) {
                pushNodeID = args.getString("NodeID");
                isforPush = true;
            }
            if (args.containsKey("MsgID")) {
                pushMsgID = args.getString("MsgID");
            }
            if (args.containsKey("ParentMsgID")) {
                pushParentMsgID = args.getString("ParentMsgID");
            }
        }
        // The tab strip is hidden because the adapter has exactly one page.
        fragment.findViewById(R.id.nodetabs).setVisibility(View.GONE);
        ViewPagerChannelListAdapter adapter = new ViewPagerChannelListAdapter(getChildFragmentManager());
        fabButton = (ImageView) fragment.findViewById(R.id.fab);
        fabButton.setContentDescription("Create message");
        fabButton.setImageResource(R.drawable.new_post);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(270);
        gradientDrawable.setColor(activity.util.currentevents.Branding.getTopBar());
        Drawable myIcon = null;
        Resources resources = getResources();
        try {
            // If the shadow drawable fails to load, myIcon stays null and setBackground(null)
            // leaves the button without a background instead of crashing.
            XmlPullParser parser = resources.getXml(R.drawable.shadow_round_btn);
            myIcon = Drawable.createFromXml(resources, parser);
        } catch (Exception e) {
            Log.e("Error", "Exception loading drawable");
        }
        fabButton.setBackground(myIcon);
        // The icon is tinted with the same top-bar colour used for the header in branding.
        fabButton.setColorFilter(activity.util.currentevents.Branding.getTopBar());

        bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);
        ((MainHome_Activity) m_activity).setNotificationStatus();
        viewPager = (NonSwipeableViewPager) fragment.findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // Paging is switched off, so the single page cannot be swiped away.
        viewPager.setPagingEnabled(false);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = new Bundle();
                arguments.putString("NODEID", "0");
                SelectPersonGroupFragment fragobj = new SelectPersonGroupFragment();
                fragobj.setArguments(arguments);
                // On tablets the whole back stack is popped (null with POP_BACK_STACK_INCLUSIVE
                // pops every entry) before the picker opens in the details pane; on phones the
                // picker is pushed as a normal fragment.
                if (((MainHome_Activity) getActivity()).util.isTablet) {
                    getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    ((MainHome_Activity) m_activity).util.startTabletDetailsFragment((MainHome_Activity) m_activity, fragobj, "SelectPersonGroupFragment", true, true);
                } else
                    activity.util.startFragment(m_activity, fragobj, "SelectPersonGroupFragment", true);
            }
        });
        // The database is opened only around this lookup, which uses the current event ID and the
        // fixed list key 48 passed as a string.
        activity.databaseHandler.open();
        txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(48)));
        activity.databaseHandler.close();
        // Runs after inflation because branding looks up include_header inside the returned view.
        branding(fragment);
        return fragment;
    }

    /**
     * The flag is inverted: true hides the button and false shows it.
     */
    public void showHideFabButton(boolean show) {
        if (!(show)) {
            fabButton.setVisibility(View.VISIBLE);
        } else {
            fabButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_home) {
            ((MainHome_Activity) m_activity).toggle();
        }
    }

    @Override
    public void branding(View view) {
        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bell is hidden when the fragment leaves the screen; onResume calls
        // setNotificationStatus again.
        bell_rell.setVisibility(View.GONE);
        ((MainHome_Activity) m_activity).setNotificationLayout(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) m_activity).setNotificationStatus();
        // Setting GONE and then VISIBLE always leaves the button visible after a resume, whatever
        // showHideFabButton set earlier.
        fabButton.setVisibility(View.GONE);
        fabButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onNewMessageUpdate() {
        // The guard skips the refresh when the fragment is not attached to an activity.
        if (this.isAdded()) {
            ViewPagerChannelListAdapter adapter = (ViewPagerChannelListAdapter) viewPager.getAdapter();
            Fragment currentFragment = adapter.getCurrentFragment();
            // mCurrentFragment is null until the pager first calls setPrimaryItem, and instanceof
            // is false for null, so an early call does nothing.
            if ((currentFragment instanceof TwilioMyChannelsFragment)) {
                ((TwilioMyChannelsFragment) currentFragment).onChannelLastmessageRefresh();
            }
        }
    }

    /**
     * Keeps the fragment the pager currently shows so outside callers can reach it without
     * searching the child fragment manager.
     */
    class ViewPagerChannelListAdapter extends FragmentStatePagerAdapter {

        Fragment mCurrentFragment;

        public ViewPagerChannelListAdapter(FragmentManager manager) {

            super(manager);
        }

        @Override
        public Fragment getItem(int position) {

            // Every position except 0 gives null; since getCount returns 1, the pager only asks
            // for position 0.
            if (position != 0) {
                return null;
            }
            TwilioMyChannelsFragment twilioMyChannelsFragment = new TwilioMyChannelsFragment();
            Bundle bundle = new Bundle();
            // TABTYPE is therefore always 0.
            bundle.putInt("TABTYPE", position);
            if (isforPush) {
                isforPush = false;
                if (pushNodeID != null)
                    bundle.putString("NodeID", pushNodeID);
                if (pushMsgID != null)
                    bundle.putString("MsgID", pushMsgID);
                if (pushParentMsgID != null)
                    bundle.putString("ParentMsgID", pushParentMsgID);
            }
            twilioMyChannelsFragment.setArguments(bundle);
            return twilioMyChannelsFragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // When the adapter is notified of a change, the pager calls this for each page, which
            // reloads the channel fragment's data in place; the inherited result keeps the page
            // instead of recreating it.
            if (object instanceof TwilioMyChannelsFragment) {
                TwilioMyChannelsFragment f = (TwilioMyChannelsFragment) object;
                if (f != null) {
                    f.updateData();
                }
            }
            return super.getItemPosition(object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (mCurrentFragment != object) {
                // The pager calls this whenever the visible page is set, which keeps
                // getCurrentFragment in step with what is on screen.
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }
    }
}
