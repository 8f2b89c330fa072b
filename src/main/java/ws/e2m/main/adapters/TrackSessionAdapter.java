/*
 * Builds list rows for sessions in a ListView, each showing the date and time range, the title and
 * a bookmark icon. The bookmark state is read from the hosting MainHome_Activity's
 * databaseHandler. The icon uses fixed drawables tinted with the brand color when bookmarked, and
 * a grey deselected color otherwise. Tapping the icon flips the local bookmark right away and then
 * sends it to the web service through BookmarkNew_Task. That task's callback only records
 * analytics or shows the server's message.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.database.SQLException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class TrackSessionAdapter extends ArrayAdapter<Session> {

	private ArrayList<Session> objects;
	private MainHome_Activity context;
	Animation animZoomout;

	public TrackSessionAdapter(Fragment context2, int resource,
			ArrayList<Session> objects) {
		// The fragment must be hosted by MainHome_Activity, because the activity is cast to it
		// here and used for the util, pref and databaseHandler fields.
		super(context2.getActivity(), resource, objects);
		this.objects = objects;
		context = (MainHome_Activity) context2.getActivity();

	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows.
		return (this.objects != null) ? this.objects.size() : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = convertView;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated with no parent, so the root's own layout params from the XML are
			// not applied.
			v = mInflater.inflate(R.layout.row_track_session, null, false);
			holder.tv_Time = (TextView) v.findViewById(R.id.tv_Time);
			holder.tv_Details = (TextView) v.findViewById(R.id.tv_Details);
			holder.iv_bookmrk = (ImageView) v.findViewById(R.id.iv_bookmrk);

			// The animation is reloaded only when a new row view is inflated. The field keeps the
			// most recent one, and every row's tap uses it.
			animZoomout = AnimationUtils.loadAnimation(context, R.anim.zoomout);

		} else {
			// A recycled view carries the ViewHolder set as its tag on an earlier call.
			holder = (ViewHolder) v.getTag();
		}
		final Session catalog = objects.get(position);
		holder.Tag = catalog;

		// The tag is set on every call, so a recycled view always holds the holder that was just
		// bound.
		v.setTag(holder);

		// The text is built as "<date> <start> - <end>" with no checks for missing values.
		holder.tv_Time.setText(context.util.displayDate(catalog.startDate)+" "+context.util.displayTime(catalog.startTime)+" - "+context.util.displayTime(catalog.endTime));
		holder.tv_Details
				.setTextColor(context.util.currentevents.Branding.getFont());
		holder.tv_Details.setText(catalog.title);

		try {
			// The database is opened only for a session with an instanceId, and closed right after
			// the lookup.
			if (catalog.instanceId != null) {
				context.databaseHandler.open();
				if (catalog != null) {
					boolean isBookmarked = context.databaseHandler.getBookmarkByEntityIDInstanceID(context.util.currentevents.eventID, "2", 
									context.util.user.userID,catalog.instanceId);
					if (isBookmarked) {
						// A bookmarked row shows bookmarknew tinted with the brand icon color;
						// otherwise bookmark_deselect is tinted with bkmrk_dselect.
						holder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
						holder.iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
					} else {
						holder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
						holder.iv_bookmrk.setColorFilter(ContextCompat.getColor(context, R.color.bkmrk_dselect));
					}
				}
				context.databaseHandler.close();
			}
		} catch (NullPointerException e) {
			holder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
		}

		final ViewHolder finalHolder = holder;
		// A new listener is attached on every getView call, so a recycled view always acts on the
		// session and holder of its current position.
		holder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String accessToken =null;
				// Taps are ignored while there is no user.
				if (context.util.user == null)
					return;
				if (context.util.user != null &&context.util.user.userID.trim().length() > 0)
					accessToken = context.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				// The database is not opened for this toggle, unlike the lookup done during
				// binding.
				boolean isBookmarked = context.databaseHandler
						.getBookmarkByEntityIDInstanceID(context.util.currentevents.eventID,
								"2", context.util.user.userID,catalog.instanceId);
				if (isBookmarked) {
					context.databaseHandler.deleteBookmark(context.util.currentevents.eventID, "2", 
							context.util.user.userID,catalog.instanceId);
					finalHolder.iv_bookmrk
							.setImageResource(R.drawable.bookmark_deselect);
					finalHolder.iv_bookmrk
							.setColorFilter(ContextCompat.getColor(context, R.color.bkmrk_dselect));
					finalHolder.iv_bookmrk.startAnimation(animZoomout);
					String msg = context.getResources().getString(
							R.string.bookmark_message_removed);
				} else {
					// The instanceId is passed before userID here, the reverse of the lookup and
					// delete calls.
					context.databaseHandler.insertBookmark(context.util.currentevents.eventID,
							"2", catalog.instanceId,context.util.user.userID);
					finalHolder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
					finalHolder.iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
					finalHolder.iv_bookmrk.startAnimation(animZoomout);
					String msg = context.getResources().getString(
							R.string.bookmark_message_added);
				}

				// Send notification to WS
				new BookmarkNew_Task(context, accessToken,
						new CompleteTask() {
							@Override
							public void completeTask(Object result) {

								// The icon has already changed locally, so the server's reply only
								// drives analytics and messages.
								if (result instanceof ParseBookmarkNew) {
									ParseBookmarkNew mParser = (ParseBookmarkNew) result;

									String ErrMsg = "";
										if (!UtilClass
												.isNullOrBlank(mParser.statusCode)) {
											// A positive status is a success: 1 logs "Bookmark"
											// and 2 logs "Remove Bookmark".
											int mobileBookmarkId = Integer
													.parseInt(mParser.statusCode);
											if (mobileBookmarkId > 0) {
												try {
													context.databaseHandler.open();
													if (mobileBookmarkId == 1) {
														MyApplication
																.setGATracking(
																		context,
																		"Session",
																		catalog.title,
																		"Bookmark",
																		null);
													} else if (mobileBookmarkId == 2) {
														MyApplication
																.setGATracking(
																		context,
																		"Session",
																		catalog.title,
																		"Remove Bookmark",
																		null);
													}

												} catch (SQLException e) {
													e.printStackTrace();
												} finally {
													// The handler is closed here whether or not the
													// tracking call threw.
													if (context.databaseHandler != null)
														context.databaseHandler.close();
													if (!UtilClass
															.isNullOrBlank(ErrMsg))
														Toast.makeText(context,
																ErrMsg,
																Toast.LENGTH_SHORT)
																.show();
												}

											} else {
												// A status of zero or less shows the server's
												// message when one is given.
												if (mParser.message != null
														&& mParser.message
																.trim().length() > 0)
													Toast.makeText(
															context,
															mParser.message,
															Toast.LENGTH_SHORT)
															.show();
											}
										} else {
											// A blank status code is handled like a failure and
											// shows only the server message, if any.
											if (mParser.message != null
													&& mParser.message.trim()
															.length() > 0)
												Toast.makeText(context,
														mParser.message,
														Toast.LENGTH_SHORT)
														.show();
										}
								}
							}
						}).execute(new String[] { context.util.currentevents.eventID,
						context.util.user.userID,catalog.instanceId, "2" });

			}

		});
		return v;
	}

	private class ViewHolder {
		ImageView iv_bookmrk;
		Session Tag = null;
		TextView tv_Time, tv_Details;

	}

}
