/*
 * Feeds a swipeable RecyclerView of event sessions. Each row shows time, title, location, an
 * optional track chip and a horizontal speaker strip, plus two pull-out actions: a bookmark toggle
 * and an agenda/registration toggle. The constructor copies the sessions into items. When
 * UtilClass.isMilleniumTheme is set, it also inserts an hour String before each run of sessions
 * that share a start hour, and getItemViewType, onCreateViewHolder and onBindViewHolder all branch
 * on whether an entry is a String or a Session. Binding reads bookmark, itinerary and capacity
 * state from the activity's DataBaseHandler and picks icons from SVG files or stored image blobs,
 * keeping the parsed SVGs in fields shared by all rows. Click handlers write to the database,
 * record analytics through MyApplication.setGATracking, send bookmark changes through
 * BookmarkNew_Task and ask a SessionListFragment or SessionSearchFragment host to refresh.
 */
package ws.e2m.main.adapters;

import android.app.Dialog;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.nex3z.flowlayout.FlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.SessionCategoryFragment;
import ws.e2m.main.screens.fragments.SessionInfo_Fragment;
import ws.e2m.main.screens.fragments.SessionListFragment;
import ws.e2m.main.screens.fragments.SessionSearchFragment;
import ws.e2m.main.screens.fragments.SpeakerDetail_Fragment;
import ws.e2m.main.uielements.RecyclerViewWithNavigationArrows;
import ws.e2m.main.util.UtilClass;

/**
 * Extends the swipe library's RecyclerSwipeAdapter, which supplies mItemManger to track which rows
 * are pulled open. getSwipeLayoutResourceId tells that manager which view inside each row is the
 * SwipeLayout.
 */
