package ws.e2m.main.adapters;

import android.annotation.SuppressLint;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class SpeakerListAdapter extends AmazingAdapter {
    Animation animZoomout;
    private DataSpeaker dataSpeaker = null;
    List<Pair<String, List<Speaker>>> all = null;
    UtilClass util = UtilClass.getInstance();
    String displayFormat = "";
    String sortBy = "";
    String svgtheme = "";
    private Fragment fg;
    private AppSettings mAppSettings;
    MainHome_Activity mActivity;
    DataBaseHandler databaseHandler;
    DisplayImageOptions options;
    ImageLoader imageLoader;

    public SpeakerListAdapter(Fragment context, ArrayList<Speaker> mSpkr, String displayformat, String SortBy, AppSettings app) {
        fg = context;
        displayFormat = displayformat;
        sortBy = SortBy;
        mAppSettings = app;
        mActivity = (MainHome_Activity) context.getActivity();
        databaseHandler = DataBaseHandler.getInstance(mActivity);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) context.getActivity()));
        svgtheme = String.format("svg { fill:%s; } ", util.currentevents.Branding.iconback);
        if (mSpkr != null) {
            dataSpeaker = new DataSpeaker(mSpkr, sortBy);
            all = dataSpeaker.getAllData();
            int count = 0;
            UtilClass.quicKScroll.clear();
            for (int i = 0; i < all.size(); i++) {
                if (i == 0) {
                    UtilClass.quicKScroll.put(all.get(i).first, i);
                } else {
                    count = count + all.get(i - 1).second.size();
                    UtilClass.quicKScroll.put(all.get(i).first, count);
                }
            }
        }
    }

    @Override
    public int getCount() {
        int res = 0;
        if (all != null) {
            for (int i = 0; i < all.size(); i++) {
                res += all.get(i).second.size();
            }
        }
        return res;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Speaker getItem(int position) {
        if (all != null) {
            int sum = 0;
            for (int i = 0; i < all.size(); i++) {
                if (position >= sum && position < sum + all.get(i).second.size()) {
                    return all.get(i).second.get(position - sum);
                }
                sum += all.get(i).second.size();
            }
        }
        return null;
    }

    @Override
    protected void onNextPageRequested(int page) {
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
        if (displaySectionHeader) {
            view.findViewById(R.id.header).setVisibility(View.GONE);
            TextView section = (TextView) view.findViewById(R.id.header);
            section.setText(getSections()[getSectionForPosition(position)]);
            section.setBackgroundColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding.getHeaderBar());
        } else {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        View res = convertView;
        final Speaker speaker = getItem(position);
        if (res == null)
            res = fg.getActivity().getLayoutInflater().inflate(R.layout.row_speaker_amazing, null, false);
        RelativeLayout listView = (RelativeLayout) res.findViewById(R.id.rl_speakerimage_cont);
        listView.setVisibility(View.VISIBLE);
        RelativeLayout speakerdetailview = (RelativeLayout) res.findViewById(R.id.rl_speakerdetail_cont);
        speakerdetailview.setVisibility(View.VISIBLE);
        RelativeLayout relativeattendeedetailview = (RelativeLayout) res.findViewById(R.id.rl_attendeedetail_cont);
        relativeattendeedetailview.setVisibility(View.GONE);
        // set name
        TextView nameTV = (TextView) res.findViewById(R.id.tv_speaker_name);
        nameTV.setTextColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding.getFont());
        SVGImageView iv_bookmrk = (SVGImageView) res.findViewById(R.id.iv_bookmrk);
        animZoomout = AnimationUtils.loadAnimation(
                mActivity,
                R.anim.zoomout);

        String name = "";
        if (!UtilClass.isNullOrBlank(speaker.speakerName)) {
            name = speaker.speakerName;
        }
        nameTV.setText(mActivity.util.getSpeakerName(speaker, mActivity.databaseHandler, mActivity.util.currentevents.eventID));
        // set title
        TextView titleTV = (TextView) res.findViewById(R.id.tv_speaker_desig);
        titleTV.setVisibility(View.GONE);
        if (!UtilClass.isNullOrBlank(speaker.designation)) {
            titleTV.setText(removeHTML(speaker.designation));
            titleTV.setVisibility(View.VISIBLE);
        }
        TextView company = (TextView) res
                .findViewById(R.id.tv_speaker_company);

        company.setText(speaker.company);


        final GradientDrawable drawable = new GradientDrawable();

        drawable.setCornerRadius(270);
        drawable.setColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding.getIconback());
        TextView txt_noimg = (TextView) res.findViewById(R.id.txt_noimg);
        txt_noimg.setBackground(drawable);
        if (displayFormat.equalsIgnoreCase("1")) {
            txt_noimg.setText(UtilClass.manipulateStringNoImage(speaker.speakerLastName, speaker.speakerFirstName));
        } else {
            txt_noimg.setText(UtilClass.manipulateStringNoImage(speaker.speakerFirstName, speaker.speakerLastName));
        }
        txt_noimg.setVisibility(View.GONE);

        final ImageView imageView = (ImageView) res.findViewById(R.id.iv_speakerimage);
        final ProgressBar spinner = (ProgressBar) res.findViewById(R.id.loading);

        LinearLayout ll_loading = (LinearLayout) res.findViewById(R.id.ll_loading);

        if (UtilClass.isApplyActionIconTheme) {
            titleTV.setTextColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding.getFont());
            company.setTextColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding.getFont());
        }

        String speakerlogo = mActivity.databaseHandler.getSettingValuebyName("Gen_Setting_Show_Speakers_Logo", mActivity.util.currentevents.eventID);
        if (!UtilClass.isNullOrBlank(speakerlogo) && speakerlogo.equalsIgnoreCase("TRUE")) {
            if (!UtilClass.isNullOrBlank(speaker.speakerImage)) {
                String speakerimage_url = "";
                if (!(speaker.speakerImage.startsWith("http") || speaker.speakerImage.startsWith("https"))) {
                    speakerimage_url = "https://cms.example/" + speaker.speakerImage;
                } else speakerimage_url = speaker.speakerImage;

                imageLoader.displayImage(speakerimage_url, imageView, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                        ll_loading.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        spinner.setVisibility(View.GONE);
                        ll_loading.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);
                        txt_noimg.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);
                        ll_loading.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current,
                                                 int total) {
                        //Downloading
                        spinner.setProgress(Math.round(100.0f * current / total));
                    }


                });
                System.out.println("URL:" + speaker.speakerImage);
            } else {
                imageView.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }
        } else {
            imageView.setVisibility(View.GONE);
            txt_noimg.setVisibility(View.GONE);
        }

        // bookmark
        if (mAppSettings != null) {
            if (!UtilClass.isNullOrBlank(mAppSettings.isActive)) {
                if (mAppSettings.isActive
                        .equalsIgnoreCase("true")) {
                    iv_bookmrk.setVisibility(View.VISIBLE);

                } else {
                    iv_bookmrk.setVisibility(View.GONE);
                }
            }
            try {
                databaseHandler.open();
                if (databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "3", util.user.userID,
                        speaker.instanceId)) {
                    if (!UtilClass.isNullOrBlank(mAppSettings.OffsetImageURL)) {
                        iv_bookmrk.setVisibility(View.VISIBLE);
                        if (mAppSettings.OffsetImageURL.toLowerCase().endsWith(".svg")) {
                            try {
                                File f = new File(mAppSettings.OffsetImageURL);
                                FileInputStream in = new FileInputStream(f);
                                iv_bookmrk.setSVG(SVG.getFromInputStream(in));

                            } catch (Exception ex) {
                            }
                        } else {
                            Bitmap selectedImage = UtilClass.getInstance()
                                    .getPhoto(mAppSettings.offsetImageBlob);
                            if (selectedImage != null)
                                iv_bookmrk.setImageBitmap(selectedImage);
                        }
                        iv_bookmrk.clearColorFilter();
                        if (UtilClass.isApplyActionIconTheme) {
                            iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                            iv_bookmrk.setCSS(svgtheme);
                        }
                        iv_bookmrk.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_removed));
                    } else {
                        iv_bookmrk.setVisibility(View.GONE);
                    }
                } else {
                    if (!UtilClass.isNullOrBlank(mAppSettings.imageUrl)) {
                        iv_bookmrk.setVisibility(View.VISIBLE);
                        if (mAppSettings.imageUrl.toLowerCase().endsWith(".svg")) {
                            try {
                                File f = new File(mAppSettings.imageUrl);
                                FileInputStream in = new FileInputStream(f);
                                iv_bookmrk.setSVG(SVG.getFromInputStream(in));

                            } catch (Exception ex) {
                            }
                        } else {
                            Bitmap selectedImage = UtilClass.getInstance()
                                    .getPhoto(mAppSettings.imageBlob);
                            if (selectedImage != null)
                                iv_bookmrk.setImageBitmap(selectedImage);
                        }
                        iv_bookmrk.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
                    } else {
                        iv_bookmrk.setVisibility(View.GONE);
                    }
                    iv_bookmrk.clearColorFilter();
                    if (UtilClass.isApplyActionIconTheme) {
                        iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                        iv_bookmrk.setCSS(svgtheme);
                    }
                }
                databaseHandler.close();
            } catch (NullPointerException ex) {

                if (!UtilClass.isNullOrBlank(mAppSettings.imageUrl)) {
                    if (mAppSettings.imageUrl.toLowerCase().endsWith(".svg")) {
                        try {
                            File f = new File(mAppSettings.imageUrl);
                            FileInputStream in = new FileInputStream(f);
                            iv_bookmrk.setSVG(SVG.getFromInputStream(in));

                        } catch (Exception e) {
                        }
                    } else {
                        Bitmap selectedImage = UtilClass.getInstance()
                                .getPhoto(mAppSettings.imageBlob);
                        if (selectedImage != null)
                            iv_bookmrk.setImageBitmap(selectedImage);
                    }
                    iv_bookmrk.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
                } else {
                    iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
                    iv_bookmrk.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
                }
                iv_bookmrk.clearColorFilter();
                if (UtilClass.isApplyActionIconTheme) {
                    iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
                    iv_bookmrk.setCSS(String.format("svg { fill:%s; } ", "#b8bebe"));
                }
            }


            iv_bookmrk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UtilClass.isNetworkAvailable((MainHome_Activity) fg.getActivity())) {
                        String userToken = null;


                        if (mActivity.util.user != null
                                && mActivity.util.user.userID.trim().length() > 0) {
                            userToken = mActivity.pref
                                    .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
                                            .name());
                        }

                        if (util.user == null) {
                            return;
                        }
                        if (databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "3", util.user.userID,
                                speaker.instanceId)) {
                            databaseHandler.deleteBookmark(util.currentevents.eventID, "3",
                                    util.user.userID,
                                    speaker.instanceId);
                            if (!UtilClass.isNullOrBlank(mAppSettings.imageUrl)) {
                                iv_bookmrk.setVisibility(View.VISIBLE);
                                if (mAppSettings.imageUrl.toLowerCase().endsWith(".svg")) {
                                    try {
                                        File f = new File(
                                                mAppSettings.imageUrl);
                                        FileInputStream in = new FileInputStream(f);
                                        iv_bookmrk.setSVG(SVG.getFromInputStream(in));
                                    } catch (Exception ex) {
                                    }
                                } else {
                                    Bitmap selectedImage = UtilClass.getInstance()
                                            .getPhoto(mAppSettings.imageBlob);
                                    if (selectedImage != null)
                                        iv_bookmrk.setImageBitmap(selectedImage);
                                }
                            } else {
                                iv_bookmrk.setVisibility(View.GONE);
                            }
                            iv_bookmrk.clearColorFilter();
                            if (UtilClass.isApplyActionIconTheme) {
                                iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                                iv_bookmrk.setCSS(svgtheme);
                            }
                            iv_bookmrk.startAnimation(animZoomout);
                            String toastMessage = mActivity.getResources().getString(R.string.bookmark_message_removed);
                        } else {
                            databaseHandler.insertBookmark(util.currentevents.eventID, "3",
                                    speaker.instanceId, util.user.userID);
                            if (!UtilClass.isNullOrBlank(mAppSettings.OffsetImageURL)) {
                                iv_bookmrk.setVisibility(View.VISIBLE);
                                if (mAppSettings.OffsetImageURL.toLowerCase().endsWith(".svg")) {
                                    try {
                                        File f = new File(
                                                mAppSettings.OffsetImageURL);
                                        FileInputStream in = new FileInputStream(f);
                                        iv_bookmrk.setSVG(SVG.getFromInputStream(in));
                                    } catch (Exception ex) {
                                    }
                                } else {
                                    Bitmap selectedImage = UtilClass.getInstance()
                                            .getPhoto(mAppSettings.offsetImageBlob);
                                    if (selectedImage != null)
                                        iv_bookmrk.setImageBitmap(selectedImage);
                                }
                            } else {
                                iv_bookmrk.setVisibility(View.GONE);
                            }

                            iv_bookmrk.clearColorFilter();
                            if (UtilClass.isApplyActionIconTheme) {
                                iv_bookmrk.setColorFilter(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding.getIconback());
                                iv_bookmrk.setCSS(svgtheme);
                            }
                            iv_bookmrk.startAnimation(animZoomout);
                            String toastMessage = mActivity.getResources().getString(R.string.bookmark_message_added);
                        }
                        notifyDataSetInvalidated();
                        new BookmarkNew_Task(mActivity, userToken,
                                new CompleteTask() {
                                    @Override
                                    public void completeTask(Object result) {
                                        if (result instanceof ParseBookmarkNew) {
                                            ParseBookmarkNew pbn = (ParseBookmarkNew) result;
                                            if (!UtilClass.isNullOrBlank(pbn.statusCode)) {
                                                int status = Integer.parseInt(pbn.statusCode);
                                                if (status > 0) {
                                                    try {
                                                        databaseHandler.open();
                                                        if (status == 1)
                                                            // Bookmark added
                                                            MyApplication.setGATracking(mActivity, "Speaker", speaker.speakerName, "Bookmark a Speaker", null);
                                                        else if (status == 2) {
                                                            // Bookmark removed
                                                            MyApplication.setGATracking(mActivity, "Speaker", speaker.speakerName, "Removed Bookmark a Speaker", null);
                                                        }
                                                    } catch (SQLException e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        if (databaseHandler != null) {
                                                            databaseHandler.close();
                                                        }
                                                        if (util.isTablet) {
                                                            ((MainHome_Activity) fg.getActivity()).newUpdateListener.onDataUpdated(
                                                                    ((MainHome_Activity) fg.getActivity()).onScreenFrag);
                                                        }
                                                    }
                                                } else if (pbn.message != null && pbn.message.trim().length() > 0) {
                                                    Toast.makeText(mActivity, pbn.message, Toast.LENGTH_SHORT).show();
                                                }
                                            } else if (pbn.message != null && pbn.message.trim().length() > 0) {
                                                Toast.makeText(mActivity, pbn.message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }).execute(util.currentevents.eventID, util.user.userID, speaker.instanceId, "3");
                    }
                }
            });

        } else {
            iv_bookmrk.setVisibility(View.GONE);
        }

        return res;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = -1;
        if (position > -1) {
            section = getSectionForPosition(position);
            if (section > -1) {
                TextView headerText = (TextView) header;
                headerText.setText(getSections()[section]);
            }
        }
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0) section = 0;
        if (all != null) {
            if (section >= all.size()) {
                section = all.size() - 1;
            }
            int pos = 0;
            for (int i = 0; i < all.size(); i++) {
                if (section == i) {
                    return pos;
                }
                pos += all.get(i).second.size();
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (all != null) {
            int sum = 0;
            for (int i = 0; i < all.size(); i++) {
                if (position >= sum && position < sum + all.get(i).second.size()) {
                    return i;
                }
                sum += all.get(i).second.size();
            }
        }
        return -1;
    }

    @Override
    public String[] getSections() {
        String res[] = null;
        if (all != null) {
            res = new String[all.size()];
            for (int i = 0; i < all.size(); i++) {
                res[i] = all.get(i).first;
            }
        }
        return res;
    }

    public static String removeHTML(String text) {
        String parsed = text
                .replaceAll("\\<.*?\\>", "")
                .replaceAll("\r", "<br/>")
                .replaceAll("<([bip])>.*?</\u0001>", "")
                .replaceAll("\n", " ")
                .replaceAll("\"", "&quot;").replaceAll("<(.*?)\\>", " ")
                .replaceAll("<(.*?)\\\n", " ").replaceFirst("(.*?)\\>", " ");
        parsed = parsed.replaceAll("&nbsp;", " ").replaceAll("&amp;", "&");
        return parsed;
    }
}
