/*
 * Renders a list of sessions as rows showing a title, an optional date and time line, and a
 * bookmark icon that can be tapped. For session rows, getView takes the first space-separated part
 * of startDate, parses it as yyyy-MM-dd, reformats it with the event's dateFormat and appends the
 * start–end time range. The icon's state comes from a local bookmark record looked up by event,
 * entity type "2", user and instance. A tap flips that local record and swaps the icon first, then
 * sends the change through BookmarkNew_Task, whose callback logs analytics and, on tablets, tells
 * the host to refresh. Rows share the database singleton, the host activity and the animZoomout
 * field.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class TrackAdapter extends ArrayAdapter<Session> {

	/**
	 * Host activity, used for the util, pref, newUpdateListener and onScreenFrag values that rows
	 * and click handlers read.
	 */
	private MainHome_Activity context;
	/**
	 * Same list passed to the superclass; getCount and getView read it directly.
	 */
	private ArrayList<Session> objects;
	/**
	 * Loaded each time a new row is inflated and shared by every row; click handlers read whatever
	 * the field holds at tap time.
	 */
	Animation animZoomout;
	DataBaseHandler dbHandler;
	UtilClass util = UtilClass.getInstance();

	/**
	 * The fragment's activity must be a MainHome_Activity, or the cast below throws
	 * ClassCastException.
	 */
	public TrackAdapter(Fragment f, int textViewResourceId, ArrayList<Session> objects) {
		super(f.getActivity(), textViewResourceId, objects);
		this.objects = objects;
		this.context = (MainHome_Activity) f.getActivity();
		dbHandler = DataBaseHandler.getInstance(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		if (objects != null) {
			return objects.size();
		} else {
			return 0;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int index, View rowView, ViewGroup viewGroup) {
		ViewHolder viewholder;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// New rows are inflated and their views cached in a ViewHolder; recycled rows get the
		// holder back from the tag set further down.
		if (rowView == null) {
			viewholder = new ViewHolder();
			rowView = inflater.inflate(R.layout.row_catalog, null, false);

			viewholder.tv_Time = (TextView) rowView
					.findViewById(R.id.tv_Time);
			viewholder.tv_Details = (TextView) rowView
					.findViewById(R.id.tv_Details);
			viewholder.iv_bookmrk = (ImageView) rowView
					.findViewById(R.id.iv_bookmrk);

			animZoomout = AnimationUtils.loadAnimation(context, R.anim.zoomout);

		} else {
			viewholder = (ViewHolder) rowView.getTag();
		}

		// Reset visibility because a recycled row may still show the time or icon of an earlier
		// session; non-session rows keep both hidden.
		viewholder.tv_Time.setVisibility(View.GONE);
		viewholder.iv_bookmrk.setVisibility(View.GONE);

		Session catalog = objects.get(index);

		viewholder.Tag = catalog;

		rowView.setTag(viewholder);

		viewholder.tv_Details.setText(catalog.title);
		viewholder.tv_Details.setTextColor(context.util.currentevents.Branding
				.getFont());

		if (catalog != null) {
			// isSession is a string, compared case-insensitively with "true".
			if (catalog.isSession.equalsIgnoreCase("true")) {
				viewholder.tv_Time.setVisibility(View.VISIBLE);
				if (UtilClass.isApplyActionIconTheme) {
					viewholder.tv_Time
							.setTextColor(context.util.currentevents.Branding
									.getFont());
				}
				// With both times present the result is "<start> - <end>"; with only one, just
				// that time; with neither, empty.
				String strTime = "";
				if (catalog.startTime != null
						&& catalog.startTime.trim().length() > 0) {
					strTime += context.util.displayTime(catalog.startTime);
				}

				if (catalog.endTime != null
						&& catalog.endTime.trim().length() > 0) {
					if (strTime.length() > 0) {
						strTime += " - ";
					}

					// For sessions that run into the next day, ClosingTimeText replaces the
					// formatted end time.
					if (!UtilClass.isNullOrBlank(catalog.IsContinueNextDay)
							&& catalog.IsContinueNextDay
									.equalsIgnoreCase("true")) {
						strTime += catalog.ClosingTimeText;
					} else {
						strTime += context.util.displayTime(catalog.endTime);
					}
				}
				String _date = "";
				// A value such as "yyyy-MM-dd HH:mm" keeps only the part before the first space; a
				// value without a space is used whole.
				if (!UtilClass.isNullOrBlank(catalog.startDate)
						&& catalog.startDate.contains(" ")) {
					String[] dateArr = catalog.startDate.split(" ");
					if (dateArr != null && dateArr.length > 0) {
						_date = dateArr[0];
					}
				} else {
					_date = catalog.startDate;
				}
				Date date = null;
				try {
					// The English locale keeps parsing of the fixed pattern independent of the
					// device locale.
					SimpleDateFormat dfDefault = new SimpleDateFormat(
							"yyyy-MM-dd", new Locale("en"));
					date = dfDefault.parse(_date);

					// Output uses the event's own pattern with the default locale; if parsing or
					// formatting throws, the exception is printed and the text is not set.
					SimpleDateFormat df = new SimpleDateFormat(
							util.currentevents.dateFormat);
					viewholder.tv_Time
							.setText(df.format(date) + " " + strTime);

				} catch (Exception e) {
					e.printStackTrace();
				}

				// The icon is shown only when the session has a matching entity option for "1".
				if (util.isSessionIconAvailiable(dbHandler, catalog,
						"1")) {
					viewholder.iv_bookmrk.setVisibility(View.VISIBLE);
					try {
						// The database is opened only when there is an instance ID, and closed
						// inside the same branch.
						if (catalog.instanceId != null) {
							dbHandler.open();
							if (catalog != null) {
								EntityOptions opt = util.getSessionEntity(
										dbHandler, catalog, "1");
								if (opt != null) {
									// A bookmarked session shows EntityIconBlob2 and the "removed"
									// talkback text; otherwise EntityIconBlob and the "added"
									// text.
									boolean bookmarked = dbHandler
											.getBookmarkByEntityIDInstanceID(
													util.currentevents.eventID,
													"2", util.user.userID,
													catalog.instanceId);
									if (bookmarked) {
										Bitmap bitmap = UtilClass.getInstance()
												.getPhoto(
														opt.EntityIconBlob2);
										if (bitmap != null) {
										viewholder.iv_bookmrk
												.setImageBitmap(bitmap);
										}
										
										// Clearing first stops a recycled icon from keeping an
										// earlier tint when theming is off.
										viewholder.iv_bookmrk.clearColorFilter();
										if (UtilClass.isApplyActionIconTheme) {
													viewholder.iv_bookmrk
															.setColorFilter(context.util.currentevents.Branding
																	.getIconback());
												}
										viewholder.iv_bookmrk
												.setContentDescription(context
														.getResources()
														.getString(
																R.string.talkback_bookmark_message_removed));
									} else {
										Bitmap bitmap = UtilClass.getInstance()
												.getPhoto(
														opt.EntityIconBlob);
										if (bitmap != null) {
										viewholder.iv_bookmrk
												.setImageBitmap(bitmap);
										}
										viewholder.iv_bookmrk.clearColorFilter();
										if (UtilClass.isApplyActionIconTheme) {
										viewholder.iv_bookmrk
												.setColorFilter(util.currentevents.Branding
														.getIconback());
										}
										viewholder.iv_bookmrk
												.setContentDescription(context
														.getResources()
														.getString(
																R.string.talkback_bookmark_message_added));
									}

								}

							}
							dbHandler.close();
						}
					} catch (NullPointerException e) {
						viewholder.iv_bookmrk.setImageResource((R.drawable.bookmark_deselect));
					}
					// A final copy is needed so the anonymous listener can capture the holder.
					final ViewHolder viewholder2 = viewholder;
					viewholder.iv_bookmrk
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// STEP 1: Get user info.
									if (util.user == null) {
										return;
									}
									// The token is loaded only for a user with a non-blank ID;
									// otherwise null is passed to the task.
									String accessTokan = null;
									if (context.util.user != null
											&& context.util.user.userID.trim()
													.length() > 0) {
										accessTokan = context.pref
												.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
														.name());
									}

									// The local record and icon change right away; the server call
									// below runs afterwards whether or not an option was found.
									EntityOptions opt = util.getSessionEntity(
											dbHandler, catalog, "1");
									if (opt != null) {
										final Bitmap bitmap;
										boolean bookmarked = dbHandler
												.getBookmarkByEntityIDInstanceID(
														util.currentevents.eventID,
														"2", util.user.userID,
														catalog.instanceId);
										if (bookmarked) {
											// Removing the bookmark switches to the unbookmarked
											// icon and plays the zoom-out animation.
											dbHandler.deleteBookmark(
													util.currentevents.eventID,
													"2", util.user.userID,
													catalog.instanceId);
											bitmap = UtilClass.getInstance()
													.getPhoto(
															opt.EntityIconBlob);

											if (bitmap != null) {
												viewholder2.iv_bookmrk
														.setImageBitmap(bitmap);
											}
											viewholder2.iv_bookmrk
													.clearColorFilter();
											if (UtilClass.isApplyActionIconTheme) {
											viewholder2.iv_bookmrk
													.setColorFilter(context.util.currentevents.Branding
															.getIconback());
											}
											viewholder2.iv_bookmrk
													.startAnimation(animZoomout);
											
											context
													.getResources()
													.getString(
															R.string.bookmark_message_removed);
											// After removal, the talkback text switches to the
											// "added" string.
											viewholder2.iv_bookmrk
													.setContentDescription(context
															.getResources()
															.getString(
																	R.string.talkback_bookmark_message_added));
										} else {
											// Here the instance ID comes before the user ID,
											// unlike the lookup and delete calls.
											dbHandler
													.insertBookmark(
															util.currentevents.eventID,
															"2",
															catalog.instanceId,
															util.user.userID);
											bitmap = UtilClass.getInstance()
													.getPhoto(
															opt.EntityIconBlob2);

											if (bitmap != null) {
												viewholder2.iv_bookmrk
														.setImageBitmap(bitmap);
											}
											viewholder2.iv_bookmrk
													.clearColorFilter();
											if (UtilClass.isApplyActionIconTheme) {
											viewholder2.iv_bookmrk
													.setColorFilter(context.util.currentevents.Branding
															.getIconback());
											}
											viewholder2.iv_bookmrk
													.startAnimation(animZoomout);

											context
													.getResources()
													.getString(
															R.string.bookmark_message_added);
											// After adding, the talkback text switches to the
											// "removed" string.
											viewholder2.iv_bookmrk
													.setContentDescription(context
															.getResources()
															.getString(
																	R.string.talkback_bookmark_message_removed));
										}
									}

									// Parameters go in the order event ID, user ID, instance ID,
									// entity type "2".
									new BookmarkNew_Task(
											context,
											accessTokan,
											new CompleteTask() {

												@Override
												public void completeTask(
														Object OBJ) {

													// Only a ParseBookmarkNew result is handled; any
													// other object is ignored.
													if (OBJ instanceof ParseBookmarkNew) {
														ParseBookmarkNew pbn = (ParseBookmarkNew) OBJ;
														if (!UtilClass.isNullOrBlank(pbn.statusCode)) {

															int statusCode = Integer
																	.parseInt(pbn.statusCode);
															// A positive status code is taken as success; zero
															// or negative shows the server message instead.
															if (statusCode > 0) {
																String message = "";
																try {
																	dbHandler
																			.open();

																	// Only 1 and
																	// 2
																	// available
																	// for
																	// ids.
																	// 1:
																	// added and
																	// 2:
																	// Removed.
																	if (statusCode == 1) {
																		// Status 1 logs a "BookMarked" event and 2 logs
																		// "Remove Bookmark"; any other positive code logs
																		// nothing.
																		MyApplication
																				.setGATracking(
																						context,
																						"Session",
																						catalog.title,
																						"BookMarked",
																						null);
																	} else if (statusCode == 2) {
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
																	// The finally block closes the database even after
																	// an SQLException.
																	if (dbHandler != null) {
																		dbHandler
																				.close();
																	}
																	if (!UtilClass.isNullOrBlank(message)) {
																		Toast.makeText(
																				context,
																				message,
																				Toast.LENGTH_SHORT)
																				.show();
																	}

																	// On tablets the host listener is told to refresh
																	// the fragment currently on screen.
																	if (util.isTablet) {
																		context.newUpdateListener
																				.onDataUpdated(context.onScreenFrag);
																	}
																}
															} else {
																// The server message is shown only when it is
																// non-blank.
																if (pbn.message != null
																		&& pbn.message
																				.trim()
																				.length() > 0)
																	Toast.makeText(
																			context,
																			pbn.message,
																			Toast.LENGTH_SHORT)
																			.show();
															}
														} else {
															// A blank status code also falls back to showing the
															// server message.
															if (pbn.message != null
																	&& pbn.message
																			.trim()
																			.length() > 0)
																Toast.makeText(
																		context,
																		pbn.message,
																		Toast.LENGTH_SHORT)
																		.show();
														}
													}
												}
											}).execute(
											new String[] {
													util.currentevents.eventID,
													util.user.userID,
													catalog.instanceId, "2" });
								}
							});
				}
			}
		}
		return rowView;
	}

	/**
	 * Caches a row's views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView tv_Time, tv_Details;
		ImageView iv_bookmrk;
		/**
		 * Holds the session last bound to this row.
		 */
		Session Tag = null;

	}
}
