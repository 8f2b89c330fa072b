/*
 * Shows a list of Speaker records as RecyclerView rows. Each row gets a name built from the
 * display format, an optional designation and company, and either a photo fetched by Glide or an
 * initials badge from UtilClass.createNameInitials. Rows are created in onCreateViewHolder as
 * SpeakerViewHolder and filled by onBindViewHolder. A tap resolves the row's current position in
 * mSpeaker and hands the index and its Speaker to the click listener. refreshData replaces
 * mSpeaker and forces a full rebind, so binding, counting and clicks all read whichever list was
 * set last.
 */
package ws.e2m.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class SpeakerRecycleListAdapter extends RecyclerView.Adapter {
    /**
     * Chooses the name order in onBindViewHolder and is passed on to the initials builder; it is
     * compared with equalsIgnoreCase, so it must not be null.
     */
    private String mDisplayFormat;

    /**
     * Backing list shared by binding, counting and click lookup; it may be null, which
     * getItemCount treats as an empty list.
     */
    private ArrayList<Speaker> mSpeaker;
    RecycleViewAdapterItemClickListener clickListener;

    MainHome_Activity activity;

    public SpeakerRecycleListAdapter(MainHome_Activity mainHomeScreen, String displayFormat,ArrayList<Speaker> data, RecycleViewAdapterItemClickListener clickListener) {

        this.activity = mainHomeScreen;
        this.mSpeaker = data;
        this.mDisplayFormat = displayFormat;
        this.clickListener = clickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view;
        view = layoutInflater.inflate(R.layout.row_recycle_speakerlistview, parent, false);
        return new SpeakerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  int position) {

        if (holder instanceof SpeakerViewHolder) {

            SpeakerViewHolder mSpeakerHolder = (SpeakerViewHolder) holder;

            final Speaker speaker = mSpeaker.get(position);
            if (speaker != null) {

                // Format "1" gives last name then first, "2" gives first then last, and anything
                // else keeps speakerName, or an empty string when that is blank. For first "Ann"
                // and last "Lee", "1" yields "Lee Ann" and "2" yields "Ann Lee".
                String speakerName = UtilClass.isNullOrBlank(speaker.speakerName) ? "" : speaker.speakerName;
                if (mDisplayFormat.equalsIgnoreCase("1"))
                    speakerName = speaker.speakerLastName + " " + speaker.speakerFirstName;
                else if (mDisplayFormat.equalsIgnoreCase("2"))
                    speakerName = speaker.speakerFirstName + " " + speaker.speakerLastName;

                mSpeakerHolder.tv_speaker_name.setText(speakerName);

                // Rows are recycled, so each optional field sets its visibility in both branches;
                // otherwise a reused row would keep the designation or company of the speaker it
                // showed before. The designation has HTML stripped before display.
                if (!UtilClass.isNullOrBlank(speaker.designation)) {
                    mSpeakerHolder.tv_speaker_desig.setVisibility(View.VISIBLE);
                    mSpeakerHolder.tv_speaker_desig.setText(UtilClass.removeHTML(speaker.designation));
                } else {
                    mSpeakerHolder.tv_speaker_desig.setVisibility(View.GONE);
                }
                if (!UtilClass.isNullOrBlank(speaker.company)) {
                    mSpeakerHolder.tv_speaker_company.setVisibility(View.VISIBLE);
                    mSpeakerHolder.tv_speaker_company.setText(speaker.company);
                } else {
                    mSpeakerHolder.tv_speaker_company.setVisibility(View.GONE);
                }
                if (!UtilClass.isNullOrBlank(speaker.speakerImage)) {
                    final GlideUrl url = new GlideUrl(speaker.speakerImage);
                    if (speaker.speakerImage.toLowerCase().startsWith("https://") || speaker.speakerImage.toLowerCase().startsWith("http://")) {
                        // initials stay visible until the image has loaded
                        UtilClass.createNameInitials(speaker, mSpeakerHolder.tv_initial, activity, mDisplayFormat);
                        mSpeakerHolder.iv_speakerimage.setVisibility(View.GONE);
                        mSpeakerHolder.tv_initial.setVisibility(View.VISIBLE);
                       
                        // Both callbacks return false, so Glide still does its own handling. On
                        // success the callback shows the photo and hides the initials while Glide
                        // sets the drawable; on failure the initials stay visible.
                        Glide.with(activity).load(url).listener(new RequestListener<GlideUrl, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                                mSpeakerHolder.iv_speakerimage.setVisibility(View.GONE);
                                mSpeakerHolder.tv_initial.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                mSpeakerHolder.iv_speakerimage.setVisibility(View.VISIBLE);
                                mSpeakerHolder.tv_initial.setVisibility(View.GONE);
                                return false;
                            }
                        }).centerCrop().crossFade().into(mSpeakerHolder.iv_speakerimage);
                    }
                    else {
                        // Clearing the recycled ImageView cancels any load started for an earlier
                        // speaker in this row, so a late response cannot put an old photo into it.
                        Glide.clear(mSpeakerHolder.iv_speakerimage);
                        mSpeakerHolder.iv_speakerimage.setVisibility(View.GONE);
                        UtilClass.createNameInitials(speaker, mSpeakerHolder.tv_initial, activity, mDisplayFormat);
                        mSpeakerHolder.tv_initial.setVisibility(View.VISIBLE);
                    }
                
                } else {
                    Glide.clear(mSpeakerHolder.iv_speakerimage);
                    mSpeakerHolder.iv_speakerimage.setVisibility(View.GONE);
                    UtilClass.createNameInitials(speaker, mSpeakerHolder.tv_initial, activity, mDisplayFormat);
                   
                    mSpeakerHolder.tv_initial.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (mSpeaker != null ? mSpeaker.size() : 0);
    }

    /**
     * Replaces the list reference and rebinds every visible row; clicks after this call resolve
     * positions against the new list.
     */
    public void refreshData(ArrayList<Speaker> speakers){
        mSpeaker = speakers;
        notifyDataSetChanged();
    }

    /**
     * Inner rather than static, so onClick reads the adapter's current mSpeaker and clickListener
     * instead of values captured when the holder was built.
     */
    class SpeakerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_speaker_name;
        TextView tv_speaker_desig;
        TextView tv_speaker_company;
        ImageView iv_speakerimage;
        TextView tv_initial;


        public SpeakerViewHolder(View view) {
            super(view);
            // The whole row is the tap target; the child views are looked up once here and reused
            // on every bind.
            view.setOnClickListener(SpeakerViewHolder.this);
            tv_speaker_name = (TextView) view.findViewById(R.id.tv_name);
            tv_speaker_desig = (TextView) view.findViewById(R.id.tv_designation);
            tv_speaker_company = (TextView) view.findViewById(R.id.tv_company);
            iv_speakerimage = (ImageView) view.findViewById(R.id.iv_profile);
            tv_initial = (TextView) view.findViewById(R.id.tv_initial);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Reads the position at click time, not bind time, so it follows inserts and
                // removals. During a pending layout this can be NO_POSITION (-1), and such
                // clicks are ignored.
                final int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Speaker speaker = mSpeaker.get(position);

                clickListener.onItemClick(v, position, speaker);
            }
        }
    }


}
