/*
 * Binds a list of bookmarked Resource items to rows that show a caption, a type icon chosen from
 * the URL extension, and a bookmark toggle whose state is read from the local database. Tapping
 * the toggle runs BookmarkNew_Task against the server, and the returned status code decides
 * whether the local bookmark row is inserted or deleted, after which the icon is redrawn and the
 * owning fragment and tablet panes are refreshed. Tapping a row stores its item in
 * selectedResource and passes it to the activity's showResource. The other methods build a local
 * path from event ID, resource ID and the URL's file name, then open, play or email that file,
 * logging a "9" user action when a network is available.
 */
package ws.e2m.main.adapters;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Resource;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.screens.fragments.BookMarkResource_Fragment;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Holds the fragment, its host activity and a shared DataBaseHandler; each database use in this
 * class opens the handler and closes it again around its own queries.
 */
public class BookMarkResourceListAdapter extends ArrayAdapter<Resource>
{

	/**
	 * Host activity cast from the fragment; it supplies util, pref, showResource and the tablet
	 * refresh hooks used after a bookmark change.
	 */
	MainHome_Activity mActivity;

	/**
	 * Owning fragment, read for instanceName and re-initialised through init() after a bookmark is
	 * removed.
	 */
	BookMarkResource_Fragment context;

	int layoutResourceId;
	/**
	 * Singleton supplying the current event and user IDs that every bookmark query and server call
	 * is keyed on.
	 */
	UtilClass util = UtilClass.getInstance();
	/**
	 * The same list object is handed to super, so getCount, getView and ArrayAdapter all read one
	 * list.
	 */
	ArrayList<Resource> maps_list = new ArrayList<Resource>();
	/**
	 * Rebuilt on each showDialoguploadImage call; the button handlers check that it is non-null
	 * and showing before dismissing it.
	 */
	public Dialog mDialog;
	
	public Button view_prsntn, share_prsntn, cancel_btn;
	/**
	 * Passed to showResource on a row tap; it is an empty string when the fragment's value is null
	 * or blank.
	 */
	String instanceName="";
	/**
	 * Shared by all rows and reloaded whenever a row is inflated; the toggle handler plays it on
	 * the icon it has just redrawn.
	 */
	Animation animZoomout;
	DataBaseHandler databaseHandler;

	/**
	 * The fragment's activity must be a MainHome_Activity, otherwise the cast below throws
	 * ClassCastException.
	 */
	public BookMarkResourceListAdapter(BookMarkResource_Fragment context, int layoutResourceId, ArrayList<Resource> maps_list)
	{
		super(context.getActivity(), layoutResourceId, maps_list);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		mActivity = (MainHome_Activity) context.getActivity();
		databaseHandler = DataBaseHandler.getInstance(mActivity);
		this.maps_list = maps_list;
		instanceName = context.instanceName;
		if(UtilClass.isNullOrBlank(instanceName))
			instanceName="";
		System.out.println(" Etc ListAdapter  "+instanceName);
	}

	@Override
	public int getCount()
	{
		// A null list reports zero rows instead of throwing.
		if (maps_list != null)
			return maps_list.size();
		else
			return 0;
	}

