package ws.e2m.main.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.RowLayout;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.main.screens.fragments.MatcheAttendesList_Fragment;
import ws.e2m.main.screens.fragments.MyProfileFragment;
import ws.e2m.main.util.UtilClass;

public class NetworkingAdapter extends AmazingAdapter {

    private Activity context;
    private Fragment fg;
    private DataAttende dt = null;
    List<Pair<String, List<Attendee>>> all = null;

    HashMap<String, String> hm = null;
    TextView lName;

    int newTabType;
    DisplayImageOptions options;
    HashMap<String, ArrayList<MatchCategoryCollection>> hm_tag = null;
    ImageLoader imageLoader;
    String sortBy = "", displayFormat = "", matchEnabled = "";
    UtilClass util = UtilClass.getInstance();


    public NetworkingAdapter( Fragment fg,
                              ArrayList<Attendee> list,
                              HashMap<String, String> hm, int type, HashMap<String, ArrayList<MatchCategoryCollection>> ht,
                              String sort, String disp, String MatchEnabled) {

        this.fg = fg;
        this.context = (MainHome_Activity) fg.getActivity();
        this.hm = hm;
        newTabType = type;
        this.hm_tag = ht;
        sortBy = sort;
        displayFormat = disp;
        matchEnabled = MatchEnabled;

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) fg.getActivity()));

        if (list != null) {
            dt = new DataAttende(list, sortBy);
            all = dt.getAllData();
            UtilClass.quicKScroll.clear();
            // Map each section title to the position of its first item
            for (int i = 0, n = 0; i < all.size(); i++) {

                if (i == 0) {
                    UtilClass.quicKScroll.put(all.get(i).first, i);
                } else {
                    n += all.get(i - 1).second.size();
                    UtilClass.quicKScroll.put(all.get(i).first, n);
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
    public Attendee getItem(int position) {
        if (all != null) {
            int c = 0;
            for (int i = 0; i < all.size(); i++) {
                if (position >= c
                        && position < (c + all.get(i).second.size())) {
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
    protected void onNextPageRequested(int page) {

    }

    @Override
    protected void bindSectionHeader(View view, int position,
                                     boolean displaySectionHeader) {
        view.findViewById(R.id.header).setVisibility(View.GONE);
        if (displaySectionHeader) {
            view.findViewById(R.id.header).setVisibility(View.GONE);
            TextView lSectionHeader = (TextView) view
                    .findViewById(R.id.header);
            lSectionHeader.setText((getSections())[getSectionForPosition(position)]);
            lSectionHeader
                    .setBackgroundColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding.getHeaderBar());

        } else {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        final Attendee at = getItem(position);
        View res = convertView;
        if (res == null) {
            res = fg.getActivity().getLayoutInflater().inflate(R.layout.row_networking_amazing, null, false);
        }

        RelativeLayout mas_speaker = (RelativeLayout) res.findViewById(R.id.rl_macth);
        mas_speaker.setVisibility(View.GONE);
        RelativeLayout rl_speaker = (RelativeLayout) res.findViewById(R.id.rl_speakerdetail_cont);
        rl_speaker.setVisibility(View.GONE);

        RelativeLayout rl_attendee = (RelativeLayout) res.findViewById(R.id.rl_attendeedetail_cont);
        rl_attendee.setVisibility(View.VISIBLE);

        lName = (TextView) res.findViewById(R.id.tv_attendee_name);
        lName.setTextColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding.getFont());

        TextView lmatch = (TextView) res.findViewById(R.id.tv_match);

        TextView lKeywords = (TextView) res.findViewById(R.id.tv1_tag1);
        GradientDrawable boundary = new GradientDrawable();
        boundary.setCornerRadius(8f);
        boundary.setColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding.getTopBar());

        lKeywords.setVisibility(View.GONE);
        final RowLayout rl_association = (RowLayout) res.findViewById(R.id.rl_association);
        rl_association.removeAllViews();
        rl_association.setVisibility(View.GONE);
        if (hm != null && hm.containsKey(at.attendeeID)) {
            if (!hm.get(at.attendeeID).equalsIgnoreCase("0.00") && !hm.get(at.attendeeID).equalsIgnoreCase("0") && !hm.get(at.attendeeID).equalsIgnoreCase("")) {
                res.findViewById(R.id.rl_macth).setVisibility(View.VISIBLE);
                System.out.println("hm.get(composer.attendeeID) == " + hm.get(at.attendeeID));
                lmatch.setText(hm.get(at.attendeeID));
            } else {
                res.findViewById(R.id.rl_macth).setVisibility(View.GONE);
            }
        } else {
            res.findViewById(R.id.rl_macth).setVisibility(View.GONE);
        }

        if (matchEnabled.equalsIgnoreCase("FALSE")) {
            res.findViewById(R.id.rl_macth).setVisibility(View.GONE);
            res.findViewById(R.id.rl_tagging).setVisibility(View.GONE);
        }


        if (hm_tag != null && hm_tag.containsKey(at.attendeeID)) {
            if (hm_tag.get(at.attendeeID).size() > 0) {

                lKeywords.setVisibility(View.GONE);
                rl_association.setVisibility(View.VISIBLE);
                rl_association.removeAllViews();
                for (int j = 0; j < hm_tag.get(at.attendeeID).size(); j++) {

                    TextView tv = new TextView(context);
                    tv.setPadding(5, 5, 5, 5);
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                    GradientDrawable boundary1 = new GradientDrawable();
                    boundary1.setCornerRadius(10f);
                    boundary1.setColor(((MainHome_Activity) fg.getActivity()).util.currentevents.Branding.getTopBar());

                    tv.setBackground(boundary1);
                    tv.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    tv.setText(hm_tag.get(at.attendeeID).get(j).Keyword);
                    tv.setSingleLine(true);
                    tv.setEllipsize(TextUtils.TruncateAt.END);

                    final int temp_i = j;
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("Keyword == " + hm_tag.get(at.attendeeID).get(temp_i).Keyword);
                            String keyword = hm_tag.get(at.attendeeID).get(temp_i).Keyword;
                            MatcheAttendesList_Fragment fragment = new MatcheAttendesList_Fragment();

                            Bundle bundle = new Bundle();
                            bundle.putString("Keyword", keyword);

                            if (((MainHome_Activity) context).util.isTablet) {
                                fragment.setArguments(bundle);
                                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null,
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context,
                                        fragment, "MatcheAttendesList_Fragment", true, true);
                            } else {
                                ((MainHome_Activity) context).util.startFragment(fg, fragment,
                                        "MatcheAttendesList_Fragment", bundle);
                            }
                        }
                    });
                    rl_association.addView(tv);
                }


                if (hm_tag.get(at.attendeeID).size() > 2) {

                    lKeywords.setVisibility(View.VISIBLE);
                    int count = hm_tag.get(at.attendeeID).size() - 2;
                    lKeywords.setText("+" + count);
                    lKeywords.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("++ === " + (hm_tag.get(at.attendeeID).size() - 2) + "+");
                            if (at != null) {
                                ((MainHome_Activity) context).currentAttendee = at;
                                System.out.println("----------ATTENDEE ID:-----" + at.toString());

                                if (((MainHome_Activity) context).util.user != null) {
                                    if (!((MainHome_Activity) context).util.user.userID.trim().isEmpty()) {
                                        if (((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(at.attendeeID)) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("tabSeleted", 2);
                                            MyProfileFragment myattfrag = new MyProfileFragment();
                                            myattfrag.setArguments(bundle);
                                            if (((MainHome_Activity) context).util.isTablet) {
                                                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null,
                                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context,
                                                        myattfrag, "MyProfile_Fragment", true, true);
                                            } else {
                                                ((MainHome_Activity) context).util.startFragment(fg, myattfrag,
                                                        "MyProfile_Fragment");
                                            }

                                        } else {//Attendee
                                            AttendesDetail_Fragment myattfrag = new AttendesDetail_Fragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("tabSeleted", 2);
                                            myattfrag.setArguments(bundle);
                                            if (((MainHome_Activity) context).util.isTablet) {
                                                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null,
                                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context,
                                                        myattfrag, "AttendeeProfileFragment", true, true);
                                            } else {
                                                ((MainHome_Activity) context).util.startFragment(fg, myattfrag,
                                                        "AttendeeProfileFragment");
                                            }
                                        }

                                    } else {//Attendee
                                        AttendesDetail_Fragment myattfrag = new AttendesDetail_Fragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("tabSeleted", 2);
                                        myattfrag.setArguments(bundle);
                                        if (((MainHome_Activity) context).util.isTablet) {
                                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null,
                                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                            ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context,
                                                    myattfrag, "AttendeeProfileFragment", true, true);
                                        } else {
                                            ((MainHome_Activity) context).util.startFragment(fg, myattfrag,
                                                    "AttendeeProfileFragment");
                                        }
                                    }
                                } else {//Attendee
                                    AttendesDetail_Fragment myattfrag = new AttendesDetail_Fragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("tabSeleted", 2);
                                    myattfrag.setArguments(bundle);
                                    if (((MainHome_Activity) context).util.isTablet) {
                                        ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null,
                                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context,
                                                myattfrag, "AttendeeProfileFragment", true, true);
                                    } else {
                                        ((MainHome_Activity) context).util.startFragment(fg, myattfrag,
                                                "AttendeeProfileFragment");
                                    }
                                }
                            }
                        }
                    });
                } else {
                    lKeywords.setVisibility(View.GONE);
                }
            } else {
                rl_association.removeAllViews();
                rl_association.setVisibility(View.GONE);
            }
        }

        ((RelativeLayout) res.findViewById(R.id.rl_macth)).setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getTopBar());
        ((TextView) res.findViewById(R.id.tv_matchPercentage)).setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getTopBar());

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(270);
        gd.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());

        final TextView txt_noimg = (TextView) res.findViewById(R.id.txt_noimg);

        txt_noimg.setBackground(gd);

        txt_noimg.setVisibility(View.GONE);
        /*Display Format*/
        String formattedName = "";
        if (displayFormat.equalsIgnoreCase("1")) {
            formattedName = at.lastName + " " + at.firstName;
            txt_noimg.setText(UtilClass.manipulateStringNoImage(at.lastName, at.firstName));
        } else if (displayFormat.equalsIgnoreCase("2")) {
            formattedName = at.firstName + " " + at.lastName;
            txt_noimg.setText(UtilClass.manipulateStringNoImage(at.firstName, at.lastName));
        }

        lName.setText(formattedName);
        TextView lDesignation = (TextView) res.findViewById(R.id.tv_attendee_desig);
        lDesignation.setText(removeHTML(at.designation));

        TextView lCompany = (TextView) res.findViewById(R.id.tv_attendee_company);
        lCompany.setText(at.company);

        TextView tv_timing = (TextView) res.findViewById(R.id.tv_timing);

        try {
            if (newTabType == 0) {
                tv_timing.setVisibility(View.GONE);
            } else {
                tv_timing.setText(UtilClass.timeDifferent(UtilClass.convertToLocalAroundMe(at.lastUpdatedDate), util.currentevents.dateFormat));
                tv_timing.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            tv_timing.setText("");
        }

        final ImageView attendeeImageView = (ImageView) res.findViewById(R.id.iv_speakerimage);

        final ProgressBar spinner = (ProgressBar) res.findViewById(R.id.loading);

        imageLoader.clearMemoryCache();
        String SettingValue = ((MainHome_Activity) context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity) context).util.currentevents.eventID);
        if (!UtilClass.isNullOrBlank(SettingValue) && SettingValue.equalsIgnoreCase("TRUE")) {
            if (!UtilClass.isNullOrBlank(at.attendeeImage)) {

                GlideUrl glideUrl = ((MainHome_Activity) context).util.getGlideUrl((MainHome_Activity) context, at.attendeeImage);
                Glide.with(context).load(glideUrl)
                        .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                                spinner.setVisibility(View.GONE);
                                attendeeImageView.setVisibility(View.GONE);
                                txt_noimg.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                spinner.setVisibility(View.GONE);
                                attendeeImageView.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .into(attendeeImageView);
                System.out.println("URL:" + at.attendeeImage);
            } else {
                Glide.clear(attendeeImageView);
                attendeeImageView.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }
        } else {
            attendeeImageView.setVisibility(View.GONE);
            txt_noimg.setVisibility(View.GONE);

        }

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
    public int getSectionForPosition(int position) {
        if (all != null) {
            int c = 0;
            for (int i = 0; i < all.size(); i++) {
                if (position >= c
                        && position < (c + all.get(i).second.size())) {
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

    public static String removeHTML(String expiredHTML) {
        if (expiredHTML == null) {
            return "";
        }
        String replaced = expiredHTML.replaceAll("\\<.*?\\>", "");
        replaced = replaced.replaceAll("\r", "<br/>");
        replaced = replaced.replaceAll("<([bip])>.*?</\u0001>", "");
        replaced = replaced.replaceAll("\n", " ");
        replaced = replaced.replaceAll("\"", "&quot;");
        replaced = replaced.replaceAll("<(.*?)\\>", " ");
        replaced = replaced.replaceAll("<(.*?)\\\n", " ");
        replaced = replaced.replaceFirst("(.*?)\\>", " ");
        replaced = replaced.replaceAll("&nbsp;", " ");
        replaced = replaced.replaceAll("&amp;", "&");
        return replaced;
    }
}
