package ws.e2m.main.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Resource;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.ResourceList_Fragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Adapter for a plain resource list. Each row shows a type icon, a bookmark toggle and bold text
 * while the resource is unread.
 */
public class ResourceListAdapter extends ArrayAdapter<Resource>{
	private Resource selectedResource;
	public Dialog mDialog;
	File file;
	int layoutResourceId;
	ResourceList_Fragment context;
	MainHome_Activity mActivity;
	ArrayList<Resource> maps_list = new ArrayList<Resource>();
	UtilClass util = UtilClass.getInstance();
	String instanceName="";
	String resourcetype="";
	DataBaseHandler databaseHandler;
	Animation animZoomout;
	public ResourceListAdapter(ResourceList_Fragment context, int layoutResourceId, ArrayList<Resource> data,String type) {

		super(context.getActivity(), layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		mActivity = (MainHome_Activity) context.getActivity();
		databaseHandler = DataBaseHandler.getInstance(mActivity);
		this.maps_list = data;
		resourcetype=type;
		// The instance name is put into analytics labels such as " <name> Resource"; when it is
		// blank it stays "".
		if(!UtilClass.isNullOrBlank(context.instanceName)){
			instanceName= context.instanceName;
			System.out.println("instanceName :"+instanceName);
		}

	}

	@Override
	public int getCount() {
		return maps_list != null ? maps_list.size() : 0;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {

		MapHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = context.getActivity().getLayoutInflater();
			row = inflater.inflate(layoutResourceId,parent, false);
			holder = new MapHolder();

			holder.tv_caption = (TextView) row.findViewById(R.id.tv_caption);
			holder.id_image1=(ImageView)row.findViewById(R.id.id_image1);
			holder.id_imgview1=(ImageView)row.findViewById(R.id.id_imgview1);

			// This is reloaded each time a new row is inflated. The field keeps the last one
			// loaded, and every bookmark click shares it.
			animZoomout = AnimationUtils.loadAnimation(mActivity,R.anim.zoomout);
		
		} else {
			holder = (MapHolder) row.getTag();
		}

		//----------------Branding-----------------
		holder.tv_caption.setTextColor(mActivity.util.currentevents.Branding.getFont());
		//----------------Branding Complete-----------------
		
		final Resource item = maps_list.get(position);
                // The holder carries the bound Resource, so the row click listener reads the
                // current item from the tag instead of from the position.
                holder.tag = item;
		row.setTag(holder);

		holder.tv_caption.setText(item.resourceName);
		// A resourceURL with no '.' has no extension and shows the link icon.
		String extn = item.resourceURL.lastIndexOf('.') >= 0 ? item.resourceURL.substring(item.resourceURL.lastIndexOf('.')) : "";
		if (extn.equalsIgnoreCase(".pdf")) {
            holder.id_image1.setImageResource(R.drawable.resources_pdf);
        }else if (extn.equalsIgnoreCase(".mp4")) {
            holder.id_image1.setImageResource(R.drawable.resources_play);
        } else{
            holder.id_image1.setImageResource(R.drawable.resources_link);
        }
		
		// set bookmark
		databaseHandler.open();
		
		// "8" is the entity type used in every bookmark query, insert and delete in this adapter.
		// It has to match the value used in those other calls.
		boolean bookmarkNew = databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8", util.user.userID, item.resourceId);
		if(bookmarkNew){
			holder.id_imgview1.setImageResource(R.drawable.bookmarknew);
			holder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
			holder.id_imgview1.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_removed));
		}else{
			holder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
			holder.id_imgview1.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
			holder.id_imgview1.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
		}
		
		
		// set bold if resource is unread
		String isUnRead = databaseHandler.isResourceUnRead(item);

		if(isUnRead.equalsIgnoreCase("1")){
			holder.tv_caption.setTypeface(null,Typeface.BOLD);
		}else{
			holder.tv_caption.setTypeface(null,Typeface.NORMAL);
		}
		
