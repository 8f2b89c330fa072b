/*
 * Shows a forum thread as list rows: position 0 is the post itself, and every later position is
 * one of its comments. getView reuses a ViewHolder stored in the row's tag and finds the poster,
 * either from the anonymous name or from the local attendee database. It turns hashtags, mentions
 * and links into clickable spans, loads the avatar and any attached image with Glide, and attaches
 * click handlers that open fragments through the hosting MainHome_Activity's util. Like taps run
 * Forum_Comment_LikeTask, whose callback writes the returned count and liker list back into the
 * Forum and the database, so a later rebind shows them. The context must be a MainHome_Activity,
 * because the constructor and the handlers cast it.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.Forum_Comment_LikeTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Forum;
import ws.e2m.main.parser.ParseForumCommentLike;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.main.screens.fragments.ForumImageFragment;
import ws.e2m.main.screens.fragments.ForumTagSearch_Fragment;
import ws.e2m.main.screens.fragments.LikeDialog_Fragment;
import ws.e2m.main.screens.fragments.MyProfileFragment;
import ws.e2m.main.screens.fragments.PostForumComment_Fragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Adapter over a list of Forum entries; only getCount and getView are overridden, and all row
 * state comes from the Forum at each position plus the activity's current event and user.
 */
public class CommentListAdapter extends ArrayAdapter<Forum> {
	private Activity context;
	private ArrayList<Forum> objects;
	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
    /**
     * Pattern the stored CreatedDate string is parsed with: four-digit year, month and day, then
     * hour 0 to 23 and minutes.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	DisplayImageOptions options,optionsusrimage;
	ImageLoader imageLoader;
    UtilClass util;
    /**
     * Scratch values for the row being bound; getView overwrites both on every call, so they only
     * describe the most recently bound row.
     */
    String likedbyUserId;
    boolean isSelfliked = false;
    Pattern mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_.]+\\b");
    /**
     * Compared case-insensitively in getView and also passed to Attendee.getFullName, so it
     * controls both the name shown and the order of the initials.
     */
    String displayFormat = "";


    /**
     * Takes util from the activity and builds two Universal Image Loader option sets that differ
     * only in their placeholder drawable. Both cache on disk and in memory, downsample by powers
     * of two and decode as RGB_565.
     */
    public CommentListAdapter(Activity context, int resource,
                              ArrayList<Forum> objects, String displayFormat) {
        super(context, resource, objects);
        this.objects = objects;
        this.context = context;
        this.displayFormat  = displayFormat;
        util = ((MainHome_Activity)context).util;
        
        options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.noimage)
        .showImageOnFail(R.drawable.noimage)
        .cacheOnDisk(true).cacheInMemory(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .considerExifParams(true)
        .displayer(new FadeInBitmapDisplayer(300)).build();
        
        optionsusrimage = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.no_speaker_attende)
        .showImageOnFail(R.drawable.no_speaker_attende)
        .cacheOnDisk(true).cacheInMemory(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .considerExifParams(true)
        .displayer(new FadeInBitmapDisplayer(300)).build();
			
		// ImageLoader is a process-wide singleton, and each new adapter calls init on it with the
		// default configuration for the activity.
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration conf = ImageLoaderConfiguration.createDefault(((MainHome_Activity)context));
		imageLoader.init(conf);
	}

	/**
	 * A null backing list reports zero rows, so the adapter can exist before data is assigned;
	 * getView applies the same guard.
	 */
	@Override
	public int getCount() {
		if(objects!=null){
			return objects.size();
		}
		return 0;
	}
	
	/**
	 * Binds one row by first resetting every toggled view to a default state and then showing
	 * parts according to the Forum at this position. Recycled rows keep the visibility and text of
	 * whatever they last showed, so each field set here must be set on every path.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;

		View rowView = convertView;

		// A holder is created only for a fresh inflation; recycled views give back the holder
		// saved with setTag at the end of this branch.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the root layout's layout_* attributes are not
			// applied against the list.
			rowView = inflater.inflate(R.layout.row_social, null, false);
			holder.tv_topic = (TextView) rowView.findViewById(R.id.tv_topic);
			((TextView) rowView.findViewById(R.id.tv_topic)).setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());
			holder.tv_owner = (TextView) rowView.findViewById(R.id.tv_name);
			holder.tv_owner.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());
			holder.tv_date = (TextView) rowView.findViewById(R.id.tv_date);
			holder.comment = (TextView) rowView.findViewById(R.id.tv_description);
			((TextView)rowView.findViewById(R.id.tv_description)).setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());

			holder.iv_image = (ImageView) rowView.findViewById(R.id.iv_image);
			holder.iv_des_image = (ImageView) rowView.findViewById(R.id.iv_des_image);

			holder.tv_like = (TextView) rowView.findViewById(R.id.tv_like);
			holder.tv_comment = (TextView) rowView.findViewById(R.id.tv_comment);

			holder.ll_detail = (LinearLayout) rowView.findViewById(R.id.ll_detail);
			holder.ll_des_image = (LinearLayout) rowView.findViewById(R.id.ll_des_image);
			holder.ll_dolike = (LinearLayout) rowView.findViewById(R.id.ll_dolike);
			holder.ll_comment_like_cont = (LinearLayout) rowView.findViewById(R.id.ll_comment_like_cont);
			holder.ll_docomment = (LinearLayout) rowView.findViewById(R.id.ll_docomment);
			holder.ll_cont = (LinearLayout) rowView.findViewById(R.id.ll_cont);
			holder.rl_image_cont= (RelativeLayout) rowView.findViewById(R.id.rl_image_cont);
			holder.ll_show = (LinearLayout) rowView.findViewById(R.id.ll_show);
			holder.ll_action = (LinearLayout) rowView.findViewById(R.id.ll_action);
			holder.iv_dolike = (ImageView) rowView.findViewById(R.id.iv_dolike);

			holder.rl_userinfo_cont = (RelativeLayout) rowView.findViewById(R.id.rl_userinfo_cont);
			holder.tv_docomment = (TextView) rowView.findViewById(R.id.tv_docomment);
			holder.tv_comment_like_count = (TextView) rowView.findViewById(R.id.tv_comment_like_count);
			holder.tv_comment_like = (TextView) rowView.findViewById(R.id.tv_comment_like);
			// This label is hidden once, at creation; getView never shows it again and only
			// changes its text between Like and Unlike.
			holder.tv_comment_like.setTextColor(ContextCompat.getColor(context, R.color.cs_blue_light));
			holder.tv_comment_like.setVisibility(View.GONE);
			holder.iv_docomment_like = (ImageView) rowView
					.findViewById(R.id.iv_docomment_like);
			holder.iv_docomment = (ImageView) rowView.findViewById(R.id.iv_docomment);
			holder.vw_sep = rowView.findViewById(R.id.vw_sep);

			holder.textViewOptions =  (ImageView) rowView
					.findViewById(R.id.textViewOptions);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// Positions past the end of the list skip all binding and return the view unchanged.
		if(objects!=null && objects.size()>position){
			// Reset first so a self-like from the previously bound row cannot carry over.
			isSelfliked  = false;
			final Forum forum = objects.get(position);
			Attendee attendee = null;
			// An ownerID of "0" marks an anonymous post, so the attendee is built from
			// AnonymousName rather than read from the database. For example, "Ann Marie Lee" gives
			// firstName "Ann" and lastName "Marie Lee".
			if(!UtilClass.isNullOrBlank(forum.ownerID)&& forum.ownerID.equalsIgnoreCase("0")) {
				attendee = new Attendee();
				if(!UtilClass.isNullOrBlank(forum.AnonymousName)) {
					// First word becomes the first name, the remaining words the last name
					String[] names = forum.AnonymousName.split(" ");
					String lastName = "";
					if(names != null && names.length > 0) {
						for (int i = 0; i < names.length; i++) {
							String name = names[i];
							if(i == 0) {
								attendee.firstName = name;
							} else {
								if(!UtilClass.isNullOrBlank(lastName))
									lastName += " " + name;
								else
									lastName = name;
							}
						}

						attendee.lastName = lastName;
					}
				}
			} else if(!UtilClass.isNullOrBlank(forum.ownerID))
				attendee = ((MainHome_Activity)context).databaseHandler.getAttendeeByID(util.currentevents.eventID, forum.ownerID);

			// A new drawable is built on every bind and filled with the event's branding icon
			// background colour; the large corner radius rounds the initials badge.
			GradientDrawable drawable = new GradientDrawable();
			drawable.setCornerRadius(270);
			drawable.setColor(((MainHome_Activity)context).util.currentevents.Branding.getIconback());
			// The initials badge is found with findViewById on each bind rather than cached in the
			// holder.
			TextView txt_noimg = (TextView) rowView.findViewById(R.id.txt_noimg);
			txt_noimg.setBackground(drawable);

			String ownerName = "";
			// Hidden by default; it is shown further down only when the attendee-logo setting is
			// on and there is no image or the image fails to load.
			txt_noimg.setVisibility(View.GONE);
			// Only display formats "1" and "2" produce a name, and they differ in the order of the
			// initials passed on. Any other value, or a null attendee, leaves the owner name and the
			// initials text empty.
			txt_noimg.setText("");
			if(attendee != null && displayFormat.equalsIgnoreCase("1")) {
				ownerName = attendee.getFullName(displayFormat);
				txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
			} else if(attendee != null && displayFormat.equalsIgnoreCase("2")) {
				ownerName = attendee.getFullName(displayFormat);
				txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
			}

			holder.tv_owner.setText(ownerName);
			holder.tv_owner.setTextColor(util.currentevents.Branding.getFont());

			// The text shown comes from timeDifferent on the local-converted CreatedDate with the
			// event's date format. A ParseException inside the try is printed and does not stop
			// the date text from being set.
			if(forum.CreatedDate!=null){
                try {
                    if(!UtilClass.isNullOrBlank(forum.CreatedDate)) {
                        sdfDest.format(sdf.parse(forum.CreatedDate));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
				holder.tv_date.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(forum.CreatedDate),util.currentevents.dateFormat));
			}

			// The comment text is hidden unless it is non-blank, so a recycled row never keeps an
			// old comment.
			holder.comment.setVisibility(View.GONE);
			if(!UtilClass.isNullOrBlank(forum.comment)) {
				SpannableString spanstr = new SpannableString(forum.comment);
				String[] words = forum.comment.trim().split("\\s");
				// Span offsets assume words are separated by a single whitespace character
				int end = 0, start = 0;
				if(words!=null) {
					// For "@ann likes @bob", end is 0 for "@ann", 5 for "likes" and 11 for "@bob".
					// The spans therefore cover [0,4) and [11,15).
					for (final String word : words) {
						// Both tags and mentions land in one branch; onClick then tells them apart
						// by the word's first character.
						if (UtilClass.tagMatcher.matcher(word).matches() || mentionMatcher.matcher(word).matches()) {
							final ViewHolder viewholder = holder;
							spanstr.setSpan(new ClickableSpan() {
								@Override
								public void onClick(View widget) {
									viewholder.comment.setOnClickListener(null);
									System.out.println("--------------" + word);
									// A hashtag opens the tag search with the word, including '#',
									// under the key HASHTAG. Tablets put it in the details pane
									// and phones push it as a full fragment.
									if (word.startsWith("#")) {
										ForumTagSearch_Fragment tagsearch = new ForumTagSearch_Fragment();
										Bundle bundle = new Bundle();
										bundle.putString("HASHTAG", word);
										tagsearch.setArguments(bundle);

										if (((MainHome_Activity) context).util.isTablet) {
											((MainHome_Activity) context).util.startTabletDetailsFragment(((MainHome_Activity) context), tagsearch, "ForumTagSearch_Fragment", true,true);
										} else {
											util.startFragment(context, tagsearch, "ForumTagSearch_Fragment", true);
										}
									} else {
										if (word.startsWith("@")) {
											String mentionuserid = null;

											// In the comment text, a mention is resolved through
											// the post's own data: mentionBy is split on commas
											// into IDs, and the position mentionAttendes.indexOf
											// gives for the word picks one of them. If mentionBy
											// is blank or the word is not found, the tap does
											// nothing.
											if(!UtilClass.isNullOrBlank(forum.mentionBy)) {
												String[] mentionInfo = forum.mentionBy.split(",");
												if(mentionInfo != null && mentionInfo.length > 0) {
													int index = forum.mentionAttendes.indexOf(word);
													if (index > -1)
														mentionuserid = mentionInfo[index];
												}
											}

											if(mentionuserid != null && mentionuserid.length() > 0) {
												((MainHome_Activity) context).databaseHandler.open();

												// These checks read the post's IsProfileAvailable
												// and ownerID, not the mentioned user's, so taps on
												// mentions in anonymous posts never open a profile.
												if (mentionuserid != null && !UtilClass.isNullOrBlank(forum.IsProfileAvailable)&& forum.IsProfileAvailable.equalsIgnoreCase("true") && !UtilClass.isNullOrBlank(forum.ownerID)&& !forum.ownerID.equalsIgnoreCase("0")) {
													Attendee attendeDetail = ((MainHome_Activity) context).util.getAttendeDetail(mentionuserid, ((MainHome_Activity) context).databaseHandler);
													if (attendeDetail != null) {
														((MainHome_Activity) context).currentAttendee = attendeDetail;
														// If the mentioned attendee is the logged-in user,
														// MyProfileFragment opens. Otherwise the attendee
														// profile opens only when the profile-view privilege
														// check passes, and with neither, nothing happens.
														if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0 && ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attendeDetail.attendeeID)) {
															if (((MainHome_Activity) context).util.isTablet)
																((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, new MyProfileFragment(), "MyProfile_Fragment", true,true);
															else {
																((MainHome_Activity) context).util.startFragment(context, new MyProfileFragment(), "MyProfile_Fragment");
															}
														}else if (((MainHome_Activity) context).databaseHandler.hasAttendeeProfileViewPrivilege("201805253", ((MainHome_Activity) context).util.currentevents.eventID, ((MainHome_Activity) context).util.user.userID)) {
															AttendesDetail_Fragment profileFragment = new AttendesDetail_Fragment();
															if (((MainHome_Activity) context).util.isTablet)
																((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, profileFragment, "AttendesDetail_Fragment", true,true);
															else {
																((MainHome_Activity) context).util.startFragment(context, profileFragment, "AttendesDetail_Fragment");
															}
														}
													} else
														Toast.makeText((MainHome_Activity) context, "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
												}
											}
										}
									}
								}
							}, end, end + word.length(), 0);
							// The span colour uses the same branding font colour that the whole
							// TextView is given further down.
							spanstr.setSpan(new ForegroundColorSpan(((MainHome_Activity) context).util.currentevents.Branding.getFont()), end, end + word.length(), 0);
						} else if (word.toLowerCase().startsWith("http") || word.toLowerCase().startsWith("https")) {
							spanstr.setSpan(new ClickableSpan() {
								@Override
								public void onClick(View widget) {
									((MainHome_Activity) context).util.showBrowserDialog(((MainHome_Activity) context), word);
								}
							}, end, end + word.length(), 0);
							spanstr.setSpan(new ForegroundColorSpan(((MainHome_Activity) context).util.currentevents.Branding.getFont()), end, end + word.length(), 0);
						}
						// Moves the offset past the word and one separator character, whether or
						// not the word got a span.
						start = word.length() + 1;
						end += start;
					}
				}

				// LinkMovementMethod is what passes taps to the ClickableSpans; without it the
				// spans would be coloured but do nothing.
				holder.comment.setMovementMethod(LinkMovementMethod.getInstance());
				holder.comment.setText(spanstr, TextView.BufferType.SPANNABLE);
				holder.comment.setVisibility(View.VISIBLE);
				holder.comment.setTextColor(util.currentevents.Branding.getFont());
			}

			// Spans are built for any non-null topic, but the topic view is only shown at position
			// 0 (see below).
			if(forum.topic!=null) {
				SpannableString spanstr_topic = new SpannableString(forum.topic);
				String[] words_topic = forum.topic.trim().split("\\s");
				int end = 0, start = 0;
				if(words_topic!=null) {
					for (final String word : words_topic) {
						if(UtilClass.tagMatcher.matcher(word).matches() || mentionMatcher.matcher(word).matches()) {
							final ViewHolder viewholder = holder;
							spanstr_topic.setSpan(new ClickableSpan() {
								@Override
								public void onClick(View widget) {
									viewholder.tv_topic.setOnClickListener(null);
									System.out.println("--------------" + word);
									if(word.startsWith("#")) {
										
										ForumTagSearch_Fragment tagsearch = new ForumTagSearch_Fragment();
										Bundle bundle = new Bundle();
										bundle.putString("HASHTAG", word);
										tagsearch.setArguments(bundle);

										if(((MainHome_Activity)context).util.isTablet) {
											((MainHome_Activity)context).util.startTabletDetailsFragment(((MainHome_Activity)context), tagsearch, "ForumTagSearch_Fragment",true,true);
										} else {
											util.startFragment(context, tagsearch, "ForumTagSearch_Fragment",true);
										}
									} else {
										if(word.startsWith("@")) {
											String mentionuserid = null;
											// Unlike the comment text, topic mentions are resolved
											// by name. The underscores become spaces and the first
											// '@' is dropped, so "@Ann_Lee" searches for "Ann
											// Lee", and the first attendee with that name in the
											// event is used.
											String mentionName = word.replaceAll("_"," ").substring(1);
											if(mentionName != null && mentionName.length() > 0) {
												((MainHome_Activity) context).databaseHandler.open();

												ArrayList<Attendee> attendees = ((MainHome_Activity)context).databaseHandler.getAttendeeByName(((MainHome_Activity)context).util.currentevents.eventID, mentionName.trim());

												((MainHome_Activity) context).databaseHandler.close();

												if (attendees != null && !attendees.isEmpty())
													mentionuserid = attendees.get(0).attendeeID;

												// The same gating as for comment mentions: the post
												// must have a profile available and must not be
												// anonymous.
												if (mentionuserid != null && !UtilClass.isNullOrBlank(forum.IsProfileAvailable) && forum.IsProfileAvailable.equalsIgnoreCase("true") && !UtilClass.isNullOrBlank(forum.ownerID) && !forum.ownerID.equalsIgnoreCase("0")) {
													Attendee attendeDetail = ((MainHome_Activity) context).util.getAttendeDetail(mentionuserid, ((MainHome_Activity) context).databaseHandler);
													if (attendeDetail != null) {
														((MainHome_Activity) context).currentAttendee = attendeDetail;
														if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0 && ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attendeDetail.attendeeID)) {
															if (((MainHome_Activity) context).util.isTablet)
																((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, new MyProfileFragment(), "MyProfile_Fragment", true, true);
															else {
																((MainHome_Activity) context).util.startFragment(context, new MyProfileFragment(), "MyProfile_Fragment");
															}
														}else if (((MainHome_Activity) context).databaseHandler.hasAttendeeProfileViewPrivilege("201805253", ((MainHome_Activity) context).util.currentevents.eventID, ((MainHome_Activity) context).util.user.userID)) {
															AttendesDetail_Fragment profileFragment = new AttendesDetail_Fragment();
															if (((MainHome_Activity) context).util.isTablet)
																((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, profileFragment, "AttendesDetail_Fragment", true, true);
															else {
																((MainHome_Activity) context).util.startFragment(context, profileFragment, "AttendesDetail_Fragment");
															}
														}
													} else
														Toast.makeText((MainHome_Activity) context, "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
												}
											}
										}
									}
								}
							}, end, end+word.length(), 0);
							spanstr_topic.setSpan(new ForegroundColorSpan(((MainHome_Activity)context).util.currentevents.Branding.getFont()), end, end+word.length(), 0);
						} else if (word.toLowerCase().startsWith("http") || word.toLowerCase().startsWith("https")) {
							spanstr_topic.setSpan(new ClickableSpan() {
								@Override
								public void onClick(View widget) {
									((MainHome_Activity) context).util.showBrowserDialog(((MainHome_Activity) context), word);
								}
							}, end, end + word.length(), 0);
							spanstr_topic.setSpan(new ForegroundColorSpan(((MainHome_Activity) context).util.currentevents.Branding.getFont()), end, end + word.length(), 0);
						}
						start = word.length() + 1;
						end += start;

					}
				}
				holder.tv_topic.setMovementMethod(LinkMovementMethod.getInstance());
				holder.tv_topic.setText(spanstr_topic, TextView.BufferType.SPANNABLE);
			}

			// Every row hides the topic and the comment icon first; only position 0 shows them
			// again.
			holder.tv_topic.setVisibility(View.GONE);
			holder.iv_docomment.setVisibility(View.GONE);
			// Position 0 is the post, with separator, summary and action bar. Comment rows get the
			// per-comment like container instead. The ll_docomment hide on comment rows is
			// overridden by the privilege check further down, which runs for all positions.
			if(position==0){
			
				holder.tv_topic.setVisibility(View.GONE);
				if(!UtilClass.isNullOrBlank(forum.topic)) {
					holder.tv_topic.setVisibility(View.VISIBLE);
				}
				holder.tv_topic.setTextColor(util.currentevents.Branding.getFont());
				holder.iv_docomment.setVisibility(View.VISIBLE);
				holder.vw_sep.setVisibility(View.VISIBLE);
				holder.ll_show.setVisibility(View.VISIBLE);
				holder.ll_action.setVisibility(View.VISIBLE);
				holder.ll_comment_like_cont.setVisibility(View.GONE);
			} else {
				holder.vw_sep.setVisibility(View.GONE);
				holder.ll_show.setVisibility(View.GONE);
				holder.ll_action.setVisibility(View.GONE);
				holder.ll_docomment.setVisibility(View.GONE);
				holder.ll_comment_like_cont.setVisibility(View.VISIBLE);
			}

			// INVISIBLE keeps the space of the per-comment count so the row layout does not shift
			// when it has no likes. A likes value of "1" reads "1 Like", and "3" reads "3 Likes".
			holder.tv_like.setVisibility(View.GONE);
			holder.tv_comment_like_count.setVisibility(View.INVISIBLE);
			if(!UtilClass.isNullOrBlank(forum.likes) && !forum.likes.equalsIgnoreCase("0")) {
				holder.tv_like.setVisibility(View.VISIBLE);
				if(forum.likes.equalsIgnoreCase("1")) {
					holder.tv_like.setText(forum.likes + " Like");
				} else
					holder.tv_like.setText(forum.likes + " Likes");
				holder.tv_comment_like_count.setVisibility(View.VISIBLE);
				// On comment rows, parseInt is given the raw likes string, so a non-blank,
				// non-numeric value throws NumberFormatException here.
				if(position != 0) {
					if(Integer.parseInt(forum.likes) == 1)
						holder.tv_comment_like_count.setText(forum.likes + " Like");
					else
						holder.tv_comment_like_count.setText(forum.likes + " Likes");
				}
			}

			// Comment count uses the same zero-or-blank hiding and singular/plural rule as the
			// likes text.
			holder.tv_comment.setVisibility(View.GONE);
			if(!UtilClass.isNullOrBlank(forum.commentCount) && !forum.commentCount.equalsIgnoreCase("0")) {
				holder.tv_comment.setVisibility(View.VISIBLE);

				if(Integer.parseInt(forum.commentCount) == 1)
					holder.tv_comment.setText(forum.commentCount + " Comment");
				else
					holder.tv_comment.setText(forum.commentCount + " Comments");
			}


			// Avatars appear only when the event setting Gen_Setting_Show_Attendee_Logo is "TRUE"
			// in any case. With the setting off, both the image and the initials badge are hidden.
			String getSettingValue = ((MainHome_Activity)context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity)context).util.currentevents.eventID);
			if(!UtilClass.isNullOrBlank(getSettingValue) && getSettingValue.equalsIgnoreCase("TRUE")) {
				if (attendee != null && !UtilClass.isNullOrBlank(attendee.attendeeImage)) {
					// The spinner is hidden before the request starts, so it is not shown while
					// the avatar loads.
					final ProgressBar spinner = (ProgressBar) rowView.findViewById(R.id.loading);
					spinner.setVisibility(View.GONE);

					holder.iv_image.setVisibility(View.VISIBLE);
					GlideUrl imgUrl = ((MainHome_Activity) context).util.getGlideUrl(((MainHome_Activity) context), attendee.attendeeImage);
					final ViewHolder viewholder = holder;
					final TextView noImage = txt_noimg;
					Glide.with(context).load(imgUrl).listener(new RequestListener<GlideUrl, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
							spinner.setVisibility(View.GONE);
							viewholder.iv_image.setVisibility(View.GONE);
							noImage.setVisibility(View.VISIBLE);
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target,
													   boolean isFromMemoryCache, boolean isFirstResource) {
							spinner.setVisibility(View.GONE);
							viewholder.iv_image.setVisibility(View.VISIBLE);
							return false;
						}
					}).into(holder.iv_image);
				} else {
					// With no attendee or no image path, the initials badge stands in for the
					// avatar.
					holder.iv_image.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}
			} else {
				holder.iv_image.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.GONE);
			}

			// The description field holds the attached image path; both the image and its
			// container stay hidden unless it is non-blank.
			holder.iv_des_image.setVisibility(View.GONE);
			holder.ll_des_image.setVisibility(View.GONE);
			if(forum.description!=null && forum.description.trim().length()>0){
				holder.iv_des_image.setVisibility(View.VISIBLE);
				holder.ll_des_image.setVisibility(View.VISIBLE);

				String img_url = forum.description;
				final ProgressBar spinner = (ProgressBar) rowView.findViewById(R.id.loading);
				if(!UtilClass.isNullOrBlank(img_url)) {
					GlideUrl imgUrl = ((MainHome_Activity) context).util.getGlideUrl(((MainHome_Activity) context), img_url);
					final ViewHolder viewholder = holder;
					Glide.with(context).load(imgUrl).listener(new RequestListener<GlideUrl, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
							spinner.setVisibility(View.GONE);
							viewholder.iv_des_image.setVisibility(View.VISIBLE);
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target,
													   boolean isFromMemoryCache, boolean isFirstResource) {
							spinner.setVisibility(View.GONE);
							viewholder.iv_des_image.setVisibility(View.VISIBLE);
							return false;
						}
					}).into(holder.iv_des_image);
				} else {
					GlideUrl imgUrl = ((MainHome_Activity) context).util.getGlideUrl(((MainHome_Activity) context), img_url);
					final ViewHolder viewholder = holder;
					Glide.with(context).load(imgUrl).listener(new RequestListener<GlideUrl, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
							spinner.setVisibility(View.GONE);
							viewholder.iv_des_image.setVisibility(View.VISIBLE);
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target,
													   boolean isFromMemoryCache, boolean isFirstResource) {
							spinner.setVisibility(View.GONE);
							viewholder.iv_des_image.setVisibility(View.VISIBLE);
							return false;
						}
					}).into(holder.iv_des_image);
				}
			}

			// likeBy is handed to util.isSelfLiked to decide whether the current user liked this
			// entry, which sets the icons and labels below.
			likedbyUserId = forum.likeBy;

			System.out.println("UserID:"+((MainHome_Activity)context).util.user.userID);

			isSelfliked  = ((MainHome_Activity)context).util.isSelfLiked(likedbyUserId);
			holder.iv_dolike.setImageResource((R.drawable.post_like_inactive));
			
			// Position 0 labels its action "Comment"; comment rows read "Like", or
			// "UnLike"/"Unlike" once the current user has liked them.
			holder.tv_docomment.setText("Comment");
			if(position != 0) {
				holder.tv_docomment.setText("Like");
				holder.tv_comment_like.setText("Like");
			}

			holder.iv_docomment_like.setImageResource((R.drawable.post_like_inactive));
			holder.iv_docomment_like.setVisibility(View.GONE);
			// The per-comment like icon is shown only when the app privilege check for the current
			// event and user passes.
			if(((MainHome_Activity)context).databaseHandler.hasAppPrivilege("201805215", util.currentevents.eventID, util.user.userID)) {
				holder.iv_docomment_like.setVisibility(View.VISIBLE);
			}
			
			if(isSelfliked) {
				holder.iv_docomment_like.setImageResource(R.drawable.post_like_active);
				holder.iv_dolike.setImageResource((R.drawable.post_like_active));
				if(position != 0) {
					holder.tv_docomment.setText("UnLike");
					holder.tv_comment_like.setText("Unlike");
				}
			}
		
			// Opens the attached image full screen, using getfullImagePath and falling back to the
			// raw description when that returns blank. On tablets it is added to the list pane.
			holder.iv_des_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(forum!=null){
						Bundle bundle = new Bundle();
						String imgurl = ((MainHome_Activity)context).util.getfullImagePath(forum.description);
						if(!UtilClass.isNullOrBlank(imgurl))
							bundle.putString("IMAGEPATH", imgurl);
						else
							bundle.putString("IMAGEPATH", forum.description);

						ForumImageFragment imageform = new ForumImageFragment();
						imageform.setArguments(bundle);

						if(((MainHome_Activity)context).util.isTablet) {
							util.startTabletListFragmentAdd(((MainHome_Activity)context), imageform, "mWebFragment", false, null,null);
						}else {
							((MainHome_Activity)context).util.startFragment(context, imageform, "mforumImageFragment", true);
						}
					}
				}
			});

			// Tapping the avatar area opens the poster's profile: MyProfileFragment for the
			// logged-in user, otherwise the attendee profile when the view privilege passes.
			// Anonymous posts and posts without an available profile do nothing.
			holder.rl_image_cont.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Attendee attendeDetail = ((MainHome_Activity)context).util.getAttendeDetail(forum.ownerID, ((MainHome_Activity)context).databaseHandler);
					if(!UtilClass.isNullOrBlank(forum.IsProfileAvailable) && forum.IsProfileAvailable.equalsIgnoreCase("true") && !UtilClass.isNullOrBlank(forum.ownerID) && !forum.ownerID.equalsIgnoreCase("0")) {
						if(attendeDetail!=null){
							((MainHome_Activity)context).currentAttendee = attendeDetail;
							if(((MainHome_Activity)context).util.user!=null && ((MainHome_Activity)context).util.user.userID.trim().length()>0 && ((MainHome_Activity)context).util.user.userID.equalsIgnoreCase(forum.ownerID)) {

								if(((MainHome_Activity)context).util.isTablet)
									((MainHome_Activity)context).util.startTabletDetailsFragment(((MainHome_Activity)context), new MyProfileFragment(), "MyProfile_Fragment", true,true);
								else {
									((MainHome_Activity)context).util.startFragment(context, new MyProfileFragment(), "MyProfile_Fragment");
								}
							} else if (((MainHome_Activity) context).databaseHandler.hasAttendeeProfileViewPrivilege("201805253", ((MainHome_Activity) context).util.currentevents.eventID, ((MainHome_Activity) context).util.user.userID)) {
								AttendesDetail_Fragment profileFragment = new AttendesDetail_Fragment();
								if (((MainHome_Activity) context).util.isTablet)
									((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, profileFragment, "AttendesDetail_Fragment", true, true);
								else {
									((MainHome_Activity) context).util.startFragment(context, profileFragment, "AttendesDetail_Fragment");
								}
							}

						} else {
							Toast.makeText(((MainHome_Activity) context), "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});

			// Same handler as the avatar area, attached to the row's content container so either
			// tap opens the poster's profile.
			holder.ll_cont.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Attendee attendeDetail = ((MainHome_Activity)context).util.getAttendeDetail(forum.ownerID, ((MainHome_Activity)context).databaseHandler);
					if(!UtilClass.isNullOrBlank(forum.IsProfileAvailable) && forum.IsProfileAvailable.equalsIgnoreCase("true") && !UtilClass.isNullOrBlank(forum.ownerID) && !forum.ownerID.equalsIgnoreCase("0")) {
						if(attendeDetail!=null){
							((MainHome_Activity)context).currentAttendee = attendeDetail;
							if(((MainHome_Activity)context).util.user!=null && ((MainHome_Activity)context).util.user.userID.trim().length()>0 && ((MainHome_Activity)context).util.user.userID.equalsIgnoreCase(forum.ownerID)) {

								if(((MainHome_Activity)context).util.isTablet)
									((MainHome_Activity)context).util.startTabletDetailsFragment(((MainHome_Activity)context), new MyProfileFragment(), "MyProfile_Fragment", true,true);
								else {
									((MainHome_Activity)context).util.startFragment(context, new MyProfileFragment(), "MyProfile_Fragment");
								}
							} else if (((MainHome_Activity) context).databaseHandler.hasAttendeeProfileViewPrivilege("201805253", ((MainHome_Activity) context).util.currentevents.eventID, ((MainHome_Activity) context).util.user.userID)) {
								AttendesDetail_Fragment profileFragment = new AttendesDetail_Fragment();
								if (((MainHome_Activity) context).util.isTablet)
									((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, profileFragment, "AttendesDetail_Fragment", true, true);
								else {
									((MainHome_Activity) context).util.startFragment(context, profileFragment, "AttendesDetail_Fragment");
								}
							}

						} else {
							Toast.makeText(((MainHome_Activity) context), "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			
			// Applies to every position and overrides the per-position visibility set earlier, so
			// the comment action depends only on this privilege check.
			holder.ll_docomment.setVisibility(View.GONE);
			if(((MainHome_Activity)context).databaseHandler.hasAppPrivilege("201805214", util.currentevents.eventID, util.user.userID)) {
				holder.ll_docomment.setVisibility(View.VISIBLE);
			}
			
			holder.ll_docomment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the post row opens the comment composer, passing the forum ID under
					// TOPICID; taps on comment rows are ignored.
					if(forum!=null && position==0) {
						System.out.println("----------FORUM ID:-----" + forum.forumID);
						Bundle bundle = new Bundle();
						bundle.putString("TOPICID", forum.forumID);
						PostForumComment_Fragment postcomment = new PostForumComment_Fragment();
						postcomment.setArguments(bundle);
						if(((MainHome_Activity)context).util.isTablet) {
							((MainHome_Activity)context).util.startTabletDetailsFragment(((MainHome_Activity)context),postcomment, "postForumComment_Fragment", true,true);
						}else {
							((MainHome_Activity)context).util.startFragment(context, postcomment, "postForumComment_Fragment");
						}
					}
				}
			});

			// The holder is captured for the like callbacks, which run after the task finishes and
			// update whatever view this holder then belongs to.
			final ViewHolder viewholder = holder;
			// On comment rows this container toggles a like on that comment, gated by the same
			// privilege as the like icon. The position-0 branch opens the composer, although the
			// container is hidden on that row.
			holder.ll_comment_like_cont.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(forum!=null){
						if(position==0) {
							System.out.println("----------FORUM ID:-----" + forum.forumID);
							Bundle bundle = new Bundle();
							bundle.putString("TOPICID", forum.forumID);
							PostForumComment_Fragment postcomment = new PostForumComment_Fragment();
							postcomment.setArguments(bundle);
							if(((MainHome_Activity)context).util.isTablet) {
								((MainHome_Activity)context).util.startTabletDetailsFragment(((MainHome_Activity)context),postcomment, "postForumComment_Fragment", true,true);
							}else {
								((MainHome_Activity)context).util.startFragment(context, postcomment, "postForumComment_Fragment");
							}
						} else {
							if(((MainHome_Activity)context).databaseHandler.hasAppPrivilege("201805215", util.currentevents.eventID, util.user.userID)) {
								// An access token is read from preferences only when a user with a
								// non-blank ID is logged in; otherwise null is passed to the task.
								String accessToken = ((MainHome_Activity) context).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) context).util.user.userID) ? ((MainHome_Activity) context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name()) : null;
								Forum_Comment_LikeTask likeTask = new Forum_Comment_LikeTask(context, accessToken, new CompleteTask() {
									@Override
									public void completeTask(Object result) {
										if (result instanceof ParseForumCommentLike) {
											ParseForumCommentLike like = (ParseForumCommentLike) result;

											viewholder.tv_comment_like_count.setVisibility(View.INVISIBLE);
											// The count view goes back to INVISIBLE first, so a
											// result of "0" or blank clears the old number.
											if (!UtilClass.isNullOrBlank(like.totalLikeCount) && !like.totalLikeCount.equalsIgnoreCase("0")) {
												viewholder.tv_comment_like_count.setVisibility(View.VISIBLE);
												if (Integer.parseInt(like.totalLikeCount) == 1) {
													viewholder.tv_comment_like_count.setText(like.totalLikeCount + " Like");
												} else
													viewholder.tv_comment_like_count.setText(like.totalLikeCount + " Likes");
											}

											// Icons and labels change only when statusCode is "1";
											// any other status still updates the count and the
											// stored values below.
											if (like.statusCode.equalsIgnoreCase("1")) {
												if (((MainHome_Activity) context).util.isSelfLiked(like.likedUser)) {
													viewholder.iv_docomment_like.setImageResource(R.drawable.post_like_active);
													viewholder.iv_dolike.setImageResource((R.drawable.post_like_active));
													if (position != 0) {
														viewholder.tv_docomment.setText("UnLike");
														viewholder.tv_comment_like.setText("Unlike");
													}
												} else {
													viewholder.iv_docomment_like.setImageResource(R.drawable.post_like_inactive);
													viewholder.iv_dolike.setImageResource((R.drawable.post_like_inactive));
													if (position != 0) {
														viewholder.tv_docomment.setText("Like");
														viewholder.tv_comment_like.setText("Like");
													}
												}
											}

											// The result is written back into this Forum and the
											// database, so the next getView for this position
											// shows the new state instead of the old one.
											forum.likes = like.totalLikeCount;
											forum.likeBy = like.likedUser;
											((MainHome_Activity) context).databaseHandler.open();
											((MainHome_Activity) context).databaseHandler.updateForum(like.likedUser, forum.forumID, like.totalLikeCount);
											((MainHome_Activity) context).databaseHandler.close();
										}
									}
								});
								// Arguments go in the order forum ID, then current user ID.
								likeTask.execute(forum.forumID, ((MainHome_Activity) context).util.user.userID);
							}
						}
					}
				}
			});

			// The post's like button is shown only when its own privilege check passes.
			holder.ll_dolike.setVisibility(View.GONE);
			if(((MainHome_Activity)context).databaseHandler.hasAppPrivilege("201805213", util.currentevents.eventID, util.user.userID)) {
				holder.ll_dolike.setVisibility(View.VISIBLE);
			}
			
			// Toggles a like on this entry through the same task. The result updates the summary
			// likes text and the main like icon, not the per-comment count.
			holder.ll_dolike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String accessToken = ((MainHome_Activity)context).util.user!=null && !UtilClass.isNullOrBlank(((MainHome_Activity)context).util.user.userID)?((MainHome_Activity)context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name()):null;
					Forum_Comment_LikeTask likeTask = new Forum_Comment_LikeTask(context, accessToken, new CompleteTask() {
						@Override
						public void completeTask(Object result) {
							if(result instanceof ParseForumCommentLike) {
								ParseForumCommentLike like = (ParseForumCommentLike) result;

								viewholder.tv_like.setVisibility(View.GONE);
								if(!UtilClass.isNullOrBlank(like.totalLikeCount) && !like.totalLikeCount.equalsIgnoreCase("0")) {
									viewholder.tv_like.setVisibility(View.VISIBLE);
									if(Integer.parseInt(like.totalLikeCount) == 1) {
										viewholder.tv_like.setText(like.totalLikeCount + " Like");
									} else
										viewholder.tv_like.setText(like.totalLikeCount + " Likes");
								}

								if(like.statusCode.equalsIgnoreCase("1")) {
									if(((MainHome_Activity)context).util.isSelfLiked(like.likedUser)) {
										viewholder.iv_dolike.setImageResource((R.drawable.post_like_active));
										if(position != 0) {
											viewholder.tv_docomment.setText("UnLike");
										}
									} else {
										viewholder.iv_dolike.setImageResource((R.drawable.post_like_inactive));
										if(position != 0) {
											viewholder.tv_docomment.setText("Like");
										}
									}
								}

								// As with comment likes, the returned count and liker list replace
								// the Forum's values so a rebind matches the server's answer.
								forum.likes = like.totalLikeCount;
								forum.likeBy = like.likedUser;
								((MainHome_Activity)context).databaseHandler.updateForum(like.likedUser, like.forumID, like.totalLikeCount);
							}
						}
					});
					likeTask.execute(forum.forumID, ((MainHome_Activity)context).util.user.userID);
				}
			});

			// Tapping the likes summary opens a dialog listing who liked the entry, given the
			// event ID and the raw likeBy value.
			holder.tv_like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(forum!=null){
						System.out.println("----------FORUM ID:-----" + forum.forumID);
						LikeDialog_Fragment dialog = new LikeDialog_Fragment();
						Bundle bundle = new Bundle();
						bundle.putString("EventID",((MainHome_Activity)context).util.currentevents.eventID);
						bundle.putString("likedUsers", forum.likeBy);
						dialog.setArguments(bundle);
						((MainHome_Activity)context).util.startFragment(context, dialog, "likeDialog_Fragment");
					}
				}
			});
		}
		// The row is returned even when the position guard skipped binding, so such a view keeps
		// whatever it last showed.
		return rowView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById; one holder is created per
	 * inflated row and stored in its tag.
	 */
	private class ViewHolder {
		TextView tv_topic, comment, tv_owner, tv_date, tv_like, tv_comment,tv_docomment, tv_comment_like_count, tv_comment_like;
		ImageView iv_image,iv_des_image, iv_dolike, iv_docomment_like, iv_docomment;
		RelativeLayout rl_userinfo_cont, rl_image_cont;
		LinearLayout ll_show; View vw_sep;
		LinearLayout ll_detail,ll_des_image,ll_dolike, ll_comment_like_cont, ll_docomment,ll_cont,ll_action;
		ImageView textViewOptions;
	}
}
