/*
 * Shows a list that mixes Session and SessionCategory objects, either as checkbox rows or as
 * chips, and reports taps to a listener. The isChipView flag given to the constructor sets the
 * layout for the adapter's whole life. The add, remove, clear and refresh methods change the list
 * the adapter holds and then rebind everything. Both holder types send each click through
 * getItemByPosition to clickListener. A row's checkbox only mirrors the item's isChecked field,
 * and the adapter never writes that field itself.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.SessionCategory;

/**
 * Only Session and SessionCategory items get their title (and check state) bound. A view that
 * holds any other kind of object keeps whatever text it showed before it was recycled.
 */
public class SessionCategoryFilterAdapter extends RecyclerView.Adapter {
	Context mContext;
	boolean isChipView = false;
	/**
	 * This is the same list object the caller passed in, not a copy, so changes made through add,
	 * remove and clear also appear in the caller's list.
	 */
	private List<Object> items;
	RecycleViewAdapterItemClickListener clickListener;
	int colorCode;
	ColorStateList colorStateList;

	public SessionCategoryFilterAdapter(Context context, boolean isChipView,
			List<Object> itemValue, int colorcode,
			RecycleViewAdapterItemClickListener listener) {
		mContext = context;
		items = itemValue;
		clickListener = listener;
		this.isChipView = isChipView;
		colorCode = colorcode;
		// checkbox tint: black when disabled, the given color when enabled
		colorStateList = new ColorStateList(new int[][] {
				new int[] { -android.R.attr.state_enabled },
				new int[] { android.R.attr.state_enabled }
		}, new int[] { Color.BLACK, colorCode });
	}

	/**
	 * Every mutator does nothing while the list is null. Each one calls notifyDataSetChanged,
	 * which rebinds all rows rather than animating a single change.
	 */
	public void add(Object item) {
		if (items != null) {
			items.add(item);
			notifyDataSetChanged();
		}
	}

	/**
	 * List.add throws IndexOutOfBoundsException for an index below 0 or above the current size.
	 */
	public void add(int index, Object item) {
		if (items != null) {
			items.add(index, item);
			notifyDataSetChanged();
		}
	}

	public void addAll(int index, Collection<? extends Object> items) {
		if (items != null && this.items != null) {
			this.items.addAll(index, items);
			notifyDataSetChanged();
		}
	}

	public void addAll(Collection<? extends Object> items) {
		if (items != null && this.items != null) {
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * This overload is picked for a String argument, so it removes the first element whose equals
	 * accepts that string, not the element at an index.
	 */
	public void remove(String item) {
		if (items != null) {
			items.remove(item);
			notifyDataSetChanged();
		}
	}

	/**
	 * Only the upper bound is checked here, so a negative position goes straight on to
	 * List.remove.
	 */
	public void remove(int position) {
		if (items != null && position < items.size()) {
			items.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * Swaps the list reference instead of copying into it. Passing null makes getItemCount return
	 * 0.
	 */
	public void refreshData(List<Object> list) {
		items = list;
		notifyDataSetChanged();
	}

	/**
	 * Returns null for a position outside the list, such as past the end or NO_POSITION (-1)
	 * from a click during a layout change.
	 */
	public Object getItemByPosition(int position) {
		return (items != null && position >= 0 && position < getItemCount()) ? items
				.get(position) : null;
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(
			@NonNull ViewGroup parent, int viewType) {

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// getItemViewType is not overridden, so viewType is ignored and every holder matches the
		// flag set in the constructor.
		if (isChipView) {
			View chipView = inflater.inflate(R.layout.row_session_category_chip,
					parent, false);
			return new CategoryFilterChipViewHolder(chipView);
		} else {
			View listView = inflater.inflate(
					R.layout.row_session_category_filter, parent, false);
			return new CategoryFilterViewHolder(listView);
		}

	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof CategoryFilterViewHolder) {
			SessionCategoryFilterAdapter.CategoryFilterViewHolder viewHolderSession = (SessionCategoryFilterAdapter.CategoryFilterViewHolder) holder;
			if (position > -1) {

				Object object = items.get(position);
				if (object instanceof Session) {
					Session session = (Session) object;
					viewHolderSession.tv_name.setText(session.title);
					// Both branches are set because recycled rows keep the check state from their
					// last item.
					if (session.isChecked) {
						viewHolderSession.chkSelected.setChecked(true);
					} else {
						viewHolderSession.chkSelected.setChecked(false);
					}
				} else if (object instanceof SessionCategory) {
					SessionCategory sessionCategory = (SessionCategory) object;
					viewHolderSession.tv_name.setText(sessionCategory.title);
					if (sessionCategory.isChecked) {
						viewHolderSession.chkSelected.setChecked(true);
					} else {
						viewHolderSession.chkSelected.setChecked(false);
					}
				}
			}
		} else if (holder instanceof CategoryFilterChipViewHolder) {
			SessionCategoryFilterAdapter.CategoryFilterChipViewHolder viewHolderSession = (SessionCategoryFilterAdapter.CategoryFilterChipViewHolder) holder;
			if (position > -1) {

				Object object = items.get(position);
				if (object instanceof Session) {
					Session session = (Session) object;
					viewHolderSession.chipName.setText(session.title);
				} else if (object instanceof SessionCategory) {
					SessionCategory sessionCategory = (SessionCategory) object;
					viewHolderSession.chipName.setText(sessionCategory.title);
				}
			}
		}
	}

	class CategoryFilterViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		CheckBox chkSelected;
		private TextView tv_name;

		public CategoryFilterViewHolder(@NonNull View itemView) {
			super(itemView);
			tv_name = itemView.findViewById(R.id.tv_name);
			chkSelected = itemView.findViewById(R.id.chkSelected);
			// Enabled checkboxes are tinted with colorCode and disabled ones with black, as built
			// in the constructor.
			chkSelected.setButtonTintList(colorStateList);
			itemView.setOnClickListener(this);
			chkSelected.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// During a layout change this is NO_POSITION (-1). getItemByPosition then returns
			// null, so the listener gets (-1, null) and must handle that case.
			int position = getAdapterPosition();
			Object member = getItemByPosition(position);
			clickListener.onItemClick(v, position, member);
		}
	}

	class CategoryFilterChipViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		TextView chipName;
		public CategoryFilterChipViewHolder(@NonNull View itemView) {
			super(itemView);
			chipName = itemView.findViewById(R.id.tv_name);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int position = getAdapterPosition();
			Object member = getItemByPosition(position);
			clickListener.onItemClick(v, position, member);
		}
	}

	@Override
	public int getItemCount() {
		// With a null list, zero rows are reported, so onBindViewHolder never indexes into it.
		return items != null ? items.size() : 0;
	}
}
