package ws.e2m.main.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChatBotCardElements;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AlertManualTitleDescFragment;
import ws.e2m.main.screens.fragments.AlertScheduleDateTimeChooserFragment;
import ws.e2m.main.screens.fragments.ChatBot_Add_RemoveUserFragment;
import ws.e2m.main.screens.fragments.ForumImageFragment;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.UtilClass;

@SuppressWarnings("unused")
public class ChatBotDynamicRecycleViewAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity context; Fragment fragment; UtilClass utilClass;  DataBaseHandler dataBaseHandler;  RecycleViewScrollSelectionListener scrollListener;
    /**
     * Opens the tapped image full screen. Nothing is opened when the path is null or blank, but
     * the sub-list scroll index is still recorded.
     */
    private void doImageClickHandler(int position,int i,String mImgPath,String speaker)
    {
        scrollListener.setSubListLastScrollIndex(i);
        Bundle bundle = new Bundle();
        bundle.putString("IMAGEPATH", mImgPath);
        // The speaker name passed on is a fixed value; the speaker argument is not used.
        bundle.putString("SPEAKERNAME", "aaaa");
        if (!UtilClass.isNullOrBlank(mImgPath))
        {
            ForumImageFragment fragment = new ForumImageFragment();
            fragment.setArguments(bundle);
            // Tablets clear the back stack and add the image to the list pane without a back-stack
            // entry; phones save the outer position and push it with back-stack support.
            if(utilClass.isTablet) {
                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                utilClass.startTabletListFragmentAdd((MainHome_Activity)context,fragment,"mforumImageFragment",false,null,null);
            } else {
                scrollListener.setLastScrollIndex(position);
                utilClass.startFragment(context, fragment, "mforumImageFragment", true);
            }
        }
    }


    /**
     * Returns the settings that allow the action named by postBackValue on the entity eID of kind
     * subID, or null when the action is unknown, the entity has no such option or no matching
     * record exists. Matching is by prefix, so any postBackValue starting with a known tag is
     * treated as that tag.
     */
    private AppSettings isActionEnable(String subID, String postBackValue, String eID) {
        AppSettings appSettings = null;
        // Session actions are decided from the session's own comma-separated ButtonOptions and
        // then labelled from EntityOptions; the other kinds read a single settings row.
        if (subID.equalsIgnoreCase("sesn")) {
            if (postBackValue.startsWith("@se_bookmark")) {
                Session session = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, eID);
                // An absent or empty option list means no session action is enabled.
                if (session != null && session.ButtonOptions != null && session.ButtonOptions.length() > 0) {
                    String options[] = session.ButtonOptions.split(",");
                    boolean isBookmark = false;
                    if (options != null) {
                        for (String strValue : options) {
                            if (strValue.equalsIgnoreCase("1")) {
                                isBookmark = true;
                                break;
                            }
                        }
                    }
                    if (isBookmark) {
                        EntityOptions entityOptions = dataBaseHandler.getEntityOptionsByID(utilClass.currentevents.eventID, "1", "SESN");
                        if (entityOptions != null) {
                            appSettings = new AppSettings();
                            appSettings.isOffsetName = entityOptions.NameOff;
                            appSettings.name = entityOptions.Name;
                        }
                    }
                }
            } else if (postBackValue.startsWith("@se_cal_add")) {
                Session session = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, eID);
                // The indexOf("2") > 0 test skips a "2" at index 0, so "2,4" does not enable
                // calendar-add while "1,2" does; the bookmark branch above splits on commas and
                // matches the whole token "1" instead.
                if (session != null && session.ButtonOptions != null && session.ButtonOptions.length() > 0 && session.ButtonOptions.indexOf("2") > 0) {
                    EntityOptions entityOptions = dataBaseHandler.getEntityOptionsByID(utilClass.currentevents.eventID, "2", "SESN");
                    if (entityOptions != null) {
                        appSettings = new AppSettings();
                        appSettings.name = entityOptions.Name;
                    }
                }
            } else if (postBackValue.startsWith("@se_res_list")) {
                Session session = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, eID);
                // Same substring test for "4": a "4" at index 0 is not counted, and any option
                // such as "14" that contains the digit also passes.
                if (session != null && session.ButtonOptions != null && session.ButtonOptions.length() > 0 && session.ButtonOptions.indexOf("4") > 0) {
                    EntityOptions entityOptions = dataBaseHandler.getEntityOptionsByID(utilClass.currentevents.eventID, "4", "SESN");
                    if (entityOptions != null) {
                        appSettings = new AppSettings();
                        appSettings.name = entityOptions.Name;
                    }
                }
            } else if (postBackValue.startsWith("@se_agenda_add") || postBackValue.startsWith ("@se_agenda_rem")) {
                Session session = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, eID);
                // Same substring test for "9"; agenda add and agenda remove share one setting, so
                // both prefixes are enabled or disabled together.
                if (session != null && session.ButtonOptions != null && session.ButtonOptions.length() > 0 && session.ButtonOptions.indexOf("9") > 0) {
                    EntityOptions entityOptions = dataBaseHandler.getEntityOptionsByID(utilClass.currentevents.eventID, "9", "SESN");
                    if (entityOptions != null) {
                        appSettings = new AppSettings();
                        appSettings.name = entityOptions.Name;
                        appSettings.isOffsetName = entityOptions.NameOff;
                    }
                }
            }
        } else if (subID.equalsIgnoreCase("spkr")) {
            if (postBackValue.startsWith("@sp_bookmark")) {
                appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "3", "2", "16", "1");
            } else if (postBackValue.startsWith("@sp_setup_meeting")) {
                appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "3", "2", "60", "1");
            }
        } else if (subID.equalsIgnoreCase("atnd")) {
            if (postBackValue.startsWith("@at_bookmark")) {
                appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "42", "1");
            } else if (postBackValue.startsWith("@at_setup_meeting")) {
                appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "40", "1");
            } else if (postBackValue.startsWith("@at_start_chat")) {
                // Start-chat first looks up type "41" and only falls back to "74" when that lookup
                // returns null.
                appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "41", "1");
                if(appSettings == null)
                {
                    appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "74", "1");
                }
            }
        } else if (subID.equalsIgnoreCase("exbt")) {
            if (postBackValue.startsWith("@ex_bookmark")) {
                appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "2", "21", "1");
            } else if (postBackValue.startsWith("@ex_add_to_contact")) {
                appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "2", "22", "1");
            } else if (postBackValue.startsWith("@ex_website")) {
                // The result of this lookup is not assigned, so for "@ex_website" the method
                // returns null.
                dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "2", "23", "1");
            }
        } else if (subID.equalsIgnoreCase("spnr")) {
            if (postBackValue.startsWith("@spn_bookmark")) {
                appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "10", "2", "29", "1");
            }
        }
        return appSettings;
    }

    private void doQuickResponse(int position,int subPosition,ChatBotCardElements chatBotCardElements,TextView txt,String subID,String postBackValue,String eID)
    {
        // "web_url" elements use eValue as both the page title and the address.
        if (chatBotCardElements.eType.equalsIgnoreCase("web_url"))
        {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", chatBotCardElements.eValue);
            bundle.putString("URL", chatBotCardElements.eValue);
            WebFragment fragment = new WebFragment();
            fragment.setArguments(bundle);
            // The sub-list scroll index is stored before navigating so the list can be restored on
            // return; on phones the outer list position is saved too.
            scrollListener.setSubListLastScrollIndex(subPosition);
            // On tablets the whole back stack is popped first so the new detail pane replaces,
            // rather than stacks on, the one already shown.
            if(utilClass.isTablet) {
                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                utilClass.startTabletDetailsFragment((MainHome_Activity)context,fragment,"WebFragment",true,true);
            } else {
                scrollListener.setLastScrollIndex(position);
                utilClass.startFragment(context, fragment, "WebFragment");
            }
        } else
        {
            // A value without "::0" goes straight to the chat as a reply; only values carrying
            // "::0" are handled locally by opening a screen or by doClick.
            if (chatBotCardElements.eValue.indexOf("::0") == -1) {
                scrollListener.sendMessage(chatBotCardElements,"");
            } else {
                // The alert and group branches pass the same three arguments; the target screen is
                // chosen by the prefix of eValue, checked in this order.
                if (chatBotCardElements.eValue.startsWith("alt_sendnow"))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("RECIPIENTID", eID);
                    bundle.putString("POSTBACK", chatBotCardElements.eValue);
                    bundle.putString("POSTBACKMSG", chatBotCardElements.eLabel);
                    AlertManualTitleDescFragment fragment = new AlertManualTitleDescFragment();
                    fragment.setArguments(bundle);
                    if(utilClass.isTablet) {
                        ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        utilClass.startTabletDetailsFragment((MainHome_Activity)context,fragment,"AlertManualTitleDescFragment",true,true);
                    } else {
                        utilClass.startFragment(context, fragment, "AlertManualTitleDescFragment");
                    }
                }
                else if (chatBotCardElements.eValue.startsWith("alt_schedule"))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("RECIPIENTID", eID);
                    bundle.putString("POSTBACK", chatBotCardElements.eValue);
                    bundle.putString("POSTBACKMSG", chatBotCardElements.eLabel);
                    AlertScheduleDateTimeChooserFragment fragment = new AlertScheduleDateTimeChooserFragment();
                    fragment.setArguments(bundle);
                    if(utilClass.isTablet) {
                        ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        utilClass.startTabletDetailsFragment((MainHome_Activity)context,fragment,"AlertScheduleDateTimeChooserFragment",true,true);
                    } else {
                        utilClass.startFragment(context, fragment, "AlertScheduleDateTimeChooserFragment");
                    }
                }
                else if (chatBotCardElements.eValue.startsWith("grp_update")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("RECIPIENTID", eID);
                    bundle.putString("POSTBACK", chatBotCardElements.eValue);
                    bundle.putString("POSTBACKMSG", chatBotCardElements.eLabel);
                    ChatBot_Add_RemoveUserFragment fragment = new ChatBot_Add_RemoveUserFragment();
                    fragment.setArguments(bundle);
                    if (utilClass.isTablet) {
                        ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        utilClass.startTabletDetailsFragment((MainHome_Activity) context, fragment, "ChatBot_Add_RemoveUserFragment", true, true);
                    } else {
                        utilClass.startFragment(context, fragment, "ChatBot_Add_RemoveUserFragment");
                    }
                }
                else {
                    // Any other "::0" value falls through to the generic click handler with the
                    // original postback.
                    doClick(position, subPosition, chatBotCardElements.eValue, txt, subID, postBackValue);
                }
            }
        }
    }
}
