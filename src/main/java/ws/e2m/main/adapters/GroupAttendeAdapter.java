package ws.e2m.main.adapters;

import android.annotation.SuppressLint;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class GroupAttendeAdapter extends AmazingAdapter {

    private DataGroupAttende groupData = null;

    MainHome_Activity mActivity;
    private Fragment fragment;
    List<Pair<String, List<Attendee>>> all = null;

    Animation animZoomout;
    DataBaseHandler databaseHandler;
    ImageLoader imageLoader;

    DisplayImageOptions options;
    UtilClass util = UtilClass.getInstance();

    String sortBy = "";
    String displayFormat = "";


    public GroupAttendeAdapter(Fragment context, ArrayList<Attendee> speakerList, int sortBy,
                               ArrayList<GroupAttendee> groupList, String displayOrder, String format) {
        this.fragment = context;
        this.sortBy = displayOrder;
        this.displayFormat = format;


        mActivity = (MainHome_Activity) context.getActivity();

        databaseHandler = DataBaseHandler.getInstance(mActivity);

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)

                .cacheOnDisk(true).cacheInMemory(true)

                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))

                .build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration
                .createDefault((MainHome_Activity) context.getActivity()));

        if (speakerList != null) {
            groupData = new DataGroupAttende(speakerList, sortBy,
                    groupList, displayOrder);

            all = groupData.getAllData();

            Log.d("Number of Records:", "" + all.size());

        }


    }


    @Override
    protected void onNextPageRequested(int page) {

    }

    @Override
    protected void bindSectionHeader(View view, int position,
                                     boolean displaySectionHeader) {

        if (displaySectionHeader) {

            view.findViewById(R.id.header).setVisibility(View.VISIBLE);

            TextView lSectionTitle = (TextView) view
                    .findViewById(R.id.header);
            lSectionTitle
                    .setText(getSections()[getSectionForPosition(position)]);
            lSectionTitle.setBackgroundColor(((MainHome_Activity) fragment
                    .getActivity()).util.currentevents.Branding
                    .getHeaderBar());

        } else {

            view.findViewById(R.id.header).setVisibility(View.GONE);

        }

    }


    @Override
    public View getAmazingView(final int position, View convertView, ViewGroup parent) {
        View res;
        final Attendee attendeeItem;

        attendeeItem = getItem(position);
        res = convertView;

        if (res != null)
            res = convertView;

        else
            res = fragment
                    .getActivity()
                    .getLayoutInflater()
                    .inflate(R.layout.row_speaker_amazing, null, false);

        RelativeLayout rl_speakerdetail_cont = (RelativeLayout) res.findViewById(R.id.rl_speakerdetail_cont);
        rl_speakerdetail_cont.setVisibility(View.GONE);

        ((RelativeLayout) res.findViewById(R.id.rl_attendeedetail_cont))
                .setVisibility(View.VISIBLE);

        TextView tv_attendee_name = (TextView) res
                .findViewById(R.id.tv_attendee_name);
        tv_attendee_name.setTextColor(((MainHome_Activity) fragment
                .getActivity()).util.currentevents.Branding
                .getFont());

        final ImageView iv_bookmrk = (ImageView) res.findViewById(R.id.iv_bookmrk);

        animZoomout = AnimationUtils.loadAnimation(mActivity,
                R.anim.zoomout);
        GradientDrawable shapeDrawable_noimg = new GradientDrawable();
        shapeDrawable_noimg.setCornerRadius(270);
        shapeDrawable_noimg.setColor(((MainHome_Activity) fragment
                .getActivity()).util.currentevents.Branding
                .getIconback());
        final TextView txt_noimg_row = (TextView) res.findViewById(R.id.txt_noimg);
        txt_noimg_row.setBackground(shapeDrawable_noimg);
        txt_noimg_row.setVisibility(View.GONE);
        String attendee = "";

        if (displayFormat.equalsIgnoreCase("1")) {
            attendee = attendeeItem.lastName + " " + attendeeItem.firstName;
            String attendeeInitials = UtilClass.manipulateStringNoImage(attendeeItem.lastName, attendeeItem.firstName);
            txt_noimg_row.setText(attendeeInitials);
        } else if (displayFormat.equalsIgnoreCase("2")) {
            attendee = attendeeItem.firstName + " " + attendeeItem.lastName;
            String attendeeInitials = UtilClass.manipulateStringNoImage(attendeeItem.firstName, attendeeItem.lastName);
            txt_noimg_row.setText(attendeeInitials);
        }

        tv_attendee_name.setText(attendee);
        ((TextView) res.findViewById(R.id.tv_attendee_desig))
                .setText(removeHTML(attendeeItem.designation));
        ((TextView) res.findViewById(R.id.tv_attendee_company))
                .setText(attendeeItem.company);

        final ImageView id_image1 = (ImageView) res
                .findViewById(R.id.iv_speakerimage);
        final ProgressBar spinner = (ProgressBar) res
                .findViewById(R.id.loading);

        final LinearLayout ll_loading = (LinearLayout) res.findViewById(R.id.ll_loading);
        imageLoader.clearMemoryCache();

        String gen_setting_show_attendee_logo = mActivity.databaseHandler
                .getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",
                        mActivity.util.currentevents.eventID);
        if (!UtilClass
                .isNullOrBlank(gen_setting_show_attendee_logo)
                && gen_setting_show_attendee_logo
                .equalsIgnoreCase("TRUE")) {
            if (UtilClass.isNullOrBlank(attendeeItem.attendeeImage)) {
                id_image1.setVisibility(View.GONE);
                txt_noimg_row.setVisibility(View.VISIBLE);
            } else {
                GlideUrl glideUrl = new GlideUrl(String.valueOf(attendeeItem.attendeeImage),
                        new LazyHeaders.Builder()
                                .addHeader("Authorization", "YOUR_AUTHORIZATION_TOKEN")
                                .build());
                Glide.with((MainHome_Activity) fragment
                        .getActivity())
                        .load(glideUrl).listener(new RequestListener<GlideUrl, GlideDrawable>()
                {
                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                        spinner.setVisibility(View.GONE);
                        ll_loading.setVisibility(View.GONE);
                        id_image1.setVisibility(View.GONE);
                        txt_noimg_row.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        spinner.setVisibility(View.GONE);
                        ll_loading.setVisibility(View.GONE);
                        id_image1.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                        .into(id_image1);
                System.out.println("URL:"+attendeeItem.attendeeImage);

            }

        } else {
            id_image1.setVisibility(View.GONE);
            txt_noimg_row.setVisibility(View.GONE);
        }


        try {
            ((MainHome_Activity) fragment.getActivity()).databaseHandler.open();

            if (((MainHome_Activity) fragment.getActivity()).databaseHandler
                    .getBookmarkByEntityIDInstanceID(
                            ((MainHome_Activity) fragment.getActivity()).util.currentevents.eventID,
                            "5",
                            ((MainHome_Activity) fragment.getActivity()).util.user.userID,
                            attendeeItem.attendeeID)) {
                iv_bookmrk.setImageResource(R.drawable.bookmarknew);
                iv_bookmrk.setColorFilter(((MainHome_Activity) fragment
                        .getActivity()).util.currentevents.Branding
                        .getIconback());
            } else {

                iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
                iv_bookmrk.setColorFilter(ContextCompat.getColor(mActivity, R.color.bkmrk_dselect));
            }

            ((MainHome_Activity) fragment.getActivity()).databaseHandler.close();
        } catch (NullPointerException e) {
            iv_bookmrk
                    .setImageResource(R.drawable.bookmark_deselect);
        }
        iv_bookmrk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String auth_token = null;
                if (mActivity.util.user != null
                        && mActivity.util.user.userID.trim().length() > 0) {
                    auth_token = mActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                }

                if (mActivity.util.user == null) {
                    return;
                }

                if (UtilClass.isNetworkAvailable(mActivity)) {

                    if (mActivity.databaseHandler
                            .getBookmarkByEntityIDInstanceID(
                                    mActivity.util.currentevents.eventID,
                                    "5",
                                    mActivity.util.user.userID,
                                    attendeeItem.attendeeID) == true) {

                        iv_bookmrk
                                .setImageResource(R.drawable.bookmark_deselect);
                        iv_bookmrk.setColorFilter(ContextCompat.getColor(mActivity, R.color.bkmrk_dselect));
                        iv_bookmrk.startAnimation(animZoomout);
                        mActivity.databaseHandler
                                .deleteBookmark(
                                        mActivity.util.currentevents.eventID,
                                        "5",
                                        mActivity.util.user.userID,
                                        attendeeItem.attendeeID);


                        @SuppressWarnings("unused")
                        String bookmark_message = mActivity.getResources()
                                .getString(R.string.bookmark_message_removed);


                    } else {
                        iv_bookmrk.setImageResource(R.drawable.bookmarknew);
                        iv_bookmrk.setColorFilter(((MainHome_Activity) fragment
                                .getActivity()).util.currentevents.Branding
                                .getIconback());
                        iv_bookmrk.startAnimation(animZoomout);

                        mActivity.databaseHandler
                                .insertBookmark(
                                        mActivity.util.currentevents.eventID,
                                        "5",
                                        attendeeItem.attendeeID,
                                        mActivity.util.user.userID);

                        @SuppressWarnings("unused")
                        String bookmark_message = mActivity.getResources()
                                .getString(R.string.bookmark_message_added);


                    }


                    BookmarkNew_Task tasknew = new BookmarkNew_Task(mActivity, auth_token, new CompleteTask() {


                        @Override
                        public void completeTask(Object obj) {
                            if (obj instanceof ParseBookmarkNew) {
                                int newState = 0;
                                ParseBookmarkNew bookmarkNew = (ParseBookmarkNew) obj;
                                if (!UtilClass.isNullOrBlank(bookmarkNew.statusCode)) {
                                    newState = Integer.parseInt(bookmarkNew.statusCode);
                                    if (newState > 0) {

                                        try {
                                            mActivity.databaseHandler.open();

                                            if (newState == 1) {
                                                MyApplication.setGATracking(mActivity, "Attendee", attendeeItem.attendeeName, "BookMark", null);
                                            } else if (newState == 2) {
                                                MyApplication.setGATracking(mActivity, "Attendee", attendeeItem.attendeeName, "Remove BookMark", null);
                                            }

                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (mActivity.databaseHandler != null) {
                                                mActivity.databaseHandler.close();
                                            }
                                        }
                                    } else {
                                        if (bookmarkNew.message != null && bookmarkNew.message.trim().length() > 0) {
                                        }
                                    }
                                } else {
                                    if (bookmarkNew.message != null && bookmarkNew.message.trim().length() > 0) {
                                    }
                                }
                            }
                        }
                    });
                    tasknew.execute(mActivity.util.currentevents.eventID,
                            mActivity.util.user.userID, attendeeItem.attendeeID,
                            "5");
                } else {
                    Toast.makeText(mActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
                }
            }
        });


        return res;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        if (position > -1) {
            int section = getSectionForPosition(position);
            if (section > -1) {
                ((TextView) header).setText(getSections()[section]);
            }
        }
    }

    @Override
    public int getPositionForSection(int section) {

        if (section < 0)
            section = 0;
        if (all != null) {
            if (section >= all.size()) {
                section = all.size() - 1;
            }

            int c = 0;

            for (int i = 0; i < all.size(); i++) {
                if (section == i) {

                    return c;
                }
                c += all.get(i).second.size();
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        int c = 0;

        if (all != null) {
            for (int i = 0; i < all.size(); i++) {
                c += all.get(i).second.size();
            }
        }

        return c;
    }

    @Override
    public Attendee getItem(int position) {

        if (all != null) {

            int c = 0;

            for (int i = 0; i < all.size(); i++) {
                if (position >= c && position < c + all.get(i).second.size()) {
                    return all.get(i).second.get(position - c);
                }
                c += all.get(i).second.size();
            }
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {

        if (all != null) {
            int c = 0;

            for (int i = 0; i < all.size(); i++) {
                if (position >= c && position < c + all.get(i).second.size()) {
                    return i;
                }
                c += all.get(i).second.size();
            }
        }

        return -1;
    }

    @Override
    public String[] getSections() {

        String[] res = null;

        if (all != null) {
            res = new String[all.size()];

            for (int i = 0; i < all.size(); i++) {
                res[i] = all.get(i).first;
            }
        }

        return res;
    }

    public static String removeHTML(String htmlString) {

		String result= htmlString.replaceAll("\\<.*?\\>", "").replaceAll("\r", "<br/>")
						.replaceAll("<([bip])>.*?</\u0001>", "").replaceAll("\n", " ")
						.replaceAll("\"", "&quot;").replaceAll("<(.*?)\\>", " ")
						.replaceAll("<(.*?)\\\n", " ").replaceFirst("(.*?)\\>", " ")
						.replaceAll("&nbsp;"," ").replaceAll( "&amp;","&");


        return result;

    }
}
