/*
 * Lists an event's video library from the local database, grouping videos under category rows, and
 * opens either a category screen or the video itself. onCreateView binds the views, sets the
 * header caption and builds the list with populateVideoLibraryList; pull-to-refresh rebuilds it
 * the same way. Tapping a category row opens Video_Category_Fragment. Tapping a video goes through
 * onShowVideo, which plays a cached copy or downloads it first, and then through playVideo, which
 * records the view and hands the file to an external player. The host must be a MainHome_Activity,
 * whose database handler and util state every step shares.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.VideoLibraryAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.VideoLibrary;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class VideoLibrary_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

    private View v;
    private ListView lv_me_list;
    private ListView lv_resrc;
    private LayoutInflater li;
    Activity m_activity;
    private MainHome_Activity mActivty;
    /**
     * Reassigned for each category while the list is built, so after the loop it holds only the
     * last category's query result.
     */
    ArrayList<Resource> res_list;
    ArrayList<Resource> no_resrc_list;
    private ArrayList<VideoLibrary> me_list;
    ArrayList<LayoutChild> multipleLayoutChild;
    private TextView topHeading;
    private DataBaseHandler databaseHandler;
    public AppPreferences pref;
    private String deepLinkId;
    private boolean isDeepLinked = false;
    private LinearLayout ll_no_result;
    private RelativeLayout bell_rell;
    private GeneralSwipeRefreshLayout swipe_containerlist;
    private ImageView homebtn;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

        View rootview = inflater.inflate(
                R.layout.video_library_list_screen, container, false);

        // The home button belongs to the activity header; this fragment registers itself as the
        // button's listener, and onClick toggles the sliding menu.
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu)
            homebtn.setVisibility(View.VISIBLE);
        else
            homebtn.setVisibility(View.GONE);

        homebtn.setOnClickListener(this);

        // Cached cast of the host. populateVideoLibraryList, onShowVideo and playVideo all use it,
        // so it must be assigned before populateVideoLibraryList runs below.
        mActivty = (MainHome_Activity) (m_activity);

        RelativeLayout rl_main_video_library_list = (RelativeLayout) rootview
                .findViewById(R.id.rl_main_video_library_list);

        ((MainHome_Activity) m_activity)
                .setBackground(rl_main_video_library_list);

        topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        databaseHandler = DataBaseHandler.getInstance(m_activity);
        // Opened only to read the header caption for this event with the key 37 as given, then
        // closed; populateVideoLibraryList opens mActivty.databaseHandler separately.
        databaseHandler.open();
        topHeading.setText(databaseHandler
                .getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(37)));
        databaseHandler.close();

        lv_me_list = (ListView) rootview.findViewById(R.id.lv_me_list);
        lv_resrc = (ListView) rootview.findViewById(R.id.lv_maps_list);
        ll_no_result = (LinearLayout) rootview.findViewById(R.id.ll_no_result);
        // The bell sits in the activity's layout; it is refreshed here and in onResume and hidden
        // in onPause.
        bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);
        ((MainHome_Activity) m_activity).setNotificationStatus();

        swipe_containerlist = (GeneralSwipeRefreshLayout) rootview
                .findViewById(R.id.swipe_container);

        // Setup refresh listener which triggers new data loading
        swipe_containerlist.setOnRefreshListener(this);

        // Configure the refreshing colors
        swipe_containerlist.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        li = LayoutInflater.from(m_activity);
        v = li.inflate(R.layout.footer, null);

        populateVideoLibraryList();

        if (isDeepLinked) {
            if (!UtilClass.isNullOrBlank(deepLinkId)) {
                isDeepLinked = false;
                lv_me_list.getOnItemClickListener();
            }
        }


        MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Video Library");

        branding(rootview);
        return rootview;
    }

    @Override
    public void onPause() {
        super.onPause();
        bell_rell.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the rows. For each layout child returned for the event with key "12", it queries
     * that category's videos; a category with at least one video gets a header Resource whose
     * caption carries the count, so a category "Keynotes" with 3 videos becomes "Keynotes (3)".
     * Header rows are sorted, then videos with category "0" are appended after them in database
     * order.
     */
    private void populateVideoLibraryList() {
        ArrayList<Resource> listCategory = null;
        try {
            listCategory = new ArrayList<Resource>();
            ArrayList<Resource> finalListCategory = new ArrayList<Resource>();
            mActivty.databaseHandler.open();
            multipleLayoutChild = mActivty.databaseHandler
                    .getMultipleLayoutChild(mActivty.util.currentevents.eventID, "12", "");
            // A null or empty child list leaves listCategory empty, so only uncategorized videos
            // can appear.
            if (multipleLayoutChild != null && multipleLayoutChild.size() > 0) {
                for (int i = 0; i < multipleLayoutChild.size(); i++) {
                    LayoutChild child = multipleLayoutChild.get(i);
                    if (child != null) {
                        String categoryId = child.key;
                        String categoryCaption = child.value;
                        String cat_name = child.value;

                        // Children with a null key are skipped, and a category whose query returns
                        // null or no rows adds no header, so empty categories never show.
                        if (categoryId != null) {
                            res_list = new ArrayList<Resource>();
                            res_list = mActivty.databaseHandler
                                    .getVideoLibraryByCategory(
                                            mActivty.util.currentevents.eventID, "",
                                            categoryId);

                            if (res_list != null) {
                                int resrcResId = res_list.size();
                                String typeStr = "";
                                if (resrcResId == 1) {
                                    typeStr = categoryCaption + " (" + resrcResId + ")";
                                } else {
                                    typeStr = categoryCaption + " (" + resrcResId + ")";
                                }

                                if (resrcResId > 0) {
                                    // Header rows carry only category fields with isCategory set
                                    // to true; videoDetailView uses that flag to tell them apart
                                    // from playable videos.
                                    Resource res = new Resource();
                                    res.categoryId = categoryId;
                                    res.categoryName = cat_name;
                                    res.categoryCaption = typeStr;
                                    res.isCategory = true;
                                    listCategory.add(res);
                                }
                            }
                        }
                    }
                }
            }

            if (!listCategory.isEmpty()) {
                // The sort uses the full caption, count included, and ignores case, so "apps (2)"
                // comes before "Books (1)".
                Collections.sort(listCategory, new Comparator<Resource>() {
                    @Override
                    public int compare(Resource lhs, Resource rhs) {
                        return lhs.categoryCaption.toUpperCase().compareToIgnoreCase(rhs.categoryCaption.toUpperCase());
                    }
                });

                finalListCategory.addAll(listCategory);
            }

            ArrayList<Resource> without_cat = mActivty.databaseHandler
                    .getVideoLibraryByCategory(mActivty.util.currentevents.eventID, "", "0");
            if (without_cat != null && !without_cat.isEmpty()) {
                finalListCategory.addAll(without_cat);
            }
            // Everything is hidden first so that a rebuild after refresh starts from a known
            // state; then either the list with its swipe container or the no-result view is shown,
            // never both.
            ll_no_result.setVisibility(View.GONE);
            lv_me_list.setVisibility(View.GONE);
            swipe_containerlist.setVisibility(View.GONE);

            if (!finalListCategory.isEmpty()) {
                swipe_containerlist.setVisibility(View.VISIBLE);
                lv_me_list.setVisibility(View.VISIBLE);
                lv_me_list.setAdapter(new VideoLibraryAdapter(this, R.layout.row_me_list, finalListCategory));
                lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Resource item = (Resource) lv_me_list.getAdapter()
                                .getItem(position);
                        videoDetailView(item);
                    }

                });
            } else {
                ll_no_result.setVisibility(View.VISIBLE);
            }

            // The handler is closed on both the normal path and the exception path; after an
            // exception, the views stay in whatever state they reached.
            mActivty.databaseHandler.close();

        } catch (Exception e) {
            e.printStackTrace();
            mActivty.databaseHandler.close();
        }
    }

    /**
     * A null item is ignored. Category rows open Video_Category_Fragment with the category name
     * and ID as arguments, and any other row is played.
     */
    private void videoDetailView(Resource item) {
        if (item == null) {
            return;
        }
        if (!item.isCategory) {
            onShowVideo(item);
        } else {
            Bundle args = new Bundle();
            String categoryName = item.categoryName;
            String categoryId = item.categoryId;
            args.putString("categoryName", categoryName);
            args.putString("categoryId", categoryId);
            Fragment frg = new Video_Category_Fragment();
            frg.setArguments(args);

            if (mActivty.util.isTablet) {
                // On tablets the whole back stack is popped before the category is shown in the
                // details area; phones push it as an ordinary screen.
                mActivty.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                mActivty.util.startTabletDetailsFragment(mActivty, frg,
                        "video_Category_Fragment", true, true);
            } else {
                mActivty.util
                        .startFragment(getContext(),
                                frg, "video_Category_Fragment");
            }
        }
    }

    /**
     * Maps the remote URL to a local cache path: the folder is the CS directory plus
     * eventID_resourceId, and the file name is the URL's last path segment with its extension
     * trimmed. A URL ending /clips/intro.mp4 with eventID 5 and resourceId 7 gives
     * <dir>5_7/intro.mp4.
     */
    private void onShowVideo(Resource selectedResource) {
        int pos = selectedResource.resourceURL.lastIndexOf('.');
        String urlEnd = selectedResource.resourceURL.substring(pos);
        String absolutePath = UtilClass.getInstance().getCSDirpath("", mActivty) + selectedResource.eventID + "_" + selectedResource.resourceId + "/";
        String str = selectedResource.resourceURL.substring(selectedResource.resourceURL.lastIndexOf('/') + 1, selectedResource.resourceURL.length());
        urlEnd = str.substring(0, str.lastIndexOf('.')) + '.' + selectedResource.resourceURL.substring(selectedResource.resourceURL.lastIndexOf('.') + 1).trim();
        System.out.println("assest: " + absolutePath + urlEnd);
        final File file = new File(absolutePath + urlEnd);

        // A cached file plays at once. Otherwise, when online, the resource is downloaded and
        // played in the completion callback only if the file then exists; offline, only a toast is
        // shown.
        if (file.exists()) {
            playVideo(file.getPath(), selectedResource.resourceId);
        } else {
            if (UtilClass.isNetworkAvailable(mActivty)) {
                ResourceDownloadTask downloadFileForResource = new ResourceDownloadTask(
                        mActivty, selectedResource, new ProcessTask() {

                    @Override
                    public void completeTask() {
                        if (file.exists()) {
                            playVideo(file.getPath(), selectedResource.resourceId);
                        }
                    }
                });
                downloadFileForResource.execute();
            } else {
                Toast.makeText(mActivty, R.string.nonet, Toast.LENGTH_SHORT).show();
            }
        }
        System.out.println("download video path == "
                + file.getPath().toString());


        // The view is tracked with the file name as its label on every tap, whether the video
        // played, was being downloaded or was blocked for lack of a network.
        MyApplication.setGATracking(mActivty, "Video Library", urlEnd, "View", null);
    }

    /**
     * Records the view before playing. When online, the resource ID, the code "9", the user ID,
     * the event ID and "1" are sent asynchronously and the result is ignored; offline, a toast is
     * shown. Playback goes ahead in both cases.
     */
    public void playVideo(String filePath, final String resouceId) {
        System.out.println("Video File : " + filePath);
        //Register for view
        if (UtilClass.isNetworkAvailable(mActivty)) {
            RegisterUserActionTask rua = new RegisterUserActionTask(mActivty, "", new CompleteTask() {

                @Override
                public void completeTask(Object result) {
                    //Do Nothing
                }
            });
            rua.execute(resouceId,
                    "9",
                    mActivty.util.user.userID,
                    mActivty.util.currentevents.eventID, "1");
        } else {
            Toast.makeText(mActivty, R.string.nonet, Toast.LENGTH_SHORT).show();
        }

        Uri uri = Uri.fromFile(new File(filePath));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        try {
            mActivty.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mActivty, R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_home) {
            ((MainHome_Activity) m_activity).toggle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainHome_Activity) m_activity).setNotificationStatus();
    }

    /**
     * Applies the event's top bar color to both the header in this fragment's layout and the
     * activity's header, and uses the font color as the title's background; v must be the root
     * view from onCreateView.
     */
    @Override
    public void branding(View v) {
        ((RelativeLayout) v.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) m_activity.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
        ((TextView) v.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped before the rebuild, which reads only the local database and runs
        // synchronously. An exception still stops the spinner, and offline a toast is shown with
        // no rebuild.
        if (UtilClass.isNetworkAvailable(m_activity)) {
            try {
                if (swipe_containerlist.isRefreshing()) {
                    swipe_containerlist.setRefreshing(false);
                }
                populateVideoLibraryList();
            } catch (Exception e) {
                if (swipe_containerlist.isRefreshing()) {
                    swipe_containerlist.setRefreshing(false);
                }
            }
        } else {
            Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
            if (swipe_containerlist.isRefreshing()) {
                swipe_containerlist.setRefreshing(false);
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to set the Fragment base class's private mChildFragmentManager to
            // null on detach; if no field by that name exists, or it cannot be written, detaching
            // fails with a RuntimeException.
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
