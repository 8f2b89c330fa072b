/*
 * Shows a full-screen dialog for browsing device storage from the external storage directory and
 * picking one file. The constructor builds the dialog, a vertical RecyclerView and the nested
 * adapter, then lists the start folder at once. Each refresh lists readable folders and then
 * readable files, both sorted and without dot-prefixed names, and hands them to the adapter.
 * Tapping a folder or the parent entry calls refresh again, while tapping a file reports it to the
 * listener and closes the dialog. currentPath is shared state: the click handler and row binding
 * both resolve displayed names against it.
 */
package ws.e2m.main.twiliochat;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.util.UtilClass;

public class AndroidFileChooser {
	private static final String PARENT_DIR = "..";
	
	/**
	 * Absolute external storage path; refresh leaves out the parent entry when the listed folder
	 * equals it, so ".." never leads above the start folder.
	 */
	String rootpath = "";
	private final Activity activity;
	private Dialog dialog;
	private FileTypeAdapter adapter;
	private File currentPath;
	/**
	 * Lower-cased suffix that files must end with; null accepts every readable file, and folders
	 * are never filtered by it.
	 */
	private String extension = null;
	private FileSelectedListener fileListener;
	private RecyclerView recyclerView;

	ImageLoader imageLoader;
	DisplayImageOptions options;


	// 点击监听接口
	public interface FileSelectedListener {
		void fileSelected(File file);
	}

