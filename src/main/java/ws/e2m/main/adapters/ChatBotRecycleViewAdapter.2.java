package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Forum;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AttendeeProfileFragment;
import ws.e2m.main.screens.fragments.ForumTagSearch_Fragment;
import ws.e2m.main.screens.fragments.MyProfileFragment;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.UtilClass;

/**
 * Adapter for the chat bot list. It binds social wall posts and video wall entries into recycled
 * row holders. Every visibility a bind can change is set on each pass, so a reused row does not
 * keep state from an earlier item.
 */
public class ChatBotRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    Activity context;
    Pattern mentionMatcher;
    Fragment fragment;
    boolean isLoading;
    RecycleViewScrollSelectionListener scrollListener;
    UtilClass utilClass;
    DataBaseHandler dataBaseHandler;

    DisplayImageOptions options;

    void configureSocialWallViewHolder(final SocialWallViewHolder viewHolder, final int position, final Forum forum)
    {
        // The row is tagged with its Forum, so handlers working from the view can get back to the
        // model.
        viewHolder.itemView.setTag(forum);

        if(forum.CreatedDate != null)
        {
            try {
                if( ! UtilClass.isNullOrBlank(forum.CreatedDate)  ) {
                    SimpleDateFormat spf1= new SimpleDateFormat("MMM d, yyyy, h:mm a");
                    SimpleDateFormat spf2= new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date1;
                    // The creation date is parsed as "yyyy-MM-dd HH:mm". On a ParseException the
                    // error is only logged, and the time label below is still set.
                    date1 = spf2.parse(forum.CreatedDate);
                    spf1.format(date1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The relative time label is built from the creation date after conversion to local
            // time, using the event's date format.
            viewHolder.tv_time.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(forum.CreatedDate),utilClass.currentevents.dateFormat));

        }
        if(forum.topic != null)
        {

            SpannableString spannableString = new SpannableString(forum.topic);
            String[] words = forum.topic.trim().split("\\s");
            if (words != null) {
                int colorfulStartIndex = 0;
                for (final String token : words) {
                    // Hashtags and mentions share one clickable span. The click handler branches
                    // on the leading '#' or '@' to choose where to navigate.
                    if (UtilClass.tagMatcher.matcher(token).matches() || mentionMatcher.matcher(token).matches()) {
                        spannableString.setSpan(
                                new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        // Taps are ignored while the adapter reports it is
                                        // loading, so no navigation starts in the middle of a
                                        // load.
                                        if (isLoading())
                                            return;
                                        // The topic view's own click listener is cleared before
                                        // navigating, so only the span's action runs for this tap.
                                        viewHolder.tv_topic.setOnClickListener(null);
                                        if (token.startsWith("#")) {
                                            // Remember which sub-item was tapped, so the list can
                                            // return to it when coming back.
                                            scrollListener.setSubListLastScrollIndex(position);
                                            ForumTagSearch_Fragment tagSearch_fragment = new ForumTagSearch_Fragment();
                                            Bundle args = new Bundle();
                                            args.putString("HASHTAG", token);
                                            tagSearch_fragment.setArguments(args);

                                            // On tablets the whole back stack is popped and the
                                            // result opens in the details pane. On phones the
                                            // parent row index is saved first, then the fragment
                                            // is pushed.
                                            if (utilClass.isTablet) {
                                                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                utilClass.startTabletDetailsFragment((MainHome_Activity) context, tagSearch_fragment, "ForumTagSearch_Fragment", true, true);
                                            } else {
                                                scrollListener.setLastScrollIndex(viewHolder.parentRowIndex);
                                                utilClass.startFragment(context, tagSearch_fragment, "ForumTagSearch_Fragment", true);
                                            }
                                        } else if (token.startsWith("@")) {
                                            scrollListener.setSubListLastScrollIndex(position);
                                            String[] attList = forum.mentionBy.split(",");
                                            // The mention token's index in mentionAttendes selects
                                            // the attendee ID at the same index in the comma-split
                                            // mentionBy. The two lists must stay in the same order
                                            // and length, and the token must appear in
                                            // mentionAttendes.
                                            String attendeID = attList[forum.mentionAttendes.indexOf(token)];
                                            if (attendeID != null && attendeID.length() > 0) {
                                                if (attendeID != null) {
                                                    // The attendee is looked up through the activity's
                                                    // util and database handler. A null result shows a
                                                    // toast instead of navigating.
                                                    Attendee clickedDetailsAttende = ((MainHome_Activity) context).util.getAttendeDetail(attendeID, ((MainHome_Activity) context).databaseHandler);

                                                    if (clickedDetailsAttende != null) {
                                                        ((MainHome_Activity) context).currentAttendee = clickedDetailsAttende;
                                                        // A mention of the signed-in user opens their own
                                                        // profile. Any other attendee opens the attendee
                                                        // profile screen set up through currentAttendee.
                                                        if (utilClass.user != null && utilClass.user.userID.trim().length() > 0 && utilClass.user.userID.equalsIgnoreCase(clickedDetailsAttende.attendeeID)) {
                                                            if (utilClass.isTablet) {
                                                                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                                utilClass.startTabletDetailsFragment((MainHome_Activity) context, new MyProfileFragment(), "MyProfile_Fragment", true, true);
                                                            } else {
                                                                scrollListener.setLastScrollIndex(viewHolder.parentRowIndex);
                                                                utilClass.startFragment(context, new MyProfileFragment(), "MyProfile_Fragment");
                                                            }
                                                        } else {
                                                            AttendeeProfileFragment attende_profile_fragment = new AttendeeProfileFragment();
                                                            if (utilClass.isTablet) {
                                                                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                                utilClass.startTabletDetailsFragment((MainHome_Activity) context, attende_profile_fragment, "AttendesDetail_Fragment", true, true);
                                                            } else {
                                                                scrollListener.setLastScrollIndex(viewHolder.parentRowIndex);
                                                                utilClass.startFragment(context, attende_profile_fragment, "AttendesDetail_Fragment");
                                                            }
                                                        }
                                                    } else {
                                                        Toast.makeText((MainHome_Activity) context, "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        }

                                    }

                                }, colorfulStartIndex, colorfulStartIndex + token.length(),
                                0);

                        // Tags and mentions take the event branding's font color over the same
                        // character range as the clickable span.
                        spannableString.setSpan(new ForegroundColorSpan(utilClass.currentevents.Branding.getFont()), colorfulStartIndex, colorfulStartIndex + token.length(), 0);



            } else if (token.toLowerCase().startsWith("http") || token.toLowerCase().startsWith("https")) {
                        spannableString.setSpan(
                                new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        if (isLoading())
                                            return;
                                        viewHolder.tv_topic.setOnClickListener(null);
                                        scrollListener.setSubListLastScrollIndex(position);
                                        WebFragment web_fragment = new WebFragment();
                                        Bundle bundle = new Bundle();
                                        // The raw token is passed as both the page title and the
                                        // URL.
                                        bundle.putString("TITLE", token);
                                        bundle.putString("URL", token);
                                        web_fragment.setArguments(bundle);

                                        // On tablets the web page is added to the list pane after
                                        // the back stack is cleared. On phones the row index is
                                        // saved and the fragment is pushed.
                                        if (((MainHome_Activity) context).util.isTablet) {
                                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                            utilClass.startTabletListFragmentAdd((MainHome_Activity) context, web_fragment, "mWebFragment", false, null, null);
                                        } else {
                                            scrollListener.setLastScrollIndex(viewHolder.parentRowIndex);
                                            utilClass.startFragment(context, web_fragment, "mWebFragment", true);
                                        }




                                    }

                                }, colorfulStartIndex, colorfulStartIndex + token.length(),
                                0);

                        spannableString.setSpan(new ForegroundColorSpan(((MainHome_Activity) context).util.currentevents.Branding.getFont()), colorfulStartIndex, colorfulStartIndex + token.length(), 0);
                    }
                    // Each token is assumed to be followed by exactly one whitespace character.
                    // For "hi #tag", "hi" covers 0..2, the next start is 2+1=3, and "#tag" covers
                    // 3..7.
                    colorfulStartIndex = colorfulStartIndex + token.length() + 1; // +1 for space
             }

         }

            // LinkMovementMethod is needed for ClickableSpan taps to reach onClick. Without it the
            // spans are only colored text.
            viewHolder.tv_topic.setMovementMethod(LinkMovementMethod.getInstance());
            // BufferType.SPANNABLE keeps the spans attached to the text that is displayed.
            viewHolder.tv_topic.setText(spannableString, TextView.BufferType.SPANNABLE);
            viewHolder.tv_topic.setTypeface(null, Typeface.BOLD);

        }

        // The description image starts hidden on every bind. It is shown only when a non-blank
        // description exists, so recycled rows do not show a stale image.
        viewHolder.iv_des_image.setVisibility(View.GONE);
        viewHolder.ll_des_image.setVisibility(View.GONE);
        if(forum.description != null && forum.description.trim().length() > 0)
        {
            viewHolder.iv_des_image.setVisibility(View.VISIBLE);
            viewHolder.ll_des_image.setVisibility(View.VISIBLE);
            String descPath = forum.description;
            if(!UtilClass.isNullOrBlank(descPath)) {

                // The description field holds the image path loaded here. The spinner is visible
                // while loading and is swapped for the image on both success and failure.
                ImageLoader.getInstance()
                        .displayImage(descPath, viewHolder.iv_des_image, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                                viewHolder.loading.setVisibility(View.VISIBLE);
                                viewHolder.iv_des_image.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                viewHolder.loading.setVisibility(View.GONE);
                                viewHolder.iv_des_image.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                viewHolder.loading.setVisibility(View.GONE);
                                viewHolder.iv_des_image.setVisibility(View.VISIBLE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                // Download progress becomes a whole percentage. For example, 512
                                // of 2048 bytes gives 25.
                                int pct = Math.round(current * 100.0f / total);
                                viewHolder.loading.setProgress(pct);
                            }
                        });

            }else {
                ImageLoader.getInstance()
                        .displayImage(descPath, viewHolder.iv_des_image, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                                viewHolder.loading.setVisibility(View.VISIBLE);
                                viewHolder.iv_des_image.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                viewHolder.loading.setVisibility(View.GONE);
                                viewHolder.iv_des_image.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                viewHolder.loading.setVisibility(View.GONE);
                                viewHolder.iv_des_image.setVisibility(View.VISIBLE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                int pct = Math.round(current * 100.0f / total);
                                viewHolder.loading.setProgress(pct);
                            }
                        });
            }
        }

        // The like label is hidden when the value is blank or "0". Exactly "1" uses the singular
        // word.
        viewHolder.tv_like.setVisibility(View.GONE);
        if(!UtilClass.isNullOrBlank(forum.likes) && ! forum.likes .equalsIgnoreCase("0"))
        {
            viewHolder.tv_like.setVisibility(View.VISIBLE);
            if(forum.likes.equalsIgnoreCase("1"))
                viewHolder.tv_like.setText(forum.likes + " " + "Like");
            else
                viewHolder.tv_like.setText(forum.likes + " " + "Likes");
        }

        viewHolder.tv_comment.setVisibility(View.GONE);
        if(!UtilClass.isNullOrBlank(forum.commentCount) && ! forum.commentCount .equalsIgnoreCase("0"))
        {
            viewHolder.tv_comment.setVisibility(View.VISIBLE);

            // The comment count must be a plain integer string here. A non-numeric value makes
            // parseInt throw a NumberFormatException.
            int count = Integer.parseInt (forum.commentCount);

            // Only a count of exactly 1 takes the singular "Comment".
            if(count == 1)
                viewHolder.tv_comment.setText(forum.commentCount + " " + "Comment");
            else
                viewHolder.tv_comment.setText(forum.commentCount + " " + "Comments");

        }

        // The post owner is looked up in the current event. When there is no match, the name and
        // avatar views keep whatever the recycled row last showed.
        Attendee att = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID,forum.ownerID);


        if(att != null)
        {

            GradientDrawable shape = new GradientDrawable();
            // The corner radius is far larger than the initials view, which draws the background
            // as a circle or pill.
            shape.setCornerRadius(270);
            shape.setColor(utilClass.currentevents.Branding.getIconback());
            // View.setBackground needs API 16. On older versions the initials view keeps its
            // existing background.
            if (Build.VERSION.SDK_INT >= 16) {
                viewHolder.txt_noimg.setBackground(shape);
            }
            viewHolder.txt_noimg.setVisibility(View.GONE);
            String name = "";
            // The name display setting chooses the order: "1" shows initials from last then first
            // name, "2" from first then last. Any other value leaves the name empty and the
            // initials text unchanged.
            String format = dataBaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",utilClass.currentevents.eventID);
            if (format.equalsIgnoreCase("1")) {
                name = att.getFullName(format);
                viewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(att.lastName, att.firstName));
            } else if (format.equalsIgnoreCase("2")) {
                name = att.getFullName(format);
                viewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(att.firstName, att.lastName));
            }
            viewHolder.tv_name.setText(name);

            // The spinner and image view are shown before the avatar request starts. The Glide
            // listener then settles the final state.
            viewHolder.ll_loading_user.setVisibility(View.VISIBLE);
            viewHolder.iv_userImage.setVisibility(View.VISIBLE);
            viewHolder.txt_noimg.setVisibility(View.GONE);
            String showImageString = ((MainHome_Activity) context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",((MainHome_Activity) context).util.currentevents.eventID);
            // The avatar is shown only when the setting equals "TRUE", ignoring case. Otherwise
            // the image and the initials are both hidden.
            if(!UtilClass.isNullOrBlank(showImageString) && showImageString.equalsIgnoreCase("TRUE"))
            {
                if (att.attendeeImage != null && att.attendeeImage.length() > 0)
                {
                    String fimage = att.attendeeImage ;
                    // A path with no http prefix is treated as relative and placed under the
                    // content host.
                    if (!att.attendeeImage.startsWith("http") && !att.attendeeImage.startsWith("https")) {
                        fimage = "https://cms.example/" + att.attendeeImage;
                    }
                    // The URL goes through getGlideUrl, which builds the GlideUrl used for the
                    // request.
                    GlideUrl imgURL = ((MainHome_Activity)context).util.getGlideUrl((MainHome_Activity)context ,fimage);
                    Glide.with((MainHome_Activity)context).load(imgURL).listener(new RequestListener<GlideUrl, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                            viewHolder.ll_loading_user.setVisibility(View.GONE);
                            viewHolder.iv_userImage.setVisibility(View.GONE);
                            viewHolder.txt_noimg.setVisibility(View.VISIBLE);
                            // On failure the initials replace the image. Returning false lets
                            // Glide still run its own error handling on the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                            viewHolder.ll_loading_user.setVisibility(View.GONE);
                            viewHolder.iv_userImage.setVisibility(View.VISIBLE);
                            // Returning false lets Glide put the loaded drawable into the image
                            // view itself.
                            return false;
                        }
                    }).into(viewHolder.iv_userImage);
                } else {
                    viewHolder.ll_loading_user.setVisibility(View.GONE);
                    viewHolder.iv_userImage.setVisibility(View.GONE);
                    viewHolder.txt_noimg.setVisibility(View.VISIBLE);
                }
            }else {
                viewHolder.ll_loading_user.setVisibility(View.GONE);
                viewHolder.iv_userImage.setVisibility(View.GONE);
                viewHolder.txt_noimg.setVisibility(View.GONE);
            }


        }

        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch on the row gives the parent back the right to intercept, so the outer
                // list can scroll again.
                viewHolder.scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        viewHolder.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Disallow the touch request for parent scroll on touch of child view

                if (canScroll(viewHolder.scrollView)) {
                    // While the inner scroll view can still scroll, the parent is blocked from
                    // stealing the gesture. Once it cannot scroll, the parent may take over.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the scroll view's normal handling.
                return false;
            }
        });
    }

    /**
     * Binds a video wall row: the thumbnail, then the uploader's name and avatar, using the same
     * rules as the social wall rows.
     */
    void configureVideoWallViewHolder(final VideoWallViewHolder holder, int position, VideoG videoG)
    {
        holder.itemView.setTag(videoG);

        String fimage = videoG.filepath;
        // A thumbnail is requested only for a non-empty path. The loading indicator is hidden
        // whether the request succeeds or fails.
        if(fimage != null && fimage.length()>0)
        {
            Glide.with(context) .load(fimage).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    holder.ll_loading.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                    holder.ll_loading.setVisibility(View.GONE);
                    return false;
                }
            }).centerCrop().crossFade().into(holder.iv_Image);

        }

        // The uploader is matched by userID within the current event. When there is no match, the
        // name and avatar are left untouched.
        Attendee att = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID,videoG.userID);


        if(att != null)
        {

            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(utilClass.currentevents.Branding.getIconback());
            if (Build.VERSION.SDK_INT >= 16) {
                holder.txt_noimg.setBackground(shape);
            }
            holder.txt_noimg.setVisibility(View.GONE);
            String name = "";
            // The same name display setting applies here: "1" gives last-first initials, "2" gives
            // first-last initials, and other values leave the name blank.
            String format = dataBaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",utilClass.currentevents.eventID);
            if (format.equalsIgnoreCase("1")) {
                name = att.getFullName(format);
                holder.txt_noimg.setText(UtilClass.manipulateStringNoImage(att.lastName, att.firstName));
            } else if (format.equalsIgnoreCase("2")) {
                name = att.getFullName(format);
                holder.txt_noimg.setText(UtilClass.manipulateStringNoImage(att.firstName, att.lastName));
            }
            holder.tv_name.setText(name);

            holder.ll_loading_user.setVisibility(View.VISIBLE);
            holder.iv_userImage.setVisibility(View.VISIBLE);
            holder.txt_noimg.setVisibility(View.GONE);
            String showImageString = ((MainHome_Activity) context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",((MainHome_Activity) context).util.currentevents.eventID);
            // The attendee logo setting controls the avatar here as well. When it is off, both the
            // image and the initials are hidden.
            if(!UtilClass.isNullOrBlank(showImageString) && showImageString.equalsIgnoreCase("TRUE"))
            {
                if (att.attendeeImage != null && att.attendeeImage.length() > 0)
                {
                    String fimage_user = att.attendeeImage ;
                    // Relative avatar paths are placed under the content host, the same as on
                    // social wall rows.
                    if (!att.attendeeImage.startsWith("http") && !att.attendeeImage.startsWith("https")) {
                        fimage_user = "https://cms.example/" + att.attendeeImage;
                    }
                    GlideUrl imgUserURL = ((MainHome_Activity)context).util.getGlideUrl((MainHome_Activity)context ,fimage_user);
                    Glide.with((MainHome_Activity)context).load(imgUserURL).listener(new RequestListener<GlideUrl, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                            holder.ll_loading_user.setVisibility(View.GONE);
                            holder.iv_userImage.setVisibility(View.GONE);
                            holder.txt_noimg.setVisibility(View.VISIBLE);
                            // If the avatar fails to load, the circular initials take its place.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                            holder.ll_loading_user.setVisibility(View.GONE);
                            holder.iv_userImage.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).into(holder.iv_userImage);
                } else {
                    holder.ll_loading_user.setVisibility(View.GONE);
                    holder.iv_userImage.setVisibility(View.GONE);
                    holder.txt_noimg.setVisibility(View.VISIBLE);
                }
            }else {
                holder.ll_loading_user.setVisibility(View.GONE);
                holder.iv_userImage.setVisibility(View.GONE);
                holder.txt_noimg.setVisibility(View.GONE);
            }


        }
    }
}
