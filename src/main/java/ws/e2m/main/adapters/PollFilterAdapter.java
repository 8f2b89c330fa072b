/*
 * Lists poll filter types as checkable rows and keeps their selected flags in step with taps. The
 * flags are stored as the strings "true" and "false" on the caller's models. The entry whose id is
 * "-1" acts as select-all: tapping it gives every entry, itself included, the same state. Tapping
 * any other entry flips that entry and then recomputes the select-all entry from the rest. Each
 * change is written to the models, and notifyDataSetChanged makes getView read the checked state
 * back from them.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;

import ws.e2m.main.R;
import ws.e2m.main.models.PollFilterType;

public class PollFilterAdapter extends BaseAdapter {

	private ArrayList<PollFilterType> objects;
	private Fragment context;
	private int fontColor;

	public PollFilterAdapter(Fragment context, int textViewResourceId,
			ArrayList<PollFilterType> mCatList, int fontColor) {
		this.objects = mCatList;
		this.context = context;
		this.fontColor = fontColor;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int arg0) {
		return objects.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	private class ViewHolder {
		CheckedTextView ctv;
		ImageView iv_select;
		TextView tv_entitybck;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater vi = (LayoutInflater) context.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null) {
			holder = new ViewHolder();
			view = vi.inflate(R.layout.filter_poll_adapter, null, false);
			holder.ctv = (CheckedTextView) view.findViewById(R.id.ctv);
			holder.tv_entitybck = (TextView) view
					.findViewById(R.id.tv_entitybck);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final PollFilterType mPollFilterType = objects.get(position);

		if (mPollFilterType != null) {
			holder.ctv.setText(mPollFilterType.entityTypeName);
			holder.ctv.setTextColor(fontColor);
		}

		// A fresh ring drawable is built on each bind and used as the background of the side
		// marker view.
		GradientDrawable mShape = new GradientDrawable();
		mShape.setShape(GradientDrawable.RING);
		mShape.setSize(15, 6);
		mShape.setColor(Color.parseColor("#000000"));

		holder.tv_entitybck.setBackground(mShape);
		// Only a case-insensitive "true" checks the row; any other value, such as "false", leaves
		// it unchecked.
		if (mPollFilterType.selected.equalsIgnoreCase("true")) {
			holder.ctv.setChecked(true);
		} else {
			holder.ctv.setChecked(false);
		}
		final ViewHolder viewholder = holder;

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (mPollFilterType.entityTypeId.equalsIgnoreCase("-1")) {
					// The row's current checked state decides the direction: unchecked means
					// select every entry, checked means clear every entry.
					if (!viewholder.ctv.isChecked()) {
						selectDeselectAllItem(true);
					} else {
						selectDeselectAllItem(false);
					}
				} else {

					if (!viewholder.ctv.isChecked()) {
						viewholder.ctv.setChecked(true);
						mPollFilterType.selected = "true";
					} else {
						viewholder.ctv.setChecked(false);
						mPollFilterType.selected = "false";
					}
					// After a single flip, the select-all entry becomes true only when every other
					// entry is selected. If no select-all entry exists, only the tapped row
					// changes and no redraw is requested.
					int allitemIndex = findAllItemIndex();
					if (allitemIndex > -1) {
						objects.get(allitemIndex).selected = String
								.valueOf(isAllItemChecked());
						notifyDataSetChanged();
					}

				}
			}
		});

		return view;
	}

	/**
	 * Writes the same state to every entry and redraws; with a null or empty list it only calls
	 * notifyDataSetChanged.
	 */
	void selectDeselectAllItem(boolean isChecked) {

		if (objects != null && !objects.isEmpty()) {
			for (PollFilterType mPollFilterType : objects) {
				mPollFilterType.selected = String.valueOf(isChecked);
			}
		}
		notifyDataSetChanged();
	}

	// The entry with id "-1" is the "all" item
	int findAllItemIndex() {

		if (objects != null && !objects.isEmpty()) {
			for (int i = 0, size = objects.size(); i < size; i++) {
				PollFilterType mPollFilterType = objects.get(i);
				if (mPollFilterType.entityTypeId.equalsIgnoreCase("-1")) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Skips the select-all entry itself, so an empty list, or one holding only that entry, counts
	 * as all checked. For example, two other entries selected "true" and "false" give false.
	 */
	boolean isAllItemChecked() {

		if (objects != null && !objects.isEmpty()) {
			for (PollFilterType mPollFilterType : objects) {
				if (!mPollFilterType.entityTypeId.equalsIgnoreCase("-1")) {
					if (!mPollFilterType.selected.equalsIgnoreCase("true")) {
						return false;
					}
				}
			}
		}
		return true;
	}

}
