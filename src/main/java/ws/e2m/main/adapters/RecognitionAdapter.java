/*
 * Binds a list of recognition records into RecyclerView rows. Each row shows one person (name,
 * designation, company, and a photo or initials), optionally a second person in a right-hand
 * panel, the message, a score, a local date and time, and a badge image. The host
 * MainHome_Activity supplies the inflater, the branding colors, the settings and badge lookups
 * through databaseHandler, and the Glide URLs. The isRecognGivenUserVisible flag decides which
 * side of each record fills the first panel and whether the second panel is shown, and onClick
 * uses the same rule to pick the user ID it reports. The list-changing methods change the stored
 * list in place and then call notifyDataSetChanged.
 */
package ws.e2m.main.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Collection;

import ws.e2m.main.R;
import ws.e2m.main.models.MessageList;
import ws.e2m.main.models.Recognition;
import ws.e2m.main.models.RecognitionBadge;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class RecognitionAdapter extends RecyclerView.Adapter {

    /**
     * These view type codes are returned by getItemViewType and switched on in onCreateViewHolder
     * to choose between the progress layout and the recognition row layout.
     */
    private final int VIEW_PROG = 0;
    private final int VIEW_ITEM = 1;
    /**
     * For displayFormat "1", initials are built from the last name and then the first name; for
     * "2", from the first name and then the last name. The value is also passed to the full-name
     * getters. Any other value leaves the name blank and does not set the initials text.
     */
    String displayFormat="";
    /**
     * When this is true, the first panel shows the recognizee and the second panel shows the
     * recognizer. When it is false, the first panel shows the recognizer and each holder hides the
     * second panel's container.
     */
    boolean isRecognGivenUserVisible=true;
    /**
     * The caller's list is stored as given and not copied, so add, remove and clear also change
     * the caller's list.
     */
    private ArrayList<Recognition> objects;
    private MainHome_Activity context;
    RecycleViewAdapterItemClickListener clickListener;
    GradientDrawable shape,shape2;

    public RecognitionAdapter(MainHome_Activity context, ArrayList<Recognition> newData, String displayFormat, boolean isRecognGivenUserVisible, RecycleViewAdapterItemClickListener clickListener) {
        this.objects = newData;
        this.context = context;
        this.displayFormat=displayFormat;
        this.isRecognGivenUserVisible=isRecognGivenUserVisible;
        this.clickListener=clickListener;
        // Each drawable is created once and set as the background of the matching initials view in
        // every row: shape for the first panel and shape2 for the second. Both use the branding
        // icon background color.
        shape =new GradientDrawable();
        shape.setCornerRadius(270);
        shape.setColor(context.util.currentevents.Branding.getIconback());
        shape2 =new GradientDrawable();
        shape2.setCornerRadius(270);
        shape2.setColor(context.util.currentevents.Branding.getIconback());
    }

    public void add(Recognition object) {
        objects.add(object);
        notifyDataSetChanged();
    }

    public void add(int index, Recognition object) {
        objects.add(index, object);
        notifyDataSetChanged();
    }

    public void addAll(int index, Collection<? extends Recognition> collection) {
        if (collection != null) {
            objects.addAll(index, collection);
            notifyDataSetChanged();
        }
    }

    public void addAll(Collection<? extends Recognition> collection) {
        if (collection != null) {
            objects.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        objects.clear();
        notifyDataSetChanged();
    }

    public void remove(MessageList object) {
        objects.remove(object);
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end of the list are ignored, so this does not throw for them.
     */
    public void remove(int position) {
        if (objects != null && position < objects.size()) {
            objects.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = context.getLayoutInflater();
        switch (viewType) {
            case VIEW_ITEM:
                viewHolder = new RecognitionViewHolder(inflater.inflate(R.layout.row_recognition, parent, false));
                break;
            case VIEW_PROG:
                viewHolder = new ProgressViewHolder(inflater.inflate(R.layout.progressbar_item, parent, false));
                break;
            default:
                break;

        }

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        if (objects != null) {
            return objects.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is not an instance of Recognition, so it gets VIEW_PROG and is drawn as a
        // progress row. Every non-null entry gets VIEW_ITEM.
        if (objects != null) {
            if (objects.get(position) instanceof Recognition) {
                return VIEW_ITEM;
            } else {
                return VIEW_PROG;
            }
        }
        // With a null list, getItemCount reports 0, so RecyclerView never asks for a type in that
        // state.
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RecognitionViewHolder) {
            RecognitionViewHolder viewHolder = (RecognitionViewHolder) holder;
            Recognition msgs = objects.get(position);
            String fullName="";
            String imageurl="";
            String designation="";
            String company="";
            // The initials view is hidden at the start of each bind. It is shown later only when
            // there is no image URL or the image fails to load, so a recycled row does not carry
            // over the previous row's initials.
            viewHolder.txt_noimg.setBackground(shape);
            viewHolder.txt_noimg.setVisibility(View.GONE);
            // The flag chooses whether the recognizee or the recognizer fields supply the first
            // panel's name, initials, photo URL, designation and company.
            if (isRecognGivenUserVisible) {
                if(displayFormat.equalsIgnoreCase("1")){
                    fullName=msgs.getRecognizeeFullName(displayFormat);
                    viewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(msgs.recognizeeLastName,msgs.recognizeeFirstName));
                }else if(displayFormat.equalsIgnoreCase("2")){
                    fullName=msgs.getRecognizeeFullName(displayFormat);
                    viewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(msgs.recognizeeFirstName,msgs.recognizeeLastName));
                }
                imageurl= msgs.recognizeeImage;
                designation=msgs.recognizeeDesignation;
                company= msgs.recognizeeCompany;
            }else {
                if(displayFormat.equalsIgnoreCase("1")){
                    fullName=msgs.getRecognizerFullName(displayFormat);
                    viewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(msgs.recognizerLastName,msgs.recognizerFirstName));
                }else if(displayFormat.equalsIgnoreCase("2")){
                    fullName=msgs.getRecognizerFullName(displayFormat);
                    viewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(msgs.recognizerFirstName,msgs.recognizerLastName));
                }
                imageurl= msgs.recognizerImage;
                designation=msgs.recognizerDesignation;
                company= msgs.recognizerCompany;
            }
            viewHolder.tv_name.setText(fullName);
            // Designation and company are set to GONE when they are null or blank, so an empty
            // line takes no space in the row. They are made VISIBLE again otherwise, because a
            // recycled view may have been hidden before.
            if (!UtilClass.isNullOrBlank(designation)) {
                viewHolder.tv_designation.setVisibility(View.VISIBLE);
                viewHolder.tv_designation.setText(designation);
            } else {
                viewHolder.tv_designation.setVisibility(View.GONE);
            }
            if (!UtilClass.isNullOrBlank(company)) {
                viewHolder.tv_company.setVisibility(View.VISIBLE);
                viewHolder.tv_company.setText(company);
            } else {
                viewHolder.tv_company.setVisibility(View.GONE);
            }

            // The show-attendee-logo setting is read from the database for the current event on
            // every bind. Only a value equal to TRUE (ignoring case) shows the photo or initials.
            // Any other value, including null or blank, hides both views.
            String attendeelogosettingValue = context.databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",context.util.currentevents.eventID);
            if(!UtilClass.isNullOrBlank(attendeelogosettingValue) && attendeelogosettingValue.equalsIgnoreCase("TRUE")) {

                if (!UtilClass.isNullOrBlank(imageurl)) {
                    GlideUrl glideUrl = context.util.getGlideUrl(context, imageurl);
                    // The listener only switches visibility. On failure the photo is hidden and
                    // the initials are shown; on success the photo is shown. Both callbacks return
                    // false, so Glide still carries on with its normal handling and sets the
                    // loaded drawable into id_image1.
                    Glide.with(context).load(glideUrl)
                           .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                            viewHolder.loading.setVisibility(View.GONE);
                            viewHolder.id_image1.setVisibility(View.GONE);
                            viewHolder.txt_noimg.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            viewHolder.loading.setVisibility(View.GONE);
                            viewHolder.id_image1.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                            .into(viewHolder.id_image1);

                } else {
                    // Clearing cancels any load still pending for this recycled view, so an image
                    // requested for an earlier row cannot arrive after the view is hidden.
                    Glide.clear(viewHolder.id_image1);
                    viewHolder.id_image1.setVisibility(View.GONE);
                    viewHolder.txt_noimg.setVisibility(View.VISIBLE);
                }
            }else{
                viewHolder.id_image1.setVisibility(View.GONE);
                viewHolder.txt_noimg.setVisibility(View.GONE);
            }
            // The second panel is bound only when the flag is true. When it is false, the holder
            // has already hidden the container, and its views are left untouched.
            if (isRecognGivenUserVisible) {
                String fullName2 = "";
                // The second panel follows the same steps as the first, but always shows the
                // recognizer: the initials view is hidden first, and the name order comes from
                // displayFormat.
                viewHolder.txt_noimg2.setBackground(shape2);
                viewHolder.txt_noimg2.setVisibility(View.GONE);
                if (displayFormat.equalsIgnoreCase("1")) {
                    fullName2 = msgs.getRecognizerFullName(displayFormat);
                    viewHolder.txt_noimg2.setText(UtilClass.manipulateStringNoImage(msgs.recognizerLastName,msgs.recognizerFirstName));
                } else if (displayFormat.equalsIgnoreCase("2")) {
                    fullName2 = msgs.getRecognizerFullName(displayFormat);
                    viewHolder.txt_noimg2.setText(UtilClass.manipulateStringNoImage(msgs.recognizerFirstName,msgs.recognizerLastName));
                }
                viewHolder.tv_name2.setText(fullName2);
                String attendeelogosettingValue2 = context.databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", context.util.currentevents.eventID);
                // This is the same TRUE check as for the first panel, applied to the recognizer's
                // photo. When the setting is off, both the photo and the initials are hidden.
                if (!UtilClass.isNullOrBlank(attendeelogosettingValue2) && attendeelogosettingValue2.equalsIgnoreCase("TRUE")) {
                    if (!UtilClass.isNullOrBlank(msgs.recognizerImage)) {
                        GlideUrl glideUrl = context.util.getGlideUrl(context, msgs.recognizerImage);
                        Glide.with(context).load(glideUrl).listener(new RequestListener<GlideUrl, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                                viewHolder.loading2.setVisibility(View.GONE);
                                viewHolder.id_image2.setVisibility(View.GONE);
                                viewHolder.txt_noimg2.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                viewHolder.loading2.setVisibility(View.GONE);
                                viewHolder.id_image2.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                                .into(viewHolder.id_image2);

                    } else {
                        viewHolder.id_image2.setVisibility(View.GONE);
                        viewHolder.txt_noimg2.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.id_image2.setVisibility(View.GONE);
                    viewHolder.txt_noimg2.setVisibility(View.GONE);
                }
            }
            // A null or blank message hides the message view. Otherwise the view is made visible
            // again, in case it was hidden on a recycled row.
            if (!UtilClass.isNullOrBlank(msgs.message)) {
                viewHolder.tvMessage.setVisibility(View.VISIBLE);
                viewHolder.tvMessage.setText(msgs.message);
            }else{
                viewHolder.tvMessage.setVisibility(View.GONE);
            }

            // A score of 0 or less hides both the number and its unit label. For example, a score
            // of 5 shows "5" with the unit, while 0 shows neither.
            if (msgs.score > 0) {
                viewHolder.tvScore.setVisibility(View.VISIBLE);
                viewHolder.tvScore.setText(msgs.score + "");
                viewHolder.tvUnit.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tvScore.setVisibility(View.GONE);
                viewHolder.tvUnit.setVisibility(View.GONE);
            }
            // tvDate and tvTime are cleared first, so a recycled row does not keep the previous
            // date.
            viewHolder.tvDate.setText("");
            viewHolder.tvTime.setText("");
            // When modifiedDateTime is null, the date and time stay blank from the clearing just
            // above.
            if (msgs.modifiedDateTime != null) {
                try {
                    String convertedDateTime = UtilClass.convertToLocal(msgs.modifiedDateTime);
                    // The converted value is split on the first spaces, with the date in part 0
                    // and the time in part 1. If there is no space, only the date is set and
                    // tvTime stays blank. Any error while converting or
                    // formatting is caught, and the date and time are left as they were.
                    String arr[] = convertedDateTime.split(" ");
                    if (arr != null) {
                        viewHolder.tvDate.setText(context.util.displayDate(arr[0]));
                        if (arr.length > 1) {
                            viewHolder.tvTime.setText(context.util.displayTime(arr[1]));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The badge is looked up by the current event ID and the record's badgeID on every
            // bind. If no badge is found or its URL is blank, any pending load is cleared before
            // the no_img drawable is set, so a late image cannot replace the placeholder.
            RecognitionBadge badge = context.databaseHandler.getRecognitionBadgeByID(context.util.currentevents.eventID, msgs.badgeID);
            if(badge!=null && !UtilClass.isNullOrBlank(badge.badgeUrl)){
                GlideUrl glideUrl = context.util.getGlideUrl(context, badge.badgeUrl);
                // This load has no listener, so a failed badge load is left to Glide's default
                // handling.
                Glide.with(context).load(glideUrl).into(viewHolder.badgeImage);
            }else{
                Glide.clear(viewHolder.badgeImage);
                viewHolder.badgeImage.setImageResource(R.drawable.no_img);
            }

        } else if (holder instanceof ProgressViewHolder) {
            // Progress rows take no data, so the progress bar shows just as the layout was
            // inflated.
            ProgressViewHolder viewHolder = (ProgressViewHolder) holder;
        }
    }

    /**
     * Only the reference is swapped. Later add, remove and clear calls act on newData itself.
     */
    public void refreshData(ArrayList<Recognition> newData) {
        this.objects=newData;
        notifyDataSetChanged();
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * The holder looks up its views once when it is created. The names and photos in both panels
     * are clickable and all report to this holder's onClick.
     */
    class RecognitionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tv_name,tv_designation,tv_company,tvMessage,tvDate,tvTime,tvScore,tvUnit,tv_name2;
        ImageView id_image1,id_image2,badgeImage;
        ProgressBar loading,loading2;
        TextView txt_noimg,txt_noimg2;

        public RecognitionViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_name2 = (TextView) itemView.findViewById(R.id.tv_name2);
            // The branding font color is applied once per created holder, not on every bind, so
            // every row shows the color that was current when its holder was built.
            tv_name.setTextColor(context.util.currentevents.Branding.getFont());
            tv_name2.setTextColor(context.util.currentevents.Branding.getFont());
            tv_designation = (TextView) itemView.findViewById(R.id.tv_designation);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            tvMessage= (TextView) itemView.findViewById(R.id.tvMessage);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvScore = (TextView) itemView.findViewById(R.id.tvScore);
            tvUnit = (TextView) itemView.findViewById(R.id.tvUnit);
            id_image1 = (ImageView) itemView.findViewById(R.id.id_image1);
            id_image2 = (ImageView) itemView.findViewById(R.id.id_image2);
            badgeImage = (ImageView) itemView.findViewById(R.id.badgeImage);
            loading = (ProgressBar) itemView.findViewById(R.id.loading);
            loading2 = (ProgressBar) itemView.findViewById(R.id.loading2);
            txt_noimg = (TextView) itemView.findViewById(R.id.txt_noimg);
            txt_noimg2 = (TextView) itemView.findViewById(R.id.txt_noimg2);
            // The flag is read when the holder is created, so each holder keeps the second panel
            // hidden or shown from then on.
            if(!isRecognGivenUserVisible){
                itemView.findViewById(R.id.llRightContainer).setVisibility(View.GONE);
            }
            tv_name.setOnClickListener(this);
            tv_name2.setOnClickListener(this);
            id_image1.setOnClickListener(this);
            id_image2.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return NO_POSITION (-1) during layout changes. Such taps are
            // ignored.
            int position=getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The first panel's name and photo report the user that the panel shows. The second
            // panel's name and photo always report the recognizer. For example, with the flag
            // true, tapping tv_name passes recognizeeUserID and tapping tv_name2 passes
            // recognizerUserID. Clicks are dropped when there is no listener.
            Recognition recognition=objects.get(position);
            if(clickListener!=null && recognition!=null) {
                switch (view.getId()) {
                    case R.id.tv_name:
                        if(isRecognGivenUserVisible){
                            clickListener.onItemClick(view, position,recognition.recognizeeUserID);
                        }else{
                            clickListener.onItemClick(view, position,recognition.recognizerUserID);
                        }
                        break;
                    case R.id.id_image1:
                        if(isRecognGivenUserVisible){
                            clickListener.onItemClick(view, position,recognition.recognizeeUserID);
                        }else{
                            clickListener.onItemClick(view, position,recognition.recognizerUserID);
                        }
                        break;
                    case R.id.tv_name2:
                        clickListener.onItemClick(view, position,recognition.recognizerUserID);
                        break;
                    case R.id.id_image2:
                        clickListener.onItemClick(view, position,recognition.recognizerUserID);
                        break;
                }
            }
        }
    }
}
