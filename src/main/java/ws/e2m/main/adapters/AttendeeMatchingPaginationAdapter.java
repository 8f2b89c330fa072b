/*
 * Binds MatchingAttendeesNew entries into RecyclerView rows showing a name, designation, company,
 * a profile image or initials badge, and a match-percentage box tinted with the current event's
 * branding colours. Data goes from the shared mMatchingAttendees list through getItemViewType and
 * onCreateViewHolder to onBindViewHolder, and each successful list change ends in
 * notifyDataSetChanged, so all rows rebind. An online-status map supplied through
 * updateOnlineStatus is looked up by attendee ID at bind time and stored on each entry. Row taps
 * go to the onRecyclerViewItemClickListener given at construction. The constructor casts the
 * activity to MainHome_Activity.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.MatchingAttendeesNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AttendeeMatchingPaginationAdapter extends RecyclerView.Adapter {
	private final int VIEW_ITEM = 1;
	private final int VIEW_PROG = 0;
	/**
	 * Held by reference from the caller. A null element makes a progress row.
	 */
	private ArrayList<MatchingAttendeesNew> mMatchingAttendees;
	private onRecyclerViewItemClickListener listener;
	private MainHome_Activity mActivity;
	private Context mContext;
	private String mDisplayFormat;
	/**
	 * Maps an attendee ID to a status code. It is null until updateOnlineStatus is called, and
	 * until then every entry reads 0.
	 */
	Map<String, Integer> onlineStatus;
	/**
	 * Round status backgrounds, built once in the constructor from the offline, online and away
	 * colour resources.
	 */
	GradientDrawable shapeOffLine, shapeOnline, shapeAway;

	public AttendeeMatchingPaginationAdapter(Activity context, ArrayList<MatchingAttendeesNew> arrayList, String displayFormat,
			onRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
		mContext = context;
		mMatchingAttendees = arrayList;
		listener = onRecyclerViewItemClickListener;
		mDisplayFormat = displayFormat;
		mActivity = (MainHome_Activity) mContext;

		// Each status gets its own GradientDrawable, and a radius of 270 makes it round on small
		// views.
		shapeOffLine = new GradientDrawable();
		shapeOffLine.setCornerRadius(270);
		shapeOffLine.setColor(context.getResources().getColor(R.color.status_offline));

		shapeOnline = new GradientDrawable();
		shapeOnline.setCornerRadius(270);
		shapeOnline.setColor(context.getResources().getColor(R.color.status_online));

		shapeAway = new GradientDrawable();
		shapeAway.setCornerRadius(270);
		shapeAway.setColor(context.getResources().getColor(R.color.status_away));
	}

	public void add(MatchingAttendeesNew mc) {
		mMatchingAttendees.add(mc);
		notifyDataSetChanged();
	}

	public void add(int index, MatchingAttendeesNew mc) {
		mMatchingAttendees.add(index, mc);
		notifyDataSetChanged();
	}

	/**
	 * A null collection is ignored and no refresh is sent.
	 */
	public void addAll(int index, Collection<? extends MatchingAttendeesNew> mcList) {
		if (mcList != null) {
			mMatchingAttendees.addAll(index, mcList);
			notifyDataSetChanged();
		}
	}

	/**
	 * A null collection is ignored and no refresh is sent.
	 */
	public void addAll(Collection<? extends MatchingAttendeesNew> mList) {
		if (mList != null) {
			mMatchingAttendees.addAll(mList);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		mMatchingAttendees.clear();
		notifyDataSetChanged();
	}

	public void remove(Attendee mc) {
		mMatchingAttendees.remove(mc);
		notifyDataSetChanged();
	}

	/**
	 * An index at or past the end is ignored without a refresh; only the upper bound is checked.
	 */
	public void remove(int index) {
		if (mMatchingAttendees != null && index < mMatchingAttendees.size()) {
			mMatchingAttendees.remove(index);
			notifyDataSetChanged();
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		LayoutInflater inflater = mActivity.getLayoutInflater();

		RecyclerView.ViewHolder viewHolder;
		switch (viewType) {
		case VIEW_ITEM:
			// Item rows are inflated from the parent's context and progress rows from the
			// activity's inflater. Both pass the parent with attachToRoot false, so the layout
			// params come from the RecyclerView.
			viewHolder = new MatchigAttendeeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_listview_1, parent, false));
			return viewHolder;

		case VIEW_PROG:
			view = inflater.inflate(R.layout.progressbar_item, parent, false);
			return new ProgressViewHolder(view);

		// An unknown view type returns null.
		default:
			return null;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
		// Progress rows are left as inflated.
		if (holder instanceof MatchigAttendeeViewHolder) {
			MatchigAttendeeViewHolder vh = (MatchigAttendeeViewHolder) holder;
			final MatchingAttendeesNew matchingAttendee = mMatchingAttendees.get(pos);

			// The status is refreshed from the current map on each bind, so calling
			// updateOnlineStatus and rebinding updates the model; an ID missing from the map
			// stores 0.
			matchingAttendee.onlineStatus = getOnlineStatus(matchingAttendee.attendeeID);

			// Keeps the profile block to the left of the match box. addRule sets the anchor for
			// that rule, so repeating it on each rebind adds nothing.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.ll_profile.getLayoutParams();
			layoutParams.addRule(RelativeLayout.LEFT_OF, vh.rl_macth.getId());

			vh.tv_name.setTextColor(mActivity.util.currentevents.Branding.getFont());
			vh.tv_percentage.setTextColor(mActivity.util.currentevents.Branding.getTopBar());
			vh.rl_macth.setBackgroundColor(mActivity.util.currentevents.Branding.getTopBar());

			// The name shows only when both parts are present; getFullName orders the parts by
			// mDisplayFormat.
			if (UtilClass.isNullOrBlank(matchingAttendee.firstName) || UtilClass.isNullOrBlank(matchingAttendee.lastName)) {
				vh.tv_name.setVisibility(View.GONE);
			} else {
				vh.tv_name.setVisibility(View.VISIBLE);

				vh.tv_name.setText(matchingAttendee.getFullName(mDisplayFormat));
			}

			if (!UtilClass.isNullOrBlank(matchingAttendee.designation)) {
				vh.tv_designation.setVisibility(View.VISIBLE);
				vh.tv_designation.setText(matchingAttendee.designation);
			} else {
				vh.tv_designation.setVisibility(View.GONE);
			}
			if (!UtilClass.isNullOrBlank(matchingAttendee.company)) {
				vh.tv_company.setVisibility(View.VISIBLE);
				vh.tv_company.setText(matchingAttendee.company);
			} else {
				vh.tv_company.setVisibility(View.GONE);
			}

			// The logo setting is read from the database for the current event on every bind; any
			// value other than "TRUE" (in any case) hides both the image and the initials.
			String showImg = mActivity.databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",
					mActivity.util.currentevents.eventID);
			if (!UtilClass.isNullOrBlank(showImg) && showImg.equalsIgnoreCase("TRUE")) {

				if (!UtilClass.isNullOrBlank(matchingAttendee.attendeeImage)) {
					vh.iv_profile.setVisibility(View.VISIBLE);
					vh.tv_initial.setVisibility(View.GONE);
					// Any non-blank image value is loaded through a GlideUrl built by
					// util.getGlideUrl with the activity; blank values fall back to the initials
					// badge.
					GlideUrl gUrl = mActivity.util.getGlideUrl(mActivity, matchingAttendee.attendeeImage);
					Glide.with(mContext).load(gUrl).into(vh.iv_profile);
				} else {
					vh.iv_profile.setVisibility(View.GONE);
					createNameInitials(matchingAttendee, vh.tv_initial);
					vh.tv_initial.setVisibility(View.VISIBLE);
				}
			} else {
				vh.iv_profile.setVisibility(View.GONE);
				vh.tv_initial.setVisibility(View.GONE);
			}

			// A new listener is set on each bind and captures this entry, so a recycled row
			// reports the entry it was last bound to.
			vh.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(matchingAttendee);
				}
			});

			// A blank percentage hides the whole box. Example: "87.00" ends with ".00" and
			// splitting on the dot gives "87", while "87.50" is shown unchanged.
			if (!UtilClass.isNullOrBlank(matchingAttendee.percentage)) {
				vh.rl_macth.setVisibility(View.VISIBLE);
				// whole percentages are shown without the ".00" suffix
				if (!UtilClass.isNullOrBlank(matchingAttendee.percentage) && matchingAttendee.percentage.endsWith(".00")) {
					String[] finalPercentage = matchingAttendee.percentage.split("\\.");
					vh.tv_match.setText(finalPercentage[0]);
				} else if (!UtilClass.isNullOrBlank(matchingAttendee.percentage)) {
					vh.tv_match.setText(matchingAttendee.percentage);
				}
			} else {
				vh.rl_macth.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Draws a round badge in the branding icon colour, filled with initials from
	 * UtilClass.manipulateStringNoImage in display-format order.
	 */
	private void createNameInitials(MatchingAttendeesNew m, TextView tv_Initials) {
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(270);
		shape.setColor(((MainHome_Activity) mContext).util.currentevents.Branding.getIconback());
		tv_Initials.setBackground(shape);
		// The text is cleared first, so a recycled badge never keeps another attendee's initials
		// when a name is missing or the format is neither "1" nor "2".
		tv_Initials.setText("");
		if (!UtilClass.isNullOrBlank(m.firstName) && !UtilClass.isNullOrBlank(m.lastName)) {
			if (mDisplayFormat.equalsIgnoreCase("1"))
				tv_Initials.setText(UtilClass.manipulateStringNoImage(m.lastName, m.firstName));
			else if (mDisplayFormat.equalsIgnoreCase("2"))
				tv_Initials.setText(UtilClass.manipulateStringNoImage(m.firstName, m.lastName));
		}
	}

	@Override
	public int getItemCount() {
		return mMatchingAttendees != null ? mMatchingAttendees.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// A null element yields VIEW_PROG, and every non-null entry yields VIEW_ITEM; -1 comes
		// only from a null list.
		return mMatchingAttendees != null ? (mMatchingAttendees.get(position) instanceof MatchingAttendeesNew ? VIEW_ITEM : VIEW_PROG) : -1;
	}

	/**
	 * Only looks up the views; the text, visibility, colours and click listener are all set in
	 * onBindViewHolder.
	 */
	class MatchigAttendeeViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_match, tv_name, tv_company, tv_designation, tv_initial;
		public TextView tv_percentage;
		public ImageView iv_profile;
		public RelativeLayout rl_macth;
		public LinearLayout ll_profile;
		public View onlineStatus;

		MatchigAttendeeViewHolder(View itemView) {
			super(itemView);
			iv_profile = (ImageView) itemView.findViewById(R.id.iv_profile);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_designation = (TextView) itemView.findViewById(R.id.tv_designation);
			tv_company = (TextView) itemView.findViewById(R.id.tv_company);
			tv_initial = (TextView) itemView.findViewById(R.id.tv_initial);

			rl_macth = (RelativeLayout) itemView.findViewById(R.id.rl_macth);
			tv_match = (TextView) itemView.findViewById(R.id.tv_match);
			tv_percentage = (TextView) itemView.findViewById(R.id.tv_percentage);
			ll_profile = (LinearLayout) itemView.findViewById(R.id.ll_profile);
			onlineStatus = itemView.findViewById(R.id.onlineStatus);

		}

	}

	class ProgressViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;

		public ProgressViewHolder(View v) {
			super(v);
			progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
		}
	}

	/**
	 * The callback receives the tapped entry itself rather than its position.
	 */
	public interface onRecyclerViewItemClickListener {
		public void onItemClick(MatchingAttendeesNew man);
	}

	/**
	 * Swaps in the given list by reference and rebinds every row.
	 */
	public void refreshData(ArrayList<MatchingAttendeesNew> companyAttendees) {
		this.mMatchingAttendees = companyAttendees;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the status map and rebinds all rows; each bind then reads the new map through
	 * getOnlineStatus.
	 */
	public void updateOnlineStatus(Map<String, Integer> onlineStatusMap) {
		this.onlineStatus = onlineStatusMap;
		notifyDataSetChanged();

	}

	/**
	 * Returns the mapped code for the ID, or 0 when the map is null or does not contain the ID.
	 */
	private int getOnlineStatus(String ids) {
		return onlineStatus != null && onlineStatus.containsKey(ids) ? onlineStatus.get(ids) : 0;

	}

}
