package ws.e2m.main.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Forum;
import ws.e2m.main.models.GameLeader;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AttendeeProfileFragment;
import ws.e2m.main.screens.fragments.ForumDetails_Fragment;
import ws.e2m.main.screens.fragments.ForumImageFragment;
import ws.e2m.main.screens.fragments.MyProfileFragment;
import ws.e2m.main.util.UtilClass;

/**
 * Adapter for chat-bot list rows that are either forum posts or leaderboard entries. Both holder
 * types read their row model from itemView's tag, so binding must set the tag to a Forum or a
 * GameLeader before any click can arrive.
 */
public class ChatBotRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	Activity context;
	Fragment fragment;
	RecycleViewScrollSelectionListener scrollListener;
	UtilClass utilClass;

	DataBaseHandler dataBaseHandler;

	boolean isLoading;

	class SocialWallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


		String instanceID;
		int parentRowIndex;

		ImageView iv_userImage;
		TextView txt_noimg;
		LinearLayout ll_loading;
		LinearLayout ll_loading_user;
		TextView tv_name;
		TextView tv_time;

		LinearLayout ll_photouser;
		ScrollView scrollView;
		TextView tv_topic;
		LinearLayout ll_detail;
		LinearLayout ll_des_image;
		ImageView iv_des_image;
		ProgressBar loading;
		TextView tv_like;
		TextView tv_comment;

		public SocialWallViewHolder(View view) {
			super(view);

			iv_userImage = (ImageView) view.findViewById(R.id.iv_userImage);
			txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
			ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
			ll_loading_user = (LinearLayout) view.findViewById(R.id.ll_loading_user);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_time = (TextView) view.findViewById(R.id.tv_time);

			ll_photouser = (LinearLayout) view.findViewById(R.id.ll_photouser);
			ll_photouser.setOnClickListener(this);

			scrollView = (ScrollView) view.findViewById(R.id.scrollView);
			tv_topic = (TextView) view.findViewById(R.id.tv_topic);
			tv_topic.setOnClickListener(this);

			ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
			ll_detail.setOnClickListener(this);

			ll_des_image = (LinearLayout) view.findViewById(R.id.ll_des_image);
			iv_des_image = (ImageView) view.findViewById(R.id.iv_des_image);
			iv_des_image.setOnClickListener(this);
			loading = (ProgressBar) view.findViewById(R.id.loading);
			tv_like = (TextView) view.findViewById(R.id.tv_like);
			tv_comment = (TextView) view.findViewById(R.id.tv_comment);

		}

		public void setParentRowIndex(int parentRowIndex) {
			this.parentRowIndex = parentRowIndex;
		}
		public void setInstanceID(String instanceID) {
			this.instanceID = instanceID;
		}
		@Override
		public void onClick(View v) {
			// Clicks are ignored while the adapter reports loading, so no navigation starts
			// against rows that may be about to change.
			if(isLoading())
				return;
			// getAdapterPosition can be NO_POSITION (-1) if the row was removed but the click is
			// still being handled; that value is stored as the sub-list scroll index unchanged.
			final int pos = getAdapterPosition();
			Bundle bundle = null;
			switch (v.getId()) {
				case R.id.ll_detail:
				case R.id.tv_topic:

					// The inner-list position is recorded before navigating so the caller can
					// restore this row when the user comes back.
					scrollListener.setSubListLastScrollIndex(pos);

					// The cast fails if the tag holds anything other than a Forum; a null tag
					// leads to a NullPointerException when forumID is read.
					Forum forum = (Forum) itemView.getTag();
					bundle = new Bundle();
					bundle.putString("TOPICID",forum.forumID);
					ForumDetails_Fragment fragment = new ForumDetails_Fragment();
					fragment.setArguments(bundle);

					// On tablets the whole back stack is popped first, so the details pane shows
					// only this screen. The outer row index is saved only on phones, where the
					// list itself is replaced.
					if (utilClass.isTablet) {
						((MainHome_Activity)context). getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
						utilClass. startTabletDetailsFragment(((MainHome_Activity)context),
								fragment, "ForumDetails_Fragment", true,true);
					} else {
						scrollListener.setLastScrollIndex(parentRowIndex);
						utilClass.startFragment(context, fragment,
								"ForumDetails_Fragment");
					}
					break;
				case R.id.iv_des_image:

					scrollListener.setSubListLastScrollIndex(pos);

					 forum = (Forum) itemView.getTag();
					 bundle = new Bundle();
					// The description field holds an image reference here. If no full web path can
					// be built, the raw description is passed on as the image path instead.
					String webpath = (((MainHome_Activity)context).util.getfullImagePath(forum.description));

					if (!UtilClass.isNullOrBlank(webpath))
						bundle.putString("IMAGEPATH", webpath);
					else
						bundle.putString("IMAGEPATH",forum.description);

					ForumImageFragment imagefragment = new ForumImageFragment();
					imagefragment.setArguments(bundle);

					if (utilClass.isTablet) {
						((MainHome_Activity)context). getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
						// On tablets the image is added to the list pane and not to the details
						// pane, under a tag that differs from the one used on phones.
						utilClass.startTabletListFragmentAdd(((MainHome_Activity)context), imagefragment,
								"mWebFragment", false,null,null);
					} else {
						scrollListener.setLastScrollIndex(parentRowIndex);
						utilClass.startFragment(context, imagefragment,
								"mforumImageFragment",true);
					}
					break;
				case R.id.ll_photouser:

					scrollListener.setSubListLastScrollIndex(pos);

					 forum = (Forum) itemView.getTag();
					// The author is looked up in the current event by the post's ownerID. If no
					// attendee is found, the click does nothing, although the scroll index has
					// already been recorded.
					Attendee attendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, forum.ownerID);
					if(attendee != null){
						((MainHome_Activity) context).currentAttendee = attendee;
						// If either ID is blank, no screen is opened, but currentAttendee has
						// still been replaced.
						if (UtilClass.isNullOrBlank(utilClass.user.userID)
								|| UtilClass.isNullOrBlank(attendee.attendeeID)) {
						} else {
							// The IDs are compared without regard to case. A match opens the
							// user's own editable profile, and any other attendee opens the
							// read-only attendee profile.
							if (utilClass.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
								if (utilClass.isTablet) {
									((MainHome_Activity)context). getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
									utilClass.startTabletDetailsFragment(((MainHome_Activity) context),
											new MyProfileFragment(), "MyProfileFragment", true,true);
								} else {
									scrollListener.setLastScrollIndex(parentRowIndex);
									utilClass.startFragment(context,
											new MyProfileFragment(), "MyProfileFragment");
								}

							} else {
								Bundle bundle1 = new Bundle();
								AttendeeProfileFragment profileFragment = new AttendeeProfileFragment();
								profileFragment.setArguments(bundle1);

								if (utilClass.isTablet) {
									((MainHome_Activity)context). getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
									utilClass.startTabletDetailsFragment(((MainHome_Activity) context),
											profileFragment, "AttendesDetail_Fragment", true,true);
								} else {
									scrollListener.setLastScrollIndex(parentRowIndex);
									utilClass.startFragment(context,
											profileFragment, "AttendesDetail_Fragment");
								}
							}
						}
					}
					break;
			}
		}

	}

	/**
	 * Holder for a leaderboard row. Only the view-profile area responds to clicks, and its rules
	 * for choosing a profile screen match those of the forum author photo.
	 */
	class LeaderBoardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


		String instanceID;
		int parentRowIndex;

		ImageView iv_userImage;
		TextView txt_noimg;
		LinearLayout ll_loading;
		ProgressBar loading;
		TextView tv_name;
		TextView tv_Points;
		TextView tv_unit_point;
		LinearLayout ll_viewProfile;
		TextView tv_viewProfile;

		public LeaderBoardViewHolder(View view) {
			super(view);

			iv_userImage = (ImageView) view.findViewById(R.id.iv_userImage);
			txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
			ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
			loading = (ProgressBar) view.findViewById(R.id.loading);

			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_Points = (TextView) view.findViewById(R.id.tv_Points);
			tv_unit_point = (TextView) view.findViewById(R.id.tv_unit_point);

			ll_viewProfile = (LinearLayout) view.findViewById(R.id.ll_viewProfile);
			ll_viewProfile.setOnClickListener(this);
			tv_viewProfile = (TextView) view.findViewById(R.id.tv_viewProfile);
		}

		public void setParentRowIndex(int parentRowIndex) {
			this.parentRowIndex = parentRowIndex;
		}
		public void setInstanceID(String instanceID) {
			this.instanceID = instanceID;
		}
		@Override
		public void onClick(View v) {
			if(isLoading())
				return;
			final int pos = getAdapterPosition();
			switch (v.getId()) {
				case R.id.ll_viewProfile:


					scrollListener.setSubListLastScrollIndex(pos);

					// The tag must be a GameLeader. Its UserID is treated as an attendee ID within
					// the current event.
					GameLeader leader = (GameLeader) itemView.getTag();
					Attendee attendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, leader.UserID);
					if(attendee != null){
						((MainHome_Activity) context).currentAttendee = attendee;
						if (UtilClass.isNullOrBlank(utilClass.user.userID)
								|| UtilClass.isNullOrBlank(attendee.attendeeID)) {
						} else {
							if (utilClass.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
								if (utilClass.isTablet) {
									((MainHome_Activity)context). getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
									utilClass.startTabletDetailsFragment(((MainHome_Activity) context),
											new MyProfileFragment(), "MyProfileFragment", true,true);
								} else {
									scrollListener.setLastScrollIndex(parentRowIndex);
									utilClass.startFragment(context,
											new MyProfileFragment(), "MyProfileFragment");
								}

							} else {
								Bundle bundle = new Bundle();
								AttendeeProfileFragment profileFragment = new AttendeeProfileFragment();
								profileFragment.setArguments(bundle);
								if (utilClass.isTablet) {
									((MainHome_Activity)context). getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
									utilClass.startTabletDetailsFragment(((MainHome_Activity) context),
											profileFragment, "AttendesDetail_Fragment", true,true);
								} else {
									scrollListener.setLastScrollIndex(parentRowIndex);
									utilClass.startFragment(context,
											profileFragment, "AttendesDetail_Fragment");
								}
							}
						}
					}
					break;
			}
		}

	}



}
