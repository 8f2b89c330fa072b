/*
 * Feeds a RecyclerView with a mixed list of global search results, where each element is a
 * Session, Speaker, Attendee, Exhibitor, Paper, Author or AsmeOrganizer, or a String used as a
 * section header. getItemViewType maps each element's runtime class to a view-type constant,
 * onCreateViewHolder inflates the matching row layout and holder, and onBindViewHolder dispatches
 * on the holder's class to a configure method that fills in text, branding colours and images.
 * Images load asynchronously through the shared ImageLoader or through Glide, and their callbacks
 * switch the spinner, loading and initials-placeholder views of the same holder. Each row holder
 * except the header's forwards taps to the supplied click listener with the adapter position and
 * the list element.
 */
package ws.e2m.main.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AsmeOrganizer;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Author;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.Paper;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * The constructor stores the caller's list reference and does not copy it, so the list the caller
 * changes is the list this adapter reads. Binding and clicks both read items.get(position), so the
 * caller must notify the adapter after changing it.
 */
public class GlobalSearchRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type constants returned by getItemViewType and switched on in onCreateViewHolder.
     * HEADER has no case of its own there, so it lands in the default branch, the same branch the
     * -1 for unrecognised elements takes.
     */
    private final int HEADER = 0;
    private final int SESSION = 1;
    private final int SPEAKER = 2;
    private final int ATTENDEE = 3;
    private final int EXHIBITOR = 4;
    private final int PAPER = 5;
    private final int AUTHOR = 6;
    private final int ORGANIZER = 7;
    /**
     * Display-order result list mixing model objects and String headers. It may be null, which
     * getItemCount treats as an empty list.
     */
    private List<Object> items;
    UtilClass utilClass;
    DataBaseHandler dataBaseHandler;
    ImageLoader imageLoader;
    MainHome_Activity activity;
    /**
     * The two option sets differ only in their fallback drawable. Exhibitor logos fall back to
     * blank, and people images fall back to no_speaker_attende, both for an empty URI and for a
     * failed load.
     */
    DisplayImageOptions exhibitorImageOptions, attendeeImageOptions;
    RecycleViewAdapterItemClickListener clickListener;

    public GlobalSearchRecycleViewAdapter(UtilClass utilClass, DataBaseHandler dataBaseHandler, List<Object> items, ImageLoader imageLoader, MainHome_Activity activity, RecycleViewAdapterItemClickListener clickListener) {
        this.items = items;
        this.imageLoader = imageLoader;
        this.utilClass = utilClass;
        this.dataBaseHandler = dataBaseHandler;
        this.activity = activity;
        // Both sets cache in memory and on disk, downsample by powers of two, decode as RGB_565 at
        // two bytes per pixel, follow EXIF orientation and fade the image in over 300 ms.
        exhibitorImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.blank)
                .showImageOnFail(R.drawable.blank)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        attendeeImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        // A null clickListener is allowed, because every holder's onClick checks it before use.
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The holder type chosen here must match the configure method that onBindViewHolder picks
        // for the same holder class. Otherwise the row stays unbound.
        switch (viewType) {
            case SESSION:
                viewHolder = new SessionViewHolder(inflater.inflate(R.layout.row_session, parent, false));
                break;
            case SPEAKER:
                viewHolder = new SpeakerViewHolder(inflater.inflate(R.layout.row_speaker, parent, false));
                break;
            case ATTENDEE:
                viewHolder = new AttendeeViewHolder(inflater.inflate(R.layout.row_attendes, parent, false));
                break;
            case EXHIBITOR:
                viewHolder = new ExhibitorViewHolder(inflater.inflate(R.layout.row_exhibitor, parent, false));
                break;
            case PAPER:
                viewHolder = new PaperViewHolder(inflater.inflate(R.layout.row_paper, parent, false));
                break;
            case AUTHOR:
                viewHolder = new AuthorViewHolder(inflater.inflate(R.layout.row_author, parent, false));
                break;
            case ORGANIZER:
                viewHolder = new OrganizerViewHolder(inflater.inflate(R.layout.row_organizer, parent, false));
                break;
            // HEADER (0) and any unknown type, including the -1 that getItemViewType returns, get
            // the header layout. Binding then sets its label only when the element really is a
            // String.
            default:
                viewHolder = new RecyclerViewSimpleTextViewHolder(inflater.inflate(R.layout.item_composer_header, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not by view type, so each configure method checks the
        // element's class again. A holder whose element has another class keeps its old contents.
        if (holder instanceof SessionViewHolder)
            configureSessionViewHolder((SessionViewHolder) holder, position);
        else if (holder instanceof SpeakerViewHolder)
            configureSpeakerViewHolder((SpeakerViewHolder) holder, position);
        else if (holder instanceof AttendeeViewHolder)
            configureAttendeeViewHolder((AttendeeViewHolder) holder, position);
        else if (holder instanceof ExhibitorViewHolder)
            configureExhibitorViewHolder((ExhibitorViewHolder) holder, position);
        else if (holder instanceof PaperViewHolder)
            configurePaperViewHolder((PaperViewHolder) holder, position);
        else if (holder instanceof AuthorViewHolder)
            configureAuthorViewHolder((AuthorViewHolder) holder, position);
        else if (holder instanceof OrganizerViewHolder)
            configureOrganizerViewHolder((OrganizerViewHolder) holder, position);
        else if (holder instanceof RecyclerViewSimpleTextViewHolder)
            configureDefaultViewHolder((RecyclerViewSimpleTextViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed order and the first instanceof match decides the type. An
        // element matching none of them yields -1.
        if (items.get(position) instanceof Session) {
            return SESSION;
        } else if (items.get(position) instanceof Speaker) {
            return SPEAKER;
        } else if (items.get(position) instanceof Attendee) {
            return ATTENDEE;
        } else if (items.get(position) instanceof Exhibitor) {
            return EXHIBITOR;
        } else if (items.get(position) instanceof Paper) {
            return PAPER;
        } else if (items.get(position) instanceof Author) {
            return AUTHOR;
        } else if (items.get(position) instanceof AsmeOrganizer) {
            return ORGANIZER;
        } else if (items.get(position) instanceof String) {
            return HEADER;
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is created or bound.
        return (items != null ? items.size() : 0);
    }

    /******* Private Methods ***********/


    private void configureSessionViewHolder(SessionViewHolder holder, int position) {
        Object object = items.get(position);
        if (object instanceof Session) {
            Session session = (Session) object;
            holder.tv_sessiontopic_name.setText(session.title);
            holder.tv_sessiontopic_name.setTextColor(utilClass.currentevents.Branding.getFont());
            // With no usable startTime only the formatted date is shown. Otherwise the formatted
            // date and formatted time are joined by one space, both formatted by utilClass.
            if (session.startTime == null || UtilClass.isNullOrBlank(session.startTime) || session.startTime.length() <= 0) {
                holder.tv_sessiondate.setText(utilClass.displayDate(session.startDate));
            } else {
                holder.tv_sessiondate.setText(utilClass.displayDate(session.startDate) + " " + utilClass.displayTime(session.startTime));
            }
        }
    }

    /**
     * Binds a speaker row. It shows both speaker containers and hides the attendee container, sets
     * name, designation and company, and then loads the photo or falls back to the initials
     * placeholder. Every visibility the row depends on is set on each bind, so recycled holders do
     * not keep state from a previous speaker.
     */
    private void configureSpeakerViewHolder(SpeakerViewHolder viewholder, int position) {
        Object object = items.get(position);
        if (object instanceof Speaker) {
            final Speaker speaker = (Speaker) object;
            viewholder.rl_speakerimage_cont.setVisibility(View.VISIBLE);
            viewholder.rl_speakerdetail_cont.setVisibility(View.VISIBLE);
            viewholder.rl_attendeedetail_cont.setVisibility(View.GONE);
            String speakername = "";
            viewholder.tv_name.setTextColor(utilClass.currentevents.Branding.getFont());
            if (!UtilClass.isNullOrBlank(speaker.speakerName)) {
                speakername = speaker.speakerName;
            }
            // The displayed name is whatever getSpeakerName returns for this speaker, database and
            // current event ID. The value assigned just above is replaced.
            speakername = utilClass.getSpeakerName(speaker, dataBaseHandler, utilClass.currentevents.eventID);
            viewholder.tv_name.setText(speakername);
            // removeHTML calls replaceAll on its argument directly, so a null designation is
            // shown as empty text without calling it.
            viewholder.tv_designation.setText(speaker.designation == null ? "" : removeHTML(speaker.designation));
            viewholder.tv_company.setText(speaker.company);
            // A rounded shape filled with the event's icon background colour, used behind the
            // initials placeholder; 270 is the corner radius given to GradientDrawable.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(utilClass.currentevents.Branding.getIconback());
            viewholder.txt_noimg.setBackground(shape);
            // The placeholder starts hidden. It is shown only when there is no image path or the
            // load fails.
            viewholder.txt_noimg.setVisibility(View.GONE);
            // The initials text comes from manipulateStringNoImage, given the last name first and
            // then the first name.
            viewholder.txt_noimg.setText(UtilClass.manipulateStringNoImage(speaker.speakerLastName, speaker.speakerFirstName));
            viewholder.iv_bookmrk.setVisibility(View.GONE);
            if (!UtilClass.isNullOrBlank(speaker.speakerImage)) {
                String url = speaker.speakerImage;
                // A path without an http prefix counts as relative and is appended to a fixed base
                // address. Because "https" also starts with "http", every absolute http or https
                // URL passes through unchanged.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    url = "https://eventcms.example/" + speaker.speakerImage;
                } else {
                    url = speaker.speakerImage;
                }

                // The callbacks run for this holder. While loading, the spinner and loading layout
                // show and the image is hidden. A failure hides them and shows the initials, and
                // completion shows the image.
                imageLoader.displayImage(url, viewholder.iv_speakerimage, attendeeImageOptions,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                viewholder.spinner.setVisibility(View.VISIBLE);
                                viewholder.ll_loading.setVisibility(View.VISIBLE);
                                viewholder.iv_speakerimage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                viewholder.spinner.setVisibility(View.GONE);
                                viewholder.ll_loading.setVisibility(View.GONE);
                                viewholder.iv_speakerimage.setVisibility(View.GONE);
                                viewholder.txt_noimg.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                viewholder.spinner.setVisibility(View.GONE);
                                viewholder.ll_loading.setVisibility(View.GONE);
                                viewholder.iv_speakerimage.setVisibility(View.VISIBLE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                // The multiplication is done in float before dividing, so small
                                // fractions are not truncated. For example, current 512 of total
                                // 2048 gives round(25.0), which is 25 percent.
                                viewholder.spinner.setProgress(Math.round(100.0f * current / total));
                            }
                        });
                // Logs the stored image path as given, not the URL that was built from it.
                System.out.println("URL:" + speaker.speakerImage);
            } else {
                // With no image path the image and loading layout are hidden and the initials are
                // shown. The spinner's visibility is not changed in this branch.
                viewholder.iv_speakerimage.setVisibility(View.GONE);
                viewholder.ll_loading.setVisibility(View.GONE);
                viewholder.txt_noimg.setVisibility(View.VISIBLE);
            }
        }
    }

    // Strips HTML markup and common entities for plain-text display
    String removeHTML(String strHTML) {
        // Deletes every span from a "<" to the nearest ">" (non-greedy), so "<b>Hi</b>" becomes
        // "Hi". Later steps then work on text that has only stray angle brackets left.
        String strText = strHTML.replaceAll("\\<.*?\\>", "");
        // A carriage return becomes "<br/>", which the tag-to-space pass below turns into a space.
        // For example, "a\r\nb" becomes "a<br/>\nb", then "a<br/> b", and finally "a  b".
        strText = strText.replaceAll("\r", "<br/>");
        strText = strText.replaceAll("<([bip])>.*?</\1>", "");
        // Newlines become spaces here, before the passes that follow.
        strText = strText.replaceAll("\n", " ");
        // Double quotes are turned into the &quot; entity, and the returned text keeps that
        // entity.
        strText = strText.replaceAll("\"", "&quot;");
        // Any tag-shaped text that is left, such as the "<br/>" inserted above, becomes one space.
        strText = strText.replaceAll("<(.*?)\\>", " ");
        strText = strText.replaceAll("<(.*?)\\\n", " ");
        // Only the first remaining ">" is removed, together with all the text before it. For
        // example, "x> y" becomes "  y".
        strText = strText.replaceFirst("(.*?)\\>", " ");
        // A non-breaking-space entity becomes a plain space.
        strText = strText.replaceAll("&nbsp;", " ");
        // &amp; is decoded last, so an input like "&amp;nbsp;" ends up as the text "&nbsp;" and is
        // not turned into a space.
        strText = strText.replaceAll("&amp;", "&");
        return strText;
    }


    /**
     * Binds an author row. The name line is an optional salutation followed by first and last
     * name, and designation and company are hidden when they are null or blank. The photo depends
     * on an event setting read at every bind.
     */
    private void configureAuthorViewHolder(AuthorViewHolder viewholder, int position) {
        Object object = items.get(position);
        if (object instanceof Author) {
            final Author author = (Author) object;
            viewholder.iv_bookmrk.setVisibility(View.GONE);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(utilClass.currentevents.Branding.getIconback());
            viewholder.txt_noimg.setBackground(shape);
            viewholder.txt_noimg.setVisibility(View.GONE);
            String strAuthorName = "", strSalutation = "";
            if (author.Salutation != null && author.Salutation.length() > 0) {
                strSalutation = author.Salutation + " ";
            }
            // A null FirstName or LastName is joined in as the text "null". The salutation keeps
            // its trailing space only when it is present, so "Dr" with Ann Lee gives "Dr Ann Lee".
            strAuthorName = author.FirstName + " " + author.LastName;
            // The initials here get the first name first and the last name second, the reverse of
            // the speaker and attendee rows.
            viewholder.txt_noimg.setText(UtilClass.manipulateStringNoImage(author.FirstName, author.LastName));
            viewholder.tv_authorName.setText(strSalutation + strAuthorName);
            viewholder.tv_authorName.setTextColor(utilClass.currentevents.Branding.getFont());
            // trim() makes a designation of only spaces count as absent, so the view is hidden
            // instead of showing blank text.
            if (author.Designation != null && author.Designation.trim().length() > 0) {
                viewholder.tv_Designation.setVisibility(View.VISIBLE);
                viewholder.tv_Designation.setText(author.Designation);
            } else {
                viewholder.tv_Designation.setVisibility(View.GONE);
            }
            if (author.Company != null && author.Company.trim().length() > 0) {
                viewholder.tv_company.setVisibility(View.VISIBLE);
                viewholder.tv_company.setText(author.Company);
            } else {
                viewholder.tv_company.setVisibility(View.GONE);

            }
            // Reads the setting through the activity's databaseHandler for the current event each
            // time a row is bound. Only the value TRUE, in any letter case, enables author images.
            String strShowLogo = activity.databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", activity.util.currentevents.eventID);
            if (!UtilClass.isNullOrBlank(strShowLogo) && strShowLogo.equalsIgnoreCase("TRUE")) {
                if (!UtilClass.isNullOrBlank(author.ImageURL)) {
                    // With a null imageLoader no load starts, and the image, loading and
                    // placeholder views keep whatever visibility they had before.
                    if (imageLoader != null) {
                        imageLoader.displayImage(author.ImageURL, viewholder.iv_authorimage, attendeeImageOptions,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        viewholder.spinner.setVisibility(View.VISIBLE);
                                        viewholder.ll_loading.setVisibility(View.VISIBLE);
                                        viewholder.iv_authorimage.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        viewholder.spinner.setVisibility(View.GONE);
                                        viewholder.ll_loading.setVisibility(View.GONE);
                                        viewholder.iv_authorimage.setVisibility(View.GONE);
                                        viewholder.txt_noimg.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        viewholder.spinner.setVisibility(View.GONE);
                                        viewholder.ll_loading.setVisibility(View.GONE);
                                        viewholder.iv_authorimage.setVisibility(View.VISIBLE);
                                    }
                                }, new ImageLoadingProgressListener() {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                        // Same percentage rule as for speakers: 300 of 1200 bytes
                                        // gives 25.
                                        viewholder.spinner.setProgress(Math.round(100.0f * current / total));
                                    }
                                });
                    }


                } else {
                    // Images are enabled but this author has none, so the initials placeholder is
                    // shown instead.
                    viewholder.iv_authorimage.setVisibility(View.GONE);
                    viewholder.ll_loading.setVisibility(View.GONE);
                    viewholder.txt_noimg.setVisibility(View.VISIBLE);

                }
            } else {
                // When the setting is off, the image, loading layout and initials are all hidden,
                // and the row shows text only.
                viewholder.iv_authorimage.setVisibility(View.GONE);
                viewholder.ll_loading.setVisibility(View.GONE);
                viewholder.txt_noimg.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Binds an attendee row. If the attendee is the logged-in user, the photo comes from the
     * user's own imagePath through ImageLoader. Any other attendee's stored image goes through
     * Glide with a GlideUrl built by the activity's util. The name shows the last name first.
     */
    private void configureAttendeeViewHolder(AttendeeViewHolder viewholder, int position) {
        Object object = items.get(position);
        if (object instanceof Attendee) {
            Attendee attendee = (Attendee) object;
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(utilClass.currentevents.Branding.getIconback());
            viewholder.txt_noimg.setBackground(shape);
            viewholder.txt_noimg.setVisibility(View.GONE);
            // For example, lastName Lee and firstName Sam give "Lee Sam". A null part appears as
            // "null".
            String fullName = attendee.lastName + " " + attendee.firstName;
            viewholder.txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            viewholder.tv_name.setText(fullName);
            viewholder.tv_name.setTextColor(utilClass.currentevents.Branding.getFont());
            // Null designation or company clears the text, so a recycled row never keeps the
            // previous attendee's text.
            if (attendee.designation != null) {
                viewholder.tv_designation.setText(attendee.designation);
            } else {
                viewholder.tv_designation.setText("");
            }
            if (attendee.company != null) {
                viewholder.tv_company.setText(attendee.company);
            } else {
                viewholder.tv_company.setText("");
            }
            viewholder.iv_bookmrk.setVisibility(View.GONE);
            // The match compares IDs without regard to case. userID is trimmed with no null check,
            // so a set user must have a non-null userID.
            if (utilClass.user != null && utilClass.user.userID.trim().length() > 0 && utilClass.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
                // A blank imagePath counts as missing, the same as a null one.
                if (utilClass.user.imagePath != null && utilClass.user.imagePath.trim().length() > 0) {
                    if (imageLoader != null) {
                        imageLoader.displayImage(utilClass.user.imagePath, viewholder.iv_attImage, attendeeImageOptions,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        viewholder.spinner.setVisibility(View.VISIBLE);
                                        viewholder.ll_loading.setVisibility(View.VISIBLE);
                                        viewholder.iv_attImage.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        viewholder.spinner.setVisibility(View.GONE);
                                        viewholder.ll_loading.setVisibility(View.GONE);
                                        viewholder.iv_attImage.setVisibility(View.GONE);
                                        viewholder.txt_noimg.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        viewholder.spinner.setVisibility(View.GONE);
                                        viewholder.ll_loading.setVisibility(View.GONE);
                                        viewholder.iv_attImage.setVisibility(View.VISIBLE);
                                    }
                                }, new ImageLoadingProgressListener() {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                        viewholder.spinner.setProgress(Math.round(100.0f * current / total));
                                    }
                                });
                    }



                } else {
                    // The user has no image path, so the initials are shown. The loading layout's
                    // visibility is not changed in this branch.
                    viewholder.iv_attImage.setVisibility(View.GONE);
                    viewholder.txt_noimg.setVisibility(View.VISIBLE);

                }
            } else {
                if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                    // getGlideUrl builds the request from the activity and the stored image path.
                    // Glide.with(activity) ties the request to that activity's lifecycle.
                    final GlideUrl glideUrl = activity.util.getGlideUrl(activity, attendee.attendeeImage);
                    Glide.with(activity).load(glideUrl).listener(new RequestListener<GlideUrl, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                            viewholder.spinner.setVisibility(View.GONE);
                            viewholder.ll_loading.setVisibility(View.GONE);
                            viewholder.iv_attImage.setVisibility(View.GONE);
                            viewholder.txt_noimg.setVisibility(View.VISIBLE);
                            // Returning false lets Glide carry on with its normal failure handling
                            // for the target after the placeholder views are switched.
                            return false;

                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            viewholder.spinner.setVisibility(View.GONE);
                            viewholder.ll_loading.setVisibility(View.GONE);
                            viewholder.iv_attImage.setVisibility(View.VISIBLE);
                            // Returning false lets Glide put the drawable into iv_attImage itself.
                            // This listener only changes visibility.
                            return false;
                        }
                    }).into(viewholder.iv_attImage);
                } else {
                    // With no image path, the image and loading layout are hidden and the initials
                    // are shown.
                    viewholder.iv_attImage.setVisibility(View.GONE);
                    viewholder.ll_loading.setVisibility(View.GONE);
                    viewholder.txt_noimg.setVisibility(View.VISIBLE);

                }
            }

        }
    }

    /**
     * Binds an exhibitor row with name, optional category, optional booth and a logo. Each
     * optional text view is hidden first and shown again only when its value is not null or blank.
     * Otherwise its text is cleared, so recycled rows never show stale text.
     */
    private void configureExhibitorViewHolder(ExhibitorViewHolder viewholder, int position) {
        Object object = items.get(position);
        if (object instanceof Exhibitor) {
            Exhibitor exhibitor = (Exhibitor) object;
            viewholder.tv_company.setText(exhibitor.exhibitorName);

            viewholder.tv_cat.setVisibility(View.GONE);
            if (!UtilClass.isNullOrBlank(exhibitor.typeName)) {
                viewholder.tv_cat.setVisibility(View.VISIBLE);
                viewholder.tv_cat.setText(exhibitor.typeName);
            } else {
                viewholder.tv_cat.setText("");
            }

            viewholder.tv_booth.setVisibility(View.GONE);
            if (!UtilClass.isNullOrBlank(exhibitor.boothNo)) {
                viewholder.tv_booth.setVisibility(View.VISIBLE);
                // For example, booth number 12 is shown as "Booth # 12".
                viewholder.tv_booth.setText("Booth # " + exhibitor.boothNo);
            } else {
                viewholder.tv_booth.setText("");
            }
            viewholder.iv_bookmrk.setVisibility(View.GONE);
            if (!UtilClass.isNullOrBlank(exhibitor.logo)) {
                // The logo URL is passed as stored, without the base-address prefix used for
                // speaker images.
                imageLoader.displayImage(exhibitor.logo, viewholder.imageView, exhibitorImageOptions,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                viewholder.spinner.setVisibility(View.VISIBLE);
                                viewholder.imageView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // On failure the image view is shown again, not a placeholder, so
                                // what appears is the blank drawable set by showImageOnFail in
                                // exhibitorImageOptions.
                                viewholder.spinner.setVisibility(View.GONE);
                                viewholder.imageView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                viewholder.spinner.setVisibility(View.GONE);
                                viewholder.imageView.setVisibility(View.VISIBLE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                viewholder.spinner.setProgress(Math.round(100.0f * current / total));
                            }
                        });
            } else {
                // With no logo the blank drawable is set directly, the same image a failed load
                // ends on.
                viewholder.imageView.setVisibility(View.VISIBLE);
                viewholder.imageView.setImageResource(R.drawable.blank);

            }

        }
    }

    /**
     * Binds a paper row, with a name line made of an optional number prefix and the title, and a
     * time line. When PaperTitle is blank, PaperName is used in its place, after the same number
     * prefix.
     */
    private void configurePaperViewHolder(PaperViewHolder holder, int position) {
        Object object = items.get(position);
        if (object instanceof Paper) {
            Paper paper = (Paper) object;
            holder.iv_bookmrk.setVisibility(View.GONE);
            holder.tv_paperName.setTextColor(utilClass.currentevents.Branding.getFont());

            String strPaperNumber = "", strPaper = "";
            if (paper.PaperNumber != null && paper.PaperNumber.trim().length() > 0) {
                // The number keeps a trailing space only when present, so number "P12" and title
                // "Flow" give "P12 Flow", and a blank number gives "Flow".
                strPaperNumber = paper.PaperNumber + " ";
            }
            if (paper.PaperTitle != null && paper.PaperTitle.trim().length() > 0) {
                strPaper = strPaperNumber + paper.PaperTitle;
                holder.tv_paperName.setText(strPaper);
            } else {
                strPaper = strPaperNumber + paper.PaperName;
                holder.tv_paperName.setText(strPaper);
            }

            String strTime = "";
            // The time line joins start and end with " - " only when both are present. Start
            // "10:00" and end "10:30" give "Presentation Time: 10:00 - 10:30", while only an end
            // "10:30" gives "Presentation Time: 10:30".
            if (paper.StartTime != null && paper.StartTime.trim().length() > 0) {
                strTime = strTime + paper.StartTime;
            }
            if (paper.EndTime != null && paper.EndTime.trim().length() > 0) {
                if (strTime.length() > 0) {
                    strTime = strTime + " - ";
                }
                strTime = strTime + paper.EndTime;
            }
            // When both times are blank, tv_time is not touched and keeps the text it already had.
            if (strTime.length() > 0) {
                holder.tv_time.setText("Presentation Time: " + strTime);
            }
        }
    }

    /**
     * Binds an organizer row. The name line is an optional type with a colon, an optional
     * salutation, then first and last name; company is optional and the location is joined from
     * its parts. These checks use isEmpty rather than trim, so a value of only spaces still counts
     * as present.
     */
    private void configureOrganizerViewHolder(OrganizerViewHolder holder, int position) {
        Object object = items.get(position);
        if (object instanceof AsmeOrganizer) {
            AsmeOrganizer organizer = (AsmeOrganizer) object;
            holder.organizerName.setTextColor(utilClass.currentevents.Branding.getFont());
            String strOrganizerType = "", strOrganizerName = "", strSalutation = "", strCountry = "";
            if (organizer.OrganizerTypeName != null && !organizer.OrganizerTypeName.isEmpty()) {
                strOrganizerType = organizer.OrganizerTypeName + ": ";
            }
            if (organizer.Salutation != null && !organizer.Salutation.isEmpty()) {
                strSalutation = organizer.Salutation + " ";
            }
            // For example, type "Chair", salutation "Dr", FirstName "Ann" and LastName "Lee" give
            // "Chair: Dr Ann Lee".
            strOrganizerName = strOrganizerType + strSalutation + organizer.FirstName + " " + organizer.LastName;

            holder.organizerName.setText(strOrganizerName);

            if (organizer.Company != null && !organizer.Company.isEmpty()) {
                holder.organizerCompany.setVisibility(View.VISIBLE);
                holder.organizerCompany.setText(organizer.Company);
            } else {
                holder.organizerCompany.setVisibility(View.GONE);
            }

            // The location parts are joined with ", " and only non-empty ones are used. City
            // "Springfield" with country "Canada" and no state gives "Springfield, Canada".
            if (organizer.City != null && !organizer.City.isEmpty()) {
                strCountry = strCountry + organizer.City;
            }
            if (organizer.State != null && !organizer.State.isEmpty()) {
                if (strCountry.length() > 0) {
                    strCountry = strCountry + ", ";
                }
                strCountry = strCountry + organizer.State;
            }
            if (organizer.Country != null && !organizer.Country.isEmpty()) {
                if (strCountry.length() > 0) {
                    strCountry = strCountry + ", ";
                }
                strCountry = strCountry + organizer.Country;
            }

            // With no location part at all, the location line is hidden, not shown empty.
            if (strCountry.length() > 0) {
                holder.organizerCountry.setVisibility(View.VISIBLE);
                holder.organizerCountry.setText(strCountry);
            } else {
                holder.organizerCountry.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds a header row. The String element becomes the label text on the event's header bar
     * colour.
     */
    private void configureDefaultViewHolder(RecyclerViewSimpleTextViewHolder holder, int position) {
        Object object = items.get(position);
        if (object instanceof String) {
            String item = (String) object;
            holder.getLabel().setText(item);
            holder.getLabel().setBackgroundColor(utilClass.currentevents.Branding.getHeaderBar());
        }
    }

    /***************** ViewHolder classes *****************/

    class SessionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Filled once from row_session in the constructor and reused every time the holder is
         * bound.
         */
        TextView tv_sessiontopic_name, tv_sessiondate;

        public SessionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_sessiontopic_name = (TextView) itemView.findViewById(R.id.tv_sessiontopic_name);
            tv_sessiondate = (TextView) itemView.findViewById(R.id.tv_sessiondate);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the holder's current place in the adapter, so the element
            // passed to the listener follows inserts and removals made since binding. The
            // empty-list check skips the lookup when there are no elements.
            if (clickListener != null && items != null && !items.isEmpty()) {
                int position = getAdapterPosition();
                clickListener.onItemClick(v, position, items.get(position));
            }


        }
    }


    /**
     * Holder for row_speaker. It keeps its views so configureSpeakerViewHolder can switch between
     * image, loading spinner and initials without looking them up again.
     */
    class SpeakerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name, tv_designation, tv_company, txt_noimg;
        ImageView iv_speakerimage, iv_bookmrk;
        ProgressBar spinner;
        LinearLayout ll_loading;
        /**
         * Containers set in configureSpeakerViewHolder. This adapter always shows the two speaker
         * containers and hides the attendee one.
         */
        RelativeLayout rl_speakerimage_cont, rl_speakerdetail_cont, rl_attendeedetail_cont;

        public SpeakerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_name = (TextView) itemView.findViewById(R.id.tv_speaker_name);
            tv_designation = (TextView) itemView.findViewById(R.id.tv_speaker_desig);
            tv_company = (TextView) itemView.findViewById(R.id.tv_speaker_company);
            txt_noimg = (TextView) itemView.findViewById(R.id.txt_noimg);
            iv_speakerimage = (ImageView) itemView.findViewById(R.id.iv_speakerimage);
            iv_bookmrk = (ImageView) itemView.findViewById(R.id.iv_bookmrk);
            // The ProgressBar is found by the id loading. Its progress is set from the ImageLoader
            // progress callback.
            spinner = (ProgressBar) itemView.findViewById(R.id.loading);
            ll_loading = (LinearLayout) itemView.findViewById(R.id.ll_loading);
            rl_speakerimage_cont = (RelativeLayout) itemView.findViewById(R.id.rl_speakerimage_cont);
            rl_speakerdetail_cont = (RelativeLayout) itemView.findViewById(R.id.rl_speakerdetail_cont);
            rl_attendeedetail_cont = (RelativeLayout) itemView.findViewById(R.id.rl_attendeedetail_cont);
        }

        @Override
        public void onClick(View v) {
            // Same rule as the other row holders: the listener gets the clicked view, the current
            // adapter position and the element at that position.
            if (clickListener != null && items != null && !items.isEmpty()) {
                int position = getAdapterPosition();
                clickListener.onItemClick(v, position, items.get(position));
            }

        }
    }

    /**
     * Holder for row_author. The spinner and ll_loading are changed only while an author image is
     * loading.
     */
    class AuthorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_authorName, tv_Designation, tv_company, txt_noimg;
        ImageView iv_authorimage, iv_bookmrk;
        ProgressBar spinner;
        LinearLayout ll_loading;

        public AuthorViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_authorName = (TextView) itemView.findViewById(R.id.tv_authorName);
            tv_Designation = (TextView) itemView.findViewById(R.id.tv_Designation);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            txt_noimg = (TextView) itemView.findViewById(R.id.txt_noimg);
            iv_authorimage = (ImageView) itemView.findViewById(R.id.iv_authorimage);
            iv_bookmrk = (ImageView) itemView.findViewById(R.id.iv_bookmrk);
            spinner = (ProgressBar) itemView.findViewById(R.id.loading);
            ll_loading = (LinearLayout) itemView.findViewById(R.id.ll_loading);
        }

        @Override
        public void onClick(View v) {
            // Forwards the tap only when a listener is set and the list has elements.
            if (clickListener != null && items != null && !items.isEmpty()) {
                int position = getAdapterPosition();
                clickListener.onItemClick(v, position, items.get(position));
            }

        }
    }

    /**
     * Holder for row_attendes. iv_attImage is the target for both the ImageLoader and the Glide
     * loading paths.
     */
    class AttendeeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name, tv_designation, tv_company, txt_noimg;
        ImageView iv_attImage, iv_bookmrk;
        ProgressBar spinner;
        LinearLayout ll_loading;

        public AttendeeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_name = (TextView) itemView.findViewById(R.id.tv_attende_name);
            tv_designation = (TextView) itemView.findViewById(R.id.tv_attende_desig);
            tv_company = (TextView) itemView.findViewById(R.id.tv_attende_company);
            txt_noimg = (TextView) itemView.findViewById(R.id.txt_noimg);
            iv_attImage = (ImageView) itemView.findViewById(R.id.iv_attendeimage);
            iv_bookmrk = (ImageView) itemView.findViewById(R.id.iv_bookmrk);
            spinner = (ProgressBar) itemView.findViewById(R.id.loading);
            ll_loading = (LinearLayout) itemView.findViewById(R.id.ll_loading);
        }

        @Override
        public void onClick(View v) {
            // Forwards the tap with the element at the holder's current adapter position.
            if (clickListener != null && items != null && !items.isEmpty()) {
                int position = getAdapterPosition();
                clickListener.onItemClick(v, position, items.get(position));
            }

        }
    }

    /**
     * Holder for row_exhibitor. It has no ll_loading view, so the exhibitor callbacks toggle only
     * the spinner and the image view.
     */
    class ExhibitorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_company, tv_booth, tv_cat;
        ImageView iv_bookmrk, imageView;
        ProgressBar spinner;

        public ExhibitorViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            tv_booth = (TextView) itemView.findViewById(R.id.tv_booth);
            tv_cat = (TextView) itemView.findViewById(R.id.tv_cat);
            imageView = (ImageView) itemView.findViewById(R.id.iv_exhibitorimage);
            iv_bookmrk = (ImageView) itemView.findViewById(R.id.iv_bookmrk);
            spinner = (ProgressBar) itemView.findViewById(R.id.loading);
        }

        @Override
        public void onClick(View v) {
            // Forwards the tap with the exhibitor element at the current adapter position.
            if (clickListener != null && items != null && !items.isEmpty()) {
                int position = getAdapterPosition();
                clickListener.onItemClick(v, position, items.get(position));
            }

        }
    }

    /**
     * Holder for row_paper. It keeps the name, time and bookmark views, and the bookmark is always
     * hidden by the bind.
     */
    class PaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_paperName, tv_time;
        ImageView iv_bookmrk;

        public PaperViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_paperName = (TextView) itemView.findViewById(R.id.tv_paperName);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_bookmrk = (ImageView) itemView.findViewById(R.id.iv_bookmrk);
        }

        @Override
        public void onClick(View v) {
            // Forwards the tap with the paper element at the current adapter position.
            if (clickListener != null && items != null && !items.isEmpty()) {
                int position = getAdapterPosition();
                clickListener.onItemClick(v, position, items.get(position));
            }

        }
    }

    /**
     * Holder for row_organizer. Company and location views are hidden or shown on each bind.
     */
    class OrganizerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView organizerName;
        TextView organizerCompany;
        TextView organizerCountry;

        public OrganizerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            organizerName = (TextView) itemView.findViewById(R.id.tv_organizerName);
            organizerCompany = (TextView) itemView.findViewById(R.id.tv_organizerCompany);
            organizerCountry = (TextView) itemView.findViewById(R.id.tv_organizerCountry);
        }

        @Override
        public void onClick(View v) {
            // Forwards the tap with the organizer element at the current adapter position.
            if (clickListener != null && items != null && !items.isEmpty()) {
                int position = getAdapterPosition();
                clickListener.onItemClick(v, position, items.get(position));
            }

        }
    }

    /**
     * Holder for header rows and for any unknown view type. It registers no click listener, so
     * header rows do not respond to taps.
     */
    class RecyclerViewSimpleTextViewHolder extends RecyclerView.ViewHolder {
        private TextView label1;

        public RecyclerViewSimpleTextViewHolder(View v) {
            super(v);
            // The label is the TextView with id header in item_composer_header.
            // configureDefaultViewHolder reads it through getLabel.
            setLabel1((TextView) v.findViewById(R.id.header));
        }

        public TextView getLabel() {
            return label1;
        }

        public void setLabel1(TextView label1) {
            this.label1 = label1;
        }
    }

}
