/*
 * Binds a list of authors to RecyclerView rows that show the name, designation, company, an
 * asynchronously loaded profile image and a bookmark toggle. Each bind reads the author's bookmark
 * state through the host activity's database handler, opening it before the query and closing it
 * after. It then picks the bookmark icon from AppSettings file paths or from built-in drawables.
 * Tapping the icon flips the stored state locally, redraws the icon, and sends the change through
 * BookmarkNew_Task, whose reply leads to an analytics event or a toast. Taps elsewhere on a row go
 * to the supplied click listener.
 */
package ws.e2m.main.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Author;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.Me_Interest_Author_Fragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class AuthorRecycleViewAdapter extends RecyclerView.Adapter {
    /**
     * Host activity; supplies databaseHandler, pref and util (current event, current user,
     * branding colors), which binding and clicks read on every call.
     */
    MainHome_Activity context;
    /**
     * Consulted twice: its type decides whether unbookmarking removes the row, and isAdded() gates
     * handling of the server reply.
     */
    Fragment fragment;
    ArrayList<Author> authorList;
    RecycleViewAdapterItemClickListener clickListener;
    ImageLoader imageLoader;
    AppSettings mAppSettings;
    /**
     * One Animation instance, loaded once and shared by every row; it is started on the bookmark
     * icon after each toggle.
     */
    Animation animZoomout;
    DisplayImageOptions attendeeImageOptions;

    public AuthorRecycleViewAdapter(MainHome_Activity ctx, Fragment fragment,ImageLoader imageLoader,
                                    ArrayList<Author> authorList,
                                    RecycleViewAdapterItemClickListener clickListener,
                                    AppSettings settings) {
        this.context = ctx;
        this.fragment=fragment;
        this.authorList = authorList;
        this.clickListener = clickListener;
        this.imageLoader = imageLoader;
        this.mAppSettings=settings;
        animZoomout = AnimationUtils.loadAnimation(context, R.anim.zoomout);

        // Built once for all rows: the fallback drawable covers both an empty URI and a failed
        // load, results are cached in memory and on disk, RGB_565 uses 2 bytes per pixel, and
        // images fade in over 300 ms.
        attendeeImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_author, parent, false);
        return new AuthorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AuthorViewHolder) {

            configureAuthorViewHolder((AuthorViewHolder) holder, position);
        }

    }

    /**
     * Binds one row from authorList at the given position; a null entry returns without touching
     * the views, so they keep whatever they showed before.
     */
    private void configureAuthorViewHolder(AuthorViewHolder authorViewHolder, int position) {

        final AuthorViewHolder holder = authorViewHolder;
        Author author = authorList.get(position);
        if (author != null) {


            // Fully rounded background in the event's icon color for the initials placeholder; it
            // starts hidden and is shown only when there is no image URL or the image fails to
            // load.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(270);
            drawable.setColor(context.util.currentevents.Branding.getIconback());
            holder.txt_noimg.setBackground(drawable);
            holder.txt_noimg.setVisibility(View.GONE);
            // The trailing space is added only for a non-empty salutation, e.g. "Dr", "Jane",
            // "Doe" gives "Dr Jane Doe", while no salutation gives "Jane Doe".
            String strSalutation = "";
            if (author.Salutation != null && author.Salutation.length() > 0) {
                strSalutation = author.Salutation + " ";
            }
            String strFirstName = author.FirstName;
            String strLastName = author.LastName;
            String strAuthorFullName = strFirstName + " " + strLastName;

            holder.txt_noimg.setText(UtilClass.manipulateStringNoImage(strFirstName, strLastName));
            holder.tv_authorName.setText(strSalutation + strAuthorFullName);
            holder.tv_authorName.setTextColor(context.util.currentevents.Branding.getFont());

            // Designation and company are each hidden when null or whitespace-only, so a recycled
            // row never keeps an earlier author's value.
            if (author.Designation != null && author.Designation.trim().length() > 0) {
                holder.tv_Designation.setVisibility(View.VISIBLE);
                holder.tv_Designation.setText(author.Designation);
            } else {
                holder.tv_Designation.setVisibility(View.GONE);
            }
            if (author.Company != null && author.Company.trim().length() > 0) {
                holder.tv_company.setVisibility(View.VISIBLE);
                holder.tv_company.setText(author.Company);
            } else {
                holder.tv_company.setVisibility(View.GONE);
            }
            if (!UtilClass.isNullOrBlank(author.ImageURL)) {
                //Displaying profile pic
                if (imageLoader != null) {
                    // The listener callbacks switch between three states: spinner while loading,
                    // photo on success, initials placeholder on failure.
                    imageLoader.displayImage(author.ImageURL, holder.iv_authorimage, attendeeImageOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.spinner.setVisibility(View.VISIBLE);
                            holder.ll_loading.setVisibility(View.VISIBLE);
                            holder.iv_authorimage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            holder.spinner.setVisibility(View.GONE);
                            holder.ll_loading.setVisibility(View.GONE);
                            holder.iv_authorimage.setVisibility(View.GONE);
                            holder.txt_noimg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.spinner.setVisibility(View.GONE);
                            holder.ll_loading.setVisibility(View.GONE);
                            holder.iv_authorimage.setVisibility(View.VISIBLE);

                        }

                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Converts bytes read into a percentage, e.g. 512 of 2048 gives
                            // Math.round(25.0) = 25.
                            holder.spinner.setProgress(Math.round(100.0f * current / total));
                        }
                    });
                }

            } else {
                // No URL: skip loading and show the initials placeholder at once.
                holder.iv_authorimage.setVisibility(View.GONE);
                holder.ll_loading.setVisibility(View.GONE);
                holder.txt_noimg.setVisibility(View.VISIBLE);
            }

            //region bookmark state
            context.databaseHandler.open();


            // Bookmarked: the icon comes from the decoded OffsetImageURL file, or from
            // bookmark_slct when there are no settings; a blank path hides the icon entirely.
            if (context.databaseHandler.getBookmarkByEntityIDInstanceID(context.util.currentevents.eventID, "37", context.util.user.userID, author.AuthorID)) {
                if (mAppSettings != null) {
                    if (!UtilClass.isNullOrBlank(mAppSettings.OffsetImageURL)) {
                        holder.iv_bookmrk.setVisibility(View.VISIBLE);
                        holder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mAppSettings.OffsetImageURL));
                        holder.iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
                    } else {
                        holder.iv_bookmrk.setVisibility(View.GONE);
                    }
                } else {
                    holder.iv_bookmrk.setImageResource(R.drawable.bookmark_slct);
                    holder.iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
                }
                // A bookmarked row carries the "removed" talkback string and an unbookmarked row
                // the "added" one.
                holder.iv_bookmrk.setContentDescription(context.getResources().getString(R.string.talkback_bookmark_message_removed));
            } else {
                // Not bookmarked: the same choice using imageUrl, or bookmark_n when there are no
                // settings.
                if (mAppSettings != null) {
                    if (!UtilClass.isNullOrBlank(mAppSettings.imageUrl)) {
                        holder.iv_bookmrk.setVisibility(View.VISIBLE);
                        holder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mAppSettings.imageUrl));
                    } else {
                        holder.iv_bookmrk.setVisibility(View.GONE);
                    }
                    holder.iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());

                } else {
                    holder.iv_bookmrk.setImageResource(R.drawable.bookmark_n);
                    holder.iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
                }
                holder.iv_bookmrk.setContentDescription(context.getResources().getString(R.string.talkback_bookmark_message_added));
            }
            context.databaseHandler.close();
        }
    }

    /**
     * Empties the adapter's own list and copies the new entries into it, e.g. 3 rows replaced by 5
     * gives a removal of range 0..3 and an insertion of 5. The argument must be a different list
     * object, because clearing first would also empty it before the copy.
     */
    public void resetData(ArrayList<Author> authorList) {
        if (this.authorList != null) {
            int size = this.authorList.size();
            if (size > 0) {
                this.authorList.clear();
                this.notifyItemRangeRemoved(0, size);
            }
        }
        if (authorList != null) {
            int size = authorList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    this.authorList.add(i, authorList.get(i));
                }
                this.notifyItemRangeInserted(0, size);
            }
        }
        // Follows the range notifications with a full refresh of every row.
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (authorList != null) {
            return authorList.size();
        }
        return 0;
    }

    /**
     * Looks up the row's views once; the row and its bookmark icon both use this holder as click
     * listener, and the view id tells them apart.
     */
    class AuthorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_authorName, tv_Designation, tv_company, txt_noimg;
        ProgressBar spinner;
        ImageView iv_authorimage, iv_bookmrk;
        LinearLayout ll_loading;

        public AuthorViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_authorName = (TextView) itemView.findViewById(R.id.tv_authorName);
            tv_Designation = (TextView) itemView.findViewById(R.id.tv_Designation);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            txt_noimg = (TextView) itemView.findViewById(R.id.txt_noimg);
            iv_authorimage = (ImageView) itemView.findViewById(R.id.iv_authorimage);
            spinner = (ProgressBar) itemView.findViewById(R.id.loading);
            ll_loading = (LinearLayout) itemView.findViewById(R.id.ll_loading);
            iv_bookmrk = (ImageView) itemView.findViewById(R.id.iv_bookmrk);
            iv_bookmrk.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it reflects earlier removals; it is NO_POSITION
            // (-1) during a pending layout, and such a tap is ignored.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            // Captured before any removal, so the asynchronous reply below still refers to the
            // tapped author.
            final Author authorObj = authorList.get(position);
            if (v.getId() == R.id.iv_bookmrk) {
                // Without a network the toggle does nothing except show a toast; the local
                // bookmark is changed only when the server call will also be made.
                if (UtilClass.isNetworkAvailable(context)) {
                    context.databaseHandler.open();
                    String msg;
                    // Toggle: an existing bookmark is deleted, otherwise one is inserted, and the
                    // icon is redrawn at once to match the new state.
                    if (context.databaseHandler.getBookmarkByEntityIDInstanceID(context.util.currentevents.eventID, "37", context.util.user.userID, authorObj.AuthorID)) {
                        context.databaseHandler.deleteBookmark(context.util.currentevents.eventID, "37", context.util.user.userID, authorObj.AuthorID);
                        msg = context.getResources().getString(R.string.bookmark_message_removed);
                        if (mAppSettings != null) {
                            if (!UtilClass.isNullOrBlank(mAppSettings.imageUrl)) {
                                iv_bookmrk.setVisibility(View.VISIBLE);
                                iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mAppSettings.imageUrl));
                            } else {
                                iv_bookmrk.setVisibility(View.GONE);
                            }
                        } else {
                            iv_bookmrk.setImageResource(R.drawable.bookmark_n);
                        }
                        iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
                        iv_bookmrk.startAnimation(animZoomout);
                        //Remove item from favorite list
                        if (fragment instanceof Me_Interest_Author_Fragment) {
                            authorList.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, authorList.size());
                        } else {
                            notifyItemChanged(position);
                        }
                    } else {
                        context.databaseHandler.insertBookmark(context.util.currentevents.eventID, "37", authorObj.AuthorID, context.util.user.userID);
                        msg = context.getResources().getString(R.string.bookmark_message_added);
                        if (mAppSettings != null) {
                            if (!UtilClass.isNullOrBlank(mAppSettings.OffsetImageURL)) {
                                iv_bookmrk.setVisibility(View.VISIBLE);
                                iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mAppSettings.OffsetImageURL));
                            } else {
                                iv_bookmrk.setVisibility(View.GONE);
                            }
                        } else {
                            iv_bookmrk.setImageResource(R.drawable.bookmark_slct);
                        }
                        iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
                        iv_bookmrk.startAnimation(animZoomout);
                        notifyItemChanged(position);
                    }
                    context.databaseHandler.close();


                    //region BookMark call Task
                    String strAccessToken = null;
                    // The stored access token is read only when a user with a non-blank id is
                    // signed in; otherwise the task gets null.
                    if (context.util.user != null && context.util.user.userID.trim().length() > 0) {
                        strAccessToken = context.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                    }
                    BookmarkNew_Task task = new BookmarkNew_Task(context, strAccessToken, new CompleteTask() {
                        @Override
                        public void completeTask(Object obj) {
                            // The reply is ignored if the fragment is no longer attached or the
                            // result is not a ParseBookmarkNew.
                            if (!fragment.isAdded() || !(obj instanceof ParseBookmarkNew)) {
                                return;
                            }
                            ParseBookmarkNew parseBookmarkNew = (ParseBookmarkNew) obj;
                            // Status 1 logs a bookmark and 2 a removal, and any other positive
                            // code does nothing. A code of zero or below, or a blank one, shows
                            // the server's message if it has one.
                            if (!UtilClass.isNullOrBlank(parseBookmarkNew.statusCode)) {
                                int statusCode = Integer.parseInt(parseBookmarkNew.statusCode);
                                if (statusCode > 0) {
                                    if (statusCode == 1) {
                                        MyApplication.setGATracking(context, "Author", authorObj.AuthorID, "Bookmark", null);
                                    } else if (statusCode == 2) {
                                        MyApplication.setGATracking(context, "Author", authorObj.AuthorID, "Remove Bookmark", null);
                                    }
                                } else {
                                    if (parseBookmarkNew.message != null && parseBookmarkNew.message.trim().length() > 0) {
                                        Toast.makeText(context, parseBookmarkNew.message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if (parseBookmarkNew.message != null && parseBookmarkNew.message.trim().length() > 0) {
                                    Toast.makeText(context, parseBookmarkNew.message, Toast.LENGTH_SHORT).show();
                                }


                            }
                        }
                    });
                    // Arguments in order: event id, user id, author id, and the same entity type
                    // "37" used for the local bookmark table.
                    task.execute(new String[]{context.util.currentevents.eventID, context.util.user.userID, authorObj.AuthorID, "37"});
                    //endregion

                } else {
                    Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
                }

            } else {
                // A tap anywhere else on the row passes the view, its position and the author to
                // the listener.
                clickListener.onItemClick(v, position, authorObj);
            }

        }
    }
}
