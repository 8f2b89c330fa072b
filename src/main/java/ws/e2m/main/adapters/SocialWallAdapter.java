/*
 * Binds a list of Forum posts to social-wall rows. getView inflates a row or reuses a recycled
 * one, keeps its child views in a ViewHolder, and then fills in the owner's name and initials, a
 * relative date, a topic with clickable hashtags, mentions and links, like and comment counts, the
 * owner's image and an optional post image. Each row's listeners open detail, profile, image,
 * like-list or comment screens through the util of the hosting MainHome_Activity. The like button
 * changes the Forum object and the local database at once. When a network is available it then
 * sends the like with Forum_Comment_LikeTask, and the server's count and liker list replace the
 * local ones. The context must be a MainHome_Activity, because the constructor and almost every
 * listener cast it.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.Forum_Comment_LikeTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Forum;
import ws.e2m.main.parser.ParseForumCommentLike;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.main.screens.fragments.ForumDetails_Fragment;
import ws.e2m.main.screens.fragments.ForumImageFragment;
import ws.e2m.main.screens.fragments.ForumTagSearch_Fragment;
import ws.e2m.main.screens.fragments.LikeDialog_Fragment;
import ws.e2m.main.screens.fragments.MyProfileFragment;
import ws.e2m.main.screens.fragments.PostForumComment_Fragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class SocialWallAdapter extends ArrayAdapter<Forum> {

    /**
     * The same list given to the superclass; getCount and getView read it directly, and a null
     * list gives zero rows.
     */
    private ArrayList<Forum> objects;
    /**
     * The activity is kept as the base type but is cast to MainHome_Activity wherever its util,
     * databaseHandler, pref or currentAttendee are needed.
     */
    private Activity context;

    /**
     * Universal Image Loader singleton, set up in the constructor; getView only clears its memory
     * cache, because row images are loaded with Glide.
     */
    ImageLoader imageLoader;
    UtilClass util;
    /**
     * Shared across rows and overwritten with each bound post's likeBy just before isSelfLiked is
     * called, so it only ever holds the value from the last row bound.
     */
    String likedbyUserId;
    /**
     * Per-row cache of child views, stored as the row's tag so that a recycled convertView skips
     * the findViewById calls.
     */
    private class ViewHolder {
        LinearLayout ll_comment_like_cont;

        TextView tv_topic;
        TextView tv_owner;
        TextView tv_date;
        TextView comment;
        ImageView textViewOptions;
        ImageView iv_image;
        TextView tv_like;
        TextView tv_comment;
        LinearLayout ll_detail;
        LinearLayout ll_dolike;
        LinearLayout ll_docomment;
        ProgressBar spinner;
        ImageView iv_dolike;
        RelativeLayout rl_userinfo_cont;
        LinearLayout ll_des_img;
        LinearLayout ll_des_image;
        ImageView iv_des_image;
        ImageView iv_docomment;

        /**
         * Records which like drawable is showing, since an ImageView cannot report its resource
         * id; the like click reads it to choose like or unlike, and -1 means the row has not been
         * bound yet.
         */
        int mLastResourceId = -1;

        /**
         * The post this row is currently bound to.
         */
        Forum boundForum;
    }

    /**
     * Display options that show no_img for an empty or failed URI, cache on disk and in memory,
     * decode at power-of-two sample sizes in RGB_565, honour EXIF orientation and fade in over 300
     * ms.
     */
    DisplayImageOptions options;
    /**
     * Same settings as options, but with the no_speaker_attende placeholder for attendee pictures.
     */
    DisplayImageOptions optionsusrimage;
    /**
     * Chooses the name order: "1" and "2" each fill the owner name and initials, and any other
     * value leaves the name empty and the initials unset.
     */
    String displayFormat = "";
    ProgressBar loading_userimage;
    /**
     * Throws ClassCastException unless the activity is a MainHome_Activity, because its util is
     * copied into the util field here and getView depends on it.
     */
    public SocialWallAdapter(Activity context, int textViewResourceId, ArrayList<Forum> objects, String displayFormat) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;

        MainHome_Activity activity = (MainHome_Activity)context;
        util = activity.util;

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_img)
                .showImageOnFail(R.drawable.no_img)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        optionsusrimage = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                        .showImageOnFail(R.drawable.no_speaker_attende)
                        .cacheOnDisk(true)
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .considerExifParams(true)
                        .displayer(new FadeInBitmapDisplayer(300))
                        .build();
        // Initialised on every construction with the library's default configuration for this
        // activity.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
        this.displayFormat = displayFormat;
    }

    /**
     * Counts the list held by this adapter, not the superclass's copy, and returns 0 when it is
     * null.
     */
    @Override
    public int getCount() {
        if (objects != null) {
            return objects.size();
        }
        return 0;
    }

    Pattern mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_.]+\\b");
    /**
     * Shared per-adapter flag; getView resets it to false for each row and then recomputes it from
     * the row's likeBy.
     */
    boolean isSelfliked = false;
    /**
     * Every view whose visibility or content depends on the post is reset before it is set
     * conditionally, because a recycled row still shows the previous post's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated only when there is no recycled view; its children are looked up
        // once and the holder is stored as the tag for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_social, null, false);
            holder.ll_comment_like_cont = (LinearLayout) convertView.findViewById(R.id.ll_comment_like_cont);

            holder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
            // This black is replaced by the branding font colour on each bind that has a non-null
            // topic.
            holder.tv_topic.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tv_owner = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.comment = (TextView) convertView.findViewById(R.id.tv_description);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_des_image = (ImageView) convertView.findViewById(R.id.iv_des_image);
            holder.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            holder.ll_dolike = (LinearLayout) convertView.findViewById(R.id.ll_dolike);
            holder.ll_docomment = (LinearLayout) convertView.findViewById(R.id.ll_docomment);

            holder.iv_dolike = (ImageView) convertView.findViewById(R.id.iv_dolike);
            holder.rl_userinfo_cont = (RelativeLayout) convertView.findViewById(R.id.rl_userinfo_cont);
            holder.ll_des_image = (LinearLayout) convertView.findViewById(R.id.ll_des_image);
            holder.spinner  = (ProgressBar) convertView.findViewById(R.id.loading);
            holder.ll_des_img = (LinearLayout) convertView.findViewById(R.id.ll_des_img);
            holder.textViewOptions = (ImageView) convertView.findViewById(R.id.textViewOptions);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the list is null or shorter than position, the row is returned without being
        // rebound.
        if (objects != null) {
            if(objects.size() > position) {
                // Hidden on every bind; this adapter never shows it again.
                holder.ll_comment_like_cont.setVisibility(View.GONE);
                isSelfliked = false;
                final Forum forum = objects.get(position);
                // Recorded so the like task's callback can tell whether this row still shows the
                // same post.
                holder.boundForum = forum;
                holder.tv_topic.setVisibility(View.GONE);
                if (forum.topic != null && holder.tv_topic != null) {
                    holder.tv_topic.setText(forum.topic);
                    holder.tv_topic.setVisibility(View.VISIBLE);
                    holder.tv_topic.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
                }
                Attendee currentAttendee = null;
                // An ownerID of "0" marks an anonymous post, so an Attendee is built from
                // AnonymousName instead of looked up.
                if (!UtilClass.isNullOrBlank(forum.ownerID) && forum.ownerID.equalsIgnoreCase("0")) {
                    // Anonymous post: first word is the first name, the rest the last name
                    currentAttendee = new Attendee();
                    if (!UtilClass.isNullOrBlank(forum.AnonymousName)) {
                        // Split on single spaces, e.g. "Ann Lee Ray" gives firstName "Ann" and
                        // lastName "Lee Ray"; a blank AnonymousName leaves both names unset.
                        String names[] = forum.AnonymousName.split(" ");
                        if (names.length > 0) {
                            String lastName = "";
                            for (int i = 0; i < names.length; i++) {
                                if (i == 0) {
                                    currentAttendee.firstName = names[i];
                                } else {
                                    if (!UtilClass.isNullOrBlank(lastName)) {
                                        lastName = lastName + " " + names[i];
                                    } else {
                                        lastName = names[i];
                                    }
                                }
                            }
                            currentAttendee.lastName = lastName;
                        }
                    }
                } else if (!UtilClass.isNullOrBlank(forum.ownerID))
                    currentAttendee = ((MainHome_Activity) context).databaseHandler.getAttendeeByID(util.currentevents.eventID, forum.ownerID);
                // When the database lookup gives null, or ownerID is blank, attendes stays null,
                // and the owner name is empty and no initials are set.
                Attendee attendes = currentAttendee;
                // The large corner radius rounds the initials placeholder, which is filled with
                // the event's branding icon-background colour.
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(270);
                gd.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                // Looked up on every bind rather than cached in the holder; it stays hidden until
                // the owner image is missing or fails to load.
                TextView txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
                txt_noimg.setBackground(gd);
                txt_noimg.setVisibility(View.GONE);
                String fullname = "";
                // Format "1" builds initials from lastName then firstName, and "2" from firstName
                // then lastName; getFullName is given the same format.
                if (displayFormat.equalsIgnoreCase("1")) {
                    if (attendes != null) {
                        fullname = attendes.getFullName(displayFormat);
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(attendes.lastName, attendes.firstName));
                    }
                } else if (displayFormat.equalsIgnoreCase("2")) {
                    if (attendes != null) {
                        fullname = attendes.getFullName(displayFormat);
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(attendes.firstName, attendes.lastName));
                    }
                }

                holder.tv_owner.setText(fullname);
                holder.tv_owner.setTextColor(util.currentevents.Branding.getFont());
                // The date line is set only when CreatedDate is non-null; a ParseException from
                // sdf is caught and printed.
                if (forum.CreatedDate != null) {
                    String parsedDate = null;
                    try {
                        if (!UtilClass.isNullOrBlank(forum.CreatedDate)) {
                            parsedDate = sdfDest.format(sdf.parse(forum.CreatedDate));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The text shown comes from timeDifferent, applied to CreatedDate converted to
                    // local time, using the event's dateFormat.
                    parsedDate = UtilClass.timeDifferent(UtilClass.convertToLocal(forum.CreatedDate), util.currentevents.dateFormat);
                    holder.tv_date.setText(parsedDate);
                }
                // The description text is shown only when forum.comment is non-blank, but its
                // colour is set on every bind.
                holder.comment.setVisibility(View.GONE);
                if (!UtilClass.isNullOrBlank(forum.comment)) {
                    holder.comment.setText(forum.comment);
                    holder.comment.setVisibility(View.VISIBLE);
                }
                holder.comment.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());

                // Builds spans over the topic word by word; the offsets match the original string
                // only when it has no leading whitespace and its words are separated by exactly
                // one whitespace character, e.g. "Hi #tag" gives "Hi" at 0 to 2 and "#tag" at 3 to
                // 7.
                if (forum.topic != null) {
                    SpannableString sp1 = new SpannableString(forum.topic);
                    String words[] = forum.topic.trim().split("\\s");
                    if (words != null) {
                        int spanstartindex = 0;
                        for (final String word : words) {

                            // A word matching UtilClass.tagMatcher or mentionMatcher becomes a
                            // clickable span coloured with the branding font colour.
                            if (UtilClass.tagMatcher.matcher(word).matches() || mentionMatcher.matcher(word).matches()) {
                                sp1.setSpan(new ClickableSpan() {

                                    @Override
                                    public void onClick(View widget) {
                                        // Detaches the topic's own click listener so this tap
                                        // opens only the tag or mention target; getView sets that
                                        // listener again on the next bind of the row.
                                        holder.tv_topic.setOnClickListener(null);

                                        System.out.println("--------------" + word);
                                        // A hashtag opens the tag search with the word, '#'
                                        // included, as HASHTAG, in the tablet details pane or as a
                                        // phone fragment.
                                        if (word.startsWith("#")) {
                                            ForumTagSearch_Fragment fragment = new ForumTagSearch_Fragment();
                                            Bundle b = new Bundle();
                                            b.putString("HASHTAG", word);
                                            fragment.setArguments(b);
                                            if (((MainHome_Activity) context).util.isTablet)
                                                ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, fragment, "ForumTagSearch_Fragment", true, true);
                                            else
                                                util.startFragment(context, fragment, "ForumTagSearch_Fragment", true);
                                        } else if (word.startsWith("@")) {
                                            // The position found by mentionAttendes.indexOf(word)
                                            // picks the user id at the same index of the
                                            // comma-separated mentionBy; a missing or out-of-range
                                            // position leaves userId null and the tap does
                                            // nothing.
                                            String userId = null;
                                            if (forum.mentionBy != null) {
                                                String mntionByusers[] = forum.mentionBy.split(",");
                                                int selPos = forum.mentionAttendes.indexOf(word);
                                                if (selPos > -1 && selPos < mntionByusers.length)
                                                    userId = mntionByusers[selPos];
                                            }
                                            if (userId != null && userId.length() > 0) {
                                                // A profile opens only when the post has
                                                // IsProfileAvailable "true" and a non-anonymous
                                                // owner; these checks read the post's fields, not
                                                // the mentioned user's.
                                                if (userId != null && !UtilClass.isNullOrBlank(forum.IsProfileAvailable) && forum.IsProfileAvailable.equalsIgnoreCase("true") && !UtilClass.isNullOrBlank(forum.ownerID) && !forum.ownerID.equalsIgnoreCase("0")) {
                                                    Attendee attendeDetails = ((MainHome_Activity) context).util.getAttendeDetail(userId, ((MainHome_Activity) context).databaseHandler);
                                                    if (attendeDetails != null) {
                                                        ((MainHome_Activity) context).currentAttendee = attendeDetails;
                                                        // The attendee is stored on the activity first; the
                                                        // logged-in user's own id leads to
                                                        // MyProfileFragment, and anyone else leads to
                                                        // AttendesDetail_Fragment only when the privilege
                                                        // check passes, otherwise nothing opens.
                                                        if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0 && ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attendeDetails.attendeeID)) {
                                                            if (((MainHome_Activity) context).util.isTablet)
                                                                ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, new MyProfileFragment(), "MyProfile_Fragment", true, true);
                                                            else
                                                                ((MainHome_Activity) context).util.startFragment(context, new MyProfileFragment(), "MyProfile_Fragment");
                                                        } else {
                                                            if (((MainHome_Activity) context).databaseHandler.hasAttendeeProfileViewPrivilege("201805253", ((MainHome_Activity) context).util.currentevents.eventID, ((MainHome_Activity) context).util.user.userID)) {

                                                                AttendesDetail_Fragment fragment = new AttendesDetail_Fragment();
                                                                if (((MainHome_Activity) context).util.isTablet)
                                                                    ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, fragment, "AttendesDetail_Fragment", true, true);
                                                                else
                                                                    ((MainHome_Activity) context).util.startFragment(context, fragment, "AttendesDetail_Fragment");

                                                            }
                                                        }
                                                    } else {
                                                        // Shown when getAttendeDetail returns null for the
                                                        // mentioned id.
                                                        Toast.makeText((MainHome_Activity) context, "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }, spanstartindex, spanstartindex + word.length(), 0);
                                sp1.setSpan(new ForegroundColorSpan(((MainHome_Activity) context).util.currentevents.Branding.getFont()), spanstartindex, spanstartindex + word.length(), 0);
                            } else if (word.toLowerCase().startsWith("http") || word.toLowerCase().startsWith("https")) {

                                sp1.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        ((MainHome_Activity) context).util.showBrowserDialog((MainHome_Activity) context, word);
                                    }
                                }, spanstartindex, spanstartindex + word.length(), 0);
                                sp1.setSpan(new ForegroundColorSpan(((MainHome_Activity) context).util.currentevents.Branding.getFont()), spanstartindex, spanstartindex + word.length(), 0);
                            }
                            // Moves past the word and one separator character, which the offsets
                            // above rely on.
                            spanstartindex = spanstartindex + word.length() + 1;
                        }
                    }


                    // LinkMovementMethod is what lets ClickableSpans receive taps; without it the
                    // spans would be drawn but inert.
                    holder.tv_topic.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.tv_topic.setText(sp1, TextView.BufferType.SPANNABLE);
                    holder.tv_topic.setTypeface(null, Typeface.BOLD);
                }
                // Hidden when likes is blank or "0"; a value of 1 reads "1 Like", and any other
                // value reads, for example, "3 Likes".
                holder.tv_like.setVisibility(View.GONE);
                if (!UtilClass.isNullOrBlank(forum.likes) && !forum.likes.equalsIgnoreCase("0")) {
                    holder.tv_like.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(forum.likes) == 1)
                        holder.tv_like.setText(forum.likes + " Like");
                    else
                        holder.tv_like.setText(forum.likes + " Likes");
                }
                // Same rule for comment counts: "1 Comment" for exactly one, otherwise "N
                // Comments", and hidden for blank or "0".
                holder.tv_comment.setVisibility(View.GONE);
                if (!UtilClass.isNullOrBlank(forum.commentCount) && !forum.commentCount.equalsIgnoreCase("0")) {
                    holder.tv_comment.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(forum.commentCount) == 1)
                        holder.tv_comment.setText(forum.commentCount + " Comment");
                    else
                        holder.tv_comment.setText(forum.commentCount + " Comments");
                }
                // Clears the Universal Image Loader memory cache on every row bind.
                imageLoader.clearMemoryCache();
                final ProgressBar userImageSpinner  = (ProgressBar) convertView.findViewById(R.id.loading_userimage);
                // Owner images are shown only when the event setting
                // Gen_Setting_Show_Attendee_Logo equals "TRUE" in any case; otherwise both the
                // image and the initials stay hidden.
                String showAttendeeLogo = ((MainHome_Activity)context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",((MainHome_Activity) context).util.currentevents.eventID);
                if (!UtilClass.isNullOrBlank(showAttendeeLogo)&&showAttendeeLogo.equalsIgnoreCase("TRUE")) {
                    // While Glide loads, the spinner shows and the image is hidden; a ready image
                    // replaces the spinner, and a failure shows the initials instead.
                    if (attendes != null && !UtilClass.isNullOrBlank(attendes.attendeeImage)) {
                        userImageSpinner.setVisibility(View.VISIBLE);
                        holder.iv_image.setVisibility(View.GONE);
                        GlideUrl glideUrl = ((MainHome_Activity)context).util.getGlideUrl((MainHome_Activity) context, attendes.attendeeImage);
                        final ViewHolder viewHolder = holder;
                        Glide.with(context).load(glideUrl)
                                .listener(new RequestListener<GlideUrl, GlideDrawable>(){
                                    @Override public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                        // image ready, hide progress now
                                        userImageSpinner.setVisibility(View.GONE);
                                        viewHolder.iv_image.setVisibility(View.VISIBLE);
                                        return false;   // return false if you want Glide to handle everything else.
                                    }

                                    @Override public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {

                                        userImageSpinner.setVisibility(View.GONE);
                                        viewHolder.iv_image.setVisibility(View.GONE);
                                        txt_noimg.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .into(holder.iv_image);
                    } else {
                        // Cancels any Glide load still pending from an earlier binding of this
                        // recycled row before the initials are shown.
                        Glide.clear(holder.iv_image);
                        userImageSpinner.setVisibility(View.GONE);
                        holder.iv_image.setVisibility(View.GONE);
                        txt_noimg.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.iv_image.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.GONE);
                }
                // The post image path is carried in forum.description; both image containers stay
                // hidden unless it holds non-whitespace text.
                holder.iv_des_image.setVisibility(View.GONE);
                holder.ll_des_image.setVisibility(View.GONE);
                if (forum.description != null && forum.description.trim().length() > 0) {
                    holder.iv_des_image.setVisibility(View.VISIBLE);
                    holder.ll_des_image.setVisibility(View.VISIBLE);
                    final String thumbNailImage = forum.description;
                    final ViewHolder viewHolder = holder;
                    // The load waits until the view is about to draw; the listener removes itself
                    // first so each registration runs once, and returning true lets that draw go
                    // ahead.
                    holder.iv_des_image.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            viewHolder.iv_des_image.getViewTreeObserver().removeOnPreDrawListener(this);

                            int newHeight = 0, newWidth = 0,origWidth = 0, origHeight = 0;

                            // Scale the thumbnail against the screen width; no override size when its size is unknown
                            int finalWidth = util.SCREEN_WIDTH;
                            try {
                                origHeight = Integer.parseInt(forum.thumbHeight);
                                origWidth = Integer.parseInt(forum.thumbWidth);
                                // Both unequal-width branches set the width to the screen width
                                // and scale the height by the aspect ratio with integer division,
                                // e.g. screen 1080 and thumb 540x300 give 1080x600; equal widths
                                // keep the original size.
                                if (finalWidth < origWidth) {
                                    newHeight = (finalWidth * origHeight / origWidth);
                                    newWidth = finalWidth;
                                } else if (finalWidth > origWidth) {
                                    newHeight = (finalWidth * origHeight / origWidth);
                                    newWidth = finalWidth;
                                } else {
                                    newHeight = origHeight;
                                    newWidth = origWidth;
                                }
                                try{
                                    System.out.println("newHeight:= "+newHeight+"newWidth:= "+newWidth+" thumbHeight:="+origHeight+" thumbWidth:="+origWidth+" thumbNailimgePath:="+thumbNailImage);

                                }catch (Exception e){

                                }
                            }catch (Exception e){
                                // A non-numeric thumb size, or a zero thumbWidth that causes
                                // division by zero, ends up here; a width of 0 makes the load skip
                                // override and use Glide's own sizing.
                                newWidth = 0;
                            }
                            GlideUrl glideUrl = ((MainHome_Activity)getContext()).util.getGlideUrl((MainHome_Activity) getContext(), thumbNailImage);
                            // The spinner shows until Glide reports ready or failure; override is
                            // applied only when both computed sizes are positive, and each request
                            // cross-fades into iv_des_image.
                            if(!UtilClass.isNullOrBlank(thumbNailImage)){
                                viewHolder.spinner.setVisibility(View.VISIBLE);
                                if(newWidth > 0 && newHeight > 0) {
                                    Glide.with(context).load(glideUrl)
                                            .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                                                @Override
                                                public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                    viewHolder.spinner.setVisibility(View.GONE);
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                                    viewHolder.spinner.setVisibility(View.GONE);
                                                    return false;
                                                }
                                            })
                                            .override(newWidth, newHeight)
                                            .crossFade().into(viewHolder.iv_des_image);
                                }
                                else {
                                    Glide.with(context).load(glideUrl)
                                            .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                                                @Override
                                                public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                    viewHolder.spinner.setVisibility(View.GONE);
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                                    viewHolder.spinner.setVisibility(View.GONE);
                                                    return false;
                                                }
                                            })
                                            .crossFade().into(viewHolder.iv_des_image);
                                }
                            }
                            else{
                                viewHolder.spinner.setVisibility(View.VISIBLE);

                                if(newWidth > 0 && newHeight > 0){
                                    Glide.with(context).load(glideUrl)
                                            .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                                                @Override
                                                public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                    viewHolder.spinner.setVisibility(View.GONE);
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                                    viewHolder.spinner.setVisibility(View.GONE);
                                                    return false;
                                                }
                                            }).override(newWidth,newHeight)
                                            .crossFade().into(viewHolder.iv_des_image);
                                }
                                else {
                                    Glide.with(context).load(glideUrl)
                                            .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                                                @Override
                                                public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                    viewHolder.spinner.setVisibility(View.GONE);
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                                    viewHolder.spinner.setVisibility(View.GONE);
                                                    return false;
                                                }
                                            }).crossFade().into(viewHolder.iv_des_image);
                                }
                            }
                            return true;
                        }
                    });

                }
                // The icon is first set to inactive and then switched to active when isSelfLiked
                // finds the user in likeBy; mLastResourceId always mirrors the drawable that was
                // set.
                likedbyUserId = forum.likeBy;

                isSelfliked = ((MainHome_Activity) context).util.isSelfLiked(likedbyUserId);
                holder.iv_dolike.setImageResource(R.drawable.post_like_inactive);
                holder.mLastResourceId = R.drawable.post_like_inactive;
                if (isSelfliked) {
                    holder.iv_dolike.setImageResource(R.drawable.post_like_active);
                    holder.mLastResourceId = R.drawable.post_like_active;
                }

                // Tapping the topic opens ForumDetails_Fragment with TOPICID, after a
                // setGATracking call when the topic is non-blank.
                holder.tv_topic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (forum != null) {
                            System.out.println("----------FORUM ID:-----" + forum.forumID);
                            if (!UtilClass.isNullOrBlank(forum.topic)) {
                                String title = forum.topic;
                                if (title.length() >= 100)
                                    title = title.substring(0, 100);
                                else
                                    title = "";
                                MyApplication.setGATracking(context, "Social Wall", title, "Post Viewed", null);

                            }
                            Bundle b = new Bundle();
                            b.putString("TOPICID", forum.forumID);
                            ForumDetails_Fragment fragment = new ForumDetails_Fragment();
                            fragment.setArguments(b);
                            if (((MainHome_Activity) context).util.isTablet)
                                ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, fragment, "ForumDetails_Fragment", true, true);
                            else
                                ((MainHome_Activity) context).util.startFragment(context, fragment, "ForumDetails_Fragment");

                        }
                    }
                });
                // Same navigation as the topic tap; a title of 100 or more characters is cut to
                // its first 100 before tracking, and shorter titles are sent whole.
                holder.ll_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (forum != null) {
                            System.out.println("----------FORUM ID:-----" + forum.forumID);
                            String title = forum.topic;
                            if (!UtilClass.isNullOrBlank(title)) {
                                if (title.length() >= 100)
                                    title = title.substring(0, 100);

                                MyApplication.setGATracking(context, "Social Wall", title, "Post Viewed", null);
                            }
                            Bundle b = new Bundle();
                            b.putString("TOPICID", forum.forumID);
                            ForumDetails_Fragment fragment = new ForumDetails_Fragment();
                            fragment.setArguments(b);
                            if (((MainHome_Activity) context).util.isTablet)
                                ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, fragment, "ForumDetails_Fragment", true, true);
                            else
                                ((MainHome_Activity) context).util.startFragment(context, fragment, "ForumDetails_Fragment");

                        }
                    }
                });

                // Opens the post image full screen, using util's full image path when it is
                // non-blank and the raw description otherwise; tablets add the fragment to the
                // list pane.
                holder.ll_des_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (forum != null) {
                            Bundle b = new Bundle();
                            String path = ((MainHome_Activity) context).util.getfullImagePath(forum.description);
                            if (!UtilClass.isNullOrBlank(path)) {
                                b.putString("IMAGEPATH", path);
                            } else
                                b.putString("IMAGEPATH", forum.description);
                            ForumImageFragment fragment = new ForumImageFragment();
                            fragment.setArguments(b);
                            if (((MainHome_Activity) context).util.isTablet)
                                util.startTabletListFragmentAdd((MainHome_Activity) context, fragment, "mWebFragment", false, null, null);
                            else
                                ((MainHome_Activity) context).util.startFragment(context, fragment, "mforumImageFragment", true);


                        }

                    }
                });

                // Opens the list of likers, passing the event id and the post's likeBy string.
                holder.tv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (forum != null) {
                            System.out.println("----------FORUM ID:-----" + forum.forumID);
                            LikeDialog_Fragment fragment = new LikeDialog_Fragment();
                            Bundle b = new Bundle();
                            b.putString("EventID", ((MainHome_Activity) context).util.currentevents.eventID);
                            b.putString("likedUsers", forum.likeBy);
                            fragment.setArguments(b);
                            if (((MainHome_Activity) context).util.isTablet)
                                ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, fragment, "likeDialog_Fragment", true, true);
                            else
                                ((MainHome_Activity) context).util.startFragment(context, fragment, "likeDialog_Fragment");
                        }
                    }
                });
                // Like the topic tap, but ISCOMMENT true is also passed to ForumDetails_Fragment.
                holder.tv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (forum != null) {
                            System.out.println("----------FORUM ID:-----" + forum.forumID);
                            Bundle b = new Bundle();
                            b.putString("TOPICID", forum.forumID);
                            b.putBoolean("ISCOMMENT", true);
                            ForumDetails_Fragment fragment = new ForumDetails_Fragment();
                            fragment.setArguments(b);
                            if (((MainHome_Activity) context).util.isTablet)
                                ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, fragment, "ForumDetails_Fragment", true, true);
                            else
                                ((MainHome_Activity) context).util.startFragment(context, fragment, "ForumDetails_Fragment");

                        }
                    }
                });
                // Same rules as a mention tap, applied to the post owner: the user's own id opens
                // MyProfileFragment, anyone else needs the profile-view privilege, and a failed
                // lookup shows a toast.
                holder.rl_userinfo_cont.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Opens the profile of the post's owner
                        if (!UtilClass.isNullOrBlank(forum.IsProfileAvailable) && forum.IsProfileAvailable.equalsIgnoreCase("true") && !UtilClass.isNullOrBlank(forum.ownerID) && !forum.ownerID.equalsIgnoreCase("0")) {
                            Attendee attendeDetail = ((MainHome_Activity) context).util.getAttendeDetail(forum.ownerID, ((MainHome_Activity) context).databaseHandler);
                            if (attendeDetail != null) {
                                ((MainHome_Activity) context).currentAttendee = attendeDetail;
                                if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0 && ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attendeDetail.attendeeID)) {
                                    if (((MainHome_Activity) context).util.isTablet)
                                        ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, new MyProfileFragment(), "MyProfile_Fragment", true, true);
                                    else
                                        ((MainHome_Activity) context).util.startFragment(context, new MyProfileFragment(), "MyProfile_Fragment");
                                } else {
                                    if (((MainHome_Activity) context).databaseHandler.hasAttendeeProfileViewPrivilege("201805253", ((MainHome_Activity) context).util.currentevents.eventID, ((MainHome_Activity) context).util.user.userID)) {

                                        AttendesDetail_Fragment fragment = new AttendesDetail_Fragment();
                                        if (((MainHome_Activity) context).util.isTablet)
                                            ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, fragment, "AttendesDetail_Fragment", true, true);
                                        else
                                            ((MainHome_Activity) context).util.startFragment(context, fragment, "AttendesDetail_Fragment");

                                    }
                                }
                            } else {
                                Toast.makeText((MainHome_Activity) context, "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                });

                // The comment button is shown only when hasAppPrivilege grants it; util.user must
                // be non-null here because its userID is read on every bind.
                holder.ll_docomment.setVisibility(View.GONE);
                if(((MainHome_Activity) context).databaseHandler.hasAppPrivilege("201805214",util.currentevents.eventID,util.user.userID)){
                    holder.ll_docomment.setVisibility(View.VISIBLE);
                }
                holder.ll_docomment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (forum != null) {
                            System.out.println("----------FORUM ID:-----" + forum.forumID);
                            Bundle b = new Bundle();
                            b.putString("TOPICID", forum.forumID);
                            PostForumComment_Fragment fragment = new PostForumComment_Fragment();
                            fragment.setArguments(b);
                            if (((MainHome_Activity) context).util.isTablet)
                                ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, fragment, "postForumComment_Fragment", true, true);
                            else
                                ((MainHome_Activity) context).util.startFragment(context, fragment, "postForumComment_Fragment");
                        }
                    }
                });

                // The like button follows the same pattern with its own privilege code.
                holder.ll_dolike.setVisibility(View.GONE);
                if(((MainHome_Activity) context).databaseHandler.hasAppPrivilege("201805213",util.currentevents.eventID,util.user.userID)){
                    holder.ll_dolike.setVisibility(View.VISIBLE);
                }
                // Final copy of the holder captured by the like listener and the task callback.
                final ViewHolder viewHolder = holder;
                holder.ll_dolike.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // The access token is read from preferences only for a logged-in user with
                        // a non-blank id; otherwise null goes to the task.
                        String accesstoen = null;
                        if(((MainHome_Activity) context).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) context).util.user.userID))
                            accesstoen = ((MainHome_Activity)context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

                        // Update the like locally first, then sync with the server
                        viewHolder.tv_like.setVisibility(View.GONE);
                        // An inactive icon means this tap is a like: the user is added with
                        // getLikesByUser and the count rises, e.g. "4" becomes "5 Likes".
                        // Otherwise it is an unlike: the count falls but never below zero, and "1"
                        // becomes "0", which hides the label.
                        if (viewHolder.mLastResourceId == R.drawable.post_like_inactive) {
                            forum.likeBy = ((MainHome_Activity) context).util.getLikesByUser(forum.likeBy, true);
                            try {
                                int like_count = Integer.parseInt(forum.likes);
                                like_count = like_count + 1;
                                forum.likes = String.valueOf(like_count);
                                if (!UtilClass.isNullOrBlank(forum.likes) && !forum.likes.equalsIgnoreCase("0")) {
                                    viewHolder.tv_like.setVisibility(View.VISIBLE);
                                    if (Integer.parseInt(forum.likes) > 1)
                                        viewHolder.tv_like.setText(forum.likes + " Likes");
                                    else
                                        viewHolder.tv_like.setText(forum.likes + " Like");
                                }
                                viewHolder.iv_dolike.setImageResource(R.drawable.post_like_active);
                                viewHolder.mLastResourceId = R.drawable.post_like_active;
                                ((MainHome_Activity) context).databaseHandler.open();
                                ((MainHome_Activity) context).databaseHandler.updateForum(forum.likeBy, forum.forumID, forum.likes);
                                ((MainHome_Activity) context).databaseHandler.close();
                            } catch (Exception e) {
                            }
                        } else {
                            forum.likeBy = ((MainHome_Activity) context).util.getLikesByUser(forum.likeBy, false);
                            try {
                                int like_count = Integer.parseInt(forum.likes);
                                if (like_count > 0)
                                    like_count -= 1;
                                forum.likes = String.valueOf(like_count);
                                if (!UtilClass.isNullOrBlank(forum.likes) && !forum.likes.equalsIgnoreCase("0")) {
                                    viewHolder.tv_like.setVisibility(View.VISIBLE);
                                    if (Integer.parseInt(forum.likes) > 1)
                                        viewHolder.tv_like.setText(forum.likes + " Likes");
                                    else
                                        viewHolder.tv_like.setText(forum.likes + " Like");
                                }

                                viewHolder.iv_dolike.setImageResource(R.drawable.post_like_inactive);
                                viewHolder.mLastResourceId = R.drawable.post_like_inactive;
                                ((MainHome_Activity) context).databaseHandler.open();
                                ((MainHome_Activity) context).databaseHandler.updateForum(forum.likeBy, forum.forumID, forum.likes);
                                ((MainHome_Activity) context).databaseHandler.close();
                            } catch (Exception e) {
                            }
                        }
                        // With no network the change stays local to the Forum object and the
                        // database.
                        if (UtilClass.isNetworkAvailable(context)) {

                            // The task runs with the forum id and the user id; a callback result
                            // that is not a ParseForumCommentLike is ignored.
                            new Forum_Comment_LikeTask(context, accesstoen, new CompleteTask() {
                                @Override
                                public void completeTask(Object result) {
                                    if (result instanceof ParseForumCommentLike) {
                                        ParseForumCommentLike parseForumCommentLike = (ParseForumCommentLike) result;
                                        // The list may have recycled this row for another post
                                        // before the task finishes, so the views change only while
                                        // boundForum is still this post; the Forum object and the
                                        // database are updated either way.
                                        final boolean stillBound = viewHolder.boundForum == forum;
                                        if (stillBound)
                                            viewHolder.tv_like.setVisibility(View.GONE);
                                        if (stillBound && !UtilClass.isNullOrBlank(parseForumCommentLike.totalLikeCount) && !parseForumCommentLike.totalLikeCount.equalsIgnoreCase("0")) {
                                            viewHolder.tv_like.setVisibility(View.VISIBLE);
                                            if (Integer.parseInt(parseForumCommentLike.totalLikeCount) > 1)
                                                viewHolder.tv_like.setText(parseForumCommentLike.totalLikeCount + " Likes");
                                            else
                                                viewHolder.tv_like.setText(parseForumCommentLike.totalLikeCount + " Like");
                                        }
                                        // A status code of "1" sets the icon from whether the
                                        // server's likedUser list includes the current user, and
                                        // records a Like or UnLike tracking event when the topic
                                        // is non-blank.
                                        if (parseForumCommentLike.statusCode.equalsIgnoreCase("1")) {
                                            if (((MainHome_Activity) context).util.isSelfLiked(parseForumCommentLike.likedUser)) {
                                                if (stillBound) {
                                                    viewHolder.iv_dolike.setImageResource(R.drawable.post_like_active);
                                                    viewHolder.mLastResourceId = R.drawable.post_like_active;
                                                }
                                                String title = "";
                                                if (!UtilClass.isNullOrBlank(forum.topic)) {
                                                    title = forum.topic;
                                                    if (title.length() >= 100)
                                                        title = title.substring(0, 100);
                                                    else
                                                        title = "";
                                                    MyApplication.setGATracking(context, "Social Wall", title, "Like", null);
                                                }


                                            } else {
                                                if (stillBound) {
                                                    viewHolder.iv_dolike.setImageResource(R.drawable.post_like_inactive);
                                                    viewHolder.mLastResourceId = R.drawable.post_like_inactive;
                                                }
                                                String title = "";
                                                if (!UtilClass.isNullOrBlank(forum.topic)) {
                                                    title = forum.topic;
                                                    if (title.length() >= 100)
                                                        title = title.substring(0, 100);
                                                    else
                                                        title = "";

                                                    MyApplication.setGATracking(context, "Social Wall", title, "UnLike", null);

                                                }

                                            }
                                        }
                                        // The server's count and liker list replace the local ones
                                        // whatever the status code, and are written to the
                                        // database as well.
                                        forum.likes = parseForumCommentLike.totalLikeCount;
                                        forum.likeBy = parseForumCommentLike.likedUser;
                                        ((MainHome_Activity) context).databaseHandler.open();
                                        ((MainHome_Activity) context).databaseHandler.updateForum(parseForumCommentLike.likedUser, forum.forumID, parseForumCommentLike.totalLikeCount);
                                        ((MainHome_Activity) context).databaseHandler.close();

                                    }
                                }
                            })
                                    .execute(forum.forumID, ((MainHome_Activity) context).util.user.userID);
                        }
                    }
                });

            }
        }
        // The row is returned even when it was not rebound because the position was out of range.
        return convertView;
    }


    /**
     * Field initialisers run before the constructor body, so both formats exist before any getView
     * call; sdfDest is the display pattern.
     */
    SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
    /**
     * Pattern that CreatedDate is expected to match when parsed.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

}
