/*
 * Binds a list of attendees into RecyclerView rows. Each row shows the name, designation and
 * company, an optional photo or initials badge, and an optional match percentage. The constructor
 * casts the context to MainHome_Activity, and every bind reads branding colours, util helpers and
 * the database handler from that activity. onBindViewHolder stamps each attendee with an online
 * status from the map last passed to updateOnlineStatus, then hands the attendee to the holder's
 * bindViews. refreshData and updateOnlineStatus replace shared state and redraw every row, and row
 * taps are forwarded to the listener given at construction.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AttendeesMatchingAdapter extends RecyclerView.Adapter<AttendeesMatchingAdapter.RecyclerViewHolder> {
    private Context mContext;
    private ArrayList<Attendee> mAttendees;
    /**
     * Maps attendee IDs to match-percentage strings; when it is null, the match badge is hidden on
     * every row.
     */
    private HashMap<String, String> mHashMap;
    private String mDisplayFormat;
    private MainHome_Activity mActivity;
    private onRecyclerViewItemClickListener listener;

    //Status Setup
    GradientDrawable shapeAway;
    /**
     * Built once in the constructor from the status colours, with a large corner radius so small
     * views render as rounded badges.
     */
    GradientDrawable shapeOffLine;
    GradientDrawable shapeOnline;

    /**
     * Stays null until updateOnlineStatus is called; until then getOnlineStatus returns 0 for
     * every attendee.
     */
    Map<String,Integer> onlineStatus;

    public AttendeesMatchingAdapter(Activity context, ArrayList<Attendee> attendees, HashMap<String, String> hashMap, String displayFormat, onRecyclerViewItemClickListener listener) {
        mContext = context;
        mAttendees = attendees;
        mDisplayFormat = displayFormat;
        this.listener = listener;
        mHashMap = hashMap;
        // The cast throws ClassCastException unless the activity is a MainHome_Activity, and all
        // binding code depends on mActivity.
        mActivity=(MainHome_Activity)mContext;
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

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_listview_1, parent, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Attendee attendee = mAttendees.get(position);
        // Writes the status back into the shared Attendee object, so list items keep it after
        // binding; IDs missing from the map get 0.
        attendee.onlineStatus = getOnlineStatus(attendee.attendeeID);
        holder.bindViews(attendee, listener);
    }

    @Override
    public int getItemCount() {
        return mAttendees.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_profile;
        private TextView tv_name, tv_designation, tv_company,tv_initial,tv_match,tv_percentage;
        private RelativeLayout rl_macth;
        private LinearLayout ll_profile;
        private View onlineStatus;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            iv_profile = (ImageView) itemView.findViewById(R.id.iv_profile);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_designation = (TextView) itemView.findViewById(R.id.tv_designation);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            tv_initial = (TextView) itemView.findViewById(R.id.tv_initial);
            rl_macth = (RelativeLayout) itemView.findViewById(R.id.rl_macth);
            tv_match = (TextView) itemView.findViewById(R.id.tv_match);
            tv_percentage=(TextView) itemView.findViewById(R.id.tv_percentage);
            ll_profile = (LinearLayout) itemView.findViewById(R.id.ll_profile);
            onlineStatus = itemView.findViewById(R.id.onlineStatus);
        }

        public void bindViews(final Attendee attendee, final onRecyclerViewItemClickListener listener) {
            // The LEFT_OF rule keeps the profile block from running under the match badge; it is
            // applied on every bind to the row's existing params.
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)ll_profile.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF,rl_macth.getId());

            tv_name.setTextColor(mActivity.util.currentevents.Branding.getFont());

            tv_percentage.setTextColor(mActivity.util.currentevents.Branding.getTopBar());
            rl_macth.setBackgroundColor(mActivity.util.currentevents.Branding.getTopBar());
            // The name is hidden if either part is blank, not only when both are, because
            // getFullName needs both.
            if (UtilClass.isNullOrBlank(attendee.firstName) || UtilClass.isNullOrBlank(attendee.lastName)) {
                tv_name.setVisibility(View.GONE);
            } else {
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(attendee.getFullName(mDisplayFormat));
            }

            if (UtilClass.isNullOrBlank(attendee.designation)) {
                tv_designation.setVisibility(View.GONE);
            } else {
                tv_designation.setVisibility(View.VISIBLE);
                tv_designation.setText(attendee.designation);
            }

            if (UtilClass.isNullOrBlank(attendee.company)) {
                tv_company.setVisibility(View.GONE);
            } else {
                tv_company.setVisibility(View.VISIBLE);
                tv_company.setText(attendee.company);
            }

            //Show Attendee Logo
            String showLogo = mActivity.databaseHandler.getSettingValuebyName(
                    "Gen_Setting_Show_Attendee_Logo", mActivity.util.currentevents.eventID);
            // The setting is re-read from the database on each bind, and only a case-insensitive
            // "TRUE" enables photos or initials; any other value hides both.
            if (!UtilClass.isNullOrBlank(showLogo) && showLogo.equalsIgnoreCase("TRUE")) {
                if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                    iv_profile.setVisibility(View.VISIBLE);
                    tv_initial.setVisibility(View.GONE);
                    GlideUrl glideURL = mActivity.util.getGlideUrl(mActivity, attendee.attendeeImage);
                    Glide.with(mContext).load(glideURL).into(iv_profile);
                } else {
                    iv_profile.setVisibility(View.GONE);
                    // Initials stand in for the photo only when the logo setting is on and the
                    // attendee has no image.
                    createNameInitials(attendee, tv_initial);
                    tv_initial.setVisibility(View.VISIBLE);
                }
            } else {
                iv_profile.setVisibility(View.GONE);
                tv_initial.setVisibility(View.GONE);
            }

            // A new listener is set on each bind so that a recycled row reports the attendee it
            // now shows, not an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(attendee);
                }
            });

            if (mHashMap != null) {
                rl_macth.setVisibility(View.VISIBLE);
                String matchPercentage = mHashMap.get(attendee.attendeeID);
                // Whole-number values drop the decimals: "85.00" splits on the literal dot into
                // "85" and "00", and "85" is shown. A value such as "85.50" is shown unchanged.
                if(!UtilClass.isNullOrBlank(matchPercentage)&&matchPercentage.endsWith(".00")) {
                    String[] arr = matchPercentage.split("\\.");
                    String string = arr[0];
                    tv_match.setText(string);
                } else if(!UtilClass.isNullOrBlank(matchPercentage)) {
                    tv_match.setText(matchPercentage);
                }
            } else {
                rl_macth.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Initials are set only when both name parts are present and the display format is "1" (last
     * name first) or "2" (first name first); otherwise the text is left empty. The background is
     * always replaced.
     */
    private void createNameInitials(Attendee attendee, TextView textView){
        // A new drawable is made per call and coloured with the event's icon-background branding
        // colour.
        GradientDrawable shapeIconback = new GradientDrawable();
        shapeIconback.setCornerRadius(270);
        shapeIconback.setColor(((MainHome_Activity) mContext).util.currentevents.Branding.getIconback());
        textView.setBackground(shapeIconback);
        textView.setText("");
        if(!UtilClass.isNullOrBlank(attendee.firstName)&&!UtilClass.isNullOrBlank(attendee.lastName)) {
            if(mDisplayFormat.equalsIgnoreCase("1")) {
                textView.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if(mDisplayFormat.equalsIgnoreCase("2")) {
                textView.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }
        }
    }

    /**
     * Keeps the caller's list by reference rather than copying it, then rebinds every row.
     */
    public void refreshData(ArrayList<Attendee> speakers) {
        this.mAttendees = speakers;
        notifyDataSetChanged();
    }

    /**
     * The map is held by reference, and statuses are resolved lazily per row in onBindViewHolder
     * during the redraw this triggers.
     */
    public void updateOnlineStatus(Map<String,Integer> map){
        this.onlineStatus=map;
        notifyDataSetChanged();
    }

    private int getOnlineStatus(String attendeeId){

        int response=0;

        if(onlineStatus!=null&&onlineStatus.containsKey(attendeeId)){
            // Unboxes the Integer, so a key mapped to null would throw NullPointerException.
            response=onlineStatus.get(attendeeId);
        }

        return response;
    }

    /**
     * Implemented by the screen that owns the list; receives the Attendee bound to the tapped row.
     */
    public interface onRecyclerViewItemClickListener {
        public void onItemClick(Attendee attendee);
    }
}
