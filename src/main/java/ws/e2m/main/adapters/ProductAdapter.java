/*
 * Feeds a RecyclerView with product rows, each showing the product name and, when present, its
 * category and subcategory with labels, plus a bookmark icon driven by an AppSettings entry. The
 * hosting activity must be a MainHome_Activity: its util supplies the branding colours and the
 * event and user ids, and its databaseHandler answers whether the current user has bookmarked a
 * product. Binding goes from onBindViewHolder to RecyclerViewHolder.bindViews. bindViews fills the
 * text, wires row and bookmark taps to the caller's listener, loads the two bookmark SVGs into
 * adapter-wide fields and then asks bookmarkStatus to choose the icon.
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

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Product;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ProductAdapter extends
        RecyclerView.Adapter<ProductAdapter.RecyclerViewHolder> {

    /**
     * Backing list, held by reference; refreshData swaps it and getItemCount reads its size, so it
     * must not be null.
     */
    private ArrayList<Product> mProducts;
    /**
     * Bookmark icon settings; when null, bindViews skips all bookmark handling and bookmarkStatus
     * is never called.
     */
    private AppSettings mBookmarkAppSettings;
    private Context mContext;
    private onRecyclerViewItemClickListener listener;
    private String mTabPosition, mDisplayFormat;
    private MainHome_Activity mActivity;
    /**
     * Parsed icons for the not-bookmarked and bookmarked states, shared by every row. They are
     * reloaded on each bind when the settings point at an .svg path, and stay null until a load
     * succeeds, so bookmarkStatus falls back to the stored image blobs.
     */
    private SVG bkmarksvg = null, unbkmarksvg = null;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * CSS fill rule applied to themed SVG icons, built once in the constructor from the branding
     * icon colour; for an iconback of "#FF0000" it reads "svg { fill:#FF0000; } ".
     */
    String svgtheme="";
    /**
     * Callbacks raised by row taps and bookmark taps; the bookmark callback also receives the icon
     * view and the adapter position so the caller can update that row.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClick(Product product);

        void onBookmarkClick(Product product,
                             ImageView iv_bookmark, int position);
    }

    /**
     * The Activity must be a MainHome_Activity or the cast below throws ClassCastException, and
     * its util.currentevents.Branding must already be set because the icon colour is read here.
     */
    public ProductAdapter(Activity context,
                          ArrayList<Product> products, String tabPosition,
                          AppSettings bookmarkAppSettings,
                          onRecyclerViewItemClickListener listener) {
        mContext = context;
        mProducts = products;
        this.listener = listener;
        mTabPosition = tabPosition;
        mBookmarkAppSettings = bookmarkAppSettings;
        mActivity = (MainHome_Activity) mContext;
        svgtheme = String.format("svg { fill:%s; } ", mActivity.util.currentevents.Branding.iconback);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Every row uses the same layout; viewType is not consulted.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.row_listview_2, viewGroup, false);

        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, final int position) {

        final Product product = mProducts.get(position);

        viewHolder.bindViews(product, listener, mTabPosition, position);

    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    /**
     * Replaces the list reference and redraws all rows rather than single items.
     */
    public void refreshData(ArrayList<Product> products) {
        mProducts = products;
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private SVGImageView iv_bookmark;
        private ImageView iv_profile;
        private TextView tv_name, tv_group, tv_tag_name, tv_category, tv_subcategory, tv_booth;

        /**
         * Looks up the row's views once so bindViews can reuse them each time the holder is
         * recycled.
         */
        public RecyclerViewHolder(View convertView) {
            super(convertView);
            iv_profile = (ImageView) convertView.findViewById(R.id.iv_profile);
            iv_bookmark = (SVGImageView) convertView
                    .findViewById(R.id.iv_bookmark);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_booth = (TextView) convertView.findViewById(R.id.tv_booth);
            tv_group = (TextView) convertView.findViewById(R.id.tv_group);
            tv_tag_name = (TextView) convertView.findViewById(R.id.tv_tag_name);
            tv_category = convertView.findViewById(R.id.tv_category);
            tv_subcategory = convertView.findViewById(R.id.tv_subcategory);
        }

        public void bindViews(final Product product, final onRecyclerViewItemClickListener listener,
                              String mTabPosition, final int position) {

            // The name colour always follows branding, while the other labels are recoloured only
            // when the action-icon theme flag is set.
            tv_name.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
            if (UtilClass.isApplyActionIconTheme) {
                tv_booth.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
                tv_group.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
                tv_tag_name.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
                tv_category.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
                tv_subcategory.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
            }

            if (!UtilClass.isNullOrBlank(product.productName)) {
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(product.productName);
            } else {
                tv_name.setVisibility(View.GONE);
            }

            // tv_tag_name is reused to show the category value beside the "Category: " label, so
            // it starts hidden and is shown again only when a category exists.
            tv_booth.setVisibility(View.GONE);
            tv_tag_name.setVisibility(View.GONE);

            if (!UtilClass.isNullOrBlank(product.categoryName)) {
                tv_category.setText("Category: ");
                tv_tag_name.setText(product.categoryName);
                tv_tag_name.setVisibility(View.VISIBLE);
                tv_category.setVisibility(View.VISIBLE);
            }

            // tv_group is reused to show the subcategory value beside the "Subcategory: " label.
            tv_group.setVisibility(View.GONE);

            if (!UtilClass.isNullOrBlank(product.subCategoryName)) {
                tv_group.setVisibility(View.VISIBLE);
                tv_group.setText(product.subCategoryName);
                tv_subcategory.setText("Subcategory: ");
                tv_subcategory.setVisibility(View.VISIBLE);
            }

            // Product rows never show a profile image.
            iv_profile.setVisibility(View.GONE);

            // A new listener is set on every bind, so a recycled row reports the product it now
            // shows rather than the one it held before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(product);
                }
            });

            // isActive is compared case-insensitively with "true"; any other non-blank value hides
            // the icon, and a blank value leaves the visibility as it was.
            if (mBookmarkAppSettings != null) {
                if (!UtilClass
                        .isNullOrBlank(mBookmarkAppSettings.isActive)) {
                    if (mBookmarkAppSettings.isActive
                            .equalsIgnoreCase("true")) {
                        iv_bookmark.setVisibility(View.VISIBLE);
                    } else {
                        iv_bookmark.setVisibility(View.GONE);
                    }
                }

                if (!UtilClass
                        .isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
                    // The file is loaded only when the value ends with ".svg", ignoring case.
                    // Any failure leaves the cached SVG unchanged.
                    if (mBookmarkAppSettings.imageUrl.toLowerCase().endsWith(".svg")) {
                        try {
                            File svgeroot = new File(mBookmarkAppSettings.imageUrl);
                            FileInputStream inputStream = new FileInputStream(svgeroot);
                            bkmarksvg = SVG.getFromInputStream(inputStream);
                        } catch (Exception e) {

                        }
                    }
                }
                // Same loading rule for the icon shown when the product is already bookmarked.
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
                    if (mBookmarkAppSettings.OffsetImageURL.toLowerCase().endsWith(".svg")) {
                        try {
                            File svgeroot = new File(mBookmarkAppSettings.OffsetImageURL);
                            FileInputStream inputStream = new FileInputStream(svgeroot);
                            unbkmarksvg = SVG.getFromInputStream(inputStream);
                        } catch (Exception e) {

                        }
                    }
                }

                // Chooses the icon and its accessibility text from the database state, using the
                // SVG fields loaded just above.
                bookmarkStatus(product, iv_bookmark);
                iv_bookmark.setVisibility(View.GONE);
                iv_bookmark
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(
                                    View v) {
                                listener.onBookmarkClick(product, iv_bookmark, position);
                            }
                        });
            }
        }

        /**
         * Asks the database whether the current user bookmarked this product in the current event
         * under entity type "7". If so, it shows the OffsetImageURL icon with the "removed"
         * talkback text; if not, it shows the imageUrl icon with the "added" text. A blank URL for
         * the chosen state hides the icon. Each branch prefers the parsed SVG and falls back to
         * decoding the stored blob, and a null bitmap leaves the previous image in place. Relies
         * on mBookmarkAppSettings being non-null.
         */
        private void bookmarkStatus(Product mProduct, SVGImageView iv_bookmark) {
            try {
                Product product = mProduct;
                // The handler is opened for each call and closed after the lookup, so every bound
                // row runs its own open, query and close cycle.
                mActivity.databaseHandler.open();
                boolean isExist = mActivity.databaseHandler
                        .getBookmarkByEntityIDInstanceID(
                                mActivity.util.currentevents.eventID,
                                "7",
                                mActivity.util.user.userID,
                                product.Id);

                if (isExist) {
                    if (!UtilClass
                            .isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
                        iv_bookmark.setVisibility(View.VISIBLE);
                        if (unbkmarksvg != null) {
                            iv_bookmark.setSVG(unbkmarksvg);
                        } else {
                            Bitmap bitmap = UtilClass.getInstance()
                                    .getPhoto(
                                            mBookmarkAppSettings.offsetImageBlob);
                            if (bitmap != null) {
                                iv_bookmark
                                        .setImageBitmap(bitmap);
                            }
                        }
                        // Clears any tint left from the view's previous use before optionally
                        // re-tinting it with the branding colour and applying the SVG fill CSS.
                        iv_bookmark.clearColorFilter();
                        if (UtilClass.isApplyActionIconTheme) {
                            iv_bookmark.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                            iv_bookmark.setCSS(svgtheme);
                        }
                        iv_bookmark.setContentDescription(mActivity
                                .getResources()
                                .getString(
                                        R.string.talkback_bookmark_message_removed));
                    } else {
                        iv_bookmark.setVisibility(View.GONE);
                    }
                } else {

                    if (!UtilClass
                            .isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
                        iv_bookmark.setVisibility(View.VISIBLE);
                        if (bkmarksvg != null) {
                            iv_bookmark.setSVG(bkmarksvg);
                        } else {
                            Bitmap bitmap = UtilClass.getInstance()
                                    .getPhoto(
                                            mBookmarkAppSettings.imageBlob);
                            if (bitmap != null) {
                                iv_bookmark
                                        .setImageBitmap(bitmap);
                            }
                        }
                        iv_bookmark.clearColorFilter();
                        if (UtilClass.isApplyActionIconTheme) {
                            iv_bookmark.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                            iv_bookmark.setCSS(svgtheme);
                        }
                        iv_bookmark.setContentDescription(mActivity
                                .getResources()
                                .getString(R.string.talkback_bookmark_message_added));
                    } else {
                        iv_bookmark.setVisibility(View.GONE);
                    }
                }

                mActivity.databaseHandler.close();
            } catch (NullPointerException e) {
                // A NullPointerException anywhere above, for example from missing user or event
                // data, falls back to the plain unselected bookmark drawable with the "added"
                // text.
                iv_bookmark
                        .setImageResource(R.drawable.bookmark_deselect);
                iv_bookmark.setContentDescription(mActivity
                        .getResources()
                        .getString(R.string.talkback_bookmark_message_added));
            }
        }
    }

}
