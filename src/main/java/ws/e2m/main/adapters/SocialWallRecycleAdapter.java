/*
 * Binds a list of Forum posts to social-wall rows in a RecyclerView, with a progress-bar row
 * standing in for each null entry. For each post, RecyclerViewHolder.bindViews fills in the owner
 * name (from the local attendee database, or split from the anonymous name), the relative date,
 * the topic with clickable hashtags, mentions and links, the like and comment counts, and the
 * avatar and attached images through Glide. Its click handlers open detail, profile, tag-search,
 * web, image, like-list and comment fragments, using tablet or phone navigation depending on
 * util.isTablet. Liking updates the post, its label and the local database at once, and then, when
 * a network is available, runs Forum_Comment_LikeTask and overwrites those values with the
 * server's answer. Every path casts the stored Activity to MainHome_Activity, so the adapter must
 * be built with that activity.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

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
import ws.e2m.main.appinterface.OnLoadMoreListener;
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
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Extends the raw RecyclerView.Adapter, so holders pass around as the base ViewHolder type and
 * onBindViewHolder reaches bindViews through an instanceof check.
 */
public class SocialWallRecycleAdapter extends RecyclerView.Adapter {
	/**
	 * Backing list shared with the caller and replaced by refreshData; a null element marks a
	 * loading row, and a null list makes getItemCount report zero.
	 */
	private ArrayList<Forum> objects;
	private Activity context;
	UtilClass util;
	/**
	 * Formats with abbreviated month, day, year and 12-hour time with an AM/PM marker.
	 */
	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
	/**
	 * Parses server timestamps of the form year-month-day hour:minute in 24-hour time.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Display options for post pictures; options keeps no_img as the fallback, while
	 * optionsusrimage (below) uses the attendee placeholder.
	 */
	DisplayImageOptions options;
	DisplayImageOptions optionsusrimage;
	ImageLoader imageLoader;
	/**
	 * Adapter-wide, not per row: each bind overwrites this and isSelfliked, so after binding they
	 * hold the values of the row bound most recently.
	 */
	String likedbyUserId;
	ProgressBar loading_userimage;
	boolean isSelfliked = false;
	Pattern mentionMatcher = Pattern
			.compile("[@]+[A-Za-z0-9-_.]+\\b");

	/**
	 * "1" orders the owner name last-then-first and "2" first-then-last; any other value leaves
	 * the owner name empty.
	 */
	String displayFormat = "";

	private onRecyclerViewItemClickListener listener;
	private OnLoadMoreListener onLoadMoreListener;

	private int visibleThreshold = 2;
	private int lastVisibleItem, totalItemCount;
	private boolean loading;

	/**
	 * View-type codes returned by getItemViewType and tested in onCreateViewHolder to choose
	 * between a post row and a progress row.
	 */
	private final int VIEW_ITEM = 1;
	private final int VIEW_PROG = 0;

	/**
	 * The cast on the next lines throws ClassCastException unless context is a MainHome_Activity;
	 * util is taken from that activity and shared by every row.
	 */
	public SocialWallRecycleAdapter(Activity context,
			RecyclerView recyclerView, int resId,
			ArrayList<Forum> objects, String displayFormat,
			onRecyclerViewItemClickListener listener) {
		this.objects = objects;
		this.context = context;
		MainHome_Activity activity = ((MainHome_Activity) this.context);
		this.util = activity.util;
		// Missing URIs and failed loads show no_img; images are cached in memory and on disk,
		// downsampled by powers of two, decoded as RGB_565 (2 bytes per pixel) and faded in over
		// 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_img)
				.showImageOnFail(R.drawable.no_img).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		optionsusrimage = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// Initialises the process-wide ImageLoader singleton with default settings, so every
		// adapter instance works on the same loader.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(activity));
		this.displayFormat = displayFormat;
		this.listener = listener;

	}

	/**
	 * A null list entry gives a progress row, which lets a caller append null to show a loading
	 * footer.
	 */
	@Override
	public int getItemViewType(int position) {
		return (objects.get(position) != null ? VIEW_ITEM : VIEW_PROG);
	}

	/**
	 * Inflates with attachToRoot false because RecyclerView attaches the row itself; any view type
	 * other than VIEW_ITEM gets the progress layout.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh;
		if (viewType == VIEW_ITEM) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_social, parent, false);
			vh = new RecyclerViewHolder(view);
		} else {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
			vh = new ProgressViewHolder(v);
		}
		return vh;
	}

	/**
	 * Post rows go through bindViews; progress rows only switch their bar to indeterminate, since
	 * there is no data to show.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Forum forum;
		if (holder instanceof RecyclerViewHolder) {
			forum = objects.get(position);
			((RecyclerViewHolder) holder).bindViews(forum, listener, position);
		} else {
			((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
		}
	}


	/**
	 * Clears the loading flag so a later load-more round can start.
	 */
	public void setLoaded() {
		loading = false;
	}