		// The database is opened and closed around the reads of every getView call, so no
		// connection stays open while the user scrolls.
		databaseHandler.close();

	
		// The holder is captured because the asynchronous callback may finish after this row has
		// been recycled for another item. In that case it updates whatever the holder shows at
		// that moment.
		final MapHolder capturedHolder = holder;
		holder.id_imgview1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				String accesstoken = null;
				if(mActivity.util.user!=null && mActivity.util.user.userID.trim().length()>0){
					// The token stays null when there is no user or the user ID is blank, and the
					// task is started anyway.
					accesstoken = mActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}
				
				
				new BookmarkNew_Task(mActivity,accesstoken, new CompleteTask() {
					
					@Override
					public void completeTask(Object data) {
						if(data instanceof ParseBookmarkNew){
	
							ParseBookmarkNew responce = (ParseBookmarkNew) data;
							if(!UtilClass.isNullOrBlank(responce.statusCode)){
	
								// A statusCode of 1 means added and 2 means removed; 0 or less
								// counts as an error and shows the server message. A non-numeric
								// code throws NumberFormatException, which isn't caught here.
								int bookmark = Integer.parseInt(responce.statusCode);
								if(bookmark>0){
	
									try {
										
										databaseHandler.open();
										
										if(bookmark == 1 ){// add bookmark
											databaseHandler.insertBookmark(util.currentevents.eventID,"8",item.resourceId, util.user.userID);
											mActivity.getResources().getString(R.string.bookmark_message_added);
                                            if(!UtilClass.isNullOrBlank(item.resourceName))
                                                MyApplication.setGATracking(mActivity, " "+instanceName+" Resource", item.resourceName," Bookmarked", null);

										}else if(bookmark == 2){// un-bookmark
											databaseHandler.deleteBookmark(util.currentevents.eventID, "8", util.user.userID, item.resourceId);
											mActivity.getResources().getString(R.string.bookmark_message_removed);
                                            if(!UtilClass.isNullOrBlank(item.resourceName))
                                                MyApplication.setGATracking(mActivity, " "+instanceName+" Resource", item.resourceName, " Removed Bookmark", null);

										}
										
										// The icon is set from the database after the change
										// rather than from the status code, so it always shows the
										// stored state.
										boolean bookmarkNew = databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8", util.user.userID, item.resourceId);
										if(bookmarkNew){
											capturedHolder.id_imgview1.setImageResource(R.drawable.bookmarknew);
											capturedHolder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
											capturedHolder.id_imgview1.startAnimation(animZoomout);
											capturedHolder.id_imgview1.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_removed));
										}else{
											capturedHolder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
											capturedHolder.id_imgview1.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
											capturedHolder.id_imgview1.startAnimation(animZoomout);
											capturedHolder.id_imgview1.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
										}
										
									} catch (SQLException e) {
										e.printStackTrace();
									}finally{
								     	// Closed in finally so a failing insert or delete still
								     	// releases the handler.
								     	if(databaseHandler!=null){
							        		databaseHandler.close();
								     	}
								    }
	
	
								}else{
	
									// show error
									if(responce.message!=null && responce.message.trim().length()>0)
										Toast.makeText(mActivity, responce.message, Toast.LENGTH_SHORT).show();
								}
							}else{
								// show error
								if(responce.message!=null && responce.message.trim().length()>0)
									Toast.makeText(mActivity, responce.message, Toast.LENGTH_SHORT).show();
							}
						}
	
					}
				}).execute(new String[] {util.currentevents.eventID,util.user.userID,item.resourceId,"8"});
				
			}
				
		});

		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				MapHolder holder = (MapHolder) view.getTag();

				// selectedResource remembers the last tapped resource, and the share action in
				// showDialoguploadImage reads it.
				selectedResource = holder.tag;
				
				capturedHolder.tv_caption.setTypeface(null,Typeface.NORMAL);
							// A resource opens only when isEncryptionEnable is set. Otherwise only
							// a notice is shown.
							if(UtilClass.isEncryptionEnable){
								mActivity.showResource(selectedResource,instanceName,resourcetype);
							}else{
								Toast.makeText(context.getActivity(), "Work in Progress...", Toast.LENGTH_SHORT).show();
							}
			}
		});

		return row;
	}

	
	private class MapHolder {
		TextView tv_caption;

		ImageView id_image1;
		ImageView id_imgview1;

		Resource tag;
	}

	public Button view_prsntn, share_prsntn, cancel_btn;

	@SuppressWarnings("deprecation")
	public Dialog showDialoguploadImage() {
		mDialog = new Dialog(context.getActivity());
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.setContentView(R.layout.upd_dig_img);
		view_prsntn = (Button) mDialog.findViewById(R.id.upld_take);
		share_prsntn = (Button) mDialog.findViewById(R.id.upld_lib);
		cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);
		
  		view_prsntn.setBackgroundColor(((MainHome_Activity) this.context.getActivity()).util.currentevents.Branding.getTopBar());
  		share_prsntn.setBackgroundColor(((MainHome_Activity) this.context.getActivity()).util.currentevents.Branding.getTopBar());
  		cancel_btn.setBackgroundColor(((MainHome_Activity) this.context.getActivity()).util.currentevents.Branding.getTopBar());

		view_prsntn.setText("View Resource");
		share_prsntn.setText("Share Resource");

		view_prsntn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});


		share_prsntn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
 			

				if (selectedResource != null) {
					System.out.println("resource id: "+selectedResource.instanceID);
					if (selectedResource.resourceURL != null && selectedResource.resourceURL.trim().length() > 0) {
						shareMail(selectedResource);
					}
				}
			}
		});

		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (mDialog != null && mDialog.isShowing()) {

					mDialog.dismiss();
			    	MyApplication.setGATracking(mActivity, " "+instanceName+" Resource","Cancel", "Submit", null);
				}

			}
		});

		mDialog.show();
		return mDialog;
	}


	private void shareMail(Resource resourceDetail) {

		System.out.println("resource id: " +resourceDetail.toString());

        // The file name is the resource name plus the URL's extension. The same no-dot rule
        // applies, but here the exception is caught by the block below.
        String extn = resourceDetail.resourceURL.substring(resourceDetail.resourceURL.lastIndexOf('.'));
        String fileName= resourceDetail.resourceName+extn;
        try {
            // This path must match where downloads are stored: the base directory, then
            // "<eventID>_<resourceId>/", then the file name.
            String fileDirPath = UtilClass.getInstance().getCSDirpath("",mActivity)
                    +resourceDetail.eventID + "_"+resourceDetail.resourceId + "/";
            System.out.println("assest: " + fileDirPath + fileName);
            File file = new File(fileDirPath + fileName);

            if(file.exists()){
                MyApplication.setGATracking(mActivity, " "+instanceName+" Resource","Shared", fileName, null);
                Uri uri = Uri.fromFile(file);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA+":Session Resources");
                shareIntent.putExtra(Intent.EXTRA_TEXT, resourceDetail.resourceName);
                shareIntent.setType("application/pdf/message/rfc822");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(Intent.createChooser(shareIntent, "Email:"));
            }else{
                Toast.makeText(context.getActivity(), "File does not exists", Toast.LENGTH_SHORT).show();

            }

        }catch(Exception e){
            e.printStackTrace();
        }


	}


}
