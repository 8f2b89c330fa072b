/*
 * Shows the signed-in user's bookmarked sessions for the current event as a list sorted by start
 * date and time, with pull-to-refresh and a bookmark toggle on each row. onCreateView wires the
 * host activity's header, a footer, the swipe layout and row clicks, then calls init(). init()
 * reads bookmarks through the activity's DataBaseHandler and either binds a new SessionAdapter or
 * shows the empty-result layout. The adapter picks each row's icon from a database lookup, toggles
 * the local bookmark on tap, rebuilds the list through init() and sends the change with
 * BookmarkNew_Task. Every method casts _mactivity to MainHome_Activity, which onAttach must set
 * before onCreateView runs.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Supplies the ChangeBrand contract through branding(view) and the swipe callback through
 * onRefresh, and handles the header's home button itself in onClick.
 */
public class Me_Interest_Session_Fragment extends Fragment implements
		View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {

	private ListView lv_me_list;
	private SwipeRefreshLayout swipeLayout;

	/**
	 * Holds the same object as _mactivity after the cast in onCreateView; util and databaseHandler
	 * are copied from it there.
	 */
	private MainHome_Activity activity;
	private UtilClass util;
	private DataBaseHandler databaseHandler;
	private TextView tv_title;

	// Header
	private ImageView homebtn;
	public AppPreferences pref;
	private LinearLayout ll_no_result;
	/**
	 * Set in onAttach and read by every later callback, including the adapter's click handlers,
	 * which reach the activity's header, preferences and database through it.
	 */
	Activity _mactivity;
	private TextView tv_taplink;
	private TextView tv_webview;
	private View v;
	private LayoutInflater li;
	private AppSettings mBookmarkAppSettings;
	/**
	 * Session entity options, read in init() with ID "1" and type "SESN"; SessionAdapter uses
	 * ImageURI as the icon for a session that is not bookmarked and ImageURI2 as the icon for a
	 * bookmarked one.
	 */
	private EntityOptions mEntityOptions;
	boolean isDetailClick = false;

	/**
	 * Keeps the activity reference, because the header views and shared helpers are found through
	 * the activity rather than through this fragment's layout.
	 */
	@Override
	public void onAttach(Activity _activity) {
		super.onAttach(_activity);
		_mactivity = _activity;
	}

	/**
	 * Runs in a fixed order: font scale, inflate, header wiring, helper lookup, title, footer,
	 * swipe layout, then init(), which needs lv_me_list and ll_no_result already found, then the
	 * item listener and branding.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) _mactivity).adjustFontScale(_mactivity
				.getResources().getConfiguration());
		View view = inflater.inflate(R.layout.me_list_screen, container, false);
		// Header
		homebtn = (ImageView) _mactivity.findViewById(R.id.btn_home);
		// The home button belongs to the activity's header, so its visibility follows the
		// side-menu flag and its clicks are routed to this fragment's onClick.
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		activity = (MainHome_Activity) _mactivity;
		util = activity.util;
		databaseHandler = activity.databaseHandler;
		RelativeLayout rl_main_me_interest = (RelativeLayout) view
				.findViewById(R.id.rl_main_me_interest);
		((MainHome_Activity) _mactivity).setBackground(rl_main_me_interest);
		// On tablets this layout's own header is hidden, and the activity's header title set below
		// is used instead.
		if (((MainHome_Activity) _mactivity).util.isTablet) {
			RelativeLayout rl_haeder = (RelativeLayout) view
					.findViewById(R.id.include_header);
			rl_haeder.setVisibility(View.GONE);
		}
		// Header
		tv_title = (TextView) _mactivity.findViewById(R.id.txt_topHeading); // header

		// The heading is the caption the database holds for the current event and list key 5.
		tv_title.setText(databaseHandler.getHeaderCaptionforList(
				util.currentevents.eventID, String.valueOf(5)));

		lv_me_list = (ListView) view.findViewById(R.id.lv_me_list);

		li = LayoutInflater.from(_mactivity);
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		// A pull gesture calls onRefresh, which reruns init() to reload the list from the
		// database.
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// init() must run after lv_me_list and ll_no_result are assigned, because it sets their
		// adapter and visibility.
		init();

		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Each adapter item is a Session; a null item is ignored instead of opening a
				// detail screen.
				if (position > -1) {
					Session session = (Session) lv_me_list.getAdapter()
							.getItem(position);
					if (session != null) {
						callDetailsScreen(session);
					}

				}
			}
		});

		branding(view);

		return view;
	}

	/**
	 * Opens SessionInfo_Fragment with the session's instance id under "SESSIONID". Tablets go
	 * through startTabletDetailsFragment with both flags true; phones go through
	 * util.startFragment from this fragment.
	 */
	void callDetailsScreen(Session session) {
		if (session != null && session != null) {
			System.out.println("----------SESSION ID:-----"
					+ session.instanceId);
			Bundle b = new Bundle();
			b.putString("SESSIONID", session.instanceId);
			Fragment fragment = new SessionInfo_Fragment();
			fragment.setArguments(b);
			if (((MainHome_Activity) _mactivity).util.isTablet) {
				((MainHome_Activity) _mactivity).util.startTabletDetailsFragment(
						(MainHome_Activity) _mactivity, fragment,
						"SessionInfo_Fragment", true, true);
			} else {
				((MainHome_Activity) _mactivity).util.startFragment(
						Me_Interest_Session_Fragment.this, fragment,
						"SessionInfo_Fragment");
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void init() {

		if (((MainHome_Activity) _mactivity).util.user != null
				&& ((MainHome_Activity) _mactivity).util.user.userID.trim()
						.length() > 0) {

			ArrayList<Session> mListSessions = null;

			((MainHome_Activity) _mactivity).databaseHandler.open();
			mBookmarkAppSettings = activity.databaseHandler.getSettingsByType(
					activity.util.currentevents.eventID, "2", "2", "1", "1");
			mEntityOptions = activity.databaseHandler.getEntityOptionsByID(
					util.currentevents.eventID, "1", "SESN");
			// The bookmarked ids for entity type "2" come back as one string; a null or blank
			// string skips the session query, leaving the list null so the empty view is shown.
			String jstrID = ((MainHome_Activity) _mactivity).databaseHandler
					.getBookmarkByEntityID(
							((MainHome_Activity) _mactivity).util.currentevents.eventID,
							"2",
							((MainHome_Activity) _mactivity).util.user.userID);
			if (jstrID != null && jstrID.trim().length() > 0) {
				mListSessions = ((MainHome_Activity) _mactivity).databaseHandler
						.getBookmarkSession(
								((MainHome_Activity) _mactivity).util.currentevents.eventID,
								((MainHome_Activity) _mactivity).util.user.userID,
								jstrID);
				((MainHome_Activity) _mactivity).databaseHandler.close();
				// sort by start date and time
				if (mListSessions != null && !mListSessions.isEmpty()) {
					// Orders by the parsed start: sessions starting at 10:00, at an unparsable
					// time and at 09:00 end up as 09:00, 10:00, unparsable. Collections.sort is
					// stable, so sessions without a start keep their relative order.
					Collections.sort(mListSessions, new Comparator<Session>() {
						@Override
						public int compare(Session lhs, Session rhs) {
							Date l = UtilClass.sessionStart(lhs);
							Date r = UtilClass.sessionStart(rhs);
							// A session whose date or time fails to parse sorts after the dated
							// ones.
							if (l == null || r == null) {
								return l == null ? (r == null ? 0 : 1) : -1;
							}
							return l.compareTo(r);
						}
					});
				}

			}

			// Replacing null with an empty list lets the size check below cover both cases: no
			// bookmark ids, and ids with no matching sessions.
			if (mListSessions == null) {
				mListSessions = new ArrayList<Session>();
			}

			// A new adapter is built on every call, so each refresh or bookmark tap reloads the
			// icons and rebinds every row.
			if (mListSessions.size() > 0) {
				lv_me_list.setAdapter(new SessionAdapter(
						_mactivity, android.R.layout.simple_list_item_1,
						mListSessions));
				lv_me_list.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
			} else {
				ll_no_result.setVisibility(View.VISIBLE);
				lv_me_list.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Only the header home button is handled; it calls the activity's toggle().
	 */
	@Override
	public void onClick(View v) {
		// Header
		if (v.getId() == R.id.btn_home) {
			((MainHome_Activity) _mactivity).toggle();
		}

	}

	/**
	 * SessionAdapter binds the bookmarked sessions to list rows, showing
	 * start date and time, title and a bookmark toggle icon.
	 */
	class SessionAdapter extends ArrayAdapter<Session> {

		/**
		 * The same list handed to the ArrayAdapter superclass; getView reads sessions from it by
		 * position.
		 */
		private ArrayList<Session> objects;
		private Activity context;
		private DataBaseHandler dbHandler;
		/**
		 * Loaded each time a row view is inflated and shared by all rows; it is played on the icon
		 * after every tap.
		 */
		Animation animZoomout;
		/**
		 * A UtilClass singleton separate from the fragment's util field; the bookmark lookups and
		 * task arguments read the event and user from it.
		 */
		UtilClass util = UtilClass.getInstance();
		/**
		 * svgImage or bmpImage holds the unbookmarked icon from ImageURI, and svgImage2 or
		 * bmpImage2 the bookmarked icon from ImageURI2. At most one of each pair is set, chosen by
		 * file extension.
		 */
		SVG svgImage;
		Bitmap bmpImage;
		SVG svgImage2;
		Bitmap bmpImage2;

		/**
		 * Decodes both icons once per adapter, and only when the list is non-empty and
		 * mEntityOptions exists. An SVG that can't be opened or parsed leaves its field null, and
		 * an unreadable bitmap gives null from decodeFile, so the row then shows the icon view
		 * with no new image.
		 */
		public SessionAdapter(Activity activity, int textViewResourceId,
				final ArrayList<Session> objects) {
			super(activity, textViewResourceId, objects);
			this.objects = objects;
			this.context = activity;
			this.dbHandler = DataBaseHandler.getInstance(context);
			if (objects != null & objects != null & objects.size() > 0) {
				if (mEntityOptions != null) {
					if (!UtilClass.isNullOrBlank(mEntityOptions.ImageURI)) {
						// A path ending in ".svg" is parsed with AndroidSVG from a file stream;
						// any other path is decoded as a bitmap.
						if (mEntityOptions.ImageURI.endsWith(".svg")) {
							try {
								File file = new File(mEntityOptions.ImageURI);
								InputStream svgStream = new FileInputStream(
										file);
								svgImage = SVG.getFromInputStream(svgStream);
							} catch (Exception e) {
							}
						} else {
							bmpImage = BitmapFactory
									.decodeFile(mEntityOptions.ImageURI);
						}
					}
					if (!UtilClass.isNullOrBlank(mEntityOptions.ImageURI2)) {

						if (mEntityOptions.ImageURI2.endsWith(".svg")) {
							try {
								File file = new File(mEntityOptions.ImageURI2);
								InputStream svgStream = new FileInputStream(
										file);
								svgImage2 = SVG.getFromInputStream(svgStream);
							} catch (Exception e) {
							}
						} else {
							bmpImage2 = BitmapFactory
									.decodeFile(mEntityOptions.ImageURI2);
						}
					}
				}
			}
		}

		/**
		 * Recycles rows through ViewHolder. Each bind queries the database for this session's
		 * bookmark state and sets the icon, then attaches a new click listener that captures this
		 * position's session.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;

			// The title color from branding is set only when a row is first inflated; recycled
			// rows keep it.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater
						.inflate(R.layout.row_catalog, null);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_Time);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_Details);
				holder.tv_title.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getFont());

				holder.iv_bookmrk = (SVGImageView) convertView
						.findViewById(R.id.iv_bookmrk);
				animZoomout = AnimationUtils.loadAnimation(
						(MainHome_Activity) context, R.anim.zoomout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Session session = objects.get(position);

			if (objects != null && objects.size() > position) {

				String startdate = "";

				// The date text is filled only when both start date and time are non-blank. A
				// session with a date but a blank time shows an empty date, and a formatting
				// exception is printed and also leaves it empty.
				try {
					if (session.startDate != null
							&& session.startDate.trim().length() > 0
							&& session.startTime != null
							&& session.startTime.trim().length() > 0) {
						startdate = ((MainHome_Activity) context).util
								.displayDate(session.startDate)
								+ " "
								+ ((MainHome_Activity) context).util
										.displayTime(session.startTime);
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}

				holder.tv_date.setText(startdate);
				holder.tv_title.setText(session.title);
			}

			// A bookmarked session shows the ImageURI2 icon with the "removed" talkback text;
			// otherwise it shows the ImageURI icon with the "added" text. A blank path hides the
			// icon. Both states tint the icon with the branding icon color, as a color filter and
			// as an SVG fill rule.
			try {
				// A null instance id skips the lookup and leaves whatever icon the recycled holder
				// already shows.
				if (session.instanceId != null) {
					dbHandler.open();

					if (session != null) {
						if (dbHandler.getBookmarkByEntityIDInstanceID(
								util.currentevents.eventID, "2",
								util.user.userID, session.instanceId)) {

							if (!UtilClass.isNullOrBlank(mEntityOptions.ImageURI2)) {
								holder.iv_bookmrk.setVisibility(View.VISIBLE);
								if (svgImage2 != null) {
									holder.iv_bookmrk.setSVG(svgImage2);
								} else if (bmpImage2 != null) {
									holder.iv_bookmrk
											.setImageBitmap(bmpImage2);
								}
								holder.iv_bookmrk
										.setColorFilter(util.currentevents.Branding.getIconback());
								// If iconback were "#FF0000", the rule would be "svg {
								// fill:#FF0000; } ", so the SVG fill matches the color filter.
								String css = String
										.format("svg { fill:%s; } ",
												util.currentevents.Branding.iconback);
								holder.iv_bookmrk.setCSS(css);
								holder.iv_bookmrk
										.setContentDescription(((MainHome_Activity) context)
												.getResources()
												.getString(
														R.string.talkback_bookmark_message_removed));
							} else {
								holder.iv_bookmrk.setVisibility(View.GONE);
							}

						} else {

							if (!UtilClass.isNullOrBlank(mEntityOptions.ImageURI)) {
								holder.iv_bookmrk.setVisibility(View.VISIBLE);
								if (svgImage != null) {
									holder.iv_bookmrk.setSVG(svgImage);
								} else if (bmpImage != null) {
									holder.iv_bookmrk.setImageBitmap(bmpImage);
								}
								holder.iv_bookmrk
										.setColorFilter(util.currentevents.Branding.getIconback());
								String css = String
										.format("svg { fill:%s; } ",
												util.currentevents.Branding.iconback);
								holder.iv_bookmrk.setCSS(css);
								holder.iv_bookmrk
										.setContentDescription(((MainHome_Activity) context)
												.getResources()
												.getString(
														R.string.talkback_bookmark_message_added));

							} else {
								holder.iv_bookmrk.setVisibility(View.GONE);
							}
						}
					}
					dbHandler.close();

				}
			} catch (NullPointerException e) {
				// A null reached during the lookup, such as no signed-in user or no entity
				// options, falls back to the bundled deselected drawable with the "added"
				// description.
				holder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
				holder.iv_bookmrk
						.setContentDescription(((MainHome_Activity) context)
								.getResources()
								.getString(
										R.string.talkback_bookmark_message_added));
			}

			// A final copy lets the anonymous listener update this row's icon after the tap.
			final ViewHolder viewholder = holder;
			// The listener is replaced on each bind, so a recycled row always acts on the session
			// it currently shows.
			holder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// When offline, a tap only shows the no-network toast; neither the local
					// bookmark nor the server is touched.
					if (UtilClass.isNetworkAvailable(context)) {
						// A bookmarked session gets the ImageURI icon and its local bookmark
						// deleted; an unbookmarked one is inserted and gets the ImageURI2 icon.
						// Either way the icon animates and the change is then sent to the server.
						if (dbHandler.getBookmarkByEntityIDInstanceID(
								util.currentevents.eventID, "2",
								util.user.userID, session.instanceId)) {

							if (!UtilClass.isNullOrBlank(mEntityOptions.ImageURI)) {
								viewholder.iv_bookmrk
										.setVisibility(View.VISIBLE);
								if (svgImage != null) {
									viewholder.iv_bookmrk.setSVG(svgImage);
								} else if (bmpImage != null) {
									viewholder.iv_bookmrk
											.setImageBitmap(bmpImage);
								}
								viewholder.iv_bookmrk
										.setColorFilter(util.currentevents.Branding.getIconback());
								String css = String.format(
										"svg { fill:%s; } ",
										util.currentevents.Branding.iconback);
								viewholder.iv_bookmrk.setCSS(css);
							} else {
								viewholder.iv_bookmrk.setVisibility(View.GONE);
							}
							viewholder.iv_bookmrk.startAnimation(animZoomout);
							dbHandler.deleteBookmark(
									util.currentevents.eventID, "2",
									util.user.userID, session.instanceId);
							((MainHome_Activity) context)
									.getResources()
									.getString(R.string.bookmark_message_removed);

							// Rebuilding here drops the just-unbookmarked session from the list,
							// because init() loads only bookmarked sessions.
							init();

						} else {
							dbHandler.insertBookmark(
									util.currentevents.eventID, "2",
									session.instanceId, util.user.userID);

							if (!UtilClass.isNullOrBlank(mEntityOptions.ImageURI2)) {
								viewholder.iv_bookmrk
										.setVisibility(View.VISIBLE);
								if (svgImage2 != null) {
									viewholder.iv_bookmrk.setSVG(svgImage2);
								} else if (bmpImage2 != null) {
									viewholder.iv_bookmrk
											.setImageBitmap(bmpImage2);
								}
								viewholder.iv_bookmrk
										.setColorFilter(util.currentevents.Branding.getIconback());
								String css = String
										.format("svg { fill:%s; } ",
												util.currentevents.Branding.iconback);
								viewholder.iv_bookmrk.setCSS(css);
							} else {
								viewholder.iv_bookmrk.setVisibility(View.GONE);
							}
							viewholder.iv_bookmrk.startAnimation(animZoomout);
							((MainHome_Activity) context).getResources()
									.getString(R.string.bookmark_message_added);

						}
						// The access token is loaded only for a signed-in user with a non-blank
						// id; otherwise null is passed to the task.
						String jstrOauthAuthToken = null;
						if (((MainHome_Activity) context).util.user != null
								&& ((MainHome_Activity) context).util.user.userID
										.trim().length() > 0) {
							jstrOauthAuthToken = ((MainHome_Activity) context).pref
									.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
											.name());
						}
						// Task arguments are event id, user id, instance id and "2", in that
						// order; completeTask receives the parsed reply.
						BookmarkNew_Task task = new BookmarkNew_Task(
								((MainHome_Activity) context),
								jstrOauthAuthToken, new CompleteTask() {
									@Override
									public void completeTask(Object result) {
										// isAdded() discards replies that arrive after the
										// fragment has left its activity.
										if (isAdded()
												&& result instanceof ParseBookmarkNew) {
											ParseBookmarkNew parseBookmark = (ParseBookmarkNew) result;
											if (!UtilClass
													.isNullOrBlank(parseBookmark.statusCode)) {
												// A positive code means success: 1 logs a "Bookmark"
												// analytics event and 2 a "Remove Bookmark" event,
												// labelled eventName-title, for example
												// "Expo-Keynote". Zero or a negative code shows the
												// server message as a toast. A non-numeric code
												// makes parseInt throw NumberFormatException.
												int jintStatusCode = Integer
														.parseInt(parseBookmark.statusCode);
												if (jintStatusCode > 0) {
													try {
														dbHandler.open();
														if (jintStatusCode == 1) {// bookmark added
															MyApplication.setGATracking(
																	((MainHome_Activity) context),
																	UtilClass.CURRENT_EVENT_NAME_GA
																			+ "-Session",
																	"Bookmark",
																	util.currentevents.eventName
																			+ "-"
																			+ session.title,
																	null);
														} else if (jintStatusCode == 2) {// bookmark removed
															MyApplication.setGATracking(
																	((MainHome_Activity) context),
																	UtilClass.CURRENT_EVENT_NAME_GA
																			+ "-Session",
																	"Remove Bookmark",
																	util.currentevents.eventName
																			+ "-"
																			+ session.title,
																	null);
														}
													} catch (SQLException e) {
														e.printStackTrace();
													} finally {
														if (dbHandler != null) {
															dbHandler.close();
														}
													}
													// On tablets the activity's interest fragment is
													// repopulated so that pane matches the change.
													if (util.isTablet) {
														if (((MainHome_Activity) context).mMe_Interest_Fragment != null) {
															((MainHome_Activity) context).mMe_Interest_Fragment
																	.populateListView();
														}
													}
												} else {
													if (parseBookmark.message != null
															&& parseBookmark.message
																	.trim()
																	.length() > 0) {
														Toast.makeText(
																((MainHome_Activity) context),
																parseBookmark.message,
																Toast.LENGTH_SHORT)
																.show();
													}
												}
											} else {
												// A blank status code is treated like a failure: any
												// non-blank server message is shown as a toast.
												if (parseBookmark.message != null
														&& parseBookmark.message
																.trim().length() > 0) {
													Toast.makeText(
															((MainHome_Activity) context),
															parseBookmark.message,
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										}
									}
								});
						task.execute(new String[] {
								util.currentevents.eventID,
								util.user.userID, session.instanceId, "2" });

					} else {
						Toast.makeText((MainHome_Activity) context,
								R.string.nonet, Toast.LENGTH_SHORT).show();
					}
				}
			});

			return convertView;
		}

		private class ViewHolder {
			TextView tv_title;
			TextView tv_date;
			SVGImageView iv_bookmrk;
		}
	}

	@Override
	public void onRefresh() {

		if (UtilClass.isNetworkAvailable(_mactivity)) {

			try {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
				init();

			} catch (Exception e) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			Toast.makeText(_mactivity, R.string.nonet, Toast.LENGTH_SHORT)
					.show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}

	}

	@Override
	public void branding(View view) {
		RelativeLayout include_header = (RelativeLayout) view
				.findViewById(R.id.include_header);
		include_header
				.setBackgroundColor(((MainHome_Activity) _mactivity).util.currentevents.Branding
						.getTopBar());
		RelativeLayout include_header1 = (RelativeLayout) _mactivity
				.findViewById(R.id.include_header);
		include_header1
				.setBackgroundColor(((MainHome_Activity) _mactivity).util.currentevents.Branding
						.getTopBar());
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		title.setBackgroundColor(((MainHome_Activity) _mactivity).util.currentevents.Branding
				.getFont());

	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}
}