	/**
	 * Stores the callback only; this adapter does not call it itself.
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
		this.onLoadMoreListener = mOnLoadMoreListener;
	}

	@Override
    
	public int getItemCount() {
		// A null list counts as zero rows instead of throwing.
		return objects != null ? objects.size() : 0;
	}

	/**
	 * Passed into each bindViews call along with the row's Forum.
	 */
	public interface onRecyclerViewItemClickListener {
		void onItemClick(Forum item);
	}

	public class ProgressViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;

		public ProgressViewHolder(View v) {
			super(v);
			// Looks up the bar once per holder so onBindViewHolder does not search the view tree
			// again on every bind.
			progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
		}
	}

	/**
	 * Caches every view lookup of a row_social layout; because holders are recycled, bindViews
	 * resets each view's visibility, text and listeners on every bind.
	 */
	public class RecyclerViewHolder extends RecyclerView.ViewHolder {
		TextView tv_topic, tv_owner, tv_date, txt_noimg, tv_like, tv_comment, comment;
		ImageView iv_image, iv_des_image, iv_dolike, iv_docomment;
		ProgressBar spinner, loading_userimages;
		LinearLayout ll_detail, ll_dolike, ll_docomment, ll_des_image,
				ll_des_img, ll_comment_like_cont;
		RelativeLayout rl_userinfo_cont;

		Forum forum;
		/**
		 * Records which like drawable is showing, because ImageView gives no way to read the
		 * current resource; the like click uses it to choose between like and unlike. It is -1
		 * until the first bind.
		 */
		int mLastResourceId = -1;

		public RecyclerViewHolder(View v) {
			super(v);

			// All lookups happen once here, so the adapter does not search the view tree again for
			// each bind.
			tv_topic = (TextView) v.findViewById(R.id.tv_topic);
			tv_owner = (TextView) v.findViewById(R.id.tv_name);

			tv_date = (TextView) v.findViewById(R.id.tv_date);
			comment = (TextView) v.findViewById(R.id.tv_description);

			tv_like = (TextView) v.findViewById(R.id.tv_like);
			tv_comment = (TextView) v.findViewById(R.id.tv_comment);

			txt_noimg = (TextView) v.findViewById(R.id.txt_noimg);
			iv_image = (ImageView) v.findViewById(R.id.iv_image);
			iv_des_image = (ImageView) v.findViewById(R.id.iv_des_image);

			iv_dolike = (ImageView) v.findViewById(R.id.iv_dolike);
			iv_docomment = (ImageView) v.findViewById(R.id.iv_docomment);
			ll_detail = (LinearLayout) v.findViewById(R.id.ll_detail);
			ll_dolike = (LinearLayout) v.findViewById(R.id.ll_dolike);
			ll_docomment = (LinearLayout) v.findViewById(R.id.ll_docomment);
			ll_des_image = (LinearLayout) v.findViewById(R.id.ll_des_image);
			ll_comment_like_cont = (LinearLayout) v
					.findViewById(R.id.ll_comment_like_cont);
			ll_des_img = (LinearLayout) v.findViewById(R.id.ll_des_img);
			ll_comment_like_cont = (LinearLayout) v
					.findViewById(R.id.ll_comment_like_cont);
			rl_userinfo_cont = (RelativeLayout) v
					.findViewById(R.id.rl_userinfo_cont);

			spinner = (ProgressBar) v.findViewById(R.id.loading);
			loading_userimages = (ProgressBar) v
					.findViewById(R.id.loading_userimage);
		}

		/**
		 * Resets and refills the whole row for one post, because a recycled holder still carries
		 * the previous post's visibility, text and icons. The pos guard skips binding when the
		 * list has shrunk below the position.
		 */
		public void bindViews(final Forum forum,
				final onRecyclerViewItemClickListener listener, int pos) {
			if(objects!=null && objects.size()>pos){
				// Hidden on every bind and not shown anywhere in this method.
				ll_comment_like_cont.setVisibility(View.GONE);

				// Reset before the row's own like state is worked out further down.
				isSelfliked = false;
				tv_topic.setVisibility(View.GONE);
				// Plain text goes in first; the spannable version with clickable words replaces it
				// later in this method.
				if (forum.topic != null && tv_topic != null) {
					tv_topic.setText(forum.topic);
					tv_topic.setVisibility(View.VISIBLE);
					tv_topic.setTextColor(((MainHome_Activity) (context)).util.currentevents.Branding.getFont());
				}
				Attendee at = null;


				String ownerName = "";
				// An owner ID of "0" marks an anonymous post: no database lookup is made, and a
				// temporary Attendee is filled from AnonymousName instead.
				if (!UtilClass.isNullOrBlank(forum.ownerID) && forum.ownerID.equalsIgnoreCase("0")) {
					// anonymous post: first word is the first name, the rest the last name
					at = new Attendee();
					if (!UtilClass.isNullOrBlank(forum.AnonymousName)) {
						// Splits on single spaces; for example "A B C" gives firstName "A" and
						// lastName "B C", and a one-word name leaves lastName empty.
						String[] splStr = forum.AnonymousName.split(" ");
						if (splStr.length > 0) {
							String lastName = "";
							for (int i = 0; i < splStr.length; i++) {
								if (i == 0) {
									at.firstName = splStr[i];
								} else {
									if (!UtilClass.isNullOrBlank(lastName))
										lastName += " " + splStr[i];
									else
										lastName = splStr[i];
								}
							}
							at.lastName = lastName;
						}
					}
				} else if (!UtilClass.isNullOrBlank(forum.ownerID)) {
					// Any other non-blank owner is read from the local database for the current
					// event; the result may be null, which leaves the name empty and shows the
					// badge without a name.
					at = ((MainHome_Activity) context).databaseHandler.getAttendeeByID(util.currentevents.eventID, forum.ownerID);
				}

				// A fixed 270 corner radius rounds the small badge into a circle or pill, and it
				// is filled with the event's branding icon-background colour.
				GradientDrawable gd = new GradientDrawable();
				gd.setCornerRadius(270);
				gd.setColor(((MainHome_Activity) (context)).util.currentevents.Branding.getIconback());
				txt_noimg.setBackground(gd);
				txt_noimg.setVisibility(View.GONE);
				// The names and the badge text follow the same order, so the badge matches the
				// displayed name.
				if (displayFormat.equalsIgnoreCase("1")) {
					if (at != null) {
						ownerName = at.lastName + " " + at.firstName;
						txt_noimg.setText(UtilClass.manipulateStringNoImage(at.lastName, at.firstName));
					}
				} else if (displayFormat.equalsIgnoreCase("2")) {
					if (at != null) {
						ownerName = at.firstName + " " + at.lastName;
						txt_noimg.setText(UtilClass.manipulateStringNoImage(at.firstName, at.lastName));
					}
				}
				tv_owner.setText(ownerName);
				tv_owner.setTextColor(util.currentevents.Branding.getFont());

				
				// The parse in the try block does not feed the shown text; a ParseException is
				// only printed, and tv_date is still set from the time elapsed since the
				// local-converted creation time, in the event's date format.
				if (forum.CreatedDate != null) {
					try {
						if (!UtilClass.isNullOrBlank(forum.CreatedDate)) {
							String date = sdfDest.format(sdf.parse(forum.CreatedDate));
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					tv_date.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(forum.CreatedDate), util.currentevents.dateFormat));
				}

				// Hidden first so a recycled row does not keep the previous post's description
				// when this post has none.
				comment.setVisibility(View.GONE);
				if (!UtilClass.isNullOrBlank(forum.comment)) {
					comment.setText(forum.comment);
					comment.setVisibility(View.VISIBLE);
				}
				comment.setTextColor(((MainHome_Activity) (context)).util.currentevents.Branding.getFont());

				// Walks the trimmed topic word by word, keeping lastIndex as the word's start
				// offset on the assumption that one whitespace character separates each pair of
				// words. For example, in "Hi #expo now", "#expo" covers offsets 3 to 8 and the
				// next word starts at 9.
				if (forum.topic != null) {
					SpannableString buffer = new SpannableString(forum.topic);
					String[] stringWords = forum.topic.trim().split("\\s");
					int lastIndex = 0;
					if (stringWords != null) {

						for (final String word : stringWords) {
							// Hashtags (UtilClass.tagMatcher) and mentions share one span type;
							// the word itself decides the action on tap.
							if (UtilClass.tagMatcher.matcher(word).matches() || mentionMatcher.matcher(word).matches()) {
								ClickableSpan cs = new ClickableSpan() {
							           
									@Override
									public void onClick(View v) {
										// Removes the topic's own click listener so this tap does
										// not also open the post details; the listener is set
										// again on the next bind.
										tv_topic.setOnClickListener(null);
										System.out.println("--------------"+word);
										// Hashtags open a tag search, with the word passed
										// including its '#'.
										if (word.startsWith("#")) {
											ForumTagSearch_Fragment mFragment = new ForumTagSearch_Fragment();
											Bundle bundle = new Bundle();
											bundle.putString("HASHTAG",word);
											mFragment.setArguments(bundle);
											if (((MainHome_Activity) context).util.isTablet) {
												((MainHome_Activity) context).util.startTabletDetailsFragment(((MainHome_Activity) context), mFragment, "ForumTagSearch_Fragment", true,true);
											} else {
												util.startFragment(context, mFragment, "ForumTagSearch_Fragment",  true);
											}
										} else if (word.startsWith("@")) {
											// mentionBy holds comma-separated attendee IDs. The
											// position of the tapped word in mentionAttendes picks
											// the ID at the same position, and a position of -1 or
											// one past the end leaves it null, so nothing happens.
											String attendeeIDs = null;
											if (forum.mentionBy != null) {
												String[] ids = forum.mentionBy.split(",");
												int index = forum.mentionAttendes.indexOf(word);
												if (index > -1 && index < ids.length)
													attendeeIDs = ids[index];
											}

											if (attendeeIDs != null && attendeeIDs.length() > 0 && attendeeIDs != null) {
												// The gate checks the post's own profile flag and
												// owner, not the mentioned attendee, so mentions in
												// anonymous posts never open a profile.
												if (!UtilClass.isNullOrBlank(forum.IsProfileAvailable) && (forum.IsProfileAvailable.equalsIgnoreCase("true"))
														&& !UtilClass.isNullOrBlank(forum.ownerID) && !forum.ownerID.equalsIgnoreCase("0")) {
													Attendee attendeDetail = util.getAttendeDetail(attendeeIDs, ((MainHome_Activity) context).databaseHandler);
													if (attendeDetail != null) {
														((MainHome_Activity) context).currentAttendee = attendeDetail;
														// If the mentioned attendee is the logged-in user,
														// My Profile opens instead of the attendee detail
														// screen.
														if (((MainHome_Activity) context)
																.util.user != null
																&& ((MainHome_Activity) context).util.user.userID.trim().length() > 0
																&& ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attendeDetail.attendeeID)) {

															if (((MainHome_Activity) context).util.isTablet) {
																((MainHome_Activity) (context)).util.startTabletDetailsFragment(
																		(MainHome_Activity) (context), new MyProfileFragment(), "MyProfile_Fragment", true,true);
															} else {
																((MainHome_Activity) (context)).util.startFragment(
																		context, new MyProfileFragment(), "MyProfile_Fragment");
															}
														} else {
															// Opening another attendee needs a profile-view
															// privilege for this event and user; without it the
															// tap does nothing.
															if (((MainHome_Activity) context).databaseHandler.hasAttendeeProfileViewPrivilege("201805253", util.currentevents.eventID, util.user.userID)) {
																AttendesDetail_Fragment mFragment = new AttendesDetail_Fragment();
																if (((MainHome_Activity) context).util.isTablet) {
																	((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) (context), mFragment, "AttendesDetail_Fragment", true,true);
																} else {
																	((MainHome_Activity) context).util.startFragment(context, mFragment, "AttendesDetail_Fragment");
																}
															}
														}
													} else {
														// Shown when no attendee record is found for the
														// mentioned ID.
														Toast.makeText(((MainHome_Activity) context), "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
													}
												}

											}
										}
									}

										};
								// Two spans cover the same range: one takes taps and one colours
								// the word in the branding font colour; flag 0 is the default span
								// behaviour.
								buffer.setSpan(cs, lastIndex, lastIndex+word.length(), 0);
								buffer.setSpan(new ForegroundColorSpan(((MainHome_Activity) (context)).util.currentevents.Branding.getFont()), lastIndex, lastIndex+word.length(), 0);
							}else if (word.toLowerCase().startsWith("http") || word.toLowerCase().startsWith("https")) {
								ClickableSpan cs = new ClickableSpan() {
									@Override
									public void onClick(View v) {
										WebFragment mFragment = new WebFragment();
										Bundle bundle = new Bundle();
										bundle.putString("TITLE", word);
										bundle.putString("URL", word);
										mFragment.setArguments(bundle);
										if(((MainHome_Activity) context).util.isTablet){
											util.startTabletListFragmentAdd((MainHome_Activity) context, mFragment, "mWebFragment", false, null, null);
										}else{
										util.startFragment(context, mFragment, "mWebFragment", true);
										}
									}

								};
								buffer.setSpan(cs, lastIndex, lastIndex+word.length(), 0);
								buffer.setSpan(new ForegroundColorSpan(((MainHome_Activity) (context)).util.currentevents.Branding.getFont()), lastIndex, lastIndex+word.length(), 0);
							}
								// Moves past the word and one separator, whether or not the word
								// got a span.
								lastIndex = lastIndex+word.length()+1;
							}
						}
					// LinkMovementMethod is what passes taps on to ClickableSpans; without it the
					// spans are coloured but do nothing.
					tv_topic.setMovementMethod(LinkMovementMethod.getInstance());
					tv_topic.setText(buffer,TextView.BufferType.SPANNABLE);
					tv_topic.setTypeface(null, Typeface.BOLD);
				}

				tv_like.setVisibility(View.GONE);
				// Blank or "0" keeps the label hidden; for example "1" shows "1 Like" and "5"
				// shows "5 Likes". A non-numeric value makes parseInt throw NumberFormatException.
				if (!UtilClass.isNullOrBlank(forum.likes) && !forum.likes.equalsIgnoreCase("0")) {
					tv_like.setVisibility(View.VISIBLE);

					if (Integer.parseInt(forum.likes) == 1)
						tv_like.setText(forum.likes + " Like");
					else
						tv_like.setText(forum.likes + " Likes");
				}

				tv_comment.setVisibility(View.GONE);
				// Same rule as likes: "1 Comment", otherwise "N Comments", hidden for blank or
				// "0".
				if (!UtilClass.isNullOrBlank(forum.commentCount) && !forum.commentCount.equalsIgnoreCase("0")) {
					tv_comment.setVisibility(View.VISIBLE);
					if (Integer.parseInt(forum.commentCount) == 1)
						tv_comment.setText(forum.commentCount + " Comment");
					else
						tv_comment.setText(forum.commentCount + " Comments");
				}

				// Empties the shared Universal Image Loader memory cache on every bind; the images
				// in this row are loaded through Glide.
				imageLoader.clearMemoryCache();

				// A local lookup, shadowing the field, so the final reference can be captured by
				// the Glide listener below.
				final ProgressBar loading_userimages = (ProgressBar) itemView.findViewById(R.id.loading_userimage);
				// The avatar stays hidden behind a spinner until Glide reports back. On failure
				// the initials badge shows; returning false in both callbacks lets Glide go on to
				// set the image or its error state on the target.
				if (at != null && !UtilClass.isNullOrBlank(at.attendeeImage)) {
					loading_userimages.setVisibility(View.VISIBLE);
					iv_image.setVisibility(View.GONE);
					GlideUrl glideUrl = ((MainHome_Activity) context).util.getGlideUrl(((MainHome_Activity) context), at.attendeeImage);
					Glide.with(context).load(glideUrl).listener(new RequestListener<GlideUrl, GlideDrawable>() {

						@Override
						public boolean onResourceReady(final GlideDrawable resource, final GlideUrl model, final Target<GlideDrawable> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
																	loading_userimages.setVisibility(View.GONE);
																	iv_image.setVisibility(View.VISIBLE);
																	return false; 
																	}

						@Override
						public boolean onException(final Exception e, final GlideUrl model, final Target<GlideDrawable> target, final boolean isFirstResource) {
							loading_userimages.setVisibility(View.GONE);
							iv_image.setVisibility(View.GONE);
							txt_noimg.setVisibility(View.VISIBLE);
							return false; 
						}
					}).into(iv_image);
				} else {
					iv_image.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}

				// forum.description holds the attached image's path; a null or whitespace-only
				// value hides the image area.
				iv_des_image.setVisibility(View.GONE);
				ll_des_image.setVisibility(View.GONE);
				if (forum.description != null && forum.description.trim().length() > 0) {

					iv_des_image.setVisibility(View.VISIBLE);
					ll_des_image.setVisibility(View.VISIBLE);

					final String thumbNailimgePath = forum.description;

					// Waits for the view to be laid out before sizing the load. The listener
					// removes itself first so it runs once, and returning true lets that frame
					// draw.
					iv_des_image.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							iv_des_image.getViewTreeObserver().removeOnPreDrawListener(this);

							// Scales the thumbnail's aspect ratio to the screen width. For
							// example, screen 1080 and thumb 540x360 give height 1080*360/540 =
							// 720 at width 1080; screen 720 and thumb 1440x960 give height 480 and
							// width 1440.
							int width = util.SCREEN_WIDTH;
							int height = 0;
							try {
								int thumbHeight = Integer.parseInt(forum.thumbHeight);
								int thumbWidth = Integer.parseInt(forum.thumbWidth);

								if (width < thumbWidth) {
									height = (width * thumbHeight) / thumbWidth;
									width = thumbWidth;
								} else if (width > thumbWidth) {
									height = (width * thumbHeight) / thumbWidth;
								} else {
									height = thumbHeight;
									width = thumbWidth;
								}
								try {
									System.out.println("newHeight:= " + height + "newWidth:= " + width
											+ " thumbHeight:=" + thumbHeight + " thumbWidth:=" + thumbWidth
											+ " thumbNailimgePath:="+thumbNailimgePath);
								} catch (Exception e) {
								}
							} catch (Exception e) {
								// A non-numeric size, or a thumbWidth of 0 (division by zero),
								// sets width to 0, which makes the load skip override below.
								width = 0;
							}

							// The URL is built from the raw description path through
							// util.getGlideUrl.
							GlideUrl glideUrl = ((MainHome_Activity) context).util.getGlideUrl(((MainHome_Activity) context), thumbNailimgePath);

							if (!UtilClass.isNullOrBlank(thumbNailimgePath)) {
								spinner.setVisibility(View.VISIBLE);
								// override is applied only when both computed sizes are positive;
								// otherwise Glide sizes the image to the view. Either listener
								// just hides the spinner and returns false so Glide still sets the
								// result.
								if (width > 0 && height > 0)
									Glide.with(context).load(glideUrl)
											.listener(new RequestListener<GlideUrl, GlideDrawable>() {

												@Override
												public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
													spinner.setVisibility(View.GONE);
													return false;
												}

												@Override
												public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
													spinner.setVisibility(View.GONE);
													return false;
												}
											}).override(width, height).crossFade().into(iv_des_image);
								else
									Glide.with(context)
											.load(glideUrl)
											.listener(new RequestListener<GlideUrl, GlideDrawable>() {

												@Override
												public boolean onResourceReady(
														GlideDrawable resource,
														GlideUrl model,
														Target<GlideDrawable> target,
														boolean isFromMemoryCache,
														boolean isFirstResource) {
													spinner.setVisibility(View.GONE);
													return false;
												}

												@Override
												public boolean onException(
														Exception e,
														GlideUrl model,
														Target<GlideDrawable> target,
														boolean isFirstResource) {
													spinner.setVisibility(View.GONE);
													return false;
												}
											}).crossFade().into(iv_des_image);
							} else {

								// Takes the same loading steps as the branch above, with the
								// spinner shown until Glide reports back.
								spinner.setVisibility(View.VISIBLE);
								if (width > 0 && height > 0)
									Glide.with(context)
											.load(glideUrl)
											.listener(new RequestListener<GlideUrl, GlideDrawable>() {

												@Override
												public boolean onResourceReady(
														GlideDrawable resource,
														GlideUrl model,
														Target<GlideDrawable> target,
														boolean isFromMemoryCache,
														boolean isFirstResource) {
													spinner.setVisibility(View.GONE);
													return false;
												}

												@Override
												public boolean onException(
														Exception e,
														GlideUrl model,
														Target<GlideDrawable> target,
														boolean isFirstResource) {
													spinner.setVisibility(View.GONE);
													return false;
												}
											}).override(width, height).crossFade().into(iv_des_image);
								else
									Glide.with(context)
											.load(glideUrl)
											.listener(new RequestListener<GlideUrl, GlideDrawable>() {

												@Override
												public boolean onResourceReady(
														GlideDrawable resource,
														GlideUrl model,
														Target<GlideDrawable> target,
														boolean isFromMemoryCache,
														boolean isFirstResource) {
													spinner.setVisibility(View.GONE);
													return false;
												}

												@Override
												public boolean onException(
														Exception e,
														GlideUrl model,
														Target<GlideDrawable> target,
														boolean isFirstResource) {
													spinner.setVisibility(View.GONE);
													return false;
												}
											}).crossFade().into(iv_des_image);
							}
							return true;
						}
					});

				}


				// Whether the logged-in user appears in the post's likeBy decides the starting
				// icon, and mLastResourceId is set to match.
				likedbyUserId = forum.likeBy;
				System.out.println("UserID:" +((MainHome_Activity) context).util.user.userID);
				isSelfliked = ((MainHome_Activity) context).util.isSelfLiked(likedbyUserId);

				// The inactive icon is set first so a recycled row does not keep an active icon
				// from an earlier post.
				iv_dolike.setImageResource(R.drawable.post_like_inactive);
				mLastResourceId = R.drawable.post_like_inactive;
				if (isSelfliked) {
					iv_dolike.setImageResource(R.drawable.post_like_active);
					mLastResourceId = R.drawable.post_like_active;
				}

				// Tapping the topic outside a span opens the post details for this forum ID and
				// logs a post-viewed analytics event.
				tv_topic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (forum != null) {
							System.out.println("----------FORUM ID:-----" + forum.forumID);
							if(!UtilClass.isNullOrBlank( forum.topic)){
								String topic =forum.topic.length()>=100 ? forum.topic.substring(0,100):"";
								MyApplication.setGATracking(context,"Social Wall","" + topic , "Post Viewed", null);
							}
							Bundle args = new Bundle();
							args.putString("TOPICID", forum.forumID);
							ForumDetails_Fragment mFragment = new ForumDetails_Fragment();
							mFragment.setArguments(args);
							if (((MainHome_Activity) context).util.isTablet) {
								((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, mFragment, "ForumDetails_Fragment", true, true);
							} else {
								((MainHome_Activity) context).util.startFragment(context, mFragment, "ForumDetails_Fragment");
							}
						}
					}
				});

				// Does the same as the topic click, with the analytics label cut to the topic's
				// first 100 characters.
				ll_detail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (forum != null) {
							System.out.println("----------FORUM ID:-----" + forum.forumID);
							String topic = forum.topic;
							if (!UtilClass.isNullOrBlank(topic)) {
								topic = topic.length() >= 100 ? topic.substring(0, 100) : topic;
								MyApplication.setGATracking(context, "Social Wall", "" + topic, "Post Viewed", null);
							}

							Bundle args = new Bundle();
							args.putString("TOPICID", forum.forumID);
							ForumDetails_Fragment mFragment = new ForumDetails_Fragment();
							mFragment.setArguments(args);

							if (((MainHome_Activity) context).util.isTablet) {
								((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, mFragment, "ForumDetails_Fragment", true, true);
							} else {
								((MainHome_Activity) context).util.startFragment(context, mFragment, "ForumDetails_Fragment");
							}
						}
					}
				});

				// Opens the attached image full size, using util.getfullImagePath on the
				// description and falling back to the raw description when that result is blank.
				ll_des_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (forum != null) {
							Bundle args = new Bundle();
							String imagePath = ((MainHome_Activity) context).util.getfullImagePath(forum.description);
							if (!UtilClass.isNullOrBlank(imagePath)) {
								args.putString("IMAGEPATH", imagePath);
							} else {
								args.putString("IMAGEPATH", forum.description);
							}
							ForumImageFragment mFragment = new ForumImageFragment();
							mFragment.setArguments(args);
							if(((MainHome_Activity) context).util.isTablet){
								util.startTabletListFragmentAdd((MainHome_Activity) context, mFragment, "mWebFragment", false, null, null);
							}else{
								((MainHome_Activity) context).util.startFragment(context, mFragment, "mforumImageFragment", true);
							}
						}
					}
				});

				// Opens the list of users who liked the post, passing the event ID and the raw
				// likeBy value.
				tv_like.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (forum != null) {
							System.out.println("----------FORUM ID:-----"+ forum.forumID);
							LikeDialog_Fragment mFragment = new LikeDialog_Fragment();
							Bundle bundle = new Bundle();
							bundle.putString("EventID",	((MainHome_Activity) context).util.currentevents.eventID);
							bundle.putString("likedUsers", forum.likeBy);
							mFragment.setArguments(bundle);
							if (((MainHome_Activity) context).util.isTablet) {
								((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, mFragment, "likeDialog_Fragment", true, true);
							} else {
							    ((MainHome_Activity) context).util.startFragment(context, mFragment,"likeDialog_Fragment");
							}
						}
					}
				});

				// Opens the post details with ISCOMMENT set, unlike the topic and body clicks.
				tv_comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (forum != null) {
							System.out.println("----------FORUM ID:-----"+ forum.forumID);
							Bundle args = new Bundle();
							args.putString("TOPICID", forum.forumID);
							args.putBoolean("ISCOMMENT", true);
							ForumDetails_Fragment mFragment = new ForumDetails_Fragment();
							mFragment.setArguments(args);
							if (((MainHome_Activity) context).util.isTablet) {
								((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, mFragment, "ForumDetails_Fragment", true, true);
							} else {
								((MainHome_Activity) context).util.startFragment(context, mFragment, "ForumDetails_Fragment");
							}
						}
					}
				});

				// Opens the owner's profile under the same rules as a mention: only for
				// non-anonymous posts with a profile; My Profile if the owner is the current user,
				// otherwise the attendee screen when the privilege check passes.
				rl_userinfo_cont.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!UtilClass.isNullOrBlank(forum.IsProfileAvailable) && (forum.IsProfileAvailable.equalsIgnoreCase("true"))&& !UtilClass.isNullOrBlank(forum.ownerID) && !forum.ownerID.equalsIgnoreCase("0")) {
							Attendee attendeDetail = util.getAttendeDetail(forum.ownerID, ((MainHome_Activity) context).databaseHandler);
							if (attendeDetail != null) {
								((MainHome_Activity) context).currentAttendee = attendeDetail;
								if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0 && ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attendeDetail.attendeeID)){     if (((MainHome_Activity) context).util.isTablet) {
									((MainHome_Activity) (context)).util.startTabletDetailsFragment((MainHome_Activity) (context), new MyProfileFragment(), "MyProfile_Fragment", true, true);
								} else {
									((MainHome_Activity) (context)).util.startFragment(context, new MyProfileFragment(), "MyProfile_Fragment");
								}
								} else {
							    if (((MainHome_Activity) context).databaseHandler.hasAttendeeProfileViewPrivilege("201805253", util.currentevents.eventID, util.user.userID)) {
									AttendesDetail_Fragment mFragment = new AttendesDetail_Fragment();
									if (((MainHome_Activity) context).util.isTablet) {
										((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) (context), mFragment,  "AttendesDetail_Fragment", true, true);
									} else {
										((MainHome_Activity) context).util.startFragment(context, mFragment, "AttendesDetail_Fragment");
									}
								}
							}
							} else {
								Toast.makeText(((MainHome_Activity) context), "Attendee Not Availiable", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

				// The comment button shows only when the current user holds the matching app
				// privilege for this event.
				ll_docomment.setVisibility(View.GONE);
				if (((MainHome_Activity) context).databaseHandler.hasAppPrivilege("201805214", util.currentevents.eventID, util.user.userID)) {
					ll_docomment.setVisibility(View.VISIBLE);
				}
				// Opens the comment-posting screen for this post.
				ll_docomment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (forum != null) {
							System.out.println("----------FORUM ID:-----"+ forum.forumID);
							Bundle args = new Bundle();
							args.putString("TOPICID", forum.forumID);

							PostForumComment_Fragment mFragment = new PostForumComment_Fragment();
							mFragment.setArguments(args);
							if (((MainHome_Activity) context).util.isTablet) {
								((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, mFragment, "postForumComment_Fragment", true, true);
							} else {
								((MainHome_Activity) context).util.startFragment(context, mFragment, "postForumComment_Fragment");
							}
						}
					}
				});

				// The like button shows only when the current user holds the matching app
				// privilege for this event.
				ll_dolike.setVisibility(View.GONE);
				if (((MainHome_Activity) context).databaseHandler.hasAppPrivilege("201805213", util.currentevents.eventID, util.user.userID)) {
					ll_dolike.setVisibility(View.VISIBLE);
				}
				// Toggles the like at once on screen and in the local database, then syncs with
				// the server. mLastResourceId, not the server state, decides whether this tap
				// likes or unlikes.
				ll_dolike.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String userToken = null;
						if (util.user != null && !UtilClass.isNullOrBlank(util.user.userID))
							userToken = ((MainHome_Activity) context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());

						// Hidden first; if the count below fails to parse, the label stays hidden
						// because the rest of the try block is skipped.
						tv_like.setVisibility(View.GONE);

						// update the like state locally first, then sync with the server
						if (mLastResourceId == R.drawable.post_like_inactive) {

							// util.getLikesByUser is called with true when liking and false when
							// unliking to produce the new likeBy value.
							forum.likeBy = util.getLikesByUser(forum.likeBy, true);

							try {
								// A parse failure skips the icon change and the database write
								// too, leaving mLastResourceId unchanged.
								int likes = Integer.parseInt(forum.likes);
								likes = likes + 1;
								forum.likes = String.valueOf(likes);
									// Here 1 shows "Like" and anything above 1 shows "Likes".
									if (!UtilClass.isNullOrBlank(forum.likes) && !forum.likes.equalsIgnoreCase("0")) {
										tv_like.setVisibility(View.VISIBLE);
										if (Integer.parseInt(forum.likes) > 1)
											tv_like.setText(forum.likes + " Likes");
										else
											tv_like.setText(forum.likes + " Like");
									}
								iv_dolike.setImageResource(R.drawable.post_like_active);
								// Both the icon and mLastResourceId change, so the next tap takes
								// the unlike branch; the database is opened, updated and closed
								// around the single write.
								mLastResourceId = R.drawable.post_like_active;
								((MainHome_Activity) context).databaseHandler.open();
								((MainHome_Activity) context).databaseHandler.updateForum(forum.likeBy, forum.forumID, forum.likes);
								((MainHome_Activity) context).databaseHandler.close();
							} catch (Exception e) {
							}
						} else {
							forum.likeBy = util.getLikesByUser(forum.likeBy, false);

							try {
								int likes = Integer.parseInt(forum.likes);
								// The count never goes below 0, so unliking a post already at 0
								// keeps it at 0.
								if (likes > 0)
									likes = likes - 1;
								forum.likes = String.valueOf(likes);
								if (!UtilClass.isNullOrBlank(forum.likes) && !forum.likes.equalsIgnoreCase("0")) {
									tv_like.setVisibility(View.VISIBLE);
									if (Integer.parseInt(forum.likes) > 1)
										tv_like.setText(forum.likes + " Likes");
									else
										tv_like.setText(forum.likes + " Like");
								}
								iv_dolike.setImageResource(R.drawable.post_like_inactive);
								mLastResourceId = R.drawable.post_like_inactive;
								((MainHome_Activity) context).databaseHandler.open();
								((MainHome_Activity) context).databaseHandler.updateForum(forum.likeBy, forum.forumID, forum.likes);
								((MainHome_Activity) context).databaseHandler.close();
							} catch (Exception e) {
							}
						}

						// Without a network only the local change remains. The access token is
						// read only when a user with a non-blank ID is logged in, and stays null
						// otherwise.
						if (UtilClass.isNetworkAvailable(context))
							new Forum_Comment_LikeTask(context, userToken, new CompleteTask() {
								@SuppressWarnings("deprecation")
								@Override
								public void completeTask(Object result) {
									// The server's total replaces the label. Only when statusCode
									// is "1" does the icon follow whether the current user is in
									// the returned likedUser list, logging Like or UnLike
									// analytics.
									if (result instanceof ParseForumCommentLike) {
										ParseForumCommentLike like = (ParseForumCommentLike) result;
										tv_like.setVisibility(View.GONE);
											if (!UtilClass.isNullOrBlank(like.totalLikeCount) && !like.totalLikeCount.equalsIgnoreCase("0")) {
												tv_like.setVisibility(View.VISIBLE);
												if (Integer.parseInt(like.totalLikeCount) > 1)
													tv_like.setText(like.totalLikeCount + " Likes");
												else
													tv_like.setText(like.totalLikeCount + " Like");
										}

										if (like.statusCode.equalsIgnoreCase("1")) {
											boolean isSelf = ((MainHome_Activity) context).util.isSelfLiked(like.likedUser);
											if (isSelf) {
												iv_dolike.setImageResource(R.drawable.post_like_active);
												mLastResourceId = R.drawable.post_like_active;
												if (!UtilClass.isNullOrBlank(forum.topic)) {
													String topic =forum.topic.length()>=100 ? forum.topic.substring(0,100):"";
													MyApplication.setGATracking(context, "Social Wall","" + topic , "Like", null);
												}
											} else {
												iv_dolike.setImageResource(R.drawable.post_like_inactive);
												mLastResourceId = R.drawable.post_like_inactive;
												if (!UtilClass.isNullOrBlank(forum.topic)) {
													String topic =forum.topic.length()>=100 ? forum.topic.substring(0,100):"";
													MyApplication.setGATracking(context,"Social Wall", "" + topic, "UnLike", null);

												}
											}
										}
										// The server values overwrite the in-memory post and the
										// database row whatever the statusCode, replacing the
										// local update made above.
										forum.likes = like.totalLikeCount;
										forum.likeBy = like.likedUser;
										((MainHome_Activity) context).databaseHandler.open();
										((MainHome_Activity) context).databaseHandler.updateForum(like.likedUser, forum.forumID, like.totalLikeCount);
										((MainHome_Activity) context).databaseHandler	.close();
									}
								}
							}).execute(forum.forumID,((MainHome_Activity) context).util.user.userID);
					}
				});
			}
		}
	}

	/**
	 * Swaps in the new list reference and rebinds every row, because no finer-grained change
	 * notification is given.
	 */
	public void refreshData( ArrayList<Forum> objects) {
		this.objects = objects;
		notifyDataSetChanged();
	}
}
