/*
 * Lists Resource items by name and, when a row is tapped, opens that resource in a way chosen by
 * its file extension. A tap stores the row's Resource in selectedResource, and onShowResource, the
 * dialog buttons and shareMail all act on that one selection. A tap reaches onShowResource only
 * while UtilClass.isEncryptionEnable is set. Local copies are looked up under the getCSDirpath
 * directory in a folder built from the event and resource ids. A PDF missing locally is fetched
 * with ResourceDownloadTask, whose completeTask callback hands it to openFile for PDFViewActivity.
 */
package ws.e2m.main.adapters;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.models.Resource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.screens.fragments.VideoLibrary_Fragment;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.UtilClass;

public class VideoLibraryListAdapter extends ArrayAdapter<Resource> {
	/**
	 * The constructor hands this same list to ArrayAdapter, so positions given to getView index
	 * the same items the adapter counts.
	 */
	ArrayList<Resource> maps_list = new ArrayList<Resource>();
	VideoLibrary_Fragment context;
	int layoutResourceId;
	/**
	 * Stays null until a row is tapped; only the share button checks for that before using it.
	 */
	Resource selectedResource;
	MainHome_Activity mActivity;
	public Dialog mDialog;
	public Button view_prsntn, share_prsntn,cancel_btn;
	UtilClass util= UtilClass.getInstance();

	public VideoLibraryListAdapter(VideoLibrary_Fragment context,
			int layoutResourceId, ArrayList<Resource> maps_list) {
		super(context.getActivity(), layoutResourceId, maps_list);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		// The fragment must already be attached to a MainHome_Activity when the adapter is built,
		// because its activity is cast here.
		mActivity=(MainHome_Activity) context.getActivity();
		this.maps_list = maps_list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final MapHolder holder;
		// A row is inflated only when there is no recycled view; the holder is stored as the row's
		// tag so later binds and the click handler can recover it.
		if (convertView == null) {
			LayoutInflater inflater = (context.getActivity()).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new MapHolder();
			
			holder.maps_item= (TextView) row.findViewById(R.id.tv_maps_value);
			holder.tag= maps_list.get(position);

			row.setTag(holder);
			holder.maps_item.setText(holder.tag.resourceName);
		} else {
			holder = (MapHolder) row.getTag();
			// a recycled row must show the item at this position
			holder.tag= maps_list.get(position);
			holder.maps_item.setText(holder.tag.resourceName);

		}row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The holder is read from the clicked view, so the resource acted on is whatever
				// the row was last bound to, not the item from when the listener was set.
				MapHolder holder = (MapHolder) v.getTag();

				// selectedResource holds the last tapped resource and is read later by onShowResource and the
				// dialog buttons, so only one selection exists at a time.
				selectedResource=holder.tag;
					// When the flag is off, a tap shows only a "Work in Progress..." toast and
					// opens nothing.
					if(UtilClass.isEncryptionEnable){
						onShowResource();
					}else{
						Toast.makeText(context.getActivity(), "Work in Progress...",Toast.LENGTH_LONG).show();
					}

			}
		});

		return row;
	}

	/**
	 * Builds and shows a dialog whose buttons act on selectedResource; each call replaces mDialog and the
	 * public button fields.
	 */
	public Dialog showDialoguploadImage() {

		// The dialog is tied to the fragment's activity, so it needs the fragment to be attached
		// when this is called.
		mDialog = new Dialog(context.getActivity());

		// hide to default title for Dialog
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mDialog.setContentView(R.layout.upd_dig_img);
		view_prsntn = (Button) mDialog.findViewById(R.id.upld_take);
		share_prsntn = (Button) mDialog.findViewById(R.id.upld_lib);
		cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);
		// All three buttons take the current event's Branding top-bar colour, so
		// util.currentevents must already be loaded.
		view_prsntn.setBackgroundColor(((MainHome_Activity)context.getActivity()).util.currentevents.Branding.getTopBar());
		share_prsntn.setBackgroundColor(((MainHome_Activity)context.getActivity()).util.currentevents.Branding.getTopBar());
		cancel_btn.setBackgroundColor(((MainHome_Activity)context.getActivity()).util.currentevents.Branding.getTopBar());
		view_prsntn.setText("View Resource");
		share_prsntn.setText("Share Resource");
		view_prsntn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

                // Opens the current selection first and then dismisses the dialog.
                onShowResource();
				
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			

			}
		});

		share_prsntn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(selectedResource!=null)
				{
					System.out.println("resource id: "+selectedResource.instanceID);
					// Sharing is skipped for a null or blank URL, because shareMail derives the
					// file name from it.
					if(selectedResource.resourceURL!=null&&selectedResource.resourceURL.trim().length()>0){
						shareMail(selectedResource);
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				}	

			}
		});
		
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				
				// Cancel only closes the dialog and leaves selectedResource as it is.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			

			}
		});

		mDialog.show();

		return mDialog;

	}

	/**
	 * Pairs a row's TextView with the Resource it currently shows.
	 */
	private class MapHolder {
		TextView maps_item;
		Resource tag;
	}

