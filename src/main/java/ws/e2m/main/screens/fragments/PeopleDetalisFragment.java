/*
 * Shows one attendee's profile for the current event. Fragment arguments supply the person id and
 * caller details, and the host activity's database handler supplies the attendee and the
 * name-display setting. The header is filled with name, designation and company, and either a
 * photo or an initials badge. When the attendee is found, a tab strip drives a non-swipeable
 * two-page pager built by the inner adapter, with a profile page and a groups page; otherwise a
 * not-found message shows. onAttach stores the activity that onCreateView casts to
 * MainHome_Activity, and onDetach clears the child fragment manager through reflection.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.screens.DisplayImageActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CircleImageView;
import ws.e2m.main.uielements.NonSwipeableViewPager;
import ws.e2m.main.util.UtilClass;

public class PeopleDetalisFragment extends Fragment {
    LinearLayout ll_profile_info;
    private TextView tv_name, txt_noimg, tv_desig_com, tv_attendee_not_found,edit;
    private CircleImageView iv_image;
    MainHome_Activity activity;
    Attendee attendee = null;
    String pplId = null;
    String ComingFrom = null;
    TabLayout ppl_details_tab;
    NonSwipeableViewPager viewPager;
    /**
     * Index of the last tab the user picked; -1 means none yet, so a rebuilt view on the same
     * instance returns to the chosen tab instead of the first.
     */
    int selectedTab = -1;

    ImageLoader imageLoader;

    DisplayImageOptions options;
    String mDisplayFormat;
    GradientDrawable shape;
    String prevDetailsVisible;
    Activity m_activity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The font scale is adjusted before the layout is inflated; the reference is then
        // refreshed from getActivity, which is the same host while attached.
        activity = (MainHome_Activity)m_activity;
        activity.adjustFontScale(activity.getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.people_details, container, false);
        activity = (MainHome_Activity) getActivity();

        ll_profile_info = (LinearLayout) rootView.findViewById(R.id.ll_profile_info);
        iv_image = (CircleImageView) rootView.findViewById(R.id.iv_image);
        iv_image.setContentDescription("Member image");
        txt_noimg = (TextView) rootView.findViewById(R.id.txt_noimg);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_desig_com = (TextView) rootView.findViewById(R.id.tv_desig_com);
        tv_attendee_not_found = (TextView) rootView.findViewById(R.id.tv_attendee_not_found);

        ppl_details_tab = (TabLayout) rootView.findViewById(R.id.ppl_details_tab);

        viewPager = (NonSwipeableViewPager) rootView.findViewById(R.id.viewPager);
        edit = (TextView) rootView.findViewById(R.id.tv_edit);
        edit.setText("Edit");

        Bundle args = getArguments();

        // Each argument is taken only when present, non-null and non-empty; otherwise its field
        // stays null, so a pplId of "" leads to the not-found view.
        if (args != null) {
            if (args.containsKey("pplId") && args.getString("pplId") != null &&
                    args.getString("pplId").length() > 0) {

                pplId = args.getString("pplId");
            }

            if (args.containsKey("ComingFrom") && args.getString("ComingFrom") != null &&
                    args.getString("ComingFrom").length() > 0) {

                ComingFrom = args.getString("ComingFrom");
            }

            // The previous-details flag is read only on tablets.
            if (activity.util.isTablet) {
                if (args.containsKey("PREVDETAILSVISIBLE") && args.getString("PREVDETAILSVISIBLE") != null &&
                    args.getString("PREVDETAILSVISIBLE").length() > 0) {

                    prevDetailsVisible = args.getString("PREVDETAILSVISIBLE");
                }
            }
        }

        // A corner radius this large makes the initials badge draw as a circle, or a pill when
        // width and height differ, for views up to 540 px per side.
        shape = new GradientDrawable();
        shape.setCornerRadius((float) 270);


        // The lookup needs both a non-empty id and a current event; the database is opened and
        // closed around both reads. With no current event the attendee stays null and the badge
        // shape gets no colour.
        if (pplId != null && !pplId.isEmpty()) {
            if (activity.util.currentevents != null) {
                activity.databaseHandler.open();
                attendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, pplId);
                mDisplayFormat = activity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", activity.util.currentevents.eventID);
                activity.databaseHandler.close();

                shape.setColor(activity.util.currentevents.Branding.getIconback());
            }
        }

        if (attendee != null) {
            String fullname = "";
            ll_profile_info.setVisibility(View.VISIBLE);
            tv_attendee_not_found.setVisibility(View.GONE);
            // Format "1" gives last then first and "2" gives first then last; for example
            // firstName "Ana" and lastName "Ruiz" under "1" give "Ruiz Ana". Any other value
            // leaves the name empty.
            if (mDisplayFormat.equalsIgnoreCase("1")) {
                fullname = attendee.lastName + " " + attendee.firstName;
            } else if (mDisplayFormat.equalsIgnoreCase("2")) {
                fullname = attendee.firstName + " " + attendee.lastName;
            }

            tv_name.setText(fullname);

            tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
            // Designation alone, company alone, or both as "designation , company"; HTML is
            // stripped from the designation only in the combined case.
            if ( null != attendee.designation && !attendee.designation.isEmpty()) {
                tv_desig_com.setText(attendee.designation);
                if (null != attendee.company && !attendee.company.isEmpty()) {
                    tv_desig_com.setText(UtilClass.removeHTML(attendee.designation) + " , " + attendee.company);
                }
            } else if ( null != attendee.company && !attendee.company.isEmpty()){
                tv_desig_com.setText(attendee.company);
            }

            // The initials badge is the default; it is swapped for the photo below when an image
            // path exists. Initials are set only when both names are non-blank, in the
            // display-format order.
            iv_image.setVisibility(View.GONE);
            txt_noimg.setVisibility(View.VISIBLE);
            txt_noimg.setBackground(shape);

            if (!UtilClass.isNullOrBlank(attendee.firstName) && !UtilClass.isNullOrBlank(attendee.lastName)) {
                if (mDisplayFormat.equalsIgnoreCase("1")) {
                    txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
                } else if (mDisplayFormat.equalsIgnoreCase("2")) {
                    txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
                }
            }
            if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                iv_image.setVisibility(View.VISIBLE);
                txt_noimg.setVisibility(View.GONE);

                imageLoader.displayImage(attendee.attendeeImage, iv_image, options);

                // Tapping the photo opens the full-screen viewer; IMAGEPATH is the util-resolved
                // full path when that is non-blank, otherwise the stored value as is.
                iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle args = new Bundle();

                        String imageurl = activity.util.getfullImagePath(attendee.attendeeImage);
                        if(!UtilClass.isNullOrBlank(imageurl)) {
                            args.putString("IMAGEPATH", imageurl);
                        } else {
                            args.putString("IMAGEPATH", attendee.attendeeImage);
                        }
                        Intent intent = new Intent(activity, DisplayImageActivity.class);
                        intent.putExtras(args);
                        startActivity(intent);
                    }
                });
            }


            // Pages live in the child fragment manager, and paging is disabled so only the tabs
            // change the page.
            viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
            viewPager.setPagingEnabled(false);

            ppl_details_tab.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
            // Two tabs are added unselected, each with a custom view; the titles match adapter
            // positions 0 and 1.
            for (int i = 0; i < 2; i++) {
                ppl_details_tab.addTab(ppl_details_tab.newTab(), false);
                View view = LayoutInflater.from(activity).inflate(R.layout.tab_nodelist, null);
                TextView title = (TextView) view.findViewById(R.id.tab_text);


                if (i == 0) {
                    title.setText("Profile");
                } else if (i == 1) {
                    title.setText("Groups");
                }
                ppl_details_tab.getTabAt(i).setCustomView(view);
            }

            // The listener is registered before any tab is selected, so the select call below
            // reaches it. Each selection records the index, moves the pager and calls
            // notifyDataSetChanged, which makes the adapter's getItemPosition refresh the live
            // pages.
            ppl_details_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab != null) {
                        selectedTab = tab.getPosition();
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

            // Because the tabs were added unselected, select always fires onTabSelected, restoring
            // the stored tab or defaulting to the first.
            if (selectedTab > -1) {
                ppl_details_tab.getTabAt(selectedTab).select();
            } else {
                ppl_details_tab.getTabAt(0).select();
            }

        } else {
            ll_profile_info.setVisibility(View.GONE);
            tv_attendee_not_found.setVisibility(View.VISIBLE);
        }
        // Edit is made visible when the shown id equals the signed-in user's id, ignoring case;
        // its colour comes from the top-bar branding when an event is loaded.
        if (pplId != null) {
            if (activity.util.user.userID.equalsIgnoreCase(pplId)) {
                edit.setVisibility(View.VISIBLE);
                if (activity.util.currentevents != null) {
                    edit.setTextColor(activity.util.currentevents.Branding.getTopBar());
                }
            }
        }
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no-profile-image flag is cleared before the own-profile screen opens, in the
                // tablet details pane or as a full fragment.
                UtilClass.noProfileImage = false;
                MyProfileFragment fragment = new MyProfileFragment();
                if (((MainHome_Activity) getActivity()).util.isTablet) {
                    ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), fragment, "MyProfileFragment", true, true);
                } else {
                    ((MainHome_Activity) getActivity()).util.startFragment(getActivity(), fragment, "MyProfileFragment", true);
                }
            }
        });

        return rootView;
    }




    @Override
    public void onDetach() {
        super.onDetach();
        // Release the child fragment manager so it is not reused after re-attach
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField(
                    "mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the two tab pages on demand and records which page is primary.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {


        Fragment mCurrentFragment;

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment frag = null;
            switch (position) {
                case 0:
                    Bundle args = new Bundle();
                    if (attendee != null) {
                        args.putString("Id", attendee.attendeeID);
                    }
                    People_details_des people_details_des = new People_details_des();
                    people_details_des.setArguments(args);
                    return people_details_des;
                case 1:
                    Bundle args1 = new Bundle();
                    args1.putInt("TABTYPE", 3);
                    if (attendee != null) {
                        args1.putString("CREATEDBY", attendee.attendeeID);
                    }
                    MyNodesFragment myNodesFragment = new MyNodesFragment();
                    myNodesFragment.setArguments(args1);
                    return myNodesFragment;
            }
            return frag;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof MyNodesFragment) {
                MyNodesFragment f = (MyNodesFragment) object;
                if (f != null) {
                    f.updateData();
                }
            } else if (object instanceof TwilioMyChannelsFragment) {
                TwilioMyChannelsFragment f = (TwilioMyChannelsFragment) object;
                if (f != null) {
                    f.updateData();
                }
            } else if (object instanceof People_details_des) {
                People_details_des f = (People_details_des) object;
                if (f != null) {
                    f.updateData();
                }
            }
            return super.getItemPosition(object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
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