public class AgendaAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

	private ArrayList<Session> mtrackList;
	private Context mContext;
	private MainHome_Activity activity;
	private DataBaseHandler dbHandler;
	/**
	 * When true, removing a session from the agenda also removes its row, and any hour header left
	 * empty, from this list. When false, removal only redraws the list.
	 */
	private boolean isMyagenda;
	private UtilClass util;
	private Animation animZoomout;
	private ClickListener clickListener;
	/**
	 * Last status string from util.checkSessionStatus, shared by all rows. Each bind and each
	 * itinerary click recomputes it before reading it. Bind sets it to empty for sessions whose
	 * CapacityEnabled is not "true", which skips the status-specific icon overrides.
	 */
	private String sessionStatus ="";
	private boolean isAddedWaitListDisabled = false;
	DisplayImageOptions moptions;
	ImageLoader mimageLoader;
	/**
	 * Speakers per page for loadList. With increment at 1, a session with four or more speakers
	 * lists this many names before a "+N" placeholder.
	 */
	public int NUM_ITEMS_PAGE = 2;
	/**
	 * Page count passed to loadList; the speaker strip lists increment * NUM_ITEMS_PAGE speakers.
	 */
	private int increment =1;
	/**
	 * Entity options fetched with ids "11" (register) and "10" (addToWaitList) and type "SESN"
	 * while binding capacity-enabled sessions. Both keep their last fetched value between binds,
	 * and the itinerary icon code reads them after the fetch.
	 */
	private EntityOptions register;
	private EntityOptions addToWaitList;
	private Fragment fragment;
	/**
	 * Backing list for the RecyclerView: Session objects and, in the hour-grouped layout, hour
	 * Strings such as "09". Every adapter position is an index into this list, and click handlers
	 * read it at the position captured when the row was bound.
	 */
	private List<Object> items = new ArrayList<>();
	private ArrayList<Speaker> mspeakerList;
	/**
	 * CSS fill rule for SVG icons when action-icon theming is on. For example, an iconback of
	 * #336699 gives "svg { fill:#336699; } ".
	 */
	String svgtheme;

	/**
	 * View type codes returned by getItemViewType and consumed by onCreateViewHolder.
	 */
	private final int VIEW_SESSION = 0;
	private final int VIEW_HEADER = 1;
	boolean isAdminView;
	private boolean isSessionAvailiable;
	
	/**
	 * mContext must be a MainHome_Activity, because the constructor casts it to reach the shared
	 * DataBaseHandler and UtilClass. meetingList becomes the displayed items, while
	 * mSessionTrackList is only stored. The zoom-out animation is loaded once and reused by every
	 * bookmark tap.
	 */
	public AgendaAdapter(Context mContext,
			Fragment fragment,
			ArrayList<Session> meetingList,
                         boolean isMyagenda, ClickListener clickListener,
                         ImageLoader mimageLoader,
			DisplayImageOptions options, ArrayList<Session> mSessionTrackList, boolean isAdmin) {
		this.isAdminView = isAdmin;
		this.mContext = mContext;
		this.isMyagenda = isMyagenda;
		this.mtrackList = mSessionTrackList;
		this.mimageLoader = mimageLoader;
		this.moptions = options;
		activity = (MainHome_Activity) mContext;
		dbHandler = activity.databaseHandler;
		util = activity.util;
		animZoomout = AnimationUtils.loadAnimation(activity, R.anim.zoomout);
		this.fragment = fragment;
		this.clickListener = clickListener;
		svgtheme = String.format("svg { fill:%s; } ", util.currentevents.Branding.iconback );

		// In the hour-grouped layout, a header String (the text before the first ':' of startTime)
		// is added whenever a session's hour differs from the previous session's. Example: start
		// times 09:00, 09:30 and 10:15 give ["09", S1, S2, "10", S3]. A later 09:45 after S3 would
		// add a second "09" header, because only the previous hour is compared.
		if (UtilClass.isMilleniumTheme) {
			this.items = new ArrayList<>();
			String lastHour = null;
			if (meetingList != null && !meetingList.isEmpty()) {
				for (Session mModel : meetingList) {
					String hour = mModel.startTime.split(":")[0];
					if (!hour.equalsIgnoreCase(lastHour)) {
						items.add(new String(hour));
						items.add(mModel);
                        lastHour = hour;
                    } else {
						items.add(mModel);
                    }
                }
            }
			notifyDataSetChanged();
		} else {
			// Without grouping, items is a flat copy of the sessions. A null or empty list leaves
			// it empty, so getItemCount returns 0.
			if (meetingList != null && !meetingList.isEmpty())
				this.items.addAll(meetingList);
			notifyDataSetChanged();
		}

	}

	/**
	 * Replaces the listener used for row surface taps. With null, those taps do nothing, because
	 * the surface handler checks the listener first.
	 */
	public void setAdapterItemClickListener(ClickListener listener) {
		clickListener = listener;
	}

	// Check that current Header hour is present in Session or not
	boolean isSameHeaderSessionPresent(String headerHour) {
        // Compares the start hour of every remaining Session, ignoring case, and skips header
        // Strings. The itinerary removal calls it after removing a row, to decide whether that
        // hour's header still has a session under it.
        if (this.items == null || this.items.isEmpty()) {
            return false;
        }
        boolean headerSessionPresent = false;
        for (Object object : this.items) {
            if (object instanceof Session) {
                Session session = (Session) object;
                String hour = session.startTime.split(":")[0];
                if (hour.equalsIgnoreCase(headerHour)) {
                    headerSessionPresent = true;
                    break;
                }
            }
        }
        return headerSessionPresent;
    }

	// To find index of header hour
	int findHeaderIndex(String headerString) {
        // Returns the index of the first String entry equal to headerString, ignoring case. It
        // returns -1 when items is empty or has no such header. Example: in ["09", S1, "10", S2],
        // findHeaderIndex("10") is 2.
        if (this.items == null || this.items.isEmpty()) {
            return -1;
        }
        int index = -1;
        int size = this.items.size();
		for (int i = 0; i < size; i++) {
			Object object = this.items.get(i);
			if (object instanceof String && ((String) object).equalsIgnoreCase(headerString)) {
				index = i;
				break;
			}
		}
		return index;
	}

    /**
     * Session rows use a separate item layout when isMilleniumTheme is set. Both session layouts
     * must contain every id that SessionViewHolder looks up. Header rows inflate a layout holding
     * R.id.header for RecyclerViewSimpleTextViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_SESSION) {
            if (UtilClass.isMilleniumTheme)
                view = inflater.inflate(R.layout.myagenda_item_millenia, parent, false);
            else
                view = inflater.inflate(R.layout.myagenda_item, parent, false);
            viewHolder = new SessionViewHolder(view);
        } else if (viewType == VIEW_HEADER) {
            view = inflater.inflate(R.layout.item_composer_header, parent, false);
            viewHolder = new RecyclerViewSimpleTextViewHolder(view);
        }
        return viewHolder;
	}

	/**
	 * Looks up the row's views once per inflated layout. The plain R.id.iv_bookmrk image is
	 * hidden, and the bookmark icon is drawn in the SVG view iv_swap_bookmrk, which this holder
	 * stores as iv_bookmrk.
	 */
	public class SessionViewHolder extends RecyclerView.ViewHolder {

		public SwipeLayout swipeLayout;
		TextView tv_time, tv_details, tv_bookmark, tv_myitienary,
				 tv_Location, tv_track, tv_speaker,
				 tv_participating;
		SVGImageView iv_bookmrk, iv_swap_myitienary;
		LinearLayout ll_swap_bookmrk, ll_swap_myitienary, speaker_list_view;
		public RecyclerView grid_speaker;
		public RecyclerViewWithNavigationArrows grid_speakerrvwna;
		RelativeLayout rl_speaker;
		FlowLayout tagLayout;

		public SessionViewHolder(View itemView) {
			super(itemView);

			swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
			tv_time = (TextView) itemView.findViewById(R.id.tv_Time);
			tv_time.setVisibility(View.VISIBLE);
			tv_details = (TextView) itemView.findViewById(R.id.tv_Details);
			tv_Location = (TextView) itemView.findViewById(R.id.tv_Location);
			iv_bookmrk = (SVGImageView) itemView.findViewById(R.id.iv_swap_bookmrk);
			((ImageView) itemView.findViewById(R.id.iv_bookmrk)).setVisibility(View.GONE);
			ll_swap_myitienary = (LinearLayout) itemView.findViewById(R.id.ll_swap_myitienary);
			iv_swap_myitienary = (SVGImageView) itemView.findViewById(R.id.iv_swap_myitienary);
			tv_myitienary = (TextView) itemView.findViewById(R.id.tv_myitienary);
			ll_swap_bookmrk = (LinearLayout) itemView.findViewById(R.id.ll_swap_bookmrk);
			tv_bookmark = (TextView) itemView.findViewById(R.id.tv_bookmark);
			tv_track = (TextView) itemView.findViewById(R.id.tv_track);
			rl_speaker = (RelativeLayout) itemView.findViewById(R.id.rl_speaker);
			grid_speaker = (RecyclerView) itemView.findViewById(R.id.grid_speaker);
			grid_speakerrvwna = (RecyclerViewWithNavigationArrows) itemView.findViewById(R.id.grid_speakerrvwna);

			tv_speaker = (TextView) itemView.findViewById(R.id.tv_speaker);
			tagLayout = (FlowLayout) itemView.findViewById(R.id.tagLayout);
		}

	}

	/**
	 * Binds a session row in a fixed order: swipe setup and surface and agenda listeners; track
	 * chip; capacity icons; action visibility; bookmark and agenda icons while the database is
	 * open; the bookmark listener; then time, location and speakers. Header rows only get their
	 * formatted hour and colors. Listeners capture the bound position and read items.get(position)
	 * when tapped.
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		if (holder instanceof SessionViewHolder) {
			final SessionViewHolder sessionHolder = (SessionViewHolder) holder;

			// The action panel ll_agenda_row is dragged out from the right edge. PullOut mode
			// slides it in beside the surface.
			sessionHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
			sessionHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right,
					sessionHolder.swipeLayout.findViewById(R.id.ll_agenda_row));

			sessionHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
				@Override
				public void onOpen(SwipeLayout layout) {
				}
			});

			// Tapping the row surface passes the Session at this position to clickListener. A
			// header String, an empty list or a missing listener makes the tap do nothing.
			sessionHolder.swipeLayout.getSurfaceView()
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(clickListener!=null) {
								if (items != null && items.size() > 0) {
									Object object = items.get(position);
									if (object instanceof Session) {
										Session mSession = (Session) object;
										clickListener.onAdapterItemClick(v, mSession);
									}
								}
							}
						}
					});
			sessionHolder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
				@Override
				public void onDoubleClick(SwipeLayout layout, boolean surface) {
				}
			});

			// The pull-out panel uses the event's branded header bar color.
			sessionHolder.swipeLayout.findViewById(R.id.ll_agenda_row).setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());

			// The agenda action needs a network and only shows a toast when offline. Online, it
			// branches on whether the session is already in the user's itinerary: if it is, a
			// removable entry is removed; if not, the session's capacity status picks the action.
			// In every case the swipe panels of all rows are closed at the end.
			sessionHolder.ll_swap_myitienary.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (UtilClass.isNetworkAvailable(activity)) {
						Session mSession = null;
						if (items != null && items.size() > 0 && items.size() > position) {
							mSession = (Session) items.get(position);
						}
						if (mSession != null) {
							if (dbHandler.isSessionExistsInItinerary(util.currentevents.eventID, util.user.userID, mSession.instanceId)) {

								boolean isRemovable = activity.databaseHandler.isRemovableSessionExistsInItinerary(activity.util.currentevents.eventID, activity.util.user.userID, mSession.instanceId);
								// A session in the itinerary that is not removable is not changed;
								// only the host fragment refresh below runs.
								if(isRemovable) {
									if (isMyagenda) {
										// In agenda view, the row is removed from the list before
										// the database change. The swipe manager drops the open
										// layout, the item is removed, and notifyItemRangeChanged
										// renumbers the rows after it so their positions match
										// items.
										mItemManger.removeShownLayouts(sessionHolder.swipeLayout);
										items.remove(position);
										notifyItemRemoved(position);
										notifyItemRangeChanged(position, items.size());

										// If the removed session was the last of its hour, the
										// empty header goes too. Example: removing S2 at index 3
										// from ["09", S1, "10", S2] leaves ["09", S1, "10"]. No
										// session starts at 10, so findHeaderIndex("10") returns 2
										// and that header is removed.
										if (UtilClass.isMilleniumTheme) {
											String hour = mSession.startTime.split(":")[0];
											boolean isSameHeaderPresent = isSameHeaderSessionPresent(hour);
											if (!isSameHeaderPresent) {
												int index = findHeaderIndex(hour);
												if (index > -1) {
													items.remove(index);
													notifyItemRemoved(index);
													notifyItemRangeChanged(index, items.size());
												}
											}
										}
									} else {
										notifyDataSetChanged();
									}
                                    // The analytics label depends on CapacityEnabled being "true",
                                    // ignoring case. The removal itself then always passes the
                                    // isRemovable flag to util.removeFromMyAgenda.
                                    if(mSession.CapacityEnabled.equalsIgnoreCase("true")){
										MyApplication.setGATracking(activity, "Session", mSession.title, "DeRegister", null);
                                    } else{
										MyApplication.setGATracking(activity, "Session", mSession.title, "Remove MyAgenda", null);
                                    }
									util.removeFromMyAgenda(dbHandler, mSession, util.currentevents.eventID, mSession.instanceId, util.user.userID, isRemovable, activity);
								}
                                // Asks a list or search host to reload, so the list reflects the
                                // new itinerary state; other host types are not refreshed.
                                if(fragment instanceof SessionListFragment){
                                    ((SessionListFragment)fragment).onRefresh();
                                }else if(fragment instanceof SessionSearchFragment){
                                    ((SessionSearchFragment)fragment).onRefresh();
                                }

							} else {
								// Registration actions run only when
								// util.isSessionAvaliableForRegistration accepts the session.
								// Otherwise a long toast shows the text of the event setting
								// sess_cap_set_cap_daterange_invalid.
								if(util.isSessionAvaliableForRegistration(mSession)) {
									// The status string picks the action. "2" asks for
									// confirmation in a dialog before adding to the itinerary, "7"
									// and "1" add at once, "3" removes, and any other value
									// changes nothing. Each branch records its own analytics
									// label.
									sessionStatus = util.checkSessionStatus(mSession, dbHandler);
									if (sessionStatus.equalsIgnoreCase("2")) {
										// A custom dialog with no title bar. Its message comes
										// from the event setting
										// sess_cap_set_msg_wait_confirmation, and its title,
										// separator and message use the branding font color.
										final Dialog alertDialog = new Dialog(activity);
										alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
										alertDialog.setContentView(R.layout.custom_alert_dialog);
										TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
										TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
										TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
										tv_yes.setText("Confirm");
										tv_cancel.setText("Cancel");
										tv_message.setText(dbHandler.getSettingValuebyName("sess_cap_set_msg_wait_confirmation", util.currentevents.eventID));
										((TextView) alertDialog.findViewById(R.id.tv_app_name)).setTextColor(util.currentevents.Branding.getFont());
										alertDialog.findViewById(R.id.v_sep).setBackgroundColor(util.currentevents.Branding.getFont());
										((TextView) alertDialog.findViewById(R.id.tv_message)).setTextColor(util.currentevents.Branding.getFont());
										tv_yes.setEnabled(true);

										tv_cancel.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View arg0) {
												alertDialog.dismiss();
											}
										});
										// On confirm, the session is read again from items at the
										// captured position, added to the itinerary and tracked;
										// then the dialog closes and the host reloads. Cancel only
										// closes the dialog.
										tv_yes.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												Session mSession = (Session) items.get(position);
												util.addToMyItienary(dbHandler, util.currentevents.eventID, mSession.instanceId, util.user.userID, activity);
												MyApplication.setGATracking(activity, "Session", mSession.title, "Add To WaitList", null);
												alertDialog.dismiss();
												if(fragment instanceof SessionListFragment){
													((SessionListFragment)fragment).onRefresh();
												}else if(fragment instanceof SessionSearchFragment){
													((SessionSearchFragment)fragment).onRefresh();
												}
                                            }
										});
										// Shows the dialog only if it is not already on screen.
										if (!alertDialog.isShowing()) {
											alertDialog.show();
										}
									} else if (sessionStatus.equalsIgnoreCase("7")) {
										util.addToMyItienary(dbHandler, util.currentevents.eventID, mSession.instanceId, util.user.userID, activity);
										MyApplication.setGATracking(activity, "Session", mSession.title, "Register to Agenda", null);
									} else if (sessionStatus.equalsIgnoreCase("3")) {
										util.removeFromMyAgenda(dbHandler, mSession, util.currentevents.eventID, mSession.instanceId, util.user.userID, true, activity);
										MyApplication.setGATracking(activity, "Session", mSession.title, "Remove From WaitList", null);
									} else if (sessionStatus.equalsIgnoreCase("1")) {
										util.addToMyItienary(dbHandler, util.currentevents.eventID, mSession.instanceId, util.user.userID, activity);
										MyApplication.setGATracking(activity, "Session", mSession.title, "Add To MyAgenda", null);
									}
                                }else{
									String message = dbHandler.getSettingValuebyName("sess_cap_set_cap_daterange_invalid", util.currentevents.eventID);
									Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
								}
                                // After any registration attempt, the host reloads and this
                                // adapter redraws so the icons match the database. In the dialog
                                // case nothing has changed yet at this point, and the confirm
                                // handler refreshes the host again.
                                if(fragment instanceof SessionListFragment){
                                    ((SessionListFragment)fragment).onRefresh();
                                }else if(fragment instanceof SessionSearchFragment){
                                    ((SessionSearchFragment)fragment).onRefresh();
                                }
                                notifyDataSetChanged();

							}
						}
					} else {
						Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
					}
					// Closes every open swipe panel, not only this row's, whatever branch ran.
					mItemManger.closeAllItems();
				}
			});
			sessionHolder.tv_details.setTextColor(util.currentevents.Branding.getFont());
			// This branch runs only for SessionViewHolder rows, which onCreateViewHolder creates
			// only for Session entries, so the cast holds.
			final Session mSession = (Session) items.get(position);
			// Both actions start hidden. Each is shown below only when
			// util.isSessionIconAvailiable accepts the session for its option: "1" for bookmark,
			// "9" for agenda.
			sessionHolder.ll_swap_bookmrk.setVisibility(View.GONE);
			sessionHolder.ll_swap_myitienary.setVisibility(View.GONE);
			// In the grouped layout, the track chip is hidden unless the session's parent track
			// qualifies below.
			if(UtilClass.isMilleniumTheme) {
				sessionHolder.tv_track.setVisibility(View.GONE);
				Session mTrackSession = getSessionTrack(mSession.parentID);
				GradientDrawable shape = new GradientDrawable();
				// A corner radius of 50 px rounds the chip's ends.
				shape.setCornerRadius(50);

				// A chip is shown only for a parent track whose title is not blank and is not
				// "no-Track" in any case. Its color comes from TrackBackgroundColor, where a bare
				// "#" gives white; when that field is blank, getTrackBackgroundColor(title)
				// supplies the color.
				if (mTrackSession != null && !UtilClass.isNullOrBlank(mTrackSession.title) && !mTrackSession.title.equalsIgnoreCase("no-Track")) {
					sessionHolder.tv_track.setVisibility(View.VISIBLE);
					sessionHolder.tv_track.setText(mTrackSession.title);
					if (!UtilClass.isNullOrBlank(mTrackSession.TrackBackgroundColor)) {

						if(mTrackSession.TrackBackgroundColor.equalsIgnoreCase("#"))
							shape.setColor(Color.WHITE);
						else
							shape.setColor(Color.parseColor(mTrackSession.TrackBackgroundColor));
					} else {
						int trackbackgroundColor = getTrackBackgroundColor(mTrackSession.title);
						shape.setColor(trackbackgroundColor);
					}
				}
				sessionHolder.tv_track.setBackground(shape);
			}
			// For capacity-controlled sessions, the status is computed and the four capacity SVGs
			// are cleared. They are then loaded from the ImageURI and ImageURI2 files of the
			// options with ids "10" and "11". A path that does not end in ".svg", a missing file
			// or a parse failure leaves that SVG null, so the blob image is used later.
			if(mSession.CapacityEnabled.equalsIgnoreCase("true")){
				sessionStatus = util.checkSessionStatus(mSession, dbHandler);

				registersvgImage = null;
				unregistersvgImage = null;
				addtoWaitlistsvgImage = null;
				removeWatlistsvgImage = null;
				addToWaitList = dbHandler.getEntityOptionsByID(util.currentevents.eventID, "10", "SESN");
				if (addToWaitList != null) {
					if (!UtilClass.isNullOrBlank(addToWaitList.ImageURI) && addToWaitList.ImageURI.endsWith(".svg")) {
						try {
							File file = new File(addToWaitList.ImageURI);
							FileInputStream fIs = new FileInputStream(file);
							addtoWaitlistsvgImage = SVG.getFromInputStream(fIs);
						} catch (Exception e) {
							addtoWaitlistsvgImage = null;
						}
					}
					if (!UtilClass.isNullOrBlank(addToWaitList.ImageURI2) && addToWaitList.ImageURI2.endsWith(".svg")) {
						try {
							File file = new File(addToWaitList.ImageURI2);
							FileInputStream fIs = new FileInputStream(file);
							removeWatlistsvgImage = SVG.getFromInputStream(fIs);
						} catch (Exception e) {
							removeWatlistsvgImage = null;
						}
					}
				}

				register = dbHandler.getEntityOptionsByID(util.currentevents.eventID, "11", "SESN");
				if (register != null) {
					if (!UtilClass.isNullOrBlank(register.ImageURI) && register.ImageURI.endsWith(".svg")) {
						try {
							File file = new File(register.ImageURI);
							FileInputStream fIs = new FileInputStream(file);
							registersvgImage = SVG.getFromInputStream(fIs);
						} catch (Exception e) {
							registersvgImage = null;
						}
					}
					if (!UtilClass.isNullOrBlank(register.ImageURI2) && register.ImageURI2.endsWith(".svg")) {
						try {
							File file = new File(register.ImageURI2);
							FileInputStream fIs = new FileInputStream(file);
							unregistersvgImage = SVG.getFromInputStream(fIs);
						} catch (Exception e) {
							unregistersvgImage = null;
						}
					}
				}
			} else {
				sessionStatus = "";
			}
			// Action visibility comes from the session's icon options; a hidden action cannot be
			// tapped.
			if(util.isSessionIconAvailiable(dbHandler, mSession, "1")) {
				sessionHolder.ll_swap_bookmrk.setVisibility(View.VISIBLE);
			}
			if(util.isSessionIconAvailiable(dbHandler, mSession, "9")) {
				sessionHolder.ll_swap_myitienary.setVisibility(View.VISIBLE);
			}
			// With both actions hidden there is nothing to pull out, so swiping is turned off;
			// otherwise it is turned back on, because recycled rows keep the previous setting.
			if(sessionHolder.ll_swap_bookmrk.getVisibility() == View.GONE && sessionHolder.ll_swap_myitienary.getVisibility() == View.GONE){
				sessionHolder.swipeLayout.setSwipeEnabled(false);
			} else {
				sessionHolder.swipeLayout.setSwipeEnabled(true);
			}
			// Icon selection runs with the database opened and is closed afterwards. If any step
			// throws a NullPointerException, the bookmark icon falls back to
			// R.drawable.bookmark_deselect.
			try {
				if (mSession != null && mSession.instanceId != null) {
					dbHandler.open();
					EntityOptions entity1 = null;
					// The bookmark icon uses options "1". A row counts as bookmarked when the
					// database holds a bookmark with entity id "2" for this user and instance.
					// Bookmarked rows show the off icon (ImageURI2 SVG, else EntityIconBlob2) with
					// NameOff; others show the on icon (ImageURI SVG, else EntityIconBlob) with
					// Name.
					entity1 = util.getSessionEntity(dbHandler, mSession, "1");
					if (entity1 != null) {
						bkmarksvgImage = null;
						unbkmarksvgImage = null;
						if (!UtilClass.isNullOrBlank(entity1.ImageURI2) && entity1.ImageURI2.endsWith(".svg")) {
							try {
								File file = new File(entity1.ImageURI2);
								FileInputStream fIs = new FileInputStream(file);
								unbkmarksvgImage = SVG.getFromInputStream(fIs);
							} catch (Exception e) {
								unbkmarksvgImage = null;
							}
						}
						if (!UtilClass.isNullOrBlank(entity1.ImageURI) && entity1.ImageURI.endsWith(".svg")) {
							try {
								File file = new File(entity1.ImageURI);
								FileInputStream fIs = new FileInputStream(file);
								bkmarksvgImage = SVG.getFromInputStream(fIs);
							} catch (Exception e) {
								bkmarksvgImage = null;
							}
						}

						if(dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2", util.user.userID, mSession.instanceId)) {
							if (unbkmarksvgImage != null) {
								sessionHolder.iv_bookmrk.setSVG(unbkmarksvgImage);
							} else {
								Bitmap drawable = UtilClass.getInstance().getPhoto(entity1.EntityIconBlob2);
								if(drawable!=null)
									sessionHolder.iv_bookmrk.setImageBitmap(drawable);
							}
							sessionHolder.iv_bookmrk.clearColorFilter();
							if (UtilClass.isApplyActionIconTheme) {
								sessionHolder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
								sessionHolder.iv_bookmrk.setCSS(svgtheme);
							}
							sessionHolder.tv_bookmark.setText(entity1.NameOff);
							sessionHolder.iv_bookmrk.setContentDescription(entity1.NameOff);
						}
						else{
							if(bkmarksvgImage!=null){
								sessionHolder.iv_bookmrk.setSVG(bkmarksvgImage);
							}else {
								Bitmap drawable = UtilClass.getInstance().getPhoto(entity1.EntityIconBlob);
								if(drawable!=null)
									sessionHolder.iv_bookmrk.setImageBitmap(drawable);
							}
							sessionHolder.tv_bookmark.setText(entity1.Name);
							sessionHolder.iv_bookmrk.setContentDescription(entity1.Name);
						}
						// Clears the tint so a recycled view does not keep an old one, then
						// applies the branding tint and SVG CSS only under action-icon theming.
						// The label is black unless theming supplies the branded font color.
						sessionHolder.iv_bookmrk.clearColorFilter();
						if(UtilClass.isApplyActionIconTheme) {
							sessionHolder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
							sessionHolder.iv_bookmrk.setCSS(svgtheme);
						}
						sessionHolder.tv_bookmark.setTextColor(Color.BLACK);
						if(UtilClass.isApplyActionIconTheme)
							sessionHolder.tv_bookmark.setTextColor(util.currentevents.Branding.getFont());
					}
					// The agenda icon uses options "9": the ImageURI SVG is the add icon and the
					// ImageURI2 SVG is the remove icon. Both SVGs fall back to the matching blob
					// when they are null.
					EntityOptions entity2 = util.getSessionEntity(dbHandler, mSession, "9");
					if(entity2!=null) {
						if (!UtilClass.isNullOrBlank(entity2.ImageURI) && entity2.ImageURI.endsWith(".svg")) {
							try {
								File file = new File(entity2.ImageURI);
								FileInputStream fIs = new FileInputStream(file);
								addtoagendasvgImage = SVG.getFromInputStream(fIs);
							} catch (Exception e) {
								// keep the previously loaded image
							}
						}
						if (!UtilClass.isNullOrBlank(entity2.ImageURI2) && entity2.ImageURI2.endsWith(".svg")) {
							try {
								File file = new File(entity2.ImageURI2);
								FileInputStream fIs = new FileInputStream(file);
								removeagendasvgImage = SVG.getFromInputStream(fIs);
							} catch (Exception e) {
								// keep the previously loaded image
							}
						}

						// A session already in the itinerary shows a remove-style icon.
						// Capacity-enabled sessions with register options use register's off icon
						// and NameOff; others use entity2's off icon and NameOff. The icon is
						// fully opaque only when the entry is removable and registration is open;
						// otherwise it and its label are dimmed to 45%.
						if (dbHandler.isSessionExistsInItinerary(util.currentevents.eventID, util.user.userID, mSession.instanceId)) {
							boolean isRemovable = activity.databaseHandler.isRemovableSessionExistsInItinerary(activity.util.currentevents.eventID, activity.util.user.userID, mSession.instanceId);
							if(mSession.CapacityEnabled.equalsIgnoreCase("true") && register!=null){
								if(unregistersvgImage!=null){
									sessionHolder.iv_swap_myitienary.setSVG(unregistersvgImage);
								}else {
									Bitmap drawable = UtilClass.getInstance().getPhoto(register.EntityIconBlob2);
									if(drawable!=null)
										sessionHolder.iv_swap_myitienary.setImageBitmap(drawable);
								}
								sessionHolder.tv_myitienary.setText(register.NameOff);
								sessionHolder.iv_swap_myitienary.setContentDescription(register.NameOff);
							}else {
								if(removeagendasvgImage!=null){
									sessionHolder.iv_swap_myitienary.setSVG(removeagendasvgImage);
								}else {
									Bitmap drawable = UtilClass.getInstance().getPhoto(entity2.EntityIconBlob2);
									if(drawable!=null)
										sessionHolder.iv_swap_myitienary.setImageBitmap(drawable);
								}
								sessionHolder.tv_myitienary.setText(entity2.NameOff);
								sessionHolder.iv_swap_myitienary.setContentDescription(entity2.NameOff);
							}
							if(isRemovable && util.isSessionAvaliableForRegistration(mSession)){
								sessionHolder.iv_swap_myitienary.setAlpha(1.0f);
								sessionHolder.tv_myitienary.setAlpha(1.0f);
							}else {
								sessionHolder.iv_swap_myitienary.setAlpha(0.45f);
								sessionHolder.tv_myitienary.setAlpha(0.45f);
							}
						}

						else {
							// A session not in the itinerary starts with entity2's add icon and
							// Name. A non-empty status may then replace it with waitlist or
							// register icons and dim it; statuses not listed keep the add icon.
							if(addtoagendasvgImage!=null){
								sessionHolder.iv_swap_myitienary.setSVG(addtoagendasvgImage);
							}else {
								Bitmap drawable = UtilClass.getInstance().getPhoto(entity2.EntityIconBlob);
								if(drawable!=null)
									sessionHolder.iv_swap_myitienary.setImageBitmap(drawable);
							}

							sessionHolder.tv_myitienary.setText(entity2.Name);
							// Statuses "2", "6", "3" and "10" use the options with id "10": the on
							// image for "2" and "6", and the off image with NameOff for "3" and
							// "10". Status "2" always takes the blob rather than an SVG. Statuses
							// "7" and "8" use register's on image. Statuses "5", "6", "8" and "10"
							// dim the icon, and all but "10" also dim the label.
							if(!UtilClass.isNullOrBlank(sessionStatus)){
								if(sessionStatus.equalsIgnoreCase("5")){
									sessionHolder.iv_swap_myitienary.setAlpha(130);
									sessionHolder.tv_myitienary.setAlpha(0.45f);
								} else if(sessionStatus.equalsIgnoreCase("2")){
									if (addToWaitList != null) {
										Bitmap drawable = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob);
										if (drawable != null)
											sessionHolder.iv_swap_myitienary.setImageBitmap(drawable);
										sessionHolder.iv_swap_myitienary.clearColorFilter();
										if (UtilClass.isApplyActionIconTheme) {
											sessionHolder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
											sessionHolder.iv_swap_myitienary.setCSS(svgtheme);
										}
										sessionHolder.tv_myitienary.setText(addToWaitList.Name);
										sessionHolder.iv_swap_myitienary.setContentDescription(addToWaitList.Name);
									}
								} else if(sessionStatus.equalsIgnoreCase("6")){
									if (addToWaitList != null) {
										if(addtoWaitlistsvgImage!=null){
											sessionHolder.iv_swap_myitienary.setSVG(addtoWaitlistsvgImage);
										}else {
											Bitmap drawable = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob);
											if (drawable != null)
												sessionHolder.iv_swap_myitienary.setImageBitmap(drawable);
										}
										sessionHolder.iv_swap_myitienary.clearColorFilter();
										if (UtilClass.isApplyActionIconTheme) {
											sessionHolder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
											sessionHolder.iv_swap_myitienary.setCSS(svgtheme);
										}
										sessionHolder.tv_myitienary.setText(addToWaitList.Name);
										sessionHolder.iv_swap_myitienary.setContentDescription(addToWaitList.Name);
									}
									isAddedWaitListDisabled = true;
									sessionHolder.iv_swap_myitienary.setAlpha(130);
									sessionHolder.tv_myitienary.setAlpha(0.45f);
								} else if(sessionStatus.equalsIgnoreCase("3")){
									if (addToWaitList != null) {
										if(removeWatlistsvgImage!=null){
											sessionHolder.iv_swap_myitienary.setSVG(removeWatlistsvgImage);
										}else {
											Bitmap drawable = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob2);
											if (drawable != null)
												sessionHolder.iv_swap_myitienary.setImageBitmap(drawable);
										}
										sessionHolder.iv_swap_myitienary.clearColorFilter();
										if (UtilClass.isApplyActionIconTheme) {
											sessionHolder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
											sessionHolder.iv_swap_myitienary.setCSS(svgtheme);
										}
										sessionHolder.tv_myitienary.setText(addToWaitList.NameOff);
										sessionHolder.iv_swap_myitienary.setContentDescription(addToWaitList.NameOff);
									}
								} else if(sessionStatus.equalsIgnoreCase("10")){
									if (addToWaitList != null) {
										if(removeWatlistsvgImage!=null){
											sessionHolder.iv_swap_myitienary.setSVG(removeWatlistsvgImage);
										}else {
											Bitmap drawable = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob2);
											if (drawable != null)
												sessionHolder.iv_swap_myitienary.setImageBitmap(drawable);
										}
										sessionHolder.iv_swap_myitienary.clearColorFilter();
										if (UtilClass.isApplyActionIconTheme) {
											sessionHolder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
											sessionHolder.iv_swap_myitienary.setCSS(svgtheme);
										}
										sessionHolder.tv_myitienary.setText(addToWaitList.NameOff);
										sessionHolder.iv_swap_myitienary.setContentDescription(addToWaitList.NameOff);
									}
									isAddedWaitListDisabled = true;
									sessionHolder.iv_swap_myitienary.setAlpha(130);
									sessionHolder.iv_swap_myitienary.setAlpha(0.45f);
								} else if(sessionStatus.equalsIgnoreCase("7")){
									if (register != null) {
										if(registersvgImage!=null){
											sessionHolder.iv_swap_myitienary.setSVG(registersvgImage);
										}else {
											Bitmap drawable = UtilClass.getInstance().getPhoto(register.EntityIconBlob);
											if (drawable != null)
												sessionHolder.iv_swap_myitienary.setImageBitmap(drawable);
										}
										sessionHolder.iv_swap_myitienary.clearColorFilter();
										if (UtilClass.isApplyActionIconTheme) {
											sessionHolder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
											sessionHolder.iv_swap_myitienary.setCSS(svgtheme);
										}
										sessionHolder.tv_myitienary.setText(register.Name);
										sessionHolder.iv_swap_myitienary.setContentDescription(register.Name);
									}
								} else if(sessionStatus.equalsIgnoreCase("8")){
									if (register != null) {
										if(registersvgImage!=null){
											sessionHolder.iv_swap_myitienary.setSVG(registersvgImage);
										}else {
											Bitmap drawable = UtilClass.getInstance().getPhoto(register.EntityIconBlob);
											if (drawable != null)
												sessionHolder.iv_swap_myitienary.setImageBitmap(drawable);
										}
										sessionHolder.iv_swap_myitienary.clearColorFilter();
										if (UtilClass.isApplyActionIconTheme) {
											sessionHolder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
											sessionHolder.iv_swap_myitienary.setCSS(svgtheme);
										}
										sessionHolder.tv_myitienary.setText(register.Name);
										sessionHolder.iv_swap_myitienary.setContentDescription(register.Name);
									}
									sessionHolder.iv_swap_myitienary.setAlpha(130);
									sessionHolder.tv_myitienary.setAlpha(0.45f);
								}
							}

							// Whatever the status, icon and label are dimmed when
							// util.isSessionAvaliableForRegistration rejects the session.
							if(!util.isSessionAvaliableForRegistration(mSession)){
								sessionHolder.iv_swap_myitienary.setAlpha(0.45f);
								sessionHolder.tv_myitienary.setAlpha(0.45f);
							}
						}
						// Runs after every agenda branch, so this tint replaces any set above.
						// Without theming, the tint is cleared and the label is black.
						sessionHolder.tv_myitienary.setTextColor(Color.BLACK);
						sessionHolder.iv_swap_myitienary.clearColorFilter();
						if(UtilClass.isApplyActionIconTheme) {
							sessionHolder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
							sessionHolder.iv_swap_myitienary.setCSS(svgtheme);
							sessionHolder.tv_myitienary.setTextColor(util.currentevents.Branding.getFont());
						}
					}
				}
				dbHandler.close();
			}
			catch (NullPointerException e){
				sessionHolder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
			}
			// Toggles the local bookmark first and updates the icon with the zoom-out animation.
			// It then reports the change to the server through BookmarkNew_Task with the event id,
			// user id, session instance and entity id "2". The task result only drives analytics
			// and toasts, and the local change stays either way.
			sessionHolder.ll_swap_bookmrk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					EntityOptions entity = null;
					entity = util.getSessionEntity(dbHandler, mSession, "1");
					if (entity != null) {

						if (!UtilClass.isNullOrBlank(entity.ImageURI) && entity.ImageURI.endsWith(".svg")) {
							try {
								File file = new File(entity.ImageURI);
								FileInputStream fIs = new FileInputStream(file);
								bkmarksvgImage = SVG.getFromInputStream(fIs);
							} catch (Exception e) {
								// keep the previously loaded image
							}
						}
						if (!UtilClass.isNullOrBlank(entity.ImageURI2) && entity.ImageURI2.endsWith(".svg")) {
							try {
								File file = new File(entity.ImageURI2);
								FileInputStream fIs = new FileInputStream(file);
								unbkmarksvgImage = SVG.getFromInputStream(fIs);
							} catch (Exception e) {
								// keep the previously loaded image
							}
						}
						// An existing bookmark is deleted and the row shows the on icon with Name.
						// Otherwise a bookmark is inserted and the row shows the off icon with
						// NameOff.
						if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2", util.user.userID, mSession.instanceId)) {
							dbHandler.deleteBookmark(util.currentevents.eventID, "2", util.user.userID, mSession.instanceId);
							if(bkmarksvgImage!=null){
								sessionHolder.iv_bookmrk.setSVG(bkmarksvgImage);
							}else {
								Bitmap drawable = UtilClass.getInstance().getPhoto(entity.EntityIconBlob);
								if(drawable!=null)
									sessionHolder.iv_bookmrk.setImageBitmap(drawable);
							}

							sessionHolder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
							sessionHolder.iv_bookmrk.setCSS(String.format("svg { fill:%s; } ", "#b8bebe" ));
							sessionHolder.iv_bookmrk.clearColorFilter();
							if(UtilClass.isApplyActionIconTheme) {
								sessionHolder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
								sessionHolder.iv_bookmrk.setCSS(svgtheme);
							}
							sessionHolder.iv_bookmrk.startAnimation(animZoomout);
							sessionHolder.tv_bookmark.setText(entity.Name);
							activity.getResources().getString(R.string.bookmark_message_removed);
						} else {
							dbHandler.insertBookmark(util.currentevents.eventID, "2", mSession.instanceId, util.user.userID);
							if(unbkmarksvgImage!=null){
								sessionHolder.iv_bookmrk.setSVG(unbkmarksvgImage);
							}else {
								Bitmap drawable = UtilClass.getInstance().getPhoto(entity.EntityIconBlob2);
								if(drawable!=null)
									sessionHolder.iv_bookmrk.setImageBitmap(drawable);
							}
							sessionHolder.iv_bookmrk.clearColorFilter();
							if(UtilClass.isApplyActionIconTheme) {
								sessionHolder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
								sessionHolder.iv_bookmrk.setCSS(svgtheme);
							}
							sessionHolder.iv_bookmrk.startAnimation(animZoomout);
							sessionHolder.tv_bookmark.setText(entity.NameOff);
							activity.getResources().getString(R.string.bookmark_message_added);
						}
					}
					// Closes all swipe panels before the server call starts, whether or not the
					// options were found.
					mItemManger.closeAllItems();
					new BookmarkNew_Task(activity, "", new CompleteTask() {
						@Override
						public void completeTask(Object result) {
							// A positive numeric statusCode counts as success: 1 is tracked as
							// "Bookmark" and 2 as "Remove Bookmark". A zero, negative or blank
							// code shows the server message as a toast when it has non-blank text.
							if (result instanceof ParseBookmarkNew) {
								ParseBookmarkNew mparseBookmarkNew = (ParseBookmarkNew) result;

								String messageMyItienary = "";
								if (!UtilClass.isNullOrBlank(mparseBookmarkNew.statusCode)) {
									int statusCode = Integer.parseInt(mparseBookmarkNew.statusCode);

									if (statusCode > 0) {
										try {
											dbHandler.open();
											if (statusCode == 1) {
												MyApplication.setGATracking(activity, UtilClass.CURRENT_EVENT_NAME_GA + "-Session", "Bookmark", util.currentevents.eventName + "-" + mSession.title, null);
											} else if (statusCode == 2) {
												MyApplication.setGATracking(activity, UtilClass.CURRENT_EVENT_NAME_GA + "-Session", "Remove Bookmark", util.currentevents.eventName + "-" + mSession.title, null);
											}
										} catch (SQLException e) {
											e.printStackTrace();
										} finally {
											if (dbHandler != null)
												dbHandler.close();
											if (!UtilClass.isNullOrBlank(messageMyItienary)) {
												Toast.makeText(activity, messageMyItienary, Toast.LENGTH_SHORT).show();
											}
										}
									} else if (mparseBookmarkNew.message != null && mparseBookmarkNew.message.trim().length() > 0) {
										Toast.makeText(activity, mparseBookmarkNew.message, Toast.LENGTH_SHORT).show();
									}
								} else if (mparseBookmarkNew.message != null && mparseBookmarkNew.message.trim().length() > 0) {
									Toast.makeText(activity, mparseBookmarkNew.message, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}).execute(util.currentevents.eventID, util.user.userID, mSession.instanceId, "2");
				}
			});

			// Session Date time
			try {
				// Rows hosted by SessionSearchFragment or SessionCategoryFragment prefix the start
				// date, converted from yyyy-MM-dd to the event's date format and followed by a
				// space. Other hosts show times only.
				StringBuilder dateText = new StringBuilder();
				if(fragment instanceof SessionSearchFragment || fragment instanceof SessionCategoryFragment) {
					dateText.append(UtilClass.convertDateformat(mSession.startDate, "yyyy-MM-dd", util.currentevents.dateFormat)).append(" ");
				}
				// A session whose IsContinueNextDay is "true" ends with ClosingTimeText instead of
				// the formatted endTime. For example, a 09:00 start then reads
				// displayTime("09:00") + " - " + ClosingTimeText.
				if(!UtilClass.isNullOrBlank(mSession.IsContinueNextDay) && mSession.IsContinueNextDay.equalsIgnoreCase("true")) {
					sessionHolder.tv_time.setText(dateText.toString() + util.displayTime(mSession.startTime) + " - " + mSession.ClosingTimeText);
				} else{
					sessionHolder.tv_time.setText(dateText.toString() + util.displayTime(mSession.startTime) + " - " + util.displayTime(mSession.endTime));
				}

				sessionHolder.tv_details.setText(mSession.title);

				if(!UtilClass.isNullOrBlank(mSession.location)) {
					sessionHolder.tv_Location.setVisibility(View.VISIBLE);
					sessionHolder.tv_Location.setText(mSession.location);
				} else {
					sessionHolder.tv_Location.setVisibility(View.GONE);
				}
				if(UtilClass.isApplyActionIconTheme) {
					sessionHolder.tv_Location.setTextColor(util.currentevents.Branding.getFont());
				}
				// Outside the grouped layout the track chip is never shown; in the grouped layout
				// the chip's visibility was decided above.
				if(!UtilClass.isMilleniumTheme) {
					sessionHolder.tv_track.setVisibility(View.GONE);
				}
				// The speaker strip starts hidden. It is shown only when the event setting
				// sess_speaker_enabled is "true", the session's IsSpeakerVisible is not "false",
				// and its speakers field resolves to at least one Speaker.
				sessionHolder.rl_speaker.setVisibility(View.GONE);
				String enabelSpeaker = dbHandler.getSettingValuebyName("sess_speaker_enabled", util.currentevents.eventID);
				if (mSession.IsSpeakerVisible.equalsIgnoreCase("false")) {
					enabelSpeaker = "false";
				}

				if (!UtilClass.isNullOrBlank(enabelSpeaker) && enabelSpeaker.equalsIgnoreCase("true")) {
					if (mSession.speakers != null) {
						if (mSession.speakers.length() > 0) {
							final ArrayList<Speaker> listSpeakers = dbHandler.getSessionSpeaker(util.currentevents.eventID, mSession.speakers, false);
							if (listSpeakers != null && !listSpeakers.isEmpty()) {
								final ArrayList<Speaker> listmspeaker = new ArrayList<>();
								// With four or more speakers, only the first NUM_ITEMS_PAGE *
								// increment are listed, each tagged with this session's
								// instanceId. They are followed by a placeholder Speaker whose
								// instanceId is "-1" and whose first name counts the rest.
								// Example: five speakers with NUM_ITEMS_PAGE 2 and increment 1
								// give two names plus "+3". Fewer than four are listed as fetched.
								if (listSpeakers.size() >= 4) {
									ArrayList<Speaker> msubspeakerlist = loadList(increment, listSpeakers);
									if (msubspeakerlist != null && !msubspeakerlist.isEmpty()) {
										for (int i = 0; i < msubspeakerlist.size(); i++) {
											Speaker mSpeaker = msubspeakerlist.get(i);
											mSpeaker.sessions = mSession.instanceId;
											listmspeaker.add(mSpeaker);
										}
										Speaker mSpeaker = new Speaker();
										mSpeaker.instanceId = "-1";
										mSpeaker.sessions = mSession.instanceId;
										mSpeaker.speakerFirstName = "+" + String.valueOf(listSpeakers.size() - NUM_ITEMS_PAGE);
										mSpeaker.designation = "aaaaaaaaaaaaaa";
										listmspeaker.add(mSpeaker);
									}

								} else {
									listmspeaker.addAll(listSpeakers);
								}
								sessionHolder.rl_speaker.setVisibility(View.VISIBLE);
								// A single-row horizontal grid. The same adapter is also attached
								// to the arrow-navigation view, which stays hidden.
								GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false);
								sessionHolder.grid_speaker.setLayoutManager(mLayoutManager);
								MyAgendaSpeakerRecyclerViewAdapter adapter = new MyAgendaSpeakerRecyclerViewAdapter(fragment, activity,
										mContext, listmspeaker, new RecycleViewAdapterItemClickListener() {

									// The strip's callback may receive a Session or a Speaker. A
									// Session opens SessionInfo_Fragment with its id, its parent
									// track title (empty when there is none) and MYAGENDA_SPEAKER
									// "true". A Speaker opens SpeakerDetail_Fragment with
									// COMINGFROM "SessionInfo". Tablets use
									// startTabletDetailsFragment; phones use startFragment from
									// the host fragment.
									@Override
									public void onItemClick(View view, int position, Object object) {
										if(object instanceof Session){
											Session mSession = (Session)object;
											if (mSession != null) {
												Session trackMSession = null;
												Bundle bundle = new Bundle();
												bundle.putString("SESSIONID", mSession.instanceId);
												trackMSession = activity.databaseHandler.getSessionTrack(mSession.parentID, activity.util.currentevents.eventID);
												bundle.putString("SESSIONTRACKNAME", "");
												if(trackMSession!=null){
													bundle.putString("SESSIONTRACKNAME", trackMSession.title);
												}
												bundle.putString("MYAGENDA_SPEAKER", "true");
												if (activity.util.isTablet) {
													SessionInfo_Fragment nextFrag = new SessionInfo_Fragment();
													nextFrag.setArguments(bundle);
													activity.util.startTabletDetailsFragment(activity, nextFrag, "SessionInfo_Fragment", true, true);

												} else {
													activity.util
															.startFragment(fragment,
																	new SessionInfo_Fragment(), "SessionInfo_Fragment", bundle);
												}
											}
										}else if(object instanceof Speaker){
											Speaker m = (Speaker)object;
											Bundle bundle2 = new Bundle();
											bundle2.putString("SpeakerId", m.instanceId);
											bundle2.putString("COMINGFROM", "SessionInfo");
											SpeakerDetail_Fragment fr = new SpeakerDetail_Fragment();
											fr.setArguments(bundle2);
											if (activity.util.isTablet) {
												activity.util.startTabletDetailsFragment(activity, fr,
														"SpeakerDetail_Fragment", true, true);
											} else {
												activity.util.startFragment(fragment, fr, "SpeakerDetail_Fragment");
											}
										}
									}
								});
								sessionHolder.grid_speaker.setAdapter(adapter);
								sessionHolder.grid_speakerrvwna.setAdapter(adapter);
								sessionHolder.grid_speaker.setVisibility(View.VISIBLE);
								sessionHolder.grid_speakerrvwna.setVisibility(View.GONE);
								// Swipe is turned off while the speaker strip scrolls and back on
								// when it settles, so the strip's horizontal drag and the row
								// swipe do not both respond.
								sessionHolder.grid_speaker.addOnScrollListener(new RecyclerView.OnScrollListener() {
									@Override
									public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
										super.onScrollStateChanged(recyclerView, newState);
										if (newState == RecyclerView.SCROLL_STATE_IDLE) {
											sessionHolder.swipeLayout.setSwipeEnabled(true);
										} else {
											sessionHolder.swipeLayout.setSwipeEnabled(false);

										}
									}
								});
								// The strip's caption comes from the header caption stored for
								// list id "6"; a blank caption keeps the layout's text.
								String speakerCaption = dbHandler.getHeaderCaptionforList(util.currentevents.eventID, String.valueOf(6));
								if (!UtilClass.isNullOrBlank(speakerCaption)) {
									sessionHolder.tv_speaker.setText(speakerCaption);
								}
								if (UtilClass.isApplyActionIconTheme) {
									sessionHolder.tv_speaker.setTextColor(util.currentevents.Branding.getFont());
								}
							}
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}

			if(UtilClass.isApplyActionIconTheme) {
				sessionHolder.tv_details.setTextColor(util.currentevents.Branding.getFont());
				sessionHolder.tv_time.setTextColor(util.currentevents.Branding.getFont());
			}
			// Lets the swipe library restore this position's open or closed state, because row
			// views are recycled across positions.
			mItemManger.bindView(sessionHolder.itemView, position);
		}else if (holder instanceof RecyclerViewSimpleTextViewHolder) {
			// Header entries hold only the hour text. Appending ":00" lets util.displayTime format
			// it like a session time, so "09" becomes displayTime("09:00").
			final RecyclerViewSimpleTextViewHolder textViewHolder = (RecyclerViewSimpleTextViewHolder) holder;
			Object object = items.get(position);
			if (object instanceof String) {
				String fullhour = (String) object;
				String myString = fullhour;
				UtilClass instance = util;
				String date = instance.displayTime(myString + ":00");
				textViewHolder.label1.setText(date);
				// Themed headers use white text on the branded header bar color; unthemed ones use
				// dark grey on light grey.
				if (UtilClass.isApplyActionIconTheme) {
					textViewHolder.label1.setTextColor(Color.WHITE);
					textViewHolder.itemView.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
				} else {
					textViewHolder.itemView.setBackgroundColor(Color.LTGRAY);
					textViewHolder.label1.setTextColor(Color.DKGRAY);
				}
				// The 60 px left padding is in raw pixels, so its visible width depends on screen
				// density.
				textViewHolder.label1.setPadding( 60, 0, 0, 0);
			}
		}
	}

	@Override
	public int getItemCount() {
		if (this.items != null) {
			return this.items.size();
		}
		return 0;
	}

	/**
	 * Strings become headers and Sessions become session rows; the constructor only puts these two
	 * types into items.
	 */
	@Override
	public int getItemViewType(int position) {
		if (this.items != null) {
			if (this.items.get(position) instanceof Session) {
				return VIEW_SESSION;
			} else if (this.items.get(position) instanceof String) {
				return VIEW_HEADER;
			}
		}
		return -1;
	}

	/**
	 * Holds the single label of an hour header row.
	 */
	class RecyclerViewSimpleTextViewHolder extends RecyclerView.ViewHolder {
		TextView label1;

		public RecyclerViewSimpleTextViewHolder(View itemView) {
			super(itemView);
			label1 = (TextView) itemView.findViewById(R.id.header);
		}

	}

	/**
	 * Receives taps on a session row's surface, with the tapped view and its Session.
	 */
	public interface ClickListener{
		void onAdapterItemClick(View view, Session session);
	}

	/**
	 * Looks up the track entry for a session's parentID within the current event. The track chip
	 * code treats a null result as no track.
	 */
	private Session getSessionTrack(String sessionID) {
		return dbHandler.getSessionTrack(sessionID, util.currentevents.eventID);
	}
	/**
	 * Every row layout uses R.id.swipe for its SwipeLayout, so the position is not needed.
	 */
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}
	/**
	 * Returns the first number * NUM_ITEMS_PAGE speakers, or all of them if the list is shorter;
	 * pages are counted from 1. Example: number 1 with five speakers gives indexes 0 and 1; number
	 * 3 gives all five, because 6 exceeds the size. A number of 0 or less returns an empty list.
	 */
	public ArrayList<Speaker> loadList(int number, ArrayList<Speaker> mSpeakerList) {
        ArrayList<Speaker> speakerList = new ArrayList<>();
        int size = number * NUM_ITEMS_PAGE;
        for (int i = 0; i < size; i++) {
            if (i >= mSpeakerList.size()) {
                return speakerList;
            }
            speakerList.add(mSpeakerList.get(i));
        }
        return speakerList;
    }

	/**
	 * Fallback chip color for tracks with no stored color. A fixed set of titles, matched ignoring
	 * case, maps to fixed colors. Any other non-blank title gets #F7F7F7, and a blank title
	 * returns 0, which Android treats as fully transparent.
	 */
	private int getTrackBackgroundColor(String trackName){
		if(!UtilClass.isNullOrBlank(trackName)){
			if(trackName.equalsIgnoreCase("Opening Keynotes")){
				return Color.parseColor("#C8BACB");
			}
			if(trackName.equalsIgnoreCase("Travel & Hospitality")){
				return Color.parseColor("#C9D5BC");
			}
			if(trackName.equalsIgnoreCase("Fashion & Beauty")){
				return Color.parseColor("#BC9CA2");
			}
			if(trackName.equalsIgnoreCase("E-Commerce")){
				return Color.parseColor("#EED18A");
			}
			if(trackName.equalsIgnoreCase("Finance")){
				return Color.parseColor("#BFCBE6");
			}
			if(trackName.equalsIgnoreCase("Food & Beverage")){
				return Color.parseColor("#DE9798");
			}
			if(trackName.equalsIgnoreCase("Marketing & Advertising")){
				return Color.parseColor("#EE7550");
			}
			if(trackName.equalsIgnoreCase("Retail")){
				return Color.parseColor("#CBAA91");
			}
			if(trackName.equalsIgnoreCase("Innovation")){
				return Color.parseColor("#A3C7CB");
			}
			if(trackName.equalsIgnoreCase("Millennial 20/20 Ones-to-Watch Awards Ceremony")){
				return Color.parseColor("#C8BACB");
			}
			if(trackName.equalsIgnoreCase("Accenture Consumer Tech Awards Ceremony")){
				return Color.parseColor("#C8BACB");
			}
			if(trackName.equalsIgnoreCase("Coffe Break & Exhibition Visit")){
				return Color.parseColor("#EEEEEE");
			}
			if(trackName.equalsIgnoreCase("Coffe Meets Croissant - M20/20 Personalised Meeting programme")){
				return Color.parseColor("#EEEEEE");
			}
			if(trackName.equalsIgnoreCase("Lunch & Exhibition Visit")){
				return Color.parseColor("#EEEEEE");
			}
			if(trackName.equalsIgnoreCase("Speaker & VIP Party, sponsored by Braintree")){
				return Color.parseColor("#EADDEF");
			}
			if(trackName.equalsIgnoreCase("M20/20 Closing Party, sponsored by Salesforce")){
				return Color.parseColor("#EADDEF");
			}
			return Color.parseColor("#F7F7F7");
		}
		return 0;
	}
	/**
	 * Converts density-independent pixels to whole pixels for this context's screen by multiplying
	 * by the display density and truncating. For example, 10 dp at density 2.75 is 27.5, returned
	 * as 27.
	 */
	private int convertDPtoPixel(int measureInDP) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				measureInDP, mContext.getResources().getDisplayMetrics()
		);
	}

	/**
	 * Parsed SVG icons shared by every row. Each bind loads the ones it needs, so the values come
	 * from the most recently bound or tapped row, not from a given position.
	 */
	SVG bkmarksvgImage = null;
	SVG unbkmarksvgImage = null;
	SVG registersvgImage = null;
	SVG unregistersvgImage = null;
	SVG addtoWaitlistsvgImage = null;
	SVG removeWatlistsvgImage = null;
	SVG addtoagendasvgImage = null;
	SVG removeagendasvgImage = null;
}
