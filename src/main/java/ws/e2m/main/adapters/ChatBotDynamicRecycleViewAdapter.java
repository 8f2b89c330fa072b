/*
 * Renders a chat-bot conversation in a RecyclerView and turns taps on its buttons into navigation,
 * bookmarks, agenda changes, calendar entries, contacts, chats and meetings. getItemViewType maps
 * each row in items to a view type, and the left-side builders create the bubble views in code;
 * card and list rows nest a HorizontalRVAdapter whose DynamicEntityViewHolder cards are built by
 * configureDynamicEntityViewHolder, with a shared height map keeping same-index elements level
 * across cards. Taps flow through doQuickResponse and doClick, which dispatch on the "::0" action
 * marker, the entity type and the value prefix. Before opening a screen, most branches store the
 * tapped card and row indexes in the RecycleViewScrollSelectionListener, and the next bind of that
 * row reads them back to scroll its card list, then resets them to 0 and -1. Many actions cast the
 * Activity to MainHome_Activity, so the adapter works only inside that Activity.
 */
package ws.e2m.main.adapters;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChatBot;
import ws.e2m.main.models.ChatBotCardElements;
import ws.e2m.main.models.ChatBotObject;
import ws.e2m.main.models.Menu;
import ws.e2m.main.uielements.DotProgressBar;
import ws.e2m.main.util.UtilClass;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import androidx.fragment.app.FragmentManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.util.HashMap;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChatBotCard;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.screens.fragments.AlertManualTitleDescFragment;
import ws.e2m.main.screens.fragments.AlertScheduleDateTimeChooserFragment;
import ws.e2m.main.screens.fragments.ChatBot_Add_RemoveUserFragment;
import ws.e2m.main.screens.fragments.ForumImageFragment;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.Window;
import android.widget.Toast;
import ws.e2m.main.MyApplication;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.screens.fragments.AttendeeFragment;
import ws.e2m.main.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.main.screens.fragments.ExSp_FloorMap_Fragment;
import ws.e2m.main.screens.fragments.ExhibitorFragment;
import ws.e2m.main.screens.fragments.Exhibitor_Sponsor_Details_Fragment_new;
import ws.e2m.main.screens.fragments.FloorMapBooth_Fragment;
import ws.e2m.main.screens.fragments.ForumDetails_Fragment;
import ws.e2m.main.screens.fragments.Games_LeaderboardFragment;
import ws.e2m.main.screens.fragments.Message_Attendee_Fragment;
import ws.e2m.main.screens.fragments.MyProfileFragment;
import ws.e2m.main.screens.fragments.PH_ImagePagerFragment;
import ws.e2m.main.screens.fragments.PhotoWallGrid_Fragment;
import ws.e2m.main.screens.fragments.ResourceCategory_Fragment;
import ws.e2m.main.screens.fragments.SessionInfo_Fragment;
import ws.e2m.main.screens.fragments.SessionListFragment;
import ws.e2m.main.screens.fragments.SocialWall_Fragment;
import ws.e2m.main.screens.fragments.SpeakerDetail_Fragment;
import ws.e2m.main.screens.fragments.SpeakerList_Fragment;
import ws.e2m.main.screens.fragments.SponsorFragment;
import ws.e2m.main.screens.fragments.Sponsor_Details_Fragment_new;
import ws.e2m.main.screens.fragments.WayFinderForm_Fragment1;
import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.Channels;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.StatusListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.CreateNodeTask;
import ws.e2m.main.asynctask.Switch_leave_node_task;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.parser.ParseCreateNode;
import ws.e2m.main.screens.fragments.MeetingDateChooserFragment;
import ws.e2m.main.screens.fragments.Meeting_Fragment;
import ws.e2m.main.screens.fragments.MessageDetail_Fragment;
import ws.e2m.main.screens.fragments.NodeDetailsFragment;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.database.SQLException;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.annotation.NonNull;
import java.util.Date;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.parser.ParseBookmarkNew;

