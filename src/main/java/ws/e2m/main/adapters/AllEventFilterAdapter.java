/*
 * Binds EventFilter items to rows that each hold an optional image, a name and a switch, and keeps
 * each item's filterStatus in step with its switch. The active colour comes from a stored theme
 * preference read once in the constructor. Rows and images are tinted with that colour when on and
 * with the inactive colour when off. Switch taps write straight into the shared list that
 * getFilterList returns. They also call back into the hosting EventFilterActivity, disabling its
 * "all" button when a filter goes off and enabling it once every filter is on.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.EventFilter;
import ws.e2m.main.screens.EventFilterActivity;
import ws.e2m.main.util.AppPreferences;

public class AllEventFilterAdapter extends RecyclerView.Adapter<AllEventFilterAdapter.MyViewHolder> {

    private Context mContext;
    private List<EventFilter> filterList;
    /**
     * colorActive is read each time a holder is built, so the constructor must set it before any
     * holder is created.
     */
    private int colorActive, colorInactive;
    private AppPreferences pref;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvFilterName;
        private SwitchButton switchFilterState;
        private ImageView ivFilterImage;

        public MyViewHolder(View view) {
            super(view);
            ivFilterImage = (ImageView) view.findViewById(R.id.iv_filter);
            tvFilterName = (TextView) view.findViewById(R.id.tv_filter);
            switchFilterState = (SwitchButton) view.findViewById(R.id.switch_filter);

            //update switch color
            int states[][] = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
            int colors[] = {Color.parseColor("#E9EBEE"), colorActive};
            ColorStateList stateList = new ColorStateList(states, colors);
            switchFilterState.setBackColor(stateList);

            switchFilterState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time because the holder may have been rebound;
                    // NO_POSITION means it is no longer bound to an item, so the click is ignored.
                    int item_position = getAdapterPosition();
                    if (item_position != RecyclerView.NO_POSITION) {
                        // isChecked already reflects the tap, so false here means this filter was
                        // just switched off.
                        if (!switchFilterState.isChecked()) {
                            switchFilterState.setChecked(false);
                            ((EventFilterActivity) mContext).disableFilterAllButton();
                            filterList.get(item_position).filterStatus = false;
                            tvFilterName.setTextColor(Color.GRAY);
                            ivFilterImage.setColorFilter(colorInactive);
                        } else {
                            switchFilterState.setChecked(true);
                            filterList.get(item_position).filterStatus = true;
                            // Rescans the whole list; the all button is enabled only when every
                            // item is on. With three filters and one still off, it is left
                            // unchanged.
                            boolean isAllOn = true;
                            for (EventFilter filter : filterList) {
                                if (!filter.filterStatus) isAllOn = false;
                            }
                            if (isAllOn) ((EventFilterActivity) mContext).enableFilterAllButton();
                            tvFilterName.setTextColor(Color.BLACK);
                            ivFilterImage.setColorFilter(colorActive);
                        }
                    }
                }
            });
        }
    }

    public AllEventFilterAdapter(Context mContext, List<EventFilter> filterList) {
        this.filterList = filterList;
        this.mContext = mContext;
        pref = new AppPreferences(mContext);
        String color = pref.LoadPreferences(AppPreferences.Storage.ALL_EVENT_FILTER_THEME_COLOR.name());
        // The stored value is used only when it is non-empty and starts with '#'; otherwise the
        // filter_blue resource colour applies.
        if (color != null && !color.isEmpty() && color.startsWith("#")) {
            colorActive = Color.parseColor(color);
        } else {
            colorActive = ContextCompat.getColor(mContext, R.color.filter_blue);
        }

        colorInactive = -7829368;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_all_event, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EventFilter filter = filterList.get(position);
        // A missing image uses INVISIBLE rather than GONE, so the row keeps the image's space.
        if (filter.ImageURL == null || filter.ImageURL.isEmpty()) {
            holder.ivFilterImage.setVisibility(View.INVISIBLE);
        } else {
            holder.ivFilterImage.setVisibility(View.VISIBLE);
            // The item's ImageURL is appended to a fixed base address and loaded asynchronously by
            // Glide.
            Glide.with(mContext).load("https://cms.example/" + filter.ImageURL).into(holder.ivFilterImage);
        }
        holder.tvFilterName.setText(filter.Name);
        // Switch and tint are set from filterStatus on every bind, so a recycled holder shows its
        // new item's state.
        if (filter.filterStatus) {
            holder.switchFilterState.setChecked(true);
            holder.ivFilterImage.setColorFilter(colorActive);
        } else {
            holder.switchFilterState.setChecked(false);
            holder.ivFilterImage.setColorFilter(colorInactive);
        }
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    /**
     * Returns the live list, so callers see the status changes made by switch taps.
     */
    public List<EventFilter> getFilterList() {
        return filterList;
    }

}
