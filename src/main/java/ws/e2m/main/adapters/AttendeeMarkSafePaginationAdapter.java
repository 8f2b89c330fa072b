/*
 * Binds a list of Attendee objects into RecyclerView rows that show a name, designation, company,
 * a profile picture or initials badge, and a selection checkbox. The add, addAll, remove, clear
 * and refreshData methods change the shared mAttendees list and then call notifyDataSetChanged, so
 * the whole list is rebound. getItemViewType picks the row kind, onCreateViewHolder inflates that
 * row, and onBindViewHolder fills attendee rows while progress rows stay as inflated. Taps on a
 * row or its checkbox go to the listener given at construction, along with the position and the
 * attendee. The constructor casts the activity to MainHome_Activity, so it must be that activity.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collection;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AttendeeMarkSafePaginationAdapter extends RecyclerView.Adapter {
	private final int VIEW_ITEM = 1;
	private final int VIEW_PROG = 0;
	/**
	 * When false, the view holder hides its checkbox in its constructor; the flag is read there
	 * only, so a later change affects only holders created after it.
	 */
	boolean isCheckEnable = true;
	/**
	 * Holds the caller's list by reference, because the constructor and refreshData assign the
	 * given list directly, so outside changes appear after the next notify.
	 */
	private ArrayList<Attendee> mAttendees;
	private MainHome_Activity mActivity;
	private Context mContext;
	RecycleViewAdapterItemClickListener clickListener;
	/**
	 * Name order code: "1" puts the last name first and "2" the first name first. It must not be
	 * null, because binding calls equalsIgnoreCase on it.
	 */
	private String mDisplayFormat;

	public AttendeeMarkSafePaginationAdapter(Activity activity, ArrayList<Attendee> list, String displayFormat, boolean isCheckEnable,
			RecycleViewAdapterItemClickListener itemClickListener) {
		mContext = activity;
		mAttendees = list;
		mDisplayFormat = displayFormat;
		clickListener = itemClickListener;
		mActivity = (MainHome_Activity) mContext;
		this.isCheckEnable = isCheckEnable;
	}

	public void add(Attendee mc) {
		mAttendees.add(mc);
		notifyDataSetChanged();
	}

	public void add(int index, Attendee mc) {
		mAttendees.add(index, mc);
		notifyDataSetChanged();
	}

	/**
	 * A null collection is ignored and no refresh is sent.
	 */
	public void addAll(int index, Collection<? extends Attendee> mcList) {
		if (mcList != null) {
			mAttendees.addAll(index, mcList);
			notifyDataSetChanged();
		}
	}

	/**
	 * A null collection is ignored and no refresh is sent.
	 */
	public void addAll(Collection<? extends Attendee> mList) {
		if (mList != null) {
			mAttendees.addAll(mList);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		mAttendees.clear();
		notifyDataSetChanged();
	}

	public void remove(Attendee mc) {
		mAttendees.remove(mc);
		notifyDataSetChanged();
	}

	/**
	 * An index at or past the end is ignored without a refresh; only the upper bound is checked.
	 */
	public void remove(int index) {
		if (mAttendees != null && index < mAttendees.size()) {
			mAttendees.remove(index);
			notifyDataSetChanged();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		// Uses the activity's inflater, so mContext must be a MainHome_Activity.
		LayoutInflater inflater = ((MainHome_Activity) mContext).getLayoutInflater();

		switch (viewType) {
		case VIEW_ITEM:
			view = inflater.inflate(R.layout.row_attendee_marksafe, parent, false);
			return new AttendeeViewHolder(view);
		case VIEW_PROG:
			view = inflater.inflate(R.layout.progressbar_item, parent, false);
			return new ProgressViewHolder(view);
		// An unknown view type returns null.
		default:
			return null;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Progress rows need no binding; only attendee rows are filled.
		if (holder instanceof AttendeeViewHolder) {
			AttendeeViewHolder vh = (AttendeeViewHolder) holder;
			Attendee attendee = mAttendees.get(position);
			vh.tv_name.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
			// The name is hidden unless both parts are present. Example: with first "Ana" and last
			// "Ruiz", format "1" shows "Ruiz Ana" and format "2" shows "Ana Ruiz"; any other code
			// sets no text.
			if (UtilClass.isNullOrBlank(attendee.firstName) || UtilClass.isNullOrBlank(attendee.lastName)) {
				vh.tv_name.setVisibility(View.GONE);
			} else {
				vh.tv_name.setVisibility(View.VISIBLE);
				if (mDisplayFormat.equalsIgnoreCase("1"))
					vh.tv_name.setText(attendee.lastName + " " + attendee.firstName);
				else if (mDisplayFormat.equalsIgnoreCase("2"))
					vh.tv_name.setText(attendee.firstName + " " + attendee.lastName);
			}

			if (!UtilClass.isNullOrBlank(attendee.designation)) {
				vh.tv_designation.setVisibility(View.VISIBLE);
				vh.tv_designation.setText(attendee.designation);
			} else {
				vh.tv_designation.setVisibility(View.GONE);
			}

			if (!UtilClass.isNullOrBlank(attendee.company)) {
				vh.tv_company.setVisibility(View.VISIBLE);
				vh.tv_company.setText(attendee.company);
			} else {
				vh.tv_company.setVisibility(View.GONE);
			}

			// The logo setting is read from the database for the current event on every bind. Only
			// "TRUE" (in any case) shows the image or the initials; any other value hides both
			// views.
			String showImg = mActivity.databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",
					mActivity.util.currentevents.eventID);
			if (!UtilClass.isNullOrBlank(showImg) && showImg.equalsIgnoreCase("TRUE")) {
				if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
					// only web URLs are loaded as images; anything else falls back to initials
					if (attendee.attendeeImage.startsWith("https://") || attendee.attendeeImage.startsWith("http://")) {
						vh.iv_profile.setVisibility(View.VISIBLE);
						vh.tv_initial.setVisibility(View.GONE);

						Glide.with(mContext).load(attendee.attendeeImage).centerCrop().crossFade().into(vh.iv_profile);
					} else {
						vh.iv_profile.setVisibility(View.GONE);
						createNameInitials(attendee, vh.tv_initial);
						vh.tv_initial.setVisibility(View.VISIBLE);
					}
				} else {
					vh.iv_profile.setVisibility(View.GONE);
					createNameInitials(attendee, vh.tv_initial);
					vh.tv_initial.setVisibility(View.VISIBLE);

				}
			} else {
				vh.iv_profile.setVisibility(View.GONE);
				vh.tv_initial.setVisibility(View.GONE);
			}
			// The checked state is set in both branches, so a recycled holder does not keep the
			// previous row's tick.
			if (attendee.isChecked)
				vh.chkSelected.setChecked(true);
			else
				vh.chkSelected.setChecked(false);

		}

	}

	/**
	 * Draws a round badge in the branding icon colour. When both names are present and the format
	 * is "1" or "2", it fills the badge with UtilClass.manipulateStringNoImage of the names in
	 * display order.
	 */
	private void createNameInitials(Attendee a, TextView tv_Initials) {
		GradientDrawable shape = new GradientDrawable();
		// A radius this large makes the background a circle or pill, whatever the view's size.
		shape.setCornerRadius(270);
		shape.setColor(((MainHome_Activity) mContext).util.currentevents.Branding.getIconback());
		tv_Initials.setBackground(shape);

		if (!UtilClass.isNullOrBlank(a.firstName) && !UtilClass.isNullOrBlank(a.lastName)) {
			if (mDisplayFormat.equalsIgnoreCase("1"))
				tv_Initials.setText(UtilClass.manipulateStringNoImage(a.lastName, a.firstName));
			else if (mDisplayFormat.equalsIgnoreCase("2"))
				tv_Initials.setText(UtilClass.manipulateStringNoImage(a.firstName, a.lastName));
		}
	}

	@Override
	public int getItemCount() {
		return mAttendees != null ? mAttendees.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {

		// A null element is not an instanceof Attendee, so it yields VIEW_PROG and acts as the
		// loading row; every non-null Attendee yields VIEW_ITEM. -1 comes only from a null list.
		return mAttendees != null ? (mAttendees.get(position) instanceof Attendee ? VIEW_ITEM : VIEW_PROG) : -1;
	}

	/**
	 * Both a tap on the row and a tap on its checkbox go through the same onClick.
	 */
	class AttendeeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		CheckBox chkSelected;
		private TextView tv_name, tv_designation, tv_company, tv_initial;
		private ImageView iv_profile;

		AttendeeViewHolder(View itemView) {
			super(itemView);

			iv_profile = (ImageView) itemView.findViewById(R.id.iv_profile);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_designation = (TextView) itemView.findViewById(R.id.tv_designation);
			tv_company = (TextView) itemView.findViewById(R.id.tv_company);
			tv_initial = (TextView) itemView.findViewById(R.id.tv_initial);
			chkSelected = (CheckBox) itemView.findViewById(R.id.chkSelected);

			itemView.setOnClickListener(this);
			chkSelected.setOnClickListener(this);

			if (!isCheckEnable)
				chkSelected.setVisibility(View.GONE);
		}

		@Override
		public void onClick(View v) {

			// Reads the position at click time, because rows can shift after binding; NO_POSITION
			// (a row being removed or not yet laid out) is ignored.
			int position = this.getAdapterPosition();
			if (position == RecyclerView.NO_POSITION)
				return;
			Attendee attendee = mAttendees.get(position);
			// Passes the tapped view so the listener can tell a row tap from a checkbox tap;
			// attendee.isChecked is not changed here.
			clickListener.onItemClick(v, position, attendee);
		}
	}

	public Attendee getAttendeeByPosition(int position) {
		// Returns null for a null list or for a position at or past the end.
		return mAttendees != null && position < getItemCount() ? mAttendees.get(position) : null;
	}

	/**
	 * Clears only the model flags and sends no notify, so visible checkboxes change on their next
	 * rebind.
	 */
	public void setAllUnchecked() {
		if (mAttendees != null) {
			for (Attendee attendee : mAttendees) {
				attendee.isChecked = false;
			}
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
	 * Swaps in the given list by reference, so later add and remove calls change the caller's
	 * list.
	 */
	public void refreshData(ArrayList<Attendee> companyAttendees) {
		this.mAttendees = companyAttendees;
		notifyDataSetChanged();
	}
}
