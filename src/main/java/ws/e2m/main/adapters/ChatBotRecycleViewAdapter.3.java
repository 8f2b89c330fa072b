package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import java.util.ArrayList;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.models.WayFinder;
import ws.e2m.main.models.WayPoints;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.FloorMapTouchImageView;
import ws.e2m.main.util.UtilClass;

public class ChatBotRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	UtilClass utilClass;
	DataBaseHandler dataBaseHandler;
	Fragment fragment;
	Activity context;

    void configurePhotoWallViewHolder(final PhotoWallViewHolder viewHolder, int position, final PhotoG obj) {


		viewHolder.itemView.setTag(obj);
		String thumbImgPath= obj.filepath;

		if (thumbImgPath != null && thumbImgPath.length() > 0) {

			Glide.with(context).load(thumbImgPath).listener(new RequestListener<String, GlideDrawable>(){
					@Override
					public boolean onException(Exception e, String model,
											   Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {

						viewHolder.ll_loading.setVisibility(View.GONE);

						// Returning false lets Glide go on with its own error handling; the
						// listener only hides the spinner.
						return false;
					}

					@Override
					public boolean onResourceReady(
							GlideDrawable resource,
							String model,
							Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
							boolean isFromMemoryCache, boolean isFirstResource) {
						viewHolder.ll_loading.setVisibility(View.GONE);
						return false;
					}
				})
					.centerCrop()
					.crossFade()
					.into(viewHolder.iv_Image);
		}

		// The name and avatar are filled only when the poster is found in the current event;
		// otherwise those views keep whatever a recycled holder last showed.
		Attendee att = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID,obj.userID);

		if(att!=null){

			GradientDrawable gd = new GradientDrawable();
			// A radius this large turns the badge background into a circle or pill for typical
			// badge sizes.
			gd.setCornerRadius(270.0f);
			gd.setColor(utilClass.currentevents.Branding.getIconback());

			// setBackground exists only from API 16; older devices keep the badge's default
			// background.
			if(Build.VERSION.SDK_INT >= 16) {
				viewHolder.txt_noimg.setBackground(gd);
			}
			// The initials badge stays hidden until the attendee image is found missing or fails
			// to load.
			viewHolder.txt_noimg.setVisibility(View.GONE);

			String str_userName = "";
			String str_format = dataBaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", utilClass.currentevents.eventID);
			// Format "1" puts the last name first in the initials and "2" the first name; any
			// other value leaves the name text empty.
			if (str_format.equalsIgnoreCase("1")) {

				str_userName = att.getFullName(str_format);
				viewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(att.lastName, att.firstName));

			} else if (str_format.equalsIgnoreCase("2")) {
				str_userName = att.getFullName(str_format);
				viewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(att.firstName, att.lastName));

			}
			viewHolder.tv_name.setText(str_userName);

			viewHolder.ll_loading_user.setVisibility(View.VISIBLE);
			viewHolder.iv_userImage.setVisibility(View.VISIBLE);
			viewHolder.txt_noimg.setVisibility(View.GONE);

			String showAttendeeLogo = ((MainHome_Activity) context).databaseHandler
					.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity) context).util.currentevents.eventID);
			// Attendee images are shown only when the setting equals "TRUE" ignoring case; a blank
			// or missing value hides the image, loader and initials.
			if (UtilClass.isNullOrBlank(showAttendeeLogo) || !showAttendeeLogo.equalsIgnoreCase("TRUE")) {
				viewHolder.ll_loading_user.setVisibility(View.GONE);
				viewHolder.iv_userImage.setVisibility(View.GONE);
				viewHolder.txt_noimg.setVisibility(View.GONE);

			} else {

				if (att.attendeeImage != null && att.attendeeImage.length() > 0) {

					String user_imagePath = att.attendeeImage;
					// Relative image names get the CMS host prepended; any value starting with
					// "http" already covers "https".
					if (!att.attendeeImage.startsWith("http") && !att.attendeeImage.startsWith("https")) {
						user_imagePath = "https://cms.example/" + att.attendeeImage;
					}

					GlideUrl gu = ((MainHome_Activity) context).util.getGlideUrl((MainHome_Activity) context, user_imagePath);
					Glide.with((MainHome_Activity) context).load(gu).listener(new RequestListener<GlideUrl, GlideDrawable>() {

						@Override
						public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {

							// On load failure the initials badge replaces the image.
							viewHolder.ll_loading_user.setVisibility(View.GONE);
							viewHolder.iv_userImage.setVisibility(View.GONE);
							viewHolder.txt_noimg.setVisibility(View.VISIBLE);

							return false;
						}


						@Override
						public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target,
													   boolean isFromMemoryCache, boolean isFirstResource) {

							viewHolder.ll_loading_user.setVisibility(View.GONE);
							viewHolder.iv_userImage.setVisibility(View.VISIBLE);
							return false;
						}
					})
							.into(viewHolder.iv_userImage);
				} else {
					viewHolder.ll_loading_user.setVisibility(View.GONE);
					viewHolder.iv_userImage.setVisibility(View.GONE);
					viewHolder.txt_noimg.setVisibility(View.VISIBLE);
				}
			}

		}

	}
	private void configureDynamicFloorMapViewHolder(final DynamicFloorMapViewHolder viewHolder, int position,
													DynamicFloorMap obj,boolean isLast,String sourceRoomId,String destinationRoomId){
		viewHolder.itemView.setTag(obj);
		// Recycled holders still hold the previous map view; clearing first keeps getChildAt(0)
		// pointing at the view built in this bind.
		viewHolder.rl_imageView.removeAllViews();

		// Path is built as dir + EventId_FloorMapID/FloorMapName.ext, taking only the extension
		// from ImageFilePath; for "maps/hall.png" and name "Hall" it ends in "Hall.png".
		String strfloorMapImage = UtilClass.getInstance().getCSDirpath("", context) + obj.EventId + "_" + obj.FloorMapID
				+ "/" + obj.FloorMapName + "." + obj.ImageFilePath.substring(obj.ImageFilePath.lastIndexOf(".") + 1).trim();
		if (strfloorMapImage != null && strfloorMapImage.length() > 0) {
			Bitmap bitmap = BitmapFactory.decodeFile(strfloorMapImage);
			if (bitmap != null) {
				FloorMapTouchImageView floorMapTouchImageView = new FloorMapTouchImageView(fragment);
				floorMapTouchImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				ArrayList<DynamicBooth> dynamicBoothList = dataBaseHandler.getDynamicBooth(obj.EventId, "", obj.FloorMapID);
				floorMapTouchImageView.setdBoothList(dynamicBoothList);
				floorMapTouchImageView.setImageBitmap(bitmap);
				floorMapTouchImageView.setScaleType(ImageView.ScaleType.MATRIX);
				floorMapTouchImageView.setFloorId(obj.FloorMapID);
				// Routing runs only when both room ids are given; otherwise the map shows booths
				// without a path.
				if (dynamicBoothList != null && sourceRoomId != null && destinationRoomId!= null) {
					ArrayList<WayFinder> wayFinderList = dataBaseHandler.getAllWayFinderList(obj.EventId, obj.FloorMapID,
							sourceRoomId,destinationRoomId);
					ArrayList<WayPoints> wayPoints = null;
					// Only the first route returned is drawn; with no route, pointFS stays null
					// and only the two booths are passed.
					if (wayFinderList != null && !wayFinderList.isEmpty()) {
						WayFinder wayFinder = wayFinderList.get(0);
						wayPoints = wayFinder.listWayPoints;
					}
					DynamicBooth sourceDynamicBooth = null;
					DynamicBooth destinationDynamicBooth = null;
					// A booth whose RoomID matches the source is never taken as the destination,
					// so equal source and destination ids leave destinationDynamicBooth null; a
					// later match overwrites an earlier one.
					for (DynamicBooth dynamicBooth : dynamicBoothList) {
						if (dynamicBooth.RoomID.equalsIgnoreCase(sourceRoomId)) {
							sourceDynamicBooth = dynamicBooth;
						} else if (dynamicBooth.RoomID.equalsIgnoreCase(destinationRoomId)) {
							destinationDynamicBooth = dynamicBooth;
						}
					}
					ArrayList<PointF> pointFS = null;
					if (wayPoints != null) {
						pointFS = new ArrayList<>(wayPoints.size());
						for (WayPoints wayPoint : wayPoints) {
							pointFS.add(wayPoint.coordinatePointF);
						}
					}
					floorMapTouchImageView.setSourceDestinationBooth(sourceDynamicBooth,destinationDynamicBooth,pointFS);
				}
				viewHolder.rl_imageView.addView(floorMapTouchImageView);
			}
		}
		viewHolder.tv_location.setText(obj.FloorMapName);

		// No child is added when the floor map image could not be decoded.
		View floorMapView = viewHolder.rl_imageView.getChildAt(0);
		// No child is added when the file cannot be decoded, so there is nothing to attach the
		// touch listener to.
		if (floorMapView == null) {
			return;
		}
		floorMapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						// Reads the child again instead of using v; the cast only holds because
						// the sole child added to rl_imageView is a FloorMapTouchImageView.
						if (((FloorMapTouchImageView)viewHolder.rl_imageView.getChildAt(0)).isZoomed()) {
							// Disallow the parent to intercept touch events.
							v.getParent().requestDisallowInterceptTouchEvent(true);

						} else {
							// Allow the parent to intercept touch events.
							v.getParent().requestDisallowInterceptTouchEvent(false);

						}
						break;

					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);


					// ACTION_UP has no break and falls into ACTION_MOVE, which only breaks; a move
					// event leaves the intercept flag as set on ACTION_DOWN, so a zoomed map keeps
					// the gesture until the finger lifts.
					case MotionEvent.ACTION_MOVE:

							break;
				}

				// Returning false leaves the event to the view's own touch handling, so pan and
				// zoom in FloorMapTouchImageView still run after this listener.
				return false;
			}


		});
	}
}
