/*
 * Lets the user pick one of six filters for the picture held in the static ImageTransform.thePic,
 * then opens the template screen. onCreateView and onResume take a copy of thePic as the base
 * bitmap bmp. showFilter draws a preview of each filter from bmp, and a tap stores the filtered
 * result in thePic and shows it. Next points bmp at the chosen thePic, and onPause writes a copy
 * of bmp back to thePic, so the last filter chosen is what the next screen finds.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CropFrameOverlay;
import ws.e2m.main.uielements.TouchImageView;
import ws.e2m.main.util.ProgressThreadClass;
import ws.e2m.main.util.UtilClass;

/**
 * The ValidFragment lint check is silenced because page is passed through a constructor rather
 * than through arguments.
 */
@SuppressLint("ValidFragment")
public class Fragment_ImageFilter extends Fragment implements ChangeBrand {

    private TouchImageView imgvwHolder;
    private Button btn_right;
    private CropFrameOverlay cp_img;
    private TextView tv_next;
    private ImageView mainimg;
    private int page;
    MainHome_Activity mainActivity;
    String s;
    Activity m_activity;
    private Bitmap bmp;
    UtilClass util = UtilClass.getInstance();

    public Fragment_ImageFilter(int page) {
        this.page = page;
    }

    /**
     * Keeps the host as m_activity; onCreateView casts it to MainHome_Activity, so the fragment
     * must be attached to that activity.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            m_activity = (Activity) context;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        ((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());
        final View v = inflater.inflate(R.layout.imgtemplate, container, false);
        mainimg = (ImageView) v.findViewById(R.id.mainimg);
        mainActivity = (MainHome_Activity) getActivity();
        tv_next = (TextView) v.findViewById(R.id.tv_next);


        if (ImageTransform.thePic != null) {
            bmp = ImageTransform.createNewBitmap(mainActivity, ImageTransform.thePic);
            mainimg.setImageBitmap(bmp);
        }

        tv_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Makes bmp the currently filtered picture, so the copy that onPause writes back
                // to thePic is the one the template screen receives.
                bmp = ImageTransform.thePic;
                if (((MainHome_Activity) getActivity()).util.isTablet) {
                    ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), new Fragment_ImageTemplate(2), "Fragment_ImageTemplate(2)", true, true);
                } else {
                    util.startFragment(mainActivity, new Fragment_ImageTemplate(2), "Fragment_ImageTemplate(2)", false);
                }
            }
        });

        // The imgtemplate layout is shared with the template screen; this screen reveals only its
        // filter strip.
        v.findViewById(R.id.include_filter).setVisibility(View.VISIBLE);


        // show filter
        new ProgressThreadClass(mainActivity) {
            @Override
            public void doinBackground() {

            }

            @Override
            public void onPreExecute() {
                // The previews are built in the progress helper's onPreExecute callback; its
                // doinBackground does nothing.
                showFilter(v);
            }
        };
        branding(v);
        return v;
    }

    /**
     * Colours the header with the event's top-bar colour, and both the title container and the
     * title with its font colour; the host's util.currentevents must already be set.
     */
    @Override
    public void branding(View view) {
        ((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        ((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }


    /**
     * Hands bmp back through thePic as a fresh copy, then detaches it from the view; any exception
     * is swallowed, so pausing carries on.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (bmp != null) {
                ImageTransform.thePic = ImageTransform.createNewBitmap(mainActivity, bmp);
                mainimg.setImageDrawable(null);
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        // Rebuilds bmp from thePic after a pause; on first display this makes a second copy after
        // the one made in onCreateView.
        if (ImageTransform.thePic != null) {
            bmp = ImageTransform.createNewBitmap(mainActivity, ImageTransform.thePic);
            mainimg.setImageBitmap(bmp);
        }
    }


    /**
     * Adds six preview buttons, for indices 0 to 5, to lay_filter; each shows
     * ImageTransform.imagefilter applied to bmp with that index.
     */
    public void showFilter(View v) {

        LinearLayout filter_container = (LinearLayout) v.findViewById(R.id.lay_filter);

        for (int i = 0; i < 6; i++) {

            View btn = ((LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.btn_image, null);
            ((ImageView) btn.findViewById(R.id.filter)).setImageBitmap(ImageTransform.imagefilter(getActivity(), bmp, i));
            filter_container.addView(btn, i);
            // The index is kept as a string tag and parsed back on click, e.g. the fourth button
            // carries "3".
            btn.setTag(i + "");
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Frees the previous result before replacing it, but not when it is bmp
                    // itself, because bmp is the source for every filter and must stay usable.
                    if (ImageTransform.thePic != null && ImageTransform.thePic != bmp && !ImageTransform.thePic.isRecycled()) {
                        ImageTransform.thePic.recycle();
                        ImageTransform.thePic = null;
                    }

                    try {
                        Integer tag = Integer.valueOf((String) v.getTag());
                        ImageTransform.thePic = ImageTransform.imagefilter(getActivity(), bmp, tag);
                        mainimg.setImageBitmap(ImageTransform.thePic);
                    } catch (Exception e) {

                        // If parsing or filtering fails, the unfiltered bmp is shown and becomes
                        // thePic.
                        ImageTransform.thePic = bmp;
                        mainimg.setImageBitmap(ImageTransform.thePic);
                    }

                }
            });
        }


    }

    /**
     * Clears Fragment's private mChildFragmentManager by reflection after detaching; if the field
     * is absent or not writable, the error is rethrown unchecked.
     */
    @Override
    public void onDetach() {

        super.onDetach();

        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
