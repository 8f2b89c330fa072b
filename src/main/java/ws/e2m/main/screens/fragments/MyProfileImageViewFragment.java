/*
 * Runs a profile-photo editing screen where a drag-reorderable thumbnail grid and a swipeable
 * pager both show the shared list utils.myPrflImages, while the host activity's selectedPosition
 * tracks which item is current. onCreateView keeps only images with a URL or bitmap, appends an
 * empty add tile while fewer than five remain and makes sure one image is flagged default; grid
 * taps, pager taps and swipes keep the selection and that flag in step. Taps open a dialog that,
 * after runtime permission checks, launches the camera or a gallery picker from the activity.
 * Deletions through notifyData record IDs and original positions, and Save sends comma-separated
 * 1-based position lists to UploadProfileImagesTask, then reloads the list from the database and
 * goes back.
 */
package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.CustomiseDynamicAdapter;
import ws.e2m.main.adapters.CustomisePagerAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.UploadProfileImagesTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.dynamicgrid.DynamicGridView;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CustomViewPager;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand through branding(), which runs at the end of onCreateView, and handles
 * clicks for the home button, the set-default control and Save.
 */
public class MyProfileImageViewFragment extends Fragment implements View.OnClickListener,ChangeBrand
{
	/**
	 * Shared singleton whose myPrflImages list and static flags are read and written here and by
	 * other screens, so changes to them outlive this fragment.
	 */
	private UtilClass utils = UtilClass.getInstance();

	private CustomViewPager customViewPager;

	/**
	 * Must be open before the save callback deletes and reloads images through it.
	 */
	DataBaseHandler databaseHandler;

	private CustomisePagerAdapter previewPagerAdapter;
	private CustomiseDynamicAdapter previewDynamicAdapter;
	public DynamicGridView dynamicGridView;
	/**
	 * Snapshot of the list taken at the first delete; the original 1-based positions of deleted
	 * images are looked up in it, so later deletes still report positions from before any removal.
	 */
	private List<ProfileImage> orgprofiles;

