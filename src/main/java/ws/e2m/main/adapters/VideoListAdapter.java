/*
 * Shows a list of VideoG items, each with a Glide-loaded thumbnail, a caption and a relative
 * creation time, and plays a video when its row is tapped. A tap looks for a local copy named
 * after the caption inside a folder built from the event and video ids. If the copy exists it goes
 * straight to playVideo. Otherwise VideoDownloadTask fetches it while the network is available,
 * and its completeTask callback plays it. Every tap is also reported through
 * MyApplication.setGATracking.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.VideoDownloadTask;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.VideoWallGrid_Fragment;
import ws.e2m.main.util.UtilClass;

public class VideoListAdapter extends BaseAdapter {

	/**
	 * Read by position in getCount, getItem and getView; getItemId simply returns the position.
	 */
	ArrayList<VideoG> videoGList;
	DisplayImageOptions options;
	private Context mContext;
	ImageLoader imageLoader;
	/**
	 * Shared across all rows; set by the last tap.
	 */
	File file;
	

	public VideoListAdapter(ArrayList<VideoG> videoGList,Context c,DisplayImageOptions op,ImageLoader ml) {
			      
		this.videoGList = videoGList;
		mContext = c;
	    options=op;
	    imageLoader=ml;
	}

	public int getCount() {

		return videoGList.size();

	}

	public Object getItem(int position) {

		return videoGList.get(position);

	}

	public long getItemId(int position) {

		return position;

	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A view is inflated only when there is no recycled one, so the lookups below must work on
		// both new and reused rows.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_video_listing,
					parent, false);
		}
		 ImageView img = (ImageView) VideoWallGrid_Fragment.ViewHolder.get(convertView,
		 R.id.iv_videoimage);
		 ImageView videoImage = (ImageView) VideoWallGrid_Fragment.ViewHolder.get(convertView, R.id.iv_play);
		ProgressBar Loading = (ProgressBar) convertView.findViewById(R.id.loading);
		TextView VideoName = (TextView) convertView	.findViewById(R.id.tv_videoname);
		LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);

		TextView VideoDate = (TextView) convertView	.findViewById(R.id.tv_videodate);
		final VideoG videoG = videoGList.get(position);
		 // createdDate is converted to local time and then shown relative to now, using the
		 // current event's dateFormat, which must already be loaded.
		 VideoDate.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(videoG.createdDate),UtilClass.getInstance(false).currentevents.dateFormat));
		VideoName.setText(videoG.caption);
		try {
			 String uri=videoG.filepath;
		
		// filepath may point to a thumbnail image; the placeholder shows until Glide finishes, and
		// the image is centre-cropped to fill the view.
		Glide.with(mContext)
		.load(uri)
		.centerCrop()
		.placeholder(R.drawable.image_placeholder)
		.crossFade()
		.into(img);

		 videoImage.setVisibility(View.VISIBLE);

		// The listener is set again on every bind, so it always closes over the VideoG at this
		// position, even in a recycled row.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
						String assest=videoG.filepath;
						if(videoG.filepath.contains("_thumb.")){
						    assest=videoG.filepath.substring(
									0, videoG.filepath.indexOf("_thumb."))+ ".mp4";
						}
						String extension=videoG.filepath.substring(videoG.filepath.lastIndexOf('.'));
						// downloaded videos are stored as "Video<eventID>_<ID>/<caption>.mp4"
						String fileName=videoG.caption+".mp4";
						// For example, eventID 7, ID 12 and caption "Keynote" give "<CS
						// dir>Video7_12/Keynote.mp4".
						String fullpathName = UtilClass.getInstance().getCSDirpath("",mContext)+"Video"+videoG.eventID+"_"+videoG.ID + "/";
						System.out.println("assest: "+fullpathName+fileName);
						file=new File((	fullpathName+fileName));
						final File tappedFile=file;
						if(file.exists()){
							playVideo(file.getPath());
						}else if(UtilClass.isNetworkAvailable(mContext)){
							new VideoDownloadTask(mContext, videoG,
									new ProcessTask() {


										@Override
										public void completeTask() {
											try{
												// Uses the file captured for this tap, not the shared field.
												playVideo(tappedFile.getPath());
											}catch (Exception e) {

											}


										}
									}).execute();
						}
						else{
							// With no local file and no network, nothing is played and only this
							// toast appears.
							Toast.makeText(mContext, R.string.nonet,Toast.LENGTH_SHORT).show();
						}
					
					// Runs on every tap, whichever branch was taken, and casts mContext, so the
					// adapter must be built with a MainHome_Activity.
					MyApplication.setGATracking((MainHome_Activity) mContext,"video", "Download Video",videoG.filepath, null);
			}
		});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * The file is sent as a content URI of the app's file provider, readable by the player;
	 * "video/mp4" is always declared whatever the file holds.
	 */
	public void playVideo(String videoUrl) {
		System.out.println("Video File : " + videoUrl);
		// The path becomes a content URI through the app's FileProvider authority, which lets the
		// external player read it.
		Uri uri = FileProvider.getUriForFile(mContext, "ws.e2m.modernteacher.provider", new File(videoUrl));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "video/mp4");
        // Only startActivity is inside the try, so a missing player produces the
        // no_compatible_player_found toast.
        try {
        	mContext.startActivity(intent);
        } catch (Exception e) { 
            Toast.makeText(mContext, R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
        }
	}
}
