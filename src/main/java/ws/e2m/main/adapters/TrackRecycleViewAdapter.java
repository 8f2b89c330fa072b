/*
 * Shows sessions as RecyclerView rows with a title, a formatted date/time line and a bookmark
 * icon, and lets the user toggle a bookmark from the row. Binding reads the bookmark state from
 * the activity's DataBaseHandler. Tapping the icon updates that local state and the icon at once,
 * then sends the change to the web service through BookmarkNew_Task. The task's callback only logs
 * analytics, shows server messages and refreshes the tablet screen. Tapping anywhere else on the
 * row goes to the RecycleViewAdapterItemClickListener.
 */
package ws.e2m.main.adapters;

import android.database.SQLException;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class TrackRecycleViewAdapter extends RecyclerView.Adapter {
	UtilClass util = UtilClass.getInstance();
	/**
	 * Holders index this list by adapter position; refreshData swaps it for a new list.
	 */
	private ArrayList<Session> objects;
	private MainHome_Activity context;
	RecycleViewAdapterItemClickListener clickListener;
	Animation animZoomout;
	DataBaseHandler dbHandler;
	/**
	 * The animation is loaded once here and shared by every row's bookmark tap.
	 */
	public TrackRecycleViewAdapter(MainHome_Activity context,
			ArrayList<Session> mRecyclerList, RecycleViewAdapterItemClickListener itemClickListener) {
		this.context = context;
		dbHandler=context.databaseHandler;
		this.objects = mRecyclerList;
		this.clickListener = itemClickListener;
		animZoomout = AnimationUtils.loadAnimation(context, R.anim.zoomout);
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Inflating with the parent but without attaching gives the row the RecyclerView's layout
		// params.
		TrackViewHolder viewHolder = new TrackViewHolder(inflater.inflate(
				R.layout.row_catalog, parent, false));
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder,
			final int position) {

		if (viewholder instanceof TrackViewHolder) {
			TrackViewHolder holder = (TrackViewHolder) viewholder;
			// Holders are recycled, so the time line and icon are hidden first; otherwise a
			// non-session row could show a previous session's data.
			holder.tv_Time.setVisibility(View.GONE);
			holder.iv_bookmrk.setVisibility(View.GONE);

			final Session catalog = objects.get(position);
			holder.tv_Details.setText(catalog.title);
			holder.tv_Details
					.setTextColor(util.currentevents.Branding.getFont());
			String display="";
			String sessionDate="";
			// Only rows whose isSession is "true" get a time line and icon; other rows show just
			// the title.
			if (catalog != null)
				if (catalog.isSession.equalsIgnoreCase("true")) {
					holder.tv_Time.setVisibility(View.VISIBLE);
					
					// With both times present and IsContinueNextDay "true", display becomes
					// "<start> - <ClosingTimeText>". With only an end time there is no dash.
					if(catalog.startTime!=null && catalog.startTime.trim().length()>0){
						display=display+context.util.displayTime(catalog.startTime);
					}
					if(catalog.endTime!=null && catalog.endTime.trim().length()>0){
						if(display.length()>0){	display=display+" - ";	}
						if(!UtilClass.isNullOrBlank(catalog.IsContinueNextDay) && catalog.IsContinueNextDay.equalsIgnoreCase("true")){
							display=display+catalog.ClosingTimeText;
						}else{
							display=display+context.util.displayTime(catalog.endTime);
						}
					}
					// A startDate in the form "yyyy-MM-dd HH:mm" keeps only the part before the
					// first space, so it parses with the yyyy-MM-dd pattern below.
					if(!UtilClass.isNullOrBlank(catalog.startDate) && catalog.startDate.contains(" ")){
						String[] arrayDate=catalog.startDate.split(" ");
						if(arrayDate!=null && arrayDate.length>0){
							sessionDate=arrayDate[0];
						}
					}else{
						sessionDate=catalog.startDate;
					}
					// The date is parsed with a fixed English locale and re-formatted in the
					// event's dateFormat. Any failure is caught and printed, and the row is still
					// shown.
					try {
						 SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd",new Locale("en"));
						 Date datetemp=df.parse(sessionDate);
						 df = new SimpleDateFormat(util.currentevents.dateFormat);
						 holder.tv_Time.setText(df.format(datetemp)+" "+display);
					} catch (Exception e) {e.printStackTrace();}
					
					// The icon appears only when the session has an entity option for "1".
					if (util.isSessionIconAvailiable(dbHandler, catalog, "1")) {
						holder.iv_bookmrk.setVisibility(View.VISIBLE);
						try {
							if (catalog.instanceId != null) {
								// The database is opened just for these lookups and closed again
								// below.
								dbHandler.open();
								if (catalog != null) {
									EntityOptions entity_option = util.getSessionEntity(dbHandler, catalog, "1");
									if (entity_option != null) {
										// "2" is the entity type used for every bookmark query,
										// insert and delete in this adapter.
										boolean isBookmarked = dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,"2", util.user.userID,catalog.instanceId);
										// A bookmarked row shows EntityIconBlob2 and the "removed"
										// talkback text, which describes what a tap will do.
										// Otherwise it shows EntityIconBlob and the "added" text.
										if (isBookmarked) {
											Bitmap icon2 = UtilClass.getInstance().getPhoto(entity_option.EntityIconBlob2);
											if (icon2 != null) {
												holder.iv_bookmrk.setImageBitmap(icon2);
											}
											holder.iv_bookmrk.clearColorFilter();
											if (UtilClass.isApplyActionIconTheme) {
												holder.iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
											}
											holder.iv_bookmrk.setContentDescription(context.getResources().getString(R.string.talkback_bookmark_message_removed));
										}else {
											Bitmap icon = UtilClass.getInstance().getPhoto(entity_option.EntityIconBlob);
											if (icon != null) {
												holder.iv_bookmrk.setImageBitmap(icon);
											}
											holder.iv_bookmrk.clearColorFilter();
											if (UtilClass.isApplyActionIconTheme) {
												holder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
											}
											holder.iv_bookmrk.setContentDescription(context.getResources().getString(R.string.talkback_bookmark_message_added));
										}
									}
								}
								dbHandler.close();
							}
						} catch (NullPointerException e) {
							// If a null is hit anywhere in this block, the default deselected
							// bookmark drawable is shown instead.
							holder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
						}
					}
				}
		}

	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return objects != null ? objects.size():0;
	}

	/**
	 * The whole list is redrawn, since no per-item change events are sent.
	 */
	public void refreshData(ArrayList<Session> listCatalogs) {
		this.objects = listCatalogs;
		notifyDataSetChanged();
	}

	class TrackViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		TextView tv_Time, tv_Details;
		ImageView iv_bookmrk;

		public TrackViewHolder(View itemView) {

			super(itemView);
			tv_Time = (TextView) itemView.findViewById(R.id.tv_Time);
			tv_Details = (TextView) itemView.findViewById(R.id.tv_Details);
			iv_bookmrk = (ImageView) itemView.findViewById(R.id.iv_bookmrk);
			// The row and its icon share one listener, and onClick tells them apart by view id.
			itemView.setOnClickListener(this);
			iv_bookmrk.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// getAdapterPosition can return NO_POSITION (-1) while the list is changing, and
			// such taps are ignored.
			int position = getAdapterPosition();
			if (position == RecyclerView.NO_POSITION) return;
			final Session catalog = objects.get(position); 
			if (view.getId() == R.id.iv_bookmrk) {
			String accessToken =null;
			// The access token is loaded only for a user with a non-blank userID, and stays null
			// otherwise.
			if (context.util.user != null && context.util.user.userID.trim().length() > 0)
					accessToken = context.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				EntityOptions entity_option = util.getSessionEntity(dbHandler, catalog, "1");
				if (entity_option != null) {
						// Bookmark toggle: the local row is deleted or inserted first, then the
						// icon and talkback text are set to match what onBindViewHolder would show
						// for the new state.
						boolean isBookmarked = dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2",util.user.userID, catalog.instanceId);
						if (isBookmarked) {
							dbHandler.deleteBookmark(util.currentevents.eventID,"2", 
											util.user.userID, catalog.instanceId);
							// After removal the unbookmarked icon EntityIconBlob is shown, the
							// same one a later rebind would use.
							Bitmap icon2 = UtilClass.getInstance().getPhoto(entity_option.EntityIconBlob);
							if (icon2 != null) {
								iv_bookmrk.setImageBitmap(icon2);
							}

							iv_bookmrk.clearColorFilter();
							if (UtilClass.isApplyActionIconTheme) {
								iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
							}
							iv_bookmrk.startAnimation(animZoomout);
							String msg = context.getResources().getString(R.string.bookmark_message_removed);
							iv_bookmrk.setContentDescription(context.getResources().getString(R.string.talkback_bookmark_message_added));
						} else {
							// insertBookmark takes instanceId before userID, the reverse of the
							// query and delete calls.
							dbHandler.insertBookmark(util.currentevents.eventID,"2", 
											catalog.instanceId,util.user.userID);
							Bitmap icon = UtilClass.getInstance().getPhoto(entity_option.EntityIconBlob2);
							if (icon != null) {
								iv_bookmrk.setImageBitmap(icon);
							}
							iv_bookmrk.clearColorFilter();
							if (UtilClass.isApplyActionIconTheme) {
								iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
							}
							iv_bookmrk.startAnimation(animZoomout);
							String msg = context.getResources()
									.getString(
											R.string.bookmark_message_added);
							iv_bookmrk.setContentDescription(context.getResources().getString(R.string.talkback_bookmark_message_removed));
						}
				}

						// Send notification to WS
						new BookmarkNew_Task(context, accessToken,new CompleteTask() {
							@Override
							public void completeTask(Object result) {

								// The local change and icon are already applied, so nothing here
								// reverts them whatever the server replies.
								if (result instanceof ParseBookmarkNew) {
									ParseBookmarkNew mParser = (ParseBookmarkNew) result;
									String ErrMsg = "";
										if (!UtilClass.isNullOrBlank(mParser.statusCode)) {
											// A positive status code is a success. 1 logs a
											// "BookMarked" event and 2 logs "Remove Bookmark";
											// other positive values log nothing.
											int mobileBookmarkId = Integer.parseInt(mParser.statusCode);
											if (mobileBookmarkId > 0) {
												try {
													dbHandler.open();
													if (mobileBookmarkId == 1) {
														MyApplication.setGATracking(context, "Session", catalog.title,"BookMarked", null);
													} else if (mobileBookmarkId == 2) {
														MyApplication.setGATracking(context, "Session", catalog.title,"Remove Bookmark", null);
													}

												} catch (SQLException e) {
													e.printStackTrace();
												} finally {
													// On tablets the visible fragment is told to reload,
													// so a bookmark list shown beside this one reflects
													// the change.
													if (dbHandler != null)
														dbHandler.close();
													if (!UtilClass.isNullOrBlank(ErrMsg))
														Toast.makeText(context,	ErrMsg, Toast.LENGTH_SHORT).show();
													// Update bookmarked list
													if (util.isTablet)
														context.newUpdateListener.onDataUpdated(context.onScreenFrag);
												}

											} else {
												// A status of zero or less shows the server's
												// message when there is one.
												if (mParser.message != null
														&& mParser.message.trim().length() > 0)
													Toast.makeText(
															context,
															mParser.message,
															Toast.LENGTH_SHORT)
															.show();
											}
										} else {
											// A blank status code is handled like a failure: only
											// the server message, if any, is shown.
											if (mParser.message != null
													&& mParser.message.trim().length() > 0)
												Toast.makeText(context,
														mParser.message,
														Toast.LENGTH_SHORT)
														.show();
										}
								}
							}
						}).execute(new String[] { util.currentevents.eventID,util.user.userID, catalog.instanceId, "2" });

				}else if(clickListener != null){
					// A tap outside the icon forwards the view, position and session to the
					// listener, when one was given.
					clickListener.onItemClick(view, position, catalog);
				}
			}
		}
	

}
