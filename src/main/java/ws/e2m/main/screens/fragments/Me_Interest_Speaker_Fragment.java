/*
 * Shows the current user's bookmarked speakers for the current event in a pull-to-refresh list,
 * and lets the user toggle each bookmark from its row. onCreateView finds the header views in the
 * host activity, builds the list and calls init. init reads the bookmark icon settings and the
 * bookmarked speakers from the database, then swaps between the list and a no-result panel.
 * SpeakerAdapter draws each row and its bookmark icon. A tap on the icon changes the local
 * bookmark table first, then sends the change to the server through BookmarkNew_Task. Most code
 * casts the stored activity to MainHome_Activity, so any other host fails with a
 * ClassCastException.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as its own click listener for the home button, its own ChangeBrand handler through
 * branding(View) and its own pull-to-refresh listener.
 */
public class Me_Interest_Speaker_Fragment extends Fragment implements
		OnClickListener, ChangeBrand, OnRefreshListener {

	private ListView lv_me_list;
	private View v;
	private ImageView homebtn;

	private LayoutInflater li;
	private TextView tv_title;

	/**
	 * Set in onAttach and read by nearly every method, so it must be assigned before onCreateView
	 * runs.
	 */
	Activity activity;
	private SwipeRefreshLayout swipeLayout;
	ImageLoader imageLoader;
	/**
	 * Filled by init before the adapter is built; the adapter constructor and getView read its
	 * imageUrl (icon when not bookmarked) and OffsetImageURL (icon when bookmarked).
	 */
	private AppSettings mAppSettings;
	private LinearLayout ll_no_result;
	private TextView tv_webview, tv_taplink;
	public AppPreferences pref;

	boolean isDetailClick = false;

	// #####################################################################//
	/**
	 * Method Name: onAttach
	 * <p>
	 * Description: keeps a reference to the host activity.
	 * <p>
	 * Parameters: Activity Object
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored here because onCreateView and init use the activity before any other callback
		// gives access to it.
		this.activity = activity;
	}

	// #####################################################################//
	/**
	 * Method Name: onCreateView
	 * <p>
	 * Description: Inflates the layout and sets up its UI Objects
	 * <p>
	 * Parameters: Layout Inflator object, ViewGroup Object, Bundle Object
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		((MainHome_Activity) activity).adjustFontScale(((MainHome_Activity) activity).getResources().getConfiguration());

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View mView = inflater.inflate(R.layout.me_list_screen, container, false);

		// The home button belongs to the host activity's layout, not this fragment's view; its
		// visibility follows the static flag UtilClass.isShowSlidingSideMenu.
		homebtn = (ImageView) activity
				.findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);

		ll_no_result = (LinearLayout) mView.findViewById(R.id.ll_no_result);

		RelativeLayout rl_main_me_interest = (RelativeLayout) mView
				.findViewById(R.id.rl_main_me_interest);
		((MainHome_Activity) activity).setBackground(rl_main_me_interest);
		// On tablets the fragment's own header is hidden, leaving the activity's header in use.
		if (((MainHome_Activity) activity).util.isTablet) {
			((RelativeLayout) mView.findViewById(R.id.include_header))
					.setVisibility(View.GONE);
		}
		imageLoader = new ImageLoader(activity);
		tv_title = (TextView) activity
				.findViewById(R.id.txt_topHeading);
		// The title is the database caption stored for list type "6" of the current event.
		tv_title.setText(((MainHome_Activity) activity).databaseHandler.getHeaderCaptionforList(
				((MainHome_Activity) activity).util.currentevents.eventID, String.valueOf(6)));

		lv_me_list = (ListView) mView.findViewById(R.id.lv_me_list);

		// #############################footer################################/

		li = LayoutInflater.from(activity);
		// The footer layout is inflated without a parent, and only its two text views are looked
		// up.
		v = li.inflate(R.layout.footer, null);

		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);

		swipeLayout = (SwipeRefreshLayout) mView
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// Must run after lv_me_list and ll_no_result are found, because init sets the adapter and
		// toggles the visibility of both.
		init();

		lv_me_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (position > -1) {

					// Reads the item from the current adapter, so the click still maps to the
					// right speaker after init has replaced the adapter.
					Speaker s = (Speaker) lv_me_list.getAdapter().getItem(
							position);
					if (s != null) {

						System.out.println("----------SPEAKER ID:-----"
								+ s.instanceId);

						Bundle bundle = new Bundle();
						// SpeakerDetail_Fragment receives the speaker's instance id under the key
						// "SpeakerId".
						bundle.putString("SpeakerId",
								s.instanceId);
						SpeakerDetail_Fragment detail = new SpeakerDetail_Fragment();
						detail.setArguments(bundle);
						// On tablets the detail opens in the detail pane; on phones startFragment
						// replaces this fragment with it.
						if (((MainHome_Activity) activity).util.isTablet) {

							((MainHome_Activity) activity).util
									.startTabletDetailsFragment(
											((MainHome_Activity) activity),
											detail, "SpeakerDetail_Fragment",
											true, true);

						} else {
							((MainHome_Activity) activity).util.startFragment(
									Me_Interest_Speaker_Fragment.this, detail,
									"SpeakerDetail_Fragment");

						}
					}
				}
			}
		});

		branding(mView);

		return mView;
	}

	/**
	 * Does nothing unless a user with a non-blank ID is present, so with no user the list keeps
	 * its previous adapter and both views keep their visibility. For example, an empty bookmark
	 * string leaves speakerList null, it becomes an empty list, and the no-result panel is shown.
	 */
	private void init() {

		if (((MainHome_Activity) activity).util.user != null) {
			if (((MainHome_Activity) activity).util.user.userID.trim().length() > 0) {
				ArrayList<Speaker> speakerList = null;

				((MainHome_Activity) activity).databaseHandler.open();

				// The four type arguments select one settings row, whose two image paths become
				// the adapter's bookmark icons.
				mAppSettings = ((MainHome_Activity) activity).databaseHandler
						.getSettingsByType(
								((MainHome_Activity) activity).util.currentevents.eventID,
								"3", "2", "16", "1");

				// Bookmarked ids for entity type "3" come back as one string that is passed
				// unchanged to getBookmarkSpeaker. The adapter's lookups, inserts and deletes use
				// the same type "3".
				String bookmarkedIstrId = ((MainHome_Activity) activity).databaseHandler
						.getBookmarkByEntityID(
								((MainHome_Activity) activity).util.currentevents.eventID,
								"3",
								((MainHome_Activity) activity).util.user.userID);

				if (bookmarkedIstrId != null
						&& bookmarkedIstrId.trim().length() > 0) {

					speakerList = ((MainHome_Activity) activity).databaseHandler
							.getBookmarkSpeaker(
									((MainHome_Activity) activity).util.currentevents.eventID,
									((MainHome_Activity) activity).util.user.userID,
									bookmarkedIstrId);

					((MainHome_Activity) activity).databaseHandler.close();
				}

				if (speakerList == null) {
					speakerList = new ArrayList<Speaker>();
				}

				// A new adapter is built on every call, so a refresh or a bookmark removal
				// rebuilds the whole list.
				SpeakerAdapter adapter = new SpeakerAdapter(
						activity,
						android.R.layout.simple_list_item_1,
						speakerList);
				lv_me_list.setAdapter(adapter);

				if (speakerList.size() > 0) {
					lv_me_list.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);
				} else {
					lv_me_list.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// //////////////////////////////////////////////////////////

	@Override
	public void onClick(View v) {
		// Only the home button is handled; it asks the host to toggle its menu.
		switch (v.getId()) {
			case R.id.btn_home:
				((MainHome_Activity) activity).toggle();
				break;
		}
	}

	/**
	 * Paints the fragment's header and the activity's header with the event's top-bar color, and
	 * sets the title's background to the branding font color.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) activity.findViewById(R.id.include_header))
				.setBackgroundColor(
						((MainHome_Activity) activity).util.currentevents.Branding
								.getTopBar());

		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding
						.getFont());

	}

	/**
	 * After the normal detach, clears the support Fragment's private mChildFragmentManager field
	 * by reflection. If that field does not exist in the library in use, the exception is rethrown
	 * as a RuntimeException.
	 */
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

	/**
	 * The spinner is stopped before init reloads from the local database, since init returns
	 * synchronously. A network connection is still required; without one a toast is shown. Every
	 * path, including a failing init, ends with the spinner stopped.
	 */
	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(activity)) {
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

			Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}

		}
	}

	/**
	 * <p>
	 * SpeakerAdapter class is a inner class responsible to retrieve particular
	 * list and populate the listview
	 * </p>
	 */
	class SpeakerAdapter extends ArrayAdapter<Speaker> {

		/**
		 * The same list given to ArrayAdapter; getView reads from it directly.
		 */
		private ArrayList<Speaker> objects;

		private Activity context;
		/**
		 * getView reads util.currentevents and util.user from this singleton, while the fragment
		 * itself reads them through the activity's util.
		 */
		UtilClass util = UtilClass.getInstance();
		SVG svgImage, svgOffImage;
		Bitmap bmpImage, bmpoffImage;
		private DataBaseHandler databaseHandler;
		Animation animZoomout;

		public SpeakerAdapter(Activity context, int textViewResourceId,
							  ArrayList<Speaker> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
			this.context = context;
			databaseHandler = DataBaseHandler.getInstance(context);
			// Icons are prepared only when there are rows and settings were loaded. A path ending
			// in ".svg" is parsed as a local file with AndroidSVG; any other path is decoded as a
			// bitmap. Parse failures are swallowed and leave the field null.
			boolean imgpresent = (objects != null) & (objects.size() > 0);
			if (imgpresent && (mAppSettings != null)) {
				if (!UtilClass.isNullOrBlank(mAppSettings.imageUrl)) {
					if (mAppSettings.imageUrl.endsWith(".svg")) {
						try {
							File file = new File(mAppSettings.imageUrl);
							svgImage = SVG.getFromInputStream(new FileInputStream(
									file));
						} catch (Exception e) {
						}
					} else {
						bmpImage = BitmapFactory
								.decodeFile(mAppSettings.imageUrl);
					}
				}

				if (!UtilClass.isNullOrBlank(mAppSettings.OffsetImageURL)) {
					if (mAppSettings.OffsetImageURL.endsWith(".svg")) {
						try {
							File file = new File(mAppSettings.OffsetImageURL);
							svgOffImage = SVG.getFromInputStream(new FileInputStream(
									file));
						} catch (Exception e) {
						}
					} else {
						bmpoffImage = BitmapFactory
								.decodeFile(mAppSettings.OffsetImageURL);
					}
				}
			}
		}

		/**
		 * Inflates a new row on every call and ignores convertView. The holder is set as the tag,
		 * but it is not read back here.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewHolder holder = new ViewHolder();
			View row = vi.inflate(R.layout.row_speaker, null);

			holder.tv_desig = (TextView) row
					.findViewById(R.id.tv_speaker_desig);
			holder.tv_name = (TextView) row
					.findViewById(R.id.tv_speaker_name);
			holder.tv_company = (TextView) row
					.findViewById(R.id.tv_speaker_company);
			holder.iv_speaker = (ImageView) row
					.findViewById(R.id.iv_speakerimage);
			holder.tv_name
					.setTextColor(((MainHome_Activity) activity).util.currentevents.Branding
							.getFont());


			holder.iv_bookmrk = (SVGImageView) row.findViewById(R.id.iv_bookmrk);
			// Reloaded on each getView into a field shared by all rows; the row's click listener
			// plays it after a toggle.
			animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) context,
					R.anim.zoomout);
			row.setTag(holder);
			// Fetched before the bounds check below, so an out-of-range position fails here.
			final Speaker obj = objects.get(position);
			if (objects != null && objects.size() > position) {

				// The large corner radius rounds the initials badge, which is filled with the
				// branding icon background color.
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(270);
				shape.setColor(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());

				TextView txt_noimg = (TextView) row.findViewById(R.id.txt_noimg);
				txt_noimg.setBackground(shape);
				// Hidden by default; it becomes visible only when the logo setting is on and the
				// speaker has no image.
				txt_noimg.setVisibility(View.GONE);

				// The name format setting decides name order: "1" builds the name and initials
				// last name first, "2" first name first. Any other value, or a null setting,
				// leaves the name empty and no initials.
				String strType = ((MainHome_Activity) activity).databaseHandler
						.getSettingValuebyName(
								"settings_sortinggrouping_speakers_namedisplayformat",
								((MainHome_Activity) activity).util.currentevents.eventID);
				String FullName = "";
				if ("1".equalsIgnoreCase(strType)) {
					FullName = obj.getFullName(strType);
					txt_noimg.setText(UtilClass.manipulateStringNoImage(
							obj.speakerLastName, obj.speakerFirstName));
				} else if ("2".equalsIgnoreCase(strType)) {
					FullName = obj.getFullName(strType);
					txt_noimg.setText(UtilClass.manipulateStringNoImage(
							obj.speakerFirstName, obj.speakerLastName));
				}

				holder.tv_name.setText(FullName);
				holder.tv_desig.setText(obj.designation);
				holder.tv_company.setText(obj.company);

				holder.tv_name
						.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
								.getFont());
				holder.tv_company
						.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
								.getFont());
				holder.tv_desig
						.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
								.getFont());

				// For example, "true" in any case plus a non-blank speakerImage loads the photo
				// through ImageLoader. A blank image shows the initials badge instead. Any other
				// setting value hides both the photo and the badge.
				String setting = ((MainHome_Activity) activity).databaseHandler
						.getSettingValuebyName(
								"Gen_Setting_Show_Speakers_Logo",
								((MainHome_Activity) activity).util.currentevents.eventID);
				if (!UtilClass.isNullOrBlank(setting)
						&& setting.equalsIgnoreCase("TRUE")) {
					if (obj.speakerImage != null
							&& obj.speakerImage.trim().length() > 0) {
						if (imageLoader != null) {
							imageLoader
									.DisplayImage(obj.speakerImage,
											holder.iv_speaker);

						}

					} else {
						holder.iv_speaker.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.VISIBLE);
					}
				} else {

					holder.iv_speaker.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.GONE);

				}

			}
			// A NullPointerException, such as from a null mAppSettings or util.user, is caught,
			// and the row is returned with the bookmark icon as inflated.
			try {
				databaseHandler.open();
				boolean b = databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,
						"3",
						util.user.userID, obj.instanceId);

				// A bookmarked row shows the offset icon with the "removed" talkback text. A row
				// that is not bookmarked shows imageUrl's icon with the "added" text. A blank path
				// hides the icon.
				if (b) {
					if (!UtilClass.isNullOrBlank(mAppSettings.OffsetImageURL)) {
						holder.iv_bookmrk.setVisibility(View.VISIBLE);
						if (svgOffImage != null) {
							holder.iv_bookmrk.setSVG(svgOffImage);
						} else if (bmpoffImage != null) {
							holder.iv_bookmrk.setImageBitmap(bmpoffImage);
						}
						// The color filter tints bitmap icons; the CSS fill below colors SVG icons
						// with the branding iconback string.
						holder.iv_bookmrk.setColorFilter(util.currentevents.Branding
								.getIconback());
						holder.iv_bookmrk.setCSS(String.format("svg { fill:%s; } ",
								new Object[]{util.currentevents.Branding
										.iconback}));
						holder.iv_bookmrk.setContentDescription(((MainHome_Activity) context).getResources()
								.getString(R.string.talkback_bookmark_message_removed));
					} else {
						holder.iv_bookmrk.setVisibility(View.GONE);
					}
				} else {
					if (!UtilClass.isNullOrBlank(mAppSettings.imageUrl)) {
						holder.iv_bookmrk.setVisibility(View.VISIBLE);
						if (svgImage != null) {
							holder.iv_bookmrk.setSVG(svgImage);
						} else if (bmpImage != null) {
							holder.iv_bookmrk.setImageBitmap(bmpImage);
						}
						holder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
						holder.iv_bookmrk.setCSS(String.format("svg { fill:%s; } ", new Object[]{util.currentevents.Branding
								.iconback}));
						holder.iv_bookmrk.setContentDescription(((MainHome_Activity) context).getResources()
								.getString(R.string.talkback_bookmark_message_added));
					} else {
						holder.iv_bookmrk.setVisibility(View.GONE);
					}
				}
				databaseHandler.close();
			} catch (NullPointerException e) {

			}
			// Re-reads the bookmark state from the database at tap time instead of trusting the
			// drawn icon. It updates the local table and the icon first, then sends the change to
			// the server. Nothing happens locally when offline.
			holder.iv_bookmrk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (UtilClass.isNetworkAvailable(context)) {
						boolean b = databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,
								"3",
								util.user.userID, obj.instanceId);

						String bookmarkMsg = "";
						if (b) {
							databaseHandler.deleteBookmark(util.currentevents.eventID,
									"3",
									util.user.userID, obj.instanceId);
							if (!UtilClass.isNullOrBlank(mAppSettings.imageUrl)) {
								holder.iv_bookmrk
										.setVisibility(View.VISIBLE);
								if (svgImage != null) {
									holder.iv_bookmrk.setSVG(svgImage);

								} else if (bmpImage != null) {
									holder.iv_bookmrk.setImageBitmap(bmpImage);
								}
								holder.iv_bookmrk
										.setColorFilter(util.currentevents.Branding
												.getIconback());
								holder.iv_bookmrk.setCSS(String.format("svg { fill:%s; } ",
										new Object[]{util.currentevents.Branding
												.iconback}));

							} else {
								holder.iv_bookmrk
										.setVisibility(View.GONE);
							}
							holder.iv_bookmrk.startAnimation(animZoomout);
							bookmarkMsg = ((MainHome_Activity) context)
									.getResources().getString(
											R.string.bookmark_message_removed);
							// Removing a bookmark rebuilds the list through init, so the speaker
							// drops out of this bookmarked list. Adding a bookmark leaves the list
							// as it is.
							init();

						} else {
							// insertBookmark takes the instance id before the user id, the reverse
							// order of deleteBookmark and the lookup.
							databaseHandler
									.insertBookmark(
											util.currentevents.eventID,
											"3",
											obj.instanceId, util.user.userID);
							if (!UtilClass
									.isNullOrBlank(mAppSettings.OffsetImageURL)) {
								holder.iv_bookmrk
										.setVisibility(View.VISIBLE);
								if (svgOffImage != null) {
									holder.iv_bookmrk.setSVG(svgOffImage);

								} else if (bmpoffImage != null) {
									holder.iv_bookmrk
											.setImageBitmap(bmpoffImage);
								}
								holder.iv_bookmrk
										.setColorFilter(util.currentevents.Branding
												.getIconback());
								holder.iv_bookmrk.setCSS(String.format("svg { fill:%s; } ",
										new Object[]{util.currentevents.Branding
												.iconback}));

							} else {
								holder.iv_bookmrk
										.setVisibility(View.GONE);
							}
							holder.iv_bookmrk.startAnimation(animZoomout);
							bookmarkMsg = ((MainHome_Activity) context)
									.getResources().getString(
											R.string.bookmark_message_added);
						}

						// The stored login token is sent only when the host's user has a non-blank
						// ID; otherwise the task gets null.
						String loginAccessToken;

						if (((MainHome_Activity) context).util.user != null) {
							if (((MainHome_Activity) context).util.user.userID
									.trim().length() > 0) {
								loginAccessToken = ((MainHome_Activity) context).pref
										.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
												.name());
							} else {
								loginAccessToken = null;
							}
						} else {
							loginAccessToken = null;
						}

						// The result is ignored once the fragment is no longer added. A numeric
						// statusCode above 0 counts as success: 1 logs a "Bookmark" analytics
						// event, 2 logs "Remove Bookmark", and other positive values log nothing.
						// A blank or non-positive status shows the server message if it has one.
						// The local change is kept either way.
						BookmarkNew_Task task = new BookmarkNew_Task(
								(MainHome_Activity) context,
								loginAccessToken, new CompleteTask() {

							@Override
							public void completeTask(Object result) {

								if ((Me_Interest_Speaker_Fragment.this.isAdded())) {
									if (result instanceof ParseBookmarkNew) {
										ParseBookmarkNew pbn = (ParseBookmarkNew) result;
										if (!UtilClass
												.isNullOrBlank(pbn.statusCode)) {
											// Integer.parseInt throws NumberFormatException if the
											// server sends a non-numeric status.
											int status = Integer
													.parseInt(pbn.statusCode);
											if (status > 0) {

												try {
													databaseHandler.open();
													if (status == 1) {

														MyApplication
																.setGATracking(
																		((MainHome_Activity) context),
																		util.currentevents.eventName
																				+ "-Speaker",
																		"Bookmark",
																		util.currentevents.eventName
																				+ "-"
																				+ obj.speakerName,
																		null);
													} else if (status == 2) {

														MyApplication
																.setGATracking(
																		((MainHome_Activity) context),
																		util.currentevents.eventName
																				+ "-Speaker",
																		"Remove Bookmark",
																		util.currentevents.eventName
																				+ "-"
																				+ obj.speakerName,
																		null);
													}
												} catch (android.database.SQLException sqle) {
													sqle.printStackTrace();
												} finally {

													if (databaseHandler != null) {
														databaseHandler.close();
													}

												}
												// On tablets, the host's Me_Interest fragment, if
												// present, repopulates its list so it matches the
												// changed bookmark.
												if (util.isTablet
														&& ((MainHome_Activity) context).mMe_Interest_Fragment != null) {
													((MainHome_Activity) context).mMe_Interest_Fragment
															.populateListView();
												}

											} else {
												if (pbn.message != null
														&& pbn.message.trim().length() > 0) {
													Toast.makeText(
															((MainHome_Activity) context),
															pbn.message,
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										} else {
											if (pbn.message != null
													&& pbn.message.trim().length() > 0) {
												Toast.makeText(
														((MainHome_Activity) context),
														pbn.message,
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									}
								}
							}
						});

						// The task receives, in order, event id, user id, speaker instance id and
						// entity type "3".
						task.execute(new String[]{
								util.currentevents.eventID,
								util.user.userID,
								obj.instanceId,
								"3" });

					} else {
						Toast.makeText(((MainHome_Activity) context),
								R.string.nonet, Toast.LENGTH_SHORT)
								.show();
					}

				}
			});

			return row;
		}

		/**
		 * Holds the row's views found in getView; it is only written, never reused, since rows are
		 * not recycled.
		 */
		private class ViewHolder {
			SVGImageView iv_bookmrk;
			TextView tv_name;
			TextView tv_desig;
			TextView tv_company;
			ImageView iv_speaker;

		}
	}

}
