/*
 * Feeds a sectioned list of sessions with pinned headers. The constructor groups the rows into
 * (title, sessions) pairs held in all, and every count, lookup and section method walks those
 * pairs by cumulative offsets. Each row shows a time range, a title and a bookmark icon whose
 * image depends on whether a bookmark row exists in the local database. Tapping the icon toggles
 * that bookmark locally, swaps and animates the icon, then sends the change to the server through
 * a background task. The context must be a MainHome_Activity, since it is cast to one throughout.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class CatalogAdapter extends AmazingAdapter {

	/**
	 * Host activity; it is cast to MainHome_Activity for branding, util, preferences and
	 * resources, so any other Activity type fails with a ClassCastException.
	 */
	Activity context;
	/**
	 * Chooses the time label: types 1 and 3 show only the start and end time, and all other types
	 * put the start date in front.
	 */
	int tabType;
	private DataBaseHandler dbHandler;
	UtilClass util=UtilClass.getInstance();
	/**
	 * Sections in display order. The first of each pair is the header text, which is parsed as MMM
	 * d, yyyy when shown; the second is the sessions under it.
	 */
	List<Pair<String, List<Session>>> all;
	public TextView lSectionTitle;
	/**
	 * When false, no section header is shown, neither inline nor pinned.
	 */
	private Boolean isHeader=true;
	SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
	/**
	 * Loaded each time a new row is inflated and shared by all rows; it plays on each bookmark
	 * tap.
	 */
	Animation animZoomout;
	MainHome_Activity mActivity;
	/**
	 * Parsed icons of the row being bound: bk is shown when no bookmark exists, unbk when one
	 * does.
	 */
	SVG svgbkImage=null;
	SVG svgunbkImage=null;
	/**
	 * CSS rule that fills every SVG shape with the brand icon colour; it is applied together with
	 * the colour filter when action icon theming is on.
	 */
	String svgtheme;
	public CatalogAdapter(Activity context, ArrayList<Session> rows,
						  int tabType, ArrayList<LayoutChild> al_pages,ArrayList<Session> al_schedule_temp, Boolean isHeader) 
	{
		this.context = context;
		this.tabType = tabType;
		dbHandler=DataBaseHandler.getInstance(this.context);
		// DataCatalog does the grouping, and all is assigned only here, so showing different data
		// needs a new adapter.
		all = new DataCatalog(rows,tabType,al_pages,al_schedule_temp ).getAllData();
		this.isHeader = isHeader;
		svgtheme = String.format("svg { fill:%s; } ", ((MainHome_Activity)this.context).util.currentevents.Branding.iconback);
	}

	@Override
	public int getCount() {
		// Counts sessions only, as the sum of all section sizes; for example, sections of 2 and 3
		// give 5.
		int res = 0;
		for (int i = 0; i < all.size(); i++) {
			res += all.get(i).second.size();
		}
		return res;
	}

	@Override
	public Session getItem(int position) {
		// c is the flat position where section i starts. With sections of 2 and 3, position 3
		// falls in section 1 (c=2), which returns its item at index 1. Positions outside 0 to
		// count-1 give null.
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (position >= c && position < c + all.get(i).second.size()) {
				return all.get(i).second
						.get(position - c);
			}
			c += all.get(i).second.size();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The flat position doubles as the id, so ids follow positions rather than sessions.
		return position;
	}

	@Override
	protected void bindSectionHeader(View view, int position,
									 boolean displaySectionHeader) {
		// Header visibility is set on every bind because row views are reused.
		if (displaySectionHeader) {
			if(!isHeader)
			{
				view.findViewById(R.id.header).setVisibility(View.GONE);
			}
			else
			{
				view.findViewById(R.id.header).setVisibility(View.VISIBLE);
				lSectionTitle = (TextView) view.findViewById(R.id.header);
				lSectionTitle.setBackgroundColor(((MainHome_Activity)context).util.currentevents.Branding.getHeaderBar());
				final String section = getSections()[getSectionForPosition(position)];
				Date date;
				try {
					// Section titles are stored as MMM d, yyyy and re-rendered in the event's own
					// date format. If parsing fails, the stack trace is printed and the header
					// keeps its previous text.
					date = sdf.parse(section);
					SimpleDateFormat sdfDisplay = new SimpleDateFormat(((MainHome_Activity)context).util.currentevents.dateFormat);
					String formattedDate = sdfDisplay.format(date);
					lSectionTitle.setText(formattedDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		else
		{
			view.findViewById(R.id.header).setVisibility(View.GONE);
		}
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) 
	{
		View res = convertView;  
		ViewHolder viewholder;
		// A new row is inflated and its views are cached in a ViewHolder tag; a reused row just
		// reads the tag back.
		if (res == null) 
		{ 
			viewholder=new ViewHolder();
			res = context.getLayoutInflater().inflate(R.layout.row_catalog_amazing, null, false);
			viewholder.tv_time=(TextView)res.findViewById(R.id.tv_Time);
			viewholder.tv_time.setVisibility(View.VISIBLE);
			viewholder.tv_details = (TextView)res.findViewById(R.id.tv_Details);
			viewholder.tv_details.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());
			viewholder.iv_bookmrk=(SVGImageView)res.findViewById(R.id.iv_bookmrk);

			animZoomout = AnimationUtils.loadAnimation(((MainHome_Activity)context), R.anim.zoomout);  
			res.setTag(viewholder);
		}
		else
		{
			viewholder= (ViewHolder)res.getTag();
		}

		final Session catalog = getItem(position);
		// Hidden first so a reused row doesn't keep an icon from a session that has none; it
		// reappears only when the session has an icon entity of type 1.
		viewholder.iv_bookmrk.setVisibility(View.GONE);

		if(catalog != null && util.isSessionIconAvailiable(dbHandler, catalog,"1"))
		{
			viewholder.iv_bookmrk.setVisibility(View.VISIBLE);
		}

		svgbkImage = null;
		svgunbkImage = null;
		//for set bookmark image
		try {
			// Choosing the icon needs the entity options and a bookmark lookup, both done between
			// open and close on the database handler. A NullPointerException anywhere in this
			// block falls back to the bookmark_deselect drawable.
			if (catalog.instanceId != null)
			{
				dbHandler.open();
				if(catalog != null) {
					EntityOptions entItemGallery = util.getSessionEntity(dbHandler,catalog, "1");
					if (entItemGallery != null) {
						// An SVG file is preferred. Parsed SVGs are kept in adapter fields, which
						// each bind resets; the click handler keeps this row's copies.
						if(entItemGallery.ImageURI.endsWith(".svg"))
						{
							try
							{
								File svgFile = new File(entItemGallery.ImageURI);
								InputStream svgstream = new FileInputStream(svgFile);
								try {
									svgbkImage = SVG.getFromInputStream(svgstream);
								} finally {
									svgstream.close();
								}
							}
							catch (Exception e) {
							}
						}
						if(entItemGallery.ImageURI2.endsWith(".svg"))
						{
							try
							{
								File svgFile = new File(entItemGallery.ImageURI2);
								InputStream svgstream1 = new FileInputStream(svgFile);
								try {
									svgunbkImage = SVG.getFromInputStream(svgstream1);
								} finally {
									svgstream1.close();
								}
							}
							catch (Exception e) {
							}
						}
						// A stored bookmark (entity type 2 for this event, user and instance)
						// selects the second image (ImageURI2 or EntityIconBlob2); otherwise the
						// first image is used. The blob bitmap is used only when no SVG was
						// parsed, and the icon is left as it was if both are missing.
						if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2", util.user.userID, catalog.instanceId))
						{
							if(svgunbkImage != null)
								viewholder.iv_bookmrk.setSVG(svgunbkImage);
							else
							{
								Bitmap bitmapIcon = UtilClass.getInstance().getPhoto(entItemGallery.EntityIconBlob2);
								if(bitmapIcon != null)
									viewholder.iv_bookmrk.setImageBitmap(bitmapIcon);
							}
							// Cleared before the theme is re-applied so a reused view never keeps
							// a filter when theming is off.
							viewholder.iv_bookmrk.clearColorFilter();
							if(UtilClass.isApplyActionIconTheme)
							{
								viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity)context).util.currentevents.Branding.getIconback());
								viewholder.iv_bookmrk.setCSS(svgtheme);
							}
						}
						else
						{
							if(svgbkImage != null)
								viewholder.iv_bookmrk.setSVG(svgbkImage);
							else
							{
								Bitmap bitmapIcon = UtilClass.getInstance().getPhoto(entItemGallery.EntityIconBlob);
								if(bitmapIcon != null)
									viewholder.iv_bookmrk.setImageBitmap(bitmapIcon);
							}
							viewholder.iv_bookmrk.clearColorFilter();
							if(UtilClass.isApplyActionIconTheme)
							{
								viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
								viewholder.iv_bookmrk.setCSS(svgtheme);
							}
						}
					}
				}
				dbHandler.close();
			}
		} catch (NullPointerException e) {
			viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
		}

		final SVG rowSvgbkImage = svgbkImage;
		final SVG rowSvgunbkImage = svgunbkImage;
		viewholder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a signed-in user the tap does nothing.
				if (util.user == null)
					return;
				String loginToken = null;
				// The token is loaded only for a user with a non-blank ID; otherwise the task gets
				// null.
				if (((MainHome_Activity)context).util.user != null && ((MainHome_Activity)context).util.user.userID.trim().length() > 0)
					loginToken = ((MainHome_Activity)context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				EntityOptions entItemGallery = util.getSessionEntity(dbHandler,catalog, "1");
				if (entItemGallery != null) {
					// The toggle happens locally first, mirroring the bind logic so the icon
					// updates without a rebind. An existing bookmark is deleted and the first
					// image shown; a missing one is inserted and the second image shown.
					if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID,
							"2", util.user.userID, catalog.instanceId)) {
						dbHandler.deleteBookmark(util.currentevents.eventID, "2", util.user.userID,
								catalog.instanceId);
						if(rowSvgbkImage != null)
							viewholder.iv_bookmrk.setSVG(rowSvgbkImage);
						else
						{
							Bitmap bitmapIcon = UtilClass.getInstance().getPhoto(entItemGallery.EntityIconBlob);
							if(bitmapIcon != null)
								viewholder.iv_bookmrk.setImageBitmap(bitmapIcon);
						}
						viewholder.iv_bookmrk.clearColorFilter();
						if(UtilClass.isApplyActionIconTheme)
						{
							viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity)context).util.currentevents.Branding.getIconback());
							viewholder.iv_bookmrk.setCSS(svgtheme);
						}
						viewholder.iv_bookmrk.startAnimation(animZoomout);
						((MainHome_Activity)context).getResources().getString(R.string.bookmark_message_removed);
					}
					else
					{
						dbHandler.insertBookmark (util.currentevents.eventID, "2",
								catalog.instanceId, util.user.userID);
						if(rowSvgunbkImage != null)
							viewholder.iv_bookmrk.setSVG(rowSvgunbkImage);
						else
						{
							Bitmap bitmapIcon = UtilClass.getInstance().getPhoto(entItemGallery.EntityIconBlob2);
							if(bitmapIcon != null)
								viewholder.iv_bookmrk.setImageBitmap(bitmapIcon);
						}
						viewholder.iv_bookmrk.clearColorFilter();
						if(UtilClass.isApplyActionIconTheme)
						{
							viewholder.iv_bookmrk.setColorFilter(((MainHome_Activity)context).util.currentevents.Branding.getIconback());
							viewholder.iv_bookmrk.setCSS(svgtheme);
						}
						viewholder.iv_bookmrk.startAnimation(animZoomout);
						((MainHome_Activity)context).getResources().getString(R.string.bookmark_message_added);
					}
				}
				// The server call runs after the local toggle, even when no entity options were
				// found. Its arguments are the event ID, user ID, instance ID and entity type 2.
				new BookmarkNew_Task((MainHome_Activity)context, loginToken, new CompleteTask() {
					@Override
					public void completeTask(Object res)
					{
						if(res instanceof ParseBookmarkNew)
						{
							ParseBookmarkNew pBookmark = (ParseBookmarkNew) res;
							if (!UtilClass.isNullOrBlank(pBookmark.statusCode))
							{
								// A positive status counts as success: 1 logs a BookMarked
								// analytics event and 2 a Remove Bookmark one. Zero or a negative
								// status shows the server's message, if it has one.
								int statusCode = Integer.parseInt(pBookmark.statusCode);
								if (statusCode > 0)
								{
									try
									{
										dbHandler.open();
										if (statusCode == 1)
											MyApplication.setGATracking((MainHome_Activity)context, "Session", catalog.title, "BookMarked", null);
										else if (statusCode == 2)
											MyApplication.setGATracking((MainHome_Activity)context, "Session", catalog.title, "Remove Bookmark", null);
									}
									catch (SQLException e) {
										e.printStackTrace();
									}
									finally {
										if (dbHandler != null)
											dbHandler.close();
										if(!UtilClass.isNullOrBlank(""))
											Toast.makeText((MainHome_Activity)context, "", Toast.LENGTH_SHORT).show();

										// On tablets the on-screen fragment is told to refresh so
										// its bookmark state matches.
										if(util.isTablet)
											((MainHome_Activity)context).newUpdateListener.onDataUpdated(((MainHome_Activity)context).onScreenFrag);
									}
								}
								else {
									if (pBookmark.message != null && pBookmark.message.trim().length() > 0)
										Toast.makeText((MainHome_Activity)context, pBookmark.message, Toast.LENGTH_SHORT).show();
								}
							}
							else {
								if (pBookmark.message != null && pBookmark.message.trim().length()> 0)
									Toast.makeText((MainHome_Activity)context, pBookmark.message, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}).execute(
						util.currentevents.eventID, util.user.userID,  catalog.instanceId,
						"2");
			}
		});

		try {
			// Any exception while filling the labels, such as a missing session or missing times,
			// is swallowed and leaves the labels as they were.
			if(tabType!=1 && tabType!=3)
			{
				viewholder.tv_time.setText(((MainHome_Activity)context).util.displayDate(catalog.startDate)+ " " + ((MainHome_Activity)context).util.displayTime(catalog.startTime) + " - " + ((MainHome_Activity)context).util.displayTime(catalog.endTime));
			}
			else
			{
				viewholder.tv_time.setText(((MainHome_Activity)context).util.displayTime(catalog.startTime) + " - " + ((MainHome_Activity)context).util.displayTime(catalog.endTime));
			}

			viewholder.tv_details.setText(catalog.title);
		} catch (Exception e) {
		}

		return res;
	}


	private class ViewHolder
	{
		TextView tv_time, tv_details;
		SVGImageView iv_bookmrk;
	}
	
	@Override
	protected void onNextPageRequested(int page) {
	}
	
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The pinned header repeats the date reformatting of bindSectionHeader. Nothing is set
		// when headers are off or when the position lies in no section.
		if(isHeader)
		{
			int section;
			if (position > -1) 
			{
				section = getSectionForPosition(position);
				if (section > -1) 
				{
					TextView tvHeader=(TextView)header;
					final String sectionDate = getSections()[section];
					Date date;
					try {
						date = sdf.parse(sectionDate);
						SimpleDateFormat sdfDisplay = new SimpleDateFormat(((MainHome_Activity)context).util.currentevents.dateFormat);
						String formattedDate = sdfDisplay.format(date);
						tvHeader.setText(formattedDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}
	
	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped to the first or last one. For example, with sections
		// of 2 and 3, section 5 becomes 1 and returns 2. With no sections the loop never runs and
		// 0 is returned.
		if (section < 0)
			section = 0;
		if (section >= all.size())
			section = all.size() - 1;
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (section == i) {
				return c;
			}
			c += all.get(i).second.size();
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int c = 0;
		// Same cumulative walk as getItem, but it returns the section index, or -1 when the
		// position is past the end.
		for (int i = 0; i < all.size(); i++) {
			if (position >= c && position < c + all.get(i).second.size()) {
				return i;
			}
			c += all.get(i).second.size();
		}
		return -1;
	}

	@Override
	public String[] getSections() {
		// Header titles in section order; their indices match those returned by
		// getSectionForPosition.
		String[] res = new String[all.size()];
		for (int i = 0; i < all.size(); i++) {
			res[i] = all.get(i).first;
		}
		return res;
	}
	
}
