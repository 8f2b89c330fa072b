package ws.e2m.main.adapters;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChatBot;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.Exhibitor_Sponsor_Details_Fragment_new;
import ws.e2m.main.screens.fragments.SessionInfo_Fragment;
import ws.e2m.main.util.UtilClass;

/**
 * Backs a chat list whose rows in items are mixed types; each nested holder writes back to the
 * enclosing adapter's items, database handler and scroll listener.
 */
public class ChatBotRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    boolean             isLoading;
    UtilClass           utilClass;
    DataBaseHandler     dataBaseHandler;
    Activity context;
    Fragment            fragment;

    RecycleViewScrollSelectionListener scrollListener;


    /**
     * Row order in this list is what parentRowIndex refers to; an insert or removal before a row
     * leaves earlier-set parentRowIndex values pointing at a different item.
     */
    private List<Object> items                = new ArrayList<>();

    //***********************************************Exhibitor ViewHolder********************************************


    class ExhibitorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tv_name, tv_designation, tv_company, tv_bookmark, txt_noimg,tv_Address_Header, tv_Address;
        LinearLayout ll_bookmark, ll_exhibitorDetails, ll_exhibitorAddress, ll_exhibitorContact,ll_contact_phone, ll_contact_email, ll_exhibitorDesc, ll_exhibitorLocation, ll_exhibitorSummary,ll_exhibitorIntouch, ll_exhibitorWebsite,ll_loading,ll_addContact;
        ProgressBar spinner;
        ImageView iv_bookmark, iv_userImage;
        WebView tv_description;
        TextView tv_summary,tv_Contact_Header, tv_Phone, tv_Email, tv_exhibitorLocation, tv_Website,tv_Intouch,tv_AddContact;
        int parentRowIndex;
        String instanceID ;

        public ExhibitorViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_name              = (TextView) itemView.findViewById(R.ViewIds.tv_name);
            tv_name.setOnClickListener(this);
            tv_designation       = (TextView) itemView.findViewById(R.ViewIds.tv_designation);
            tv_company           = (TextView) itemView.findViewById(R.ViewIds.tv_company);
 
            ll_bookmark          = (LinearLayout) itemView.findViewById(R.ViewIds.ll_bookmark);
            ll_bookmark.setOnClickListener(this);
            iv_bookmark          = (ImageView) itemView.findViewById(R.ViewIds.iv_bookmark);
            tv_bookmark          = (TextView) itemView.findViewById(R.ViewIds.tv_bookmark);

            iv_userImage         = (ImageView) itemView.findViewById(R.ViewIds.iv_userImage);
            iv_userImage.setOnClickListener(this);
            spinner              = (ProgressBar)itemView.findViewById(R.ViewIds.loading);
            ll_loading           = (LinearLayout)itemView.findViewById(R.ViewIds.ll_loading);
            txt_noimg            = (TextView)itemView.findViewById(R.ViewIds.txt_noimg);


            ll_exhibitorDetails  = (LinearLayout)itemView.findViewById(R.ViewIds.ll_exhibitorDetails);
            ll_exhibitorAddress  = (LinearLayout)itemView.findViewById(R.ViewIds.ll_exhibitorAddress);
            tv_Address_Header    = (TextView) itemView.findViewById(R.ViewIds.tv_Address_Header);
            tv_Address           = (TextView) itemView.findViewById(R.ViewIds.tv_Address);
            ll_exhibitorContact  = (LinearLayout)itemView.findViewById(R.ViewIds.ll_exhibitorContact);

            ll_contact_phone     = (LinearLayout)itemView.findViewById(R.ViewIds.ll_contact_phone);
            tv_Contact_Header   = (TextView) itemView.findViewById(R.ViewIds.tv_Contact_Header);

            tv_Phone             = (TextView) itemView.findViewById(R.ViewIds.tv_Phone);
            ll_contact_email     = (LinearLayout)itemView.findViewById(R.ViewIds.ll_contact_email);
            tv_Email             = (TextView)itemView.findViewById(R.ViewIds.tv_Email);

            ll_exhibitorDesc     = (LinearLayout)itemView.findViewById(R.ViewIds.ll_exhibitorDesc);
            tv_description       = (WebView) itemView.findViewById(R.ViewIds.tv_description);

            ll_exhibitorSummary  = (LinearLayout)itemView.findViewById(R.ViewIds.ll_exhibitorSummary);
            tv_summary           = (TextView) itemView.findViewById(R.ViewIds.tv_summary);
            tv_summary.setOnClickListener(this);

            ll_exhibitorLocation = (LinearLayout)itemView.findViewById(R.ViewIds.ll_exhibitorLocation);
            tv_exhibitorLocation = (TextView) itemView.findViewById(R.ViewIds.tv_exhibitorLocation);
            tv_exhibitorLocation.setOnClickListener(this);
           
            ll_exhibitorIntouch  = (LinearLayout)itemView.findViewById(R.ViewIds.ll_exhibitorIntouch);
            tv_Intouch         = (TextView) itemView.findViewById(R.ViewIds.tv_Intouch);
            tv_Intouch.setOnClickListener(this);
            ll_exhibitorWebsite  = (LinearLayout)itemView.findViewById(R.ViewIds.ll_exhibitorWebsite);
            tv_Website           = (TextView) itemView.findViewById(R.ViewIds.tv_Website);
            tv_Website.setOnClickListener(this);

            ll_addContact         = (LinearLayout)itemView.findViewById(R.ViewIds.ll_addContact);
            tv_AddContact         = (TextView) itemView.findViewById(R.ViewIds.tv_AddContact);
            tv_AddContact.setOnClickListener(this);

        }

        /**
         * Must be set on every bind, because the holder is reused and click handlers read items at
         * this index.
         */
        public void setParentRowIndex(int index)
        {
            parentRowIndex=index;
        }
        /**
         * Bookmark clicks use this id, not the tagged Exhibitor, so it must describe the same
         * exhibitor as the tag.
         */
        public void setInstanceID(String instanceId)
        {
            this.instanceID=instanceId;
        }

        @Override
        public void onClick(View v)
        {
            // While the adapter reports loading, every click on this card is dropped, so no
            // database or navigation work runs twice.
            if (isLoading()) {
                return;
            }

            Object item=null;
            int index= getAdapterPosition();
            AppSettings settings    = null;
            switch (v.getId())
            {
                case R.ViewIds.ll_bookmark:
                    // The handler is opened only for this one lookup and closed before doBookmark
                    // runs, so doBookmark cannot rely on it staying open.
                    dataBaseHandler.open();
                    settings    = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID,
                            "7", "2", "21", "1");
                    dataBaseHandler.close();
                    // settings may be null when no matching setting is stored; it is passed on
                    // unchanged.
                    doBookmark(settings, "7", instanceID,iv_bookmark, null);
                    break;
                case R.ViewIds.tv_name:
                    // Recorded before the tag check so the inner list position is kept even if no
                    // exhibitor is tagged.
                    scrollListener.setSubListLastScrollIndex(index);
                    Exhibitor exhibitor =(Exhibitor)itemView.getTag();
                    // The tag is set at bind time; a card bound without one ignores name clicks.
                    if (exhibitor != null){
                        MyApplication.setGATracking(context, "Exhibitors", exhibitor.exhibitorName,
                                "Exhibitors viewed", null);
                        //Call fragment
                        Bundle args = new Bundle();
                        args.putString("EXHIBITORID", exhibitor.instanceId);
                        Exhibitor_Sponsor_Details_Fragment_new fragObj = new Exhibitor_Sponsor_Details_Fragment_new();
                        fragObj.setArguments(args);
                        // On tablets the whole back stack is cleared first so only one details
                        // screen sits in the side pane; on phones the outer row index is saved
                        // instead so the list can scroll back on return.
                        if(utilClass.isTablet){
                            ((MainHome_Activity)context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, fragObj, "exhibitor_Sponsor_Details_Fragment", true, true);
                        }else{
                            scrollListener.setLastScrollIndex(parentRowIndex);
                            utilClass.startFragment(context, fragObj, "exhibitor_Sponsor_Details_Fragment");
                        }
                    }
                        break;
                case R.ViewIds.tv_summary:
                    // Only a ChatBot row gets summary, website and contact actions; other row
                    // types at parentRowIndex fall through without effect.
                    item  = items.get(parentRowIndex);
                    if(item instanceof ChatBot){
                        ChatBot chatBot=(ChatBot) item;
                        // Unlike the name click there is no null check here, so a card with no
                        // tagged exhibitor throws on exhibitorName.
                        exhibitor =(Exhibitor)itemView.getTag();
                        // A single-item signpost list carrying the tapped exhibitor, with capacity
                        // 1 to match.
                        ArrayList<Object> signposts=new ArrayList<>(1);
                        signposts.add(exhibitor);
                        String heading="Profile of " +exhibitor.exhibitorName;
                        doClickSummary(chatBot,instanceID, signposts,heading);
                    }
                    break;
                case R.ViewIds.tv_Website:
                    item= items.get(parentRowIndex);

                    scrollListener.setSubListLastScrollIndex(index);
                    if(item instanceof ChatBot){
                        ChatBot chatBot=(ChatBot) item;
                        exhibitor =(Exhibitor)itemView.getTag();
                        viewExhibitorWebsite(exhibitor.instanceId);

                    }

                    break;
                case R.ViewIds.tv_Intouch:
                    System.out.println("---------------------"+parentRowIndex+" "+instanceID);
                    break;
                case R.ViewIds.tv_AddContact:
                    item= items.get(parentRowIndex);
                    if(item instanceof ChatBot){
                        ChatBot chatBot=(ChatBot) item;
                        exhibitor =(Exhibitor)itemView.getTag();
                        addExhibitorContact(exhibitor.instanceId);
                    }
                    break;
            }
        }

    }
    /**
     * Holds one session card inside a chat row; session is set per bind and read by bookmark and
     * name clicks, while other actions use the view tag.
     */
    class SessionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tv_time, tv_name, tv_location, tv_bookmark, tv_summary;
        LinearLayout ll_location, ll_bookmark, ll_sessionDetails, ll_sessionSummary, ll_session_speaker, ll_speaker, ll_resources, ll_sessionLocation,
                ll_addToCalendar, ll_addToAgenda;
        ImageView iv_bookmark;

        ScrollView scrollView;
        WebView tv_description;
        TextView tv_Speaker_Header, tv_SessionLocation, tv_resources, tv_addToCalendar, tv_addToAgenda;
        int parentRowIndex;
        Session session ;

        public SessionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_time = (TextView) itemView.findViewById(R.ViewIds.tv_time);
            tv_name = (TextView) itemView.findViewById(R.ViewIds.tv_name);
            tv_name.setOnClickListener(this);

            ll_location = (LinearLayout) itemView.findViewById(R.ViewIds.ll_location);
            tv_location = (TextView) itemView.findViewById(R.ViewIds.tv_location);

            ll_bookmark = (LinearLayout) itemView.findViewById(R.ViewIds.ll_bookmark);
            ll_bookmark.setOnClickListener(this);
            iv_bookmark = (ImageView) itemView.findViewById(R.ViewIds.iv_bookmark);
            tv_bookmark = (TextView) itemView.findViewById(R.ViewIds.tv_bookmark);

            scrollView = (ScrollView) itemView.findViewById(R.ViewIds.scrollView);
            ll_sessionDetails = (LinearLayout) itemView.findViewById(R.ViewIds.ll_sessionDetails);
            tv_description = (WebView) itemView.findViewById(R.ViewIds.tv_description);

            ll_sessionSummary = (LinearLayout) itemView.findViewById(R.ViewIds.ll_sessionSummary);
            tv_summary = (TextView) itemView.findViewById(R.ViewIds.tv_summary);
            tv_summary.setOnClickListener(this);

            ll_session_speaker = (LinearLayout) itemView.findViewById(R.ViewIds.ll_session_speaker);
            tv_Speaker_Header = (TextView) itemView.findViewById(R.ViewIds.tv_Speaker_Header);
            ll_speaker = (LinearLayout) itemView.findViewById(R.ViewIds.ll_speaker);


            ll_sessionLocation = (LinearLayout) itemView.findViewById(R.ViewIds.ll_sessionLocation);
            tv_SessionLocation = (TextView) itemView.findViewById(R.ViewIds.tv_SessionLocation);
            tv_SessionLocation.setOnClickListener(this);
            ll_resources = (LinearLayout) itemView.findViewById(R.ViewIds.ll_resources);

            tv_resources = (TextView) itemView.findViewById(R.ViewIds.tv_resources);
            tv_resources.setOnClickListener(this);

            ll_addToCalendar = (LinearLayout) itemView.findViewById(R.ViewIds.ll_addToCalendar);
            tv_addToCalendar = (TextView) itemView.findViewById(R.ViewIds.tv_addToCalendar);
            tv_addToCalendar.setOnClickListener(this);

            ll_addToAgenda = (LinearLayout) itemView.findViewById(R.ViewIds.ll_addToAgenda);
            tv_addToAgenda = (TextView) itemView.findViewById(R.ViewIds.tv_addToAgenda);
            tv_addToAgenda.setOnClickListener(this);

        }

        /**
         * Must be refreshed on every bind since holders are recycled across rows.
         */
        public void setParentRowIndex(int index){
            parentRowIndex=index;
        }
        public void setSession(Session session){
            this.session =session;
        }
        @Override
        public void onClick(View v)
        {
            // Clicks are ignored while the adapter is loading.
            if (isLoading()) {
                return;
            }
            AppSettings settings    = null;
            EntityOptions entity    = null;
            Object item=null;
            Session taggedSession   = null;
            int index= getAdapterPosition();
            switch (v.getId())
            {
                case R.ViewIds.ll_bookmark:
                    // The handler stays open across getSessionEntity and is closed only after the
                    // settings are copied out.
                    dataBaseHandler.open();
                    entity     = utilClass.getSessionEntity(dataBaseHandler, session, "1");
                    // With no entity, settings stays null and the bookmark is still made with type
                    // "2".
                    if(entity !=null){
                        settings = new AppSettings();
                        settings.OffsetImageURL=entity.ImageURI2;
                        settings.isOffsetName=entity.NameOff;
                        settings.imageUrl=entity.ImageURI;
                        settings.name=entity.Name;
                    }
                    dataBaseHandler.close();
                    // session is used without a null check here, unlike the name click below.
                    doBookmark(settings, "2", session.instanceId,iv_bookmark, null);
                    break;
                case R.ViewIds.tv_name:

                    scrollListener.setSubListLastScrollIndex(index);
                    if (session !=null)
                    {
                        Bundle args = new Bundle();
                        args.putString("SESSIONID",session.instanceId);

                        // The handler is not opened around this lookup, unlike the bookmark path.
                        Session sessionTrack=dataBaseHandler.getSessionTrack(session.parentID,utilClass.currentevents.eventID);
                        // An empty track title is sent when the session has no track, so the key
                        // is always present in args.
                        String sessionTitle ="";
                        if (sessionTrack!=null){
                            sessionTitle=sessionTrack.title;
                        }
                        args.putString("SESSIONTRACKNAME",sessionTitle);

                        MyApplication.setScreenNameGa((MainHome_Activity)context, "Session Info");
                        SessionInfo_Fragment fragObj =new SessionInfo_Fragment();
                        fragObj.setArguments(args);
                        // Tablet clears the back stack before showing details; phone saves the
                        // outer row index for returning.
                        if(utilClass.isTablet){
                            ((MainHome_Activity)context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity)context, fragObj, "SessionInfo_Fragment", true, true);
                        }else{
                            scrollListener.setLastScrollIndex(parentRowIndex);
                            utilClass.startFragment(context, fragObj, "SessionInfo_Fragment");
                        }
                    }
                    break;
                case R.ViewIds.tv_summary:
                    item= items.get(parentRowIndex);
                    if(item instanceof ChatBot){
                        ChatBot chatBot=(ChatBot) item;
                        taggedSession =(Session)itemView.getTag();
                        ArrayList<Object> signposts=new ArrayList<>(1);
                        signposts.add(taggedSession);
                        String heading="Summary of " +taggedSession.title;
                        // The tagged session, not the session field, supplies the id and title
                        // here.
                        doClickSummary(chatBot,taggedSession.instanceId, signposts,heading);
                    }
                    break;
                case R.ViewIds.tv_addToAgenda:
                    item= items.get(parentRowIndex);
                    if(item instanceof ChatBot){
                        ChatBot chatBot=(ChatBot) item;
                        taggedSession =(Session)itemView.getTag();
                        // Scroll position is saved before the agenda change so the redraw of this
                        // row can restore it.
                        scrollListener.setSubListLastScrollIndex(index);
                        addToAgenda(taggedSession.instanceId);
                        // Redraws the whole owning chat row so its agenda state is shown again.
                        notifyItemChanged(parentRowIndex);
                    }
                    break;
                case R.ViewIds.tv_addToCalendar:
                    item= items.get(parentRowIndex);
                    if(item instanceof ChatBot){
                        ChatBot chatBot=(ChatBot) item;
                        taggedSession =(Session)itemView.getTag();
                        addSessionToCalander(taggedSession.instanceId);
                    }
                    break;




                case R.ViewIds.tv_SessionLocation:
                    item= items.get(parentRowIndex);
                    if(item instanceof ChatBot){
                        ChatBot chatBot=(ChatBot) item;
                        // The reply starts as a clone of the tapped row and then gets its own card
                        // type and message, so other fields carry over from the original.
                        ChatBot secondReply =createCloneChatBot(chatBot);

                        secondReply.CardType=102;
                        secondReply.Message="Please let me know your present location";
                        ArrayList<ChatBot> replies=new ArrayList<>(1);
                        replies.add(secondReply);

                        // The reply is stored before it is appended, so the saved chat and the
                        // list hold it in the same order.
                        dataBaseHandler.open();
                        dataBaseHandler.insertOrUpdateChatBot(replies);
                        dataBaseHandler.close();
                        addAll(replies);
                        // addAll appends at the end, so the new reply is the last item; size minus
                        // 1 is its index, for example 5 items scroll to 4.
                        scrollListener.onSelectScrollToPosition(items.size() -1);

                    }

                    break;
                case R.ViewIds.tv_resources:
                    item= items.get(parentRowIndex);
                    if(item instanceof ChatBot){
                        ChatBot chatBot=(ChatBot) item;
                        taggedSession =(Session)itemView.getTag();
                        scrollListener.setSubListLastScrollIndex(index);
                        // parentRowIndex is passed along so the resource view can be tied to the
                        // owning chat row.
                        showSessionResource(taggedSession.instanceId, parentRowIndex);
                    }

                    break;
            }
        }

    }
}
