/*
 * Binds a list of law firms to rows that show a title and an image fetched with Universal Image
 * Loader. getView reuses a recycled row through its tagged holder and sets the title. It then
 * either starts an image load, whose callbacks swap the row's spinner and image view, or cancels
 * any pending load and shows a blank drawable when the firm has no image path. The caller supplies
 * the loader and its display options.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.LawFirm;
import ws.e2m.main.util.UtilClass;

public class LawFirmListAdapter extends ArrayAdapter<LawFirm> {

	/**
	 * This is the same list the ArrayAdapter base was built with; getCount reads its size directly
	 * and returns 0 when it is null.
	 */
	private ArrayList<LawFirm> objects;
	private Activity context;
	boolean isCellReuse=false;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	public LawFirmListAdapter(Activity context, int layoutResourceId, ArrayList<LawFirm> objects, ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, layoutResourceId, objects);
		this.objects = objects;
		this.context = context;
		this.imageLoader = imageLoader;
		this.options = options;
		// Marks lists with more than nine items
		if (objects != null
				&& objects.size() > 9) {
			isCellReuse = true;
		}
	}


	@Override
	public int getCount() {
		if (objects != null) {
			return objects.size();
		} else {
			return 0;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is offered for recycling; the holder stored as the
		// row's tag saves repeated lookups on reuse.
		ViewHolder viewholder;
		
		if (convertView == null) {
			viewholder = new ViewHolder();
			LayoutInflater inflater = context.getLayoutInflater();
			convertView = inflater.inflate(R.layout.row_lawfirm, null, false);
			viewholder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewholder.imageView=(ImageView)convertView.findViewById(R.id.iv_lawfirmimage);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		LawFirm item = getItem(position);
		viewholder.title.setText(item.title);
		final ProgressBar spinner =(ProgressBar)convertView.findViewById(R.id.loading);
		if(!UtilClass.isNullOrBlank(item.imageurl))
		{
			// The stored path is relative and is appended to a fixed content host to form the full
			// address.
			String lawfirmurl = "https://content-host.example/"+item.imageurl;
			final ViewHolder viewholder1  =viewholder;
			imageLoader.displayImage(lawfirmurl, viewholder.imageView, options, new SimpleImageLoadingListener() {
		        @Override
		        public void onLoadingStarted(String imageUri, View view) {
		            // While loading, the spinner replaces the image view. Both failure and
		            // completion swap them back, so the image view is visible again even when the
		            // load fails.
		            spinner.setVisibility(View.VISIBLE);
		            viewholder1.imageView.setVisibility(View.GONE);
		        }

		        @Override
		        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		            spinner.setVisibility(View.GONE);
		            viewholder1.imageView.setVisibility(View.VISIBLE);
		        }

		        @Override
		        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		            spinner.setVisibility(View.GONE);
		            viewholder1.imageView.setVisibility(View.VISIBLE);
		            
		        }
		    }, new ImageLoadingProgressListener() {
		            @Override
		           public void onProgressUpdate(String imageUri, View view, int current, int total) {
		                // Scales bytes read to a 0 to 100 percentage; for example, 300 of 1200
		                // gives 25.
		                spinner.setProgress(Math.round(100.0f * current / total));
		            }
		    });
		}
		else
		{
			
			viewholder.imageView.setVisibility(View.VISIBLE);
			// A recycled row may still have a load running for an earlier position; cancelling it
			// stops that image from arriving later over the blank placeholder.
			imageLoader.cancelDisplayTask(viewholder.imageView);
			spinner.setVisibility(View.GONE);
			viewholder.imageView.setImageResource(R.drawable.blank);
			
		}

		return convertView;

	}
	private class ViewHolder {
		TextView title;
		ImageView imageView;
	}
}
