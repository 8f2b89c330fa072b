/*
 * Lists the authors the current user has bookmarked for the current event, sorted, with
 * pull-to-refresh and a tap that opens the author's details. getDataObject reads the event's app
 * settings and the bookmarked authors from the database. onCreateView calls it before building the
 * adapter, because the adapter receives the settings it stores in mAppSettings. populateListView
 * pushes a list into the adapter, toggles the no-result text and stops the refresh spinner, and
 * both the first load and each refresh go through it.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AuthorRecycleViewAdapter;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Author;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

public class Me_Interest_Author_Fragment extends Fragment implements ChangeBrand
{
    /**
     * Latest result of getDataObject; null when there is no event, no user with an ID, or no
     * bookmark record.
     */
    ArrayList<Author> dataObject;
    private TextView txt_topHeading;
    MainHome_Activity activity;
    private ImageView homebtn;
    AppSettings mAppSettings;
    RecyclerView rv_author;
    TextView tv_no_result;
    AuthorRecycleViewAdapter adapter;
    GeneralSwipeRefreshLayout swipeRefreshLayout;
    boolean isDetailClick=false;

    public Me_Interest_Author_Fragment()
    {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
                             @Nullable Bundle bundle)
    {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        View view = layoutInflater.inflate(R.layout.fragment_author, viewGroup, false);

        // Kept as MainHome_Activity because the database handler, util state and menu toggle are
        // all reached through it.
        activity = (MainHome_Activity) getActivity();

        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        tv_no_result=(TextView) view.findViewById(R.id.tv_no_result);
        // The home button belongs to the activity header and is shown only when the sliding side
        // menu is enabled; a tap toggles that menu.
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                activity.toggle();
            }
        });

        view.findViewById(R.id.include_search).setVisibility(View.GONE);

        // This must run before the adapter is built: it fills mAppSettings, which the adapter
        // takes as its last argument, and without an event and user that argument is null.
        dataObject = getDataObject();
        
        //setting the main layout
        RelativeLayout rl_author = (RelativeLayout) view.findViewById(R.id.rl_author);
       	activity.setBackground(rl_author);

        swipeRefreshLayout = view.findViewById(R.id.swipe_container);

        ImageLoader imageLoader = ImageLoader.getInstance();

        // The adapter starts with an empty list and gets its rows only through populateListView.
        adapter = new AuthorRecycleViewAdapter(activity, this, imageLoader,
                new ArrayList<Author>(0), new RecycleViewAdapterItemClickListener()
        {
            @Override
            public void onItemClick(final View view, final int position, final Object item)
            {
                // Only Author items open details, with the author ID put in the bundle under
                // AUTHORID. Tablets go through the tablet details path and phones through the
                // normal fragment start, both under the tag AuthorDetails_Fragment.
                if (item instanceof Author)
                {
                    final Author object = (Author) item;
                    final Bundle bundle = new Bundle();
                    bundle.putString("AUTHORID", object.AuthorID);
                    AuthorDetails_Fragment detailsFragment = new AuthorDetails_Fragment();
                    detailsFragment.setArguments(bundle);
                    if (activity.util.isTablet)
                    {
                        activity.util.startTabletDetailsFragment(
                                (MainHome_Activity) getActivity(), detailsFragment,
                                "AuthorDetails_Fragment", true, true);
                    }
                    else
                    {
                        activity.util.startFragment(activity, detailsFragment,
                                "AuthorDetails_Fragment",true);
                    }
                }
            }
        }, mAppSettings);

        rv_author = view.findViewById(R.id.rv_author);
        rv_author.setLayoutManager(new LinearLayoutManager(activity));
        rv_author.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A refresh re-reads the bookmarks from the database only while the fragment is
                // attached, then goes through populateListView, which also stops the spinner.
                if (isAdded())
                {
                    dataObject = getDataObject();
                    populateListView(dataObject);
                }
            }
        });

        swipeRefreshLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener()
        {
            @Override
            public boolean canChildScrollUp()
            {
                // Reports the list as scrolled when its first row is partly off the top, so the
                // pull gesture only starts at the very top or on an empty list.
                return rv_author.getChildAt(0) != null && rv_author.getChildAt(0).getTop() < 0;
            }
        });
        // The first fill and branding only happen when the event ID is not blank. Otherwise the
        // list stays empty and the no-result text keeps its layout default.
        if (activity.util.currentevents != null
                && activity.util.currentevents.eventID.trim().length() > 0)
        {
            activity.databaseHandler.open();
            txt_topHeading.setText("Authors");
            activity.databaseHandler.close();
            populateListView(dataObject);
            branding(view);
        }
        return view;
    }

    /**
     * Needs an event and a user with a non-blank ID; otherwise it returns null without opening the
     * database, and mAppSettings keeps its previous value. Open and close are paired inside that
     * branch.
     */
    ArrayList<Author> getDataObject()
    {
        ArrayList<Author> dataObject = null;
        if (activity.util.currentevents != null
                && activity.util.user != null && activity.util.user.userID.trim().length() > 0)
        {
                activity.databaseHandler.open();

                mAppSettings = ((MainHome_Activity) getActivity()).databaseHandler
                        .getSettingsByType(
                                ((MainHome_Activity) getActivity()).util.currentevents.eventID,
                                "3", "2",
                                "16", "1");

                // The bookmark record is looked up by event, the fixed "37" and the user. A null
                // or blank ID means the result stays null, which populateListView shows as no
                // results.
                String bookmarkId = activity.databaseHandler
                        .getBookmarkByEntityID(activity.util.currentevents.eventID,
                                "37", activity.util.user.userID);
                if (bookmarkId!=null && bookmarkId.trim().length()>0)
                {
                    dataObject = activity.databaseHandler.getBookmarkAuthor(activity.util.currentevents.eventID,
                            activity.util.user.userID, bookmarkId);
                    if (dataObject != null && !dataObject.isEmpty())
                    {
                        // Lower display order comes first: orders "2" and "10" give 2 - 10 = -8,
                        // so the first author leads. A blank order counts as 0, and equal orders
                        // fall back to LastName, compared case-sensitively.
                        Collections.sort(dataObject, new Comparator<Author>()
                        {
                            @Override
                            public int compare(Author author1, Author author2)
                            {
                                int order1 = 0, order2 = 0;


                                // Sort by display order, then by last name
                                try
                                {
                                    // Each order is parsed on its own, so one that does not parse
                                    // counts as 0 whichever side it is on.
                                    if (author1.displayOrder.trim().length()>0)
                                        order1 = Integer.parseInt(author1.displayOrder);
                                } catch (NumberFormatException e)
                                {
                                    e.printStackTrace();
                                }
                                try
                                {
                                    if (author2.displayOrder.trim().length()>0)
                                        order2 = Integer.parseInt(author2.displayOrder);
                                } catch (NumberFormatException e)
                                {
                                    e.printStackTrace();
                                }
                                int orderDiff = (order1 - order2);

                                if (orderDiff == 0)
                                {

                                    try
                                    {
                                        // If either LastName is null, the exception is caught and
                                        // orderDiff, which is 0 here, is returned, so the two
                                        // authors count as equal.
                                        return author1.LastName.compareTo(author2.LastName);
                                    } catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                return orderDiff;
                            }
                        });
                    }
                }
                activity.databaseHandler.close();
        }

        return dataObject;
    }

    private void populateListView(ArrayList<Author> arrayList)
    {
        // Accepts null as well as empty lists, and both show the no-result text. The spinner is
        // turned off only if it was running, which covers the refresh path.
        if (adapter != null)
        {
            adapter.resetData(arrayList);
        }
        if (arrayList != null && !arrayList.isEmpty()) {
            tv_no_result.setVisibility(View.GONE);
        } else {
            tv_no_result.setVisibility(View.VISIBLE);
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
        {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    
    /**
     * Colours only the header, in this layout and in the activity, with the event's top bar
     * colour.
     */
    @Override
	public void branding(View mainView) {          

          ((RelativeLayout) mainView.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());

          ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
         
    }

    /**
     * After the normal detach, the private child fragment manager field of Fragment is set to null
     * through reflection. A missing or inaccessible field is rethrown unchecked, so the detach
     * ends with an exception.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        try
        {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        }
        catch (NoSuchFieldException e)
        {
            throw new RuntimeException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
    }

}
