package ws.e2m.main.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.ViewIds;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChatBot;
import ws.e2m.main.models.ChatBotOption;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AttendeeProfileFragment;
import ws.e2m.main.screens.fragments.MyProfileFragment;
import ws.e2m.main.screens.fragments.UsersProfileImageViewFragment;
import ws.e2m.main.util.UtilClass;

/**
 * Recycler adapter for a chat-bot conversation whose items list holds mixed row objects; attendee
 * cards are nested sub-rows that reach back into this list through parentRowIndex.
 */
public class ChatBotRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  

    /**
     * Rows are kept as Object so chat messages and other entries share one list; click handlers
     * check instanceof ChatBot before casting any element.
     */
    private List<Object> items = new ArrayList<>();
    Fragment fragment;
    Activity context;
    boolean isLoading;
    UtilClass utilClass;
    DataBaseHandler dataBaseHandler;
    RecycleViewScrollSelectionListener scrollListener;

    /**
     * Holder for one attendee card inside a chat row. The Attendee it shows is read from
     * itemView's tag, so binding must set that tag before any click can be handled.
     */
    class AttendeeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name, tv_designation, tv_company, tv_bookmark, txt_noimg;
        LinearLayout ll_bookmark, ll_loading, ll_attendeeDetails;
        ImageView iv_bookmark, iv_userImage;
        RelativeLayout rl_userImage_cont;
        LinearLayout ll_attendeeIntouch, ll_attendeeChat, ll_attendeeMeeting,
                ll_attendeeSummary, ll_attendeeLocateNow;
        TextView tv_SetupMeeting, tv_StartChat, tv_Intouch, tv_summary, tv_AttendingLocateNow;
        ProgressBar spinner;
        WebView tv_description;
        int parentRowIndex;
        /**
         * Key passed to doBookmark and doClickSummary; it stays null until setInstanceID is called
         * during binding.
         */
        String instanceID;

        /**
         * The whole card and most action labels share this one listener, and onClick tells them
         * apart by view id. Views without a case, including the card itself, fall through the
         * switch and do nothing.
         */
        public AttendeeViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);



            tv_name = (TextView) v.findViewById(ViewIds.tv_name);
            tv_name.setOnClickListener(this);
            tv_designation = (TextView) v.findViewById(ViewIds.tv_designation);
            tv_company = (TextView) v.findViewById(ViewIds.tv_company);
            ll_bookmark = (LinearLayout) v.findViewById(ViewIds.ll_bookmark);
            ll_bookmark.setOnClickListener(this);
            iv_bookmark = (ImageView) v.findViewById(ViewIds.iv_bookmark);
            tv_bookmark = (TextView) v.findViewById(ViewIds.tv_bookmark);
            iv_userImage = (ImageView) v.findViewById(ViewIds.iv_userImage);
            iv_userImage.setOnClickListener(this);

            spinner = (ProgressBar) v.findViewById(ViewIds.loading);
            ll_loading = (LinearLayout) v.findViewById(ViewIds.ll_loading);
            txt_noimg = (TextView) v.findViewById(ViewIds.txt_noimg);
            ll_attendeeDetails = (LinearLayout) v.findViewById(ViewIds.ll_attendeeDetails);
            tv_description = (WebView) v.findViewById(ViewIds.tv_description);


            ll_attendeeSummary = (LinearLayout) v.findViewById(ViewIds.ll_attendeeSummary);
            tv_summary = (TextView) v.findViewById(ViewIds.tv_summary);
            tv_summary.setOnClickListener(this);

            ll_attendeeLocateNow = (LinearLayout) v.findViewById(ViewIds.ll_attendeeLocateNow);
            tv_AttendingLocateNow = (TextView) v.findViewById(ViewIds.tv_AttendingLocateNow);
            tv_AttendingLocateNow.setOnClickListener(this);

            ll_attendeeIntouch = (LinearLayout) v.findViewById(ViewIds.ll_attendeeIntouch);
            tv_Intouch = (TextView) v.findViewById(ViewIds.tv_Intouch);
            tv_Intouch.setOnClickListener(this);

            ll_attendeeChat = (LinearLayout) v.findViewById(ViewIds.ll_attendeeChat);
            tv_StartChat = (TextView) v.findViewById(ViewIds.tv_StartChat);
            tv_StartChat.setOnClickListener(this);

            ll_attendeeMeeting = (LinearLayout) v.findViewById(ViewIds.ll_attendeeMeeting);
            tv_SetupMeeting = (TextView) v.findViewById(ViewIds.tv_SetupMeeting);
            tv_SetupMeeting.setOnClickListener(this);



        }

        /**
         * Index of the owning chat row in the outer items list, not this holder's own position;
         * the summary, in-touch, meeting and chat actions look up that row with it.
         */
        public void setParentRowIndex(int parentRowIndex)
        {
            this.parentRowIndex= parentRowIndex;
        }
        public void setInstanceID(String instanceID) {
            this.instanceID = instanceID;
        }



        /**
         * All taps are ignored while the adapter reports loading, so no database writes or
         * navigation start in the middle of a load.
         */
        @Override
        public void onClick(View v) {
            if (isLoading()) {
                return;
            }
            // Adapter position of this card within its own sub-list, saved so the inner scroll can
            // be restored on return; it is separate from parentRowIndex.
            final int pos = getAdapterPosition();
            switch (v.getId()) {

                case ViewIds.ll_bookmark:
                    // The handler is opened and closed around each query, so every database step
                    // in this method stands alone and holds no connection across calls.
                    dataBaseHandler.open();
                    AppSettings appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID,
                            "5", "2", "42", "1");
                    dataBaseHandler.close();
                    doBookmark(appSettings, "5", instanceID, iv_bookmark, null);
                    break;
                case ViewIds.tv_summary:
                    // The summary opens for a single attendee only, wrapped in a one-element list
                    // so the shared summary path can also accept many.
                    Object  o1 = items.get(parentRowIndex);
                    if (o1 instanceof ChatBot) {
                        ChatBot chatBot = (ChatBot) o1;
                        Attendee attendee = (Attendee) itemView.getTag();
                        ArrayList<Object> list = new ArrayList<>(1);
                        list.add(attendee);
                        String title = "Profile of "+attendee.firstName+ " " + attendee.lastName;
                        doClickSummary(chatBot, instanceID, list,title );
                    }
                    break;

                case ViewIds.tv_Intouch:
                    Object  o2 = items.get(parentRowIndex);
                    if(o2 instanceof ChatBot) {
                        ChatBot  chatBot = (ChatBot) o2;
                        Attendee attendee2 = (Attendee) itemView.getTag();

                        // Builds a new local bot message from a clone of the parent row. CardType
                        // -2 with CardDetails "0" sets it apart from server cards, and it offers
                        // exactly two follow-up options.
                        ChatBot chatBot2 = createCloneChatBot(chatBot);
                        ChatBotOption chatBotOption=null;
                        chatBot2.CardType= -2;
                        chatBot2.CardDetails="0";
                        chatBot2.Message= "Get in touch with "+ attendee2.firstName+ " " +attendee2.lastName;
                        ArrayList<ChatBotOption> options= new ArrayList<>(2);
                        // Option ids 3 and 4 are fixed, and each option's ActionIDS repeats its ID
                        // as text. Both options point at the attendee through cardDetailsID and
                        // are top-level, with ParentID 0.
                        for(int i=0; i<2; i++){
                            chatBotOption = createCloneChatBotOption(chatBot);
                            chatBotOption.cardDetailsID =attendee2.attendeeID;
                            if(i==0){
                                chatBotOption.ID=3;
                                chatBotOption.ActionIDS= String.valueOf(3);
                            }
                            else if(i==1){
                                chatBotOption.ID=4;
                                chatBotOption.ActionIDS= String.valueOf(4);
                            }
                           chatBotOption.ActionText= "";
                            chatBotOption.ParentID=0;
                            options.add(chatBotOption);
                        }
                        // Options are saved before the message they belong to, then the message is
                        // mapped, saved, appended and scrolled to.
                        dataBaseHandler.open();
                        dataBaseHandler.insertOrUpdateChatBotOptions(options);
                        dataBaseHandler.close();

                        scrollListener.mapChatBotEntity(chatBot2);
                        ArrayList<ChatBot> list2 = new ArrayList<>(1);
                        list2.add(chatBot2);
                        dataBaseHandler.open();
                        dataBaseHandler.insertOrUpdateChatBot(list2);
                        dataBaseHandler.close();
                        add(chatBot2);
                        // add(chatBot2) has just appended the message at the end, so size()-1 is
                        // its position.
                        scrollListener.onSelectScrollToPosition(items.size()-1);

                    }
                    break;
                case ViewIds.tv_SetupMeeting:
                    Object  o3 = items.get(parentRowIndex);
                    // The sub-list position is recorded before the type check, so it is saved even
                    // when the parent row is not a ChatBot.
                    scrollListener.setSubListLastScrollIndex(pos);
                    if(o3 instanceof ChatBot){
                        ChatBot chatBot3 =(ChatBot) o3;
                        Attendee attendee3 = (Attendee) itemView.getTag();
                        setUpAttendeeMeeting(attendee3.attendeeID, parentRowIndex);
                    }
                    break;
                case ViewIds.tv_StartChat:
                    Object  o4 = items.get(parentRowIndex);
                    scrollListener.setSubListLastScrollIndex(pos);
                    if(o4 instanceof ChatBot){
                        ChatBot chatBot4 =(ChatBot) o4;
                        Attendee attendee4 =(Attendee) itemView.getTag();
                        startAttendeeChat(attendee4.attendeeID, parentRowIndex);
                    }
                    break;
                case ViewIds.iv_userImage:
                    scrollListener.setSubListLastScrollIndex(pos);
                    Attendee att = (Attendee) itemView.getTag();
                    // Starts at 0; it points at the image flagged IsDefault "1", or at 0 when no
                    // image is flagged or the list is empty.
                    int currindx = 0;
                    dataBaseHandler.open();
                    List<ProfileImage> fetchImageLst = dataBaseHandler.getImagesForAttendeeByID(att.attendeeID, utilClass.currentevents.eventID);
                    dataBaseHandler.close();
                    if (fetchImageLst != null && !fetchImageLst.isEmpty()) {
                        String defaultImageValue = "";
                        // userImages is a static list shared with the image viewer, so it is
                        // cleared and refilled on each tap. If no stored images exist and the
                        // attendee has no image, it is not cleared and keeps the previous
                        // contents.
                        UtilClass.userImages.clear();
                        for (int i = 0; i < fetchImageLst.size(); i++) {
                            ProfileImage imgObj = fetchImageLst.get(i);
                            String imgPath = imgObj.ImageUrl;
                            UtilClass.userImages.add(imgPath);
                            // If several images are flagged as default, the last one wins, because
                            // later matches overwrite both the value and the index.
                            if (imgObj.IsDefault.equalsIgnoreCase("1")) {
                                defaultImageValue = imgObj.ImageUrl;
                                currindx = i;
                            }
                        }
                        // With no flagged default, the first stored image is used, provided its
                        // URL is not blank.
                        if (UtilClass.isNullOrBlank(defaultImageValue)) {
                            ProfileImage defImgObj = fetchImageLst.get(0);
                            if (defImgObj != null && !UtilClass.isNullOrBlank(defImgObj.ImageUrl)) {
                                defaultImageValue = defImgObj.ImageUrl;
                                currindx = 0;
                            }
                        }
                    } else {
                        if (att != null && !UtilClass.isNullOrBlank(att.attendeeImage)) {
                            UtilClass.userImages.clear();
                            String imgPath = att.attendeeImage;
                            UtilClass.userImages.add(imgPath);
                            currindx = 0;
                        }
                    }
                    Bundle extras = new Bundle();
                    UsersProfileImageViewFragment usersProfileImageViewFragment = new UsersProfileImageViewFragment();
                    // The viewer gets the resolved full path when one exists; otherwise it gets
                    // the raw attendeeImage value.
                    String fullPath =utilClass.getfullImagePath(att.attendeeImage);
                    if(!UtilClass.isNullOrBlank(fullPath)) {
                        extras.putString("IMAGEPATH", fullPath);
                    }
                    else{
                        extras.putString("IMAGEPATH", att.attendeeImage);
                    }
                    // The viewer only opens when the attendee has an image of their own, even if
                    // stored profile images were found above.
                    if(!UtilClass.isNullOrBlank(att.attendeeImage)) {
                        extras.putInt("currentIndex", currindx);
                        usersProfileImageViewFragment.setArguments(extras);
                        // On tablets the back stack is cleared and the viewer is placed in the
                        // list pane. On phones the parent row index is saved first so the chat
                        // list can scroll back to it.
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager()
                                    .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                utilClass.startTabletListFragmentAdd(
                                        (MainHome_Activity) context,
                                        usersProfileImageViewFragment,
                                        "mUsersProfileImageViewFragment", false, null, null);
                        } else {
                            scrollListener.setLastScrollIndex(parentRowIndex);
                            utilClass.startFragment(context,
                                    usersProfileImageViewFragment,
                                    "mUsersProfileImageViewFragment", true);
                        }
                    }

                    break;

                case ViewIds.tv_name:
                    scrollListener.setSubListLastScrollIndex(pos);
                    Attendee att2 = (Attendee) itemView.getTag();
                    if (att2 != null) {
                        ((MainHome_Activity) context).currentAttendee = att2;
                        if(!UtilClass.isNullOrBlank(utilClass.user.userID) && !UtilClass.isNullOrBlank(att2.attendeeID)) {
                            // Tapping your own name opens your own profile instead of the attendee
                            // view; the ids are compared case-insensitively. Nothing opens when
                            // either id is blank.
                            if (utilClass.user.userID.equalsIgnoreCase(att2.attendeeID)) {
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager()
                                            .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    MyProfileFragment detailsFragment = new MyProfileFragment();
                                    utilClass.startTabletDetailsFragment(
                                            (MainHome_Activity) context,
                                            detailsFragment,
                                            "MyProfileFragment", true, true);
                                } else {
                                    scrollListener.setLastScrollIndex(parentRowIndex);
                                    MyProfileFragment detailsFragment = new MyProfileFragment();
                                    utilClass.startFragment(context, detailsFragment, "MyProfileFragment");
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                AttendeeProfileFragment attendeesDetailFragment = new AttendeeProfileFragment();
                                attendeesDetailFragment.setArguments(bundle);
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager()
                                            .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletDetailsFragment(
                                            (MainHome_Activity) context,
                                            attendeesDetailFragment,
                                            "AttendesDetail_Fragment", true, true);
                                } else {
                                    scrollListener.setLastScrollIndex(parentRowIndex);
                                    utilClass.startFragment(context, attendeesDetailFragment, "AttendesDetail_Fragment");
                                }
                            }
                        }
                    }

                    break;

            }
        }
    }

}