	private TextView tv_save;
	private ImageView homebtn;
	Animation clickAnimation;
	public static final int INDEX = 2;
	private RelativeLayout include_banner;
	private LinearLayout ll_set_profile_image;
	/**
	 * Distinct request codes let onRequestPermissionsResult tell which prompt was answered and
	 * resume the matching flow.
	 */
	private final int PERMISSION_INT_CAMERA = 6542; 
	private final int PERMISSION_INT_STORAGE_WRITE = 6543;
	private final int PERMISSION_INT_STORAGE_READ = 6544;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);    
		// Every later call casts this to MainHome_Activity, so the fragment only works when hosted
		// by that activity.
		m_activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		databaseHandler =  DataBaseHandler.getInstance(m_activity);
		databaseHandler.open();
	}

	Activity m_activity;
	private GestureDetector mGestureDetector;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		((MainHome_Activity)m_activity).adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());

		View view = inflater.inflate(R.layout.my_image_preview, container, false);
		
		// The home button, header, banner and Save button belong to the activity layout, not this
		// fragment's view; they are changed here and restored in onPause.
		homebtn = (ImageView)m_activity.findViewById(R.id.btn_home);

		if(utils.isShowSlidingSideMenu){
			homebtn.setVisibility(View.VISIBLE);
		}else{
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);

		include_banner = (RelativeLayout)m_activity.findViewById(R.id.include_banner);
		include_banner.setVisibility(View.GONE);

		TextView header_text = (TextView) m_activity.findViewById(R.id.txt_topHeading);
		header_text.setText("Upload Photos");	

		tv_save = (TextView) m_activity.findViewById(R.id.tv_rightButton);
		tv_save.setText("Save");
		tv_save.setVisibility(View.VISIBLE);
		tv_save.setOnClickListener(this);

		ll_set_profile_image = (LinearLayout) view.findViewById(R.id.ll_set_profile_image);
		// Alpha 0.45 dims the set-default control when the current image is already the default;
		// full alpha means it can still be made default.
		ll_set_profile_image.setAlpha(0.45f);
		ll_set_profile_image.setOnClickListener(this);
		ll_set_profile_image.setVisibility(View.VISIBLE);

		clickAnimation = AnimationUtils.loadAnimation(m_activity, R.anim.click_effect);

		// Rebuilds the shared list by keeping only entries with a non-blank URL or a bitmap, which
		// drops any add tile left from an earlier visit.
		List<ProfileImage> tmp = new ArrayList<>();

		((MainHome_Activity)m_activity).setNotificationLayout(0);

		for (int i = 0; i < utils.myPrflImages.size(); i++) 
		{
			ProfileImage img = utils.myPrflImages.get(i);
			if (!utils.isNullOrBlank(img.ImageUrl) || img.bitmap != null) 
			{
				tmp.add(img);
			}
		}
		// The first image flagged "1" becomes the selection; contains records whether any default
		// exists.
		boolean contains=false;
		for (int i = 0; i < tmp.size(); i++)
		{
			ProfileImage img = tmp.get(i);
			if(img.IsDefault.equalsIgnoreCase("1")) 
			{
				((MainHome_Activity)m_activity).selectedPosition = i;
				contains=true;
				break;
			}
		}
		// With no stored images, falls back to the user's single profile picture from the local
		// database, if it has a path.
		if(tmp.isEmpty())
		{
			ProfileUser user = ((MainHome_Activity)m_activity).databaseHandler.getUserByID(((MainHome_Activity)m_activity).util.currentevents.userId, null);
			if(user != null && !utils.isNullOrBlank(user.imagePath) )
			{
				ProfileImage image = new ProfileImage();
				image.ImageUrl = user.imagePath;
				tmp.add(image);
			}
		}
		// Appends one empty add tile only while fewer than five real images exist: 3 images give 4
		// entries, 5 images give 5 with no tile.
		if(tmp.size() < 5){
			ProfileImage image = new ProfileImage();
			image.isAdd = true;
			tmp.add(image);
		}

		// Copies into the existing list object rather than replacing the reference, so any holder
		// of that same list sees the result.
		utils.myPrflImages.clear();
		utils.myPrflImages.addAll(tmp);


		// If no default was found, the first entry is made default; three images with none flagged
		// give item 0 = "1" and selectedPosition 0. This also runs when the list holds only the
		// add tile.
		if(!contains && !utils.myPrflImages.isEmpty())
		{
			utils.myPrflImages.get(0).IsDefault = "1";
			((MainHome_Activity)m_activity).selectedPosition = 0;
		}
		mGestureDetector = new GestureDetector(m_activity, new GestureListener());
		customViewPager = (CustomViewPager) view.findViewById(R.id.view_pager);
		customViewPager.setPageMargin(5);


		dynamicGridView = (DynamicGridView) view.findViewById(R.id.dynamicGridView);
		// Drag mode starts only from a long click, below.
		dynamicGridView.setEditModeEnabled(false);

		previewDynamicAdapter = new CustomiseDynamicAdapter(m_activity,this,utils.myPrflImages, 5);
		dynamicGridView.setAdapter(previewDynamicAdapter);
		dynamicGridView.smoothScrollToPosition(((MainHome_Activity)m_activity).selectedPosition);

		// Dragging moves selectedPosition with the dragged item so the pager can follow it after
		// the drop.
		dynamicGridView.setOnDragListener(new DynamicGridView.OnDragListener() 
		{
			@Override
			public void onDragStarted(int position) 
			{
				((MainHome_Activity)m_activity).selectedPosition = position;
			}

			@Override
			public void onDragPositionsChanged(int oldPosition, int newPosition) 
			{
				((MainHome_Activity)m_activity).selectedPosition = newPosition;
			}
		});

		dynamicGridView.setOnDropListener(new DynamicGridView.OnDropListener() 
		{
			@Override
			public void onActionDrop() {
				dynamicGridView.stopEditMode();

				// The grid adapter holds the reordered items; they become the shared list by
				// reference, then the pager jumps to the dropped item's position.
				utils.myPrflImages = previewDynamicAdapter.getItems();

				customViewPager.setCurrentItem(((MainHome_Activity)m_activity).selectedPosition, true);
				previewPagerAdapter.notifyDataSetChanged();
			}			
		});

		dynamicGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
			{
				((MainHome_Activity)m_activity).selectedPosition = position;
				// Selects the item and starts drag mode; returning true consumes the event so no
				// normal click follows.
				dynamicGridView.startEditMode(position);
				return true;
			}
		});

		dynamicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{			

				// An item with an empty URL and no bitmap is the add tile, and tapping it opens
				// the photo dialog without the view option; any other item becomes the selection
				// and is shown in the pager.
				ProfileImage image = utils.myPrflImages.get(position);

				if (image.ImageUrl.length() <= 0 && image.bitmap == null) 
				{
					if (image.ImageUrl.length() == 0 && image.bitmap == null) {
						changeUserImage(false);
					} 
				} 
				else 
				{
					((MainHome_Activity)m_activity).selectedPosition = position;

					previewDynamicAdapter.notifyDataSetChanged();
					// Grid selection drives the pager, and both adapters are notified so their
					// highlights follow.
					customViewPager.setCurrentItem(position, true);
					previewPagerAdapter.notifyDataSetChanged();

				}

			}
		});

		previewPagerAdapter = new CustomisePagerAdapter(m_activity);
		// Only the selected item carries its own index in profileImageIndex and every other gets
		// -1: selectedPosition 2 over four items gives -1, -1, 2, -1.
		for (int i = 0; i < utils.myPrflImages.size(); i++) 
		{

			if(i==((MainHome_Activity)m_activity).selectedPosition)
				utils.myPrflImages.get(i).profileImageIndex= i;
			else
				utils.myPrflImages.get(i).profileImageIndex= -1;

		}
		previewPagerAdapter.addAll(utils.myPrflImages);
		customViewPager.setAdapter(previewPagerAdapter);
		customViewPager.setOffscreenPageLimit(1);

		customViewPager.setCurrentItem(((MainHome_Activity)m_activity).selectedPosition, true);
		previewPagerAdapter.notifyDataSetChanged();

		customViewPager.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Stops the parent from intercepting the touch, feeds the gesture detector so
				// single taps are seen, and returns false so the pager still handles swipes
				// itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				mGestureDetector.onTouchEvent(event);
				return false;
			}
		});

		customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			@Override
			public void onPageSelected(int position) 
			{
				// While a photo flow is in progress (flags set when the camera or gallery was
				// launched or a photo was taken), a swipe only updates the dimming and selection;
				// the image gets the previous selectedPosition as its index before selection moves
				// to the current page.
				if(UtilClass.isPhotoTaken || UtilClass.isProfileImage)
				{
					ProfileImage image = utils.myPrflImages.get(position);
					if(image.IsDefault.equalsIgnoreCase("1")){
						ll_set_profile_image.setAlpha(0.45f);
					}else{
						ll_set_profile_image.setAlpha(1f);
					}
					image.profileImageIndex = ((MainHome_Activity)m_activity).selectedPosition;

					((MainHome_Activity)m_activity).selectedPosition = customViewPager.getCurrentItem();
				}
				else
				{
					// Otherwise all indexes are reset, and landing on the empty add tile steps
					// back one page: with three images and the tile at 3, swiping to 3 sets
					// selectedPosition 2 and returns the pager there.
					for (int i = 0; i < utils.myPrflImages.size(); i++) 
					{
						utils.myPrflImages.get(i).profileImageIndex =-1;
					}

					ProfileImage image = utils.myPrflImages.get(position);
					if(image.ImageUrl.length()==0 && image.bitmap==null)
					{
						((MainHome_Activity)m_activity).selectedPosition = position-1;

						customViewPager.setCurrentItem(((MainHome_Activity)m_activity).selectedPosition);

						image = utils.myPrflImages.get(((MainHome_Activity)m_activity).selectedPosition);
						image.profileImageIndex = ((MainHome_Activity)m_activity).selectedPosition;

						previewDynamicAdapter.notifyDataSetChanged();
						previewPagerAdapter.notifyDataSetChanged();

					}
					else
					{
						((MainHome_Activity)m_activity).selectedPosition = position;
						image.profileImageIndex = ((MainHome_Activity)m_activity).selectedPosition;

						previewDynamicAdapter.notifyDataSetChanged();

					}

					// Dims the control at 0.45 when the shown image is already default, full alpha
					// when it can still be set as default.
					if(image.IsDefault.equalsIgnoreCase("1")){
						ll_set_profile_image.setAlpha(0.45f);
					}else{
						ll_set_profile_image.setAlpha(1f);
					}



				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});

		branding(view);
		return view;
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		((MainHome_Activity)m_activity).setNotificationLayout(0);
		include_banner.setVisibility(View.GONE);
		((MainHome_Activity)m_activity).include_footer.setVisibility(View.GONE);
		tv_save.setVisibility(View.VISIBLE);


		// isPhotoTaken is set elsewhere after a capture; clearing it here makes this update run
		// once per photo.
		if(UtilClass.isPhotoTaken)
		{
			UtilClass.isPhotoTaken = false;

			customViewPager.setCurrentItem(((MainHome_Activity)m_activity).selectedPosition, true);
			// Only a replacement of an existing image (dialog opened from a filled item) is marked
			// modified, which puts its position into the save request.
			if(UtilClass.editingProfileImage)
				utils.myPrflImages.get(((MainHome_Activity)m_activity).selectedPosition).isModified = true;


			for (int i = 0; i < utils.myPrflImages.size(); i++) 
			{
				utils.myPrflImages.get(i).profileImageIndex =-1;

				if(i==((MainHome_Activity)m_activity).selectedPosition)
					utils.myPrflImages.get(i).profileImageIndex =i;
			}

			// The selected image holds new content, so it is no longer treated as deleted.
			utils.myPrflImages.get(((MainHome_Activity)m_activity).selectedPosition).isDeleted = false;

			previewDynamicAdapter.notifyDataSetChanged();
			previewPagerAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onPause() 
	{
		super.onPause();

		((MainHome_Activity)m_activity).setNotificationLayout(28);
		tv_save.setVisibility(View.GONE);

		if(utils.isShowBanner){
			include_banner.setVisibility(View.VISIBLE);
		}else{
			include_banner.setVisibility(View.GONE);
		}

		((MainHome_Activity)m_activity).include_footer.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_home) {
			((MainHome_Activity) m_activity).toggle();

		} else if (viewId == R.id.ll_set_profile_image) {
			// Makes the pager's current image the only default ("1"), clears the flag ("") on
			// every other, gives it its own index, then refreshes the grid through notifyData
			// without the delete path.
			ll_set_profile_image.startAnimation(clickAnimation);
			ll_set_profile_image.setAlpha(0.45f);
			if(customViewPager!=null)
				((MainHome_Activity)m_activity).selectedPosition = customViewPager.getCurrentItem();
			for (int i = 0; i < utils.myPrflImages.size(); i++) 
			{
				if(i==((MainHome_Activity)m_activity).selectedPosition)
				{
					utils.myPrflImages.get(i).profileImageIndex = i;
					utils.myPrflImages.get(i).IsDefault="1";
				}
				else
				{
					utils.myPrflImages.get(i).IsDefault="";
					utils.myPrflImages.get(i).profileImageIndex = -1;
				}
			}
			notifyData(false, 0);

		} else if (viewId == R.id.tv_rightButton) {

			// Stays blank when the activity's util or user ID is missing.
			String attendeeid = "";
			if(((MainHome_Activity)m_activity).util!=null && !utils.isNullOrBlank(((MainHome_Activity)m_activity).util.user.userID)){
				attendeeid = ((MainHome_Activity)m_activity).util.user.userID;
			}
			String modifiedpositions = "";
			String modifiedimageids = "";
			String isdefaultpositions = "";
			String isdefauftimageid = "";
			// Positions are 1-based and follow the current order of the shared list, add tile
			// included; [A modified with a URL, B default, add tile] gives modifiedpositions "1,"
			// and isdefaultpositions "2".
			int position = 1;

			//Updating
			for (ProfileImage pi : utils.myPrflImages) 
			{
				if (pi.isModified && !utils.isNullOrBlank(pi.ImageUrl)) 
				{
					modifiedimageids += pi.ID + ",";
					modifiedpositions += position + ",";
				}
				if(pi.IsDefault.equalsIgnoreCase("1"))
				{
					isdefauftimageid = pi.ID;
					isdefaultpositions = String.valueOf(position);
				}
				position++;

			}

			// With no default found, the first image holding a new bitmap becomes the default, and
			// its 1-based position is reported.
			if(utils.isNullOrBlank(isdefauftimageid))
			{
				if (utils.isNullOrBlank(isdefauftimageid)) 
				{
					int defaultPos = 1;
					for (ProfileImage image : utils.myPrflImages) 
					{
						if (image.bitmap != null) 
						{
							isdefauftimageid = image.ID;
							isdefaultpositions = String.valueOf(defaultPos);

							break;
						}
						defaultPos++;
					}
				} 
			}

			// Trims the trailing comma, so "3,5," becomes "3,5".
			if (modifiedimageids.length() > 0) 
				modifiedimageids = modifiedimageids.substring(0, modifiedimageids.lastIndexOf(","));

			modifiedpositions = UtilClass.removeCommaAtEnd(modifiedpositions);

			// --Execluding the modified Images from Deleting Images - Also filter deleted images
			String[] updIds = modifiedimageids.split(",");
			String filteredImagesIDs = "";
			for (String id : utils.pImageDeletedIds) 
			{
				boolean flag = true;
				for (String item : updIds) 
				{
					if (item.equalsIgnoreCase(id)) 
					{
						flag = false;
						break;
					}
				}
				if (flag) 
				{
					filteredImagesIDs += id + ",";
				}
			}
			if (filteredImagesIDs.length() > 0) 
				filteredImagesIDs = filteredImagesIDs.substring(0, filteredImagesIDs.lastIndexOf(","));

			// Deleted positions were recorded by notifyData from the snapshot, so they refer to
			// the order before any deletion; deleting original items 2 and 4 gives "2,4".
			String deletephotopositions ="";
			for (String pos : utils.pImageDeletedPos) 
			{
				deletephotopositions += pos + ",";
			}
			if (deletephotopositions.length() > 0) 
				deletephotopositions = deletephotopositions.substring(0, deletephotopositions.lastIndexOf(","));

			// Collects positions of new content, meaning any image with a bitmap that was modified
			// or any image flagged newAdded; a new photo in [A, B, new] gives "3".
			String newIDs = "";
			StringBuilder builder = new StringBuilder();
			int pos = 1;
			for (ProfileImage image : utils.myPrflImages) 
			{
				if((image.bitmap != null && image.isModified) || image.newAdded){
					builder.append(pos+",");;
				}
				pos++;
			}
			// remove comma at end
			newIDs = builder.toString();
			if(newIDs.endsWith(",")){
				newIDs = newIDs.substring(0, newIDs.length()-1);
			}


			// With no network only a toast is shown, and the built strings are discarded.
			if (UtilClass.isNetworkAvailable(m_activity)) 
			{
				UploadProfileImagesTask obj = new UploadProfileImagesTask(m_activity,new CompleteTask() 
				{
					@Override
					public void completeTask(Object result) 
					{
						// isAdded skips the update if the fragment was detached before the upload
						// finished, since the callback touches the activity and this fragment's
						// state.
						if(isAdded())
						{
							utils.pImageDeletedIds.clear();
							utils.pImageDeletedPos.clear();
							String userid = ((MainHome_Activity)m_activity).util.user.userID;
							// The result is read as comma-separated image IDs, each deleted from
							// the local table for this user and event; an empty string deletes
							// nothing.
							if(((String)result).length() > 0)
							{
								String [] ids = ((String)result).split(",");
								for (int i = 0;i < ids.length;i++) 
								{
									databaseHandler.deleteProfileImage(userid,ids[i], ((MainHome_Activity)m_activity).util.currentevents.eventID);
								}	
							}	
							((MainHome_Activity)m_activity).util.refreshIncrementalServiceByType(((MainHome_Activity)m_activity).databaseHandler, 1,m_activity,new AppPreferences(m_activity));

							// After syncing, the edited list is replaced by a fresh load from the
							// database and the screen closes via back.
							utils.myPrflImages.clear();
							utils.myPrflImages = 	databaseHandler.getImagesForAttendeeByID(userid, ((MainHome_Activity)m_activity).util.currentevents.eventID);
							((MainHome_Activity)m_activity).onBackPressed();
						}
					}
				});
				// On API 11 and up the thread-pool executor runs the upload alongside other
				// AsyncTasks instead of the serial default; arguments go as attendee ID, modified,
				// default, deleted and new positions.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							attendeeid, modifiedpositions, isdefaultpositions, deletephotopositions,newIDs);
				else
					obj.execute(attendeeid, modifiedpositions, isdefaultpositions, deletephotopositions,newIDs);
			}
			else 
				Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void branding(View view) 
	{
		// Colours the activity's header with the current event's top-bar branding colour.
		RelativeLayout header = (RelativeLayout) m_activity.findViewById(R.id.include_header);
		header.setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getTopBar());
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener 
	{

		@Override
		public boolean onDown(MotionEvent e) 
		{
			// Returning true from onDown lets the detector keep tracking the gesture and report
			// the single tap.
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) 
		{
			// A tap on the pager offers the view option unless the only entry is the empty add
			// tile.
			if (!utils.myPrflImages.isEmpty()) 
			{
				if(utils.myPrflImages.size()==1 && utils.myPrflImages.get(0).ImageUrl.length() == 0 && utils.myPrflImages.get(0).bitmap == null)
				{
					changeUserImage(false);
				}
				else
				{
					changeUserImage(true);

				}


			}

			return true;
		}
	}

	/**
	 * Linear, case-insensitive search of the snapshot by ID, giving -1 when absent; orgprofiles
	 * must be set, which notifyData does before calling it.
	 */
	private int getPosFromProfileImageID(String id) 
	{
		int position = -1;
		for (int j = 0; j < orgprofiles.size(); j++) 
		{
			if (orgprofiles.get(j).ID.equalsIgnoreCase(id)) 
			{
				position = j;
				break;
			}
		}

		return position;
	}

	/**
	 * With isFromDelete it removes the item at position, records it for the server unless newly
	 * added, rebuilds the list and moves the selection and default; without it only the grid is
	 * notified. Both paths reload the pager and update the set-default control.
	 */
	public void notifyData(boolean isFromDelete,int position) 
	{
		if (isFromDelete) 
		{
			// Snapshot is taken only on the first delete so recorded positions stay relative to
			// the list as first shown.
			if(orgprofiles == null)
			{
				orgprofiles = new ArrayList<>();

				orgprofiles.addAll(utils.myPrflImages);

			}
			ProfileImage image = utils.myPrflImages.get(position);
			// newAdded images were never saved, so they only leave the list.
			if (!image.newAdded) 
			{
				utils.pImageDeletedIds.add(image.ID);
				int loc = getPosFromProfileImageID(image.ID);
				// Stored 1-based: an image at snapshot index 1 is reported as "2".
				if (loc > -1) 
					utils.pImageDeletedPos.add(String.valueOf(loc + 1));
			}

			utils.myPrflImages.remove(position);


			// Keeps an add tile at the end after the removal.
			if (!utils.myPrflImages.get(utils.myPrflImages.size() - 1).isAdd) 
			{
				ProfileImage item = new ProfileImage();
				item.isAdd = true;
				utils.myPrflImages.add(item);
			}

			// If the removed item was selected, the selection may need to move off the add tile:
			// in [A, B, C, tile] deleting selected C at 2 leaves [A, B, tile], whose slot 2 is the
			// empty tile, so selectedPosition becomes 1.
			if(((MainHome_Activity)m_activity).selectedPosition == position)
			{
				if((position + 1) == utils.myPrflImages.size())
				{
					if(utils.myPrflImages.get(position).bitmap == null && utils.myPrflImages.get(position).ImageUrl.length()==0){
						((MainHome_Activity)m_activity).selectedPosition = position -1 ;
					}
				}

				else if((position+1)+1 <= utils.myPrflImages.size()){
					if(utils.myPrflImages.get(position + 1).bitmap == null && utils.myPrflImages.get(position+1).ImageUrl.length()==0){
						((MainHome_Activity)m_activity).selectedPosition = position;
					}
				}	
			}else{

				if( ((MainHome_Activity)m_activity).selectedPosition > 0){
					if( ((MainHome_Activity)m_activity).selectedPosition < position)
						((MainHome_Activity)m_activity).selectedPosition = position;

					((MainHome_Activity)m_activity).selectedPosition = ((MainHome_Activity)m_activity).selectedPosition -1;


				}

			}
			// Same filter as onCreateView: keep only real images, then check whether a default
			// survives.
			List<ProfileImage> tmp = new ArrayList<>();
			for (int i = 0; i < utils.myPrflImages.size(); i++) 
			{
				ProfileImage image1 = utils.myPrflImages.get(i);
				if (!utils.isNullOrBlank(image1.ImageUrl) || image1.bitmap != null) 
				{
					tmp.add(image1);
				}
			}
			boolean contains = false;
			for (int i = 0; i < tmp.size(); i++)
			{
				ProfileImage image1 = tmp.get(i);
				if(image1.IsDefault.equalsIgnoreCase("1")) 
				{
					contains = true;
					break;
				}
			}
			// Clamps a selection that fell to -1, such as after deleting the selected only real
			// image at 0.
			if(((MainHome_Activity)m_activity).selectedPosition  < 0)
			{
				((MainHome_Activity)m_activity).selectedPosition = 0;
			}
			// If the deleted image was the default, the first entry becomes default and selected.
			if(!contains && !utils.myPrflImages.isEmpty())
			{
				((MainHome_Activity)m_activity).selectedPosition = 0;
				utils.myPrflImages.get(0).IsDefault = "1";
			}

			image = utils.myPrflImages.get(((MainHome_Activity)m_activity).selectedPosition);
			if(image.IsDefault.equalsIgnoreCase("0")){
				ll_set_profile_image.setAlpha(1f);
			}else{
				ll_set_profile_image.setAlpha(0.45f);
			}

			// Re-appends one add tile while fewer than five real images remain.
			if(tmp.size() < 5){
				ProfileImage image2 = new ProfileImage();
				image2.isAdd = true;
				tmp.add(image2);
			}

			utils.myPrflImages.clear();
			utils.myPrflImages.addAll(tmp);
			boolean isDefaultImage = false;
			for (ProfileImage image2 : utils.myPrflImages) 
			{
				if(image2!= null && image2.IsDefault.equalsIgnoreCase("1"))
				{
					isDefaultImage = true;
					break;
				}
			}
			
			for(int i = 0 ; i < utils.myPrflImages.size() ; i++)
			{
				if(!isDefaultImage && i == 0)
				{
					utils.myPrflImages.get(i).IsDefault = "1";
					utils.myPrflImages.get(i).profileImageIndex = 0;
					((MainHome_Activity)m_activity).selectedPosition = 0;
				}
				if(utils.isNullOrBlank(image.ID))
				{
					image.ID = String.valueOf(i+1);
				}
			}

			// Resets every index, then gives the selected item the pager's current item as its
			// index.
			for (int i = 0; i < utils.myPrflImages.size(); i++) 
			{
				utils.myPrflImages.get(i).profileImageIndex = -1;
			}

			customViewPager.setCurrentItem(((MainHome_Activity)m_activity).selectedPosition );

			utils.myPrflImages.get(((MainHome_Activity)m_activity).selectedPosition ).profileImageIndex = customViewPager.getCurrentItem();

			// The grid gets a fresh adapter over the rebuilt list and scrolls to the selection.
			previewDynamicAdapter = new CustomiseDynamicAdapter(m_activity,this,utils.myPrflImages, 5);
			dynamicGridView.setAdapter(previewDynamicAdapter);
			dynamicGridView.smoothScrollToPosition(((MainHome_Activity)m_activity).selectedPosition );
			previewDynamicAdapter.notifyDataSetChanged();
			previewPagerAdapter.notifyDataSetChanged();
		}
		else
		{
			previewDynamicAdapter.notifyDataSetChanged();
		}
		// The pager is refilled from the shared list on both paths.
		previewPagerAdapter.addAll(utils.myPrflImages);
		
		ll_set_profile_image.setVisibility(View.VISIBLE);

		// With only the empty add tile left, the set-default control is hidden; INVISIBLE keeps
		// its space in the layout.
		if (utils.myPrflImages.size() == 1) 
		{
			ProfileImage image = utils.myPrflImages.get(0);
			if (utils.isNullOrBlank(image.ImageUrl) && image.bitmap == null) 
			{
				ll_set_profile_image.setVisibility(View.INVISIBLE);
			}
		}
	}

	private Bitmap rotatedBMP;
	private boolean cameraclick;
	private Dialog dview;
	private Bitmap bitmap;
	static int orientation;
	private boolean taken;
	private String path = "";
	private String currentPath = "";
	private String PIC_URL = "";
	private boolean firmDirty,picDirty;
	private static String mCurrentPhotoPath;

	private void dismissDialog()
	{
		// Dismisses only a showing dialog; dview is null before the first dialog is built.
		if(dview!=null && dview.isShowing()){
			dview.dismiss();
		}
	}

	private boolean isPicChanged;

	private void chooseCamera()
	{
		// Marks a photo flow in progress so pager swipes only adjust dimming and selection.
		UtilClass.isProfileImage=true;

		cameraclick=true;

		((MainHome_Activity)m_activity).setCurrentFragment(this);
		try 
		{
			if(!utils.isNullOrBlank(firstNameforGA) && !utils.isNullOrBlank(lastNAmeforGA)){
				String originators ="Upload Profile Photo by taking pictures";
				MyApplication.setGATracking(m_activity, "Profile", firstNameforGA+" "+lastNAmeforGA, originators,null);
			}

			// The capture target is a fixed file name in the temp_myprofile directory, so each
			// capture overwrites the last; the path is also stored in UtilClass.image_path.
			path = ((MainHome_Activity) getActivity()).util.setDirpath("temp_myprofile") + "/socialwall.jpg";

			String manufacturername = UtilClass.getDeviceName().split(" ")[0];

			Intent intent;

			if (!manufacturername.equalsIgnoreCase("") && !manufacturername.equalsIgnoreCase("")) 
			{
				UtilClass.image_path = path;

				File newfile = new File(UtilClass.image_path);
				// The file is shared with the camera app through a FileProvider content URI passed
				// as EXTRA_OUTPUT, so the camera writes the full-size image there; an authority
				// that does not match a declared provider throws and lands in the catch.
				Uri contentUri = FileProvider.getUriForFile(getActivity(), "ws.e2m.modernteacher.provider", newfile);

				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
				intent.putExtra("return-data", true);
			} 
			else 
			{
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			}
			
			// Started from the activity, so the result reaches the activity's onActivityResult
			// with request code 100, not this fragment's.
			m_activity.startActivityForResult(intent, 100);
		} 
		catch (Exception e) 
		{
			// Any failure, including no activity to handle the intent, resets the flag and
			// unregisters this fragment.
			cameraclick=false;
			((MainHome_Activity)m_activity).setCurrentFragment(null);
		}
	}

	String firstNameforGA;
	String lastNAmeforGA;

	/**
	 * isFromHoleded is true when opened from a filled image: it shows the view option and, through
	 * editingProfileImage, makes a taken photo count as a modification of that image.
	 */
	private void changeUserImage(final boolean isFromHoleded)
	{
		dview = new Dialog(m_activity);
		dview.setCanceledOnTouchOutside(false);
		dview.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dview.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dview.setContentView(R.layout.upd_dig_img);
		dview.show();

		Button takePhoto = (Button)dview.findViewById(R.id.upld_take);
		Button gallery = (Button)dview.findViewById(R.id.upld_lib);
		Button cancel = (Button)dview.findViewById(R.id.cancel_btn);
		Button view =(Button)dview.findViewById(R.id.upld_view);
		View vw_upld= dview.findViewById(R.id.vw_upld);

		if(isFromHoleded)
		{
			view.setVisibility(View.VISIBLE);
			vw_upld.setVisibility(View.VISIBLE);
		}
		else{
			view.setVisibility(View.GONE);
			vw_upld.setVisibility(View.GONE);
		}

		// Every dialog button uses the event's branding font colour.
		takePhoto.setTextColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
		gallery.setTextColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
		cancel.setTextColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
		view.setTextColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());

		// Names cached for analytics labels; tracking is skipped when either is blank.
		firstNameforGA = ((MainHome_Activity)m_activity).util.user.firstName;
		lastNAmeforGA = ((MainHome_Activity)m_activity).util.user.lastName;

		view.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if(!utils.isNullOrBlank(firstNameforGA) && !utils.isNullOrBlank(lastNAmeforGA)){
					String originators ="Upload Profile Photo by taking pictures";
					MyApplication.setGATracking(m_activity, "Profile", firstNameforGA+" "+lastNAmeforGA, originators,null);
				}

				MyProfileFullImageViewFragment imgView = new MyProfileFullImageViewFragment();
				// Tablets and phones open the full-image fragment through different UtilClass
				// helpers.
				if(((MainHome_Activity)m_activity).util.isTablet)
					((MainHome_Activity)m_activity).util.startTabletListFragmentAdd((MainHome_Activity)m_activity, imgView, "mMyProfileFullImageViewFragment", false, null, null);
				else
					((MainHome_Activity)m_activity).util.startFragment(MyProfileImageViewFragment.this, imgView, "mMyProfileFullImageViewFragment",true);

				dismissDialog();
			}
		});	

		cancel.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Cancel clears both profile-image flags so swipe handling returns to normal.
				UtilClass.isProfileImage = false;
				UtilClass.noProfileImage = false;
				dismissDialog();
			}
		});

		takePhoto.setOnClickListener(new View.OnClickListener() 
		{
			private File file;
			public void onClick(View v) 
			{
				dismissDialog();
				// Set before the permission check so the value is already in place when the flow
				// resumes from onRequestPermissionsResult.
				UtilClass.editingProfileImage = isFromHoleded;
				// Camera and then storage-write permission must both pass; the same request codes
				// are handled in onRequestPermissionsResult, which resumes the chain on a grant.
				if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), MyProfileImageViewFragment.this, Manifest.permission.CAMERA, PERMISSION_INT_CAMERA,
						getString(R.string.permission_required), getString(R.string.permission_cam_msg)))
				{
					if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), MyProfileImageViewFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
							PERMISSION_INT_STORAGE_WRITE,getString(R.string.permission_storage_title), getString(R.string.permission_storage_msg)))
					{
						UtilClass.editingProfileImage = isFromHoleded;
						chooseCamera();
					}
				}
			}
		});

		gallery.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				dismissDialog();
				UtilClass.editingProfileImage = isFromHoleded;
				// The gallery path needs only read access.
				if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), MyProfileImageViewFragment.this, Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_INT_STORAGE_READ,
						getString(R.string.permission_storage_title), getString(R.string.permission_storage_msg)))
				{
					UtilClass.editingProfileImage = isFromHoleded;
					chooseFromGallery();
				}
			}
		});
	}
	private void chooseFromGallery()
	{
		((MainHome_Activity)m_activity).setCurrentFragment(this);

		if(!utils.isNullOrBlank(firstNameforGA) && !utils.isNullOrBlank(lastNAmeforGA)){
			String originators ="Upload Profile Photo choosing from existing photo";
			MyApplication.setGATracking(m_activity, "Profile", firstNameforGA+" "+lastNAmeforGA, originators,null);			
		}

		final List<Intent> cameraIntents = new ArrayList<Intent>();
		final Uri captureUri = Uri.parse("content://media/external/images/media");
		final Intent captureIntent = new Intent(Intent.ACTION_VIEW,captureUri);
		captureIntent.setAction(Intent.ACTION_GET_CONTENT);
		// setType clears the data URI given to the constructor, so the query matches any activity
		// that handles GET_CONTENT for images.
		captureIntent.setType("image/*");
		captureIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

		// Offer every image picker except the excluded packages
		final PackageManager packageManager = m_activity.getPackageManager();
		final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent,0);
		// Builds one intent per picker package, skipping three excluded package names, each pinned
		// with setPackage.
		for(ResolveInfo res : listCam) 
		{
			final String packageName = res.activityInfo.packageName;
			
			if (!packageName.equals("com.google.android.apps.photos") && !packageName.equals("com.google.android.apps.plus") && !packageName.equals("com.android.documentsui")) 
			{
				final Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
				intent.setPackage(packageName);
				cameraIntents.add(intent);
			}
		}
		// The first intent becomes the chooser's main target and the rest go into
		// EXTRA_INITIAL_INTENTS; if no package remains, nothing is launched and isProfileImage
		// stays unchanged.
		if(cameraIntents.size() > 0)
		{
			UtilClass.isProfileImage=true;
			final Intent chooserIntent = Intent.createChooser(cameraIntents.remove(0), "Select Picture");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
			m_activity.startActivityForResult(chooserIntent,ImageTransform.SELECT_PHOTO);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Reflectively nulls the private mChildFragmentManager field of Fragment after detach;
			// if the field is absent or inaccessible, the exception is rethrown as a
			// RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Resumes the permission chain: a granted camera permission moves on to the storage-write
		// check, a granted write permission opens the camera, and a granted read permission opens
		// the gallery; denials or empty results do nothing.
		switch (requestCode) {
			case PERMISSION_INT_CAMERA: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (UtilClass.checkAndroidRuntimeFragmentPermission(getActivity(), MyProfileImageViewFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
							PERMISSION_INT_STORAGE_WRITE, getString(R.string.permission_storage_title), getString(R.string.permission_storage_msg)))
						chooseCamera();
				}
				break;
			}
			case PERMISSION_INT_STORAGE_WRITE: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					chooseCamera();
				}
				break;
			}
			case PERMISSION_INT_STORAGE_READ: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					chooseFromGallery();
				}
				break;
			}
		}
	}
}
