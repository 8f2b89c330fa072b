/*
 * Lists attendees in a RecyclerView with one row layout; each row shows name, title, company, a
 * picture or initials badge, and an optional bookmark toggle. onBindViewHolder hands each attendee
 * to RecyclerViewHolder.bindViews, which reads the picture setting and bookmark state through the
 * host MainHome_Activity's databaseHandler and util. Taps on the row and on the bookmark icon are
 * passed to the onRecyclerViewItemClickListener given at construction. The Activity passed in must
 * be a MainHome_Activity, and refreshData swaps in a new list and rebinds everything.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import ws.e2m.main.R;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AttendeesAdapter extends RecyclerView.Adapter<AttendeesAdapter.RecyclerViewHolder> {

    private ArrayList<Attendee> mAttendees;
    private Context mContext;
    private MainHome_Activity mActivity;
    private onRecyclerViewItemClickListener listener;
    private String mDisplayFormat;
    /**
     * Settings for the bookmark feature; when null, the bookmark icon is neither configured nor
     * given a click handler.
     */
    private AppSettings mBookmarkAppSettings;

    public AttendeesAdapter(Activity mContext, ArrayList<Attendee> mAttendees,
                            String mDisplayFormat, AppSettings bookmarkAppSettings,
                            onRecyclerViewItemClickListener listener) {
        this.mContext = mContext;
        this.mAttendees = mAttendees;
        this.mDisplayFormat = mDisplayFormat;
        this.listener = listener;
        // The cast happens once here, so an Activity that is not a MainHome_Activity fails at
        // construction rather than at bind time.
        mActivity = (MainHome_Activity) this.mContext;
        this.mBookmarkAppSettings = bookmarkAppSettings;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_listview_1, parent, false);
        return new RecyclerViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        final Attendee attendee = mAttendees.get(position);
        holder.bindViews(attendee, listener, position);
    }

    @Override
    public int getItemCount() {
        // There is no null guard, so the list must be non-null; refreshData stores whatever it is
        // given.
        return mAttendees.size();
    }

    /**
     * Draws a round badge in the branding colour. Initials are set only when both names are
     * present and the format is "1" (last name first) or "2" (first name first). Otherwise the
     * text is left empty.
     */
    private void createNameInitials(Attendee attendee, TextView textView) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(270);
        shape.setColor(((MainHome_Activity) mContext).util.currentevents.Branding.getIconback());
        textView.setBackground(shape);
        textView.setText("");

        if (!UtilClass.isNullOrBlank(attendee.firstName) && !UtilClass.isNullOrBlank(attendee.lastName)) {
            if (mDisplayFormat.equalsIgnoreCase("1")) {
                textView.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if (mDisplayFormat.equalsIgnoreCase("2")) {
                textView.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }
        }
    }

    public void refreshData(ArrayList<Attendee> mAttendees) {
        this.mAttendees = mAttendees;
        notifyDataSetChanged();
    }

    /**
     * onBookmarkClick also receives the icon view and the row position at bind time, so the caller
     * can redraw that icon after toggling.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClick(Attendee attendee);

        void onBookmarkClick(Attendee attendee, ImageView bookmarkView, int position);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, tv_designation, tv_company, tv_initial;
        private ImageView iv_profile, iv_bookmark;
        private LinearLayout ll_profile;


        public RecyclerViewHolder(View itemView) {
            super(itemView);

            iv_profile = (ImageView) itemView.findViewById(R.id.iv_profile);
            iv_bookmark = (ImageView) itemView.findViewById(R.id.iv_bookmark);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_designation = (TextView) itemView.findViewById(R.id.tv_designation);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            tv_initial = (TextView) itemView.findViewById(R.id.tv_initial);
            ll_profile = (LinearLayout) itemView.findViewById(R.id.ll_profile);
        }

        public void bindViews(final Attendee attendee, final onRecyclerViewItemClickListener listener, final int position) {
            // Keeps the name block to the left of the bookmark icon so long text does not run
            // under it.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_profile.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, iv_bookmark.getId());
            tv_name.setTextColor(((MainHome_Activity) AttendeesAdapter.this.mContext).util.currentevents.Branding.getFont());


            // The name shows only when both first and last names are non-blank; if either is
            // missing, the whole line is hidden.
            if (!UtilClass.isNullOrBlank(attendee.firstName) && !UtilClass.isNullOrBlank(attendee.lastName)) {
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(attendee.getFullName(mDisplayFormat));
            } else {
                tv_name.setVisibility(View.GONE);
            }

            if (!UtilClass.isNullOrBlank(attendee.designation)) {
                tv_designation.setVisibility(View.VISIBLE);
                tv_designation.setText(attendee.designation);
            } else {
                tv_designation.setVisibility(View.GONE);
            }

            if (!UtilClass.isNullOrBlank(attendee.company)) {
                tv_company.setVisibility(View.VISIBLE);
                tv_company.setText(attendee.company);
            } else {
                tv_company.setVisibility(View.GONE);
            }

            // The picture setting is read from the database on every bind; only "TRUE", in any
            // case, shows a picture or initials.
            String showImageSetting = mActivity.databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", mActivity.util.currentevents.eventID);
            if (!UtilClass.isNullOrBlank(showImageSetting) && showImageSetting.equalsIgnoreCase("TRUE")) {

                if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                    // Only http or https addresses load through Glide; any other non-blank value
                    // falls back to the initials badge.
                    if (attendee.attendeeImage.startsWith("https://") || attendee.attendeeImage.startsWith("http://")) {
                        iv_profile.setVisibility(View.VISIBLE);
                        tv_initial.setVisibility(View.GONE);
                        // The request goes through util.getGlideUrl rather than loading the raw
                        // string.
                        GlideUrl url = mActivity.util.getGlideUrl(mActivity, attendee.attendeeImage);
                        Glide.with(mContext)
                                .load(url)
                                .centerCrop()
                                .crossFade()
                                .into(iv_profile);

                    } else {
                        iv_profile.setVisibility(View.GONE);
                        createNameInitials(attendee, tv_initial);
                        tv_initial.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_profile.setVisibility(View.GONE);
                    createNameInitials(attendee, tv_initial);
                    tv_initial.setVisibility(View.VISIBLE);
                }
            } else {
                tv_initial.setVisibility(View.GONE);
                iv_profile.setVisibility(View.GONE);
            }

            // A new listener is attached on each bind, so the tap reports the attendee now bound
            // to this row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(attendee);
                }
            });

            // bookmark Work
            if (mBookmarkAppSettings != null) {
                // A blank isActive leaves the icon's visibility as it was; bookmarkStatus below
                // may still show or hide it, depending on which bookmark image source is set.
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.isActive)) {
                    if (mBookmarkAppSettings.isActive.equalsIgnoreCase("true")) {
                        iv_bookmark.setVisibility(View.VISIBLE);
                    } else {
                        iv_bookmark.setVisibility(View.GONE);
                    }
                }

                // The position handed to onBookmarkClick is the one this row was bound at.
                bookmarkStatus(attendee, iv_bookmark);
                iv_bookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBookmarkClick(attendee, iv_bookmark, position);
                    }
                });
            }
        }

        /**
         * Opens the database and asks whether this attendee is bookmarked for the current event
         * and logged-in user under entity code "5". It then picks the icon: the offset image
         * decoded from a file path when bookmarked, the image blob otherwise. Each state hides the
         * icon when its image source is blank, and each sets a matching accessibility description.
         * The branding tint applies only when UtilClass.isApplyActionIconTheme is set.
         */
        private void bookmarkStatus(Attendee attendee, ImageView bookmarkImageVew) {
            try {
                mActivity.databaseHandler.open();
                boolean isBookmarked = mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID,
                        "5", mActivity.util.user.userID, attendee.attendeeID);
                if (isBookmarked) {
                    if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
                        bookmarkImageVew.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapFactory.decodeFile(mBookmarkAppSettings.OffsetImageURL);
                        bookmarkImageVew.setImageBitmap(bitmap);
                        // Clearing first drops a tint left from an earlier bind when theming is
                        // off.
                        bookmarkImageVew.clearColorFilter();
                        if (UtilClass.isApplyActionIconTheme) {
                            bookmarkImageVew.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                        }
                        bookmarkImageVew.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_removed));
                    } else {
                        bookmarkImageVew.setVisibility(View.GONE);
                    }
                } else {
                    if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
                        bookmarkImageVew.setVisibility(View.VISIBLE);
                        Bitmap bmp = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.imageBlob);
                        // A null decode keeps whatever image the recycled view already holds.
                        if (bmp != null) {
                            bookmarkImageVew.setImageBitmap(bmp);
                        }
                        bookmarkImageVew.clearColorFilter();
                        if (UtilClass.isApplyActionIconTheme) {
                            bookmarkImageVew.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                        }
                        bookmarkImageVew.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
                    } else {
                        bookmarkImageVew.setVisibility(View.GONE);
                    }
                }
                mActivity.databaseHandler.close();
            } catch (NullPointerException e) {
                bookmarkImageVew.setImageResource(R.drawable.bookmark_deselect);
                bookmarkImageVew.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
            }
        }
    }
}
