/*
 * Shows a filter screen where the user ticks session categories and tracks, then passes the chosen
 * ids back to the session list. onCreateView reads any preselected ids from the arguments, loads
 * categories and tracks from the database, and marks matching items checked. It then wires four
 * adapters: a vertical checklist and a horizontal chip row per section. Both read the same model
 * objects, so toggling isChecked in one shows up in the other once the chips are rebuilt. Done
 * joins the checked ids into comma-separated strings, navigates back and hands them to a
 * SessionListFragment. Expand and collapse state decides whether a section shows its checklist or
 * its chips.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout.FlowLayout;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import ws.e2m.main.R;
import ws.e2m.main.adapters.SessionCategoryFilterAdapter;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.SessionCategory;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class Session_category_filter_fragment extends Fragment implements View.OnClickListener, ChangeBrand {

    /**
     * Host set in onAttach; every later call to the activity, database or branding goes through
     * this reference or its MainHome_Activity cast.
     */
    Activity m_activity;
    ImageView homebtn;
    private TextView tv_title_category,tv_title_track,doneBtn;
    RecyclerView rv_category,rv_track,rv_chip_category,rv_chip_track;
    MainHome_Activity activity;
    SessionCategoryFilterAdapter categoryAdapter,trackAdapter;

    private ExpandableLayout categoryLayout;
    private ExpandableLayout trackLayout;
    LinearLayout ll_category_container,ll_track_container;
    ImageView iv_category_arrow,iv_track_arrow;

    /**
     * Comma-separated instance ids taken from the arguments; they stay null when the argument is
     * missing or blank, which means nothing is preselected.
     */
    String selectedCateegoryIds = null,selectedTrackIds = null;

    FlowLayout tagLayoutCategory,tagLayoutTrack;
    /**
     * Chip adapters hold only the checked items; populateCategoryChip and populateTrackChip
     * rebuild their contents from the main checklists.
     */
    SessionCategoryFilterAdapter categoryChipAdapter;
    SessionCategoryFilterAdapter trackChipAdapter;


    @Override
    public void onAttach(Context context) {
        // Only an Activity context is kept; with any other context m_activity stays null.
        super.onAttach(context);
        if (context instanceof Activity){
            this.m_activity =(Activity) context;


        }
    }

    /**
     * Casts the host to MainHome_Activity and asks it to apply its font scale to the current
     * configuration.
     */
    public void adjustFontScale( ) {

        ((MainHome_Activity)m_activity).adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());


    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // onAttach runs before onCreate, so m_activity is already set when adjustFontScale casts
        // it.
        super.onCreate(savedInstanceState);

        adjustFontScale();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.session_category_filter_fragment, container, false);
        // Every later step in this method uses this cast host for the database, branding and the
        // shared header views.
        activity = (MainHome_Activity) m_activity;


         categoryLayout = view.findViewById(R.id.expandable_layout_0);
        trackLayout = view.findViewById(R.id.expandable_layout_1);

        // The selected ids must be read before getSessionCategory and getSessionTrack run, because
        // those methods mark items checked from these fields.
        Bundle bundle = getArguments();
        if(bundle != null){
            if(bundle.containsKey("seltctTrackIDs")){
                String trackIDs = bundle.getString("seltctTrackIDs");
                if(!UtilClass.isNullOrBlank(trackIDs)){
                    // A blank string is skipped, so the field stays null rather than holding an
                    // empty list of ids.
                    selectedTrackIds = bundle.getString("seltctTrackIDs");
                }
            }

            if(bundle.containsKey("seltctCategoryIDs")){
                String categoryIds = bundle.getString("seltctCategoryIDs");
                if(!UtilClass.isNullOrBlank(categoryIds)){
                    selectedCateegoryIds = bundle.getString("seltctCategoryIDs");
                }
            }
        }

        ll_category_container = view.findViewById(R.id.ll_category_container);


        view.findViewById(R.id.rl_category).setOnClickListener(this);
        iv_category_arrow = view.findViewById(R.id.iv_category_arrow);
        tv_title_category = view.findViewById(R.id.tv_title_category);

        ll_track_container = view.findViewById(R.id.ll_track_container);
        view.findViewById(R.id.rl_track).setOnClickListener(this);
        iv_track_arrow = view.findViewById(R.id.iv_track_arrow);
        tv_title_track = view.findViewById(R.id.tv_title_track);

        rv_category = view.findViewById(R.id.rv_category);
        rv_category.setLayoutManager(new LinearLayoutManager(m_activity));
        List<Object> categoryData = new ArrayList<>();
        // Returns the database list with preselected items already flagged, or null, in which case
        // the checklist starts empty.
        ArrayList<SessionCategory> categories = getSessionCategory();
        if(categories != null && !categories.isEmpty())
            categoryData.addAll(categories);

        // The same branding colour is passed to every adapter so rows and chips match the header
        // tint.
        categoryAdapter = new SessionCategoryFilterAdapter(activity, false,categoryData,activity.util.currentevents.Branding.getTopBar(),new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View v, int position1, Object item) {

                if(item instanceof SessionCategory){
                    SessionCategory category = (SessionCategory) item;
                    // A tap flips the item's own flag and redraws the whole list; the chip row is
                    // not rebuilt until populateArraowAndChip runs on the next header tap.
                    category.isChecked = !category.isChecked;
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        });
        rv_category.setAdapter(categoryAdapter);
        rv_category.setNestedScrollingEnabled(false);

        rv_chip_category = view.findViewById(R.id.rv_chip_category);
        rv_chip_category.setLayoutManager(new LinearLayoutManager(m_activity, LinearLayoutManager.HORIZONTAL, false));

        List<Object> selectedCategoryDataChip = new ArrayList<>();
        // Starts with an empty list; populateArraowAndChip at the end of this method fills it with
        // the preselected categories.
        categoryChipAdapter = new SessionCategoryFilterAdapter(activity, true,selectedCategoryDataChip,activity.util.currentevents.Branding.getTopBar(),new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View v, int position1, Object item) {

                if(item instanceof SessionCategory){
                    SessionCategory category = (SessionCategory) item;
                    // A chip always unchecks its item, because chips exist only for checked items.
                    doClickOnCategoryChip(category);

                }
            }
        });
        rv_chip_category.setAdapter(categoryChipAdapter);
        rv_chip_category.setNestedScrollingEnabled(false);

        tagLayoutCategory = view.findViewById(R.id.tagLayoutCategory);

        rv_track = view.findViewById(R.id.rv_track);
        rv_track.setLayoutManager(new LinearLayoutManager(m_activity));
        List<Object> trackData = new ArrayList<>();
        // When a matching setting exists, its name replaces the track section title; otherwise the
        // layout's own text stays.
        AppSettings appSetting = activity.databaseHandler.getSettingsByType(activity.util.currentevents.eventID, "2","1","13","1");
        if(appSetting != null){
            tv_title_track.setText(appSetting.name);
        }
        ArrayList<Session> tracks = getSessionTrack();
        if(tracks != null && !tracks.isEmpty())
            trackData.addAll(tracks);

        trackAdapter = new SessionCategoryFilterAdapter(activity, false,trackData,activity.util.currentevents.Branding.getTopBar(),new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View v, int position1, Object item) {

                if(item instanceof Session){
                    Session track = (Session) item;
                    // Same toggle as the category list: the flag lives on the Session object, so
                    // the chip row sees it once rebuilt.
                    track.isChecked = !track.isChecked;
                    trackAdapter.notifyDataSetChanged();
                }
            }
        });
        rv_track.setAdapter(trackAdapter);
        rv_track.setNestedScrollingEnabled(false);

        rv_chip_track = view.findViewById(R.id.rv_chip_track);
        rv_chip_track.setLayoutManager(new LinearLayoutManager(m_activity, LinearLayoutManager.HORIZONTAL, false));

        List<Object> selectedTrackDataChip = new ArrayList<>();
        trackChipAdapter = new SessionCategoryFilterAdapter(activity, true,selectedTrackDataChip,activity.util.currentevents.Branding.getTopBar(),new RecycleViewAdapterItemClickListener() {
            @Override
            public void onItemClick(View v, int position1, Object item) {

                if(item instanceof Session){
                    Session track = (Session) item;
                    doClickOnSessionChip(track);
                }
            }
        });
        rv_chip_track.setAdapter(trackChipAdapter);
        rv_chip_track.setNestedScrollingEnabled(false);

        tagLayoutTrack = view.findViewById(R.id.tagLayoutTrack);


        // Runs only after all four adapters exist, so the collapsed sections can show chips for
        // the preselected items straight away.
        populateArraowAndChip();


        // The home button, title and Done button belong to the activity's shared header, so this
        // screen changes their text and listeners for as long as it is shown.
        homebtn = (ImageView) activity.findViewById(R.id.btn_home);
        if(UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);

        TextView tv_topTitle = (TextView) activity.findViewById(R.id.txt_topHeading);
        // Fixed text, not a string resource.
        tv_topTitle.setText("Filter");

        doneBtn = activity.findViewById(R.id.tv_rightButton);
        doneBtn.setText("Done");
        // The Done click arrives here as R.id.tv_rightButton and is handled in onClick.
        doneBtn.setOnClickListener(this);

        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_session_category_container);
        ((MainHome_Activity)getActivity()).setBackground(ll);


        ((MainHome_Activity)getActivity()).setNotificationLayout(0);

        branding(view);

        return view;
    }

    @Override
    public void branding(View view){
        // Paints the activity's header with the branding colour; the passed view is not touched.
        RelativeLayout mainLayout = activity.findViewById(R.id.include_header);
        mainLayout.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
    }


    /**
     * Opens the database, reads the event's categories and closes it before marking the
     * preselected ones.
     */
    ArrayList<SessionCategory> getSessionCategory(){
        activity.databaseHandler.open();
        ArrayList<SessionCategory> sessionCategories = activity.databaseHandler.getAllSessionCategory(activity.util.currentevents.eventID);
        activity.databaseHandler.close();

        if(sessionCategories != null && !sessionCategories.isEmpty()){
            if(selectedCateegoryIds != null){
                // For each id, the first category whose instanceID matches ignoring case is
                // checked. For example "a1,B2" checks A1 and B2, while an id with no match changes
                // nothing and a repeated id just sets the flag again.
                String selIds[] = selectedCateegoryIds.split(",");
                for(String id : selIds){
                    for(SessionCategory category : sessionCategories){
                        if(category.instanceID.equalsIgnoreCase(id)){
                            category.isChecked = true;
                            break;
                        }
                    }
                }
            }
        }
        return sessionCategories;
    }

    /**
     * Works like getSessionCategory but compares against Session.instanceId.
     */
    ArrayList<Session> getSessionTrack(){
        activity.databaseHandler.open();
        ArrayList<Session> tracks = activity.databaseHandler.getAllTrack(activity.util.currentevents.eventID);
        activity.databaseHandler.close();

        if(tracks != null && !tracks.isEmpty()){
            if(selectedTrackIds != null){
                String selIds[] = selectedTrackIds.split(",");
                for(String id : selIds){
                    for(Session track : tracks){
                        if(track.instanceId.equalsIgnoreCase(id)){
                            track.isChecked = true;
                            break;
                        }
                    }
                }
            }
        }
        return tracks;
    }

    @Override
    public void onClick(View v) {

        // Handles the activity's home and Done buttons as well as this fragment's two section
        // headers.
        switch (v.getId()) {

            case R.id.btn_home:
                activity.toggle();
                break;

            case R.id.rl_category:
                // At most one section is open: opening categories collapses tracks, and collapsing
                // categories hides both lists.
                if (categoryLayout.isExpanded()) {
                    categoryLayout.collapse();
                    rv_category.setVisibility(View.GONE);
                    rv_track.setVisibility(View.GONE);
                } else {
                    categoryLayout.expand();
                    trackLayout.collapse();
                    rv_category.setVisibility(View.VISIBLE);
                    rv_track.setVisibility(View.GONE);
                    // Resets the newly shown list to its first row.
                    rv_category.smoothScrollToPosition(0);
                }

                // Refreshes the arrow icons and rebuilds the chips of the collapsed sections, so
                // checks made in an open list appear as chips once it closes.
                populateArraowAndChip();
                break;

            case R.id.rl_track:
                // Mirror of the category case: opening tracks collapses categories.
                if (trackLayout.isExpanded()) {
                    trackLayout.collapse();
                    rv_category.setVisibility(View.GONE);
                    rv_track.setVisibility(View.GONE);
                } else {
                    categoryLayout.collapse();
                    trackLayout.expand();
                    rv_category.setVisibility(View.GONE);
                    rv_track.setVisibility(View.VISIBLE);
                    rv_track.smoothScrollToPosition(0);
                }

                populateArraowAndChip();
                break;

            case R.id.tv_rightButton:
                String clickedCategoryID = null,clickTrackID = null;

                // Both strings are built before navigating back; either is null when nothing is
                // checked, which also clears that filter on the list screen.
                clickedCategoryID = getMultipleCategoryCheckedFromList();
                clickTrackID = getMultipleTrackCheckedFromList();

                // The lookup below runs after the back press and targets whatever fragment the
                // container holds at that point; the container id depends on whether the device is
                // a tablet.
                activity.onBackPressed();

                Fragment fragment = null;
                if(activity.util.isTablet){
                    fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_listfragment);
                }else{
                    fragment = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
                }


                // Only a SessionListFragment gets the filters and a refresh; any other fragment is
                // left alone.
                if(fragment instanceof SessionListFragment) {
                    SessionListFragment fragment_list = (SessionListFragment) fragment;
                    fragment_list.strTrackFilter = clickTrackID;
                    fragment_list.strCategoryFilter = clickedCategoryID;
                    fragment_list.doAutoScreenRefresh();

                }
                break;


            default:
                break;
        }
    }

    /**
     * An expanded section shows a minus icon and hides its chips; a collapsed one shows a plus
     * icon and rebuilds its chips from the checked flags. Both arrows are tinted with the branding
     * colour either way.
     */
    void populateArraowAndChip(){
        if (categoryLayout.isExpanded()) {
            iv_category_arrow.setImageResource(R.drawable.ic_remove_circle_outline);
            rv_chip_category.setVisibility(View.GONE);

        } else {
            iv_category_arrow.setImageResource(R.drawable.ic_add_circle_outline);
            rv_chip_category.setVisibility(View.VISIBLE);

            populateCategoryChip();
        }
        iv_category_arrow.setColorFilter(activity.util.currentevents.Branding.getTopBar());

        if (trackLayout.isExpanded()) {
            iv_track_arrow.setImageResource(R.drawable.ic_remove_circle_outline);
            rv_chip_track.setVisibility(View.GONE);

        } else {
            iv_track_arrow.setImageResource(R.drawable.ic_add_circle_outline);
            rv_chip_track.setVisibility(View.VISIBLE);

            populateTrackChip();
        }
        iv_track_arrow.setColorFilter(activity.util.currentevents.Branding.getTopBar());
    }

    /**
     * Collects the checked Session objects from the track checklist in list order and replaces the
     * chip adapter's data with them; nothing happens if the track adapter is not built yet.
     */
    void populateTrackChip(){
        if(trackAdapter != null) {
            int totalItems = trackAdapter.getItemCount();
            List<Object> selectedData = new ArrayList<>();

            for(int i = 0; i< totalItems; i++) {
                Session track = (Session) trackAdapter.getItemByPosition(i);
                if(track != null && track.isChecked){
                    selectedData.add(track);
                }
            }

            if(trackChipAdapter != null)
                trackChipAdapter.refreshData(selectedData);
        }

    }

    /**
     * Same as populateTrackChip for categories. For example, with A, B and C listed and only A and
     * C checked, the chip row becomes [A, C].
     */
    void populateCategoryChip(){
        if(categoryAdapter != null) {
            int totalItems = categoryAdapter.getItemCount();
            List<Object> selectedData = new ArrayList<>();

            for(int i = 0; i< totalItems; i++) {
                SessionCategory category = (SessionCategory) categoryAdapter.getItemByPosition(i);
                if(category != null && category.isChecked){
                    selectedData.add(category);
                }
            }

            if(categoryChipAdapter != null)
                categoryChipAdapter.refreshData(selectedData);
        }

    }

    /**
     * Clears the flow layout and inflates one chip per item, labelled with its title. Any object
     * that is neither a Session nor a SessionCategory still gets a chip, but with no label set and
     * no click action.
     */
    void populateTagforCategoryAndTrack(FlowLayout tagLayout,List<Object> selectedCategoryData){



        tagLayout.removeAllViews();
        if(selectedCategoryData != null && !selectedCategoryData.isEmpty()) {
            for (Object obj : selectedCategoryData) {

                LayoutInflater convertView = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent; the view is added to the flow layout below.
                View chip_view = convertView.inflate(R.layout.row_session_category_chip, null);

                TextView tv_name = chip_view.findViewById(R.id.tv_name);

                if(obj instanceof Session){
                    Session track = (Session) obj;
                    tv_name.setText(track.title);
                }else if(obj instanceof SessionCategory){
                    SessionCategory category = (SessionCategory) obj;
                    tv_name.setText(category.title);

                }

                // Routes a chip tap to the same uncheck handlers that the chip adapters use.
                chip_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(obj instanceof Session){
                            Session track = (Session) obj;
                            doClickOnSessionChip(track);
                        }else if(obj instanceof SessionCategory){
                            SessionCategory  category = (SessionCategory) obj;
                            doClickOnCategoryChip(category);
                        }
                    }
                });

                tagLayout.addView(chip_view);

            }
        }
    }

    /**
     * Looks up the category in the main checklist by instanceID, ignoring case, and unchecks the
     * first match. The chips are rebuilt only when a match is found, which removes this chip; a
     * null argument or a missing adapter changes nothing.
     */
    void doClickOnCategoryChip(SessionCategory session_category) {
        boolean isFound = false;
       if(categoryAdapter != null) {
            if (session_category != null) {
                int totalItems = categoryAdapter.getItemCount();
                for (int i = 0; i < totalItems; i++) {
                    SessionCategory category = (SessionCategory) categoryAdapter.getItemByPosition(i);
                    if (category != null) {
                        if (category.instanceID.equalsIgnoreCase(session_category.instanceID)) {
                            category.isChecked = false;
                            // Redraws the checklist so its checkbox clears along with the chip.
                            categoryAdapter.notifyDataSetChanged();
                            isFound = true;
                            break;
                        }

                    }
                }
            }
        }
        if(isFound){
            populateCategoryChip();
        }

    }

    /**
     * Track version of doClickOnCategoryChip; it matches on Session.instanceId.
     */
    void doClickOnSessionChip(Session trackitem){
        boolean isFound = false;
        if(trackAdapter != null) {
            if(trackitem != null) {
                int totalItems = trackAdapter.getItemCount();
                for (int i = 0; i < totalItems; i++) {
                    Session track = (Session) trackAdapter.getItemByPosition(i);
                    if (track != null) {
                        if (track.instanceId.equalsIgnoreCase(trackitem.instanceId)) {

                        track.isChecked = false;
                        trackAdapter.notifyDataSetChanged();
                            isFound = true;
                            break;
                    }

                    }
                }
            }
        }

        if(isFound){
            populateTrackChip();
        }

    }

    /**
     * Joins the instanceIDs of the checked categories with commas in list order. For example,
     * checked X and Z give "X,Z"; no checked items, or no adapter, give null rather than an empty
     * string.
     */
    String getMultipleCategoryCheckedFromList(){

        int totalItems = 0;
        StringBuilder sb = null;
         if(categoryAdapter != null)
            totalItems = categoryAdapter.getItemCount();


        SessionCategory category = null;
        for(int i = 0; i< totalItems; i++) {
            if(categoryAdapter != null)
                category = (SessionCategory) categoryAdapter.getItemByPosition(i);
            if(category != null && category.isChecked){
                // The first id starts the builder, so a comma goes only between ids and never at
                // the start.
                if(sb == null){
                    sb = new StringBuilder(category.instanceID);
                }else{
                    sb.append(",");
                    sb.append(category.instanceID);
                }
            }
        }
        return (sb != null)?sb.toString() : null;
    }

    /**
     * Same joining as getMultipleCategoryCheckedFromList, using the tracks' instanceId.
     */
    String getMultipleTrackCheckedFromList(){

        int totalItems = 0;
        StringBuilder sb = null;
         if(trackAdapter != null)
            totalItems = trackAdapter.getItemCount();


        Session track = null;
        for(int i = 0; i< totalItems; i++) {
            if(trackAdapter != null)
                track = (Session) trackAdapter.getItemByPosition(i);
            if(track != null && track.isChecked){
                if(sb == null){
                    sb = new StringBuilder(track.instanceId);
                }else{
                    sb.append(",");
                    sb.append(track.instanceId);
                }
            }
        }
        return (sb != null)?sb.toString() : null;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Turns off the sliding menu's touch gesture while this screen is visible; onPause turns
        // full-screen touch back on.
        activity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        // The Done button sits in the shared header, so it is shown only while this fragment is
        // resumed and hidden again in onPause.
        doneBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
         activity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        doneBtn.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clear the private child fragment manager field through reflection
        try {
            // The lookup uses the field's exact name; if the field is missing or cannot be
            // written, detaching fails with a RuntimeException.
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