public class ChatBotDynamicRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows of the conversation in display order. ChatBotObject entries become message, card, list
     * and option rows; any other object, including ChatBot entries that findListIndex searches, is
     * shown as the dotted progress row. Every mutator below calls notifyDataSetChanged, so the
     * whole visible list rebinds after each change and nested card lists are rebuilt with it.
     */
    private List<Object>                items                                      = new ArrayList<>();
    /**
     * View-type codes returned by getItemViewType. SELECT_INTENT_CHOOSER and DEFAULT_OPTION
     * inflate the same left layout and holder as LEFT_OBJECT, but because RecyclerView keeps a
     * separate recycle pool per view type, holders are not reused across those kinds of rows.
     */
    private final   int                        VIEW_PROG                                  = 0, LEFT_OBJECT = 1, RIGHT_OBJECT = 2,SELECT_INTENT_CHOOSER=55,DEFAULT_OPTION=56;
    boolean                                       isLoading;
    /**
     * Request codes passed to UtilClass.checkAndroidRuntimePermission when adding an exhibitor
     * contact. The write check in addExhibitorContact passes the literal 6754, which equals the
     * WRITE constant, so a permission-result handler can match both requests on these constants.
     */
    public static final int PERMISSION_INT_READ_CONTACT_CHATBOT_DYNAMIC_ADAPTER = 6733,
            PERMISSION_INT_WRITE_CONTACT_CHATBOT_DYNAMIC_ADAPTER = 6754;
    /**
     * Shared app state: currentevents supplies the event ID and branding colors, user supplies
     * userID, and isTablet plus the startFragment helpers decide how every screen below is opened.
     */
    UtilClass                                     utilClass;
    /**
     * Local database for settings, menus, entities, bookmarks, itinerary entries, meeting
     * configuration and chat nodes; most per-tap lookups in this class read it directly on the
     * main thread.
     */
    DataBaseHandler                               dataBaseHandler;
    Fragment                                      fragment;
    /**
     * Universal Image Loader instance; in this class it loads only photo-wall and social-wall card
     * images, while every other card image goes through Glide.
     */
    ImageLoader                                   imageLoader;
    /**
     * The host Activity. Layout inflation, resources, toasts and content resolvers come from it,
     * and many branches cast it to MainHome_Activity for its database handler, fragment manager,
     * chat client and currentAttendee field.
     */
    Activity context;
    /**
     * Pattern for a session's local start and end, a date part plus a 24-hour time such as
     * "14:05"; times stored with a dot, like "14.05", have the dot replaced by a colon before
     * parsing.
     */
    String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Host callback with two jobs: sendMessage posts a chat reply, and the scroll getters and
     * setters remember where the user was. getLastScrollIndex is the chat row to restore, -1 when
     * none, and getSubListLastScrollIndex the card position inside that row.
     */
    RecycleViewScrollSelectionListener          scrollListener;
    Pattern                                mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_.]+\\b");
    final    String ENT_SESSION   = "sesn";
    final    String ENT_SPEAKER   = "spkr";
    final    String ENT_ATTENDEE  = "atnd";
    final    String ENT_EXHIBITOR = "exbt";
    final    String ENT_SPONSOR   = "spnr";
    final    String ENT_SOCIALWALL = "scwl";
    final    String ENT_PHOTOWALL  = "phwl";
    final    String ENT_LEADERBOARD  = "ldbd";
    /**
     * Bot avatar decoded from the local file of the event's menu entry with ID "50". It stays null
     * when that menu is not found or its file cannot be decoded, and every builder then falls back
     * to R.drawable.eva_icon.
     */
    Bitmap evaicon;
    /**
     * Avatar size in pixels, 45 by 30 dp converted once in the constructor; every bubble and list
     * avatar uses these values for its RelativeLayout parameters.
     */
    int imageWidth, imageHeight;
    /**
     * Universal Image Loader options. Both cache on disk and in memory, downsample by powers of
     * two, decode as RGB_565 and fade in over 300 ms; they differ only in the placeholder drawable
     * shown for an empty or failed URI.
     */
    DisplayImageOptions attendeeImageOptions, options;

    /**
     * Keeps the collaborators and prepares per-adapter constants: the avatar bitmap, the avatar
     * size and the image options. The menu lookup reads utilClass.currentevents.eventID, so
     * utilClass must already hold the current event when the adapter is built.
     */
    public ChatBotDynamicRecycleViewAdapter(Activity context, Fragment fragment, UtilClass utilClass, DataBaseHandler dataBaseHandler, ImageLoader imageLoader,
                                          RecycleViewScrollSelectionListener listner) {
        this.utilClass = utilClass;
        this.dataBaseHandler = dataBaseHandler;
        this.fragment = fragment;

        this.imageLoader = imageLoader;
        this.context = context;
        this.scrollListener = listner;
        Menu menu=dataBaseHandler.getMenubyID(utilClass.currentevents.eventID,"50");
        if (null!=menu){
            // BitmapFactory.decodeFile returns null rather than throwing when the path is missing
            // or unreadable, which leaves evaicon null and selects the drawable fallback in the
            // builders.
            Bitmap bitmap1 = BitmapFactory.decodeFile(menu.MenuLocalPath);
            evaicon=bitmap1;
        }
        imageWidth=convertDPtoPixel(45);
        imageHeight=convertDPtoPixel(30);
        attendeeImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_img)
                .showImageOnFail(R.drawable.no_img)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * Appends one row. notifyDataSetChanged rebinds every visible row rather than animating the
     * insert, so bound card lists are rebuilt as well.
     */
    public void add(Object object) {
        items.add(object);
        notifyDataSetChanged();
    }

    /**
     * Inserts at the given index, shifting later rows down; List.add throws
     * IndexOutOfBoundsException for an index below 0 or above size().
     */
    public void add(int index, Object r) {
        items.add(index, r);
        notifyDataSetChanged();
    }

    /**
     * A null collection is ignored without a notify; an empty collection still triggers a full
     * rebind.
     */
    public void addAll(int index, Collection<? extends Object> result) {
        if (result != null) {
            items.addAll(index, result);
            notifyDataSetChanged();
        }
    }

    public void addAll(Collection<? extends Object> result) {
        if (result != null) {
            items.addAll(result);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) is used here, so the element removed is the first one equal to the given
     * string itself. To remove a ChatBot row by its ChatID, pair findListIndex with remove(int).
     */
    public void remove(String messageId) {
        items.remove(messageId);
        notifyDataSetChanged();
    }

    /**
     * The guard only checks the upper bound: a position equal to or beyond size() is ignored
     * without notifying.
     */
    public void remove(int position) {
        if (items != null && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the flag for the host's paging logic; this adapter does not add or remove the
     * progress row on its own.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Linear search for the first ChatBot row whose ChatID equals id, ignoring case. Other row
     * types, including ChatBotObject, are skipped, and the result is -1 when nothing matches or
     * items is null. Example: rows [ChatBotObject, ChatBot "a7", ChatBot "A7"] searched with "a7"
     * give 1.
     */
    public int findListIndex(String id) {
        if (items != null) {
            for (int i = 0, ilen = items.size(); i < ilen; i++) {
                Object item = items.get(i);
                if (item instanceof ChatBot && ((ChatBot) item).ChatID.equalsIgnoreCase(id))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Inflates the row layout for a view type. The three left-side types share
     * row_chatbot_left_test and ChatBotLeftObjectViewHolder, whose llMainRoot is filled at bind
     * time; RIGHT_OBJECT uses row_chatbot_right and VIEW_PROG the dotted progress layout.
     * getItemViewType returns -1 only when items is null, and then getItemCount is 0, so no
     * unknown type reaches this switch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        View v;

        // Inflates through the Activity's own LayoutInflater, so rows pick up the Activity's
        // theme.
        LayoutInflater layoutInflater = context
                .getLayoutInflater();
        switch (viewType) {
            case LEFT_OBJECT:
                v = layoutInflater.inflate(R.layout.row_chatbot_left_test, parent, false);
                ChatBotLeftObjectViewHolder chatbotEventTestViewLeft = new ChatBotLeftObjectViewHolder(v);
                vh = chatbotEventTestViewLeft;
                break;
            case RIGHT_OBJECT:
                v = layoutInflater.inflate(R.layout.row_chatbot_right, parent, false);
                ChatBotRightObjectViewHolder chatbotRightViewLeft = new ChatBotRightObjectViewHolder(v);
                vh = chatbotRightViewLeft;
                break;
            case SELECT_INTENT_CHOOSER:
                v = layoutInflater.inflate(R.layout.row_chatbot_left_test, parent, false);
                vh = new ChatBotLeftObjectViewHolder(v);
                break;
            case DEFAULT_OPTION:
                v = layoutInflater.inflate(R.layout.row_chatbot_left_test, parent, false);
                ChatBotLeftObjectViewHolder defaultOption = new ChatBotLeftObjectViewHolder(v);
                vh = defaultOption;
                break;
            case VIEW_PROG:
                v = layoutInflater.inflate(R.layout.dotted_progressbar_item, parent, false);
                ProgressViewHolder leftEventViewLeft = new ProgressViewHolder(v);
                vh = leftEventViewLeft;
                break;
        }
        return vh;
    }

    /**
     * Chooses the builder from the row's type string. A left holder whose ChatBotObject type is
     * "button" gets configureLeftObjectButtonViewHolder, and "quick-replies" gets
     * configureLeftObjectQuickResponseViewHolder; anything else, including "buttons" and "select"
     * rows, goes to configureLeftObjectViewHolder, which handles message, card and list rows.
     * Right holders get the user's text, and progress holders need no binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatBotLeftObjectViewHolder) {
            ChatBotLeftObjectViewHolder mChatBotLeftObjectViewHolder = (ChatBotLeftObjectViewHolder) holder;
            Object listener = items.get(position);
            if (listener instanceof ChatBotObject) {
                ChatBotObject chatBotObject = (ChatBotObject) listener;
                // equalsIgnoreCase is an exact match apart from case, so "Button" matches here but
                // "buttons" does not.
                if (chatBotObject.type.equalsIgnoreCase("button")) {
                    configureLeftObjectButtonViewHolder(mChatBotLeftObjectViewHolder, position);
                } else if (chatBotObject.type.equalsIgnoreCase("quick-replies")) {
                    configureLeftObjectQuickResponseViewHolder(mChatBotLeftObjectViewHolder, position);
                } else {
                    configureLeftObjectViewHolder((ChatBotLeftObjectViewHolder) holder, position, (ChatBotObject) listener);
                }
            }else{
                // A non-ChatBotObject row normally gets VIEW_PROG and a ProgressViewHolder; if one
                // does reach a left holder, configureLeftObjectViewHolder only clears the
                // container.
                configureLeftObjectViewHolder((ChatBotLeftObjectViewHolder) holder, position, listener);
            }

        } else if (holder instanceof ChatBotLeftObjectViewHolderTest) {
            configureLeftObjectViewHolderTest((ChatBotLeftObjectViewHolderTest) holder, position);
        } else if (holder instanceof ChatBotRightObjectViewHolder) {
            configureRightObjectViewHolder((ChatBotRightObjectViewHolder) holder, position);
        } else if (holder instanceof ProgressViewHolder) {

        }

    }
    /**
     * Reports 0 when items is null, which also keeps RecyclerView from asking getItemViewType
     * about any position.
     */
    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else return 0;
    }

    /**
     * Maps each row to a view type. Any object that is not a ChatBotObject shows as the progress
     * row. For ChatBotObject, type "buttons" gives DEFAULT_OPTION, "query" gives RIGHT_OBJECT,
     * "select" gives SELECT_INTENT_CHOOSER, and every other type, such as "card", "list", "button"
     * or "quick-replies", gives LEFT_OBJECT. Case is ignored, so "QUERY" is also a right-side row.
     */
    @Override
    public int getItemViewType(int position) {
        if (items != null) {

            if (!(items.get(position) instanceof ChatBotObject)) {
                return VIEW_PROG;
            }else{
                ChatBotObject chatBotObject=(ChatBotObject)items.get(position);
                if (chatBotObject.type.equalsIgnoreCase("buttons")) {
                    return DEFAULT_OPTION;
                } else if(chatBotObject.type.equalsIgnoreCase("query")) {
                    return RIGHT_OBJECT;
                }else if(chatBotObject.type.equalsIgnoreCase("select")) {
                    return SELECT_INTENT_CHOOSER;
                }else{
                    return LEFT_OBJECT;
                }
            }
        }
        return -1;
    }

    /**
     * Builds a bot bubble for a "button" row: avatar at bottom-left, then a vertical bubble
     * holding the message and the first card's elements. "text" elements become plain wrapped
     * text; "postback" and "web_url" elements become a divider plus a bold, centered label in the
     * brand font color that calls doQuickResponse on tap. Elements of other types, and every card
     * after the first, are not drawn.
     */
    private void configureLeftObjectButtonViewHolder(final ChatBotLeftObjectViewHolder holder, final int position) {
        // The holder may be recycled from another row, so views built for that row are removed
        // before new ones are added.
        holder.llMainRoot.removeAllViews();
        Object listener = items.get(position);
        if (listener instanceof ChatBotObject) {
            final ChatBotObject chatBotObject = (ChatBotObject) listener;

            //main relative layout
            RelativeLayout rootRelativeLayout=new RelativeLayout(context);
            rootRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            //image view
            final ImageView icon = new ImageView(context);
            // A generated ID is needed because the bubble is positioned with RIGHT_OF this view's
            // ID; RelativeLayout rules can only refer to views that have an ID.
            icon.setId(View.generateViewId());

            if(evaicon==null) {
                icon.setImageResource(R.drawable.eva_icon);
            }
            else{
                icon.setImageBitmap(evaicon);
            }
            // The 5 dp right padding is taken from inside the 45 dp width, leaving a gap between
            // the avatar image and the bubble.
            icon.setPadding(0,0,convertDPtoPixel(5),0);
            RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams(imageWidth,imageHeight);
            // The avatar is pinned to the bottom-left, so it lines up with the last line of a tall
            // bubble, while the bubble itself is aligned to the top.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            icon.setLayoutParams(params);

            rootRelativeLayout.addView(icon);

            //final linear layout
            LinearLayout linearLayout=new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams finalLinearLayout = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Anchored to the avatar's right edge and given MATCH_PARENT width, so the bubble
            // takes the remaining width of the row.
            finalLinearLayout.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            finalLinearLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            linearLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.chatbot_drawable));

            linearLayout.setLayoutParams(finalLinearLayout);
            //message layout
            if(chatBotObject.message!=null && chatBotObject.message.length()>0){
                TextView textView=new TextView(context);
                LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams.setMargins(convertDPtoPixel(10),convertDPtoPixel(5),convertDPtoPixel(10),convertDPtoPixel(5));
                textView.setLayoutParams(linearParams);
                textView.setText(chatBotObject.message);
                // Linkify turns web addresses in the text into link spans, and LinkMovementMethod
                // makes those spans react to taps; without the movement method the links would be
                // styled but not open.
                Linkify.addLinks(textView,Linkify.WEB_URLS);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setTextColor(Color.parseColor("#3E3E3E"));
                // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX
                // to avoid scaling the dimension a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));
                linearLayout.addView(textView);
            }
            //card views
            if(chatBotObject.cardList!=null && !chatBotObject.cardList.isEmpty()){
                // Only the first card's elements are drawn; its cardEntityID is read again from
                // cardList.get(0) when an option is tapped.
                ArrayList<ChatBotCardElements> arrayList=chatBotObject.cardList.get(0).elementList;
                if(arrayList!=null && !arrayList.isEmpty()){
                        for(final ChatBotCardElements elements:arrayList){
                            // Each text element gets its own full-width vertical wrapper inside
                            // the bubble, with the same 10 dp side and 5 dp vertical margins as
                            // the message.
                            if(elements.eType.equalsIgnoreCase("text")){
                                LinearLayout linearLayout1=new LinearLayout(context);
                                linearLayout1.setOrientation(LinearLayout.VERTICAL);
                                linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                                TextView textView=new TextView(context);
                                LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                linearParams.setMargins(convertDPtoPixel(10),convertDPtoPixel(5),convertDPtoPixel(10),convertDPtoPixel(5));
                                textView.setLayoutParams(linearParams);
                                textView.setText(elements.eValue);
                                Linkify.addLinks(textView,Linkify.WEB_URLS);
                                textView.setMovementMethod(LinkMovementMethod.getInstance());
                                textView.setTextColor(Color.parseColor("#3E3E3E"));
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));
                                linearLayout1.addView(textView);
                                linearLayout.addView(linearLayout1);
                            }else if(elements.eType.equalsIgnoreCase("postback") || elements.eType.equalsIgnoreCase("web_url")){
                                //divider
                                View view=new View(context);
                                // A 1-pixel full-width line in R.color.chatBot_divider separates
                                // each tappable option from what comes before it.
                                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
                                view.setBackgroundColor(ContextCompat.getColor(context, R.color.chatBot_divider));
                                view.setPadding(0, convertDPtoPixel(5), 0, convertDPtoPixel(5));
                                linearLayout.addView(view);
                                //label
                                final TextView txtLabel=new TextView(context);
                                LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                linearParams.gravity= Gravity.CENTER_HORIZONTAL;
                                txtLabel.setLayoutParams(linearParams);
                                txtLabel.setText(elements.eLabel);
                                // Label color comes from the event branding font color, so it
                                // changes with the event and requires currentevents to be loaded.
                                txtLabel.setTextColor(utilClass.currentevents.Branding.getFont());
                                txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));
                                txtLabel.setPadding(0,convertDPtoPixel(10),0,convertDPtoPixel(10));
                                txtLabel.setTypeface(null, Typeface.BOLD);
                                linearLayout.addView(txtLabel);
                                txtLabel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Argument order matters: doQuickResponse receives the
                                        // card's cardEntityID as subID, the row's entityType in
                                        // the parameter named postBackValue and recipientID as
                                        // eID, and subPosition is 0 because only the first card is
                                        // drawn. Example: a postback with value "@view_more::0" on
                                        // a "sesn" row reaches doClick with eUrl set to the
                                        // cardEntityID and splType "sesn".
                                        doQuickResponse(position,0,elements,txtLabel,chatBotObject.cardList.get(0).cardEntityID,chatBotObject.entityType,chatBotObject.recipientID);
                                    }
                                });
                            }
                        }
                }
            }
            rootRelativeLayout.addView(linearLayout);
            holder.llMainRoot.addView(rootRelativeLayout);
        }
    }

    /**
     * Builds a bot bubble for a "quick-replies" row. It matches the button builder except in which
     * elements become options: "text" and "web_url" elements each get a divider and a tappable,
     * Linkified bold label, and "postback" elements are not drawn. A tap calls doQuickResponse
     * with the same arguments as the button builder, so a text option whose value lacks "::0" is
     * sent back as the user's chat reply.
     */
    private void configureLeftObjectQuickResponseViewHolder(final ChatBotLeftObjectViewHolder holder, final int position) {
        holder.llMainRoot.removeAllViews();
        Object listener = items.get(position);
        if (listener instanceof ChatBotObject) {
            final ChatBotObject chatBotObject = (ChatBotObject) listener;

            //main relative layout
            RelativeLayout rootRelativeLayout=new RelativeLayout(context);
            rootRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            //image view
            final ImageView icon = new ImageView(context);
            icon.setId(View.generateViewId());

            if(evaicon==null) {
                icon.setImageResource(R.drawable.eva_icon);
            }
            else{
                icon.setImageBitmap(evaicon);
            }
            icon.setPadding(0,0,convertDPtoPixel(5),0);
            RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams(imageWidth,imageHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            icon.setLayoutParams(params);

            rootRelativeLayout.addView(icon);

            //final linear layout
            LinearLayout linearLayout=new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams finalLinearLayout = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            finalLinearLayout.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            finalLinearLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            linearLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.chatbot_drawable));

            linearLayout.setLayoutParams(finalLinearLayout);
            //message layout
            if(chatBotObject.message!=null && chatBotObject.message.length()>0){
                TextView textView=new TextView(context);
                LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams.setMargins(convertDPtoPixel(10),convertDPtoPixel(5),convertDPtoPixel(10),convertDPtoPixel(5));
                textView.setLayoutParams(linearParams);
                textView.setText(chatBotObject.message);
                Linkify.addLinks(textView,Linkify.WEB_URLS);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setTextColor(Color.parseColor("#3E3E3E"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));
                linearLayout.addView(textView);
            }
            //card views
            if(chatBotObject.cardList!=null && !chatBotObject.cardList.isEmpty()){
                ArrayList<ChatBotCardElements> arrayList=chatBotObject.cardList.get(0).elementList;
                if(arrayList!=null && !arrayList.isEmpty()){
                    for(final ChatBotCardElements elements:arrayList){
                         // A text element is treated as a quick-reply button here rather than
                         // plain text, which is the main difference from
                         // configureLeftObjectButtonViewHolder.
                         if(elements.eType.equalsIgnoreCase("text") || elements.eType.equalsIgnoreCase("web_url")){
                            //divider
                            View view=new View(context);
                            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
                            view.setBackgroundColor(ContextCompat.getColor(context, R.color.chatBot_divider));
                            view.setPadding(0, convertDPtoPixel(5), 0, convertDPtoPixel(5));
                            linearLayout.addView(view);
                            //label
                            final TextView txtLabel=new TextView(context);
                            LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            linearParams.gravity=Gravity.CENTER_HORIZONTAL;
                            txtLabel.setLayoutParams(linearParams);
                            txtLabel.setText(elements.eLabel);
                            // Linkify is applied so a label that is itself a web address becomes a
                            // link; a label with no address is left as plain text.
                            Linkify.addLinks(txtLabel,Linkify.WEB_URLS);
                            txtLabel.setMovementMethod(LinkMovementMethod.getInstance());
                            txtLabel.setTextColor(utilClass.currentevents.Branding.getFont());
                            txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));
                            txtLabel.setPadding(0,convertDPtoPixel(10),0,convertDPtoPixel(10));
                            txtLabel.setTypeface(null, Typeface.BOLD);
                            linearLayout.addView(txtLabel);
                            txtLabel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    doQuickResponse(position,0,elements, txtLabel,chatBotObject.cardList.get(0).cardEntityID,chatBotObject.entityType,chatBotObject.recipientID);
                                }
                            });
                        }
                    }
                }
            }
            rootRelativeLayout.addView(linearLayout);
            holder.llMainRoot.addView(rootRelativeLayout);
        }
    }

    /**
     * Holder for the loading row; it finds the dot progress bar in dotted_progressbar_item, and
     * nothing is bound to it per position.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {

        public DotProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (DotProgressBar) v.findViewById(R.id.dot_progress_bar);
        }
    }

    /**
     * Holder for all left-side rows; llMainRoot is an empty container that the configure methods
     * clear and refill on every bind.
     */
    class ChatBotLeftObjectViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMainRoot;
        public ChatBotLeftObjectViewHolder(View view) {
            super(view);
            llMainRoot = (LinearLayout) view.findViewById(R.id.llMainRoot);
        }
    }

    /**
     * Holder for the user's own message on the right; the background of ll_right_msgContainer is
     * tinted at bind time.
     */
    class ChatBotRightObjectViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_right_msgContainer;
        TextView tv_right;
        public ChatBotRightObjectViewHolder(View view) {
            super(view);
            ll_right_msgContainer = (LinearLayout) view.findViewById(R.id.ll_right_msgContainer);
            tv_right = (TextView) view.findViewById(R.id.tv_right);
        }
    }

    /**
     * Builds a general bot row: an optional text bubble, then a horizontal RecyclerView of cards
     * with an optional View more button for "card" rows, or a vertical RecyclerView of the same
     * cards for "list" rows. Both nested lists use HorizontalRVAdapter with this row's position as
     * the row index, and that index is how each card learns its entity type and parent row for
     * click handling. Rows of other types show only the text bubble, so a blank message leaves
     * them empty.
     */
    private void configureLeftObjectViewHolder(ChatBotLeftObjectViewHolder chatBotLeftObjectViewHolder, int position, final Object object) {
        chatBotLeftObjectViewHolder.llMainRoot.removeAllViews();
        if (object instanceof ChatBotObject) {
            final ChatBotObject chatBotObject = (ChatBotObject) object;
            // isNullOrBlank skips the bubble for null, empty or whitespace-only text, so a card
            // row may start directly with its list.
            if (!UtilClass.isNullOrBlank(chatBotObject.message)) {
                RelativeLayout rl_textResponse = new RelativeLayout(context);
                rl_textResponse.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                ImageView iv_left_msgLogo = new ImageView(context);
                iv_left_msgLogo.setId(View.generateViewId());
                if(evaicon!= null)
                    iv_left_msgLogo.setImageBitmap(evaicon);
                else
                    iv_left_msgLogo.setImageResource(R.drawable.eva_icon);
                iv_left_msgLogo.setPadding(0, 0, convertDPtoPixel(5), 0);
                RelativeLayout.LayoutParams logoLP = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                logoLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                logoLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                iv_left_msgLogo.setLayoutParams(logoLP);
                rl_textResponse.addView(iv_left_msgLogo);

                LinearLayout ll_left_msgContainer = new LinearLayout(context);
                ll_left_msgContainer.setOrientation(LinearLayout.VERTICAL);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.RIGHT_OF, iv_left_msgLogo.getId());
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                ll_left_msgContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.chatbot_drawable));
                ll_left_msgContainer.setLayoutParams(lp);

                TextView tv_Left = new TextView(context);
                LinearLayout.LayoutParams tv_layoutParams =new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv_layoutParams.setMargins(convertDPtoPixel(10), convertDPtoPixel(5), convertDPtoPixel(10), convertDPtoPixel(5));
                tv_Left.setLayoutParams(tv_layoutParams);
                tv_Left.setText(chatBotObject.message);
                Linkify.addLinks(tv_Left, Linkify.WEB_URLS);
                tv_Left.setMovementMethod(LinkMovementMethod.getInstance());
                tv_Left.setTextColor(Color.parseColor("#3E3E3E"));
                tv_Left.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));
                ll_left_msgContainer.addView(tv_Left);

                rl_textResponse.addView(ll_left_msgContainer);

                chatBotLeftObjectViewHolder.llMainRoot.addView(rl_textResponse);
            }

            // Card and list rows draw their own avatar beside the list, so a row with both a
            // message and cards shows two avatars, one for each block.
            if (chatBotObject.type.equalsIgnoreCase("card")) {
                // A null cardList draws no list; an empty one still creates an empty nested
                // RecyclerView.
                if (chatBotObject.cardList != null) {
                    RelativeLayout rl_list = new RelativeLayout(context);
                    rl_list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    final ImageView iv_left_listLogo = new ImageView(context);
                    if(evaicon!= null)
                        iv_left_listLogo.setImageBitmap(evaicon);
                    else
                        iv_left_listLogo.setImageResource(R.drawable.eva_icon);
                    iv_left_listLogo.setId(View.generateViewId());
                    iv_left_listLogo.setPadding(0, 0, convertDPtoPixel(5), 0);
                    RelativeLayout.LayoutParams logoLP2 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    logoLP2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    logoLP2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    iv_left_listLogo.setLayoutParams(logoLP2);

                    rl_list.addView(iv_left_listLogo);

                    // The ContextThemeWrapper applies the ScrollbarRecyclerViewHorizontal style to
                    // a RecyclerView created in code, where there is no XML element to carry a
                    // style attribute.
                    final RecyclerView horizontalList = new RecyclerView(new ContextThemeWrapper(context, R.style.ScrollbarRecyclerViewHorizontal));
                    horizontalList.setScrollbarFadingEnabled(true);
                    RelativeLayout.LayoutParams horizontalListlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    horizontalListlp.addRule(RelativeLayout.RIGHT_OF, iv_left_listLogo.getId());
                    horizontalListlp.setMargins(0, convertDPtoPixel(5), 0, 0);
                    horizontalList.setLayoutParams(horizontalListlp);

                    rl_list.addView(horizontalList);

                    horizontalList.setHasFixedSize(false);
                    // hide the logo while the card list is scrolled away from its start
                    horizontalList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }


                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            // The offset is in pixels from the start of the list; any value above
                            // 0 counts as scrolled away.
                            int currentRecyclerScrollOffet = horizontalList.computeHorizontalScrollOffset();
                            switch (newState) {
                                // When scrolling stops, the avatar is hidden if the list rests
                                // past its start and shown again only at offset 0; while dragging
                                // or settling it can only be hidden.
                                case RecyclerView.SCROLL_STATE_IDLE:
                                    if (currentRecyclerScrollOffet > 0) {
                                        if(iv_left_listLogo.getVisibility() == View.VISIBLE)
                                            iv_left_listLogo.setVisibility(View.GONE);
                                    } else {
                                        if(iv_left_listLogo.getVisibility() == View.GONE)
                                            iv_left_listLogo.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                default:
                                    if (currentRecyclerScrollOffet > 0) {
                                        if(iv_left_listLogo.getVisibility() == View.VISIBLE)
                                            iv_left_listLogo.setVisibility(View.GONE);
                                    }
                                    break;
                            }
                        }
                    });

                    LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    // Measurement caching is turned off so the layout manager measures each card
                    // again instead of reusing a cached size; HorizontalRVAdapter changes card
                    // heights as taller cards are bound.
                    horizontalLayoutManagaer.setMeasurementCacheEnabled(false);

                    horizontalList.setLayoutManager(horizontalLayoutManagaer);

                    // The adapter gets its own list holding the same card objects, so later
                    // additions to chatBotObject.cardList do not reach it until this row is
                    // rebound.
                    List<Object> listData = new ArrayList<>();

                    if (chatBotObject.cardList != null)
                        listData.addAll(chatBotObject.cardList);

                    // A new adapter, and with it a new height map, is made on every bind, so
                    // height matching applies only among the cards of this one binding.
                    HorizontalRVAdapter mHorizontalAdapter = new HorizontalRVAdapter(horizontalList);
                    mHorizontalAdapter.setData(listData);
                    // Must be set before the adapter binds any card: HorizontalRVAdapter reads
                    // items.get(mRowIndex) for the entity type, and its default of -1 is not a
                    // valid index.
                    mHorizontalAdapter.setRowIndex(position);
                    horizontalList.setAdapter(mHorizontalAdapter);
                    chatBotLeftObjectViewHolder.llMainRoot.addView(rl_list);


                    // Restores the card position saved before navigating away. Example: the user
                    // taps card 3 in row 8, doClick stores sub index 3 and row 8; when row 8 is
                    // bound again, after 200 ms the list scrolls to card 3, hides the avatar
                    // because 3 is above 0, and resets the indexes to 0 and -1 so the restore runs
                    // only once. Other rows leave the saved indexes untouched.
                    if (scrollListener.getLastScrollIndex() > -1) {
                        // Handler() binds to the current thread's looper, which is the main thread
                        // during binding, so the runnable runs on the UI thread after this bind
                        // has returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Read again inside the runnable, because a row bound or tapped
                                // during the 200 ms may already have consumed or changed the saved
                                // index.
                                int rowIndex = scrollListener.getLastScrollIndex();
                                if (rowIndex > -1 && position == rowIndex) {
                                    int ListPos = scrollListener.getSubListLastScrollIndex();

                                    if (ListPos > 0){
                                        iv_left_listLogo.setVisibility(View.GONE);
                                    }

                                    horizontalList.scrollToPosition(ListPos);
                                    scrollListener.setSubListLastScrollIndex(0);
                                    scrollListener.setLastScrollIndex(-1);

                                }
                            }
                        }, 200);
                    }

                    // isViewMore is compared as a string, so only a value equal to "true",
                    // ignoring case, adds the button; the button opens the full list screen for
                    // the row's entity type.
                    if (chatBotObject.isViewMore.equalsIgnoreCase("true")) {
                        RelativeLayout rl_viewMore = new RelativeLayout(context);
                        rl_viewMore.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        final TextView tv_viewMore =new TextView(context);
                        tv_viewMore.setId(View.generateViewId());
                        tv_viewMore.setPadding(convertDPtoPixel(10), convertDPtoPixel(5), convertDPtoPixel(10), convertDPtoPixel(5));
                        RelativeLayout.LayoutParams tv_viewMorelp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tv_viewMorelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        tv_viewMorelp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        tv_viewMore.setText("View more");
                        tv_viewMore.setTextColor(utilClass.currentevents.Branding.getFont());
                        tv_viewMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));
                        tv_viewMore.setTypeface(null, Typeface.BOLD);

                        // Rounded white background with a divider-colored border built in code;
                        // View.setBackground exists only from API 16 (JELLY_BEAN), so older
                        // devices show the button without it.
                        GradientDrawable gd = new GradientDrawable();
                        gd.setCornerRadius(context.getResources().getDimension(R.dimen.curve_size));
                        gd.setStroke((int) context.getResources().getDimension(R.dimen.stroke_day), ContextCompat.getColor(context, R.color.chatBot_divider));
                        gd.setColor(ContextCompat.getColor(context, R.color.white));

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            tv_viewMore.setBackground(gd);
                        }

                        tv_viewMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The first visible card becomes the saved sub index, so on return
                                // the list scrolls back to where the user was. "@view_more::0"
                                // carries the "::0" action marker, so doClick routes it to the
                                // list screen of the row's entityType instead of sending it as
                                // chat text, and eUrl is passed empty because no single entity is
                                // targeted.
                                LinearLayoutManager LM = (LinearLayoutManager) horizontalList.getLayoutManager();
                                int ListPos = LM.findFirstVisibleItemPosition();
                                doClick(position, ListPos, "@" +"view_more" + "::0", tv_viewMore, "", ((ChatBotObject) object).entityType);
                            }
                        });
                        tv_viewMore.setLayoutParams(tv_viewMorelp);
                        rl_viewMore.addView(tv_viewMore);
                        chatBotLeftObjectViewHolder.llMainRoot.addView(rl_viewMore);

                    }
                }
            } else if (chatBotObject.type.equalsIgnoreCase("list")) {
                // A "list" row shows the same cards stacked vertically. Its scroll listener only
                // calls super, so the avatar stays visible at any scroll position.
                if (chatBotObject.cardList != null) {
                    RelativeLayout rl_list = new RelativeLayout(context);
                    rl_list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    ImageView iv_left_listLogo = new ImageView(context);
                    if(evaicon!= null)
                        iv_left_listLogo.setImageBitmap(evaicon);
                    else
                        iv_left_listLogo.setImageResource(R.drawable.eva_icon);
                    iv_left_listLogo.setId(View.generateViewId());
                    iv_left_listLogo.setPadding(0, 0, convertDPtoPixel(5), 0);
                    RelativeLayout.LayoutParams logoLP2 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    logoLP2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    logoLP2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    iv_left_listLogo.setLayoutParams(logoLP2);

                    rl_list.addView(iv_left_listLogo);


                    final RecyclerView verticalList = new RecyclerView(new ContextThemeWrapper(context, R.style.ScrollbarRecyclerViewVertical));
                    verticalList.setScrollbarFadingEnabled(true);
                    RelativeLayout.LayoutParams horizontalListlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    horizontalListlp.addRule(RelativeLayout.RIGHT_OF, iv_left_listLogo.getId());
                    horizontalListlp.setMargins(0, convertDPtoPixel(5), 0, 0);
                    verticalList.setLayoutParams(horizontalListlp);

                    rl_list.addView(verticalList);
                    verticalList.setHasFixedSize(false);
                    verticalList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }


                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }
                    });
                    LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    verticalList.setLayoutManager(horizontalLayoutManagaer);

                    List<Object> listData = new ArrayList<>();

                    if (chatBotObject.cardList != null)
                        listData.addAll(chatBotObject.cardList);

                    // Same adapter as the card row, so card layouts, click handling and height
                    // matching behave identically; only the orientation of the nested list
                    // differs.
                    HorizontalRVAdapter mHorizontalAdapter = new HorizontalRVAdapter(verticalList);
                    mHorizontalAdapter.setData(listData);
                    mHorizontalAdapter.setRowIndex(position);
                    verticalList.setAdapter(mHorizontalAdapter);

                    // Unlike the card row, the saved position is applied at once rather than after
                    // a delay, and the avatar is never hidden; the indexes are reset to 0 and -1
                    // in the same way, so the restore happens once.
                    int rowIndex = scrollListener.getLastScrollIndex();
                    if (rowIndex > -1 && position == rowIndex) {
                        verticalList.scrollToPosition(scrollListener.getSubListLastScrollIndex());
                        scrollListener.setSubListLastScrollIndex(0);
                        scrollListener.setLastScrollIndex(-1);
                    }
                    chatBotLeftObjectViewHolder.llMainRoot.addView(rl_list);


                }
            }
        }
    }

    private void configureLeftObjectViewHolderTest(ChatBotLeftObjectViewHolderTest viewHolder, final int position) {
        items.get(position);

        viewHolder.tv_left.setText("Parent message "+position);
        viewHolder.rl_RecycleViewContainer.setVisibility(View.GONE);
        viewHolder.rl_msg.setVisibility(View.GONE);
        viewHolder.iv_left_msgLogo.setVisibility(View.INVISIBLE);

        if (position ==1){
            viewHolder.rl_msg.setVisibility(View.GONE);
            viewHolder.iv_left_msgLogo.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.rl_msg.setVisibility(View.VISIBLE);
            viewHolder.iv_left_msgLogo.setVisibility(View.VISIBLE);
        }

        if (position > 0) {
        viewHolder.iv_left_msgLogo.setVisibility(View.INVISIBLE);
        viewHolder.rl_RecycleViewContainer.setVisibility(View.VISIBLE);
        viewHolder.iv_left_listLogo.setVisibility(View.VISIBLE);
        viewHolder.horizontalList.setVisibility(View.VISIBLE);
            List<Object> listData = new ArrayList<>();
            listData.add(new Object());
            listData.add(new Object());
            listData.add(new Object());
            listData.add(new Object());
            listData.add(new Object());

            HorizontalRVAdapter mHorizontalAdapter = (HorizontalRVAdapter)viewHolder.horizontalList.getAdapter();
            mHorizontalAdapter.setData(listData);
            mHorizontalAdapter.setRowIndex(position);
            int rowIndex = scrollListener.getLastScrollIndex();
            if (rowIndex > -1 && position == rowIndex) {
                int ListPos = scrollListener.getSubListLastScrollIndex();
                if (ListPos > 0){
                    // if the sub list is scrolled, hide the header icon
                    viewHolder.iv_left_listLogo.setVisibility(View.GONE);
                }

                viewHolder.horizontalList.scrollToPosition(ListPos);
                scrollListener.setSubListLastScrollIndex(0);
                scrollListener.setLastScrollIndex(-1);

            }

        }
    }

    /**
     * Shows the user's own message on the right and tints its bubble with the brand top-bar color.
     * The tint is applied only when the container has a background, and it replaces the drawable's
     * fill color, so each bind sets it again.
     */
    private void configureRightObjectViewHolder(ChatBotRightObjectViewHolder viewHolder, int position) {
        Object object = items.get(position);
        if (object instanceof ChatBotObject) {
            ChatBotObject chatBotObject = (ChatBotObject) object;
            viewHolder.tv_right.setText(chatBotObject.message);

            GradientDrawable bgShape =  (GradientDrawable) viewHolder.ll_right_msgContainer.getBackground();
            if (bgShape != null) {
                bgShape.setColor(utilClass.currentevents.Branding.getTopBar());
            }
        }
    }

    /**
     * Returns the trimmed value of the card element labelled "Name", or "Scorer Name" for the
     * leaderboard type "ldbd", comparing labels without case. If several elements match, the last
     * one wins; no match, a null list or an empty list gives "". Example: elements
     * [Title="Keynote", Name=" First Last "] return "First Last".
     */
    private String getEntityName(ArrayList<ChatBotCardElements> cardList, String entityType) {
        String name = (entityType.equalsIgnoreCase("ldbd")) ? "Scorer Name" : "Name";
        String entityName = "";
        if (cardList != null && !cardList.isEmpty()) {
            for (ChatBotCardElements ele : cardList) {
                if (ele != null) {
                    if (ele.eLabel.equalsIgnoreCase(name)) {
                        entityName = ele.eValue.trim();
                    }
                }
            }
        }
        return entityName;
    }

    /**
     * Holder for one card in a nested list. HorizontalRVAdapter sets parentRowIndex and entityType
     * before each bind, and the click handlers read them at tap time to know which chat row and
     * which kind of entity the card belongs to.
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
     * Builds one card from its ChatBotCard elements in element order: images, web links, postback
     * action buttons, and text or title lines. hashMap is the adapter's shared map from element
     * index to the tallest height seen, so element n of every card in one list gets the same
     * height and the cards' rows line up. Postback buttons are checked against settings and local
     * data to choose their label and to dim them, and a dimmed button (alpha 0.45) ignores taps.
     * Objects that are not a ChatBotCard leave the card empty.
     */
    private void configureDynamicEntityViewHolder(final DynamicEntityViewHolder viewHolder, final int position,
                                                  Object object, HashMap<Integer, Integer> hashMap) {

        // Cleared first because recycled holders still contain the views built for an earlier
        // card.
        viewHolder.llRoot.removeAllViews();

        if(object instanceof ChatBotCard) {

            final ChatBotCard mChatBotCard = (ChatBotCard) object;
            final ArrayList<ChatBotCardElements> elementList = mChatBotCard.elementList;


            // A card with no elements stays empty; HorizontalRVAdapter still measures it
            // afterwards and may stretch it to the tallest card's height.
            if(elementList == null || elementList.isEmpty()) {
                return;
            }


            // Used with indexPosition to tell the first and last element apart when choosing
            // rounded corners and frame backgrounds.
            final int size = elementList.size();

            for(final ChatBotCardElements mChatBotCardElements : elementList) {

                // indexOf returns the first element equal to this one, so if the same element
                // appears twice, both copies get the first position for dividers, corners and
                // height matching.
                final int indexPosition = elementList.indexOf(mChatBotCardElements);

                // Null elements are skipped but still count toward size, so when the final entry
                // is null the last drawn element is not treated as the last one.
                if(mChatBotCardElements == null) {
                    continue;
                }

                // An image element. People (speaker, attendee, leaderboard) use the round
                // user-image layout with an initials fallback; all other entity types use the
                // photo layout with shaped corners.
                if(mChatBotCardElements.eType.equalsIgnoreCase("image")) {

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View view = null;

                    // Inflated without a parent, so the layout's root width and height attributes
                    // are dropped; when it is added to llRoot it receives LinearLayout's default
                    // layout parameters.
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
                        // A 270 px corner radius on a small view rounds it into a circle or pill
                        // behind the initials, filled with the event's icon background color.
                        imageDrawable.setCornerRadius(270);
                        imageDrawable.setColor(utilClass.currentevents.Branding.getIconback());

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                            txt_noimg_content.setBackground(imageDrawable);

                        // The initials stay hidden until a load fails or the image URL turns out
                        // to be blank.
                        txt_noimg_content.setVisibility(View.GONE);

                        // Setting Entity Name Value
                        String entityName = getEntityName(elementList, viewHolder.entityType);

                        String strFirstName = "";
                        String strLastName = "";

                        // The name is split on single spaces and the first two words are kept:
                        // "First Middle Last" gives "First" and "Middle", a one-word name leaves
                        // the last name empty, and a blank name leaves both empty.
                        if(!UtilClass.isNullOrBlank(entityName)) {

                            String[] nameArray = entityName.split(" ");
                            strFirstName = nameArray[0];

                            if(nameArray.length>1)
                                strLastName = nameArray[1];

                        }

                        txt_noimg_content.setText(UtilClass.manipulateStringNoImage(strFirstName, strLastName));

                    } else {

                        iv_image = (SelectableRoundedImageView) view.findViewById(R.id.iv_userImage);
                        txt_noimg_content = null;


                        // Photo corners follow the card outline: the first element gets radii 17,
                        // 17, 0, 0, the last gets 0, 0, 8, 17, and middle ones are square. A
                        // single-element card has index 0 and so takes the first-element shape.
                        if (indexPosition == 0){
                            ((SelectableRoundedImageView) iv_image).setCornerRadiiDP(17, 17, 0, 0);
                        } else if (indexPosition == size - 1){
                            ((SelectableRoundedImageView) iv_image).setCornerRadiiDP(0, 0, 8, 17);
                        } else {
                            ((SelectableRoundedImageView) iv_image).setCornerRadiiDP(0, 0, 0, 0);
                        }

                    }


                    String IconURL = "";

                    // The image is loaded only when the event setting
                    // Gen_Setting_Show_Attendee_Logo equals "TRUE", ignoring case. Any other
                    // value, or no value, hides both the image and the loading view and shows no
                    // initials either.
                    String strShowAttendeeLogo = ((MainHome_Activity)context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity)context).util.currentevents.eventID);
                    if(!UtilClass.isNullOrBlank(strShowAttendeeLogo) && strShowAttendeeLogo.equalsIgnoreCase("TRUE")) {

                        IconURL = mChatBotCardElements.eValue;

                        if(!UtilClass.isNullOrBlank(IconURL)) {

                            // Values that do not start with "http" are treated as paths on the
                            // content server and get its fixed base URL in front; full http and
                            // https URLs are used unchanged.
                            if (!IconURL.startsWith("http") && !IconURL.startsWith("https")) {
                                IconURL = "https://cms.example/" + IconURL;
                            }

                            // Photo-wall and social-wall images load through Universal Image
                            // Loader with progress updates; every other entity type loads through
                            // Glide with an Authorization header on the request.
                            if (viewHolder.entityType.equalsIgnoreCase("phwl") || viewHolder.entityType.equalsIgnoreCase("scwl"))
                                imageLoader.displayImage(IconURL, iv_image, attendeeImageOptions, new SimpleImageLoadingListener() {
                                    // Loading shows the spinner and loading row and hides the
                                    // image; each callback below then switches to one consistent
                                    // end state.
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

                                        // Progress is a percentage of bytes: 512 of 2048 gives
                                        // Math.round(25.0f), which is 25.
                                        spinner.setProgress(Math.round(100.0f * current / total));
                                    }
                                });
                            else {

                                // GlideUrl with LazyHeaders attaches the Authorization header to
                                // each request Glide makes for this image.
                                GlideUrl glideUrl = new GlideUrl(IconURL, new LazyHeaders.Builder()
                                        .addHeader("Authorization", "YOUR_AUTHORIZATION_TOKEN")
                                        .build());

                                // Unlike the image-loader path, the loading state is set before
                                // the request, because Glide's RequestListener has no started
                                // callback.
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

                                                // Returning false lets Glide continue with its own
                                                // handling of the target after this listener has
                                                // updated the loading views.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                                spinner.setVisibility(View.GONE);
                                                ll_loading.setVisibility(View.GONE);
                                                iv_image.setVisibility(View.VISIBLE);

                                                return false;
                                            }
                                        })
                                        .into(iv_image);

                            }

                        } else {

                            // A blank URL behaves like a failed load: the image and loader are
                            // hidden and the initials, if this layout has them, are shown.
                            spinner.setVisibility(View.GONE);
                            iv_image.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);


                            if (txt_noimg_content != null) {
                                txt_noimg_content.setVisibility(View.VISIBLE);
                            }

                        }


                    } else {

                        // With the setting off, the image, loader and initials are all hidden,
                        // leaving only the frame background.
                        iv_image.setVisibility(View.GONE);
                        ll_loading.setVisibility(View.GONE);

                        if (txt_noimg_content != null) {
                            txt_noimg_content.setVisibility(View.GONE);
                        }
                    }


                    // The frame background also depends on position: the top shape for the first
                    // element, the bottom shape for the last, the center shape for the rest.
                    if (indexPosition == 0){

                        rl_chatbot_user_image.setBackground(ContextCompat.getDrawable(context, R.drawable.chatbot_drawable_user_top));

                    } else if (indexPosition == size - 1){

                        rl_chatbot_user_image.setBackground(ContextCompat.getDrawable(context, R.drawable.chatbot_drawable_user_bottom));

                    } else {

                        rl_chatbot_user_image.setBackground(ContextCompat.getDrawable(context, R.drawable.chatbot_drawable_user_center));

                    }

                    // The raw element value is captured, not the prefixed IconURL, so the image
                    // viewer receives the path exactly as the card sent it.
                    final String userImage = mChatBotCardElements.eValue;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Photo-wall images open the photo details through doClick with the
                            // card's entityId and the card position; every other image opens the
                            // full-screen image viewer on its path.
                            if(viewHolder.entityType.equalsIgnoreCase("phwl")) {

                                doClick(viewHolder.parentRowIndex, position, "@ph_view_details::0", null, mChatBotCard.entityId, viewHolder.entityType);

                            } else {
                                doImageClickHandler(viewHolder.parentRowIndex, position, userImage, viewHolder.entityType);
                            }
                        }
                    });


                    viewHolder.llRoot.addView(view);

                } else if (mChatBotCardElements.eType.equalsIgnoreCase("web_url")) {


                    // A web link always gets a divider above it, even as the first element, unlike
                    // postback and text elements.
                    View view = new View(context);
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    view.setBackgroundColor(ContextCompat.getColor(context, R.color.chatBot_divider));
                    view.setPadding(0, convertDPtoPixel(5), 0, convertDPtoPixel(5));

                    viewHolder.llRoot.addView(view);


                    // The label spans the card width so TEXT_ALIGNMENT_CENTER centers every
                    // wrapped line, and alpha starts at 1, the value tap handling treats as
                    // enabled.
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

                    // Measured at exactly 220 dp wide with unbounded height to learn how tall the
                    // wrapped label will be; 220 dp is the width HorizontalRVAdapter uses when
                    // measuring the whole card.
                    txt_title.measure(View.MeasureSpec.makeMeasureSpec(convertDPtoPixel(220), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int viewHeight = txt_title.getMeasuredHeight() + txt_title.getPaddingTop() + txt_title.getPaddingBottom();

                    // Height matching by element index. If this card's link at index 2 measures 90
                    // px and the map already holds 120 from another card, the label is set to 120;
                    // if it measures 150, the map becomes 150 and cards bound later use 150.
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
                            // The link value serves as both the page title and the URL of the web
                            // screen.
                            bundle.putString("TITLE", mChatBotCardElements.eValue);
                            bundle.putString("URL", mChatBotCardElements.eValue);

                            WebFragment fragment = new WebFragment();
                            fragment.setArguments(bundle);
                            // Saves the card position; on phones the parent row is saved too, so
                            // returning from the page scrolls this row back to the card. On
                            // tablets the whole back stack is popped and the page opens in the
                            // details pane without saving the row.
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

                    // Postback buttons get a divider only after the first element, so a card
                    // starting with a button has no line at its top.
                    if (indexPosition > 0){
                        View view = new View(context);
                        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        view.setBackgroundColor(ContextCompat.getColor(context, R.color.chatBot_divider));
                        view.setPadding(0, convertDPtoPixel(5), 0, convertDPtoPixel(5));

                        viewHolder.llRoot.addView(view);
                    }

                    // Postback labels wrap their text and are centered by gravity; alpha starts at
                    // 1f, the enabled state, and the checks below may lower it to 0.45f.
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

                    txt_title.measure(View.MeasureSpec.makeMeasureSpec(convertDPtoPixel(220), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int viewHeight = txt_title.getMeasuredHeight() + txt_title.getPaddingTop() + txt_title.getPaddingBottom();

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



                    // Each entity type checks its own action prefixes below. A postback that
                    // matches none of them keeps alpha 1 and its server label, so it stays
                    // tappable and goes straight to doClick.
                    if(viewHolder.entityType.equalsIgnoreCase("sesn")) {

                        if(mChatBotCardElements.eValue.startsWith("@se_bookmark")) {

                            // isActionEnable returns null when the action is switched off for this
                            // session, which dims the button; otherwise it supplies both labels,
                            // and the bookmark state picks isOffsetName for a bookmarked session
                            // and name for one not yet bookmarked. doBookmark swaps the label the
                            // same way when tapped.
                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if(appSettings != null) {

                                // The code "2" is the same one doClick passes to doBookmark for
                                // sessions, in the same argument position, so display and toggle
                                // read the same bookmark entries.
                                boolean isBookmarked = dataBaseHandler.getBookmarkByEntityIDInstanceID(utilClass.currentevents.eventID, "2", utilClass.user.userID, mChatBotCard.entityId);

                                if(isBookmarked) {
                                    txt_title.setText(appSettings.isOffsetName);
                                } else {
                                    txt_title.setText(appSettings.name);
                                }

                            } else {

                                // Without session settings the bookmark action is off, so the
                                // button keeps its server label and is dimmed.
                                txt_title.setAlpha(0.45f);
                            }

                        } else if(mChatBotCardElements.eValue.startsWith("@se_cal_add")) {

                            // The calendar button only needs the setting; whether the session is
                            // already in the device calendar is checked when it is tapped.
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

                                // Besides the setting, the resource button needs at least one
                                // resource mapped to this session; a null or empty list dims it.
                                ArrayList<Resource> resourceList = dataBaseHandler.getMappedResourceList(utilClass.currentevents.eventID, mChatBotCard.entityId, "2", null);

                                if(resourceList == null || resourceList.isEmpty()) {

                                    txt_title.setAlpha(0.45f);
                                }

                            } else {

                                txt_title.setAlpha(0.45f);
                            }

                        } else if(mChatBotCardElements.eValue.startsWith("@se_agenda_add") || mChatBotCardElements.eValue.startsWith("@se_agenda_rem")) {

                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if(appSettings != null) {

                                // Whether the session is already in the user's itinerary picks
                                // between the add path, whose label and dimming follow the session
                                // status, and the leave path further down.
                                boolean isSessionAvaliableItineraries = dataBaseHandler.isSessionExistsInItinerary(utilClass.currentevents.eventID, utilClass.user.userID, mChatBotCard.entityId);

                                // isActionEnable returned a setting only after finding a session
                                // under the same event and ID, so this identical lookup finds it
                                // as well.
                                Session currentSession = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, mChatBotCard.entityId);

                                if (!isSessionAvaliableItineraries) {

                                    txt_title.setText(appSettings.name);

                                    String sessionShortStatus = utilClass.checkSessionStatus(currentSession, dataBaseHandler);
                                    if (!UtilClass.isNullOrBlank(sessionShortStatus)) {

                                        // Status codes from checkSessionStatus set the label and
                                        // dimming: "5" only dims; "2", "3" and "7" relabel; "6",
                                        // "10" and "8" relabel and dim. Labels come from entity
                                        // option "10" for "2", "6", "3" and "10", using NameOff
                                        // for "3" and "10", and from option "11" for "7" and "8".
                                        // Unlisted statuses keep the setting's name.
                                        if (sessionShortStatus.equalsIgnoreCase("5")) {

                                            txt_title.setAlpha(0.45f);

                                        } else if (sessionShortStatus.equalsIgnoreCase("2")) {

                                            EntityOptions entityOptions = null;

                                            // ButtonOptions is tested with String.contains here, a
                                            // substring match, whereas isActionEnable uses the
                                            // whole-token hasButtonOption.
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

                                    // Registration availability is checked after the status label,
                                    // so a session outside its registration window is dimmed
                                    // whatever its status.
                                    boolean isSessionRegisterable = utilClass.isSessionAvaliableForRegistration(currentSession);
                                    if (!isSessionRegisterable) {

                                        txt_title.setAlpha(0.45f);
                                    }

                                } else { // Leave

                                    EntityOptions entityOptions = null;

                                    // Leave path: the label is option "11"'s NameOff when the
                                    // session has CapacityEnabled "true" and that option exists,
                                    // otherwise the setting's isOffsetName. The button is tappable
                                    // only when the itinerary entry is removable and the session
                                    // is still open for registration.
                                    if (currentSession.ButtonOptions.contains("11"))
                                        entityOptions = dataBaseHandler.getEntityOptionsByID(utilClass.currentevents.eventID, "11", "SESN");

                                    if(currentSession.CapacityEnabled.equalsIgnoreCase("true") && entityOptions != null) {
                                        txt_title.setText(entityOptions.NameOff);
                                    } else {
                                        txt_title.setText(appSettings.isOffsetName);
                                    }

                                    boolean isSessionRemovable = dataBaseHandler.isRemovableSessionExistsInItinerary(utilClass.currentevents.eventID, utilClass.user.userID, currentSession.instanceId);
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

                            // For speakers, attendees, exhibitors and sponsors the setting must
                            // also be active, compared as the string "true"; a setting that exists
                            // but is inactive dims the button just like a missing one.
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

                            // A speaker meeting needs availability from isSpeakerMeetingAvailable,
                            // a card that is not the signed-in user, and then an active setting.
                            boolean isMeetingAvailable = isSpeakerMeetingAvailable(mChatBotCard.entityId);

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

                            // Speaker chat starts dimmed and is enabled only when chat menu "14"
                            // is available and the speaker exists and is not the current user; the
                            // label keeps the server text because no setting is read here.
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

                            // Attendee meeting starts dimmed and is enabled only when the setting
                            // is active, the user's meeting type contains "5", the attendee exists
                            // and is not the user, the attendee meeting configuration has an icon,
                            // and its activation end is later than now. The end is parsed from
                            // ActivationEndDate and ActivationEndTime joined by a space, with the
                            // pattern "dd/MM/yyyy hh:mm a".
                            txt_title.setAlpha(0.45f);

                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if (appSettings != null && appSettings.isActive.equalsIgnoreCase("true")) {

                                txt_title.setText(appSettings.name);

                                String strAttendeeType = dataBaseHandler.getMeetingUserType(utilClass.currentevents.eventID, utilClass.user.userID);

                                Attendee mAttendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, mChatBotCard.entityId);

                                if (mAttendee != null) {

                                    if (strAttendeeType != null && strAttendeeType.indexOf("5") > -1) {

                                        if(!(mAttendee.attendeeID.equalsIgnoreCase(utilClass.user.userID))) { // Self Entity

                                            MeetingConfigurationAttendee configurationAttendee = dataBaseHandler.getMeetingConfigurationAttendee(utilClass.currentevents.eventID);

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

                            // Attendee chat starts dimmed and is enabled only when the setting is
                            // active, chat menu "14" is on, the attendee exists, its
                            // isMessageDisabled is "false" after trimming, and it is not the
                            // current user.
                            txt_title.setAlpha(0.45f);

                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if (appSettings != null && appSettings.isActive.equalsIgnoreCase("true")) {

                                txt_title.setText(appSettings.name);

                                boolean isChatEnabled = dataBaseHandler.getMenuAvailablity(utilClass.currentevents.eventID, String.valueOf(14));


                                if (isChatEnabled) {

                                    Attendee mAttendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, mChatBotCard.entityId);

                                    if (mAttendee != null) {

                                        if(isChatEnabled && mAttendee != null) {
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

                            // Add to contact only needs the active setting here; the contact
                            // number and contact permissions are checked when tapped, in
                            // addExhibitorContact.
                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if(appSettings != null && appSettings.isActive.equalsIgnoreCase("true")) {

                                txt_title.setText(appSettings.name);

                            } else {

                                txt_title.setAlpha(0.45f);
                            }

                        } else if(mChatBotCardElements.eValue.startsWith("@ex_website")) {

                            // The website button stays dimmed unless its setting is active and the
                            // exhibitor has a non-blank website; viewExhibitorWebsite repeats both
                            // checks on tap.
                            txt_title.setAlpha(0.45f);

                            AppSettings appSettings = isActionEnable(viewHolder.entityType, mChatBotCardElements.eValue, mChatBotCard.entityId);

                            if(appSettings != null && appSettings.isActive.equalsIgnoreCase("true")) {


                                txt_title.setText(appSettings.name);

                                Exhibitor mExhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, mChatBotCard.entityId);

                                if (mExhibitor != null && mExhibitor.website != null && mExhibitor.website.trim().length() > 0) {
                                    txt_title.setAlpha(1f);
                                }

                            }

                        } else if(mChatBotCardElements.eValue.startsWith("@ex_get_in_touch")) {

                            // Get in touch is enabled when the exhibitor's comma-separated
                            // meetingAttendeeList holds at least one ID other than the current
                            // user and chat menu "14" is on. Example: "A1,U9" for user "U9" leaves
                            // "A1", so the button is enabled; "U9" alone leaves nothing and it
                            // stays dimmed.
                            txt_title.setAlpha(0.45f);

                            Exhibitor mExhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, mChatBotCard.entityId);

                            if(mExhibitor != null && mExhibitor.meetingAttendeeList != null && mExhibitor.meetingAttendeeList.trim().length() > 0) {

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

                            // Location is enabled only for an exhibitor whose isInBooth equals
                            // "true"; doClick then picks the single-booth or multi-booth map.
                            txt_title.setAlpha(0.45f);

                            Exhibitor mExhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, mChatBotCard.entityId);

                            if(mExhibitor != null && mExhibitor.isInBooth.equalsIgnoreCase("true")) {

                                txt_title.setAlpha(1f);
                            }

                        }

                    } else if(viewHolder.entityType.equalsIgnoreCase("spnr")) {

                        // Sponsor bookmarks follow the same label swap with code "10", the code
                        // doClick passes to doBookmark for sponsors.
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

                            // Alpha doubles as the enabled flag: only a button left at exactly 1f
                            // reacts, so a dimmed 0.45f button ignores taps. doClick receives the
                            // card's entityId as eUrl and the row's entity type as splType.
                            if(txt_title.getAlpha() == 1f)
                                doClick(viewHolder.parentRowIndex, position, mChatBotCardElements.eValue, txt_title, mChatBotCard.entityId, viewHolder.entityType);
                        }
                    });

                    viewHolder.llRoot.addView(txt_title);

                } else if (mChatBotCardElements.eType.equalsIgnoreCase("text") || mChatBotCardElements.eType.equalsIgnoreCase("title")) { // Text

                    // Text and title lines get a divider only after the first element and keep
                    // Linkify, so web addresses inside them open on tap.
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

                    txt_title.setText(mChatBotCardElements.eValue);
                    Linkify.addLinks(txt_title, Linkify.WEB_URLS);
                    txt_title.setMovementMethod(LinkMovementMethod.getInstance());

                    txt_title.setTextColor(Color.parseColor("#3E3E3E"));
                    txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chatbotText));

                    txt_title.measure(View.MeasureSpec.makeMeasureSpec(convertDPtoPixel(220), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int viewHeight = txt_title.getMeasuredHeight() + txt_title.getPaddingTop() + txt_title.getPaddingBottom();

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

                            // Only name-like lines link to the entity itself: labels Name, Post,
                            // Photo title and Scorer Name, or elements of type Title. Other text
                            // lines ignore taps apart from their Linkify links.
                            if (mChatBotCardElements.eLabel.equalsIgnoreCase("Name") || mChatBotCardElements.eType.equalsIgnoreCase("Title") ||
                                    mChatBotCardElements.eLabel.equalsIgnoreCase("Post") || mChatBotCardElements.eLabel.equalsIgnoreCase("Photo title") || mChatBotCardElements.eLabel.equalsIgnoreCase("Scorer Name")) {

                                // The action string carries the "::0" marker so doClick opens a
                                // screen. An entity type outside this list leaves strAction empty;
                                // doClick then finds no marker and sends a reply with an empty
                                // value through scrollListener.sendMessage, labelled with the
                                // line's text.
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


                                doClick(viewHolder.parentRowIndex, position, strAction, txt_title, mChatBotCard.entityId, viewHolder.entityType);
                            }
                        }
                    });

                    viewHolder.llRoot.addView(txt_title);
                }
            }
        }
    }

    /**
     * Opens the full-screen image viewer for an image path. The card position is saved first; a
     * blank path stops there. On tablets the back stack is cleared and the viewer added as a list
     * fragment, and on phones the row index is saved for the scroll restore.
     */
    private void doImageClickHandler(int position,int i,String mImgPath,String speaker)
    {
        scrollListener.setSubListLastScrollIndex(i);
        Bundle bundle = new Bundle();
        bundle.putString("IMAGEPATH", mImgPath);
        bundle.putString("SPEAKERNAME", "aaaa");
        if (!UtilClass.isNullOrBlank(mImgPath))
        {
            ForumImageFragment fragment = new ForumImageFragment();
            fragment.setArguments(bundle);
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
     * Decides whether a postback action is switched on for an entity, returning the AppSettings
     * whose name and isOffsetName become the button labels, or null when it is off. Session
     * actions build the settings from the session's entity options after checking that its
     * ButtonOptions list holds the option code: "1" for bookmark, "2" calendar, "4" resources, "9"
     * agenda. Other entity types read a stored setting through getSettingsByType; unknown types or
     * prefixes return null.
     */
    private AppSettings isActionEnable(String subID, String postBackValue, String eID) {
        AppSettings appSettings = null;
        if (subID.equalsIgnoreCase("sesn")) {
            if (postBackValue.startsWith("@se_bookmark")) {
                Session session = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, eID);
                // A session not in the database, or one with null or empty ButtonOptions, leaves
                // the result null.
                if (session != null && session.ButtonOptions != null && session.ButtonOptions.length() > 0) {
                    String options[] = session.ButtonOptions.split(",");
                    boolean isBookmark = false;
                    if (options != null) {
                        for (String strValue : options) {
                            // Tokens are compared whole, so "1" is found in "2,1" but not in "12".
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
                            // Both labels are kept: isOffsetName, from NameOff, is shown once the
                            // session is bookmarked, and name otherwise.
                            appSettings.isOffsetName = entityOptions.NameOff;
                            appSettings.name = entityOptions.Name;
                        }
                    }
                }
            } else if (postBackValue.startsWith("@se_cal_add")) {
                Session session = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, eID);
                // The option list is split on commas and only the whole token "2" counts, as the
                // bookmark branch above does for "1".
                if (session != null && session.ButtonOptions != null && session.ButtonOptions.length() > 0 && hasButtonOption(session.ButtonOptions, "2")) {
                    EntityOptions entityOptions = dataBaseHandler.getEntityOptionsByID(utilClass.currentevents.eventID, "2", "SESN");
                    if (entityOptions != null) {
                        appSettings = new AppSettings();
                        appSettings.name = entityOptions.Name;
                    }
                }
            } else if (postBackValue.startsWith("@se_res_list")) {
                Session session = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, eID);
                // Same whole-token test for "4".
                if (session != null && session.ButtonOptions != null && session.ButtonOptions.length() > 0 && hasButtonOption(session.ButtonOptions, "4")) {
                    EntityOptions entityOptions = dataBaseHandler.getEntityOptionsByID(utilClass.currentevents.eventID, "4", "SESN");
                    if (entityOptions != null) {
                        appSettings = new AppSettings();
                        appSettings.name = entityOptions.Name;
                    }
                }
            } else if (postBackValue.startsWith("@se_agenda_add") || postBackValue.startsWith ("@se_agenda_rem")) {
                Session session = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, eID);
                // Same whole-token test for "9"; agenda add and agenda remove share one setting, so
                // both prefixes are enabled or disabled together.
                if (session != null && session.ButtonOptions != null && session.ButtonOptions.length() > 0 && hasButtonOption(session.ButtonOptions, "9")) {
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
                // Attendee chat uses setting "41" and falls back to setting "74" when "41" is
                // absent, so either one switches the button on.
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
                // The website setting decides whether "@ex_website" is enabled.
                appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "2", "23", "1");
            }
        } else if (subID.equalsIgnoreCase("spnr")) {
            if (postBackValue.startsWith("@spn_bookmark")) {
                appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "10", "2", "29", "1");
            }
        }
        return appSettings;
    }

    /**
     * Whole-token membership test on a comma-separated option list, trimming spaces and ignoring
     * case. Example: "1, 4,9" contains "4" because " 4" trims to "4", while "14,9" does not
     * contain "4".
     */
    private boolean hasButtonOption(String buttonOptions, String option) {
        for (String strValue : buttonOptions.split(",")) {
            if (strValue.trim().equalsIgnoreCase(option)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles a tapped option in a button or quick-reply bubble. Web links open WebFragment with
     * the element value as both title and URL. Other values without the "::0" marker are sent back
     * to the bot as the user's reply. Marked values starting with alt_sendnow, alt_schedule or
     * grp_update open their form screens; all other marked values go to doClick with subID as eUrl
     * and the parameter named postBackValue as the entity type.
     */
    private void doQuickResponse(int position,int subPosition,ChatBotCardElements chatBotCardElements,TextView txt,String subID,String postBackValue,String eID)
    {
        if (chatBotCardElements.eType.equalsIgnoreCase("web_url"))
        {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", chatBotCardElements.eValue);
            bundle.putString("URL", chatBotCardElements.eValue);
            WebFragment fragment = new WebFragment();
            fragment.setArguments(bundle);
            // Saves the sub position, always 0 from the bubble builders; on phones the row index
            // is saved too so the chat can scroll back on return.
            scrollListener.setSubListLastScrollIndex(subPosition);
            if(utilClass.isTablet) {
                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                utilClass.startTabletDetailsFragment((MainHome_Activity)context,fragment,"WebFragment",true,true);
            } else {
                scrollListener.setLastScrollIndex(position);
                utilClass.startFragment(context, fragment, "WebFragment");
            }
        } else
        {
            if (chatBotCardElements.eValue.indexOf("::0") == -1) {
                // The whole element is passed so the host gets both the value to send and the
                // label to display; the second argument is an empty string.
                scrollListener.sendMessage(chatBotCardElements,"");
            } else {
                if (chatBotCardElements.eValue.startsWith("alt_sendnow"))
                {
                    Bundle bundle = new Bundle();
                    // All three form screens receive the same three arguments: the recipient ID,
                    // the raw postback value and its label. Unlike doClick's branches, none of
                    // them saves a scroll position.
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
                    doClick(position, subPosition, chatBotCardElements.eValue, txt, subID, postBackValue);
                }
            }
        }
    }

    // Routes a tapped chat-bot option to its screen, action or bookmark, based on the item type.
    private void doClick(int mainPos, int pos, String eValue, TextView txtView, String eUrl, String splType) {
        // doClick dispatches on splType, the entity type, and then on eValue's prefix; mainPos is
        // the chat row and pos the card index inside it. Before opening a screen most branches
        // save pos with setSubListLastScrollIndex and, on phones only, mainPos with
        // setLastScrollIndex, so the rebinding row restores its card list; on tablets they pop the
        // whole back stack and show the screen in the details pane. For a plain reply the tapped
        // view's current text becomes the label.
        if (eValue.indexOf("::0") == -1) { // plain option: send it back as a chat message
            ChatBotCardElements chatBotCardOptions = new ChatBotCardElements();
            chatBotCardOptions.eValue = eValue;

            if (txtView != null) {
                chatBotCardOptions.eLabel = txtView.getText().toString();
            }
            scrollListener.sendMessage(chatBotCardOptions, "");
            return;
        }

        // Fallback for a session summary sent without entity type or ID: the ID is read from
        // parentheses. Example: "@se_summary(ABC)::0" has "(" at 11 and ")" at 15, giving "ABC",
        // after which splType is "sesn" and eUrl "ABC". Without parentheses, or with empty ones,
        // nothing changes and no branch below matches an empty splType.
        if (splType.equalsIgnoreCase("") && eValue.startsWith("@se_summary")) {
            if (eUrl.equalsIgnoreCase("")) {
                String sessionName = "";
                int startIndex = eValue.indexOf("(");
                int endIndex = eValue.indexOf(")");
                if (startIndex > 0 && endIndex > 0) {
                    sessionName = eValue.substring(startIndex + 1, endIndex);
                    if (sessionName.length() > 0) {
                        splType = "sesn";
                        eUrl = sessionName;
                    }
                }
            }
        }

        if (splType.equalsIgnoreCase("spkr")) {
            if (eValue.startsWith("@sp_summary") || eValue.startsWith("@sp_profile")) {
                // Summary and profile both open the speaker details screen with eUrl as SpeakerId.
                scrollListener.setSubListLastScrollIndex(pos);


                Bundle bundle = new Bundle();
                bundle.putString("SpeakerId", eUrl);

                SpeakerDetail_Fragment speakerDetail_fragment = new SpeakerDetail_Fragment();
                speakerDetail_fragment.setArguments(bundle);

                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, speakerDetail_fragment, "SpeakerDetail_Fragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, speakerDetail_fragment, "SpeakerDetail_Fragment");
                }

            } else if (eValue.startsWith("@view_more")) {
                // "@view_more" opens the full list screen for the row's entity type; no entity ID
                // is passed, and the saved card index comes from the first visible card.
                scrollListener.setSubListLastScrollIndex(pos);
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, new SpeakerList_Fragment(), "SpeakerList_Fragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, new SpeakerList_Fragment(), "SpeakerList_Fragment");
                }
            } else if (eValue.startsWith("@sp_setup_meeting")) {
                scrollListener.setSubListLastScrollIndex(pos);
                setUpSpeakerMeeting(eUrl, mainPos);
            } else if (eValue.startsWith("@sp_start_chat")) {
                scrollListener.setSubListLastScrollIndex(pos);
                startSpeakerChat(eUrl, mainPos);
            } else if (eValue.startsWith("@sp_bookmark")) {
                dataBaseHandler.open();
                // Reads the speaker bookmark setting, then doBookmark swaps the label and records
                // the change. The code "3" goes into the parameter named instanceID and the
                // speaker ID into the one named entityType, the order in which the card builder
                // reads the bookmark state.
                AppSettings settingObj = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "3", "2", "16", "1");
                dataBaseHandler.close();
                doBookmark(settingObj, "3", eUrl, null, txtView);
            }
        } else if (splType.equalsIgnoreCase("sesn")) {

            // Looked up once for every session action; null when no session has this ID.
            Session currentSession = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, eUrl);
            if (eValue.startsWith("@se_summary")) {

                scrollListener.setSubListLastScrollIndex(pos);
                if (currentSession != null) {

                    Bundle bundleSession = new Bundle();
                    bundleSession.putString("SESSIONID", currentSession.instanceId);
                    // The parent track's title is passed as SESSIONTRACKNAME, or "" when no track
                    // is found for the session's parentID.
                    Session parentTrack = dataBaseHandler.getSessionTrack(currentSession.parentID, utilClass.currentevents.eventID);
                    String trackName = "";
                    if (parentTrack != null)
                        trackName = parentTrack.title;
                    bundleSession.putString("SESSIONTRACKNAME", trackName);
                    MyApplication.setScreenNameGa((MainHome_Activity) context, "Session Info");
                    SessionInfo_Fragment sessionInfo = new SessionInfo_Fragment();
                    sessionInfo.setArguments(bundleSession);
                    if (utilClass.isTablet) {
                        ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        utilClass.startTabletDetailsFragment((MainHome_Activity) context, sessionInfo, "SessionInfo_Fragment", true, true);
                    } else {
                        scrollListener.setLastScrollIndex(mainPos);
                        utilClass.startFragment(context, sessionInfo, "SessionInfo_Fragment");
                    }
                }


            } else if (eValue.startsWith("@view_more")) {
                scrollListener.setSubListLastScrollIndex(pos);
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, new SessionListFragment(), "SessionListFragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, new SessionListFragment(), "SessionListFragment");
                }
            } else if (eValue.startsWith("@se_bookmark")) {
                dataBaseHandler.open();
                // The settings object carries both labels and both image URIs from session entity
                // option "1", matching the option isActionEnable used to label the button.
                EntityOptions mainEntityObj = utilClass.getSessionEntity(dataBaseHandler, currentSession, "1");
                AppSettings settingsObj = null;
                if (mainEntityObj != null) {
                    settingsObj = new AppSettings();
                    settingsObj.OffsetImageURL = mainEntityObj.ImageURI2;
                    settingsObj.isOffsetName = mainEntityObj.NameOff;
                    settingsObj.imageUrl = mainEntityObj.ImageURI;
                    settingsObj.name = mainEntityObj.Name;
                }
                dataBaseHandler.close();
                doBookmark(settingsObj, "2", eUrl, null, txtView);
            } else if (eValue.startsWith("@se_agenda_add") || eValue.startsWith("@se_agenda_rem")) {
                scrollListener.setSubListLastScrollIndex(pos);
                String sessionStatus = utilClass.checkSessionStatus(currentSession, dataBaseHandler);
                // Itinerary state is read before any change; removability is checked only for
                // sessions already added and otherwise stays false.
                boolean sessionAdded = dataBaseHandler.isSessionExistsInItinerary(utilClass.currentevents.eventID, utilClass.user.userID, currentSession.instanceId);
                boolean isRemovableSessionExistsInItinerary = false;
                if (sessionAdded)
                    isRemovableSessionExistsInItinerary = dataBaseHandler.isRemovableSessionExistsInItinerary(utilClass.currentevents.eventID, utilClass.user.userID, currentSession.instanceId);
                // Offline taps do nothing at all here: no itinerary change, no message and no row
                // refresh.
                if (UtilClass.isNetworkAvailable(context)) {
                    boolean isSessionAvaliableForRegistration = utilClass.isSessionAvaliableForRegistration(currentSession);
                    // Outside the registration window the event's configured message is shown and
                    // the row is not refreshed.
                    if (!isSessionAvaliableForRegistration) {
                        String msg = dataBaseHandler.getSettingValuebyName("sess_cap_set_cap_daterange_invalid", utilClass.currentevents.eventID);
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Precedence: an added session can only be removed, and only when removable;
                    // an added but non-removable session changes nothing. A session not yet added
                    // acts by status: "1" adds, "2" asks for wait-list confirmation, "3" removes,
                    // "7" registers, and other statuses change nothing.
                    if (sessionAdded) {
                        if (isRemovableSessionExistsInItinerary) {
                            utilClass.removeFromMyAgenda(dataBaseHandler, currentSession, utilClass.currentevents.eventID, eUrl, utilClass.user.userID, true, context);
                            if (currentSession.CapacityEnabled.equalsIgnoreCase("true")) {
                                MyApplication.setGATracking(context, "Session", currentSession.title, "DeRegister", null);
                            } else {
                                MyApplication.setGATracking(context, "Session", currentSession.title, "Remove MyAgenda", null);
                            }
                        }

                    } else if (sessionStatus.equalsIgnoreCase("1")) {
                        utilClass.addToMyItienary(dataBaseHandler, utilClass.currentevents.eventID, eUrl, utilClass.user.userID, context);
                        MyApplication.setGATracking(context, "Session", currentSession.title, "Add To MyAgenda", null);
                    } else if (sessionStatus.equalsIgnoreCase("2")) //Session Status  Wait
                    {
                        // Wait-list confirmation dialog: Confirm adds the session with
                        // addToMyItienary and logs the wait-list event, Cancel only dismisses. The
                        // message comes from the event setting sess_cap_set_msg_wait_confirmation.
                        final Dialog confirmationDialog = new Dialog(context);
                        confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        confirmationDialog.setContentView(R.layout.custom_alert_dialog);
                        TextView tv_cancel = (TextView) confirmationDialog.findViewById(R.id.tv_cancel);
                        TextView tv_yes = (TextView) confirmationDialog.findViewById(R.id.tv_yes);
                        TextView tv_message = (TextView) confirmationDialog.findViewById(R.id.tv_message);
                        tv_yes.setText("Confirm");
                        tv_cancel.setText("Cancel");
                        tv_message.setText(dataBaseHandler.getSettingValuebyName("sess_cap_set_msg_wait_confirmation", utilClass.currentevents.eventID));
                        ((TextView) confirmationDialog.findViewById(R.id.tv_app_name)).setTextColor(utilClass.currentevents.Branding.getFont());
                        confirmationDialog.findViewById(R.id.v_sep).setBackgroundColor(utilClass.currentevents.Branding.getFont());
                        tv_yes.setEnabled(true);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmationDialog.dismiss();
                            }
                        });
                        tv_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyApplication.setGATracking(context, "Session", currentSession.title, "Add To WaitList", null);
                                utilClass.addToMyItienary(dataBaseHandler, utilClass.currentevents.eventID, currentSession.instanceId, utilClass.user.userID, context);
                                confirmationDialog.dismiss();
                            }
                        });
                        if (!confirmationDialog.isShowing()) confirmationDialog.show();
                    } else if (sessionStatus.equalsIgnoreCase("3"))
                    {
                        utilClass.removeFromMyAgenda(dataBaseHandler, currentSession, utilClass.currentevents.eventID, eUrl, utilClass.user.userID, true, context);
                        MyApplication.setGATracking(context, "Session", currentSession.title, "Remove From WaitList", null);
                    } else if (sessionStatus.equalsIgnoreCase("7"))
                    {
                        utilClass.addToMyItienary(dataBaseHandler, utilClass.currentevents.eventID, eUrl, utilClass.user.userID, context);
                        MyApplication.setGATracking(context, "Session", currentSession.title, "Register to Agenda", null);
                    }
                    // Saving mainPos and then notifying that row makes it rebind, which rebuilds
                    // the button label and dimming from the updated itinerary; for a card row, the
                    // card index saved above also scrolls its list back to the tapped card.
                    scrollListener.setLastScrollIndex(mainPos);
                    notifyItemChanged(mainPos);
                }
            } else if (eValue.startsWith("@se_cal_add")) {
                ContentResolver cr = context.getContentResolver();
                // A session already in the device calendar, matched on title, start, end and
                // location, is only marked as added in the local database and reported with a
                // toast.
                if (checkSessionExists(cr, currentSession)) {
                    dataBaseHandler.open();
                    // Value 1 marks the session as added to the calendar in the local database.
                    dataBaseHandler.addorremoveFromCalender(currentSession.instanceId, 1);
                    dataBaseHandler.close();
                    Toast.makeText(context, "'" + currentSession.title + "': Session already exists in calendar", Toast.LENGTH_LONG).show();
                } else {
                    MyApplication.setGATracking(context, "Session", currentSession.title, "Add to calendar", null);
                    try {
                        // Before API 14 there is no CalendarContract, so the event is written
                        // through the content URI found by getCalendarUriBase and a reminder row
                        // is added by hand: method 1, ten minutes before, keyed to the new event's
                        // ID.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            Uri reminderURI = Uri.parse(getCalendarUriBase() + "reminders");
                            Uri url = MakeNewCalendarEntry(currentSession);

                            ContentValues values = new ContentValues();
                            // The reminder links to the event by the numeric last path segment of
                            // the URI returned by the event insert.
                            values.put("event_id", Long.parseLong(url.getLastPathSegment()));//event_id
                            values.put("method", 1);//method=1
                            values.put("minutes", 10); // 10 minutes
                            context.getContentResolver().insert(reminderURI, values);
                            dataBaseHandler.open();
                            dataBaseHandler.addorremoveFromCalender(currentSession.instanceId, 1);
                            dataBaseHandler.close();
                            Toast.makeText(context, "'" + currentSession.title + "': Session has been successfully added to the calendar",
                                    Toast.LENGTH_LONG).show();

                        } else {
                            try {
                                ContentResolver cr1 = context.getContentResolver();
                                ContentValues values1 = getContentValue(currentSession);
                                // From API 14 the event goes to CalendarContract.Events, with
                                // HAS_ALARM set by getContentValue; the local calendar flag is set
                                // only after the insert returns.
                                cr1.insert(CalendarContract.Events.CONTENT_URI, values1);
                                dataBaseHandler.open();
                                dataBaseHandler.addorremoveFromCalender(currentSession.instanceId, 1);
                                dataBaseHandler.close();
                                Toast.makeText(context, "'" + currentSession.title + "': Session has been successfully added to the calendar",
                                        Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                // An exception from the insert only prints its stack trace; the
                                // local flag and success toast after it are skipped.
                                e.printStackTrace();

                            }

                        }
                    } catch (Exception ex) {
                        System.out.println("-------" + ex);

                    }
                }
            } else if (eValue.startsWith("@se_loc_route")) {
                // Opens the way-finder with the session's location ID, floor map ID and location
                // name. This branch saves the card index but not the row index, and on tablets
                // adds the screen without popping the back stack.
                scrollListener.setSubListLastScrollIndex(pos);
                if (currentSession != null) {
                    String FloormapId = dataBaseHandler.getFloorMapIDbyLocationID(currentSession.locationID);
                    Bundle bundleloc = new Bundle();
                    bundleloc.putBoolean("IS_NAV_FROM_LOC_DETAILS", true);
                    bundleloc.putString("LOCATION_ID", currentSession.locationID);
                    bundleloc.putString("DFLOORMAPID", FloormapId);
                    bundleloc.putString("FLOOR_NAME", currentSession.location);
                    MyApplication.setScreenNameGa((MainHome_Activity) context, "WayFinderForm");
                    WayFinderForm_Fragment1 wayFinderForm_Fragment = new WayFinderForm_Fragment1();
                    wayFinderForm_Fragment.setArguments(bundleloc);
                    if (utilClass.isTablet) {
                        utilClass.startTabletListFragmentAdd((MainHome_Activity) context, wayFinderForm_Fragment, "WayFinderForm_Fragment1", false, null, null);
                    } else {
                        utilClass.startFragment(context, wayFinderForm_Fragment, "WayFinderForm_Fragment1");
                    }
                }
            } else if (eValue.startsWith("@se_res_list")) {
                // Resources open only when at least one is mapped to the session, matching the
                // dimming rule in the card builder.
                ArrayList<Resource> resourceList = dataBaseHandler.getMappedResourceList(utilClass.currentevents.eventID, currentSession.instanceId, "2", null);
                if (resourceList != null && !resourceList.isEmpty()) {
                    scrollListener.setSubListLastScrollIndex(pos);

                    if (currentSession != null) {
                        Bundle bundleSession = new Bundle();
                        bundleSession.putString("INSTANCEID", currentSession.instanceId);
                        bundleSession.putBoolean("ISPRESENTATION", false);
                        bundleSession.putString("SESSIONNAME", currentSession.title);
                        bundleSession.putBoolean("ISENTITYRESOURCE", true);
                        bundleSession.putString("instanceName", "Session (" + currentSession.title + ")");
                        MyApplication.setScreenNameGa((MainHome_Activity) context, "Resources");
                        ResourceCategory_Fragment myResourceFragment = new ResourceCategory_Fragment();
                        myResourceFragment.setArguments(bundleSession);
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, myResourceFragment, "ResourceCategory_Fragment", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, myResourceFragment, "ResourceCategory_Fragment");
                        }
                    }
                }
            }
        } else if (splType.equalsIgnoreCase("atnd")) {
            if (eValue.startsWith("@at_summary")) {
                // Loads the attendee through MainHome_Activity's database handler and stores it in
                // the Activity's currentAttendee. The detail screen receives an empty Bundle, so
                // the attendee this method hands over is the one stored in currentAttendee.
                // Tapping one's own card opens MyProfileFragment instead.
                Attendee currentAttendee = utilClass.getAttendeDetail(eUrl, ((MainHome_Activity) context).databaseHandler);
                if (currentAttendee != null) {
                    scrollListener.setSubListLastScrollIndex(pos);
                    ((MainHome_Activity) context).currentAttendee = currentAttendee;
                    MyApplication.setGATracking((MainHome_Activity) context, "Attendee", ((MainHome_Activity) context).currentAttendee.attendeeName, "View attendee", null);
                    System.out.println("----------ATTENDEE ID:-----" + ((MainHome_Activity) context).currentAttendee.toString());

                    if (utilClass.user != null && utilClass.user.userID.trim().length() > 0 && utilClass.user.userID.equalsIgnoreCase(((MainHome_Activity) context).currentAttendee.attendeeID)) {
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, new MyProfileFragment(), "MyProfileFragment", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, new MyProfileFragment(), "MyProfileFragment");
                        }

                    } else {
                        Bundle bundle = new Bundle();

                        AttendesDetail_Fragment attendeeProfileFragment = new AttendesDetail_Fragment();
                        attendeeProfileFragment.setArguments(bundle);

                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, attendeeProfileFragment, "AttendesDetail_Fragment", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, attendeeProfileFragment, "AttendeeProfileFragment");
                        }
                    }

                }
            } else if (eValue.startsWith("@view_more")) {
                scrollListener.setSubListLastScrollIndex(pos);
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, new AttendeeFragment(), "AttendeeFragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, new AttendeeFragment(), "AttendeeFragment");
                }
            } else if (eValue.startsWith("@at_locate")) {
                System.out.println("---------------------" + mainPos + " " + eUrl);
            } else if (eValue.startsWith("@at_start_chat")) {
                scrollListener.setSubListLastScrollIndex(pos);
                startAttendeeChat(eUrl, mainPos);
            } else if (eValue.startsWith("@at_setup_meeting")) {
                scrollListener.setSubListLastScrollIndex(pos);
                setUpAttendeeMeeting(eUrl, mainPos);
            } else if (eValue.startsWith("@at_bookmark")) {
                dataBaseHandler.open();
                AppSettings settingObj = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "42", "1");
                dataBaseHandler.close();
                doBookmark(settingObj, "5", eUrl, null, txtView);
            }
        } else if (splType.equalsIgnoreCase("exbt")) {
            if (eValue.startsWith("@ex_summary")) {
                scrollListener.setSubListLastScrollIndex(pos);
                Bundle bundle = new Bundle();
                bundle.putString("EXHIBITORID", eUrl);
                Exhibitor_Sponsor_Details_Fragment_new exhibitor_Sponsor_Details_Fragment = new Exhibitor_Sponsor_Details_Fragment_new();
                exhibitor_Sponsor_Details_Fragment.setArguments(bundle);

                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, exhibitor_Sponsor_Details_Fragment, "exhibitor_Sponsor_Details_Fragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, exhibitor_Sponsor_Details_Fragment, "exhibitor_Sponsor_Details_Fragment_new");
                }

            } else if (eValue.startsWith("@view_more")) {
                scrollListener.setSubListLastScrollIndex(pos);
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, new ExhibitorFragment(), "ExhibitorFragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, new ExhibitorFragment(), "ExhibitorFragment");
                }
            } else if (eValue.startsWith("@ex_location")) {
                Exhibitor currentExhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, eUrl);
                if (currentExhibitor != null && currentExhibitor.isInBooth.equalsIgnoreCase("true")) {
                    // More than one booth mapping opens the multi-booth map. Otherwise the single
                    // mapping's booth supplies the floor map, room name and its Left and Top
                    // values as Xpos and Ypos; a missing mapping or booth shows the not-in-booth
                    // toast. Exhibitors not in a booth get no response.
                    ArrayList<DynamicMapping> dynamicMappingArrayList = dataBaseHandler.getDynamicMapping(utilClass.currentevents.eventID, "", "", "", currentExhibitor.instanceId);
                    if (dynamicMappingArrayList != null && !dynamicMappingArrayList.isEmpty() && dynamicMappingArrayList.size() > 1) {
                        ////Multiple booth
                        scrollListener.setSubListLastScrollIndex(pos);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("exhibitorId", currentExhibitor.instanceId);
                        bundle1.putBoolean("isShowLocationBooth", true);
                        FloorMapBooth_Fragment floorMapBooth_fragment = new FloorMapBooth_Fragment();
                        floorMapBooth_fragment.setArguments(bundle1);
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, floorMapBooth_fragment, "FloorMapBooth_Fragment", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, floorMapBooth_fragment, "FloorMapBooth_Fragment");
                        }
                    } else {
                        DynamicMapping dynamicMapping = dataBaseHandler.getDynamicMappingObject(utilClass.currentevents.eventID, "", "", "", currentExhibitor.instanceId);
                        if (dynamicMapping != null) {
                            DynamicBooth dynamicBooth = dataBaseHandler.getDynamicBoothByID(utilClass.currentevents.eventID, dynamicMapping.RoomID, dynamicMapping.FloormapID);
                            if (dynamicBooth != null) {
                                scrollListener.setSubListLastScrollIndex(pos);
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("FloorMapID", dynamicBooth.FloorMapID);
                                bundle2.putString("RoomID", dynamicBooth.RoomID);
                                bundle2.putString("RoomName", dynamicBooth.RoomName);
                                bundle2.putString("Xpos", dynamicBooth.Left);
                                bundle2.putString("Ypos", dynamicBooth.Top);
                                bundle2.putBoolean("isShowLocationBooth", true);

                                ExSp_FloorMap_Fragment exSp_floorMap = new ExSp_FloorMap_Fragment();
                                exSp_floorMap.setArguments(bundle2);
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, exSp_floorMap, "ExSp_FloorMap_Fragment", true, true);
                                } else {
                                    scrollListener.setLastScrollIndex(mainPos);
                                    utilClass.startFragment(context, exSp_floorMap, "ExSp_FloorMap_Fragment");
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.exhibitor_sponser_not_booth), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.exhibitor_sponser_not_booth), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                System.out.println("---------------------" + mainPos + " " + eUrl);
            } else if (eValue.startsWith("@ex_add_to_contact")) {
                addExhibitorContact(eUrl);
            } else if (eValue.startsWith("@ex_website")) {
                scrollListener.setSubListLastScrollIndex(pos);
                viewExhibitorWebsite(eUrl);
            } else if (eValue.startsWith("@ex_bookmark")) {
                dataBaseHandler.open();
                AppSettings settingObj = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "2", "21", "1");
                dataBaseHandler.close();
                doBookmark(settingObj, "7", eUrl, null, txtView);
            } else if (eValue.startsWith("@ex_get_in_touch")) {
                // Collects the exhibitor's meeting attendees other than the current user; when at
                // least one remains and chat menu "14" is on, a message screen opens for that
                // comma-joined list. Example: "A1,U9,B2" for user "U9" gives "A1,B2".
                Exhibitor exhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, eUrl);
                if (exhibitor != null && exhibitor.meetingAttendeeList != null && exhibitor.meetingAttendeeList.trim().length() > 0) {
                    String[] attendeeIds = exhibitor.meetingAttendeeList.split(","); //Messages
                    String allattendeeIds = null;
                    if (attendeeIds != null && attendeeIds.length > 0) {
                        for (String attendeeId : attendeeIds) {
                            if (!attendeeId.equalsIgnoreCase(utilClass.user.userID)) {
                                if (allattendeeIds == null)
                                    allattendeeIds = new String(attendeeId);
                                else {
                                    allattendeeIds = allattendeeIds + "," + attendeeId;
                                }
                            }
                        }
                    }
                    if (allattendeeIds != null && allattendeeIds.length() > 0 && dataBaseHandler.getMenuAvailablity(utilClass.currentevents.eventID, String.valueOf(14))) {
                        scrollListener.setSubListLastScrollIndex(pos);
                        Bundle bundle = new Bundle();
                        bundle.putString("ATTENDEEIDS", allattendeeIds);
                        Message_Attendee_Fragment message_attendee_fragment = new Message_Attendee_Fragment();
                        message_attendee_fragment.setArguments(bundle);
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletListFragmentAdd((MainHome_Activity) context, message_attendee_fragment, "Message_Attendee_Fragment", false, null, null);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, message_attendee_fragment, "Message_Attendee_Fragment");
                        }
                    }
                }
                System.out.println("---------------------" + mainPos + " " + eUrl);
            }
        } else if (splType.equalsIgnoreCase("scwl")) {
            if (eValue.startsWith("@sc_view_post")) {
                scrollListener.setSubListLastScrollIndex(pos);
                Bundle bundle = new Bundle();
                bundle.putString("TOPICID", eUrl);
                ForumDetails_Fragment forumDetails_fragment = new ForumDetails_Fragment();
                forumDetails_fragment.setArguments(bundle);
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, forumDetails_fragment, "ForumDetails_Fragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, forumDetails_fragment, "ForumDetails_Fragment");
                }

            } else if (eValue.startsWith("@view_more")) {
                scrollListener.setSubListLastScrollIndex(pos);

                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, new SocialWall_Fragment(), "SocialWall_Fragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, new SocialWall_Fragment(), "SocialWall_Fragment");
                }
            } else if (eValue.startsWith("@sc_post_by")) {

            }
        } else if (splType.equalsIgnoreCase("phwl")) {
            if (eValue.startsWith("@ph_view_details")) {
                // Only the first photo returned for eUrl is opened, with its category, ID and
                // caption in the Bundle; no photo means no navigation.
                ArrayList<PhotoG> photoGList = dataBaseHandler.getPhotoByIds(utilClass.currentevents.eventID, eUrl);
                if (photoGList != null && !photoGList.isEmpty()) {
                    PhotoG photoG = photoGList.get(0);
                    scrollListener.setSubListLastScrollIndex(pos);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("CATEGORY", photoG.category);
                    bundle1.putString("INSTANCEID", photoG.ID);
                    bundle1.putString("TITLE", photoG.caption);
                    PH_ImagePagerFragment ph_imagePagerFragment = new PH_ImagePagerFragment();
                    ph_imagePagerFragment.setArguments(bundle1);
                    if (utilClass.isTablet) {
                        ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        utilClass.startTabletDetailsFragment((MainHome_Activity) context, ph_imagePagerFragment, "PH_ImagePagerFragment", true, true);
                    } else {
                        scrollListener.setLastScrollIndex(mainPos);
                        utilClass.startFragment(context, ph_imagePagerFragment, "PH_ImagePagerFragment");
                    }
                }
            } else if (eValue.startsWith("@view_more")) {
                scrollListener.setSubListLastScrollIndex(pos);
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, new PhotoWallGrid_Fragment(), "PhotoWallGrid_Fragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, new PhotoWallGrid_Fragment(), "PhotoWallGrid_Fragment");
                }
            } else if (eValue.startsWith("@ph_post_by")) {

            }
        } else if (splType.equalsIgnoreCase("ldbd")) {
            if (eValue.startsWith("@lb_view_profile")) {
                // Leaderboard profiles behave like attendee summaries, except the card index is
                // saved before the attendee lookup, so it is saved even when no attendee is found.
                scrollListener.setSubListLastScrollIndex(pos);
                Attendee currentAttendee = utilClass.getAttendeDetail(eUrl, ((MainHome_Activity) context).databaseHandler);
                if (currentAttendee != null) {
                    ((MainHome_Activity) context).currentAttendee = currentAttendee;
                    MyApplication.setGATracking((MainHome_Activity) context, "Attendee", ((MainHome_Activity) context).currentAttendee.attendeeName, "View attendee", null);

                    System.out.println("----------ATTENDEE ID:-----" + ((MainHome_Activity) context).currentAttendee.toString());

                    if (utilClass.user != null && utilClass.user.userID.trim().length() > 0 && utilClass.user.userID.equalsIgnoreCase(((MainHome_Activity) context).currentAttendee.attendeeID)) {
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, new MyProfileFragment(), "MyProfileFragment", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, new MyProfileFragment(), "MyProfileFragment");
                        }

                    } else {
                        Bundle bundle = new Bundle();

                        AttendesDetail_Fragment attendeeProfileFragment = new AttendesDetail_Fragment();
                        attendeeProfileFragment.setArguments(bundle);

                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, attendeeProfileFragment, "AttendesDetail_Fragment", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, attendeeProfileFragment, "AttendeeProfileFragment");
                        }
                    }
                }

            } else if (eValue.startsWith("@view_more")) {
                scrollListener.setSubListLastScrollIndex(pos);
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, new Games_LeaderboardFragment(), "Games_LeaderboardFragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, new Games_LeaderboardFragment(), "Games_LeaderboardFragment");
                }
            }
        } else if (splType.equalsIgnoreCase("spnr")) {
            if (eValue.startsWith("@spn_summary")) {
                Sponsor sponsor = dataBaseHandler.getSponsorByID(utilClass.currentevents.eventID, eUrl);
                if (sponsor != null) {
                    scrollListener.setSubListLastScrollIndex(pos);
                    MyApplication.setGATracking(context, "Sponsors", sponsor.sponsorname, "Sponsors viewed", null);
                    // Sponsors with viewType "1" open the details screen; any other sponsor opens
                    // its website in WebFragment when it has one, and nothing happens otherwise.
                    if (sponsor.viewType.equalsIgnoreCase("1")) {

                        Bundle bundle = new Bundle();
                        bundle.putString("SPONSORID", sponsor.instanceId);
                        Sponsor_Details_Fragment_new sponsor_Details_Fragment = new Sponsor_Details_Fragment_new();
                        sponsor_Details_Fragment.setArguments(bundle);

                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, sponsor_Details_Fragment, "Sponsor_Details_Fragment_new", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, sponsor_Details_Fragment, "Sponsor_Details_Fragment_new");
                        }
                    } else if (!UtilClass.isNullOrBlank(sponsor.website)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE", sponsor.sponsorname);
                        bundle.putString("URL", sponsor.website);
                        WebFragment webFragment = new WebFragment();
                        webFragment.setArguments(bundle);
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, webFragment, "WebFragment", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, webFragment, "WebFragment");
                        }
                    }

                }
            } else if (eValue.startsWith("@view_more")) {
                scrollListener.setSubListLastScrollIndex(pos);
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, new SponsorFragment(), "SponsorFragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, new SponsorFragment(), "SponsorFragment");
                }
            } else if (eValue.startsWith("@spn_bookmark")) {
                dataBaseHandler.open();
                AppSettings settingObj = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "10", "2", "29", "1");
                dataBaseHandler.close();
                doBookmark(settingObj, "10", eUrl, null, txtView);
            }
        }
    }

    /**
     * Starts a one-to-one chat with an attendee through one of two paths. When setting "74"
     * exists, an existing one-to-one node and its Twilio channel are reused, or a new node is
     * created and opened once the server reports status "1"; this path needs a network connection.
     * Otherwise, with chat menu "14" on and setting "41" present, the message screen opens
     * directly. Both paths need the attendee to exist, allow messages and differ from the user.
     */
    void startAttendeeChat(final String attendeeID, int position) {
        dataBaseHandler.open();
        AppSettings chatsetting = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "74", "1");
        boolean botchat = dataBaseHandler.getMenuAvailablity(utilClass.currentevents.eventID, String.valueOf(14));
        final Attendee AttendeeTo = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, attendeeID);

        AppSettings medialoungesetting = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "41", "1");
        dataBaseHandler.close();
        if (chatsetting != null) {
            if (AttendeeTo != null && AttendeeTo.isMessageDisabled.trim().equalsIgnoreCase("false") && !AttendeeTo.attendeeID.equalsIgnoreCase(utilClass.user.userID)) {
                if (UtilClass.isNetworkAvailable(context)) {
                    Nodes node = dataBaseHandler.isOneToOneNodesExist(utilClass.currentevents.eventID, utilClass.user.userID, AttendeeTo.attendeeID);
                    if (node != null) {
                        callTwilioChatClient(node.TwilioChannelSid, node.NodeID);
                    } else {
                        Attendee user=dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID,utilClass.user.userID);
                        // The channel name joins each side's first name and ID: a user "Ana" with
                        // ID "A1" and an attendee "Ben" with ID "B2" give "Ana_A1|Ben_B2".
                        String oneToOneChannelName=user.firstName+"_"+user.attendeeID+"|"+AttendeeTo.firstName+"_"+AttendeeTo.attendeeID;
                        // CreateNodeTask takes positional arguments whose meaning belongs to that
                        // task; the member list is the two user IDs joined by a comma and the
                        // channel name goes last. Only a ParseCreateNode with statusCode "1" opens
                        // the new node; any other response is ignored.
                        new CreateNodeTask((MainHome_Activity) context, dataBaseHandler, null, new CompleteTask() {
                            @Override
                            public void completeTask(Object Response) {
                                if (Response instanceof ParseCreateNode) {
                                    ParseCreateNode node = (ParseCreateNode) Response;
                                    if (node.statusCode.equalsIgnoreCase("1")) {
                                        String TwilioChannelSid=node.twilioChannelSid;
                                        String NodeID=node.nodeID;
                                        gotoChatDetailsScreen(NodeID);
                                    }

                                }
                            }
                        }).execute(utilClass.currentevents.eventID, utilClass.user.userID + "," + AttendeeTo.attendeeID, "", utilClass.user.userID, "", "0", "", "0", String.valueOf(2), "0", "1",oneToOneChannelName);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                }

            }
        } else if (botchat && medialoungesetting != null) {
            if (AttendeeTo != null && AttendeeTo.isMessageDisabled.trim().equalsIgnoreCase("false") && !AttendeeTo.attendeeID.equalsIgnoreCase(utilClass.user.userID)) {
                Fragment fragment = new MessageDetail_Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("SenderID", AttendeeTo.attendeeID);
                bundle.putString("SenderName", AttendeeTo.attendeeName);
                bundle.putString("SenderImage", AttendeeTo.attendeeImage);
                bundle.putString("DateTime", AttendeeTo.lastUpdatedDate);
                bundle.putString("SenderType", AttendeeTo.designation);
                bundle.putString("Company", AttendeeTo.company);
                fragment.setArguments(bundle);
                MyApplication.setScreenNameGa((MainHome_Activity) context, "Message Details");
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, fragment, "MsgDetail_Fragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(position);
                    utilClass.startFragment(context, fragment, "MsgDetail_Fragment");
                }
            }

        }
    }

    /**
     * Opens the Twilio channel behind a chat node and then the node's screen. It needs
     * MainHome_Activity's chatClientManager and its chat client; if either is null a toast is
     * shown. On success the channel becomes the Activity's currentChannel and the Activity becomes
     * the client listener; a channel not yet joined is joined first, and the node screen opens
     * only after a successful join. Lookup and join errors show the SDK's message, and a null
     * channel list does nothing.
     */
    void callTwilioChatClient(String TwilioChannelSID, final String NodeID) {
        if (((MainHome_Activity) context).chatClientManager == null || ((MainHome_Activity) context).chatClientManager.getChatClient() == null) {
            Toast.makeText(context, "Client connection error", Toast.LENGTH_SHORT).show();
            return;
        }
        Channels channels = ((MainHome_Activity) context).chatClientManager.getChatClient().getChannels();
        if (channels != null) {
            channels.getChannel(TwilioChannelSID, new CallbackListener<Channel>() {
                @Override
                public void onSuccess(Channel channel) {
                    ((MainHome_Activity) context).currentChannel = channel;
                    ((MainHome_Activity) context).chatClientManager.setClientListener(((MainHome_Activity) context));
                    if (((MainHome_Activity) context).currentChannel.getStatus() == Channel.ChannelStatus.JOINED) {
                        gotoChatDetailsScreen(NodeID);
                    } else {
                        ((MainHome_Activity) context).currentChannel.join(new StatusListener() {
                            @Override
                            public void onSuccess() {
                                gotoChatDetailsScreen(NodeID);
                            }

                            @Override
                            public void onError(ErrorInfo errorInfo) {
                                Toast.makeText(context, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    Toast.makeText(context, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Opens the chat node screen and sets the node's unread count to "0" in the local database.
     * When online it also starts Switch_leave_node_task for the node on the thread-pool executor,
     * so it runs alongside other AsyncTasks rather than waiting in the serial queue; the screen
     * opens even when offline.
     */
    void gotoChatDetailsScreen(String NodeID) {
        if (UtilClass.isNetworkAvailable(context)) {
            new Switch_leave_node_task((MainHome_Activity) context, false, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NodeID, "1", utilClass.user.userID);
        }
        NodeDetailsFragment nodeDetails_fragment = new NodeDetailsFragment();
        Bundle details_bundle = new Bundle();
        details_bundle.putString("NODEID", NodeID);
        nodeDetails_fragment.setArguments(details_bundle);
        if (utilClass.isTablet) {
            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            utilClass.startTabletDetailsFragment((MainHome_Activity) context, nodeDetails_fragment, "NodeDetailsFragment", true, true);

        } else {
            utilClass.startFragment(context, nodeDetails_fragment, "NodeDetailsFragment", true);
        }
        dataBaseHandler.open();
        dataBaseHandler.updateUnreadMessage(utilClass.currentevents.eventID, NodeID, "0");
        dataBaseHandler.close();
    }

    /**
     * Opens the meeting flow with an attendee when the user's meeting type contains "5", setting
     * "40" exists, the attendee meeting configuration has an icon, and its activation end is later
     * than now. The attendee is stored as the Activity's currentAttendee before navigating. A past
     * end date shows a toast; a blank icon or missing setting does nothing.
     */
    void setUpAttendeeMeeting(String AttendeeID, int position) {
        dataBaseHandler.open();
        String meetingType = dataBaseHandler.getMeetingUserType(utilClass.currentevents.eventID, utilClass.user.userID);
        final Attendee AttendeeTo = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, AttendeeID);
        dataBaseHandler.close();
        // meetingType is tested with indexOf("5"), a substring search, so any type string
        // containing the character 5 passes.
        if (AttendeeTo != null && meetingType != null && meetingType.indexOf("5") > -1) {//Attendee
            AppSettings meetingSetting = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "40", "1");
            if (meetingSetting != null) {
                String AttendeeLabIcon = "";

                String IsNewMeeting = "";
                long genuiusEndDate, attendeeEndDate;
                dataBaseHandler.open();
                MeetingConfigurationAttendee meetingConfigurationAttendee = dataBaseHandler.getMeetingConfigurationAttendee(utilClass.currentevents.eventID);
                MeetingConfigurationGenuis meetingConfigurationGenuis = dataBaseHandler.getMeetingConfigurationGenuis(utilClass.currentevents.eventID);
                dataBaseHandler.close();
                genuiusEndDate = UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                // Both strings use "dd/MM/yyyy hh:mm a", a 12-hour clock with an AM or PM marker,
                // built from the separate date and time fields joined by a space.
                attendeeEndDate = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                long currMili = System.currentTimeMillis();

                AttendeeLabIcon = meetingConfigurationAttendee.AttendeeLabIcon;
                IsNewMeeting = meetingConfigurationAttendee.IsNewMeeting;

                if (!UtilClass.isNullOrBlank(AttendeeLabIcon)) {
                    if (attendeeEndDate > currMili) {
                        ((MainHome_Activity) context).currentAttendee = AttendeeTo;
                        // IsNewMeeting must equal "TRUE", ignoring case, for the date chooser,
                        // which starts from a cleared UtilClass.mMeetingDateList; any other value
                        // opens Meeting_Fragment.
                        if (IsNewMeeting.equalsIgnoreCase("TRUE")) {
                            UtilClass.mMeetingDateList.clear();
                            Fragment meetingDateChooserFragment = new MeetingDateChooserFragment();
                            Bundle args = new Bundle();
                            args.putString("TYPE", "Attendee");
                            meetingDateChooserFragment.setArguments(args);
                            if (utilClass.isTablet) {
                                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                utilClass.startTabletListFragmentAdd((MainHome_Activity) context, meetingDateChooserFragment, "meetingDateChooserFragment", false, null, null);
                            } else {
                                scrollListener.setLastScrollIndex(position);
                                utilClass.startFragment(context, meetingDateChooserFragment, "meetingDateChooserFragment");
                            }
                        } else {
                            Fragment meetingfrag = new Meeting_Fragment();

                            if (utilClass.isTablet) {
                                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                utilClass.startTabletDetailsFragment((MainHome_Activity) context, meetingfrag, "meeting_Fragment", true, true);
                            } else {
                                scrollListener.setLastScrollIndex(position);
                                utilClass.startFragment(context, meetingfrag, "meeting_Fragment");
                            }
                        }
                    } else {
                        Toast.makeText(context, "Date Time is not available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Saves an exhibitor's name, phone and email as a device contact. It needs setting "22"
     * (otherwise nothing happens), a non-empty contact number, and a non-blank name and phone;
     * title, company and address are always empty. Read permission is checked before looking for
     * an existing contact by phone or email, write permission before creating one; a duplicate
     * shows contact_exist, and success shows add_contact and logs to analytics.
     */
    private void addExhibitorContact(String ExhibitorID) {
        dataBaseHandler.open();
        final Exhibitor exhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, ExhibitorID);
        AppSettings rateAvailable = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "2", "22", "1");
        dataBaseHandler.close();
        if (rateAvailable != null) {
            if (exhibitor != null && exhibitor.contactNo.length() > 0) {
                final String DisplayName = exhibitor.exhibitorName;
                final String PhoneNumber = exhibitor.contactNo;
                final String email = exhibitor.emailID;
                final String Title = "";
                final String Company = "";
                final String Address = "";
                if (!UtilClass.isNullOrBlank(DisplayName) && !UtilClass.isNullOrBlank(PhoneNumber)) {
                    System.out.println("DisplayName ::" + DisplayName + "TITLE::" + Title + "COMPANY::" + Company + "ADDRESS::" + Address + "PHONE::" + PhoneNumber + "EMAIL:::" + email + " url: " + "");
                    // The request code ties the permission request to this adapter's constant;
                    // when the check does not pass, this call ends without touching contacts.
                    if (UtilClass.checkAndroidRuntimePermission(context, Manifest.permission.READ_CONTACTS, PERMISSION_INT_READ_CONTACT_CHATBOT_DYNAMIC_ADAPTER, context.getString(R.string.permission_required), context.getString(R.string.permission_read_contact_msg))) {
                        //Contact permission granted
                        if (!utilClass.checkContactExists(context, PhoneNumber, email)) {
                            if (UtilClass.checkAndroidRuntimePermission(context, Manifest.permission.WRITE_CONTACTS, 6754, context.getString(R.string.permission_required), context.getString(R.string.permission_write_contact_msg))) {
                                boolean success = utilClass.createNewContact(context, DisplayName, PhoneNumber, email, Title, Company, Address);
                                if (success) {
                                    Toast.makeText(context, R.string.add_contact, Toast.LENGTH_LONG).show();
                                    MyApplication.setGATracking(context, "Exhibitor", exhibitor.exhibitorName, "saved contact", null);
                                }
                            }
                        } else {
                            Toast.makeText(context, R.string.contact_exist, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(context, R.string.failed_add_contact, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, R.string.empty_contact, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens an exhibitor's website in an external app when setting "23" exists and the site is not
     * blank. When disclaimer content exists, post-login for a signed-in user and pre-login
     * otherwise, MainHome_Activity.showPopUpDialog shows it and the site opens from its callback;
     * without it the site opens at once.
     */
    private void viewExhibitorWebsite(String ExhibitorID) {
        dataBaseHandler.open();
        final Exhibitor exhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, ExhibitorID);
        AppSettings rateAvailable = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "2", "23", "1");
        dataBaseHandler.close();
        if (rateAvailable != null && exhibitor != null && exhibitor.website != null && exhibitor.website.trim().length() > 0) {
            dataBaseHandler.open();
            final AppContent appContent;
            // A non-blank userID counts as signed in and selects the post-login disclaimer.
            if (utilClass.user != null && utilClass.user.userID.trim().length() > 0) {
                appContent = dataBaseHandler.getAppContent("Disclaimer", "Postlogin");
            } else {
                appContent = dataBaseHandler.getAppContent("Disclaimer", "Prelogin");
            }
            dataBaseHandler.close();
            if (appContent != null) {
                ((MainHome_Activity) context).showPopUpDialog(appContent, R.string.proceed_btn, new CompleteTask() {
                    @Override
                    public void completeTask(Object Response) {
                        String url = exhibitor.website.trim();
                        if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")) {
                            url = "http://" + url;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                        MyApplication.setGATracking(context, "Exhibitor", exhibitor.exhibitorName, "exhibitor website (" + url + ")", null);
                    }
                });
            } else {
                String url = exhibitor.website.trim();
                if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")) {
                    url = "http://" + url;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                MyApplication.setGATracking(context, "Exhibitor", exhibitor.exhibitorName, "exhibitor website (" + url + ")", null);
            }


        }
    }

    /**
     * Finds the base content URI of the calendar provider by querying the calendars table of the
     * older "calendar" authority, then of "com.android.calendar". It returns the base with a
     * trailing slash, or null when neither query gives a cursor; query exceptions are swallowed
     * and count as no answer. Callers append "events" or "reminders".
     */
    private String getCalendarUriBase() {

        String calendarUriBase = null;
        Uri calendars = Uri.parse("content://calendar/calendars");
        Cursor managedCursor = null;
        try {
            managedCursor = context.getContentResolver().query(
                    calendars, null, null, null, null);
        } catch (Exception e) {
            // eat error
        }
        if (managedCursor != null) {
            calendarUriBase = "content://calendar/";
        } else {
            calendars = Uri.parse("content://com.android.calendar/calendars");
            try {
                managedCursor = context.getContentResolver().query(calendars,
                        null, null, null, null);
            } catch (Exception e) {
                // eat error
            }
            if (managedCursor != null) {
                calendarUriBase = "content://com.android.calendar/";
            }
        }

        if (managedCursor != null) {
            managedCursor.close(); // close the stuff here now after you are done with it!
        }
        return calendarUriBase;
    }

    /**
     * Inserts a session into calendar 1 of the pre-API-14 provider and returns the new row's URI,
     * whose last path segment is the event ID that the reminder row refers to. Start and end come
     * from the session's UTC date and time converted by utilClass.convertUTCtoLocal, and the event
     * is tagged with the device's default time zone and an alarm.
     */
    private Uri MakeNewCalendarEntry(Session ussession) {
        ContentValues event = new ContentValues();
        // Concatenating with "" turns a null title into the text "null" rather than leaving the
        // column null; the description and location are handled the same way.
        event.put("title", "" + ussession.title);
        event.put("calendar_id", 1);
        event.put("description", "" + ussession.conferenceDetails);

        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
        try {
            if (ussession.startTime.contains(".")) {
                formatter.parse(ussession.startDate.trim() + " " + ussession.startTime.replace(".", ":"));
                formatter.parse(ussession.endDate.trim() + " " + ussession.endTime.replace(".", ":"));
            } else {
                formatter.parse(ussession.startDate.trim() + " " + ussession.startTime.trim());
                formatter.parse(ussession.endDate.trim() + " " + ussession.endTime.trim());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String startdt = null;
        String endtdt = null;
        startdt = ussession.UtcstartTime.trim();
        endtdt = ussession.UtcendTime.trim();

        if (ussession.startTime.contains(".")) {
            ussession.startTime.replace(".", ":");
        }
        if (ussession.endTime.contains(".")) {
            ussession.endTime.replace(".", ":");
        }


        long start = utilClass.convertUTCtoLocal(ussession.UtcstartDate + " " + startdt);
        long end = utilClass.convertUTCtoLocal(ussession.UtcendDate + " " + endtdt);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);

        event.put("eventLocation", "" + ussession.location);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);

        String addr = getCalendarUriBase();

        Uri calendars = Uri.parse(addr + "events");
        Uri result = context.getContentResolver().insert(calendars, event);
        return result;
    }

    /**
     * Builds the same event fields as MakeNewCalendarEntry, but with CalendarContract column
     * names, for insertion into CalendarContract.Events on API 14 and later; it inserts nothing
     * itself.
     */
    private ContentValues getContentValue(Session ussession) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, "" + ussession.title);
        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.DESCRIPTION, "" + ussession.conferenceDetails);

        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
        try {
            if (ussession.startTime.contains(".")) {
                formatter.parse(ussession.startDate.trim() + " " + ussession.startTime.replace(".", ":"));
                formatter.parse(ussession.endDate.trim() + " " + ussession.endTime.replace(".", ":"));
            } else {
                formatter.parse(ussession.startDate.trim() + " " + ussession.startTime.trim());
                formatter.parse(ussession.endDate.trim() + " " + ussession.endTime.trim());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String startdt = null;
        String endtdt = null;
        startdt = ussession.UtcstartTime.trim();
        endtdt = ussession.UtcendTime.trim();

        if (ussession.startTime.contains(".")) {
            ussession.startTime.replace(".", ":");
        }
        if (ussession.endTime.contains(".")) {
            ussession.endTime.replace(".", ":");
        }


        // Start and end are built from the UTC date plus a space plus the trimmed UTC time, then
        // turned by utilClass.convertUTCtoLocal into the long values stored as DTSTART and DTEND.
        long start = utilClass.convertUTCtoLocal(ussession.UtcstartDate + " " + startdt);
        long end = utilClass.convertUTCtoLocal(ussession.UtcendDate + " " + endtdt);

        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);

        event.put(CalendarContract.Events.EVENT_LOCATION, "" + ussession.location);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        return event;
    }

    @SuppressLint("NewApi")
    private boolean checkSessionExists(final ContentResolver cr, Session currentSession) {

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        String inputStartDate = null, inputEndDate = null;
        Date parsedInputStartDate = null, parsedInputEndDate = null;
        try {
            if (currentSession.startTime.contains(".")) {
                inputStartDate = currentSession.startDate.trim() + " " + currentSession.startTime.replace(".", ":");
                parsedInputStartDate = sdf.parse(inputStartDate);
                inputEndDate = currentSession.endDate.trim() + " " + currentSession.endTime.replace(".", ":");
                parsedInputEndDate = sdf.parse(inputEndDate);
            } else {
                inputStartDate = currentSession.startDate.trim() + " " + currentSession.startTime.trim();
                parsedInputStartDate = sdf.parse(inputStartDate);
                inputEndDate = currentSession.endDate.trim() + " " + currentSession.endTime.trim();
                parsedInputEndDate = sdf.parse(inputEndDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Cursor cur = null;
        String[] EVENT_PROJECTION = new String[]{
                CalendarContract.Events.CALENDAR_ID,            // 0
                CalendarContract.Events.TITLE,                  // 1
                CalendarContract.Events.DESCRIPTION,            // 2
                CalendarContract.Events.DTSTART,                // 3
                CalendarContract.Events.DTEND,                  // 4
                CalendarContract.Events.EVENT_LOCATION          // 5
        };
        // Only events not flagged as deleted are read; the condition is written into the selection
        // string, so selectionArgs is null.
        String selection = "( (" + CalendarContract.Events.DELETED + " != " + 1 + ") )";

        String[] selectionArgs = null;

        // Submit the query and get a Cursor object back.
        cur = cr.query(CalendarContract.Events.CONTENT_URI, EVENT_PROJECTION, selection,
                selectionArgs, null);
        // The cursor is moved to the first row before the loop; with no rows the loop body never
        // runs and the result stays false.
        cur.moveToFirst();

        // IDs is sized to the row count and serves only as the loop bound; the cursor advances one
        // row per pass.
        String[] IDs = new String[cur.getCount()];

        String utcStartTime = currentSession.UtcstartTime.trim();
        String utcEndTime = currentSession.UtcendTime.trim();

        if (currentSession.startTime.contains(".")) {
            currentSession.startTime.replace(".", ":");
        }
        if (currentSession.endTime.contains(".")) {
            currentSession.endTime.replace(".", ":");
        }

        long startdate = utilClass.convertUTCtoLocal(currentSession.UtcstartDate + " " + utcStartTime);
        long enddate = utilClass.convertUTCtoLocal(currentSession.UtcendDate + " " + utcEndTime);

        boolean returnValue = false;

        for (int i = 0; i < IDs.length; i++) {
            if (cur.getString(1) != null && cur.getString(1).trim().length() > 0) {
                // Start and end must be exactly equal, so an event moved in the calendar by even a
                // minute no longer matches this session.
                if (cur.getString(1).equalsIgnoreCase(currentSession.title)
                        && Long.parseLong(cur.getString(3)) == startdate
                        && Long.parseLong(cur.getString(4)) == enddate
                        && cur.getString(5).equalsIgnoreCase(currentSession.location)) {
                    returnValue = true;
                    break;
                }
            }
            cur.moveToNext();
        }
        if (cur != null) {
            cur.close();
        }
        return returnValue;
    }

    /**
     * Toggles a bookmark locally, updates the button, then syncs with the server. If already
     * bookmarked it shows the setting's name and deletes the entry; if not, it shows isOffsetName
     * and inserts one, so the label matches what the card builder shows for the new state. Callers
     * in this class pass the entity code as instanceID, the entity ID as entityType and null for
     * imgIcon. Offline, nothing changes and a no-network toast appears.
     */
    void doBookmark(AppSettings currentSetting, String instanceID, String entityType, ImageView imgIcon, TextView txtIcon) {
        if (UtilClass.isNetworkAvailable(context)) {
            Animation zoom = AnimationUtils.loadAnimation(context, R.anim.zoomout);
            boolean isBookmarked;
            // The local state decides the direction, so two quick taps toggle twice even before
            // the server has replied to the first.
            isBookmarked = dataBaseHandler.getBookmarkByEntityIDInstanceID(utilClass.currentevents.eventID, instanceID, utilClass.user.userID, entityType);
            if (isBookmarked) {
                // Icon handling applies only when an ImageView is given; the zoom-out animation
                // plays on it after the icon bitmap is swapped.
                if (!UtilClass.isNullOrBlank(currentSetting.imageUrl)) {
                    if (imgIcon != null) {
                        imgIcon.setVisibility(View.VISIBLE);
                        Bitmap icon = UtilClass.getInstance().getPhoto(currentSetting.imageBlob);
                        if (icon != null) {
                            imgIcon.setImageBitmap(icon);
                        }
                        imgIcon.setColorFilter(utilClass.currentevents.Branding.getIconback());
                        imgIcon.startAnimation(zoom);
                    }
                } else {
                    if (imgIcon != null) {
                        imgIcon.setVisibility(View.GONE);
                    }
                }

                if (!UtilClass.isNullOrBlank(currentSetting.name)) {
                    if (txtIcon != null) {
                        txtIcon.setVisibility(View.VISIBLE);
                        txtIcon.setText(currentSetting.name);
                    }
                } else {
                    if (txtIcon != null) {
                        txtIcon.setVisibility(View.GONE);
                    }
                }

                dataBaseHandler.open();
                dataBaseHandler.deleteBookmark(utilClass.currentevents.eventID, instanceID, utilClass.user.userID, entityType);
                dataBaseHandler.close();

            } else {

                if (!UtilClass.isNullOrBlank(currentSetting.OffsetImageURL)) {

                    if (imgIcon != null) {
                        imgIcon.setVisibility(View.VISIBLE);
                        Bitmap icon = UtilClass.getInstance().getPhoto(currentSetting.offsetImageBlob);
                        if (icon != null) {
                            imgIcon.setImageBitmap(icon);
                        }
                        imgIcon.setColorFilter(utilClass.currentevents.Branding.getIconback());
                        imgIcon.startAnimation(zoom);
                    }
                } else {
                    if (imgIcon != null) {
                        imgIcon.setVisibility(View.GONE);
                    }
                }
                if (!UtilClass.isNullOrBlank(currentSetting.isOffsetName)) {
                    if (txtIcon != null) {
                        txtIcon.setVisibility(View.VISIBLE);
                        txtIcon.setText(currentSetting.isOffsetName);
                    }
                } else {
                    if (txtIcon != null) {
                        txtIcon.setVisibility(View.GONE);
                    }
                }


                dataBaseHandler.open();
                dataBaseHandler.insertBookmark(utilClass.currentevents.eventID, instanceID, entityType, utilClass.user.userID);
                dataBaseHandler.close();
            }
            // BookmarkNew_Task receives event, user, then entityType before instanceID, the
            // reverse of the local calls, so with this class's callers the entity ID comes before
            // the entity code. Only a positive numeric statusCode with a non-empty message shows a
            // toast.
            new BookmarkNew_Task(context, "", new CompleteTask() {
                @Override
                public void completeTask(Object pResult) {
                    if (pResult instanceof ParseBookmarkNew) {
                        ParseBookmarkNew objResponse = (ParseBookmarkNew) pResult;
                        if (objResponse != null && !UtilClass.isNullOrBlank(objResponse.statusCode) && Integer.parseInt(objResponse.statusCode) > 0) {
                            try {
                                if (objResponse.message.length() > 0) {
                                    Toast lToast = Toast.makeText(context, objResponse.message, Toast.LENGTH_SHORT);
                                    lToast.show();
                                }
                            } catch (SQLException pException) {
                                pException.printStackTrace();
                            }
                        }
                    }
                }
            }).execute(utilClass.currentevents.eventID, utilClass.user.userID, entityType, instanceID);
        } else {
            Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the direct message screen with a speaker when chat menu "14" is available, the speaker
     * exists and the speaker is not the current user; otherwise nothing happens. The speaker's ID,
     * name, image and company go into the Bundle.
     */
    void startSpeakerChat(String speakerInstanceID, int position) {
        boolean functionalityAvailablity = false;
        Speaker currentSpeaker = null;
        dataBaseHandler.open();
        functionalityAvailablity = dataBaseHandler.getMenuAvailablity(utilClass.currentevents.eventID, String.valueOf(14));
        currentSpeaker = dataBaseHandler.getSpeakerByID(utilClass.currentevents.eventID, speakerInstanceID);
        dataBaseHandler.close();

        if (functionalityAvailablity) {
            if (currentSpeaker != null) {
                if (!currentSpeaker.instanceId.equalsIgnoreCase(utilClass.user.userID)) {
                    MessageDetail_Fragment iattendeedetailsscreen = new MessageDetail_Fragment();
                    Bundle bb = new Bundle();
                    bb.putString("SenderID", currentSpeaker.instanceId);
                    bb.putString("SenderName", currentSpeaker.speakerName);
                    bb.putString("SenderImage", currentSpeaker.speakerImage);
                    bb.putString("Company", currentSpeaker.company);
                    iattendeedetailsscreen.setArguments(bb);
                    MyApplication.setScreenNameGa((MainHome_Activity) context, "Message Details");
                    if (utilClass.isTablet) {
                        ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        ((MainHome_Activity) context).util.startTabletDetailsFragment(((MainHome_Activity) context),
                                                                                      iattendeedetailsscreen,
                                                                                      "MsgDetail_Fragment",
                                                                                      true,
                                                                                      true);
                    } else {
                        scrollListener.setLastScrollIndex(position);
                        utilClass.startFragment(context, iattendeedetailsscreen, "MsgDetail_Fragment");
                    }
                }
            }
        }
    }

    /**
     * Tells the card builder whether a speaker's meeting button may be enabled: the user's meeting
     * type must contain "3", setting "60" must exist, the speaker's meeting list must hold someone
     * other than the user, and the attendee meeting configuration must have an icon and an
     * activation end later than now. It runs the same checks as setUpSpeakerMeeting without
     * navigating.
     */
    boolean isSpeakerMeetingAvailable(String speakerInstanceId) {
        boolean isMeetingAvailable = false;
        String meetingUserType = null;
        String otherSpeakerID = null;
        MeetingConfigurationAttendee currentMeetingConfigurationAttendee = null;
        MeetingConfigurationGenuis currentMeetingConfigurationGenuis = null;

        dataBaseHandler.open();
        meetingUserType = dataBaseHandler.getMeetingUserType(utilClass.currentevents.eventID, utilClass.user.userID);
        Speaker otherSpeakerObject = dataBaseHandler.getSpeakerByID(utilClass.currentevents.eventID, speakerInstanceId);
        dataBaseHandler.close();

        //checking user is 3 or 3,7 for meeting !
        if (meetingUserType != null && (meetingUserType.indexOf("3") > -1)) {
            AppSettings currentSetting = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "3", "2", "60", "1");

            if (currentSetting != null) {

                // A speaker missing from the database leaves the meeting unavailable. The meeting
                // list is comma-separated, and every entry except the current user is kept.
                if (otherSpeakerObject != null && otherSpeakerObject.meetingAttendeeList != null && otherSpeakerObject.meetingAttendeeList.trim().length() > 0) {
                    String[] otherAttendeeArr = otherSpeakerObject.meetingAttendeeList.split(",");
                    if (otherAttendeeArr != null && otherAttendeeArr.length > 0) {
                        otherSpeakerID = null;
                        for (String otherAttendeeCode : otherAttendeeArr) {
                            if (!otherAttendeeCode.equalsIgnoreCase(utilClass.user.userID)) {
                                // saving the other speaker ID!
                                if (otherSpeakerID == null) {
                                    otherSpeakerID = new String(otherAttendeeCode);
                                } else {
                                    otherSpeakerID = otherSpeakerID + "," + otherAttendeeCode;
                                }

                            }
                        }
                    }

                    if (otherSpeakerID != null && otherSpeakerID.length() > 0) {
                        dataBaseHandler.open();
                        currentMeetingConfigurationAttendee = dataBaseHandler.getMeetingConfigurationAttendee(utilClass.currentevents.eventID);
                        currentMeetingConfigurationGenuis = dataBaseHandler.getMeetingConfigurationGenuis(utilClass.currentevents.eventID);
                        dataBaseHandler.close();


                        long genuisActivateDateinMili = UtilClass.convertDateIntoMiliSec(currentMeetingConfigurationGenuis.ActivationEndDate + " " + currentMeetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                        long attendeeActivateDateinMili = UtilClass.convertDateIntoMiliSec(currentMeetingConfigurationAttendee.ActivationEndDate + " " + currentMeetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                        long currenctDateinMili = System.currentTimeMillis();

                        if (!UtilClass.isNullOrBlank(currentMeetingConfigurationAttendee.AttendeeLabIcon)) {
                            if (attendeeActivateDateinMili > currenctDateinMili) {
                                isMeetingAvailable= true;
                            }
                        }

                    }


                }
            }
        }

        return isMeetingAvailable;
    }

    /**
     * Opens the meeting date chooser for a speaker after the same checks as
     * isSpeakerMeetingAvailable, so a button enabled there leads here. otherSpeakerID is the
     * comma-joined list of the speaker's meeting entries other than the user; with one entry it is
     * that ID, which is looked up as an attendee and stored as the Activity's currentAttendee when
     * found. The shared meeting date and location lists are cleared first, and a past activation
     * end shows a toast.
     */
    void setUpSpeakerMeeting(String speakerInstanceId, int position) {
        String meetingUserType = null;
        String otherSpeakerID = null;
        MeetingConfigurationAttendee currentMeetingConfigurationAttendee = null;
        MeetingConfigurationGenuis currentMeetingConfigurationGenuis = null;

        dataBaseHandler.open();
        meetingUserType = dataBaseHandler.getMeetingUserType(utilClass.currentevents.eventID, utilClass.user.userID);
        Speaker otherSpeakerObject = dataBaseHandler.getSpeakerByID(utilClass.currentevents.eventID, speakerInstanceId);
        dataBaseHandler.close();

        //checking user is 3 or 3,7 for meeting !
        if (meetingUserType != null && (meetingUserType.indexOf("3") > -1)) {
            AppSettings currentSetting = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "3", "2", "60", "1");

            if (currentSetting != null) {

                if (otherSpeakerObject.meetingAttendeeList != null && otherSpeakerObject.meetingAttendeeList.trim().length() > 0) {
                    String[] otherAttendeeArr = otherSpeakerObject.meetingAttendeeList.split(",");
                    if (otherAttendeeArr != null && otherAttendeeArr.length > 0) {
                        otherSpeakerID = null;
                        for (String otherAttendeeCode : otherAttendeeArr) {
                            if (!otherAttendeeCode.equalsIgnoreCase(utilClass.user.userID)) {
                                // saving the other speaker ID!
                                if (otherSpeakerID == null) {
                                    otherSpeakerID = new String(otherAttendeeCode);
                                } else {
                                    otherSpeakerID = otherSpeakerID + "," + otherAttendeeCode;
                                }

                            }
                        }
                    }

                    if (otherSpeakerID != null && otherSpeakerID.length() > 0) {
                        dataBaseHandler.open();
                        currentMeetingConfigurationAttendee = dataBaseHandler.getMeetingConfigurationAttendee(utilClass.currentevents.eventID);
                        currentMeetingConfigurationGenuis = dataBaseHandler.getMeetingConfigurationGenuis(utilClass.currentevents.eventID);
                        dataBaseHandler.close();


                        long genuisActivateDateinMili = UtilClass.convertDateIntoMiliSec(currentMeetingConfigurationGenuis.ActivationEndDate + " " + currentMeetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                        long attendeeActivateDateinMili = UtilClass.convertDateIntoMiliSec(currentMeetingConfigurationAttendee.ActivationEndDate + " " + currentMeetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                        long currenctDateinMili = System.currentTimeMillis();

                        if (!UtilClass.isNullOrBlank(currentMeetingConfigurationAttendee.AttendeeLabIcon)) {
                            if (attendeeActivateDateinMili > currenctDateinMili) {

                                //open meeting for attendee(Three)
                                Attendee otherSpeaker = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, otherSpeakerID);
                                if (otherSpeaker != null) {
                                    ((MainHome_Activity) context).currentAttendee = otherSpeaker;
                                }

                                UtilClass.mMeetingDateList.clear();
                                UtilClass.mMeetingLocationList.clear();
                                Bundle bb = new Bundle();
                                bb.putString("TYPE", "Attendee");
                                MeetingDateChooserFragment meetingDateAndLocationScreen = new MeetingDateChooserFragment();
                                meetingDateAndLocationScreen.setArguments(bb);
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletListFragmentAdd(((MainHome_Activity) context), meetingDateAndLocationScreen, "meetingDateChooserFragment", false, null, null);
                                } else {
                                    scrollListener.setLastScrollIndex(position);
                                    utilClass.startFragment(context, meetingDateAndLocationScreen, "meetingDateChooserFragment");
                                }
                            } else {
                                Toast.makeText(context, "Date Time is not available", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                }
            }
        }
    }

    /**
     * Converts density-independent pixels to whole pixels for this screen, truncating the
     * fraction: 45 dp at density 1.5 is 67.5, giving 67, and at density 2 gives 90.
     */
    private int convertDPtoPixel(int dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Adapter for the cards nested inside one chat row, used for both horizontal card rows and
     * vertical list rows. setRowIndex must be called before binding, since each bind reads the
     * parent row's entityType from items at that index. heightMpper holds the tallest height per
     * element index across its cards and tempHeight the tallest whole card, so cards grow to line
     * up as taller ones are bound.
     */
    class HorizontalRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        RecyclerView recyclerView;
        List<Object> mDataList;
        /**
         * Index of the parent row in items; -1 until setRowIndex is called.
         */
        int mRowIndex = -1;
        /**
         * Tallest card measured so far; it only grows, so a shorter card bound later still gets
         * this height.
         */
        int tempHeight = 0;
        /**
         * Keyed by element index and passed to every configureDynamicEntityViewHolder call of this
         * adapter; the initial capacity of 3 grows as needed.
         */
        HashMap<Integer, Integer> heightMpper = new HashMap<Integer, Integer>(3);

        HorizontalRVAdapter(RecyclerView rv) {
            recyclerView = rv;
        }

        void setRowIndex(int pRowIndex) {
            mRowIndex = pRowIndex;
        }

        /**
         * Replaces the list reference only when it differs but always notifies, so passing the
         * same list again still rebinds every card.
         */
        void setData(List<Object> pDataList) {
            if (mDataList != pDataList) {
                mDataList = pDataList;
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every card uses the same layout; its llRoot is filled later by
            // configureDynamicEntityViewHolder.
            LayoutInflater inflater = context.getLayoutInflater();
            View _itemView = inflater.inflate(R.layout.row_chatbot_dynamic_entity, parent, false);
            RecyclerView.ViewHolder rowViewHolder = new DynamicEntityViewHolder(_itemView);
            return rowViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseViewHolder, int position) {
            if (baseViewHolder instanceof DynamicEntityViewHolder) {
                DynamicEntityViewHolder rowObjectViewHolder = (DynamicEntityViewHolder) baseViewHolder;
                // Row index and entity type are set on every bind so the click handlers built in
                // configureDynamicEntityViewHolder read current values at tap time.
                rowObjectViewHolder.setParentRowIndex(mRowIndex);
                // The parent row must be a ChatBotObject; its entityType decides the layouts and
                // actions of every card in this list.
                rowObjectViewHolder.setEntityType(((ChatBotObject) items.get(mRowIndex)).entityType);
                // bind the data to the ViewHolder, this is based on the entity type
                Object entity = mDataList.get(position);
                configureDynamicEntityViewHolder(rowObjectViewHolder, position, entity, heightMpper);
                // Measures the whole card at exactly 220 dp wide with unbounded height. Example:
                // cards measuring 300, 360 and 340 px in bind order get heights 300, 360 and 360,
                // and the first keeps 300 until it is bound again. The list's minimum height
                // follows tempHeight, so the row does not shrink below its tallest card.
                rowObjectViewHolder.llRoot.measure(View.MeasureSpec.makeMeasureSpec(convertDPtoPixel(220), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                int viewHeight = rowObjectViewHolder.llRoot.getMeasuredHeight() + rowObjectViewHolder.llRoot.getPaddingTop() + rowObjectViewHolder.llRoot.getPaddingBottom();
                if (viewHeight > tempHeight) {
                    tempHeight = viewHeight;
                }

                ViewGroup.LayoutParams layoutParams = rowObjectViewHolder.llRoot.getLayoutParams();
                layoutParams.height = tempHeight;
                recyclerView.setMinimumHeight(tempHeight);
            }
        }

        @Override
        public int getItemCount() {
            return mDataList != null ? mDataList.size() : 0;
        }


        @Override
        public int getItemViewType(int position) {
            // A single constant view type, so every card shares one holder pool and one layout.
            return -1;
        }

    }

    class ChatBotLeftObjectViewHolderTest extends RecyclerView.ViewHolder {
        RelativeLayout rl_msg;
        TextView tv_left;
        ImageView iv_left_msgLogo;
        RelativeLayout rl_RecycleViewContainer;
        ImageView iv_left_listLogo;

        RecyclerView horizontalList;

        public ChatBotLeftObjectViewHolderTest(@NonNull View root) {
            super(root);
            rl_msg = root.findViewById(R.id.rl_msg);
            tv_left = root.findViewById(R.id.tv_left);
            iv_left_msgLogo = root.findViewById(R.id.iv_left_msgLogo);
            rl_RecycleViewContainer = root.findViewById(R.id.rl_RecycleViewContainer);
            iv_left_listLogo = root.findViewById(R.id.iv_left_listLogo);
            horizontalList = root.findViewById(R.id.horizontal_list);
            horizontalList.setHasFixedSize(false);

            horizontalList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    final int SCROLL_DIST_OFFSET = horizontalList.computeHorizontalScrollOffset();
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            if (SCROLL_DIST_OFFSET > 0) {
                                if ((iv_left_listLogo.getVisibility() == View.VISIBLE))
                                    iv_left_listLogo.setVisibility(View.GONE);
                            } else {
                                if ((iv_left_listLogo.getVisibility() == View.GONE))
                                    iv_left_listLogo.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            if (SCROLL_DIST_OFFSET > 0) {
                                if ((iv_left_listLogo.getVisibility() == View.VISIBLE))
                                    iv_left_listLogo.setVisibility(View.GONE);
                            }
                    }
                }
            });
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false);
            horizontalList.setLayoutManager(mLayoutManager);
            HorizontalRVAdapter horizontalRVAdapter = new HorizontalRVAdapter(horizontalList);
            horizontalList.setAdapter(horizontalRVAdapter);
        }
    }
}
