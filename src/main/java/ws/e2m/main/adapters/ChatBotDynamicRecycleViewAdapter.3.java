package ws.e2m.main.adapters;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.util.ArrayList;
import java.util.HashMap;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChatBotCard;
import ws.e2m.main.models.ChatBotCardElements;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.UtilClass;

/**
 * Adapter for chatbot cards. Each row's LinearLayout is rebuilt from the card's element list:
 * images, link rows, action buttons and text. Each button is enabled or dimmed from local database
 * and settings lookups.
 */
public class ChatBotDynamicRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    UtilClass utilClass;
    DataBaseHandler dataBaseHandler;
    Fragment fragment;
    ImageLoader imageLoader;
    Activity context;
    RecycleViewScrollSelectionListener scrollListener;
    DisplayImageOptions attendeeImageOptions;
        
    /**
     * Holds one row's root container together with the entity type, instance id and parent row
     * index. The caller must set these before configuring, because the click handlers and the
     * layout choices read them.
     */
    class DynamicEntityViewHolder extends RecyclerView.ViewHolder {

        String entityType;
        String instanceID;
        int parentRowIndex;

        LinearLayout llRoot;

        public DynamicEntityViewHolder(View itemView) {

            super(itemView);

            llRoot = (LinearLayout) itemView.findViewById(R.id.llRoot);
        }

        public void setParentRowIndex(int parentRowIndex) {
            this.parentRowIndex = parentRowIndex;
        }

        public void setInstanceID(String instanceID) {
            this.instanceID = instanceID;
        }

        public void setEntityType(String entityType) {
            this.entityType = entityType;
        }
    }


    /**
     * Fills the holder from a ChatBotCard. Objects of any other type leave the row empty. The
     * hashMap is shared across calls and carries the tallest height seen for each element index.
     */
    private void configureDynamicEntityViewHolder(final DynamicEntityViewHolder viewHolder, final int position,
                                                  Object object, HashMap<Integer, Integer> hashMap) {

        // The holder is recycled, so views left from the card it showed before must be cleared
        // before this card's elements are added.
        viewHolder.llRoot.removeAllViews();

        if(object instanceof ChatBotCard) {

            final ChatBotCard mChatBotCard = (ChatBotCard) object;
            final ArrayList<ChatBotCardElements> elementList = mChatBotCard.elementList;


            // With no elements the row stays empty, because the views were already cleared above.
            if(elementList == null || elementList.isEmpty()) {
                return;
            }


            final int size = elementList.size();

            for(final ChatBotCardElements mChatBotCardElements : elementList) {

                // indexOf returns the first match by equals. Elements that are equal share one
                // index, and so share the same divider, corner and height slot.
                final int indexPosition = elementList.indexOf(mChatBotCardElements);

                // A null element is skipped. It still counts in size, so the last-corner check
                // uses the full list length.
                if(mChatBotCardElements == null) {
                    continue;
                }

                if(mChatBotCardElements.eType.equalsIgnoreCase("image")) {

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View view = null;

                    // People-style entities use the round avatar layout. Every other entity uses
                    // the photo layout.
                    if(viewHolder.entityType.equalsIgnoreCase("spkr") || viewHolder.entityType.equalsIgnoreCase("atnd") || viewHolder.entityType.equalsIgnoreCase("ldbd"))
                        view = inflater.inflate(R.layout.chatbot_user_image, null);
                    else
                        view = inflater.inflate(R.layout.chatbot_photo_image, null);

                    RelativeLayout rl_chatbot_user_image = (RelativeLayout) view.findViewById(R.id.rl_chatbot_user_image);
                    final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);
                    final LinearLayout ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);

                    final ImageView iv_image;
                    final TextView txt_noimg_content;

                    if(viewHolder.entityType.equalsIgnoreCase("spkr") || viewHolder.entityType.equalsIgnoreCase("atnd") || viewHolder.entityType.equalsIgnoreCase("ldbd")) {
                        iv_image = (ImageView) view.findViewById(R.id.iv_userImage);

                        txt_noimg_content = (TextView) view.findViewById(R.id.txt_noimg);

                        GradientDrawable imageDrawable = new GradientDrawable();
                        // A radius this large turns an ordinary avatar-sized view into a circle.
                        imageDrawable.setCornerRadius(270);
                        imageDrawable.setColor(utilClass.currentevents.Branding.getIconback());

                        // setBackground needs JELLY_BEAN or later. On older versions the
                        // placeholder keeps its layout background.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                            txt_noimg_content.setBackground(imageDrawable);

                        // The initials placeholder starts hidden and is shown only when no image
                        // can be loaded.
                        txt_noimg_content.setVisibility(View.GONE);

                        // Setting Entity Name Value
                        String entityName = getEntityName(elementList, viewHolder.entityType);

                        String strFirstName = "";
                        String strLastName = "";

                        if(!UtilClass.isNullOrBlank(entityName)) {

                            // Only the first two space-separated words are used. For example, "Ann
                            // Marie Lee" gives "Ann" and "Marie". A one-word name leaves the last
                            // name empty.
                            String[] nameArray = entityName.split(" ");
                            strFirstName = nameArray[0];

                            if(nameArray.length>1)
                                strLastName = nameArray[1];

                        }

                        txt_noimg_content.setText(UtilClass.manipulateStringNoImage(strFirstName, strLastName));

                    } else {

                        iv_image = (SelectableRoundedImageView) view.findViewById(R.id.iv_userImage);
                        // Photo layouts have no initials placeholder. The listeners below check
                        // for null before using it.
                        txt_noimg_content = null;


                        // The first element rounds only its top corners, and the last rounds only
                        // its bottom corners, so that stacked elements read as one card. With a
                        // single element, index 0 wins and it gets the top shape.
                        if (indexPosition == 0){
                            ((SelectableRoundedImageView) iv_image).setCornerRadiiDP(17, 17, 0, 0);
                        } else if (indexPosition == size - 1){
                            ((SelectableRoundedImageView) iv_image).setCornerRadiiDP(0, 0, 8, 17);
                        } else {
                            ((SelectableRoundedImageView) iv_image).setCornerRadiiDP(0, 0, 0, 0);
                        }

                    }


                    String IconURL = "";

                    String strShowAttendeeLogo = ((MainHome_Activity)context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity)context).util.currentevents.eventID);
                    // When the setting is anything other than TRUE, the image and loader are
                    // hidden and no load is started.
                    if(!UtilClass.isNullOrBlank(strShowAttendeeLogo) && strShowAttendeeLogo.equalsIgnoreCase("TRUE")) {

                        IconURL = mChatBotCardElements.eValue;

                        if(!UtilClass.isNullOrBlank(IconURL)) {

                            // Values without a scheme are treated as paths and put on the fixed
                            // host.
                            if (!IconURL.startsWith("http") && !IconURL.startsWith("https")) {
                                IconURL = "https://cms.example/" + IconURL;
                            }

                            // Photo and social wall images go through Universal Image Loader with
                            // progress. All other images go through Glide with an auth header.
                            if (viewHolder.entityType.equalsIgnoreCase("phwl") || viewHolder.entityType.equalsIgnoreCase("scwl"))
                                imageLoader.displayImage(IconURL, iv_image, attendeeImageOptions, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                        spinner.setVisibility(View.VISIBLE);
                                        ll_loading.setVisibility(View.VISIBLE);
                                        iv_image.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                        spinner.setVisibility(View.GONE);
                                        ll_loading.setVisibility(View.GONE);
                                        iv_image.setVisibility(View.GONE);

                                        if (txt_noimg_content != null) {
                                            txt_noimg_content.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                        spinner.setVisibility(View.GONE);
                                        ll_loading.setVisibility(View.GONE);
                                        iv_image.setVisibility(View.VISIBLE);
                                    }
                                }, new ImageLoadingProgressListener() {
                                    @Override
                                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                        // Turns the byte counts into a percentage. For example,
                                        // 512 of 2048 gives 25.
                                        spinner.setProgress(Math.round(100.0f * current / total));
                                    }
                                });
                            else {

                                GlideUrl glideUrl = new GlideUrl(IconURL, new LazyHeaders.Builder()
                                        .addHeader("Authorization", "YOUR_AUTHORIZATION_TOKEN")
                                        .build());

                                // Glide has no start callback here, so the loading state is set
                                // before the request is made.
                                spinner.setVisibility(View.VISIBLE);
                                ll_loading.setVisibility(View.VISIBLE);
                                iv_image.setVisibility(View.GONE);

                                Glide.with(context)
                                        .load(glideUrl)
                                        .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                                            @Override
                                            public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {

                                                spinner.setVisibility(View.GONE);
                                                ll_loading.setVisibility(View.GONE);
                                                iv_image.setVisibility(View.GONE);

                                                if (txt_noimg_content != null) {
                                                    txt_noimg_content.setVisibility(View.VISIBLE);
                                                }

                                                // Returning false lets Glide go on with its own
                                                // error handling for the target.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                                spinner.setVisibility(View.GONE);
                                                ll_loading.setVisibility(View.GONE);
                                                iv_image.setVisibility(View.VISIBLE);

                                                // Returning false lets Glide set the drawable into
                                                // iv_image itself.
                                                return false;
                                            }
                                        })
                                        .into(iv_image);

                            }

                        } else {

                            // An empty image value shows the initials placeholder, where there is
                            // one, in place of a loader.
                            spinner.setVisibility(View.GONE);
                            iv_image.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);


                            if (txt_noimg_content != null) {
                                txt_noimg_content.setVisibility(View.VISIBLE);
                            }

                        }


                    } else {

                        iv_image.setVisibility(View.GONE);
                        ll_loading.setVisibility(View.GONE);

                        if (txt_noimg_content != null) {
                            txt_noimg_content.setVisibility(View.GONE);
                        }
                    }


                    // The background follows the same first, middle and last rule as the corner
                    // radii above.
                    if (indexPosition == 0){

                        rl_chatbot_user_image.setBackground(ContextCompat.getDrawable(context, R.drawable.chatbot_drawable_user_top));

                    } else if (indexPosition == size - 1){

                        rl_chatbot_user_image.setBackground(ContextCompat.getDrawable(context, R.drawable.chatbot_drawable_user_bottom));

                    } else {

                        rl_chatbot_user_image.setBackground(ContextCompat.getDrawable(context, R.drawable.chatbot_drawable_user_center));

                    }

                    final String userImage = mChatBotCardElements.eValue;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // On the photo wall, tapping the image opens the photo details.
                            // Everywhere else it goes to the image click handler with the raw
                            // element value.
                            if(viewHolder.entityType.equalsIgnoreCase("phwl")) {

                                doClick(viewHolder.parentRowIndex, position, "@ph_view_details::0", null, mChatBotCard.entityId, viewHolder.entityType);

                            } else {
                                doImageClickHandler(viewHolder.parentRowIndex, position, userImage, viewHolder.entityType);
                            }
                        }
                    });


                    viewHolder.llRoot.addView(view);

                } else if (mChatBotCardElements.eType.equalsIgnoreCase("web_url")) {


                    // A 1 px divider always goes before a web_url row. Postback and text rows skip
                    // it at index 0.
                    View view = new View(context);
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    view.setBackgroundColor(ContextCompat.getColor(context, R.color.chatBot_divider));
                    view.setPadding(0, convertDPtoPixel(5), 0, convertDPtoPixel(5));

                    viewHolder.llRoot.addView(view);


                    final TextView txt_title = new TextView(context);
                    final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layout.gravity = Gravity.CENTER_HORIZONTAL;
                    txt_title.setLayoutParams(layout);

                    txt_title.setText(mChatBotCardElements.eLabel);

                    txt_title.setTextColor(utilClass.currentevents.Branding.getFont());
                    txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));
                    txt_title.setPadding(0, convertDPtoPixel(10), 0, convertDPtoPixel(10));

                    txt_title.setTypeface(null, Typeface.BOLD);
                    txt_title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    txt_title.setAlpha(1.0f);

                    // The text is measured at a fixed 220 dp width with unbounded height, so the
                    // wrapped height is known before layout and can be compared across cards.
                    txt_title.measure(View.MeasureSpec.makeMeasureSpec(convertDPtoPixel(220), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int viewHeight = txt_title.getMeasuredHeight() + txt_title.getPaddingTop() + txt_title.getPaddingBottom();

                    // The map holds the tallest height measured so far for each element index. A
                    // row whose text is shorter takes the stored height, so matching rows in cards
                    // that share this map line up. For example, if index 2 measured 60 px on one
                    // card and 90 px on the next, the map becomes 90 and the second card gets 90.
                    // A card drawn before the 90 was stored keeps 60 until it is bound again.
                    Object object1 = hashMap.get(indexPosition);
                    int tempViewHeight = 0;

                    if(object1 != null) {
                        tempViewHeight = (int) object1;
                    }

                    if(viewHeight > tempViewHeight) {
                        hashMap.put(indexPosition, viewHeight);
                    } else {
                        viewHeight = tempViewHeight;
                    }

                    layout.height = viewHeight;

                    txt_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Bundle bundle  = new Bundle();
                            // TITLE and URL both receive eValue, so the page title shown is the
                            // URL.
                            bundle.putString("TITLE", mChatBotCardElements.eValue);
                            bundle.putString("URL", mChatBotCardElements.eValue);

                            WebFragment fragment = new WebFragment();
                            fragment.setArguments(bundle);
                            // The scroll positions are saved before navigating, so that the list
                            // can return to this card.
                            scrollListener.setSubListLastScrollIndex(position);

                            if (utilClass.isTablet) {
                                ((MainHome_Activity)context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                utilClass.startTabletDetailsFragment((MainHome_Activity)context, fragment, "WebFragment", true, true);
                            } else {
                                scrollListener.setLastScrollIndex(viewHolder.parentRowIndex);
                                utilClass.startFragment(context, fragment, "WebFragment");
                            }

                        }
                    });

                    viewHolder.llRoot.addView(txt_title);

                } else if (mChatBotCardElements.eType.equalsIgnoreCase("postback")) {

                    // The first element gets no divider above it.
                    if (indexPosition > 0){
                        View view = new View(context);
                        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        view.setBackgroundColor(ContextCompat.getColor(context, R.color.chatBot_divider));
                        view.setPadding(0, convertDPtoPixel(5), 0, convertDPtoPixel(5));

                        viewHolder.llRoot.addView(view);
                    }

                    final TextView txt_title = new TextView(context);
                    final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layout.gravity = Gravity.CENTER_HORIZONTAL;
                    txt_title.setLayoutParams(layout);

                    txt_title.setText(mChatBotCardElements.eLabel);

                    txt_title.setTextColor(utilClass.currentevents.Branding.getFont());
                    txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));
                    txt_title.setPadding(0, convertDPtoPixel(10), 0, convertDPtoPixel(10));

                    txt_title.setTypeface(null, Typeface.BOLD);
                    txt_title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    txt_title.setAlpha(1.0f);

                    // Measured at a fixed 220 dp width so that the height matches the width the
                    // web_url and text rows are measured at.
                    txt_title.measure(View.MeasureSpec.makeMeasureSpec(convertDPtoPixel(220), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int viewHeight = txt_title.getMeasuredHeight() + txt_title.getPaddingTop() + txt_title.getPaddingBottom();

                    // Same per-index height rule as the web_url rows. The tallest measured height
                    // wins, and shorter buttons are stretched to it.
                    Object object1 = hashMap.get(indexPosition);
                    int tempViewHeight = 0;

                    if(object1 != null) {
                        tempViewHeight = (int) object1;
                    }

                    if(viewHeight > tempViewHeight) {
                        hashMap.put(indexPosition, viewHeight);
                    } else {
                        viewHeight = tempViewHeight;
                    }

                    layout.height = viewHeight;



                    // The branches below only change the label and alpha. The action itself runs
                    // in doClick, and only when alpha is 1f.
                    if(viewHolder.entityType.equalsIgnoreCase("sesn")) {

                        if(mChatBotCardElements.eValue.startsWith("@se_bookmark")) {

                            // A null result dims the button. For sessions, unlike the other entity
                            // types, isActive is not checked.
                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if(appSettings != null) {

                                boolean isBookmarked = dataBaseHandler.getBookmarkByEntityIDInstanceID(utilClass.currentevents.eventID, "2", utilClass.user.userID, mChatBotCard.entityId);

                                // A bookmarked entity shows the offset, or undo, label. Otherwise
                                // the normal label is shown.
                                if(isBookmarked) {
                                    txt_title.setText(appSettings.isOffsetName);
                                } else {
                                    txt_title.setText(appSettings.name);
                                }

                            } else {

                                txt_title.setAlpha(0.45f);
                            }

                        } else if(mChatBotCardElements.eValue.startsWith("@se_cal_add")) {

                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if(appSettings != null) {

                                txt_title.setText(appSettings.name);

                            } else {

                                txt_title.setAlpha(0.45f);
                            }

                        } else if(mChatBotCardElements.eValue.startsWith("@se_res_list")) {

                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if(appSettings != null) {

                                txt_title.setText(appSettings.name);

                                ArrayList<Resource> resourceList = dataBaseHandler.getMappedResourceList(utilClass.currentevents.eventID, mChatBotCard.entityId, "2", null);

                                // The resource list button stays dimmed when the session has no
                                // mapped resources.
                                if(resourceList == null || resourceList.isEmpty()) {

                                    txt_title.setAlpha(0.45f);
                                }

                            } else {

                                txt_title.setAlpha(0.45f);
                            }

                        } else if(mChatBotCardElements.eValue.startsWith("@se_agenda_add") || mChatBotCardElements.eValue.startsWith("@se_agenda_rem")) {

                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if(appSettings != null) {

                                // The join branch is taken when the session is not yet in the
                                // user's itinerary. Otherwise the leave branch runs.
                                boolean isSessionAvaliableItineraries = dataBaseHandler.isSessionExistsInItinerary(utilClass.currentevents.eventID, utilClass.user.userID, mChatBotCard.entityId);

                                Session currentSession = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, mChatBotCard.entityId);

                                if (!isSessionAvaliableItineraries) {

                                    txt_title.setText(appSettings.name);

                                    // The status code can swap the label for an entity option
                                    // label and can dim it. A blank status keeps the default label
                                    // and alpha.
                                    String sessionShortStatus = utilClass.checkSessionStatus(currentSession, dataBaseHandler);
                                    if (!UtilClass.isNullOrBlank(sessionShortStatus)) {

                                        if (sessionShortStatus.equalsIgnoreCase("5")) {

                                            txt_title.setAlpha(0.45f);

                                        } else if (sessionShortStatus.equalsIgnoreCase("2")) {

                                            EntityOptions entityOptions = null;

                                            // The option label is used only when the session's
                                            // ButtonOptions lists that option.
                                            if (currentSession.ButtonOptions.contains("10"))
                                                entityOptions = dataBaseHandler.getEntityOptionsByID(utilClass.currentevents.eventID, "10", "SESN");

                                            if (entityOptions != null) {

                                                txt_title.setText(entityOptions.Name);
                                            }

                                        } else if (sessionShortStatus.equalsIgnoreCase("6")) {

                                            EntityOptions entityOptions = null;

                                            if (currentSession.ButtonOptions.contains("10"))
                                                entityOptions = dataBaseHandler.getEntityOptionsByID(utilClass.currentevents.eventID, "10", "SESN");

                                            if (entityOptions != null) {

                                                txt_title.setText(entityOptions.Name);

                                            }

                                            txt_title.setAlpha(0.45f);

                                        } else if (sessionShortStatus.equalsIgnoreCase("3")) {

                                            EntityOptions entityOptions = null;

                                            if (currentSession.ButtonOptions.contains("10"))
                                                entityOptions = dataBaseHandler.getEntityOptionsByID(utilClass.currentevents.eventID, "10", "SESN");

                                            if (entityOptions != null) {
                                                txt_title.setText(entityOptions.NameOff);
                                            }

                                        } else if (sessionShortStatus.equalsIgnoreCase("10")) {

                                            EntityOptions entityOptions = null;

                                            if (currentSession.ButtonOptions.contains("10"))
                                                entityOptions = dataBaseHandler.getEntityOptionsByID(utilClass.currentevents.eventID, "10", "SESN");

                                            if (entityOptions != null) {
                                                txt_title.setText(entityOptions.NameOff);
                                            }

                                            txt_title.setAlpha(0.45f);

                                        } else if (sessionShortStatus.equalsIgnoreCase("7")) {


                                            EntityOptions entityOptions = null;

                                            if (currentSession.ButtonOptions.contains("11"))
                                                entityOptions = dataBaseHandler.getEntityOptionsByID(utilClass.currentevents.eventID, "11", "SESN");

                                            if (entityOptions != null) {

                                                txt_title.setText(entityOptions.Name);
                                            }

                                        } else if (sessionShortStatus.equalsIgnoreCase("8")) {


                                            EntityOptions entityOptions = null;

                                            if (currentSession.ButtonOptions.contains("11"))
                                                entityOptions = dataBaseHandler.getEntityOptionsByID(utilClass.currentevents.eventID, "11", "SESN");

                                            if (entityOptions != null) {

                                                txt_title.setText(entityOptions.Name);
                                            }

                                            txt_title.setAlpha(0.45f);
                                        }

                                    }

                                    // This check runs after the status handling, so a session
                                    // closed to registration is dimmed whatever its status.
                                    boolean isSessionRegisterable = utilClass.isSessionAvaliableForRegistration(currentSession);
                                    if (!isSessionRegisterable) {

                                        txt_title.setAlpha(0.45f);
                                    }

                                } else { // Leave

                                    EntityOptions entityOptions = null;

                                    if (currentSession.ButtonOptions.contains("11"))
                                        entityOptions = dataBaseHandler.getEntityOptionsByID(utilClass.currentevents.eventID, "11", "SESN");

                                    // The option's off label is used only for capacity-enabled
                                    // sessions that list the option. Otherwise the setting's
                                    // offset name is shown.
                                    if(currentSession.CapacityEnabled.equalsIgnoreCase("true") && entityOptions != null) {
                                        txt_title.setText(entityOptions.NameOff);
                                    } else {
                                        txt_title.setText(appSettings.isOffsetName);
                                    }

                                    boolean isSessionRemovable = dataBaseHandler.isRemovableSessionExistsInItinerary(utilClass.currentevents.eventID, utilClass.user.userID, currentSession.instanceId);
                                    // Leave is enabled only when the itinerary entry is removable
                                    // and registration is still open. Both states are set
                                    // explicitly because the default is 1f.
                                    if (!isSessionRemovable || !utilClass.isSessionAvaliableForRegistration(currentSession)) {

                                        txt_title.setAlpha(0.45f);

                                    } else {

                                        txt_title.setAlpha(1f);
                                    }

                                }

                            } else {

                                txt_title.setAlpha(0.45f);
                            }
                        }

                    } else if(viewHolder.entityType.equalsIgnoreCase("spkr")) {

                        if(mChatBotCardElements.eValue.startsWith("@sp_bookmark")) {

                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if(appSettings != null && appSettings.isActive.equalsIgnoreCase("true")) {

                                boolean isBookmarked = dataBaseHandler.getBookmarkByEntityIDInstanceID(utilClass.currentevents.eventID, "3", utilClass.user.userID, mChatBotCard.entityId);

                                if(isBookmarked) {
                                    txt_title.setText(appSettings.isOffsetName);
                                } else {
                                    txt_title.setText(appSettings.name);
                                }

                            } else {

                                txt_title.setAlpha(0.45f);
                            }

                        } else if(mChatBotCardElements.eValue.startsWith("@sp_setup_meeting")) {

                            boolean isMeetingAvailable = isSpeakerMeetingAvailable(mChatBotCard.entityId);

                            // A speaker cannot set up a meeting with themself.
                            if(isMeetingAvailable && !(mChatBotCard.entityId.equalsIgnoreCase(utilClass.user.userID))) {

                                AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                                if(appSettings != null && appSettings.isActive.equalsIgnoreCase("true")) {

                                    txt_title.setText(appSettings.name);

                                } else {

                                    txt_title.setAlpha(0.45f);
                                }
                            } else {

                                txt_title.setAlpha(0.45f);
                            }

                        } else if(mChatBotCardElements.eValue.startsWith("@sp_start_chat")) {

                            // Dimmed by default. It is enabled only when chat is on and the
                            // speaker is not the current user.
                            txt_title.setAlpha(0.45f);

                            boolean isChatEnabled = dataBaseHandler.getMenuAvailablity(utilClass.currentevents.eventID, String.valueOf(14));

                            Speaker speaker = dataBaseHandler.getSpeakerByID(utilClass.currentevents.eventID, mChatBotCard.entityId);

                            if(isChatEnabled & speaker != null ) {
                                if(!speaker.instanceId.equalsIgnoreCase(utilClass.user.userID)) {
                                    txt_title.setAlpha(1f);
                                }
                            }
                        }

                    } else if(viewHolder.entityType.equalsIgnoreCase("atnd")) {

                        if(mChatBotCardElements.eValue.startsWith("@at_bookmark")) {

                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if(appSettings != null && appSettings.isActive.equalsIgnoreCase("true")) {

                                boolean isBookmarked = dataBaseHandler.getBookmarkByEntityIDInstanceID(utilClass.currentevents.eventID, "5", utilClass.user.userID, mChatBotCard.entityId);

                                if(isBookmarked) {
                                    txt_title.setText(appSettings.isOffsetName);
                                } else {
                                    txt_title.setText(appSettings.name);
                                }

                            } else {

                                txt_title.setAlpha(0.45f);
                            }

                        }
                        else if(mChatBotCardElements.eValue.startsWith("@at_setup_meeting")) {

                            // Dimmed by default. Every condition below must hold to enable it.
                            txt_title.setAlpha(0.45f);

                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if (appSettings != null && appSettings.isActive.equalsIgnoreCase("true")) {

                                txt_title.setText(appSettings.name);

                                String strAttendeeType = dataBaseHandler.getMeetingUserType(utilClass.currentevents.eventID, utilClass.user.userID);

                                Attendee mAttendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, mChatBotCard.entityId);

                                if (mAttendee != null) {

                                    // The user's meeting type must contain "5" for attendee
                                    // meetings to be enabled.
                                    if (strAttendeeType != null && strAttendeeType.indexOf("5") > -1) {

                                        if(!(mAttendee.attendeeID.equalsIgnoreCase(utilClass.user.userID))) { // Self Entity

                                            MeetingConfigurationAttendee configurationAttendee = dataBaseHandler.getMeetingConfigurationAttendee(utilClass.currentevents.eventID);

                                            // The end date and end time are joined and parsed with
                                            // a 12-hour pattern. The button is enabled only before
                                            // that moment, and only when an icon is configured.
                                            long activation_EndDateLong = UtilClass.convertDateIntoMiliSec(configurationAttendee.ActivationEndDate +" "+ configurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                                            long current_date = System.currentTimeMillis();


                                            if(!UtilClass.isNullOrBlank(configurationAttendee.AttendeeLabIcon) && activation_EndDateLong > current_date) {

                                                txt_title.setAlpha(1f);
                                            }
                                        }
                                    }
                                }
                            }

                        } else if(mChatBotCardElements.eValue.startsWith("@at_start_chat")) {

                            txt_title.setAlpha(0.45f);

                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if (appSettings != null && appSettings.isActive.equalsIgnoreCase("true")) {

                                txt_title.setText(appSettings.name);

                                boolean isChatEnabled = dataBaseHandler.getMenuAvailablity(utilClass.currentevents.eventID, String.valueOf(14));


                                if (isChatEnabled) {

                                    Attendee mAttendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, mChatBotCard.entityId);

                                    if (mAttendee != null) {

                                        if(isChatEnabled && mAttendee != null) {
                                            // Chat is enabled only for attendees who have not
                                            // disabled messages, and never for the user themself.
                                            if (mAttendee.isMessageDisabled.trim().equalsIgnoreCase("false")) {

                                                if(!(mAttendee.attendeeID.equalsIgnoreCase(utilClass.user.userID))) { // Self Entity

                                                    txt_title.setAlpha(1f);
                                                }

                                            }
                                        }

                                    }
                                }

                            }

                        }

                    } else if(viewHolder.entityType.equalsIgnoreCase("exbt")) {

                        if(mChatBotCardElements.eValue.startsWith("@ex_bookmark")) {


                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if(appSettings != null && appSettings.isActive.equalsIgnoreCase("true")) {

                                boolean isBookmarked = dataBaseHandler.getBookmarkByEntityIDInstanceID(utilClass.currentevents.eventID, "7", utilClass.user.userID, mChatBotCard.entityId);

                                if(isBookmarked) {
                                    txt_title.setText(appSettings.isOffsetName);
                                } else {
                                    txt_title.setText(appSettings.name);
                                }

                            } else {

                                txt_title.setAlpha(0.45f);
                            }

                        } else if(mChatBotCardElements.eValue.startsWith("@ex_add_to_contact")) {

                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if(appSettings != null && appSettings.isActive.equalsIgnoreCase("true")) {

                                txt_title.setText(appSettings.name);

                            } else {

                                txt_title.setAlpha(0.45f);
                            }

                        } else if(mChatBotCardElements.eValue.startsWith("@ex_website")) {

                            txt_title.setAlpha(0.45f);

                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if(appSettings != null && appSettings.isActive.equalsIgnoreCase("true")) {


                                txt_title.setText(appSettings.name);

                                Exhibitor mExhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, mChatBotCard.entityId);

                                // Enabled only when the exhibitor has a website that is not blank.
                                if (mExhibitor != null && mExhibitor.website != null && mExhibitor.website.trim().length() > 0) {
                                    txt_title.setAlpha(1f);
                                }

                            }

                        } else if(mChatBotCardElements.eValue.startsWith("@ex_get_in_touch")) {

                            txt_title.setAlpha(0.45f);

                            Exhibitor mExhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, mChatBotCard.entityId);

                            if(mExhibitor != null && mExhibitor.meetingAttendeeList != null && mExhibitor.meetingAttendeeList.trim().length() > 0) {

                                // The user's own id is removed from the comma-separated contact
                                // list. For example, with user "7" and list "3,7,9", the result is
                                // "3,9". If only the user is listed, the button stays dimmed.
                                String[] tempExhibitorIDs = mExhibitor.meetingAttendeeList.split(",");

                                String strAttendee = null;

                                if(tempExhibitorIDs != null && tempExhibitorIDs.length > 0) {

                                    for (String eachAttendeeID : tempExhibitorIDs) {


                                        if (!(eachAttendeeID.equalsIgnoreCase(utilClass.user.userID))) {

                                            if (strAttendee == null) {
                                                strAttendee = new String(eachAttendeeID);
                                            } else {
                                                strAttendee = strAttendee + "," + eachAttendeeID;
                                            }
                                        }
                                    }

                                }

                                if(strAttendee != null && strAttendee.length()>0) {


                                    boolean isChatEnabled = dataBaseHandler.getMenuAvailablity(utilClass.currentevents.eventID, String.valueOf(14));

                                    if (isChatEnabled) {
                                        txt_title.setAlpha(1f);
                                    }
                                }

                            }

                        } else if(mChatBotCardElements.eValue.startsWith("@ex_location")) {

                            txt_title.setAlpha(0.45f);

                            Exhibitor mExhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, mChatBotCard.entityId);

                            // Enabled only when the exhibitor is marked as in a booth.
                            if(mExhibitor != null && mExhibitor.isInBooth.equalsIgnoreCase("true")) {

                                txt_title.setAlpha(1f);
                            }

                        }

                    } else if(viewHolder.entityType.equalsIgnoreCase("spnr")) {

                        if(mChatBotCardElements.eValue.startsWith("@spn_bookmark")) {

                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if(appSettings != null && appSettings.isActive.equalsIgnoreCase("true")) {

                                boolean isBookmarked = dataBaseHandler.getBookmarkByEntityIDInstanceID(utilClass.currentevents.eventID, "10", utilClass.user.userID, mChatBotCard.entityId);

                                if(isBookmarked) {
                                    txt_title.setText(appSettings.isOffsetName);
                                } else {
                                    txt_title.setText(appSettings.name);
                                }

                            } else {

                                txt_title.setAlpha(0.45f);
                            }

                        }

                    }

                    txt_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Alpha is the enabled flag for every button. Only exactly 1f lets the
                            // action run, and each disabled path sets 0.45f. Any new rule must use
                            // these two values, or the click will be ignored or allowed by
                            // mistake.
                            if(txt_title.getAlpha() == 1f)
                                doClick(viewHolder.parentRowIndex, position, mChatBotCardElements.eValue, txt_title, mChatBotCard.entityId, viewHolder.entityType);
                        }
                    });

                    viewHolder.llRoot.addView(txt_title);

                } else if (mChatBotCardElements.eType.equalsIgnoreCase("text") || mChatBotCardElements.eType.equalsIgnoreCase("title")) { // Text

                    if(indexPosition > 0) {

                        View view = new View(context);
                        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        view.setBackgroundColor(ContextCompat.getColor(context, R.color.chatBot_divider));
                        view.setPadding(0, convertDPtoPixel(5), 0, convertDPtoPixel(5));

                        viewHolder.llRoot.addView(view);
                    }

                    final TextView txt_title = new TextView(context);
                    final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    txt_title.setPadding(convertDPtoPixel(10), convertDPtoPixel(5), convertDPtoPixel(10), convertDPtoPixel(5));
                    txt_title.setLayoutParams(layout);

                    // Web URLs in the text become tappable. LinkMovementMethod is needed for those
                    // spans to respond to touch.
                    txt_title.setText(mChatBotCardElements.eValue);
                    Linkify.addLinks(txt_title, Linkify.WEB_URLS);
                    txt_title.setMovementMethod(LinkMovementMethod.getInstance());

                    txt_title.setTextColor(Color.parseColor("#3E3E3E"));
                    txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));

                    // Measured at the same fixed 220 dp width as the button rows, so that the
                    // heights stored in the map are comparable.
                    txt_title.measure(View.MeasureSpec.makeMeasureSpec(convertDPtoPixel(220), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int viewHeight = txt_title.getMeasuredHeight() + txt_title.getPaddingTop() + txt_title.getPaddingBottom();

                    // Same per-index height rule as the button rows. A text row grows to the
                    // tallest height stored for its index and never shrinks below it.
                    Object object1 = hashMap.get(indexPosition);
                    int tempViewHeight = 0;

                    if(object1 != null) {
                        tempViewHeight = (int) object1;
                    }

                    if(viewHeight > tempViewHeight) {
                        hashMap.put(indexPosition, viewHeight);
                    } else {
                        viewHeight = tempViewHeight;
                    }

                    layout.height = viewHeight;

                    txt_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only name-like labels, or elements of type title, open the entity
                            // summary. Other text rows ignore taps.
                            if (mChatBotCardElements.eLabel.equalsIgnoreCase("Name") || mChatBotCardElements.eType.equalsIgnoreCase("Title") ||
                                    mChatBotCardElements.eLabel.equalsIgnoreCase("Post") || mChatBotCardElements.eLabel.equalsIgnoreCase("Photo title") || mChatBotCardElements.eLabel.equalsIgnoreCase("Scorer Name")) {

                                String strAction = "";

                                if (viewHolder.entityType.equalsIgnoreCase("spkr")) {

                                    strAction = "@sp_summary::0";

                                } else if(viewHolder.entityType.equalsIgnoreCase("sesn")) {

                                    strAction = "@se_summary::0";

                                } else if(viewHolder.entityType.equalsIgnoreCase("atnd")) {

                                    strAction = "@at_summary::0";

                                } else if(viewHolder.entityType.equalsIgnoreCase("exbt")) {

                                    strAction = "@ex_summary::0";

                                } else if(viewHolder.entityType.equalsIgnoreCase("spnr")) {

                                    strAction = "@spn_summary::0";

                                } else if(viewHolder.entityType.equalsIgnoreCase("scwl")) {

                                    strAction = "@sc_view_post::0";

                                } else if(viewHolder.entityType.equalsIgnoreCase("phwl")) {

                                    strAction = "@ph_view_details::0";

                                } else if(viewHolder.entityType.equalsIgnoreCase("ldbd")) {

                                    strAction = "@lb_view_profile::0";

                                }


                                // An entity type that is not listed passes an empty action string.
                                doClick(viewHolder.parentRowIndex, position, strAction, txt_title, mChatBotCard.entityId, viewHolder.entityType);
                            }
                        }
                    });

                    viewHolder.llRoot.addView(txt_title);
                }
            }
        }
    }
}
