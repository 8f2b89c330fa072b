/*
 * Binds a list of Speaker entries into agenda rows that show a name, a designation and either a
 * remote photo or a text placeholder, and passes row taps to a click listener. Styling and data
 * come from the hosting MainHome_Activity: its util holds the current event's branding and event
 * id, its databaseHandler supplies per-event settings and speaker names, and its image loader
 * fetches photos. Each bind reads the name-format and logo settings again. resetData empties and
 * refills the list given to the constructor, so the caller's list changes too. ViewHolder.onClick
 * hands over either the Speaker itself or the Session it points to.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MyAgendaSpeakerRecyclerViewAdapter extends RecyclerView.Adapter<MyAgendaSpeakerRecyclerViewAdapter.ViewHolder> {

    /**
     * Backing list, held by reference to the caller's list; resetData clears and refills this same
     * object.
     */
    private ArrayList<Speaker> objects;
    /**
     * Supplies util, databaseHandler, imageloader and options for binding and for the session
     * lookup on click.
     */
    public MainHome_Activity mainHome_activity;
    public Fragment fragment;
    /**
     * Receives either a Speaker or a Session from ViewHolder.onClick, depending on the entry's
     * instanceId.
     */
    RecycleViewAdapterItemClickListener clickListener;

    public MyAgendaSpeakerRecyclerViewAdapter(Fragment fragment, MainHome_Activity activity, Context context, ArrayList<Speaker> objects, RecycleViewAdapterItemClickListener clickListener) {
        this.mainHome_activity = activity;
        this.objects = objects;
        this.fragment = fragment;
        this.clickListener = clickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new ViewHolder(inflater.inflate(R.layout.row_myagenda_speaker, parent, false));
    }


    @Override
    public void onBindViewHolder(ViewHolder viewholder, final int pos) {
        if (viewholder instanceof ViewHolder) {

            Speaker data = objects.get(pos);

            // A lone entry's info block stretches to the full width, while with several entries
            // each block wraps its content. For example, a list of 1 gets MATCH_PARENT and a list
            // of 3 gets WRAP_CONTENT. Both branches set params because holders are reused between
            // positions.
            if (this.objects != null && !this.objects.isEmpty() && objects.size() == 1 && viewholder.ll_speakeinfo != null) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                viewholder.ll_speakeinfo.setLayoutParams(lp);
            } else {
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                viewholder.ll_speakeinfo.setLayoutParams(lp1);
            }

            if (data != null) {

                // Placeholder background with a 270px corner radius, so any placeholder up to
                // 540px on a side is drawn fully rounded, filled with the branding icon background
                // color.
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(270);
                shape.setColor(mainHome_activity.util.currentevents.Branding.getIconback());
                String url = "";
                // The displayed name is composed by util from the speaker record, the database and
                // the current event id.
                String speakerName = mainHome_activity.util.getSpeakerName(data, mainHome_activity.databaseHandler, mainHome_activity.util.currentevents.eventID);
                viewholder.tv_speaker_name.setText(speakerName);
                String designation;
                // HTML is stripped first, so a designation made only of markup counts as blank.
                // GONE removes the view from layout entirely.
                designation = UtilClass.removeHTML(data.designation);
                if (!UtilClass.isNullOrBlank(designation)) {
                    viewholder.tv_speaker_desig.setVisibility(View.VISIBLE);
                    viewholder.tv_speaker_desig.setText(designation);
                } else {
                    viewholder.tv_speaker_desig.setVisibility(View.GONE);
                }

                // Branding font color is applied only when the global theme flag is set; otherwise
                // the layout's own text colors stay.
                if (UtilClass.isApplyActionIconTheme) {
                    viewholder.tv_speaker_name.setTextColor(mainHome_activity.util.currentevents.Branding.getFont());
                    viewholder.tv_speaker_desig.setTextColor(mainHome_activity.util.currentevents.Branding.getFont());
                }

                viewholder.txt_noimg.setBackground(shape);
                String noSpeakerImage = "";
                String speakerSpeakerNameFormat = "";
                // A setting value of "1" puts the last name first when building the placeholder
                // text; any other value, including none, puts the first name first.
                speakerSpeakerNameFormat = mainHome_activity.databaseHandler.getSettingValuebyName("settings_sortinggrouping_speakers_namedisplayformat", mainHome_activity.util.currentevents.eventID);
                // Session entries show their speakerFirstName text as-is instead of initials, and hide the
                // designation with INVISIBLE so the row keeps its height.
                if (data.instanceId.equalsIgnoreCase("-1")) {
                    noSpeakerImage = data.speakerFirstName;
                    viewholder.tv_speaker_desig.setVisibility(View.INVISIBLE);
                } else if (speakerSpeakerNameFormat.equalsIgnoreCase("1")) {
                    noSpeakerImage = UtilClass.manipulateStringNoImage(data.speakerLastName , data.speakerFirstName);
                } else {
                    noSpeakerImage = UtilClass.manipulateStringNoImage(data.speakerFirstName , data.speakerLastName);
                }
                viewholder.txt_noimg.setText(noSpeakerImage);


                String speakerLogoDisp = "";
                // Only the value "TRUE", in any letter case, turns on photos. There are three
                // outcomes: photo load, placeholder for a speaker with no image path, or both
                // hidden when the setting is off.
                speakerLogoDisp = mainHome_activity.databaseHandler.getSettingValuebyName("Gen_Setting_Show_Speakers_Logo", mainHome_activity.util.currentevents.eventID);


                if (UtilClass.isNullOrBlank(speakerLogoDisp) == false && speakerLogoDisp.equalsIgnoreCase("TRUE")) {
                    if (UtilClass.isNullOrBlank(data.speakerImage) == false) {

                        // Paths that do not start with "http" are treated as relative and prefixed
                        // with the CMS base address.
                        if (data.speakerImage.startsWith("http") || data.speakerImage.startsWith("https"))
                            url = data.speakerImage;
                        else
                            url = "https://cms.example/" + data.speakerImage;


                        // The callbacks capture this holder and switch visibility as the load
                        // proceeds. Start shows the spinner and hides the image. Failure shows the
                        // text placeholder. Completion shows the image.
                        mainHome_activity.imageloader.displayImage(url, viewholder.iv_speakerimage, mainHome_activity.options,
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

                                        // Converts bytes to a percentage; for example, 512 of 2048
                                        // gives round(100 × 512 / 2048) = 25.
                                        viewholder.spinner.setProgress(Math.round(100.0f * current / total));
                                    }
                                });
                        System.out.println("URL:"+data.speakerImage);

                    } else {
                        // A speaker without an image path falls back to the text placeholder.
                        viewholder.iv_speakerimage.setVisibility(View.GONE);
                        viewholder.txt_noimg.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With logos turned off, neither the photo nor the placeholder is shown,
                    // leaving only the text.
                    viewholder.iv_speakerimage.setVisibility(View.GONE);
                    viewholder.txt_noimg.setVisibility(View.GONE);
                }

            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return this.objects != null ? this.objects.size() : 0;
    }


    /**
     * Announces removal of every old row, then copies the new entries into positions 0.. of the
     * same backing list and announces them as inserted. For example, 4 old and 2 new items give a
     * removal of range (0, 4) and an insertion of range (0, 2). The closing notifyDataSetChanged
     * rebinds every visible row afterwards.
     */
    public void resetData(ArrayList<Speaker> list) {

        int sizeOriginal = getItemCount();
        if (this.objects != null) {
            if (sizeOriginal > 0) {
                this.objects.clear();
                notifyItemRangeRemoved(0, sizeOriginal);
            }
        }

        if (list != null) {
            if (list.size() > 0) {
                int i;
                for (i = 0; i < list.size(); i++) {
                    this.objects.add(i, list.get(i));
                }
                notifyItemRangeInserted(0, list.size());
            }
        }
        notifyDataSetChanged();

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout ll_loading, ll_speakeinfo;
        public TextView tv_speaker_name, tv_speaker_desig, txt_noimg;
        public ImageView iv_speakerimage;
        public ProgressBar spinner;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_speaker_name = (TextView) itemView.findViewById(R.id.tv_speaker_name);
            tv_speaker_desig = (TextView) itemView.findViewById(R.id.tv_speaker_desig);
            iv_speakerimage = (ImageView) itemView.findViewById(R.id.iv_speakerimage);
            txt_noimg = (TextView) itemView.findViewById(R.id.txt_noimg);
            ll_loading = (LinearLayout) itemView.findViewById(R.id.ll_loading);
            spinner = (ProgressBar) itemView.findViewById(R.id.loading);
            ll_speakeinfo = (LinearLayout) itemView.findViewById(R.id.ll_speakeinfo);
            // Only the info block is clickable, not the whole row, so taps on the photo area
            // outside it are ignored.
            ll_speakeinfo.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            System.out.println("position:=" + getAdapterPosition());
            // The bound check guards against a stale position after resetData shrinks the list;
            // NO_POSITION (-1) is skipped as well.
            if (getAdapterPosition() != RecyclerView.NO_POSITION && objects.size() > getAdapterPosition()) {

                // An instance id of "-1" marks an entry that opens its session instead of a speaker
                if (objects.get(getAdapterPosition()).instanceId.equalsIgnoreCase("-1")) {
                    Session session = mainHome_activity.databaseHandler.getSessionByID(mainHome_activity.util.currentevents.eventID, objects.get(getAdapterPosition()).sessions);
                    clickListener.onItemClick(view, getAdapterPosition(), session);
                } else {
                    Speaker speaker = objects.get(getAdapterPosition());
                    clickListener.onItemClick(view, getAdapterPosition(), speaker);
                }
            }
        }

    }


}