/**
 * Opens selectedResource by extension: PDFs in PDFViewActivity (downloading first if absent), office files
 * via an external ACTION_VIEW, anything else as a URL in WebFragment.
 */
private void onShowResource(){
		System.out.println("resource id: "+selectedResource.toString());

		// local file name is the last URL segment, stored under "<eventID>_<resourceId>/"
		String lastSegment=selectedResource.resourceURL.substring(selectedResource.resourceURL.lastIndexOf('/')+1);
		String extension=lastSegment.lastIndexOf('.')>=0?lastSegment.substring(lastSegment.lastIndexOf('.')):"";
		String fileName=selectedResource.resourceURL.substring(selectedResource.resourceURL.lastIndexOf('/')+1, selectedResource.resourceURL.length());
		// Rebuilding with the extension taken from the last segment gives the same name; a name
		// without a '.' is kept as it is.
		if(fileName.lastIndexOf('.')>=0)
		fileName=fileName.substring(0,fileName.lastIndexOf('.'))+extension;
	// With eventID 5 and resourceId 9, the file looked up is "<CS dir>5_9/Agenda.PDF".
	String assest=UtilClass.getInstance().getCSDirpath("",mActivity) +selectedResource.eventID+"_"+ selectedResource.resourceId + "/";
	System.out.println("assest: "+assest+fileName);
	File file=new File(assest+fileName);

	if(extension.equalsIgnoreCase(".pdf"))
	{
		try {			
			// The viewer receives the title, the directory and the file name as separate PDFNAME,
			// PDFPATH and PDFURL strings, wrapped in a bundle under "bnd".
			if (file.exists()) {
				Bundle bundle=new Bundle();
				bundle.putString("PDFNAME",
						selectedResource.resourceName);
				bundle.putString("PDFPATH",
						assest);
				bundle.putString("PDFURL" , fileName);
				Intent intent = new Intent(mActivity,
						PDFViewActivity.class);
				intent.putExtra("bnd",bundle);
				mActivity.startActivity(intent);
				return;
			}else if(UtilClass.isNetworkAvailable(mActivity)){
				new ResourceDownloadTask(mActivity, selectedResource, new ProcessTask() {
					
					@Override
					public void completeTask() {
						openFile(selectedResource);
						
					}
				}).execute();
			}else{
				Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}else if(extension.equalsIgnoreCase(".xls")||extension.equalsIgnoreCase(".xlsx")||extension.equalsIgnoreCase(".doc")||extension.equalsIgnoreCase(".docx")||extension.equalsIgnoreCase(".pptx")){
		// office documents are handed to an external viewer
		String mime = MimeTypeMap.getSingleton()
		.getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(selectedResource.resourceURL));
		try{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		 intent.setDataAndType(Uri.fromFile(new File(assest.toString()+fileName.toString())), mime);
		 mActivity.startActivity(intent);
		}catch (ActivityNotFoundException e) {
			Toast.makeText(mActivity,R.string.no_device_support_resource,Toast.LENGTH_LONG).show();
		}	catch (Exception e) {
			e.printStackTrace();
		}	
	}else
	{
		// Any other extension, or none, opens the remote URL in a WebFragment, with the resource
		// name as its title.
		Bundle bundle = new Bundle();
		bundle.putString("TITLE", selectedResource.resourceName);
		bundle.putString("URL", selectedResource.resourceURL);
		WebFragment webFragment = new WebFragment();
		webFragment.setArguments(bundle);

		// Tablets go through startTabletDetailsFragment and phones through startFragment, both
		// with the same tag string.
		if (((MainHome_Activity) context.getActivity()).util.isTablet) {
			((MainHome_Activity) context.getActivity()).util
					.startTabletDetailsFragment(
							((MainHome_Activity) context
									.getActivity()), webFragment,
							"new WebFragment()", true,
							true);
		} else {
			util.startFragment(context.getActivity(), webFragment,
					"new WebFragment()", true);
		}

	}
}
/**
 * Shares the local copy by mail; as in onShowResource the file name here is the last URL segment.
 */
private void shareMail(Resource selectedResource) {
	System.out.println("resource id: "+selectedResource.toString());
	
	try {
		// Uses the whole last URL segment as the name, which gives the same path that
		// onShowResource builds.
		String fileName=selectedResource.resourceURL.substring(selectedResource.resourceURL.lastIndexOf('/')+1);
		String assest=UtilClass.getInstance().getCSDirpath("",mActivity) +selectedResource.eventID+"_"+ selectedResource.resourceId + "/";
		System.out.println("assest: "+assest+fileName);
		File file=new File(assest+fileName);
		// Sharing never downloads: if there is no local copy, the user gets only a toast.
		if(file.exists()){
		Uri uri = Uri.fromFile(file);
		   
		        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA+":Session Resources");
		        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, selectedResource.resourceName);
		        sendIntent.setType("application/pdf/message/rfc822");
		        // The local file is attached through EXTRA_STREAM as a file URI, and the resource
		        // name goes in the body text.
		        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
		         // The chooser lets the user pick the sending app and is started from the
		         // fragment.
		         context.startActivity(Intent.createChooser(sendIntent, "Email:"));
		}else{
			Toast.makeText(context.getActivity(), "File does not exists",Toast.LENGTH_SHORT).show();
		}

		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
/**
 * Runs after a download completes and handles only PDFs; for any other extension it does nothing.
 */
void openFile(Resource selectedResource) {

	// The extension is taken from the last '.' anywhere in the URL, so for "a/b/Agenda.pdf" it is
	// ".pdf".
	String extension = selectedResource.resourceURL.substring(selectedResource.resourceURL
			.lastIndexOf('.'));

	if (extension.equalsIgnoreCase(".pdf")) {
		try {
			String fileName = selectedResource.resourceURL.substring(
					selectedResource.resourceURL.lastIndexOf('/') + 1,
					selectedResource.resourceURL.length());
			fileName = fileName.substring(0, fileName.lastIndexOf('.'))
					+ extension;
			String assest = UtilClass.getInstance().getCSDirpath("",mActivity) + selectedResource.eventID + "_"+
					selectedResource.resourceId +"/";
			System.out.println("assest: " + assest + fileName);
			File file = new File((assest  + fileName));
			// A download that produced no file at the expected path ends with this toast.
			if (file.exists()) {
				Bundle bundle = new Bundle();
				bundle.putString("PDFNAME",
						selectedResource.resourceName);
				bundle.putString("PDFPATH",
						assest);
				bundle.putString("PDFURL" , fileName);
				Intent intent = new Intent(mActivity,
						PDFViewActivity.class);
				intent.putExtra("bnd",bundle);
			mActivity.startActivity(intent);

			}else{
				Toast.makeText(mActivity, "File does not exists",Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}

}
