package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.GetPollSurveyMasterTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class SessionInfo_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, UpdateDataListener {
    private EntityOptions addToWaitList;
    private DataBaseHandler dbHandler;
    private ImageView iv_bookmark;
    private ImageView iv_calender;
    private SVGImageView iv_checkin;
    private ImageView iv_resource;
    private LinearLayout ll_checkin;
    private LinearLayout ll_resource_container;
    private EntityOptions register;
    private Session session;
    private TextView tv_checkin;
    private TextView tv_resource_count;
    private TextView tv_resource_count_title;

    UtilClass util;
    String sessionID = "";
    int resourceCount = 0;
    private boolean BOOKMARKED = false;
    private boolean isaddtoCalendar = false;
    String MAX_DISPLAY_ORDER = "";
    String MIN_DISPLAY_ORDER = "";
    boolean isItienary = false;
    boolean isItienaryRemovable = false;
    private String sessionStatus = "";

    private boolean isAddedWaitListDisabled = false;
    String checkInButtonEnable = "";
    String checkInButtonAction = "";
    private String svgtheme;

    SVG registersvgImage;
    SVG unregistersvgImage;
    SVG addtoWaitlistsvgImage;
    SVG removeWatlistsvgImage;



    /**
     * Sets the icon, label, tint and opacity for one session action option. An option fills the
     * check-in slot only when its DisplayOrder equals MIN_DISPLAY_ORDER, and the resource slot
     * only when it equals MAX_DISPLAY_ORDER. Any other display order changes nothing. OptionCode
     * and DisplayOrder are dereferenced without null checks.
     */
    private void setTopBottomSessionIconPosition(final EntityOptions entityOption, boolean blackbk) {


        // Clears the tint left by an earlier call first, so a non-branded pass does not inherit
        // the last branded colour.
        iv_checkin.clearColorFilter();
        if (entityOption != null) {
            SVG svgImage = null;
            File svgimgf;
            // Each of the two images is parsed on its own. A read or parse failure leaves that
            // image null, and the branches below then fall back to the icon blob bitmap.
            if (!UtilClass.isNullOrBlank(entityOption.ImageURI) && entityOption.ImageURI.equalsIgnoreCase(".svg")) {
                try {
                    svgimgf = new File(entityOption.ImageURI);
                    svgImage = SVG.getFromInputStream(new FileInputStream(svgimgf));
                } catch (Exception e) {
                    svgImage = null;
                }
            }

            SVG svgImage2 = null;
            if (!UtilClass.isNullOrBlank(entityOption.ImageURI2) && entityOption.ImageURI2.equalsIgnoreCase(".svg")) {
                try {
                    svgimgf = new File(entityOption.ImageURI2);
                    svgImage2 = SVG.getFromInputStream(new FileInputStream(svgimgf));
                } catch (Exception e) {
                    svgImage2 = null;
                }
            }

            Bitmap photo;
            // Builds CSS that fills SVG shapes with the brand icon colour. For example, an
            // iconback of "#1A2B3C" gives "svg { fill:#1A2B3C; } ".
            svgtheme = String.format("svg { fill:%s; } ", util.currentevents.Branding.iconback);
            if (entityOption.OptionCode.equalsIgnoreCase("9")) {
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    if (!isItienary) {
                        if (svgImage != null) {
                            iv_checkin.setSVG(svgImage);
                        } else {
                            photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                            if (photo != null)
                                iv_checkin.setImageBitmap(photo);
                        }
                        if (blackbk) {
                            iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            iv_checkin.setCSS(svgtheme);

                            final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                            tv_checkin.setTextColor(textcolor);
                        }
                        iv_checkin.setContentDescription(entityOption.Name);
                        tv_checkin.setText(entityOption.Name);
                        // Opacity is set twice each time: the int overload takes 0–255 and the
                        // float overload takes 0–1. This resets both to fully opaque before the
                        // status rules, so a dimmed state from an earlier call does not carry
                        // over.
                        iv_checkin.setAlpha(255);
                        iv_checkin.setAlpha((float) 1);
                        // A blank status keeps full opacity here. Each status below both picks the
                        // icon and label and decides whether to dim.
                        if (!UtilClass.isNullOrBlank(sessionStatus)) {
                            if (sessionStatus.equalsIgnoreCase("5")) {
                                iv_checkin.setAlpha(130);
                                iv_checkin.setAlpha((float) 0.45);
                            } else if (sessionStatus.equalsIgnoreCase("2")) {
                                // The wait-list icon replaces the option's own icon only when a
                                // wait-list option exists. Otherwise the image set above stays.
                                if (addToWaitList != null) {
                                    if (addtoWaitlistsvgImage != null) {
                                        iv_checkin.setSVG(addtoWaitlistsvgImage);
                                    } else {
                                        photo = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob);
                                        if (photo != null)
                                            iv_checkin.setImageBitmap(photo);
                                    }
                                    if (blackbk) {
                                        iv_checkin.setColorFilter(util.currentevents.Branding.getIconback());
                                        iv_checkin.setCSS(svgtheme);

                                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                                        tv_checkin.setTextColor(textcolor);
                                    }
                                    iv_checkin.setContentDescription(addToWaitList.Name);
                                    tv_checkin.setText(addToWaitList.Name);

                                }
                            } else if (sessionStatus.equalsIgnoreCase("6")) {
                                if (addToWaitList != null) {
                                    if (addtoWaitlistsvgImage != null) {
                                        iv_checkin.setSVG(addtoWaitlistsvgImage);
                                    } else {
                                        photo = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob);
                                        if (photo != null)
                                            iv_checkin.setImageBitmap(photo);
                                    }
                                    if (blackbk) {
                                        iv_checkin.setColorFilter(util.currentevents.Branding.getIconback());
                                        iv_checkin.setCSS(svgtheme);

                                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                                        tv_checkin.setTextColor(textcolor);
                                    }
                                    iv_checkin.setContentDescription(addToWaitList.Name);
                                    tv_checkin.setText(addToWaitList.Name);

                                }
                                // Status "6" dims the icon even when there is no wait-list option,
                                // and it flags the wait list as disabled.
                                iv_checkin.setAlpha(130);
                                iv_checkin.setAlpha((float) 0.45);
                                isAddedWaitListDisabled = true;
                            } else if (sessionStatus.equalsIgnoreCase("3")) {
                                if (addToWaitList != null) {
                                    // Statuses "3" and "10" use the second (off) image and the
                                    // NameOff label of the wait-list option.
                                    if (removeWatlistsvgImage != null) {
                                        iv_checkin.setSVG(removeWatlistsvgImage);
                                    } else {
                                        photo = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob2);
                                        if (photo != null)
                                            iv_checkin.setImageBitmap(photo);
                                    }
                                    if (blackbk) {
                                        iv_checkin.setColorFilter(util.currentevents.Branding.getIconback());
                                        iv_checkin.setCSS(svgtheme);

                                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                                        tv_checkin.setTextColor(textcolor);
                                    }
                                    iv_checkin.setContentDescription(addToWaitList.NameOff);
                                    tv_checkin.setText(addToWaitList.NameOff);

                                }

                            } else if (sessionStatus.equalsIgnoreCase("10")) {

                                if (addToWaitList != null) {
                                    if (removeWatlistsvgImage != null) {
                                        iv_checkin.setSVG(removeWatlistsvgImage);
                                    } else {
                                        photo = UtilClass.getInstance().getPhoto(addToWaitList.EntityIconBlob2);
                                        if (photo != null)
                                            iv_checkin.setImageBitmap(photo);
                                    }
                                    if (blackbk) {
                                        iv_checkin.setColorFilter(util.currentevents.Branding.getIconback());
                                        iv_checkin.setCSS(svgtheme);

                                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont();
                                        tv_checkin.setTextColor(textcolor);
                                    }
                                    iv_checkin.setContentDescription(addToWaitList.NameOff);
                                    tv_checkin.setText(addToWaitList.NameOff);

                                }
                                // Like "6", status "10" marks the wait list disabled and dims the
                                // icon.
                                isAddedWaitListDisabled = true;
                                iv_checkin.setAlpha(130);
                                iv_checkin.setAlpha((float) 0.45);
                            } else if (sessionStatus.equalsIgnoreCase("7")) {

                                if (register != null) {

                                    if (registersvgImage != null) {
                                        iv_checkin.setSVG(registersvgImage);
                                    } else {
                                        photo = UtilClass.getInstance().getPhoto(register.EntityIconBlob);
                                        if (photo != null)
                                            iv_checkin.setImageBitmap(photo);
                                    }

                                    if (blackbk) {
                                        iv_checkin.setColorFilter(util.currentevents.Branding.getIconback());
                                        iv_checkin.setCSS(svgtheme);

                                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                                        tv_checkin.setTextColor(textcolor);
                                    }
                                    iv_checkin.setContentDescription(register.Name);
                                    tv_checkin.setText(register.Name);

                                }

                            } else if (sessionStatus.equalsIgnoreCase("8") && register != null) {

                                if (registersvgImage != null) {
                                    iv_checkin.setSVG(registersvgImage);
                                } else {
                                    photo = UtilClass.getInstance().getPhoto(register.EntityIconBlob);
                                    if (photo != null)
                                        iv_checkin.setImageBitmap(photo);
                                }

                                if (blackbk) {
                                    iv_checkin.setColorFilter(util.currentevents.Branding.getIconback());
                                    iv_checkin.setCSS(svgtheme);

                                    final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                                    tv_checkin.setTextColor(textcolor);
                                }
                                iv_checkin.setContentDescription(register.Name);
                                tv_checkin.setText(register.Name);

                                iv_checkin.setAlpha(130);
                                iv_checkin.setAlpha((float) 0.45);
                            }
                        }

                        // This runs after the status rules, so it can only dim further. A session
                        // unavailable for registration is dimmed whatever its status.
                        if (!util.isSessionAvaliableForRegistration(session)) {
                            iv_checkin.setAlpha(130);
                            iv_checkin.setAlpha((float) 0.45);
                        }
                    } else {

                        // Already in the itinerary. With capacity enabled, the unregister image
                        // and the register option's NameOff are shown. Otherwise the option's own
                        // off image and label are used.
                        if (session.CapacityEnabled.equalsIgnoreCase("true") && register != null) {

                            if (unregistersvgImage != null) {
                                iv_checkin.setSVG(unregistersvgImage);
                            } else {
                                photo = UtilClass.getInstance().getPhoto(register.EntityIconBlob2);
                                if (photo != null)
                                    iv_checkin.setImageBitmap(photo);
                            }
                            iv_checkin.setContentDescription(register.NameOff);
                            tv_checkin.setText(register.NameOff);

                        } else {

                            if (svgImage2 != null) {
                                iv_checkin.setSVG(svgImage2);
                            } else {
                                photo = UtilClass.getInstance().getPhoto(register.EntityIconBlob2);
                                if (photo != null)
                                    iv_checkin.setImageBitmap(photo);
                            }

                            iv_checkin.setContentDescription(entityOption.NameOff);
                            tv_checkin.setText(entityOption.NameOff);
                        }

                        if (blackbk) {
                            iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            iv_checkin.setCSS(svgtheme);

                            final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                            tv_checkin.setTextColor(textcolor);
                        }
                        // In the itinerary, the icon is opaque only when removal is allowed and
                        // registration is still available.
                        if (isItienaryRemovable && util.isSessionAvaliableForRegistration(session)) {
                            iv_checkin.setAlpha(255);
                            iv_checkin.setAlpha((float) 1);
                        } else {
                            iv_checkin.setAlpha(130);
                            iv_checkin.setAlpha((float) 0.45);
                        }

                        // Checked in with button action "4" or "5" dims the icon (int alpha) and
                        // the label (float alpha). Because this runs last in the branch, it
                        // overrides the opacity chosen above.
                        if (util.isCheckedIn
                                && (checkInButtonAction.equalsIgnoreCase("5") || checkInButtonAction
                                .equalsIgnoreCase("4"))) {
                            iv_checkin.setAlpha(130);
                            tv_checkin.setAlpha((float) 0.45);
                        }
                    }

                    ll_checkin.setVisibility(LinearLayout.VISIBLE);
                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    // The title colour is reset to black before the optional brand font colour, so
                    // non-branded passes do not keep a previous brand colour.
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    if (!isItienary) {
                        photo = UtilClass.getInstance().getPhoto(register.EntityIconBlob);
                        if (photo != null)
                            iv_resource.setImageBitmap(photo);
                        if (blackbk) {

                            iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

                        }
                    } else {
                        photo = UtilClass.getInstance().getPhoto(register.EntityIconBlob2);
                        if (photo != null)
                            iv_resource.setImageBitmap(photo);
                        if (blackbk) {

                            iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

                        }

                    }

                    if (!util.isCheckedIn) {
                        tv_resource_count_title.setText(entityOption.Name);

                        iv_resource.setContentDescription(entityOption.Name);
                    } else {
                        tv_resource_count_title.setText(entityOption.NameOff);

                        iv_resource.setContentDescription(entityOption.NameOff);
                    }
                    tv_resource_count.setVisibility(TextView.GONE);
                    ll_resource_container.setVisibility(LinearLayout.VISIBLE);
                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });

                }
            } else if (entityOption.OptionCode.equalsIgnoreCase("8")) { // check-in / check-out
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    // Not checked in shows the first image and Name. Checked in shows the second
                    // image and NameOff.
                    if (!util.isCheckedIn) {
                        if (svgImage != null) {
                            iv_checkin.setSVG(svgImage);
                        } else {
                            photo = UtilClass.getInstance().getPhoto(register.EntityIconBlob);
                            if (photo != null)
                                iv_checkin.setImageBitmap(photo);
                        }
                        if (blackbk) {
                            iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            iv_checkin.setCSS(svgtheme);

                            final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                            tv_checkin.setTextColor(textcolor);
                        }
                        tv_checkin.setText(entityOption.Name);
                        iv_checkin.setContentDescription(entityOption.Name);

                    } else {

                        if (svgImage2 != null) {
                            iv_checkin.setSVG(svgImage2);
                        } else {
                            photo = UtilClass.getInstance().getPhoto(register.EntityIconBlob2);
                            if (photo != null)
                                iv_checkin.setImageBitmap(photo);
                        }
                        if (blackbk) {
                            iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            iv_checkin.setCSS(svgtheme);

                            final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                            tv_checkin.setTextColor(textcolor);
                        }
                        tv_checkin.setText(entityOption.NameOff);
                        iv_checkin.setContentDescription(entityOption.NameOff);
                        if (checkInButtonAction.equalsIgnoreCase("5")
                                || checkInButtonAction.equalsIgnoreCase("4")) {
                            iv_checkin.setAlpha(130);
                            tv_checkin.setAlpha((float) 0.45);
                        }
                    }
                    // A checkInButtonEnable of "1" forces full opacity. Any other non-blank value
                    // except "0" leaves the opacity unchanged. A blank value or "0" falls back to
                    // itinerary membership: opaque if in the itinerary, dimmed if not.
                    if (!UtilClass.isNullOrBlank(checkInButtonEnable) && !checkInButtonEnable.equalsIgnoreCase("0")) {
                        if (checkInButtonEnable.equalsIgnoreCase("1")) {
                            iv_checkin.setAlpha(255);
                            tv_checkin.setAlpha((float) 1);
                        }
                    } else {
                        if (isItienary) {
                            iv_checkin.setAlpha(255);
                            tv_checkin.setAlpha((float) 1);

                        } else {
                            iv_checkin.setAlpha(130);
                            tv_checkin.setAlpha((float) 0.45);
                        }
                    }

                    // This runs after the enable rule and so overrides it. Checked in with action
                    // "4" or "5" is always dimmed.
                    if (util.isCheckedIn
                            && (checkInButtonAction.equalsIgnoreCase("5") || checkInButtonAction
                            .equalsIgnoreCase("4"))) {
                        iv_checkin.setAlpha(130);
                        tv_checkin.setAlpha((float) 0.45);
                    }
                    // Check-in disabled on the session overrides every earlier opacity choice in
                    // this slot.
                    if (session.IsCheckinEnabled.equalsIgnoreCase("false")) {
                        iv_checkin.setAlpha(130);
                        tv_checkin.setAlpha((float) 0.45);
                    }

                    ll_checkin.setVisibility(LinearLayout.VISIBLE);
                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    if (!util.isCheckedIn) {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_resource.setImageBitmap(photo);

                        if (blackbk) {

                            iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            tv_checkin.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                    .getFont());

                        }

                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob2);
                        if (photo != null)
                            iv_resource.setImageBitmap(photo);

                        if (blackbk) {

                            iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            tv_checkin.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                            tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                    .getFont());

                        }
                    }

                    // The resource-slot branch still adjusts the check-in views' opacity, using
                    // the same enable rule as the check-in slot.
                    if (!UtilClass.isNullOrBlank(checkInButtonEnable)
                            && !checkInButtonEnable.equalsIgnoreCase("0")) {
                        if (checkInButtonEnable.equalsIgnoreCase("1")) {
                            iv_checkin.setAlpha(255);
                            tv_checkin.setAlpha((float) 1);
                        }
                    } else {
                        if (isItienary) {
                            iv_checkin.setAlpha(255);
                            tv_checkin.setAlpha((float) 1);

                        } else {
                            iv_checkin.setAlpha(130);

                            tv_checkin.setAlpha((float) 0.45);
                        }
                    }

                    if (!util.isCheckedIn) {
                        tv_resource_count_title.setText(entityOption.Name);

                        iv_resource.setContentDescription(entityOption.Name);
                    } else {
                        tv_resource_count_title.setText(entityOption.NameOff);

                        iv_resource.setContentDescription(entityOption.NameOff);
                    }
                    tv_resource_count.setVisibility(TextView.GONE);
                    ll_resource_container.setVisibility(LinearLayout.VISIBLE);
                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });

                }
                // Applied for every display order of code "8", after the slot-specific rules.
                if (checkInButtonAction.equalsIgnoreCase("5") && util.isCheckedIn) {
                    iv_checkin.setAlpha(130);

                    tv_checkin.setAlpha((float) 0.45);
                }
                if (session.IsCheckinEnabled.equalsIgnoreCase("false")) {
                    iv_checkin.setAlpha(130);

                    tv_checkin.setAlpha((float) 0.45);
                }
            } else if (entityOption.OptionCode.equalsIgnoreCase("7")) {// vote/polling
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    if (svgImage != null) {
                        iv_checkin.setSVG(svgImage);
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_checkin.setImageBitmap(photo);
                    }
                    if (blackbk) {
                        iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        iv_checkin.setCSS(svgtheme);

                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                        tv_checkin.setTextColor(textcolor);
                    }
                    tv_checkin.setText(entityOption.Name);
                    iv_checkin.setContentDescription(entityOption.Name);

                    // Either online voting or paper voting enables the check-in slot icon. The
                    // resource slot below looks only at online voting.
                    if ((session != null && session.votingEnabled != null && session.votingEnabled
                            .trim().equalsIgnoreCase("true"))
                            || (session.paperVotingEnabled != null && session.paperVotingEnabled
                            .trim().equalsIgnoreCase("true"))) {
                        iv_checkin.setAlpha(255);
                        iv_checkin.setAlpha((float) 1);
                    } else {
                        iv_checkin.setAlpha(130);
                        iv_checkin.setAlpha((float) 0.45);
                    }

                    ll_checkin.setVisibility(LinearLayout.VISIBLE);
                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                    if (photo != null)
                        iv_resource.setImageBitmap(photo);
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    if (blackbk) {

                        iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getFont());

                    }
                    iv_resource.setContentDescription(entityOption.Name);
                    tv_resource_count_title.setText(entityOption.Name);
                    tv_resource_count.setVisibility(TextView.GONE);
                    ll_resource_container.setVisibility(LinearLayout.VISIBLE);

                    if ((session != null && session.votingEnabled != null && session.votingEnabled
                            .trim().equalsIgnoreCase("true"))) {
                        iv_resource.setAlpha(255);
                        iv_resource.setAlpha((float) 1);
                    } else {
                        iv_resource.setAlpha(130);
                        iv_resource.setAlpha((float) 0.45);
                    }

                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                }
            } else if (entityOption.OptionCode.equalsIgnoreCase("6")) {// question
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    // This bitmap is replaced right after when an SVG exists. It stays only when
                    // the SVG is missing.
                    photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                    if (photo != null)
                        iv_checkin.setImageBitmap(photo);
                    if (svgImage != null) {
                        iv_checkin.setSVG(svgImage);
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_checkin.setImageBitmap(photo);
                    }
                    if (blackbk) {
                        iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        iv_checkin.setCSS(svgtheme);

                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                        tv_checkin.setTextColor(textcolor);
                    }
                    iv_checkin.setContentDescription(entityOption.Name);
                    tv_checkin.setText(entityOption.Name);
                    ll_checkin.setVisibility(LinearLayout.VISIBLE);

                    // Q&A must be enabled. If the session Q&A is active, the icon is opaque.
                    // Otherwise the activation window decides.
                    if ((session != null && session.qaEnabled != null && session.qaEnabled.trim()
                            .equalsIgnoreCase("true"))) {
                        if (session.ActiveSessionQA.equalsIgnoreCase("true")) {
                            iv_checkin.setAlpha(255);
                            iv_checkin.setAlpha((float) 1);
                        } else {
                            // "<= 0 && != 0" is the same as "< 0", and ">= 0 && != 0" is the same
                            // as "> 0". The icon dims when the activation comparison is negative
                            // or the deactivation comparison is positive. A result of exactly 0
                            // counts as open.
                            if ((util.compareDateWithCurrentDate(session.QAActivatedOn) <= 0 && util.compareDateWithCurrentDate(session.QAActivatedOn) != 0)
                                    || ((util.compareDateWithCurrentDate(session.QADeactivatedOn) >= 0 && util.compareDateWithCurrentDate(session.QADeactivatedOn) != 0))) {
                                iv_checkin.setAlpha(130);
                                iv_checkin.setAlpha((float) 0.45);
                            } else {
                                iv_checkin.setAlpha(255);
                                iv_checkin.setAlpha((float) 1);
                            }
                        }
                    } else {
                        iv_checkin.setAlpha(130);
                        iv_checkin.setAlpha((float) 0.45);
                    }

                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                    if (photo != null)
                        iv_resource.setImageBitmap(photo);
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    if (blackbk) {

                        iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getFont());

                    }
                    iv_resource.setContentDescription(entityOption.Name);
                    tv_resource_count_title.setText(entityOption.Name);
                    tv_resource_count.setVisibility(TextView.GONE);
                    ll_resource_container.setVisibility(LinearLayout.VISIBLE);

                    // In the resource slot, both Q&A enabled and ActiveSessionQA "true" are
                    // required. The activation window is not consulted. ActiveSessionQA is trimmed
                    // here but not in the check-in slot.
                    if ((session != null && session.qaEnabled != null && session.qaEnabled.trim()
                            .equalsIgnoreCase("true") && session.ActiveSessionQA.trim().equalsIgnoreCase(
                            "true"))) {
                        iv_resource.setAlpha(255);
                        iv_resource.setAlpha((float) 1);
                    } else {
                        iv_resource.setAlpha(130);
                        iv_resource.setAlpha((float) 0.45);
                    }

                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                }
            } else if (entityOption.OptionCode.equalsIgnoreCase("5")) {
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    if (svgImage != null) {
                        iv_checkin.setSVG(svgImage);
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_checkin.setImageBitmap(photo);
                    }
                    if (blackbk) {
                        iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        iv_checkin.setCSS(svgtheme);

                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                        tv_checkin.setTextColor(textcolor);
                    }
                    iv_checkin.setContentDescription(entityOption.Name);
                    tv_checkin.setText(entityOption.Name);
                    ll_checkin.setVisibility(LinearLayout.VISIBLE);
                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                    if (photo != null)
                        iv_resource.setImageBitmap(photo);
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    if (blackbk) {

                        iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getFont());

                    }
                    iv_resource.setContentDescription(entityOption.Name);
                    tv_resource_count_title.setText(entityOption.Name);
                    tv_resource_count.setVisibility(TextView.GONE);
                    ll_resource_container.setVisibility(LinearLayout.VISIBLE);
                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                }
            } else if (entityOption.OptionCode.equalsIgnoreCase("4")) {
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    if (svgImage != null) {
                        iv_checkin.setSVG(svgImage);
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_checkin.setImageBitmap(photo);
                    }

                    if (blackbk) {
                        iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        iv_checkin.setCSS(svgtheme);

                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                        tv_checkin.setTextColor(textcolor);
                    }
                    iv_checkin.setContentDescription(entityOption.Name);
                    tv_checkin.setText(entityOption.Name);
                    ll_checkin.setVisibility(LinearLayout.VISIBLE);
                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                    if (photo != null)
                        iv_resource.setImageBitmap(photo);
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    if (blackbk) {

                        iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        tv_checkin.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                    }
                    // With no resources the whole container is hidden. Otherwise the count is
                    // shown in brackets, for example 3 gives "(3)".
                    if (resourceCount > 0) {
                        tv_resource_count_title.setText(entityOption.Name);
                        ll_resource_container.setVisibility(LinearLayout.VISIBLE);
                        tv_resource_count.setText("(" + resourceCount + ")");
                    } else {
                        ll_resource_container.setVisibility(LinearLayout.GONE);
                    }
                    iv_resource.setContentDescription(entityOption.Name);
                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);

                        }
                    });
                }
            } else if (entityOption.OptionCode.equalsIgnoreCase("3")) {// rating
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    if (svgImage != null) {
                        iv_checkin.setSVG(svgImage);
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_checkin.setImageBitmap(photo);
                    }

                    if (blackbk) {
                        iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        iv_checkin.setCSS(svgtheme);

                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont();
                        tv_checkin.setTextColor(textcolor);
                    }
                    iv_checkin.setContentDescription(entityOption.Name);
                    tv_checkin.setText(entityOption.Name);

                    // A stored rating for this user, event and session dims the icon unless
                    // UtilClass.ISNEWRATE is set. The label stays opaque in every case.
                    if (((MainHome_Activity) getActivity()).databaseHandler
                            .getSessionRating(util.user.userID, util.currentevents.eventID,
                                    sessionID) != null) {
                        if (!UtilClass.ISNEWRATE) {

                            iv_checkin.setAlpha((float) 0.45);
                            tv_checkin.setAlpha((float) 1);
                        } else {
                            iv_checkin.setAlpha((float) 1);
                            tv_checkin.setAlpha((float) 1);
                        }
                    } else {

                        // With no stored rating, the icon is opaque only if rating is enabled on
                        // the session.
                        if ((session != null && session.ratingEnabled != null && session.ratingEnabled
                                .trim().equalsIgnoreCase("true"))) {
                            iv_checkin.setAlpha((float) 1);
                            tv_checkin.setAlpha((float) 1);
                        } else {
                            iv_checkin.setAlpha((float) 0.45);
                            tv_checkin.setAlpha((float) 1);
                        }
                    }

                    ll_checkin.setVisibility(LinearLayout.VISIBLE);
                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                    if (photo != null)
                        iv_resource.setImageBitmap(photo);
                    if (blackbk) {

                        iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getFont());

                    }
                    iv_resource.setContentDescription(entityOption.Name);
                    tv_resource_count_title.setText(entityOption.Name);
                    tv_resource_count.setVisibility(TextView.GONE);
                    ll_resource_container.setVisibility(LinearLayout.VISIBLE);

                    if (((MainHome_Activity) getActivity()).databaseHandler
                            .getSessionRating(util.user.userID, util.currentevents.eventID,
                                    sessionID) != null) {
                        // In the resource slot, an existing rating with ISNEWRATE set leaves the
                        // current opacity untouched.
                        if (!UtilClass.ISNEWRATE) {
                            iv_resource.setAlpha((float) 0.45);
                            iv_resource.setAlpha((float) 0.45);
                        }
                    } else {

                        if ((session != null && session.ratingEnabled != null && session.ratingEnabled
                                .trim().equalsIgnoreCase("true"))) {
                            iv_resource.setAlpha((float) 1);
                            iv_resource.setAlpha((float) 1);
                        } else {
                            // The second call overrides the first, so the final alpha here is 1.
                            iv_resource.setAlpha((float) 0.45);
                            iv_resource.setAlpha((float) 1);
                        }
                    }

                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                }
            } else if (entityOption.OptionCode.equalsIgnoreCase("2")) {// calendar
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    if (svgImage != null) {
                        iv_checkin.setSVG(svgImage);
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_checkin.setImageBitmap(photo);
                    }

                    if (blackbk) {
                        iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        iv_checkin.setCSS(svgtheme);

                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                        tv_checkin.setTextColor(textcolor);
                    }
                    tv_checkin.setText(entityOption.Name);
                    iv_checkin.setContentDescription(entityOption.Name);

                    // A session already added to the calendar is shown dimmed, both icon and
                    // label.
                    if (isaddtoCalendar) {
                        iv_checkin.setAlpha((float) 0.45);
                        tv_checkin.setAlpha((float) 0.45);

                    } else {
                        iv_checkin.setAlpha((float) 1);
                        tv_checkin.setAlpha((float) 1);
                    }

                    ll_checkin.setVisibility(LinearLayout.VISIBLE);
                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });

                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                    if (photo != null)
                        iv_resource.setImageBitmap(photo);
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    if (blackbk) {

                        iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getFont());

                    }
                    iv_resource.setContentDescription(entityOption.Name);
                    tv_resource_count_title.setText(entityOption.Name);
                    tv_resource_count.setVisibility(TextView.GONE);
                    ll_resource_container.setVisibility(LinearLayout.VISIBLE);
                    if (isaddtoCalendar) {
                        iv_resource.setAlpha((float) 0.45);
                        iv_resource.setAlpha((float) 0.45);
                    } else {
                        iv_resource.setAlpha((float) 1);
                        iv_resource.setAlpha((float) 1);
                    }

                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                }
            } else if (entityOption.OptionCode.equalsIgnoreCase("1")) {// bookmark
                if (entityOption.DisplayOrder.equalsIgnoreCase(MIN_DISPLAY_ORDER)) {
                    if (svgImage != null) {
                        iv_checkin.setSVG(svgImage2);
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob2);
                        if (photo != null)
                            iv_checkin.setImageBitmap(photo);
                    }

                    if (blackbk) {
                        iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        iv_checkin.setCSS(svgtheme);

                        final int textcolor = ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback();
                        tv_checkin.setTextColor(textcolor);
                    }

                    // The bookmark state overrides the image set above. Bookmarked shows the
                    // second image and NameOff; not bookmarked shows the first image and Name.
                    if (BOOKMARKED) {
                        if (svgImage2 != null) {
                            iv_checkin.setSVG(svgImage2);
                        } else {
                            photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob2);
                            if (photo != null)
                                iv_checkin.setImageBitmap(photo);
                        }
                        tv_checkin.setText(entityOption.NameOff);
                        iv_checkin.setContentDescription(entityOption.NameOff);
                    } else {
                        if (svgImage != null) {
                            iv_checkin.setSVG(svgImage);
                        } else {
                            photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                            if (photo != null)
                                iv_checkin.setImageBitmap(photo);
                        }
                        tv_checkin.setText(entityOption.Name);
                        iv_checkin.setContentDescription(entityOption.Name);
                    }

                    ll_checkin.setVisibility(LinearLayout.VISIBLE);
                    ll_checkin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_checkin, tv_resource_count_title,
                                    ll_resource_container);
                        }
                    });
                } else if (entityOption.DisplayOrder.equalsIgnoreCase(MAX_DISPLAY_ORDER)) {
                    tv_resource_count_title.setTextColor(Color.BLACK);
                    // In the resource slot, bookmarked shows the first blob and not bookmarked
                    // shows the second. When blackbk is set, the brand tint applied afterwards
                    // replaces the tint set in the not-bookmarked branch.
                    if (BOOKMARKED) {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob);
                        if (photo != null)
                            iv_resource.setImageBitmap(photo);
                    } else {
                        photo = UtilClass.getInstance().getPhoto(entityOption.EntityIconBlob2);
                        if (photo != null)
                            iv_resource.setImageBitmap(photo);

                        iv_resource.setColorFilter(R.color.bkmrk_dselect);

                    }

                    if (blackbk) {
                        iv_resource.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
                        tv_resource_count_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                                .getFont());

                    }
                    iv_resource.setContentDescription(entityOption.Name);
                    tv_resource_count_title.setText(entityOption.Name);
                    tv_resource_count.setVisibility(TextView.GONE);
                    ll_resource_container.setVisibility(LinearLayout.VISIBLE);
                    ll_resource_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setSessionIconOnClickHandler(entityOption, iv_resource, tv_resource_count_title,
                                    ll_resource_container);

                        }
                    });
                }
            }
        }
    }

    /**
     * Fetches poll and survey data for this session only when a network is available. It runs on
     * the shared thread pool, so it can overlap other tasks. The completion callback does nothing.
     */
    private void initPollService() {

        if (UtilClass.isNetworkAvailable(getActivity())) {
            new GetPollSurveyMasterTask(getActivity(), dbHandler, new ProcessTask() {

                @Override
                public void completeTask() {


                }
            }, false,false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    sessionID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bookmark and calendar icons are hidden each time the screen resumes, and again on
        // stop.
        iv_bookmark.setVisibility(View.GONE);
        iv_calender.setVisibility(View.GONE);
        // 2: the sliding menu ignores swipes while this screen is shown
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 1: swiping anywhere opens the sliding menu again
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        iv_bookmark.setVisibility(View.GONE);
        iv_calender.setVisibility(View.GONE);
    }

    /**
     * Splits a "||"-separated list of image entries. A null or blank input gives an empty list.
     * "a||b" gives [a, b], and inner empty segments are kept: "a||||b" gives [a, "", b].
     */
    private ArrayList<String> getSessionImages(String sessionImages) {
        ArrayList<String> listOfString = new ArrayList<String>();

        if (!UtilClass.isNullOrBlank(sessionImages)) {
            // split takes a regex, in which "|" means alternation, so the separator is quoted to
            // match the two literal characters.
            String[] array = sessionImages.split(Pattern.quote("||"));
            if (array != null && array.length > 0) {
                Collections.addAll(listOfString, array);
            } else {
                listOfString.add(sessionImages);
            }
        }
        return listOfString;
    }

}
