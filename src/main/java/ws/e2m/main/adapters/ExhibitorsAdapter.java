/*
 * Binds a RecyclerView of exhibitors, or of exhibitor categories, into one row layout. A flag set
 * at construction picks the mode, and that flag decides which list onBindViewHolder, getItemCount
 * and refreshData use. In exhibitor mode a row shows the name, a booth label, a logo loaded
 * through Universal Image Loader, and a bookmark icon. The bookmark icon's state is read from the
 * database on every bind. Row taps and bookmark taps go to the listener passed in. The
 * constructor's Activity must be a MainHome_Activity, because branding, settings and the database
 * are all reached through it.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.R;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ExhibitorsAdapter extends
		RecyclerView.Adapter<ExhibitorsAdapter.RecyclerViewHolder> {

    private MainHome_Activity mActivity;
	private ArrayList<Exhibitor> mExhibitors;
    DisplayImageOptions options;
    ImageLoader imageLoader;
	private onRecyclerViewItemClickListener listener;
	private AppSettings mBookmarkAppSettings;

    public ExhibitorsAdapter(Activity mActivity, ArrayList<Exhibitor> exhibitors, String tabPosition,
                             AppSettings mBookmarkAppSettings, boolean isCategoryScreen, ArrayList<LayoutChild> mExhibitorsTypes,
                             onRecyclerViewItemClickListener listener ) {
        // mContext and mActivity hold the same object. The cast a few lines below throws if the
        // Activity is not a MainHome_Activity.
        this.mContext = mActivity;
        this.mExhibitors = exhibitors;
        this.exhibitorTypes = mExhibitorsTypes;
        this.listener = listener;
        mTabPosition = tabPosition;
        this.mBookmarkAppSettings = mBookmarkAppSettings;
        this.isCategoryType = isCategoryScreen;

        this.mActivity = ((MainHome_Activity) mContext);
        // A blank URI or a failed load shows no_img. Images are cached in memory and on disk and
        // fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_img)
                .showImageOnFail(R.drawable.no_img).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton and is initialised again each time an adapter is
        // built.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        if (mExhibitors != null) {
            // The caller's list is sorted in place by displayOrder, compared as integers, so an
            // order of 9 comes before 10. A value that Integer.valueOf cannot parse makes the
            // constructor throw.
            Collections.sort(mExhibitors, new Comparator<Exhibitor>() {

                @Override
                public int compare(Exhibitor Ps, Exhibitor Ps2) {
                    return Integer.compare(Integer.valueOf(Ps.displayOrder), Integer
                            .valueOf(Ps2.displayOrder));
                }

            });
        }
        // Builds the CSS applied to themed SVG bookmark icons. For example, an iconback of
        // "#336699" gives "svg { fill:#336699; } ".
        svgtheme = String.format("svg { fill:%s; } ", this.mActivity.util.currentevents.Branding.iconback);
    }

    /**
     * Row taps use one of the two onItemClick overloads, depending on the mode. Bookmark taps also
     * pass the icon view and the row position, so the listener can update the icon itself.
     */
    public interface onRecyclerViewItemClickListener {
		void onItemClick(Exhibitor exhibitor);
		void onBookmarkClick(Exhibitor exhibitor, final ImageView ivBookmarkStatus, int pos);
        void onItemClick(LayoutChild layoutChild);
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same row layout serves both modes, and bindViews hides the parts a mode does not
        // use.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_listview_2, parent, false);
		return new RecyclerViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ExhibitorsAdapter.RecyclerViewHolder holder, int position) {
        if (isCategoryType) {
            LayoutChild elType = this.exhibitorTypes.get(position);
            holder.bindViews(null, elType, listener, mTabPosition, position);
        }
        else {
            if (this.mExhibitors != null) {
                Exhibitor exhibitor = null;
                // If the lookup throws, bindViews is not called, so a reused holder keeps whatever
                // it showed last.
                try {
                    exhibitor = this.mExhibitors.get(position);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
                if (exhibitor != null) {
                    holder.bindViews(exhibitor, null, listener, mTabPosition, position);
                }
            }
        }
	}

	@Override
	public int getItemCount() {
        // In category mode the list shows the exhibitor types instead of the exhibitors
        if (isCategoryType)
            return exhibitorTypes.size();
        else
            return mExhibitors.size();
	}

    /**
     * Only the list for the current mode is replaced, and the other argument is ignored. Unlike
     * the constructor, this does not re-sort the exhibitors.
     */
    public void refreshData(ArrayList<Exhibitor> exhibitors, ArrayList<LayoutChild> layoutExhibitorTypes)         {

        if (isCategoryType) {
            exhibitorTypes = layoutExhibitorTypes;
        } else {
            mExhibitors = exhibitors;
        }
        notifyDataSetChanged();
    }

	/**
	 * Holds one row's views, found once when the row layout is inflated.
	 */
	public class RecyclerViewHolder extends RecyclerView.ViewHolder {
		private ImageView iv_profile;
		private TextView tv_name;
		private TextView tv_booth;
        private TextView tv_group;
        private TextView tv_tag_name;
		private SVGImageView iv_bookmark;

        public RecyclerViewHolder(View view) {
			super(view);
			iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
			iv_bookmark = (SVGImageView) view.findViewById(R.id.iv_bookmark);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_booth = (TextView) view.findViewById(R.id.tv_booth);
            tv_group = (TextView) view.findViewById(R.id.tv_group);
            tv_tag_name = (TextView) view.findViewById(R.id.tv_tag_name);
		}
        public void bindViews(final Exhibitor exhibitor,final LayoutChild elType,
                              final onRecyclerViewItemClickListener listener, String tabPosition, final int position) {
			// Set the font color
			tv_name.setTextColor(((MainHome_Activity)mContext).util.currentevents.Branding.getFont());
            // Category rows show only the name, taken from the LayoutChild's value. Every other
            // view is hidden.
            if (isCategoryType) { // set category specific details

                // hide the bookmark, profile image and the detail text views
                iv_profile.setVisibility(View.GONE);
                iv_bookmark.setVisibility(View.GONE);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_booth.setVisibility(View.GONE);
                tv_group.setVisibility(View.GONE);
                tv_tag_name.setVisibility(View.GONE);
                tv_name.setText(elType.value);
            }
            else {
                // When the icon theme is off, the booth, group and tag text keep the colors from
                // the layout.
                if (UtilClass.isApplyActionIconTheme) {
                    tv_booth.setTextColor(((MainHome_Activity)mContext).util.currentevents.Branding.getFont());
                    tv_group.setTextColor(((MainHome_Activity)mContext).util.currentevents.Branding.getFont());
                    tv_tag_name.setTextColor(((MainHome_Activity)mContext).util.currentevents.Branding.getFont());
                }

                if (!UtilClass.isNullOrBlank(exhibitor.exhibitorName)) {
                    tv_name.setVisibility(View.VISIBLE);
                    tv_name.setText(exhibitor.exhibitorName);
                } else
                    tv_name.setVisibility(View.GONE);


                // The booth label comes from a settings row looked up by event and fixed keys.
                // With no such row, a boothNo of "A12" shows as "Booth # A12". With a row named
                // "Stand", it shows as "Stand A12".
                if (!UtilClass.isNullOrBlank(exhibitor.boothNo)) {
                    tv_booth.setVisibility(View.VISIBLE);
                    AppSettings boothSetting = ((MainHome_Activity)mContext).databaseHandler.
                            getSettingsByType(((MainHome_Activity)mContext).util.currentevents.eventID, "7", "0", "75", "1");
                    if (boothSetting != null)
                        tv_booth.setText(boothSetting.name + " " + exhibitor.boothNo);
                    else
                        tv_booth.setText("Booth # " + exhibitor.boothNo);

                } else {
                    tv_booth.setVisibility(View.GONE);
                }

                // The group line stays hidden on every path. Only for tab "20" is its text filled
                // with typeName.
                if (tabPosition.equalsIgnoreCase("20")) {
                    if (!UtilClass.isNullOrBlank(exhibitor.typeName)) {
                        tv_group.setVisibility(View.GONE);
                        tv_group.setText(exhibitor.typeName);
                    } else {
                        tv_group.setVisibility(View.GONE);
                    }
                } else {
                    tv_group.setVisibility(View.GONE);
                }

                // The profile view is hidden while the image loads. It is shown again on success,
                // or on failure, when the fail image from options is displayed.
                if (!UtilClass.isNullOrBlank(exhibitor.logo)) {
                    imageLoader.displayImage(exhibitor.logo, iv_profile, options,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    iv_profile.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri,
                                                            View view, FailReason failReason) {
                                    iv_profile.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              View view, final Bitmap loadedImage) {
                                    iv_profile.setVisibility(View.VISIBLE);
                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                }
                            });

                } else {
                    // INVISIBLE keeps the logo's space in the layout, so rows without a logo stay
                    // aligned.
                    iv_profile.setVisibility(View.INVISIBLE);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCategoryType)
                            listener.onItemClick(elType);
                        else
                            listener.onItemClick(exhibitor);
                    }
                });

                if (mBookmarkAppSettings != null) {

                    // When isActive is blank, the visibility is left as it was. The bookmarkStatus
                    // call below then still runs and decides it.
                    if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.isActive)) {
                        if (mBookmarkAppSettings.isActive.equalsIgnoreCase("true")) {
                            iv_bookmark.setVisibility(View.VISIBLE);
                        } else {
                            iv_bookmark.setVisibility(View.GONE);
                        }
                    }

                    if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
                        // The file is read only when the whole value equals ".svg", ignoring case.
                        // Any read error is ignored, and the previously cached SVG is kept.
                        if (mBookmarkAppSettings.imageUrl.equalsIgnoreCase(".svg")) {
                            try {
                                final File file = new File(mBookmarkAppSettings.imageUrl);
                                FileInputStream inputStream = new FileInputStream(file);
                                // The SVG is stored on the adapter, not the holder, so once it has
                                // loaded every row reuses it.
                                bkmarksvg = SVG.getFromInputStream(inputStream);
                            } catch (Exception ex) {
                            }
                        }
                    }

                    if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
                        if (mBookmarkAppSettings.OffsetImageURL.equalsIgnoreCase(".svg")) {
                            try {
                                final File file = new File(mBookmarkAppSettings.OffsetImageURL);
                                FileInputStream inputStream = new FileInputStream(file);
                                unbkmarksvg = SVG.getFromInputStream(inputStream);
                            } catch (Exception ex) {
                            }
                        }
                    }

                    // Runs on every bind unless bookmarks are disabled, and opens the database each
                    // time, so icon state reflects the database at bind time.
                    if (UtilClass.isNullOrBlank(mBookmarkAppSettings.isActive)
                            || mBookmarkAppSettings.isActive.equalsIgnoreCase("true"))
                        bookmarkStatus(exhibitor, iv_bookmark);

                    // A fresh listener on each bind captures this row's exhibitor and position, so
                    // a reused row reports the right item.
                    iv_bookmark.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            listener.onBookmarkClick(exhibitor, iv_bookmark, position);
                        }
                    });
                }
			}

            // This handler is set in both modes and is the only one in category mode. In exhibitor
            // mode it replaces the identical handler set above.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCategoryType)
                        listener.onItemClick(elType);
                    else
                        listener.onItemClick(exhibitor);
                }
            });
		}

		/**
		 * The icon is chosen from whether the current user has bookmarked this exhibitor's
		 * instance in the current event. Bookmarked rows show the OffsetImageURL icon with the
		 * "removed" accessibility text. Other rows show the imageUrl icon with the "added" text.
		 * When the chosen URL is blank, the icon is hidden. The database is opened and closed
		 * around the single query.
		 */
		private void bookmarkStatus(final Exhibitor exhibitor, SVGImageView imageView) {
			try {
				// Getting bookmark status
				mActivity.databaseHandler
						.open();
				boolean exists = mActivity.databaseHandler
						.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID, "7", mActivity.util.user.userID, exhibitor.instanceId);

				if (exists) {
					if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
						imageView.setVisibility(View.VISIBLE);

						// The cached SVG is used first. Otherwise a bitmap is decoded from the
						// stored blob, and if that also gives null, the view keeps its previous
						// image.
						if (unbkmarksvg != null) {
							imageView.setSVG(unbkmarksvg);
						} else {
							Bitmap bmUnbkmark = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.offsetImageBlob);

							if (bmUnbkmark != null)
								imageView.setImageBitmap(bmUnbkmark);
						}
						// The filter is cleared before it may be reapplied, so a reused view does
						// not keep a tint when theming is off.
						imageView.clearColorFilter();
						if (UtilClass.isApplyActionIconTheme) {
							imageView.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
							imageView.setCSS(svgtheme);
						}
                        imageView.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_removed));
					} else {

						imageView.setVisibility(View.GONE);
					}
				} else {
					if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {

						imageView.setVisibility(View.VISIBLE);
						if (bkmarksvg != null) {
							imageView.setSVG(bkmarksvg);
						} else {
							Bitmap bmbkmark = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.imageBlob);

							if (bmbkmark != null)
								imageView.setImageBitmap(bmbkmark);
						}
						imageView.clearColorFilter();
						if (UtilClass.isApplyActionIconTheme) {
							imageView.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
							imageView.setCSS(svgtheme);
						}
                        imageView.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
					} else {

						imageView.setVisibility(View.GONE);
					}
				}

				mActivity.databaseHandler.close();
			} catch (NullPointerException e) {
				imageView.setImageResource(R.drawable.bookmark_deselect);
                imageView.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
			}
		}
	}
    private String mDisplayFormat;
    private Context mContext;
    private String mTabPosition;
    boolean isCategoryType = false;
    private ArrayList<LayoutChild> exhibitorTypes;

    /**
     * These hold the loaded bookmark and unbookmark icons, shared by all rows. They stay null
     * until a matching ".svg" file loads, so the blob bitmaps are used meanwhile.
     */
    private SVG bkmarksvg = null;
    private SVG unbkmarksvg = null;
    String svgtheme = "";

}
