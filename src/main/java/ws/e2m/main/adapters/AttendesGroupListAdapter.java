package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AttendesGroupListAdapter extends BaseAdapter {
    private ArrayList<Attendee> objects;
    private Activity context;
    HashMap<String, String> hm;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    String displayFormat = "";

    public AttendesGroupListAdapter(Activity context, ArrayList<Attendee> objects, HashMap<String, String> hm,
            String displayFormat) {
        this.objects = objects;
        this.context = context;
        this.hm = hm;
        this.displayFormat = displayFormat;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_speaker_attende)
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) context)));

    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final Attendee speaker = (Attendee) getItem(position);

        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.row_attendes_group, null, false);
        }

        ((RelativeLayout) view.findViewById(R.id.rl_speakerdetail_cont)).setVisibility(View.GONE);
        ((RelativeLayout) view.findViewById(R.id.rl_attendeedetail_cont)).setVisibility(View.VISIBLE);

        if (hm == null)
            view.findViewById(R.id.rl_macth).setVisibility(View.GONE);

        ((RelativeLayout) view.findViewById(R.id.rl_macth))
                .setBackgroundColor(((MainHome_Activity) (context)).util.currentevents.Branding.getTopBar());

        ((TextView) view.findViewById(R.id.tv_matchPercentage))
                .setTextColor(((MainHome_Activity) (context)).util.currentevents.Branding.getTopBar());

        TextView txt_name = (TextView) view.findViewById(R.id.tv_attendee_name);
        TextView txt_desig = (TextView) view.findViewById(R.id.tv_attendee_desig);
        TextView txt_org = (TextView) view.findViewById(R.id.tv_attendee_company);
        TextView tv_match = (TextView) view.findViewById(R.id.tv_match);

        txt_name.setTextColor(((MainHome_Activity) (context)).util.currentevents.Branding.getFont());

        if (hm != null) {
            String matchPercentage = hm.get(speaker.attendeeID);

            if (!UtilClass.isNullOrBlank(matchPercentage)&&matchPercentage.endsWith(".00")) {
                String[] arr = matchPercentage.split("\\.");
                String string = arr[0];
                tv_match.setText(string);
            }else if(!UtilClass.isNullOrBlank(matchPercentage)){
                tv_match.setText(matchPercentage);
            }
        }

        GradientDrawable s = new GradientDrawable();
        s.setCornerRadius(270);
        s.setColor(((MainHome_Activity) (context)).util.currentevents.Branding.getIconback());

        final TextView txtNoImg = (TextView) view.findViewById(R.id.txt_noimg);
        txtNoImg.setBackground(s);
        txtNoImg.setVisibility(View.GONE);

        String nameFormat = "";
        if (displayFormat.equalsIgnoreCase("1")) {
            nameFormat = speaker.lastName + " " + speaker.firstName;
            txtNoImg.setText(UtilClass.manipulateStringNoImage(speaker.lastName, speaker.firstName));
        } else if (displayFormat.equalsIgnoreCase("2")) {
            nameFormat = speaker.firstName + " " + speaker.lastName;
            txtNoImg.setText(UtilClass.manipulateStringNoImage(speaker.firstName, speaker.lastName));
        }

        // set the values
        txt_name.setText(nameFormat);
        txt_desig.setText(speaker.designation == null ? "" : removeHTML(speaker.designation));
        txt_org.setText(speaker.company);

        final ImageView ivImage = (ImageView) view.findViewById(R.id.iv_speakerimage);
        final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);
        final LinearLayout llLoading = (LinearLayout) view.findViewById(R.id.ll_loading);

        imageLoader.clearMemoryCache();

        //Show Attendee Logo
        String showLogo = ((MainHome_Activity) context).databaseHandler.getSettingValuebyName(
                "Gen_Setting_Show_Attendee_Logo",
                ((MainHome_Activity) context).util.currentevents.eventID);
        if (!UtilClass.isNullOrBlank(showLogo) && showLogo.equalsIgnoreCase("TRUE")) {
            if (!UtilClass.isNullOrBlank(speaker.attendeeImage)) {
                GlideUrl glideURL = ((MainHome_Activity) context).util.getGlideUrl((MainHome_Activity) context, speaker.attendeeImage);
                Glide.with((MainHome_Activity) context).load(glideURL)
                        .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, GlideUrl link, Target<GlideDrawable> target, boolean isFirstResource) {
                                spinner.setVisibility(View.GONE);
                                llLoading.setVisibility(View.GONE);
                                ivImage.setVisibility(View.GONE);
                                txtNoImg.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, GlideUrl image, Target<GlideDrawable> target, boolean isFromCache, boolean isFirstResource) {
                                spinner.setVisibility(View.GONE);
                                llLoading.setVisibility(View.GONE);
                                ivImage.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).into(ivImage);

                System.out.println("URL:" + speaker.attendeeImage);
            } else {
                imageLoader.displayImage(null, ivImage);
                spinner.setVisibility(View.GONE);
                ivImage.setVisibility(View.GONE);
                txtNoImg.setVisibility(View.VISIBLE);
            }
        }else{
            spinner.setVisibility(View.GONE);
            ivImage.setVisibility(View.GONE);
            txtNoImg.setVisibility(View.GONE);
        }

        return view;
    }

    public static String removeHTML(String s) {
        String noHTMLString = s.replaceAll("\\<.*?\\>", "");

        return noHTMLString.replaceAll("\r", "<br/>").replaceAll("<([bip])>.*?</\u0001>", "")
                .replaceAll("\n", " ").replaceAll("\"", "&quot;")
                .replaceAll("<(.*?)\\>", " ")
                // Remove partial tags
                .replaceAll("<(.*?)\\\n", " ")
                // Remove dangling
                .replaceFirst("(.*?)\\>", " ")
                .replaceAll("&nbsp;", " ").replaceAll("&amp;", "&");
    }
}
