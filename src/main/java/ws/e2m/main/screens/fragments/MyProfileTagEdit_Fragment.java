/*
 * Lets the user edit their match-making tags for the current event. It lists attendee categories
 * with section headers in a pinned-header list, alongside the saved selections loaded from
 * DataBaseHandler. The activity's shared top bar is reused: the heading reads "Edit Tags", the
 * right button becomes "Done", and the home button toggles the side menu. Tapping Done runs
 * MatchUserKeysCollectionTask and goes back once it completes. The Done button is visible from
 * onResume until onStop.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.adapters.MatchMakingCatAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MatchUserKeysCollectionTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.util.UtilClass;

public class MyProfileTagEdit_Fragment extends Fragment implements View.OnClickListener, ChangeBrand{
	private DataBaseHandler databaseHandler;
	Activity m_activity;
	private ImageView homebtn;
    private TextView txt_topHeading;
	private AmazingListView amazlv_taglist;
	private TextView tv_addPostComment;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources()
				.getConfiguration());
		View view = inflater.inflate(R.layout.fragment_my_profile_edit_tag, container, false);
		databaseHandler = DataBaseHandler.getInstance(m_activity);

		// The home button belongs to the activity layout; it is shown only when the side menu is
		// enabled, and this fragment becomes its click listener.
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if(UtilClass.isShowSlidingSideMenu)
            homebtn.setVisibility(View.VISIBLE);
        else
            homebtn.setVisibility(View.GONE);
		homebtn.setOnClickListener(this);
        txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
        txt_topHeading.setText("Edit Tags");
		// The activity's right header button is relabelled and routed to onClick here.
		tv_addPostComment = (TextView) m_activity.findViewById(R.id.tv_rightButton);
        tv_addPostComment.setText("Done");
        tv_addPostComment.setOnClickListener(this);

		amazlv_taglist = (AmazingListView)view.findViewById(R.id.amazlv_taglist);

		// Inflated with the list as parent only for layout parameters, tinted with the event's
		// header bar colour, then used as the list's pinned header.
		View composer = LayoutInflater.from(m_activity).inflate(R.layout.item_composer_header, amazlv_taglist, false);
		composer.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());
		amazlv_taglist.setPinnedHeaderView(composer);

		// Both the category list and the saved selection map are read for the current event's ID.
		MatchMakingCatAdapter matchMakingCatAdapter = new MatchMakingCatAdapter(this,databaseHandler.getAllAttendeeCatWithHeader(((MainHome_Activity) m_activity).util.currentevents.eventID),databaseHandler.getTableMatchCategoryCollectionTxnmyHashMap(((MainHome_Activity) m_activity).util.currentevents.eventID));
		amazlv_taglist.setAdapter(matchMakingCatAdapter);
		branding(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) m_activity).toggle();
			break;
		case R.id.tv_rightButton:
			// Passes databaseHandler to the task; when it completes, the isAdded check stops
			// onBackPressed from running once the fragment is no longer attached.
			new MatchUserKeysCollectionTask(m_activity, databaseHandler, new CompleteTask() {
				@Override
				public void completeTask(Object result) {
					if (isAdded() == false)
						return;
					m_activity.onBackPressed();
				}
			}).execute();
			break;
		default:
			break;
		}
	}

	@Override
    public void onResume() {
        super.onResume();
        // Showing the button here and hiding it in onStop keeps "Done" off other screens that
        // share the header.
        tv_addPostComment.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        tv_addPostComment.setVisibility(View.GONE);
    }

	@Override
    public void onDetach() {
        super.onDetach();
        try {
            // Same reflective reset of mChildFragmentManager as on detach elsewhere; a failed
            // lookup or write is rethrown unchecked.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

	@Override
	public void branding(View view) {
		RelativeLayout relHeader = (RelativeLayout) m_activity.findViewById(R.id.include_header);
        relHeader.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
	}
}
