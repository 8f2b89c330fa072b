/*
 * Shows attendees as RecyclerView rows with name, designation, company, match score, keyword
 * chips, an optional relative last-update time, and either a profile image or initials; a null
 * list entry shows as a loading-spinner row instead. The list mutators change the shared attendee
 * list and redraw everything through notifyDataSetChanged. The other refresh setters only swap
 * lookup maps or flags, so they take effect at the next bind. Binding casts the Activity to
 * MainHome_Activity for branding colours, the signed-in user, settings and fragment navigation, so
 * the adapter works only inside that activity. Row taps go to the supplied click listener, while
 * chip and counter taps navigate directly.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.RowLayout;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.main.screens.fragments.MatcheAttendesList_Fragment;
import ws.e2m.main.screens.fragments.MyProfileFragment;
import ws.e2m.main.screens.fragments.Networking_fragment;
import ws.e2m.main.util.UtilClass;

public class NetworkingRecycleviewAdapter extends RecyclerView.Adapter{
	/**
	 * View-type codes returned by getItemViewType and switched on in onCreateViewHolder: 0 for a
	 * spinner row, 1 for an attendee row.
	 */
	private final int VIEW_PROG = 0;
    private final int VIEW_ITEM = 1;

    /**
     * Held by reference, not copied, so the add and remove methods also change the caller's list.
     */
    private ArrayList<Attendee> mAttendees;

    /**
     * Maps attendeeID to the match text shown in the badge; the values "0", "0.00" and "" hide the
     * badge.
     */
    HashMap<String, String> hm;
    /**
     * A value of 0 hides the timing line; any other value shows how long ago the attendee was last
     * updated.
     */
    int newTabType;
	private Activity mContext;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Maps attendeeID to that attendee's keyword categories, each rendered as a clickable chip.
	 */
	HashMap<String, ArrayList<MatchCategoryCollection>> hm_tag;
    /**
     * Passed to Attendee.getFullName; "1" and "2" also pick the order of the initials, and any
     * other value leaves the initials text as it was.
     */
    private String mDisplayFormat;
    /**
     * Compared case-insensitively against "FALSE", which hides both the match badge and the
     * tagging area.
     */
    String matchEnabled="";
    
    RecycleViewAdapterItemClickListener clickListener;
    
    
    Networking_fragment frag;
    
    public NetworkingRecycleviewAdapter(Networking_fragment networkingFragment,Activity context, ArrayList<Attendee> attendees, HashMap<String, String> hm, int newTabType, HashMap<String, ArrayList<MatchCategoryCollection>> hm_tag, String mDisplayFormat,String isMatchFunctionality, RecycleViewAdapterItemClickListener clickListener) {
    	
    	frag = networkingFragment;
		this.mContext = context;
		mAttendees = attendees;
		imageLoader = ImageLoader.getInstance();// Get singleton instance
    	imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    	// Empty or failed image URIs show the placeholder drawable. Images are cached in memory
    	// and on disk, decoded as RGB_565 (two bytes per pixel instead of four) and faded in over
    	// 300 ms.
    	options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
    	this.hm=hm;
    	this.newTabType=newTabType;
    	this.hm_tag=hm_tag;
    	this.mDisplayFormat=mDisplayFormat;
    	matchEnabled=isMatchFunctionality;
    	this.clickListener=clickListener;
	}
    
    public void add(Attendee model) {
        mAttendees.add(model);
        notifyDataSetChanged();
    }

    /**
     * ArrayList rejects a location below 0 or above size with IndexOutOfBoundsException.
     */
    public void add(int location, Attendee model) {
    	mAttendees.add(location, model);
        notifyDataSetChanged();
    }

    public void addAll(int location, Collection<? extends Attendee> collection) {
        if (collection != null) {
        	mAttendees.addAll(location, collection);
            notifyDataSetChanged();
        }
    }

    public void addAll(Collection<? extends Attendee> collection) {
        if (collection != null) {
        	mAttendees.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear() {
    	mAttendees.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes only the first equal element; if none matches, the list is unchanged but the view is
     * still refreshed.
     */
    public void remove(Attendee model) {
    	mAttendees.remove(model);
        notifyDataSetChanged();
    }

    /**
     * Positions at or beyond the current size are ignored and do not trigger a redraw.
     */
    public void remove(int position) {
        if(mAttendees != null){
            if(position < mAttendees.size()){
            	mAttendees.remove(position);
                notifyDataSetChanged();
            }
            
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	final LayoutInflater inflater = mContext.getLayoutInflater();
    	RecyclerView.ViewHolder viewHolder = null;
        // An unknown view type leaves the holder null; -1 from getItemViewType is not requested in
        // practice because getItemCount reports 0 for a null list.
        switch (viewType) {
        case VIEW_ITEM:
	        final View itemView = inflater.inflate(R.layout.row_networking, parent, false);
	        viewHolder = new AttendeeViewHolder(itemView);
	        break;
        case VIEW_PROG:
            View v = inflater.inflate(R.layout.progressbar_item, parent, false);
            viewHolder = new ProgressViewHolder(v);
            break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	if (holder instanceof AttendeeViewHolder) {
			final AttendeeViewHolder viewHolder = (AttendeeViewHolder) holder;
			final Attendee attendee = mAttendees.get(position);
			
			if (attendee != null) {
				// Holders are recycled, so the badge, counter and chip container are reset first;
				// otherwise a previous attendee's chips and visibility would remain on this row.
				viewHolder.rl_macth.setVisibility(View.GONE);
				viewHolder.tv1_tag1.setVisibility(View.GONE);
				viewHolder.rl_association.removeAllViews();
				viewHolder.rl_association.setVisibility(View.GONE);
				
				if (hm != null && hm.containsKey(attendee.attendeeID)) {
					// For example, a value of "72.5" shows the badge with that text, while "0.00"
					// keeps it hidden.
					if (hm.get(attendee.attendeeID).equalsIgnoreCase("0.00") || hm.get(attendee.attendeeID).equalsIgnoreCase("0") || hm.get(attendee.attendeeID).equalsIgnoreCase("")) {
						viewHolder.rl_macth.setVisibility(View.GONE);
					}else{
						viewHolder.rl_macth.setVisibility(View.VISIBLE);
						viewHolder.tv_match.setText(hm.get(attendee.attendeeID));
	                }
				}else{
					 viewHolder.rl_macth.setVisibility(View.GONE);
	            }
				
				// This runs after the badge decision so that disabled matching overrides a visible
				// badge.
				if(matchEnabled.equalsIgnoreCase("FALSE")){
					viewHolder.rl_macth.setVisibility(View.GONE);
					viewHolder.rl_tagging.setVisibility(View.GONE);
				}else{
					viewHolder.rl_tagging.setVisibility(View.VISIBLE);
				}
				
				// If the attendee has no entry, the reset above keeps the chip container hidden.
				if(hm_tag != null && hm_tag.containsKey(attendee.attendeeID)){
					if (hm_tag.get(attendee.attendeeID).size() > 0) {
						viewHolder.tv1_tag1.setVisibility(View.GONE);
						viewHolder.rl_association.setVisibility(View.VISIBLE);
						
						viewHolder.rl_association.removeAllViews();
						// Builds one chip per keyword: white 15sp single-line text on a rounded
						// background in the event's top-bar colour, truncated at the end.
						for (int i = 0; i<hm_tag.get(attendee.attendeeID).size(); i++) {
							TextView tv=new TextView(mContext);
							tv.setPadding(5,5,5,5);
							tv.setTextColor(Color.parseColor("#ffffff"));
							tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
							GradientDrawable gd = new GradientDrawable();
							gd.setCornerRadius(10);
							gd.setColor(((MainHome_Activity)mContext).util.currentevents.Branding.getTopBar());
							tv.setBackground(gd);
							
							tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						              	LayoutParams.WRAP_CONTENT));
							
							tv.setText(hm_tag.get(attendee.attendeeID).get(i).Keyword);
							tv.setSingleLine(true);
							tv.setEllipsize(TextUtils.TruncateAt.END);
	
					        // Set the On Click Listener
					        
							final int i_temp=i;
		                    tv.setOnClickListener(new View.OnClickListener(){
			                    @Override
			                    public void onClick(View v) {
			                    	System.out.println("Keyword == "+hm_tag.get(attendee.attendeeID).get(i_temp).Keyword);
			                    	// Flags the owning fragment before navigating away.
			                    	frag.isDetailClick=true;
			                    	String str=hm_tag.get(attendee.attendeeID).get(i_temp).Keyword;
			                    	MatcheAttendesList_Fragment fragment=new MatcheAttendesList_Fragment();
			                    	Bundle b=new Bundle();
			                    	b.putString("Keyword", str);
			                    	fragment.setArguments(b);
			                    	
			                    	// On tablets the whole back stack is cleared and the list
			                    	// opens in the details pane; on phones it is started as a
			                    	// normal fragment with the same tag.
			                    	if(((MainHome_Activity)mContext).util.isTablet){
			                    		((MainHome_Activity)mContext).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			                    		((MainHome_Activity)mContext).util.startTabletDetailsFragment((MainHome_Activity)mContext, fragment,"MatcheAttendesList_Fragment", true, true);
			                    	}else{
			                    		((MainHome_Activity)mContext).util.startFragment(mContext, fragment,"MatcheAttendesList_Fragment");
			                    	}
			                    }
		                    });
		                    
							viewHolder.rl_association.addView(tv);
						}
						
						// The counter shows how many keywords exceed two; for example, 5 keywords
						// give "+3", and 2 or fewer hide it.
						if(hm_tag.get(attendee.attendeeID).size() > 2){
							viewHolder.tv1_tag1.setVisibility(View.VISIBLE);
							viewHolder.tv1_tag1.setText("+"+(hm_tag.get(attendee.attendeeID).size()-2));
							// Tapping the counter opens the full profile rather than the tag list.
							// The signed-in user's own row opens MyProfileFragment, and any other
							// attendee opens AttendesDetail_Fragment.
							viewHolder.tv1_tag1.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									System.out.println("++ === "+(hm_tag.get(attendee.attendeeID).size()-2)+"+" );
									if (attendee != null) {
										frag.isDetailClick=true;
										((MainHome_Activity)mContext).currentAttendee=attendee;
										System.out.println("----------ATTENDEE ID:-----" + attendee.toString());

										/*
										 * ----User Profile--- Start
										 */
										if (((MainHome_Activity)mContext).util.user != null && ((MainHome_Activity)mContext).util.user.userID.trim().length() > 0 && ((MainHome_Activity)mContext).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
											Bundle b = new Bundle();
											// Both profile screens receive the tab index 2 under
											// the key "tabSeleted".
											b.putInt("tabSeleted", 2);
											MyProfileFragment fragment = new MyProfileFragment();
											fragment.setArguments(b);
											
											if(((MainHome_Activity)mContext).util.isTablet){
												((MainHome_Activity)mContext).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
												((MainHome_Activity)mContext).util.startTabletDetailsFragment((MainHome_Activity)mContext, fragment, "MyProfile_Fragment", true, true);
											}else{
												((MainHome_Activity)mContext).util.startFragment(mContext, fragment, "MyProfile_Fragment");
											}
										}else {
											AttendesDetail_Fragment fragment = new AttendesDetail_Fragment();
											Bundle b = new Bundle();
											b.putInt("tabSeleted", 2);
											fragment.setArguments(b);
	
											if (((MainHome_Activity)mContext).util.isTablet) {
												((MainHome_Activity)mContext).getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
												((MainHome_Activity)mContext).util.startTabletDetailsFragment((MainHome_Activity)mContext, fragment,"AttendeeProfileFragment", true, true);
											} else {
												((MainHome_Activity)mContext).util.startFragment(mContext, fragment,"AttendeeProfileFragment");
											}
										}
										/*
										 * ----User Profile--- End
										 */
									}
								}
							});
						}else{
							viewHolder.tv1_tag1.setVisibility(View.GONE);	
						}
					}else{
						viewHolder.rl_association.removeAllViews();
						viewHolder.rl_association.setVisibility(View.GONE);
					}
				}
				
				// Branding colours are applied on every bind because they come from the current
				// event held by the activity.
				viewHolder.rl_macth.setBackgroundColor(((MainHome_Activity) mContext).util.currentevents.Branding.getTopBar());
				viewHolder.tv_matchPercentage.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getTopBar());
				
				GradientDrawable gd = new GradientDrawable();
				// A large corner radius turns the initials background into a circle or pill,
				// filled with the icon-background colour.
				gd.setCornerRadius(270);
				gd.setColor(((MainHome_Activity) mContext).util.currentevents.Branding.getIconback());
				
				viewHolder.tv_initial.setBackground(gd);
				// The initials stay hidden unless an image branch below reveals them.
				viewHolder.tv_initial.setVisibility(View.GONE);
				
				String name = attendee.getFullName(mDisplayFormat);
				// Format "1" builds the initials from the last name and then the first name;
				// format "2" uses the reverse order.
				if (mDisplayFormat.equalsIgnoreCase("1")) {
					viewHolder.tv_initial.setText(UtilClass.manipulateStringNoImage(attendee.lastName,attendee.firstName));
				} else if (mDisplayFormat.equalsIgnoreCase("2")) {
					viewHolder.tv_initial.setText(UtilClass.manipulateStringNoImage(attendee.firstName,attendee.lastName));
				}
				
				viewHolder.tv_name.setText(name);
				
				if (attendee.designation != null) {
					viewHolder.tv_designation.setText(attendee.designation);
				} else {
					viewHolder.tv_designation.setText("");
				}
	
				if (attendee.company != null) {
					viewHolder.tv_company.setText(attendee.company);
				} else {
					viewHolder.tv_company.setText("");
				}
				
				try {
					// On other tabs, lastUpdatedDate is converted to local time and then to a
					// relative string in the event's date format; any exception from parsing or
					// conversion just blanks the text.
					if (newTabType == 0) {
						viewHolder.tv_timing.setVisibility(View.GONE);
					} else {
						String tempDate = UtilClass.convertToLocalAroundMe(attendee.lastUpdatedDate);
						String strDateTime = UtilClass.timeDifferent(tempDate, ((MainHome_Activity) mContext).util.currentevents.dateFormat);
						viewHolder.tv_timing.setText(strDateTime);
						viewHolder.tv_timing.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					viewHolder.tv_timing.setText("");
				}
				
				// For the signed-in user's own row, the picture comes from util.user.imagePath
				// rather than from attendee.attendeeImage.
				if (((MainHome_Activity) mContext).util.user != null && ((MainHome_Activity) mContext).util.user.userID.trim().length() > 0 && ((MainHome_Activity) mContext).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
					// This per-event setting must read "TRUE" (case-insensitively) for pictures or
					// initials to show; a missing or blank value hides both.
					String show = ((MainHome_Activity) mContext).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",((MainHome_Activity) mContext).util.currentevents.eventID);
					
					if (UtilClass.isNullOrBlank(show) || !show.equalsIgnoreCase("TRUE")) {
						viewHolder.iv_profile.setVisibility(View.GONE);
						viewHolder.tv_initial.setVisibility(View.GONE);
					} else {
						if (((MainHome_Activity) mContext).util.user.imagePath != null && ((MainHome_Activity) mContext).util.user.imagePath.trim().length() > 0) {
							if (imageLoader != null) {
								// The listener swaps visibility through the load: the spinner
								// shows while loading, the image shows on success, and the
								// initials show on failure.
								imageLoader.displayImage(((MainHome_Activity) mContext).util.user.imagePath, viewHolder.iv_profile, options, new SimpleImageLoadingListener() {
		
											@Override
											public void onLoadingStarted(String imageUri, View view) {
												viewHolder.spinner.setVisibility(View.VISIBLE);
												viewHolder.iv_profile.setVisibility(View.GONE);
											}
		
											@Override
											public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
												viewHolder.spinner.setVisibility(View.GONE);
												viewHolder.iv_profile.setVisibility(View.GONE);
												viewHolder.tv_initial.setVisibility(View.VISIBLE);
											}
		
											@Override
											public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
												viewHolder.spinner.setVisibility(View.GONE);
												viewHolder.iv_profile.setVisibility(View.VISIBLE);
											}
										}, new ImageLoadingProgressListener() {
											@Override
											public void onProgressUpdate(String imageUri, View view, int current,
													int total) {
												// Converts bytes read into a percentage; for
												// example, 512 of 2048 gives 25.
												viewHolder.spinner.setProgress(Math.round(100.0f * current / total));
											}
										});
							}
						} else {
							viewHolder.iv_profile.setVisibility(View.GONE);
							viewHolder.tv_initial.setVisibility(View.VISIBLE);
						}
					}
				} else {
					String show = ((MainHome_Activity) mContext).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",((MainHome_Activity) mContext).util.currentevents.eventID);
		
					if (UtilClass.isNullOrBlank(show) || !show.equalsIgnoreCase("TRUE")) {
						// Cancels any load still pending for this recycled ImageView, so an
						// earlier attendee's image cannot arrive after the row has been hidden.
						imageLoader.cancelDisplayTask(viewHolder.iv_profile);
						viewHolder.spinner.setVisibility(View.GONE);
						viewHolder.iv_profile.setVisibility(View.GONE);
						viewHolder.tv_initial.setVisibility(View.GONE);
					} else {
						if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
							if (imageLoader != null) {
								// Same visibility handling as the own-row branch, but using the
								// attendee's own image URL.
								imageLoader.displayImage(attendee.attendeeImage, viewHolder.iv_profile, options, new SimpleImageLoadingListener() {
		
											@Override
											public void onLoadingStarted(String imageUri, View view) {
												viewHolder.spinner.setVisibility(View.VISIBLE);
												viewHolder.iv_profile.setVisibility(View.GONE);
											}
		
											@Override
											public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
												viewHolder.spinner.setVisibility(View.GONE);
												viewHolder.iv_profile.setVisibility(View.GONE);
												viewHolder.tv_initial.setVisibility(View.VISIBLE);
											}
		
											@Override
											public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
												viewHolder.spinner.setVisibility(View.GONE);
												viewHolder.iv_profile.setVisibility(View.VISIBLE);
											}
										}, new ImageLoadingProgressListener() {
											@Override
											public void onProgressUpdate(String imageUri, View view, int current,
													int total) {
												viewHolder.spinner.setProgress(Math.round(100.0f * current / total));
											}
										});
							}
						} else {
							// With no image URL, any pending load is cancelled and the initials
							// are shown instead.
							imageLoader.cancelDisplayTask(viewHolder.iv_profile);
							viewHolder.spinner.setVisibility(View.GONE);
							viewHolder.iv_profile.setVisibility(View.GONE);
							viewHolder.tv_initial.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
    }
    @Override
    public int getItemCount() {
    	// A null list counts as empty.
    	return (mAttendees != null) ? mAttendees.size() : 0;
    }
    
    @Override
    public int getItemViewType(int position) {
    	if(mAttendees != null){
    		// A null entry fails the instanceof test, so it becomes a spinner row; this is how a
    		// trailing null acts as a load-more indicator.
    		return (mAttendees.get(position) instanceof Attendee) ? VIEW_ITEM : VIEW_PROG;
    	}else{
    		return -1;
    	}
    }
    
    /**
     * Replaces the list reference, so later add and remove calls act on the new list.
     */
    public void refreshData(final ArrayList<Attendee> refreshItems) {
    	mAttendees=refreshItems;
    	notifyDataSetChanged();
	}
    
    /**
     * Unlike refreshData, this does not notify; the new tab type is used on the next bind.
     */
    public void refreshTabType(int newType) {
    	newTabType=newType;
	}
    
    /**
     * Affects only rows bound after this call; no redraw is requested.
     */
    public void refreshMatchData(final String refreshMatch) {
    	matchEnabled=refreshMatch;
	}
    
    /**
     * The map is swapped without a redraw, and open chip listeners read the new map when clicked.
     */
    public void refreshTag(HashMap<String, ArrayList<MatchCategoryCollection>> hm_tag) {
    	this.hm_tag= hm_tag;
	}

    /**
     * Badge values change on screen only when rows are rebound.
     */
    public void refreshMatchValue(HashMap<String, String> hash) {
    	hm=hash;
	}
    /**
     * Holds the spinner row inflated for null list entries; nothing is bound to it.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;

		public ProgressViewHolder(View v) {
			super(v);
			progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
		}
	}



	/**
	 * Caches the row's views once per inflation and forwards whole-row taps to the adapter's click
	 * listener.
	 */
	class AttendeeViewHolder extends RecyclerView.ViewHolder implements OnClickListener{
		RelativeLayout rl_speakerdetail_cont,rl_attendeedetail_cont,rl_tagging,rl_macth;

		RowLayout rl_association;
		private ImageView iv_profile;
		private TextView tv_name, tv_designation, tv_company,tv_initial,tv_matchPercentage,tv_match,tv1_tag1,tv_timing;
		ProgressBar spinner;

		AttendeeViewHolder(View v) {
			super(v);
			v.setOnClickListener(this);
			
			rl_macth = (RelativeLayout) v.findViewById(R.id.rl_macth);
			rl_speakerdetail_cont = (RelativeLayout) v.findViewById(R.id.rl_speakerdetail_cont);
			// The row layout is shared with speakers, so the speaker block is hidden and the
			// attendee block is shown.
			rl_speakerdetail_cont.setVisibility(View.GONE);
			rl_attendeedetail_cont = (RelativeLayout) v.findViewById(R.id.rl_attendeedetail_cont);
			rl_attendeedetail_cont.setVisibility(View.VISIBLE);

			tv_name = (TextView) v.findViewById(R.id.tv_attendee_name);
			// The name colour comes from event branding, set once here rather than on each bind.
			tv_name.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
			
			tv_match=(TextView) v.findViewById(R.id.tv_match);
			tv1_tag1=(TextView) v.findViewById(R.id.tv1_tag1);
			
			rl_association = (RowLayout) v.findViewById(R.id.rl_association);
			
			rl_tagging = (RelativeLayout) v.findViewById(R.id.rl_tagging);

			tv_matchPercentage=(TextView) v.findViewById(R.id.tv_matchPercentage);

			iv_profile = (ImageView) v.findViewById(R.id.iv_speakerimage);
			tv_designation = (TextView) v.findViewById(R.id.tv_attendee_desig);
			tv_company = (TextView) v.findViewById(R.id.tv_attendee_company);
			tv_initial=(TextView) v.findViewById(R.id.txt_noimg);
			tv_timing=(TextView) v.findViewById(R.id.tv_timing);
			spinner = (ProgressBar) v.findViewById(R.id.loading);
		}
		
		@Override
		public void onClick(View v) {
			// NO_POSITION means the holder was removed or its position is not yet laid out;
			// returning early avoids reading index -1 from the list.
			final int position = getAdapterPosition();
			if (position == RecyclerView.NO_POSITION) {
				return;
			}
			final Attendee model = mAttendees.get(position);
			
			// The listener receives the tapped view, its adapter position and the attendee at that
			// position.
			clickListener.onItemClick(v, position, model);
		}
	}
}