	public AndroidFileChooser(Activity activity) {
		this.activity = activity;
		dialog = new Dialog(activity, R.style.FilterDialogTheme);

		imageLoader = ImageLoader.getInstance();

		// Thumbnail options shared with the adapter: a group icon for missing or failed images,
		// memory and disk caching, downscaling by powers of two, RGB_565 bitmaps and a 300 ms
		// fade-in.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_group)
				.showImageOnFail(R.drawable.icon_group).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		recyclerView = new RecyclerView(activity);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
		((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);

		// The adapter starts empty; refresh fills it through resetData.
		adapter = new FileTypeAdapter(new ArrayList<FileType>(0), imageLoader, options, new RecycleViewAdapterItemClickListener() {
			@Override
			public void onItemClick(View view, int position, Object obj) {
				if (obj instanceof FileType) {
					FileType fileItem = ((FileType) obj);
					File file = getChosenFile(fileItem.fileName);
					// Directories, including the parent entry that getChosenFile resolves, open in
					// place; any other item counts as the chosen file.
					if (file.isDirectory()) {
						refresh(file);
					} else {
						if (fileListener != null) {
							fileListener.fileSelected(file);
						}
						dialog.dismiss();
					}
				}
			}
		});

		recyclerView.setAdapter(adapter);

		dialog.setContentView(recyclerView);

		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		rootpath =  Environment.getExternalStorageDirectory().getAbsolutePath();

		// The first listing happens here, so a filter set later with setExtension only takes
		// effect from the next refresh.
		refresh(Environment.getExternalStorageDirectory());
	}

	/**
	 * Lower-casing here pairs with lower-casing the file name in refresh, so matching ignores
	 * case: an extension of ".PDF" accepts "notes.pdf".
	 */
	public void setExtension(String extension) {
		this.extension = (extension == null) ? null : extension.toLowerCase();
	}

	public AndroidFileChooser setFileListener(
			FileSelectedListener fileSelectedListener) {
		this.fileListener = fileSelectedListener;
		return this;
	}

	/**
	 * Show file chooser dialog
	 */
	public void showDialog() {
		dialog.show();
	}

	/**
	 * Sort, filter and display the files for the given path.
	 */
	private void refresh(File path) {
		// currentPath changes even when the path does not exist; the list and title then stay as
		// they were.
		this.currentPath = path;
		if (path.exists()) {
			File[] dirs = path.listFiles(new FileFilter() {

				@Override
				public boolean accept(File file) {
					return (file.isDirectory()  && file.canRead());
				}
			});
			// Matching is a plain suffix test, so an extension given as "pdf" without a dot also
			// accepts a name like "mypdf".
			File[] files = path.listFiles(new FileFilter() {

				@Override
				public boolean accept(File file) {
					if (!file.isDirectory()) {
						if (!file.canRead()) {
							return false;
						} else if (extension == null) {
							return true;
						} else {
							return file.getName().toLowerCase()
									.endsWith(extension);
						}
					} else {
						return false;
					}
				}
			});

			ArrayList<FileType> fileList;

			// A filesystem root has no parent, so no parent entry is added there.
			if (path.getParentFile() == null) {
				// save the filenames in a List

				fileList = new ArrayList<FileType>();
			} else {// not Root Path
				// save the filenames in a List
				fileList = new ArrayList<FileType>();

				if(!path.getAbsolutePath().equalsIgnoreCase(rootpath)) {
					FileType parent = new FileType();
					parent.isDir = true;
					parent.fileName = PARENT_DIR;
					fileList.add(parent);
				}
			}

			// listFiles returns null when a folder cannot be listed; the list then holds only the
			// parent entry, if any.
			if (dirs != null) {
				// Folders come first, then files, each in File's natural pathname order; names
				// starting with a dot are skipped.
				Arrays.sort(dirs);
				for (int i = 0; i < dirs.length; i++) {
					FileType dirFile = new FileType();
					dirFile.isDir = true;
					dirFile.fileName = dirs[i].getName();
					if(!dirFile.fileName.startsWith(".")){
						fileList.add(dirFile);
					}
				}
			}

			if (files != null) {
				Arrays.sort(files);
				for (int i = 0; i < files.length; i++) {
					FileType file = new FileType();
					file.isDir = false;
					file.fileName = files[i].getName();
					if(!file.fileName.startsWith(".")){
						fileList.add(file);
					}
				}
			}

			dialog.setTitle(currentPath.getPath());
			adapter.resetData(fileList);
		}
	}

	/**
	 * Convert a relative filename into an actual File object.
	 */
	private File getChosenFile(String fileChosen) {
		// Resolves a displayed name against currentPath, so it only gives the right file for rows
		// from the latest refresh.
		if (fileChosen.equals(PARENT_DIR)) {
			return currentPath.getParentFile();
		} else {
			return new File(currentPath, fileChosen);
		}
	}
	/**
	 * Recycler View Adapter for showing FileType
	 */

	class FileTypeAdapter extends RecyclerView.Adapter {
		/**
		 * The list passed to the constructor, which resetData empties and refills in place.
		 */
		private ArrayList<FileType> mFileTypelist;
		RecycleViewAdapterItemClickListener listener;
		ImageLoader imageLoader;
		DisplayImageOptions options;

		public FileTypeAdapter(ArrayList<FileType> fileTypelist, ImageLoader imageLoader,DisplayImageOptions options,RecycleViewAdapterItemClickListener listener) {
			mFileTypelist = fileTypelist;
			this.listener = listener;
			this.imageLoader = imageLoader;
			this.options = options;
		}

		@Override
		public int getItemCount() {
			return mFileTypelist != null ? mFileTypelist.size() : 0;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dir_file_list, parent, false);

			return new FileTypeViewHolder(v);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			if (holder instanceof  FileTypeViewHolder) {

				FileTypeViewHolder nodeDetailHolder = (FileTypeViewHolder)holder;

				FileType item = mFileTypelist.get(position);

				nodeDetailHolder.tv_name.setText(item.fileName);

				if(item.isDir) {// showing directory

					if(item.fileName.equals(PARENT_DIR)){
						nodeDetailHolder.id_image1.setImageResource(R.drawable.upvote);
					}else {
						nodeDetailHolder.id_image1.setImageResource(R.drawable.resource);
					}

				}else{// showing one of Chooser Type files
					// Clears any image left from a recycled row, so audio and unrecognised files
					// show no icon.
					nodeDetailHolder.id_image1.setImageBitmap(null);
					File dirFile = getChosenFile(item.fileName);

					String extension = "";

					// The extension is the text from the last dot, so "Q1.final.XLSX" gives
					// ".XLSX", which matches below ignoring case; a name without a dot gives an
					// empty string and falls through to the MIME check.
					if(item.fileName.indexOf(".")>-1) {
						extension = item.fileName.substring(item.fileName.lastIndexOf('.'));
					}

					String sdcardPath =dirFile.getAbsolutePath();

					if(extension.equalsIgnoreCase(".pdf")) {

						nodeDetailHolder.id_image1.setImageResource(R.drawable.file_pdf);

					}else if(extension.equalsIgnoreCase(".ppt") || extension.equalsIgnoreCase(".pptx")) {

						nodeDetailHolder.id_image1.setImageResource(R.drawable.ppt);

					}else if(extension.equalsIgnoreCase(".xls") || extension.equalsIgnoreCase(".xlsx")) {

						nodeDetailHolder.id_image1.setImageResource(R.drawable.excel);

					}else if(extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx")) {

						nodeDetailHolder.id_image1.setImageResource(R.drawable.doc);

					}else {
						// Other types are chosen by the MIME type that UtilClass derives from the
						// path; a null result leaves the row blank.
						String mimeType =  UtilClass.getMimeType(sdcardPath);
						if(mimeType!=null) {
							mimeType = mimeType.toLowerCase();

							if(mimeType.startsWith("image/")) {
								imageLoader.displayImage("file://"+sdcardPath, nodeDetailHolder.id_image1,options);
							} else if(mimeType.startsWith("audio/")) {//showing no icon for audio type
							} else if(mimeType.startsWith("video/")){//showing video of video preview
								// The video thumbnail is built within this bind call; if none can
								// be made, the row stays blank.
								Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(sdcardPath,MediaStore.Video.Thumbnails.MINI_KIND);

								if (bmThumbnail!=null) {
									nodeDetailHolder.id_image1.setImageBitmap(bmThumbnail);
								}
							}

						}
					}
				}

			}
		}

		/**
		 * Remove old data from list and Reset current data in the list
		 * @param list
		 */
		public void resetData(List<FileType> list) {

			// Removes the old rows and notifies, then copies the new items into the same list and
			// notifies the insert; a null or empty list leaves the adapter empty.
			if(mFileTypelist!=null && mFileTypelist.size()>0){
				int size = mFileTypelist.size();
				mFileTypelist.clear();
				notifyItemRangeRemoved(0, size);
			}

			if(list!=null && list.size()>0){
				int size = list.size();
				for(int i=0; i<size; i++){
					mFileTypelist.add(i,list.get(i));
				}
				notifyItemRangeInserted(0, size);
			}

			notifyDataSetChanged();

		}

		class FileTypeViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {

			TextView tv_name,tv_file;
			ImageView id_image1;

			public FileTypeViewHolder(View itemView) {
				super(itemView);

				tv_name = itemView.findViewById(R.id.tv_name);
				tv_file = itemView.findViewById(R.id.tv_file);
				id_image1 = itemView.findViewById(R.id.id_image1);

				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {

				// The row's current adapter position selects the item that goes to the listener
				// along with the clicked view.
				int adapterPosition = getAdapterPosition();

				FileType item = mFileTypelist.get(adapterPosition);

				listener.onItemClick(v,adapterPosition,item);
			}
		}

	}
}