	/**
	 * 
	 * Override Arrayadapter method
	 */
	@Override
	public View getView(final int position, View row, ViewGroup parent)
	{
		// Recycled rows reuse the MapHolder kept in their tag, so findViewById runs only when a
		// new row is inflated.
		MapHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = context.getActivity().getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new MapHolder();
			holder.tv_caption = (TextView) row.findViewById(R.id.tv_caption);
			holder.id_image1 = (ImageView) row.findViewById(R.id.id_image1);
			holder.id_imgview1 = (ImageView) row.findViewById(R.id.id_imgview1);
			animZoomout = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);
			

		}
		else {
			// useful to reduce memory (can not avoid to call multiple times
			// findViewById especially when these resources are in a listview)
			holder = (MapHolder) row.getTag();
		}

		// get the data to display in the view from arraylist                                                   
		final Resource item = maps_list.get(position);
		// Final copy so the click listeners created below can reach this row's views.
		final MapHolder finalHolder = holder;
		// The holder records the item now bound to the row, so a recycled row's click reads its
		// current Resource rather than an earlier one.
		holder.tag = item;

		row.setTag(holder);
		holder.tv_caption.setText(item.resourceName);

		String extension = item.resourceURL.substring(item.resourceURL.lastIndexOf('.'));
		if(extension.equalsIgnoreCase(".pdf"))
			{
			holder.id_image1.setImageResource(R.drawable.resources_pdf);
			}
		else if(extension.equalsIgnoreCase(".mp4"))
			{
			holder.id_image1.setImageResource(R.drawable.resources_play);
			}
		else
			{
			holder.id_image1.setImageResource(R.drawable.resources_link);
			}
		// Opened once for both the bookmark lookup and the unread check, and closed after both.
		databaseHandler.open();
		// The same "8" is passed to this lookup, to insertBookmark, deleteBookmark and the server
		// task, so all four address the same kind of entity.
		boolean i = databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "8",
				util.user.userID, item.resourceId);
		// A bookmarked row gets the branded icon colour and the content description for removal,
		// since that is what the next tap would do.
		if (i == true) {
			holder.id_imgview1.setImageResource(R.drawable.bookmarknew);
			holder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
			holder.id_imgview1.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_removed));
		}
		else {
			holder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
			// The color filter is given the resolved color of the resource.
			holder.id_imgview1.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
			holder.id_imgview1.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
		}
		
		
		  // The caption is bold only when the handler returns "1"; any other string gives normal
		  // weight.
		  if (databaseHandler.isResourceUnRead(item).equalsIgnoreCase("1")) {
				holder.tv_caption.setTypeface(null, Typeface.BOLD);
			} else {
				holder.tv_caption.setTypeface(null, Typeface.NORMAL);
				
			}
		  
		databaseHandler.close();
		// The server decides whether this tap adds or removes the bookmark, and the local database
		// follows its status code; without a network nothing changes.
		holder.id_imgview1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UtilClass.isNetworkAvailable(mActivity)) {
				String token=null;
				// An access token is loaded only for a user with a non-blank ID; otherwise null is
				// passed to the task.
				if(mActivity.util.user!=null && mActivity.util.user.userID.trim().length() >0)
				 token = mActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				// The task receives eventID, userID, resourceId and "8", in that order.
				new BookmarkNew_Task(mActivity, token, new CompleteTask() {

					@Override
					public void completeTask(Object result) {
						if (result instanceof ParseBookmarkNew) {
							
							ParseBookmarkNew obj = (ParseBookmarkNew) result;
							
							// A blank status code skips all local changes and only shows the
							// server's message.
							if (!UtilClass.isNullOrBlank(obj.statusCode)) {
								// --- 1 -The information is been bookmarked
								// --- 2 -The information is deleted from the
								// bookmark
								int statuscode = Integer.parseInt(obj.statusCode);
								// Only positive codes touch the database; zero or negative codes
								// show the server's message instead.
								if (statuscode > 0) {
									String msg = null;
									try {

										databaseHandler.open();

										// Code 1 inserts the local bookmark and code 2 deletes it
										// and reloads the fragment's list; any other positive code
										// changes no rows but still re-reads and redraws.
										if (statuscode == 1) {
											databaseHandler.insertBookmark(
													util.currentevents.eventID, "8", item.resourceId,
													util.user.userID);

											msg = mActivity.getResources().getString(R.string.bookmark_message_added);

										}
										else if (statuscode == 2) {
											databaseHandler.deleteBookmark(util.currentevents.eventID, "8",
													util.user.userID, item.resourceId);
											msg = mActivity.getResources().getString(R.string.bookmark_message_removed);
											// init() runs while the handler is still open, so the
											// fragment can rebuild its list without the removed
											// item.
											context.init();
										}

										// The state is read back from the database instead of
										// being inferred from the status code, so the icon matches
										// what is stored.
										boolean i = databaseHandler.getBookmarkByEntityIDInstanceID(
												util.currentevents.eventID, "8", util.user.userID,
												item.resourceId);
										if (i == true) {
											finalHolder.id_imgview1.setImageResource(R.drawable.bookmarknew);
											finalHolder.id_imgview1.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
										}
										else {
											finalHolder.id_imgview1.setImageResource(R.drawable.bookmark_deselect);
											finalHolder.id_imgview1.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
										}
										
										
										finalHolder.id_imgview1.startAnimation(animZoomout);

									}
									catch (SQLException e) {
										e.printStackTrace();
									}
									finally {

										// The finally block closes the handler even when an
										// SQLException was caught, and the tablet refreshes below
										// still run.
										if (databaseHandler != null) {
											databaseHandler.close();
										}

										// On tablets the activity's update listener is told about
										// onScreenFrag so the other visible pane reflects the
										// change.
										if (util.isTablet
												&& ((MainHome_Activity) context.getActivity()).newUpdateListener != null) {
											((MainHome_Activity) context.getActivity()).newUpdateListener
													.onDataUpdated(((MainHome_Activity) context.getActivity()).onScreenFrag);
										}

										// On tablets the interest fragment's bookmark list is also
										// re-initialised and its list view repopulated.
										if (util.isTablet && ((MainHome_Activity) context.getActivity()).mMe_Interest_Fragment != null) {
											((MainHome_Activity) context.getActivity()).mMe_Interest_Fragment.bookMarkResource_fragment.init();
											((MainHome_Activity) context.getActivity()).mMe_Interest_Fragment
													.populateListView();
										}
									}

								}
								else {
									// Messages that are null, empty or only whitespace produce no
									// toast.
									if (obj.message != null && obj.message.trim().length() > 0)
										Toast.makeText(mActivity, obj.message,
												Toast.LENGTH_SHORT).show();
								}
							}
							else {
								if (obj.message != null && obj.message.trim().length() > 0)
									Toast.makeText(mActivity, obj.message,
											Toast.LENGTH_SHORT).show();
							}

						}

					}
				}).execute(util.currentevents.eventID, util.user.userID, item.resourceId, "8");
				}
				else {
					// Without a network the toggle only shows a toast; neither the server nor the
					// local database is touched.
					Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
				}
			}

		});

		// The item comes from the clicked view's tag, set in getView, rather than from a captured
		// variable.
		row.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				MapHolder holder = (MapHolder) v.getTag();
				Resource item = holder.tag;
				// The tapped item is saved in selectedResource, the field read by the dialog share button and
				// by onShowResource.
				selectedResource = item;

				// Only the on-screen weight is reset here; the stored unread flag is left as it
				// is.
				finalHolder.tv_caption.setTypeface(null, Typeface.NORMAL);
				
				// When isEncryptionEnable is false the resource is not opened and a
				// work-in-progress toast is shown instead.
				if (UtilClass.isEncryptionEnable)
				mActivity.showResource(selectedResource, instanceName, "");
	    		else
	   			Toast.makeText(context.getActivity(), R.string.work_progress, Toast.LENGTH_SHORT).show();

			}
		});

		return row;
	}

	/**
	 * Caches a row's views and the Resource currently bound to it, stored as the row's tag.
	 */
	private class MapHolder
	{
		TextView tv_caption;
		ImageView id_imgview1;
		ImageView id_image1;
		Resource tag;

	}

	/**
	 * Shows a dialog with view, share and cancel buttons, styled in the event's top bar color. The
	 * view button only dismisses it. Share needs selectedResource to be set by a row tap first.
	 */
	public Dialog showDialoguploadImage()
	{
		// Each call creates a new dialog and replaces mDialog, so the button handlers act on the
		// latest one.
		mDialog = new Dialog(context.getActivity());
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ColorDrawable(0) is fully transparent, so only the layout's own content is drawn.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.setContentView(R.layout.upd_dig_img);

		view_prsntn = (Button)mDialog.findViewById(R.id.upld_take);
		share_prsntn = (Button)mDialog.findViewById(R.id.upld_lib);
		cancel_btn = (Button)mDialog.findViewById(R.id.cancel_btn);

		view_prsntn.setBackgroundColor(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getTopBar());
		share_prsntn.setBackgroundColor(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getTopBar());
		cancel_btn.setBackgroundColor(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getTopBar());

		// These labels replace whatever text the layout defines for the two buttons.
		view_prsntn.setText("View Resource");
		share_prsntn.setText("Share Resource");

		view_prsntn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if ((mDialog != null) && mDialog.isShowing())
					mDialog.dismiss();
			}
		});

		share_prsntn.setOnClickListener(new OnClickListener() {
			public void onClick(View v)
			{
				// When no row has been tapped or the URL is blank, nothing happens and the dialog
				// stays open.
				if (selectedResource != null) {
					System.out.println("resource id: " + selectedResource.instanceID);
					if (selectedResource.resourceURL != null && selectedResource.resourceURL.trim().length() > 0) {
						// The share chooser is launched before the dialog is dismissed.
						shareMail(selectedResource);
						if ((mDialog != null) && mDialog.isShowing())
							mDialog.dismiss();
					}

				}
			}
		});

		cancel_btn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if ((mDialog != null) && mDialog.isShowing())
					mDialog.dismiss();
			}
		});

		mDialog.show();
		return mDialog;
	}

	/**
	 * Set by a row tap and read by the share button and onShowResource, which both rely on it
	 * being non-null before use.
	 */
	Resource selectedResource;

	/**
	 * Set by onShowResource so the video download callback, which runs later, can still find the
	 * local path.
	 */
	File file;
	
	

	/**
	 * Opens selectedResource by extension. PDFs and MP4s are downloaded first if the local copy is missing.
	 * Office files go to an external viewer, and any other type opens in a WebFragment using its
	 * URL. Each branch logs a "9" user action when online.
	 */
	private void onShowResource(final MapHolder holder)
	{

		System.out.println("resource id: " + selectedResource.toString());
		String extension = selectedResource.resourceURL.substring(selectedResource.resourceURL.lastIndexOf('.'));
		String fileName = selectedResource.resourceURL.substring(selectedResource.resourceURL.lastIndexOf('/') + 1, selectedResource.resourceURL.length());
		String fileNm = "";
		// The file name loses its last extension and then gets the URL extension back, so
		// "files/guide.v2.pdf" yields "guide.v2" plus ".pdf", giving "guide.v2.pdf" again.
		if (!UtilClass.isNullOrBlank(fileName) && fileName.contains(".")) {
			fileNm = fileName.substring(0, fileName.lastIndexOf('.'));
		}
		fileNm = fileNm + extension;
		// Each resource gets its own folder named eventID_resourceId, for example event "12" and
		// resource "40" give a folder "12_40/" under the CS directory.
		String pdf_dirpath = UtilClass.getInstance().getCSDirpath("", mActivity) + selectedResource.eventID + "_" + selectedResource.resourceId + "/";
		System.out.println("assest: " + pdf_dirpath + fileNm);
		file = new File(pdf_dirpath + fileNm);

		// A PDF already on disk opens straight away; otherwise it is downloaded first and openFile
		// opens it from the callback.
		if (extension.equalsIgnoreCase(".pdf")) {
			try {

				if (file.exists()) {
					if(UtilClass.isNetworkAvailable(mActivity))
					{
					new RegisterUserActionTask(mActivity, "", new CompleteTask() {

						@Override
						public void completeTask(Object result) {
						}
					}).execute(selectedResource.resourceId,"9",mActivity.util.user.userID,mActivity.util.currentevents.eventID);
					}
					else {
						Toast.makeText(context.getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
					}
					
					// The open is recorded in the download table and the caption loses its bold
					// weight before the viewer starts.
					databaseHandler.open();
					databaseHandler.insertorupdateResourceDownLoad(selectedResource);
					databaseHandler.close();
					holder.tv_caption.setTypeface(null, Typeface.NORMAL);

					// PDFViewActivity receives the display name, the folder and the file name as
					// separate entries in a bundle stored under "bnd".
					Bundle bnd = new Bundle();

					bnd.putString("PDFNAME", selectedResource.resourceName);
					bnd.putString("PDFPATH", pdf_dirpath);
					bnd.putString("PDFURL", fileNm);

					Intent in = new Intent(mActivity, PDFViewActivity.class);

					in.putExtra("bnd", bnd);
					mActivity.startActivity(in);

				}
				else {
					if (UtilClass.isNetworkAvailable(mActivity)) {

						// The callback runs after the download finishes, records the resource and
						// lets openFile check the file's existence again.
						new ResourceDownloadTask(mActivity, selectedResource, new ProcessTask() {

							@Override
							public void completeTask() {

								databaseHandler.open();
								databaseHandler.insertorupdateResourceDownLoad(selectedResource);
								databaseHandler.close();
								holder.tv_caption.setTypeface(null, Typeface.NORMAL);

								openFile(selectedResource);
							}
						}).execute();
					}
					else {
						Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
					}
				}
			}
			catch (Exception e) {

				e.printStackTrace();
			}
		}
		else if (extension.equalsIgnoreCase(".xls") || extension.equalsIgnoreCase(".xlsx")
				|| extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx")
				|| extension.equalsIgnoreCase(".pptx")) {

			// Office files take their MIME type from the URL's extension via MimeTypeMap; this
			// branch hands the viewer the local path built above and starts no download.
			String mimetype = "";
			android.webkit.MimeTypeMap mime = android.webkit.MimeTypeMap.getSingleton();
			mimetype = mime.getMimeTypeFromExtension(android.webkit.MimeTypeMap.getFileExtensionFromUrl(selectedResource.resourceURL));

			// The "9" action is logged before the viewer is launched, whether or not a viewer is
			// found.
			if(UtilClass.isNetworkAvailable(mActivity))
			{
			new RegisterUserActionTask(mActivity, "", new CompleteTask() {

				@Override
				public void completeTask(Object result) {
					
					
				}
			}).execute(selectedResource.resourceId,"9",mActivity.util.user.userID,mActivity.util.currentevents.eventID);
			}
			else {
				Toast.makeText(context.getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			}
			
			
			try {
				Intent newIntent = new Intent(Intent.ACTION_VIEW);
				newIntent.setDataAndType(Uri.fromFile(new File(pdf_dirpath.toString() + fileNm.toString())), mimetype);

				mActivity.startActivity(newIntent);
			}

			catch (ActivityNotFoundException e) {
				// A missing app for this type and MIME shows a long toast instead of crashing.
				Toast.makeText(mActivity, R.string.no_device_support_resource,
						Toast.LENGTH_LONG).show();

			}
			catch (Exception e) {
				e.printStackTrace();

			}

		}
		else if (extension.equalsIgnoreCase(".mp4")) {
			// A local MP4 plays at once; otherwise it is downloaded and played from the callback.
			if (file.exists()) {
				playVideo(file.getPath(), selectedResource.resourceId);
			}
			else {
				if (UtilClass.isNetworkAvailable(mActivity))

				{

					new ResourceDownloadTask(mActivity, selectedResource, new ProcessTask() {

						@Override
						public void completeTask() {

							databaseHandler.open();
							databaseHandler.insertorupdateResourceDownLoad(selectedResource);
							databaseHandler.close();
							holder.tv_caption.setTypeface(null, Typeface.NORMAL);

							// The callback reads the file field because it runs after this method
							// has returned.
							playVideo(file.getPath(), selectedResource.resourceId);
						}
					}).execute();
				}
				else {
					Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
				}
			}
		}
		else {
			
			
			if(UtilClass.isNetworkAvailable(mActivity))
			{
			new RegisterUserActionTask(mActivity, "", new CompleteTask() {

				@Override
				public void completeTask(Object result) {
					
					
				}
			}).execute(selectedResource.resourceId,"9",mActivity.util.user.userID,mActivity.util.currentevents.eventID);
			}
			else {
				Toast.makeText(context.getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			}
			
			
			// Any other extension is treated as a web link: its URL and name go to a WebFragment,
			// and the resource is still recorded as opened.
			Bundle bnd = new Bundle();
			bnd.putString("TITLE", selectedResource.resourceName);
			bnd.putString("URL", selectedResource.resourceURL);
			
			databaseHandler.open();
			databaseHandler.insertorupdateResourceDownLoad(selectedResource);
			databaseHandler.close();
			holder.tv_caption.setTypeface(null, Typeface.NORMAL);

			WebFragment mWebFragment = new WebFragment();
			mWebFragment.setArguments(bnd);

			// Tablets place the web view with startTabletListFragment, while phones use
			// startFragment.
			if (util.isTablet) {
				util.startTabletListFragment(((MainHome_Activity) context.getActivity()), mWebFragment, "mWebFragment", false, null, null);
			}
			else {
				util.startFragment(context.getActivity(), mWebFragment, "new WebFragment()", true);
			}

		}

	}

	/**
	 * Logs a "9" action for the resource when online, then asks the system to open the local file
	 * as "video/mp4"; any exception from startActivity becomes a "no compatible player" toast.
	 */
	public void playVideo(String path, String resourceId)
	{
		if (UtilClass.isNetworkAvailable(mActivity))

		{
			new RegisterUserActionTask(mActivity, "", new CompleteTask() {

				@Override
				public void completeTask(Object result) {
					
				}
			}).execute(resourceId,"9",mActivity.util.user.userID,mActivity.util.currentevents.eventID);
		}
		else {
			Toast.makeText(context.getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
		}
		
		
		System.out.println("Video File : " + path);
		Uri video = Uri.fromFile(new File(path));
		Intent intentPlayer = new Intent();
		intentPlayer.setAction(Intent.ACTION_VIEW);
		intentPlayer.setDataAndType(video, "video/mp4");

		try {
			context.getActivity().startActivity(intentPlayer);
		}
		catch (Exception e) {

			Toast.makeText(context.getActivity(), R.string.no_compatible_player_found,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * This method is used to share mail
	 * 
	 * @param selectedResource
	 */
	private void shareMail(Resource selectedResource)
	{

		System.out.println("resource id: " + selectedResource.toString());
		// The extension keeps its leading dot, as in onShowResource.
		String extension = selectedResource.resourceURL.substring(selectedResource.resourceURL.lastIndexOf('.'));
		try {
			// This name is built from the URL's file name, as in onShowResource, so both use the
			// same path.
			String fileName = selectedResource.resourceURL.substring(selectedResource.resourceURL.lastIndexOf('/') + 1);
			String fileNm = (fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : "") + extension;
			String assest = UtilClass.getInstance().getCSDirpath("", mActivity) + selectedResource.eventID + "_" + selectedResource.resourceId + "/";
			System.out.println("assest: " + assest + fileNm);
			File file = new File(assest + fileNm);

			// Only a local copy that already exists can be shared; this method never downloads the
			// resource.
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				Intent sendMailIntent = new Intent(Intent.ACTION_SEND);
				// The subject is the current event name plus a fixed suffix, the body is the
				// resource name, and the file URI goes in as the attachment.
				sendMailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA + ": Session Resources");
				sendMailIntent.putExtra(android.content.Intent.EXTRA_TEXT, selectedResource.resourceName);
				sendMailIntent.setType("application/pdf/message/rfc822");
				sendMailIntent.putExtra(Intent.EXTRA_STREAM, uri);      
				// context is the fragment, so the chooser titled "Email:" is started through the
				// fragment's startActivity.
				context.startActivity(Intent.createChooser(sendMailIntent, "Email:")); 
			}
			else {
				Toast.makeText(context.getActivity(), "File does not exists", Toast.LENGTH_SHORT).show();
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	


	/* open pdf files from local hard disk */
	void openFile(Resource selectedResource)
	{

		// Only PDF URLs are handled; any other extension returns without doing anything.
		String extension = selectedResource.resourceURL.substring(selectedResource.resourceURL.lastIndexOf('.'));
		if (extension.equalsIgnoreCase(".pdf")) {
			try {

				String fileName = selectedResource.resourceURL.substring(selectedResource.resourceURL.lastIndexOf('/') + 1, selectedResource.resourceURL.length());
				// Unlike onShowResource, this assumes the file name contains a '.', and the
				// exception thrown when it does not is only printed by the catch below.
				String fileNm = fileName.substring(0, fileName.lastIndexOf('.')) + extension;

				String pdf_dirpath = UtilClass.getInstance().getCSDirpath("", mActivity) + selectedResource.eventID + "_" + selectedResource.resourceId + "/";
				System.out.println("assest: " + pdf_dirpath + fileNm);
				File file = new File(pdf_dirpath + fileNm);

				// Existence is checked again after the download callback, and a missing file shows
				// a toast instead of starting the viewer.
				if (file.exists()) {
					
					if(UtilClass.isNetworkAvailable(mActivity))
					{
					new RegisterUserActionTask(mActivity, "", new CompleteTask() {

						@Override
						public void completeTask(Object result) {
						}
					}).execute(selectedResource.resourceId,"9",mActivity.util.user.userID,mActivity.util.currentevents.eventID);
					}
					else {
						Toast.makeText(context.getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
					}

					Bundle bnd = new Bundle();

					bnd.putString("PDFNAME", selectedResource.resourceName);
					bnd.putString("PDFPATH", pdf_dirpath);
					bnd.putString("PDFURL", fileNm);

					Intent in = new Intent(mActivity, PDFViewActivity.class);

					in.putExtra("bnd", bnd);
					mActivity.startActivity(in);
				}
				else {
					Toast.makeText(mActivity, "File does not exists", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

}
