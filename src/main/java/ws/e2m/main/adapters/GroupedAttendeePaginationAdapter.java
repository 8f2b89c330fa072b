/*
 * Feeds an endless-scrolling list of grouped attendees for one group, loading further pages from
 * the local database as the user nears the end. The wrapped PaginationGroupedAttendeAdapter holds
 * the rows on screen. The EndlessAdapter base calls cacheInBackground off the UI thread to fetch
 * the next page into attenData, then calls appendCachedData on the UI thread to add that page.
 * Meanwhile it shows the spinning row from getPendingView. Count is the group's total, and loading
 * stops once the wrapped adapter reaches it.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;

import com.commonsware.cwac.endless.EndlessAdapter;

import java.util.ArrayList;
import java.util.Map;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.GroupedAttendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class GroupedAttendeePaginationAdapter extends EndlessAdapter {

	private RotateAnimation rotate = null;
	private View pendingView = null;
	private int offset = 0, tab = 1;
	private long Count = 0;
	private String grpId;
	private ArrayList<GroupedAttendee> attenData = new ArrayList<GroupedAttendee>();
	MainHome_Activity mActivity;
	DataBaseHandler databaseHandler;
	AppSettings mBookmarkAppSettings;

	public GroupedAttendeePaginationAdapter(Context con,
			ArrayList<GroupedAttendee> data, long count, String id, String tag, AppSettings mBookmarkAppSettings) {
		super(new PaginationGroupedAttendeAdapter(con, R.layout.row_speaker_amazing, data, tag, mBookmarkAppSettings));
		// The context must be a MainHome_Activity, because the database handler and the current
		// event come from it.
		mActivity = ((MainHome_Activity) con);
		this.databaseHandler = mActivity.databaseHandler;
		Count = count;
		this.grpId = id;
		this.mBookmarkAppSettings = mBookmarkAppSettings;
		// One full turn about the view's centre every 600 ms, repeated for as long as the pending
		// row is shown.
		rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(600);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setRepeatCount(Animation.INFINITE);
		// attenData starts as a copy of the first page; a null list leaves it empty.
		attenData.clear();
		if (data != null) {
			attenData.addAll(data);
		}
	}

	@Override
	public int getCount() {
		// Reports the wrapped adapter's rows plus the pending row while more pages remain.
		return super.getCount();
	}

	@Override
	protected View getPendingView(ViewGroup parent) {
		View row = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.row_speaker_amazing, null, false);

		// pendingView is first used to hide the row body, then left pointing at the throbber,
		// which startProgressAnimation rotates.
		pendingView = row.findViewById(R.id.rl_full_body);
		pendingView.setVisibility(View.GONE);
		pendingView = row.findViewById(R.id.throbber);
		pendingView.setVisibility(View.VISIBLE);
		startProgressAnimation();
		return (row);
	}

	@Override
	protected boolean cacheInBackground() {
		// Advances one page before the query, so the first call reads the rows that follow the
		// initial page.
		offset += UtilClass.PaginationCount;
		attenData.clear();
		attenData = databaseHandler
				.getAllOfflineGroupedAttendeeForPagination(mActivity.util.currentevents.eventID, offset, grpId);
		// This test runs before the new page is appended. With Count 45 and pages of 20, the rows
		// go 20, 40, 45; at 45 this returns false and loading ends, and the same test in
		// appendCachedData then adds nothing.
		return ((getWrappedAdapter().getCount() < Count) ? (true) : (false));
	}

	@Override
	protected void appendCachedData() {
		if (getWrappedAdapter().getCount() < Count) {
			@SuppressWarnings("unchecked")
			ArrayAdapter<GroupedAttendee> a = (ArrayAdapter<GroupedAttendee>) getWrappedAdapter();
			
			if (a != null && attenData != null)
				a.addAll(attenData);
			
		}
	}

	void startProgressAnimation() {
		if (pendingView != null) {
			pendingView.startAnimation(rotate);
		}
	}
	
	public void updateOnlineStatus(Map<String, Integer> mOnlineStatus_Seconds) {
		((PaginationGroupedAttendeAdapter) this.getWrappedAdapter()).updateOnlineStatus(mOnlineStatus_Seconds);
	}

}
